/*
 * Feeds a RecyclerView with one avatar row per entry of a drawable TypedArray. Row i inflates
 * item_avatar and shows typedArray's drawable at index i, so the row count is the array length.
 */
package com.selvadex.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.zhong.yin.hui.jin.R;
import com.selvadex.view.ExpandLayout;

/**
 * 直播间观众头像列表
 */
public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.Holder> {
    private Context context;
    private TypedArray typedArray;

    /**
     * The caller keeps ownership of the TypedArray and must not recycle it while this adapter can
     * still bind rows, because binding and counting read it on every call.
     */
    public AvatarAdapter(Context context, TypedArray typedArray, ExpandLayout expandLayout) {
        this.context = context;
        this.typedArray = typedArray;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Position maps straight to the array index, e.g. row 2 shows the third drawable of the
        // array.
        holder.imageAvatar.setImageDrawable(typedArray.getDrawable(position));
    }

    @Override
    public int getItemCount() {
        return typedArray.length();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView imageAvatar;

        Holder(View itemView) {
            super(itemView);
            imageAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar_item);
        }
    }
}
