// Stand-in for the FlycoDialog library (not served): a list of choices and a cancel button at the bottom of the screen.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Builds a full-width sheet pinned to the bottom of the screen in code: a gray title row, a list
 * whose rows each pass their position to the item-click listener, and a separate cancel row that
 * only dismisses the sheet; whether the title shows is applied again on each show.
 */
public class ActionSheetDialog extends BaseDialog<ActionSheetDialog> {
    private final String[] mItems;
    private boolean mTitleShow = true;
    private OnOperItemClickL mListener;
    private TextView mTvTitle;
    private ListView mLv;

    /** animateView is the view the sheet was opened from; it is not used. */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        mItems = items;
        mWidthScale = 1f;
    }

    @Override
    public View onCreateView() {
        getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp2px(10), 0, dp2px(10), dp2px(10));
        LinearLayout sheet = new LinearLayout(mContext);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5)));
        mTvTitle = item("提示");
        mTvTitle.setTextColor(Color.GRAY);
        sheet.addView(mTvTitle);
        mLv = new ListView(mContext);
        mLv.setAdapter(new ArrayAdapter<String>(mContext, 0, mItems) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                TextView tv = item(mItems[position]);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deliver(v, position);
                    }
                });
                return tv;
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                deliver(view, position);
            }
        });
        sheet.addView(mLv);
        root.addView(sheet);
        TextView cancel = item("取消");
        cancel.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5)));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp2px(8);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, lp);
        return root;
    }

    private TextView item(String text) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(17);
        tv.setTextColor(0xFF303030);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp2px(12), 0, dp2px(12));
        return tv;
    }

    private void deliver(View view, int position) {
        if (mListener != null) {
            mListener.onOperItemClick(mLv, view, position, position);
        }
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setVisibility(mTitleShow ? View.VISIBLE : View.GONE);
    }

    public ActionSheetDialog isTitleShow(boolean show) {
        mTitleShow = show;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mListener = listener;
    }
}
