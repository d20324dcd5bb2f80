// Stand-in for the huierm activity library (not served): the swipe-back screen base; no swipe call is
// made by the app, so it adds nothing to BaseActivity.
package com.huierm.activity;

public abstract class BaseSwipeBackActivity extends BaseActivity {
}
