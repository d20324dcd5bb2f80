/*
 * Editable strip shared by two screens. It keeps no typed host and picks the host at delete time
 * from the activity's runtime class.
 */
package net.obtator.yytx.adapter;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import net.obtator.yytx.ui.user.UserCenterActivity;
import net.obtator.yytx.ui.user.UserDetailActivity;

/**
 * Editable photo strip of UserCenterActivity and UserDetailActivity.
 */
public class UserCenterPhotoEditListAdapter extends BasePhotoListAdapter {
    public UserCenterPhotoEditListAdapter(android.app.Activity activity, List<PhotoInfo> list, int screenWidth) {
        super(activity, list, screenWidth, true);
    }

    @Override
    protected void onDelete(int position, PhotoInfo photo) {
        // Any activity that is not a UserDetailActivity is cast to UserCenterActivity. Only these
        // two may be passed to the constructor.
        if (mActivity instanceof UserDetailActivity) ((UserDetailActivity) mActivity).deleteIndex(position, photo);
        else ((UserCenterActivity) mActivity).deleteIndex(position, photo);
    }
}
