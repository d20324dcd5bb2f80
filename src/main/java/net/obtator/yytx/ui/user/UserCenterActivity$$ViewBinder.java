/*
 * Wires the user-center screen's views and handlers onto a UserCenterActivity using ButterKnife's
 * Finder. bind() looks up each view by its resource id in the given source, casts it into the
 * matching field on the target, and attaches listeners that forward to target.onClick(View) or
 * target.itemClick(int). unbind() clears the view fields again, so it belongs after bind() for the
 * same target. The description strings passed to the finder only label the field or method in the
 * error raised when a required view is absent from the layout.
 */
package net.obtator.yytx.ui.user;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.obtator.yytx.R;

/**
 * Bound to UserCenterActivity so the binder can write the package-private view fields and call its
 * handlers directly.
 */
public class UserCenterActivity$$ViewBinder<T extends net.obtator.yytx.ui.user.UserCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each field is assigned before the variable is
    // overwritten by the next findRequiredView.
    View view;
    // findRequiredView fails instead of returning null, so every id here must exist in the
    // activity's layout or bind() stops at that view.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'mHeadImg' and method 'onClick'");
    target.mHeadImg = finder.castView(view, R.id.profile_image, "field 'mHeadImg'");
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view funnels into the same onClick, which branches on the view id, so
        // the id passed here decides the action.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_user_center_name_txt, "field 'mUserNameTxt'");
    target.mUserNameTxt = finder.castView(view, R.id.activity_user_center_name_txt, "field 'mUserNameTxt'");
    view = finder.findRequiredView(source, R.id.activity_user_center_level_txt, "field 'mRankTxt'");
    target.mRankTxt = finder.castView(view, R.id.activity_user_center_level_txt, "field 'mRankTxt'");
    view = finder.findRequiredView(source, R.id.activity_user_center_account_txt, "field 'mAccountTxt'");
    target.mAccountTxt = finder.castView(view, R.id.activity_user_center_account_txt, "field 'mAccountTxt'");
    view = finder.findRequiredView(source, R.id.activity_user_center_level_ratbar, "field 'mLevelRatBar'");
    target.mLevelRatBar = finder.castView(view, R.id.activity_user_center_level_ratbar, "field 'mLevelRatBar'");
    view = finder.findRequiredView(source, R.id.activity_user_center_sex_txt, "field 'mSexTxt' and method 'onClick'");
    target.mSexTxt = finder.castView(view, R.id.activity_user_center_sex_txt, "field 'mSexTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_user_center_email_edt, "field 'mEmailEdt'");
    target.mEmailEdt = finder.castView(view, R.id.activity_user_center_email_edt, "field 'mEmailEdt'");
    view = finder.findRequiredView(source, R.id.activity_user_center_birthday_txt, "field 'mBirthdayTxt' and method 'onClick'");
    target.mBirthdayTxt = finder.castView(view, R.id.activity_user_center_birthday_txt, "field 'mBirthdayTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_question_detail_wait_num, "field 'mNumTxt'");
    target.mNumTxt = finder.castView(view, R.id.tv_question_detail_wait_num, "field 'mNumTxt'");
    view = finder.findRequiredView(source, R.id.activity_user_center_introduce_edt, "field 'mIntroduceEdt'");
    target.mIntroduceEdt = finder.castView(view, R.id.activity_user_center_introduce_edt, "field 'mIntroduceEdt'");
    view = finder.findRequiredView(source, R.id.btn_user_modify, "field 'mUserModifyBtn' and method 'onClick'");
    target.mUserModifyBtn = finder.castView(view, R.id.btn_user_modify, "field 'mUserModifyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_user_center_real_name_edt, "field 'mRealNameEdt'");
    target.mRealNameEdt = finder.castView(view, R.id.activity_user_center_real_name_edt, "field 'mRealNameEdt'");
    view = finder.findRequiredView(source, R.id.activity_user_center_id_edt, "field 'mIdEdt'");
    target.mIdEdt = finder.castView(view, R.id.activity_user_center_id_edt, "field 'mIdEdt'");
    view = finder.findRequiredView(source, R.id.btn_v_modify, "field 'mVModifyBtn' and method 'onClick'");
    target.mVModifyBtn = finder.castView(view, R.id.btn_v_modify, "field 'mVModifyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add_photo, "field 'mAddImg' and method 'onClick'");
    target.mAddImg = finder.castView(view, R.id.iv_add_photo, "field 'mAddImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_question_detail_wait_filepath, "field 'mFilePathImg' and method 'onClick'");
    target.mFilePathImg = finder.castView(view, R.id.img_question_detail_wait_filepath, "field 'mFilePathImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lv_photo gets both a field and an item-click handler; the view is cast to AdapterView below,
    // so the layout must use an AdapterView subclass there.
    view = finder.findRequiredView(source, R.id.lv_photo, "field 'lvPhoto' and method 'itemClick'");
    target.lvPhoto = finder.castView(view, R.id.lv_photo, "field 'lvPhoto'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded; the parent, row view and row id are dropped.
          target.itemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_image_question_detail_img_layout, "field 'mPhotoLayout'");
    target.mPhotoLayout = finder.castView(view, R.id.activity_image_question_detail_img_layout, "field 'mPhotoLayout'");
    // The bind and password layouts are looked up only to attach click handlers, so they have no
    // field and nothing for unbind() to clear.
    view = finder.findRequiredView(source, R.id.activity_user_center_bind_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_user_center_modify_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each field set in bind(); the listeners attached in bind() stay on their views, since
   * only the target's references are cleared.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.mHeadImg = null;
    target.mUserNameTxt = null;
    target.mRankTxt = null;
    target.mAccountTxt = null;
    target.mLevelRatBar = null;
    target.mSexTxt = null;
    target.mEmailEdt = null;
    target.mBirthdayTxt = null;
    target.mNumTxt = null;
    target.mIntroduceEdt = null;
    target.mUserModifyBtn = null;
    target.mRealNameEdt = null;
    target.mIdEdt = null;
    target.mVModifyBtn = null;
    target.mAddImg = null;
    target.mFilePathImg = null;
    target.lvPhoto = null;
    // mPhotoLayout is the last field bound, so it is the last one released.
    target.mPhotoLayout = null;
  }
}
