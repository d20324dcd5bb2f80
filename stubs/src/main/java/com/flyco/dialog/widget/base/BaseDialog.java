// Stand-in for the FlycoDialog library (not served): a Dialog whose view the subclass builds in code.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    /** width as a share of the screen width */
    protected float mWidthScale = 0.88f;
    private BaseAnimatorSet mShowAnim;
    private View mContentView;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Builds the dialog's view; called once, before the first show. */
    public abstract View onCreateView();

    /** Applies the settings to the views; called on every show. */
    public void setUiBeforShow() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = onCreateView();
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        if (mShowAnim != null) {
            mShowAnim.playOn(mContentView);
        }
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet anim) {
        mShowAnim = anim;
        return (T) this;
    }

    /** Dismissal is immediate (callers go on right after dismiss()), so the exit animation is not played. */
    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet anim) {
        return (T) this;
    }

    public int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
