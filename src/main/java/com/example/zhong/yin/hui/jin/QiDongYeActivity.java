/*
 * Shows a swipeable intro made of YindaoyeFragment pages, with a MyIndicator that follows the
 * scroll. The page count comes from the "novice" preference: three pages while it is true or
 * unset, and one page once MainActivity has written false. In the one-page case the indicator is
 * hidden.
 */
package com.example.zhong.yin.hui.jin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.selvadex.Utils.MyIndicator;
import com.selvadex.fragment.YindaoyeFragment;

public class QiDongYeActivity extends FragmentActivity{

	// 当前是否正在拖拽
	private boolean isDragging;
	private  MyIndicator myIndicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qidong_ye);
        myIndicator = (MyIndicator) findViewById(R.id.myIndicator1);
		myIndicator.setRealNum(3);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        FragmentManager fm = getSupportFragmentManager();
        MyAdapter adapter = new MyAdapter(fm);
        pager.setAdapter(adapter);
		pager.setOffscreenPageLimit(1);
		myIndicator = (MyIndicator) findViewById(R.id.myIndicator1);
		SharedPreferences preferences = getSharedPreferences("novice", MODE_PRIVATE);
		boolean isNovice = preferences.getBoolean("novice", true);
		if (!isNovice){
			myIndicator.setVisibility(View.GONE);
		}
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// Moves the indicator smoothly with the swipe offset; for example, position 0 with
				// offset 0.5 puts it halfway between the first and second pages.
				myIndicator.move(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

    }


    class MyAdapter extends FragmentPagerAdapter{

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment that is told its position, from 0 to getCount() - 1.
            YindaoyeFragment myFragment1 = new YindaoyeFragment();
            myFragment1.setPosition(position);
            return myFragment1;
        }

        @Override
        public int getCount() {
			// Reads the preference on every call, so the count agrees with the indicator
			// visibility chosen in onCreate.
			SharedPreferences preferences = getSharedPreferences("novice", MODE_PRIVATE);
			boolean isNovice = preferences.getBoolean("novice", true);
			if (isNovice){return 3;}else {
				return 1;
			}

        }
    }
}
