/*
 * Shows a settings pop-up whose window takes the size of the main settings background image,
 * scaled by the main screen ratio times mDiff. The pop-up holds toggle images for music and sound,
 * a microphone toggle when the recorder is configured, and a close button. The constructor
 * computes mRatio and mSize, and onCreate needs both to size the window, draw the background and
 * place each button. The static setImageToCache is a separate step that writes the same images to
 * the disk cache at the same ratio and advances a progress bar after each one. Button clicks go to
 * a DialogButtonsOnClickListener that is given this dialog.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.UIUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingsDialog extends Dialog {

	
	/**
	 * Static multiplier applied on top of the main screen ratio, both in the constructor and in
	 * setImageToCache, so displayed and cached sizes change together; a main ratio of 0.5 gives
	 * 1.5.
	 */
	public static float mDiff=3f; 
	public Activity context;
	public Point mSize;
	/**
	 * Scale factor for every image this dialog places, fixed once in the constructor.
	 */
	private float mRatio;
	
	@Override
	@SuppressLint("NewApi")
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus); 
		// The immersive flags are set again each time the dialog regains focus, but only where
		// UIUtils.hasKitKat() is true, so the bars stay hidden while the dialog is shown.
		if (hasFocus && UIUtils.hasKitKat()) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LOW_PROFILE
							| View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
	}
	
	public SettingsDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
		// Example: if the main screen ratio is 0.4, then mRatio is 0.4 * 3 = 1.2.
		mRatio=MainScreenActivity.getRatio(context)*mDiff;
		// mSize is the settings background's size at mRatio, and onCreate uses it as the window
		// size.
		mSize=BitmapHelper.getImageNewSize(getContext(),
				SettingsHelper.getId("R.drawable.settings_background_main", context),mRatio);
	}
	
	public Activity getActivity()
	{
		return context;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(SettingsHelper.getId("R.layout.dialog_settings", context));
		
		Window window = getWindow();
		// The window is fixed to the scaled background size, so the background image fills the
		// dialog exactly.
		window.setLayout(mSize.x, mSize.y);
		// A transparent window background leaves only the background image visible, with no
		// default dialog frame behind it.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The background is added first and the buttons after it; each button is also brought to
		// front in setImageButton.
		setBackgroud();
		setButtons();
		FlurryHelper.addLog("Settings PopUp", "Showed");
	}
	
	/**
	 * Caches 4 images, or 8 when the recorder is configured, and advances the progress bar once
	 * per cached image. The caller's progress bar total has to allow for both counts.
	 */
	public static void setImageToCache(Activity activity,ProgressBar progressBar)
	{
		float ratio=MainScreenActivity.getRatio(activity);
		ratio=ratio*mDiff;
		Point imageSize  = null;
		imageSize=BitmapHelper.getImageNewSize(activity,SettingsHelper.getId("R.drawable.settings_background_main", activity), ratio);
		BitmapHelper.addImageToDiskCache(activity,SettingsHelper.getId("R.drawable.settings_background_main", activity), imageSize,Bitmap.CompressFormat.PNG,false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		imageSize=BitmapHelper.getImageNewSize(activity,SettingsHelper.getId("R.drawable.music_on", activity), ratio);
		BitmapHelper.addImageToDiskCache(activity,SettingsHelper.getId("R.drawable.music_on", activity), imageSize,Bitmap.CompressFormat.PNG,false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		// music_off is cached at the size computed for music_on, and mic_off and sound_off do the
		// same with their on image.
		BitmapHelper.addImageToDiskCache(activity,SettingsHelper.getId("R.drawable.music_off", activity), imageSize,Bitmap.CompressFormat.PNG,false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		imageSize=BitmapHelper.getImageNewSize(activity,SettingsHelper.getId("R.drawable.close_btn", activity), ratio);
		BitmapHelper.addImageToDiskCache(activity,SettingsHelper.getId("R.drawable.close_btn", activity), imageSize,Bitmap.CompressFormat.PNG,false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		if(ConfigurationAPP.IS_HAVE_RECORDER())
		{
			imageSize=BitmapHelper.getImageNewSize(activity,SettingsHelper.getId("R.drawable.mic_on", activity), ratio);
			BitmapHelper.addImageToDiskCache(activity,SettingsHelper.getId("R.drawable.mic_on", activity), imageSize,Bitmap.CompressFormat.PNG,false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
			BitmapHelper.addImageToDiskCache(activity,SettingsHelper.getId("R.drawable.mic_off", activity), imageSize,Bitmap.CompressFormat.PNG,false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
		}
		imageSize=BitmapHelper.getImageNewSize(activity,SettingsHelper.getId("R.drawable.sound_on", activity), ratio);
		BitmapHelper.addImageToDiskCache(activity,SettingsHelper.getId("R.drawable.sound_on", activity), imageSize,Bitmap.CompressFormat.PNG,false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		BitmapHelper.addImageToDiskCache(activity,SettingsHelper.getId("R.drawable.sound_off", activity), imageSize,Bitmap.CompressFormat.PNG,false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
	}


	private void setBackgroud() {
		RelativeLayout rl=(RelativeLayout) findViewById(SettingsHelper.getId("R.id.settingsDialog", getContext()));
		BitmapHelper.addImageViewToLayout(getContext(), rl, 
				SettingsHelper.getId("R.drawable.settings_background_main", getContext()), 
				mSize, null, null, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}
	
	
	/**
	 * Resolves a resource name string to its id through SettingsHelper, using the dialog's
	 * context.
	 */
	private int getId(String id)
	{
		  return SettingsHelper.getId(id, getContext());
	}
	
	private  void setButtons()
	{
		
		RelativeLayout rl=(RelativeLayout) findViewById(SettingsHelper.getId("R.id.settingsDialog", getContext()));
		// Each call passes the on image, the off image, the view id, and the name used as the key
		// into SETTINGS_POSITIONS.
		setImageButton(rl,getId("R.drawable.music_on"),getId("R.drawable.music_off"),getId("R.id.music_on"),"R.id.music_on");
		setImageButton(rl,getId("R.drawable.sound_on"),getId("R.drawable.sound_off"),getId("R.id.sound_on"),"R.id.sound_on");
		if(ConfigurationAPP.IS_HAVE_RECORDER())setImageButton(rl,getId("R.drawable.mic_on"),getId("R.drawable.mic_off"),getId("R.id.mic_on"),"R.id.mic_on");
		// The close button passes 0 as its off image. That value is only chosen if a setting name
		// is found for its id and that setting reads false.
		setImageButton(rl,getId("R.drawable.close_btn"),0,getId("R.id.close_btn"),"R.id.close_btn");
	}


	private void setImageButton(RelativeLayout rl,int turnOnImageId, int turnOffImageId, int newId,String namePosition )
	{
		// A button whose name has no entry in SETTINGS_POSITIONS is not added to the layout at
		// all.
		if(ConfigurationAPP.getDialogSettings().SETTINGS_POSITIONS.containsKey(namePosition))
		{
			
			String settingName=SettingsHelper.getSettingNameById(newId,rl.getContext());
			int id=turnOnImageId;
			// If the view id maps to a setting name, the stored boolean (default true) picks the
			// on or off image; with no setting name, the on image is always used.
			if(settingName!=null){
				Boolean is_on=SettingsHelper.getBoolean(settingName,true,context);
				if(is_on==false)id=turnOffImageId;
			}
			
			// The configured point is used directly as the left and top margin, together with the
			// ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT rules.
			Point position =ConfigurationAPP.getDialogSettings().SETTINGS_POSITIONS.get(namePosition);

			// The size comes from whichever image was chosen, on or off, scaled by mRatio.
			Point imageSize=BitmapHelper.getImageNewSize(getContext(),id, mRatio);
			Point margin=	new Point(position.x, position.y);
			List<Integer> rules=new ArrayList();
			rules.add(RelativeLayout.ALIGN_PARENT_TOP);
			rules.add(RelativeLayout.ALIGN_PARENT_LEFT);

			ImageView  imageButton= BitmapHelper.addImageViewToLayout(getContext(), rl, id,0, imageSize, 
					null, rules, imageSize.x, imageSize.y, margin.x, margin.y,0,0);
			imageButton.setOnTouchListener(new ButtonHighlighterOnTouchListener(imageButton)); 
			// The view takes the same id that was used above to look up its setting name.
			imageButton.setId(newId);
			imageButton.setOnClickListener(new DialogButtonsOnClickListener(this));
			// Keeps the button above the background image that was added to the same layout
			// earlier.
			imageButton.bringToFront();
		}
	}
	
}
