// Stand-in for the WeChat pay SDK (not served): the pay service answers a valid pay request, as the
// WeChat app would, by starting <package>.wxapi.WXPayEntryActivity with the result in its extras.
// The answer is "cancelled" (errCode -2) unless a test has called setNextPayResult (the app never
// does).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    private static final String TYPE = "_wxapi_command_type", ERR = "_wxapi_baseresp_errcode";
    private static int nextPayResult = -2;

    /** For tests only: the errCode of the next payment's answer. */
    public static void setNextPayResult(int errCode) { nextPayResult = errCode; }

    /**
     * appId is ignored here, while the real factory ties the handle to that app id.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                if (!req.checkArgs()) return false;
                Intent intent = new Intent().setClassName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(TYPE, req.getType()).putExtra(ERR, nextPayResult);
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                nextPayResult = -2;
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(TYPE)) return false;
                final int type = intent.getIntExtra(TYPE, 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() { return type; }
                };
                resp.errCode = intent.getIntExtra(ERR, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
