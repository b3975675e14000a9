/*
 * Handles clicks on the main screen's buttons, choosing an action by the String tag of the clicked
 * view: settings and voice recorder dialogs, store pages for rating or listing apps, email and
 * general sharing, a social page, scene switches and moving to the next activity. The owning
 * MainScreenActivity supplies resource ids looked up by name, the purchase helper and the next
 * activity class. Both sharing paths first copy the bundled icon to the public Pictures folder and
 * attach its file URI. Store and social links branch on the build flags read from
 * ConfigurationAPP, and most branches record the click through the analytics helper.
 */
package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.dialog.SettingsDialog;
import com.cytano.kidapps.global.kidsgamecore.dialog.VoiceRecorderDialog;
import com.cytano.kidapps.global.utils.LogUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ButtonsOnClickListener implements View.OnClickListener{

	/**
	 * Owner screen; every resource lookup goes through its getId, which takes a resource name such
	 * as R.string.x.
	 */
	private MainScreenActivity activity = null;
	
	public ButtonsOnClickListener(MainScreenActivity ma) {
		activity = ma;
	}
	
	/**
	 * Copies the asset icon.png to Pictures/icon.png, replacing any earlier copy, then asks the
	 * media scanner to index it; the scan runs asynchronously and its callback only logs. The File
	 * is returned even when an IOException stopped the copy, and that error is only logged.
	 */
	private File createExternalStoragePublicPicture(Context context){
		// Create a path where we will place our picture in the user's
		// public pictures directory.
		File path = Environment.getExternalStoragePublicDirectory(
		        Environment.DIRECTORY_PICTURES);
		File file = new File(path, "icon.png");
		
		try {
		    // Make sure the Pictures directory exists.
			path.mkdirs();
			if (file.exists()){
				file.delete();
			}
				
			InputStream is = context.getResources().getAssets().open("icon.png");
			OutputStream os = new FileOutputStream(file);
			byte[] data = new byte[is.available()];
			is.read(data);
			os.write(data);
			is.close();
			os.close();

		    // Tell the media scanner about the new file so that it is
		    // immediately available to the user.
		    MediaScannerConnection.scanFile(context, new String[] { file.toString() }, null,
		            new MediaScannerConnection.OnScanCompletedListener() {
		        public void onScanCompleted(String path, Uri uri) {
		            
		        	LogUtils.LOGI("ExternalStorage", "Scanned " + path + ":");
		        	LogUtils.LOGI("ExternalStorage", "-> uri=" + uri);
		        }
		    });
		} catch (IOException e) {
			FlurryHelper.addError(ButtonsOnClickListener.class.getName()+"::createExternalStoragePublicPicture()", e.getMessage(), e);
		    // Unable to create file, likely because external storage is
		    // not currently mounted.
		}
		return file;
	}
	
	/**
	 * Sends an email with subject, HTML body and the icon attached, addressed straight to the
	 * chosen app with no chooser; nothing is sent when selectedEmailActivity is null.
	 */
	private void sendEmail(Context context, ResolveInfo selectedEmailActivity){
		FlurryHelper.addLog("Main", "Send Shared Email");
		String contentOfEmail = context.getResources().getString(activity.getId("R.string.email_content"));
		String urlToStore = context.getResources().getString(activity.getId("R.string.store_url"));
		
		String subject = context.getResources().getString(activity.getId("R.string.email_subject"));
		contentOfEmail += " (" +urlToStore+")";
		String htmlBody = "<html><body>%s</body></html>";
		// The store URL is appended in brackets and also substituted for a %s in the text: "Try
		// %s" with URL U becomes "Try U (U)".
		contentOfEmail = String.format(contentOfEmail, urlToStore);
		htmlBody = String.format(htmlBody, contentOfEmail);
		
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

		File imageFile = createExternalStoragePublicPicture(context);
		Uri imageuri = Uri.fromFile(imageFile);
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageuri);
		// Html.fromHtml turns the wrapped body into styled text, so the mail app receives
		// formatting rather than raw tags.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(htmlBody));
		emailIntent.setType("message/rfc822");

		if (selectedEmailActivity != null) {
			emailIntent.setComponent(new ComponentName(
					selectedEmailActivity.activityInfo.packageName,
					selectedEmailActivity.activityInfo.name));
			context.startActivity(emailIntent);
		}
	}
	
	/**
	 * Shares through an app accepting a SEND intent, with the store URL filled into a %s in the
	 * text, the icon attached and the text passed as plain characters.
	 */
	private void sendShare(Context context){
		FlurryHelper.addLog("Main", "Send Shared Email");
		String contentOfEmail = context.getResources().getString(activity.getId("R.string.email_content"));
		String urlToStore = context.getResources().getString(activity.getId("R.string.store_url"));
		String subject = context.getResources().getString(activity.getId("R.string.email_subject"));
		//create msg
		if (ConfigurationAPP.IS_CHINA_MODE()){
			// Only in China mode is the URL also appended; otherwise it appears only where the
			// text has a %s.
			contentOfEmail += " "+urlToStore+" ";
		}
		String htmlBody = "<html><body>%s</body></html>";
		contentOfEmail = String.format(contentOfEmail, urlToStore);
		htmlBody = String.format(htmlBody, contentOfEmail);
		//create image
		File imageFile = createExternalStoragePublicPicture(context);
		Uri imageuri = Uri.fromFile( imageFile );
		String strToPut = Html.fromHtml(htmlBody).toString();
		
		//create send intent
		Intent intent=new Intent(Intent.ACTION_SEND);
		
		// China mode declares an image MIME type and other builds plain text; both attach the icon
		// stream and the text.
		if (ConfigurationAPP.IS_CHINA_MODE() ){
			intent.setType("image/*"); //define type
		} else {
			intent.setType("text/plain"); //define type
		}
		
		
			 intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			 intent.putExtra(Intent.EXTRA_TEXT, strToPut);
			 intent.putExtra(Intent.EXTRA_STREAM, imageuri);			 
			 // FLAG_ACTIVITY_NEW_TASK allows the start even when the view's context is not an
			 // activity.
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 context.startActivity(intent);
	}

	/**
	 * The int overloads of setTitle and setMessage treat the ids from getId as string resources.
	 */
	private void showEmptyDialog(Context context) {
		android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(
				context);
		alert.setTitle(activity.getId("R.string.select_mail_application_title"));
		alert.setMessage(activity.getId("R.string.no_app_for_email"));
		
		alert.create().show();
	}
	private void showFacebookEmptyDialog(Context context) {
		android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(
				context);
		alert.setTitle("The Facebook app was not found!!!");
		alert.setMessage("You don't have the Facebook app on your device. Please install the app and try again.");
		
		alert.create().show();
	}
	/**
	 * Finds apps that handle message/rfc822 and picks one: the only match, otherwise the last
	 * match flagged isDefault; if none is picked, it lists the matches whose label holds a mail
	 * keyword, or shows the no-app dialog when nothing fits.
	 */
	private void setSendEmailDialog(final Context context) {
		PackageManager pm = context.getPackageManager();
		Intent emailDummyIntent = new Intent(Intent.ACTION_SEND);
		emailDummyIntent.setType("message/rfc822");
		List<ResolveInfo> emailActivities = pm.queryIntentActivities(emailDummyIntent, 0);

		ResolveInfo selectedEmailActivity = null;
		if (emailActivities != null) {

			if (emailActivities.size() == 1) {
				selectedEmailActivity = emailActivities.get(0);
			} else {
				// The loop does not stop at the first default, so a later default entry replaces
				// an earlier one.
				for (ResolveInfo currAvailableEmailActivity : emailActivities) {
					if (currAvailableEmailActivity.isDefault) {
						selectedEmailActivity = currAvailableEmailActivity;
					}
				}
			}
			
			if (selectedEmailActivity != null) {
				sendEmail(context, selectedEmailActivity);
			} else {
				if (emailActivities.size() != 0){
					ArrayList<String> availableEmailAppsName = new ArrayList<String>();
					final List<ResolveInfo> availableEmailApps = new ArrayList<ResolveInfo>();
					for (int i = 0; i < emailActivities.size(); i++) {
						String name = emailActivities.get(i).activityInfo.applicationInfo.loadLabel(pm).toString() ;
								
						// Lowercasing with Locale.US keeps the keyword test independent of the
						// device language, such as letters that lowercase differently in Turkish.
						String checkingName = name.toLowerCase(Locale.US);
						if (checkingName.contains("mail") || checkingName.contains("outlook")) {
							// Names and ResolveInfo entries are added together, so the index the
							// dialog reports for a name picks the matching app.
							availableEmailAppsName.add( name );
							availableEmailApps.add(emailActivities.get(i));
						}
					}
					
					if (availableEmailAppsName.size() == 0){
						showEmptyDialog(context);
					} else {
						android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(
								context);
						alert.setTitle(activity.getId("R.string.select_mail_application_title"));
						
						alert.setItems(availableEmailAppsName.toArray( new String[availableEmailAppsName.size()] ), 
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								sendEmail(context, availableEmailApps.get(which));
							}
						});
						alert.create().show();
					}
				} else {
					showEmptyDialog(context);
				}
			}
		} else {
			showEmptyDialog(context);
		}		
	}

	/**
	 * Opens a social page through a VIEW intent, a web address in China mode and an app deep link
	 * otherwise; it starts only when some activity resolves the intent as a default handler, else
	 * a not-found dialog appears.
	 */
	public final void launchFacebook(Context context) {
		 String urlFb = "";
		 if (ConfigurationAPP.IS_CHINA_MODE()){
			 urlFb = "http://www.weibo.com/1234567890/";
		 } else {
			 urlFb = "fb://page/123456789012345";
		 }
		 Intent i = new Intent(Intent.ACTION_VIEW);
		 i.setData(Uri.parse(urlFb));
		 String weiboPackage = "com.tencent.WBlog";
		 PackageManager pm = activity.getPackageManager() ;
		 		
		try {
			pm.getPackageInfo( weiboPackage , PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {			
		}
	      
		List<ResolveInfo> list =activity.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() != 0)
			activity.startActivity(i);
		else
			showFacebookEmptyDialog(context);

	  }
	
	/**
	 * Opens this app's own store listing, built from its package name; a missing store app is
	 * logged, not rethrown.
	 */
	private void goToPlayMarket(Context context){
        Uri uri = Uri.parse("market://details?id="+context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try{
        context.startActivity(goToMarket); 
        } catch (ActivityNotFoundException e){
        	FlurryHelper.addError(ButtonsOnClickListener.class.getName()+"::goToPlayMarket()", e.getMessage(), e);
        }
        
	}
	
	/**
	 * Same for the Amazon store scheme, but a missing handler is ignored silently.
	 */
	private void goToAmazonMarket(Context context){
		Uri uri = Uri.parse("amzn://apps/android?p=" + context.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {

		}

	}

	/**
	 * The listing URI comes from ConfigurationAPP; failures are logged.
	 */
	private void goToChinaMarket(Context context) {
	
		Uri uri = Uri.parse(ConfigurationAPP.CHINA_REF_TO_APP());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			FlurryHelper.addError(
					ButtonsOnClickListener.class.getName()
							+ "::goToPlayMarket()", e.getMessage(), e);
		}

	}
	
	/**
	 * Opens the store search for the publisher's apps; any exception, including a missing store
	 * app, is swallowed.
	 */
	public void goToMarketApps(Context context) {
		try {
			Uri uri = Uri
					.parse("market://search?q=pub:Example Studio");// native play market
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			context.startActivity(intent);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Amazon store listing for this package with showAll=1 added; errors are swallowed.
	 */
	public void goToAmazonApps(Context context) {
		try {
			Uri uri = Uri.parse("amzn://apps/android?p=" + context.getPackageName() +
                    "&showAll=1");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Listing URI from ConfigurationAPP.CHINA_APPS(); errors are swallowed.
	 */
	public void goToChinaApps(Context context) {
		try {
			Uri uri = Uri.parse(ConfigurationAPP.CHINA_APPS());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Every view given this listener needs a String tag: a null tag throws NullPointerException at
	 * the first equals, and a tag of another type throws ClassCastException. The tags are
	 * distinct, so although each test is a separate if, one click runs at most one branch.
	 */
	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		String id = (String) v.getTag();
		
		if (id.equals("settings")) {
			FlurryHelper.addLog("Main", "Clicked", "Settings");
			SettingsDialog dlg = new SettingsDialog(activity, activity.getId("R.style.DialogSlideAnim"));
			dlg.show();
        }
		
		if (id.equals("plus")) {
			// Amazon is checked before China mode, so a build with both flags goes to the Amazon
			// store; the rating branch uses the same order.
			if (ConfigurationAPP.IS_AMAZON()) {
				goToAmazonApps(context);
			} else if (ConfigurationAPP.IS_CHINA_MODE()) {
				goToChinaApps(context);
			} else {
				goToMarketApps(context);
			}
			
			FlurryHelper.addLog("Main", "Clicked", "All Apps");
        }
		
		if (id.equals("heart")) {
			setSendEmailDialog(context);
			FlurryHelper.addLog("Main", "Clicked", "Sharing Email");
        }
		
		if (id.equals("rating")) {
			if (ConfigurationAPP.IS_AMAZON()) {
				goToAmazonMarket(context);
			} else if (ConfigurationAPP.IS_CHINA_MODE()) {
				goToChinaMarket(context);
			} else {
				goToPlayMarket(context);
			}
			
			FlurryHelper.addLog("Main", "Clicked", "Rate Me");
        }
		
		if (id.equals("forward")) {
			activity.nonStopPlayingBackGround();
			Intent i = new Intent(context, activity.getNextActivity());
			context.startActivity(i);
        }
		
		if (id.equals("hand")) {
        	launchFacebook(context);
			FlurryHelper.addLog("Main", "Clicked", "Facebook Like");
        }
		
		if (id.equals("sharing")) {
			sendShare(context);
			FlurryHelper.addLog("Main", "Clicked", "Sharing");
        }
		
		
		if (id.equals("settings_open")) {
			// Users without the getSku40Boards purchase open the settings scene, while those who
			// own it get the bubble instead.
			if (!activity.getPurchaseHelper().isBoughtSku(PurchaseSKU.getSku40Boards())){
				FlurryHelper.addLog("Main", "Clicked", "Go to Screen Settings");
				activity.showSettingScene();
			} else {
				activity.showBubble();
			}
        }
		
		if (id.equals("close")) {
			activity.showMainScene();
        }
		
		if (id.equals("microphone")) {
			FlurryHelper.addLog("Main", "Clicked", "Record Voice");
			// The recorder opens only while the mic_setting preference is on, and it counts as on
			// when never stored.
			if (SettingsHelper.getBoolean("mic_setting", true, context)){
				VoiceRecorderDialog dlg = new VoiceRecorderDialog(context, SettingsHelper.getId("R.style.DialogSlideAnim", context) );
				dlg.show();
			}
        }
		
	}
	
	
	/**
	 * Builds a yes/no prompt with the rate-app strings; yes opens the voice recorder dialog and
	 * then cancels the prompt, and no just cancels it.
	 */
	private void showVoiceRecorderPopup(){
		// ContextThemeWrapper styles the dialog with AppBaseTheme.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppBaseTheme));
		builder.setMessage(  activity.getString( activity.getId("R.string.rate_app_mess") )  )
			       .setTitle(activity.getString(activity.getId("R.string.rate_app_title")));
		
		builder.setPositiveButton( activity.getString(activity.getId("R.string.yes")), new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	VoiceRecorderDialog dlg = new VoiceRecorderDialog(activity, SettingsHelper.getId("R.style.DialogSlideAnim", activity) );
						        dlg.show();
					               dialog.cancel();
					           }
					       });
		builder.setNegativeButton( activity.getString(activity.getId("R.string.no_thanks")), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	               dialog.cancel();
	           }
	       });

		builder.create().show();
	}

}
