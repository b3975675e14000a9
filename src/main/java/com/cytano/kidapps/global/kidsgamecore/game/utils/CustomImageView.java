/*
 * An ImageView that paints a vertical gradient inside a rounded rectangle behind its image, white
 * at the top fading to myColor at the bottom.
 */
package com.cytano.kidapps.global.kidsgamecore.game.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class CustomImageView extends ImageView {

	private float radius = 0.0f;
	private Paint mPaint;

	/**
	 * Transparent by default, so the gradient fades from white to fully clear.
	 */
	public int myColor = Color.TRANSPARENT;

	public CustomImageView(Context context) {
		super(context);

	}
	
	/**
	 * Corner radius in pixels, applied on the next draw; the default 0 gives square corners.
	 */
	public void setRadius(float setRadius) {
		radius = setRadius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path clipPath = new Path();
		RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
		// The path is only filled as a background; the image drawn afterwards is not clipped to
		// it.
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);

		mPaint = new Paint();
		
		mPaint.setShader(new LinearGradient(0, 0, 0, this.getHeight(), Color.WHITE, myColor, Shader.TileMode.MIRROR));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		
		canvas.drawPath(clipPath, mPaint);
		// let the ImageView draw its content over the rounded gradient background
		super.onDraw(canvas);
	}
	
	
}
