// Stand-in for the GalleryFinal photo picker library (not served): shows the photos of the extra
// "photo_list" (an ArrayList of PhotoInfo) one per page, with "n/total" above them.
package cn.finalteam.galleryfinal;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.adapter.ViewHolderRecyclingPagerAdapter;
import cn.finalteam.galleryfinal.model.PhotoInfo;

public class PhotoPreviewActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<PhotoInfo> photos = (List<PhotoInfo>) getIntent().getSerializableExtra("photo_list");
        if (photos == null) photos = new ArrayList<>();
        final int total = photos.size();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView index = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        index.setPadding(pad, pad, pad, pad);
        index.setText(total == 0 ? "0/0" : "1/" + total);
        root.addView(index);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ViewHolderRecyclingPagerAdapter<ViewHolderRecyclingPagerAdapter.ViewHolder, PhotoInfo>(this, photos) {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
                ImageView image = new ImageView(PhotoPreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new ViewHolder(image);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                int size = getResources().getDisplayMetrics().widthPixels;
                GalleryFinal.getImageLoader().displayImage(PhotoPreviewActivity.this,
                        getDatas().get(position).getPhotoPath(), (ImageView) holder.itemView, size, size);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + total);
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
