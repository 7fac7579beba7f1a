/*
 * Base RecyclerView adapter that can add a "load more" footer after a list of items. Subclasses
 * create and bind the normal rows. This class handles the footer row at index tList.size() and
 * inflates adapter_opi_load for it, while the footer's contents are still bound by the subclass.
 * isLoad decides whether the footer counts as a row, and getItemViewType marks that last index as
 * VIEW_TYPE_LOAD.
 */
package com.selvadex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhong.yin.hui.jin.R;

import java.util.List;

public abstract class UpLoadBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> tList;
    protected LayoutInflater inflater;
    /**
     * When false the count excludes the footer, so the footer index is never requested.
     */
    protected boolean isLoad = true;

    protected final int VIEW_TYPE_LOAD = 2;
    protected final int VIEW_TYPE_NORMAL = 1;

    public void setLoad(boolean load) {
        isLoad = load;
    }

    public void settList(List<T> tList) {
        this.tList = tList;
    }

    public UpLoadBaseAdapter(Context context, List<T> tList, boolean isLoad) {
        this.context = context;
        this.tList = tList;
        this.isLoad = isLoad;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Only the two declared types are handled; any other viewType returns null.
        if (viewType == VIEW_TYPE_LOAD) {// 加载更多view
            View view = inflater
                    .inflate(R.layout.adapter_opi_load, parent, false);
            holder = new LoadHolder(view);
        } else if (viewType == VIEW_TYPE_NORMAL) {// 内容view
            holder = onNormalCreateViewHolder(parent, viewType);

        }
        return holder;
    }

    protected abstract RecyclerView.ViewHolder onNormalCreateViewHolder(
            ViewGroup parent, int viewType);

    /**
     * 加载更多
     */
    protected class LoadHolder extends RecyclerView.ViewHolder {
        public TextView textLoad;

        public LoadHolder(View itemView) {
            super(itemView);
            textLoad = (TextView) itemView
                    .findViewById(R.id.tv_load_more);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer always sits one past the last item, so its position equals the list size.
        if (position == tList.size()) {// 加载更多布局
            onLoadBindViewHolder(holder, position);
        } else {// 内容布局
            onNormalBindViewHolder(holder, position);
        }
    }

    public abstract void onNormalBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onLoadBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // Example: 10 items give 11 rows with isLoad and 10 without; a null list gives 0 either
        // way.
        return isLoad ? (tList != null ? tList.size() + 1 : 0)
                : (tList != null ? tList.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads tList.size() without a null check, so this needs a non-null list; the null case
        // only works because getItemCount then returns 0.
        return position == tList.size() ? VIEW_TYPE_LOAD : VIEW_TYPE_NORMAL;
    }
}
