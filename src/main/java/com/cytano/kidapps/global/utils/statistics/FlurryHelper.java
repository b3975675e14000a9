/*
 * Sends the app's analytics events either to Google Analytics, when
 * ConfigurationAPP.IS_G_ANALYTICS() is true, or else to the Flurry agent, which is skipped
 * entirely in debug mode. The public string constants are the parts that getEventString joins into
 * one "Screen:...; Event:..." label, which addLog and endEvent write to the debug log and then
 * forward to the chosen backend. All state is static and shared: curActivity is set by onCreate or
 * onStart, and sendGoogleAnalyticsMsg drops messages until it is set. The splash flag makes the
 * termination event depend on whether setFinishSplashScreen was called first.
 */
package com.cytano.kidapps.global.utils.statistics;

import android.app.Activity;
import android.content.Context;

import com.cytano.kidapps.global.utils.LogUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class FlurryHelper {

	/**
	 * Tag under which LogUtils writes this class's debug lines.
	 */
	private static final String		MODULE					= "FlurryHelper";

	///////////////////////////////////////////////////////////////////////////////////////////
	// SCREEN NAMES:
	///////////////////////////////////////////////////////////////////////////////////////////
	public static final String			SCREEN_MAIN				= "Main";
	/**
	 * Screen names are passed as screenName and appear after "Screen:" in each composed label.
	 */
	public static final String			SCREEN_SPLASH			= "Splash";
	public static final String			SCREEN_GAME				= "Game";
	public static final String			SCREEN_GAME_TYPES		= "Game Types";
	public static final String			SCREEN_SETTINGS_POPUP	= "Settings PopUp";
	public static final String			SCREEN_PURCHASES		= "InApp Purchases";
	public static final String			SCREEN_SMALL_BOARDERS	= "Small Boarders";
	public static final String			SCREEN_SLIDER_BOARDERS	= "Slider Boarders";
	public static final String			SCREEN_INTERSTITIAL		= "Interstitial";
	public static final String			SCREEN_VOICE_RECORDING_POPUP = "Voice Recording PopUp";

	///////////////////////////////////////////////////////////////////////////////////////////
	// EVENTS:
	///////////////////////////////////////////////////////////////////////////////////////////
	public static final String			EVENT_CLOSED			= "Closed";
	/**
	 * getEventString compares eventName to these with equals: EVENT_CLICK adds an "Object:" part,
	 * while EVENT_SHOW and EVENT_CLOSED drop the objects argument.
	 */
	public static final String			EVENT_SHOW				= "Showed";
	public static final String			EVENT_CLICK				= "Clicked";
	public static final String			EVENT_PURCHASE			= "Purchased";
	public static final String			LEVEL_PLAYED			= "Played Level";
	public static final String			GAME_TERMINATED			= "Terminated Level";

	///////////////////////////////////////////////////////////////////////////////////////////
	// GLOBAL APP LEVEL EVENTS:
	///////////////////////////////////////////////////////////////////////////////////////////
	public static final String			GLOBAL_EVENT_USING_APP							= "Global Using APP Time";
	/**
	 * The global events are sent as raw labels, without going through getEventString.
	 */
	public static final String			GLOBAL_EVENT_LOADING_IMAGES						= "Loading Images Time";
	public static final String			GLOBAL_TERMINATED_APP_ON_SPLASHSCREEN			= "Terminated the APP on Splash Screen";

	///////////////////////////////////////////////////////////////////////////////////////////
	// OBJECTS:
	///////////////////////////////////////////////////////////////////////////////////////////
	public static final String			OBJECT_CLICK_BUTTON		= "Button";
	/**
	 * When passed as objects with EVENT_CLICK, these fill the "Object:" part of the label.
	 */
	public static final String			OBJECT_CLICK_BOARD		= "Board";

	///////////////////////////////////////////////////////////////////////////////////////////
	// BUTTONS:
	///////////////////////////////////////////////////////////////////////////////////////////
	public static final String			BUTTON_SHARING_EMAIL	= "Sharing Email";
	/**
	 * Like the object names, these end up in the "Object:" part when passed as objects with
	 * EVENT_CLICK.
	 */
	public static final String			BUTTON_ALL_APPS			= "All Apps";
	public static final String			BUTTON_EMAIL_SHARING	= "Email Sharing";
	public static final String			BUTTON_SETTINGS			= "Settings";
	public static final String			BUTTON_FACEBOOK			= "Facebook Like";
	public static final String			BUTTON_RATING			= "Rate Me";
	public static final String			BUTTON_SHARING			= "Sharing";
	public static final String			BUTTON_BACK				= "Back";
	public static final String			BUTTON_SOUNDS_OFF		= "Sounds ON/OFF";
	public static final String			BUTTON_MUSICS_OFF		= "Music ON/OFF";
	public static final String			BUTTON_PURCHASE_REMOVE_ADS				= "Remove Ads";
	public static final String			BUTTON_PURCHASE_40_BOARDS				= "40 Boards";
	public static final String			BUTTON_PURCHASE_40_BOARDS_VOICE_RECORDER= "40 Boards+Recorder";
	public static final String			BUTTON_PURCHASE_FACEBOOK				= "Facebook";
	public static final String			BUTTON_SCREEN_SETTINGS	= "Go to Screen Settings";
	public static final String			BUTTON_SWITCH_VOICE_SOUNDS = "Switch Voices-Sounds";
	public static final String			BUTTON_CLEAR_VOICES		= "Clear Voices";
	public static final String			BUTTON_RECORD_VOICE		= "Record Voice";
	public static final String			BUTTON_PLAY_VOICE		= "Play Voice";
	public static final String			BUTTON_VOICE_RECORDER	= "Voice Recorder";
	public static final String			BUTTON_VOICE_RECORDER_OFF	= "Voice Recorder ON/OFF";
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// PARRAMS:
	///////////////////////////////////////////////////////////////////////////////////////////
	public static final String			PARRAM_ACTION					= "Action";
	/**
	 * A key and its two values in the form the map from getParrams expects.
	 */
	public static final String			ACTION_ON						= "ON";
	public static final String			ACTION_OFF						= "OFF";
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// ACTIONS:
	///////////////////////////////////////////////////////////////////////////////////////////
	public static final String			ACTION_SEND_SHARED_EMAIL		= "Send Shared Email";
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// PURCHASES:
	///////////////////////////////////////////////////////////////////////////////////////////
	public static final String			PURCHASE_REMOVE_ADS				= "Remove Ads";
	/**
	 * The text matches the BUTTON_PURCHASE_ constants, so either constant produces the same label.
	 */
	public static final String			PURCHASE_40_BOARDS				= "40 Boards";
	public static final String			PURCHASE_40_BOARDS_VOICE_RECORDER= "40 Boards+Recorder";
	public static final String			PURCHASE_FACEBOOK				= "Facebook";

	// Support TERMINATED the APP on the Real Application first Screen
	private static Boolean				isNormalFinishedSplashScreen	= false;
	
	/**
	 * Holds the GoogleAnalytics singleton once onStart has run in Google Analytics mode.
	 */
	private static GoogleAnalytics analytics = null;
	/**
	 * sendGoogleAnalyticsMsg reads this; its Application must be a GoogleAnalyticsApp, or the cast
	 * there throws ClassCastException.
	 */
	private static Activity curActivity = null;

	/**
	 * The flag is never reset, so once this runs the termination event cannot be sent again for
	 * the life of the process.
	 */
	public static void setFinishSplashScreen() {
		isNormalFinishedSplashScreen = true;
	}

	/**
	 * Reports termination only if setFinishSplashScreen has not been called; in Flurry mode it
	 * opens a timed event that is not ended here.
	 */
	public static void setUnnormalTerminatedSplashScreen() {
		if (!isNormalFinishedSplashScreen) {
			if( ConfigurationAPP.IS_G_ANALYTICS() ) {
				sendGoogleAnalyticsMsg(GLOBAL_TERMINATED_APP_ON_SPLASHSCREEN);
			}else {
				if (!ConfigurationAPP.IS_DEBUG()) {
				FlurryAgent.logEvent(GLOBAL_TERMINATED_APP_ON_SPLASHSCREEN, true);
				}
			}
		}
	}
	
	/**
	 * In Google Analytics mode the context must be an Activity, or the cast throws; in Flurry mode
	 * a session starts with the key from ConfigurationAPP, except in debug.
	 */
	public static void onStart(Context context)	{
		if( ConfigurationAPP.IS_G_ANALYTICS() ) {
			curActivity = (Activity)context;
			analytics = GoogleAnalytics.getInstance(curActivity);
			analytics.getLogger().setLogLevel(0);
			analytics.reportActivityStart(curActivity);
		}else {
			if (!ConfigurationAPP.IS_DEBUG()) {
			String api_key = ConfigurationAPP.FLURY_KEY();
			FlurryAgent.onStartSession(context, api_key);
			}
		}
	}

	/**
	 * Recording the activity early lets Google Analytics messages sent before onStart be
	 * delivered.
	 */
	public static void onCreate(Context context) {
		if( ConfigurationAPP.IS_G_ANALYTICS() ) {
			curActivity = (Activity)context;
		}
	}
	
	/**
	 * Mirrors onStart, but leaves curActivity set, so later messages still go through the last
	 * activity's Application.
	 */
	public static void onStop(Context context) {
		if( ConfigurationAPP.IS_G_ANALYTICS() ) {
			GoogleAnalytics.getInstance(context).reportActivityStop( (Activity)context );
		}else {
			if (!ConfigurationAPP.IS_DEBUG()) {
			FlurryAgent.onEndSession(context);
			}
		}
	}

	/**
	 * In Flurry mode logEvent with true opens a timed event that endUsingTheApp closes by the same
	 * name; in Google Analytics mode the start and the end send two identical screen hits.
	 */
	public static void startUsingTheApp() {
		LogUtils.LOGD(MODULE, GLOBAL_EVENT_USING_APP+"--START");
		if( ConfigurationAPP.IS_G_ANALYTICS() ) {
			sendGoogleAnalyticsMsg(GLOBAL_EVENT_USING_APP);
		}else {
			if (!ConfigurationAPP.IS_DEBUG()) {
			FlurryAgent.logEvent(GLOBAL_EVENT_USING_APP, true);
			}
		}
	}

	public static void endUsingTheApp() {
		LogUtils.LOGD(MODULE, GLOBAL_EVENT_USING_APP+"--END");
		if( ConfigurationAPP.IS_G_ANALYTICS() ) {
			sendGoogleAnalyticsMsg(GLOBAL_EVENT_USING_APP);
		}else {
			if (!ConfigurationAPP.IS_DEBUG()) {
				FlurryAgent.endTimedEvent(GLOBAL_EVENT_USING_APP);
			}
		}
	}

	/**
	 * Paired with endLoadingImages in the same way that startUsingTheApp is paired with
	 * endUsingTheApp.
	 */
	public static void startLoadingImages() {
		LogUtils.LOGD(MODULE, GLOBAL_EVENT_LOADING_IMAGES+"--START");		
		if( ConfigurationAPP.IS_G_ANALYTICS() ) {
			sendGoogleAnalyticsMsg(GLOBAL_EVENT_LOADING_IMAGES);
		}else {		
			if (!ConfigurationAPP.IS_DEBUG()) {
			FlurryAgent.logEvent(GLOBAL_EVENT_LOADING_IMAGES, true);
			}
		}
	}

	public static void endLoadingImages() {
		LogUtils.LOGD(MODULE, GLOBAL_EVENT_LOADING_IMAGES+"--END");		
		if( ConfigurationAPP.IS_G_ANALYTICS() ) {
			sendGoogleAnalyticsMsg(GLOBAL_EVENT_LOADING_IMAGES);
		}else {		
			if (!ConfigurationAPP.IS_DEBUG()) {
				FlurryAgent.endTimedEvent(GLOBAL_EVENT_LOADING_IMAGES);
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Timed events:
	///////////////////////////////////////////////////////////////////////////////////////////
	public static void endEvent(String screenName, String eventName) {
		// Passing null for objects means that closing a timed event needs matching text:
		// addLog(SCREEN_GAME, LEVEL_PLAYED, "3") opens "Screen:Game; Event:Played Level; Details:
		// 3", which differs from the "Screen:Game; Event:Played Level" built here.
		String eventText = getEventString(screenName, eventName, null);

		LogUtils.LOGD(MODULE, eventText+"--END");
		
		if( ConfigurationAPP.IS_G_ANALYTICS() ) {
			sendGoogleAnalyticsMsg(eventText);
		}else {
			// Debug builds still write the local log line above but send nothing to Flurry.
			if (ConfigurationAPP.IS_DEBUG()) {
				return;
			}

			FlurryAgent.endTimedEvent(eventText);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Util methods:
	///////////////////////////////////////////////////////////////////////////////////////////
	private static String getEventString(String screenName, String eventName, String objects) {
		// eventName must not be null, since equals is called on it.
		String eventText;
		
		if( eventName.equals(EVENT_CLICK)){
			// Example: (SCREEN_SETTINGS_POPUP, EVENT_CLICK, BUTTON_BACK) gives "Screen:Settings
			// PopUp; Event:Clicked; Object:Back"; a null objects gives "Object:null" through
			// String.format.
			eventText = String.format("Screen:%s; Event:%s; Object:%s", screenName, eventName, objects);
		}else if (eventName.equals(EVENT_SHOW) || eventName.equals(EVENT_CLOSED)){
			eventText = String.format("Screen:%s; Event:%s", screenName, eventName);
		}else {			
			// For any other event, "Details:" is added only when objects is non-null.
			if( objects == null ){
				eventText = String.format("Screen:%s; Event:%s", screenName, eventName);			
			}else {
				eventText = String.format("Screen:%s; Event:%s; Details: %s", screenName, eventName, objects);
			}
		}
		
		return eventText;
	}

	/**
	 * Flurry receives this as a timed event (true), which endEvent can close when the label
	 * matches.
	 */
	public static void addLog(String screenName, String eventName, String objects) {
		String eventText = getEventString(screenName, eventName, objects);

		LogUtils.LOGD(MODULE, eventText);
		
		if( ConfigurationAPP.IS_G_ANALYTICS() ) {
			sendGoogleAnalyticsMsg(eventText);
		}else {
			if (ConfigurationAPP.IS_DEBUG()) {
				return;
			}

			FlurryAgent.logEvent(eventText, true);
		}
	}

	/**
	 * Same as the three-argument addLog with objects null.
	 */
	public static void addLog(String screenName, String eventName) {
		String eventText = getEventString(screenName, eventName, null);
		
		LogUtils.LOGD(MODULE, eventText);
		
		if( ConfigurationAPP.IS_G_ANALYTICS() ) {
			sendGoogleAnalyticsMsg(eventText);
		}else {
			if (ConfigurationAPP.IS_DEBUG()) {
				return;
			}
			
			FlurryAgent.logEvent(eventText, true);
		}
	}

	/**
	 * The parameters reach Flurry only, while Google Analytics gets the label alone;
	 * eventParameters must be non-null because dumpMap iterates it before any backend check.
	 */
	public static void addLog(String screenName, String eventName, String objects, Map<String, String> eventParameters) {
		String eventText = getEventString(screenName, eventName, objects);
		LogUtils.LOGD(MODULE, eventText+"; Parrams:"+dumpMap(eventParameters));
		
		if( ConfigurationAPP.IS_G_ANALYTICS() ) {
			sendGoogleAnalyticsMsg(eventText);
		}else {
			if (ConfigurationAPP.IS_DEBUG()) {
				return;
			}

			FlurryAgent.logEvent(eventText, eventParameters, true);
		}
	}

	/**
	 * Same as the four-argument addLog with objects null.
	 */
	public static void addLog(String screenName, String eventName, Map<String, String> eventParameters) {
		String eventText = getEventString(screenName, eventName, null);
		LogUtils.LOGD(MODULE, eventText+"; Parrams:"+dumpMap(eventParameters));
		
		if( ConfigurationAPP.IS_G_ANALYTICS() ) {
			sendGoogleAnalyticsMsg(eventText);
		}else {
			if (ConfigurationAPP.IS_DEBUG()) {
				return;
			}

			FlurryAgent.logEvent(eventText, eventParameters, true);
		}
	}

	/**
	 * Null ids and messages are replaced with placeholder text before logging. The only analytics
	 * send is in the catch block, reached only when the code inside the try throws; otherwise
	 * nothing goes to either backend.
	 */
	public static void addError(String errorId, String message, Throwable throwable) {
		try {
			if (errorId == null) {
				errorId = "ERRORID_NULL";
			}
			if (message == null) {
				message = "MESSAGE_NULL";
			}

			if (throwable != null) {
				LogUtils.LOGE(errorId, message, throwable);
				if (ConfigurationAPP.IS_DEBUG()) {
					return;
				}
			} else {
				LogUtils.LOGE(errorId, message, throwable);
				
				if( ConfigurationAPP.IS_DEBUG() ) {
					return;
				}
			}
		} catch (Exception e) {
			sendGoogleAnalyticsMsg(message);
		}
	}

	/**
	 * A later pair with a repeated name overwrites the earlier one, no arguments give an empty
	 * map, and a null element throws NullPointerException.
	 */
	public static Map<String, String> getParrams(NameValuePair... parrams) {
		Map<String, String> returnValue = new HashMap<String, String>();

		for (int i = 0; i < parrams.length; i++) {
			NameValuePair value = parrams[i];
			returnValue.put(value.getName(), value.getValue());
		}

		return returnValue;
	}

	/**
	 * Entries are joined with no separator, in the map's iteration order: {Action=ON} gives
	 * "Action = ON", and a second entry follows directly after it.
	 */
	private static String dumpMap(Map<String, String> eventParameters) {
		String out = "";

		for (@SuppressWarnings("rawtypes")
				Iterator it = eventParameters.entrySet().iterator(); it.hasNext();) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String> pairs = (Map.Entry<String, String>) it.next();
			out += pairs.getKey() + " = " + pairs.getValue();
		}

		return out;
	}

	/**
	 * Calls Flurry directly, with neither the Google Analytics check nor the debug check.
	 */
	public static void setCountPage() {
		FlurryAgent.onPageView();
	}
	
	/**
	 * Debug builds turn off Flurry's own logging, while release builds turn off its capture of
	 * uncaught exceptions.
	 */
	public static void setMode() {
		if (ConfigurationAPP.IS_DEBUG()) {
			FlurryAgent.setLogEnabled(false);
			FlurryAgent.setLogEvents(false);
		} else {
			FlurryAgent.setCaptureUncaughtExceptions(false);
		}
	}

	/**
	 * Sends the message as the screen name of a screen-view hit and does nothing while curActivity
	 * is null. getTracker returns one shared tracker whatever the name, so the screen name set
	 * here stays on that tracker for later hits.
	 */
	public static void sendGoogleAnalyticsMsg(String msg) {
		if( curActivity != null ) {
			GoogleAnalyticsApp application = (GoogleAnalyticsApp) curActivity.getApplication();
			Tracker t = application.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
			t.setScreenName( msg );
			t.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}
		
}
