/*
 * Read-only strip sized from the full display width, so each thumbnail is a quarter of the screen.
 */
package net.obtator.yytx.adapter;

import android.app.Activity;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Read-only strip of answer photos.
 */
public class ChoosePhotoListAdapter2 extends BasePhotoListAdapter {

    public ChoosePhotoListAdapter2(Activity activity, List<PhotoInfo> list) {
        super(activity, list, activity.getResources().getDisplayMetrics().widthPixels, false);
    }

    /**
     * Never reached, since the delete mark is gone when the strip is not editable.
     */
    @Override
    protected void onDelete(int position, PhotoInfo photo) {
    }
}
