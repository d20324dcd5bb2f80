/*
 * Full-screen pager over the images listed in the intent extra photo_list, each loaded with Glide,
 * with an indicator such as 2/5. Tapping any image closes the screen. The adapter builds a new
 * ImageView for each page and removes it when the pager destroys that page, so no view is
 * recycled.
 */
package net.obtator.yytx.ui.common;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.huierm.activity.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import net.obtator.yytx.R;

/**
 * 网络图片预览：左右翻看 photo_list 中的图片
 */
public class NetPhotoPreviewActivity extends BaseSwipeBackActivity {

    /**
     * Starts as an empty list, so the pager and indicator still work when the caller passes no
     * list.
     */
    private List<PhotoInfo> mPhotoList = new ArrayList<>();
    private TextView mIndicatorTxt;

    @Override
    @SuppressWarnings("unchecked")
    protected void initViewsAndEvents() {
        // The extra must be a serializable List of PhotoInfo, such as the ArrayList
        // MyQuestionDetailRunningActivity sends; the cast is unchecked.
        if (getIntent().getSerializableExtra("photo_list") != null) {
            mPhotoList = (List<PhotoInfo>) getIntent().getSerializableExtra("photo_list");
        }
        mIndicatorTxt = (TextView) findViewById(R.id.activity_net_photo_preview_indicator_txt);
        ViewPager pager = (ViewPager) findViewById(R.id.activity_net_photo_preview_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPhotoList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(NetPhotoPreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A failed load shows the image_error drawable instead of a blank page.
                Glide.with(NetPhotoPreviewActivity.this).load(mPhotoList.get(position).getPhotoPath())
                        .error(R.drawable.image_error).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // ViewPager does not call onPageSelected for the initial page, so the first indicator is
        // set here.
        showIndicator(0);
    }

    private void showIndicator(int position) {
        // Positions are zero-based, so index 1 of 5 photos shows 2/5; an empty list shows no text.
        mIndicatorTxt.setText(mPhotoList.isEmpty() ? "" : (position + 1) + "/" + mPhotoList.size());
    }

    @Override
    protected int getContentViewLayoutID() { return R.layout.activity_net_photo_preview; }

    @Override
    protected View getLoadingTargetView() { return null; }
}
