/*
 * Lets the user pick a picture from one of three tabs (bundled asset images grouped into
 * categories, device album images, or YouTube search results), drag it across the screen, and drop
 * it; the drop saves the picture as a PNG and returns its path and screen rectangle to the calling
 * activity. Each tab view reports a pick to a listener in setDataListener, which fills
 * selectBitmap, sizes and centers it under the finger, and turns on drag mode. dispatchTouchEvent
 * then moves the image until ACTION_UP, which posts to galleryHandler; that handler saves the
 * bitmap in the background and finishes with RESULT_OK. The flags isShowProgress,
 * isShowMessageBox, isStartActivity, isAnimation and isFirstActivitFocus are read by
 * isNotActivate, which blocks button input while any of them is set. YouTube searches are paged by
 * keeping the last query and the server's next-page token between requests.
 */
package com.nortenix.app.subview.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.PNFCommon.ExEditText;
import com.nortenix.app.http.VolleyGetImageRequest;
import com.nortenix.app.progress.CustomAsyncTask;
import com.nortenix.app.progress.LoadingProgressView;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;
import com.nortenix.app.subview.gallery.album.AlbumView;
import com.nortenix.app.subview.gallery.simplegallery.SimpleGalleryView;
import com.nortenix.app.subview.gallery.youtube.YoutubeSearchParserData;
import com.nortenix.app.subview.gallery.youtube.YoutubeSearchParserThread;
import com.nortenix.app.subview.gallery.youtube.YoutubeView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import lib.ui.widget.BasicOnKeyboardActionListener;
import lib.ui.widget.CustomKeyboard;
import lib.ui.widget.CustomMessageBox;

public class GalleryViewActivity extends Activity {
    /**
     * Activity registry shared across the app; this activity is added in activityInitData and
     * removed in onDestroy.
     */
    private PNFActivityManager am = PNFActivityManager.getInstance();
    /**
     * Progress view shown while a YouTube thumbnail downloads; onDestroy also dismisses it.
     */
    LoadingProgressView mProgressView = null;
    
    FrameLayout galleryViewMainLayer;
    /**
     * Top tab layers, indexed by the MENU_ constants below, so position i here is the tab whose
     * constant equals i.
     */
    FrameLayout[] galleryMenuLayer = new FrameLayout[3];
    /**
     * menuBtnClicked stores a button's tag straight into mMenuSelect, so each tab button's tag
     * must equal one of these three values for setMenuUIUpdate's switch and its highlight loop to
     * match.
     */
    final int MENU_EBEAM_SIMPLE_GALLERY = 0;
    final int MENU_EBEAM_ALBUM = 1;
    final int MENU_EBEAM_YOUTUBE = 2;
    int mMenuSelect = MENU_EBEAM_SIMPLE_GALLERY;
    
    FrameLayout gallerySimpleGalleryLayer;
    ImageView simpleGallerySelectedImgView;
    TextView simpleGallerySelectedTextView;
    /**
     * Title strings per category, indexed by mSimpleGalleryMenuSelect; the order must match
     * SimpleGallerySelectedImageResId and the SIMPLE_GALLERY_MENU_ constants, and both arrays hold
     * 11 entries like simpleGalleryMenuBtnLayer.
     */
    final int[] SimpleGallerySelectedTextResId = {
            R.string.EBEAM_GALLERY_SIMPLE_GALLERY_BACKGROUND_TEMPLATE,
            R.string.EBEAM_GALLERY_SIMPLE_GALLERY_CLASSROOM,
            R.string.EBEAM_GALLERY_SIMPLE_GALLERY_GEOGRAPHY, 
            R.string.EBEAM_GALLERY_SIMPLE_GALLERY_DESIGN_ART, 
            R.string.EBEAM_GALLERY_SIMPLE_GALLERY_HEALTH, 
            R.string.EBEAM_GALLERY_SIMPLE_GALLERY_HISTORY_SOCIAL,
            R.string.EBEAM_GALLERY_SIMPLE_GALLERY_LITERATURE_LANGUAGE, 
            R.string.EBEAM_GALLERY_SIMPLE_GALLERY_MATHEMATICS, 
            R.string.EBEAM_GALLERY_SIMPLE_GALLERY_MUSIC_THEATRE, 
            R.string.EBEAM_GALLERY_SIMPLE_GALLERY_SCIENCE, 
            R.string.EBEAM_GALLERY_SIMPLE_GALLERY_SPORTS_GAMES };
    /**
     * Header images per category, read with the same index as the title array above.
     */
    final int[] SimpleGallerySelectedImageResId = {
            R.drawable.scrapbook_gallery_backgrounds, 
            R.drawable.scrapbook_gallery_classroomtools, 
            R.drawable.scrapbook_gallery_geography,
            R.drawable.scrapbook_gallery_art, 
            R.drawable.scrapbook_gallery_health,
            R.drawable.scrapbook_gallery_history, 
            R.drawable.scrapbook_gallery_literature,
            R.drawable.scrapbook_gallery_math, 
            R.drawable.scrapbook_gallery_music,
            R.drawable.scrapbook_gallery_science,
            R.drawable.scrapbook_gallery_sports };
    /**
     * Category buttons, looked up by name as simpleGalleryMenuBtn1Layer through
     * simpleGalleryMenuBtn11Layer.
     */
    FrameLayout simpleGalleryMenuBtnLayer[] = new FrameLayout[11];
    final int SIMPLE_GALLERY_MENU_BACKGROUND_TEMPLATE = 0;
    final int SIMPLE_GALLERY_MENU_CLASSROOM = 1;
    final int SIMPLE_GALLERY_MENU_GEOGRAPHY = 2;
    final int SIMPLE_GALLERY_MENU_DESIGN_ART = 3;
    final int SIMPLE_GALLERY_MENU_HEALTH = 4;
    final int SIMPLE_GALLERY_MENU_HISTORY_SOCIAL = 5;
    final int SIMPLE_GALLERY_MENU_LITERATURE_LANGUAGE = 6;
    final int SIMPLE_GALLERY_MENU_MATHEMATICS = 7;
    final int SIMPLE_GALLERY_MENU_MUSIC_THEATRE = 8;
    final int SIMPLE_GALLERY_MENU_SCIENCE = 9;
    final int SIMPLE_GALLERY_MENU_SPORTS_GAMES = 10;
    /**
     * Current category; it comes straight from a button tag, so tags must lie in 0..10 to index
     * the two resource arrays in setSimpleGalleryUIUpdate.
     */
    int mSimpleGalleryMenuSelect = SIMPLE_GALLERY_MENU_BACKGROUND_TEMPLATE;
    
    FrameLayout galleryAblumLayer;
    AlbumView albumView;
    
    FrameLayout galleryYoutubeLayer;
    TextView youtubeSearchTitleText;
    ExEditText youtubeSearchEditText;
    YoutubeView youtubeView;
    FrameLayout keyboardMainLayer;
    /**
     * On-screen keyboard used only when Define.isChromeEmulator is set; otherwise the system input
     * method is used.
     */
    CustomKeyboard keyboardView = null;
    
    
    
    /**
     * Search thread in flight; set to null again when it reports a result or an error.
     */
    YoutubeSearchParserThread threadControl = null;
    /**
     * Offset from the finger to the keyboard layer's top-left corner, set on ACTION_DOWN and
     * cleared on ACTION_UP or HideKeyboard; null means no keyboard drag is in progress.
     */
    PointF keyboardTouchMarginPoint = null;
    final String youtubeServerKey = "YOUR_YOUTUBE_API_KEY";
    // The YouTube Data API's address; the setting "server" of PNFYoutubeSharedPre can point elsewhere.
    String youtubeServer = "https://www.googleapis.com";
    /**
     * Value sent as maxResults in every search request, so each page holds at most 20 results.
     */
    final int youtubeResultMaxCount = 20;
    /**
     * Last submitted query; later pages reuse it, so it must stay unchanged while paging.
     */
    String youtubeSearchText = "";
    /**
     * Empty means the next request fetches a first page and replaces the list; otherwise the
     * request asks for that page and the results are appended.
     */
    String youtubeNextpageToken = "";
    /**
     * Set only when a YouTube thumbnail is composed successfully, and returned as the
     * youtubeVideoID extra for YouTube drops.
     */
    String youtubeVideoID = "";   
    
    /**
     * While true, dispatchTouchEvent consumes every touch to move the picked image instead of
     * passing it to the views beneath.
     */
    boolean isDragAndDropMode = false;
    /**
     * Offset from the finger to the image's top-left corner; each pick sets it to minus half the
     * displayed size so the image stays centered under the finger.
     */
    PointF dragAndDropTouchMarginPoint = null;
    Bitmap selectBitmap = null;
    /**
     * Displayed size of the picked image, which can be smaller than selectBitmap's pixel size for
     * asset and album picks; the result rectangle is built from these values.
     */
    int selectBitmapWidth = 0;
    int selectBitmapHeight = 0;
    FrameLayout galleryViewEditLayer;
    ImageView galleryViewEditImgView;
    /**
     * Drop-mode indicator: one image means the pick is placed as a picture, the other
     * (galleryViewEditModeBgImgView) means it is placed as a background.
     */
    FrameLayout galleryViewEditModeLayer;
    ImageView galleryViewEditModeImgView;
    ImageView galleryViewEditModeBgImgView;

    /**
     * Animation mode passed in by the caller as showAnimMode; finishActivityAnim uses it to choose
     * the exit animation.
     */
    int showActivityMode = 0;
    boolean isShowKeyboard = false;
    boolean isStartActivity = false;
    boolean isAnimation = false;
    boolean isShowMessageBox = false;
    boolean isShowProgress = false;
    /**
     * Stays true until the first onWindowFocusChanged call, so back presses and button clicks are
     * ignored until the window has first reported its focus.
     */
    boolean isFirstActivitFocus = true;
    boolean isHasFocus = false;    
    /**
     * Read by the save task's callbacks so they stop touching views once the activity is
     * destroyed.
     */
    boolean isDestroy = false;
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Runs on every return to the foreground, and the pen controller's return object is
        // cleared whenever a controller exists.
        BizCom.onResumeMsg(getApplicationContext());
        
        if(BizCom.penController != null)
        {
            BizCom.penController.SetRetObjForEnv(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // The flag is set before the progress view is dismissed, so any save callback that still
        // runs sees it and returns early.
        isDestroy = true;
        stopLoadingProgress(mProgressView);
        am.removeActivity(this);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Back handling reads isHasFocus; the first call also clears isFirstActivitFocus, which
        // unblocks input.
        isHasFocus = hasFocus;

        if(isFirstActivitFocus)
            isFirstActivitFocus = false;
    }    
    
    @Override
    public void onBackPressed()
    {
        // Back is ignored while a child activity is open, during an animation, while unfocused, or
        // before the first focus event.
        if(isStartActivity || isAnimation || !isHasFocus || isFirstActivitFocus)
            return;
        
        // If a picked image is still on screen, back only hides it; only a back press with nothing
        // picked closes the activity with RESULT_CANCELED.
        if(galleryViewEditLayer.getVisibility() == View.VISIBLE)
        {
            galleryViewEditLayer.setVisibility(View.GONE);
        }
        else
        {
            finishActivityAnim(RESULT_CANCELED, null);
        }
    }    
    
    @Override    
    public boolean onKeyDown(int keyCode, KeyEvent event)    
    {        
        // Consumes the menu key so it has no effect here; every other key goes to the default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_MENU)             
        {            
            return true;        
        }        
        
        return super.onKeyDown(keyCode, event);    
    } 
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clears the flag set by startActivityForResultAnim, which re-enables input when the child
        // activity returns; result and request codes are not read.
        isStartActivity = false;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes the shared display size that picking, centering and drop-zone checks read from
        // BizCom.
        Define.setDisplaySize(this);
    }
    
    /**
     * Receives the drop posted by dispatchTouchEvent on ACTION_UP; the message contents are not
     * read. It saves selectBitmap to a file in the background, then builds the result on the main
     * thread.
     */
    Handler galleryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            final LoadingProgressView progressView = showLoadingProgress();
            progressView.setOnDataListener(new LoadingProgressView.OnDataListener() {
                // Shared between the background step and onResultPostExecute; it keeps its initial
                // empty value if the activity is destroyed first and holds null if saving throws.
                String ImagePath = "";
                
                @Override
                public void onResultBackground(int stepCount) {
                    if(isDestroy)
                    {
                        progressView.success();
                        return;
                    }
                    
                    // Runs off the main thread; makeBitmapToPath returns null when the save
                    // throws.
                    ImagePath = makeBitmapToPath();
                    progressView.success();
                }

                @Override
                public void onResultUpdate(int stepCount) {
                    if(isDestroy)
                    {
                        progressView.success();
                        return;
                    }

                    progressView.success();
                }

                @Override
                public void onResultPostExecute() {
                    // After destruction no view is touched and the progress view is left alone,
                    // since onDestroy has already dismissed mProgressView.
                    if(isDestroy)
                    {
                        return;
                    }

                    stopLoadingProgress(progressView);
                    
                    // A failed save shows a retry toast and leaves the activity open with the
                    // image still on screen.
                    if(Define.IsEmpty(ImagePath))                    
                    {                        
                        Define.showMessageToast(GalleryViewActivity.this, Define.getLangString(R.string.SUBMENU_GALLERY_MSG_TRY_AGAIN));                    
                    }                    
                    else                    
                    {                        
                        Intent intent = new Intent();                        
                        intent.putExtra("ImagePath", ImagePath);                        
                        // The rectangle is the image view's position plus its displayed size; for
                        // example, a 300x150 image dropped at x=100, y=200 gives left 100, top
                        // 200, right 400, bottom 350.
                        intent.putExtra("edit_left", (int)galleryViewEditImgView.getX());                        
                        intent.putExtra("edit_top", (int)galleryViewEditImgView.getY());                        
                        intent.putExtra("edit_right", (int)(galleryViewEditImgView.getX() + selectBitmapWidth));
                        intent.putExtra("edit_bottom", (int)(galleryViewEditImgView.getY() + selectBitmapHeight));                        
                        if(mMenuSelect == MENU_EBEAM_SIMPLE_GALLERY)                        
                        {                            
                            intent.putExtra("youtubeVideoID", "");                            
                            // Only asset picks can be backgrounds: the flag is true when the
                            // background indicator was showing at the drop, which
                            // dispatchTouchEvent sets while the finger is in the bottom-right drop
                            // zone.
                            intent.putExtra("isBackground", galleryViewEditModeBgImgView.getVisibility() == View.VISIBLE ? true : false);
                        }                        
                        else if(mMenuSelect == MENU_EBEAM_ALBUM)                        
                        {                            
                            intent.putExtra("youtubeVideoID", "");                            
                            intent.putExtra("isBackground", false);
                        }                        
                        else // MENU_EBEAM_YOUTUBE                        
                        {                           
                            // YouTube drops return the video ID of the picked thumbnail, and they
                            // are never backgrounds.
                            intent.putExtra("youtubeVideoID", youtubeVideoID);                            
                            intent.putExtra("isBackground", false);                        
                        }
                                                
                        finishActivityAnim(Activity.RESULT_OK, intent);
                    }
                }
            });
            
            // The serial executor runs this save after any category or album loading task queued
            // before it, never at the same time.
            progressView.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        }
    };
    
    /**
     * Drags the on-screen keyboard. Raw screen coordinates are used so the offset stays valid as
     * the layer moves under the finger; for example, with the layer at (100,500) and a press at
     * (150,520) the offset is (-50,-20), and a move to (300,600) places the layer at (250,580).
     */
    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {            

            int eventAction = event.getAction(); 
            
            PointF pt = new PointF(event.getRawX(), event.getRawY());
            
            switch( eventAction ) {
            case MotionEvent.ACTION_DOWN: 
                Log.e("1030", "keyboardMainLayer.getXY==>" + keyboardMainLayer.getX() + " ," + keyboardMainLayer.getY());
                Log.e("1030", "pt==>" + pt.x + " ," + pt.y);
                keyboardTouchMarginPoint = new PointF(keyboardMainLayer.getX() - pt.x, keyboardMainLayer.getY() - pt.y);
                break;    
                
            case MotionEvent.ACTION_UP:
                keyboardTouchMarginPoint = null;
                break; 
                
            case MotionEvent.ACTION_MOVE: 
                if(keyboardTouchMarginPoint != null){
                    keyboardMainLayer.setX(pt.x + keyboardTouchMarginPoint.x);
                    keyboardMainLayer.setY(pt.y + keyboardTouchMarginPoint.y);
                }
                break;        
            }
            
            // Always consumes the event so touches on the keyboard layer never reach the views
            // behind it.
            return true;
        }
    };    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When Android recreates this activity from saved state it closes at once instead of
        // rebuilding, since none of the picking state is saved.
        if (savedInstanceState != null) {
            finish();
        } else {
            activityInitData();
        }
    }
    
    void activityInitData() {
        // Locks the screen to portrait before the layout is inflated.
        Define.setDisplayOrientation(this, Configuration.ORIENTATION_PORTRAIT);
        
        am.addActivity(this);
        
        Intent intent = getIntent();
        showActivityMode = Define.getIntExtras(intent, "showAnimMode", 0);
        // The YouTube server can be overridden through the preference named here; without a stored
        // value the field's default stays.
        youtubeServer = getSharedPreferences("PNFYoutubeSharedPre", 0).getString("server", youtubeServer);
        
        setContentView(R.layout.activity_gallery_view);
        
        galleryViewMainLayer = (FrameLayout) findViewById(R.id.galleryViewMainLayer);
           
        gallerySimpleGalleryLayer = (FrameLayout) findViewById(R.id.gallerySimpleGalleryLayer);
        simpleGalleryView = (SimpleGalleryView) findViewById(R.id.simpleGalleryView);
        galleryAblumLayer = (FrameLayout) findViewById(R.id.galleryAblumLayer);
        albumView = (AlbumView) findViewById(R.id.albumView);
        galleryYoutubeLayer = (FrameLayout) findViewById(R.id.galleryYoutubeLayer);
        
        youtubeView = (YoutubeView) findViewById(R.id.youtubeView);
        youtubeSearchTitleText = (TextView) findViewById(R.id.youtubeSearchTitleText);
        youtubeSearchEditText = (ExEditText) findViewById(R.id.youtubeSearchEditText);
        
        // Tab layers are looked up by resource name, e.g. index 0 finds galleryMenu1Layer.
        for(int i = 0; i < galleryMenuLayer.length; ++i)
        {
            String imgStr = "galleryMenu" + (i + 1) + "Layer";
            galleryMenuLayer[i] = (FrameLayout) findViewById(Define.ResourcesIdNameToId(getApplicationContext(), imgStr));
        }
        
        simpleGallerySelectedImgView = (ImageView) findViewById(R.id.simpleGallerySelectedImgView);
        simpleGallerySelectedTextView = (TextView) findViewById(R.id.simpleGallerySelectedTextView);
        for(int i = 0; i < simpleGalleryMenuBtnLayer.length; ++i)
        {
            String imgStr = "simpleGalleryMenuBtn" + (i + 1) + "Layer";
            simpleGalleryMenuBtnLayer[i] = (FrameLayout) findViewById(Define.ResourcesIdNameToId(getApplicationContext(), imgStr));
        }

        galleryViewEditLayer = (FrameLayout) findViewById(R.id.galleryViewEditLayer);
        galleryViewEditImgView = (ImageView) findViewById(R.id.galleryViewEditImgView); 
        galleryViewEditModeLayer = (FrameLayout) findViewById(R.id.galleryViewEditModeLayer);
        galleryViewEditModeImgView = (ImageView) findViewById(R.id.galleryViewEditModeImgView); 
        galleryViewEditModeBgImgView = (ImageView) findViewById(R.id.galleryViewEditModeBgImgView); 
        
        keyboardMainLayer = (FrameLayout) findViewById(R.id.keyboardMainLayer); 
        keyboardView = (CustomKeyboard) findViewById(R.id.keyboardView);
        
        // Both calls must come after every view is found, since they use those views at once; the
        // first loads the default tab, the simple gallery.
        setMenuUIUpdate();
        setDataListener();
    }

    void setDataListener() {
        // Asset picks: loads the full asset for the tapped icon, fits it on screen, and starts the
        // drag.
        simpleGalleryView.setOnDataListener(new SimpleGalleryView.OnDataListener() {
            @Override
            public void onResultSelectImage(String _imagePath, int _touchX, int _touchY) {
                
                // The earlier pick's bitmap is recycled before a new one is loaded, so only one
                // picked bitmap is held at a time.
                if(selectBitmap != null)
                {
                    selectBitmap.recycle();
                    selectBitmap = null;
                }
                
                // The asset is opened from the icon path with "_ico." replaced by ".", e.g.
                // "set/tree_ico.png" opens "set/tree.png".
                String assetPath = _imagePath.replace("_ico.", ".");
                
                InputStream bgis;
                try {
                    bgis = getAssets().open(assetPath);
                    
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inDither = true;
                    option.inPreferQualityOverSpeed = true;
                    // A sample size of 1 decodes the asset at full resolution; only the view is
                    // scaled down below.
                    option.inSampleSize = 1;
                    selectBitmap = BitmapFactory.decodeStream(bgis,null, option);
                    bgis.close();
                    
                } catch (IOException e) {
                    Log.e("error","onResultSelectImage error==>" + e);
                }                
                
                if(selectBitmap != null)
                {
                    // Fits the image inside half the screen in each direction, keeping aspect
                    // ratio by dividing both sides by the larger ratio. For example, a 1200x1920
                    // screen gives a 600x960 box; a 1200x960 bitmap has ratios 2.0 and 1.0, so it
                    // shows at 600x480. Images already inside the box keep their size and are
                    // never enlarged.
                    float setWidth = BizCom.iDisGetWidth / 2.0F;
                    float setHeight = BizCom.iDisGetHeight / 2.0F;
                    
                    float mulWidth = (float)((float)selectBitmap.getWidth() / setWidth);                    
                    float mulHeight = (float)((float)selectBitmap.getHeight() / setHeight);
                    
                    if(mulWidth > (float)1 || mulHeight > (float)1)
                    {
                        mulWidth = (float)(mulWidth > mulHeight ? mulWidth : mulHeight);                    
                        selectBitmapWidth = (int)(selectBitmap.getWidth() / mulWidth);
                        selectBitmapHeight = (int)(selectBitmap.getHeight() / mulWidth);
                    }              
                    else
                    {
                        selectBitmapWidth = selectBitmap.getWidth();
                        selectBitmapHeight = selectBitmap.getHeight();
                    }
                    
                    galleryViewEditLayer.setVisibility(View.VISIBLE);
                    
                    // The view gets the scaled size while it holds the full bitmap, and
                    // selectBitmapWidth and selectBitmapHeight later form the returned rectangle.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(selectBitmapWidth, selectBitmapHeight);
                    galleryViewEditImgView.setLayoutParams(params);
                    galleryViewEditImgView.setImageBitmap(selectBitmap);
                    // Centers the image on the touch point, using integer halves of the displayed
                    // size.
                    galleryViewEditImgView.setX(_touchX - selectBitmapWidth / 2);                    
                    galleryViewEditImgView.setY(_touchY - selectBitmapHeight / 2);    
                    
                    galleryViewEditModeImgView.setVisibility(View.VISIBLE);
                    galleryViewEditModeBgImgView.setVisibility(View.GONE);
                    // In a meetings book the drop-mode indicator stays hidden, and
                    // dispatchTouchEvent only switches it while it is visible, so these picks
                    // always return isBackground false.
                    if(BizCom.gBoard.isMeetingsBook)
                    {
                        galleryViewEditModeLayer.setVisibility(View.GONE);
                    }
                    else
                    {                        
                        galleryViewEditModeLayer.setVisibility(View.VISIBLE);
                    }
                    
                    isDragAndDropMode = true;
                    // This matches the centering above, so the first ACTION_MOVE moves the image
                    // without a jump.
                    dragAndDropTouchMarginPoint = new PointF(-selectBitmapWidth / 2, -selectBitmapHeight / 2);
                    
                }
            }
        });
        
        // Album picks follow the same fit-and-center steps as asset picks, but decode at half
        // width and half height (sample size 2) and always hide the drop-mode indicator, so they
        // are never backgrounds.
        albumView.setOnDataListener(new AlbumView.OnDataListener() {

            @Override
            public void onResultSelectImage(String _imagePath, int _touchX, int _touchY) {
                
                if(selectBitmap != null)
                {
                    selectBitmap.recycle();
                    selectBitmap = null;
                }
                
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inDither = true;
                option.inPreferQualityOverSpeed = true;
                option.inSampleSize = 2;
                
                // A null result, for example when decoding fails, leaves nothing on screen and
                // drag mode off.
                selectBitmap = Define.getMediastoreImage(_imagePath, option);
                
                if(selectBitmap != null)
                {
                    
                    float setWidth = BizCom.iDisGetWidth / 2.0F;
                    float setHeight = BizCom.iDisGetHeight / 2.0F;
                    
                    float mulWidth = (float)((float)selectBitmap.getWidth() / setWidth);                    
                    float mulHeight = (float)((float)selectBitmap.getHeight() / setHeight);
                    
                    if(mulWidth > (float)1 || mulHeight > (float)1)
                    {
                        mulWidth = (float)(mulWidth > mulHeight ? mulWidth : mulHeight);                    
                        selectBitmapWidth = (int)(selectBitmap.getWidth() / mulWidth);
                        selectBitmapHeight = (int)(selectBitmap.getHeight() / mulWidth);
                    }
                    else
                    {
                        selectBitmapWidth = selectBitmap.getWidth();
                        selectBitmapHeight = selectBitmap.getHeight();
                    }       
                    
                    galleryViewEditLayer.setVisibility(View.VISIBLE);
                    
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(selectBitmapWidth, selectBitmapHeight);
                    galleryViewEditImgView.setLayoutParams(params);
                    galleryViewEditImgView.setImageBitmap(selectBitmap);
                    galleryViewEditImgView.setX(_touchX - selectBitmapWidth / 2);                    
                    galleryViewEditImgView.setY(_touchY - selectBitmapHeight / 2);                    
                    
                    galleryViewEditModeImgView.setVisibility(View.VISIBLE);
                    galleryViewEditModeBgImgView.setVisibility(View.GONE);
                    galleryViewEditModeLayer.setVisibility(View.GONE);
                    
                    isDragAndDropMode = true;
                    dragAndDropTouchMarginPoint = new PointF(-selectBitmapWidth / 2, -selectBitmapHeight / 2);
                    
                }
            
            }
            
        });
        
        youtubeView.setOnDataListener(new YoutubeView.OnDataListener() {
            
            @Override
            public void onResultSelectImage(final String _videoID, String _imagePath, final int _touchX, final int _touchY) {
                
                // Closes the search keyboard before the download starts so it doesn't cover the
                // picked image.
                if(isShowKeyboard)
                {
                    HideKeyboard();
                    initEditTextFocus();           
                }
                
                if(selectBitmap != null)
                {
                    selectBitmap.recycle();
                    selectBitmap = null;
                }
                
                Log.e("1101", "onResultSelectImage start~");
                
                // Sets isShowProgress, which blocks button clicks until the response or error
                // listener clears it.
                mProgressView = showOnlyProgress();
                mProgressView.showProgress();
                
                // The screen width and height go to VolleyGetImageRequest together with the
                // thumbnail URL.
                VolleyGetImageRequest vgir = new VolleyGetImageRequest(_imagePath, BizCom.iDisGetWidth, BizCom.iDisGetHeight, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        
                        Log.e("1101", "onResultSelectImage onResponse~");
                        
                        stopLoadingProgress(mProgressView);
                        
                        // A null or zero-sized bitmap counts as a failed fetch and only shows a
                        // retry toast.
                        if (response != null && response.getWidth() != 0 && response.getHeight() != 0) {
                            selectBitmapWidth = response.getWidth();
                            selectBitmapHeight = response.getHeight();
                            
                            // Draws the thumbnail into a new ARGB_4444 bitmap with the play icon
                            // centered on it; for example, a 480x360 thumbnail with a 96x96 icon
                            // puts the icon at (192,132). Unlike the other picks the image is not
                            // shrunk to half the screen.
                            selectBitmap = Bitmap.createBitmap(selectBitmapWidth, selectBitmapHeight, Bitmap.Config.ARGB_4444);
                            Canvas selectCanvas = new Canvas(selectBitmap);
                            
                            Bitmap youtubePalyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.youtube_play);
                            
                            selectCanvas.drawBitmap(response, 0, 0, null);
                            selectCanvas.drawBitmap(youtubePalyBitmap, (selectBitmapWidth - youtubePalyBitmap.getWidth()) / 2, (selectBitmapHeight - youtubePalyBitmap.getHeight()) / 2, null);
                            
                            // The video ID is kept only when the composed image is actually shown.
                            youtubeVideoID = _videoID;
                            
                            galleryViewEditLayer.setVisibility(View.VISIBLE);
                            
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(selectBitmapWidth, selectBitmapHeight);
                            galleryViewEditImgView.setLayoutParams(params);
                            galleryViewEditImgView.setImageBitmap(selectBitmap);
                            galleryViewEditImgView.setX(_touchX - selectBitmapWidth / 2);                    
                            galleryViewEditImgView.setY(_touchY - selectBitmapHeight / 2);        
                            
                            galleryViewEditModeImgView.setVisibility(View.VISIBLE);
                            galleryViewEditModeBgImgView.setVisibility(View.GONE);
                            galleryViewEditModeLayer.setVisibility(View.GONE);
                            
                            isDragAndDropMode = true;
                            dragAndDropTouchMarginPoint = new PointF(-selectBitmapWidth / 2, -selectBitmapHeight / 2);
                            
                        }
                        else
                        {
                            Define.showMessageToast(GalleryViewActivity.this, Define.getLangString(R.string.SUBMENU_GALLERY_MSG_TRY_AGAIN));
                        }
                        
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("1101", "onResultSelectImage onErrorResponse~");
                        stopLoadingProgress(mProgressView);
                        Define.showMessageToast(GalleryViewActivity.this, Define.getLangString(R.string.SUBMENU_GALLERY_MSG_TRY_AGAIN));
                    }
                });
                // Volley runs the request on its own threads and calls both listeners on the main
                // thread, where the views can be changed.
                Define.getRequestQueue(GalleryViewActivity.this).add(vgir);
                
            }

            @Override
            public void onResultMoreImage() {               
                // Repeats the current search with the next page's token, so results are appended.
                // After the last page the token is empty and nothing is fetched.
                if(!Define.IsEmpty(youtubeNextpageToken))
                    setYoutubeUIUpdate(youtubeSearchText);
            }
            
            @Override
            public void onResultScroll() {
                // Scrolling the results closes an open keyboard and clears the field's focus.
                if(isShowKeyboard)
                {
                    HideKeyboard();
                    initEditTextFocus();           
                }   
            }
            
        });
        
        youtubeSearchEditText.setOnDataListener(new ExEditText.OnDataListener() {

            @Override
            public void onResultFocus(boolean isFocus) {
                
            }

            @Override
            public void onResultTextChanged(CharSequence cs, int start, int before, int count) {
                
            }

            @Override
            public void onResultAfterTextChanged(Editable s) {
                
            }

            @Override
            public void onResultBeforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onResultNextPressed() {
                
            }

            @Override
            public void onResultSearchPressed() {
                // An empty query is ignored but still closes the keyboard; a new query clears the
                // page token, so its results replace the old list instead of being appended.
                String tempSearchText = youtubeSearchEditText.getText().toString();
                if(!Define.IsEmpty(tempSearchText)){
                    youtubeNextpageToken = "";
                    youtubeVideoID = "";
                    youtubeSearchText = tempSearchText;
                    setYoutubeUIUpdate(youtubeSearchText);
                }
                
                HideKeyboard();
                initEditTextFocus();            
            }

            @Override
            public void onResultDonePressed() {
                
            }

            @Override
            public void onResultBackPressed() {
                HideKeyboard();
                initEditTextFocus();          
            }
        });

    }
    
    /**
     * The cancel button first closes an open keyboard; only a tap with no keyboard showing closes
     * the activity with RESULT_CANCELED.
     */
    public void galleryCancelClicked(View v){
        if(isNotActivate())     
            return;

        Define.viewClickedDelay(v);
        
        if(isShowKeyboard)
        {
            HideKeyboard();
            initEditTextFocus();
        }
        else
        {
            finishActivityAnim(Activity.RESULT_CANCELED, null);
        }
    }
    
    public void menuBtnClicked(View v){
        Define.viewClickedDelay(v);
        
        // The button's tag must be a numeric string, because it is parsed as the tab index.
        menuBtnClicked(Integer.parseInt(v.getTag().toString()));
    }
    public void menuBtnClicked(int btnTag){
        if(isNotActivate())     
            return;
        
        // Youtube 설치유무
        if(btnTag == getResInt(R.integer.MENU_GALLERY_BUTTON_ID_YOUTUBE)){
            // An empty package name for "youtube" keeps the current tab and shows the install
            // prompt instead.
            String youtubePackageName = Define.getSharePackageName(getApplicationContext(), "youtube");
            if(Define.IsEmpty(youtubePackageName)){
                // 메시지박스
                showInstallYoutube();
                return;
            }
        }
        
        // Tapping the tab already selected does nothing, so an open YouTube search is not reset.
        if(mMenuSelect != btnTag){            
            if(isShowKeyboard)
            {
                HideKeyboard();
                initEditTextFocus();           
            }
            
            setMenuSelected(btnTag);
            setMenuUIUpdate();         
        }
    }
    
    public void simpleGalleryMenuBtnClicked(View v){
        Define.viewClickedDelay(v);
        
        simpleGalleryMenuBtnClicked(Integer.parseInt(v.getTag().toString()));
    }
    public void simpleGalleryMenuBtnClicked(int btnTag){
        if(isNotActivate())     
            return;

        // Tapping the category already selected does nothing, so it is not reloaded.
        if(mSimpleGalleryMenuSelect != btnTag){
            setSimpleGalleryMenuSelected(btnTag);
            setSimpleGalleryUIUpdate();
        }
    }

    
    public void youtubeMenuBtnClicked(View v){
        Define.viewClickedDelay(v);
        
        youtubeMenuBtnClicked(Integer.parseInt(v.getTag().toString()));
    }
    public void youtubeMenuBtnClicked(int btnTag){
        if(isNotActivate())     
            return;
        
        // The search tag is accepted here but does nothing; searching runs through the edit
        // field's search action.
        if(btnTag == getResInt(R.integer.MENU_GALLERY_BUTTON_ID_YOUTUBE_SEARCH)){
            
        }
        else if(btnTag == getResInt(R.integer.MENU_GALLERY_BUTTON_ID_KEYBOARD_CLOSE)){
            HideKeyboard();
            initEditTextFocus();       
        }
    }
    
    public void setEditTextFocusClicked(View v){
        if(isNotActivate())     
            return;

        // On the Chrome emulator, a tap while the keyboard is already showing and the field is
        // focusable changes nothing, so a dragged keyboard keeps its place; otherwise the field is
        // made focusable again, focused, and the keyboard shown.
        if(Define.isChromeEmulator && isShowKeyboard && youtubeSearchEditText.isFocusable()){
            
        }  
        else
        {
            youtubeSearchEditText.setFocusableInTouchMode(true);                 
            youtubeSearchEditText.requestFocus();   
            ShowKeyboard();
        }
    }
    
    /**
     * In drag mode every touch is consumed and pointer 0's window coordinates move the picked
     * image; otherwise touches go through normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean isResult = false;
        if(isDragAndDropMode){
     
            PointF pt = new PointF(event.getX(0), event.getY(0)); 
            
            switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                
                break;
                
            case MotionEvent.ACTION_MOVE:
                // A null offset is computed from the image's current position on the first move;
                // each pick already presets it, so normally the else branch runs.
                if(dragAndDropTouchMarginPoint == null)
                {
                    dragAndDropTouchMarginPoint = new PointF(galleryViewEditImgView.getX() - pt.x, galleryViewEditImgView.getY() - pt.y);
                }
                else
                {
                    galleryViewEditImgView.setX(pt.x + dragAndDropTouchMarginPoint.x);
                    galleryViewEditImgView.setY(pt.y + dragAndDropTouchMarginPoint.y);           
                    
                    if(galleryViewEditModeLayer.getVisibility() == View.VISIBLE)
                    {
                        // The background drop zone is the bottom-right fifth of the screen in both
                        // directions; with a 1000x2000 screen the finger must be past x=800 and
                        // y=1600. Integer division divides by 5 before multiplying by 4.
                        if(BizCom.iDisGetWidth / 5 * 4 < pt.x && BizCom.iDisGetHeight / 5 * 4 < pt.y){
                            galleryViewEditModeImgView.setVisibility(View.GONE);
                            galleryViewEditModeBgImgView.setVisibility(View.VISIBLE);
                        }
                        else{
                            galleryViewEditModeImgView.setVisibility(View.VISIBLE);
                            galleryViewEditModeBgImgView.setVisibility(View.GONE);
                        }
                    }
                }
                break;
                
            case MotionEvent.ACTION_UP:
                // A drop with an offset ends drag mode, so later touches reach the views again,
                // and posts the save to galleryHandler.
                if(dragAndDropTouchMarginPoint != null)
                {
                    isDragAndDropMode = false;
                    galleryHandler.sendEmptyMessage(0);
                }
                break;
            }
            
            // The event counts as handled even for actions with no case, such as a second pointer.
            isResult = true;
        }
        else{
            isResult = super.dispatchTouchEvent(event);
        }
        
        return isResult;
    };
    
    void setMenuSelected(int _select){
        mMenuSelect = _select;
    }

    /**
     * Shows only the selected tab's layer and reloads its contents. Entering the YouTube tab
     * clears the query, page token, video ID and field, and the empty query makes
     * setYoutubeUIUpdate clear the result view.
     */
    void setMenuUIUpdate(){        
        switch(mMenuSelect)
        {
        case MENU_EBEAM_SIMPLE_GALLERY:
            gallerySimpleGalleryLayer.setVisibility(View.VISIBLE);
            galleryAblumLayer.setVisibility(View.GONE);
            galleryYoutubeLayer.setVisibility(View.GONE);
            setSimpleGalleryUIUpdate();
            break;
        case MENU_EBEAM_ALBUM:
            gallerySimpleGalleryLayer.setVisibility(View.GONE);
            galleryAblumLayer.setVisibility(View.VISIBLE);
            galleryYoutubeLayer.setVisibility(View.GONE);
            setAlbumUIUpdate();
            break;
        case MENU_EBEAM_YOUTUBE:
            gallerySimpleGalleryLayer.setVisibility(View.GONE);
            galleryAblumLayer.setVisibility(View.GONE);
            galleryYoutubeLayer.setVisibility(View.VISIBLE);
            youtubeNextpageToken = "";
            youtubeSearchText = "";
            youtubeVideoID = "";
            youtubeSearchTitleText.setText(Define.getLangString(R.string.EBEAM_GALLERY_MENU_YOUTUBE));
            youtubeSearchEditText.setText(youtubeSearchText);
            setYoutubeUIUpdate(youtubeSearchText);   
            break;
        }

        // Highlights the tab whose index equals mMenuSelect and clears the highlight on the
        // others.
        for(int i = 0; i < galleryMenuLayer.length; ++i){
            if(i == mMenuSelect)
            {
                galleryMenuLayer[i].setSelected(true);
            }
            else
            {
                galleryMenuLayer[i].setSelected(false);            
            }
        }
    }
    
    SimpleGalleryView simpleGalleryView;
    void setSimpleGalleryMenuSelected(int _select){
        mSimpleGalleryMenuSelect = _select;
    }
    
    /**
     * Highlights the selected category button, then loads that category's images on a background
     * task; isShowProgress blocks clicks until the load ends.
     */
    void setSimpleGalleryUIUpdate(){
        isShowProgress = true;
        simpleGalleryView.showSimpleGalleryLoadingProgress();
        
        switch(mSimpleGalleryMenuSelect)
        {
        // The switch holds only a default case, so this branch runs for every category.
        default:{
                for(int i = 0; i < simpleGalleryMenuBtnLayer.length; ++i){
                    if(i == mSimpleGalleryMenuSelect)
                    {
                        simpleGalleryMenuBtnLayer[i].setSelected(true);
                    }
                    else
                    {
                        simpleGalleryMenuBtnLayer[i].setSelected(false);
                    }
                }
                
                final CustomAsyncTask asyncTask = new CustomAsyncTask();                
                asyncTask.setOnDataListener(new CustomAsyncTask.OnDataListener() {

                    @Override
                    public void onResultBackground() {
                        // The image list is built off the main thread; the adapter and header are
                        // updated in onResultPostExecute on the main thread.
                        simpleGalleryView.loadSimpleGalleryImagePathData(mSimpleGalleryMenuSelect);
                        asyncTask.success();
                    }

                    @Override
                    public void onResultPostExecute() {
                        simpleGalleryView.setGridViewAdapterFrame();
                        simpleGalleryView.stopSimpleGalleryLoadingProgress();
                        isShowProgress = false;
                        
                        simpleGallerySelectedImgView.setImageResource(SimpleGallerySelectedImageResId[mSimpleGalleryMenuSelect]);
                        // The header shows the category name and the loaded count, e.g. "Music
                        // (24)".
                        simpleGallerySelectedTextView.setText(Define.getLangString(SimpleGallerySelectedTextResId[mSimpleGalleryMenuSelect]) + " (" + simpleGalleryView.getCount() + ")");
                    }
                });
                asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
            
            break;
        }
    }
    
    /**
     * Loads the device album paths on a background task and fills the grid afterwards; clicks stay
     * blocked until then.
     */
    void setAlbumUIUpdate(){
        isShowProgress = true;
        albumView.showAlbumLoadingProgress();
        
        final CustomAsyncTask asyncTask = new CustomAsyncTask();                
        asyncTask.setOnDataListener(new CustomAsyncTask.OnDataListener() {

            @Override
            public void onResultBackground() {
                albumView.loadAlbumImagePathData();
                asyncTask.success();
            }

            @Override
            public void onResultPostExecute() {
                albumView.setGridViewAdapterFrame();
                albumView.stopAlbumLoadingProgress();
                isShowProgress = false;
            }
        });
        asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
    
    void showInstallYoutube(){        
        // 메시지박스
        CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.EBEAM_GALLERY_MENU_YOUTUBE), Define.getLangString(R.string.EBEAM_GALLERY_IGNORE_YOUTUBE) + "\n" + Define.getLangString(R.string.EBEAM_GALLERY_IGNORE_YOUTUBE_MSG), 
                new String[] { Define.getLangString(R.string.APPUPDATE_MSG_3), Define.getLangString(R.string.APPUPDATE_MSG_4) }, 
                new int[] { getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector) }, 
                LinearLayout.HORIZONTAL);        
        // Either button closes the box and clears isShowMessageBox; only the button reported as 1
        // opens the YouTube store page.
        msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
            @Override                
            public void onClick(CustomMessageBox popup, int which) {
                closeMessagePopupBox(popup);
                switch (which) {                        
                case 1:                            
                    Intent intent;                            
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube"));                            
                    // This launch does not set isStartActivity, so input is not blocked and no
                    // result is expected.
                    startShareActivityAnim(intent, 1);                   
                    break;
                }
                
            }
        });        
        msgBox.show();    
    }
    
    /**
     * Builds the search URL and starts a parser thread. The q value comes from youtubeSearchText,
     * and _searchText only decides whether a request is made; an empty page token leaves out
     * pageToken, giving for example
     * "<server>/youtube/v3/search?part=snippet&q=cats&key=<key>&maxResults=20". The query and
     * token are URI-encoded.
     */
    void setYoutubeUIUpdate(String _searchText){        
        if(!Define.IsEmpty(_searchText))        
        {            
            isShowProgress = true;            
            youtubeView.showYoutubeLoadingProgress();            
            String query = "";            
            if(Define.IsEmpty(youtubeNextpageToken))            
            {                
                query = String.format(Locale.US, "%s/youtube/v3/search?part=snippet&q=%s&key=%s&maxResults=%d", youtubeServer, Uri.encode(youtubeSearchText), youtubeServerKey, youtubeResultMaxCount);            
            }            
            else{                
                query = String.format(Locale.US, "%s/youtube/v3/search?part=snippet&q=%s&key=%s&maxResults=%d&pageToken=%s", youtubeServer, Uri.encode(youtubeSearchText), youtubeServerKey, youtubeResultMaxCount, Uri.encode(youtubeNextpageToken));            
            }             
            threadControl = new YoutubeSearchParserThread(getApplicationContext(), query);            
            threadControl.start();            
            threadControl.setOnDataListener(new YoutubeSearchParserThread.OnDataListener() {                
                @Override
                public void onResultParserResult(int _resultTotalCount, String _resultNextpageToken, List<YoutubeSearchParserData> _youtubeSearchParserDataList) {
                    // The token is checked before it is replaced below, so a first page replaces
                    // the list and later pages are appended.
                    if(Define.IsEmpty(youtubeNextpageToken))                
                        youtubeView.setYoutubeImagePathDatas(_youtubeSearchParserDataList, false);
                    else                    
                        youtubeView.setYoutubeImagePathDatas(_youtubeSearchParserDataList, true);
                    
                    youtubeView.setGridViewAdapterFrame();
                    youtubeView.stopYoutubeLoadingProgress();
                    isShowProgress = false;
                    threadControl = null;
                    
                    // The server's token for the next page; when it is empty, onResultMoreImage
                    // fetches nothing more.
                    youtubeNextpageToken = _resultNextpageToken;
                    
                    // Totals over 1000 show as "1000+", so 1500 shows "1000+" and 37 shows "37";
                    // the loaded count passed to the title is getCount() minus one.
                    String totalCountStr = _resultTotalCount > 1000 ? "1000+" : _resultTotalCount + "";                    
                    youtubeSearchTitleText.setText(Define.getLangString(R.string.EBEAM_GALLERY_YOUTUBE_SEARCH_TITLE, totalCountStr, String.valueOf(youtubeView.getCount() - 1), "\"" + youtubeSearchText + "\""));                
                }                

                @Override                
                public void onResultError(String result) {                
                    youtubeView.stopYoutubeLoadingProgress();                    
                    isShowProgress = false;                    
                    threadControl = null;               
                }            
            });        
        }        
        else        
        {            
            // An empty query clears the result view without sending a request.
            youtubeView.initView();        
            isShowProgress = false;    
        }        
    }
    
    /**
     * Runs on the save task's background thread and writes selectBitmap as a PNG; any exception is
     * logged and gives null.
     */
    String makeBitmapToPath()    
    {        
        String rtnStr = null;
        
        try        
        {            
            rtnStr = BizCom.createCaptureImage_Png(selectBitmap);        
        }        
        catch(Exception e)        
        {           
            Log.e("error", "makeBitmapToPath Exception : " + e);        
        } 
        
        return rtnStr;    
    }
    
    int getResInt(int id){
        return Define.getResInteger(getApplicationContext(), id);
    }

    /**
     * Returns true while any blocking flag is set; focus loss alone does not block here, unlike
     * onBackPressed.
     */
    boolean isNotActivate(){
        boolean isRtn = false;
        if(isStartActivity)
            isRtn = true;
        if(isAnimation)
            isRtn = true;
        if(isShowMessageBox)
            isRtn = true;
        if(isShowProgress)
            isRtn = true;
        if(isFirstActivitFocus)
            isRtn = true;            
        
        return isRtn;
    }
    
    /**
     * Making the field unfocusable drops its focus; setEditTextFocusClicked makes it focusable
     * again on the next tap.
     */
    void initEditTextFocus()
    {
        if (youtubeSearchEditText.isFocusable()) {
            youtubeSearchEditText.setFocusable(false);
        }
    }
    
    /**
     * Does nothing if already shown. On the Chrome emulator it shows the custom search keyboard,
     * horizontally centered just below the edit field, e.g. x = 600 - 400 = 200 for a 1200-wide
     * screen and an 800-wide keyboard; elsewhere it forces the system keyboard and, in pen mode,
     * first shows a long toast.
     */
    public void ShowKeyboard() {

        if (!isShowKeyboard) {

            if (Define.isChromeEmulator) {
                isShowKeyboard = true;

                keyboardView.setPreviewEnabled(false);
                Keyboard mKeyboard = new Keyboard(this, R.xml.keyboard_search);
                keyboardView.setKeyboard(mKeyboard);
                keyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, youtubeSearchEditText, keyboardView));
   
                keyboardMainLayer.setOnTouchListener(mTouchListener);
                keyboardMainLayer.setVisibility(View.VISIBLE);
               
                Rect rectGlobal = Define.getGlobalVisibleRect(youtubeSearchEditText);                
                int posX = BizCom.iDisGetWidth / 2 - mKeyboard.getMinWidth() / 2;
                int posY = rectGlobal.bottom;
                keyboardMainLayer.setX(posX);
                keyboardMainLayer.setY(posY);
            } else {
                if (!isShowKeyboard && BizCom.penController != null && BizCom.penController.isPenMode()) {
                    Define.showMessageLongToast(this, Define.getLangString(R.string.EBEAM_INPUT_ANDROID_DEVICE));
                }
                isShowKeyboard = true;
                InputMethodManager mInputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
            }

        }
    }

    /**
     * Always clears isShowKeyboard. The custom keyboard is also moved back to (0,0) and its drag
     * offset cleared, so the next ShowKeyboard places it again below the field.
     */
    public void HideKeyboard() {

        isShowKeyboard = false;

        if (Define.isChromeEmulator) {
            keyboardMainLayer.setVisibility(View.GONE);
            keyboardMainLayer.setX(0);
            keyboardMainLayer.setY(0);
            keyboardTouchMarginPoint = null;
        } else {
            InputMethodManager mInputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputManager.hideSoftInputFromWindow(youtubeSearchEditText.getWindowToken(), 0);
        }
    }
    
    /**
     * Sets isShowProgress, which stays set until stopLoadingProgress is called, even if the
     * returned view is never shown.
     */
    LoadingProgressView showOnlyProgress(){
        isShowProgress = true;
        return new LoadingProgressView(this, getApplicationContext());
    }
    
    LoadingProgressView showLoadingProgress(){
        isShowProgress = true;
        return new LoadingProgressView(this, getApplicationContext());
    }

    /**
     * The flag is cleared even when progressView is null, and only a non-null view is dismissed.
     */
    void stopLoadingProgress(LoadingProgressView progressView){
        isShowProgress = false;
        if (progressView != null)
            progressView.dismiss();
    }
    
    /**
     * Sets isShowMessageBox, which blocks input until closeMessagePopupBox clears it.
     */
    CustomMessageBox makeMessagePopupBox(String _msgTitle, String _msgContent, String[] _btnText, int[] _btnColor, int orientation){
        isShowMessageBox = true;
        CustomMessageBox popup = new CustomMessageBox(this, _btnText, _btnColor);
        popup.setTitle(_msgTitle);
        popup.setText(_msgContent);
        popup.setCancelable(true);
        popup.setButtonOrientation(orientation);
        return popup;
    }
    
    void closeMessagePopupBox(CustomMessageBox msgBox){
        isShowMessageBox = false;
        msgBox.dismiss();
    }

    /**
     * Starts the activity with the enter and exit animations for showAnimMode; isStartActivity is
     * not set.
     */
    void startShareActivityAnim(Intent intent, int showAnimMode){
        AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
        startActivity(intent);
        overridePendingTransition(animData.enterAnim, animData.exitAnim);
    }
    
    /**
     * Blocks input until onActivityResult, and passes the animation mode on so the child can use
     * it when it finishes.
     */
    void startActivityForResultAnim(Intent intent, int requestCode, int showAnimMode){
        isStartActivity = true;
        AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
        intent.putExtra("showAnimMode", showAnimMode);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(animData.enterAnim, animData.exitAnim);
    }
    
    /**
     * The result is set before finish so the caller receives it, and the transition is overridden
     * right after finish to play this activity's exit animation.
     */
    void finishActivityAnim(int resultCode, Intent intent){
        AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
        setResult(resultCode, intent);
        finish();
        overridePendingTransition(animData.enterAnim, animData.exitAnim);
    }
}
