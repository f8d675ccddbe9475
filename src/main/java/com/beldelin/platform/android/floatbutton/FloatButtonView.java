package com.beldelin.platform.android.floatbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.beldelin.platform.android.floatbutton.common.Utility;

/**
 * 悬浮按钮：加在 WindowManager 上，可拖动，松手后停靠到较近的屏幕一侧。各方法可在任意线程调用。
 */
public class FloatButtonView extends View {

	public interface OnUserEventListener {
		public void onMove(int x, int y);

		public void onClick();

		public void onAlignScreen(int screenWidth, int screenHeight, int wmWidth, int wmHeight);
	}

	private final WindowManager wm;
	private final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap defaultImage;
	private Bitmap pressedLeftImage;
	private Bitmap pressedRightImage;
	private Bitmap scrolledImage;
	private Bitmap currentImage;
	private OnUserEventListener listener;
	private volatile boolean isShow = false;
	private volatile boolean alertMsg = false;
	private volatile int status = 0;
	private boolean added = false;
	private boolean moving = false;
	private float downX;
	private float downY;
	private int startX;
	private int startY;

	public FloatButtonView(Context context) {
		super(context);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.width = Utility.dip2px(context, Configs.floatButtonViewWidth);
		wmParams.height = Utility.dip2px(context, Configs.floatButtonViewHeight);
	}

	public void setDefaultImage(Bitmap bitmap) {
		defaultImage = bitmap;
	}

	public void setPressedLeftImage(Bitmap bitmap) {
		pressedLeftImage = bitmap;
	}

	public void setPressedRightImage(Bitmap bitmap) {
		pressedRightImage = bitmap;
	}

	public void setScrolledImage(Bitmap bitmap) {
		scrolledImage = bitmap;
	}

	public void setOnUserEventListener(OnUserEventListener listener) {
		this.listener = listener;
	}

	public WindowManager.LayoutParams getWmParams() {
		return wmParams;
	}

	public boolean getFloatButtonIsShowStatus() {
		return isShow;
	}

	/** 0: 菜单关闭，1: 菜单打开 */
	public void setFloatButtonStatus(int status) {
		this.status = status;
		flushImage();
	}

	public void showAlertMsg() {
		alertMsg = true;
		postInvalidate();
	}

	public void hideAlertMsg() {
		alertMsg = false;
		postInvalidate();
	}

	public void flushImage() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean left = wmParams.x + wmParams.width / 2 < getResources().getDisplayMetrics().widthPixels / 2;
				currentImage = status == 1 ? (left ? pressedLeftImage : pressedRightImage) : defaultImage;
				invalidate();
			}
		});
	}

	public void show() {
		isShow = true;
		flushImage();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isShow && !added) {
					wm.addView(FloatButtonView.this, wmParams);
					added = true;
				}
			}
		});
	}

	public void hide() {
		isShow = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!isShow && added) {
					wm.removeView(FloatButtonView.this);
					added = false;
				}
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap image = moving ? scrolledImage : currentImage;
		if (image != null) {
			canvas.drawBitmap(image, null, new Rect(0, 0, getWidth(), getHeight()), paint);
		}
		if (alertMsg) {
			paint.setColor(Color.RED);
			canvas.drawCircle(getWidth() * 0.85f, getHeight() * 0.15f, getWidth() * 0.12f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startX = wmParams.x;
			startY = wmParams.y;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - downX);
			int dy = (int) (event.getRawY() - downY);
			if (moving || Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				moving = true;
				moveTo(startX + dx, startY + dy);
				if (listener != null) {
					listener.onMove(wmParams.x, wmParams.y);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moving) {
				if (listener != null) {
					listener.onClick();
				}
				break;
			}
			moving = false;
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			int screenHeight = getResources().getDisplayMetrics().heightPixels;
			moveTo(wmParams.x + wmParams.width / 2 < screenWidth / 2 ? 0 : screenWidth - wmParams.width, wmParams.y);
			flushImage();
			if (listener != null) {
				listener.onAlignScreen(screenWidth, screenHeight, wmParams.width, wmParams.height);
			}
			break;
		}
		return true;
	}

	private void moveTo(int x, int y) {
		wmParams.x = x;
		wmParams.y = y;
		if (added) {
			wm.updateViewLayout(this, wmParams);
		}
		invalidate();
	}
}
