/*
 * Holds a list of integers compared by value; unlike the grid class, every constructor argument is
 * kept and none is read off as a type.
 */
package com.cytano.kidapps.global.kidsgamecore.game.utils;

import java.util.ArrayList;

public class VoicesCell {
	
	public ArrayList<Integer> matrixColl;
	
	public VoicesCell(ArrayList<Integer> matrColl) {
		matrixColl = new ArrayList<Integer>();
		// Copies the elements, so later changes to the caller's list do not show here.
		matrixColl.addAll(matrColl);
	}

	public VoicesCell(int ... i_dimensions) {
		
		matrixColl = new ArrayList<Integer>();
		for (int i=0; i<i_dimensions.length; i++){
			matrixColl.add(i_dimensions[i]);
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof VoicesCell) )
			return false;
		
		VoicesCell curMtr = (VoicesCell) obj;
		
		return matrixColl.equals(curMtr.matrixColl);
	}
	
	public int getCountOfPictures(){
		int result = 0;
		for(int el: matrixColl){
			result+=el;
		}
		return (result/2);
	}
	
	public String toString(){
		return "array= "+matrixColl+"\n";
	}

	

}
