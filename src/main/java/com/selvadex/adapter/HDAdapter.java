/*
 * Lists trade-call records in a RecyclerView from two lists: today_list for current entries and
 * history_list for past ones. A marker string stored under "name" in the "deng_liu" preferences
 * picks one of two row schemes. When the marker matches, rows run through today entries and then
 * history entries, all using the record layout. Otherwise row 0 is a header whose login button
 * opens DengLuActivity, and history entries follow from row 1. getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder each read the preference anew, so it must not change
 * between them while one set of rows is laid out, or holders get cast to the wrong type. A row
 * click reports the bound position through OnHDClickListener.
 */
package com.selvadex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhong.yin.hui.jin.DengLuActivity;
import com.example.zhong.yin.hui.jin.LivingActivity;
import com.example.zhong.yin.hui.jin.R;
import com.selvadex.model.HanDan_Cout;
import com.selvadex.model.HanDan_List;

import java.util.ArrayList;

/**
 * Adapter whose row scheme switches on the stored login marker rather than on the lists alone.
 */
public class HDAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Current entries; in the matching-marker scheme they fill positions 0 to size-1, and that
     * scheme needs this list to be non-null.
     */
    private ArrayList<HanDan_List> today_list;
    /**
     * Past entries; both schemes read its size, so it must be non-null whenever the count is
     * requested.
     */
    private ArrayList<HanDan_Cout> history_list;
    /**
     * Opened once in the constructor and queried on every count, type, create and bind call.
     */
    private SharedPreferences sp;


    public HDAdapter(Context context, ArrayList<HanDan_List> today_list, ArrayList<HanDan_Cout> history_list) {
        this.context = context;
        this.history_list = history_list;
        this.today_list = today_list;
        this.inflater = LayoutInflater.from(context);

        // Private preference file whose "name" key holds the marker that picks the row scheme.
        sp = context.getSharedPreferences("deng_liu", Context.MODE_PRIVATE);

    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the list to redraw.
     */
    public void setToday_list(ArrayList<HanDan_List> today_list) {
        this.today_list = today_list;
    }

    public void setHistory_list(ArrayList<HanDan_Cout> history_list) {
        this.history_list = history_list;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // An empty default means a missing key never matches the marker, so the header scheme is
        // used.
        String login = sp.getString("name", "");

        // With a matching marker every row uses the record layout, whatever viewType says, because
        // this scheme has no header.
        if ("登录成功".equals(login)) {
            View view = inflater.inflate(R.layout.layout_pop_handan, parent, false);
            holder = new viewHolder2(view);

        } else {
            // Header scheme: type 0 is the login header at position 0, and type 1 is a history
            // record.
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.layout_head_handan, parent, false);
                holder = new viewHolder(view);

            } else if (viewType == 1) {
                View view = inflater.inflate(R.layout.layout_pop_handan, parent, false);
                holder = new viewHolder2(view);

            } 
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        String login = sp.getString("name", "");

        // Positions here index today_list first and history_list after it.
        if ("登录成功".equals(login)) {

            // Example: with 3 entries today, position 2 shows the divider that separates current
            // from history rows.
            if (position == today_list.size() - 1) {
                ((viewHolder2) holder).view_divider.setVisibility(View.VISIBLE);

            } else {
                ((viewHolder2) holder).view_divider.setVisibility(View.GONE);
            }


            // Position 0 carries the "current" title only when today's list has rows. Otherwise it
            // is the first history row: it shows the history title and only its profit colour is
            // preset; that colour is overwritten further down whenever the profit value is non-null.
            if (position == 0) {
                if (today_list.size() != 0) {
                    ((viewHolder2) holder).tv_title.setText("当前喊单");
                    ((viewHolder2) holder).tv_title.setVisibility(View.VISIBLE);
                    ((viewHolder2) holder).view_divider1.setVisibility(View.VISIBLE);

                } else {
                    ((viewHolder2) holder).tv_title.setText("历史喊单");
                    ((viewHolder2) holder).tv_title.setVisibility(View.VISIBLE);
                    ((viewHolder2) holder).tv_yinli.setTextColor(Color.parseColor("#fd3032"));
                }
            } else {
                ((viewHolder2) holder).tv_title.setText("历史喊单");
                ((viewHolder2) holder).tv_title.setVisibility(View.GONE);
                ((viewHolder2) holder).view_divider1.setVisibility(View.GONE);

                // The first history row sits at position today size; for example, with 3 today
                // entries, position 3 shows the history title set just above.
                if (position == today_list.size()) {
                    ((viewHolder2) holder).tv_title.setVisibility(View.VISIBLE);
                }
            }

            // Positions below the today size bind a current entry; tv_time is filled but then
            // hidden for these rows.
            if (position < today_list.size()) {
                HanDan_List this_list = today_list.get(position);
                ((viewHolder2) holder).tv_type.setText(this_list.getSp());
                String pcjtype = this_list.getPcjtype();

                // The status background uses button_selector5 when pcjtype equals the compared
                // value and button_selector4 for anything else, null included.
                if ("平仓".equals(pcjtype)) {
                    ((viewHolder2) holder).tv_status.setBackgroundDrawable(context.getResources().
                            getDrawable(R.drawable.button_selector5));
                } else {
                    ((viewHolder2) holder).tv_status.setBackgroundDrawable(context.getResources().
                            getDrawable(R.drawable.button_selector4));
                }
                ((viewHolder2) holder).tv_status.setText(pcjtype);
                ((viewHolder2) holder).tv_time.setText(this_list.getPtime());
                ((viewHolder2) holder).tv_time.setVisibility(View.GONE);
                ((viewHolder2) holder).tv_pingcang_price.setText(this_list.getPcj());
                String yinli = this_list.getYld();

                // Profit colour by sign: "-1.2" gives #00C440, "+3" gives #fd3032, and "0" gives
                // #c4c4c4. "-" is checked first. A null value leaves whatever colour the reused
                // view had.
                if (yinli != null) {
                    if (yinli.indexOf("-") != -1) {
                        ((viewHolder2) holder).tv_yinli.setTextColor(Color.parseColor("#00C440"));

                    } else if (yinli.indexOf("+") != -1) {
                        ((viewHolder2) holder).tv_yinli.setTextColor(Color.parseColor("#fd3032"));

                    } else {
                        ((viewHolder2) holder).tv_yinli.setTextColor(Color.parseColor("#c4c4c4"));
                    }
                }

                ((viewHolder2) holder).tv_yinli.setText(yinli);
                ((viewHolder2) holder).tv_beizhu.setText("备注:" + this_list.getSn());
                ((viewHolder2) holder).tv_kaicang.setText(this_list.getKcj());

                String lx = this_list.getLx();

                // Direction text containing the compared substring is coloured #00C440 and any
                // other text #fd3032; null keeps the previous colour.
                if (lx != null) {
                    if (lx.indexOf("卖出") != -1) {
                        ((viewHolder2) holder).tv_moreOrnull.setTextColor(Color.parseColor("#00C440"));

                    } else {
                        ((viewHolder2) holder).tv_moreOrnull.setTextColor(Color.parseColor("#fd3032"));
                    }
                }


                ((viewHolder2) holder).tv_moreOrnull.setText(lx);
                ((viewHolder2) holder).tv_cangwei.setText(this_list.getCw());
                ((viewHolder2) holder).tv_kaicang_time.setText(this_list.getKtime());


            } else if (history_list != null) {
                // Converts the adapter position to a history index by subtracting the today count.
                // Example: 3 today entries and position 5 give history index 2.
                int today = 0;

                if (today_list != null) {
                    today = today_list.size();
                }
                HanDan_Cout this_cout = history_list.get(position - today);

                ((viewHolder2) holder).tv_type.setText(this_cout.getSp());
                String pcjtype = this_cout.getPcjtype();

                if ("平仓".equals(pcjtype)) {
                    ((viewHolder2) holder).tv_status.setBackgroundDrawable(context.getResources().
                            getDrawable(R.drawable.button_selector5));
                } else {
                    ((viewHolder2) holder).tv_status.setBackgroundDrawable(context.getResources().
                            getDrawable(R.drawable.button_selector4));
                }


                ((viewHolder2) holder).tv_status.setText(pcjtype);
                ((viewHolder2) holder).tv_time.setText(this_cout.getPtime());
                ((viewHolder2) holder).tv_pingcang_price.setText(this_cout.getPcj());
                String yinli = this_cout.getYld();
                if (yinli != null) {
                    if (yinli.indexOf("-") != -1) {
                        ((viewHolder2) holder).tv_yinli.setTextColor(Color.parseColor("#00C440"));

                    } else if (yinli.indexOf("+") != -1) {
                        ((viewHolder2) holder).tv_yinli.setTextColor(Color.parseColor("#fd3032"));

                    } else {
                        ((viewHolder2) holder).tv_yinli.setTextColor(Color.parseColor("#c4c4c4"));
                    }

                }
                ((viewHolder2) holder).tv_yinli.setText(this_cout.getYld());
                ((viewHolder2) holder).tv_beizhu.setText("备注:" + this_cout.getSn());
                ((viewHolder2) holder).tv_kaicang.setText(this_cout.getKcj());

                String lx = this_cout.getLx();

                if (lx != null) {

                    if (lx.indexOf("卖出") != -1) {
                        ((viewHolder2) holder).tv_moreOrnull.setTextColor(Color.parseColor("#00C440"));

                    } else {
                        ((viewHolder2) holder).tv_moreOrnull.setTextColor(Color.parseColor("#fd3032"));
                    }

                }
                ((viewHolder2) holder).tv_moreOrnull.setText(lx);
                ((viewHolder2) holder).tv_cangwei.setText(this_cout.getCw());
                ((viewHolder2) holder).tv_kaicang_time.setText(this_cout.getKtime());
            }
        } else {

            // Header row: the login button starts DengLuActivity for result with request code 0,
            // which needs the context to be a LivingActivity or the cast throws.
            if (position == 0) {
                ((viewHolder) holder).tv_head_login.setOnClickListener(new View.OnClickListener() {
                                                                           @Override
                                                                           public void onClick(View v) {

                                                                               Intent intent = new Intent(context, DengLuActivity.class);
                                                                               ((LivingActivity) context).startActivityForResult(intent,
                                                                                       0);
                                                                           }
                                                                       }
                );
                // Returns before the row-click wiring, so the header never reports clicks to
                // onHDClickListener.
                return;

            } else if (position == 1) {
                ((viewHolder2) holder).tv_title.setVisibility(View.VISIBLE);

            } else {
                ((viewHolder2) holder).tv_title.setVisibility(View.GONE);

            }

            // An empty history makes the count 1, so only the header is bound; otherwise each
            // position maps to a history entry.
            if (history_list.size() != 0) {
                // Subtracts 1 for the header. Example: position 1 gives history entry 0, the row
                // that also shows the title.
                HanDan_Cout this_cout = history_list.get(position - 1);

                ((viewHolder2) holder).tv_type.setText(this_cout.getSp());
                String pcjtype = this_cout.getPcjtype();

                if ("平仓".equals(pcjtype)) {
                    ((viewHolder2) holder).tv_status.setBackgroundDrawable(context.getResources().
                            getDrawable(R.drawable.button_selector5));
                } else {
                    ((viewHolder2) holder).tv_status.setBackgroundDrawable(context.getResources().
                            getDrawable(R.drawable.button_selector4));
                }


                ((viewHolder2) holder).tv_status.setText(pcjtype);
                ((viewHolder2) holder).tv_time.setText(this_cout.getPtime());
                ((viewHolder2) holder).tv_pingcang_price.setText(this_cout.getPcj());
                String yinli = this_cout.getYld();
                if (yinli != null) {
                    if (yinli.indexOf("-") != -1) {
                        ((viewHolder2) holder).tv_yinli.setTextColor(Color.parseColor("#00C440"));

                    } else if (yinli.indexOf("+") != -1) {
                        ((viewHolder2) holder).tv_yinli.setTextColor(Color.parseColor("#fd3032"));

                    } else {
                        ((viewHolder2) holder).tv_yinli.setTextColor(Color.parseColor("#c4c4c4"));
                    }
                }

                ((viewHolder2) holder).tv_yinli.setText(this_cout.getYld());
                ((viewHolder2) holder).tv_beizhu.setText("备注: " + this_cout.getSn());
                ((viewHolder2) holder).tv_kaicang.setText(this_cout.getKcj());
                String lx = this_cout.getLx();

                if (lx != null) {

                    if (lx.indexOf("卖出") != -1) {
                        ((viewHolder2) holder).tv_moreOrnull.setTextColor(Color.parseColor("#00C440"));

                    } else {
                        ((viewHolder2) holder).tv_moreOrnull.setTextColor(Color.parseColor("#fd3032"));

                    }
                }
                ((viewHolder2) holder).tv_moreOrnull.setText(this_cout.getLx());


                ((viewHolder2) holder).tv_cangwei.setText(this_cout.getCw());
                ((viewHolder2) holder).tv_kaicang_time.setText(this_cout.getKtime());


            }


        }
        // Copied into a final local so the anonymous listener can report the position this row was
        // bound with.
        final int pos = position;

        // Set on every bind, so a reused row view always reports its latest position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   if (onHDClickListener != null) {
                                                       onHDClickListener.onClick(v, pos);

                                                   }

                                               }
                                           }
        );

    }

    /**
     * Matching marker: positions below the today size are type 0 and the rest type 1;
     * onCreateViewHolder ignores this and inflates records anyway. Header scheme: only position 0
     * is type 0.
     */
    @Override
    public int getItemViewType(int position) {

        int type = 0;

        String login = sp.getString("name", "");

        if ("登录成功".equals(login)) {

            if (position >= today_list.size()) {
                type = 1;
            } else {
                type = 0;
            }
        } else {
            if (position != 0) {
                type = 1;
            } 

        }
        return type;
    }

    @Override
    public int getItemCount() {

        // Example: 2 today entries and 5 history entries give 7 rows when the marker matches; in
        // the header scheme 5 history entries give 6 rows.
        String login = sp.getString("name", "");
        int count;
        if ("登录成功".equals(login)) {
            count = today_list.size() + history_list.size();

        } else {
            count = 1 + history_list.size();
        }

        return count;
    }


    /**
     * Header holder with only the login button.
     */
    class viewHolder extends RecyclerView.ViewHolder {
        private TextView tv_head_login;

        public viewHolder(View itemView) {
            super(itemView);

            tv_head_login = (TextView) itemView.findViewById(R.id.tv_head_login);

        }
    }


    /**
     * Record holder. tv_title and view_divider1 mark section starts, and view_divider marks the
     * end of the current entries.
     */
    class viewHolder2 extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_type;
        private TextView tv_pingcang_price;
        private TextView tv_status;
        private TextView tv_yinli;
        private TextView tv_beizhu;
        private TextView tv_kaicang;
        private TextView tv_moreOrnull;
        private TextView tv_cangwei;
        private TextView tv_kaicang_time;
        private View view_divider;
        private View view_divider1;

        public viewHolder2(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);

            tv_pingcang_price = (TextView) itemView.findViewById(R.id.tv_pingcang_price);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_yinli = (TextView) itemView.findViewById(R.id.tv_yinli);
            tv_beizhu = (TextView) itemView.findViewById(R.id.tv_beizhu);
            tv_kaicang = (TextView) itemView.findViewById(R.id.tv_kaicang);

            tv_moreOrnull = (TextView) itemView.findViewById(R.id.tv_moreOrnull);
            tv_cangwei = (TextView) itemView.findViewById(R.id.tv_cangwei);
            tv_kaicang_time = (TextView) itemView.findViewById(R.id.tv_kaicang_time);
            view_divider = itemView.findViewById(R.id.view_divider);
            view_divider1 = itemView.findViewById(R.id.view_divider1);
        }
    }

     /**
      * Callback for taps on record rows, given the tapped view and its bound position.
      */
     public interface OnHDClickListener{
    void onClick(View view,int pos);

    }

    /**
     * Optional; when null, taps are ignored.
     */
    private OnHDClickListener onHDClickListener;
    public void setOnHDClickListener(OnHDClickListener onHDClickListener){
        this.onHDClickListener=onHDClickListener;
        
    }
}
