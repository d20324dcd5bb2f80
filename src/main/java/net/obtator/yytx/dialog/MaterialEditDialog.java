/*
 * Builds a Material-style input dialog on top of BaseInputDialog. The constructor replaces the
 * inherited text colors and sizes. onCreateView stacks the title, the edit field and a button row
 * into the inherited container and returns that container. setUiBeforShow later paints rounded
 * backgrounds on the container and on each button. The views used here are not declared in this
 * class, so they must already exist when onCreateView runs.
 */
package net.obtator.yytx.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;

import com.flyco.dialog.utils.CornerUtils;

/**
 * Description:Material风格的对话框
 */
public class MaterialEditDialog extends BaseInputDialog<MaterialEditDialog> {
    public MaterialEditDialog(Context context) {
        super(context);

        // Colors are hex strings parsed once at construction. These assignments come after
        // super(context), so they replace whatever the base constructor set.
        mTitleTextColor = Color.parseColor("#DE000000");
        mTitleTextSize = 22;
        mContentTextColor = Color.parseColor("#8a000000");
        mContentTextSize = 16;
        mLeftBtnTextColor = Color.parseColor("#383838");
        mRightBtnTextColor = Color.parseColor("#468ED0");
        mMiddleBtnTextColor = Color.parseColor("#00796B");
    }

    @Override
    public View onCreateView() {
        mTvTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTvTitle.setPadding(dp2px(20), dp2px(20), dp2px(20), dp2px(0));
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTvTitle.setLayoutParams(titleParams);
        // Children appear in the order they are added: the title first, then the edit field, then
        // the button row, which is added last.
        mLlContainer.addView(mTvTitle);

        mEtContent.setPadding(dp2px(20), dp2px(20), dp2px(20), dp2px(20));
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mEtContent.setLayoutParams(contentParams);
        mLlContainer.addView(mEtContent);

        // RIGHT gravity packs the three buttons toward the right edge, in left, middle, right
        // order.
        mLlBtns.setGravity(Gravity.RIGHT);
        mLlBtns.addView(mTvBtnLeft);
        mLlBtns.addView(mTvBtnMiddle);
        mLlBtns.addView(mTvBtnRight);

        mTvBtnLeft.setPadding(dp2px(15), dp2px(8), dp2px(15), dp2px(8));
        mTvBtnRight.setPadding(dp2px(15), dp2px(8), dp2px(15), dp2px(8));
        mTvBtnMiddle.setPadding(dp2px(15), dp2px(8), dp2px(15), dp2px(8));
        mLlBtns.setPadding(dp2px(20), dp2px(0), dp2px(10), dp2px(10));
        mLlContainer.addView(mLlBtns);

        return mLlContainer;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();

        // super runs first so inherited setup happens before these backgrounds. The radius is
        // converted once and reused, so the container and all three button selectors share the
        // same rounding.
        final float radius = dp2px(mCornerRadius);
        //这里改变背景色
        mLlContainer.setBackgroundDrawable(CornerUtils.cornerDrawable(mBgColor, radius));
        mTvBtnLeft.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor, -2));
        mTvBtnRight.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor, -2));
        mTvBtnMiddle.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor, -2));
    }
}
