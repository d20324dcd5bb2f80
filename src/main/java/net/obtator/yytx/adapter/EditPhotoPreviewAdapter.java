/*
 * Pager adapter that shows each PhotoInfo in the list as one page, whose view is an OperateView
 * inflated from the add_text_photo layout. The base class recycles holders: onCreateViewHolder
 * builds the page view, and onBindViewHolder loads that position's photo path as a bitmap through
 * Glide and puts it into the holder's view once it arrives.
 */
package net.obtator.yytx.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import cn.finalteam.galleryfinal.adapter.ViewHolderRecyclingPagerAdapter;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.toolsfinal.DeviceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import net.obtator.yytx.R;
import net.obtator.yytx.view.operate.OperateView;

public class EditPhotoPreviewAdapter extends ViewHolderRecyclingPagerAdapter<EditPhotoPreviewAdapter.PreviewViewHolder, PhotoInfo> {

    private Activity mActivity;
    private DisplayMetrics mDisplayMetrics;
    private OnEditPhotoListener onEditPhotoListener;

    /**
     * Screen metrics are read once here from the given activity, and the listener is kept as
     * passed.
     */
    public EditPhotoPreviewAdapter(Activity activity, List<PhotoInfo> photoList , OnEditPhotoListener onEditPhotoListener) {
        super(activity, photoList);
        mActivity = activity;
        mDisplayMetrics = DeviceUtils.getScreenPix(mActivity);
        this.onEditPhotoListener = onEditPhotoListener;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The layout is inflated with a null parent, so the inflater applies no layout params from
        // the XML root. That root must be an OperateView because the holder casts it.
        View contentView = getLayoutInflater().inflate(R.layout.add_text_photo, null);
        return new PreviewViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(final PreviewViewHolder holder, int position) {
        PhotoInfo photoInfo = getDatas().get(position);
        // A null PhotoInfo falls back to an empty path instead of throwing.
        String path = "";
        if(photoInfo != null){
            path = photoInfo.getPhotoPath();
        }
        mActivity.getResources().getDrawable(R.drawable.ic_gf_default_photo);
        // The bitmap goes to a SimpleTarget, not straight to a view, so the holder's image is set
        // only in onResourceReady. The holder is final so the anonymous target can reach it.
        Glide.with(mActivity)
                .load(path)
                .asBitmap()
                .error(R.drawable.image_error)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        holder.mImageView.setImageBitmap(resource);
                    }
                });
    }

    static class PreviewViewHolder extends ViewHolderRecyclingPagerAdapter.ViewHolder {

        OperateView mImageView;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            // The item view itself is treated as the OperateView; any other root type throws
            // ClassCastException here.
            mImageView = (OperateView)itemView;
        }
    }

    /**
     * Callback with no arguments; the adapter only stores it.
     */
    public interface OnEditPhotoListener{
        void editPhoto();
    }
}
