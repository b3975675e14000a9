package com.cytano.kidapps.global.utils.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/** SKELETON */
public class BitmapHelper {
	public class Rule {
		public Rule(int verb, int anchorId) {
		}
	}

	public static BitmapFactory.Options getBitmapOptions(Resources res, int resId) {
		return new BitmapFactory.Options();
	}

	public static Point getScreenSize(Activity activity) {
		return new Point();
	}

	public static Point getImageNewSize(Context context, int resId, float ratio) {
		return new Point();
	}

	public static int getIdByString(String drawableName, Context context) {
		return 0;
	}

	public static int convertDiptoPix(Context context, int dip) {
		return dip;
	}

	public static float getDensity(Context context) {
		return 1f;
	}

	public static Bitmap decodeSampledBitmapFromResource(BitmapFactory.Options options, Resources res, int resId,
			int reqWidth, int reqHeight) {
		return null;
	}

	public static Boolean isTabletDevice(Activity activity) {
		return false;
	}

	public static ArrayList<View> findViewsByObjectType(Class<?> tagClass, RelativeLayout parent) {
		return new ArrayList<View>();
	}

	public static ArrayList<View> findViewsByTag(String tag, RelativeLayout parent) {
		return new ArrayList<View>();
	}

	public static void setToBring(String tag, Object sample, RelativeLayout parent) {
	}

	public static void setExtendParams(List<Rule> rules) {
	}

	public static void addImageToDiskCache(Activity activity, int resId, Point size, Bitmap.CompressFormat format,
			boolean isMemory) {
	}

	public static void addImageToDiskCache(Activity activity, int resId, String sizeName, Point size,
			Bitmap.CompressFormat format, boolean isMemory) {
	}

	public static void addImageToDiskCache(Activity activity, int resId, String sizeName, Point size,
			Bitmap.CompressFormat format, boolean isMemory, Bitmap bitmap, int color, float ratio) {
	}

	public static ImageView addImageViewToLayout(Context context, RelativeLayout layout, int resId, Point size,
			ImageView.ScaleType scaleType, List<Integer> rules, int width, int height) {
		return new ImageView(context);
	}

	public static ImageView addImageViewToLayout(Context context, RelativeLayout layout, int resId, Point size,
			ImageView.ScaleType scaleType, List<Integer> rules, int width, int height, int left, int top, int right,
			int bottom) {
		return new ImageView(context);
	}

	public static ImageView addImageViewToLayout(Context context, RelativeLayout layout, int resId, int index,
			Point size, ImageView.ScaleType scaleType, List<Integer> rules, int width, int height, int left, int top,
			int right, int bottom) {
		return new ImageView(context);
	}

	public static ImageView addImageViewToLayout(Context context, RelativeLayout layout, int resId, String sizeName,
			int index, Point size, ImageView.ScaleType scaleType, List<Integer> rules, int width, int height, int left,
			int top, int right, int bottom) {
		return new ImageView(context);
	}

	public static ImageView addImageViewToLayout(Context context, RelativeLayout layout, int resId, String sizeName,
			int index, Point size, ImageView.ScaleType scaleType, List<Integer> rules, int width, int height, int left,
			int top, int right, int bottom, int color, float ratio) {
		return new ImageView(context);
	}
}
