// Stand-in for the huierm activity library (not served): the screen base with its hooks, navigation,
// toasts, a loading dialog and loading/empty/error views laid over the screen's loading target.
package com.huierm.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.huierm.netstatus.NetUtils;

/**
 * Registers each screen with BaseAppManager on create and removes it on finish or destroy. It
 * binds views with ButterKnife whenever a layout is set, then runs its hooks in order: layout,
 * extras, then initViewsAndEvents. It listens for connectivity changes while the screen is alive.
 * It also swaps the loading target view in place for a loading, empty or error overlay, and swaps
 * it back again.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public enum TransitionMode { LEFT, FADE }

    protected Context mContext = null;
    protected int mScreenWidth = 0;
    private ProgressDialog mLoadingDialog;
    private View mTarget, mOverlay;
    private BroadcastReceiver mNetReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (toggleOverridePendingTransition()) overrideTransition();
        BaseAppManager.getInstance().addActivity(this);
        if (isApplyKitKatTranslucency() || isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        int layoutId = getContentViewLayoutID();
        if (layoutId == 0) throw new IllegalArgumentException("getContentViewLayoutID() returned no layout");
        setContentView(layoutId);
        // extras after binding: some screens show them in views from getBundleExtras
        Bundle extras = getIntent().getExtras();
        if (extras != null) getBundleExtras(extras);
        mContext = this;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetUtils.NetType type = NetUtils.getNetType(context);
                if (type == NetUtils.NetType.NONE) onNetworkDisConnected(); else onNetworkConnected(type);
            }
        };
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initViewsAndEvents();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void finish() {
        super.finish();
        BaseAppManager.getInstance().removeActivity(this);
        if (toggleOverridePendingTransition()) overrideTransition();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (mNetReceiver != null) {
            try { unregisterReceiver(mNetReceiver); } catch (Exception ignored) { }
            mNetReceiver = null;
        }
        BaseAppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void overrideTransition() {
        TransitionMode mode = getOverridePendingTransitionMode();
        if (mode == TransitionMode.LEFT) overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        else if (mode == TransitionMode.FADE) overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void getBundleExtras(Bundle extras) { }

    protected abstract int getContentViewLayoutID();

    protected abstract View getLoadingTargetView();

    protected abstract void initViewsAndEvents();

    protected void onNetworkConnected(NetUtils.NetType type) { }

    protected void onNetworkDisConnected() { }

    protected boolean isApplyStatusBarTranslucency() { return false; }

    protected boolean isApplyKitKatTranslucency() { return false; }

    protected boolean toggleOverridePendingTransition() { return false; }

    protected TransitionMode getOverridePendingTransitionMode() { return null; }

    private Intent intentFor(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) intent.putExtras(bundle);
        return intent;
    }

    protected void startActivity(Class<?> clazz) { startActivity(intentFor(clazz, null)); }

    protected void readyGo(Class<?> clazz) { startActivity(intentFor(clazz, null)); }

    protected void readyGo(Class<?> clazz, Bundle bundle) { startActivity(intentFor(clazz, bundle)); }

    protected void readyGoThenKill(Class<?> clazz) { readyGoThenKill(clazz, null); }

    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        startActivity(intentFor(clazz, bundle));
        finish();
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode) { startActivityForResult(intentFor(clazz, null), requestCode); }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        startActivityForResult(intentFor(clazz, bundle), requestCode);
    }

    protected void showToast(String msg) {
        if (msg != null && msg.length() > 0) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLoadingDialog() { showLoadingDialog(null); }

    protected void showLoadingDialog(String msg) {
        if (isFinishing() || isDestroyed()) return;
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.setMessage(msg == null ? "" : msg);
        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    protected void toggleShowLoading(boolean toggle, String msg) {
        if (!toggle) { restoreTarget(); return; }
        LinearLayout box = box();
        box.addView(new ProgressBar(this));
        box.addView(text(msg));
        overlay(box);
    }

    protected void toggleShowEmpty(boolean toggle, String msg, View.OnClickListener onClickListener) {
        toggleMessage(toggle, msg, onClickListener);
    }

    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        toggleMessage(toggle, msg, onClickListener);
    }

    private void toggleMessage(boolean toggle, String msg, View.OnClickListener onClickListener) {
        if (!toggle) { restoreTarget(); return; }
        LinearLayout box = box();
        box.addView(text(msg));
        if (onClickListener != null) box.setOnClickListener(onClickListener);
        overlay(box);
    }

    private LinearLayout box() {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        return box;
    }

    private TextView text(String msg) {
        TextView tv = new TextView(this);
        tv.setText(msg == null ? "" : msg);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /** Puts the overlay where the loading target was (same parent, index and layout params). */
    private void overlay(View view) {
        if (mTarget == null) {
            View target = getLoadingTargetView();
            if (target == null || !(target.getParent() instanceof ViewGroup)) return;
            mTarget = target;
        }
        View current = mOverlay != null ? mOverlay : mTarget;
        ViewGroup parent = (ViewGroup) current.getParent();
        if (parent == null) return;
        int index = parent.indexOfChild(current);
        parent.removeViewAt(index);
        parent.addView(view, index, mTarget.getLayoutParams());
        mOverlay = view;
    }

    private void restoreTarget() {
        if (mOverlay == null || mTarget == null) return;
        ViewGroup parent = (ViewGroup) mOverlay.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(mOverlay);
            parent.removeViewAt(index);
            parent.addView(mTarget, index, mTarget.getLayoutParams());
        }
        mOverlay = null;
    }
}
