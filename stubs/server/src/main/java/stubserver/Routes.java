// Endpoints of the backend stand-in: one case per path under yytx/ and fanyi/ that the app calls (the URLs of net.obtator.yytx.constants.Api).
// Each returns the reply's datas (or null) computed from Db, or throws Refused(code, msg).
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import stubserver.BackendServer.Refused;
import stubserver.BackendServer.Req;

import static stubserver.Db.now;
import static stubserver.Db.round2;
import static stubserver.Db.str;

class Routes {
    private final Db db;
    private final Random random = new Random();

    Routes(Db db) {
        this.db = db;
    }

    Object call(String path, Req r) throws Exception {
        boolean tr = path.startsWith("fanyi/");
        switch (path) {
            // ---- reference data, SMS, version
            case "yytx/mobile/smscode.json": return sms(r);
            case "yytx/mobile/checkversion.json": return db.seed.getJSONObject("version");
            case "fanyi/interpreter/languagelist.json": return page(db.languages(), r);
            case "fanyi/interpreter/pricelist.json": return db.seed.getJSONArray("prices");
            case "yytx/user/durationlist.json": return db.seed.getJSONArray("durations");
            case "yytx/user/ranklist.json": return db.seed.getJSONArray("ranks");
            case "yytx/user/message.json": return page(db.messages("user"), r);
            case "fanyi/interpreter/message.json": return page(db.messages("interpreter"), r);
            case "yytx/user/informationlist.json": return page(db.seed.getJSONArray("information"), r);
            case "yytx/user/information.json": return information(r);

            // ---- accounts
            case "yytx/user/login.json": return new JSONObject().put("user", db.userView(login(db.users, r)));
            case "fanyi/interpreter/login.json": return Db.copy(login(db.interpreters, r));
            case "yytx/user/bind.json": return bind(r);
            case "yytx/user/resetpwd.json": case "fanyi/interpreter/resetpwd.json": {
                JSONObject a = db.by(tr ? db.interpreters : db.users, "mobile", r.need("mobile", "请输入手机号"));
                if (a == null) throw new Refused(1, "该手机号未注册");
                String pwd = r.need("password", "请输入新密码");
                checkSms(r.p("mobile"), r.p("code"), tr ? "13" : "3");
                a.put("password", Db.hash(pwd)).put("updateTime", now());
                return null;
            }
            case "yytx/user/modpwd.json": case "fanyi/interpreter/modpwd.json": {
                JSONObject a = r.p("token").isEmpty() ? db.by(tr ? db.interpreters : db.users, "mobile", r.p("mobile")) : tr ? interp(r) : user(r);
                if (a == null) throw new Refused(2, "请先登录");
                if (!a.getString("password").equalsIgnoreCase(r.p("oldpwd"))) throw new Refused(1, "原密码错误");
                String pwd = r.need("password", "请输入新密码");
                checkSms(a.getString("mobile"), r.p("code"), tr ? "14" : "4");
                a.put("password", Db.hash(pwd)).put("updateTime", now());
                return null;
            }
            case "yytx/user/profile.json": return db.userView(user(r));
            case "yytx/user/updatebasic.json": {
                JSONObject u = user(r);
                for (String k : new String[]{"sex", "email", "intro"}) if (r.has(k)) u.put(k, r.p(k));
                if (!r.p("birthday").isEmpty()) u.put("birthday", (long) r.d("birthday"));
                return db.userView(u.put("updateTime", now()));
            }
            case "yytx/user/update.json": {
                JSONObject u = user(r);
                String name = r.need("realName", "请输入真实姓名"), id = r.need("identity", "请输入身份证号");
                if (!id.matches("\\d{17}[\\dXx]")) throw new Refused(1, "身份证号格式不正确");
                if (r.files.isEmpty()) throw new Refused(1, "请上传手持身份证照片");
                return db.userView(u.put("realName", name).put("identity", id).put("photo", db.saveAll(r.files)).put("updateTime", now()));
            }
            case "yytx/user/updatefile.json": {
                JSONObject u = user(r);
                if (r.files.isEmpty()) throw new Refused(1, "请选择头像");
                return db.userView(u.put("avatar", db.save(r.files.get(0))).put("updateTime", now()));
            }
            case "fanyi/interpreter/register.json": return registerInterpreter(r);
            case "fanyi/interpreter/center.json": return Db.copy(interp(r));
            case "fanyi/interpreter/update.json": return updateInterpreter(r);
            case "fanyi/interpreter/updateavatar.json": {
                JSONObject t = interp(r);
                if (r.files.isEmpty()) throw new Refused(1, "请选择头像");
                return Db.copy(t.put("avatar", db.save(r.files.get(0))).put("updateTime", now()));
            }

            // ---- user orders
            case "yytx/user/postorder.json": return postOrder(r);
            case "yytx/user/myorders.json": return userOrders(user(r), false, r);
            case "yytx/user/historyorders.json": {
                JSONArray items = userOrders(user(r), true, r);
                return new JSONObject().put("items", items).put("currentPage", Math.max(1, r.i("currentPage", 1))).put("size", items.length());
            }
            case "yytx/user/userorder.json": return db.orderView(ownOrder(user(r), r.p("id")));
            case "yytx/user/cancelorder.json": return cancel(r);
            case "yytx/user/refreshorder.json": {
                JSONObject o = ownOrder(user(r), r.p("id"));
                int os = o.getInt("orderStatus");
                if (os != 0 && os != 1 && os != 4) throw new Refused(4, "订单已被接受,不能重新发布");
                o.put("orderStatus", 1).put("serviceStatus", "").put("createTime", now()).put("refreshTime", now()).put("updateTime", now());
                return db.orderView(o);
            }
            case "yytx/user/changeservicestatus.json": {
                JSONObject o = ownOrder(user(r), r.p("id"));
                return serviceStatus(o, r.need("status", "缺少状态"), "5 6 7 14", "8 10 11 13");
            }
            case "yytx/user/adjustduration.json": {
                JSONObject o = ownOrder(user(r), r.p("id"));
                state(o, 2);
                int d = r.i("duration", 0);
                if (d <= 0) throw new Refused(1, "时长错误");
                applyDuration(o, d);
                return db.orderView(o.put("updateTime", now()));
            }
            case "yytx/user/adjustorder.json": {
                JSONObject o = ownOrder(user(r), r.p("id"));
                state(o, 2);
                if (!"2".equals(str(o, "serviceStatus"))) throw new Refused(4, "译员没有申请调价");
                if (r.p("status").equals("2")) o.put("serviceStatus", "3").put("feebackStatus", 2);
                else o.put("serviceStatus", "0").put("feebackStatus", 3).put("extraMoney", 0.0);
                return db.orderView(o.put("updateTime", now()));
            }
            case "yytx/user/finishorder.json": return finish(r);
            case "yytx/user/postservice.json": case "fanyi/interpreter/postservice.json": return evaluate(r, tr);
            case "yytx/user/servicelist.json": return evaluations(ownOrder(user(r), r.p("orderId")));
            case "fanyi/interpreter/evaluate.json": return evaluations(myOrder(interp(r), r.p("orderId")));
            case "yytx/user/postcomplaint.json": case "fanyi/interpreter/appeal.json": {
                JSONObject o = tr ? myOrder(interp(r), r.p("orderId")) : ownOrder(user(r), r.p("orderId"));
                state(o, 3);
                String field = tr ? "interpreterReason" : "userReason";
                if (!str(o, field).isEmpty()) throw new Refused(1, tr ? "已经申诉过了" : "已经投诉过了");
                return db.orderView(o.put(field, r.need("content", "请输入内容")).put("updateTime", now()));
            }

            // ---- translators seen by users
            case "yytx/user/interpreter.json": {
                JSONObject t = db.by(db.interpreters, "id", r.p("id"));
                if (t == null) throw new Refused(1, "译员不存在");
                return db.interpreterPublic(t);
            }
            case "yytx/user/interpreterlist.json": return nearby(r);
            case "yytx/user/myinterpreters.json": {
                JSONObject u = user(r);
                Set<String> ids = new LinkedHashSet<>(follows(u));
                for (JSONObject o : db.orders) if (o.getString("userId").equals(u.getString("id")) && !str(o, "interpreterId").isEmpty()) ids.add(o.getString("interpreterId"));
                JSONArray a = new JSONArray();
                for (String id : ids) {
                    JSONObject t = db.by(db.interpreters, "id", id);
                    if (t != null) a.put(Db.pick(t, "id nickName realName avatar online level languageNames industryName star"));
                }
                return page(a, r);
            }
            case "yytx/user/interpretercollected.json":
                if (!follows(user(r)).contains(r.p("id"))) throw new Refused(1, "未关注");
                return null;
            case "yytx/user/collectinterpreter.json": {
                Set<String> f = follows(user(r));
                String id = r.need("id", "缺少译员");
                if (db.by(db.interpreters, "id", id) == null) throw new Refused(1, "译员不存在");
                if (r.p("action").equals("2")) {
                    if (!f.remove(id)) throw new Refused(1, "尚未关注该译员");
                } else if (!f.add(id)) throw new Refused(1, "已经关注过该译员");
                return null;
            }

            // ---- money on the user side
            case "yytx/user/clickbonus.json": {
                JSONObject u = user(r), info = (JSONObject) information(r);
                if (!db.bonusClaimed.add(u.getString("id") + "|" + info.getString("id"))) throw new Refused(1, "您已经领取过该奖励");
                db.credit(u, info.getDouble("money"), 4, info.getString("title"));
                return db.userView(u);
            }
            case "yytx/user/exchange.json": {
                JSONObject u = user(r);
                String code = r.need("code", "请输入优惠码");
                JSONObject c = db.inArray("codes", "code", code);
                if (c == null || !db.usedCodes.add(u.getString("id") + "|" + code)) throw new Refused(1, "优惠码无效或已使用");
                db.credit(u, c.getDouble("money"), 5, "优惠码" + code);
                return db.userView(u);
            }
            case "yytx/user/getbillno.json": {
                JSONObject u = user(r);
                double m = r.d("money");
                if (!(m > 0)) throw new Refused(1, "请输入充值金额");
                JSONObject rec = db.record(u, m, r.i("channel", 1), 0, "充值");
                db.recharges.add(rec);
                return rec;
            }
            case "yytx/user/recharge.json": return recharge(r);
            case "yytx/user/rechargerecords.json": {
                JSONObject u = user(r);
                JSONArray a = new JSONArray();
                for (JSONObject x : reversed(db.recharges)) if (x.getString("userId").equals(u.getString("id")) && x.getInt("status") == 1) a.put(x);
                return page(a, r);
            }
            case "yytx/user/myinvoice.json": return new JSONObject().put("invoiceMoney", user(r).getDouble("invoiceMoney"));
            case "yytx/user/postinvoice.json": {
                JSONObject u = user(r), in = new JSONObject(r.need("invoiceJson", "缺少发票信息"));
                double m = in.optDouble("money", 0);
                if (str(in, "title").isEmpty()) throw new Refused(1, "请输入发票抬头");
                if (!(m > 0)) throw new Refused(1, "请输入开票金额");
                if (m > u.getDouble("invoiceMoney")) throw new Refused(3, "可开发票金额不足");
                JSONObject inv = Db.pick(in, "title receiver address mobile regionId");
                for (String k : "receiver address mobile regionId".split(" ")) if (!inv.has(k) || inv.isNull(k)) inv.put(k, "");
                inv.put("id", Db.nextId()).put("userId", u.getString("id")).put("money", m).put("createTime", now()).put("status", 0).put("invoicenNo", "");
                db.invoices.add(inv);
                u.put("invoiceMoney", round2(u.getDouble("invoiceMoney") - m));
                return inv;
            }
            case "yytx/user/invoicelist.json": {
                JSONObject u = user(r);
                JSONArray a = new JSONArray();
                for (JSONObject x : reversed(db.invoices)) if (x.getString("userId").equals(u.getString("id"))) a.put(x);
                return page(a, r);
            }
            case "yytx/user/postfeeback.json": case "fanyi/interpreter/postfeeback.json": {
                JSONObject a = tr ? interp(r) : user(r);
                JSONObject f = new JSONObject().put("id", Db.nextId()).put("role", tr ? "interpreter" : "user").put("accountId", a.getString("id"))
                        .put("content", r.need("content", "请输入反馈内容")).put("createTime", now());
                db.feedbacks.add(f);
                return f;
            }

            // ---- translator orders
            case "fanyi/interpreter/main.json": {
                JSONObject t = interp(r);
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : reversed(db.orders)) if (takeable(t, o)) l.add(o);
                return translatorList(l, r);
            }
            case "fanyi/interpreter/myorders.json": case "fanyi/interpreter/historyorders.json": {
                JSONObject t = interp(r);
                boolean history = path.contains("history");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : reversed(db.orders)) {
                    int os = o.getInt("orderStatus");
                    if (o.getString("interpreterId").equals(t.getString("id")) && (history ? os >= 3 && os != 4 && os != 5 : os <= 2 || os == 4 || os == 5)) l.add(o);
                }
                return translatorList(l, r);
            }
            case "fanyi/interpreter/interpreterorder.json": {
                JSONObject t = interp(r), o = db.by(db.orders, "id", r.p("id"));
                if (o == null || !(takeable(t, o) || o.getString("interpreterId").equals(t.getString("id")))) throw new Refused(1, "订单不存在");
                return db.translatorOrderView(o, true);
            }
            case "fanyi/interpreter/insingle.json": {
                JSONObject t = interp(r), o = db.by(db.orders, "id", r.p("orderId"));
                if (o == null) throw new Refused(1, "订单不存在");
                int os = o.getInt("orderStatus");
                if (os == 4 || os == 6) throw new Refused(4, "订单已关闭");
                if (os != 0 && os != 1) throw new Refused(4, "订单已被抢");
                if (!takeable(t, o)) throw new Refused(4, o.getInt("orderType") == 1 ? "该订单已指派给其他译员" : "您的语种或等级不符合该订单");
                o.put("orderStatus", 2).put("serviceStatus", "0").put("interpreterId", t.getString("id")).put("interpreterName", t.getString("nickName"))
                        .put("interpreterMobile", t.getString("mobile")).put("orderTime", now()).put("feebackTime", now()).put("updateTime", now());
                return db.translatorOrderView(o, true);
            }
            case "fanyi/interpreter/changeservicestatus.json":
                return serviceStatus(myOrder(interp(r), r.p("orderId")), r.need("servicestatus", "缺少状态"), "0 2 5", "9 10 12 13");
            case "fanyi/interpreter/filepath.json": {
                JSONObject o = myOrder(interp(r), r.p("orderId"));
                state(o, 2);
                if (r.files.isEmpty()) throw new Refused(1, "请选择答案图片");
                return db.translatorOrderView(o.put("resultPath", db.saveAll(r.files)).put("updateTime", now()), true);
            }
            case "fanyi/interpreter/updateprice.json": {
                JSONObject o = myOrder(interp(r), r.p("orderId"));
                state(o, 2);
                double m = r.d("extramoney");
                if (!(m > 0)) throw new Refused(1, "调价金额错误");
                o.put("extraMoney", round2(m)).put("feeback", r.need("feeback", "请输入调价原因")).put("feebackStatus", 1).put("updateTime", now());
                return db.translatorOrderView(o, true);
            }

            // ---- translator money
            case "fanyi/interpreter/bindcard.json": {
                JSONObject t = interp(r);
                String no = r.need("cardno", "请输入银行卡号").replace(" ", "");
                if (!no.matches("\\d{12,19}")) throw new Refused(1, "银行卡号格式不正确");
                t.put("cardno", no).put("cardtype", r.need("cardtype", "请选择银行")).put("cardperson", r.need("cardperson", "请输入持卡人姓名"));
                return Db.copy(t.put("updateTime", now()));
            }
            case "fanyi/interpreter/cardmoney.json": {
                JSONObject t = interp(r);
                double m = r.d("money");
                if (str(t, "cardno").isEmpty()) throw new Refused(1, "请先绑定银行卡");
                if (!(m > 0) || m != Math.floor(m)) throw new Refused(1, "提现金额须为正整数");
                if (m > t.getDouble("account")) throw new Refused(3, "账户余额不足");
                t.put("account", round2(t.getDouble("account") - m));
                String id = Db.nextId();
                JSONObject c = new JSONObject().put("id", id).put("billno", "W" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id.substring(6))
                        .put("bankCard", t.getString("cardno")).put("bankName", t.getString("cardtype")).put("cardPerson", t.getString("cardperson"))
                        .put("money", (int) m).put("status", 0).put("createTime", now()).put("dealtime", 0L).put("updateTime", now()).put("deleted", 0)
                        .put("interpreterid", t.getString("id")).put("interpreterno", "T" + t.getString("id"))
                        .put("interpreterName", t.getString("nickName")).put("interpreterMobile", t.getString("mobile"));
                db.cardItems.add(c);
                return c;
            }
            case "fanyi/interpreter/carditem.json": {
                JSONObject t = interp(r);
                JSONArray a = new JSONArray();
                for (JSONObject c : reversed(db.cardItems)) if (c.getString("interpreterid").equals(t.getString("id"))) a.put(c);
                return page(a, r);
            }
            default:
                throw new Refused(404, "未知接口: " + path);
        }
    }

    // ---- helpers

    private JSONObject account(List<JSONObject> list, Req r) {
        String token = r.p("token");
        JSONObject a = token.isEmpty() ? null : db.by(list, "secretKey", token);
        if (a == null) throw new Refused(2, token.isEmpty() ? "请先登录" : "登录已失效,请重新登录");
        return a;
    }

    private JSONObject user(Req r) {
        return account(db.users, r);
    }

    private JSONObject interp(Req r) {
        return account(db.interpreters, r);
    }

    private JSONObject ownOrder(JSONObject u, String id) throws JSONException {
        JSONObject o = db.by(db.orders, "id", id);
        if (o == null || !o.getString("userId").equals(u.getString("id"))) throw new Refused(1, "订单不存在");
        return o;
    }

    private JSONObject myOrder(JSONObject t, String id) throws JSONException {
        JSONObject o = db.by(db.orders, "id", id);
        if (o == null || !o.getString("interpreterId").equals(t.getString("id"))) throw new Refused(1, "订单不存在");
        return o;
    }

    private static void state(JSONObject o, int orderStatus) throws JSONException {
        if (o.getInt("orderStatus") != orderStatus) throw new Refused(4, "订单当前状态不能进行该操作");
    }

    private Set<String> follows(JSONObject u) throws JSONException {
        Set<String> s = db.follows.get(u.getString("id"));
        if (s == null) db.follows.put(u.getString("id"), s = new LinkedHashSet<>());
        return s;
    }

    private static List<JSONObject> reversed(List<JSONObject> l) {
        List<JSONObject> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    private static List<JSONObject> page(List<JSONObject> l, Req r) {
        int size = r.i("pageOfSize", 0), page = Math.max(1, r.i("currentPage", 1));
        if (size <= 0) return l;
        int from = Math.min(l.size(), (page - 1) * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    private static JSONArray page(JSONArray a, Req r) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return new JSONArray(page(l, r));
    }

    private Object information(Req r) throws JSONException {
        JSONObject i = db.inArray("information", "id", r.need("id", "缺少活动"));
        if (i == null) throw new Refused(1, "活动不存在");
        return i;
    }

    private Object sms(Req r) {
        String phone = r.p("phone"), type = r.p("type");
        if (!phone.matches("1\\d{10}")) throw new Refused(1, "手机号格式不正确");
        boolean exists = db.by(type.length() == 2 ? db.interpreters : db.users, "mobile", phone) != null;
        if ((type.equals("1") || type.equals("11")) && exists) throw new Refused(1, "该手机号已注册");
        if (" 3 4 13 14 ".contains(" " + type + " ") && !exists) throw new Refused(1, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        db.smsCodes.put(phone + "|" + type, code);
        db.lastSms.put(phone, code);
        System.out.println("[server] SMS to " + phone + " (type " + type + "): " + code);
        return null;
    }

    private void checkSms(String phone, String code, String type) {
        String k = phone + "|" + type;
        if (code.isEmpty() || !code.equals(db.smsCodes.get(k))) throw new Refused(1, "验证码错误");
        db.smsCodes.remove(k);
    }

    private JSONObject login(List<JSONObject> list, Req r) throws JSONException {
        String id = r.p("loginId");
        JSONObject a = db.by(list, "mobile", id);
        if (a == null) a = db.by(list, "userName", id);
        if (a == null || !a.getString("password").equalsIgnoreCase(r.p("password"))) throw new Refused(1, "账号或密码错误");
        if (!r.p("platformKey").isEmpty()) a.put("platformKey", r.p("platformKey"));
        return a.put("loginNum", a.optInt("loginNum") + 1).put("loginTime", now()).put("online", 1);
    }

    private Object bind(Req r) throws JSONException {
        JSONObject u = login(db.users, r);
        String type = r.p("type"), uid = r.need("uid", "缺少第三方账号");
        for (JSONObject b : db.binds)
            if (b.getString("type").equals(type) && b.getString("uid").equals(uid) && !b.getString("userId").equals(u.getString("id")))
                throw new Refused(1, "该第三方账号已绑定其他手机号");
        db.binds.add(new JSONObject().put("userId", u.getString("id")).put("type", type).put("uid", uid).put("createTime", now()));
        return db.userView(u.put("source", type));
    }

    private Object registerInterpreter(Req r) throws JSONException {
        String mobile = r.p("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Refused(1, "手机号格式不正确");
        if (db.by(db.interpreters, "mobile", mobile) != null) throw new Refused(1, "该手机号已注册");
        String pwd = r.need("password", "请输入密码");
        if (r.files.isEmpty()) throw new Refused(1, "请上传证件照片");
        checkSms(mobile, r.p("code"), "11");
        JSONObject t = new JSONObject().put("mobile", mobile).put("userName", r.p("username")).put("realName", r.p("realname"))
                .put("nickName", r.p("nickname")).put("sex", r.p("sex")).put("email", r.p("email")).put("intro", r.p("intro"))
                .put("languageIds", r.p("languageids")).put("languageNames", r.p("languagenames")).put("industryId", r.p("industryid"))
                .put("industryName", r.p("industryname")).put("level", Math.max(1, Math.min(3, r.i("level", 1))))
                .put("abroad", r.i("abroad", 0)).put("credentials", r.p("credentials")).put("credentialsType", r.p("credentialsType"))
                .put("location", r.p("location")).put("online", 1).put("photo", db.saveAll(r.files));
        if (!Double.isNaN(r.d("latitude")) && !Double.isNaN(r.d("longitude"))) t.put("latitude", r.d("latitude")).put("longitude", r.d("longitude"));
        t = db.newInterpreter(t, Db.hash(pwd));
        db.interpreters.add(t);
        return db.interpreterPublic(t);
    }

    private Object updateInterpreter(Req r) throws JSONException {
        JSONObject t = interp(r);
        String[][] map = {{"sex", "sex"}, {"email", "email"}, {"intro", "intro"}, {"languagenames", "languageNames"}, {"languageids", "languageIds"},
                {"industryid", "industryId"}, {"industryname", "industryName"}, {"nickName", "nickName"}, {"realName", "realName"}};
        for (String[] m : map) if (r.has(m[0])) t.put(m[1], r.p(m[0]));
        if (!r.p("birthday").isEmpty() && !Double.isNaN(r.d("birthday"))) t.put("birthday", (long) r.d("birthday"));
        int level = r.i("level", 0);
        if (level >= 1 && level <= 3) t.put("level", level);
        return Db.copy(t.put("certs", db.saveAll(r.files)).put("updateTime", now()));
    }

    private Object postOrder(Req r) throws JSONException {
        JSONObject u = user(r), in = new JSONObject(r.need("orderJson", "缺少订单数据"));
        int cat = in.optInt("category"), level = in.optInt("level");
        long schedule = in.optLong("scheduleTime");
        if (cat < 1 || cat > 4) throw new Refused(1, "请选择翻译类型");
        if (level < 1 || level > 3) throw new Refused(1, "请选择翻译等级");
        String langId = str(in, "languageId");
        JSONObject lang = db.inArray("languages", "id", langId);
        if (lang == null) throw new Refused(1, "请选择语种");
        if (cat == 1 && str(in, "title").isEmpty()) throw new Refused(1, "请输入标题");
        if ((cat == 2 || cat == 4) && schedule <= now()) throw new Refused(1, "请选择预约时间");
        double price = db.price(level);
        int min = db.minDuration(cat), duration = in.optInt("duration") > 0 ? in.optInt("duration") : min;
        double money = round2(price * duration);
        if (u.getDouble("account") < money) throw new Refused(3, "余额不足,请先充值");
        JSONObject o = db.newOrder();
        for (String k : "title description industryId industryName memo regionId".split(" ")) o.put(k, str(in, k));
        String tid = str(in, "interpreterId");
        if (!tid.isEmpty()) {
            JSONObject t = db.by(db.interpreters, "id", tid);
            if (t == null) throw new Refused(1, "译员不存在");
            o.put("interpreterId", tid).put("interpreterName", t.getString("nickName")).put("interpreterMobile", t.getString("mobile"));
        }
        String id = o.getString("id");
        o.put("orderNo", "YY" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id).put("userId", u.getString("id"))
                .put("userName", u.getString("userName")).put("userMobile", u.getString("mobile")).put("languageId", langId)
                .put("languageName", lang.getString("name")).put("category", cat).put("level", level).put("abroad", in.optInt("abroad"))
                .put("orderType", !tid.isEmpty() ? 1 : cat == 2 || cat == 4 ? 2 : 0).put("orderStatus", 1).put("serviceStatus", "")
                .put("duration", duration).put("minduration", String.valueOf(min)).put("levelPrice", Db.num(price)).put("money", money)
                .put("scheduleTime", cat == 2 || cat == 4 ? schedule : 0L).put("filePath", db.saveAll(r.files))
                .put("createTime", now()).put("refreshTime", now()).put("updateTime", now());
        db.orders.add(o);
        return db.orderView(o);
    }

    private JSONArray userOrders(JSONObject u, boolean history, Req r) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : reversed(db.orders)) {
            int os = o.getInt("orderStatus");
            if (o.getString("userId").equals(u.getString("id")) && (os == 3 || os == 4 || os == 6) == history) l.add(o);
        }
        JSONArray a = new JSONArray();
        for (JSONObject o : page(l, r)) a.put(db.question(o));
        return a;
    }

    private JSONArray translatorList(List<JSONObject> l, Req r) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject o : page(l, r)) a.put(db.translatorOrderView(o, false));
        return a;
    }

    /** An order this translator may snatch or accept: waiting, public (in the translator's languages and level) or assigned to them. */
    private boolean takeable(JSONObject t, JSONObject o) throws JSONException {
        int os = o.getInt("orderStatus");
        if (os != 0 && os != 1) return false;
        if (!str(o, "interpreterId").isEmpty()) return o.getString("interpreterId").equals(t.getString("id"));
        Set<String> langs = Db.csv(str(t, "languageIds"));
        return (langs.isEmpty() || langs.contains(o.getString("languageId"))) && o.getInt("level") <= Math.max(1, t.getInt("level"));
    }

    private Object cancel(Req r) throws JSONException {
        JSONObject a = db.by(db.users, "secretKey", r.p("token")), o = db.by(db.orders, "id", r.p("id"));
        boolean translator = a == null && (a = db.by(db.interpreters, "secretKey", r.p("token"))) != null;
        if (a == null) throw new Refused(2, "请先登录");
        if (o == null || !o.getString(translator ? "interpreterId" : "userId").equals(a.getString("id"))) throw new Refused(1, "订单不存在");
        int os = o.getInt("orderStatus");
        String ss = str(o, "serviceStatus");
        if (!(os == 0 || os == 1 || os == 2 && (ss.isEmpty() || ss.equals("0") || ss.equals("14")))) throw new Refused(4, "订单不是等待状态不可以取消");
        return db.orderView(o.put("orderStatus", 4).put(translator ? "interpreterReason" : "userReason", r.p("reason")).put("updateTime", now()));
    }

    /** Sets serviceStatus to a value allowed while in service (os 2) or after finishing (os 3). */
    private Object serviceStatus(JSONObject o, String status, String inService, String finished) throws JSONException {
        boolean duringService = (" " + inService + " ").contains(" " + status + " "), afterFinish = (" " + finished + " ").contains(" " + status + " ");
        if (!duringService && !afterFinish) throw new Refused(1, "状态值错误");
        state(o, duringService ? 2 : 3);
        o.put("serviceStatus", status).put("updateTime", now());
        if (status.equals("0") || status.equals("5")) o.put("feebackTime", now());
        return db.orderView(o);
    }

    /** Actual service minutes: charged at least the minimum duration, at the order's price per minute. */
    private static void applyDuration(JSONObject o, int minutes) throws JSONException {
        int min = 0;
        try {
            min = Integer.parseInt(str(o, "minduration"));
        } catch (NumberFormatException ignored) {
        }
        int d = Math.max(minutes, min);
        o.put("duration", d).put("money", round2(d * Double.parseDouble(o.getString("levelPrice")))).put("serviceTime", minutes + "分钟");
    }

    /** The user confirms: the order ends and its money moves from the user's balance to the translator's account (60 %). */
    private Object finish(Req r) throws JSONException {
        JSONObject u = user(r), o = ownOrder(u, r.p("id"));
        state(o, 2);
        if (str(o, "interpreterId").isEmpty()) throw new Refused(4, "订单尚无译员接单");
        int d = r.i("duration", 0);
        if (d > 0 && o.getInt("category") != 1) applyDuration(o, d);
        double total = round2(o.getDouble("money") + o.getDouble("extraMoney")), share = round2(total * 0.6);
        if (u.getDouble("account") < total) throw new Refused(3, "余额不足,请先充值");
        String ss = str(o, "serviceStatus");
        if (!ss.equals("6") && !ss.equals("7")) o.put("serviceStatus", "6");
        if (str(o, "serviceTime").isEmpty()) o.put("serviceTime", o.getInt("duration") + "分钟");
        u.put("account", round2(u.getDouble("account") - total)).put("totalMoney", u.getInt("totalMoney") + (int) Math.round(total))
                .put("invoiceMoney", round2(u.getDouble("invoiceMoney") + total));
        db.rank(u);
        JSONObject t = db.by(db.interpreters, "id", o.getString("interpreterId"));
        if (t != null) t.put("account", round2(t.getDouble("account") + share)).put("totalMoney", round2(t.getDouble("totalMoney") + share))
                .put("totalTime", t.getInt("totalTime") + o.getInt("duration"));
        return db.orderView(o.put("orderStatus", 3).put("realmoney", share).put("updateTime", now()));
    }

    /** An evaluation: type 0 by the user of the translator, 1 by the translator of the user; updates the rated side's star. */
    private Object evaluate(Req r, boolean byTranslator) throws JSONException {
        JSONObject o = byTranslator ? myOrder(interp(r), r.p("orderId")) : ownOrder(user(r), r.p("orderId"));
        state(o, 3);
        int type = byTranslator ? 1 : 0, score = r.i("score", 0);
        if (score < 1 || score > 5) throw new Refused(1, "请选择评分");
        for (JSONObject e : db.evaluates) if (e.getString("orderId").equals(o.getString("id")) && e.getInt("type") == type) throw new Refused(1, "已经评价过了");
        JSONObject e = new JSONObject().put("id", Db.nextId()).put("orderId", o.getString("id")).put("userId", o.getString("userId"))
                .put("interpreterId", o.getString("interpreterId")).put("type", type).put("score", score).put("detail", r.p("content"))
                .put("createTime", now()).put("updateTime", now()).put("deleted", 0);
        db.evaluates.add(e);
        if (!byTranslator) o.put("serviceScore", score);
        String key = byTranslator ? "userId" : "interpreterId";
        int sum = 0, n = 0;
        for (JSONObject x : db.evaluates) if (x.getInt("type") == type && x.getString(key).equals(o.getString(key))) { sum += x.getInt("score"); n++; }
        JSONObject rated = db.by(byTranslator ? db.users : db.interpreters, "id", o.getString(key));
        if (rated != null) rated.put("star", Math.round((float) sum / n));
        return e;
    }

    private JSONArray evaluations(JSONObject o) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject e : db.evaluates) if (e.getString("orderId").equals(o.getString("id"))) a.put(e);
        return a;
    }

    /** Translators near latitude/longitude, nearest first, filtered by industry, level and language ("" or -1 = any). */
    private Object nearby(Req r) throws JSONException {
        double lat = r.d("latitude"), lng = r.d("longitude");
        String ind = r.p("industryId"), level = r.p("level"), lang = r.p("languageId");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject t : db.interpreters) {
            if (!ind.isEmpty() && !ind.equals("-1") && !ind.equals(str(t, "industryId"))) continue;
            if (!level.isEmpty() && !level.equals("-1") && !level.equals(String.valueOf(t.getInt("level")))) continue;
            if (!lang.isEmpty() && !lang.equals("-1") && !Db.csv(str(t, "languageIds")).contains(lang)) continue;
            JSONObject m = Db.pick(t, "id nickName realName avatar level star languageNames industryName online latitude longitude");
            if (!Double.isNaN(lat) && !Double.isNaN(lng)) m.put("distance", round2(km(lat, lng, t.getDouble("latitude"), t.getDouble("longitude"))));
            l.add(m);
        }
        Collections.sort(l, (x, y) -> Double.compare(x.optDouble("distance", 0), y.optDouble("distance", 0)));
        JSONArray a = new JSONArray();
        for (JSONObject m : l) a.put(m);
        return a;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, h = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lng2 - lng1) * p / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /** recharge.json pays a pending bill of this user (billNo from getbillno). */
    private Object recharge(Req r) throws JSONException {
        JSONObject u = user(r), rec = db.by(db.recharges, "billNo", r.p("billNo"));
        if (rec == null || !rec.getString("userId").equals(u.getString("id"))) throw new Refused(1, "账单不存在");
        if (rec.getInt("status") == 1) throw new Refused(1, "账单已支付");
        u.put("account", round2(u.getDouble("account") + rec.getDouble("money")));
        return rec.put("status", 1).put("rechargeTime", now()).put("updateTime", now());
    }
}
