/*
 * A single process-wide instance ties the steps together. init points mFolder at the app cache's
 * images folder and resets the written set and the counter. putImage compresses each scaled bitmap
 * into a file named by its key and records that key, saveCurrentCacheSize then checks every
 * recorded file, and setImageToMemCache decodes chosen files into the byte-bounded LruCache.
 * getImage serves memory first and disk second, and only a bitmap of exactly the requested size.
 * clear only raises a flag, so the disk is emptied at the next init, not at once.
 */
package com.cytano.kidapps.global.utils.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.LruCache;
import android.widget.ProgressBar;

import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.dialog.AlertMessageDialog;
import com.cytano.kidapps.global.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The image caches the splash fills: scaled copies of drawables in a disk cache folder, which
 * BitmapHelper.addImageViewToLayout reads, some of them also held in memory; and the splash's
 * progress, one step per image.
 */
public class CacheUtil {
	private static final String TAG = CacheUtil.class.getName();
	private static final String FOLDER = "images";

	private static CacheUtil sInstance;

	/**
	 * The limit and sizeOf are both in bytes, so the cache holds bitmaps up to an eighth of the
	 * heap: with a 64 MB heap that is 8 MB, and put evicts the least recently used entries past
	 * it.
	 */
	private final LruCache<String, Bitmap> mMemCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	// The disk cache files written since init.
	private final Set<String> mWritten = new HashSet<String>();
	private File mFolder;
	/**
	 * Raised by clear and read by the next init, which empties the folder and lowers the flag
	 * again.
	 */
	private boolean mDropDisk;
	private int mImageCount;

	public static synchronized CacheUtil getInstance() {
		if (sInstance == null) {
			sInstance = new CacheUtil();
		}
		return sInstance;
	}

	/**
	 * The disk cache's key of a drawable at one of its cached sizes ("" for the only one).
	 */
	static String key(int resId, String sizeName) {
		// resId 7 with "big" gives "7_big", and with "" gives "7_"; the key is also the file's
		// name in the folder.
		return resId + "_" + sizeName;
	}

	private static File folder(Context context) {
		return new File(context.getCacheDir(), FOLDER);
	}

	/**
	 * Makes the disk cache folder, emptied first after clear(); false when it can't be made.
	 */
	public boolean init(Activity activity) {
		mFolder = folder(activity);
		// Files are deleted before mWritten is cleared and the folder is checked, so a cleared
		// cache starts empty; a folder that does not exist yet lists as null and is skipped.
		if (mDropDisk) {
			File[] files = mFolder.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
			mDropDisk = false;
		}
		mWritten.clear();
		mImageCount = 0;
		// isDirectory keeps an existing folder; mkdirs gives false when it cannot make one, which
		// the caller sees as a failed init.
		return mFolder.isDirectory() || mFolder.mkdirs();
	}

	/**
	 * One image done: counts it and moves the bar (if any) on by one.
	 */
	public synchronized void increaseProgressBar(ProgressBar progressBar) {
		// The method is synchronized, so callers on different threads never lose a count.
		mImageCount++;
		if (progressBar != null) {
			progressBar.incrementProgressBy(1);
		}
	}

	public void clearMemCache() {
		mMemCache.evictAll();
	}

	/**
	 * Drops the disk cache: the next init empties its folder, so the loader writes it anew.
	 */
	public static void clear() {
		getInstance().mDropDisk = true;
	}

	public int getImageCount() {
		return mImageCount;
	}

	/**
	 * false when one of the images written since init is missing from the disk cache.
	 */
	public boolean saveCurrentCacheSize(Activity activity) {
		for (String key : mWritten) {
			// File.length is 0 both for a missing file and for an empty one, so a write that
			// failed or wrote nothing fails the whole check; an empty set passes.
			if (new File(mFolder, key).length() == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Tells the player that the pictures could not be prepared. activity may be null.
	 */
	public void terminalAlertMsg(final Activity activity) {
		if (activity != null) {
			// Dialogs must be created and shown on the UI thread, so the dialog is posted there
			// from whatever thread calls this.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertMessageDialog(activity, SettingsHelper.getId("R.style.DialogSlideAnim", activity),
							activity.getString(R.string.cache_error_text), false).show();
				}
			});
		}
	}

	public static void setImageToMemCache(int resId) {
		setImageToMemCache(resId, "");
	}

	/**
	 * Holds the disk-cached image in memory too.
	 */
	public static void setImageToMemCache(int resId, String sizeName) {
		CacheUtil cache = getInstance();
		String key = key(resId, sizeName);
		// Reads from mFolder as init set it; a file that is missing or cannot be decoded gives
		// null, and then nothing is cached.
		Bitmap bitmap = BitmapFactory.decodeFile(new File(cache.mFolder, key).getPath());
		if (bitmap != null) {
			cache.mMemCache.put(key, bitmap);
		}
	}

	/**
	 * Writes bitmap to the disk cache. A failed write leaves the file missing, which
	 * saveCurrentCacheSize reports.
	 */
	void putImage(Context context, String key, Bitmap bitmap, Bitmap.CompressFormat format) {
		// The key is recorded before the write, so a write that throws still leaves a key that
		// saveCurrentCacheSize finds empty.
		mWritten.add(key);
		// The folder comes from the context here, not from mFolder; quality 100 is the highest
		// (PNG ignores it), and try-with-resources closes the stream even when the write throws.
		try (FileOutputStream out = new FileOutputStream(new File(folder(context), key))) {
			bitmap.compress(format, 100, out);
		} catch (IOException e) {
			LogUtils.LOGE(TAG, e.getMessage(), e);
		}
	}

	/**
	 * The cached image of key from memory, else from disk; null unless it has the given size.
	 */
	Bitmap getImage(Context context, String key, Point size) {
		Bitmap bitmap = mMemCache.get(key);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(new File(folder(context), key).getPath());
		}
		// A bitmap of another size is refused so the caller scales anew: a file cached at 200x100
		// and asked for as Point(300, 150) gives null. A disk hit is not put into memory here.
		return bitmap != null && bitmap.getWidth() == size.x && bitmap.getHeight() == size.y ? bitmap : null;
	}
}
