// Stand-in for the pull-to-refresh library's PullToRefreshListView: a ListView with the library's own header and footer.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs) {
            private boolean footerAdded;

            @Override
            public void setAdapter(ListAdapter adapter) {
                if (!footerAdded) {
                    footerAdded = true;
                    // The footer here is an empty frame, while the library's footer frame holds
                    // its loading layout for pulling from the end.
                    addFooterView(new FrameLayout(getContext()), null, false);
                }
                super.setAdapter(adapter);
            }
        };
        listView.setId(android.R.id.list);
        listView.addHeaderView(createHeader(), null, false);
        return listView;
    }
}
