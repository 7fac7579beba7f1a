/*
 * Lists ten fixed exchange instruments, each with a checkbox, so the user can choose which to
 * follow. Views, Views_2 and Views_3 are parallel arrays indexed by row position. hadCheckMap maps
 * the position of each checked row to its name. onStart fills the map from stored Quote_options
 * rows and refreshes the list. Ticking a box saves a getData_Quotation row and unticking deletes
 * the row with that name; both also update the map.
 */
package com.selvadex.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.example.zhong.yin.hui.jin.R;
import com.selvadex.model.Quote_options;
import com.selvadex.model.getData_Quotation;

import java.util.HashMap;
import java.util.List;

public class JiaoYiSuoFragment extends Fragment {
	private View layout;

	/**
	 * Display names. Its length sets the row count, so Views_2 and Views_3 must have at least as
	 * many entries.
	 */
	private String[] Views = {
			"自贸油 10T",
			"自贸油 100T",
			"自贸油 200T",
			"自贸银 10kg",
			"自贸银 100kg",
			"自贸银 200kg",
			"自贸铜 1T",
			"自贸铜 5T",
			"自贸铝 1T",
			"自贸铝 5T",
	};

	private String[] Views_2 = {"Oil10T",
			"Oil100T",
			"Oil200T",
			"Ag10kg",
			"Ag100kg",
			"Ag200kg",
			"Cu1T",
			"Cu5T",
			"AI1T",
			"AI5T"
	};
	private String[] Views_3 = {"1",
			"2",
			"3",
			"4",
			"5",
			"6",
			"7",
			"8",
			"9",
			"10"
	};

	private MyAdapter adapter; // listview的适配器

	/**
	 * Key is the row position and value the instrument name. A row is drawn checked only when its
	 * value is neither null nor empty.
	 */
	private HashMap<Integer, String> hadCheckMap = new HashMap<>();

	/**
	 * Read once in onCreateView; in night mode the rows keep the layout's own background.
	 */
	private boolean isNight;// 是否夜间模式

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SharedPreferences SP = getActivity().getSharedPreferences("NightModel", Context.MODE_PRIVATE);
		isNight = SP.getBoolean("isNight", false);

		layout = inflater.inflate(R.layout.fragment_jiao_yi_suo, container,
				false);
		initUI();
		return layout;
	}

	private void initUI() {
		ListView listView = (ListView) layout.findViewById(R.id.qi_lu_listView1);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each stored row adds its number and name. The map is not cleared first, so entries from
		// earlier passes stay.
		List<Quote_options> dataList = new Select().from(Quote_options.class).execute();
		int number = dataList.size();
		for (int i = 0; i < number; i++) {
			hadCheckMap.put(dataList.get(i).getNumber(), dataList.get(i).getName());
		}
		adapter.notifyDataSetChanged();
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Views.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			View view = convertView;

			// Rows are inflated once and then recycled with their ViewHolder in the tag, so every
			// field below must be reset for the new position.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = getActivity().getLayoutInflater().inflate(
						R.layout.layout_item_jiaoyisuo, null);
				viewHolder.mTextView = (TextView) view
						.findViewById(R.id.list_textView1);
				viewHolder.mTextView1 = (TextView) view
						.findViewById(R.id.list_textView2);
				viewHolder.mTextView3 = (TextView) view
						.findViewById(R.id.list_textView3);
				viewHolder.box1 = (CheckBox) view
						.findViewById(R.id.select_all);
				viewHolder.qi_lu_RelativeLayout = view
						.findViewById(R.id.qi_lu_RelativeLayout);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// 给每个 视图设置值
			viewHolder.mTextView.setText(Views[position]);
			viewHolder.mTextView1.setText(Views_2[position]);
			viewHolder.mTextView3.setText(Views_3[position]);


			/**
			 * 以下是解决 多选bug 的
			 */
			// 这里设置为null的时候刷新，并不会触发它的监听器 的 setOnCheckedChangeListener
			// 这样，只有在点击时会触发 它的监听器 的 setOnCheckedChangeListener
			viewHolder.box1.setOnCheckedChangeListener(null);

			// The map value decides the checkbox: null or empty leaves it unticked, any other name
			// ticks it.
			String checkedName = hadCheckMap.get(position);

			if (checkedName == null) {

				viewHolder.box1.setChecked(false);

			} else if ("".equals(checkedName)) {

				viewHolder.box1.setChecked(false);

			} else {

				viewHolder.box1.setChecked(true);

			}

			// Day mode stripes rows: odd positions get #f3f3f3 and even ones day_item_bg, so
			// position 3 is light grey.
			if (!isNight) {
				if (position % 2 != 0) {
					viewHolder.qi_lu_RelativeLayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
				} else {
					viewHolder.qi_lu_RelativeLayout.setBackgroundColor(getResources().getColor(R.color.day_item_bg));
				}
			}
			viewHolder.box1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPreferences Q_SP = getActivity().getSharedPreferences("Quote_options", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = Q_SP.edit();
					// Any change, tick or untick, sets the "Quote_options" flag in preferences.
					edit.putBoolean("Quote_options", true);
					edit.commit();
					if (isChecked) {//用户选中状态
					 {
						String str_view1 = Views[position];
						hadCheckMap.put(position, str_view1);

						String str_view2 = Views_2[position];
						String str_view3 = Views_3[position];
						getData_Quotation getdata = new getData_Quotation();

						getdata.name = str_view1;
						getdata.English = str_view2;
						getdata.age = str_view3;
						// number keeps the row position, which onStart reads back as the map key.
						getdata.number = position;
						getdata.save();
					}

					} else {
						String str_view1 = Views[position];
						hadCheckMap.remove(position);
						// Removes a single row whose name matches this row's display name.
						new Delete().from(getData_Quotation.class).where("name=?", str_view1).executeSingle();
					}

				}
			});

			return view;
		}



	}

	class ViewHolder {
		TextView mTextView;
		TextView mTextView1;
		TextView mTextView3;
		CheckBox box1;
		View qi_lu_RelativeLayout;
	}






}
