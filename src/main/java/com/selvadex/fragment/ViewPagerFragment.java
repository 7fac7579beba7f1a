/*
 * Shows one carousel page: the shuffling_1 banner passed in the arguments is loaded into the
 * page's ImageView, and tapping the image opens XiangQingActivity with the banner's link and
 * theme. initData reads the arguments and initOptions builds the loader settings before the image
 * is requested.
 */
package com.selvadex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.zhong.yin.hui.jin.R;
import com.example.zhong.yin.hui.jin.XiangQingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvadex.model.shuffling_1;

/**
 * 用来轮换图片页切换的fragment
 */
public class ViewPagerFragment extends Fragment{


    private int position;
    private shuffling_1 shuffling_1;
    private DisplayImageOptions options;
    private int[] imageID={R.drawable.ic_huodong,R.drawable.ic_huoxian};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_view_pager, container, false);
        ImageView imageview = (ImageView) view.findViewById(R.id.image_pager);

        // Both must run before displayImage, which uses shuffling_1 and options.
        initData();
        initOptions();

        // Without a banner, the ImageView keeps whatever the layout shows.
        if(shuffling_1!=null){
            String picture = shuffling_1.getPicture();
            ImageLoader.getInstance().displayImage(picture,imageview,options);
        }

        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), XiangQingActivity.class);
                // XiangQingActivity must read the link and the title under these same two keys.
                intent.putExtra("轮播图",shuffling_1.getLink());
                intent.putExtra("轮播图标题",shuffling_1.getTheme());
                startActivity(intent);
            }
        });
        return view;
    }

    private void initData() {
        Bundle arguments = getArguments();
        // getArguments must not be null, so the fragment has to be created with a Bundle; a
        // missing position keeps the current value, which is 0 for a new instance.
        position = arguments.getInt("position",this.position);
        shuffling_1 = (shuffling_1) arguments.getSerializable("shuffling_1");
    }
    //对图片的加载显示设置进行配置
    private void initOptions() {

        // The e5 image shows while loading, for an empty URL and on failure; images are cached in
        // memory and on disk, EXIF orientation is applied, and a corner radius of 0 draws square
        // corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.e5)
                .showImageForEmptyUri(R.drawable.e5)
                .showImageOnFail(R.drawable.e5)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }


}
