/*
 * Runs a game screen for the "type" and "level" values in the launching intent's extras. onCreate
 * sets up a fullscreen layout, and drawContent then places the background, further elements and a
 * back button before building GameLogic. GameLogic is given the vertical space the back button
 * takes; the ad is added to the same container afterwards. Background music stops on start, an
 * interstitial may be flagged for the slider menu on pause, and images and game logic are cleared
 * on destroy. A static ratio, computed once from the screen height and the background drawable's
 * height, scales the menu images.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.main.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.main.SplashActivity;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivity;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;

public  class GameActivity extends BaseActivity   {

	private static String TAG = GameActivity.class.getName();
	private  GameLogic mGameLogic;
	private int mType;
	private int mLevel;
	/**
	 * Shared by all instances; 0 means not yet computed, and once getRatio sets it the value is
	 * kept for the process.
	 */
	public static float ratio=0;

	@Override
	protected void onDestroy() {
		// Images and game logic are released before super.onDestroy. mGameLogic is used after that
		// only to log the level as terminated.
		super.destroyAllImages(super.getId("R.id.secondMenuContainer"), false);
		mGameLogic.clear();
		super.onDestroy();
		mGameLogic.statisticLevel("Terminated Level",mType,mLevel);
	}


	@Override
	protected void onPause() {
		int lvl=mGameLogic.passedLvls;
		// True when no level has been passed yet, or when passedLvls % LVLS_TO_SHOW equals 2. With
		// LVLS_TO_SHOW = 3, passing 5 levels gives 5 % 3 = 2, which is true, and passing 4 gives
		// 1, which is false.
		boolean isNeedToShowInterstitial=((lvl!=0)&&(lvl%mGameLogic.LVLS_TO_SHOW!=2))?false:true;
		// The flag is only set in China mode and when SplashActivity reports that this is not the
		// first opening.
		if(ConfigurationAPP.IS_CHINA_MODE()&&!SplashActivity.isFirstOpening&&isNeedToShowInterstitial)
		SliderMenuActivity.setNeedToShowInterstitial();
		super.onPause();
	}


	private void drawContent()
	{
		setBackgroud();
		setAdditionalElements(getRatio(this));
		// The returned height, the back button plus its top and bottom margins, is passed to
		// GameLogic as topOffset.
		int topOffset=setMenuButtons();
		mGameLogic=new GameLogic(this,mType, mLevel,topOffset);
		mGameLogic.setSceneElements();
		
		
	}

	@Override
	protected void onResume() {
	
		super.onResume();
	}

	@Override
	protected void onStart() {
		
		// Background music is stopped before super.onStart runs.
		super.stopPlayingBackGround();
		super.onStart();
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(super.getId("R.layout.activity_second_menu"));
		// getExtras() must not be null here; a missing "type" or "level" key reads as 0 through
		// Bundle.getInt.
		mType=getIntent().getExtras().getInt("type");
		mLevel=getIntent().getExtras().getInt("level");
		// Content is drawn into the container before the ad is added to it.
		drawContent();
		super.addAdMob(super.getId("R.id.secondMenuContainer"));
		FlurryHelper.addLog("Game","Showed");

	}

	public static float getRatio(Activity activity)
	{
		if(ratio==0)
		{
			Point screenSize=BitmapHelper.getScreenSize(activity);
			BitmapFactory.Options osize = BitmapHelper.getBitmapOptions(activity.getResources(),SettingsHelper.getId("R.drawable.backgroud_second_menu", activity));
			// Example: a screen height of 1080 and a drawable height of 720 give a ratio of 1.5.
			ratio = ((float)screenSize.y/ osize.outHeight) ;
		}
		return ratio;
	}

	private void setBackgroud() {
		RelativeLayout rl=(RelativeLayout) findViewById(super.getId("R.id.secondMenuContainer"));
		Point screenSize=BitmapHelper.getScreenSize(this);
		BitmapHelper.addImageViewToLayout(this, rl, 
				super.getId("R.drawable.backgroud_second_menu"), 
				screenSize, null, null, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	private int  setMenuButtons()
	{
		RelativeLayout rl=(RelativeLayout) findViewById(super.getId("R.id.secondMenuContainer"));
		Point screenSize=BitmapHelper.getScreenSize(this);
		Point sizeLevelMenu=BitmapHelper.getImageNewSize(this,super.getId("R.drawable.first_type_game"), getRatio(this));
		Point position;
		Point margin=	new Point(screenSize.x/4-sizeLevelMenu.x/2, screenSize.y/2-sizeLevelMenu.y/2);
		List<Integer> rules=new ArrayList();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		sizeLevelMenu=BitmapHelper.getImageNewSize(this,
				super.getId("R.drawable.back_button"), getRatio(this));
		// The back button is inset from the top and left by half its own height. A height of 100
		// gives margins of 50, and setMenuButtons returns 100 + 50*2 = 200.
		position=new Point(sizeLevelMenu.y/2,sizeLevelMenu.y/2);
		ImageView backMenu = BitmapHelper.addImageViewToLayout(this, rl, 
				super.getId("R.drawable.back_button"), 
				sizeLevelMenu,null,rules,sizeLevelMenu.x, sizeLevelMenu.y,position.x,position.y,0,0);
		setButtonEvents(backMenu ,super.getId("R.id.back_button"));
		return sizeLevelMenu.y+position.y*2;
	}

	/**
	 * Gives the image the id that ButtonsOnClickListener compares against "back_button", plus the
	 * touch highlight.
	 */
	private void setButtonEvents(ImageView image,int id) 
	{
		image.setId(id);
		image.setOnTouchListener(new ButtonHighlighterOnTouchListener(image)); 
		image.setOnClickListener(new ButtonsOnClickListener(this));
	}




}
