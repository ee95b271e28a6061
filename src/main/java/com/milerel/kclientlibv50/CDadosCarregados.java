/*
 * Keeps the client's process-wide state in static fields: screen metrics, scanner and RFID
 * drivers, socket, port and native-library slots, session values, message tables and three
 * database handles. initialize first calls openConfigDatabase, which creates the MFSYN and MFTER
 * tables in a new file, imports a device license file and runs loadClientConfig. It then clears
 * the slot arrays, loads the message tables and measures the screen. onAppPaused and onAppResumed
 * pass lifecycle changes to the scanners, to open forms through the dialogHead list and to
 * external handlers, and releaseResources tears most of this down.
 */
package com.milerel.kclientlibv50;

import app.scanner.BooleanHolder;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;

import android_serialport_api.SerialPort;

import com.Shami.QRCodeScannerApp.KClientDlg;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.milerel.external.kclientv50.KExternalEventsHandler;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalScannerAPI;

import java.io.File;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every field and helper here is static, so the state can be reached without an instance. The only
 * instance member is attachBaseContext, which the Android Application lifecycle calls.
 */
public class CDadosCarregados extends android.app.Application {
    public static final String K_VERSION = "V5.0.0 2024-07-11";

    public static boolean restrictedMode;
    public static String lastErrorText;
    public static boolean fullScreen;
    public static int keyboardMode;
    public static boolean showStatusBar;
    public static int orientationMode;
    public static String pushToken;
    public static String deviceModel;
    public static String pushSenderId;
    public static String deviceManufacturer;
    public static String pushMessage;
    public static String pushTitle;
    public static String terminalSerial;
    public static String deviceId;
    public static boolean pushReceived;
    /**
     * Volatile, so a message stored by one thread is visible to a thread that reads it later
     * without extra locking.
     */
    public static volatile com.google.firebase.messaging.RemoteMessage remoteMessage;
    public static LicenseInfo licenseInfo;
    public static String installDateTime;
    public static int pushCount;
    public static float fontScale;
    public static boolean keepScreenOn;
    public static boolean soundEnabled;

    public static boolean active = true;

    public static ClientState clientState = new ClientState();
    /**
     * Single-character strings holding the ASCII control codes 2, 4 and 5. They are kept as
     * strings so they can be concatenated directly into protocol text.
     */
    public static final String stx = String.valueOf((char) 2);
    public static final String eot = String.valueOf((char) 4);
    public static final String enq = String.valueOf((char) 5);
    public static int activeFormCount;
    public static boolean initialized = false;
    public static String sessionUser = "";
    public static String mssDatabaseKey = "";
    public static String sessionGroup = "";
    public static String sessionProfile = "";
    /**
     * Atomic, so several threads can draw distinct request numbers from it without a lock.
     */
    public static final AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * The well-known Bluetooth Serial Port Profile UUID, used when a Bluetooth connection is made
     * as a serial link.
     */
    public static final UUID serialPortUuid =
            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Forty-slot pools of Bluetooth and serial port handles. initialize sets every slot back to
     * null.
     */
    public static final BluetoothSocket[] bluetoothSocketPool = new BluetoothSocket[40];
    public static final SerialPort[] serialPortPool = new SerialPort[40];
    public static AtomicInteger pendingRequests = new AtomicInteger(0);
    public static AtomicInteger activeThreads = new AtomicInteger(0);
    /**
     * The intent and URI fields below are volatile, so a value written on one thread is seen by
     * other threads without a lock.
     */
    public static volatile Intent pendingIntent = null;
    public static volatile boolean intentPending = false;
    public static volatile boolean intentHandled = false;
    public static volatile int intentRequestCode = 0;
    public static volatile Uri pendingUri = null;
    public static volatile ArrayList pendingUris = null;
    public static volatile int pendingUriCount = 0;
    public static volatile KClientDlg mainDialog = null;
    /**
     * Head of a singly linked list of open forms, chained through CMyFormDlg.next. onAppPaused and
     * onAppResumed walk this list, and releaseResources drops it by setting the head to null.
     */
    public static volatile CMyFormDlg dialogHead = null;
    public static volatile CMyFormDlg secondaryDialog = null;
    public static volatile BusyDialog progressDialog = null;
    public static boolean firstRun = true;
    public static Activity m_androidMainActivity = null;
    public static long lastTouchTime = 0L;
    public static int touchCount = 0;
    public static int touchSlop = 2;
    public static MotionEvent lastMotionEvent = null;
    public static String lastKey = "";
    public static int[] keyCodes = null;
    public static volatile int resultCode = 0;
    public static volatile String resultData = "";
    public static volatile String resultExtra = "";
    public static volatile JsExecutor jsExecutor = null;
    public static int databaseType = 0;
    public static String variableTableNames = "";
    public static boolean appPaused = false;
    public static boolean appStopped = false;
    public static boolean demoMode = false;
    public static PowerManager.WakeLock wakeLock = null;
    /**
     * Shared monitor object for code that synchronizes on it. Nothing in this class locks on it.
     */
    public static Object lock = new Object();
    /**
     * atan2(0, -1) is π, so this equals Math.PI.
     */
    public static final double PI = Math.atan2(0.0, -1.0);
    public static volatile IntResult pendingEvents =
            new IntResult(0);
    public static int touchX = 0;
    public static int touchY = 0;
    public static String lastScanData = "";
    public static String lastScanType = "";
    public static String lastScanSource = "";
    public static boolean scanPending = false;
    public static String scanPrefix = "";
    public static File tempCacheDir = null;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int selectedIndex = -1;
    /**
     * Starts at 25 pixels. initialize resets it to 25 and then replaces it with the framework's
     * status_bar_height dimension when that resource exists.
     */
    public static int statusBarHeight = 25;
    public static int titleBarHeight = 0;
    /**
     * Navigation bar sizes for each orientation, filled by initialize. They stay 0 when there is
     * no activity or no bar.
     */
    public static int navBarHeightPortrait = 0;
    public static int navBarHeightLandscape = 0;
    public static int navBarWidthPortrait = 0;
    public static int navBarWidthLandscape = 0;
    public static int marginLeft = 0;
    public static int marginTop = 0;
    public static int marginRight = 0;
    public static int marginBottom = 0;
    public static int zoomLevel = 1;
    public static String enabledOptions = "1111";
    public static double[] scaleFactors = new double[]{1.0, 1.0};
    public static double[] fontScaleFactors = new double[]{1.0, 1.0};
    public static double densityScale = 1.0;
    public static int layoutWidthMode = -2;
    public static int layoutHeightMode = 2;
    public static double textScale = 1.0;
    public static int offsetX = 0;
    public static boolean scaleApplied = false;
    public static boolean layoutReady = false;
    public static int offsetY = 0;
    public static String fontName = "";
    public static String fontBoldName = "";
    public static String fontItalicName = "";
    public static Paint paint = new Paint();

    static {
        // Anti-aliasing, bitmap filtering and dithering are switched on once, at class load,
        // before any code can draw with the shared Paint.
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    /**
     * On API level 22 and above this is the device default alert dialog theme. On older releases
     * it is the literal 4.
     */
    public static int dialogTheme = Build.VERSION.SDK_INT >= 22
            ? android.R.style.Theme_DeviceDefault_Dialog_Alert : 4;
    public static boolean showKeyboard = true;
    public static long lastSyncTime = -1L;
    public static String lastSyncMessage = "";
    public static String lastSyncResult = "";
    public static boolean syncRunning = false;
    public static SqliteDatabase systemDb = null;
    public static SqliteDatabase dataDb = null;
    public static SqliteDatabase configDb = null;
    public static String dataFolder = "";
    public static Context m_projectContext = null;
    public static String terminalCode = "1";
    public static int platformId = 2;
    public static String productCode = "KC50";
    public static String projectName = "";
    public static String projectVersion = "";
    public static String projectFolder = "";
    public static String syncLogPath = "";
    /**
     * The connection name and address arrays below have ten slots, matching this default.
     */
    public static int maxConnections = 10;
    public static int connectionCount = 0;
    public static String[] connectionNames = new String[10];
    public static String[] connectionAddresses = new String[10];
    public static String attachedDatabases = "";
    /**
     * A thousand slots for variables that belong to no table, with a parallel flag array set
     * through setVariable. The per-table arrays stay null until assigned elsewhere and are indexed
     * by position in variableTableNames, as loadColumnFlags shows.
     */
    public static String[] globalVariables = new String[1000];
    public static boolean[] globalVariableFlags = new boolean[1000];
    public static String[][] tableVariables = null;
    public static boolean[][] tableVariableFlags = null;
    /**
     * Ten slots for each kind of socket. initialize sets them all back to null.
     */
    public static ServerSocket[] serverSockets = new ServerSocket[10];
    public static Socket[] sockets = new Socket[10];
    public static DatagramSocket[] datagramSockets = new DatagramSocket[10];
    public static BluetoothSocket[] bluetoothSockets = new BluetoothSocket[10];
    public static int[] socketPorts = new int[10];
    /**
     * Native library slots. releaseResources frees each nonzero handle with NativeDll.FreeLibrary
     * and then zeroes it.
     */
    public static long[] nativeLibHandles = new long[10];
    public static Object[] nativeLibObjects = new Object[10];
    public static int[] nativeLibFlags = new int[10];
    public static String[] nativeLibNames = new String[10];
    /**
     * commMessages has 60 slots: loadCommMessages fills 0 to 55, and setCommMessage accepts any
     * index from 0 to 59. printerMessages has 50 slots: loadPrinterMessages fills 0 to 25, but the
     * two readers below serve only indexes 0 to 24.
     */
    public static String[] commMessages = new String[60];
    public static String[] printerMessages = new String[50];
    public static String demoBuffAlocator = "HFHJFMGOGFINIOII";
    public static boolean printerBusy = false;
    /**
     * Filled with fresh ChannelState objects by initialize. Until then every slot is null.
     */
    public static ChannelState[] channelStates = new ChannelState[10];
    public static int channelCount = 0;
    static String printerName = "";
    static String printerPort = "";
    static String printerLayout = "";
    static String printerOptions = "";
    public static boolean[] channelOpen = new boolean[10];
    /**
     * Allocated only on API level 21 and above, as a ten-slot array of ProcedureJobService. On
     * older releases it stays null, so any reader must check for null first.
     */
    static Object[] jobServices = null;

    static {
        // Job services need API level 21, so the array type is only created there.
        if (Build.VERSION.SDK_INT >= 21) {
            jobServices = new ProcedureJobService[10];
            for (int idx = 0; idx < 10; idx++) {
                jobServices[idx] = null;
            }
        }
    }

    public static HashMap globalObjects = new HashMap();
    public static HashMap sessionObjects = new HashMap();
    /**
     * Raw list of KExternalEventsHandler objects. The pause and resume fan-out casts it to that
     * type, so any other element would raise a ClassCastException. releaseResources empties it.
     */
    public static ArrayList externalEventsHandlers = new ArrayList();
    public static boolean eventsRegistered = false;
    public static ScanValue recognizerSettings = new ScanValue();
    public static volatile IntResult pendingScans = new IntResult(0);
    public static int scanMode = 0;
    public static String scanData = "";
    public static String scanSymbology = "";
    public static int scanSource = 0;
    public static DensoScanner scannerDevice = null;
    public static com.StarMicronics.jasura.BarcodeReader2 starReader = null;
    public static WaitSignal waitSignal = null;
    /**
     * A few scanner drivers are created eagerly here, while the others stay null until assigned
     * elsewhere. onAppPaused and onAppResumed test each of the nullable ones before calling it.
     */
    public static BarcodeScanner2 barcodeScanner2 = new BarcodeScanner2();
    public static BarcodeScanner4 barcodeScanner4 = new BarcodeScanner4();
    public static BarcodeScanner6 scanEngine = new BarcodeScanner6();
    public static SimpleScanReceiver simpleScanReceiver = new SimpleScanReceiver();
    public static NewlandScanner newlandScanner = new NewlandScanner();
    public static BarcodeScanner7 cameraPreview = null;
    public static UnitechScanner scanBroadcastReceiver = null;
    public static BarcodeScanner5 embeddedScanner = null;
    public static pelbero.barcode.AidcManager2 scannerService = null;
    public static M3ScannerManager scannerManager = null;
    public static pelbero.barcode.BarcodeReader2 scanHandler = null;
    public static BarcodeScannerDriver barcodeScannerDriver = new BarcodeScannerDriver();
    public static AcdScanner acdScanner = new AcdScanner();
    public static int scannerType = 1;
    public static pelbero.decoder.BarcodeReader2 cortexScanner = null;
    public static pelbero.decoder.BarcodeReader2 codeReader = null;
    public static bluetooth.v2.BtRfidChannel deviceLink = null;
    public static bluetooth.v2.BtRfidChannel secondaryDeviceLink = null;
    public static bluetooth.v2.BtRfidChannel auxDeviceLink = null;
    public static DeviceSession deviceSession = null;
    public static DeviceSession secondaryDeviceSession = null;
    public static BeaconScanner beaconScanner = null;
    public static CardReader cardReader = null;
    public static ReaderConnection readerConnection = null;
    public static ReaderConnection secondaryReaderConnection = null;
    public static KExternalScannerAPI externalScanner = null;
    public static ExternalEventsBridge externalScannerBridge = null;
    public static String externalScannerClass = "";
    public static KExternalRfidAPI externalRfid = null;
    public static ExternalEventsBridge externalRfidBridge = null;
    public static String externalRfidClass = "";
    /**
     * Default trigger key numbers 1 to 5, kept as plain ints for code that compares key events
     * against them.
     */
    public static int firstTriggerKey = 1;
    public static int secondTriggerKey = 2;
    public static int thirdTriggerKey = 3;
    public static int fourthTriggerKey = 4;
    public static int fifthTriggerKey = 5;
    public static int rfidPower = 0;
    public static int rfidSession = 0;
    public static int rfidTarget = 0;
    public static int rfidQValue = 0;
    public static int rfidRegion = 0;
    public static int rfidMode = 0;
    public static String rfidFilter = "";
    public static int rfidFilterBank = 0;
    public static String rfidFilterOffset = "0";
    public static String rfidAccessCode = "";
    /**
     * Carriage return plus line feed, the same pair used in the error texts this class builds.
     */
    public static String lineBreak = "\r\n";
    public static int decimalPlaces = 0;
    public static int quantityDecimals = 0;
    public static int priceDecimals = 0;
    public static boolean useThousandsSeparator = false;
    public static String decimalSeparator = ".";
    public static String dateFormat = "";
    public static String timeFormat = "";
    public static int selectedPrinter = -1;
    /**
     * Set by initialize from BluetoothAdapter.getDefaultAdapter. That call returns null on a
     * device without Bluetooth, so the field can be null after initialization.
     */
    public static BluetoothAdapter bluetoothAdapter = null;
    public static PlayBillingManager billingManager = null;
    public static org.apache.commons.net.ftp.FTPClient ftpClient = null;
    /**
     * Checked by releaseResources, which calls the static HPDFDOC.Free and then clears the field.
     */
    public static HPDFDOC sshFtpClient = null;
    public static int sshPort = 0;
    public static com.jcraft.jsch.Session sshSession = null;
    public static com.jcraft.jsch.ChannelSftp sshChannel = null;
    public static LocationManager locationManager = null;
    public static app.scanner.LocationTracker gpsListener = null;
    public static app.scanner.LocationTracker networkListener = null;
    public static int locationInterval = 1;
    public static NmeaListener nmeaListener = null;
    public static boolean locationEnabled = false;
    public static int locationAccuracy = 0;
    public static double locationDistance = 1.0;
    public static boolean useGps = true;
    public static String lastLocation = "";
    public static SensorReader sensorReader = null;
    public static NfcTagHandler nfcTagHandler = null;
    public static GoogleApiClient activityRecognitionClient = null;
    public static FileTransfer fileTransfer = null;
    public static FormValidator formValidator = null;
    public static MediaRecorder mediaRecorder = null;
    /**
     * These flags decide whether checkLicense needs the speech license modules. They also decide
     * whether releaseResources stops the recognizer or the speaker on ttsEngine, which must then
     * be non-null.
     */
    public static boolean asrEnabled = false;
    public static boolean ttsEnabled = false;
    public static String asrLanguage = "";
    public static String ttsLanguage = "";
    public static IntResult speechResult = new IntResult(0);
    public static BooleanHolder speechDone = new BooleanHolder(false);
    public static CASR_TTS ttsEngine = null;
    public static int speechStatus = 0;
    /**
     * serverLicensed records whether the last successful module check came from the server.
     * serverLicenses caches the server's module list, and checkLicense clears it before each
     * check. licenseData holds the decrypted local license lines loaded by openConfigDatabase.
     */
    static boolean serverLicensed = false;
    static String serverLicenses = "";
    static String licenseData = "";
    public static String speechText = "";
    public static String speechPrompt = "";
    public static String speechGrammar = "";
    public static String speechResultText = "";
    /**
     * Default captions for the on-screen keyboard and dialog buttons, stored as fields so they can
     * be replaced at run time.
     */
    public static String okLabel = "OK";
    public static String cancelLabel = "Cancel";
    public static String spaceLabel = "Space";
    public static String capsLockLabel = "Caps Lock";
    public static String shiftLabel = "Shift";
    public static String clearLabel = "Clear";
    public static String enterLabel = "Enter";
    public static boolean keyboardVisible = false;
    public static boolean capsLockOn = false;
    public static boolean shiftOn = false;
    public static int keyboardHeight = 0;
    public static boolean keyboardPinned = false;

    // Set by the launcher (KClientDlg): the folder of the project files and the project to open
    public static String projectsDir = "";
    public static String projectPath = "";
    public static String currentProject = "";
    public static String loadedFormNumber = "";
    public static String loadedSubProject = "";
    public static String projectSchemas = "";
    public static String appName = "KClient";
    public static String openUrl = "";
    public static String filesDirPath = "";
    public static String exportFileName = "";
    public static String syncFileName = "";
    public static String syncFileInfo = "";
    public static String manifestFile = "";
    public static String projectFile = "";
    public static String lastQuery = "";
    public static String autoFillValue = "";
    public static String scanSuffix = "";
    public static String barcodeTargetForm = "";
    public static String barcodeTargetField = "";
    /**
     * Key of the passwords that the project tables keep encrypted; the product's own key is not in the tree.
     */
    public static String encryptionKey = "";
    /**
     * Separator of the option and event lists of the controls, e.g. "yes|no|stop".
     */
    public static String tokenSeparator = "|";
    /**
     * Text sizes are given in raw pixels by default.
     */
    public static int textSizeUnit = android.util.TypedValue.COMPLEX_UNIT_PX;
    public static double coordinateFactor = 1.0;
    public static int clickedColumn = 0;
    public static int currentAction = 0;
    public static int tapMode = 0;
    public static int syncMode = 0;
    public static int transferOptions = 0;
    public static int prefixCount = 0;
    public static String[] filePrefixes = new String[10];
    public static String[] prefixFolders = new String[10];
    public static boolean traceEnabled = false;
    public static boolean useLocalDecimalSeparator = false;
    public static boolean servicesBlocked = false;
    public static boolean remoteConnectOptions = false;
    public static boolean[] stopScriptsOnDestroy = new boolean[10];
    public static Object asyncContext = null;
    /**
     * Created eagerly, so callers can use the remote session pool without a null check.
     */
    public static SessionPool remoteDb = new SessionPool();
    public static HashMap loaders = new HashMap();
    public static HashMap loadedFlags = new HashMap();
    // Notification channels, created on first use
    public static String notificationChannelName = "KClient";
    public static String channelWithSound = "";
    public static String channelWithoutSound = "";
    public static String locationChannelId = "";
    public static String microphoneChannelId = "";
    public static String pushChannelId = "";
    // Script runners share these by default (ScriptRunner); with useSharedState off each gets its own
    public static boolean useSharedState = true;
    public static ScanValue sharedErrorState = new ScanValue();
    public static IntResult sharedRecordCount = new IntResult(0);
    public static IntResult sharedPopup = new IntResult(0);

    /**
     * Looks up the framework's navigation bar height resource for the given orientation and
     * converts it to pixels. It returns 0 when hasNavigationBar finds no bar, or when the resource
     * is missing. It also returns 0 in landscape on a screen with a smallest width under 600dp,
     * where getNavigationBarWidth reports a width instead.
     */
    public static int getNavigationBarHeight(Activity act, int orientation) {
        int ret = 0;
        if (hasNavigationBar(act)) {
            Resources resources = act.getResources();
            // Landscape on a narrow device is handled as a side bar, so no height is given.
            if (isSmallTablet(act, orientation)) {
                return 0;
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // getIdentifier returns 0 when no resource has that name, which is why the result
                // is tested with ret > 0 below.
                ret = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            } else {
                ret = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
            }
            if (ret > 0) {
                return act.getResources().getDimensionPixelSize(ret);
            }
        }
        return 0;
    }

    /**
     * Nonzero only in the case isSmallTablet accepts, that is, landscape with a smallest width
     * from 1 to 599dp. There it returns the navigation_bar_width dimension in pixels. Every other
     * orientation or device yields 0.
     */
    public static int getNavigationBarWidth(Activity act, int orientation) {
        int ret = 0;
        if (hasNavigationBar(act)) {
            Resources resources = act.getResources();
            if (isSmallTablet(act, orientation)) {
                ret = resources.getIdentifier("navigation_bar_width", "dimen", "android");
                if (ret > 0) {
                    return act.getResources().getDimensionPixelSize(ret);
                }
            }
        }
        return 0;
    }

    /**
     * Compares the full physical display size, from getRealMetrics, with the area given to the
     * app, from getMetrics. Any positive surplus on either axis counts as a navigation bar. For
     * example, real 1080x2340 against app 1080x2214 leaves 126 pixels of height, so the method
     * returns true.
     */
    public static boolean hasNavigationBar(Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();

        int realHeight;
        int realWidth;

        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        realHeight = realMetrics.heightPixels;
        realWidth = realMetrics.widthPixels;

        int displayHeight;
        int displayWidth;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        displayHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;

        return (( ((realWidth - displayWidth) > 0) || ((realHeight - displayHeight) > 0) ));
    }

    /**
     * True only for landscape when smallestScreenWidthDp is from 1 to 599. A value of 0 means the
     * configuration leaves the width undefined, so it is excluded. For example, a 411dp screen in
     * landscape gives true, an 800dp screen gives false, and any portrait call gives false.
     */
    public static boolean isSmallTablet(Context context, int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Configuration config = context.getResources().getConfiguration();
            if (config.smallestScreenWidthDp < 600 && config.smallestScreenWidthDp != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs when the app goes to the background. It releases or pauses each active scanner driver,
     * queues the pause event for every open form that handles it, and finally notifies each
     * registered external events handler.
     */
    public static void onAppPaused(Context context) {
        CMyFormDlg dlg;
        if (embeddedScanner != null) {
            embeddedScanner.disposeScanner();
        }
        if (cameraPreview != null) {
            cameraPreview.pause();
        }
        if (scanBroadcastReceiver != null) {
            scanBroadcastReceiver.unregister();
        }
        // The service driver is released only if it was configured, matching the bindService call
        // in onAppResumed.
        if (acdScanner.isConfigured()) {
            acdScanner.releaseService(context);
        }
        if (barcodeScanner2.isConnected(true)) {
            barcodeScanner2.getStatus();
        }

        // Walks the form list from its head. Each form that defines an on-pause handler gets its
        // own CommandHandler, with busy cleared, that runs the "X25" code in the background for
        // that form. Forms without the handler are skipped.
        dlg = dialogHead;
        while (dlg != null) {
            if (dlg.onPauseDefined) {
                CommandHandler task = new CommandHandler(dlg.handler, dlg);
                task.busy = false;
                task.runInBackground(dlg.formId, -2, "X25");
            }
            dlg = dlg.next;
        }

        // Handlers are called in registration order, after the forms have been queued.
        for (KExternalEventsHandler eventsHandler : (ArrayList<KExternalEventsHandler>) externalEventsHandlers) {
            eventsHandler.onAppPaused(context);
        }
    }

    /**
     * Mirror of onAppPaused. Scanners resume or re-register, the service driver is bound again,
     * and forms that define an on-resume handler get the "X26" code queued in the same way.
     */
    public static void onAppResumed(Context context) {
        CMyFormDlg dlg;
        if (embeddedScanner != null) {
            embeddedScanner.resumeScanner();
        }
        if (cameraPreview != null) {
            cameraPreview.resume();
        }
        if (scanBroadcastReceiver != null) {
            scanBroadcastReceiver.register();
        }

        if (acdScanner.isConfigured()) {
            acdScanner.bindService(context);
        }
        // Queries the mode of the connected driver, where onAppPaused queried its status.
        if (barcodeScanner2.isConnected(true)) {
            barcodeScanner2.getMode();
        }

        dlg = dialogHead;
        while (dlg != null) {
            if (dlg.onResumeDefined) {
                CommandHandler task = new CommandHandler(dlg.handler, dlg);
                task.busy = false;
                task.runInBackground(dlg.formId, -2, "X26");
            }
            dlg = dlg.next;
        }

        for (KExternalEventsHandler eventsHandler : (ArrayList<KExternalEventsHandler>) externalEventsHandlers) {
            eventsHandler.onAppResumed(context);
        }
    }

    /**
     * Does nothing if a client already exists. Otherwise it builds a GoogleApiClient that adds the
     * activity recognition API when it is available, and then blocks the calling thread for up to
     * 10 seconds while connecting.
     */
    public static void connectActivityRecognition(Context context) {
        if (activityRecognitionClient != null) {
            return;
        }

        activityRecognitionClient = new GoogleApiClient.Builder(context).addApiIfAvailable(ActivityRecognition.API).build();
        ConnectionResult connectionResult = activityRecognitionClient.blockingConnect(10L, TimeUnit.SECONDS);
        // On failure the field goes back to null, so the next call builds and connects a new
        // client instead of keeping a dead one.
        if (!connectionResult.isSuccess()) {
            activityRecognitionClient = null;
        }
    }

    /**
     * A null status is ignored. Otherwise type and code are set to 0 and the two texts to empty,
     * the inverse of setStatus with zero values.
     */
    public static void resetStatus(ScanValue status) {
        if (status == null) {
            return;
        }

        status.type = 0;
        status.message = "";
        status.data = "";
        status.code = 0;
    }

    /**
     * Deletes the plain files that sit directly in the KSHAREK folder under the app cache.
     * Subfolders and their contents are left alone.
     */
    public static void clearSharedCache(Context context) {
        String cachePath = CUtil.addPathSeparator(context.getCacheDir().getAbsolutePath(), false) + "KSHAREK";

        final File cacheDir = new File(cachePath);
        final File[] files = cacheDir.listFiles();
        // listFiles returns null when the folder does not exist or cannot be read, and in that
        // case there is nothing to delete.
        if (files == null) {
            return;
        }
        for (final File file : files) {
            if (!file.isDirectory()) {
                file.delete();
            }
        }
    }

    /**
     * Serves only indexes 0 to 24. Anything else, including negative numbers, gives an empty
     * string.
     */
    static String getPrinterMessage(int message) {
        if (message < 0 || message >= 25) {
            return "";
        }

        return printerMessages[message];
    }

    /**
     * Joins a fixed message before and/or after a value, then adds the ending. For example, (0,
     * "a.txt", 1, "") gives Can't open file"a.txt". A negative index drops that side of the
     * message. Both sides negative, or either index at 25 or above, gives an empty string.
     */
    static String buildPrinterMessage(int beforeIndex, String value, int afterIndex, String ending) {
        if (beforeIndex < 0 && afterIndex < 0) {
            return "";
        }
        if (beforeIndex >= 25) {
            return "";
        }
        if (afterIndex >= 25) {
            return "";
        }

        if (beforeIndex < 0) {
            return (value + printerMessages[afterIndex] + ending);
        } else if (afterIndex < 0) {
            return (printerMessages[beforeIndex] + value + ending);
        }

        return (printerMessages[beforeIndex] + value + printerMessages[afterIndex] + ending);
    }

    /**
     * Reads TERPAR=param from MSTER into value.value, setting it to "" when there is no row. It
     * returns "" on success or an error text. A null holder does nothing and also returns "".
     */
    static String readTerminalParameter(DbQuery select, String param, app.scanner.StringHolder value) {
        if (value == null) {
            return "";
        }

        // Only the first row of TERVAL is used. The table is read from whatever database the query
        // is bound to, which checkMssPassword sets to a separately opened file.
        if (!select.execute("Select TERVAL From MSTER Where TERPAR='" + param + "'")) {
            return "Error reading parameter from MSS Database!\r\n" + select.errorMessage;
        }

        select.moveFirst();
        if (!select.isEof()) {
            value.value = select.getString(0);
        } else {
            value.value = "";
        }

        return "";
    }

    /**
     * Points values and flags at the arrays that hold the variables for a table. They always
     * change together, so the holders stay paired.
     */
    public static void loadColumnFlags(String sqlName, app.scanner.StringArrayHolder values, ProjectStrings flags) {
        // An empty name selects the thousand global slots.
        if (sqlName.equals("")) {
            // Use table-less variables
            values.values = globalVariables;
            flags.values = globalVariableFlags;
            return;
        }

        // The name is reduced with CUtil.TextAfter and "." before it is matched against the table
        // list.
        sqlName = CUtil.TextAfter(sqlName, ".");

        // variableTableNames is split on ';'. An empty token is skipped without advancing idx, so
        // idx counts only non-empty names. For example, with "A;;B" and the name B, idx is 1 and
        // tableVariables[1] is used.
        CMyToken tokens = new CMyToken(variableTableNames, ";");

        int idx = 0;
        while (tokens.HasTokens()) {
            String name = tokens.GetNextToken();
            if (name.length() > 0) {
                if (sqlName.equals(name)) {
                    values.values = tableVariables[idx];
                    flags.values = tableVariableFlags[idx];
                    return;
                }

                ++idx;
            }
        }

        // A name that is not in the list falls back to the global arrays, the same as an empty
        // name.
        values.values = globalVariables;
        flags.values = globalVariableFlags;
    }

    /**
     * Returns "" when the speech features in use are licensed, otherwise the text of the first
     * check that fails. It returns "" at once when neither ASR nor TTS is enabled. The order is:
     * base product module, then the ASR module (either of two names), the TTS module, an
     * all-languages module that skips the language checks, and finally each selected language's
     * module.
     */
    static String checkLicense(CMyFormDlg dlg) {
        // Cleared first, so a later read reflects only this check.
        serverLicensed = false;
        if (!asrEnabled && !ttsEnabled) {
            return "";
        }

        // Clearing the cache makes the first hasLicenseModule call below ask the server again. The
        // calls after it reuse that answer.
        serverLicenses = "";

        if (!hasLicenseModule(dlg, "KC50")) {
            return "License for Kalipso Client 5.0 not found or invalid!";
        }
        if (asrEnabled && (!hasLicenseModule(dlg, "KCV") && !hasLicenseModule(dlg, "KCA"))) {
            return "License for ASR not found or invalid!";
        }
        if (ttsEnabled && (!hasLicenseModule(dlg, "KCV") && !hasLicenseModule(dlg, "KCT"))) {
            return "License for TTS not found or invalid!";
        }
        if (hasLicenseModule(dlg, "LALL")) {
            return "";
        }
        if (asrEnabled && !hasLicenseModule(dlg, asrLanguage)) {
            return "License for the selected language not found or invalid!";
        }
        if (ttsEnabled && !hasLicenseModule(dlg, ttsLanguage)) {
            return "License for the selected language not found or invalid!";
        }

        return "";
    }

    /**
     * Tests a module name against the local license lines first. Only when none of them matches
     * does it ask the license server for its module list. It returns true on the first match from
     * either source, and in the server case it also sets serverLicensed.
     */
    static boolean hasLicenseModule(CMyFormDlg dlg, String module) {
        boolean ret = false;
        CMyToken tokens;
        String license;
        String ll;
        app.scanner.StringHolder str;
        app.scanner.StringHolder dummy;

        // Local license lines: module prefix, expiry date and device code
        tokens = new CMyToken(licenseData, String.valueOf((char) 13));
        while (tokens.HasTokens()) {
            license = tokens.GetNextToken();
            ll = CUtil.Left(license, module.length());
            if (ll.equals(module)) {
                // The rest of the line from offset 12 must equal this device's code. Only then is
                // the date checked.
                ll = CUtil.SubstringFrom(license, 12);
                if (ll.equals(CUtil.getDeviceCode("4.0.0"))) {
                    dummy = new app.scanner.StringHolder("");
                    CUtil.getCurrentDateTime(dummy, null);
                    // The current date is compared with the date field using String.compareTo. The
                    // order is only correct when both strings have the same fixed width with the
                    // most significant part first. A line is accepted while today is on or before
                    // the stored date.
                    if (dummy.value.compareTo(CUtil.Mid(license, 4, 8)) <= 0) {
                        ret = true;
                        break;
                    }
                }
            }
        }

        // The server is consulted only if no local line matched.
        if (!ret) {
            DbQuery select = new DbQuery(systemDb);
            str = new app.scanner.StringHolder("");

            // Ask the license server once for the list of licensed modules
            if (serverLicenses.equals("")) {
                // The number that CUtil.extractBetween takes from the VOICE_COMM_PRF parameter,
                // using "SYN(" and ")", becomes the login name of a silent sync client.
                int synnum = CUtil.StringToInt(CUtil.extractBetween("SYN(", CUtil.readParameter(select, "VOICE_COMM_PRF", null), ")"));

                SyncClient2 synchClient = new SyncClient2(dlg, dlg.handler);
                synchClient.loginName = CUtil.IntToString(synnum);

                synchClient.owner2 = null;
                synchClient.silent = true;

                if (synchClient.runSelect(str, "")) {
                    serverLicenses = str.value;
                }
            }

            if (!serverLicenses.equals("")) {
                // Adding character 2 terminates the last entry, so every entry ends in that
                // character. The module matches when it appears followed by the terminator. For
                // example, "KC50\2KCV" becomes "KC50\2KCV\2", and "KCV\2" is found.
                str.value = serverLicenses + String.valueOf((char) 2);
                if (str.value.indexOf(module + String.valueOf((char) 2)) >= 0) {
                    serverLicensed = true;
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Prepares the shared state at startup. dataFolder and m_projectContext must be set before the
     * call, because openConfigDatabase uses both. Its boolean result is ignored here, so startup
     * continues even if the configuration database failed.
     */
    public static void initialize(Context context, Activity activity) {
        Point screenSize = new Point();

        // The configuration database opens before the slots are cleared and the message tables are
        // loaded.
        openConfigDatabase();

        int idx;
        idx = 0;
        while (idx < 10) {
            serverSockets[idx] = null;
            sockets[idx] = null;
            datagramSockets[idx] = null;
            bluetoothSockets[idx] = null;
            ++idx;
        }

        idx = 0;
        while (idx < 10) {
            nativeLibObjects[idx] = null;
            nativeLibNames[idx] = "";
            ++idx;
        }

        // Unlike the other slot arrays, these slots get real objects, so code can use them without
        // a null check after initialization.
        for (idx = 0; idx < 10; ++idx) {
            channelStates[idx] = new ChannelState();
        }

        idx = 0;
        while (idx < 40) {
            serialPortPool[idx] = null;
            bluetoothSocketPool[idx] = null;
            ++idx;
        }

        for (idx = 0; idx < 10; ++idx) {
            nativeLibHandles[idx] = 0L;
        }

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        loadCommMessages();
        loadPrinterMessages();

        jsExecutor = new JsExecutor(context);

        // Reset to the default in case the resource lookup below finds nothing.
        CDadosCarregados.statusBarHeight = 25;

        // Without an activity nothing can be measured, so fixed defaults of 200 by 400 are used
        // and the navigation bar fields keep their previous values.
        if (activity != null) {
            // Get screen width and height
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getSize(screenSize);

            screenWidth = screenSize.x;
            screenHeight = screenSize.y;

            // Both orientations are measured now, whatever the current orientation is.
            navBarHeightLandscape = getNavigationBarHeight(activity, Configuration.ORIENTATION_LANDSCAPE);
            navBarHeightPortrait = getNavigationBarHeight(activity, Configuration.ORIENTATION_PORTRAIT);
            navBarWidthLandscape = getNavigationBarWidth(activity, Configuration.ORIENTATION_LANDSCAPE);
            navBarWidthPortrait = getNavigationBarWidth(activity, Configuration.ORIENTATION_PORTRAIT);

            int res = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (res > 0) {
                CDadosCarregados.statusBarHeight = activity.getResources().getDimensionPixelSize(res);
            }
        } else {
            screenWidth = 200;
            screenHeight = 400;
        }

        // A K_TEMP_CACHE folder under the app cache is created if missing, and the files in it are
        // then deleted, so each start begins with an empty folder.
        tempCacheDir = new File(context.getCacheDir().getAbsolutePath() + "/K_TEMP_CACHE");
        tempCacheDir.mkdir();

        String tempFiles[] = tempCacheDir.list();

        for (String temp : tempFiles) {
            new File(tempCacheDir, temp).delete();
        }
    }

    /**
     * Fills indexes 0 to 25. The position of each text is its message number for getPrinterMessage
     * and buildPrinterMessage. Entries 0 and 1 are an opening and a closing quote to put around a
     * file name.
     */
    static void loadPrinterMessages() {
        printerMessages[0] = "Can't open file\"";
        printerMessages[1] = "\"";
        printerMessages[2] = "Error reading the Document from Database!";
        printerMessages[3] = "Error selecting printer.";
        printerMessages[4] = "Error reading printer layout.";
        printerMessages[5] = "Wrong Number of arguments for the function:";
        printerMessages[6] = "Error executing printer instruction.";
        printerMessages[7] = "Invalid SQL Function!";
        printerMessages[8] = "Error executing N1 SQL function!";
        printerMessages[9] = "Error executing N2 SQL function!";
        printerMessages[10] = "Error reading printer layout or end of layout not found!";
        printerMessages[11] = "Error registering Printer CE or invalid license!";
        printerMessages[12] = "Error executing N3 SQL function!";
        printerMessages[13] = "Continue Printing?";
        printerMessages[14] = "Click ok to continue printing...";
        printerMessages[15] = "Can't open port.";
        printerMessages[16] = "Error initializing printer!";
        printerMessages[17] = "Can't configure Serial Port!";
        printerMessages[18] = "Error reading the tables from the Data Base!";
        printerMessages[19] = "Error reading synchronization configuration!";
        printerMessages[20] = "Error executing an SQL query in a remote database!";
        printerMessages[21] = "Error writing to printer port!";
        printerMessages[22] = "Error validating certified documents requirements!";
        printerMessages[23] = "Error generating barcode image!";
        printerMessages[24] = "Error starting/finishing page or document in printer";
        printerMessages[25] = "Error creating file!";
    }

    /**
     * Fills indexes 0 to 55, leaving 56 to 59 null until setCommMessage writes them. Several
     * entries end in a space, so text appended after them stays separated.
     */
    static void loadCommMessages() {
        commMessages[0] = "Establishing local connection...";
        commMessages[1] = "Opening COM port ";
        commMessages[2] = "Opened COM port ";
        commMessages[3] = "Unable to send identification!";
        commMessages[4] = "Didn't received confirmation!";
        commMessages[5] = "Invalid confirmation!";
        commMessages[6] = "Authorized!";
        commMessages[7] = "Not authorized!";
        commMessages[8] = "Failed to establish local connection...";
        commMessages[9] = "Unable to open COM port ";
        commMessages[10] = "Establishing GSM connection...";
        commMessages[11] = "Calling ";
        commMessages[12] = "Call Established!";
        commMessages[13] = "Failed to establish GSM connection...";
        commMessages[14] = "Invalid phone number!";
        commMessages[15] = "Phone busy!";
        commMessages[16] = "TimeOut calling ";
        commMessages[17] = "Error writing to port ";
        commMessages[18] = "Establishing TCP/IP connection...";
        commMessages[19] = "Opening port ";
        commMessages[20] = "Opened port ";
        commMessages[21] = "Failed to establish TCP/IP connection...";
        commMessages[22] = "Unable to connect to ";
        commMessages[23] = "Sending files!";
        commMessages[24] = "Sent all files!";
        commMessages[25] = "Error in communication!";
        commMessages[26] = "Error compressing file ";
        commMessages[27] = "Error sending file ";
        commMessages[28] = "Receiving files!";
        commMessages[29] = "Error receiving files!";
        commMessages[30] = "Received all files!";
        commMessages[31] = "Error receiving files!";
        commMessages[32] = "Unable to send end of communication!";
        commMessages[33] = "Didn't receive end of communication!";
        commMessages[34] = "End of communication!";
        commMessages[35] = "Processing files!";
        commMessages[36] = "Online Request!";
        commMessages[37] = "Sending request!";
        commMessages[38] = "Error sending request!";
        commMessages[39] = "Waiting for answer!";
        commMessages[40] = "Error receiving answer!";
        commMessages[41] = "Received answer!";
        commMessages[42] = "Error! Invalid answer!";
        commMessages[43] = "Error copying file!";
        commMessages[44] = "Receiving answer...";
        commMessages[45] = "Processing files on server!";
        commMessages[46] = "Please wait...";
        commMessages[47] = "Establishing Bluetooth connection...";
        commMessages[48] = "Ok";
        commMessages[49] = "Abort";
        commMessages[50] = "Cancel";
        commMessages[51] = "Ignore";
        commMessages[52] = "No";
        commMessages[53] = "Retry";
        commMessages[54] = "Yes";
        commMessages[55] = "Invalid communication password!";
    }

    /**
     * Opens the configuration database, replacing any open handle, and creates its tables when the
     * file is new or lacks MFTER. It then reads the terminal code, imports a license file, and
     * loads the license data and client settings. Finally it creates the ToPDA and ToPC folders
     * and sets the sync log path. Every failure shows a message and returns false.
     */
    static boolean openConfigDatabase() {
        DbQuery select;
        boolean prsr = false;
        String kdbPath;
        int lic[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        File folder;
        String licpath;
        String licDest;

        // The old handle is closed and released before a new one is assigned, and a garbage
        // collection is requested.
        if (configDb != null) {
            configDb.close();
            configDb = null;
            System.gc();
        }

        // Paths are built with backslashes and passed through CUtil.convertPath, the same pattern
        // used for every file path in this class.
        kdbPath = CUtil.convertPath(dataFolder + "\\Kalipso.KDB");

        // Whether the file existed has to be recorded before open, because opening the file
        // creates it.
        prsr = !CUtil.fileExists(kdbPath);

        configDb = new SqliteDatabase();

        if (!configDb.open(kdbPath, "", 1000, false, false)) {
            CUtil.showMessage("Error. Unable to connect to the terminal configuration Data Base.", m_projectContext);
            return false;
        }

        // Runs before the schema check. In a brand-new file MFSYN does not exist yet, so its probe
        // fails and nothing is changed. The CREATE TABLE below already includes those columns.
        addMfsynColumns();

        select = new DbQuery(configDb);

        // An existing file without an MFTER table is treated like a new one.
        if (!prsr) {
            if (!select.execute("select * from sqlite_master where tbl_name='MFTER'")) {
                CUtil.showMessage("Error. Unable to read the terminal configuration Data Base.", m_projectContext);
                select.freeResult();
                return false;
            }
            if (select.getRowCount() == 0) {
                prsr = true;
            }
        }

        if (prsr) {
            if (!select.execute("CREATE TABLE MFSYN (SYNNUM INT, SYNDSC NTEXT, SYNTIP SMALLINT, SYNPRT INT, SYNBDR SMALLINT, SYNPAR SMALLINT, SYNDTB SMALLINT, SYNSTB SMALLINT, SYNFLX SMALLINT, SYNTMO INT, SYNTNT INT, SYNTMW INT, SYNREC NTEXT, SYNALT NTEXT, SYNNOM NTEXT, SYNSRV NTEXT, SYNTEL NTEXT, SYNUSR NTEXT, SYNPWD NTEXT, SYNMPW NTEXT, SYNCMG INT, SYNENC INT, SYNIUC INT, SYNIIC INT, SYNSCF NTEXT, SYNSPK NTEXT, SYNCCB NTEXT, SYNCCP NTEXT, SYNACL NTEXT, SYNSYN NTEXT, Primary Key(SYNNUM))")) {
                CUtil.showMessage("Error. Unable to create the terminal configuration Data Base.", m_projectContext);
                select.freeResult();
                return false;
            }

            if (!select.execute("CREATE TABLE MFTER (TERPAR NTEXT, TERDSC NTEXT, TERVAL NTEXT, TERACL NTEXT, TERSYN NTEXT, Primary Key(TERPAR))")) {
                CUtil.showMessage("Error. Unable to create the terminal configuration Data Base.", m_projectContext);
                select.freeResult();
                return false;
            }

            // A new database starts with terminal code 1.
            if (!select.execute("Insert Into MFTER(TERPAR, TERVAL, TERDSC) Values('COD','1','Codigo do terminal')")) {
                CUtil.showMessage("Error. Unable to create the terminal configuration Data Base.", m_projectContext);
                select.freeResult();
                return false;
            }
        }

        terminalCode = CUtil.readParameter(select, "COD", null);
        // A stored code that reads as 0 is replaced by "1", the same default that a new database
        // gets.
        if (CUtil.StringToInt(terminalCode) == 0) {
            terminalCode = "1";
        }

        licDest = CUtil.convertPath(dataFolder + "\\" + CUtil.getDeviceCode("4.0.0") + ".lic");

        // Look for a new license file in Downloads, then in the app's external files folder
        licpath = CUtil.convertPath(CUtil.addPathSeparator(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), false) + CUtil.getDeviceCode("4.0.0") + ".lic");
        if (!CUtil.fileExists(licpath)) {
            try {
                licpath = CUtil.convertPath(CUtil.addPathSeparator(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), false) + CUtil.getDeviceCode("4.0.0") + ".LIC");

                if (!CUtil.fileExists(licpath)) {
                    licpath = CUtil.convertPath(CUtil.addPathSeparator(m_projectContext.getExternalFilesDir(null).getAbsolutePath(), false) + CUtil.getDeviceCode("4.0.0") + ".lic");
                    if (!CUtil.fileExists(licpath)) {
                        licpath = CUtil.convertPath(CUtil.addPathSeparator(m_projectContext.getExternalFilesDir(null).getAbsolutePath(), false) + CUtil.getDeviceCode("4.0.0") + ".LIC");
                    }
                }
            } catch (Exception ex) {
            }
        }

        if (CUtil.fileExists(licpath)) {
            // The source file is deleted only after a successful copy, so a failed copy leaves it
            // in place for the next start.
            if (CUtil.CopyFile(licpath, licDest, false, null, null)) {
                try {
                    folder = new File(licpath);
                    folder.delete();
                } catch (Exception ex) {
                }
            }
        }

        // The license lines are read from the copy in the data folder, whether or not a new file
        // was imported this time.
        licenseData = CUtil.readEncryptedFile("LICENSE_KEY_PLACEHOLDER", lic, licDest, false);

        if (!loadClientConfig()) {
            select.freeResult();
            return false;
        }

        folder = new File(CUtil.convertPath(dataFolder + "\\ToPDA"));
        folder.mkdirs();
        folder.mkdir();

        folder = new File(CUtil.convertPath(dataFolder + "\\ToPC"));
        folder.mkdirs();
        folder.mkdir();

        syncLogPath = CUtil.convertPath(dataFolder + "\\LogSinc.txt");

        select.freeResult();

        return true;
    }

    /**
     * Reads KClient.ini and the terminal parameters. The demo-mode flag comes from the ini file,
     * or from the DEM parameter when the ini has no value. It returns true whatever happens,
     * including when migrateTerminalConfig fails.
     */
    static boolean loadClientConfig() {
        DbQuery select = new DbQuery(configDb);
        IniFile ini = new IniFile();
        String ans;

        ini.load(CUtil.convertPath(dataFolder + "\\KClient.ini"));

        platformId = 2;

        // The device identity records are refreshed only when the stored serial differs from
        // terminalSerial.
        if (!CUtil.readParameter(select, "MIS-SNT", null).equals(terminalSerial)) {
            migrateTerminalConfig(select);
        }

        installDateTime = CUtil.readParameter(select, "MIS-CBD", null);

        ans = ini.getValue("KConfig", "DemoMode", CUtil.readParameter(select, "DEM", null));
        // Accepts Y or YES in any letter case. When demo mode is on, licenseInfo must already be
        // assigned, because its code is overwritten here.
        demoMode = ans.equalsIgnoreCase("Y") || ans.equalsIgnoreCase("YES");
        if (demoMode) {
            licenseInfo.code = "3385";
        }

        select.freeResult();

        return true;
    }

    /**
     * Tears down the shared services in a fixed order. It closes dialogs and sensors, stops
     * transfers and speech, shuts down services and connections, closes device links and native
     * libraries, releases the wake lock, and finally closes the two databases and drops the form
     * list. Each nullable field is cleared after release so that a second call skips it.
     */
    public static void releaseResources(Context context, Handler handler) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (sensorReader != null) {
            sensorReader.stopAccelerometer();
            sensorReader.stopGyroscope();
            sensorReader.stopMagnetic();
            sensorReader.stopOrientation();
            sensorReader.stopProximity();
            sensorReader.stopAmbientTemperature();
            sensorReader.stopLight();
            sensorReader.stopPressure();
            sensorReader.stopHumidity();
            sensorReader.stopActivityRecognition();
            sensorReader = null;
        }

        if (fileTransfer != null) {
            fileTransfer.cancel();
            fileTransfer = null;
        }

        if (formValidator != null) {
            formValidator.release();
            formValidator = null;
        }

        // ttsEngine must be non-null whenever either speech flag is set, because it is used here
        // without a check.
        if (asrEnabled) {
            ttsEngine.stopRecognizer();
        }
        if (ttsEnabled) {
            ttsEngine.stopSpeaking();
        }
        SoundPlayer.releaseAll();

        // A throwaway status collects any errors from the two shutdown calls, and those errors are
        // then discarded.
        ScanValue g_nullStatus = new ScanValue();
        g_nullStatus.code = 0;
        g_nullStatus.message = "";
        CMyFormDlg.shutdownServices(g_nullStatus, null, context, handler);
        CMyFormDlg.shutdownConnections(g_nullStatus, null, null);

        if (deviceLink != null) {
            deviceLink.disconnect();
            deviceLink = null;
        }

        if (deviceSession != null) {
            deviceSession.logout();
            deviceSession = null;
        }

        if (secondaryDeviceSession != null) {
            secondaryDeviceSession.closeConnection();
            secondaryDeviceSession = null;
        }

        if (secondaryDeviceLink != null) {
            secondaryDeviceLink = null;
        }

        // Each slot is zeroed right after its library is freed, so no handle is freed twice.
        for (int i = 0; i < 10; ++i) {
            if (nativeLibHandles[i] != 0L) {
                NativeDll.FreeLibrary(nativeLibHandles[i]);
                nativeLibHandles[i] = 0L;
            }
        }

        if (sshFtpClient != null) {
            HPDFDOC.Free();
            sshFtpClient = null;
        }

        if (cardReader != null) {
            cardReader.disconnectReader();
            cardReader = null;
        }

        if (externalRfid != null) {
            CMyFormDlg.closeRfidReader(new ScanValue(), null, "");
            externalRfid = null;
        }

        if (mediaRecorder != null) {
            // Any exception from stop is ignored, so that teardown continues through the remaining
            // resources.
            try {
                mediaRecorder.stop();
            } catch (Exception ex) {
            }
            mediaRecorder = null;
        }

        if (auxDeviceLink != null) {
            auxDeviceLink.close();
            auxDeviceLink = null;
        }

        if (billingManager != null) {
            billingManager.endConnection();
            billingManager = null;
        }

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        externalEventsHandlers.clear();

        // systemDb and dataDb must both be open here, because they are closed without a null
        // check.
        systemDb.close();
        dataDb.close();
        systemDb = null;
        dataDb = null;

        productCode = "KC50";

        // Once the list is dropped, onAppPaused and onAppResumed no longer reach the old forms.
        dialogHead = null;
        secondaryDialog = null;
    }

    // Database functions

    public static String attachDatabase(String name, String fileName, String password) {
        DbQuery select;
        String fname;

        if (name.equals("")) {
            return "No database name specified!";
        }

        if (fileName.equals("")) {
            return "No file name specified for database \"" + name + "\"!";
        }

        fname = CUtil.convertPath(fileName);

        if (isDatabaseAttached(name)) {
            return "A DataBase named \"" + name + "\" is already connected!";
        }

        // A password starting with "MSS:" holds an administrator password. It is checked against
        // the file's PWA parameter, and the attach then uses mssDatabaseKey instead of the given
        // text.
        if (CUtil.Left(password, 4).equals("MSS:")) {
            String erro = checkMssPassword(fname, CUtil.SubstringFrom(password, 4));
            if (!erro.equals("")) {
                return erro;
            }

            password = CDadosCarregados.mssDatabaseKey;
        }

        select = new DbQuery(dataDb);

        if (!select.execute("Attach Database \"" + fname + "\" As " + name + " KEY '" + password + "'")) {
            select.freeResult();
            return "Error attaching database \"" + name + "\" with file \"" + fname + "\"!\r\n" + select.errorMessage;
        }

        // The name is stored between characters 2 and 3. For example, attaching ARCH appends
        // "\2ARCH\3", which isDatabaseAttached and detachDatabase then look for.
        attachedDatabases += String.valueOf((char) 2) + name + String.valueOf((char) 3);

        select.freeResult();
        return "";
    }

    /**
     * Reverse of attachDatabase. It validates the name, runs DETACH, and removes the delimited
     * entry from attachedDatabases, returning "" or an error text.
     */
    static String detachDatabase(String name) {
        DbQuery select;
        if (name.equals("")) {
            return "No database name specified!";
        }

        if (!isDatabaseAttached(name)) {
            return "A DataBase named \"" + name + "\" is not connected!";
        }

        select = new DbQuery(dataDb);

        if (!select.execute("Detach Database " + name)) {
            select.freeResult();
            return "Error detaching database \"" + name + "\"!\r\n" + select.errorMessage;
        }

        attachedDatabases = attachedDatabases.replace(String.valueOf((char) 2) + name + String.valueOf((char) 3), "");

        select.freeResult();
        return "";
    }

    /**
     * The delimiters stop a name from matching part of another name. For example, "AR" is not
     * found in "\2ARCH\3", because the search needs "\2AR\3".
     */
    static boolean isDatabaseAttached(String name) {
        return (attachedDatabases.indexOf(String.valueOf((char) 2) + name + String.valueOf((char) 3)) >= 0);
    }

    /**
     * A null status is ignored. Otherwise all four fields are overwritten with the given values.
     */
    static void setStatus(ScanValue status, int type, String message, String data, int code) {
        if (status == null) {
            return;
        }

        status.type = type;
        status.message = message;
        status.data = data;
        status.code = code;
    }

    // Routines to deal with database independent variables

    public static void setVariable(CMyFormDlg dlg, TempVars vars, int index, String value, boolean setNull, boolean nullValue, String columnFlags) {
        app.scanner.StringArrayHolder variavel = new app.scanner.StringArrayHolder(null);
        ProjectStrings variavelString = new ProjectStrings(null);

        if ((dlg == null) && (vars == null)) {
            if (index < 0 || index >= 1000) {
                return;
            }

            // For example, an empty columnFlags with index 5 writes globalVariables[5].
            loadColumnFlags(columnFlags, variavel, variavelString);
            if (setNull) {
                variavelString.values[index] = nullValue;
            }
            variavel.values[index] = value;
        } else if (dlg != null) {
            if (index < 0 || index >= 100) {
                return;
            }

            if (setNull) {
                dlg.formVariableFlags[index] = nullValue;
            }
            dlg.formVariables[index] = value;
        } else if ((vars != null) && (index >= 0) && (index < 100)) {
            if (setNull) {
                vars.m_variaveisString[index] = nullValue;
            }
            vars.m_variaveis[index] = value;
        }
    }

    /**
     * Any index from 0 to 59 is accepted, the full size of the array. Other indexes are ignored.
     */
    static void setCommMessage(int message, String value) {
        if (message >= 60 || message < 0) {
            return;
        }

        commMessages[message] = value;
    }

    /**
     * The first ALTER acts as a probe. It succeeds only when MFSYN exists and lacks SYNIUC, and
     * only then are the five other columns added. Their results are ignored. A table that already
     * has SYNIUC, or a missing table, gets nothing.
     */
    static void addMfsynColumns() {
        DbQuery colsel = new DbQuery(configDb);
        if (colsel.execute("Alter Table MFSYN Add Column SYNIUC INT")) {
            colsel.execute("Alter Table MFSYN Add Column SYNIIC INT");
            colsel.execute("Alter Table MFSYN Add Column SYNSCF NTEXT");
            colsel.execute("Alter Table MFSYN Add Column SYNSPK NTEXT");
            colsel.execute("Alter Table MFSYN Add Column SYNCCB NTEXT");
            colsel.execute("Alter Table MFSYN Add Column SYNCCP NTEXT");
        }
    }

    /**
     * Opens the database file with mssDatabaseKey, reads its PWA parameter and compares it exactly
     * with the given password. It returns "" on a match, or an error text for a failed open, a
     * failed read or a mismatch. A missing PWA row compares as "".
     */
    static String checkMssPassword(String dbfile, String pwd) {
        DbQuery select;
        app.scanner.StringHolder pwdbase;
        SqliteDatabase db;

        db = new SqliteDatabase();

        if (!db.open(dbfile, CDadosCarregados.mssDatabaseKey, 1000, false, false)) {
            return "Error connecting to MSS database with file \"" + dbfile + "\"!\r\n";
        }

        pwdbase = new app.scanner.StringHolder("");

        select = new DbQuery(db);
        if (!readTerminalParameter(select, "PWA", pwdbase).equals("")) {
            db.close();
            select.freeResult();
            return "Error connecting to MSS database with file \"" + dbfile + "\"!\r\n" + select.errorMessage;
        }

        // The file is closed before the comparison, so it is released whatever the result.
        db.close();

        if (!pwdbase.value.equals(pwd)) {
            return "Error connecting to MSS database! Invalid administrator password!";
        }

        return "";
    }

    /**
     * Keeps two rows in MFTER: MIS-CBD holds a date and time, and MIS-SNT holds the device code.
     * Missing rows are inserted. When MIS-SNT is new, or differs from this device's code, MIS-CBD
     * is reset to now and MIS-SNT to the current code. Any failure shows a message and returns
     * false.
     */
    static boolean migrateTerminalConfig(DbQuery select) {
        app.scanner.StringHolder data = new app.scanner.StringHolder("");
        app.scanner.StringHolder hora = new app.scanner.StringHolder("");
        // The date and time are joined without a separator wherever they are stored.
        CUtil.getCurrentDateTime(data, hora);

        if (!select.execute("Select TERVAL From MFTER Where TERPAR='MIS-CBD'")) {
            CUtil.showMessage("Error reading the configuration from the Data Base terminal!", m_projectContext);
            return false;
        }

        select.moveFirst();
        if (select.isEof()) {
            if (!select.execute("Insert Into MFTER(TERPAR, TERVAL, TERSYN) Values('MIS-CBD','" + data.value + hora.value + "','N')")) {
                CUtil.showMessage("Error reading the configuration from the Data Base terminal!", m_projectContext);
                return false;
            }
        }

        if (!select.execute("Select TERVAL From MFTER Where TERPAR='MIS-SNT'")) {
            CUtil.showMessage("Error reading the configuration from the Data Base terminal!", m_projectContext);
            return false;
        }

        select.moveFirst();
        if (select.isEof()) {

            if (!select.execute("Insert Into MFTER(TERPAR, TERVAL, TERSYN) Values('MIS-SNT','" + CUtil.getDeviceCode("3.0.0") + "','N')")) {
                CUtil.showMessage("Error reading the configuration from the Data Base terminal!", m_projectContext);
                return false;
            }
            if (!select.execute("Update MFTER Set TERVAL='" + data.value + hora.value + "' Where TERPAR='MIS-CBD'")) {
                CUtil.showMessage("Error reading the configuration from the Data Base terminal!", m_projectContext);
                return false;
            }
        } else {

            // The row read here comes from the MIS-SNT query, which is still current because no
            // insert ran in this branch. For example, a configuration copied from another device
            // has a different code, so both rows are updated.
            if (!select.getString(0).equals(CUtil.getDeviceCode("3.0.0"))) {
                if (!select.execute("Update MFTER Set TERVAL='" + data.value + hora.value + "' Where TERPAR='MIS-CBD'")) {
                    CUtil.showMessage("Error reading the configuration from the Data Base terminal!", m_projectContext);
                    return false;
                }
                if (!select.execute("Update MFTER Set TERVAL='" + CUtil.getDeviceCode("3.0.0") + "' Where TERPAR='MIS-SNT'")) {
                    CUtil.showMessage("Error reading the configuration from the Data Base terminal!", m_projectContext);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Only delegates to the framework. No setup happens here.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    /**
     * Database driver kinds, with ordinals 0 to 3 in declaration order.
     */
    public enum DatabaseDriver {
        UNDEFINED,
        ODBC,
        OLEDB,
        SQLITE
    }
}
