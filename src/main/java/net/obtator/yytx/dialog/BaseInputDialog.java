/*
 * Builds the bare views in the constructor: a vertical container, title, input, a horizontal
 * button row and three buttons. Subclasses place them in onCreateView, and setUiBeforShow copies
 * the colour and size fields onto them. Set the fields before showing, because they are read only
 * at that point.
 */
package net.obtator.yytx.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * A dialog with a title, an input field and up to three buttons. Subclasses arrange the views in
 * onCreateView(); the colours and sizes below are applied before showing.
 */
public abstract class BaseInputDialog<T extends BaseInputDialog<T>> extends BaseDialog<T> {
    protected LinearLayout mLlContainer;
    protected TextView mTvTitle;
    /**
     * Unset colour fields stay 0, which is fully transparent. Unset sizes stay 0 sp, so subclasses
     * must set both.
     */
    protected int mTitleTextColor;
    protected float mTitleTextSize;
    protected EditText mEtContent;
    protected int mContentTextColor;
    protected float mContentTextSize;
    protected LinearLayout mLlBtns;
    protected TextView mTvBtnLeft;
    protected TextView mTvBtnRight;
    protected TextView mTvBtnMiddle;
    protected int mLeftBtnTextColor;
    protected int mRightBtnTextColor;
    protected int mMiddleBtnTextColor;
    /** In dp. */
    protected float mCornerRadius = 3;
    /**
     * Defaults are opaque white for the background and light grey for the pressed state of a
     * button.
     */
    protected int mBgColor = Color.parseColor("#ffffff");
    protected int mBtnPressColor = Color.parseColor("#E3E3E3");

    public BaseInputDialog(Context context) {
        super(context);
        mLlContainer = new LinearLayout(context);
        mLlContainer.setOrientation(LinearLayout.VERTICAL);
        mTvTitle = new TextView(context);
        mEtContent = new EditText(context);
        mLlBtns = new LinearLayout(context);
        mLlBtns.setOrientation(LinearLayout.HORIZONTAL);
        mTvBtnLeft = new TextView(context);
        mTvBtnLeft.setText("取消");
        mTvBtnMiddle = new TextView(context);
        mTvBtnRight = new TextView(context);
        mTvBtnRight.setText("确定");
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        mEtContent.setTextColor(mContentTextColor);
        mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
        mTvBtnLeft.setTextColor(mLeftBtnTextColor);
        mTvBtnRight.setTextColor(mRightBtnTextColor);
        mTvBtnMiddle.setTextColor(mMiddleBtnTextColor);
        // Left and right start with fixed labels. Middle starts empty and stays hidden unless
        // given text before showing.
        mTvBtnMiddle.setVisibility(mTvBtnMiddle.getText().length() > 0 ? TextView.VISIBLE : TextView.GONE);
    }
}
