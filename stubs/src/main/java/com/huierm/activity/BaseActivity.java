// Stand-in for the huierm activity library (not served): the screen base offering the loading,
// empty and error views as public calls.
package com.huierm.activity;

public abstract class BaseActivity extends BaseAppCompatActivity {

    public void showLoading(String msg) { toggleShowLoading(true, msg); }

    public void hideLoading() { toggleShowLoading(false, null); }

    public void showError(String msg) { toggleShowError(true, msg, null); }

    public void showException(String msg) { toggleShowError(true, msg, null); }

    public void showNetError() { toggleShowError(true, "网络不可用", null); }

    public void showEmpty(String msg) { toggleShowEmpty(true, msg, null); }
}
