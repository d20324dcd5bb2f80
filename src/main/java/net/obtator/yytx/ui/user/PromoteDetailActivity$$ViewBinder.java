/*
 * Connects PromoteDetailActivity's four view fields to the views in its layout, and sends taps on
 * the money layout to the activity's onClick. bind looks up each view by id, casts it to the
 * field's type and assigns it. unbind clears the same four fields so the activity no longer holds
 * its views.
 */
package net.obtator.yytx.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huierm.titlebar.TitleBar;

import net.obtator.yytx.R;

public class PromoteDetailActivity$$ViewBinder<T extends PromoteDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView uses the quoted description in the error it raises when this id cannot
        // be found in the source.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.activity_promote_detail_txt, "field 'mDetailTxt'");
        target.mDetailTxt = finder.castView(view, R.id.activity_promote_detail_txt, "field 'mDetailTxt'");
        view = finder.findRequiredView(source, R.id.activity_promote_detail_img, "field 'mTopImg'");
        target.mTopImg = finder.castView(view, R.id.activity_promote_detail_img, "field 'mTopImg'");
        view = finder.findRequiredView(source, R.id.activity_promote_detail_money_layout, "field 'mMoneyLayout' and method 'onClick'");
        target.mMoneyLayout = finder.castView(view, R.id.activity_promote_detail_money_layout, "field 'mMoneyLayout'");
        // DebouncingOnClickListener ignores taps that arrive in quick succession, then forwards
        // the tapped view to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.titleBar = null;
        target.mDetailTxt = null;
        target.mTopImg = null;
        target.mMoneyLayout = null;
    }
}
