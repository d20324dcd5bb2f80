// Stand-in for the WeChat pay SDK (not served): the answer to a request; errCode 0 paid, -1 failed,
// -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
