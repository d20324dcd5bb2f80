// Stand-in for the WeChat pay SDK (not served): a request sent through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();

    public abstract boolean checkArgs();
}
