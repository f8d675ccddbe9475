/*
 * Static helpers for the floating button UI: listing and loading asset images with a fallback
 * directory, resizing bitmaps, building pressed-state drawables, converting between dp and px, and
 * building query-string fragments that describe the screen and the current device and user.
 */
package com.beldelin.platform.android.floatbutton.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class Utility {

	/**
	 * Prefix tried first when opening asset images; AssetsDefaultDirName is the prefix tried
	 * second.
	 */
	public static String AssetsDirName = ""; // 资源目录路径

	public static String AssetsDefaultDirName = "";

	/**
	 * Returns the asset names directly under directoryName, or null when listing throws or yields
	 * no array.
	 */
	public static ArrayList<String> listFiles(Context context,
			String directoryName) {
		ArrayList<String> nameList = null;
		AssetManager assetManager = context.getResources().getAssets();
		try {
			nameList = new ArrayList<String>();
			String[] result = assetManager.list(directoryName);
			if (result != null) {
				for (int i = 0; i < result.length; i++) {
					nameList.add(result[i]);
				}
				return nameList;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * scaleHeight works out to newWidth / width, the same factor as scaleWidth, so the aspect
	 * ratio is kept: resizing 200x100 to width 50 uses 0.25 and yields 50x25.
	 */
	public static Bitmap bitmapResize(Bitmap tempBitmap, float newWidth) {
		int width = tempBitmap.getWidth();
		int height = tempBitmap.getHeight();
		float scaleWidth = newWidth / width;
		float scaleHeight = height * newWidth / width / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(tempBitmap, 0, 0, width, height,
				matrix, true);
		return bitmap;
	}

	/**
	 * Decodes at full size and closes the stream; a failure on close is ignored, and the decoded
	 * bitmap, possibly null, is still returned.
	 */
	public static Bitmap decodeStream(BufferedInputStream inputStream) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(inputStream, null,
					options);
			inputStream.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * Tries AssetsDirName + imageName first and, if that open fails, AssetsDefaultDirName +
	 * imageName; returns null only when both fail.
	 */
	public static Bitmap getBitmapFromAssets(Context context, String imageName) {
		try {
			InputStream inputStream = context.getAssets().open(
					AssetsDirName + imageName);
			Bitmap bitmap = decodeStream(new BufferedInputStream(inputStream));
			return bitmap;
		} catch (IOException e0) {
			try {
				InputStream inputStream = context.getAssets().open(
						AssetsDefaultDirName + imageName);
				Bitmap bitmap = decodeStream(new BufferedInputStream(
						inputStream));
				return bitmap;
			} catch (IOException e1) {
				return null;
			}
		}
	}

	public static StateListDrawable stepImagePress(Drawable normalDrawable,
			Drawable pressedDrawable) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		// The pressed state must be added before the empty state set, because a StateListDrawable
		// uses the first matching entry and the empty set matches every state.
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressedDrawable);
		stateListDrawable.addState(new int[] {}, normalDrawable);
		return stateListDrawable;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same round-to-nearest: 8 px at density 1.5 gives 8/1.5+0.5 =
	 * 5.83, so 5 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static String getScreenParams(Context context) {

		// 取得窗口属性
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// 窗口的高度和宽度
		int screenHeight = dm.heightPixels;

		int screenWidth = dm.widthPixels;

		// The diagonal in inches comes from pixels over dots per inch on each axis. For example,
		// 1080x1920 at 440 dpi gives about 2.45 and 4.36 inches, a diagonal near 5.01, rounded
		// half up to 5.
		double x = Math.pow(screenWidth / dm.xdpi, 2);
		double y = Math.pow(screenHeight / dm.ydpi, 2);

		double screenInches = Math.sqrt(x + y); // 屏幕尺寸
		// 作四舍五入处理
		String inches = BigDecimal.valueOf(screenInches)
				.setScale(0, RoundingMode.HALF_UP).toString();

		// The resolution is always written short side first, so portrait and landscape give the
		// same string, e.g. 1080*1920.
		String screen = screenHeight > screenWidth ? screenWidth + "*" + screenHeight
				: screenHeight + "*" + screenWidth;

		String deviceInfo = "&screen=" + screen + "&inches=" + inches; // 屏幕分辨率和尺寸
		return deviceInfo;
	}

	public static String getDeviceAndUserInfo(Context context) {
		String deviceInfo = ""; // 设备信息
		String userId = ""; // 用户id
		String klsso = "";
		String klperson = "";
		// An exception stops the reads, but the fragment is still built with whatever was read
		// before the failure and empty values for the rest.
		try {
			deviceInfo = BeldelinUtil.getDeviceUuid(context);

			if (Beldelin.BELDELIN_USER_ENTITY != null) {
				userId = Beldelin.BELDELIN_USER_ENTITY.getUserId(); // 用户id
				klsso = Beldelin.BELDELIN_USER_ENTITY.getKLSSO();
				klperson = Beldelin.BELDELIN_USER_ENTITY.getKLPERSON();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String deviceAndUserInfo = "&deviceId=" + deviceInfo + "&userId="
				+ userId + "&klsso=" + klsso + "&klperson=" + klperson;
		return deviceAndUserInfo;
	}
}
