/*
 * Hosts the app's main screen: one fragment container with a sliding side menu and a bar of five
 * image buttons. Menu ids, button taps and intent extras ("fid" at creation, "ps" on a new intent)
 * all go through transFragment(int), which maps an id to a fragment and replaces the container's
 * content. Web pages opened with addTopFragment are instead stacked on top with back-stack
 * entries. Two flags, canShare and canReturn, are set by the public methods update and
 * updateReturn. They switch the home button between going home and sharing, and the menu button
 * between opening the menu and returning to booking.
 */
package com.bradevio.ee.zhiwuyuan;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bradevio.ee.vpan.share.IReturnListener;
import com.bradevio.ee.vpan.share.IShareListener;
import com.bradevio.ee.vpan.share.SinaWeiBo;
import com.bradevio.ee.zhiwuyuan.config.AppConfig;
import com.bradevio.ee.zhiwuyuan.config.PreUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.weibo.sdk.android.sso.SsoHandler;

public class Main extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = "SlidingFragmentActivity";
	public FragmentManager fManager;
	/**
	 * Screen width in pixels, read in onCreate before initView; initSlidingMenu passes a quarter
	 * of it to setBehindOffset, e.g. a width of 1080 gives 270.
	 */
	private int WIDTH;
	ImageView imageMenu;
	ImageView erwei;
	ImageView clock;
	ImageView noice;
	ImageView home;
	private SlidingMenu slidingMenu;
	public SsoHandler mSsoHandler;
	public SinaWeiBo wb;
	private Resources res;
	/**
	 * Set only through update; when true, the home button calls iShare instead of leaving for the
	 * home activity.
	 */
	private boolean canShare = false;
	/**
	 * Set only through updateReturn; when true, the menu button opens the booking entry instead of
	 * toggling the menu.
	 */
	private boolean canReturn = false;
	private IReturnListener iReturn;
	/**
	 * Assigned only when a top fragment is added while canShare is true; otherwise it keeps its
	 * earlier value, so onClick also checks it for null.
	 */
	private IShareListener iShare;

	

	/**
	 * Adds the page over the current content rather than replacing it, and records a back-stack
	 * entry so Back removes it. update runs first, so canShare already holds this call's flag when
	 * deciding whether the new fragment becomes the share target.
	 */
	public void addTopFragment(String name, String url, boolean canshare) {
		FragmentTransaction ft = fManager.beginTransaction();
		WebViewFragment msgFragment = WebViewFragment.getInstance(name, url);
		ft.add(R.id.fragments, msgFragment);
		ft.addToBackStack(null);
		ft.commit();
		update(canshare);
		if (canShare) {
			iShare = msgFragment;
		}
	}
	
	/**
	 * Same steps as addTopFragment.
	 */
	public void addTopFragment2(String name, String url, boolean canshare) {
		FragmentTransaction ft = fManager.beginTransaction();
		WebViewFragment msgFragment = WebViewFragment.getInstance(name, url);
		ft.add(R.id.fragments, msgFragment);
		ft.addToBackStack(null);
		ft.commit();
		update(canshare);
		if (canShare) {
			iShare = msgFragment;
		}
	}

	

	/**
	 * 设置slidingMenu
	 */
	private void initSlidingMenu() {
		// 实例化侧边菜单
		slidingMenu = new SlidingMenu(this);
		// 设置侧边菜单滑出宽度
		slidingMenu.setBehindOffset(WIDTH / 4);
		// 设置侧边菜单滑动时背景渐变数值
		slidingMenu.setBehindScrollScale(0.0f);
		// 设置为从边缘拖动
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// 将slidingMenu与当前activity关联
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 为slidingmenu载入menu的layout
		slidingMenu.setMenu(R.layout.frame_menu);
		// 使用transaction往slidingMenu中装入fragment，这个fragment就相当于使用
		// slidingMenu.getMenuView的findViewById
		fManager.beginTransaction()
				.replace(R.id.menu, new MenuFragment()).commit();
		// 滑动时的缩放效果
		slidingMenu
				.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
					@Override
					public void transformCanvas(Canvas canvas,
							float percentOpen) {
						// Scales the menu horizontally from its left edge by the open fraction: at
						// percentOpen 0.5 it is drawn at half width, at 1 at full width.
						canvas.scale(percentOpen, 1, 0, 0);
					}
				});
	}

	/**
	 * Needs the main2 layout already set, and fManager and WIDTH already assigned, because
	 * initSlidingMenu uses both.
	 */
	private void initView() {
		imageMenu = (ImageView) findViewById(R.id.imageReturn);
		erwei = (ImageView) findViewById(R.id.imageErwei);
		clock = (ImageView) findViewById(R.id.imageClock);
		noice = (ImageView) findViewById(R.id.imageNoice);
		home = (ImageView) findViewById(R.id.imageHome);
		imageMenu.setOnClickListener(this);
		erwei.setOnClickListener(this);
		clock.setOnClickListener(this);
		noice.setOnClickListener(this);
		home.setOnClickListener(this);

		// 初始化slidingMenu
		initSlidingMenu();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the Weibo single sign-on handler so an authorization started
		// through it can complete.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageReturn:
			// With canReturn set, the menu button acts as a back arrow to the booking entry
			// instead of opening the menu.
			if (canReturn) {
				transFragment(R.id.item3_1);
			} else {
				slidingMenu.toggle();
			}
			break;
		case R.id.imageErwei:
			transFragment(AppConfig.ERWEI_SC);
			break;
		case R.id.imageClock:
			transFragment(R.id.item5_1);
			break;
		case R.id.imageNoice:
			transFragment(R.id.item2_2);
			break;
		case R.id.imageHome:
			// Goes to MainHomeActivity whenever sharing is off or no share target was registered,
			// and finishes this activity after setting the slide animation.
			if (!canShare||iShare==null) {
				Intent intent = new Intent(this, MainHomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				finish();
			}else {
				iShare.myshare();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main2);
		// res and fManager must be set before initView, which loads the menu fragment through
		// fManager; update and updateReturn read res later.
		res = getResources();
		fManager = getSupportFragmentManager();
		WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		initView();
		// The SSO handler wraps the Weibo object held by wb, so wb is built first.
		wb = new SinaWeiBo(this);
		mSsoHandler = new SsoHandler(this, wb.mWeibo); // 实例化SsoHandler

		// A "fid" of MESSAGE_SERVER opens the pushed message at the "url" extra. Any other value
		// except -1 is treated as a menu id.
		int id = getIntent().getIntExtra("fid", -1);
		if (id == AppConfig.MESSAGE_SERVER) {// push的id
			String url = getIntent().getExtras().getString("url");
			WebViewFragment msgFragment = WebViewFragment.getInstance("消息推送", url);
			transFragment(msgFragment);
		} else if (id != -1) {
			transFragment(id);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A relaunch into this running activity reads the menu id from "ps" rather than "fid"; -1
		// means none, and the current content stays.
		int id = intent.getIntExtra("ps", -1);
		if (id != -1) {
			transFragment(id);
		}
	}

	public void toggle() {
		slidingMenu.toggle();
	}
	private <T> void transActivity(Class<T> activity) {
		Intent intent = new Intent(this, activity);
		startActivity(intent);
	}
	/**
	 * Replaces the container content without a back-stack entry, so Back does not return to the
	 * previous fragment.
	 */
	public void transFragment(Fragment fragment) {
		FragmentTransaction ft = fManager.beginTransaction();
		ft.replace(R.id.fragments, fragment);
		ft.commit();
	}
	/**
	 * 
	 * @param position 菜单id
	 */
	public void transFragment(int position) {
		Fragment fragment = null;
		switch (position) {
		// Not a menu item id; the Erwei button passes it.
		case AppConfig.ERWEI_SC:
			fragment = new ErweiFragment();
			break;
		case R.id.item1_1:
			fragment = WebViewFragment.getInstance("园区简介",
					"http://wcm.botanic.example/index.php?m=content&c=index&a=lists&catid=161");
			break;
		case R.id.item1_2:
			fragment = GardenListFragment.getInstance("http://wcm.botanic.example/index.php?m=content&c=index&a=lists&catid=162",
					"1");
			Log.e(TAG, "position");
			break;
		case R.id.item2_1:
			fragment = new RouteFragment();
			break;
		case R.id.item2_2:
			fragment = new FlowersFragment();
			break;
		case R.id.item2_3:
			fragment = PhotosFragment.getInstance("http://wcm.botanic.example/index.php?m=content&c=index&a=lists&catid=165",
					"1");
			break;
		case R.id.item3_1:
			// The booking entry resumes at step 3 when a ticket image URL was saved under
			// "ticketImg"; with no saved value, or an empty one, it starts at step 1.
			String imageUrl = PreUtil.readValue(this, "ticketImg", "");
			if (imageUrl != null && !"".equals(imageUrl)) {
				fragment = BookingStep3Fragment.getInstance(imageUrl, true);
			} else {
				fragment = new BookingStep1Fragment();
			}
			break;
		case R.id.item3_2:
			fragment = new TrafficBaiDuMapFragment();
			break;
		case R.id.item4_1:
			fragment = new ErweiFragment();
			break;
		case R.id.item4_2:
			fragment = new WeiBoShareFragment();
			break;
		case R.id.item5_1:
			fragment = EventsFragment.getInstance();
			break;
		case R.id.item5_2:
			fragment = NewsListFragment.getInstance("http://wcm.botanic.example/index.php?m=content&c=index&a=lists&catid=168",
					AppConfig.ITEM5_KEPU);
			break;
		case R.id.item5_3:
			fragment = NewsListFragment.getInstance("http://wcm.botanic.example/index.php?m=content&c=index&a=lists&catid=232",
					AppConfig.ITEM5_NEW);
			break;
		default:
			break;
		}
		transFragment(fragment);
	}
	
	/**
	 * Stores the flag and swaps the home icon between the share and home drawables, so the button
	 * looks like what onClick will do.
	 */
	public void update(boolean canshare) {
		canShare = canshare;
		if (canShare) {
			home.setImageDrawable(res.getDrawable(R.drawable.share));
		} else {
			home.setImageDrawable(res.getDrawable(R.drawable.tab_homes));
		}
	}
	
	/**
	 * Same pattern for the menu button: a back arrow while canReturn is true, the menu icon
	 * otherwise.
	 */
	public void updateReturn(boolean canreturn) {
		canReturn = canreturn;
		if (canReturn) {
			imageMenu.setImageDrawable(res.getDrawable(R.drawable.btn_back));
		} else {
			imageMenu.setImageDrawable(res.getDrawable(R.drawable.tab_menus));
		}
	}

}
