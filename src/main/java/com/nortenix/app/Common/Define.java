package com.nortenix.app.Common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nortenix.app.Info.InfoData;
import com.nortenix.app.PNFCommon.ExEditText;
import com.nortenix.app.cache.CacheMgr;
import com.nortenix.app.dataModel.BooksDic;
import com.nortenix.app.dataModel.PNFBoard;
import com.nortenix.app.dataModel.PNFDrawings;
import com.nortenix.app.dataModel.PNFFigure;
import com.nortenix.app.dataModel.PNFStrokePoint;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.pdf.PDFImageData;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.lib.PNFDefine;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Define {
	
	public static final boolean isHelveticaFont = false;
	public static final int textMaxWidth = 6000;
	public static final boolean isMeetingWebMode = false;
	public static boolean isChromeEmulator = true;
	
	public static Typeface mTypeface = null;
	
	public static boolean isShareGmail = false;
	public static boolean isShareTwitter = false;
	public static boolean isShareFacebook = false;
	
	public static boolean isEditPasteMode = false;
	
	public static final byte ATTRLineThick_Index = 0;
	public static final byte ATTRLineThick_Real = 0x10;
	
	public enum SyncType{
		NotSync, Sync, Ignore
	}
	public enum AttributeType{
		Add, Del, ClearAll, Edit, Z_Order, Text, Image, bgImg, TextImage, TranslateText, EraseCut
	}
	
	public enum EraseCutAttribute{
		EraseCut_Add, EraseCut_Change, EraseCut_Del
	}
	
	public enum EditNextStep {
		None, ColorChange, SizeChange, OpacityChange, zOrderChange, TextChange
	}
	
	public static final int MODE_FLIPPED = -1;
	public static final int MODE_PEN_MODE = 1 ;
	public static final int MODE_BPEN_MODE = 3;
	public static final int MODE_HPEN_MODE = 2;
	public static final int MODE_LINE_MODE = 4;
	public static final int MODE_CIRCLE_MODE = 5;
	public static final int MODE_RECT_MODE = 6;
	public static final int MODE_TRI_MODE = 7;
	public static final int MODE_NONLINER_MODE = 8;
	public static final int MODE_TEXT_MODE = 9;
	public static final int MODE_VK_MODE = 10;
	public static final int MODE_INKRECOG_MODE = 11;
	public static final int MODE_ERASER_MODE = 12;
	public static final int MODE_EDIT_MODE = 13;
	public static final int MODE_MOVE_MODE = 14;
	public static final int MODE_SAVESEL_MODE = 15;
	public static final int MODE_CURTAIN_MODE = 16;
	public static final int MODE_LENS_MODE = 17;
	public static final int MODE_IMAGE_MODE = 18;
	public static final int MODE_COMPASS_MODE = 19;
	public static final int MODE_FLASH_MODE = 20;
	public static final int MODE_SWF_MODE = 21;
	public static final int MODE_MOVIE_MODE = 22;
	public static final int MODE_OFFICE_MODE = 23;
	public static final int MODE_AUTOPEN_MODE = 24;
	public static final int MODE_MAGNIFY_MODE = 25;
	
	public static final int MODE_TRI_REGULAR = 26;
	public static final int MODE_TRI_RIGHT_R = 27;
	public static final int MODE_TRI_RIGHT_L = 28;
	public static final int MODE_TRI_EQUIL = 29;
	
	public static final int MODE_RECT_REGULAR = 30;
	public static final int MODE_RECT_RIGHT = 31;
	public static final int MODE_RECT_RHOMBUS = 32;
	
	public static final int MODE_LINE_SEG = 33;
	public static final int MODE_LINE_ARROW_L = 34; 
	public static final int MODE_LINE_ARROW_R = 35; 
	public static final int MODE_LINE_ARROW_B = 36; 
	
	public static final int MODE_ELPS_ROUND = 37;
	public static final int MODE_ELPS_ELPS = 38; 
	public static final int MODE_ELPS_PIE = 39;
	public static final int MODE_ELPS_ARC = 40; 

	public static final int MODE_ERSR_STROKE = 41;
	public static final int MODE_ERSR_FREE_B = 42;
	public static final int MODE_ERSR_FREE_M = 43;
	public static final int MODE_ERSR_FREE_S = 44;
	public static final int MODE_ERSR_REGION = 45;

	public static final int MODE_NONL_CURVE_D = 46;
	public static final int MODE_NONL_CURVE_U = 47;
	public static final int MODE_NONL_CURVE_L = 48;
	public static final int MODE_NONL_CURVE_R = 49;
	public static final int MODE_NONL_STAR = 50;
	
	public static final int MODE_EDT_LN_N = 51;
	public static final int MODE_EDT_LN_S = 52;
	public static final int MODE_EDT_LN_E = 53;
	public static final int MODE_EDT_LN_W = 54;
	public static final int MODE_EDT_LN_NE = 55;
	public static final int MODE_EDT_LN_SE = 56;
	public static final int MODE_EDT_LN_SW = 57;
	public static final int MODE_EDT_LN_NW = 58;
	public static final int MODE_EDT_LN_RT = 59;
	public static final int MODE_EDT_RT_IN = 60;
	public static final int MODE_EDT_OVER_FIG = 61;
	public static final int MODE_EDT_OVER_INK = 62;
	
	public static final int MODE_EDT_INK_SINGLE = 63;
	public static final int MODE_EDT_INK_MULTI = 64;
	public static final int MODE_EDT_CONFIG = 65;
	
	public static final int MODE_CURTAIN_WE = 66;
	public static final int MODE_CURTAIN_NS = 67;
	
	public static final int MODE_MAGNIFY_PLUS = 68;
	public static final int MODE_MAGNIFY_MINUS = 69;
	
	public static final int MODE_HAND_CAL_MODE = 70;
	
	public static final int MODE_ERSR_CUT_B = 71;
	public static final int MODE_ERSR_CUT_M = 72;
	public static final int MODE_ERSR_CUT_S = 73;
	
	public static final int DEFALUT_FONT_SIZE  = 24;
	public static final int DEFALUT_FONT_COLOR = 0xff202020;
	public final static String TYPEFACE_DEFALUT = "DEFALUT";
	public final static String TYPEFACE_DEFALUT_BOLD = "DEFALUTBOLD"; 
	public final static String TYPEFACE_MONOSPACE = "MONOSPACE"; 
	public final static String TYPEFACE_SANSSERIF = "SANSSERIF"; 
	public final static String TYPEFACE_SERIF = "SERIF"; 
	public final static String TYPEFACE_GEORGIA = "GEORGIA";
	public final static String TYPEFACE_HELVETICA = "Helvetica";

	// Shape Size
	public final static float SCRAPBOOK_HPEN_ALPHA = 0.3f;
	public final static float SCRAPBOOK_SHAPE_ALPHA = 0.6f;
	public final static float SCRAPBOOK_TEXT_SCALE = 0.5f;

	public final static int INTRO_FINISH_EXIT = 0;
	public final static int INTRO_FINISH_GO_GALLERY = 1;
	public final static int INTRO_FINISH_RESTART_APP = 2;
	public final static int INTRO_FINISH_EXIT_GO_STORE = 3;
	public final static int INTRO_FINISH_GO_MAIN_EDITVIEW = 4;
	
	public final static int MAIN_EDITVIEW_FINISH_EXIT = 0;
	public final static int MAIN_EDITVIEW_FINISH_GO_MAIN_STARTMEETING = 5;
	public final static int MAIN_EDITVIEW_FINISH_GO_EDITVIEW = 6;
	public final static int MAIN_EDITVIEW_FINISH_EXIT_GO_STORE = 7;
	public final static int MAIN_EDITVIEW_FINISH_EXIT_GO_HOMEPAGE = 8;
	
	public final static int NOTEBOOK_FINISH_EXIT = 0;
	public final static int NOTEBOOK_FINISH_GO_INTRO = 4;
	public final static int NOTEBOOK_FINISH_GO_MAIN_EDITVIEW = 1;
	public final static int NOTEBOOK_FINISH_GO_MAIN_STARTMEETING = 6;
	public final static int NOTEBOOK_FINISH_EXIT_GO_STORE = 7;
	
	public final static int MARKER_COMMON_THICK = 1;

	// 카메라 촬영 이미지 Temp 파일
	public static final Uri mImageCaptureUri = Uri.fromFile((new File(android.os.Environment.getExternalStorageDirectory(), "eBeamMarker_Camera.png")));
	public static InfoData settingData = new InfoData();
    
    public static final byte DASHSTYPE_SOLID = 0;
	public static final byte DASHSTYPE_DASH  = 1;
	public static final byte DASHSTYPE_DOT   = 2;
	public static final byte DASHSTYPE_DASHDOT = 3;
	
	public static boolean isDisplayTablet = false; // 태블릿 구분
	public static int displayOrientation = 0; // 시작 시 화면 방향
	public static boolean isDefaultLetter = false;
	public static boolean isArapLang = false;
	
	public static boolean isInstructions = true; // 도움말 팝업 여부
	public static boolean isBoardSizeTuto = true; // 에듀보드 연결시 사이즈 설정 튜토리얼
	public static boolean isMeetingTuto = true; // 회의모드 튜토리얼
	public static boolean isDataImportTuto = true; // 마커펜 데이터 가져오기 튜토리얼
	
	public static boolean isFirstMarker = true;
	public static boolean isFirmwarePopup = false;
	public static boolean isFirmwareUpdate = false;
	
	public static boolean isProxy = false;
	public static boolean isProxyAuth = false;
	public static String PROXY_IP = "";
	public static int PROXY_PORT = 0;
	public static String PROXY_ID = "";
	public static String PROXY_PW = "";

	public final static int AUTO_SAVE_TIME_10SEC = 0;
	public final static int AUTO_SAVE_TIME_20SEC = 1;
	public final static int AUTO_SAVE_TIME_30SEC = 2;
	public final static int AUTO_SAVE_TIME_0SEC = 3;
	public static int AutoSaveMode = 0;
	public static int AutoSaveTime = 10 * 1000;
	
	public final static int SHARING_FILE_TYPE_JPEG = 0;
	public final static int SHARING_FILE_TYPE_PDF = 1;
	
	public final static int SHARING_RESOLUTION_LOW = 0;
	public final static int SHARING_RESOLUTION_MEDIUM = 1;
	public final static int SHARING_RESOLUTION_HIGH = 2;
	public static int sharing_Filetype = SHARING_FILE_TYPE_PDF;
	public static boolean sharing_attachRecordings = false;
	public static int sharing_resolution = SHARING_RESOLUTION_HIGH;
	
	public final static int PARTICIPANT_SEND_BROADCAST_USER_CHANGE_TYPE = 0;
	public final static int PARTICIPANT_SEND_BROADCAST_USER_ADD = 1;
	public final static int PARTICIPANT_SEND_BROADCAST_SOCKET_BOOT = 2;
	public final static int PARTICIPANT_SEND_BROADCAST_OWNER_LOGOUT = 3;
	public final static int PARTICIPANT_SEND_BROADCAST_PAGE_ACK = 4;
	public final static int PARTICIPANT_SEND_BROADCAST_GATHER_MODE = 5;
	public final static int PARTICIPANT_SEND_BROADCAST_ATTENTION_MODE = 6;
	public final static int PARTICIPANT_SEND_BROADCAST_CHAT = 7;
	public final static int PARTICIPANT_SEND_BROADCAST_CLOSE = 8;
	
	public final static int CALIBRATION_SEND_BROADCAST_CLOSE = 11;
	
	public static final String BNR_APPLICATION_INIT   = "BNR_APPLICATION_INIT";
	public static final String BNR_GOTOPAGE      = "BNR_GOTOPAGE";
	public final static String BNR_REFRESH_PREVIEW      = "BNR_REFRESH_PREVIEW";
	public final static String BNR_SET_BGIMAGE      = "BNR_SET_BGIMAGE";
	public final static String BNR_SET_IMAGE      = "BNR_SET_IMAGE";
	public final static String BNR_REFRESH_GALLERY_IMAGE      = "BNR_REFRESH_GALLERY_IMAGE";
	
	// Right Menu Button Id
	public final static int BTNID_PEN         = 100;
	public final static int BTNID_HPEN        = 101;
	public final static int BTNID_BPEN        = 102;
	public final static int BTNID_FIGURE      = 103;
	public final static int BTNID_ERASER      = 104;
	public final static int BTNID_CLEAR       = 105;
	public final static int BTNID_TEXT        = 106;
	public final static int BTNID_VKEYBOARD   = 107;
	public final static int BTNID_INKRECOG    = 108;
	public final static int BTNID_MPG         = 109;
	public final static int BTNID_SAVEIMG     = 110;
	public final static int BTNID_OPENBGIMG   = 111;
	public final static int BTNID_CLEARBG     = 112;
	public final static int BTNID_SAVEFILE     = 113;
	public final static int BTNID_OPENFILE    = 114;
	public final static int BTNID_PREPAGE	  = 115;
	public final static int BTNID_PREVIEW	  = 116;
	public final static int BTNID_NEXTPAGE	  = 117;
	public final static int BTNID_ADDPAGE	  = 118;
	public final static int BTNID_DELETEPAGE  = 119;
	public final static int BTNID_MOVE        = 120;
	public final static int BTNID_UNDO        = 121;
	public final static int BTNID_REDO        = 122;
	public final static int BTNID_EDITGROUP   = 123;
	// Object Edit Button ID  
	public final static int BTNID_EDITINK     = 124;
	public final static int BTNID_EDITFIG     = 125;
	public final static int BTNID_TOOL        = 126;
	public final static int BTNID_PRINT       = 127;
	public final static int BTNID_SETTING     = 128;
	public final static int BTNID_MOUSE       = 129;
	public final static int BTNID_EXITAPP     = 130;
	public final static int BTNID_LINE        = 131;
	public final static int BTNID_ELLIPSE     = 132;
	public final static int BTNID_RECT        = 134;
	public final static int BTNID_TRI         = 133;
	public final static int BTNID_LINESEG     = 136;
	public final static int BTNID_LINEARROWL  = 137;
	public final static int BTNID_LINEARROWR  = 138;
	public final static int BTNID_LINEARROWB  = 139;
	public final static int BTNID_ELPSROUND   = 140;
	public final static int BTNID_ELPSELPS    = 141;
	public final static int BTNID_ELPSPIE     = 142;
	public final static int BTNID_TRIREGULAR  = 143;
	public final static int BTNID_TRIRECTL    = 144;
	public final static int BTNID_TRIRECTR    = 145;
	public final static int BTNID_TRIEQU      = 146;
	public final static int BTNID_RECTREGULAR = 147;
	public final static int BTNID_RECTRECT    = 148;
	public final static int BTNID_RECTRHOM    = 149;
	public final static int BTNID_ERASERSTROKE = 150;
	public final static int BTNID_ERASERREGION = 151;
	public final static int BTNID_ERASERFREEB = 152;
	public final static int BTNID_ERASERFREEM = 153;
	public final static int BTNID_ERASERFREES = 154;
	public final static int BTNID_AUTOPEN     = 135;	
	
	public final static int BTNID_SAVEALL     = 155;
	public final static int BTNID_SAVEREGION  = 156;
	public final static int BTNID_CURTAINWE   = 157;
	public final static int BTNID_CURTAINNS   = 158;

	public final static int BTNID_FLASH   = 161;
	public final static int BTNID_COLOR   = 162;
	public final static int BTNID_THICK   = 163;
	public final static int BTNID_EXTENT   = 164;
	public final static int BTNID_MENUGROUP = 165;
	public final static int BTNID_TEXTGROUP = 166;
	public final static int BTNID_VIEWBIG = 167;	
	public final static int BTNID_VIEWSMALL = 168;
	
	public final static int BTNID_CALIBRATION = 169;
	public final static int BTNID_MDI         = 170;
	public final static int BTNID_SKIN        = 171;
	public final static int BTNID_VIEWGROUP   = 172;
	public final static int BTNID_CLOSEFILE   = 173;
	
	public final static int BTNID_SAVEASFILE   = 174;
	public final static int BTNID_ENVSETTING   = 175;
	public final static int BTNID_USERDEFINED  = 176;
	// 색상 메뉴 버튼
	public final static int BTNID_COLOR1 = 177;
	public final static int BTNID_COLOR2 = 178;
	public final static int BTNID_COLOR3 = 179;
	public final static int BTNID_COLOR4 = 180;
	public final static int BTNID_COLOR5 = 181;
	// 굵기 메뉴 버튼
	public final static int BTNID_THICK1 = 182;
	public final static int BTNID_THICK2 = 183;
	public final static int BTNID_THICK3 = 184;
	public final static int BTNID_THICK4 = 185;
	public final static int BTNID_THICK5 = 186;
	public final static int BTNID_THICK6 = 187;	
	public final static int BTNID_MINTMODE = 188;
	
	public final static int BTNID_FOLDER_UP = 189;
	public final static int BTNID_FOLDER_DOWN = 190;
	public final static int BTNID_FOLD = 191;
	public final static int BTNID_DUMMY = 192;


	public final static int BTNID_SELECT = 193;	// 선택
	public final static int BTNID_COPY = 194;	// 복사
	public final static int BTNID_CUT = 195;	// 잘라내기
	public final static int BTNID_PASTE = 196;	// 붙여넣기	
	public final static int BTNID_DELETE = 197;	// 삭제
	public final static int BTNID_SELECTALL = 198;	// 전체 선택
	public final static int BTNID_VIEWCONTENTS = 199; // 콘텐츠 보기
	public final static int BTNID_PAGEGROUP = 200;
	public final static int BTNID_SENDTOEMAIL = 201;
	public final static int BTNID_SENDTOTWITTER = 202;	
	
	public final static int BTNID_COMPASS      = 160;
	public final static int BTNID_LENS        = 159;
	
	public static final String PNFDeviceSharedPre = "PNFDeviceData";
	public static final String PNFLanguagePackSharedPre = "PNFLanguagePackData";
	
	public static final String PNFMailAddressSharedPre = "PNFMailAddressData";
	
	public static final String PNFDefaultPaperSharedPre = "PNFDefaultPaperData";
	
	public static final String PNFPenSharedPre = "PNFPenData";
	public static final String DropBoxSharedPre = "DropBoxData";
	public static final String OptionEvernoteSharedPre = "OptionEvernote";
	public static final String TextSharedPre = "TextData";
	
	public static final String PNFFirstRunningSharedPre = "PNFFirstRunning";
	
	public static final String PNFFirstTutoSharedPre = "PNFFirstTuto";
	public static final String PNFTutoWelcomeSharedPre = "PNFTutoWelcome";
	public static final String PNFTutoSP1SharedPre = "PNFTutoSP1";
	public static final String PNFTutoSP2SharedPre = "PNFTutoSP2";
	public static final String PNFTutoSMSharedPre = "PNFTutoSM";
	
	public static final String AccessTokenSharedPre = "AccessTokenData";
	public static final String ColorsSharedPre = "ColorsData";
	
	public static final String PNFStreamLoginBeforeSharedPre = "PNFStreamLoginBeforeData";
	public static final String PNFStreamLoginAfterSharedPre = "PNFStreamLoginAfterData";

	public static final String PNFProxyServerSharedPre = "PNFProxyServer";
	
	public static final String PNFBroadcastsServerSharedPre = "PNFBroadcastsServerSharedPre";
	public static final String PNFBroadcastsManualServerSharedPre = "PNFBroadcastsManualServerSharedPre";
	
    public static final String PNFEquilAutoSaveSharedPre = "PNFEquilAutoSave";
    public static final String PNFEquilUpdateSharedPre = "PNFEquilUpdate";
    
    public static final String PNFConvertingSharedPre = "PNFEquilNoteDataConvertingSharedPre";
    
    public static final String PNFSharingSharedPre = "PNFSharingSharedPre";
    
    public static final String PNFGestureSharedPre = "gestureSelectedFuntions";
    public static float BgLayoutMinX = 0f;
    public static float BgLayoutMinY = 0f;
    public static final int REDO_UNDO_BUF_COUNT = 5; //redo buf 개수
    public static float BgLayoutMaxX = 0f;
    public static float BgLayoutMaxY = 0f;
  
	public static boolean isZoomMode = false;

	public static boolean isScrollMode = false;

	public static boolean isGestureMode = false; 
	public static boolean isMultiTouch = false; 
	public static int mTouchState = 2;
	public static boolean isOrientationAnimation = false;
	
	public static String externalFilesDir="";
	
	public static Resources resources = null;
	
	
	public static String DbUserName="";
	public static boolean isDropboxMode = false;
	public static boolean isEvernoteDownLoadMode = false;
	public static boolean isEvernoteUploadMode = false;
	public static boolean isPDFDownLoadMode = false;
	public static boolean isPPTDownLoadMode = false;

	public static boolean isStreamURLJoinMode = false;
	
	public static CacheMgr cacheMgr = new CacheMgr();
	public final static float DEGREES_TO_RADIANS = 0.017453292f;
	public final static int ORIENTATION_PORTRAIT = 0;
	public final static int ORIENTATION_REVERSE_PORTRAIT = 1;
	public final static int ORIENTATION_REVERSE_LANDSCAPE = 2;
	public final static int ORIENTATION_LANDSCAPE = 3;

	public final static int SM_POSITION_NONE = 0;
	public final static int SM_POSITION_TOP = 1;
	public final static int SM_POSITION_LEFT = 2;
	public final static int SM_POSITION_RIGHT = 3;
	public final static int SM_POSITION_BOTTOM = 4;

	public final static int ACTIVITY_SHOW_TYPE_NOME = 0;
	public final static int ACTIVITY_SHOW_TYPE_UP = 1;
	public final static int ACTIVITY_SHOW_TYPE_DOWN = 2;
	public final static int ACTIVITY_SHOW_TYPE_LEFT = 3;
	public final static int ACTIVITY_SHOW_TYPE_LEFT_AND_OUT = 4;
	public final static int ACTIVITY_SHOW_TYPE_FADE = 5;
	public final static int ACTIVITY_SHOW_TYPE_HOLD_AND_OUT = 6;

	
	public static float thickMul = 1.0f;
	
	public final static int A4 = 1;
	public final static int Letter = 0;

	public static final RectF rectLETTER = new RectF(1737f, 541f, 5445f, 4818f);
	public static final Point sizeLETTER = new Point(216, 279);

	public static final RectF rectA4 = new RectF(1768f, 563f, 5392f, 5160f);
	public static final Point sizeA4 = new Point(210, 297);
	
	public final static int A5 = 2;
	public static final RectF rectA5 = new RectF(2341f, 542f, 4865f, 3631f);
	public static final Point sizeA5 = new Point(148, 210);
	
	public final static int B5 = 3;
	public static final RectF rectB5 = new RectF(2027f, 561f, 5183f, 4462f);
	public static final Point sizeB5 = new Point(176, 250);
	
	public final static int B6 = 4;
	public static final RectF rectB6 = new RectF(2500f, 544f, 4704f, 3154f);
	public static final Point sizeB6 = new Point(125, 175);

	public final static int Custom = 5;
	public final static int Auto = 5;
	
	public final static int FT6x4 = 6;
	public final static int FT6x5 = 7;
	public final static int FT8x4 = 8;
	public final static int FT8x5 = 9;
	public static final RectF rectFT_6X4 = new RectF(1728f, 45372f, 15524f, 54824f); // FT 6x4
	public static final Point sizeFT_6X4 = new Point(1828, 1219);
	public static final RectF rectFT_6X5 = new RectF(1830f, 44156f, 15506f, 56034f); // FT 6x5
	public static final Point sizeFT_6X5 = new Point(1828, 1524);
	public static final RectF rectFT_8X4 = new RectF(1868f, 45377f, 20153f, 54735f); // FT 8x4
	public static final Point sizeFT_8X4 = new Point(2438, 1219);
	public static final RectF rectFT_8X5 = new RectF(1450f, 44100f, 20620f, 56150f); // FT 8x5
	public static final Point sizeFT_8X5 = new Point(2438, 1524);
	
	public final static int TFT3x5 = 10;
	public final static int TFT3x6 = 11;
	public final static int TFT4x6 = 12;
	public static final RectF rectTFT_3X5 = new RectF(12790f, 1547f, 19966f, 13248f); // Top Full 3x5
	public static final Point sizeTFT_3X5 = new Point(914, 1524);
	public static final RectF rectTFT_3X6 = new RectF(12790f, 1532f, 19966f, 15298f); // Top Full 3x6
	public static final Point sizeTFT_3X6 = new Point(914, 1828);
	public static final RectF rectTFT_4X6 = new RectF(11590f, 1450f, 21230f, 15827f); // Top Full 4x6
	public static final Point sizeTFT_4X6 = new Point(1219, 1828);
	
	public final static int BFT3x5 = 13;
	public final static int BFT3x6 = 14;
	public final static int BFT4x6 = 15;
	public static final RectF rectBFT_3X5 = new RectF(46612f, 53961f, 53788f, 65662f); // Bottom Full 3x5
	public static final Point sizeBFT_3X5 = new Point(914, 1524);
	public static final RectF rectBFT_3X6 = new RectF(46612f, 51800f, 53788f, 65566f); // Bottom Full 3x6
	public static final Point sizeBFT_3X6 = new Point(914, 1828);
	public static final RectF rectBFT_4X6 = new RectF(45305f, 50708f, 54945f, 65085f); // Bottom Full 4x6
	public static final Point sizeBFT_4X6 = new Point(1219, 1828);
	
	public final static int FULLSCREEN = 16;

    public static boolean isShowToastPopup = false;

    public static View toastMsgMainView = null;
    public static TextView toastMsgTextView = null;

    public static View toastImgMainView = null;
    public static ImageView toastImgView = null;

    public static View toastImgMsgMainView = null;
    public static ImageView toastImgMsgView = null;
    public static TextView toastImgMsgTextView = null;

	// 파일 이름에 쓸 수 없는 특수문자와 이모지 입력 차단
	public static InputFilter filterName = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps1 = Pattern.compile("[\\u0026\\u0027\\u002E\\u002F\\u003A\\u002A\\u003F\\u003C\\u003E\\u0022\\u005C\\u007C\\uFFE6]|]+$");
			if (ps1.matcher(source).find()) {
				source = "";
			} else if (Define.isStringContainsEmoji(source.toString())) {
				source = "";
			}
			return source;
		}
	};

	public static InputFilter specialCharacterFilterLength = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps1 = Pattern.compile("[\\u0026\\u0027\\u002E\\u002F\\u003A\\u002A\\u003F\\u003C\\u003E\\u0022\\u005C\\u007C\\uFFE6]|]+$");
			if (ps1.matcher(source).find()) {
				source = "";
			} else if (Define.isStringContainsEmoji(source.toString())) {
				source = "";
			}
			return source;
		}
	};

	public static InputFilter numberfilterNameLength = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile("^[0-9]+$");
			return !ps.matcher(source).matches() ? "" : source;
		}
	};

	public static InputFilter numberAndHyphenfilterNameLength = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile("^[0-9|\\u002D]+$");
			return !ps.matcher(source).matches() ? "" : source;
		}
	};

	public static InputFilter numberAndEnglishAndPeriodfilterNameLength = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile("^[a-zA-Z0-9|\\u002E]+$");
			return !ps.matcher(source).matches() ? "" : source;
		}
	};

	public static InputFilter alphabatNumberFilterLength = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile("^[a-zA-Z0-9|\\u0020]+$");
			return !ps.matcher(source).matches() ? "" : source;
		}
	};

	public static InputFilter alphabatNumberAtFilterLength = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile("^[a-zA-Z0-9|\\u0040|^\\u002E|]+$");
			return !ps.matcher(source).matches() ? "" : source;
		}
	};

	private static List<Integer> emojiCodeValueList = new ArrayList<Integer>();
	static {
		int[] emojiCodeValue = { //
				0x00A9, 0x00AE, 0x1F004, 0x1F0CF, 0x203C, 0x21A9, 0x21AA, //
				0x231A, 0x231B, 0x23EA, 0x23EB, 0x23EC, 0x23F0, 0x23F3, //
				0x24C2, 0x25AA, 0x25AB, 0x25B6, 0x25C0, 0x25FB, 0x25FC, 0x25FD, //
				0x25FE, 0x2B05, 0x2B06, 0x2B07, 0x2B1B, 0x2B1C, 0x2B50, 0x2B55, 0x303D //
		};
		for (int i = 0; i < emojiCodeValue.length; i++) {
			emojiCodeValueList.add(emojiCodeValue[i]);
		}

		int[] emojiCodeValue2 = { //
				0x2195, 0x2197, 0x2198, 0x2199, 0x2934, 0x2935, 0x2139, 0x3299, 0x3297 //
		};
		for (int i = 0; i < emojiCodeValue2.length; i++) {
			emojiCodeValueList.add(emojiCodeValue2[i]);
		}

	}

	public static void setSoundPool(Context con) {
	}

	public static void soundPoolPlay(int sndID){
	}
	
	public static int getCountry(Context context) { // 0:영문, 1:한글, 2:스페인어, 3:독일어, 4:프랑스어, 5:이탈리아어, 6:일본어, 7:포르투갈어,
													// 8:러시아어, 9:중국어 간체, 10:중국어 번체
		int rtnValue = 0;
		if (context.getResources().getConfiguration().locale.getCountry().equals("KR")) {
			rtnValue = 1;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("ES")) {
			rtnValue = 2;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("DE")) {
			rtnValue = 3;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("FR")) {
			rtnValue = 4;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("IT")) {
			rtnValue = 5;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("JP")) {
			rtnValue = 6;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("PT")) {
			rtnValue = 7;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("RU")) {
			rtnValue = 8;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
			rtnValue = 9;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("TW")) {
			rtnValue = 10;
		}
		return rtnValue;
	}

	public static int getMarkerAudioLangCountry(Context context) {
		int rtnValue = 0; // 출력될 오디오 언어. 0이면 영문.
		if (context.getResources().getConfiguration().locale.getCountry().equals("KR")) {
			rtnValue = 1;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("ES")) { // 스페인어
			rtnValue = 2;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("DE")) { // 독일어
			rtnValue = 3;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("FR")) { // 프랑스어
			rtnValue = 4;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("IT")) { // 이탈리아어
			rtnValue = 5;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("JP")) { // 일본어
			rtnValue = 6;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("PT")) { // 포르투갈어
			rtnValue = 7;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("RU")) { // 러시아어
			rtnValue = 8;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) { // 중국어 간체
			rtnValue = 9;
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("TW")) {
			rtnValue = 9; // 중국어 번체는 간체와 같은 오디오 사용
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("AR")) { // 아랍어
			rtnValue = 11;
		}
		return rtnValue;
	}
	
	public static String getInviteCountry(Context context) {
		String rtnValue = "en";
		if (context.getResources().getConfiguration().locale.getCountry().equals("KR")) {
			rtnValue = "ko";
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("ES")) {
			rtnValue = "es";
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("DE")) {
			rtnValue = "de";
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("FR")) {
			rtnValue = "fr";
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("IT")) {
			rtnValue = "it";
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("JP")) {
			rtnValue = "jp";
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("PT")) {
			rtnValue = "po";
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("RU")) {
			rtnValue = "ru";
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
			rtnValue = "ch";
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("TW")) {
			rtnValue = "ch";
		} else if (context.getResources().getConfiguration().locale.getCountry().equals("AR")) {
			rtnValue = "ar";
		}
		return rtnValue;
	}

	public static void setGlobalFont(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child instanceof TextView) {
				TextView text = (TextView) child;
				text.setTypeface(mTypeface);
			} else if (child instanceof EditText) {
				EditText editText = (EditText) child;
				editText.setTypeface(mTypeface);
			} else if (child instanceof ExEditText) {
				ExEditText exEditText = (ExEditText) child;
				exEditText.setTypeface(mTypeface);
			} else if (child instanceof Button) {
				Button button = (Button) child;
				button.setTypeface(mTypeface);
			} else if (child instanceof ViewStub) {
				ViewStub viewStub = (ViewStub) child;
				View view = viewStub.inflate();
				if (view instanceof ViewGroup) {
					setGlobalFont((ViewGroup) view);
				}
			} else if (child instanceof ViewGroup) {
				setGlobalFont((ViewGroup) child);
			}
		}
	}

	public static void setLineThick(float _width, float _height, RectF calRect) {
		float mul = 1.0f;
		// 펜 두께.
		BizCom.gLineThickArr[0] = 2.0f * thickMul;
		BizCom.gLineThickArr[1] = 4.0f * thickMul;
		BizCom.gLineThickArr[2] = 10.0f * thickMul;
		BizCom.gLineThickArr[3] = 16.0f * thickMul;
		BizCom.gLineThickArr[4] = 24.0f * thickMul;
		BizCom.gLineThickArr[5] = 32.0f * thickMul;

		// 지우개 크기.
		BizCom.gEraserThickArr[0] = 3.0f * mul;
		BizCom.gEraserThickArr[1] = 8.0f * mul;
		BizCom.gEraserThickArr[2] = 18.0f * mul;
		BizCom.gEraserThickArr[3] = 28.0f * mul;
	}

	public static AnimActivityData getStartActivityAnim(int _mode) {
		AnimActivityData data = new AnimActivityData();
		if (_mode == ACTIVITY_SHOW_TYPE_UP) {
			data.enterAnim = R.anim.push_up_in;
			data.exitAnim = R.anim.hold;
		} else if (_mode == ACTIVITY_SHOW_TYPE_DOWN) {
			data.enterAnim = R.anim.push_down_in;
			data.exitAnim = R.anim.hold;
		} else if (_mode == ACTIVITY_SHOW_TYPE_LEFT) {
			data.enterAnim = R.anim.push_left_in;
			data.exitAnim = R.anim.hold;
		} else if (_mode == ACTIVITY_SHOW_TYPE_LEFT_AND_OUT) {
			data.enterAnim = R.anim.push_left_in;
			data.exitAnim = R.anim.push_left_out_slow;
		} else if (_mode == ACTIVITY_SHOW_TYPE_FADE) {
			data.enterAnim = R.anim.fade_in;
			data.exitAnim = R.anim.hold;
		} else if (_mode == ACTIVITY_SHOW_TYPE_HOLD_AND_OUT) {
			data.enterAnim = R.anim.hold;
			data.exitAnim = R.anim.push_down_out;
		}
		return data;
	}

	public static AnimActivityData getFinishActivityAnim(int _mode) {
		AnimActivityData data = new AnimActivityData();
		if (_mode == ACTIVITY_SHOW_TYPE_UP) {
			data.enterAnim = R.anim.hold;
			data.exitAnim = R.anim.push_down_out;
		} else if (_mode == ACTIVITY_SHOW_TYPE_DOWN) {
			data.enterAnim = R.anim.hold;
			data.exitAnim = R.anim.push_up_out;
		} else if (_mode == ACTIVITY_SHOW_TYPE_LEFT) {
			data.enterAnim = R.anim.hold;
			data.exitAnim = R.anim.push_right_out;
		} else if (_mode == ACTIVITY_SHOW_TYPE_LEFT_AND_OUT) {
			data.enterAnim = R.anim.push_right_in;
			data.exitAnim = R.anim.push_right_out_slow;
		} else if (_mode == ACTIVITY_SHOW_TYPE_FADE) {
			data.enterAnim = R.anim.hold;
			data.exitAnim = R.anim.fade_out;
		}
		return data;
	}

	public static final int ERASER_MICRO_SIZE = 0;
	public static final int ERASER_SMALL_SIZE = 1;
	public static final int ERASER_NOMAL_SIZE = 2;
	public static final int ERASER_BIG_SIZE = 3;

	public static final int ERASER_THICK_S = 2;
	public static final int ERASER_THICK_M = 1;
	public static final int ERASER_THICK_B = 0;

	public static final int SENSOR_CHANGE_ROTATE = 100;
	public static int sensorOri = 0;

	public static void removePNFExportCaptureFile() {
		File captuceFolder = PathDefine.getCaptureFilesFolder(false);
		BizCom.DeleteOnlyFile(captuceFolder.toString());
	}

	public static File getPNFExportCaptureFile(Context context, String title, int paper, RectF calibRect, List<PNFFigure> fgList, String dwImageName, String pdfBGPath, int viewWidth, int viewHeight) {
		int cWidth, cHeight;
		if (sharing_resolution == SHARING_RESOLUTION_LOW) {
			cWidth = 640;
			cHeight = 960;
		} else if (sharing_resolution == SHARING_RESOLUTION_MEDIUM) {
			cWidth = 768;
			cHeight = 1024;
		} else {
			cWidth = 1536;
			cHeight = 2048;
		}
		return getPNFExportCaptureFile(context, title, paper, calibRect, fgList, dwImageName, pdfBGPath, cWidth, cHeight, viewWidth, viewHeight);
	}
	
	public static File getPNFExportCaptureFile(Context context, String title, int paper, RectF calibRect, List<PNFFigure> fgList, String dwImageName, String pdfBGPath, int cWidth, int cHeight, int viewWidth, int viewHeight) {
		
		if(calibRect == null || calibRect.width() == 0 || calibRect.height() == 0) {
			calibRect = new RectF(0, 0, BizCom.iDisGetWidth, BizCom.iDisGetHeight);
		}

		File captuceFolder = PathDefine.getCaptureFilesFolder(true);

		String captureName = title.replace("/", " ") + ".jpeg";

		File captureFile = null;
		FileOutputStream captureStream = null;

		try {
			float currentScaleX = cWidth / calibRect.width();
			float currentScaleY = cHeight / calibRect.height();

			int currentWidth, currentHeight;
			if (currentScaleX > currentScaleY) {
				currentWidth = (int) (calibRect.width() * currentScaleY);
				currentHeight = (int) (calibRect.height() * currentScaleY);
			} else {
				currentWidth = (int) (calibRect.width() * currentScaleX);
				currentHeight = (int) (calibRect.height() * currentScaleX);
			}
			if (currentWidth == 0) {
				currentWidth = BizCom.iDisGetWidth;
			}
			if (currentHeight == 0) {
				currentHeight = BizCom.iDisGetHeight;
			}

			Bitmap mBitmap = Bitmap.createBitmap(currentWidth, currentHeight, Bitmap.Config.ARGB_4444);
			Canvas mCanvas = new Canvas(mBitmap);
			mCanvas.drawColor(Color.WHITE);

			Bitmap bgBitmap = null;
			if (IsEmpty(dwImageName)) {
				if (!IsEmpty(pdfBGPath)) {
					File imgFile = new File(pdfBGPath);
					if (imgFile.exists()) {
						bgBitmap = BitmapFactory.decodeFile(imgFile.toString());
						Rect bgRect = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
						Rect scaleRect = new Rect(0, 0, currentWidth, currentHeight);
						mCanvas.drawBitmap(bgBitmap, bgRect, scaleRect, null);
					}
				}
			} else if (!dwImageName.contains("no_01")) {
				
				InputStream bgis = null;
				try {
					String assetPath = "background/x/" + dwImageName + ".png";
					bgis = context.getAssets().open(assetPath);
					bgBitmap = BitmapFactory.decodeStream(bgis);
					Rect bgRect = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
					Rect scaleRect = new Rect(0, 0, currentWidth, currentHeight);
					mCanvas.drawBitmap(bgBitmap, bgRect, scaleRect, null);
				} catch (IOException e) {
					Log.e("error", "getPNFExportCaptureFile IOException : " + e);
				} finally {
					if (bgis != null) {
						try {
							bgis.close();
						} catch (IOException e) {
						}
					}
				}
			}

			// 스트리밍 중인 figure와 현재 figure를 함께 그린다.
			List<PNFFigure> drawFgList = new ArrayList<PNFFigure>();
			if (StreamDefine.drawingData != null) {
				synchronized (StreamDefine.drawingData.drawingsList) {
					for (PNFDrawings streamDw : StreamDefine.drawingData.drawingsList) {
						if (streamDw != null) {
							synchronized (streamDw.FigBuf) {
								for (PNFFigure fg : streamDw.FigBuf) {
									if (fg != null) {
										drawFgList.add(fg);
									}
								}
							}
						}
					}
				}
			}
			
			synchronized (fgList) {
				if (fgList != null) {
					for (PNFFigure fg : fgList) {
						if (fg != null) {
							drawFgList.add(fg);
						}
					}
				}
			}
			
			if (drawFgList.size() > 1) {
				Collections.sort(drawFgList, BizCom.figureComparator);
			}

			// 원본은 그대로 두고 복사본을 캡처 크기에 맞게 변환하여 그린다.
			synchronized (drawFgList) {
				for (PNFFigure ffTemp : drawFgList) {
					if (ffTemp != null) {
						PNFFigure fg = new PNFFigure();
						ffTemp.CopyTo(fg);

						fg.m_WorkAreaCur = new PointF(currentWidth, currentHeight);

						float ratioX = fg.m_WorkAreaCur.x / fg.m_WorkAreaOrg.x;
						float ratioY = fg.m_WorkAreaCur.y / fg.m_WorkAreaOrg.y;

						if (ratioX == 1 && ratioY == 1) {
							if (fg.m_nMode == MODE_TEXT_MODE) {
								if (fg.m_Image == null || (fg.m_Image != null && (fg.m_Image.getWidth() <= 2 || fg.m_Image.getHeight() <= 2))) {
									Define.makeTextViewBitmap(context, fg);
									fg.m_ptStart = new PointF(fg.m_ptArr[0].x, fg.m_ptArr[0].y);
									fg.setShapeTextModeEndPTAndPTArrPoint();
									fg.MakeFigure();
								}
							}
							
						} else {
							float ratio;
							float marginX = 0.0f, marginY = 0.0f;
							if (ratioX < ratioY) {
								ratio = ratioX;
								marginY = Math.abs((fg.m_WorkAreaOrg.y * ratio - currentHeight) / 2.0f);
							} else {
								ratio = ratioY;
								marginX = Math.abs((fg.m_WorkAreaOrg.x * ratio - currentWidth) / 2.0f);
							}

							float ptWidth = Math.abs(fg.m_ptStart.x - fg.m_ptEnd.x) * ratio;
							float ptHeight = Math.abs(fg.m_ptStart.y - fg.m_ptEnd.y) * ratio;
							float ptCenterX = marginX + ((fg.m_ptStart.x + fg.m_ptEnd.x) / 2.0f) * ratio;
							float ptCenterY = marginY + ((fg.m_ptStart.y + fg.m_ptEnd.y) / 2.0f) * ratio;
							
							fg.m_ptStart = new PointF(ptCenterX - (ptWidth / 2.0f), ptCenterY - (ptHeight / 2.0f));
							
							fg.m_ptEnd = new PointF(ptCenterX + (ptWidth / 2.0f), ptCenterY + (ptHeight / 2.0f));

							float rectCenterLength_W = fg.m_Rect.width() * ratio;
							float rectCenterLength_H = fg.m_Rect.height() * ratio;

							fg.m_Rect = new RectF((marginX + fg.m_Rect.centerX() * ratio) - (rectCenterLength_W / 2.0f),
											(marginY + fg.m_Rect.centerY() * ratio) - (rectCenterLength_H / 2.0f),
											(marginX + fg.m_Rect.centerX() * ratio) + (rectCenterLength_W / 2.0f),
											(marginY + fg.m_Rect.centerY() * ratio) + (rectCenterLength_H / 2.0f));

							synchronized (fg.m_Stroke) {
								for (PNFStrokePoint pst : fg.m_Stroke) {
									pst.pt = new PointF(pst.pt.x * ratio + marginX, pst.pt.y * ratio + marginY);
								}
							}
							synchronized (fg.m_ptArr) {
								for (int i = 0; i < fg.m_ptArr.length; i++) {
									PointF pt = fg.m_ptArr[i];
									if (pt.x != 0 || pt.y != 0) {
										fg.m_ptArr[i] = (new PointF(pt.x * ratio + marginX, pt.y * ratio + marginY));
									}
								}
							}
							synchronized (fg.m_ptEdit) {
								for (int i = 0; i < fg.m_ptEdit.length; i++) {
									PointF pt = fg.m_ptEdit[i];
									if (pt.x != 0 || pt.y != 0) {
										fg.m_ptEdit[i] = (new PointF(pt.x * ratio + marginX, pt.y * ratio + marginY));
									}
								}
							}
							if (fg.m_nMode == MODE_TEXT_MODE) {
								fg.m_Font_Size = (int) ((float) fg.m_Font_Size * ratioX);
								Define.makeTextViewBitmap(context, fg);
								fg.m_ptStart = new PointF(fg.m_ptArr[0].x, fg.m_ptArr[0].y);
								fg.setShapeTextModeEndPTAndPTArrPoint();
							}

							fg.m_WorkAreaOrg = new PointF(fg.m_WorkAreaCur.x, fg.m_WorkAreaCur.y);

							fg.MakeFigure();
						}
						fg.Draw(mCanvas);
					}
				}
			}
			
			captureFile = new File(captuceFolder, captureName);
			captureStream = new FileOutputStream(captureFile, false);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, captureStream);
			captureStream.flush();
			
			if(mBitmap != null) { mBitmap.recycle(); }
		} catch (Exception e) {
			Log.e("error", "getPNFExportCaptureFile Err~" + e);
		} finally {
			if (captureStream != null) {
				try {
					captureStream.close();
				} catch (IOException e) {
				}
			}
		}

		return captureFile;
	}

	public static void notebookDeleteSameMeetCode() {
		if (BizCom.gFolder == null || BizCom.gFolder.Cnt() < 2) {
			return;
		}

		List<Long> delBookIDList = new ArrayList<Long>();

		int bookStart = 0;
		int bookLen = BizCom.gFolder.Cnt();
		BooksDic lastNd = BizCom.gFolder.books.get(bookLen - 1);
		long lastBookID = lastNd.bookId;
		PNFBoard lastBoard = BizCom.LoadRealBookTempData(lastBookID);
		if (lastBoard == null) {
			return;
		}
		String lastMeetingCode = lastBoard.meetingCode;

		for (int i = bookStart; i < bookLen; i++) {
			BooksDic firstNd = BizCom.gFolder.books.get(i);
			long firstId = firstNd.bookId;

			if (delBookIDList.contains(firstId)) {
				continue;
			}

			PNFBoard firstBoard = BizCom.LoadRealBookTempData(firstId);
			if (!firstBoard.isMeetingsBook) {
				continue;
			}

			if (IsEmpty(firstBoard.meetingCode)) {
				delBookIDList.add(firstId);
				continue;
			}

			if (!firstBoard.meetingCode.equals(lastMeetingCode)) {
				continue;
			}

			for (int j = i + 1; j < bookLen; j++) {
				BooksDic secondNd = BizCom.gFolder.books.get(j);
				long secondId = secondNd.bookId;

				if (delBookIDList.contains(secondId)) {
					continue;
				}

				PNFBoard secondBoard = BizCom.LoadRealBookTempData(secondId);
				if (!secondBoard.isMeetingsBook) {
					continue;
				}

				if (!firstBoard.meetingCode.equals(secondBoard.meetingCode)) {
					continue;
				}

				if (firstBoard.isMeetingsBook && !secondBoard.isMeetingsBook) {
					delBookIDList.add(secondId);
				} else if (!firstBoard.isMeetingsBook && secondBoard.isMeetingsBook) {
					delBookIDList.add(firstId);
				} else if (!IsEmpty(firstBoard.szLastUpdateDate) && !IsEmpty(secondBoard.szLastUpdateDate) && firstBoard.szLastUpdateDate.compareTo(secondBoard.szLastUpdateDate) < 0) {
					delBookIDList.add(firstId);
				} else {
					delBookIDList.add(secondId);
				}
			}
		}

		boolean isDelete = false;
		if (delBookIDList.size() > 0) {
			for (int i = bookLen - 1; i >= 0; i--) {
				BooksDic nd = BizCom.gFolder.books.get(i);
				long bookID = nd.bookId;
				for (int j = 0; j < delBookIDList.size(); j++) {
					long delBookID = delBookIDList.get(j);
					if (bookID == delBookID) {
						BizCom.DeleteBookData(bookID);
						BizCom.gFolder.Delete(i);

						List<String> msg = new ArrayList<String>();
						msg.add("delBook");
						msg.add(String.format(Locale.US, "%d", BizCom.gFolder.folderId));
						msg.add(String.format(Locale.US, "%d", bookID));
						msg.add(String.format(Locale.US, "%d", BizCom.gBoard.revision));
						if (BizCom.gBoard.DBsync == Define.SyncType.NotSync) {
							msg.add(String.format(Locale.US, "%d", 0));
						} else if (BizCom.gBoard.DBsync == Define.SyncType.Sync) {
							msg.add(String.format(Locale.US, "%d", 1));
						} else {
							msg.add(String.format(Locale.US, "%d", 2));
						}

						BizCom.DB_UPDATE(msg);

						isDelete = true;
						break;
					}
				}
			}
		}

		if (isDelete) {
			BizCom.SaveFoldersData();
		}

	}

	public static void notebookDeleteSameMeetCode(long _curBookID, String _curMeetingCode) {
		if (IsEmpty(_curMeetingCode) || _curMeetingCode.equals("000000000")) {
			return;
		}

		if (BizCom.gFolder == null || BizCom.gFolder.Cnt() < 2) {
			return;
		}

		List<Long> delBookIDList = new ArrayList<Long>();

		int bookStart = 0;
		int bookLen = BizCom.gFolder.Cnt();
		for (int i = bookStart; i < bookLen; i++) {
			BooksDic nd = BizCom.gFolder.books.get(i);
			long bookID = nd.bookId;

			if (delBookIDList.contains(bookID)) {
				continue;
			}

			PNFBoard tempBoard = BizCom.LoadRealBookTempData(bookID);
			if (!tempBoard.isMeetingsBook) {
				continue;
			}

			if (_curBookID == tempBoard.bookId) {
				continue;
			}

			if (!tempBoard.meetingCode.equals(_curMeetingCode)) {
				continue;
			}

			delBookIDList.add(bookID);
		}

		boolean isDelete = false;
		if (delBookIDList.size() > 0) {
			for (int i = bookLen - 1; i >= 0; i--) {
				BooksDic nd = BizCom.gFolder.books.get(i);
				long bookID = nd.bookId;
				for (int j = 0; j < delBookIDList.size(); j++) {
					long delBookID = delBookIDList.get(j);
					if (bookID == delBookID) {
						BizCom.DeleteBookData(bookID);
						BizCom.gFolder.Delete(i);

						List<String> msg = new ArrayList<String>();
						msg.add("delBook");
						msg.add(String.format(Locale.US, "%d", BizCom.gFolder.folderId));
						msg.add(String.format(Locale.US, "%d", bookID));
						msg.add(String.format(Locale.US, "%d", BizCom.gBoard.revision));
						if (BizCom.gBoard.DBsync == Define.SyncType.NotSync) {
							msg.add(String.format(Locale.US, "%d", 0));
						} else if (BizCom.gBoard.DBsync == Define.SyncType.Sync) {
							msg.add(String.format(Locale.US, "%d", 1));
						} else {
							msg.add(String.format(Locale.US, "%d", 2));
						}

						BizCom.DB_UPDATE(msg);

						isDelete = true;
						break;
					}
				}
			}
		}

		if (isDelete) {
			BizCom.SaveFoldersData();
		}

	}

	public static PDFImageData makePDFImageFile(Context context, PNFWorkSheet worksheet, File makeFolder, int index, int currentIdx, List<PNFFigure> fgList, int viewWidth, int viewHeight) {
		
		if (makeFolder == null || !makeFolder.exists()) {
			makeFolder = PathDefine.getCaptureFilesFolder(true);
		}

		File PDFImageFile = new File(makeFolder, index + ".jpeg");
		if (PDFImageFile.exists()) {
			PDFImageFile.delete();
		}

		PDFImageData pdfImageData = null;
		FileOutputStream fOut = null;
		try {
			int cWidth;
			if (sharing_resolution == SHARING_RESOLUTION_LOW) {
				cWidth = 640;
			} else if (sharing_resolution == SHARING_RESOLUTION_MEDIUM) {
				cWidth = 768;
			} else {
				cWidth = 1536;
			}
			PNFDrawings aDW = worksheet.GetCurrentDrawings();

			float currentScaleX = cWidth / worksheet.calibrationRect.width();
			float currentScaleY = cWidth / worksheet.calibrationRect.height();

			int currentWidth, currentHeight;
			if (currentScaleX > currentScaleY) {
				currentWidth = (int) (worksheet.calibrationRect.width() * currentScaleY);
				currentHeight = (int) (worksheet.calibrationRect.height() * currentScaleY);
			} else {
				currentWidth = (int) (worksheet.calibrationRect.width() * currentScaleX);
				currentHeight = (int) (worksheet.calibrationRect.height() * currentScaleX);
			}
			if (currentWidth <= 0) {
				currentWidth = BizCom.iDisGetWidth;
			}
			if (currentHeight <= 0) {
				currentHeight = BizCom.iDisGetHeight;
			}

			Bitmap mBitmap = Bitmap.createBitmap(currentWidth, currentHeight, Bitmap.Config.ARGB_4444);
			Canvas mCanvas = new Canvas(mBitmap);
			mCanvas.drawColor(Color.WHITE);

			Bitmap bgBitmap = null;
			if (IsEmpty(aDW.imageName)) {
				if (!IsEmpty(worksheet.pdfBGPath)) {
					File imgFile = new File(worksheet.pdfBGPath);
					if (imgFile.exists()) {
						bgBitmap = BitmapFactory.decodeFile(imgFile.toString());
						Rect bgRect = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
						Rect scaleRect = new Rect(0, 0, currentWidth, currentHeight);
						mCanvas.drawBitmap(bgBitmap, bgRect, scaleRect, null);
					}
				}
			} else if (!aDW.imageName.contains("no_01")) {
				
				InputStream bgis = null;
				try {
					String assetPath = "background/x/" + aDW.imageName + ".png";
					bgis = context.getAssets().open(assetPath);
					bgBitmap = BitmapFactory.decodeStream(bgis);
					Rect bgRect = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
					Rect scaleRect = new Rect(0, 0, currentWidth, currentHeight);
					mCanvas.drawBitmap(bgBitmap, bgRect, scaleRect, null);
				} catch (IOException e) {
					Log.e("error", "makePDFImageFile IOException : " + e);
				} finally {
					if (bgis != null) {
						try {
							bgis.close();
						} catch (IOException e) {
						}
					}
				}
			}

			// 현재 페이지는 스트리밍 figure와 현재 figure를, 그 외 페이지는 저장된 figure를 그린다.
			List<PNFFigure> drawFgList = new ArrayList<PNFFigure>();
			if (index == currentIdx) {
				if (StreamDefine.drawingData != null) {
					synchronized (StreamDefine.drawingData.drawingsList) {
						for (PNFDrawings streamDw : StreamDefine.drawingData.drawingsList) {
							if (streamDw != null) {
								synchronized (streamDw.FigBuf) {
									for (PNFFigure fg : streamDw.FigBuf) {
										if (fg != null) {
											drawFgList.add(fg);
										}
									}
								}
							}
						}
					}
				}
				synchronized (fgList) {
					if (fgList != null) {
						for (PNFFigure fg : fgList) {
							if (fg != null) {
								drawFgList.add(fg);
							}
						}
					}
				}
			} else {
				synchronized (aDW.FigBuf) {
					if (aDW.FigBuf != null) {
						for (PNFFigure fg : aDW.FigBuf) {
							if (fg != null) {
								drawFgList.add(fg);
							}
						}
					}
				}
			}
			
			if (drawFgList.size() > 0) {
				Collections.sort(drawFgList, BizCom.figureComparator);
			}

			// 원본은 그대로 두고 복사본을 이미지 크기에 맞게 변환하여 그린다.
			synchronized (drawFgList) {
				for (PNFFigure ffTemp : drawFgList) {
					if (ffTemp != null) {
						PNFFigure fg = new PNFFigure();
						ffTemp.CopyTo(fg);

						fg.m_WorkAreaCur = new PointF(currentWidth, currentHeight);

						float ratioX = fg.m_WorkAreaCur.x / fg.m_WorkAreaOrg.x;
						float ratioY = fg.m_WorkAreaCur.y / fg.m_WorkAreaOrg.y;

						if (ratioX == 1 && ratioY == 1) {
							if (fg.m_nMode == MODE_TEXT_MODE) {
								if (fg.m_Image == null || (fg.m_Image != null && (fg.m_Image.getWidth() <= 2 || fg.m_Image.getHeight() <= 2))) {
									Define.makeTextViewBitmap(context, fg);
									fg.m_ptStart = new PointF(fg.m_ptArr[0].x, fg.m_ptArr[0].y);
									fg.setShapeTextModeEndPTAndPTArrPoint();
									fg.MakeFigure();
								}
							}
						} else {
							float ratio;
							float marginX = 0.0f, marginY = 0.0f;
							if (ratioX < ratioY) {
								ratio = ratioX;
								marginY = Math.abs((fg.m_WorkAreaOrg.y * ratio - currentHeight) / 2.0f);
							} else {
								ratio = ratioY;
								marginX = Math.abs((fg.m_WorkAreaOrg.x * ratio - currentWidth) / 2.0f);
							}
							
							float ptWidth = Math.abs(fg.m_ptStart.x - fg.m_ptEnd.x) * ratio;
							float ptHeight = Math.abs(fg.m_ptStart.y - fg.m_ptEnd.y) * ratio;
							float ptCenterX = marginX + ((fg.m_ptStart.x + fg.m_ptEnd.x) / 2.0f) * ratio;
							float ptCenterY = marginY + ((fg.m_ptStart.y + fg.m_ptEnd.y) / 2.0f) * ratio;
							
							fg.m_ptStart = new PointF(ptCenterX - (ptWidth / 2.0f), ptCenterY - (ptHeight / 2.0f));
							
							fg.m_ptEnd = new PointF(ptCenterX + (ptWidth / 2.0f), ptCenterY + (ptHeight / 2.0f));

							
							float rectCenterLength_W = fg.m_Rect.width() * ratio;
							float rectCenterLength_H = fg.m_Rect.height() * ratio;
							
							fg.m_Rect = new RectF((marginX + fg.m_Rect.centerX() * ratio) - (rectCenterLength_W / 2.0f),
									  (marginY + fg.m_Rect.centerY() * ratio) - (rectCenterLength_H / 2.0f),
									  (marginX + fg.m_Rect.centerX() * ratio) + (rectCenterLength_W / 2.0f),
									  (marginY + fg.m_Rect.centerY() * ratio) + (rectCenterLength_H / 2.0f));

							synchronized (fg.m_Stroke) {
								for (PNFStrokePoint pst : fg.m_Stroke) {
									pst.pt = new PointF(pst.pt.x * ratio + marginX, pst.pt.y * ratio + marginY);
								}
							}
							synchronized (fg.m_ptArr) {
								for (int i = 0; i < fg.m_ptArr.length; i++) {
									PointF pt = fg.m_ptArr[i];
									if (pt.x != 0 || pt.y != 0) {
										fg.m_ptArr[i] = (new PointF(pt.x * ratio + marginX, pt.y * ratio + marginY));
									}
								}
							}
							synchronized (fg.m_ptEdit) {
								for (int i = 0; i < fg.m_ptEdit.length; i++) {
									PointF pt = fg.m_ptEdit[i];
									if (pt.x != 0 || pt.y != 0) {
										fg.m_ptEdit[i] = (new PointF(pt.x * ratio + marginX, pt.y * ratio + marginY));
									}
								}
							}
							if (fg.m_nMode == MODE_TEXT_MODE) {
								fg.m_Font_Size = (int) ((float) fg.m_Font_Size * ratioX);
								Define.makeTextViewBitmap(context, fg);
								fg.m_ptStart = new PointF(fg.m_ptArr[0].x, fg.m_ptArr[0].y);
								fg.setShapeTextModeEndPTAndPTArrPoint();
							}
							fg.m_WorkAreaOrg = new PointF(fg.m_WorkAreaCur.x, fg.m_WorkAreaCur.y);
							fg.MakeFigure();
						}
						fg.Draw(mCanvas);
					}
				}
			}

			try {
				fOut = new FileOutputStream(PDFImageFile, false);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
			} catch (Exception e) {
				Log.e("error", "exportCapture Exception : " + e);
			} finally {
				if (fOut != null) {
					try {
						fOut.close();
					} catch (IOException e) {
					}
				}
			}

			pdfImageData = new PDFImageData(PDFImageFile, currentWidth, currentHeight);
		} catch (Exception e) {
			Log.e("error", "makePDFImageFile Err~" + e);
		}
		
		return pdfImageData;
	}

	@SuppressLint("NewApi")
	public static File makePDFFile(Context context, File makeFolder, String title, List<PDFImageData> pdfImageDataList) {
		if (makeFolder == null || !makeFolder.exists()) {
			makeFolder = PathDefine.getCaptureFilesFolder(true);
		}

		String pdfName;
		if (IsEmpty(title)) {
			SimpleDateFormat formatter = Define.getSimpleDateFormat("yyyy/MM/dd");
			Date currentTime = new Date();
			String dateString = formatter.format(currentTime);
			dateString = dateString.replaceAll("/", "_");
			pdfName = "Scrapbook_" + dateString + ".pdf";
		} else {
			pdfName = title.replace("/", " ") + ".pdf";
		}
		File pdfFile = new File(makeFolder, pdfName);
		if (pdfFile.exists()) {
			pdfFile.delete();
		}

		PdfDocument document = new PdfDocument();
		PdfDocument.PageInfo pageInfo;
		PdfDocument.Page page;
		Canvas cCanvas;
		ImageView imgView;
		
		int pWidth = 0, pHeight = 0, pMarginX = 0, pMarginY = 0;
		for (int i = 0; i < pdfImageDataList.size(); i++) {
			PDFImageData pdfImageData = pdfImageDataList.get(i);

			pWidth = pdfImageData.currentWidth;
			pHeight = pdfImageData.currentHeight;

			pageInfo = new PdfDocument.PageInfo.Builder(pWidth, pHeight, i).create();
			page = document.startPage(pageInfo);
			cCanvas = page.getCanvas();

			cCanvas.drawColor(Color.WHITE);
			cCanvas.save();
			cCanvas.translate(pMarginX, pMarginY);

			imgView = new ImageView(context);
			imgView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			imgView.layout(0, 0, pWidth, pHeight);

			BitmapFactory.Options opt = new BitmapFactory.Options();
			if (sharing_resolution == SHARING_RESOLUTION_HIGH) {
				opt.inSampleSize = 1;
				opt.inDither = true;
			} else {
				opt.inSampleSize = 1;
				opt.inDither = true;
			}
			Bitmap pdfBitmap = BitmapFactory.decodeFile(pdfImageData.pdfImageFile.toString(), opt);

			if (pdfBitmap != null) {
				imgView.setBackground(BizCom.BitmapToBitmapDrawable(pdfBitmap.copy(Bitmap.Config.ARGB_4444, false)));
				imgView.draw(cCanvas);
			}

			cCanvas.restore();
			document.finishPage(page);
		}

		BufferedOutputStream pdfOut = null;
		try {
			pdfOut = new BufferedOutputStream(new FileOutputStream(pdfFile, false));
			document.writeTo(pdfOut);
		} catch (Exception e) {
			Log.e("error", "exportCapture Exception : " + e);
		} finally {
			if (pdfOut != null) {
				try {
					pdfOut.close();
				} catch (IOException e) {
				}
			}
		}

		document.close();

		return pdfFile;
	}

	public static Bitmap getMediastoreImage(String imagePath) {
		Bitmap image = null;
		try {
			image = BitmapFactory.decodeFile(imagePath);
			ExifInterface exif = new ExifInterface(imagePath);
			int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int exifDegree = exifOrientationToDegrees(exifOrientation);

			image = rotate(image, exifDegree);
		} catch (Exception e) {
			Log.e("error", "getMediastoreImage Err~" + e);
		}

		return image;
	}

	public static Bitmap getMediastoreImage(String imagePath, BitmapFactory.Options opt) {
		Bitmap image = null;
		try {
			image = BitmapFactory.decodeFile(imagePath, opt);
			ExifInterface exif = new ExifInterface(imagePath);
			int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int exifDegree = exifOrientationToDegrees(exifOrientation);

			image = rotate(image, exifDegree);
		} catch (Exception e) {
			Log.e("error", "getMediastoreImage Err~" + e);
		}

		return image;
	}

	public static Bitmap getMediastoreImage(Context con, Uri imgUri, BitmapFactory.Options opt) {
		Bitmap image = null;
		try {
			String imagePath = uriToFile(con, imgUri).toString();
			image = BitmapFactory.decodeFile(imagePath, opt);
			ExifInterface exif = new ExifInterface(imagePath);
			int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int exifDegree = exifOrientationToDegrees(exifOrientation);

			image = rotate(image, exifDegree);
		} catch (Exception e) {
			Log.e("error", "getMediastoreImage Err~" + e);
		}

		return image;
	}

	public static Bitmap getMediastoreImage(Context con, Uri imgUri) {
		Bitmap image = null;
		try {
			String imagePath = uriToFile(con, imgUri).toString();
			image = BitmapFactory.decodeFile(imagePath);
			ExifInterface exif = new ExifInterface(imagePath);
			int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int exifDegree = exifOrientationToDegrees(exifOrientation);

			image = rotate(image, exifDegree);
		} catch (Exception e) {
			Log.e("error", "getMediastoreImage Err~" + e);
		}

		return image;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	static File uriToFile(Context con, Uri uri) {

		String filePath = "";
		if (uri.getPath().contains(":")) {
			String wholeID = DocumentsContract.getDocumentId(uri);
			// Split at colon, use second item in the array
			String id = wholeID.split(":")[1];

			String[] column = {MediaStore.Images.Media.DATA};
			// where id is equal to
			String sel = MediaStore.Images.Media._ID + "=?";

			Cursor cursor = con.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
			int columnIndex = cursor.getColumnIndex(column[0]);

			if (cursor.moveToFirst()) {
				filePath = cursor.getString(columnIndex);
			}
			cursor.close();
		} else {
			uri.getLastPathSegment();
			String[] imageColumns = {MediaStore.Images.Media.DATA};
			String imageOrderBy = null;

			String scheme = uri.getScheme();
			if (scheme.equalsIgnoreCase("content")) {
				Cursor imageCursor = con.getContentResolver().query(uri, imageColumns,
						null, null, imageOrderBy);
				if (imageCursor.moveToFirst()) {
					filePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
				}
				imageCursor.close();
			} else {
				filePath = uri.getPath();
			}
		}

		File file = new File(filePath);

		return file;
	}

	public static int exifOrientationToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		if (degrees != 0 && bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
			try {
				Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				if (bitmap != converted) {
					bitmap.recycle();
					bitmap = converted;
				}
			} catch (OutOfMemoryError ex) {
				Log.e("error", "rotate Err~" + ex);
			}
		}
		return bitmap;
	}

	public static boolean isVersionCheckUpdate(String _curVersion, String _checkVersion) {
		boolean isRtn = false;

		try {
			String[] curVerList = _curVersion.split("\\.");
			String[] checkVerList = _checkVersion.split("\\.");

			int curVer1 = Integer.valueOf(curVerList[0]);
			int curVer2 = Integer.valueOf(curVerList[1]);
			int curVer3 = Integer.valueOf(curVerList[2]);

			int checkVer1 = Integer.valueOf(checkVerList[0]);
			int checkVer2 = Integer.valueOf(checkVerList[1]);
			int checkVer3 = Integer.valueOf(checkVerList[2]);

			if (curVer1 == checkVer1) {
				if (curVer2 == checkVer2) {
					if (curVer3 < checkVer3) {
						isRtn = true;
					}
				} else if (curVer2 < checkVer2) {
					isRtn = true;
				}
			} else if (curVer1 < checkVer1) {
				isRtn = true;
			}
		} catch(Exception e) {
			
		}
	
		return isRtn;
	}

	public static int getPaperType(int paper) { // 0:Paper, 1:FT, 2:TFT/BFT, 3:기타
		int rtnValue;
		if (paper == Letter || paper == A4 || paper == A5 || paper == B5 
				|| paper == B6) {
			rtnValue = 0;
		} else if (paper == FT6x4 || paper == FT6x5 || paper == FT8x4 
				|| paper == FT8x5) {
			rtnValue = 1;
		} else if (paper == TFT3x5 || paper == TFT3x6 || paper == TFT4x6 
				|| paper == BFT3x5 || paper == BFT3x6 || paper == BFT4x6
				|| paper == 16) {
			rtnValue = 2;
		} else {
			rtnValue = 3;
		}
		return rtnValue;
	}
	
	public static int getSMRectToPaper() {
		int caliPosition = BizCom.penController.getSMStationPostion();
		RectF caliRect = BizCom.penController.getSMStationCalRect();
		
		return getSMRectToPaper(caliPosition, caliRect);
	}
	
	public static int getSMRectToPaper(int direction, RectF rect) {
		return 16;
	}
	
	public static int getSPRectToPaper(int direction, RectF rect) {
		int rtnValue = 5;
		float gapMillimeter = 10.0f;

		if (direction == 1) // 가로 모드
		{
			if (Math.abs(rect.left - rectA4.left) < gapMillimeter && Math.abs(rect.top - rectA4.top) < gapMillimeter && Math.abs(rect.right - rectA4.right) < gapMillimeter
					&& Math.abs(rect.bottom - rectA4.bottom) < gapMillimeter) {
				rtnValue = A4;
			}
		} else
		{
			if (Math.abs(rect.left - rectA4.left) < gapMillimeter && Math.abs(rect.top - rectA4.top) < gapMillimeter && Math.abs(rect.right - rectA4.right) < gapMillimeter
					&& Math.abs(rect.bottom - rectA4.bottom) < gapMillimeter) {
				rtnValue = A4;
			}
		}

		return rtnValue;
	}

	public static RectF getPaperRect(int paper) {
		RectF rtnRect = null;
		switch (paper) {
		case 16:
			rtnRect = new RectF(rectFT_8X5);
			break;
		case Letter:
			rtnRect = new RectF(rectLETTER);
			break;
		case A4:
			rtnRect = new RectF(rectA4);
			break;
		case A5:
			rtnRect = new RectF(rectA5);
			break;
		case B5:
			rtnRect = new RectF(rectB5);
			break;
		case B6:
			rtnRect = new RectF(rectB6);
			break;
		case FT6x4:
			rtnRect = new RectF(rectFT_6X4);
			break;
		case FT6x5:
			rtnRect = new RectF(rectFT_6X5);
			break;
		case FT8x4:
			rtnRect = new RectF(rectFT_8X4);
			break;
		case FT8x5:
			rtnRect = new RectF(rectFT_8X5);
			break;
		case TFT3x5:
			rtnRect = new RectF(rectTFT_3X5);
			break;
		case TFT3x6:
			rtnRect = new RectF(rectTFT_3X6);
			break;
		case TFT4x6:
			rtnRect = new RectF(rectTFT_4X6);
			break;
		case BFT3x5:
			rtnRect = new RectF(rectBFT_3X5);
			break;
		case BFT3x6:
			rtnRect = new RectF(rectBFT_3X6);
			break;
		case BFT4x6:
			rtnRect = new RectF(rectBFT_4X6);
			break;
		case Custom:
			rtnRect = new RectF(rectA4);
			break;
		default:
			rtnRect = new RectF(rectLETTER);
			break;
		}
		return rtnRect;
	}
	
	public static Point getPaperSize(int paper) {
		Point rtnPoint = null;
		switch (paper) {
		case 16:
			rtnPoint = new Point(BizCom.iDisGetWidth, BizCom.iDisGetHeight);
			break;
		case Letter:
			rtnPoint = new Point(sizeLETTER);
			break;
		case A4:
			rtnPoint = new Point(sizeA4);
			break;
		case A5:
			rtnPoint = new Point(sizeA5);
			break;
		case B5:
			rtnPoint = new Point(sizeB5);
			break;
		case B6:
			rtnPoint = new Point(sizeB6);
			break;
		case FT6x4:
			rtnPoint = new Point(sizeFT_6X4);
			break;
		case FT6x5:
			rtnPoint = new Point(sizeFT_6X5);
			break;
		case FT8x4:
			rtnPoint = new Point(sizeFT_8X4);
			break;
		case FT8x5:
			rtnPoint = new Point(sizeFT_8X5);
			break;
		case TFT3x5:
			rtnPoint = new Point(sizeTFT_3X5);
			break;
		case TFT3x6:
			rtnPoint = new Point(sizeTFT_3X6);
			break;
		case TFT4x6:
			rtnPoint = new Point(sizeTFT_4X6);
			break;
		case BFT3x5:
			rtnPoint = new Point(sizeBFT_3X5);
			break;
		case BFT3x6:
			rtnPoint = new Point(sizeBFT_3X6);
			break;
		case BFT4x6:
			rtnPoint = new Point(sizeBFT_4X6);
			break;
		case Custom:
			break;
		default:
			rtnPoint = new Point(sizeLETTER);
			break;
		}
		return rtnPoint;
	}
	
	public static int getPaperWidth(int paper) {
		int rtnWidth = 0;
		switch (paper) {
		case Letter:
			rtnWidth = (int) (rectLETTER.right - rectLETTER.left);
			break;
		case A4:
			rtnWidth = (int) (rectA4.right - rectA4.left);
			break;
		case A5:
			rtnWidth = (int) (rectA5.right - rectA5.left);
			break;
		case B5:
			rtnWidth = (int) (rectB5.right - rectB5.left);
			break;
		case B6:
			rtnWidth = (int) (rectB6.right - rectB6.left);
			break;
		case FT6x4:
			rtnWidth = (int) (rectFT_6X4.right - rectFT_6X4.left);
			break;
		case FT6x5:
			rtnWidth = (int) (rectFT_6X5.right - rectFT_6X5.left);
			break;
		case FT8x4:
			rtnWidth = (int) (rectFT_8X4.right - rectFT_8X4.left);
			break;
		case FT8x5:
			rtnWidth = (int) (rectFT_8X5.right - rectFT_8X5.left);
			break;
		case Custom:
			break;
		default:
			rtnWidth = (int) (rectLETTER.right - rectLETTER.left);
			break;
		}
		return rtnWidth;
	}
	
	public static int getPaperHeight(int paper) {
		int rtnHeight = 0;
		switch (paper) {
		case Letter:
			rtnHeight = (int) (rectLETTER.bottom - rectLETTER.top);
			break;
		case A4:
			rtnHeight = (int) (rectA4.bottom - rectA4.top);
			break;
		case A5:
			rtnHeight = (int) (rectA5.bottom - rectA5.top);
			break;
		case B5:
			rtnHeight = (int) (rectB5.bottom - rectB5.top);
			break;
		case B6:
			rtnHeight = (int) (rectB6.bottom - rectB6.top);
			break;
		case FT6x4:
			rtnHeight = (int) (rectFT_6X4.bottom - rectFT_6X4.top);
			break;
		case FT6x5:
			rtnHeight = (int) (rectFT_6X5.bottom - rectFT_6X5.top);
			break;
		case FT8x4:
			rtnHeight = (int) (rectFT_8X4.bottom - rectFT_8X4.top);
			break;
		case FT8x5:
			rtnHeight = (int) (rectFT_8X5.bottom - rectFT_8X5.top);
			break;
		case Custom:
			break;
		default:
			rtnHeight = (int) (rectLETTER.bottom - rectLETTER.top);
			break;
		}
		return rtnHeight;
	}
	
	public static boolean comparePaperSize(int paper1, int paper2, RectF pRect1, RectF pRect2) { // paper1이 paper2보다 크거나 같은지 비교
		float rectWid1 = 0.0f;

		if(paper1 == Custom) {
			if(pRect1 == null) {
				rectWid1 = Define.getPaperRect(B6).width();
			} else {
				rectWid1 = pRect1.width();
			}
		} else {
			rectWid1 = Define.getPaperRect(paper1).width();
		}

		float rectWid2 = 0.0f;
		if(paper2 == Custom) {
			if(pRect2 == null) {
				rectWid2 = Define.getPaperRect(B6).width();
			} else {
				rectWid2 = pRect2.width();
			}
		} else {
			rectWid2 = Define.getPaperRect(paper2).width();
		}

		boolean isRtn = false;
		if(rectWid1 >= rectWid2) {
			isRtn = true;
		} else {
			isRtn = false;
		}

		return isRtn;
	}
	
	public static String getBoardOnlyDirectionName(int direct) {
		String rtnStr = "TOP";
		
		if(direct == 2) {
			rtnStr = "LEFT";
		} else if(direct == 3) {
			rtnStr = "RIGHT";
		} else if(direct == 4){
			rtnStr = "BOTTOM";
		} else if(direct == 5){
			rtnStr = "BOTH";
		}
		
		return rtnStr;
	}
	
	public static String getPaperName(int paper, boolean isDIPaper) { // 펜과 연결 했을 때만 Auto
		String rtnStr = "Custom";
		switch (paper) {
		case Letter:
			rtnStr = "Letter";
			break;
		case A4:
			rtnStr = "A4";
			break;
		case A5:
			rtnStr = "A5";
			break;
		case B5:
			rtnStr = "B5";
			break;
		case B6:
			rtnStr = "B6";
			break;
		case FT6x4:
			rtnStr = "6' x 4'";
			break;
		case FT6x5:
			rtnStr = "6' x 5'";
			break;
		case FT8x4:
			rtnStr = "8' x 4'";
			break;
		case FT8x5:
			rtnStr = "8' x 5'";
			break;
		case TFT3x5:
			rtnStr = "3' x 5'";
			break;
		case TFT3x6:
			rtnStr = "3' x 6'";
			break;
		case TFT4x6:
			rtnStr = "4' x 6'";
			break;
		case BFT3x5:
			rtnStr = "3' x 5'";
			break;
		case BFT3x6:
			rtnStr = "3' x 6'";
			break;
		case BFT4x6:
			rtnStr = "4' x 6'";
			break;
		default:
			if(isDIPaper) {
				rtnStr = "Auto";
			} else {
				rtnStr = "Custom";
			}
			break;
		}
		return rtnStr;
	}
	
	public static String getPaperNameAndSize(int paper, boolean isDIPaper) { // 펜과 연결 했을 때만 Auto
		String rtnStr = "Custom";
		switch (paper) {
		case Letter:
			if(isDefaultLetter) {
				rtnStr = "Letter (8.5 x 11 in)";
			} else {
				rtnStr = "Letter (213 x 279 mm)";
			}
			break;
		case A4:
			if(isDefaultLetter) {
				rtnStr = "A4 (8.3 x 11.7 in)";
			} else {
				rtnStr = "A4 (210 x 297 mm)";
			}
			break;
		case A5:
			if(isDefaultLetter) {
				rtnStr = "A5 (5.8 x 8.3 in)";
			} else {
				rtnStr = "A5 (148 x 210 mm)";
			}
			break;
		case B5:
			if(isDefaultLetter) {
				rtnStr = "B5 (6.9 x 9.8 in)";
			} else {
				rtnStr = "B5 (176 x 250 mm)";
			}
			break;
		case B6:
			if(isDefaultLetter) {
				rtnStr = "B6 (4.9 x 6.9 in)";
			} else {
				rtnStr = "B6 (125 x 176 mm)";
			}
			break;
		case FT6x4:
			rtnStr = "6' x 4' (1.8m x 1.2m)";
			break;
		case FT6x5:
			rtnStr = "6 x 5' (1.8m x 1.5m)";
			break;
		case FT8x4:
			rtnStr = "8' x 4' (2.4m x 1.2m)";
			break;
		case FT8x5:
			rtnStr = "8' x 5' (2.4m x 1.5m)";
			break;
		case TFT3x5:
			rtnStr = "3' x 5' (0.9m x 1.5m)";
			break;
		case TFT3x6:
			rtnStr = "3' x 6' (0.9m x 1.8m)";
			break;
		case TFT4x6:
			rtnStr = "4' x 6' (1.2m x 1.8m)";
			break;
		default:
			if(isDIPaper) {
				rtnStr = "Auto";
			} else {
				rtnStr = "Custom";
			}
			break;
		}
		return rtnStr;
	}
	
	public static String getPaperNameOnlySize(int paper, boolean isDIPaper) { // 펜과 연결 했을 때만 Auto
		String rtnStr = "Custom";
		switch (paper) {
		case Letter:
			if(isDefaultLetter) {
				rtnStr = "8.5 x 11 in";
			} else {
				rtnStr = "213 x 279 mm";
			}
			break;
		case A4:
			if(isDefaultLetter) {
				rtnStr = "8.3 x 11.7 in";
			} else {
				rtnStr = "210 x 297 mm";
			}
			break;
		case A5:
			if(isDefaultLetter) {
				rtnStr = "5.8 x 8.3 in";
			} else {
				rtnStr = "148 x 210 mm";
			}
			break;
		case B5:
			if(isDefaultLetter) {
				rtnStr = "6.9 x 9.8 in";
			} else {
				rtnStr = "176 x 250 mm";
			}
			break;
		case B6:
			if(isDefaultLetter) {
				rtnStr = "4.9 x 6.9 in";
			} else {
				rtnStr = "125 x 176 mm";
			}
			break;
		case FT6x4:
			rtnStr = "1.8m x 1.2m";
			break;
		case FT6x5:
			rtnStr = "1.8m x 1.5m";
			break;
		case FT8x4:
			rtnStr = "2.4m x 1.2m";
			break;
		case FT8x5:
			rtnStr = "2.4m x 1.5m";
			break;
		case TFT3x5:
			rtnStr = "0.9m x 1.5m";
			break;
		case TFT3x6:
			rtnStr = "0.9m x 1.8m";
			break;
		case TFT4x6:
			rtnStr = "1.2m x 1.8m";
			break;
		default:
			if(isDIPaper) {
				rtnStr = "Auto";
			} else {
				rtnStr = "Custom";
			}
			break;
		}
		return rtnStr;
	}
	
	public static String getPaperNameDirection(int paper, boolean isDIPaper) { // 펜과 연결 했을 때만 Auto
		String rtnStr = "Custom";
		switch (paper) {
		case Letter:
			rtnStr = "Letter";
			break;
		case A4:
			rtnStr = "A4";
			break;
		case A5:
			rtnStr = "A5";
			break;
		case B5:
			rtnStr = "B5";
			break;
		case B6:
			rtnStr = "B6";
			break;
		case FT6x4:
			rtnStr = "6' x 4'";
			break;
		case FT6x5:
			rtnStr = "6' x 5'";
			break;
		case FT8x4:
			rtnStr = "8' x 4'";
			break;
		case FT8x5:
			rtnStr = "8' x 5'";
			break;
		case TFT3x5:
			rtnStr = "3' x 5'[top]";
			break;
		case TFT3x6:
			rtnStr = "3' x 6'[top]";
			break;
		case TFT4x6:
			rtnStr = "4' x 6'[top]";
			break;
		case BFT3x5:
			rtnStr = "3' x 5'[bottom]";
			break;
		case BFT3x6:
			rtnStr = "3' x 6'[bottom]";
			break;
		case BFT4x6:
			rtnStr = "4' x 6'[bottom]";
			break;
		default:
			if(isDIPaper) {
				rtnStr = "Auto";
			} else {
				rtnStr = "Custom";
			}
			break;
		}
		return rtnStr;
	}
	
	public static void loadInfoData(Context context) {
		settingData = new InfoData();

		SharedPreferences pref = context.getSharedPreferences(PNFDeviceSharedPre, 0);
		settingData.setting_HoveringMode = pref.getBoolean("hoveringMode", true);
		settingData.setting_AutoLock = pref.getBoolean("autoLock", true);
		settingData.setting_AddPage_showCalibration = pref.getBoolean("alwayasShowCalibration", false);
		settingData.setting_PenConnect_showCalibration = pref.getBoolean("alwayasPenConnectShowCalibration", false);
		settingData.setting_di_deleteMemory_popup = pref.getBoolean("alwayasPromptToDeleteDeviceMemory", false);
		settingData.setting_Note_defaultSkin = pref.getString("defaultSkin", "no_01");
		settingData.setting_SmartPen_stationUP = pref.getBoolean("isStationUP", true);
		settingData.setting_SmartPen_stationPosition = pref.getInt("stationPosition", 1);
	}
	
	public static void saveInfoData(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PNFDeviceSharedPre, 0);
		SharedPreferences.Editor ePref = pref.edit();
		ePref.putBoolean("hoveringMode", settingData.setting_HoveringMode);
		ePref.putBoolean("autoLock", settingData.setting_AutoLock);
		ePref.putBoolean("alwayasShowCalibration", settingData.setting_AddPage_showCalibration);
		ePref.putBoolean("alwayasPenConnectShowCalibration", settingData.setting_PenConnect_showCalibration);
		ePref.putBoolean("dataimportNewNotesMessage", false);
		ePref.putBoolean("alwayasPromptToDeleteDeviceMemory", settingData.setting_di_deleteMemory_popup);
		ePref.putString("defaultSkin", settingData.setting_Note_defaultSkin);
		ePref.putBoolean("isStationUP", settingData.setting_SmartPen_stationUP);
		ePref.putInt("stationPosition", settingData.setting_SmartPen_stationPosition);
		ePref.commit();
	}

	public static void loadProxyData(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PNFProxyServerSharedPre, 0);
		isProxy = pref.getBoolean("isProxy", false);
		isProxyAuth = pref.getBoolean("isProxyAuth", false);
		PROXY_IP = pref.getString("proxy_ip", "");
		PROXY_PORT = pref.getInt("proxy_port", 0);
		PROXY_ID = pref.getString("proxy_id", "");
		PROXY_PW = pref.getString("proxy_pw", "");
	}

	public static void saveProxyData(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PNFProxyServerSharedPre, 0);
		SharedPreferences.Editor ePref = pref.edit();
		ePref.putBoolean("isProxy", isProxy);
		ePref.putBoolean("isProxyAuth", isProxyAuth);
		ePref.putString("proxy_ip", PROXY_IP);
		ePref.putInt("proxy_port", PROXY_PORT);
		ePref.putString("proxy_id", PROXY_ID);
		ePref.putString("proxy_pw", PROXY_PW);
		ePref.commit();
	}

	public static void loadAllPaperData(Context context) {
		context.getSharedPreferences(PNFDefaultPaperSharedPre, 0);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat getSimpleDateFormat(String _pattern) {
		return new SimpleDateFormat(_pattern);
	}
	
	public static SimpleDateFormat getSimpleDateFormat(String _pattern, Locale _locale) {
		return new SimpleDateFormat(_pattern, _locale);
	}

	public static void setFirstOrientation(PNFActivityManager _am, int orientation) {
		Define.isDisplayTablet = true;

		if (orientation == Define.ORIENTATION_LANDSCAPE) {
			Define.displayOrientation = Define.ORIENTATION_REVERSE_LANDSCAPE;
			_am.setBaseRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else {
			Define.displayOrientation = Define.ORIENTATION_LANDSCAPE;
			_am.setBaseRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	public static void initDisplaySize(Activity act) {
		Point actSize = new Point();
		WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getSize(actSize);
		Rect rectgle = new Rect();
		Window window = act.getWindow();
		window.getDecorView()
				.getWindowVisibleDisplayFrame(rectgle);
		int top = rectgle.top;

		BizCom.resetDisplaySize(actSize.x, actSize.y, 0);
	}

	public static void setDisplayOrientation(Activity act, int orientationMode) {
		if (displayOrientation == Define.ORIENTATION_LANDSCAPE) {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		}
	}

	public static void setDisplaySize(Activity act) {
	}

	public static void setChangeOrientation(PNFActivityManager _am, int orientation) {
	}
	
	public static boolean getBooleanExtras(Intent data, String key, boolean defaultValue) {
		boolean rtnValue = defaultValue;
		if(data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				rtnValue = bundle.getBoolean(key, defaultValue);
			}
		}
		
		return rtnValue;
	}
	
	public static int getIntExtras(Intent data, String key, int defaultValue) {
		int rtnValue = defaultValue;
		if(data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				rtnValue = bundle.getInt(key, defaultValue);
			}
		}
		
		return rtnValue;
	}
	
	public static float getFloatExtras(Intent data, String key, float defaultValue) {
		float rtnValue = defaultValue;
		if(data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				rtnValue = bundle.getFloat(key, defaultValue);
			}
		}
		
		return rtnValue;
	}
	
	public static long getLongExtras(Intent data, String key, long defaultValue) {
		long rtnValue = defaultValue;
		if(data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				rtnValue = bundle.getLong(key, defaultValue);
			}
		}
		
		return rtnValue;
	}
	
	public static String getStringExtras(Intent data, String key, String defaultValue) {
		String rtnValue = defaultValue;
		if(data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				rtnValue = bundle.getString(key, defaultValue);
			}
		}
		
		return rtnValue;
	}
	
	public static Uri getParcelableExtra(Intent data, String key) {
		Uri rtnValue = null;
		if(data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				rtnValue = (Uri) bundle.getParcelable(key);
			}
		}
		return rtnValue;
	}
	
	public static boolean[] getBooleanArrayExtra(Intent data, String key) {
		boolean[] rtnValue = null;
		if(data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				rtnValue = bundle.getBooleanArray(key);
			}
		}
		
		return rtnValue;
	}
	
	public static String[] getStringArrayExtra(Intent data, String key) {
		String[] rtnValue = null;
		if(data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				rtnValue = bundle.getStringArray(key);
			}
		}
		
		return rtnValue;
	}
	
	public static ArrayList<String> getStringArrayListExtra(Intent data, String key) {
		ArrayList<String> rtnValue = null;
		if(data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				rtnValue = bundle.getStringArrayList(key);
			}
		}
		
		return rtnValue;
	}
	
	public static ArrayList<Integer> getIntArrayListExtra(Intent data, String key) {
		ArrayList<Integer> rtnValue = null;
		if(data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				rtnValue = bundle.getIntegerArrayList(key);
			}
		}
		
		return rtnValue;
	}
	
	public static Uri getSerializableExtra(Intent data, String key) {
		Uri rtnValue = null;
		if(data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				rtnValue = (Uri) bundle.getParcelable(key);
			}
		}
		return rtnValue;
	}
	
    @SuppressLint("DefaultLocale")
	public static void setShareAviliable(Context con) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");

		List<ResolveInfo> resInfo = con.getPackageManager().queryIntentActivities(share, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				if (!isShareGmail && (info.activityInfo.packageName.toLowerCase().contains("gmail") || info.activityInfo.name.toLowerCase().contains("gmail"))) {
					isShareGmail = true;
				} else if (!isShareFacebook && (info.activityInfo.packageName.toLowerCase().contains("face") || info.activityInfo.name.toLowerCase().contains("face"))) {
					isShareFacebook = true;
				} else if (!isShareTwitter && (info.activityInfo.packageName.toLowerCase().contains("twi") || info.activityInfo.name.toLowerCase().contains("twi"))) {
					isShareTwitter = true;
				} 
			}
		}
	}

	public static String getSharePackageName(Context con, String type) { // email, sms, sns
		String rtn = "";
		Intent share = new Intent(Intent.ACTION_SEND);
		if (type.equals("youtube")) {
			share.setType("video/mp4");
		} else {
			share.setType("image/jpeg");
		}

		List<ResolveInfo> resInfo = con.getPackageManager().queryIntentActivities(share, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type)) {
					rtn = info.activityInfo.packageName;
					break;
				}
			}
		}
		return rtn;
	}

	@SuppressLint("DefaultLocale")
	public static boolean aviliableGMAIL(Context con) {
		boolean bRtn = false;
		
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		final List<ResolveInfo> list = con.getPackageManager().queryIntentActivities(mainIntent, 0);
		List<ActivityInfo> tempList = new ArrayList<ActivityInfo>();
		int count = list.size();
		for (int i = 0; i < count; i++) {
			ResolveInfo firstInfo = list.get(i);
			tempList.add(list.get(i).activityInfo);
			
			if (firstInfo.activityInfo.packageName.endsWith(".gm") || firstInfo.activityInfo.name.toLowerCase().contains("gmail")) {
				bRtn = true;
			}
		}
		
		return bRtn;
	}

	@SuppressLint("DefaultLocale")
	public static boolean aviliableSNS(Context con) {
		boolean bRtn = false;
		
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		final List<ResolveInfo> list = con.getPackageManager().queryIntentActivities(mainIntent, 0);
		List<ActivityInfo> tempList = new ArrayList<ActivityInfo>();
		int count = list.size();
		for (int i = 0; i < count; i++) {
			ResolveInfo firstInfo = list.get(i);
			tempList.add(list.get(i).activityInfo);
			
			if (firstInfo.activityInfo.packageName.endsWith(".vnd.android-dir") || firstInfo.activityInfo.name.toLowerCase().contains("mms-sms")) {
				bRtn = true;
			}
		}
		
		return bRtn;
	}
	
	public static String getVersionName(Context con) {
		String rtnStr = "";

		PackageInfo mPackageInfo;
		try {
			mPackageInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
			rtnStr = mPackageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return rtnStr;
	}
	
	public static int getVersionCode(Context con) {
		int rtnValue = 0;

		PackageInfo mPackageInfo;
		try {
			mPackageInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
			rtnValue = mPackageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return rtnValue;
	}

	public static int getDensityDpiToResolution(float densityDpi) {
		int rntValue;
		if(densityDpi <= 120.0f) { // LDPI
			rntValue = 1;
		} else if(densityDpi <= 160.0f) { // MDPI
			rntValue = 1;
		} else if(densityDpi <= 240.0f) { // HDPI
			rntValue = 1;
		} else if(densityDpi <= 320.0f) { // XHDPI
			rntValue = 3;
		} else { // XXHDPI
			rntValue = 4;
		}
		
		return rntValue;
	}
	
	public static void setExternalFilesDir(Context con) {
		
		File externalFile = null;
		
		try {
			externalFile = con.getExternalFilesDir(null);
			if(externalFile == null) {
				externalFilesDir = "";
			} else {
				externalFilesDir = externalFile.toString();
			}
		} catch(Exception e) {
			externalFilesDir = "";
		}
		
		// 외부 저장 경로를 쓸 수 없으면 SD card 아래에 앱 폴더를 만든다.
		if(IsEmpty(externalFilesDir) || externalFile == null || (externalFile != null && !externalFile.exists())) {
			try {
				String sdDir = getFilesSdCardPathDir();
				File pnfFolder = new File(sdDir, getLangString(R.string.contents_name));
				if (!pnfFolder.exists()) {
					pnfFolder.mkdir();
				}
				
				File appFolder = new File(pnfFolder, "Scrapbook");
				if (!appFolder.exists()) {
					appFolder.mkdir();
				}
				
				externalFilesDir = appFolder.toString();
			} catch(Exception e) {
				externalFilesDir = "";
			}
		} 
	}
	
	public static void setResources(Context con) {
		resources = con.getResources();
		
		mTypeface = Typeface.createFromAsset(con.getAssets(),"fonts/08_HelveticaNeue.ttc");
	}
	
	public static String getFilesPathDir() {
		return externalFilesDir;
	}
	
	public static String getFilesSdCardPathDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static Rect RectFtoRect(RectF rectf, float thick) {
		Rect rect = null;

		if (rectf != null && rectf.width() != 0 && rectf.height() != 0) {
			float thickSize = thick;

			if (thick < 5.0f) {
				thickSize = 5.0f;
			}

			rect = new Rect((int) (rectf.left - (thickSize * 3.0f)), (int) (rectf.top - (thickSize * 3.0f)), (int) (rectf.right + (thickSize * 3.0f)),
					(int) (rectf.bottom + (thickSize * 3.0f)));
		} else {
			rect = new Rect(0, 0, 2, 2);
		}

		return rect;
	}
	
	public static PointF PointToPointF(Point pt) {
		PointF Point1 = new PointF(pt.x, pt.y);
		return Point1;
	}
	
	public static Point PointFToPoint(PointF pt) {
		Point Point1 = new Point((int) pt.x, (int) pt.y);
		return Point1;
	}

	public static RectF CGRectStandardize(RectF rectf) {
		RectF f;
		if (rectf == null || rectf.width() == 0 || rectf.height() == 0) {
			f = new RectF(0, 0, 2, 2);
		} else {
			float sx = rectf.left;
			float sy = rectf.top;
			float ex = rectf.right;
			float ey = rectf.bottom;

			if (rectf.width() < 0) {
				sx = rectf.right;
				ex = rectf.left;
			}

			if (rectf.height() < 0) {
				sy = rectf.bottom;
				ey = rectf.top;
			}

			f = new RectF(sx, sy, ex, ey);
		}
		return f;
	}

	public static boolean IsEmpty(String _sStr) {
		return _sStr == null
				|| _sStr.trim().length() == 0
				|| _sStr.isEmpty()
				;
	}
	
	public static int getSDCardAvailable() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (int)( ((long)stat.getFreeBlocks() * stat.getBlockSize()) / 1000 / 100);
	}

	public static int ResourcesImgNameToId(Context context, String idName) {
		if (idName.contains(".png")) {
			idName = idName.substring(0, idName.lastIndexOf("."));
		}

		return resources.getIdentifier(idName, "drawable", context.getPackageName());
	}
	
	public static int ResourcesIdNameToId(Context context, String imgName) {
		return resources.getIdentifier(imgName, "id", context.getPackageName());
	}
	
	public static String getStringResourceByName(Context context, String aString)   
	{   
	  String packageName = context.getPackageName();   
	  int resId = resources.getIdentifier(aString, "string", packageName);   
	  return context.getString(resId);   
	} 

	public static int ResourcesColorNameToId(Context context, String imgName) {
		return resources.getIdentifier(imgName, "color", context.getPackageName());
	}

	public static RectF getRealGlobalVisibleRect(View view, PointF centerPt, float scale, float rotate) {
		PointF[] tempPt1 = new PointF[4];
		tempPt1[0] = new PointF(centerPt.x - (view.getMeasuredWidth() * scale / 2.0f), centerPt.y - (view.getMeasuredHeight() * scale / 2.0f));
		tempPt1[1] = new PointF(centerPt.x + (view.getMeasuredWidth() * scale / 2.0f), centerPt.y - (view.getMeasuredHeight() * scale / 2.0f));
		tempPt1[2] = new PointF(centerPt.x + (view.getMeasuredWidth() * scale / 2.0f), centerPt.y + (view.getMeasuredHeight() * scale / 2.0f));
		tempPt1[3] = new PointF(centerPt.x - (view.getMeasuredWidth() * scale / 2.0f), centerPt.y + (view.getMeasuredHeight() * scale / 2.0f));
		
		PointF[] tempPt2 = new PointF[4];
		
		for(int i = 0; i <tempPt1.length; i++) {
			PointF pt = BizCom.BizRotatePoint(tempPt1[i], centerPt, (float)Math.toRadians(rotate));
			tempPt2[i] = new PointF(pt.x, pt.y);
		}
		
		Path path = new Path();
		
		for (int i = 0; i <tempPt2.length; i++){
            if(i == 0){
                path.moveTo(tempPt2[i].x, tempPt2[i].y);
            }else{
                path.lineTo(tempPt2[i].x, tempPt2[i].y);
            }
        }

		RectF rect = new RectF();
		path.computeBounds(rect, true);
		return rect;
	}
	
	public static RectF getRealGlobalVisibleRect(View view, PointF startPt, PointF centerPt, float scale, float rotate) {
		PointF[] tempPt1 = new PointF[4];
		tempPt1[0] = new PointF(startPt.x + (view.getX() * scale), startPt.y + (view.getY() * scale));
		tempPt1[1] = new PointF(startPt.x + (view.getX() * scale) + (view.getMeasuredWidth() * scale), startPt.y + (view.getY() * scale));
		tempPt1[2] = new PointF(startPt.x + (view.getX() * scale) + (view.getMeasuredWidth() * scale), startPt.y + (view.getY() * scale) + (view.getMeasuredHeight() * scale));
		tempPt1[3] = new PointF(startPt.x + (view.getX() * scale), startPt.y + (view.getY() * scale) + (view.getMeasuredHeight() * scale));
		
		PointF[] tempPt2 = new PointF[4];
		
		for(int i = 0; i <tempPt1.length; i++) {
			if(rotate > 0) {
				PointF pt = BizCom.BizRotatePoint(tempPt1[i], centerPt, (float)Math.toRadians(rotate));
				tempPt2[i] = new PointF(pt.x, pt.y);
			} else {
				tempPt2[i] = new PointF(tempPt1[i].x, tempPt1[i].y);
			}
		}
		
		Path path = new Path();
		
		for (int i = 0; i <tempPt2.length; i++){
            if(i == 0){
                path.moveTo(tempPt2[i].x, tempPt2[i].y);
            }else{
                path.lineTo(tempPt2[i].x, tempPt2[i].y);
            }
        }
		
		RectF rect = new RectF();
		path.computeBounds(rect, true);
		return rect;
	}

	public static Rect getGlobalVisibleRect(View view) {
		Rect r = new Rect();
		view.getGlobalVisibleRect(r);
		return r;
	}

	public static Point getGlobalOffset(View view) {
		Rect r = new Rect();
		Point p = new Point(0, 0);
		view.getGlobalVisibleRect(r, p);
		return p;
	}

	public static void viewClickedDelay(final View v) {
		if (v != null) {
			v.setEnabled(false);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					v.setEnabled(true);
				}
			}, 200);
		}
	}

	public static void viewClickedDelay(final View v, int delay) {
		if (v != null) {
			v.setEnabled(false);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					v.setEnabled(true);
				}
			}, delay);
		}
	}

	public static int rgbToargb(int alpha, int rgb) {
		return alpha << 24 | rgb;
	}

	public static int argbTorgb(int argb) {
		return 0xffffff & argb;
	}

	public static float[] argbTofloat(int argb) {
		float[] data = { (argb >> 24) & 0xFF, (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF };
		return data;
	}

	public static float[] rgbTofloat(int rgb) {
		float[] data = { (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF };
		return data;
	}
	
	private static RequestQueue requestQueue = null;

	// One request queue serves every web request of the app, so Volley starts its threads once.
	public static synchronized RequestQueue getRequestQueue(Context con) {
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(con.getApplicationContext());
		return requestQueue;
	}

	public static String getLangString(int id) {
		String rtnStr = resources.getString(id).trim();
		
		if(rtnStr.contains("[ampersand]")) {
			String chgStr = "&";
			rtnStr = rtnStr.replace("[ampersand]", chgStr);
		} else if(rtnStr.contains("iCloud")) {
			String chgStr = "iCloud[IOS]";
			rtnStr = rtnStr.replace("iCloud", chgStr);
		} else if(rtnStr.contains("아이폰")) {
			String chgStr = "안드로이드폰";
			rtnStr = rtnStr.replace("아이폰", chgStr);
		} else if(rtnStr.contains("iPhone")) {
			String chgStr = "Android Phone";
			rtnStr = rtnStr.replace("iPhone", chgStr);
		} else if(rtnStr.contains("www.myequil.com")) {
			String chgStr = "<a href=\"http://notes-app.example\"><font color=\"blue\">www.notes-app.example</font></a>";
			rtnStr = rtnStr.replace("www.myequil.com", chgStr);
		} else if(rtnStr.contains("www.MyEquil.com")) {
			String chgStr = "<a href=\"http://notes-app.example\"><font color=\"blue\">www.Notes-App.example</font></a>";
			rtnStr = rtnStr.replace("www.MyEquil.com", chgStr);
		}  else if(rtnStr.contains("support.myequil.com")) {
			String chgStr = "<a href=\"http://support.notes-app.example\"><font color=\"blue\">support.notes-app.example</font></a>";
			rtnStr = rtnStr.replace("support.myequil.com", chgStr);
		} else if(rtnStr.contains("App Store")) {
			String chgStr = "Play Store";
 			rtnStr = rtnStr.replace("App Store", chgStr);
		} else if(rtnStr.contains("App store")) {
			String chgStr = "Play Store";
 			rtnStr = rtnStr.replace("App store", chgStr);			
		} else if(rtnStr.contains("앱스토어")) {
			String chgStr = "Play Store";
 			rtnStr = rtnStr.replace("앱스토어", chgStr);
		}
		
		if(rtnStr.contains("[COLOR]")) {
			String chgStr = "<font color=\"blue\">";
			rtnStr = rtnStr.replace("[COLOR]", chgStr);
		} 
		
		if(rtnStr.contains("[/COLOR]")) {
			String chgStr = "</font>";
			rtnStr = rtnStr.replace("[/COLOR]", chgStr);
		}
		
		return rtnStr;
	}
	
	public static String getLangString(int id, String str) {
		String rtnStr = resources.getString(id).trim();
		
		if(rtnStr.contains("[D]")) {
			rtnStr = rtnStr.replace("[D]", str);
		}
		
		if(rtnStr.contains("[STR]")) {
			rtnStr = rtnStr.replace("[STR]", str);
		}
		
		if(rtnStr.contains("[VERSION]")) {
			rtnStr = rtnStr.replace("[VERSION]", str);
		}
		
		return rtnStr;
	}
	
	public static String getLangString(int id, String DStr, String str) {
		String rtnStr = resources.getString(id).trim();
		
		if(rtnStr.contains("[D]")) {
			rtnStr = rtnStr.replace("[D]", DStr);
		}
		
		if(rtnStr.contains("[STR]")) {
			rtnStr = rtnStr.replace("[STR]", str);
		}
		

		return rtnStr;
	}
	
	public static String getLangString(int id, String D1Str, String D2Str, String str) {
		String rtnStr = resources.getString(id).trim();
		
		if(rtnStr.contains("[D1]")) {
			rtnStr = rtnStr.replace("[D1]", D1Str);
		}
		
		if(rtnStr.contains("[D2]")) {
			rtnStr = rtnStr.replace("[D2]", D2Str);
		}
		
		if(rtnStr.contains("[STR]")) {
			rtnStr = rtnStr.replace("[STR]", str);
		}

		return rtnStr;
	}


	public static String getDeviceLangString(int id, String directStr, String deviceStr, String sizeStr) {
		String rtnStr = resources.getString(id).trim();
		
		if(rtnStr.contains("[DIRECTION]")) {
			rtnStr = rtnStr.replace("[DIRECTION]", directStr);
		}
		
		if(rtnStr.contains("[DEVICE]")) {
			rtnStr = rtnStr.replace("[DEVICE]", deviceStr);
		}
		
		if(rtnStr.contains("[SIZE]")) {
			rtnStr = rtnStr.replace("[SIZE]", sizeStr);
		}

		return rtnStr;
	}
	
	public static String getTutoLangString(int id) {
		String rtnStr = resources.getString(id).trim();
		
		if(rtnStr.contains("[b]")) {
			String chgStr = "<b>";
			rtnStr = rtnStr.replace("[b]", chgStr);
		} 
		
		if(rtnStr.contains("[/b]")) {
			String chgStr = "</b>";
			rtnStr = rtnStr.replace("[/b]", chgStr);
		}
		
		if(rtnStr.contains("[ampersand]")) {
			String chgStr = "&";
			rtnStr = rtnStr.replace("[ampersand]", chgStr);
		} else if(rtnStr.contains("iCloud")) {
			String chgStr = "iCloud[IOS]";
			rtnStr = rtnStr.replace("iCloud", chgStr);
		}

		return rtnStr;
	}
	
	public static String getTutoLangString(int id, String img1Str, String img2Str, String img3Str, String img4Str) {
		String rtnStr = resources.getString(id).trim();
		
		if(rtnStr.contains("[b]")) {
			String chgStr = "<b>";
			rtnStr = rtnStr.replace("[b]", chgStr);
		} 
		
		if(rtnStr.contains("[/b]")) {
			String chgStr = "</b>";
			rtnStr = rtnStr.replace("[/b]", chgStr);
		} 
		
		if(rtnStr.contains("[ampersand]")) {
			String chgStr = "&";
			rtnStr = rtnStr.replace("[ampersand]", chgStr);
		}
		
		if(rtnStr.contains("[IMG1]")) {
			String chgStr = "<img src='"+img1Str+"'/>";
			rtnStr = rtnStr.replace("[IMG1]", chgStr);
		} 
		
		if(rtnStr.contains("[IMG2]")) {
			String chgStr = "<img src='"+img2Str+"'/>";
			rtnStr = rtnStr.replace("[IMG2]", chgStr);
		}
		
		if(rtnStr.contains("[IMG3]")) {
			String chgStr = "<img src='"+img3Str+"'/>";
			rtnStr = rtnStr.replace("[IMG3]", chgStr);
		}
		
		if(rtnStr.contains("[IMG4]")) {
			String chgStr = "<img src='"+img4Str+"'/>";
			rtnStr = rtnStr.replace("[IMG4]", chgStr);
		}
		
		return rtnStr;
	}

	public static String getHtmlLangStringForMail(Context context, String createDate, String broadcastID, String broadcastPW, String broadcastTitle, String[] serverInfoList) {
		String rtnStr;
		if (IsEmpty(broadcastPW)) {
			rtnStr = resources.getString(R.string.EQUIL_INVITE_MSG2).trim();
		} else {
			rtnStr = resources.getString(R.string.EQUIL_INVITE_MSG2_WITH_PASSWORD).trim();
		}
		
		boolean isPassword = false;
		
		if (rtnStr.contains("\n")) {
			String chgStr = "<br>";
			rtnStr = rtnStr.replace("\n", chgStr);
		} 
		
		if(rtnStr.contains("[STR_MT]")) {
			rtnStr = rtnStr.replace("[STR_MT]", broadcastTitle);
		}
		
		if(rtnStr.contains("[STR_BID]")) {
			if (broadcastID.length() > 8) {
				String id = broadcastID.substring(0, 3) + "-" + broadcastID.substring(3, 6) + "-" + broadcastID.substring(6, 9);
				rtnStr = rtnStr.replace("[STR_BID]", id);
			} else {
				rtnStr = rtnStr.replace("[STR_BID]", broadcastID);
			}
		}
		
		if(rtnStr.contains("[STR_PWD]")) {
			if (!IsEmpty(broadcastPW)) {
				isPassword = true;
			}
			rtnStr = rtnStr.replace("[STR_PWD]", broadcastPW);
		}
		
		if(rtnStr.contains("[STR_TIME]")) {
			rtnStr = rtnStr.replace("[STR_TIME]", createDate);
		}
		
		if(rtnStr.contains("[LINK]")) {
			String chgStr = "https://www.meeting-host.example/meeting/"+ getInviteCountry(context) +"/?";
			
			if(serverInfoList ==null || (serverInfoList != null && serverInfoList.length < 2)) {
				if(isPassword) {
					chgStr += "id=" + broadcastID + "&pwd=" + broadcastPW + "&nm=" 
					+ StreamDefine.StringToStringUTF8(broadcastTitle) + "&dt=" + StreamDefine.StringToStringUTF8(createDate) + "&app=1";
				} else {
					chgStr += "id=" + broadcastID + "&nm=" 
					+ StreamDefine.StringToStringUTF8(broadcastTitle) + "&dt=" + StreamDefine.StringToStringUTF8(createDate) + "&app=1";
				}
				
			} else {
				if(isPassword) {
					chgStr += "id=" + broadcastID + "&pwd=" + broadcastPW + "&nm=" 
					+ StreamDefine.StringToStringUTF8(broadcastTitle) + "&dt=" + StreamDefine.StringToStringUTF8(createDate) + "&svrIP=" + serverInfoList[0] + "&webPort=" + serverInfoList[1] + "&app=1";
				} else {
					chgStr += "id=" + broadcastID + "&nm=" 
					+ StreamDefine.StringToStringUTF8(broadcastTitle) + "&dt=" + StreamDefine.StringToStringUTF8(createDate) + "&svrIP=" + serverInfoList[0] + "&webPort=" + serverInfoList[1] + "&app=1";
				}
			}
			
			rtnStr = rtnStr.replace("[LINK]", chgStr);
		}

		return rtnStr;
	}
	
	public static String getHtmlLangStringForMMS(Context context, String createDate, String broadcastID, String broadcastPW, String broadcastTitle, String[] serverInfoList) {
		String rtnStr;
		if (IsEmpty(broadcastPW)) {
			rtnStr = resources.getString(R.string.EQUIL_INVITE_MSG2).trim();
		} else {
			rtnStr = resources.getString(R.string.EQUIL_INVITE_MSG2_WITH_PASSWORD).trim();
		}
		
		boolean isPassword = false;
		
		if(rtnStr.contains("[STR_MT]")) {
			rtnStr = rtnStr.replace("[STR_MT]", broadcastTitle);
		}
		
		if(rtnStr.contains("[STR_BID]")) {
			if (broadcastID.length() > 8) {
				String id = broadcastID.substring(0, 3) + "-" + broadcastID.substring(3, 6) + "-" + broadcastID.substring(6, 9);
				rtnStr = rtnStr.replace("[STR_BID]", id);
			} else {
				rtnStr = rtnStr.replace("[STR_BID]", broadcastID);
			}
		}
		
		if(rtnStr.contains("[STR_PWD]")) {
			if (!IsEmpty(broadcastPW)) {
				isPassword = true;
			}
			rtnStr = rtnStr.replace("[STR_PWD]", broadcastPW);
		}
		
		if(rtnStr.contains("[STR_TIME]")) {
			rtnStr = rtnStr.replace("[STR_TIME]", createDate);
		}
		
		if(rtnStr.contains("[LINK]")) {
			String chgStr = "https://www.meeting-host.example/meeting/"+ getInviteCountry(context) +"/?";
			
			if(serverInfoList ==null || (serverInfoList != null && serverInfoList.length < 2)) {
				if(isPassword) {
					chgStr += "id=" + broadcastID + "&pwd=" + broadcastPW + "&nm=" 
					+ StreamDefine.StringToStringUTF8(broadcastTitle) + "&dt=" + StreamDefine.StringToStringUTF8(createDate) + "&app=1";
				}else {
					chgStr += "id=" + broadcastID + "&nm=" 
					+ StreamDefine.StringToStringUTF8(broadcastTitle) + "&dt=" + StreamDefine.StringToStringUTF8(createDate) + "&app=1";	
				}
				
			} else {
				
				if(isPassword) {
					chgStr += "id=" + broadcastID + "&pwd=" + broadcastPW + "&nm=" 
					+ StreamDefine.StringToStringUTF8(broadcastTitle) + "&dt=" + StreamDefine.StringToStringUTF8(createDate) + "&svrIP=" + serverInfoList[0] + "&webPort=" + serverInfoList[1] + "&app=1";
				}else {
					chgStr += "id=" + broadcastID + "&nm=" 
					+ StreamDefine.StringToStringUTF8(broadcastTitle) + "&dt=" + StreamDefine.StringToStringUTF8(createDate) + "&svrIP=" + serverInfoList[0] + "&webPort=" + serverInfoList[1] + "&app=1";	
				}
				
			}
			rtnStr = rtnStr.replace("[LINK]", chgStr);
		}

		return rtnStr;
	}
	
	public static int getResInteger(Context con, int id) {
		return con.getResources().getInteger(id);
	}
	
	public static int getResColor(int id) {
		return resources.getColor(id);
	}
	
	public static boolean isNetworkAvailable(Context con) {
		ConnectivityManager connMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected()));
	}
	
	public static boolean isWifiAvailable(Context con) {
		ConnectivityManager connMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (wifi != null && wifi.isConnected());
	}
	
	public static boolean isMobileAvailable(Context con) {
		ConnectivityManager connMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return (mobile != null && mobile.isConnected());
	}

	@SuppressLint("InflateParams")
	public static void initMessageToastView(Context con) {
		LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		toastMsgMainView = inflater.inflate(R.layout.toast_message_view, null);
		toastMsgTextView = (TextView) toastMsgMainView.findViewById(R.id.toastMsgTextView);
		toastImgMainView = inflater.inflate(R.layout.toast_image_view, null);
		toastImgView = (ImageView) toastImgMainView.findViewById(R.id.toastImgView);

		toastImgMsgMainView = inflater.inflate(R.layout.toast_image_message_view, null);
		toastImgMsgView = (ImageView) toastImgMsgMainView.findViewById(R.id.toastImgMsgView);
		toastImgMsgTextView = (TextView) toastImgMsgMainView.findViewById(R.id.toastImgMsgTextView);
	}

	public static void showMessageToast(Context con, String msg) {
		
		if (isShowToastPopup) {
			toastMsgTextView.setText(msg);
		} else {
			toastMsgTextView.setText(msg);
			
			isShowToastPopup = true;
	
			Toast toastView = new Toast(con);
			toastView.setView(toastMsgMainView);
			toastView.setDuration(Toast.LENGTH_SHORT);
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
	
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					isShowToastPopup = false;
	
				}
			}, 2000);
		}
	}
	public static void showMessageLongToast(Context con, String msg) {
		if (isShowToastPopup) {
			toastMsgTextView.setText(msg);
		} else {
			toastMsgTextView.setText(msg);

			isShowToastPopup = true;

			Toast toastView = new Toast(con);
			toastView.setView(toastMsgMainView);
			toastView.setDuration(Toast.LENGTH_LONG);
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					isShowToastPopup = false;

				}
			}, 4000);
		}
	}
	public static void showImageAndTextToast(Context con, int resId, String msg) {
		if (isShowToastPopup) {
			toastImgMsgView.setImageResource(resId);
			toastImgMsgTextView.setText(msg);
		} else {
			toastImgMsgView.setImageResource(resId);
			toastImgMsgTextView.setText(msg);
	
			isShowToastPopup = true;
	
			Toast toastView = new Toast(con);
			toastView.setView(toastImgMsgMainView);
			toastView.setDuration(Toast.LENGTH_SHORT);
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
	
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					isShowToastPopup = false;
	
				}
			}, 2000);
		}
	}

	public static void showImageToast(Context con, int resId) {
		if (isShowToastPopup) {
			toastImgView.setImageResource(resId);
		} else {
			toastImgView.setImageResource(resId);
		
			isShowToastPopup = true;
		
			Toast toastView = new Toast(con);
			toastView.setView(toastImgMainView);
			toastView.setDuration(Toast.LENGTH_SHORT);
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
		
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					isShowToastPopup = false;
		
				}
			}, 2000);
		}
	}
	
	public static boolean isPackageName(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> info = manager.getRunningTasks(1);

		ActivityManager.RunningTaskInfo runningTaskInfo = null;
		if (info.size() == 1) {
			runningTaskInfo = info.get(0);
		}

		if (runningTaskInfo != null) {
			ComponentName topActivity = runningTaskInfo.topActivity;
			if (context.getClass().toString().contains(topActivity.getClassName())) {
				return true;
			}
		}

		return false;
	}
	
	public static boolean isStringContainsEmoji(String text) {
		
        for (int i = 0; i < text.length(); i++) {
            int codePoint = text.codePointAt(i);

            if ((codePoint >= 0x1F300 && codePoint <= 0x1F5FF) //
                    || (codePoint >= 0x1F600 && codePoint <= 0x1F64F) //
                    || (codePoint >= 0x1F680 && codePoint <= 0x1F6FF) //
                    || (codePoint >= 0x2600 && codePoint <= 0x26FF) //
                    || (codePoint >= 0x2702 && codePoint <= 0x27B0) //
                    || (codePoint >= 0x1F170 && codePoint <= 0x1F251) //
                    || (emojiCodeValueList.contains(codePoint)) //
            		) {
                return true;
            }
        }
        return false;
    }

    public static int changeResolutionTextFontSize(Context _con, float _txtWidth, float _txtHeight, int _txtSize, String _txtMsg) {
        int rtnValue = _txtSize;
        float textWidth = _txtWidth;
        float textHeight = _txtHeight;

        TextView tempTextView = new TextView(_con);
        tempTextView.clearComposingText();
        tempTextView.setTextAppearance(_con, android.R.attr.textAppearanceMediumInverse);
        tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, _txtSize);
        tempTextView.setTypeface(null, Typeface.NORMAL);
        tempTextView.setMaxWidth(textMaxWidth);
        tempTextView.setText(_txtMsg);
        tempTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (tempTextView.getMeasuredWidth() > 0 && tempTextView.getMeasuredHeight() > 0) {
            float textScaleX = textWidth / tempTextView.getMeasuredWidth();
            float textScaleY = textHeight / tempTextView.getMeasuredHeight();

            float textScale = (textScaleX + textScaleY) / 2.0f;

            float scaleMargin = Math.abs(textScale - 1.0f);

            if (scaleMargin >= 0.2f && scaleMargin <= 3.0f) {
                rtnValue = Math.round(_txtSize * textScale);
            }
        }

        return rtnValue;
    }

    public static int changeResolutionScrapbookTextFontSize(Context _con, float _txtWidth, float _txtHeight, int _txtSize, String _txtMsg) {
        int rtnValue = _txtSize;
        float textWidth = _txtWidth;
        float textHeight = _txtHeight;

        TextView tempTextView = new TextView(_con);
        tempTextView.clearComposingText();
        tempTextView.setTextAppearance(_con, android.R.attr.textAppearanceMediumInverse);
        tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, _txtSize);
        tempTextView.setTypeface(null, Typeface.NORMAL);
        tempTextView.setMaxWidth((int) textWidth);
        tempTextView.setText(_txtMsg);
        tempTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (tempTextView.getMeasuredWidth() > 0 && tempTextView.getMeasuredHeight() > 0) {
            float textScaleX = textWidth / tempTextView.getMeasuredWidth();
            float textScaleY = textHeight / tempTextView.getMeasuredHeight();

            float textScale;
            float marginXYScale;

            if(textScaleX > textScaleY) {
                marginXYScale = textScaleX / textScaleY;
            } else {
                marginXYScale = textScaleY / textScaleX;
            }

            // 가로/세로 비율 차이가 크면 1에 가까운 쪽 비율을 사용
            if(textScaleX > 1.0f && textScaleY > 1.0f && marginXYScale >= 2.0f) {
                if(Math.abs(textScaleX-1.0f) < Math.abs(textScaleY-1.0f)) {
                    textScale = textScaleX;
                } else {
                    textScale = textScaleY;
                }
            } else {
                textScale = (textScaleX + textScaleY) / 2.0f;
            }

            float scaleMargin = Math.abs(textScale - 1.0f);

            if (scaleMargin >= 0.2f && scaleMargin <= 5.0f) {
                rtnValue = Math.round(_txtSize * textScale) - 1;
            }
        }

        return rtnValue;
    }

	public static void makeTextViewBitmap(Context _con, PNFFigure _fg) {
		makeTextViewBitmap(_con, _fg, 1.0f);
	}
	
	public static void makeTextViewBitmap(Context _con, PNFFigure _fg, float scale) {
		_fg.m_Image = TextViewToBitmap(_con, _fg.m_Font_Size, _fg.m_Color, 
				_fg.m_Font_Font, _fg.m_nTextStyle, _fg.m_Text, _fg.m_nTextAlign, 
				(_fg.m_nTextAutoLine == 1) ? _fg.GetPtArrWidth() : Define.textMaxWidth, scale);
	}

	public static Bitmap TextViewToBitmap(Context con, int textPxSize, int textColor, String textFont, byte textFontStyle, String textText, int textAlign, float textWidth) {
		return TextViewToBitmap(con, textPxSize, textColor, textFont, textFontStyle, textText, textAlign, textWidth, 1.0f);
	}
	
	public static Bitmap TextViewToBitmap(Context con, int textPxSize, int textColor, String textFont, byte textFontStyle, String textText, int textAlign, float textWidth, float scale) {
		if (textText == null || textText.isEmpty()) {
			return Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_4444);
		}
		if(StreamDefine.isPNFSocketConnect()) {
			textFont = TYPEFACE_SERIF; // 소켓 연결 중에는 SERIF 폰트 사용
		}
		
		float textFoneSize = textPxSize*scale;
		if(textFoneSize < 2.0f) {
			textFoneSize = 2.0f;
		}
		
		TextView tempTextView = new TextView(con);
		tempTextView.clearComposingText();
		tempTextView.setTextAppearance(con, android.R.attr.textAppearanceMediumInverse);
		tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textFoneSize);
		tempTextView.setTextColor(textColor);
		tempTextView.setMaxWidth((int) (textWidth*scale + 1.0f));

		// 0~3 이외의 값은 밑줄 플래그(0x80)가 포함된 스타일
		if (textFontStyle != 0 && textFontStyle != 1 && textFontStyle != 2 
				&& textFontStyle != 3) {
			textFontStyle ^= 0x80;
			
			tempTextView.setPaintFlags(tempTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}

		if (textFontStyle == 0) { // NORMAL
			
			if (textFont.equals(TYPEFACE_DEFALUT)) {
				tempTextView.setTypeface(Typeface.DEFAULT);
			} else if(textFont.equals(TYPEFACE_DEFALUT_BOLD)) { 
				tempTextView.setTypeface(Typeface.DEFAULT_BOLD);
			} else if(textFont.equals(TYPEFACE_MONOSPACE)) { 
				tempTextView.setTypeface(Typeface.MONOSPACE);
			} else if(textFont.equals(TYPEFACE_SANSSERIF)) { 
				tempTextView.setTypeface(Typeface.SANS_SERIF);
			} else if(textFont.equals(TYPEFACE_SERIF)) { 
				tempTextView.setTypeface(Typeface.SERIF);
			}  else if(textFont.equals(TYPEFACE_GEORGIA)) { 
				tempTextView.setTypeface(Typeface.createFromAsset(con.getAssets(), "fonts/01_Georgia.ttf")); 
			} else if(textFont.equals(TYPEFACE_HELVETICA)) {
				tempTextView.setTypeface(Typeface.createFromAsset(con.getAssets(), "fonts/08_HelveticaNeue.ttc"),Typeface.NORMAL); 
			}	else {
				tempTextView.setTypeface(Typeface.DEFAULT);
			}
		} else if (textFontStyle == 1) { // BOLD
			tempTextView.setTypeface(Typeface.SERIF, Typeface.BOLD);
		} else if (textFontStyle == 2) { // ITALIC
			tempTextView.setTypeface(Typeface.SERIF, Typeface.ITALIC);
		} else if (textFontStyle == 3) { // BOLD_ITALIC
			tempTextView.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
		}

		if (textAlign == 1) { // RIGHT
			tempTextView.setGravity(Gravity.RIGHT | Gravity.TOP);
		} else if (textAlign == 2) { // CENTER
			tempTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		} else { 
			tempTextView.setGravity(Gravity.LEFT | Gravity.TOP);
		}
		
		tempTextView.setText(textText.trim());
		tempTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		tempTextView.layout(0, 0, tempTextView.getMeasuredWidth(), tempTextView.getMeasuredHeight());
		
		Bitmap CaptureImg = null;
		
		try {
			int textViewWidth = tempTextView.getWidth();
			int textViewHeight = tempTextView.getHeight();
			// 화면 크기의 4배를 넘는 큰 텍스트는 메모리를 줄이기 위해 RGB_565로 만든다.
			if( (textViewWidth * textViewHeight) > (BizCom.iDisGetWidth * BizCom.iDisGetHeight * 4) ) {
				CaptureImg = Bitmap.createBitmap(textViewWidth, textViewHeight, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(CaptureImg);
				canvas.drawColor(Color.WHITE);
				tempTextView.draw(canvas);
			} else {
				CaptureImg = Bitmap.createBitmap(textViewWidth, textViewHeight, Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(CaptureImg);
				tempTextView.draw(canvas);
			}
		} catch(OutOfMemoryError ex) {
			Log.e("error", "TextViewToBitmap OutOfMemoryError~" + ex);
			CaptureImg = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_4444);
		} catch (Exception e) {
            Log.e("error", "TextViewToBitmap Err~"+e);
            CaptureImg = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_4444);
        }
		
		return CaptureImg;
	}

	public static int DpToPixel(int DP) { 
		Resources re = Resources.getSystem();
		DisplayMetrics Metrics = re.getDisplayMetrics();

		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DP, Metrics);
		return (int) px;
	}

	public static int PixelToDp(int pixel) {
		Resources re = Resources.getSystem();
		DisplayMetrics Metrics = re.getDisplayMetrics();

		float dp = pixel / (Metrics.densityDpi / 160f);
		return (int) dp;
	}

	public static int textSptoPx(int sp) {
		Resources re = Resources.getSystem();
		DisplayMetrics Metrics = re.getDisplayMetrics();

		return (int) (sp * Metrics.scaledDensity);
	}
	
	public static int textPxtoSp(int px) {
		Resources re = Resources.getSystem();
		DisplayMetrics Metrics = re.getDisplayMetrics();

		return (int) (px/Metrics.scaledDensity);
	}
	
	
	public static boolean isSamrtMarkerPen() {
		boolean isRtn = false;
		if(BizCom.penController.isPenMode()) {
			if(PNFDefine.isMarkerModel()) {
				isRtn = true;
			}
		}
		return isRtn;
	}
	
	public static void recursiveRecycle(View root) {
		if(root == null) {return;}
		
		root.setBackgroundDrawable(null);
		
		if( root instanceof ViewGroup ) {
			ViewGroup group = (ViewGroup) root;
			int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				recursiveRecycle(group.getChildAt(i));
			}

			if (!(root instanceof AdapterView)) {
				group.removeAllViews();
			}
		}

		if( root instanceof ImageView ) {
			((ImageView)root).setImageDrawable(null);
		}
	}
	
	public static void refreshSdCard(Context con, String filePath) {
		
		MediaScannerConnection.scanFile(con, new String[]{filePath}, null,
		    new MediaScannerConnection.OnScanCompletedListener() {
		        public void onScanCompleted(String path, Uri uri) {
		        }
		});
	}
	
	public static boolean jObject_getBoolean(JSONObject jObject, String name) {
		boolean result = false;
		try {
			if (!jObject.isNull(name)) {
				result = jObject.getBoolean(name);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public static int jObject_getInt(JSONObject jObject, String name, int defaultValue) {
		int result = defaultValue;
		try {
			if (!jObject.isNull(name)) {
				result = jObject.getInt(name);
			}
		} catch (Exception e) {
			result = defaultValue;
		}
		return result;
	}
	
	public static long jObject_getLong(JSONObject jObject, String name) {
		long result = 0;
		try {
			if (!jObject.isNull(name)) {
				result = jObject.getLong(name);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String jObject_getString(JSONObject jObject, String name) {
		String result = "";
		try {
			if (!jObject.isNull(name)) {
				result = jObject.getString(name);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String jObject_getString(JSONObject jObject, String name, String defaultValue) {
		String result = defaultValue;
		try {
			if (!jObject.isNull(name)) {
				result = jObject.getString(name);
			}
		} catch (Exception e) {
			result = "";
		}
		return result;
	}
	
	public static JSONArray jObject_getJSONArray(JSONObject jObject, String name) {
		JSONArray result = null;
		try {
			if (!jObject.isNull(name)) {
				result = jObject.getJSONArray(name);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String getStringFromBitmap(Bitmap bitmapPicture) {
		ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
		bitmapPicture.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
		String encodedImage = Base64.encodeToString(byteArrayBitmapStream.toByteArray(), Base64.DEFAULT);
		
		return encodedImage;
	}
	
	public static Bitmap getBitmapFromString(String stringPicture) {
		byte[] decodedString = Base64.decode(stringPicture, Base64.DEFAULT);
		Bitmap bitmapPicture = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        
		return bitmapPicture;
	}
}
