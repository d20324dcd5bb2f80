package net.obtator.yytx.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import net.obtator.yytx.R;

/**
 * A strip of square photo thumbnails (local paths or URLs) over the caller's own list, for the
 * GalleryFinal HorizontalListView. An editable strip shows a delete mark on each photo: a tap
 * removes the photo from the list and tells the host through onDelete.
 */
public abstract class BasePhotoListAdapter extends BaseAdapter {
    protected final Activity mActivity;
    /**
     * This is the caller's list itself, so deletes here change it directly.
     */
    private final List<PhotoInfo> mList;
    private final int mPhotoSize;
    private final boolean mEditable;

    protected BasePhotoListAdapter(Activity activity, List<PhotoInfo> list, int screenWidth, boolean editable) {
        mActivity = activity;
        mList = list;
        // Four photos fit across the width: a 1080 px screen gives 270 px squares.
        mPhotoSize = screenWidth / 4;
        mEditable = editable;
    }

    /** Called after the photo was removed from the list. */
    protected abstract void onDelete(int position, PhotoInfo photo);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PhotoInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so size, image, delete visibility and listener are all set again on
        // every bind.
        View view = convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(R.layout.adapter_photo_list_item, parent, false);
        ImageView photoImg = (ImageView) view.findViewById(R.id.iv_photo);
        ImageView deleteImg = (ImageView) view.findViewById(R.id.iv_delete);
        ViewGroup.LayoutParams params = photoImg.getLayoutParams();
        params.width = params.height = mPhotoSize;
        photoImg.setLayoutParams(params);
        Glide.with(mActivity).load(getItem(position).getPhotoPath()).centerCrop()
                .error(R.drawable.image_error).into(photoImg);
        deleteImg.setVisibility(mEditable ? View.VISIBLE : View.GONE);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound; the check ignores a tap on a stale row
                // past the end of a shrunk list.
                if (position < mList.size()) {
                    PhotoInfo photo = mList.remove(position);
                    notifyDataSetChanged();
                    // The host is told only after the list and the strip have both changed.
                    onDelete(position, photo);
                }
            }
        });
        return view;
    }
}
