/*
 * Builds the request URLs as string constants, all computed once when the class is initialized. A
 * server root comes from the yytx.server system property, or a fixed default when that property is
 * unset. That root gets one of two path prefixes, giving BASE_URL for paths under user/ and
 * mobile/ and TRANSLATORT_URL for paths under interpreter/. Each endpoint appends its own relative
 * path to one of these roots. Because the roots depend on a runtime property, none of these are
 * compile-time constants, so other classes read them from this class instead of inlining them.
 */
package net.obtator.yytx.constants;

public class Api {


    //服务器地址: 系统属性 yytx.server (如 "http://127.0.0.1:8080/")
    private static final String SERVER = System.getProperty("yytx.server");
    /**
     * The property is read a single time during class initialization, so setting it later changes
     * no URL. It is concatenated as is, so it must end with a slash. A value S yields S + "yytx/",
     * while a value without the trailing slash runs the host and "yytx/" together.
     */
    public static final String BASE_URL = (SERVER != null ? SERVER : "http://203.0.113.10:8080/") + "yytx/";
    /**
     * Same root as BASE_URL with a different path prefix. Every interpreter/ endpoint below is
     * built on it, so both roots move together when the property is set.
     */
    public static final String TRANSLATORT_URL = (SERVER != null ? SERVER : "http://203.0.113.10:8080/") + "fanyi/";
    /**
     * Unlike the two roots, these image URLs name complete resources rather than prefixes. When
     * the property is set, each keeps its path but is served from that same server. Otherwise each
     * falls back to its own default host.
     */
    public static final String HOST_AVATAR = (SERVER != null ? SERVER : "http://203.0.113.10/") + "group1/M00/00/03/eEymsldnYyuAQBd8AAGR7uzot4g021.png";
    public static final String CALL_AVATAR = (SERVER != null ? SERVER : "http://www.qq1234.org/") + "uploads/allimg/141225/195401L10-9.jpg";
    /**
     * Each image constant repeats the null check on SERVER, so all five prefixed values choose
     * their host by the same test.
     */
    public static final String HOST_AVATAR2 = (SERVER != null ? SERVER : "http://img0.imgtn.bdimg.com/") + "it/u=4058607443,485856887&fm=21&gp=0.jpg";



    /**
     * Java forbids reading BASE_URL by simple name in a static initializer placed before its
     * declaration, so these endpoints must stay below the roots. With the property set to S, this
     * resolves to S + "yytx/user/login.json". Unset, it is the default root followed by the same
     * path.
     */
    public static final String USER_LOGIN = BASE_URL + "user/login.json";
    public static final String USER_REGISTER = BASE_URL + "user/register.json";
    public static final String USER_RESETPWD = BASE_URL + "user/resetpwd.json";
    public static final String USER_MODPWD = BASE_URL + "user/modpwd.json";
    public static final String USER_LOGOUT = BASE_URL + "user/logout.json";
    public static final String ADJUST_ORDER = BASE_URL + "user/adjustorder.json";
    public static final String ADJUST_DURATION = BASE_URL + "user/adjustduration.json";
    public static final String USER_RECHARGE = BASE_URL + "user/recharge.json";
    public static final String USER_ORDER = BASE_URL + "user/userorder.json";
    public static final String GET_BILLNO = BASE_URL + "user/getbillno.json";
    /**
     * Still on the BASE_URL root, but one path level deeper under user/ than its neighbours.
     */
    public static final String ALIPAT_NOTIFY = BASE_URL + "user/alipay/notify.json";

    public static final String POST_SERVICE = BASE_URL + "user/postservice.json";
    //获得口译员列表
    public static final String INTERPRETER_LIST = BASE_URL + "user/interpreterlist.json";



    public static final String MESSAGE = BASE_URL + "user/message.json";
    public static final String BIND = BASE_URL + "user/bind.json";

    public static final String INFORMATION = BASE_URL + "user/information.json";
    public static final String INFORMATION_LIST = BASE_URL + "user/informationlist.json";

    /**
     * Both constants end in changeservicestatus.json but resolve under different roots, user/
     * under BASE_URL and interpreter/ under TRANSLATORT_URL. They are therefore distinct
     * endpoints.
     */
    public static final String CHANGE_SERVICE_STATUS = BASE_URL + "user/changeservicestatus.json";
    public static final String CHANGE_SERVICE_STATUS2 = TRANSLATORT_URL + "interpreter/changeservicestatus.json";


    public static final String CANCEL_ORDER = BASE_URL + "user/cancelorder.json";
    public static final String REFRESH_ORDER = BASE_URL + "user/refreshorder.json";
    //获得口译员详情
    public static final String INTERPRETER = BASE_URL + "user/interpreter.json";
    public static final String VOIP = BASE_URL + "user/voip.json";
    public static final String HISTORY_ORDERS = BASE_URL + "user/historyorders.json";
    public static final String MY_ORDERS = BASE_URL + "user/myorders.json";
    public static final String FINISH_ORDER = BASE_URL + "user/finishorder.json";
    public static final String CLICK_BONUS = BASE_URL + "user/clickbonus.json";
    public static final String POST_FEEBACK = BASE_URL + "user/postfeeback.json";
    public static final String MY_INVOICE = BASE_URL + "user/myinvoice.json";
    public static final String POST_INVOICE = BASE_URL + "user/postinvoice.json";
    public static final String INVOICE_LIST = BASE_URL + "user/invoicelist.json";
    public static final String PERSONAL_PROFILE = BASE_URL + "user/profile.json";
    public static final String UPDATE = BASE_URL + "user/update.json";
    public static final String UPDATE_BASIC = BASE_URL + "user/updatebasic.json";
    public static final String UPDATE_FILE = BASE_URL + "user/updatefile.json";


    public static final String RANK_LIST = BASE_URL + "user/ranklist.json";
    public static final String MY_INTERPRETERS = BASE_URL + "user/myinterpreters.json";
    public static final String COLLECTED_INTERPRETER = BASE_URL + "user/collectinterpreter.json";
    public static final String POST_COMPLAINT = BASE_URL + "user/postcomplaint.json";
    public static final String POST_ORDER = BASE_URL + "user/postorder.json";



    public static final String SERVICELIST = BASE_URL + "user/servicelist.json";
    /**
     * CHECK_VERSION and SMS_CODE are the only paths under mobile/ rather than user/ or
     * interpreter/, yet they still hang off BASE_URL.
     */
    public static final String CHECK_VERSION = BASE_URL + "mobile/checkversion.json";
    public static final String SMS_CODE = BASE_URL + "mobile/smscode.json";
    public static final String RECHARGE_RECORDS = BASE_URL + "user/rechargerecords.json";
    /**
     * From here most constants switch to TRANSLATORT_URL. This one becomes the root followed by
     * "fanyi/interpreter/login.json".
     */
    public static final String INTERPRETER_LOGIN = TRANSLATORT_URL + "interpreter/login.json";
    public static final String INTERPRETER_RESETPWD = TRANSLATORT_URL + "interpreter/resetpwd.json";
    public static final String INTERPRETER_MODPWD = TRANSLATORT_URL + "interpreter/modpwd.json";
    public static final String INTERPRETER_RIGISTER = TRANSLATORT_URL + "interpreter/register.json";
    public static final String INTERPRETER_ORDER = TRANSLATORT_URL + "interpreter/interpreterorder.json";
    public static final String INTERPRETER_EVALUATE = TRANSLATORT_URL + "interpreter/evaluate.json";
    /**
     * Shares the postservice.json name with POST_SERVICE but sits under TRANSLATORT_URL's
     * interpreter/ path, so the two resolve to different URLs.
     */
    public static final String POST_SERVICE2 = TRANSLATORT_URL + "interpreter/postservice.json";
    public static final String INTERPRETER_NOTICE = TRANSLATORT_URL + "interpreter/message.json";
    public static final String INTERPRETER_MAIN = TRANSLATORT_URL + "interpreter/main.json";
    public static final String INTERPRETER_UPDATE = TRANSLATORT_URL + "interpreter/update.json";
    public static final String INTERPRETER_HISTORY_ORDERS = TRANSLATORT_URL + "interpreter/historyorders.json";
    public static final String INTERPRETER_MY_ORDERS = TRANSLATORT_URL + "interpreter/myorders.json";
    public static final String INTERPRETER_FILEPATH = TRANSLATORT_URL + "interpreter/filepath.json";
    public static final String PRICE_LIST = TRANSLATORT_URL + "interpreter/pricelist.json";
    public static final String LANGUAGE_LIST = TRANSLATORT_URL + "interpreter/languagelist.json";
    public static final String INTERPRETER_UPDATE_FILEPATH = TRANSLATORT_URL + "interpreter/updateavatar.json";
    public static final String INTERPRETER_UPDATEPRICE = TRANSLATORT_URL + "interpreter/updateprice.json";
    /**
     * Placed among the interpreter constants, but built on BASE_URL under user/, so its value
     * follows the user root rather than TRANSLATORT_URL.
     */
    public static final String INTERPRETER_COLLECTED = BASE_URL + "user/interpretercollected.json";
    public static final String INTERPRETER_FEEBACK = TRANSLATORT_URL + "interpreter/postfeeback.json";
    public static final String INTERPRETER_INSINGLE = TRANSLATORT_URL + "interpreter/insingle.json";
    public static final String POST_TRANSLATOR_COMPLAINT = TRANSLATORT_URL + "interpreter/appeal.json";
    public static final String INTERPRETER_CENTER = TRANSLATORT_URL + "interpreter/center.json";
    public static final String INTERPRETER_CARDITEM = TRANSLATORT_URL + "interpreter/carditem.json";
    public static final String INTERPRETER_BIND = TRANSLATORT_URL + "interpreter/bindcard.json";
    public static final String INTERPRETER_CARDMONEY = TRANSLATORT_URL + "interpreter/cardmoney.json";


    /**
     * Position in the class has no effect on any constant below the roots, since each depends only
     * on BASE_URL or TRANSLATORT_URL. These two are user/ calls on BASE_URL.
     */
    public static final String EXCHANGE = BASE_URL + "user/exchange.json";
    public static final String DURATION_LIST = BASE_URL + "user/durationlist.json";

}
