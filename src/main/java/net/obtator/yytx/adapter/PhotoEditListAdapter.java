/*
 * Editable strip whose deletions go to PutQuestionActivity. Thumbnails are a quarter of the
 * screenWidth passed in.
 */
package net.obtator.yytx.adapter;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import net.obtator.yytx.ui.user.PutQuestionActivity;

/**
 * Editable photo strip of PutQuestionActivity.
 */
public class PhotoEditListAdapter extends BasePhotoListAdapter {
    private final PutQuestionActivity mHost;

    public PhotoEditListAdapter(PutQuestionActivity activity, List<PhotoInfo> list, int screenWidth) {
        super(activity, list, screenWidth, true);
        mHost = activity;
    }

    @Override
    protected void onDelete(int position, PhotoInfo photo) {
        // Called after the base adapter removed the photo and refreshed, so position is its index
        // before removal.
        mHost.deleteIndex(position, photo);
    }
}
