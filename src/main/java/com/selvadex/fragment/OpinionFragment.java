/*
 * Shows a paged list of opinion entries fetched over HTTP in a vertical RecyclerView, with
 * pull-to-refresh and load-more at the bottom. onCreateView binds the views, then requests page 1.
 * A swipe refresh requests page 1 again and replaces the list. Reaching the bottom asks for the
 * page after preP, unless that passes totalP or a request is still pending. The response callback
 * sets preP, totalP and loading, and the bottom listener reads them. LoadAdapter binds each entry
 * through Holder, loading two images with Picasso, and tapping the picture opens
 * GestureImageActivity with that picture's URL.
 */
package com.selvadex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lib_mylib0712.CircularImage;
import com.example.lib_mylib0712.GsonUtils;
import com.example.zhong.yin.hui.jin.GestureImageActivity;
import com.example.zhong.yin.hui.jin.R;
import com.squareup.picasso.Picasso;
import com.selvadex.adapter.UpLoadBaseAdapter;
import com.selvadex.listener.OnBottomListener;
import com.selvadex.listener.OnRcvScrollListener;
import com.selvadex.model.Opi;
import com.selvadex.model.Opi_Datum;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OpinionFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Reads its rows from tList, which is handed the current datumList after every response
     * through settList.
     */
    private LoadAdapter adapter;

    private View root;
    private SwipeRefreshLayout refreshLayout;

    /**
     * A refresh swaps this field for the freshly parsed list, so the adapter has to be given the
     * list again each time.
     */
    private List<Opi_Datum> datumList;

    /**
     * Page number the server last reported through getPrepage; the next bottom asks for preP + 1.
     * For example, with preP 2 and totalP 3 page 3 is loaded, and afterwards 3 + 1 > 3 stops
     * further requests.
     */
    private int preP;
    private int totalP;
    private int position;
    /**
     * Set when a load-more request is sent and cleared by its response or error; a refresh does
     * not set it.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_opinion, container, false);
        configView();
        // configView has to run first because the callback uses refreshLayout, adapter and
        // datumList.
        configData(1, true);
        return root;
    }

    private void configView() {
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_opi_contain);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.srl_opi_ref);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        datumList = new ArrayList<>();
        adapter = new LoadAdapter(getContext(), datumList, true);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                configData(1, true);
            }
        });
        OnRcvScrollListener onRcvScrollListener = new OnRcvScrollListener();
        recyclerView.setOnScrollListener(onRcvScrollListener);
        onRcvScrollListener.setOnBottomListener(new OnBottomListener() {
            @Override
            public void onBottom() {
                // Before the first response preP and totalP are both 0, so 1 > 0 and a bottom
                // requests nothing. Past the last page, setLoad(false) and a redraw happen only
                // while the adapter's count still differs from the list size, so repeated bottoms
                // do not redraw each time.
                if (preP + 1 > totalP) {
                    if (adapter.getItemCount() != datumList.size()) {
                        adapter.setLoad(false);
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                // A bottom reached again while the next page is still on its way asks for nothing.
                if (loading) {
                    return;
                }
                loading = true;
                configData(preP + 1, false);
            }
        });
    }

    private void configData(final int p, final boolean isFresh) {
        // Requests page p of the list; the first page is 1. With isFresh the response replaces the
        // list, otherwise it is appended. An error stops the refresh spinner and lets the next
        // bottom ask for the page again.
        OkHttpUtils.get().url("http://app.opinion-feed.example/Expertcont/getExpertcontList/p/" + p).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading = false;
                refreshLayout.setRefreshing(false);
                Toast.makeText(getContext(), "加载失败, 请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                loading = false;
                // The JSON body is parsed into an Opi; its data becomes the rows and its page
                // fields drive load-more.
                Opi opi = GsonUtils.parseJSON(response, Opi.class);
                if (isFresh) {
                    datumList.clear();
                    datumList = opi.getData();
                    // A refresh turns the adapter's load flag back on after an earlier end of list
                    // had turned it off.
                    adapter.setLoad(true);
                } else {
                    position = datumList.size();
                    datumList.addAll(opi.getData());
                }
                // Needed because on refresh datumList now points at a different list object than
                // the adapter holds.
                adapter.settList(datumList);
                adapter.notifyDataSetChanged();

                refreshLayout.setRefreshing(false);
                // Stored after every response, so the next bottom compares against the values from
                // this page.
                totalP = opi.getTotalPage();
                preP = opi.getPrepage();
            }
        });
    }

    /**
     * Rows of the normal type are created and bound through Holder; load rows get no binding here.
     */
    public class LoadAdapter extends UpLoadBaseAdapter<Opi_Datum> {

        public LoadAdapter(Context context, List<Opi_Datum> opi_data, boolean isLoad) {
            super(context, opi_data, isLoad);
        }

        @Override
        protected RecyclerView.ViewHolder onNormalCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.adapter_opi_item, parent, false);
            return new Holder(view);
        }

        @Override
        public void onNormalBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Only Holder instances are bound, so any other holder type passed here is left as it
            // is.
            if (holder instanceof Holder) {
                ((Holder) holder).bindView(position);
            }
        }

        @Override
        public void onLoadBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        protected class Holder extends RecyclerView.ViewHolder {

            private ImageView imageView;
            private CircularImage imageAvatar;
            private TextView textName, textTime, textIntr;

            public Holder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.iv_opi_pic);
                imageAvatar = (CircularImage) itemView.findViewById(R.id.iv_opi_avatar);
                textName = (TextView) itemView.findViewById(R.id.tv_opi_name);
                textTime = (TextView) itemView.findViewById(R.id.tv_opi_time);
                textIntr = (TextView) itemView.findViewById(R.id.tv_opi_say);
            }

            /**
             * Each field is read from tList at pos; the e5 drawable shows both while an image
             * loads and when it fails.
             */
            public void bindView(final int pos) {
                Picasso.with(getContext()).load(tList.get(pos).getExpertImg()).placeholder(R.drawable.e5).error(R.drawable.e5).into(imageAvatar);
                Picasso.with(getContext()).load(tList.get(pos).getPicture()).placeholder(R.drawable.e5).error(R.drawable.e5).into(imageView);
                textName.setText(tList.get(pos).getName());
                textTime.setText(tList.get(pos).getTime());
                textIntr.setText(tList.get(pos).getContent());

                // The listener is set again on every bind and captures pos, so a recycled holder
                // opens the picture of the item it currently shows.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(), GestureImageActivity.class);
                        i.putExtra("url", tList.get(pos).getPicture());
                        startActivity(i);
                    }
                });
            }
        }
    }
}
