/*
 * Static helpers for a game grid: the largest square cell that fits a grid with gaps, three
 * integer offsets kept in the app's default shared preferences, and a mapping from level index to
 * level number.
 */
package com.cytano.kidapps.global.kidsgamecore.game.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CartoonMemoryHelper {
	
	private	static final String OFF_SET_SMALL = "offsetsmall";
	private	static final String OFF_SET_GAME = "offsetgame";
	private	static final String OFF_SET_MENU = "offsetmenu";

	/**
	 * Gaps of offsetInPixes sit before, between and after the cells on each axis, and the smaller
	 * per-cell size wins so cells stay square: 4 columns in 1000 px and 3 rows in 700 px with 10
	 * px gaps give min(950/4=237, 660/3=220) = 220. Zero columns or rows throw
	 * ArithmeticException.
	 */
	public static int getVirtSize(int colums, int w, int rows, int h, int offsetInPixes){
		return Math.min(((w - (colums+1)*offsetInPixes) / colums), ((h - (rows+1)*offsetInPixes) / rows));
		
	}
		
	/**
	 * commit() writes synchronously before returning; the game and menu setters work the same way.
	 */
	public static void setSmallOffset(Activity act, int value){
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext()); 
		SharedPreferences.Editor ed = sPref.edit(); 
		ed.putInt(OFF_SET_SMALL, value);
		ed.commit(); 
	}
	
	/**
	 * Returns 0 until a value has been stored.
	 */
	public static int getSmallOffset(Activity act){
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext());
		return sPref.getInt(OFF_SET_SMALL, 0);
		
	}
	
	public static void setGameOffset(Activity act, int value){
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext()); 
		SharedPreferences.Editor ed = sPref.edit(); 
		ed.putInt(OFF_SET_GAME, value);
		ed.commit(); 
	}
	
	public static int getGameOffset(Activity act){
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext()); 
		return sPref.getInt(OFF_SET_GAME, 0);
	}
	
	public static void setMenuOffset(Activity act, int value){
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext()); 
		SharedPreferences.Editor ed = sPref.edit(); 
		ed.putInt(OFF_SET_MENU, value);
		ed.commit(); 
	}
	
	public static int getMenuOffset(Activity act){
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext()); 
		return sPref.getInt(OFF_SET_MENU, 0);
	}
	
	/**
	 * Levels 0 to 19 map to 1 to 20; above that the numbering restarts, so 20 gives 1 and 25 gives
	 * 6.
	 */
	public static int convertToLocalLevel(int level){
		if (level<=19){
			return level+1;
		} else {
			return (level-19);
		}
	}


}
