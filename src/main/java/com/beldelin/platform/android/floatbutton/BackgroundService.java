/*
 * Shows a floating button and its pop-up menu over the host app's own screens. onCreate builds
 * both views. Each start request is queued on a private HandlerThread, where monitorTask checks
 * the top activity every 200 ms to show or hide them. Once a user is logged in and the button
 * appears, a MessagePollTask thread fetches the message URL on a timer and posts each changed
 * response to mHandler. mHandler swaps the button image and reloads the menu items. popWindow and
 * floatBtn are shared statics, and onDestroy clears the two running flags to end both loops.
 */
package com.beldelin.platform.android.floatbutton;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.floatbutton.common.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundService extends Service {

	/**
	 * Looper and handler of the worker thread started in onCreate. They are volatile so that
	 * values written on one thread are seen on others.
	 */
	private volatile Looper serviceLooper;
	private volatile ServiceHandler serviceHandler;
	/**
	 * Used only to name the worker thread.
	 */
	private String mName;
	/**
	 * Set true by monitorTask when it starts the poll thread, and cleared by onDestroy. While it
	 * is true, no second poll thread is started.
	 */
	volatile boolean messageThreadRunning = false;
	/**
	 * Compared by MessagePollTask so that mHandler only gets a message when the response text
	 * changes.
	 */
	String latestResponse;
	String previousResponse;
	/**
	 * Static so that the monitor loop, the poll results handler and the click listener all reach
	 * the same views. showFloatButton replaces both each time it runs.
	 */
	public static PopWindow<FloatViewItemsEntity> popWindow = null;
	public static FloatButtonView floatBtn;
	/**
	 * Package and class of the top activity from the previous monitor pass. They are empty before
	 * the first pass, which keeps the return alert from showing on that pass.
	 */
	public static String lastOpenPkg = "";
	public static String lastTopActivity = "";

	public BackgroundService() {
		this(BackgroundService.class.getSimpleName());
	}

	public BackgroundService(String name) {
		super();
		mName = name;
	}

	@Override
	public void onCreate() {
		BeldelinUtil.logd("com.beldelin.platform.android.floatbutton.BackgroundService", "onCreate");
		super.onCreate();
		// Start requests run on this thread so that the blocking monitor loop never runs on the
		// main thread.
		HandlerThread thread = new HandlerThread("IntentService[" + mName + "]");
		thread.start();

		serviceLooper = thread.getLooper();
		serviceHandler = new ServiceHandler(serviceLooper);
		// 显示FloatButtonView
		showFloatButton();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		// If the process is killed before stopSelf(startId), the system restarts the service and
		// redelivers the last intent.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onStart(@SuppressWarnings("hiding") Intent intent, int startId) {
		// Drops a start message that is still queued, so rapid starts collapse into one. A message
		// already being handled is not affected.
		if(serviceHandler.hasMessages(0)){
			serviceHandler.removeMessages(0);
		}
		Message msg = serviceHandler.obtainMessage();
		msg.what = 0;
		msg.arg1 = startId;
		msg.obj = intent;
		serviceHandler.sendMessage(msg);
		BeldelinUtil.logd("com.beldelin.platform.android.floatbutton.BackgroundService", "onStart");
	}

	/**
	 * Handles each start message on the worker looper. onHandleIntent blocks inside the monitor
	 * loop, so stopSelf(startId) is reached only after that loop exits.
	 */
	private final class ServiceHandler extends Handler {
		private BackgroundService owner;

		public ServiceHandler(Looper looper) {
			super(looper);
			owner = BackgroundService.this;
		}

		@Override
		public final void handleMessage(Message msg) {
			new Notification().setLatestEventInfo(owner, "", "", null);
			owner.onHandleIntent((Intent) msg.obj);
			owner.stopSelf(msg.arg1);
		}
	}

	/**
	 * The intent is ignored; every start runs the same monitor loop.
	 */
	protected void onHandleIntent(Intent intent) {
		monitorTask.run();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; the service is only started.
		return null;
	}

	/** 监测栈顶Activity并控制悬浮按钮的显示与隐藏 */
	private Runnable monitorTask = new Runnable() {

		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
			// If the GET_TASKS permission is not granted, the task returns before looping and the
			// handler goes straight on to stopSelf.
			if (!BeldelinUtil.hasPermiss(getApplicationContext(), "android.permission.GET_TASKS")) {
				Log.e("com.beldelin.platform.android.floatbutton.BackgroundService", "Please add uses-permission:android.permission.GET_TASKS");
				return;
			}
			// Once set, this flag keeps the do-while below running until onDestroy clears it.
			if (!monitorRunning) {
				monitorRunning = true;

			}
			// Holds the service lock for the whole loop, so other code that synchronizes on the
			// service waits until monitoring stops.
			synchronized (BackgroundService.this) {
				do {
					try {
						boolean isLogin = Beldelin.BELDELIN_USER_ENTITY != null && !TextUtils.isEmpty(Beldelin.BELDELIN_USER_ENTITY.getUserId());
						// 获取栈顶Activity
						ActivityManager am = (ActivityManager) getSystemService(Service.ACTIVITY_SERVICE);
						// getRunningTasks(1) returns at most the top task. If the list is empty,
						// get(0) throws; the catch below logs it and the next pass retries.
						List<ActivityManager.RunningTaskInfo> listTaskInfo = am.getRunningTasks(1);
						final String packageName = listTaskInfo.get(0).topActivity.getPackageName();
						final String className = listTaskInfo.get(0).topActivity.getClassName();
						// The host app is in front and is not showing WebviewActivity, so the
						// button may be shown. Otherwise, whether another app or the web view is
						// on top, the menu and the button are hidden.
						if (getApplication().getPackageName().equals(packageName) && !className.equals(WebviewActivity.class.getName())) {
							// && binds tighter than ||. The alert shows when the host app comes
							// back from a different package seen on an earlier pass, or when the
							// previous top activity was WebviewActivity. Example: one pass sees
							// another app, the next sees the host app, so lastOpenPkg is non-empty
							// and differs, and the alert shows.
							if (!lastOpenPkg.equals(packageName) && !lastOpenPkg.equals("") || lastTopActivity.equals(WebviewActivity.class.getName())) {
								// 显示警告信息
								floatBtn.showAlertMsg();
								BeldelinUtil.logd("com.beldelin.platform.android.floatbutton.BackgroundService", "showAlertMsg");
							}
							
							// Runs only while the button is hidden and a user is logged in. The
							// first time through, it also starts the message poll thread.
							if (floatBtn != null && !floatBtn.getFloatButtonIsShowStatus() && isLogin) {
								// 开启获取消息通知线程
								if (!messageThreadRunning) {
									messageThreadRunning = true;
									new Thread(new MessagePollTask(BackgroundService.this)).start();
								}
								floatBtn.show();
								BeldelinUtil.logd("com.beldelin.platform.android.floatbutton.BackgroundService", "floatButton show|" + packageName + "|" + className + "|" + lastTopActivity);
							}
						} else {
							if(popWindow != null){
								popWindow.disMissPopWindow();
								popWindow.setDisMiss(true);
							}
							
							if (floatBtn != null && floatBtn.getFloatButtonIsShowStatus()) {
								floatBtn.hide();
							}
						}

						// The host app was in front on the last pass but is not now, so the alert
						// shown on return is hidden.
						if (lastOpenPkg.equals(getApplication().getPackageName()) && !packageName.equals(getApplication().getPackageName())) {
							// 隐藏警告信息
							floatBtn.hideAlertMsg();
						}
						// Saved after each completed pass so that the next pass can detect a
						// change of top app or activity.
						lastOpenPkg = packageName;
						lastTopActivity = className;
					} catch (Exception e) {
						Log.e("com.beldelin.platform.android.floatbutton.BackgroundService", e.getMessage());
					}

					try {
						// Pause between passes; the loop re-checks monitorRunning after each
						// sleep.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						Log.e("com.beldelin.platform.android.floatbutton.BackgroundService", e.getMessage());
					}
				} while (monitorRunning);
			}
		}
	};

	volatile boolean monitorRunning = false;

	/**
	 * Built with the no-argument Handler constructor while the service is constructed, so it runs
	 * on that thread rather than on the poll thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				case 0:
					// msg.obj is the raw response text. A retcode of 0 selects the default image;
					// any other or missing retcode selects the message image.
					if (msg.obj != null && !msg.obj.equals("")) {
						final JSONObject jobj = BeldelinUtil.parseJson((String) msg.obj);
						if (jobj.has("retcode") && jobj.getInt("retcode") == 0) {
							floatBtn.setDefaultImage(Utility.getBitmapFromAssets(getApplicationContext(), "/floatButtonDefault.png"));
						} else {
							floatBtn.setDefaultImage(Utility.getBitmapFromAssets(getApplicationContext(), "/floatButtonMessage.png"));
						}
						floatBtn.flushImage();
						
						// A non-empty items string replaces the menu data through getItemsData. A
						// missing or empty one keeps the current items.
						if (jobj.has("items")) {
							String items = jobj.getString("items");
							if (items != null && !items.equals("") && popWindow!=null) {
								popWindow.setData(getItemsData(items));
							}
						}
					}
					break;
				}
			} catch ( final Exception e) {
				Log.e("com.beldelin.platform.android.floatbutton.BackgroundService", e.getMessage());
			}
		}
	};

	/**
	 * Builds a new menu from Configs.defaultTabs and a new button with its asset images, links
	 * drags and taps between them, and shows the button only when a user is logged in. Before
	 * Configs.init, defaultTabs is empty, so the menu starts with no items.
	 */
	public void showFloatButton() {
		// 初始化PopWindow
		popWindow = new PopWindow<FloatViewItemsEntity>(getApplicationContext());
		List<FloatViewItemsEntity> dataList = getItemsData(Configs.defaultTabs); 
		popWindow.setData(dataList);
		// 设置PopWindow未加载图片
		popWindow.setDefaultLoadImage(Utility.getBitmapFromAssets(getApplicationContext(), "/forum.png"));

		// 初始化FloatButtonView
		floatBtn = new FloatButtonView(getApplicationContext());
		floatBtn.setDefaultImage(Utility.getBitmapFromAssets(getApplicationContext(), "/floatButtonDefault.png"));
		floatBtn.setPressedLeftImage(Utility.getBitmapFromAssets(getApplicationContext(), "/floatButtonPressedLeft.png"));
		floatBtn.setPressedRightImage(Utility.getBitmapFromAssets(getApplicationContext(), "/floatButtonPressedRight.png"));
		floatBtn.setScrolledImage(Utility.getBitmapFromAssets(getApplicationContext(), "/floatButtonScrolled.png"));

		floatBtn.setOnUserEventListener(new FloatButtonView.OnUserEventListener() {
			@Override
			public void onMove(int x, int y) {
				// Dragging the button closes an open menu.
				if (!popWindow.wmIsDisMiss()) {
					popWindow.disMissPopWindow();
				}
			}

			@Override
			public void onClick() {
				// A tap toggles the menu. When it is closed, the tap sets status 1, applies the
				// Configs colours and opens it at the button's window position. When it is open,
				// the tap closes it and sets status 0.
				if (popWindow.wmIsDisMiss()) {
					floatBtn.setFloatButtonStatus(1);
					popWindow.stepColor(
							Color.parseColor(Configs.DefaultColor.layoutDefaultColor),
							Color.parseColor(Configs.DefaultColor.layoutMenuDefaultColor),
							Color.parseColor(Configs.DefaultColor.layoutMenuPressedColor)
							);
					popWindow.showPopWindow(getApplicationContext(), floatBtn, floatBtn.getWmParams().x, floatBtn.getWmParams().y);
				} else {
					popWindow.disMissPopWindow();
					floatBtn.setFloatButtonStatus(0);
				}
			}

			@Override
			public void onAlignScreen(int screenWidth, int screenHeight, int wmWidth, int wmHeight) {
			}

		});

		
		boolean isLogin = Beldelin.BELDELIN_USER_ENTITY != null && !TextUtils.isEmpty(Beldelin.BELDELIN_USER_ENTITY.getUserId());
		if (isLogin) {
			floatBtn.show();
		} else {
			floatBtn.hide();
		}
	}
	
	/**
	 * Parses a JSON array into menu items and skips entries missing any of name, imgUrl or
	 * locationUrl. Text that is not an array, such as "", is logged and gives an empty list.
	 * Example: [{"name":"a"},{"name":"b","imgUrl":"i","locationUrl":"u"}] yields one item, b.
	 */
	public List<FloatViewItemsEntity> getItemsData(String items) {
		List<FloatViewItemsEntity> dataList = new ArrayList<FloatViewItemsEntity>();
		try {
			JSONArray jsarr = new JSONArray(items);
			for (int i = 0, len = jsarr.length(); i < len; i++) {
				JSONObject obj = jsarr.getJSONObject(i);
				if(!obj.has("name") || !obj.has("imgUrl") || !obj.has("locationUrl")){
					continue;
				}
				FloatViewItemsEntity entity = new FloatViewItemsEntity();
				entity.setName(obj.getString("name"));
				entity.setImgUrl(obj.getString("imgUrl"));
				entity.setLocationUrl(obj.getString("locationUrl"));
				dataList.add(entity);
			}
		} catch (Exception e) {
			BeldelinUtil.logd("com.beldelin.platform.android.floatbutton.BackgroundService", e.getMessage());
		}
		return dataList;
	}
	
	@Override
	public void onDestroy() {
		BeldelinUtil.logd("com.beldelin.platform.android.floatbutton.BackgroundService", "onDestroy");
		super.onDestroy();
		try {
			floatBtn.hide();
			// Quitting the looper drops queued start messages. Clearing the two flags lets the
			// monitor loop and the poll thread end after their current sleep.
			serviceLooper.quit();

			messageThreadRunning = false;
			monitorRunning = false;
			floatBtn.hideAlertMsg();
			popWindow.disMissPopWindow();
		} catch (Exception e) {
			Log.e("com.beldelin.platform.android.floatbutton.BackgroundService", e.getMessage());
		}
	}

	/**
	 * Holds the service explicitly and loops while messageThreadRunning is true, sleeping
	 * Configs.GetNewMsgTime ms between requests (30000 by default).
	 */
	static final class MessagePollTask implements Runnable
	{
		private BackgroundService service;
	    MessagePollTask(BackgroundService service) {
	    	this.service = service;
		}

		@Override
		public void run() {
			while (service.messageThreadRunning) {
			    try {
			        // 向服务器请求最新的消息
			        final String getNewMessageUrl = Configs.GetNewMsgUrl + Utility.getScreenParams(service.getApplicationContext()) + Utility.getDeviceAndUserInfo(service.getApplicationContext());
			        final String response = BeldelinUtil.openUrl(getNewMessageUrl, "GET", null, "");
			        service.latestResponse = response;
			        // Only a response that differs from the previous one is posted. The first
			        // response differs from the initial null and is always posted.
			        if (!service.latestResponse.equals(service.previousResponse)) {
			            service.mHandler.obtainMessage(0, response).sendToTarget();
			        }
			        service.previousResponse = service.latestResponse;
			    } catch (Exception e) {
			        BeldelinUtil.logd("com.beldelin.platform.android.floatbutton.BackgroundService", e.getMessage());
			    }
			    try {
			        Thread.sleep(Configs.GetNewMsgTime);
			    } catch (InterruptedException e) {
			        Log.e("com.beldelin.platform.android.floatbutton.BackgroundService", e.getMessage());
			    }
			}
		}
	}
}
