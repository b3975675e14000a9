/*
 * Lazily created singleton that reads three JSON asset files into lists of MatrixCells and
 * VoicesCell on its first getInstance call. Each file's lines are joined into one string and
 * parsed, and every entry of the outer array becomes one cell. Read failures skip that file, and
 * parse failures stop that file's loop with the entries added so far kept; both are reported
 * through FlurryHelper. Getters hand out the singleton's own lists, so every caller shares them.
 * The context matters for the first load; a later setContext only swaps it and does not reload.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.content.Context;

import com.cytano.kidapps.global.kidsgamecore.game.utils.MatrixCells;
import com.cytano.kidapps.global.kidsgamecore.game.utils.VoicesCell;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSettings {
	private static GameSettings _instance;
	private Context mContext;
	private final String FILE_FULL_MATRIX="full_matrix_list.json";
	private final String FILE_MATRIX="matrix_list.json";
	private final String FILE_FULL_VOICES="full_voices_list.json";
	
	private  ArrayList<VoicesCell> full_voices_list=new ArrayList<VoicesCell>();
	private  ArrayList<MatrixCells>full_matrix_list=new ArrayList<MatrixCells>(); 
	private  ArrayList<MatrixCells> matrix_list=new ArrayList<MatrixCells>(); 
	
	private GameSettings() {
		
	}
	

	private  void loadMatrix()
	{
		try
		{
			// Expects an array of integer arrays; for example, [[1,2],[3]] yields two MatrixCells,
			// the first built from [1,2].
			String jsonString=readFileFromAsset(FILE_MATRIX);
			if(jsonString!=null)
			{
				JSONArray jsonArray0=new JSONArray(jsonString);
				for (int i=0;i<jsonArray0.length();i++){
					JSONArray  jsonArray1= jsonArray0.getJSONArray(i);
					ArrayList<Integer>res =new ArrayList<Integer>();
					for (int j=0;j<jsonArray1.length();j++)
					{
						Integer row=jsonArray1.getInt(j);
						res.add(row);
					}
					matrix_list.add(new MatrixCells(res));
				}
			}

		}
		catch(JSONException e)
		{
			// All three loaders report under the same "::loadSettings()" label.
			FlurryHelper.addError(GameSettings.class.getName()+"::loadSettings()", e.getMessage(),e);
		}
	}
	
	private  void loadFullMatrix()
	{
		try
		{
			// Expects an array of objects, each with a string "color" and an integer array
			// "matrix", both passed to MatrixCells.
			String jsonString=readFileFromAsset(FILE_FULL_MATRIX);
			if(jsonString!=null)
			{
				JSONArray jsonArray0=new JSONArray(jsonString);
				for (int i=0;i<jsonArray0.length();i++){
					JSONObject box= jsonArray0.getJSONObject(i);
					String color=box.getString("color");
					JSONArray boxMatrix=box.getJSONArray("matrix");
					ArrayList<Integer>res =new ArrayList<Integer>();
					for (int j=0;j<boxMatrix.length();j++)
					{
						Integer row=boxMatrix.getInt(j);
						res.add(row);
					}
					full_matrix_list.add(new MatrixCells(color,res));
				}
			}
		}
		catch(JSONException e)
		{
			FlurryHelper.addError(GameSettings.class.getName()+"::loadSettings()", e.getMessage(),e);
		}

	}


	private  void loadVoices()
	{
		try
		{
			// Same array-of-integer-arrays format as the matrix file, but each entry becomes a
			// VoicesCell.
			String jsonString=readFileFromAsset(FILE_FULL_VOICES);
			if(jsonString!=null)
			{
				JSONArray jsonArray0=new JSONArray(jsonString);
				for (int i=0;i<jsonArray0.length();i++){
					JSONArray  jsonArray1= jsonArray0.getJSONArray(i);
					ArrayList<Integer>res =new ArrayList<Integer>();
					for (int j=0;j<jsonArray1.length();j++)
					{
						Integer row=jsonArray1.getInt(j);
						res.add(row);
					}
					full_voices_list.add(new VoicesCell(res));
				}
			}

		}
		catch(JSONException e)
		{
			FlurryHelper.addError(GameSettings.class.getName()+"::loadSettings()", e.getMessage(),e);
		}
	}

	private void loadSettings() {
		// Each loader catches its own parse errors, so a bad file does not stop the files after
		// it.
		loadFullMatrix();
		loadMatrix();
		loadVoices();

	}
	
	private String  readFileFromAsset(String fileName)
	{
		String json=null;
		try 
		{
			// readLine drops the line breaks, so lines are joined directly; on an IOException json
			// stays null and the partial text is discarded.
			BufferedReader r = new BufferedReader(new InputStreamReader(mContext.getAssets().open(fileName),"UTF-8"));
			StringBuilder total = new StringBuilder();
			String line;
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
			r.close();
			json = total.toString();

		} 
		catch (IOException e) {
			FlurryHelper.addError(GameSettings.class.getName()+"::readFileFromAsset()", e.getMessage(),e);
		}
		return json;
	}

	/**
	 * Reads a file from app-private storage the same way, using the platform default charset, and
	 * returns null on a read failure.
	 */
	private String readFile(String fileName)
	{
		String json=null;
		try
		{
			StringBuilder total = new StringBuilder();
			FileInputStream in = mContext.openFileInput(fileName);
			InputStreamReader inputStreamReader = new InputStreamReader(in);    
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line; 
			while((line=bufferedReader.readLine()) != null) {
				total.append(line);
			}
			json=total.toString();
			bufferedReader.close();
		}
		catch (IOException e) {
			FlurryHelper.addError(GameSettings.class.getName()+"::readFile()", e.getMessage(),e);
		}
		return json;
	}


	/**
	 * With no instance yet, getInstance first loads the data using this context; otherwise only
	 * the stored context changes and nothing is reloaded.
	 */
	public  static void setContext(Context context)
	{
		getInstance(context).mContext=context;
	}

	/**
	 * Only forces creation and the first load; later calls do nothing.
	 */
	public  static void loadSettings(Context context)
	{
		getInstance(context);

	}

	public static GameSettings getInstance(Context context) {
		if (_instance == null) {
			_instance = new GameSettings();
			// mContext must be set before loadSettings, because readFileFromAsset uses it to open
			// the assets.
			_instance.mContext=context;
			_instance.loadSettings();
		}
		return _instance;
	}


	/**
	 * Returns the live list, so changes a caller makes are seen by every other caller.
	 */
	public  ArrayList<VoicesCell> getVoicesList() {
		return full_voices_list;
	}
	
	
	public  ArrayList<MatrixCells> getFullMatrixList() {
		return full_matrix_list;
	}
	
	
	public  ArrayList<MatrixCells> getMatrixList() {
		return matrix_list;
	}
}
