package com.beldelin.platform.android.floatbutton;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelin.platform.android.floatbutton.common.ImageUtil;
import com.beldelin.platform.android.floatbutton.common.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮按钮旁的菜单，点一项用 WebviewActivity 打开它的地址
 */
public class PopWindow<T extends FloatViewItemsEntity> {

	private final Context context;
	private final WindowManager wm;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LinearLayout layout;
	private List<T> data = new ArrayList<T>();
	private Bitmap defaultLoadImage;
	private int backgroundColor;
	private int itemColor;
	private int pressedColor;
	private volatile boolean disMiss = true;

	public PopWindow(Context context) {
		this.context = context;
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void setData(List<T> items) {
		data = items;
	}

	public void setDefaultLoadImage(Bitmap bitmap) {
		defaultLoadImage = bitmap;
	}

	public void stepColor(int background, int item, int pressed) {
		backgroundColor = background;
		itemColor = item;
		pressedColor = pressed;
	}

	public boolean wmIsDisMiss() {
		return disMiss;
	}

	public void setDisMiss(boolean disMiss) {
		this.disMiss = disMiss;
	}

	public void showPopWindow(Context context, View anchor, int x, int y) {
		disMissPopWindow();
		layout = new LinearLayout(context);
		layout.setBackgroundColor(backgroundColor);
		int itemWidth = Utility.dip2px(context, Configs.popWindowItemWidth);
		for (final T item : data) {
			LinearLayout itemView = new LinearLayout(context);
			itemView.setOrientation(LinearLayout.VERTICAL);
			itemView.setGravity(Gravity.CENTER);
			itemView.setBackgroundDrawable(Utility.stepImagePress(new ColorDrawable(itemColor), new ColorDrawable(pressedColor)));
			ImageView image = new ImageView(context);
			ImageUtil.setThumbnailView(item.getImgUrl(), image, context, new ImageUtil.ImageCallback() {
				@Override
				public void loadImage(Bitmap bitmap, String path, ImageView view) {
					view.setImageBitmap(bitmap);
				}
			}, false, defaultLoadImage);
			itemView.addView(image, new LinearLayout.LayoutParams(itemWidth / 2, itemWidth / 2));
			TextView name = new TextView(context);
			name.setText(item.getName());
			itemView.addView(name);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PopWindow.this.context, WebviewActivity.class);
					intent.putExtra("url", item.getLocationUrl());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PopWindow.this.context.startActivity(intent);
					disMissPopWindow();
				}
			});
			layout.addView(itemView, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = Utility.dip2px(context, Configs.popWindowHeight);
		boolean left = x + anchor.getWidth() / 2 < context.getResources().getDisplayMetrics().widthPixels / 2;
		params.x = left ? x + anchor.getWidth() : Math.max(0, x - itemWidth * data.size());
		params.y = y;
		wm.addView(layout, params);
		disMiss = false;
	}

	public void disMissPopWindow() {
		disMiss = true;
		final View shown = layout;
		layout = null;
		if (shown != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					wm.removeView(shown);
				}
			});
		}
	}
}
