package net.obtator.yytx.adapter;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import net.obtator.yytx.ui.user.UserCenterActivity;

/**
 * Editable photo strip of UserCenterActivity.
 */
public class UserCenterPhotoEditListAdapter extends BasePhotoListAdapter {
    private final UserCenterActivity mHost;

    public UserCenterPhotoEditListAdapter(UserCenterActivity activity, List<PhotoInfo> list, int screenWidth) {
        super(activity, list, screenWidth, true);
        mHost = activity;
    }

    @Override
    protected void onDelete(int position, PhotoInfo photo) {
        mHost.deleteIndex(position, photo);
    }
}
