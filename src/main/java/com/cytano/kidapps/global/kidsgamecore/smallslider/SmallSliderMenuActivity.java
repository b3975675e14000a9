/*
 * Builds a full-screen level-selection screen that lays out 20 framed level posters in a 4 by 5
 * grid, each with a centred arrow, lock or Facebook-lock icon, and a small grid of cells drawn on
 * top after a short delay. The static setImageToCache must run beforehand: it scales and caches
 * the images and stores the per-matrix cell sizes under "MatrixCells", which setMenuView reads
 * back. Level state comes from the purchase helper, is kept in mStatusLevels, and decides which
 * icon and grey mask each poster gets. openAllBoards and openFBBoards later swap lock icons for
 * arrows in place and clear the masks.
 */
package com.cytano.kidapps.global.kidsgamecore.smallslider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.game.GameSettings;
import com.cytano.kidapps.global.kidsgamecore.game.utils.CartoonMemoryHelper;
import com.cytano.kidapps.global.kidsgamecore.game.utils.CellsInfo;
import com.cytano.kidapps.global.kidsgamecore.game.utils.MatrixCells;
import com.cytano.kidapps.global.kidsgamecore.main.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.ButtonsOnClickListener;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationDiffRatio;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SmallSliderMenuActivity extends BaseActivity {
    /**
     * Assigned in onCreate and read by GameSettings.getInstance calls, including the one inside
     * the static setImageToCache.
     */
    private static Context context;
    private int mType;
    private static String TAG = SmallSliderMenuActivity.class.getName();
    /**
     * Cached scale shared by all instances; getRatio computes it only while it is still 0, and no
     * shown code resets it. setRunIcon and setUnlockIcon pass this static value to their click
     * listeners.
     */
    public static float ratio = 0;
    private static int mCurrentLevel = 1;
    /**
     * Cell size entries loaded in setMenuView and indexed by a matrix's type minus one in
     * addCells.
     */
    private ArrayList<CellsInfo> mCellsArray;
    /**
     * Filled by addImageToContainer, one entry per poster, and consumed by addCells to draw the
     * cell grids later.
     */
    private ArrayList<CellTmp> mCellsTmp;
    /**
     * Holds 20 entries; the entry for level n sits at index n - 1.
     */
    private ArrayList<StatusLevel> mStatusLevels;
    /**
     * Order matters here. setMenuView fills mCellsTmp, and addCells later reads that list.
     */
    private void drawContent(){
        setBackgroud();
        setAdditionalElements(getRatio(this));
        // Returns the height of the top band holding the back button, which setMenuView uses as
        // the top of the grid area.
        int marginTop = setMenuButtons();
        setMenuView(marginTop, mType);
    }
    private void drawMenu(){
        // Posted so that addCells runs only after the current UI work, when the layout built by
        // drawContent already holds its views.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                addCells();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Images in the menu container are released before the activity is torn down.
        destroyAllImages(SettingsHelper.getId("R.id.secondMenuContainer", this), false);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // On low-memory devices images are dropped whenever the screen leaves the foreground;
        // onResume redraws them.
        if(isLowMemoryDevice()){
            destroyAllImages(SettingsHelper.getId("R.id.secondMenuContainer", this), false);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Redraws content and cell grids only on low-memory devices and only when isCreated
        // reports false.
        if(isLowMemoryDevice() && !isCreated()){
            drawContent();
            drawMenu();
        }
        super.onResume();
    }
    private void refreshStatusLevels(){
        if(mStatusLevels != null)mStatusLevels.clear();
        mStatusLevels = new ArrayList<StatusLevel>();
        // Fixed at 20 levels, matching the 4 by 5 grid that setMenuView builds.
        for (int i = 1; i <= 20; i++) {
            StatusLevel tmp = new StatusLevel();
            tmp.IsFaceBookLevel = false;
            if (getPurchaseHelper().isActiveLevel(i)) {
                tmp.isActive = true;
            } else {
                tmp.isActive = false;
                // The Facebook flag is only ever set for levels that isActiveLevel rejects, so an
                // active level always reports false for FACEBOOK.
                if(getPurchaseHelper().isFaceBookLevel(i))tmp.IsFaceBookLevel = true;
            }
            mStatusLevels.add(tmp);
        }
    }
    /**
     * level is 1-based; any value outside 1..20 makes get throw IndexOutOfBoundsException.
     */
    private Boolean getStatusLevel(int level, StatusType type){
        StatusLevel tmp = mStatusLevels.get(level - 1);
        if(type == StatusType.ACTIVE)return tmp.isActive;
        if(type == StatusType.FACEBOOK)return tmp.IsFaceBookLevel;
        // Reached only when type is neither constant, for example null.
        return true;
    }

    public static enum StatusType
    {
        ACTIVE, FACEBOOK
    }
    /**
     * Per-level snapshot of purchase state, rebuilt by refreshStatusLevels.
     */
    private class StatusLevel{
        public Boolean isActive;
        public Boolean IsFaceBookLevel;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before drawContent, because addImageToContainer and setRunIcon read the
        // statuses while building the grid.
        refreshStatusLevels();
        // Set before drawMenu so that the delayed cell drawing in addCells can reach GameSettings.
        SmallSliderMenuActivity.context = this;
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle extras = getIntent().getExtras();
        // A type of 2 shifts the matrix indices in setMenuView by 20; extras must be present or
        // this line throws.
        mType = extras.getInt("type");
        mCellsArray = new ArrayList<CellsInfo>();
        // what contentView to use
        setContentView(SettingsHelper.getId("R.layout.activity_second_menu", this));
        drawContent();
        drawMenu();
        mCurrentLevel = 1;
        // The ad is added after the menu has been drawn into the same container.
        super.addAdMob(SettingsHelper.getId("R.id.secondMenuContainer", this));
    }
    /**
     * Scales and stores every image the menu uses, advancing the progress bar once per stored
     * image, and saves the cell-size list that setMenuView later loads. For example, with three
     * cell sizes of 50, 50 and 40, the progress bar advances 3 + 1 + 2 + 20 + 2 times, plus 2 more
     * in the free app.
     */
    public static void setImageToCache(Activity activity, ProgressBar pb){
        float ratioPoster = getRatioForLevels(activity);
        float ratioButtons = getRatioForButtons(activity);
        Point sizeArrow = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.arrow_2", activity), ratioButtons);
        String size_2_arrow = "size2";
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.arrow_2", activity), size_2_arrow, sizeArrow, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(pb);
        sizeArrow = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.lock", activity), ratioButtons);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.lock", activity), size_2_arrow, sizeArrow, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(pb);
        sizeArrow = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.fb_lock", activity), ratioButtons);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.fb_lock", activity), size_2_arrow, sizeArrow, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(pb);

        Point sizeBorder = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.border", activity), ratioPoster);
        BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId("R.drawable.border", activity), size_2_arrow, sizeBorder, Bitmap.CompressFormat.PNG, false);
        CacheUtil.getInstance().increaseProgressBar(pb);

        // The inner poster is smaller than the border by 160 scaled pixels on each axis; for
        // example, ratioPoster 0.5 gives margin 80, so a 300 by 260 border yields a 220 by 180
        // poster.
        int margin = (int) (160 * ratioPoster);
        Point sizePoster = new Point(sizeBorder.x - margin, sizeBorder.y - margin);
        String name;
        // The gap between cells is one thirty-sixth of the poster width and is stored so that
        // setCellIcon can read it back through getSmallOffset.
        int offset = sizePoster.x / 36;
        CartoonMemoryHelper.setSmallOffset(activity, offset);
        int h = sizePoster.x;
        int w = sizePoster.y;
        ArrayList<CellsInfo> cellsInfo = new ArrayList<CellsInfo>();
        int count_of_cells_info = 0;
        // Iterates over the matrices from getMatrixList; the cellsInfo list ends with exactly one
        // entry per matrix, in the same order.
        for(int k=0; k<GameSettings.getInstance(context).getMatrixList().size(); k++){
            MatrixCells mCells = GameSettings.getInstance(context).getMatrixList().get(k);
            CellsInfo info = new CellsInfo();
            int CellSize = CartoonMemoryHelper.getVirtSize(mCells.getJ(), w, mCells.getI(), h, offset);
            Point sizeCell = new Point(CellSize, CellSize);
            CellsInfo cellsTemp = new CellsInfo(CellSize, getRatioForCell(activity, CellSize));
            // When an equal entry (by CellsInfo.equals) already exists, that same object is
            // appended again, so matrices sharing a cell size share one name and no new image is
            // cached.
            if(cellsInfo.contains(cellsTemp)){
                int sizeCells = cellsInfo.size();
                for(int i=0; i<sizeCells; i++){
                    CellsInfo tI = cellsInfo.get(i);
                    if(tI.equals(cellsTemp)){
                        cellsInfo.add(tI);
                        break;
                    }
                }
            }
            else{
                // A new size gets the next name in sequence; for example, sizes 50, 50, 40 produce
                // size1, size1, size2.
                count_of_cells_info++;
                cellsTemp.name_of_size = "size" + count_of_cells_info;
                cellsInfo.add(cellsTemp);
                int resIdCell = BitmapHelper.getIdByString("background_flip", activity);
                BitmapHelper.addImageToDiskCache(activity, resIdCell, cellsTemp.name_of_size, sizeCell, Bitmap.CompressFormat.PNG, false, null, 0, (float)cellsTemp.ratio);
                CacheUtil.setImageToMemCache(resIdCell, cellsTemp.name_of_size);
                CacheUtil.getInstance().increaseProgressBar(pb);
            }
            // Overwrites the stored list on each pass; after the last matrix it holds the full
            // list that setMenuView reads.
            SettingsHelper.saveObject("MatrixCells", cellsInfo, activity, false);
        }
        String pref = "i2";
        int i = 1;
        // Each of the 20 level images, named level1i2 to level20i2, is cached as a JPEG at the
        // inner poster size under the size2 key.
        for(i = 1; i<=20; i++){
            String name2 = "level" + i + pref;
            int resId = BitmapHelper.getIdByString(name2, activity);
            BitmapHelper.addImageToDiskCache(activity, resId, size_2_arrow, sizePoster, Bitmap.CompressFormat.JPEG, false);
            CacheUtil.getInstance().increaseProgressBar(pb);
        }

        name = "border";
        // The border and arrow are also put in the memory cache; lock and fb_lock are added only
        // in the free app.
        CacheUtil.setImageToMemCache(SettingsHelper.getId("R.drawable." + name, activity), size_2_arrow);
        CacheUtil.getInstance().increaseProgressBar(pb);
        name = "arrow_2";
        CacheUtil.setImageToMemCache(SettingsHelper.getId("R.drawable." + name, activity), size_2_arrow);
        CacheUtil.getInstance().increaseProgressBar(pb);

        if(ConfigurationAPP.IS_FREE_APP()) {
            name = "lock";
            CacheUtil.setImageToMemCache(SettingsHelper.getId("R.drawable." + name, activity), size_2_arrow);
            CacheUtil.getInstance().increaseProgressBar(pb);

            name = "fb_lock";
            CacheUtil.setImageToMemCache(SettingsHelper.getId("R.drawable." + name, activity), size_2_arrow);
            CacheUtil.getInstance().increaseProgressBar(pb);
        }
    }
    public static void setCurrentLevel(int level){
        mCurrentLevel = level;
    }
    /**
     * Draws the cell grids off the critical path: a one-shot timer fires after 100 ms and posts
     * one UI runnable per poster. A final runnable then brings the arrow-tagged views forward so
     * the arrows are not hidden under the cells.
     */
    private void addCells(){
        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(SettingsHelper.getId("R.id.secondMenuContainer", this));
        final Timer timerOut = new Timer();
        timerOut.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    for(int i=0; i<mCellsTmp.size(); i++){
                        final CellTmp cell = mCellsTmp.get(i);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // levelCells is an index into the full matrix list (0 to 19, or 20
                                // to 39 for type 2). type minus one selects the matching cell-size
                                // entry saved by setImageToCache.
                                MatrixCells curCells = GameSettings.getInstance(context).getFullMatrixList().get(cell.levelCells);
                                int curType = curCells.type;
                                CellsInfo curInfo = mCellsArray.get(curType - 1);
                                setCellIcon(relativeLayout, cell.sizePoster, new Point(curInfo.cellSize, curInfo.cellSize), cell.margin, cell.levelCells, curInfo.name_of_size, (float)curInfo.ratio);
                            }
                        });
                        // The short pause between posts spreads the 20 grid draws across several
                        // UI frames instead of queueing them all at once.
                        Thread.sleep(5);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BitmapHelper.setToBring(String.valueOf(SettingsHelper.getId("R.drawable.arrow_2", relativeLayout.getContext())), new LevelLock(), relativeLayout);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The task runs once; cancelling ends the timer's thread.
                timerOut.cancel();
            }
        }, 100);

    }
    /**
     * Draws one poster slot, with the border at full size and the level image shrunk inside it,
     * then records the slot for addCells and adds the centre icon.
     */
    private void addImageToContainer(RelativeLayout relativeLayout, int resId, Point sizePoster, Point sizeArrow, Point margin, int margin_inside, int level, int type, int levelCells){
        List<Integer> rules = new ArrayList<Integer>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
        String size_2 = "size2";
        BitmapHelper.addImageViewToLayout(this, relativeLayout, SettingsHelper.getId("R.drawable.border", this), size_2, 0, sizePoster, null, null, sizePoster.x, sizePoster.y, margin.x, margin.y, 0, 0);
        // margin_inside arrives negative, so the level image is |margin_inside| smaller and offset
        // by margin_inside; for example, -5 with a 200 by 180 border gives a 195 by 175 image
        // placed at margin minus 5 on both axes.
        Point sizePosterInside = new Point(sizePoster.x - Math.abs(margin_inside), sizePoster.y - Math.abs(margin_inside));
        ImageView img = BitmapHelper.addImageViewToLayout(this, relativeLayout, resId, size_2, 0, sizePosterInside, null, rules, sizePosterInside.x, sizePosterInside.y, margin.x + margin_inside, margin.y + margin_inside, 0, 0);
        CellTmp cell = new CellTmp();
        cell.levelCells = levelCells;
        cell.margin = margin;
        cell.sizePoster = sizePoster;
        // Locked posters are greyed, and the tag records which unlock path (openAllBoards or
        // openFBBoards) should clear the mask.
        if(!getStatusLevel(level, StatusType.ACTIVE)){
            img.setColorFilter(Color.argb(200, 185, 185, 185), PorterDuff.Mode.SRC_ATOP);
            if(getStatusLevel(level, StatusType.FACEBOOK)){
                img.setTag("masked_fb");
            }else img.setTag("masked");
        }
        // Stored before setRunIcon so that addCells sees one entry per poster, in grid order.
        mCellsTmp.add(cell);
        setRunIcon(relativeLayout, sizePoster, sizeArrow, margin, level, type);
    }
    /**
     * Centres the icon in the poster; for example, a 200 by 180 poster with a 60 by 60 arrow puts
     * it at margin plus (70, 60).
     */
    private void setRunIcon(RelativeLayout relativeLayout, Point sizePoster, Point sizeArrow, Point margin, int level, int type){
        List<Integer> rules = new ArrayList<Integer>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
        int margin_inside_x = sizePoster.x / 2 - sizeArrow.x / 2;
        int margin_inside_y = sizePoster.y / 2 - sizeArrow.y / 2;
        ImageView image;
        if(getStatusLevel(level, StatusType.ACTIVE)){
            image = BitmapHelper.addImageViewToLayout(this, relativeLayout, SettingsHelper.getId("R.drawable.arrow_2", this), "size2", 0, sizeArrow, null, rules, sizeArrow.x, sizeArrow.y, margin.x + margin_inside_x, margin.y + margin_inside_y, 0, 0);
            // Tagged with the arrow's resource id as a string. addCells uses this tag to bring the
            // arrows to the front.
            image.setTag(String.valueOf(SettingsHelper.getId("R.drawable.arrow_2", this)));
        }
        else {
            if(getStatusLevel(level, StatusType.FACEBOOK)){
                image = BitmapHelper.addImageViewToLayout(this, relativeLayout, SettingsHelper.getId("R.drawable.fb_lock", this), "size2", 0, sizeArrow, null, rules, sizeArrow.x, sizeArrow.y, margin.x + margin_inside_x, margin.y + margin_inside_y, 0, 0);
            }
            else {
                image = BitmapHelper.addImageViewToLayout(this, relativeLayout, SettingsHelper.getId("R.drawable.lock", this), "size2", 0, sizeArrow, null, rules, sizeArrow.x, sizeArrow.y, margin.x + margin_inside_x, margin.y + margin_inside_y, 0, 0);
            }
            // The lock carries everything setUnlockIcon needs to place an arrow at the same spot
            // later; openAllBoards and openFBBoards find locks by this tag type.
            LevelLock lock = new LevelLock();
            lock.level = level;
            lock.type = type;
            lock.sizeArrow = sizeArrow;
            lock.sizePoster = sizePoster;
            lock.margin = margin;
            image.setTag(lock);
        }
        image.setOnTouchListener(new ButtonHighlighterOnTouchListener(image));
        // Lock icons get the same click listener as arrows, with the level and type.
        image.setOnClickListener(new ButtonsOnClickListener(this, level, type, ratio));
    }
    /**
     * Draws the matrix's cells as J rows, row j holding getI_J(j) square cells. The block is
     * centred vertically and each row is centred horizontally within the poster, with staticOffset
     * between cells.
     */
    private void setCellIcon(RelativeLayout relativeLayout, Point sizePoster, Point sizeCell, Point margin, int level, String size, float ratio){
        List<Integer> rules = new ArrayList<Integer>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
        MatrixCells curCell = GameSettings.getInstance(context).getFullMatrixList().get(level);
        int J = curCell.getJ();
        int staticOffset = CartoonMemoryHelper.getSmallOffset(this);
        // For example, a 200 by 180 poster, 30-pixel cells, offset 5 and J = 3 give centerTop =
        // (180 - 90 - 10) / 2 = 40.
        int centerTop =  (sizePoster.y - sizeCell.x * J - (J - 1) * staticOffset) / 2;
        for(int j=0; j<J; j++){
            for(int i=0; i < curCell.getI_J(j); i++) {
                // Continuing the example, a row of 4 cells gives centerLeft = (200 - 120 - 15) / 2
                // = 32, so the cell at i = 2 in row j = 1 sits at (102, 75) inside the poster.
                int centerLeft = (sizePoster.x - curCell.getI_J(j) * sizeCell.x - (curCell.getI_J(j) - 1) * staticOffset) / 2;
                int curMargin_x = i*staticOffset + sizeCell.x*i + centerLeft;
                int curMargin_y = j*staticOffset + sizeCell.y*j + centerTop;
                ImageView curImage = BitmapHelper.addImageViewToLayout(this, relativeLayout, SettingsHelper.getId("R.drawable.background_flip", this), size, 0, sizeCell, null, rules, sizeCell.x, sizeCell.y, margin.x + curMargin_x, margin.y + curMargin_y, 0, 0, Color.parseColor(curCell.cellColor), ratio);
                // level here is a full-list index, so it is converted to a local level before the
                // status lookup, which needs 1..20.
                if(!getStatusLevel(CartoonMemoryHelper.convertToLocalLevel(level), StatusType.ACTIVE)){
                    curImage.setColorFilter(Color.argb(200, 185, 185, 185), PorterDuff.Mode.SRC_OVER);
                }
                else curImage.setColorFilter(null);
            }
        }
    }
    /**
     * Recreates an active arrow at the position recorded in a LevelLock, with the same listeners
     * that setRunIcon gives active levels.
     */
    private void setUnlockIcon(LevelLock ll, RelativeLayout relativeLayout){
        List<Integer> rules = new ArrayList<Integer>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
        int margin_inside_x = ll.sizePoster.x / 2 - ll.sizeArrow.x / 2;
        int margin_inside_y = ll.sizePoster.y / 2 - ll.sizeArrow.y / 2;
        ImageView image;
        image = BitmapHelper.addImageViewToLayout(this, relativeLayout, SettingsHelper.getId("R.drawable.arrow_2", this), "size2", 0, ll.sizeArrow, null, rules, ll.sizeArrow.x, ll.sizeArrow.y, ll.margin.x + margin_inside_x, ll.margin.y + margin_inside_y, 0, 0);
        image.setOnTouchListener(new ButtonHighlighterOnTouchListener(image));
        image.setOnClickListener(new ButtonsOnClickListener(this, ll.level, ll.type, ratio));
    }
    /**
     * Re-reads purchase state, then replaces every remaining lock icon with an arrow and clears
     * the grey mask from each poster tagged masked or masked_fb.
     */
    public void openAllBoards(){
        refreshStatusLevels();
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(SettingsHelper.getId("R.id.secondMenuContainer", this));
        // The views are collected first, so removing them from the layout does not disturb this
        // loop.
        ArrayList<View> views =  BitmapHelper.findViewsByObjectType(LevelLock.class, relativeLayout);
        for(int i=0; i<views.size(); i++){
            View view = views.get(i);
            LevelLock lockObj = (LevelLock)view.getTag();
            setUnlockIcon(lockObj, relativeLayout);
            relativeLayout.removeView(view);
        }
        // Tags are cleared after unmasking, so a later call does not process the same posters
        // again.
        ArrayList<View> view_boards = BitmapHelper.findViewsByTag("masked", relativeLayout);
        for(int i=0; i<view_boards.size(); i++){
            ImageView view = (ImageView) view_boards.get(i);
            Drawable d = view.getDrawable();
            d.setColorFilter(null);
            view.setTag(null);
        }
        ArrayList<View> view_boards_fb = BitmapHelper.findViewsByTag("masked_fb", relativeLayout);
        for(int i=0; i<view_boards_fb.size(); i++){
            ImageView view = (ImageView) view_boards_fb.get(i);
            Drawable d = view.getDrawable();
            d.setColorFilter(null);
            view.setTag(null);
        }
    }
    /**
     * Like openAllBoards, but unlocks only levels whose refreshed status carries the Facebook
     * flag, and clears only masked_fb posters.
     */
    public void openFBBoards(){
        refreshStatusLevels();
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(SettingsHelper.getId("R.id.secondMenuContainer", this));
        ArrayList<View> views =  BitmapHelper.findViewsByObjectType(LevelLock.class, relativeLayout);
        for(int i=0; i<views.size(); i++){
            View view = views.get(i);
            LevelLock lockObj = (LevelLock)view.getTag();
            // The flag is set only for levels that are still inactive, so locks of levels that
            // became active are left in place here.
            if(getStatusLevel(lockObj.level, StatusType.FACEBOOK)){
                setUnlockIcon(lockObj, relativeLayout);
                relativeLayout.removeView(view);
            }
        }
        ArrayList<View> view_boards_fb = BitmapHelper.findViewsByTag("masked_fb", relativeLayout);
        for(int i=0; i<view_boards_fb.size(); i++){
            ImageView view = (ImageView) view_boards_fb.get(i);
            Drawable d = view.getDrawable();
            d.setColorFilter(null);
            view.setTag(null);
        }
    }
    /**
     * Data attached as the tag of a lock icon so the icon can be swapped for an arrow without
     * recomputing the layout.
     */
    public class LevelLock{
        public int level;
        public int type;
        public Point sizePoster;
        public Point sizeArrow;
        public Point margin;
    }
    /**
     * Position of one poster slot, kept until addCells draws its cell grid.
     */
    private class CellTmp{
        public Point margin;
        public Point sizePoster;
        public int levelCells;
    }

    /**
     * The grid area spans the full screen width, from the bottom of the top band to the bottom of
     * the screen.
     */
    private Rect getRealPositionOfBox(int topMargin){
        Point size = BitmapHelper.getScreenSize(this);
        Rect sizeOfBox = new Rect(0, topMargin, size.x, size.y);
        return sizeOfBox;
    }

    /**
     * Splits the box into 5 columns and 4 rows and centres the image in the cell at the 1-based
     * row and col.
     */
    private Point getMargin(Point imageSize, int row, int col, Rect sizeOfBox){
        int amountRows = 4;
        int amountCols = 5;
        int celWidth = sizeOfBox.width() / amountCols;
        int celHeight = sizeOfBox.height() / amountRows;
        // For example, a 1920 by 880 box with top 200 and a 200 by 180 image at row 2, col 3 gives
        // cells of 384 by 220, left 2*384 + 192 - 100 = 860 and top 220 + 110 - 90 + 200 = 440.
        int leftMargin = (col - 1) * celWidth + celWidth / 2 - imageSize.x / 2 + sizeOfBox.left;
        int topMargin = (row - 1) * celHeight + celHeight / 2 - imageSize.y / 2 + sizeOfBox.top;
        return new Point(leftMargin, topMargin);
    }

    private void setMenuView(int topMargin, int type){
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(SettingsHelper.getId("R.id.secondMenuContainer", this));
        Type myType = new TypeToken<ArrayList<CellsInfo>>() {}.getType();
        // Loads the list saved by setImageToCache; if it was never saved, the lookup in addCells
        // has nothing to read.
        mCellsArray = (ArrayList<CellsInfo>) SettingsHelper.getObject("MatrixCells", myType, this, false);
        float ratio = getRatioForLevels(this);
        float ratioButtons = getRatioForButtons(this);
        String pref = "i2";
        Point sizePoster = BitmapHelper.getImageNewSize(this, SettingsHelper.getId("R.drawable.border", this), ratio);
        Point sizeArrow = BitmapHelper.getImageNewSize(this, SettingsHelper.getId("R.drawable.arrow_2", this), ratioButtons);
        Rect sizeOfBox = getRealPositionOfBox(topMargin);
        mCellsTmp = new ArrayList<CellTmp>();
        // Scaled by the level ratio; for example, ratio 0.5 gives -5.
        int margin_inside = -(int) (10 * ratio);
        int i=0; int CellsLevel = 0;
        // The second menu type uses the next 20 matrices of the full list.
        if(type == 2){
            CellsLevel += 20;
        }
        for(int row = 1; row <=4 ; row++)
            for(int col = 1; col <= 5; col++){
                i++;
                String name = "level"+i+pref;
                int resId = BitmapHelper.getIdByString(name, this);
                Point margin = getMargin(sizePoster, row, col, sizeOfBox);
                // i is the 1-based level number used for names and status, while CellsLevel is the
                // matrix index used by addCells.
                addImageToContainer(relativeLayout, resId, sizePoster, sizeArrow, margin, margin_inside, i, type, CellsLevel);
                CellsLevel++;
            }
    }
    /**
     * Scales the background to fill the screen height, adjusted by a per-screen factor. For
     * example, a 1080-pixel screen and a 1440-pixel background give 0.75 before the factor.
     */
    public static float getRatio(Activity activity){
        if(ratio == 0) {
            Point size = BitmapHelper.getScreenSize(activity);
            BitmapFactory.Options bitmapOptions = BitmapHelper.getBitmapOptions(activity.getResources(), SettingsHelper.getId("R.drawable.backgroud_second_menu", activity));
            // outHeight comes from getBitmapOptions, which reads the image's stored size.
            ratio = (float) size.y / bitmapOptions.outHeight;
            float diff = ConfigurationDiffRatio.getDiff(ConfigurationDiffRatio.SLIDER_SMALL_MENU_SCREEN, activity);
            ratio *= diff;
        }
        return ratio;
    }
    /**
     * Icons are drawn half again as large as the level scale.
     */
    public static float getRatioForButtons(Activity activity){
        float ratio = getRatioForLevels(activity);
        return (float) (ratio * 1.5);
    }
    /**
     * Fits four rows of borders into the screen height left below the top band, at 90 percent. For
     * example, a 1080-pixel screen, a 100-pixel back button and a 400-pixel border give
     * sizePartTop 200, rows of 220, ratio 0.55 and a result of 0.495.
     */
    public static float getRatioForLevels(Activity activity){
        Point size = BitmapHelper.getScreenSize(activity);
        Point sizeLevelMenu = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.back_button", activity), getRatio(activity));
        Point positionFirstItem = new Point(sizeLevelMenu.y / 2, sizeLevelMenu.y / 2);
        // Mirrors setMenuButtons: the button's height plus half of that height above and below it.
        int sizePartTop = sizeLevelMenu.y + positionFirstItem.y * 2;
        int sizeY = size.y - sizePartTop ;
        int sizeYOne = (int)((float)sizeY / 4);
        BitmapFactory.Options bitmapOptions = BitmapHelper.getBitmapOptions(activity.getResources(), SettingsHelper.getId("R.drawable.border", activity));
        float ratio = (float) sizeYOne / bitmapOptions.outHeight;
        return (float) (ratio * 0.9);
    }
    /**
     * Scale that makes the background_flip image w_virt pixels wide; for example, 40 over a
     * 160-pixel-wide image gives 0.25.
     */
    public static float getRatioForCell(Activity activity, int w_virt){
        BitmapFactory.Options bitmapOptions = BitmapHelper.getBitmapOptions(activity.getResources(), SettingsHelper.getId("R.drawable.background_flip", activity));
        float ratio = (float) w_virt / bitmapOptions.outWidth;
        return ratio;
    }
    /**
     * Fills the container with the background image at screen size.
     */
    private void setBackgroud(){
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(SettingsHelper.getId("R.id.secondMenuContainer", this));
        Point size = BitmapHelper.getScreenSize(this);
        BitmapHelper.addImageViewToLayout(this, relativeLayout, SettingsHelper.getId("R.drawable.backgroud_second_menu", this), size, null, null, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }
    /**
     * Places the back button and returns the height of the band it occupies.
     */
    private int setMenuButtons(){
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(SettingsHelper.getId("R.id.secondMenuContainer", this));
        Point size = BitmapHelper.getScreenSize(this);
        Point sizeLevelMenu = BitmapHelper.getImageNewSize(this, SettingsHelper.getId("R.drawable.first_type_game", this), getRatio(this));
        Point positionFirstItem = new Point(size.x / 4 - sizeLevelMenu.x / 2, size.y / 2 - sizeLevelMenu.y / 2);
        List<Integer> rules = new ArrayList<Integer>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
        sizeLevelMenu = BitmapHelper.getImageNewSize(this, SettingsHelper.getId("R.drawable.back_button", this), getRatio(this));
        // Both offsets use half the button height, so the button sits that far from the top and
        // the left.
        Point position = new Point(sizeLevelMenu.y / 2, sizeLevelMenu.y / 2);
        ImageView backMenu = BitmapHelper.addImageViewToLayout(this, relativeLayout, SettingsHelper.getId("R.drawable.back_button", this), sizeLevelMenu, null, rules, sizeLevelMenu.x, sizeLevelMenu.y, position.x, position.y, 0, 0);
        setButtonEvents(backMenu, SettingsHelper.getId("R.id.back_button", this));
        // For example, a 100-pixel-high button at (50, 50) makes the band 200 pixels high.
        return sizeLevelMenu.y + position.y * 2;
    }
    /**
     * Gives the view its resource id and the shared highlight and click listeners; this click
     * listener is built without level data.
     */
    private void setButtonEvents(ImageView image, int id){
        image.setId(id);
        image.setOnTouchListener(new ButtonHighlighterOnTouchListener(image));
        image.setOnClickListener(new ButtonsOnClickListener(this));
    }

}
