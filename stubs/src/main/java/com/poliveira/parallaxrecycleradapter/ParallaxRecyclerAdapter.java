// Stand-in for the ParallaxRecyclerAdapter library (not served): a RecyclerView adapter that shows a
// header above the caller's items, moves it at half the scroll speed and reports how far it has scrolled away.
package com.poliveira.parallaxrecycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ParallaxRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 2, VIEW_TYPE_ITEM = 1;

    public interface RecyclerAdapterMethods {
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        int getItemCount();
    }

    public interface OnParallaxScroll {
        /** percentage: 0 with the header in full view, 1 once it has scrolled away */
        void onParallaxScroll(float percentage, float offset, View parallax);
    }

    public interface OnClickEvent {
        /** position among the items (the header not counted) */
        void onClick(View view, int position);
    }

    private List<T> mData;
    private View mHeader;
    private RecyclerAdapterMethods mMethods;
    private OnParallaxScroll mOnParallaxScroll;
    private OnClickEvent mOnClickEvent;

    public ParallaxRecyclerAdapter(List<T> data) {
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void implementRecyclerAdapterMethods(RecyclerAdapterMethods methods) {
        mMethods = methods;
        notifyDataSetChanged();
    }

    public void setOnParallaxScroll(OnParallaxScroll listener) {
        mOnParallaxScroll = listener;
    }

    public void setOnClickEvent(OnClickEvent listener) {
        mOnClickEvent = listener;
    }

    public void setParallaxHeader(View header, final RecyclerView view) {
        mHeader = header;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
                float offset = h == null ? mHeader.getHeight() : -h.itemView.getTop();
                mHeader.setTranslationY(h == null ? 0 : offset / 2);
                if (mOnParallaxScroll != null) {
                    float height = Math.max(1, mHeader.getHeight());
                    mOnParallaxScroll.onParallaxScroll(Math.min(1, Math.max(0, offset / height)), offset, mHeader);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return mHeader != null && position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return (mMethods == null ? 0 : mMethods.getItemCount()) + (mHeader == null ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new RecyclerView.ViewHolder(mHeader) {
            };
        }
        final RecyclerView.ViewHolder holder = mMethods.onCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnClickEvent != null && position != RecyclerView.NO_POSITION) {
                    mOnClickEvent.onClick(v, position - (mHeader == null ? 0 : 1));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            mMethods.onBindViewHolder(holder, position - (mHeader == null ? 0 : 1));
        }
    }
}
