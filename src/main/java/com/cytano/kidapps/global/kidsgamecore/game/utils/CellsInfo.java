/*
 * Holds a cell's pixel size, a ratio and an optional size name; two instances count as equal when
 * their cell sizes match.
 */
package com.cytano.kidapps.global.kidsgamecore.game.utils;

public class CellsInfo {

	public CellsInfo(int cellSize, double ratio) {
		this.cellSize = cellSize;
		this.ratio = ratio;
	}
	
	public CellsInfo() {
		this.cellSize = 0;
		this.ratio = 0d;
	}

	/**
	 * actual cell size;
	 */
	public int cellSize;

	public double ratio;
	
	public String name_of_size;

	/**
	 * ratio and name_of_size are ignored, so two cells of one size with different ratios are
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CellsInfo){
			CellsInfo curMtr = (CellsInfo) obj;
			return (this.cellSize == curMtr.cellSize);
		} 
		return false;
	}
	
	public String toString(){
		return "\nCell="+cellSize+"\tratio="+ratio+"\tname: "+name_of_size;
	}
	

}
