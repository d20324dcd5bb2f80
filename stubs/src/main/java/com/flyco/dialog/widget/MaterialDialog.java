// Stand-in for the FlycoDialog library (not served): a title, a message and one to three text buttons.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Builds a title, a message and a right-aligned row of three text buttons once, then on each show
 * copies the chained settings into them and hides the buttons past btnNum; a button with no
 * listener at its index dismisses the dialog.
 */
public class MaterialDialog extends BaseDialog<MaterialDialog> {
    private String mTitle = "温馨提示";
    private String mContent = "";
    private boolean mTitleShow = true;
    private int mBtnNum = 2;
    private String[] mBtnTexts = {"确定", "取消", "忽略"};
    private float mTitleTextSize = 22, mContentTextSize = 16, mBtnTextSize = 15;
    private int mTitleTextColor = 0xDE000000, mContentTextColor = 0x8A000000;
    private int[] mBtnTextColors = {0xFF468ED0};
    private OnBtnClickL[] mListeners = {};
    private TextView mTvTitle, mTvContent;
    private final TextView[] mBtns = new TextView[3];

    public MaterialDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(3)));
        mTvTitle = new TextView(mContext);
        mTvTitle.setPadding(dp2px(20), dp2px(20), dp2px(20), 0);
        root.addView(mTvTitle);
        mTvContent = new TextView(mContext);
        mTvContent.setPadding(dp2px(20), dp2px(20), dp2px(20), dp2px(20));
        root.addView(mTvContent);
        LinearLayout btns = new LinearLayout(mContext);
        btns.setGravity(Gravity.RIGHT);
        btns.setPadding(dp2px(20), 0, dp2px(10), dp2px(10));
        for (int i = 0; i < 3; i++) {
            final int index = i;
            mBtns[i] = new TextView(mContext);
            mBtns[i].setPadding(dp2px(15), dp2px(8), dp2px(15), dp2px(8));
            mBtns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < mListeners.length && mListeners[index] != null) {
                        mListeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            btns.addView(mBtns[i]);
        }
        root.addView(btns);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setText(mTitle);
        mTvTitle.setTextSize(mTitleTextSize);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setVisibility(mTitleShow ? View.VISIBLE : View.GONE);
        mTvContent.setText(mContent);
        mTvContent.setTextSize(mContentTextSize);
        mTvContent.setTextColor(mContentTextColor);
        for (int i = 0; i < 3; i++) {
            mBtns[i].setVisibility(i < mBtnNum ? View.VISIBLE : View.GONE);
            mBtns[i].setText(i < mBtnTexts.length ? mBtnTexts[i] : "");
            mBtns[i].setTextSize(mBtnTextSize);
            mBtns[i].setTextColor(mBtnTextColors[Math.min(i, mBtnTextColors.length - 1)]);
        }
    }

    public MaterialDialog title(String title) {
        mTitle = title;
        return this;
    }

    public MaterialDialog isTitleShow(boolean show) {
        mTitleShow = show;
        return this;
    }

    public MaterialDialog titleTextSize(float sp) {
        mTitleTextSize = sp;
        return this;
    }

    public MaterialDialog titleTextColor(int color) {
        mTitleTextColor = color;
        return this;
    }

    public MaterialDialog content(String content) {
        mContent = content;
        return this;
    }

    public MaterialDialog contentTextSize(float sp) {
        mContentTextSize = sp;
        return this;
    }

    /** 1 to 3 buttons, shown left to right in the order of btnText and setOnBtnClickL. */
    public MaterialDialog btnNum(int num) {
        mBtnNum = Math.max(1, Math.min(3, num));
        return this;
    }

    public MaterialDialog btnText(String... texts) {
        mBtnTexts = texts;
        return this;
    }

    public MaterialDialog btnTextSize(float sp) {
        mBtnTextSize = sp;
        return this;
    }

    public MaterialDialog btnTextColor(int... colors) {
        if (colors.length > 0) {
            mBtnTextColors = colors;
        }
        return this;
    }

    /** One listener per button, in button order; a button without one dismisses the dialog. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        mListeners = listeners;
    }
}
