package com.cytano.kidapps.global.kidsgamecore.game.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * Mutable state for one game, read and written directly through public fields; toString is only
 * for logging.
 */
public class GameConfig {
	
	public String prefix = "";				// prefix for generation sound paths
	public int actualClick = 0; 			// search iew loops 
	public String cur_item = ""; 			// for search itemes
	public int curClick = 0;				// first or second click
	public int sizeOfGame = 0; 				// 8, 16 ...
	public int countOfOpen = 0;				// count open function();
	public boolean canClick = false;	

	public GameConfig() {
	}

	public String toString(){
		return "\nactualClick="+actualClick
				+"\tcurClick="+curClick
				+"\tcur_item: "+cur_item
				+"\nsizeOfGame = "+sizeOfGame
				+"\tcanClick:"+canClick
				+"\t countOfOpen: "+countOfOpen;
	}
	
	/**
	 * Clearing first cancels any animation still running on the view before the new one is
	 * attached and started.
	 */
	public void clearSetStartAnimation(View v, Animation a){
		v.clearAnimation();
		v.setAnimation(a);
		v.startAnimation(a);
	}
	

	
}
