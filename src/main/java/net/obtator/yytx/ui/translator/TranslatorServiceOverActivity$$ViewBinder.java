/*
 * Connects an activity's question-detail screen to its layout: bind looks up each view by resource
 * id, casts it to the field's type and stores it on the target, and also attaches click handlers.
 * Every handler calls back into the target: three clickable views go to loginClick and the photo
 * list's item taps go to itemClick. unbind clears the same view fields so the target stops holding
 * them. Because handlers call target methods, bind must run after the layout is in place and
 * before those views can be tapped.
 */
package net.obtator.yytx.ui.translator;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.finalteam.galleryfinal.widget.HorizontalListView;

import com.huierm.titlebar.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;

/**
 * Typed to the activity class so each assignment writes straight into its fields, which therefore
 * cannot be private.
 */
public class TranslatorServiceOverActivity$$ViewBinder<T extends
        net.obtator.yytx.ui.translator.TranslatorServiceOverActivity> implements
                                                                           ButterKnife.ViewBinder<T> {
    /**
     * The source is passed untouched to the finder, which decides how to search it for each id.
     * Each lookup is required, so if any listed id is not found, binding stops with an error
     * naming that member. Views bound before the failure stay set on the target.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup, and each listener below is attached to the
        // view just found.
        View view;
        // The quoted description is used only in error messages, for example when the id is absent
        // from the layout.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        // castView converts the found view to this field's declared type. If the layout uses a
        // different widget class for this id, the error names the field.
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.tv_question_title,
                                "field 'mTitleTxt'");
        target.mTitleTxt = finder.castView(view, R.id.tv_question_title, "field " + "'mTitleTxt'");
        view = finder.findRequiredView(source, R.id.tv_question_type,
                                "field 'mCategoryTxt'");
        target.mCategoryTxt = finder.castView(view, R.id.tv_question_type, "field " +
                "'mCategoryTxt'");
        view = finder.findRequiredView(source, R.id.tv_question_desc,
                                "field 'mDescTxt'");
        target.mDescTxt = finder.castView(view, R.id.tv_question_desc, "field 'mDescTxt'");
        view = finder.findRequiredView(source, R.id.tv_question_language,
                                "field 'mLanguageNameTxt'");
        target.mLanguageNameTxt = finder.castView(view, R.id.tv_question_language, "field" +
                " 'mLanguageNameTxt'");
        view = finder.findRequiredView(source, R.id.tv_question_detail_wait_level,
                                "field 'mLevelTxt'");
        target.mLevelTxt = finder.castView(view, R.id.tv_question_detail_wait_level, "field" +
                " 'mLevelTxt'");
        view = finder.findRequiredView(source, R.id.tv_question_status,
                                "field 'mStatusTxt'");
        target.mStatusTxt = finder.castView(view, R.id.tv_question_status, "field 'mStatusTxt'");
        view = finder.findRequiredView(source, R.id.tv_question_detail_order_deatils_time_txt,
                                "field 'mDurationTxt'");
        target.mDurationTxt = finder.castView(view, R.id.tv_question_detail_order_deatils_time_txt, "field " +
                "'mDurationTxt'");
        // This id is bound like the text fields, but its field receives whatever type the activity
        // declares, here presumably an image view.
        view = finder.findRequiredView(source, R.id.img_question_detail_wait_filepath,
                                "field 'mFilePathImg'");
        target.mFilePathImg = finder.castView(view, R.id.img_question_detail_wait_filepath,
                                                                "field 'mFilePathImg'");
        view = finder.findRequiredView(source, R.id.tv_question_detail_wait_num,
                                "field 'mNumTxt'");
        target.mNumTxt = finder.castView(view, R.id.tv_question_detail_wait_num, "field " +
                "'mNumTxt'");
        view = finder.findRequiredView(source, R.id.tv_question_price,
                                "field " + "'tv_question_price'");
        target.tv_question_price = finder.castView(view, R.id.tv_question_price, "field " +
                "'tv_question_price'");
        view = finder.findRequiredView(source, R.id.activity_image_question_detail_img_layout,
                                "field 'mImgLayout'");
        target.mImgLayout = finder.castView(view, R.id.activity_image_question_detail_img_layout,
                                                                "field" + " 'mImgLayout'");
        // The profile, rating and price views below come from the same source, so all of them must
        // exist in one layout, even if the activity later hides some of them.
        view = finder.findRequiredView(source, R.id.profile_image,
                                "field 'profileImage'");
        target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
        view = finder.findRequiredView(source, R.id.tv_user_name,
                                "field 'tvUserName'");
        target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
        view = finder.findRequiredView(source, R.id.tv_user_star,
                                "field 'tvUserStar'");
        target.tvUserStar = finder.castView(view, R.id.tv_user_star, "field 'tvUserStar'");
        view = finder.findRequiredView(source, R.id.activity_question_detail_finish_price_txt,
                                "field 'mPriceTxt'");
        target.mPriceTxt = finder.castView(view, R.id.activity_question_detail_finish_price_txt,
                                                                "field" + " 'mPriceTxt'");
        view = finder.findRequiredView(source, R.id.activity_question_detail_finish_duraction_txt,
                                "field 'mTimeTxt'");
        target.mTimeTxt = finder.castView(view, R.id.activity_question_detail_finish_duraction_txt, "field" +
                " 'mTimeTxt'");
        view = finder.findRequiredView(source, R.id.activity_question_detail_finish_money_txt,
                                "field 'mMoneyTxt'");
        target.mMoneyTxt = finder.castView(view, R.id.activity_question_detail_finish_money_txt, "field" +
                " 'mMoneyTxt'");
        view = finder.findRequiredView(source, R.id.tv_unsatisfied_content,
                                "field 'tvUnsatisfiedContent'");
        target.tvUnsatisfiedContent = finder.castView(view, R.id.tv_unsatisfied_content, "field" +
                " 'tvUnsatisfiedContent'");
        // The rating bar is cast to the field's declared type, so changing the widget in the
        // layout requires changing the field too.
        view = finder.findRequiredView(source, R.id.rb_satisfied_star,
                                "field 'rbSatisfiedStar'");
        target.rbSatisfiedStar = finder.castView(view, R.id.rb_satisfied_star, "field " +
                "'rbSatisfiedStar'");
        // The description mentions both the field and the handler because a missing view breaks
        // both.
        view = finder.findRequiredView(source, R.id.btn_evaluate, "field 'btnEvaluate' and method" +
                " 'loginClick'");
        target.btnEvaluate = finder.castView(view, R.id.btn_evaluate, "field 'btnEvaluate'");
        // The debouncing listener filters out rapid repeated clicks before forwarding them. The
        // clicked view is passed on so loginClick can tell buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginClick(p0);
            }
        });
        // This button shares loginClick with the evaluate button, so any new behaviour must branch
        // on the clicked view's id.
        view = finder.findRequiredView(source, R.id.btn_complate, "field 'btnComplate' and method" +
                " 'loginClick'");
        target.btnComplate = finder.castView(view, R.id.btn_complate, "field 'btnComplate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_user_type,
                                "field 'iv_user_type'");
        target.iv_user_type = finder.castView(view, R.id.iv_user_type, "field 'iv_user_type'");
        // The cast to AdapterView on the next line requires this view to be an adapter-backed
        // list, and lvPhoto must be of that kind.
        view = finder.findRequiredView(source, R.id.lv_photo,
                                "field 'lvPhoto' and method" + " 'itemClick'");
        target.lvPhoto = finder.castView(view, R.id.lv_photo, "field 'lvPhoto'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2,
                                    long p3) {
                // Only the position is forwarded, so itemClick works from adapter indices. For
                // example, tapping the third photo calls itemClick(2). The row view and row id are
                // discarded.
                target.itemClick(p2);
            }
        });
        view = finder.findRequiredView(source, R.id.llyt_improve_price,
                                "field 'llytImprovePrice'");
        target.llytImprovePrice = finder.castView(view, R.id.llyt_improve_price, "field" +
                " 'llytImprovePrice'");
        view = finder.findRequiredView(source, R.id.llyt_result,
                                "field 'llyt_result'");
        target.llyt_result = finder.castView(view, R.id.llyt_result, "field 'llyt_result'");
        view = finder.findRequiredView(source, R.id.et_improve_content,
                                "field 'etImproveContent'");
        target.etImproveContent = finder.castView(view, R.id.et_improve_content, "field" +
                " 'etImproveContent'");
        // tv_starting_price is a second price view, separate from tv_question_price and mPriceTxt,
        // so updates must target the right one.
        view = finder.findRequiredView(source,
                                                                R.id.tv_starting_price,
                                "field " + "'tv_starting_price'");
        target.tv_starting_price = finder.castView(view, R.id.tv_starting_price, "field " +
                "'tv_starting_price'");
        // This view gets a click handler but no field, so the target can reach it only through the
        // view passed to loginClick.
        view = finder.findRequiredView(source, R.id.llyt_question_pictures,
                                "method" + " 'loginClick'");
        // A third route into loginClick. Since the pictures area has no field, its id is the only
        // thing that marks its clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginClick(p0);
            }
        });
    }

    /**
     * Nulls all 28 fields set in bind, in the same order, so the target no longer holds views
     * after unbinding. Listeners stay on the views, and a click arriving later would still call
     * the target, where these fields are now null.
     */
    @Override
    public void unbind(T target) {
        // The target must not read these fields after unbind, since any such read now returns
        // null.
        target.titleBar = null;
        target.mTitleTxt = null;
        target.mCategoryTxt = null;
        target.mDescTxt = null;
        target.mLanguageNameTxt = null;
        target.mLevelTxt = null;
        target.mStatusTxt = null;
        target.mDurationTxt = null;
        target.mFilePathImg = null;
        target.mNumTxt = null;
        target.tv_question_price = null;
        target.mImgLayout = null;
        target.profileImage = null;
        target.tvUserName = null;
        target.tvUserStar = null;
        target.mPriceTxt = null;
        target.mTimeTxt = null;
        target.mMoneyTxt = null;
        target.tvUnsatisfiedContent = null;
        target.rbSatisfiedStar = null;
        target.btnEvaluate = null;
        target.btnComplate = null;
        target.iv_user_type = null;
        // Only the field is cleared. The item listener stays on the list view itself.
        target.lvPhoto = null;
        target.llytImprovePrice = null;
        target.llyt_result = null;
        target.etImproveContent = null;
        // The pictures area has no field, so nothing is cleared for it here.
        target.tv_starting_price = null;
    }
}
