/*
 * Drives the voice recorder dialog. A click on a tagged button records or plays one numbered voice
 * clip while a horizontal progress bar under that clip's play button fills; the close and trash
 * buttons cancel the dialog or show a removal alert. A two-count latch, made anew on each click,
 * ties the end of recording or playback to the progress thread. The stop callback counts down,
 * then waits on the UI thread until the thread counts down too; only then are the buttons
 * re-enabled and the bar removed. Recording clips other than the first can depend on a purchase.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.RecordingGameHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsGameHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DialogVoiceButtonsOnClickListener implements View.OnClickListener {
	/**
	 * A count of 1 is the progress thread's signal that the clip has ended.
	 */
	private CountDownLatch mLatch;

	/**
	 * Null whenever no bar is shown; the progress thread stops once destroyProgressBar clears it.
	 */
	private ProgressBar mProgressBar = null;
	private Dialog dialog;
	
	public DialogVoiceButtonsOnClickListener(Dialog dialog)
	{
		this.dialog =dialog;
	}
	
	
	 
	 /**
	  * Returns the first child of the container whose CommandOption has this record number and
	  * action play, or null if none matches. Every child is expected to carry a CommandOption tag,
	  * since its fields are read without a null check.
	  */
	 private View findPlayView(int numRec)
	 {
		 View returnView = null;
		 final RelativeLayout rl =(RelativeLayout)dialog.findViewById(SettingsHelper.getId("R.id.voiceDialogContainer",dialog.getContext()));
		 for(int i = 0;i<rl.getChildCount();i++)
		 {
			 VoiceRecorderDialog.CommandOption command = (VoiceRecorderDialog.CommandOption)rl.getChildAt(i).getTag();
			 if(command.record == numRec && command.action.equals("play"))	
			 {
				 returnView = rl.getChildAt(i);
				 break;
			 }
		 }
		 return returnView;
	 }
	 
	 /**
	  * The bar is placed from the play button's laid-out position: 1.5 times its width, starting
	  * at its top plus height/1.2. A button 100 px wide and 120 px tall gives a 150 px bar 100 px
	  * below the button's top. maxSizeInSec becomes the bar maximum, which the progress thread
	  * fills by 100 every 100 ms, so 5000 fills in about 5 seconds.
	  */
	 private void setProgressBar(int maxSizeInSec,int numRec)
		{
		 final RelativeLayout rl =(RelativeLayout)dialog.findViewById(SettingsHelper.getId("R.id.voiceDialogContainer",dialog.getContext()));
		 Context context = dialog.getContext();
		 mProgressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
		 Drawable progressBarDraw = context.getResources().getDrawable(R.drawable.custom_progress_bar_horizontal);
		 mProgressBar.setProgressDrawable(progressBarDraw);
		 mProgressBar.setMinimumHeight(BitmapHelper.convertDiptoPix(context,40));
		 mProgressBar.setMax(maxSizeInSec);
		 List<Integer> rules = new ArrayList<Integer>();
		 rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		 rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		 View currentView = findPlayView(numRec);
		 float density = BitmapHelper.getDensity(context);
		 // Screens with density at or below 1.5 get a 10 dp bar instead of 40 dp.
		 int heightInDp = 40;
		 if(density <= 1.5)
		 {
			 heightInDp = 10;
		 }
		 int width = currentView.getWidth(); 
		 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(width*1.5),BitmapHelper.convertDiptoPix(context,heightInDp));
		 if(rules!=null)
		 {
			for(int i = 0;i<rules.size();i++)
			 {
				 params.addRule(rules.get(i).intValue());
			 }
		 }
		 params.setMargins(currentView.getLeft(),currentView.getTop() + (int)(currentView.getHeight()/1.2),0,0);
		 rl.addView(mProgressBar,params);
		 mProgressBar.bringToFront();
		}
		/**
		 * Called from the progress thread; the null check covers the bar being removed between
		 * loop checks.
		 */
		private void increaseProgressBar()
		{
			if(mProgressBar !=null)
				mProgressBar.incrementProgressBy(100);
		}
		private void destroyProgressBar()
		{
			final RelativeLayout rl =(RelativeLayout)dialog.findViewById(SettingsHelper.getId("R.id.voiceDialogContainer",dialog.getContext()));
			rl.removeView(mProgressBar);
			mProgressBar = null;
		}
	 
	 /**
	  * When the recorder is not free, clip 1 is always allowed and any other clip needs the
	  * 40-boards-plus SKU. For example, clip 2 without that purchase returns false.
	  */
	 public boolean canRecord(Context context,int record)
	 {
		 Log.d("123","record " + record);
		 boolean returnValue = true;
		 if(!ConfigurationAPP.IS_FREE_RECORDER())
		 {
			 MainScreenActivity act = (MainScreenActivity)((VoiceRecorderDialog)dialog).getActivity();
			 returnValue = act.getPurchaseHelper().isBoughtSku(PurchaseSKU.getSku40BoardsPlus())? true:(record == 1?true:false);	
		 }
		 return returnValue;
	 }
	 
	 private void hideAllButtons(VoiceRecorderDialog.CommandOption command)
	 {
		 VoiceRecorderDialog voiceDialog =  (VoiceRecorderDialog)dialog;
		 voiceDialog.disableAll(command);
	 }
	 /**
	  * Posts enableAll to the activity's UI thread, so it can be called from the stop callback's
	  * path.
	  */
	 private void showAllButtons()
	 {
		 final VoiceRecorderDialog voiceDialog =  (VoiceRecorderDialog)dialog;
		 voiceDialog.getActivity().runOnUiThread(new Runnable(){
			 public void run()
			 {
				 voiceDialog.enableAll();
			 }
		 });
	 }
	@Override
	public void onClick(View v) {
		 mLatch = null;
		 // released by the stop callback and by the progress bar thread
		 mLatch = new CountDownLatch(2);
		 MainScreenActivity act = (MainScreenActivity)((VoiceRecorderDialog)dialog).getActivity();

		 // Close and trash are matched by id before the tag check, so they run independently of
		 // the record and play handling.
		 if(SettingsHelper.getId("R.id.close_voice_record_btn",v.getContext()) == v.getId())
		 {
			 dialog.cancel();
			 System.gc();
		 }
		if(SettingsHelper.getId("R.id.trash_records",v.getContext()) == v.getId())
		{
			FlurryHelper.addLog("Voice Recording PopUp","Clicked","Clear Voices");
			String text  = SettingsHelper.getString(dialog.getContext(),R.string.remove_sound_text);
			act.mLibraryOutsideFunctions.showAlert(text,act,true);
		 }
		Object tag = v.getTag();
		if(tag!=null && tag instanceof VoiceRecorderDialog.CommandOption)
		 {  
			final VoiceRecorderDialog.CommandOption command = (VoiceRecorderDialog.CommandOption)tag;
			// Buttons stay disabled for the whole recording or playback. Only stopHandler
			// re-enables them, or showAllButtons below for a refused recording.
			hideAllButtons(command);
			// Runs when recording or playback ends. On the UI thread it takes one count, then
			// waits for the progress thread to take the other, so the bar is removed only after
			// the thread has stopped touching it.
			final Runnable stopHandler = new Runnable() { public void run() {
				 final VoiceRecorderDialog voiceDialog =  (VoiceRecorderDialog)dialog;
				 voiceDialog.getActivity().runOnUiThread(new Runnable(){
					 public void run()
					 {
						 mLatch.countDown();
						 try {
							 mLatch.await();
						} catch (InterruptedException e) {
							FlurryHelper.addError(DialogVoiceButtonsOnClickListener.class.getName()+"::onClick()", e.getMessage(), e);
						}
						 showAllButtons();
						 destroyProgressBar();
						 // The free app records that a voice command has completed, after both
						 // recording and playback.
						 if(ConfigurationAPP.IS_FREE_APP())
						 {
							 SettingsHelper.saveBoolean("IS_VOICE_RECORDED",true,voiceDialog.getContext());
						 }
					 }
				 });
			 }
			};

			if(command.action.equals("rec"))
			{
				FlurryHelper.addLog("Voice Recording PopUp","Clicked","Record Voice");
				if(canRecord(dialog.getContext(),command.record))
				{
					// At 100 per 100 ms, a maximum of 5000 gives a five-second bar. The bar must
					// exist before the progress thread is started below.
					setProgressBar(5000,command.record);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable(){
						public void run(){
									RecordingGameHelper recording = new RecordingGameHelper();
									// The file name is taken from the clip number.
									String soundName = RecordingGameHelper.getRecordedFileName(command.record);
									recording.start(dialog.getContext(), soundName, stopHandler);
									}},10);
				}
				else
				{	
					showAllButtons();
					act.getPurchaseDialog().show();
				}
			}
			else if(command.action.equals("play"))
			{
				FlurryHelper.addLog("Voice Recording PopUp","Clicked","Play Voice");
				RecordingGameHelper recording = new RecordingGameHelper(); 
				// A null result means no recording is available for this clip; the else branch
				// handles that case.
				RecordingGameHelper.FileInformation fileInfo = recording.getRecordedInformation(command.record,dialog.getContext());
				if(fileInfo!=null)
				{
					// The clip's duration becomes the bar maximum, so the bar's length follows the
					// clip.
					int fileDuration = SoundsGameHelper.getInstance().getSoundDuration(dialog.getContext(),fileInfo.fileDescriptor,fileInfo.startOffset,fileInfo.length);
				    setProgressBar(fileDuration,command.record);
					SoundsGameHelper.getInstance().playRecordSound(dialog.getContext(),fileInfo.fileDescriptor,fileInfo.startOffset,fileInfo.length,stopHandler);
				}
				else
				{
					// no progress bar thread runs here, so release its share of the latch
					mLatch.countDown();
					stopHandler.run();
				}
			}

			// Polls every 100 ms until the stop callback has brought the count to 1 or the bar is
			// gone. It then takes its own count, which releases the waiting stop callback.
			Thread taskProgressBar = new Thread(new Runnable() {
				 public void run() {
					 while(mLatch.getCount()!=1L && mProgressBar!=null)
					 {
						 increaseProgressBar();
						 try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							FlurryHelper.addError(DialogVoiceButtonsOnClickListener.class.getName()+"::onClick()", e.getMessage(),e);
						}
					 }
					 mLatch.countDown();
				 }});
			// Started only when a bar was created, for a recording or a playable clip; a refused
			// recording or a missing clip leaves no bar.
			if(mProgressBar!=null)
				taskProgressBar.start();
		 }
		
	}

}
