/*
 * Defines the integer codes used for log kinds, packet states, pen stroke and page states, device
 * and data-import messages, error codes, device commands, gestures and marker-pen states, and
 * turns codes back into their constant names for log text. Each naming method switches over its
 * own set of constants and returns a fixed fallback string for any number outside that set. Since
 * the sets reuse the same numbers, the caller must choose the method that matches where a code
 * came from. The capability methods answer feature questions per model code, and their no-argument
 * forms read the shared penModelCode at each call.
 */
package com.nortenix.lib;

/**
 * Holds only static members, so callers use the class name directly; it keeps no per-instance
 * state, even though the implicit public constructor allows instances.
 */
public class PNFDefine {
    /**
     * A compile-time constant: any if (PNFDefine.isDebug) branch is decided when the calling class
     * is compiled, so switching it to true takes effect only after every class that reads it is
     * rebuilt.
     */
    public static final boolean isDebug = false;

    /**
     * Log message kinds, named by LOG_STATUS_Log. The tens digit sorts them: 0–8 cover the session
     * and request flow, 10–17 the live packets and 20–27 the data-import exchange, leaving 9, 18
     * and 19 unused. Being static final ints with constant values, these numbers are inlined into
     * calling classes, so a changed value needs those callers recompiled.
     */
    public static final int     PNF_LOG_MSG_NONE                        = 0;
    public static final int     PNF_LOG_MSG_OPEN_SESSION                = 1;
    public static final int     PNF_LOG_MSG_OPEN_SESSION_END            = 2;
    public static final int     PNF_LOG_MSG_CONNECTED                   = 3;
    public static final int     PNF_LOG_MSG_DISCONNECTED                = 4;
    public static final int     PNF_LOG_MSG_ERROR                       = 5;
    public static final int     PNF_LOG_MSG_REQUEST1                    = 6;
    public static final int     PNF_LOG_MSG_REQUEST2                    = 7;
    public static final int     PNF_LOG_MSG_REQUEST_ERROR               = 8;
    /**
     * Each live log code is 10 plus the matching LIVE_PACKET_TYPE value: LIVE_PACKET_TYPE_ALIVE is
     * 2 and PNF_LOG_MSG_LIVE_ALIVE is 12, and LIVE_PACKET_TYPE_PEN is 7 and PNF_LOG_MSG_LIVE_PEN
     * is 17.
     */
    public static final int     PNF_LOG_MSG_LIVE_NONE                   =10;
    public static final int     PNF_LOG_MSG_LIVE_STATION_INFO           =11;
    public static final int     PNF_LOG_MSG_LIVE_ALIVE                  =12;
    public static final int     PNF_LOG_MSG_LIVE_NEWPAGE                =13;
    public static final int     PNF_LOG_MSG_LIVE_DUPLICATEPAGE          =14;
    public static final int     PNF_LOG_MSG_LIVE_HARDWARE_INFO          =15;
    public static final int     PNF_LOG_MSG_LIVE_ERROR_PEN              =16;
    public static final int     PNF_LOG_MSG_LIVE_PEN                    =17;
    /**
     * The data-import log codes do not follow the DIACTION numbering by a fixed offset.
     * DIACTION_NEW_PAGE 2 pairs with 22, but DIACTION_START_ACK 3 has log code 24 while
     * DIACTION_STOP_ACK 4 has 23, so convert between them by name, not by adding 20.
     */
    public static final int     PNF_LOG_MSG_DI_NONE                     =20;
    public static final int     PNF_LOG_MSG_DIDATA                      =21;
    public static final int     PNF_LOG_MSG_DI_NEW_PAGE                 =22;
    public static final int     PNF_LOG_MSG_DI_STOP_ACK                 =23;
    public static final int     PNF_LOG_MSG_DI_START_ACK                =24;
    public static final int     PNF_LOG_MSG_DI_OK_ACK                   =25;
    public static final int     PNF_LOG_MSG_DI_FAIL                     =26;
    public static final int     PNF_LOG_MSG_DI_END_ACK                  =27;

    /**
     * Packet parse states. Values 1–6 cover the first, environment, pen, duplicate, new-page and
     * alive packets, and the data-import states start at 32, leaving 7–31 free. No log method in
     * this class names these states, so they can only be printed as bare numbers.
     */
    public static final int     PNF_PACKET_STATE_NONE                   = 0;
    public static final int     PNF_PACKET_STATE_FIRST_DATA             = 1;
    public static final int     PNF_PACKET_STATE_ENV_DATA               = 2;
    public static final int     PNF_PACKET_STATE_PEN_DATA               = 3;
    public static final int     PNF_PACKET_STATE_DUPLICATE_MSG_DATA     = 4;
    public static final int     PNF_PACKET_STATE_NEW_PAGE_MSG_DATA      = 5;
    public static final int     PNF_PACKET_STATE_ALIVE_DATA             = 6;
    /**
     * 32 is 0x20. The four data-import states run 32–35 in the order stop, start, ack, fail,
     * whereas DIACTION puts start (3) before stop (4).
     */
    public static final int     PNF_PACKET_STATE_DI_STOP_MSG_DATA       = 32;
    public static final int     PNF_PACKET_STATE_DI_START_MSG_DATA      = 33;
    public static final int     PNF_PACKET_STATE_DI_ACK_MSG_DATA        = 34;
    public static final int     PNF_PACKET_STATE_DI_FAIL_MSG_DATA       = 35;

    /**
     * Stroke states run 1–6 with 0 unused, so a zero state reaches PEN_STATUS_Log's fallback
     * "PEN_STATUS". PEN_UP is 3, and the three hover states follow at 4–6.
     */
    public static final int     PEN_DOWN                                = 0x01;
    public static final int     PEN_MOVE                                = 0x02;
    public static final int     PEN_UP                                  = 0x03;
    public static final int     PEN_HOVER                               = 0x04;
    public static final int     PEN_HOVER_DOWN                          = 0x05;
    public static final int     PEN_HOVER_MOVE                          = 0x06;
    /**
     * Page actions sit at 0x0A–0x10 (10–16), leaving 7–9 unused between them and the stroke
     * states. PEN_PAGE_RIGHT_GOTO (0x0F) has the same value as MARKERPEN_UP, so a raw 15 means
     * something only once its source is known.
     */
    public static final int     PEN_PAGE_NEW                            = 0x0A;
    public static final int     PEN_PAGE_INSERT                         = 0x0B;
    public static final int     PEN_PAGE_ADD                            = 0x0C;
    public static final int     PEN_PAGE_DUPLICATE                      = 0x0D;
    public static final int     PEN_PAGE_LEFT_GOTO                      = 0x0E;
    public static final int     PEN_PAGE_RIGHT_GOTO                     = 0x0F;
    public static final int     PEN_PAGE_NONE                           = 0x10;

    //Connection Status Msg
    public static final int     PNF_MSG_DISCONNECTED                    = 0x01;
    /**
     * Connection status messages run 0x01–0x0D without gaps. DEVICE_STATUS_Log names them in one
     * switch together with the session and data-import messages below, so all of these must keep
     * distinct values or that switch stops compiling.
     */
    public static final int     PNF_MSG_FAIL_LISTENING                  = 0x02;
    public static final int     PNF_MSG_CONNECTING_FAIL                 = 0x03;
    public static final int     PNF_MSG_CONNECTING                      = 0x04;
    public static final int     PNF_MSG_CONNECTED                       = 0x05;
    public static final int     PNF_MSG_FIRST_DATA_RECV                 = 0x06;
    public static final int     PNF_MSG_NEW_PAGE_BTN                    = 0x07;
    public static final int     PNF_MSG_DUPLICATE_BTN                   = 0x08;
    public static final int     PNF_MSG_PEN_ERROR                       = 0x09;
    public static final int     PNF_MSG_CHANGE_STATIONPOSITION          = 0x0A;
    public static final int     PNF_MSG_ALIVE                           = 0x0B;
    public static final int     PNF_MSG_SAVE_TO_BACKGROUND              = 0x0C;
    public static final int     PNF_MSG_SENSOR_POWER_OFF                = 0x0D;
    /**
     * Session messages continue at 0x14–0x16, skipping 0x0E–0x13, and DEVICE_STATUS_Log returns
     * "none" for the skipped numbers.
     */
    public static final int     PNF_MSG_SESSION_CONNECT                 = 0x14;
    public static final int     PNF_MSG_SESSION_OPEN                    = 0x15;
    public static final int     PNF_MSG_SESSION_CLOSED                  = 0x16;
    /**
     * Shares 0x14 with PNF_MSG_SESSION_CONNECT. PEN_STATUS_Log returns "PNF_WHEEL_BTN_PRESS" for
     * 20, while DEVICE_STATUS_Log returns "PNF_MSG_SESSION_CONNECT" for the same number. Neither
     * switch can hold both names, since Java rejects two case labels with one value.
     */
    public static final int     PNF_WHEEL_BTN_PRESS                     = 0x14;

    //Enviroment Msg
    public static final int     PNF_MSG_ENV_DATA                        = 0x00;

    //Error Msg
    public static final int     PNF_MSG_INVALID_PROTOCOL                = 0x00;
    /**
     * Data-import messages take 0x1E–0x2A, after the session codes. PNF_MSG_ENV_DATA and
     * PNF_MSG_INVALID_PROTOCOL above are both 0, so they cannot share a switch: DEVICE_STATUS_Log
     * names 0 as the protocol error, and DEVICE_ENV_Log names it as environment data.
     */
    public static final int     PNF_MSG_DI_START                        = 0x1E;
    public static final int     PNF_MSG_DI_STOP                         = 0x1F;
    public static final int     PNF_MSG_DI_OK                           = 0x20;
    public static final int     PNF_MSG_DI_FAIL                         = 0x21;
    public static final int     PNF_MSG_DI_TEMP_EXIST                   = 0x22;
    public static final int     PNF_MSG_DI_TEMP_FILE_COMPLETE           = 0x23;
    public static final int     PNF_MSG_DI_FILE_LIST_COMPLETE           = 0x24;
    public static final int     PEN_MSG_DI_DATA                         = 0x25;
    public static final int     PEN_MSG_DI_TEMPLETE                     = 0x26;
    public static final int     PEN_MSG_DI_ACC_DATA                     = 0x27;
    public static final int     PEN_MSG_DI_DELETE                       = 0x28;
    public static final int     PNF_MSG_PEN_RMD_ERROR                   = 0x29;
    public static final int     PNF_MSG_FIRST_DATA_ERROR                = 0x2A;

    /**
     * Top-level packet kinds. The numbers 0–2 also appear in the live, DIACTION and
     * DEVICE_DIRECTION groups, so PACKET_TYPE_Log gives a correct name only for values already
     * known to be packet types.
     */
    public static final int     PACKET_TYPE_NONE                        = 0;
    public static final int     PACKET_TYPE_LIVE                        = 1;
    public static final int     PACKET_TYPE_DI                          = 2;

    /**
     * Live packet subtypes 0–7, without gaps. LIVE_PACKET_TYPE_Log has a case for each, and any
     * other number prints as "LIVE_PACKET_TYPE".
     */
    public static final int     LIVE_PACKET_TYPE_NONE                   = 0;
    public static final int     LIVE_PACKET_TYPE_STATION_INFO           = 1;
    public static final int     LIVE_PACKET_TYPE_ALIVE                  = 2;
    public static final int     LIVE_PACKET_TYPE_NEW_PAGE               = 3;
    public static final int     LIVE_PACKET_TYPE_DUPLICATE              = 4;
    public static final int     LIVE_PACKET_TYPE_HARDWARE_INFO          = 5;
    public static final int     LIVE_PACKET_TYPE_ERROR                  = 6;
    public static final int     LIVE_PACKET_TYPE_PEN                    = 7;

    /**
     * Data-import actions 0–7, named by DIACTION_Log. The acknowledgements run start, stop, end,
     * ok, with DIACTION_FAIL last at 7.
     */
    public static final int     DIACTION_NONE                           = 0;
    public static final int     DIACTION_DIDATA                         = 1;
    public static final int     DIACTION_NEW_PAGE                       = 2;
    public static final int     DIACTION_START_ACK                      = 3;
    public static final int     DIACTION_STOP_ACK                       = 4;
    public static final int     DIACTION_END_ACK                        = 5;
    public static final int     DIACTION_OK_ACK                         = 6;
    public static final int     DIACTION_FAIL                           = 7;

    //// Calibration Command
    public static final int     CALIBRATION_TURN_LEFT  = 0x01;
    public static final int     CALIBRATION_TURN_RIGHT = 0x02;

    //// Device Direction
    public static final int     DEVICE_DIRECTION_NONE   = 0;
    public static final int     DEVICE_DIRECTION_TOP    = 1;
    public static final int     DEVICE_DIRECTION_LEFT   = 2;
    public static final int     DEVICE_DIRECTION_RIGHT  = 3;
    public static final int     DEVICE_DIRECTION_BOTTOM = 4;
    public static final int     DEVICE_DIRECTION_BOTH   = 5;

    ///////DIERRCODE Log ~~~
    public static final int     No_Error                                                = 0x00;

    //General Process Error
    public static final int     ERROR_THRESHOLD_NOT_FOUND                               = 0x01;
    /**
     * Error codes are grouped by range: 0x00–0x31 for processing errors (0x00 is No_Error), 0x100
     * for stray IR, 0x200 for board width, 0x300 for the UART, 0x400 for firmware update, 0x410
     * for memory read and 0x420–0x421 for commands and permission. getPenErrorMsg has a case for
     * each of the 46 codes. Processing codes overlap other groups' numbers; for example, 0x20 is
     * also DISTATE_SET_VOLUME_LABEL.
     */
    public static final int     ERROR_TOO_MANY_THRESH_XINGS                             = 0x02;
    public static final int     ERROR_THRESH_TOO_EARLY                                  = 0x03;
    public static final int     ERROR_THRESH_TOO_LATE                                   = 0x04;
    public static final int     ERROR_THRESH_NEAR_DISCARDED_SEG                         = 0x05;
    public static final int     ERROR_THRESH_LSA_START_LATE                             = 0x06;

    /**
     * 0x07–0x0F are unassigned, so getPenErrorMsg(0x07) returns "error~".
     */
    public static final int     ERROR_BAD_NEXT_PEAK                                     = 0x10;
    public static final int     ERROR_BAD_COPY_PEAK                                     = 0x11;
    public static final int     CPEAK_IND_SMALL                                         = 0x12;
    public static final int     MINMATCH_15                                             = 0x13;
    public static final int     SECONDMINGARBAGE                                        = 0x14;
    public static final int     ERROR_NO_PEAK_FOUND                                     = 0x15;
    public static final int     ERROR_PEN_DOWN_NO_PEAKS                                 = 0x16;
    public static final int     ERROR_BAD_PEAK_SPACING                                  = 0x17;

    public static final int     ERROR_PEN_DOWN_TOO_FAR                                  = 0x18;
    public static final int     ERROR_TIME_OUT_OF_RANGE                                 = 0x19;
    public static final int     ERROR_BAD_PREV_PEAK                                     = 0x1a;
    public static final int     ERROR_BAD_NEXT2_PEAK                                    = 0x1b;
    public static final int     ERROR_ALGORITHM_SENSITIVE                               = 0x1c;
    public static final int     ERROR_SENSITIVE_THRESH                                  = 0x1d;
    public static final int     ERROR_REFLECTION_DETECTED                               = 0x1e;
    public static final int     ERROR_CROSSMATCH_FAILED                                 = 0x1f;

    public static final int     ERROR_DIFFERENCE_WRONG                                  = 0x20;
    public static final int     ERROR_NO_CONFIDENCE                                     = 0x21;
    public static final int     ERROR_DMA_OFF                                           = 0x22;
    public static final int     ERROR_DATA_COLLECTION_OFF                               = 0x23;
    public static final int     ERROR_SEGMENT_DISCARDED1                                = 0x24;
    public static final int     ERROR_BAD_GEOMETRY                                      = 0x25;
    public static final int     ERROR_POINT_DISCARDED                                   = 0x26;
    public static final int     ERROR_STARTINDEX_OVERFLOW                               = 0x27;

    /**
     * The processing group jumps from 0x27 to 0x30, leaving 0x28–0x2F unassigned.
     */
    public static final int     ERROR_SEGMENT_DISCARDED2                                = 0x30;
    public static final int     ERROR_NOISE_SATURATION                                  = 0x31;

    //// Stray IR
    public static final int     ERROR_STRAY_IR                                          = 0x100;
    /**
     * Stray-IR errors take 0x100–0x103, which is above one byte, so any field carrying the full
     * error set needs more than 8 bits.
     */
    public static final int     ERROR_IR_BUFFER_FULL                                    = 0x101;
    public static final int     ERROR_TWO_PENS                                          = 0x102;
    public static final int     ERROR_IR_STATE_ERROR                                    = 0x103;

    /**
     * Single codes at 0x200 and 0x300, each the only member of its range.
     */
    public static final int     ERROR_INCONSISTENT_BOARD_WIDTH                          = 0x200;
    public static final int     ERROR_UART_BUSY                                         = 0x300;

    //// Firmware Update
    public static final int     ERROR_FLASH_START_ADDRESS                               = 0x400;
    /**
     * Firmware-update errors take 0x400–0x403. The memory-read, command and permission codes that
     * follow sit at 0x410, 0x420 and 0x421.
     */
    public static final int     ERROR_FLASH_SECTOR_RECEIVE                              = 0x401;
    public static final int     ERROR_CHECKSUM_INVALID                                  = 0x402;
    public static final int     ERROR_COPY_PROTECTED                                    = 0x403;

    //// Memory Read
    public static final int     ERROR_MEM_READ_TOO_LONG                                 = 0x410;

    //// Command
    public static final int     ERROR_CMD_PARAMS_INVALID                                = 0x420;

    //// Permission
    public static final int     ERROR_PERMISSION_DENIED                                 = 0x421;
    //////////////////// end of DIERRCODE

    //////////////////// DISTATE Define
    public static final int     DISTATE_NONE                                            = 0x00;
    /**
     * Device command states, named by DISTATE_Log. Declaration order does not follow value: 0x2f
     * comes before 0x20, and 0x81 and 0x87 come after 0x8b. DISTATE_Log has a case for every one
     * of the 38 values, so a new state needs a new case there, and it must not reuse a listed
     * value or that switch will not compile.
     */
    public static final int     DISTATE_SHOW_LIST                                       = 0x01;
    public static final int     DISTATE_FILE_OPEN                                       = 0x02;
    public static final int     DISTATE_FOLDER_OPEN                                     = 0x03;
    public static final int     DISTATE_FILE_REMOVE                                     = 0x04;
    public static final int     DISTATE_FOLDER_REMOVE                                   = 0x05;
    public static final int     DISTATE_REMOVE_ALL                                      = 0x06;
    public static final int     DISTATE_SET_DATE                                        = 0x07;
    public static final int     DISTATE_SHOW_DATE                                       = 0x08;
    public static final int     DISTATE_SHOW_FREE_DISK                                  = 0x09;
    public static final int     DISTATE_DEVICE_ID                                       = 0x0a;
    public static final int     DISTATE_SHOW_TEMPORARY                                  = 0x0b;
    public static final int     DISTATE_REAL_MODE                                       = 0x0c;
    public static final int     DISTATE_T1_MODE                                         = 0x0d;
    public static final int     DISTATE_SHOW_TEMPORARY_INFO                             = 0x0e;
    public static final int     DISTATE_INITIALIZE_DISK                                 = 0x0f;
    public static final int     DISTATE_SHOW_NUMBER_LIST                                = 0x11;
    /**
     * 0x10, 0x12–0x1e and 0x21–0x2e are unassigned, so DISTATE_Log(0x10) returns the fallback
     * "DISTATE".
     */
    public static final int     DISTATE_STOP_DOWNLOAD                                   = 0x1f;
    public static final int     DISTATE_EMPTY_FOLDER_REMOVE                             = 0x2f;
    public static final int     DISTATE_SET_VOLUME_LABEL                                = 0x20;
    public static final int     DISTATE_REMOVE_T2_FILE                                  = 0x3f;
    public static final int     DISTATE_SET_AUDIO                                       = 0x40;
    public static final int     DISTATE_UPDATE_AUDIO_MEMORY                             = 0x41;
    public static final int     DISTATE_CLEAR_AUDIO_MEMORY                              = 0x42;
    public static final int     DISTATE_SET_IOS_REALMODE_PACKET_SIZE                    = 0x50;
    public static final int     DISTATE_SET_IOS_IGNORE_ASK_ON_OFF                       = 0x51;
    /**
     * The capital X in 0X60, 0Xef and 0Xdf is valid Java hex notation and gives the same values as
     * lowercase 0x.
     */
    public static final int     DISTATE_SET_SECURITY_CODE                               = 0X60;
    /**
     * Calibration states use 0x82–0x84 and 0x8a–0x8b. The 0x81 and 0x87 declared after them are
     * the device name and device audio changes.
     */
    public static final int     DISTATE_CALIBRATION_DIRECT                              = 0x82;
    public static final int     DISTATE_CALIBRATION1_DATA                               = 0x83;
    public static final int     DISTATE_CALIBRATION2_DATA                               = 0x84;
    public static final int     DISTATE_CALIBRATION_START                               = 0x8a;
    public static final int     DISTATE_CALIBRATION_STOP                                = 0x8b;
    public static final int     DISTATE_CHANGE_DEVICE_NAME                              = 0x81;
    public static final int     DISTATE_CHANGE_DEVICE_AUDIO                             = 0x87;
    public static final int     DISTATE_SET_REQUEST_PEN                                 = 0x90;
    public static final int     DISTATE_SET_PEN_INDEX_RESET                             = 0x91;
    /**
     * 0Xef is 239 and 0Xdf is 223, so shutdown has the lower number although it is declared last.
     * These two are the highest DISTATE values.
     */
    public static final int     DISTATE_SYSTEM_RESET                                    = 0Xef;
    public static final int     DISTATE_SYSTEM_SHUTDOWN                                 = 0Xdf;
    //////////////////// end of DISTATE


    //////////////////// GesturePen Ctrl
    public static final int     GESTURE_RIGHT_LEFT                                      = 0x64;
    /**
     * Gesture codes 0x64–0x6a are decimal 100–106 with no gaps, and this class has no name helper
     * for them.
     */
    public static final int     GESTURE_LEFT_RIGHT                                      = 0x65;
    public static final int     GESTURE_CIRCLE_CLOCKWISE                                = 0x66;
    public static final int     GESTURE_CIRCLE_COUNTERCLOCKWISE                         = 0x67;
    public static final int     GESTURE_ZIGZAG                                          = 0x68;
    public static final int     GESTURE_CLICK                                           = 0x69;
    public static final int     GESTURE_DOUBLECLICK                                     = 0x6a;

    //////////////////// Magnet Single
    public static final int     MARKERPEN_UP                                            = 0x0F;
    /**
     * Marker-pen states use 0x51–0x5C with 0x55, 0x57 and 0x5B unassigned. MARKERPEN_UP is 0x0F,
     * the same number as PEN_PAGE_RIGHT_GOTO, and smPenStateToPenState passes through only the
     * nine codes from 0x51 up.
     */
    public static final int     MARKERPEN_RED_MARKER                                    = 0x51;
    public static final int     MARKERPEN_GREEN_MARKER                                  = 0x52;
    public static final int     MARKERPEN_YELLOW_MARKER                                 = 0x53;
    public static final int     MARKERPEN_BLUE_MARKER                                   = 0x54;
    public static final int     MARKERPEN_PURPLE_MARKER                                 = 0x56;
    public static final int     MARKERPEN_BLACK_MARKER                                  = 0x58;
    public static final int     MARKERPEN_ERASER_CAP                                    = 0x59;
    public static final int     MARKERPEN_LOW_BATTERY                                   = 0x5A;
    public static final int     MARKERPEN_BIG_ERASER                                    = 0x5C;


    /**
     * Mutable static mode flags that stay false until some other code sets them. They are shared
     * by every caller of the class, and nothing in this class reads them.
     */
    public static boolean       isRequestTestMode                                       = false;
    public static boolean       isRequestRealMode                                       = false;
    public static boolean       isUPCountMode                                           = false;

    /**
     * The negative codes -1001 to -1003 stay clear of every positive code above. They are not
     * final, so they are not compile-time constants: they cannot serve as case labels, and any
     * class can reassign them at run time.
     */
    public static int    PEN_E_NOT_CONNECTED                                            = -1001;
    public static int    PEN_E_INVALID_PROTOCOL                                         = -1002;
    public static int    PEN_E_FAIL_LISTENING                                           = -1003;

    /**
     * Within this class, only isBtDeviceConnected reads this field, and it treats 4 and 5 as
     * connected. Those are the same numbers as PNF_MSG_CONNECTING and PNF_MSG_CONNECTED, and the
     * default 0 reads as not connected.
     */
    public static int mConnectionState          = 0;   // Connection state of BT Connection
    /**
     * Model code that the no-argument capability methods read on each call. The default 4 is
     * EquilSmartMaker, so until it changes, isMarkerModel(), isPenBatteryInfoModel(),
     * isDataImportModel(), isHWRModel() and isAudioModel() return true, while isHoveringModel(),
     * isPenGestureModel() and isPenPressureModel() return false.
     */
    public static int    penModelCode                                                   = 4;
    /**
     * The model codes 0–5 declared here are the case labels of the capability switches below.
     * A new code needs every switch checked, because the defaults differ. For example, a code of 6
     * would count as BLE, marker, battery and HWR, but not as hovering, gesture, data import,
     * audio, pressure or sleep.
     */
    public final static int  SmartPen                                                   = 0;
    /**
     * SmartPen and LolLolPen get false from every capability switch below, so these methods never
     * tell the two models apart.
     */
    public final static int  LolLolPen                                                  = 1;
    public final static int  Equil                                                      = 2;
    /**
     * Equil and Equil2 both hover and take gestures. Equil2 alone adds battery, data import, HWR
     * and pressure, and its sleep check uses a threshold of 1 instead of 2.
     */
    public final static int  Equil2                                                     = 3;
    public final static int  EquilSmartMaker                                            = 4;   //equil 하드웨어 smart maker 펨
    /**
     * EbeamSmartMaker differs from EquilSmartMaker only in isBLEModel(int), which returns true for
     * 5 and false for 4.
     */
    public final static int  EbeamSmartMaker                                            = 5;   //ebeam 하드웨어 smart maker 펨

    /**
     * Returns the constant's name for each of the 25 log message kinds and "none" for anything
     * else. For example, 9 falls in the gap between the request and live ranges and returns
     * "none".
     */
    public static String LOG_STATUS_Log(int what) {
        String rtnStr = "none";
        switch (what) {
            case PNF_LOG_MSG_NONE                   : rtnStr = "PNF_LOG_MSG_NONE";                   break;
            case PNF_LOG_MSG_OPEN_SESSION           : rtnStr = "PNF_LOG_MSG_OPEN_SESSION";           break;
            case PNF_LOG_MSG_OPEN_SESSION_END       : rtnStr = "PNF_LOG_MSG_OPEN_SESSION_END";       break;
            case PNF_LOG_MSG_CONNECTED              : rtnStr = "PNF_LOG_MSG_CONNECTED";              break;
            case PNF_LOG_MSG_DISCONNECTED           : rtnStr = "PNF_LOG_MSG_DISCONNECTED";           break;
            case PNF_LOG_MSG_ERROR                  : rtnStr = "PNF_LOG_MSG_ERROR";                  break;
            case PNF_LOG_MSG_REQUEST1               : rtnStr = "PNF_LOG_MSG_REQUEST1";               break;
            case PNF_LOG_MSG_REQUEST2               : rtnStr = "PNF_LOG_MSG_REQUEST2";               break;
            case PNF_LOG_MSG_REQUEST_ERROR          : rtnStr = "PNF_LOG_MSG_REQUEST_ERROR";          break;
            case PNF_LOG_MSG_LIVE_NONE              : rtnStr = "PNF_LOG_MSG_LIVE_NONE";              break;
            case PNF_LOG_MSG_LIVE_STATION_INFO      : rtnStr = "PNF_LOG_MSG_LIVE_STATION_INFO";      break;
            case PNF_LOG_MSG_LIVE_ALIVE             : rtnStr = "PNF_LOG_MSG_LIVE_ALIVE";             break;
            case PNF_LOG_MSG_LIVE_NEWPAGE           : rtnStr = "PNF_LOG_MSG_LIVE_NEWPAGE";           break;
            case PNF_LOG_MSG_LIVE_DUPLICATEPAGE     : rtnStr = "PNF_LOG_MSG_LIVE_DUPLICATEPAGE";     break;
            case PNF_LOG_MSG_LIVE_HARDWARE_INFO     : rtnStr = "PNF_LOG_MSG_LIVE_HARDWARE_INFO";     break;
            case PNF_LOG_MSG_LIVE_ERROR_PEN         : rtnStr = "PNF_LOG_MSG_LIVE_ERROR_PEN";         break;
            case PNF_LOG_MSG_LIVE_PEN               : rtnStr = "PNF_LOG_MSG_LIVE_PEN";               break;
            case PNF_LOG_MSG_DI_NONE                : rtnStr = "PNF_LOG_MSG_DI_NONE";                break;
            case PNF_LOG_MSG_DIDATA                 : rtnStr = "PNF_LOG_MSG_DIDATA";                 break;
            case PNF_LOG_MSG_DI_NEW_PAGE            : rtnStr = "PNF_LOG_MSG_DI_NEW_PAGE";            break;
            case PNF_LOG_MSG_DI_STOP_ACK            : rtnStr = "PNF_LOG_MSG_DI_STOP_ACK";            break;
            case PNF_LOG_MSG_DI_START_ACK           : rtnStr = "PNF_LOG_MSG_DI_START_ACK";           break;
            case PNF_LOG_MSG_DI_OK_ACK              : rtnStr = "PNF_LOG_MSG_DI_OK_ACK";              break;
            case PNF_LOG_MSG_DI_FAIL                : rtnStr = "PNF_LOG_MSG_DI_FAIL";                break;
            case PNF_LOG_MSG_DI_END_ACK             : rtnStr = "PNF_LOG_MSG_DI_END_ACK";             break;
            default:
                break;
        }
        return rtnStr;
    }

    /**
     * Names the stroke and page states and the wheel-button code 0x14, with "PEN_STATUS" as the
     * fallback. 0, which no pen state uses, returns "PEN_STATUS", and 0x0F returns
     * "PEN_PAGE_RIGHT_GOTO" even when it arrived as MARKERPEN_UP.
     */
    public static String PEN_STATUS_Log(int state) {
        String rtnStr = "PEN_STATUS";
        switch (state) {
            case PEN_DOWN               : rtnStr = "PEN_DOWN";              break;
            case PEN_MOVE               : rtnStr = "PEN_MOVE";              break;
            case PEN_UP                 : rtnStr = "PEN_UP";                break;
            case PEN_HOVER              : rtnStr = "PEN_HOVER";             break;
            case PEN_HOVER_DOWN         : rtnStr = "PEN_HOVER_DOWN";        break;
            case PEN_HOVER_MOVE         : rtnStr = "PEN_HOVER_MOVE";        break;
            case PEN_PAGE_NEW           : rtnStr = "PEN_PAGE_NEW";          break;
            case PEN_PAGE_INSERT        : rtnStr = "PEN_PAGE_INSERT";       break;
            case PEN_PAGE_ADD           : rtnStr = "PEN_PAGE_ADD";          break;
            case PEN_PAGE_DUPLICATE     : rtnStr = "PEN_PAGE_DUPLICATE";    break;
            case PEN_PAGE_LEFT_GOTO     : rtnStr = "PEN_PAGE_LEFT_GOTO";    break;
            case PEN_PAGE_RIGHT_GOTO    : rtnStr = "PEN_PAGE_RIGHT_GOTO";   break;
            case PEN_PAGE_NONE          : rtnStr = "PEN_PAGE_NONE";         break;
            case PNF_WHEEL_BTN_PRESS    : rtnStr = "PNF_WHEEL_BTN_PRESS";   break;

            default:
                break;
        }
        return rtnStr;
    }

    /**
     * Only 0 has a name here, "PNF_MSG_ENV_DATA", and every other value returns "none". The same 0
     * passed to DEVICE_STATUS_Log returns "PNF_MSG_INVALID_PROTOCOL", so the method the caller
     * chooses decides the label.
     */
    public static String DEVICE_ENV_Log(int what) {
        String rtnStr = "none";
        switch (what) {
            case PNF_MSG_ENV_DATA: rtnStr = "PNF_MSG_ENV_DATA"; break;    //Enviroment Msg

            default:
                break;
        }
        return rtnStr;
    }

    /**
     * Names connection, session, data-import and protocol-error messages from one switch,
     * returning "none" for unlisted numbers such as 0x0E or 0x1D. Because these groups share the
     * switch, every value in them must stay distinct or compilation fails.
     */
    public static String DEVICE_STATUS_Log(int what) {
        String rtnStr = "none";
        switch (what) {
            case PNF_MSG_INVALID_PROTOCOL        : rtnStr = "PNF_MSG_INVALID_PROTOCOL";        break;   // Error Msg

            case PNF_MSG_DISCONNECTED            : rtnStr = "PNF_MSG_DISCONNECTED";            break;   //Connection Status Msg
            case PNF_MSG_CONNECTING              : rtnStr = "PNF_MSG_CONNECTING";              break;
            case PNF_MSG_CONNECTED               : rtnStr = "PNF_MSG_CONNECTED";               break;
            case PNF_MSG_FIRST_DATA_RECV         : rtnStr = "PNF_MSG_FIRST_DATA_RECV";         break;
            case PNF_MSG_FAIL_LISTENING          : rtnStr = "PNF_MSG_FAIL_LISTENING";          break;
            case PNF_MSG_CONNECTING_FAIL         : rtnStr = "PNF_MSG_CONNECTING_FAIL";         break;
            case PNF_MSG_DUPLICATE_BTN           : rtnStr = "PNF_MSG_DUPLICATE_BTN";           break;
            case PNF_MSG_NEW_PAGE_BTN            : rtnStr = "PNF_MSG_NEW_PAGE_BTN";            break;
            case PNF_MSG_PEN_ERROR               : rtnStr = "PNF_MSG_PEN_ERROR";               break;
            case PNF_MSG_CHANGE_STATIONPOSITION  : rtnStr = "PNF_MSG_CHANGE_STATIONPOSITION";  break;
            case PNF_MSG_ALIVE                   : rtnStr = "PNF_MSG_ALIVE";                   break;
            case PNF_MSG_SAVE_TO_BACKGROUND      : rtnStr = "PNF_MSG_SAVE_TO_BACKGROUND";      break;
            case PNF_MSG_SENSOR_POWER_OFF        : rtnStr = "PNF_MSG_SENSOR_POWER_OFF";        break;

            // 0x14 is also PNF_WHEEL_BTN_PRESS, but this method always reports it as the session
            // connect message.
            case PNF_MSG_SESSION_CONNECT         : rtnStr = "PNF_MSG_SESSION_CONNECT";         break;
            case PNF_MSG_SESSION_OPEN            : rtnStr = "PNF_MSG_SESSION_OPEN";            break;
            case PNF_MSG_SESSION_CLOSED          : rtnStr = "PNF_MSG_SESSION_CLOSED";          break;

            // The data-import cases are not in numeric order. Case order has no effect on a
            // switch, and each value from 0x1E to 0x2A is covered once.
            case PEN_MSG_DI_DATA                 : rtnStr = "PEN_MSG_DI_DATA";                 break;    //Basic DI Message
            case PNF_MSG_DI_START                : rtnStr = "PNF_MSG_DI_START";                break;
            case PNF_MSG_DI_STOP                 : rtnStr = "PNF_MSG_DI_STOP";                 break;
            case PNF_MSG_DI_OK                   : rtnStr = "PNF_MSG_DI_OK";                   break;
            case PNF_MSG_DI_FAIL                 : rtnStr = "PNF_MSG_DI_FAIL";                 break;
            case PNF_MSG_DI_TEMP_FILE_COMPLETE   : rtnStr = "PNF_MSG_DI_TEMP_FILE_COMPLETE";   break;
            case PNF_MSG_DI_TEMP_EXIST           : rtnStr = "PNF_MSG_DI_TEMP_EXIST";           break;
            case PNF_MSG_DI_FILE_LIST_COMPLETE   : rtnStr = "PNF_MSG_DI_FILE_LIST_COMPLETE";   break;
            case PEN_MSG_DI_TEMPLETE             : rtnStr = "PEN_MSG_DI_TEMPLETE";             break;
            case PEN_MSG_DI_ACC_DATA             : rtnStr = "PEN_MSG_DI_ACC_DATA";             break;
            case PEN_MSG_DI_DELETE               : rtnStr = "PEN_MSG_DI_DELETE";               break;
            case PNF_MSG_PEN_RMD_ERROR           : rtnStr = "PNF_MSG_PEN_RMD_ERROR";           break;
            case PNF_MSG_FIRST_DATA_ERROR        : rtnStr = "PNF_MSG_FIRST_DATA_ERROR";        break;

            default:
                break;
        }
        return rtnStr;
    }

    /**
     * Returns its input unchanged when it is one of the nine marker colour, eraser or battery
     * codes from 0x51 to 0x5C, and 0 otherwise; for example, 0x53 returns 0x53 and 0x55 returns 0.
     * Since no marker code is 0, a 0 result also means the input matched none of them.
     */
    public static int smPenStateToPenState(int smState) {
        int rtnValue = 0;
        switch (smState) {
            case MARKERPEN_RED_MARKER      : rtnValue = PNFDefine.MARKERPEN_RED_MARKER;         break;   //Magnetic Marker Pen State (Pen color)
            case MARKERPEN_GREEN_MARKER    : rtnValue = PNFDefine.MARKERPEN_GREEN_MARKER;       break;
            case MARKERPEN_YELLOW_MARKER   : rtnValue = PNFDefine.MARKERPEN_YELLOW_MARKER;      break;
            case MARKERPEN_BLUE_MARKER     : rtnValue = PNFDefine.MARKERPEN_BLUE_MARKER;        break;
            case MARKERPEN_PURPLE_MARKER   : rtnValue = PNFDefine.MARKERPEN_PURPLE_MARKER;      break;
            case MARKERPEN_BLACK_MARKER    : rtnValue = PNFDefine.MARKERPEN_BLACK_MARKER;       break;
            case MARKERPEN_ERASER_CAP      : rtnValue = PNFDefine.MARKERPEN_ERASER_CAP;         break;
            case MARKERPEN_LOW_BATTERY     : rtnValue = PNFDefine.MARKERPEN_LOW_BATTERY;        break;
            case MARKERPEN_BIG_ERASER      : rtnValue = PNFDefine.MARKERPEN_BIG_ERASER;         break;

            // MARKERPEN_UP (0x0F) has no case, so it also maps to 0.
            default:
                break;
        }
        return rtnValue;
    }

    /**
     * Returns the constant name for any of the 46 error codes and "error~" for anything else; for
     * example, 0x101 gives "ERROR_IR_BUFFER_FULL" and 0x28 gives "error~". The cases are grouped
     * by meaning rather than by value, which a switch allows.
     */
    public static String getPenErrorMsg(int penErrorType) {
        String rtnStr = "error~";
        switch (penErrorType) {
            // IR
            case PNFDefine.ERROR_STRAY_IR                   : rtnStr = "ERROR_STRAY_IR";
                break;
            case PNFDefine.ERROR_IR_BUFFER_FULL             : rtnStr = "ERROR_IR_BUFFER_FULL";
                break;
            case PNFDefine.ERROR_TWO_PENS                   : rtnStr = "ERROR_TWO_PENS";
                break;
            case PNFDefine.ERROR_IR_STATE_ERROR             : rtnStr = "ERROR_IR_STATE_ERROR";
                break;

            // General Process Error
            case PNFDefine.ERROR_BAD_GEOMETRY               : rtnStr = "ERROR_BAD_GEOMETRY";
                break;
            case PNFDefine.ERROR_THRESH_TOO_EARLY           : rtnStr = "ERROR_THRESH_TOO_EARLY";
                break;
            case PNFDefine.ERROR_NO_PEAK_FOUND              : rtnStr = "ERROR_NO_PEAK_FOUND";
                break;
            case PNFDefine.ERROR_THRESH_TOO_LATE            : rtnStr = "ERROR_THRESH_TOO_LATE";
                break;
            case PNFDefine.ERROR_TOO_MANY_THRESH_XINGS      : rtnStr = "ERROR_TOO_MANY_THRESH_XINGS";
                break;
            case PNFDefine.ERROR_PEN_DOWN_NO_PEAKS          : rtnStr = "ERROR_PEN_DOWN_NO_PEAKS";
                break;
            case PNFDefine.ERROR_BAD_NEXT_PEAK              : rtnStr = "ERROR_BAD_NEXT_PEAK";
                break;
            case PNFDefine.ERROR_BAD_NEXT2_PEAK             : rtnStr = "ERROR_BAD_NEXT2_PEAK";
                break;
            case PNFDefine.ERROR_BAD_PREV_PEAK              : rtnStr = "ERROR_BAD_PREV_PEAK";
                break;
            case PNFDefine.MINMATCH_15                      : rtnStr = "MINMATCH_15";
                break;
            case PNFDefine.CPEAK_IND_SMALL                  : rtnStr = "CPEAK_IND_SMALL";
                break;
            case PNFDefine.ERROR_BAD_COPY_PEAK              : rtnStr = "ERROR_BAD_COPY_PEAK";
                break;
            case PNFDefine.ERROR_POINT_DISCARDED            : rtnStr = "ERROR_POINT_DISCARDED";
                break;
            case PNFDefine.ERROR_SEGMENT_DISCARDED1         : rtnStr = "ERROR_SEGMENT_DISCARDED1";
                break;
            case PNFDefine.ERROR_SEGMENT_DISCARDED2         : rtnStr = "ERROR_SEGMENT_DISCARDED2";
                break;
            case PNFDefine.ERROR_BAD_PEAK_SPACING           : rtnStr = "ERROR_BAD_PEAK_SPACING";
                break;
            case PNFDefine.ERROR_SENSITIVE_THRESH           : rtnStr = "ERROR_SENSITIVE_THRESH";
                break;
            case PNFDefine.ERROR_ALGORITHM_SENSITIVE        : rtnStr = "ERROR_ALGORITHM_SENSITIVE";
                break;

            case PNFDefine.ERROR_PEN_DOWN_TOO_FAR           : rtnStr = "ERROR_PEN_DOWN_TOO_FAR";
                break;
            case PNFDefine.ERROR_STARTINDEX_OVERFLOW        : rtnStr = "ERROR_STARTINDEX_OVERFLOW";
                break;
            case PNFDefine.ERROR_THRESH_NEAR_DISCARDED_SEG  : rtnStr = "ERROR_THRESH_NEAR_DISCARDED_SEG";
                break;
            // No_Error (0) is handled like any other code, so a zero input returns "No_Error", not
            // the fallback.
            case PNFDefine.No_Error                         : rtnStr = "No_Error";
                break;
            case PNFDefine.ERROR_NO_CONFIDENCE              : rtnStr = "ERROR_NO_CONFIDENCE";
                break;
            case PNFDefine.ERROR_REFLECTION_DETECTED        : rtnStr = "ERROR_REFLECTION_DETECTED";
                break;
            case PNFDefine.SECONDMINGARBAGE                 : rtnStr = "SECONDMINGARBAGE";
                break;
            case PNFDefine.ERROR_DATA_COLLECTION_OFF        : rtnStr = "ERROR_DATA_COLLECTION_OFF";
                break;
            case PNFDefine.ERROR_CROSSMATCH_FAILED          : rtnStr = "ERROR_CROSSMATCH_FAILED";
                break;
            case PNFDefine.ERROR_DIFFERENCE_WRONG           : rtnStr = "ERROR_DIFFERENCE_WRONG";
                break;

            case PNFDefine.ERROR_TIME_OUT_OF_RANGE          : rtnStr = "ERROR_TIME_OUT_OF_RANGE";
                break;
            case PNFDefine.ERROR_DMA_OFF                    : rtnStr = "ERROR_DMA_OFF";
                break;
            case PNFDefine.ERROR_INCONSISTENT_BOARD_WIDTH   : rtnStr = "ERROR_INCONSISTENT_BOARD_WIDTH";
                break;
            case PNFDefine.ERROR_THRESH_LSA_START_LATE      : rtnStr = "ERROR_THRESH_LSA_START_LATE";
                break;
            case PNFDefine.ERROR_UART_BUSY                  : rtnStr = "ERROR_UART_BUSY";
                break;
            case PNFDefine.ERROR_NOISE_SATURATION           : rtnStr = "ERROR_NOISE_SATURATION";
                break;
            case PNFDefine.ERROR_THRESHOLD_NOT_FOUND        : rtnStr = "ERROR_THRESHOLD_NOT_FOUND";
                break;

            // Firmware Update
            case PNFDefine.ERROR_FLASH_START_ADDRESS        : rtnStr = "ERROR_FLASH_START_ADDRESS";
                break;
            case PNFDefine.ERROR_FLASH_SECTOR_RECEIVE       : rtnStr = "ERROR_FLASH_SECTOR_RECEIVE";
                break;
            case PNFDefine.ERROR_CHECKSUM_INVALID           : rtnStr = "ERROR_CHECKSUM_INVALID";
                break;
            case PNFDefine.ERROR_COPY_PROTECTED             : rtnStr = "ERROR_COPY_PROTECTED";
                break;
            case PNFDefine.ERROR_MEM_READ_TOO_LONG          : rtnStr = "ERROR_MEM_READ_TOO_LONG";
                break;
            case PNFDefine.ERROR_CMD_PARAMS_INVALID         : rtnStr = "ERROR_CMD_PARAMS_INVALID";
                break;
            case PNFDefine.ERROR_PERMISSION_DENIED          : rtnStr = "ERROR_PERMISSION_DENIED";
                break;

            default : rtnStr = "error~";     break;
        }
        return rtnStr;
    }

    /**
     * Each case returns directly, so no break is needed. Values outside the 38 DISTATE codes, such
     * as 0x10 or 0x80, reach the "DISTATE" fallback.
     */
    public static String DISTATE_Log(int state) {
        String rtnStr = "DISTATE";
        switch (state) {
            case  PNFDefine.DISTATE_NONE                            : return "DISTATE_NONE";
            case  PNFDefine.DISTATE_SHOW_LIST                       : return "DISTATE_SHOW_LIST";
            case  PNFDefine.DISTATE_FILE_OPEN                       : return "DISTATE_FILE_OPEN";
            case  PNFDefine.DISTATE_FOLDER_OPEN                     : return "DISTATE_FOLDER_OPEN";
            case  PNFDefine.DISTATE_FILE_REMOVE                     : return "DISTATE_FILE_REMOVE";
            case  PNFDefine.DISTATE_FOLDER_REMOVE                   : return "DISTATE_FOLDER_REMOVE";
            case  PNFDefine.DISTATE_REMOVE_ALL                      : return "DISTATE_REMOVE_ALL";
            case  PNFDefine.DISTATE_SET_DATE                        : return "DISTATE_SET_DATE";
            case  PNFDefine.DISTATE_SHOW_DATE                       : return "DISTATE_SHOW_DATE";
            case  PNFDefine.DISTATE_SHOW_FREE_DISK                  : return "DISTATE_SHOW_FREE_DISK";
            case  PNFDefine.DISTATE_DEVICE_ID                       : return "DISTATE_DEVICE_ID";
            case  PNFDefine.DISTATE_SHOW_TEMPORARY                  : return "DISTATE_SHOW_TEMPORARY";
            case  PNFDefine.DISTATE_REAL_MODE                       : return "DISTATE_REAL_MODE";
            case  PNFDefine.DISTATE_T1_MODE                         : return "DISTATE_T1_MODE";
            case  PNFDefine.DISTATE_SHOW_TEMPORARY_INFO             : return "DISTATE_SHOW_TEMPORARY_INFO";
            case  PNFDefine.DISTATE_INITIALIZE_DISK                 : return "DISTATE_INITIALIZE_DISK";
            case  PNFDefine.DISTATE_SHOW_NUMBER_LIST                : return "DISTATE_SHOW_NUMBER_LIST";
            case  PNFDefine.DISTATE_STOP_DOWNLOAD                   : return "DISTATE_STOP_DOWNLOAD";
            case  PNFDefine.DISTATE_EMPTY_FOLDER_REMOVE             : return "DISTATE_EMPTY_FOLDER_REMOVE";
            case  PNFDefine.DISTATE_SET_VOLUME_LABEL                : return "DISTATE_SET_VOLUME_LABEL";
            case  PNFDefine.DISTATE_REMOVE_T2_FILE                  : return "DISTATE_REMOVE_T2_FILE";
            case  PNFDefine.DISTATE_SET_AUDIO                       : return "DISTATE_SET_AUDIO";
            case  PNFDefine.DISTATE_UPDATE_AUDIO_MEMORY             : return "DISTATE_UPDATE_AUDIO_MEMORY";
            case  PNFDefine.DISTATE_CLEAR_AUDIO_MEMORY              : return "DISTATE_CLEAR_AUDIO_MEMORY";
            case  PNFDefine.DISTATE_SET_IOS_REALMODE_PACKET_SIZE    : return "DISTATE_SET_IOS_REALMODE_PACKET_SIZE";
            case  PNFDefine.DISTATE_SET_IOS_IGNORE_ASK_ON_OFF       : return "DISTATE_SET_IOS_IGNORE_ASK_ON_OFF";
            case  PNFDefine.DISTATE_SET_SECURITY_CODE               : return "DISTATE_SET_SECURITY_CODE";
            case  PNFDefine.DISTATE_CALIBRATION_DIRECT              : return "DISTATE_CALIBRATION_DIRECT";
            case  PNFDefine.DISTATE_CALIBRATION1_DATA               : return "DISTATE_CALIBRATION1_DATA";
            case  PNFDefine.DISTATE_CALIBRATION2_DATA               : return "DISTATE_CALIBRATION2_DATA";
            case  PNFDefine.DISTATE_CALIBRATION_START               : return "DISTATE_CALIBRATION_START";
            case  PNFDefine.DISTATE_CALIBRATION_STOP                : return "DISTATE_CALIBRATION_STOP";
            case  PNFDefine.DISTATE_CHANGE_DEVICE_NAME              : return "DISTATE_CHANGE_DEVICE_NAME";
            case  PNFDefine.DISTATE_CHANGE_DEVICE_AUDIO             : return "DISTATE_CHANGE_DEVICE_AUDIO";
            case  PNFDefine.DISTATE_SET_REQUEST_PEN                 : return "DISTATE_SET_REQUEST_PEN";
            case  PNFDefine.DISTATE_SET_PEN_INDEX_RESET             : return "DISTATE_SET_PEN_INDEX_RESET";
            case  PNFDefine.DISTATE_SYSTEM_RESET                    : return "DISTATE_SYSTEM_RESET";
            case  PNFDefine.DISTATE_SYSTEM_SHUTDOWN                 : return "DISTATE_SYSTEM_SHUTDOWN";
        }

        return rtnStr;
    }

    /**
     * Returns the name of DIACTION 0–7, or "DIACTION" for anything else, such as 8 or -1.
     */
    public static String DIACTION_Log(int action) {

        String rtnStr = "DIACTION";
        switch (action) {
            case  PNFDefine.DIACTION_NONE               : return "DIACTION_NONE";
            case  PNFDefine.DIACTION_DIDATA             : return "DIACTION_DIDATA";
            case  PNFDefine.DIACTION_NEW_PAGE           : return "DIACTION_NEW_PAGE";
            case  PNFDefine.DIACTION_START_ACK          : return "DIACTION_START_ACK";
            case  PNFDefine.DIACTION_STOP_ACK           : return "DIACTION_STOP_ACK";
            case  PNFDefine.DIACTION_END_ACK            : return "DIACTION_END_ACK";
            case  PNFDefine.DIACTION_OK_ACK             : return "DIACTION_OK_ACK";
            case  PNFDefine.DIACTION_FAIL               : return "DIACTION_FAIL";
        }

        return rtnStr;
    }

    /**
     * Only 0–2 are named, so 3 returns "PACKET_TYPE".
     */
    public static String PACKET_TYPE_Log(int type) {
        String rtnStr = "PACKET_TYPE";
        switch (type) {
            case PNFDefine.PACKET_TYPE_NONE    : return "PACKET_TYPE_NONE";
            case PNFDefine.PACKET_TYPE_LIVE    : return "PACKET_TYPE_LIVE";
            case PNFDefine.PACKET_TYPE_DI      : return "PACKET_TYPE_DI";
        }
        return rtnStr;
    }

    /**
     * Pass the live subtype, not its log code: because the log codes are the subtypes plus 10,
     * passing 12 here returns "LIVE_PACKET_TYPE" rather than the alive name.
     */
    public static String LIVE_PACKET_TYPE_Log(int type) {
        String rtnStr = "LIVE_PACKET_TYPE";
        switch (type) {
            case PNFDefine.LIVE_PACKET_TYPE_NONE          : return "LIVE_PACKET_TYPE_NONE";
            case PNFDefine.LIVE_PACKET_TYPE_STATION_INFO  : return "LIVE_PACKET_TYPE_STATION_INFO";
            case PNFDefine.LIVE_PACKET_TYPE_ALIVE         : return "LIVE_PACKET_TYPE_ALIVE";
            case PNFDefine.LIVE_PACKET_TYPE_NEW_PAGE      : return "LIVE_PACKET_TYPE_NEW_PAGE";
            case PNFDefine.LIVE_PACKET_TYPE_DUPLICATE     : return "LIVE_PACKET_TYPE_DUPLICATE";
            case PNFDefine.LIVE_PACKET_TYPE_HARDWARE_INFO : return "LIVE_PACKET_TYPE_HARDWARE_INFO";
            case PNFDefine.LIVE_PACKET_TYPE_ERROR         : return "LIVE_PACKET_TYPE_ERROR";
            case PNFDefine.LIVE_PACKET_TYPE_PEN           : return "LIVE_PACKET_TYPE_PEN";

        }
        return rtnStr;
    }

    //////////////////////////////////// Model and Pen Status
    public static boolean isBtDeviceConnected() {
        // True only when mConnectionState is 4 or 5. Every other number, including the default 0,
        // reads as disconnected, and the result reflects the field's value at the moment of the
        // call.
        return mConnectionState == 4 || mConnectionState == 5;

    }
    /**
     * Returns false without consulting penModelCode. Only the int overload below looks at a model
     * code, and it gives true for 5.
     */
    public static boolean isBLEModel( ) {

        return false;
    }
    /**
     * Among 0–5, only EbeamSmartMaker (5) reaches the default and returns true. An unknown code
     * such as 6 or -1 also returns true, because the switch lists the models to exclude rather
     * than the ones to include.
     */
    public static boolean isBLEModel(int modelCode) {
        switch (modelCode) {
            case SmartPen:
            case LolLolPen:
            case Equil:
            case Equil2:
            case EquilSmartMaker:
                return false;
            default:
                return true;
        }
    }
    /**
     * true : Pen model supports marker pen state
     * false : pen model not supports marker pen state
     */
    public static boolean isMarkerModel( ) {
        // Reads penModelCode afresh on each call, so after another class changes it from 4 to 2,
        // this returns false even though an earlier call returned true.
        return isMarkerModel(PNFDefine.penModelCode);
    }
    /**
     * Marker support is true for 4, 5 and any unknown code, and false for 0–3.
     */
    public static boolean isMarkerModel(int modelCode) {
        switch (modelCode) {
            case SmartPen:
            case LolLolPen:
            case Equil:
            case Equil2:
                return false;
            default:
                return true;
        }
    }
    /**
     * true : Hovering Model
     * false : Not Hovering Model
     */
    public static boolean isHoveringModel( ) {
        return isHoveringModel(PNFDefine.penModelCode);
    }
    /**
     * Only Equil (2) and Equil2 (3) return true. The explicit false for 0 and 1 gives the same
     * answer the default gives for 4, 5 and unknown codes.
     */
    public static boolean isHoveringModel(int modelCode) {
        switch (modelCode) {
            case SmartPen:
            case LolLolPen:
                return false;
            case Equil:
            case Equil2:
                return true;
            default:
                return false;
        }
    }
    /**
     * true : Pen support Sleep Function
     * false : Not support Sleep Function
     */
    public static boolean isPenSleepModel() {
        // Always returns false and reads no state. Sleep support depends on the three extra
        // numbers mcu1, mcu2 and hw, which only the four-argument overload receives.
        return false;
    }
    /**
     * Sleep needs a supported model and all three numbers at or above that model's threshold.
     * Equil needs each to be at least 2, so (2, 2, 1) gives false and (3, 2, 2) gives true. Equil2
     * needs each to be at least 1, so (1, 1, 1) gives true and (0, 5, 5) gives false. Every other
     * model code returns false whatever the numbers.
     */
    public static boolean isPenSleepModel(int modelCode, int mcu1, int mcu2, int hw) {
        boolean isRtn = false;
        switch (modelCode) {
            case Equil:
                if(mcu1 >= 2 && mcu2 >= 2 && hw >= 2) {
                    isRtn = true;
                }
                break;
            case Equil2:
                // With a threshold of 1, any combination where all three are positive passes, and
                // a single 0 or negative value fails it.
                if(mcu1 >= 1 && mcu2 >= 1 && hw >= 1) {
                    isRtn = true;
                }
                break;
            default:
                break;
        }
        return isRtn;
    }
    /**
     * true : pen model supports gesture
     * false : pen model not supports gesture
     */
    public static boolean isPenGestureModel() {
        return isPenGestureModel(PNFDefine.penModelCode);
    }
    /**
     * Gesture support matches hovering support exactly: true for 2 and 3 only.
     */
    public static boolean isPenGestureModel(int modelCode) {
        switch (modelCode) {
            case SmartPen:
            case LolLolPen:
                return false;
            case Equil:
            case Equil2:
                return true;
            default:
                return false;
        }
    }
    /**
     * true : Pen supports getting battery information.
     * false : Not support getting battery information.
     */
    public static boolean isPenBatteryInfoModel() {
        return isPenBatteryInfoModel(PNFDefine.penModelCode);
    }
    /**
     * Battery information is false for 0–2 and true for 3, 4, 5 and any unknown code, and
     * isHWRModel(int) uses the same split.
     */
    public static boolean isPenBatteryInfoModel(int modelCode) {
        switch (modelCode) {
            case SmartPen:
            case LolLolPen:
            case Equil:
                return false;
            default:
                return true;
        }
    }
    /**
     * true : supports Diaction Data export
     * false : Not supports Diaction Data export
     */
    public static boolean isDataImportModel() {
        return isDataImportModel(PNFDefine.penModelCode);
    }
    /**
     * Lists models 3–5 as the ones that return true, so 0–2 and unknown codes return false. This
     * is unlike the battery and HWR checks, where unknown codes return true.
     */
    public static boolean isDataImportModel(int modelCode) {
        switch (modelCode) {
            case Equil2:
            case EquilSmartMaker:
            case EbeamSmartMaker:
                return true;
            default:
                return false;
        }
    }
    /**
     * true : OCR HWR model
     * false : Non-OCR HWR model
     */
    public static boolean isHWRModel() {
        return isHWRModel(PNFDefine.penModelCode);
    }
    /**
     * Same split as battery information: false for 0–2 and true for everything else, including
     * unknown codes.
     */
    public static boolean isHWRModel(int modelCode) {
        switch (modelCode) {
            case SmartPen:
            case LolLolPen:
            case Equil:
                return false;
            default:
                return true;
        }
    }
    /**
     * true : audio supported model
     * false : audio not supported model
     */
    public static boolean isAudioModel() {
        return isAudioModel(PNFDefine.penModelCode);
    }
    /**
     * True only for EquilSmartMaker and EbeamSmartMaker (4 and 5).
     */
    public static boolean isAudioModel(int modelCode) {
        switch (modelCode) {
            case EquilSmartMaker:
            case EbeamSmartMaker:
                return true;
            default:
                return false;
        }
    }
    /**
     * true : support pressure and angle data
     * false : not support pressure and angle data
     */
    public static boolean isPenPressureModel() {
        return isPenPressureModel(PNFDefine.penModelCode);
    }
    /**
     * True only for Equil2 (3). Every other code, known or not, returns false.
     */
    public static boolean isPenPressureModel(int modelCode) {
        switch (modelCode) {
            case Equil2:
                return true;
            default:
                return false;
        }
    }

}
