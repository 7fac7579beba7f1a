/*
 * Shows a list of chat strings in a RecyclerView, one item_chat_recycler row per string in list
 * order. The adapter holds the caller's list by reference, so the count and row text always follow
 * its current contents.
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

/**
 * 聊天列表, 一条消息一行
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.Holder> {
    private LayoutInflater inflater;
    private List<String> stringList;

    public ChatRecyclerAdapter(Context context, List<String> stringList) {
        this.inflater = LayoutInflater.from(context);
        this.stringList = stringList;
    }

    /**
     * Replaces the list reference and redraws every row; edits made in place to a list already
     * passed in appear only after some notify call.
     */
    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_chat_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // stringList must be non-null; a null list fails here and in getItemCount.
        holder.textMsg.setText(stringList.get(position));
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView textMsg;

        Holder(View itemView) {
            super(itemView);
            textMsg = (TextView) itemView.findViewById(R.id.tv_chat_recycler);
        }
    }
}
