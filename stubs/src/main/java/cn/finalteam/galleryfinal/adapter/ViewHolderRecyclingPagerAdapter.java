// Stand-in for the GalleryFinal photo picker library (not served): a PagerAdapter over a list of
// data that creates pages through view holders and reuses the holders of destroyed pages.
package cn.finalteam.galleryfinal.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewHolderRecyclingPagerAdapter<VH extends ViewHolderRecyclingPagerAdapter.ViewHolder, T> extends PagerAdapter {

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    private final Context mContext;
    private final List<T> mDatas;
    private final List<VH> mRecycled = new ArrayList<>();

    public ViewHolderRecyclingPagerAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int position);

    public abstract void onBindViewHolder(VH holder, int position);

    public List<T> getDatas() {
        return mDatas;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VH holder = mRecycled.isEmpty() ? onCreateViewHolder(container, position) : mRecycled.remove(mRecycled.size() - 1);
        onBindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        mRecycled.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((ViewHolder) object).itemView == view;
    }
}
