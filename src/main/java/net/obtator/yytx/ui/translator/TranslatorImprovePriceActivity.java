/*
 * Lets an interpreter raise the price of an order by picking an extra duration and submitting a
 * feedback text. On start the order id and language level are read from the intent, the price list
 * is fetched, and the first option is applied. Choosing an option in the action sheet recomputes
 * the extra amount from the price entry whose level matches. Submitting posts the feedback and
 * amount; only if that succeeds does a second request set the order's service status to 2, and
 * after that succeeds the screen returns RESULT_OK and closes. The fields orderId, languageLevel,
 * mLanguagePrices and extramoney carry state between these steps.
 */
package net.obtator.yytx.ui.translator;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.JsonUtil;
import com.ta.utdid2.android.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.LanguagePrice;
import net.obtator.yytx.model.Session;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorImprovePriceActivity extends BaseSwipeBackActivity {
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.tv_new_price)
    TextView tvNewPrice;
    @Bind(R.id.tv_differ_price)
    TextView tvDifferPrice;
    @Bind(R.id.llyt_choose_price)
    LinearLayout llytChoosePrice;
    @Bind(R.id.btn_improve_price)
    FancyButton btnImprovePrice;
    @Bind(R.id.et_improve_content)
    EditText etImproveContent;
    private String orderId, feeback, extramoney;
    private int languageLevel;
    private List<LanguagePrice> mLanguagePrices;
    /**
     * Options shown in the chooser. loadLanguagePrice reads the first two characters of the chosen
     * entry as a number, so each entry must start with a two-digit count.
     */
    final String[] stringItems = {"10分钟", "20分钟"};
    /**
     * Shared handler for the chooser row and the submit button, dispatched by view id; the binder
     * attaches it through a debouncing listener.
     */
    @OnClick({R.id.llyt_choose_price, R.id.btn_improve_price})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.llyt_choose_price:
                choosePrice();
                break;
            case R.id.btn_improve_price:
                improvePrice();
                break;

        }
    }
    /**
     * Reports a new service status for orderId; the token falls back to an empty string when no
     * secret key is available. On code 0 it confirms, sets RESULT_OK for the caller and closes;
     * any other code or an unparsable response leaves the screen open with no message.
     */
    private void changeServiceStatus(String status){
        String token = "";
        if (Session.getUser() != null
                && Session.getInterpreter().getSecretKey() != null)
            token = Session.getInterpreter().getSecretKey();
        OkHttpUtils
                .get()
                .url(Api.CHANGE_SERVICE_STATUS2)
                .addParams("orderId", orderId)
                .addParams("token", token)
                .addParams("servicestatus", status)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        // The error is wrapped but not shown, so a failed status change is silent
                        // apart from closing the loading dialog.
                        AppException appException = new AppException(e);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code == 0) {
                                SimpleToast.ok(TranslatorImprovePriceActivity.this, "反馈成功");
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Checks that feedback text is present, then posts it with the current extramoney. extramoney
     * is whatever loadLanguagePrice last set, and stays null if no price entry has matched
     * languageLevel.
     */
    private void improvePrice(){
        feeback = etImproveContent.getText().toString();
        if(StringUtils.isEmpty(feeback)){
            SimpleToast.error(this, "反馈内容不能为空");
        }else {
            // Whichever callback fires closes this loading dialog; changeServiceStatus closes it
            // again without reopening it.
            showLoadingDialog("正在提交");
            OkHttpUtils
                    .post()
                    .url(Api.INTERPRETER_UPDATEPRICE)
                    .addParams("orderId", orderId)
                    .addParams("feeback", feeback)
                    .addParams("extramoney",extramoney)
                    .addParams("token", Session.getInterpreter().getSecretKey())
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            AppException appException = new AppException(e);
                            SimpleToast.error(TranslatorImprovePriceActivity.this,appException.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissLoadingDialog();
                            JSONObject json;
                            try {
                                json = new JSONObject(response);
                                int code = json.getInt("code");
                                String msg = json.getString("msg");
                                // The price update succeeded. The status change runs only after
                                // it, so status 2 is never sent for an order whose price failed to
                                // update.
                                if (code == 0) {
                                    try {
                                        changeServiceStatus("2");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    SimpleToast.error(TranslatorImprovePriceActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
    /**
     * Fetches the price list without parameters, stores it in mLanguagePrices and applies option
     * 0, so a default extra amount exists before the user picks one.
     */
    private void getLanguagePrice(){
        OkHttpUtils
                .get()
                .url(Api.PRICE_LIST)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        AppException appException = new AppException(e);
                        SimpleToast.error(TranslatorImprovePriceActivity.this,appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code == 0) {
                                // datas holds a JSON array parsed into LanguagePrice objects; any
                                // exception thrown here is caught by the broad catch below.
                                String datas = json.getString("datas");
                                mLanguagePrices = JsonUtil.getListFromJSON(datas,
                                        LanguagePrice.class);
                                loadLanguagePrice(0);
                            } else {
                                SimpleToast.info(TranslatorImprovePriceActivity.this, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Finds the first price entry whose level equals languageLevel and derives both the extra
     * amount and the difference label from the chosen option. If the list is null or no level
     * matches, extramoney and the label keep their previous values.
     */
    private void loadLanguagePrice(int position){
        if(mLanguagePrices != null && mLanguagePrices.size()>=0) {
            for (int i = 0; i < mLanguagePrices.size(); i++) {
                LanguagePrice tmpLanguagePrice = mLanguagePrices.get(i);
                int level = tmpLanguagePrice.getLevel();
                if(level == languageLevel){
                    // Example: position 1 gives the digits 20, and 20 minus 5 gives 15; with a
                    // price of 3, extramoney becomes "45". Position 0 gives 10 - 5 = 5.
                    extramoney = (Integer.valueOf(stringItems[position].substring(0,2))-5)*tmpLanguagePrice.getPrice()+"";
                    // The label shows the same difference without the price, e.g. +5 for the first
                    // option.
                    tvDifferPrice.setText("相比+"+(Integer.valueOf(stringItems[position].substring(0,2))-5)+"分钟");
                    break;
                }
            }
        }
    }
    /**
     * Anchors the action sheet to the chooser row. Picking an item closes the dialog, recomputes
     * the amount and shows the chosen option's text.
     */
    private void choosePrice(){
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, llytChoosePrice);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                loadLanguagePrice(position);
                tvNewPrice.setText(stringItems[position]);
            }
        });
    }
    /**
     * Styles the title bar and makes its left button close the screen without setting a result.
     */
    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("调整价格");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * Called from initViewsAndEvents with the launching intent's extras. languageLevel defaults to
     * 0 when the key is missing, and a null extras bundle would throw here.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        orderId = extras.getString("orderId");
        languageLevel = extras.getInt("languageLevel");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_translator_improve_price;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Order matters: orderId and languageLevel must be read before getLanguagePrice, whose
     * response calls loadLanguagePrice and compares entries against languageLevel.
     */
    @Override
    protected void initViewsAndEvents() {
        getBundleExtras(getIntent().getExtras());
        getLanguagePrice();
        initTitle();
    }
}
