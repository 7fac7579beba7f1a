/*
 * Calls a registered callback when a RecyclerView stops scrolling with its last adapter item
 * visible. Register the callback with setOnBottomListener, then attach the listener to the view.
 */
package com.selvadex.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView滑动停止时, 最后一条可见则回调onBottom
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener {
    private OnBottomListener onBottomListener;

    public void setOnBottomListener(OnBottomListener onBottomListener) {
        this.onBottomListener = onBottomListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The check runs only on the change to idle, not during movement. With 5 items it fires
        // when position 4 is the last one visible. An empty list, a missing listener or a
        // non-linear layout manager never fires.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && onBottomListener != null
                && manager instanceof LinearLayoutManager && manager.getItemCount() > 0
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == manager.getItemCount() - 1) {
            onBottomListener.onBottom();
        }
    }
}
