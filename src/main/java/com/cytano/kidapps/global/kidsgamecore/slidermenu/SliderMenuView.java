/*
 * Shows a horizontally scrolling row of level posters, each in its own container with a border, a
 * preview grid of cells and an arrow or lock button on top. setFeatureItems builds empty
 * containers between two spacer blocks, and the other public methods read mContainers, which stays
 * null until it runs. Images are loaded only for a window of levels around the current one:
 * flushImages fills missing containers, empties those outside the window and tracks loaded levels
 * in mExistBoards. A fling moves mActiveFeature, the touch release snaps the scroll to it, and a
 * timer task refreshes the window 200 ms later on the UI thread.
 */
package com.cytano.kidapps.global.kidsgamecore.slidermenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.game.GameSettings;
import com.cytano.kidapps.global.kidsgamecore.game.utils.CartoonMemoryHelper;
import com.cytano.kidapps.global.kidsgamecore.game.utils.CellsInfo;
import com.cytano.kidapps.global.kidsgamecore.game.utils.MatrixCells;
import com.cytano.kidapps.global.kidsgamecore.main.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SliderMenuView extends HorizontalScrollView {

	private int mType;
	private LinearLayout mInternalWrapper;
	private ArrayList<Integer> mItems = null;
	private ArrayList<RelativeLayout> mContainers = null;
	/**
	 * Zero-based index of the centred poster; level numbers elsewhere are one-based, so the level
	 * is mActiveFeature + 1.
	 */
	public int mActiveFeature = 0;
	private BaseActivity activity;
	/**
	 * Scale factor applied to poster and arrow sizes, gaps and insets.
	 */
	private float ratio = 1;
	/**
	 * Width of the leading spacer, later shifted in setFeatureItems; every snap scroll position is
	 * measured from it.
	 */
	private int offsetX = 0;
	/**
	 * Direction of the last fling: true for a leftward swipe that advanced the index.
	 */
	private Boolean isForward = true;
	/**
	 * One-based levels currently counted as loaded, kept in step with the visible window by
	 * flushImages.
	 */
	private ArrayList<Integer> mExistBoards;
	/**
	 * Runs the delayed window refresh; it is replaced after each cancel because a cancelled
	 * java.util.Timer cannot schedule again.
	 */
	private Timer mTimer;
	private GestureDetector mGestureDetector;
	private Point mSizePoster;
	private Point mSizeArrow;
	
	/**
	 * Cell descriptions read once in the constructor; indexed by a matrix type minus one.
	 */
	ArrayList<CellsInfo> mCellsArray;

	/**
	 * Horizontal step between poster positions: poster width plus the gap margin.
	 */
	private int mSizeSel;
	private static final int SWIPE_MIN_DISTANCE = 5;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	/**
	 * One-based index into the full matrix list; addImages sets it per level and adds 20 when
	 * mType is 2.
	 */
	int CellsLevel=0;
	
	public SliderMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SliderMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SliderMenuView(BaseActivity activity, float ratio) {
		super(activity);
		this.ratio = ratio;
		this.activity = activity;
		setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        mExistBoards = new ArrayList<Integer>();
        
        Type typeJson = new TypeToken<ArrayList<CellsInfo>>() {}.getType();
        // The TypeToken carries the generic list type, which a plain class literal cannot express.
        mCellsArray = (ArrayList<CellsInfo>) SettingsHelper.getObject("MatrixCellsMed", typeJson, this.activity, false);
	}

	/**
	 * Loads the window around a one-based level, then scrolls so that level is centred. Example:
	 * mSizeSel 400, offsetX 300, level 3 gives 2*400 + 300 - 200 = 900; level 1 always scrolls to
	 * 0.
	 */
	public void moveBorderTo(int level) {
		flushImages(level, true);
		
		mActiveFeature = level-1;
		int scrollTo = (mActiveFeature)*mSizeSel+offsetX - mSizeSel/2;
		if (mActiveFeature == 0)
			scrollTo = 0;
		smoothScrollTo(scrollTo, 0);
	}

	/**
	 * Tag put on a lock icon so openAllBoards and openFBBoards can find it by type and build an
	 * arrow with the same level, type and size.
	 */
	public class LevelLock {
		public int level;
		public int type;
		public Point sizePoster;
		public Point sizeArrow;
	}

	/**
	 * Adds the centred play button: an arrow for an active level, otherwise a Facebook lock or a
	 * plain lock tagged with a LevelLock. Both kinds get the same highlight and click listeners.
	 */
	private void setRunIcon(RelativeLayout rl, Point sizePoster, Point sizeArrow, int level, int type) {
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.CENTER_IN_PARENT);
		ImageView image = null;
		if (activity.getPurchaseHelper().isActiveLevel(level)){

			image = BitmapHelper.addImageViewToLayout(getContext(), rl, SettingsHelper.getId("R.drawable.arrow_2",activity.getActivity()), sizeArrow, ImageView.ScaleType.CENTER_INSIDE, rules, sizeArrow.x, sizeArrow.y);	
		}
		else
		{
			if (activity.getPurchaseHelper().isFaceBookLevel(level)){
				image = BitmapHelper.addImageViewToLayout(getContext(), rl, SettingsHelper.getId("R.drawable.fb_lock",activity.getActivity()), sizeArrow, ImageView.ScaleType.CENTER_INSIDE, rules, sizeArrow.x, sizeArrow.y);	
			}else
			{
				image = BitmapHelper.addImageViewToLayout(getContext(), rl, SettingsHelper.getId("R.drawable.lock",activity.getActivity()), sizeArrow, ImageView.ScaleType.CENTER_INSIDE, rules, sizeArrow.x, sizeArrow.y);	
			}
			
			LevelLock lock = new LevelLock();
			lock.level = level;
			lock.type = type;
			lock.sizeArrow = sizeArrow;
			lock.sizePoster = sizePoster;
			image.setTag(lock);
		}

		image.setOnTouchListener(new ButtonHighlighterOnTouchListener(image));
		image.setOnClickListener(new ButtonsOnClickListener(activity,  level, type, ratio));
	}
	
	/**
	 * Lays out the level's matrix as J rows, row j holding getI_J(j) cells, centred in the poster
	 * with staticOffset gaps and shifted by margin to match the poster's inset.
	 */
	private void setCellIcon(RelativeLayout rl, Point sizePoster, Point sizeCell, int margin, int level, String type, float ratio) {
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.CENTER_HORIZONTAL);
		rules.add(RelativeLayout.CENTER_VERTICAL);

		MatrixCells curCell = GameSettings.getInstance(activity).getFullMatrixList().get(level);
		int J = curCell.getJ();
		
		ImageView curImage;
		int staticOffset = CartoonMemoryHelper.getMenuOffset(activity);
		
		// Example: poster height 300, cell 50, J 3, offset 10 gives (300 - 150 - 20) / 2 = 65.
		// Height uses sizeCell.x, which equals y because the caller passes a square Point.
		int centerTop = (sizePoster.y - sizeCell.x * J - (J - 1) * staticOffset) / 2;
		int centerLeft, curMargin_x, curMargin_y;
		
		for (int j = 0; j < J; j++)
			for (int i = 0; i < curCell.getI_J(j); i++){
				// Centring is done per row, so rows of different lengths each stay centred. With
				// width 300, four cells of 50 and offset 10, centerLeft is 35 and cell i = 2 sits
				// at 20 + 100 + 35 = 155.
				centerLeft = (sizePoster.x - curCell.getI_J(j) * sizeCell.x - (curCell.getI_J(j) - 1) * staticOffset) / 2;
				curMargin_x = (i) * staticOffset + (sizeCell.x)*i + centerLeft;
				curMargin_y = (j) * staticOffset + (sizeCell.y)*j + centerTop;
				
				curImage = BitmapHelper.addImageViewToLayout(activity, rl, 
						SettingsHelper.getId("R.drawable.background_flip", activity.getActivity()), 
						type, 0, sizeCell, null, rules,  
						sizeCell.x, sizeCell.y, 
						margin + curMargin_x, margin + curMargin_y, 0, 0, Color.parseColor(curCell.cellColor), ratio);
				// The purchase check takes the level from convertToLocalLevel rather than the raw
				// matrix index passed in.
				if (!activity.getPurchaseHelper().isActiveLevel(CartoonMemoryHelper.convertToLocalLevel(level))) {
					curImage.setColorFilter(Color.argb(200, 185, 185, 185), PorterDuff.Mode.SRC_OVER);
					// Tagged like the poster, so openAllBoards and openFBBoards clear this filter too.
					curImage.setTag(activity.getPurchaseHelper().isFaceBookLevel(
							CartoonMemoryHelper.convertToLocalLevel(level)) ? "masked_fb" : "masked");
				} else {
					curImage.setColorFilter(null);
				}
			}
	}

	/**
	 * Adds an arrow in place of a lock, reusing the sizes, level and type stored in the lock's
	 * tag.
	 */
	private void setUnlockIcon(LevelLock lockObj, RelativeLayout rl) {
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.CENTER_IN_PARENT);
		ImageView image = BitmapHelper.addImageViewToLayout(getContext(), rl, SettingsHelper.getId("R.drawable.arrow_2",activity.getActivity()), lockObj.sizeArrow, ImageView.ScaleType.CENTER_INSIDE, rules, lockObj.sizeArrow.x, lockObj.sizeArrow.y);	
		image.setOnTouchListener(new ButtonHighlighterOnTouchListener(image));
		image.setOnClickListener(new ButtonsOnClickListener(activity,  lockObj.level, lockObj.type, ratio));
	}

	/**
	 * Swaps every lock icon for an arrow, then clears the grey filter on all masked posters and
	 * cells.
	 * Clearing the tag keeps them from matching again.
	 */
	public void openAllBoards() {
		for (int z = 0; z < mContainers.size(); z++) {
			RelativeLayout rl = mContainers.get(z);
			// The arrow is added before the lock is recycled and removed; the list is built first,
			// so removing views from rl does not disturb the loop.
			ArrayList<View> views = BitmapHelper.findViewsByObjectType(LevelLock.class, rl);
			int i;
			for (i = 0; i < views.size(); i++) {
				View view = views.get(i);
				
				LevelLock tag = (LevelLock) view.getTag();
				setUnlockIcon(tag, rl);
				
				activity.recyclingImageView(view);
				rl.removeView(view);
			}
			
			ArrayList<View> view_boards = BitmapHelper.findViewsByTag("masked", rl);
			for (i = 0; i < view_boards.size(); i++) {
				ImageView view = (ImageView) view_boards.get(i);
				view.getDrawable().setColorFilter(null);
				view.setTag(null);
			}
			
			ArrayList<View> view_boards_fb = BitmapHelper.findViewsByTag("masked_fb", rl);
			for (i = 0; i < view_boards_fb.size(); i++) {
				ImageView view = (ImageView) view_boards_fb.get(i);
				view.getDrawable().setColorFilter(null);
				view.setTag(null);
			}
		}
	}

	/**
	 * Unlocks only Facebook-gated levels: their locks become arrows and views tagged masked_fb
	 * lose the grey filter, while plain masked ones keep it.
	 */
	public void openFBBoards() {
		for (int z = 0; z < mContainers.size(); z++) {
			RelativeLayout rl = mContainers.get(z);
			ArrayList<View> views = BitmapHelper.findViewsByObjectType(LevelLock.class, rl);
			int i;
			for (i = 0; i < views.size(); i++) {
				View view = views.get(i);
				
				LevelLock tag = (LevelLock) view.getTag();
				if (activity.getPurchaseHelper().isFaceBookLevel(tag.level)){
					setUnlockIcon(tag, rl);
					
					activity.recyclingImageView(view);
					rl.removeView(view);
				}
			}
			
			ArrayList<View> view_boards_fb = BitmapHelper.findViewsByTag("masked_fb", rl);
			for (i = 0; i < view_boards_fb.size(); i++) {
				ImageView view = (ImageView) view_boards_fb.get(i);
				view.getDrawable().setColorFilter(null);
				view.setTag(null);
			}
		}
	}

	/**
	 * Fills one container in draw order: border, inset poster, cell grid, then the play button,
	 * since later children of a RelativeLayout draw over earlier ones.
	 */
	private void addImageToContainer(RelativeLayout rl, int id, Point sizePoster, Point sizeArrow, int level, int type, int cellsLevel) {
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.CENTER_HORIZONTAL);
		rules.add(RelativeLayout.CENTER_VERTICAL);
						
		BitmapHelper.addImageViewToLayout(getContext(), rl, SettingsHelper.getId("R.drawable.border",activity.getActivity()), sizePoster, ImageView.ScaleType.CENTER, null, sizePoster.x, sizePoster.y, 0,0,0,0);
				
		int margin = (int) (15 * ratio);
		// Inset is 2.5 margins: at ratio 1 the margin is 15, so a 300 px poster shrinks to 300 -
		// 37 = 263.
		Point sizePosterInside = new Point(sizePoster.x-(int)(margin*2.5), sizePoster.y-(int)(margin*2.5));
		
		ImageView imageView = BitmapHelper.addImageViewToLayout(getContext(), rl, id, sizePosterInside, ImageView.ScaleType.CENTER, rules, sizePosterInside.x, sizePosterInside.y, margin, margin, 0, 0);		
		
		if (!activity.getPurchaseHelper().isActiveLevel(level)) {
			// Locked posters get a translucent grey over their own pixels; the tag lets the open
			// methods find and clear it.
			imageView.setColorFilter(Color.argb(200, 185, 185, 185), PorterDuff.Mode.SRC_ATOP);
			if (activity.getPurchaseHelper().isFaceBookLevel(level)){
				imageView.setTag("masked_fb");
			}
			else
			{
				imageView.setTag("masked");
			}
		}
		
		// cellsLevel is one-based and the matrix list zero-based; the matrix's one-based type then
		// picks the CellsInfo.
		int i = cellsLevel-1;
		MatrixCells curCells = GameSettings.getInstance(activity).getFullMatrixList().get(i);
		int curType = curCells.type;		
		
		CellsInfo curInfo = mCellsArray.get(curType - 1);

		setCellIcon(rl, sizePosterInside, new Point(curInfo.cellSize, curInfo.cellSize), margin, i, curInfo.name_of_size, (float)curInfo.ratio);
		
		setRunIcon(rl, sizePosterInside, sizeArrow, level, type);	
	}

	/**
	 * Creates an empty container; its images are added later by addImages.
	 */
	private RelativeLayout getRelativeLayout(int i, Point sizePoster, Point sizeArrow, int level, int type) {
		 RelativeLayout container = new RelativeLayout(getContext());
		 container.setBackgroundResource(0);
		 container.setTag(level);

		 return container;		 
	}

	/**
	 * Adds a spacer of width screen/2 - poster/2 so the first and last posters can be scrolled to
	 * the centre, and sets offsetX to that width. Example: screen 1080, poster 300 gives 390. The
	 * context must be an Activity for the cast.
	 */
	private void addPaddingRelativesLayout(LinearLayout internalWrapper, Point sizePoster) {
		Point size = BitmapHelper.getScreenSize((Activity) getContext());
		 RelativeLayout container = new RelativeLayout(getContext());
		 container.setBackgroundResource(0);
		 offsetX = size.x/2 - sizePoster.x/2;
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(offsetX, sizePoster.y);
		 internalWrapper.addView(container, params);
	}
	
	/**
	 * Empties containers: all of them when isFull, otherwise only the listed one-based levels that
	 * are in range. An emptied container has no children, so addImages will refill it later. Ends
	 * with a System.gc request.
	 */
	public void removeImages(List<Integer> numberOfLevels, boolean isFull) {
		if (isFull 
			){
			for (int i=0; i<mContainers.size(); i++) {
				RelativeLayout view = mContainers.get(i);
				if (view.getChildCount() == 0)
					continue;

				int count = view.getChildCount();
				if (count == 0)
					continue;
				
				// Children are copied first because removing while indexing with getChildAt would
				// shift the indexes and skip views.
				ArrayList<ImageView> imgs = new ArrayList<ImageView>();
				for (int j = 0; j < count; j++) {
					ImageView img = (ImageView) view.getChildAt(j);
					imgs.add(img);
				}
				
				for (int j = 0; j < imgs.size(); j++) {
					ImageView img = imgs.get(j);
					activity.recyclingImageView(img);
					img.setImageDrawable(null);
					img.setImageResource(0);
					view.removeView(img);
				}
				imgs.clear();
			}
		} else {
			for (int i=0; i<numberOfLevels.size(); i++) {
				int level = numberOfLevels.get(i);
				if (level <= 0 || mContainers.size() < level)
					continue;

				RelativeLayout view = mContainers.get(level-1);
				if (view.getChildCount() == 0)
					continue;

				int count = view.getChildCount();
				if (count == 0)
					continue;
				
				ArrayList<ImageView> imgs = new ArrayList<ImageView>();
				for (int j = 0; j < count; j++) {
					ImageView img = (ImageView) view.getChildAt(j);
					imgs.add(img);
				}
				
				for (int j = 0; j < imgs.size(); j++) {
					ImageView img = imgs.get(j);
					activity.recyclingImageView(img);
					img.setImageDrawable(null);
					img.setImageResource(0);
					view.removeView(img);
				}
				imgs.clear();
			}

		}
		System.gc();
	}

	/**
	 * Loads images for the listed one-based levels, skipping out-of-range ones and containers that
	 * already have children, so repeated calls do not duplicate views.
	 */
	private void addImages(List<Integer> numberOfLevels) {
		for (int i=0; i<numberOfLevels.size(); i++) {
			int level = numberOfLevels.get(i);
			if (level <= 0)
				continue;
			
			if (mContainers.size() < level)
				continue;			
			
			RelativeLayout view = mContainers.get(level-1);
			if (view.getChildCount() > 0)
				continue;

			CellsLevel = level;
			if (mType==2) {
				CellsLevel+=20;
			}
			addImageToContainer(view, mItems.get(level-1), mSizePoster, mSizeArrow, level, mType, CellsLevel);
		}
	}
	
	/**
	 * Keeps loaded images to two levels on each side of currentLevel, one on low-memory devices.
	 * Example: currentLevel 5 loads 3 to 7; moving to 6 then adds 8 and drops 3.
	 */
	private void flushImages(int currentLevel, boolean isFullClear) {
		int countVisibleInOneSide = 2;
		if (PurchaseActivity.isLowMemoryDevice())
			countVisibleInOneSide = 1;
		int leftBorder = currentLevel - countVisibleInOneSide;
		int rightBorder = currentLevel + countVisibleInOneSide;
		
		ArrayList<Integer> listForAdd = new ArrayList<Integer>();
		int i;
		for (i = leftBorder; i <= rightBorder; i++) {
			if (i <= 0)
				continue;
			if (!mExistBoards.contains(i))
			{
				listForAdd.add(i);
				// Recorded even when the level exceeds the container count; addImages skips those.
				mExistBoards.add(i);
			}
		}
		
		ArrayList<Integer> listForRemove = new ArrayList<Integer>();
		for (i = 0; i < mExistBoards.size(); i++) {
			int l = mExistBoards.get(i);
			if (l < leftBorder || l > rightBorder){
				listForRemove.add(l);
			}
		}
		
		// Removes by value: the inner loop compares unboxed ints instead of calling
		// List.remove(int), which would treat rm as an index.
		for (i = 0; i < listForRemove.size(); i++) {
			int rm = listForRemove.get(i);
			if (mExistBoards.contains(rm)) {
				int j;
				for (j = 0; j < mExistBoards.size(); j++) {
					if (mExistBoards.get(j) == rm) {
						mExistBoards.remove(j);
						break;
					}
				}
			}
		}
		
		// New levels are loaded before distant ones are emptied.
		addImages(listForAdd);
		removeImages(listForRemove, false);
	}
	
	/**
	 * Builds the row for the given poster image ids and type: spacer, one fixed-size container per
	 * item followed by a gap, spacer.
	 */
	public void setFeatureItems(ArrayList<Integer> items, int type) {
		if (type == 2){
			CellsLevel+=20;
		}
		mContainers = new ArrayList<RelativeLayout>();
		mSizePoster = BitmapHelper.getImageNewSize(this.getContext(), SettingsHelper.getId("R.drawable.level1i2",activity.getActivity()), ratio);
		// The arrow is scaled to a third of the poster ratio.
		mSizeArrow = BitmapHelper.getImageNewSize(this.getContext(), SettingsHelper.getId("R.drawable.arrow_2",activity.getActivity()), ratio/3f);
		mType = type;
		
	    mInternalWrapper = new LinearLayout(getContext());
	    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
	    mInternalWrapper.setLayoutParams(params);
	    mInternalWrapper.setOrientation(LinearLayout.HORIZONTAL);
	    addView(mInternalWrapper);
	    
	    mItems = items;
	    int margin = (int)(130*ratio);

	    addPaddingRelativesLayout(mInternalWrapper, mSizePoster);
	    
	    LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(mSizePoster.x, mSizePoster.y);
	    paramsL.setMargins(0, 0, margin, 0);
	    final int FEATURE_COUNT = items.size();
	    for (int i = 0; i < FEATURE_COUNT; i++) {
			RelativeLayout featureLayout = getRelativeLayout(items.get(i), mSizePoster, mSizeArrow, i+1, type);
			featureLayout.setTag(20);
			featureLayout.setPadding(0, 0, 0, 0);
			mContainers.add(featureLayout);
			mInternalWrapper.addView(featureLayout, paramsL);
		}
	    addPaddingRelativesLayout(mInternalWrapper, mSizePoster);
	    
	    // Snap target for index k is k * mSizeSel + offsetX - mSizeSel / 2.
	    mSizeSel = mSizePoster.x+margin;
	    // offsetX holds the second spacer's width; this adds four fifths of the gap, 130 - 26 =
	    // 104 at ratio 1.
	    offsetX = offsetX + margin - margin/5;
	    
	    mTimer = new Timer();
	    // mActiveFeature is 0 here, so the window covers levels 1 and 2, or only level 1 on
	    // low-memory devices.
	    flushImages(mActiveFeature, false);
	    
	    setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// GestureDetector handles ACTION_UP by calling onFling first, so mActiveFeature is
				// already updated when the snap below reads it.
				boolean isPressed = mGestureDetector.onTouchEvent(event);
				// on release, snap the scroll position to the active feature
				if (!isPressed && 
						(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
					int selectedWidth = mSizeSel; 
					int scrollTo = (mActiveFeature)*selectedWidth+offsetX - selectedWidth/2;
					// After a backward fling to index 0 the row scrolls fully to 0 instead of
					// offsetX - mSizeSel / 2.
					if (mActiveFeature <= 0 && !isForward)
						scrollTo = 0;

					smoothScrollTo(scrollTo, 0);
					// Cancelling drops a pending refresh from an earlier release, so only the
					// latest one runs.
					mTimer.cancel();
					mTimer.purge();
					mTimer = new Timer();
					
					clearBoards();
					return true;
				}
				return isPressed;
			}
		});
	
	    // Assigned after the listener, which reads it only when a touch arrives.
	    mGestureDetector = new GestureDetector(getContext(), new MyGestureDetector());
	}
	
	/**
	 * Schedules a window refresh 200 ms later; the TimerTask runs on the timer thread, so the view
	 * changes are posted to the UI thread. mActiveFeature + 1 turns the index into a level.
	 */
	protected void clearBoards() {
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						flushImages(mActiveFeature+1, false);
					}
				});
			}
		}, 200);	
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Turns horizontal flings into one-step index changes, clamped to 0 and the last item.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				if (e1 != null && e2 != null) {
					// A leftward swipe of more than 5 px at over 100 px/s advances the index; the
					// mirrored rightward swipe goes back.
					if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
									&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						isForward = true;
						mActiveFeature = (mActiveFeature < (mItems.size() - 1)) ? mActiveFeature + 1 : mItems.size() - 1;
					} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
							&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						isForward = false;
						mActiveFeature = (mActiveFeature > 0) ? mActiveFeature - 1 : 0;
					}
				}
			} catch (Exception e) {
				// Errors are reported to FlurryHelper instead of being thrown out of the touch
				// handling.
				FlurryHelper.addError(SliderMenuView.class.getName() + " MyGestureDetector::onFling()", e.getMessage(), e);
			}
			// Returning false leaves the up event unconsumed, so the touch listener goes on to
			// snap the scroll.
			return false;
		}
	}
	
}
