/*
 * Editable strip that reports each deletion to TranslatorCenterActivity. The photo list is shared,
 * so the host sees the removal in its own list.
 */
package net.obtator.yytx.adapter;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import net.obtator.yytx.ui.translator.TranslatorCenterActivity;

/**
 * Editable photo strip of TranslatorCenterActivity.
 */
public class TranslatorCenterPhotoEditListAdapter extends BasePhotoListAdapter {
    private final TranslatorCenterActivity mHost;

    public TranslatorCenterPhotoEditListAdapter(TranslatorCenterActivity activity, List<PhotoInfo> list, int screenWidth) {
        super(activity, list, screenWidth, true);
        mHost = activity;
    }

    @Override
    protected void onDelete(int position, PhotoInfo photo) {
        // Runs after removal and notifyDataSetChanged. Position is the index the photo had before
        // it was removed.
        mHost.deleteIndex(position, photo);
    }
}
