/*
 * Loads images for ImageViews through three tiers keyed by url: an in-memory LruCache sized in
 * bytes, a map of soft references, and a disk file named by the url's MD5. When all three miss, it
 * falls back to a background download. setThumbnailView creates the LruCache and picks the disk
 * path, so it must run before the cache helpers; showThumbnail then puts either the found bitmap
 * or the placeholder on the view. A download runs on ThreadPoolManager, fills both memory tiers,
 * hands the bitmap to the caller's ImageCallback through a Handler, and writes a PNG to the disk
 * path.
 */
package com.beldelin.platform.android.floatbutton.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.beldelin.platform.android.BeldelinUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageUtil {

	/**
	 * Created lazily in setThumbnailView; cacheBitmap and getCachedBitmap lock on this object, so
	 * it must exist before they run.
	 */
	private static LruCache<String, Bitmap> lruCache;

	/**
	 * Second tier, keyed by url; the garbage collector may clear the soft references, and such
	 * lookups then fall through to disk.
	 */
	private static Map<String, SoftReference<Bitmap>> softRefCache = Collections.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(
			20));

	/**
	 * Shown while an image is still downloading; each setThumbnailView call overwrites it.
	 */
	private static Bitmap placeholderBitmap = null;

	public interface ImageCallback {
		public void loadImage(Bitmap bitmap, String path, ImageView view);
	}

	/**
	 * Picks the largest unit the size reaches and formats with two decimals: 1536 gives 1536/1024
	 * = 1.5, printed as 1.50K. Values below 1 lose the leading zero under this pattern, so 0 bytes
	 * prints as .00B.
	 */
	public static String formatFileSize(long fileSize) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileSize < 1024) {
			fileSizeString = df.format((double) fileSize) + "B";
		} else if (fileSize < 1048576) {
			fileSizeString = df.format((double) fileSize / 1024) + "K";
		} else if (fileSize < 1073741824) {
			fileSizeString = df.format((double) fileSize / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileSize / 1073741824) + "G";
		}
		return fileSizeString;
	}

	private static void showThumbnail(ImageView imageView, final String url,
			final String filePath, ImageCallback imageCallback,
			boolean isThumbnail) {

		// loadThumbnailImage returns null while a download is pending, so the placeholder stays
		// until the callback supplies the real bitmap.
		Bitmap bitmap = loadThumbnailImage(filePath, url, imageView,
				imageCallback, isThumbnail);
		imageView
				.setImageBitmap(bitmap == null ? placeholderBitmap : bitmap);
	}

	private static void cacheBitmap(String key, Bitmap bmp) {
		if (key == null || key.equals(""))
			return;

		// Null bitmaps and keys that are already cached are ignored, so an existing entry is never
		// replaced.
		if (bmp == null || (getCachedBitmap(key) != null))
			return;
		synchronized (lruCache) {
			lruCache.put(key, bmp);
		}

	}

	@SuppressLint("NewApi")
	public static String getExternalCacheDir(Context ctx) {

		// before Froyo we need to construct the external cache dir ourselves
		final String cacheDir = "/Android/data/" + ctx.getPackageName()
				+ "/cache/img/";

		String outPath;
		// API 8 and above use the app's external cache dir plus /img; older versions build the
		// matching path under external storage by hand.
		if (hasExternalCacheDir()) {
			outPath = ctx.getExternalCacheDir().getPath() + File.separator
					+ "img";
		} else {
			outPath = Environment.getExternalStorageDirectory().getPath()
					+ cacheDir;
		}

		return outPath;
	}

	/**
	 * Sums file lengths recursively through subdirectories; f is expected to be a directory,
	 * because its listing is iterated directly.
	 */
	public static long getFileSize(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	public static Bitmap getImageFromLocal(String path) {

		File downloadedFile = new File(path);
		Bitmap bitmap = null;

		try {
			if (downloadedFile.exists()) {
				bitmap = BitmapFactory.decodeFile(path);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * check external cache dir availability
	 */
	public static boolean hasExternalCacheDir() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	private static Bitmap getCachedBitmap(String key) {
		Bitmap bitmap = null;
		if (key == null || key.equals(""))
			return bitmap;
		synchronized (lruCache) {
			bitmap = lruCache.get(key);
		}
		return bitmap;
	}

	private static Bitmap loadLocalBitmap(String path) {
		Bitmap bitmap = null;

		File downloadedFile = new File(path);

		try {
			if (downloadedFile.exists() && downloadedFile.isFile()) {
				// Cached files older than 14,400,000 ms (4 hours) are deleted and reported as
				// missing, which makes the caller download the image again.
				if (System.currentTimeMillis()
						- downloadedFile.lastModified() > 14400000L) {
					// 超过允许的最大时效，则删除
					downloadedFile.delete();
				} else {
					bitmap = ImageUtil.getImageFromLocal(path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;

	}

	public static Bitmap loadThumbnailImage(final String path,
			final String url, final ImageView view,
			final ImageCallback callback, final boolean isThumbnail) {

		// Lookup order is LruCache, then the soft reference (a hit is promoted back into the
		// LruCache), then the disk file, then a network download.
		Bitmap image = getCachedBitmap(url);

		if (image != null) {
			Log.d("kunlunfloatbutton", "lru_Img" + url);

			return image;
		} else if (softRefCache.containsKey(url)) {

			image = softRefCache.get(url).get();

			if (image != null) {
				cacheBitmap(url, image);
				Log.d("kunlunfloatbutton", "softreference_Img" + url);
				return image;
			}

		}

		image = ImageUtil.loadLocalBitmap(path);

		if (image != null) {
			cacheBitmap(url, image);
			softRefCache.put(url, new SoftReference<Bitmap>(image));
			Log.d("kunlunfloatbutton", "local" + url);
		} else {
			// The Handler is created on the calling thread, so handleMessage and the callback run
			// on that thread's looper; a null bitmap is still sent but never reaches the callback.
			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message message) {
					if (message.obj != null) {

						Bitmap bitmap = (Bitmap) message.obj;
						callback.loadImage(bitmap, path, view);
					}
				}
			};
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					try {
						URL imgurl = new URL(url);
						URLConnection conn = imgurl.openConnection();
						// Connect and read each time out after 5 seconds; on failure the exception
						// is only printed and the callback is never invoked.
						conn.setConnectTimeout(5000);
						conn.setReadTimeout(5000);

						conn.connect();
						InputStream input = conn.getInputStream();

						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 1;
						Bitmap bitmap = BitmapFactory.decodeStream(input,
								new Rect(0, 0, 0, 0), opts);
						input.close();

						// 缓存图片
						cacheBitmap(url, bitmap);
						softRefCache.put(url,
								new SoftReference<Bitmap>(bitmap));

						Message message = handler.obtainMessage();

						message.obj = bitmap;
						handler.sendMessage(message);

						// The disk copy is written after the message is sent, so the view can
						// update before the file exists.
						if (bitmap != null) {
							saveImage(path, bitmap);
						}

					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};

			ThreadPoolManager.getInstance().addTask(runnable);
		}

		// A null result here means a download has been queued.
		return image;

	}

	/**
	 * Writes the bitmap as a lossless PNG only if no file exists at path yet, creating parent
	 * directories first; if the write fails, the partial file is deleted.
	 */
	public static void saveImage(final String path, Bitmap bitmap) {

		if (bitmap == null || path == null || "".equals(path))
			return;

		File downloadedFile = new File(path);

		OutputStream output = null;
		try {
			if (!downloadedFile.exists()) {

				// 判断父目录是否存在
				final File parent = downloadedFile.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}

				downloadedFile.createNewFile();

				output = new FileOutputStream(downloadedFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

				output.close();
			}

		} catch (FileNotFoundException e) {
			// 删除写入失败的文件
			downloadedFile.delete();
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
			// 删除写入失败的文件
			downloadedFile.delete();
		}

	}

	/**
	 * Byte-array variant with the same only-if-absent rule, but I/O errors propagate to the caller
	 * and the stream is closed in finally.
	 */
	public static void saveImage(final String path, byte[] bitmap)
			throws IOException {
		File downloadedFile = new File(path);
		if (!downloadedFile.exists()) {
			// 判断父目录是否存在
			final File parent = downloadedFile.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}

			downloadedFile.createNewFile();

			OutputStream output = new FileOutputStream(path);
			try {
				output.write(bitmap);
				output.flush();
			} finally {
				output.close();
			}
		}

	}

	public static boolean sdCardIsAvailable() {

		String sdStatus = Environment.getExternalStorageState();

		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}

		return true;
	}

	/**
	 * Entry point: sizes the LruCache at one eighth of the app memory class, e.g. a 64 MB class
	 * gives 1024*1024*64/8 = 8,388,608 bytes, and weighs each bitmap as row bytes times height.
	 * The disk file is named by the url's MD5. It goes in the internal cache dir when external
	 * storage is not mounted, otherwise in the external image cache dir, and the view's tag is set
	 * to that path.
	 */
	public static void setThumbnailView(final String url,
			final ImageView imageView, Context context,
			ImageCallback imageCallback, boolean isThumbnail,
			Bitmap placeholderBitmap) {

		ImageUtil.placeholderBitmap = placeholderBitmap;

		if (lruCache == null) {

			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			int memClass = activityManager.getMemoryClass();

			// 取应用可用内存的 1/8 作为缓存空间
			int cacheSize = 1024 * 1024 * memClass / 8;

			lruCache = new LruCache<String, Bitmap>(cacheSize) {

				@Override
				// 每次存入图片的时候调用该方法
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight();
				}
			};

		}

		String uuid = BeldelinUtil.md5(url);

		if (!ImageUtil.sdCardIsAvailable()) {

			final String filePath = context.getCacheDir().getAbsolutePath()
					+ "/" + uuid;
			showThumbnail(imageView, url, filePath, imageCallback,
					isThumbnail);
			imageView.setTag(filePath);

		} else {
			final String cacheDir = ImageUtil.getExternalCacheDir(context)
					+ File.separator;
			final String filePath = cacheDir + uuid;

			showThumbnail(imageView, url, filePath, imageCallback,
					isThumbnail);
			imageView.setTag(filePath);

		}

	}

}
