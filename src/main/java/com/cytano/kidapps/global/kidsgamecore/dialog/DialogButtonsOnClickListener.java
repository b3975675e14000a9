/*
 * Handles clicks in the settings dialog. The music, sound and microphone buttons each flip a
 * stored boolean, redraw themselves with the on or off image and log the new state to Flurry. The
 * close button cancels the dialog. View ids and drawables are looked up by name through
 * SettingsHelper, so onClick compares the clicked id against each name in turn. Only the music
 * toggle also starts or stops background playback.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DialogButtonsOnClickListener implements View.OnClickListener {
	public final static  String BTN_CLOSE = "BTN_CLOSE";
	private SettingsDialog dialog;

	public DialogButtonsOnClickListener(SettingsDialog dialog)
	{
		this.dialog = dialog;
	}
	/**
	 * Wraps the toggle result as an Action pair, ON for true and OFF for false, in the map form
	 * that FlurryHelper logs take.
	 */
	private Map<String,String> getParamsForFlurry(Boolean result)
	{
		 NameValuePair action = new BasicNameValuePair("Action","ON");
			action = result?  new BasicNameValuePair("Action","ON"):new BasicNameValuePair("Action","OFF"); 
    		return  FlurryHelper.getParrams(action);
	}
	@Override
	public void onClick(View v) {
		ImageView imgView = (ImageView)v;
		Context context= dialog.getActivity();
		if(SettingsHelper.getId("R.id.music_on",context) == v.getId())
		{
			Boolean result = setPictureMenu(imgView,SettingsHelper.getId("R.drawable.music_on",context),SettingsHelper.getId("R.drawable.music_off",context), "music_setting");
			SoundsManager sm = new SoundsManager(v.getContext());
			if(!result)
				sm.stopPlayingBackGround();
			else
				sm.playBackGround();
			
			FlurryHelper.addLog("Settings PopUp", "Clicked","Music ON/OFF",getParamsForFlurry(result));

		}
		if(SettingsHelper.getId("R.id.sound_on",context) == v.getId())
		{
			Boolean result = setPictureMenu(imgView,SettingsHelper.getId("R.drawable.sound_on",context),SettingsHelper.getId("R.drawable.sound_off",context), "sound_setting");
			FlurryHelper.addLog("Settings PopUp", "Clicked","Sounds ON/OFF",getParamsForFlurry(result));
		}
		if(SettingsHelper.getId("R.id.close_btn",context) == v.getId())
		{
			dialog.cancel();
			 System.gc();
			 FlurryHelper.addLog("Settings PopUp", "Closed");
		}
		// The mic toggle is only checked when a mic_on drawable exists, so builds without the
		// recorder images skip it.
		if(SettingsHelper.isExistId("R.drawable.mic_on",context))
		{
			if(SettingsHelper.getId("R.id.mic_on",context) == v.getId())
			{
				Boolean result = setPictureMenu(imgView,SettingsHelper.getId("R.drawable.mic_on",context),SettingsHelper.getId("R.drawable.mic_off",context), "mic_setting");
				FlurryHelper.addLog("Settings PopUp", "Clicked","Voice Recorder ON/OFF",getParamsForFlurry(result));
			}
		}

		
	}

	/**
	 * Reads the setting with a default of true and stores its negation, so the first click on an
	 * unset setting saves false and shows falsePicture. The new image is decoded and scaled to the
	 * current drawable's bounds, so the button keeps its size. The returned value is the state
	 * that was saved.
	 */
	private Boolean setPictureMenu(ImageView imgView,int truePicture,int falsePicture,String settingName){
		 Point pictureSize = new Point(imgView.getDrawable().getBounds().width(),imgView.getDrawable().getBounds().height()); 
		 Boolean musicSettingOn = !SettingsHelper.getBoolean(settingName,true,imgView.getContext());
		 SettingsHelper.saveBoolean(settingName,musicSettingOn,imgView.getContext());
		 int picture = !musicSettingOn?falsePicture:truePicture;
		 BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(imgView.getResources(),picture);  
		 Bitmap bitmapTmp =  BitmapHelper.decodeSampledBitmapFromResource(realSize,imgView.getResources(),picture,pictureSize.x,pictureSize.y);
		 Bitmap bitmap = Bitmap.createScaledBitmap(bitmapTmp,pictureSize.x,pictureSize.y,true);
		 imgView.setImageDrawable(new BitmapDrawable(imgView.getResources(),bitmap));
		 return  musicSettingOn;
	}
}
