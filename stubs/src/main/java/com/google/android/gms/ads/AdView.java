package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner: a plain grey View of its AdSize that shows no ad. After
 * loadAd it reports onAdLoaded to its listener on the main thread, as the SDK does.
 */
public class AdView extends View {
	private AdSize mAdSize;
	private AdListener mListener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(0xFF9E9E9E);
	}

	public void setAdSize(AdSize size) {
		mAdSize = size;
	}

	/** The unit id only names the ads to ask a server for; the stand-in asks none. */
	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		// Every load succeeds, whatever the request, whereas the SDK can fail on no fill or
		// errors.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onAdLoaded();
				}
			}
		});
	}

	/** A destroyed banner reports nothing more. */
	public void destroy() {
		mListener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (mAdSize.mWidth * density), widthMeasureSpec),
				resolveSize((int) (mAdSize.mHeight * density), heightMeasureSpec));
	}
}
