/*
 * Sizes every image from its decoded bounds times a ratio and decodes in two steps: power-of-two
 * sampling to at least the wanted size, then an exact scale. Every addImageViewToLayout overload
 * ends in addToLayout. That method takes CacheUtil's bitmap for the resource and size name when
 * one exists, decodes otherwise, and then adds the view with rules and margins. The only shared
 * state is sExtendParams: setExtendParams stores a list of anchored rules, and the next
 * addToLayout, in whatever layout, applies and clears it.
 */
package com.cytano.kidapps.global.utils.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.game.utils.CustomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap and layout helpers: drawable sizes scaled by a ratio, screen metrics, the disk-cached
 * copies of drawables (kept by CacheUtil) and the ImageViews placed by rules and margins in a
 * RelativeLayout.
 */
public class BitmapHelper {
	// Rules for the next view added only.
	private static List<Rule> sExtendParams;

	/** A layout rule anchored to another view, for setExtendParams. */
	public class Rule {
		/**
		 * addToLayout passes the verb, a RelativeLayout rule such as RIGHT_OF, to addRule together
		 * with the anchor view's id.
		 */
		private final int mVerb;
		private final int mAnchorId;

		public Rule(int verb, int anchorId) {
			mVerb = verb;
			mAnchorId = anchorId;
		}
	}

	/**
	 * Decodes the bounds only: outWidth and outHeight.
	 */
	public static BitmapFactory.Options getBitmapOptions(Resources res, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// No pixels are allocated; the decode returns null and the options object carries the
		// result.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		return options;
	}

	public static Point getScreenSize(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * The drawable's size times ratio, e.g. 200x150 at 0.5 gives 100x75.
	 */
	public static Point getImageNewSize(Context context, int resId, float ratio) {
		BitmapFactory.Options options = getBitmapOptions(context.getResources(), resId);
		// The cast truncates: 201 x 151 at 0.5 gives 100 x 75.
		return new Point((int) (options.outWidth * ratio), (int) (options.outHeight * ratio));
	}

	public static int getIdByString(String drawableName, Context context) {
		// Looks the name up as a drawable through SettingsHelper's three-argument getId.
		return SettingsHelper.getId(drawableName, "drawable", context);
	}

	public static int convertDiptoPix(Context context, int dip) {
		// At density 2, 48 dip gives 96 px; the float result is truncated.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Decodes the drawable whose bounds options holds, halved as often as it stays at least
	 * reqWidth x reqHeight.
	 */
	public static Bitmap decodeSampledBitmapFromResource(BitmapFactory.Options options, Resources res, int resId,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// The sample size only doubles, and only while both halved sides still reach the request.
		// For 1600 x 1200 with a 300 x 200 request it goes 1, 2, 4 and stops at 4 because 1600 / 8
		// = 200 < 300, so the decode is 400 x 300. Options that never had their bounds decoded
		// read 0 x 0 and keep the size at 1.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		// The passed options are changed in place and reused for the full decode.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	private static Bitmap decodeScaled(Resources res, int resId, Point size) {
		Bitmap bitmap = decodeSampledBitmapFromResource(getBitmapOptions(res, resId), res, resId, size.x, size.y);
		// The exact scale follows the sample: the 400 x 300 above is filtered down to 300 x 200,
		// and a drawable smaller than size is scaled up.
		return Bitmap.createScaledBitmap(bitmap, size.x, size.y, true);
	}

	public static Boolean isTabletDevice(Activity activity) {
		// A smallest width of 600 dp or more counts as a tablet, whichever way the device is held.
		return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/**
	 * The children whose tag is of exactly tagClass.
	 */
	public static ArrayList<View> findViewsByObjectType(Class<?> tagClass, RelativeLayout parent) {
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			Object tag = parent.getChildAt(i).getTag();
			// Compares classes exactly, so a tag whose class is a subclass does not match.
			if (tag != null && tag.getClass() == tagClass) {
				views.add(parent.getChildAt(i));
			}
		}
		return views;
	}

	public static ArrayList<View> findViewsByTag(String tag, RelativeLayout parent) {
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			// equals is called on tag, so children with null tags are skipped, but tag itself must
			// not be null.
			if (tag.equals(parent.getChildAt(i).getTag())) {
				views.add(parent.getChildAt(i));
			}
		}
		return views;
	}

	/**
	 * Brings the children tagged tag, then those whose tag has sample's class, in front of the
	 * rest.
	 */
	public static void setToBring(String tag, Object sample, RelativeLayout parent) {
		ArrayList<View> views = findViewsByTag(tag, parent);
		views.addAll(findViewsByObjectType(sample.getClass(), parent));
		// Each bringToFront puts its view on top, so list order decides the result. Views of
		// sample's class end above the tagged ones, and a view matching both is raised twice.
		for (View view : views) {
			view.bringToFront();
		}
	}

	/**
	 * Anchored rules added to the next view that addImageViewToLayout places, and to no other.
	 */
	public static void setExtendParams(List<Rule> rules) {
		// The list itself is stored, so changing it before the next add changes the rules applied.
		sExtendParams = rules;
	}

	public static void addImageToDiskCache(Activity activity, int resId, Point size, Bitmap.CompressFormat format,
			boolean isMemory) {
		// An empty size name, the one the shorter addImageViewToLayout overloads look up.
		addImageToDiskCache(activity, resId, "", size, format, isMemory);
	}

	/**
	 * Writes the drawable, scaled to size, to the disk cache; sizeName tells apart the cached
	 * sizes of one drawable.
	 */
	public static void addImageToDiskCache(Activity activity, int resId, String sizeName, Point size,
			Bitmap.CompressFormat format, boolean isMemory) {
		// The key is built from resId and sizeName the way addToLayout reads it, so a view finds
		// this bitmap only when it asks with the same size name.
		CacheUtil.getInstance().putImage(activity, CacheUtil.key(resId, sizeName),
				decodeScaled(activity.getResources(), resId, size), format);
	}

	/**
	 * The cells' form: the cell is cached like any image; its colour is drawn by the view.
	 */
	public static void addImageToDiskCache(Activity activity, int resId, String sizeName, Point size,
			Bitmap.CompressFormat format, boolean isMemory, Bitmap bitmap, int color, float ratio) {
		addImageToDiskCache(activity, resId, sizeName, size, format, isMemory);
	}

	public static ImageView addImageViewToLayout(Context context, RelativeLayout layout, int resId, Point size,
			ImageView.ScaleType scaleType, List<Integer> rules, int width, int height) {
		return addImageViewToLayout(context, layout, resId, size, scaleType, rules, width, height, 0, 0, 0, 0);
	}

	public static ImageView addImageViewToLayout(Context context, RelativeLayout layout, int resId, Point size,
			ImageView.ScaleType scaleType, List<Integer> rules, int width, int height, int left, int top, int right,
			int bottom) {
		// Empty size name, so only the cache entry written without one can be used.
		return addImageViewToLayout(context, layout, resId, "", 0, size, scaleType, rules, width, height, left, top,
				right, bottom);
	}

	public static ImageView addImageViewToLayout(Context context, RelativeLayout layout, int resId, int index,
			Point size, ImageView.ScaleType scaleType, List<Integer> rules, int width, int height, int left, int top,
			int right, int bottom) {
		return addImageViewToLayout(context, layout, resId, "", index, size, scaleType, rules, width, height, left,
				top, right, bottom);
	}

	/**
	 * Adds an ImageView on top of layout's children and returns it. Its bitmap is the cached one
	 * of resId and sizeName when that has the given size, else the drawable scaled to size. width
	 * and height are layout sizes (-1 = MATCH_PARENT); left, top, right and bottom its margins.
	 */
	public static ImageView addImageViewToLayout(Context context, RelativeLayout layout, int resId, String sizeName,
			int index, Point size, ImageView.ScaleType scaleType, List<Integer> rules, int width, int height, int left,
			int top, int right, int bottom) {
		return addToLayout(new ImageView(context), layout, resId, sizeName, size, scaleType, rules, width, height,
				left, top, right, bottom);
	}

	/**
	 * A board cell: a CustomImageView that draws the image over a gradient in color.
	 */
	public static ImageView addImageViewToLayout(Context context, RelativeLayout layout, int resId, String sizeName,
			int index, Point size, ImageView.ScaleType scaleType, List<Integer> rules, int width, int height, int left,
			int top, int right, int bottom, int color, float ratio) {
		CustomImageView view = new CustomImageView(context);
		// The colour goes to the view; the bitmap is found exactly as for a plain ImageView.
		view.myColor = color;
		return addToLayout(view, layout, resId, sizeName, size, scaleType, rules, width, height, left, top, right,
				bottom);
	}

	private static ImageView addToLayout(ImageView view, RelativeLayout layout, int resId, String sizeName,
			Point size, ImageView.ScaleType scaleType, List<Integer> rules, int width, int height, int left, int top,
			int right, int bottom) {
		Context context = view.getContext();
		Bitmap bitmap = CacheUtil.getInstance().getImage(context, CacheUtil.key(resId, sizeName), size);
		if (bitmap == null) {
			// A miss decodes again on every call, and the result is not written to the cache.
			bitmap = decodeScaled(context.getResources(), resId, size);
		}
		view.setImageBitmap(bitmap);
		// A null scale type leaves the ImageView default, FIT_CENTER.
		if (scaleType != null) {
			view.setScaleType(scaleType);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		// Each verb is added without an anchor, the form used for parent-relative rules such as
		// ALIGN_PARENT_TOP.
		if (rules != null) {
			for (int rule : rules) {
				params.addRule(rule);
			}
		}
		if (sExtendParams != null) {
			for (Rule rule : sExtendParams) {
				params.addRule(rule.mVerb, rule.mAnchorId);
			}
			// Cleared here, so a later call without a new setExtendParams gets no anchored rules.
			sExtendParams = null;
		}
		params.setMargins(left, top, right, bottom);
		// Appended as the last child, so it draws above the layout's earlier children.
		layout.addView(view, params);
		return view;
	}
}
