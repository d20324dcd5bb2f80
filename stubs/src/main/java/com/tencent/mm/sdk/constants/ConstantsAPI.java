// Stand-in for the WeChat pay SDK (not served): request and response types.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
