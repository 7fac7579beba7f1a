/*
 * Shows the full profile of one expert whose id arrives as the "ge_ren_id" extra, which the
 * viewpoint page sends. initUI wires the back button, starts a single POST to getExpertCont and
 * looks up the text and image views. The response fills them from Personal_information and hides
 * the loading overlay; a failure hides the overlay too and shows an error toast.
 */
package com.example.zhong.yin.hui.jin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvadex.Utils.MyToast;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.model.Personal_information;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ZhuanJiaXiangQingActivity extends Activity implements OnClickListener {
	private View relativelayout;

	// 图片加载器
	private ImageLoader mImageLoader;
	// 图片加载器配置文件
	private DisplayImageOptions options;
	private String ge_ren_id;
	// 这是返回字段
	private TextView name;
	private TextView post;
	private TextView briefIntroduction;
	private TextView typecn;
	private TextView seniority;
	private TextView goodField;
	private TextView introduction;
	//第二个名字
	private TextView name_frist;
	// 头像
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NightModel.getNightModelSP(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhuan_jia_xiang_qing);
		// initUI also starts the network request, so there is no separate load step here.
		initUI();
		SystemStatusBar.setStatusBar(this);
	}

	/**
	 * 初始化
	 */
	private void initUI() {
		relativelayout = findViewById(R.id.RelativeLayout_wait);
		findViewById(R.id.izhuan_jia_xiang_qing_mageView1).setOnClickListener(this);
		Intent intent = getIntent();
		// 传回来的id
		ge_ren_id = intent.getStringExtra("ge_ren_id");
		// 联网请求
		MyVoll();
		image = (ImageView) findViewById(R.id.imageView1);

		name = (TextView) findViewById(R.id.textView1);
		post = (TextView) findViewById(R.id.textView3);
		briefIntroduction = (TextView) findViewById(R.id.textView4);
		typecn = (TextView) findViewById(R.id.textView2);

		seniority = (TextView) findViewById(R.id.ge_ren_xiang_qing_textView3);
		goodField = (TextView) findViewById(R.id.ge_ren_xiang_qing_textView6);
		introduction = (TextView) findViewById(R.id.ge_ren_xiang_qing_textView8);
		
		name_frist = (TextView) findViewById(R.id.xiang_qing_textView4);
	}

	// 网络请求类
	private void MyVoll() {
		Map<String, String> params = new HashMap<String, String>();

		Intent intent = getIntent();
		// 传回来的id
		ge_ren_id = intent.getStringExtra("ge_ren_id");

		params.put("id", ge_ren_id);
		OkHttpUtils.post().url("http://app.expert-service.example/index.php/Cgi/Expert/getExpertCont")
				.params(params).build().execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();
						Personal_information allData = gson.fromJson(response, Personal_information.class);
						// The same name fills two views, name_frist and name.
						name_frist.setText(allData.data.cont.getName());
						name.setText(allData.data.cont.getName());
						post.setText(allData.data.cont.getPost());
						briefIntroduction.setText("    " + allData.data.cont.getBriefIntroduction());
						typecn.setText(allData.data.cont.getTypecn());

						seniority.setText(allData.data.cont.getSeniority());
						goodField.setText(allData.data.cont.getGoodField());
						// Five leading spaces here versus four for the brief introduction.
						introduction.setText("     " + allData.data.cont.getIntroduction());

						mImageLoader = ImageLoader.getInstance();
						initOptions();
						// e5 is shown while loading, for an empty URL and on failure; the
						// zero-radius displayer leaves the avatar square.
						mImageLoader.displayImage(allData.data.cont.getWebImg(), image, options, null);
						relativelayout.setVisibility(View.GONE);
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						// The overlay is hidden on failure too, so the page is not left behind it;
						// the views keep their layout text.
						relativelayout.setVisibility(View.GONE);
						MyToast.makeImgAndTextToast(ZhuanJiaXiangQingActivity.this, getResources().getDrawable(R.drawable.ic_gantan), "加载失败, 请检查网络", 500).show();
					}
				});
	}

	/**
	 * 初始化ImageLoader的配置
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.e5)
				.showImageForEmptyUri(R.drawable.e5).showImageOnFail(R.drawable.e5).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back icon is registered with this listener; finish returns to the previous
		// screen.
		case R.id.izhuan_jia_xiang_qing_mageView1:
			finish();
			break;
		default:
			break;
		}

	}
}
