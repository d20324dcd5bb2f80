/*
 * Editable strip for TranslatorImageQuestionDetailSubmitActivity. Each thumbnail side is
 * screenWidth / 4, so 1080 gives 270 pixels.
 */
package net.obtator.yytx.adapter;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import net.obtator.yytx.ui.translator.TranslatorImageQuestionDetailSubmitActivity;

/**
 * Editable photo strip of TranslatorImageQuestionDetailSubmitActivity.
 */
public class PhotoEditListAdapter2 extends BasePhotoListAdapter {
    private final TranslatorImageQuestionDetailSubmitActivity mHost;

    public PhotoEditListAdapter2(TranslatorImageQuestionDetailSubmitActivity activity, List<PhotoInfo> list, int screenWidth) {
        super(activity, list, screenWidth, true);
        mHost = activity;
    }

    @Override
    protected void onDelete(int position, PhotoInfo photo) {
        // The photo is already out of the list and the strip redrawn. The host only learns which
        // index and photo went.
        mHost.deleteIndex(position, photo);
    }
}
