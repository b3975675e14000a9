/*
 * Describes a grid by its column heights plus a trailing type value; the width, the tallest column
 * and half the cell total are all derived from that list, and equality compares only the column
 * list.
 */
package com.cytano.kidapps.global.kidsgamecore.game.utils;

import java.util.ArrayList;
import java.util.Collections;

public class MatrixCells {
	
	public int[][] matrix;
	public ArrayList<Integer> matrixColl;
	/**
	 * pixels for each cell
	 */
	public int cellSize;  
	
	public String cellColor = "";
	public int type;
	public double ratio;
	
	
	/**
	 * The last value is the type, the others are the column heights.
	 */
	public MatrixCells(String cellColor, int ... i_dimensions) {
		// In the varargs constructors a single argument leaves the column list empty, and no
		// arguments at all throw at index -1.
		type =  i_dimensions[ (i_dimensions.length-1) ];
		matrixColl = new ArrayList<Integer>();
		for (int i=0; i<i_dimensions.length-1; i++){
			matrixColl.add(i_dimensions[i]);
		}
		this.cellColor = cellColor;
	}
	
	public MatrixCells(String cellColor, ArrayList<Integer> i_dimensions) {
		type =  i_dimensions.get( (i_dimensions.size()-1) );
		matrixColl = new ArrayList<Integer>();
		for (int i=0; i<i_dimensions.size()-1; i++){
			matrixColl.add(i_dimensions.get(i));
		}
		this.cellColor = cellColor;
	}	
	
	/**
	 * Example: MatrixCells(4, 4, 4, 2) gives columns [4, 4, 4] and type 2, so getJ() is 3, getI()
	 * is 4 and getCountOfPictures() is 6.
	 */
	public MatrixCells(int ... i_dimensions) {
		type =  i_dimensions[ (i_dimensions.length-1) ];
		matrixColl = new ArrayList<Integer>();
		for (int i=0; i<i_dimensions.length-1; i++){
			matrixColl.add(i_dimensions[i]);
		}
	}
	
	public MatrixCells(ArrayList<Integer> i_dimensions) {
		type =  i_dimensions.get( (i_dimensions.size()-1) );
		matrixColl = new ArrayList<Integer>();
		for (int i=0; i<i_dimensions.size()-1; i++){
			matrixColl.add(i_dimensions.get(i));
		}
	}	
	
	/**
	 * Collections.max throws NoSuchElementException when there are no columns.
	 */
	public int getI(){
		return Collections.max(matrixColl);
	}
	
	public int getI_J(int j){
		return matrixColl.get(j);
	}
	
	public int getJ() {
		return matrixColl.size();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MatrixCells) )
			return false;
		
		MatrixCells curMtr = (MatrixCells) obj;
		
		// type, colour, cell size and ratio are not compared.
		return matrixColl.equals(curMtr.matrixColl);
	}
	
	public int getCountOfPictures(){
		int result = 0;
		for(int el: matrixColl){
			result+=el;
		}
		// Integer division drops an odd remainder: columns 3 and 4 give 7/2 = 3.
		return (result/2);
	}
	
	public String toString(){
		return "array= "+matrixColl+"\nCell="+cellSize+"\tratio="+ratio+"\ttype:"+type;
	}

	

}
