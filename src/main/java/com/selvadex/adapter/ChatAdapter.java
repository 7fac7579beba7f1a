/*
 * Shows chat messages in a RecyclerView, one row per Messages_Datum, with an avatar loaded through
 * Universal Image Loader and one styled text line. The text layout depends on the message type.
 * Type "1" renders as name, time and body. Any other type adds a second line with an "@" target
 * name. The changeColor flag, set at construction or later, dims the text, highlights the speaker
 * name and turns on row dividers. Row clicks go through Holder.bindView to an optional
 * OnItemClickListener with the bound position.
 */
package com.selvadex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhong.yin.hui.jin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvadex.model.Messages_Datum;

import java.util.ArrayList;

/**
 * Adapter over a caller-owned message list; the list is held by reference, so the caller must
 * change it and notify the adapter itself.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {
    private Context context;
    private ArrayList<Messages_Datum> msg_list;
    private LayoutInflater inflater;
    /**
     * Shared image options: drawable e5 shows while loading, for an empty URI and on failure;
     * images are cached in memory and on disk and drawn with corner radius 0.
     */
    private DisplayImageOptions options;
    /**
     * Read at bind time by both onBindViewHolder and Holder.bindView, so a change only shows on
     * rows bound afterwards.
     */
    private boolean changeColor = false;

    public ChatAdapter(Context context, ArrayList<Messages_Datum> msg_list) {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.e5) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.e5) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.e5) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(0))
                .build(); // 构建完成

        this.context = context;
        this.msg_list = msg_list;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Runs the two-argument constructor first so the image options, list and inflater are set
     * before the flag.
     */
    public ChatAdapter(Context context, ArrayList<Messages_Datum> msg_list, boolean changeColor) {
        this(context, msg_list);
        this.changeColor = changeColor;

    }

    /**
     * Only stores the flag; rows already on screen keep their look until they are bound again.
     */
    public void setChangeColor(boolean changeColor) {
        this.changeColor = changeColor;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching (false), because the RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.adapter_chat_msg, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Click handling and divider visibility are set before the data checks, so they apply even
        // when the message fields are not read.
        holder.bindView(position);
        if (msg_list.size() != 0) {


            // The type object is turned into a string and compared with "1" below; any other value
            // takes the "@" layout.
            String type = msg_list.get(position).getType().toString();
            String ico = msg_list.get(position).getIco();
            String uname = msg_list.get(position).getUname();  //发言人姓名、或被人姓名
            String mtime = msg_list.get(position).getMtime();
            String tname = msg_list.get(position).getTname();
            String msg = msg_list.get(position).getMsg();


            // Starts an asynchronous load into the avatar; a null or empty ico shows the e5
            // placeholder from the options.
            ImageLoader.getInstance().displayImage(ico, holder.imageAvatar, options);

            // Example: uname "Ann", mtime "10:05", msg "hi" gives "Ann 10:05 hi", and the size
            // span runs from 4 to 9, covering exactly the time.
            if ("1".equals(type)) {  //群聊信息   没有 tname 、tuid
//                1,群聊消息:用户头像，用户名称，时间，内容

                SpannableString ss = new SpannableString(uname + " " + mtime + " " + msg);

                // Draws the time at 12 dp; true makes the size device-independent.
                ss.setSpan(new AbsoluteSizeSpan(12, true), uname.length() + 1, uname.length()
                        + 1 + mtime.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // The name span is added after the full-length span, so the name shows in #FF8021
                // over the #aa000000 base colour.
                if (changeColor) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#aa000000"));
                    ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#FF8021"));
                    ss.setSpan(span1, 0, uname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                holder.textMsg.setText(ss);

            } else {  //type  2  ,指定人发言，并@某某人
//                2,指定人发言，并@某某人:用户名称，指定人名称，时间，内容

                SpannableString ss = new SpannableString(uname + " " + mtime + "\n@" + tname + " :" +
                        msg);

                // Same 12 dp time range as in the group layout; the "\n@" that follows starts the
                // second line.
                ss.setSpan(new AbsoluteSizeSpan(12, true),
                        uname.length() + 1, uname.length() + 1 + mtime.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (changeColor) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#aa000000"));
                    ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#FF8021"));
                    ss.setSpan(span1, 0, uname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                } else {
                    // Without changeColor only the "@" target is highlighted, and only when all
                    // three strings needed for its offsets are present.
                    if (uname != null && mtime != null && tname != null) {
                        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#FF8021"));
                        // Start skips the name, a space, the time and the newline; end adds the
                        // "@" and tname. Example: "Ann", "10:05", "Bo" gives 10 to 13, which
                        // covers "@Bo".
                        ss.setSpan(span1, uname.length() + 1 + mtime.length() + 1, uname.length() + 1
                                        + mtime.length() + 1 + 1 + tname.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                holder.textMsg.setText(ss);

            }


        }

    }

    @Override
    public int getItemCount() {
        // Null-safe count; a null list shows no rows.
        return msg_list != null ? msg_list.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated layout so binding does not search the view tree
     * again.
     */
    protected class Holder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot;
        private ImageView imageAvatar;
        private TextView textMsg;
        private View divider;

        public Holder(View itemView) {
            super(itemView);
            llRoot = ((LinearLayout) itemView.findViewById(R.id.ll_adapter_root));
            imageAvatar = ((ImageView) itemView.findViewById(R.id.iv_item_avatar));
            textMsg = ((TextView) itemView.findViewById(R.id.tv_item_msg));
            divider = itemView.findViewById(R.id.v_item_divider);
        }

        /**
         * Captures the position at bind time; a click reports that value, not the row's current
         * adapter position.
         */
        public void bindView(final int position) {
            llRoot.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (onItemClickListener != null) {
                                                  onItemClickListener.onItemClick(position);
                                              }
                                          }
                                      }

            );

            // With changeColor on, every row except the last (position size-1) has its divider
            // made visible; this method never hides it.
            if (changeColor && position < msg_list.size() - 1) {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
