/*
 * Launch screen that chooses between a first-run guide and a splash. The isFirst flag in the
 * user_info preferences decides, and it reads as true when absent. On the first run, a ViewPager
 * of guide views shows with one dot per page, and the first dot is selected. Otherwise the splash
 * layout shows, and a message reaches the handler after one second. startExperience opens
 * MainActivity, stores isFirst as false so later launches take the splash path, and finishes.
 */
package com.qualelio.taoshare.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.qualelio.taoshare.R;
import com.qualelio.taoshare.loader.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 软件介绍
 */
public class IntroduceActivity extends BaseActivity {
	private ViewPager viewPager;//页卡内容   
	private LinearLayout dotContainer;
	private boolean isFirst;
	private SharedPreferences prefs;
	// 引导图片资源
	ArrayList<View> guides;
	// 底部小点视图集合
	ArrayList<View> dotViews;
	// 记录当前选中位置
	int currentPage = 0;
	// 闪屏Handler
	private Handler splashHandler = new IntroduceHandler(this);
	// 适配器
	private GuidePagerAdapter pagerAdapter;
	// 体验按钮
	Button startButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Crash reporting and analytics online config start before either branch, so both paths
		// run with them.
		Crashlytics.start(this);
        MobclickAgent.updateOnlineConfig(this);

		prefs = getSharedPreferences("user_info", MODE_PRIVATE);
		// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		isFirst = prefs.getBoolean("isFirst", true);
		//判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
		if (isFirst) {
			// 引导界面
			setContentView(R.layout.introduce);
			startButton = (Button) findViewById(R.id.startBtn);
			dotContainer = (LinearLayout) findViewById(R.id.dotview);
			// 初始化引导图片列表
			guides = (ArrayList) AppUtils.createGuideViews(this);
			// 初始化底部小点列表
			dotViews = new ArrayList();
			for (int i=0; i<guides.size(); i++) {
				View dotView = LayoutInflater.from(this).inflate(R.layout.dot_view, null);
				// Each dot is 20 by 20 pixels with 20 pixels on each side, so n guides take 60n
				// pixels of width; 4 guides take 240.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
				lp.setMargins(20, 0, 20, 0);
				dotView.setLayoutParams(lp);
				dotContainer.addView(dotView);
				dotViews.add(dotView);
			}

			viewPager = (ViewPager) findViewById(R.id.vp);  
			//绑定适配器
			pagerAdapter = new GuidePagerAdapter(this);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
			// Requires at least one guide view, since get(0) throws on an empty list.
			dotViews.get(0).setBackgroundResource(R.drawable.guide_dot_select);
		} else {
			// 加载闪屏图
			setContentView(R.layout.splash);
			// 开始闪屏
			splashHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the pending message stops the splash handler from acting after the activity is
		// destroyed.
		splashHandler.removeMessages(0);
		super.onDestroy();
	}
	
	public void startExperience(View view) {
		startActivity(new Intent(this, MainActivity.class));
		// commit() writes synchronously, so the flag is saved before finish() runs.
		prefs.edit().putBoolean("isFirst", false).commit();
		finish();
	}


}
