/*
 * Editable strip for TranslatorRegisterStepOneActivity. It removes photos from the caller's list
 * and then tells the host which one went.
 */
package net.obtator.yytx.adapter;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import net.obtator.yytx.ui.translator.TranslatorRegisterStepOneActivity;

/**
 * Editable photo strip of TranslatorRegisterStepOneActivity.
 */
public class TranslatorRegisterPhotoEditListAdapter extends BasePhotoListAdapter {
    private final TranslatorRegisterStepOneActivity mHost;

    public TranslatorRegisterPhotoEditListAdapter(TranslatorRegisterStepOneActivity activity, List<PhotoInfo> list, int screenWidth) {
        super(activity, list, screenWidth, true);
        mHost = activity;
    }

    @Override
    protected void onDelete(int position, PhotoInfo photo) {
        // By this point the base adapter has removed the photo at position and redrawn. The host
        // gets both index and photo.
        mHost.deleteIndex(position, photo);
    }
}
