/*
 * Hosts the forum home screen. onCreate picks orientation and layout, configures the image loader
 * and reads an optional result code, then shows a loading or failure fragment or the home fragment
 * according to BaseInit's _bbs_enabled. While resumed, a local broadcast receiver takes service
 * results (init state, post and reply outcomes) and close requests. showContent adds the home
 * fragment once a success state arrives. mCurrentFrame tracks list, thread detail or reply view,
 * so back leaves one level before a double press exits.
 */
package com.bellezo.elvano.bigsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bigapp.elvano.bigsdk.BigReqParams;
import com.bellezo.elvano.base.BaseFragmentActivity;
import com.bellezo.elvano.base.BaseHomeFragment;
import com.bellezo.elvano.base.BaseInit;
import com.bellezo.elvano.bigsdk.port.FragmentHomePort;
import com.bellezo.elvano.model.ThreadUZ;
import com.bellezo.elvano.utils.ZZCrashHandler;
import com.bellezo.elvano.utils.ZZScreenShot;
import com.bellezo.elvano.utils.ZZSdCacheTools;
import com.bellezo.elvano.utils.ZZToastUtils;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ActivityBigHome extends BaseFragmentActivity implements BaseFragmentActivity.FragmentCallBack {

	/**
	 * Passed to setResult by the close button; stays -1 unless the extras carry "resultCode",
	 * which only the four-argument gotoBigwinForResult puts there.
	 */
	private int _ResultCode = -1;
	
	/**
	 * 初始化 loading界面
	 */
	private FragmentInitLoading mFragmentInitLoading;
	/**
	 * 帖子列表和首页
	 */
	private BaseHomeFragment mFragmentHomeBase;
	
	
	/**
	 * Time of the last top-level back press; a second press within 2000 ms finishes the activity.
	 */
	private long mExitAppTime = 0;
	/**
	 * 1 is the list, 2 thread detail, 3 the reply view; set by the goto and back callbacks and
	 * read by onBackPressed.
	 */
	private int mCurrentFrame = 1; //当前所在的fragment
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZZCrashHandler.getInstance().init(getApplicationContext());
		if (BaseInit.getInstance()._isPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.zz_bs_activity_home_port);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.zz_bs_activity_home);
		}
		// Used only in the log line; if the lookup throws, null is logged.
		String path = null;
		try {
			path = ZZSdCacheTools.getOwnLogCacheDir(getApplicationContext()).getPath();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		log("onCreate bbs_enable = "+BaseInit.getInstance()._bbs_enabled+", path = "+path);

		// Runs before any fragment is added, so ImageLoader is configured by the time fragments
		// start.
		initUil();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Extras without resultCode keep the close result -1.
				_ResultCode = bundle.getInt("resultCode", _ResultCode);
			}
		}
		
		// Returns _ResultCode to the caller, then finishActivity also calls destory on BaseInit.
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityBigHome.this.setResult(_ResultCode);
				ActivityBigHome.this.finishActivity();
			}
		});
		
		// -1 means init has not reported yet: the loading fragment waits, and showContent adds the
		// home fragment when a success state comes by broadcast or onResume.
		if (BaseInit.getInstance()._bbs_enabled == -1) {
			mFragmentInitLoading = new FragmentInitLoading();
			showFragment(R.id.content_frame, mFragmentInitLoading, null, FragmentInitLoading.class.getSimpleName());
		}else{
			// Failure states reuse the loading fragment with an error text and leave
			// hasCallbackFromInit unset.
			if (BaseInit.getInstance()._bbs_enabled == BigSdkService.BBS_FAIL) {
				
				mFragmentInitLoading = FragmentInitLoading.newInstance(R.string.zz_bs_s_loading_init_fail);
				showFragment(R.id.content_frame, mFragmentInitLoading, null, FragmentInitLoading.class.getSimpleName());
			}else if(BaseInit.getInstance()._bbs_enabled == BigSdkService.BBS_NO_NET){
				mFragmentInitLoading = FragmentInitLoading.newInstance(R.string.zz_bs_s_toast_error_no_net);
				showFragment(R.id.content_frame, mFragmentInitLoading, null, FragmentInitLoading.class.getSimpleName());
			}
			else{
				// State is already settled at creation, so the showContent call in onResume must not
				// add a second fragment. The failure states above stay open for a retry's result.
				hasCallbackFromInit = true;
				if (BaseInit.getInstance()._isPortrait) {
					mFragmentHomeBase = new FragmentHomePort();
				}else{
					mFragmentHomeBase = new FragmentHome();
				}
					
				showFragment(R.id.content_frame, mFragmentHomeBase, null, mFragmentHomeBase.getClass().getSimpleName());
				if (BaseInit.getInstance()._login_flag == 2)
					BigSdkService.startServiceToLogin(this);
			}
				
		}
		
		

	}
	
	/**
	 * 初始化 imageloader
	 */
	private void initUil(){
		// Images load on threads at priority 3 (5 minus 2), cached on disk under MD5 file names;
		// LIFO serves the most recently requested image first.
		File cacheDir = ZZSdCacheTools.getOwnImageCacheDir(this);
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
				.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		
		ImageLoader.getInstance().init(configuration);
	}
	
	/**
	 * The single exit path: the close button, a double back press and the close broadcast all come
	 * here.
	 */
	public void finishActivity(){
		BaseInit.getInstance().destory();
		finish();
	}

	@Override
	public void onBackPressed() {
		log("onBackPressed() mCurrentFrame = "+mCurrentFrame);
		// Back steps out one level: 3 goes to 2 without a reply result, 2 goes to 1.
		if (mCurrentFrame == 2) {
			backFromThreadDesc();
		}else if(mCurrentFrame == 3){
			backFromThreadDescReply(false);
		}else{
			long current = System.currentTimeMillis();
			// Example: a press at 10000 ms shows the toast and stores 10000; one at 11500 (1500 <
			// 2000) finishes; one at 12500 instead restarts the wait. With the start value 0 the
			// first press always shows the toast.
			if (current - mExitAppTime < 2000) {
				finishActivity();
			}else{
				mExitAppTime = current;
				Toast.makeText(this, getString(R.string.zz_bs_s_toast_exit_app), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void setVirtualTopBarGone() {
		if (mFragmentHomeBase != null) mFragmentHomeBase.setVirtualTopBarGone();
	}

	@Override
	public void gotoThreadDesc(ThreadUZ thread) {
		// Without a home fragment these callbacks do nothing, mCurrentFrame included, so back
		// handling stays at the top level.
		if (mFragmentHomeBase != null) {
			mCurrentFrame = 2;
			mFragmentHomeBase.gotoThreadDesc(thread);
		}
	}
	
	@Override
	public void gotoThreadDescReply(ThreadUZ thread) {
		if (mFragmentHomeBase != null) {
			mCurrentFrame = 3;
			mFragmentHomeBase.gotoThreadDescReply(thread);
		}
	}
	
	@Override
	public void backFromThreadDesc() {
		if (mFragmentHomeBase != null){
			mCurrentFrame = 1;
			mFragmentHomeBase.backFromTopicDesc();
		} 
	}

	@Override
	public void backFromThreadDescReply(boolean reply_result) {
		if (mFragmentHomeBase != null){
			mCurrentFrame = 2;
			mFragmentHomeBase.backFromTopicDescReply(reply_result);
		} 
	}
	

	
	@Override
	public String getScreenshot() {
		// Captures the activity recorded in BaseInit, not necessarily this one.
		return ZZScreenShot.getScreenShot(BaseInit.getInstance()._activity);
	}

	
	/**
	 * 接收请求结果和关闭界面的广播
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// type_flag 1 carries the init state; other flags are request results, where
				// errorType 0 means success.
				if (BigSdkService.ACTION_REQUEST.equals(intent.getAction())) {
					int type_flag = intent.getIntExtra("type_flag", -1);
					log("BroadcastReceiver type_flag = "+type_flag+", bbs_enable = "+intent.getIntExtra("_bbs_enable", -3));
					if (type_flag == 1) {
						// Acts only before the home fragment exists; a missing _bbs_enable counts
						// as BBS_FAIL.
						if (mFragmentHomeBase == null) showContent(intent.getIntExtra("_bbs_enable", BigSdkService.BBS_FAIL));
					}else{
						
						int errorType = intent.getIntExtra("errorType", -1);
						String errorMsg = intent.getStringExtra("errorMsg");
						// On success, a reply (3) swaps in the reply success text and returns to
						// thread detail with a true result; a post (2) swaps in the edit success
						// text. Other flags keep the service's message.
						if (errorType == 0) {
							if (type_flag == 3) {
								errorMsg = getString(R.string.zz_bs_s_toast_reply_thread_success);
								backFromThreadDescReply(true);
							}else if (type_flag == 2) {
								errorMsg = getString(R.string.zz_bs_s_toast_edit_forum_success);
							}
						}
						
						// The tab is told the outcome on failure too, with false.
						if (type_flag == 2) {
							if (mFragmentHomeBase != null) mFragmentHomeBase.tabEditSendSuccess(errorType == 0);
						}
						
						
						// An empty or missing message falls back to the generic unknown-error
						// toast.
						if (TextUtils.isEmpty(errorMsg)) {
							ZZToastUtils.toastUnknownError(BaseInit.getInstance()._appContext);
						}else{
							ZZToastUtils.toastMessage(BaseInit.getInstance()._appContext, errorMsg);
						}
						
					}
					
					
					
				}else if ("com.bellezo.elvano.bigsdk.BROADCAST_FOR_APP".equals(intent.getAction())) {
					// Sent by BigAppSdkImpl.dismiss.
					boolean close_app = intent.getBooleanExtra("close_app", false);
					if (close_app) {
						finishActivity();
					}
				}
				
			}
			
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BigSdkService.ACTION_REQUEST);
		filter.addAction("com.bellezo.elvano.bigsdk.BROADCAST_FOR_APP");
		// Registered only between onResume and onPause, so broadcasts sent while paused are lost;
		// the showContent call below rereads _bbs_enabled to catch an init result that came in
		// meanwhile.
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
		showContent(BaseInit.getInstance()._bbs_enabled);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
	}
	
	private boolean hasCallbackFromInit = false;
	/**
	 * Checks run in order: pending (-1) and already-shown both return at once; BBS_FAIL and
	 * BBS_NO_NET only change the loading text. Example: created with -1, a type 1 broadcast with a
	 * success value adds the home fragment, and the next onResume with that value stops at
	 * hasCallbackFromInit.
	 */
	private void showContent(int _bbs_enable) {
		log("showContent hasCallbackFromInit = "+hasCallbackFromInit+", _bbs_enable = "+_bbs_enable);
		
		if (_bbs_enable == -1) {
			return;
		}
		if (hasCallbackFromInit) {
			return;
		}
		if (_bbs_enable == BigSdkService.BBS_FAIL) {
			if (mFragmentInitLoading != null)
				mFragmentInitLoading.setContent(R.string.zz_bs_s_loading_init_fail);
			return;
		}
		if (_bbs_enable == BigSdkService.BBS_NO_NET) {
			if (mFragmentInitLoading != null)
				mFragmentInitLoading.setContent(R.string.zz_bs_s_toast_error_no_net);
			return;
		}
		// Set once, so the home fragment is added at most once, whether the state arrives from
		// onResume or from the broadcast. Failures leave it unset, so a retry's result still shows.
		hasCallbackFromInit = true;
		
		if (BaseInit.getInstance()._isPortrait) {
			mFragmentHomeBase = new FragmentHomePort();
		}else{
			mFragmentHomeBase = new FragmentHome();
		}
		
		showFragment(R.id.content_frame, mFragmentHomeBase, null, mFragmentHomeBase.getClass().getSimpleName());
		
	}
	
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		log("onConfigurationChanged");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		log("onActivityResult requestCode = "+requestCode+", resultCode = "+resultCode);
	}
	
    /**
     * 
     * 功能描述 进入帖子列表
     *
     * @param activity
     * @param params
     */
    public static final void gotoBigwin(Activity activity, BigReqParams params)
	{
    	// BaseInit is initialized with the caller before launch; any exception here is printed,
    	// and the activity may not open. overridePendingTransition(0, 0) turns off the switch
    	// animation.
    	try {
    		BaseInit.getInstance().init(activity);
    		Intent intent = new Intent(activity,ActivityBigHome.class);
        	if (params != null) intent.putExtra("params", params);
        	activity.startActivity(intent);
        	activity.overridePendingTransition(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
    /**
     * @param activity
     * @param params
     * @param requestCode
     */
    public static final void gotoBigwinForResult(Activity activity, BigReqParams params, int requestCode)
	{
    	// Unlike gotoBigwin, BaseInit init and intent building are outside the try, so their
    	// exceptions reach the caller.
    	BaseInit.getInstance().init(activity);
		Intent intent = new Intent(activity,ActivityBigHome.class);
    	
    	if (params != null) intent.putExtra("params", params);
    	
    	try {
			activity.startActivityForResult(intent, requestCode);
			activity.overridePendingTransition(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * @param activity
     * @param params
     * @param requestCode
     * @param resultCode 掉起帖子列表界面的resultCode
     */
    public static final void gotoBigwinForResult(Activity activity, BigReqParams params, int requestCode, int resultCode)
	{
    	// params and resultCode share one bundle; onCreate reads resultCode into _ResultCode.
    	// startActivityForResult is outside the try, so a launch failure reaches the caller.
    	BaseInit.getInstance().init(activity);
		Intent intent = new Intent(activity,ActivityBigHome.class);
		
		Bundle bundle = new Bundle();
		if (params != null) bundle.putSerializable("params", params);
		bundle.putInt("resultCode", resultCode);
		intent.putExtras(bundle);
	   	
	   	
	   	activity.startActivityForResult(intent, requestCode);
	   	 try {
	   		 activity.overridePendingTransition(0, 0);
	   	 } catch (Exception e) {
	   		e.printStackTrace();
	   	 }

	}
    
}
