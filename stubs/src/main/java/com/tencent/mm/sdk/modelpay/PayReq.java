// Stand-in for the WeChat pay SDK (not served): a pay request, valid when every field is filled.
package com.tencent.mm.sdk.modelpay;

import android.text.TextUtils;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;

    @Override
    public int getType() { return ConstantsAPI.COMMAND_PAY_BY_WX; }

    @Override
    public boolean checkArgs() {
        for (String s : new String[]{appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign}) {
            if (TextUtils.isEmpty(s)) return false;
        }
        return true;
    }
}
