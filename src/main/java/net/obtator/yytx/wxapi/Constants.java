/*
 * Holds the WeChat account settings; in this code only APP_ID is read, by WXPayEntryActivity when
 * it creates its API handle.
 */
package net.obtator.yytx.wxapi;

public class Constants {
    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // 商户号
    public static final String MCH_ID = "YOUR_MCH_ID";
    //商户秘钥,填写当前商家的商家秘钥，登录微信商家平台（https://pay.weixin.qq.com）后可得到。
    public static final String API_KEY ="YOUR_API_KEY";
}
