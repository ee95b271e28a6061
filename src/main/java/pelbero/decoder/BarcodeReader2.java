/*
 * Drives a native barcode decoder as a process-wide singleton and feeds it frames from one of two
 * inner CameraProvider controllers: Camera2 with a TextureView and ImageReader, or Camera1 with a
 * SurfaceView and preview callback. A controller copies each frame's luminance plane into a direct
 * buffer only while decodeState is idle, then posts decodeFrame to a decoder thread. That thread
 * writes the buffer and settings as numbered options on native handle 1, runs decodeMulti and
 * passes positive counts to handleResults for feedback and DecoderCallback delivery. No-camera
 * mode decodes synchronously through decodeImage instead. createSharedObject must come first;
 * after closeSharedObject tears everything down, calls throw.
 */
package pelbero.decoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.quasavex.NativeLib;
import com.quasavex.util.Utilities;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pelbero.camera.CameraFacing;
import pelbero.camera.CameraProvider;
import pelbero.camera.DecoderResolution;
import pelbero.camera.FocusMode;
import pelbero.common.CodewordInfo;
import pelbero.common.DecodeResult;
import pelbero.common.PrefsHelper;
import pelbero.common.PreviewSize;
import pelbero.common.ScanFeedback;
import androidx.core.content.ContextCompat;
import pelbero.device.DeviceQuirks;
import pelbero.license.LicenseCallback;
import pelbero.license.LicenseStatus;
import pelbero.logging.Logger2;
import pelbero.symbology.BarcodeType;

import app.scanner.ErrorReporter;

/**
 * Singleton barcode reader that drives the camera (Camera1 or Camera2) and the native decoder.
 */
public class BarcodeReader2 {

    /**
     * decodeState takes these values. A frame is copied and posted for decoding only while the
     * state is IDLE, and posting switches it to DECODING. In camera mode decodeFrame switches it
     * back when it finishes. The stopDecoding methods also set DECODING, so no further frame is
     * queued until startDecoding sets IDLE again.
     */
    private static final int DECODE_IDLE = 1;
    private static final int DECODE_DECODING = 0;

    /**
     * Kept static so they survive closeSharedObject. loadEdkLicense sends the key as buffer option
     * 36 and the code as option 37, and replaces a null value with a fixed default string before
     * converting it.
     */
    private static String libraryKey;
    private static String licenseCode;
    /**
     * Our native library abstraction.
     */
    private static NativeLib nativeLib;
    /**
     * Fixed to EDK. The constructor therefore takes the initEdkLicensing branch and the
     * createHandle-plus-applyDefaults branch, isLicensed returns licenseValid, and activateLicense
     * goes through loadEdkLicense. The other branches keyed on this value do not run with it.
     */
    private static final LicenseType TYPE_OF_LICENSE = LicenseType.CD_License_EDK;
    /**
     * Set by createSharedObject and reset to null at the end of closeSharedObject. While it is
     * null, ensureSharedObjectOpen throws IllegalStateException, and decodeFrame and decodeBuffer
     * return without decoding.
     */
    private static BarcodeReader2 instance = null;
    /**
     * Shared across instances. Each successful camera or image decode increments it, and
     * stopDecodeCountPerMinHandler resets it to 0 during closeSharedObject.
     */
    private static int decodeCount = 0;
    /**
     * isLicensed returns this for license types that do not read the LICENSED preference. A
     * loadEdkLicense status of 0 or 2 sets it true, and closeSharedObject sets it false after
     * destroying the handle when licensed.
     */
    private static boolean licenseValid = false;

    /**
     * Set once the Camera1 preview surface has been created.
     */
    private boolean surfaceReady;
    /**
     * Holder of the Camera1 preview view, assigned in that view's constructor. Camera1
     * startCameraPreview attaches the camera to it only once surfaceReady is true.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Thread for Camera and surface operations.
     */
    private HandlerThread backgroundThread;
    /**
     * Handler for opening and releasing the camera and for Camera2 callbacks. Once
     * stopBackgroundThread has nulled it, postBackground and postBackgroundDelayed only log.
     */
    private Handler backgroundHandler;
    /**
     * Created lazily by startDecodeThread when decoding starts. Both controllers post each frame's
     * decodeFrame call here, so decodes run one after another off the camera callback thread.
     */
    private Handler decoderHandler;
    private HandlerThread decoderThread;
    /**
     * Size of the frames the decoder sees: the ImageReader size under Camera2, the applied preview
     * size under Camera1.
     */
    private PreviewSize frameSize;
    /**
     * Direct buffer that every decodeImage call allocates afresh to hold width*height bytes;
     * closeSharedObject clears and drops it.
     */
    private ByteBuffer imageBuffer;
    /**
     * Status returned by the most recent native decode in either path; testDecode reads it after
     * decoding its blank frame.
     */
    private int lastDecodeStatus;
    /**
     * ARGB scratch array for createBitmap. It is reallocated only when the pixel count changes, so
     * it is kept across frames while every frame is 1280x720 (921600 pixels).
     */
    private int[] pixels;
    /**
     * initializeDecoder rebuilds it from native option masks 41 and 42 each time the decoder is
     * initialised.
     */
    private HashSet enabledSymbologies;
    /**
     * initializeDecoder rebuilds it from native option mask 34.
     */
    private HashSet symbologyOptions;
    private DecoderCallback callback;
    private LicenseCallback licenseCallback;
    /**
     * Cleared by stopDecodeCountPerMinHandler, which removes its pending messages when it is
     * non-null and then drops it.
     */
    private Handler decodeCountHandler;
    /**
     * Per-instance count of successful decodes, used only for logging in decodeFrame.
     */
    private int executionCount = 0;
    /**
     * Charset used to turn result bytes into Strings. setEncodingCharsetName replaces it only with
     * a name that Charset.isSupported accepts.
     */
    private String encodingName = "UTF-8";

    /* Decoding control */
    private int decodeAttempts = 1;
    /**
     * Sent as boolean option 372 before every decode, in both decodeFrame and decodeBuffer.
     */
    private boolean decodeFlag = false;
    /**
     * When true, decodeFrame sets option 268 to 1 and handleResults reads codeword counts and
     * blocks for each result. The last result's data is reported through onCodewordInfo.
     */
    private boolean extendedResults = false;
    /**
     * Written by setDefaultRegionOfInterest from the Camera2 preview layout. createBitmap does not
     * use this field; it draws from getRegionOfInterest, which reads native options 306 to 309.
     */
    private Rect regionOfInterest = null;
    /**
     * Chooses how exposure is set when a preview starts: a fixed Camera2 sensor exposure time when
     * true, exposure compensation from preferences when false.
     */
    private boolean useCustomExposure = false;
    /**
     * playBeep checks this flag itself, so it governs both the camera and the no-camera decode
     * paths.
     */
    private boolean beepOnScan = true;
    /**
     * Requested decoder resolution. It drives preview size choice in both controllers and the
     * camera decode time budget: 1920x1080 and 3840x2160 get 100 ms per barcode, all others 50 ms.
     */
    private DecoderResolution resolution = DecoderResolution.Resolution_1280x720;

    /* Preview control */
    private boolean previewRequested = false;
    /**
     * previewRequested records that a preview is wanted, so surface-ready and camera-opened
     * callbacks can finish a start that had to wait, via restartPreviewIfPending. previewStarted
     * records that the preview is actually running.
     */
    private boolean previewStarted = false;
    /**
     * Image capture happens only when this is at least 2 and imageCaptureEnabled is set.
     * decodeFrame also sends this value times 100 as option 313, so the default 10 sends 1000.
     */
    private int captureLevel = 10;

    /**
     * Open while no camera release is in progress.
     */
    private ConditionVariable cameraClosed = new ConditionVariable(true);
    /**
     * Closed while the native decoder is running.
     */
    private ConditionVariable decodeFinished = new ConditionVariable(true);
    /**
     * Synchronous release mode stops the camera on the calling thread to ensure the prompt release of the device.
     */
    private boolean synchronousRelease = false;
    /**
     * Starts IDLE so the first frame after construction can be posted; see DECODE_IDLE for the
     * cycle.
     */
    private int decodeState = DECODE_IDLE;
    /**
     * Under Camera2 it switches the preview to AF mode AUTO and re-triggers focus every
     * autoFocusDelay ms. Under Camera1, when frame focus is off, every posted frame sets focus
     * mode auto and starts autoFocus, and the focus callback reschedules itself.
     */
    private boolean continuousFocus = false;
    /**
     * When set, each frame posted for decoding increments frameCounter. Once 20 frames have been
     * posted without a successful decode, every further post also triggers autofocus, until a
     * successful decode resets the counter to 0.
     */
    private boolean frameFocus = false;
    /**
     * Milliseconds between repeated autofocus triggers in continuous focus mode.
     */
    private int autoFocusDelay = 500;
    /**
     * When false, decodeFrame calls decodeMulti(0) instead of decodeMulti(decodeAttempts).
     * setContinuousDecode keeps it false while multi-code mode is on.
     */
    private boolean continuousDecode = true;
    /**
     * Set when the Camera2 focus runnable sends AF_TRIGGER_START. updateAfState clears it on
     * focused, not-focused, passive-focused or inactive states, so a new trigger waits until the
     * previous scan settles.
     */
    private boolean autoFocusTriggered = false;
    /**
     * Target distance for Camera2 fixed focus, converted with inchesToDiopter. 10 inches becomes
     * 1/(10*0.0254) = 3.937 diopters, which is then clamped to the lens minimum focus distance.
     */
    private float fixedFocusDistance = 10.0F;      // inches
    private String lastStatus = "";
    /**
     * Camera2 fixed sensor exposure time. It is loaded from the custom_exposure_val preference and
     * clamped to the sensor's exposure range when a preview is configured.
     */
    private Long customExposureTime = 0L;
    /**
     * Exposure compensation index, loaded from custom_exposure_comp_val and clamped to the device
     * range on each preview start.
     */
    private int exposureCompensation = 0;
    /**
     * Zoom settings are remembered so every preview start reapplies them. Camera2 treats the
     * factor as a crop divisor; Camera1 truncates it to a zoom index.
     */
    private boolean zoomEnabled = false;
    private float zoomFactor = 0.0F;
    /**
     * White balance is reapplied at each preview start. The mode is a CONTROL_AWB_MODE_* name
     * under Camera2 and a Camera.Parameters white-balance value under Camera1.
     */
    private boolean whiteBalanceEnabled = false;
    private String whiteBalanceMode = "auto";
    /**
     * With dedupeResults off, isDuplicate empties seenResults on each call. With it on, every
     * data-plus-symbology key stays in the set, so a code is reported only once until
     * deduplication is turned off.
     */
    private boolean dedupeResults = false;
    private HashSet seenResults = new HashSet<>(2000);
    /**
     * Frames posted since the last successful camera decode, used by frame focus.
     */
    private int frameCounter = 0;
    /**
     * Latest native license status. loadEdkLicense treats 0 and 2 as usable, isLicenseExpired
     * treats 2 as expired, and closeSharedObject sets -1.
     */
    private int licenseStatusCode = 0;
    /**
     * 100 zeroed bytes that testDecode uses as a 10x10 frame.
     */
    private ByteBuffer smallBuffer = ByteBuffer.allocateDirect(100);
    /**
     * Frames are dropped while this is false. In camera modes decodeFrame checks it before and
     * again after the native call, so a stopDecoding during a decode discards that decode's
     * results.
     */
    private boolean decodingEnabled = false;
    /**
     * Multi-code state. Distinct result strings gather in multiResultSet across frames, and their
     * symbologies are appended to multiResults in the same order. Once both hold multiCodeCount
     * entries, the codes are reported together.
     */
    private boolean multiCodeMode = false;
    private List multiResults = new ArrayList<>();
    private LinkedHashSet multiResultSet = new LinkedHashSet<>();
    private int multiCodeCount = 0;
    /**
     * Corner arrays of the current frame's results in single-code camera mode; handleResults
     * empties it before filling it again.
     */
    private List decodedFormats = new ArrayList<>();
    /**
     * Numeric level from setDecoderSecurityLevel, sent as option 311 before each decode.
     */
    private int securityLevel = 0;
    /**
     * Set when a scanned license barcode stops decoding, so activateLicense restarts decoding
     * after applying the key; it is then cleared.
     */
    private boolean pendingLicenseApply = false;
    /**
     * 500-byte direct buffers holding the masks and format string passed to native options 803 to
     * 808. Each setter clears and refills its buffer, and put throws BufferOverflowException if
     * the converted text exceeds 500 bytes. releaseBuffers drops them at close.
     */
    private ByteBuffer strMatchBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer dlParseBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer gs1Buffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer isoBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer udiBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer jsonDlBuffer = ByteBuffer.allocateDirect(500);
    private ByteBuffer formatBuffer = ByteBuffer.allocateDirect(500);
    /**
     * Mirror of the open Camera1 device, set when it opens and cleared when it is released.
     */
    private Camera legacyCamera = null;
    /**
     * Stream configuration of the opened Camera2 device, cleared by releaseCameraSync.
     */
    private StreamConfigurationMap cameraConfigs = null;
    /**
     * Preview size stored with width and height exchanged: a 1280x720 camera size gives
     * previewWidth 720 and previewHeight 1280.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    /**
     * Decode region sent as options 306 to 309, together with flag 350, before each decodeFrame
     * while roiEnabled is set. closeSharedObject zeroes them.
     */
    private int roiTop = 0;
    private int roiLeft = 0;
    private int roiHeight = 0;
    private int roiWidth = 0;
    private boolean roiEnabled = false;
    private boolean roiFlag = false;
    private int counter = 0;
    /**
     * Holds camera1, camera2 or nocamera, and isNoCameraMode compares it ignoring case. When the
     * constructor receives any other value, it stores the name of the controller it picked.
     */
    private String camera_api = "";
    /**
     * Main-looper handler for work that must run on the main thread, such as requestLayout calls
     * and license callbacks.
     */
    private Handler mainHandler;
    /**
     * The context provided to createSharedObject(), which may or may not be the same as the Activity context.
     */
    private Context context;
    /**
     * Default shared preferences. The LICENSED flag and the Result code are written through the
     * single editor made here, and the exposure preferences are read from prefs at preview start.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Off by default: the constructor sets it false, enableVibrateOnScan turns it on, and vibrate
     * checks it again.
     */
    private boolean vibrateOnScan;
    /**
     * Filled at construction and dropped in closeSharedObject.
     */
    private WindowManager windowManager;
    private DisplayMetrics displayMetrics;
    /**
     * Beep player, created in the constructor and released and nulled by closeSharedObject.
     */
    private ScanFeedback scanFeedback;
    private Vibrator vibrator;
    /**
     * Camera settings kept across preview restarts; the controllers reapply them each time a
     * preview starts or a camera reopens.
     */
    private boolean torchOn;
    private CameraFacing cameraFacing;
    private FocusMode focusMode;
    /**
     * Together with a captureLevel of at least 2, this makes decodeFrame render each camera frame
     * into lastBitmap and lets captureCurrentImageInBuffer save it. While it is set, handleResults
     * also stops decoding after a hit.
     */
    private boolean imageCaptureEnabled;
    /**
     * Last rendered frame, and the duration in ms of the most recent camera decode, shown in the
     * overlay text.
     */
    private Bitmap lastBitmap;
    private long lastDecodeTime;
    /**
     * Active camera controller. It stays null in no-camera mode, so the methods that forward to it
     * need a camera mode.
     */
    private CameraProvider cameraImpl;
    /**
     * Thread that writes captured PNG files, so saving does not run on the decoder thread.
     */
    private HandlerThread saveThread;
    private Handler saveHandler;

    /**
     * The background thread starts before the controller is built because Camera2Controller(true)
     * opens the camera right away and waits for device callbacks on that thread. Preferences are
     * loaded before isLicensed reads them. The native handle is created before the camera
     * controller.
     */
    private BarcodeReader2(Context context, String api) {
        // A null context is only logged here; the context calls that follow then throw.
        if (context == null) {
            Log.e("CDL", "Context must not be null:", new Throwable());
        }
        // The api string is stored first; the default branch below may replace it with the
        // controller actually chosen.
        setCameraApi(api);
        mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        // Started here so camera open and release work has a thread before any controller exists.
        startBackgroundThread();
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        prefsEditor = prefs.edit();
        smallBuffer.rewind();
        decodedFormats.clear();
        vibrateOnScan = false;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The first block initialises the licensing scheme; the second loads or creates the native
        // handle, depending on TYPE_OF_LICENSE.
        LicenseType licenseType = TYPE_OF_LICENSE;
        if (licenseType == LicenseType.CD_License_Gemalto || licenseType == LicenseType.CD_License_Gemalto_UnEnv) {
            getNativeLib().initGemaltoLicensing();
        } else if (licenseType == LicenseType.CD_License_EDK) {
            getNativeLib().initEdkLicensing();
        }
        if (scanFeedback == null) {
            scanFeedback = new ScanFeedback(this.context);
        }
        if (vibrator == null) {
            vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // For EDK only createHandle and applyDefaults run here. The decoder itself is initialised
        // later, when a license code given to activateLicense passes in loadEdkLicense.
        if (isLicensed() && licenseType == LicenseType.CD_License_Gemalto) {
            loadGemaltoLicense();
        } else if (licenseType == LicenseType.CD_License_Expiration) {
            loadExpirationLicense();
        } else if (licenseType == LicenseType.CD_License_EDK) {
            createHandle();
            applyDefaults();
        } else if (licenseType == LicenseType.CD_License_Gemalto_UnEnv) {
            createHandle();
            applyDefaults();
            if (isLicensed()) {
                loadGemaltoUnenvLicense();
            }
        }
        // In no-camera mode no controller, save thread or camera defaults are created, and
        // decoding goes through decodeImage.
        if (!isNoCameraMode()) {
            torchOn = false;
            cameraFacing = CameraFacing.BackFacing;
            focusMode = FocusMode.Focus_Auto;
            imageCaptureEnabled = false;
            lastBitmap = null;
            lastDecodeTime = 0L;
            // Explicit camera1 and camera2 choices are used as given. Any other value picks
            // Camera2 only when hasCamera2Support is true and none of the three DeviceQuirks
            // checks excludes it, and records that choice in camera_api.
            switch (api) {
                case "camera2":
                    cameraImpl = new Camera2Controller(true);
                    break;
                case "camera1":
                    cameraImpl = new Camera1Controller();
                    break;
                default:
                    // hasCamera2Support builds a throwaway Camera2Controller(false), which only
                    // queries camera characteristics and opens no camera.
                    if (hasCamera2Support() && !DeviceQuirks.isCamera2Broken() && !DeviceQuirks.isGalaxyDevice()
                            && !DeviceQuirks.isCamera2Limited()) {
                        cameraImpl = new Camera2Controller(true);
                        setCameraApi("camera2");
                    } else {
                        cameraImpl = new Camera1Controller();
                        setCameraApi("camera1");
                    }
                    break;
            }
            // Dedicated thread for the PNG writes posted by captureCurrentImageInBuffer;
            // closeSharedObject quits it.
            saveThread = new HandlerThread("SaveBitmap");
            saveThread.start();
            saveHandler = new Handler(saveThread.getLooper());
        }
    }

    /**
     * Frame-only variant: without data and symbology, no text overlay is drawn.
     */
    private Bitmap createBitmap(ByteBuffer buffer, int width, int height, long decodeTime) {
        return createBitmap(buffer, width, height, decodeTime, null, null);
    }

    /**
     * Reapplies formatting saved by setDataFormatting. An enable flag of 1 restores the saved
     * string; anything else disables formatting through the empty-string path.
     */
    private void restoreDataFormatting() {
        if (PrefsHelper.getInt(context, "CDSDK_PERF_DataFormatting_Enable", 0) == 1) {
            setDataFormatting(PrefsHelper.getString(context, "CDSDK_PERF_DataFormatting_String", ""));
        } else {
            setDataFormatting("");
        }
    }

    /**
     * Expands a grayscale buffer of width*height bytes, read from position 0, into an ARGB bitmap,
     * outlines the native decode region and optionally writes result text. The buffer must hold
     * that many bytes, or get throws BufferUnderflowException.
     */
    private Bitmap createBitmap(ByteBuffer buffer, int width, int height, long decodeTime, String data,
            String symbology) {
        Logger2.info("CDL", "CAB - width=" + width + " height=" + height);
        long startTime = System.currentTimeMillis();
        buffer.rewind();
        int pixelCount = width * height;
        if (pixels == null || pixels.length != pixelCount) {
            pixels = new int[pixelCount];
        }
        // Expand each grayscale byte into an opaque ARGB pixel.
        for (int i = 0; i < pixelCount; i++) {
            // Masking with 0xff turns the signed byte into a value from 0 to 255. A gray of 0x80
            // becomes pixel 0xFF808080: opaque, with equal red, green and blue.
            int gray = buffer.get() & 0xff;
            pixels[i] = gray | (gray << 16 | 0xff000000 | gray << 8);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Rect roi = getRegionOfInterest();
        // The outline is skipped when the native region has zero width or height.
        if (roi != null && roi.height() != 0 && roi.width() != 0) {
            paint.setColor(-65536);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is 1% of the image height, e.g. 7.2 px for 720 rows. Insetting each edge
            // by half the stroke keeps the whole line inside the region.
            float strokeWidth = (float) (height * 0.01);
            paint.setStrokeWidth(strokeWidth);
            Logger2.info("CDL", "CAB - ROI " + roi);
            float halfStroke = strokeWidth / 2.0F;
            canvas.drawRect(roi.left + halfStroke, roi.top + halfStroke, roi.right - halfStroke, roi.bottom - halfStroke,
                    paint);
        }
        if (data != null && symbology != null) {
            Canvas textCanvas = new Canvas(bitmap);
            Paint textPaint = new Paint();
            textPaint.setColor(-16776961);
            textPaint.setAlpha(128);
            textPaint.setStyle(Paint.Style.FILL);
            int centerX = width / 2;
            String barcodeLine = "Barcode: " + data;
            String symbologyLine = "Symbology: " + symbology;
            String timeLine = "DecodeTime: " + decodeTime + "ms";
            // Text starts at 10% of the height, 72 px for 720 rows. The loop decrements after
            // measuring, so on exit the paint keeps the size that fit while textSize is one
            // smaller; that smaller value positions the lines.
            int textSize = (int) (height * 0.1);
            float maxWidth;
            // Shrink the text until the longest line fits the image width.
            do {
                textPaint.setTextSize(textSize);
                maxWidth = Math.max(textPaint.measureText(barcodeLine), textPaint.measureText(symbologyLine));
                textSize--;
            } while (maxWidth > width);
            textPaint.setColor(-1);
            // x centres the widest measured line: for a 1280 px image and a 900 px line it is 640
            // - 450 = 190.
            float x = centerX - maxWidth / 2.0F;
            // The block starts four line heights above the bottom. With textSize 39 on a 720-row
            // image, top is 564 and the three baselines fall at about 611, 658 and 704.
            float top = height - textSize * 4;
            float lineHeight = textSize;
            textCanvas.drawText(barcodeLine, x, 1.2F * lineHeight + top, textPaint);
            textCanvas.drawText(symbologyLine, x, 2.4F * lineHeight + top, textPaint);
            textCanvas.drawText(timeLine, x, top + lineHeight * 3.6F, textPaint);
        } else {
            new Paint().setColor(-1);
        }
        Logger2.debug("CDL", "Bitmap paint time " + (System.currentTimeMillis() - startTime) + " ms");
        return bitmap;
    }

    /**
     * Maps the saved mode code back through parsingModeFromInt and reapplies it with the mask
     * saved under that mode's key. Both driver-license modes share one key, and codes with no
     * mode, such as 3, disable parsing.
     */
    private void restoreDataParsing() {
        DataParsingMode mode;
        String mask;
        switch (parsingModeFromInt(PrefsHelper.getInt(context, "cdsdk_format_output_option_validation", 0))) {
            case CD_DataParsing_Disabled:
                setDataParsing(DataParsingMode.CD_DataParsing_Disabled, "");
                return;
            case CD_DataParsing_DLParsing:
                mode = DataParsingMode.CD_DataParsing_DLParsing;
                mask = PrefsHelper.getString(context, "CDSDK_PERF_DataParsing_DLParsing_String", "");
                break;
            case CD_DataParsing_JSONDLParsing:
                mode = DataParsingMode.CD_DataParsing_JSONDLParsing;
                mask = PrefsHelper.getString(context, "CDSDK_PERF_DataParsing_DLParsing_String", "");
                break;
            case CD_DataParsing_StrMatchReplace:
                mode = DataParsingMode.CD_DataParsing_StrMatchReplace;
                mask = PrefsHelper.getString(context, "CDSDK_PERF_StrMatchReplace_String", "");
                break;
            case CD_DataParsing_GS1Parsing:
                mode = DataParsingMode.CD_DataParsing_GS1Parsing;
                mask = PrefsHelper.getString(context, "CDSDK_PERF_GS1Parsing_String", "");
                break;
            case CD_DataParsing_UDIParsing:
                mode = DataParsingMode.CD_DataParsing_UDIParsing;
                mask = PrefsHelper.getString(context, "CDSDK_PERF_UDIParsing_String", "");
                break;
            case CD_DataParsing_ISOParsing:
                mode = DataParsingMode.CD_DataParsing_ISOParsing;
                mask = PrefsHelper.getString(context, "CDSDK_PERF_ISOParsing_String", "");
                break;
            default:
                return;
        }
        setDataParsing(mode, mask);
    }

    /**
     * The status from setting option 37 becomes licenseStatusCode and is returned. A status of 0
     * or 2 initialises the decoder, and activateLicense maps the same values to licenseValid.
     */
    private int loadEdkLicense() {
        Log.d("CDL", "In loadEDKCRD..........................");
        String key = libraryKey;
        setBufferOption(36, Utilities.stringToDirectBuffer(key == null ? "ReplaceExpirationLib" : key));
        String code = licenseCode;
        setLicenseStatusCode(setBufferOption(37, Utilities.stringToDirectBuffer(code == null ? "NoString" : code)));
        if (getLicenseStatusCode() == 0 || getLicenseStatusCode() == 2) {
            initializeDecoder();
        }
        return getLicenseStatusCode();
    }

    /**
     * Every handle-based native call in this class uses handle 1, so this removes the one decoder
     * instance. createHandle calls it before CRD_Create, so re-creating the handle replaces an
     * existing one.
     */
    private static int destroyDecoder() {
        return getNativeLib().CRD_Destroy(1);
    }

    /**
     * Reads the results of a decode without camera; only a single result is returned.
     */
    private DecodeResult collectResults(int count) {
        // Reads the results by index: key 403 gives the length, key 404 that many bytes, and key
        // 402 the symbology id. Every result is read, but only a count of 1 plays feedback and
        // returns a DecodeResult; larger counts return null.
        BarcodeType symbology = Utilities.extendedSymbologyForFlag(0);
        String[] results = new String[count];
        BarcodeType[] symbologies = new BarcodeType[count];
        String data = "";
        byte[] bytes = null;
        // Once a result switches to the secondary table, the flag would stay set for later
        // results; in no-camera mode it is cleared after each lookup.
        boolean secondary = false;
        for (int i = 0; i < count; i++) {
            int length = getResultInt(403, i);
            Logger2.debug("CDL", "Barcode result length " + length);
            bytes = getMultiBytes(404, length, i);
            data = Utilities.bytesToString(bytes, encodingName);
            results[i] = data;
            int symbologyId = getResultInt(402, i);
            // BarcodeType id 0 means the result is reported in the secondary symbology table, which
            // is read instead.
            if (symbologyId == 0) {
                symbologyId = getResultInt(412, i);
                secondary = true;
            }
            if (!secondary) {
                symbology = Utilities.symbologyTypeForFlag(symbologyId);
            } else {
                symbology = Utilities.extendedSymbologyForFlag(symbologyId);
                if (isNoCameraMode()) {
                    secondary = false;
                }
            }
            Logger2.info("CDL", "Calling receivedDecodedData(" + data + ", " + symbology + ")");
            symbologies[i] = symbology;
        }
        if (count == 1) {
            if (vibrateOnScan) {
                vibrate();
            }
            if (this.beepOnScan) {
                playBeep();
            }
            return new DecodeResult(bytes, data, getSymbologyName(symbology));
        }
        return null;
    }

    /**
     * Recreates the handle, then writes option 9 back with its current value and keeps that
     * write's status. A status of 0 or 2 marks the license valid, zeroes option 31 and initialises
     * the decoder; anything else marks it invalid.
     */
    private void loadExpirationLicense() {
        Log.d("CDL", "In loadExpirationCRD..........................");
        createHandle();
        applyDefaults();
        setLicenseStatusCode(setIntOption(9, getIntOption(9, 0) ^ 0));
        if (getLicenseStatusCode() != 0 && getLicenseStatusCode() != 2) {
            licenseValid = false;
        } else {
            licenseValid = true;
            setIntOption(31, 0);
            initializeDecoder();
        }
    }

    /**
     * Recreates the handle and applies defaults, records the status from writing option 38, then
     * initialises the decoder whatever that status is.
     */
    private void loadGemaltoLicense() {
        Log.d("CDL", "In loadGemaltoCRD..........................");
        createHandle();
        applyDefaults();
        setLicenseStatusCode(setIntOption(38, 0));
        initializeDecoder();
    }

    /**
     * Inverse of dpmModeFromString. These names are the values stored under CDSDK_PERF_DPM, and
     * any unlisted mode is written as disabled.
     */
    private String dpmToString(DpmMode mode) {
        switch (mode) {
            case CD_DPM_DarkOnLight:
                return "CD_DPM_DarkOnLight";
            case CD_DPM_LightOnDark:
                return "CD_DPM_LightOnDark";
            case CD_DPM_LaserChemEtch:
                return "CD_DPM_LaserChemEtch";
            default:
                return "CD_DPM_Disabled";
        }
    }

    /**
     * Union of the symbology sets decoded from the two native masks; doLogging is true only when
     * the settings file exists.
     */
    private HashSet loadSymbologies(int bits1, int bits2, boolean doLogging) {
        HashSet symbologies = new HashSet<>();
        symbologies.addAll(Utilities.applySymbologyMask(context, bits1, doLogging));
        symbologies.addAll(Utilities.applyExtraSymbologyMask(context, bits2, doLogging));
        return symbologies;
    }

    /**
     * Set of performance types decoded from one native bit mask.
     */
    private HashSet getSymbologySet(int bits) {
        return new HashSet<>(Utilities.performanceTypesFromMask(bits));
    }

    /**
     * No-camera decode used by decodeImage. It pushes the frame and per-decode options and allows
     * 100 ms per requested barcode, e.g. 300 ms for 3. It runs decodeMulti while decodeFinished is
     * closed, so closeSharedObject can wait for it. Unlike decodeFrame it sends no region or
     * extended-result options. In camera mode the status stays -100 and null is returned.
     */
    private DecodeResult decodeBuffer(ByteBuffer buffer, int width, int height, int stride, long startTime) {
        if (instance != null && buffer != null) {
            setBufferOption(0, buffer);
            setIntOption(1, width);
            setIntOption(2, height);
            setIntOption(3, stride);
            setBoolOption(372, decodeFlag);
            setIntOption(311, securityLevel);
            int status;
            if (isNoCameraMode()) {
                int attempts = this.decodeAttempts;
                if (attempts == 0) {
                    setDecodeTimeLimit(100);
                } else {
                    setDecodeTimeLimit(attempts * 100);
                }
                decodeFinished.close();
                initMulti(this.decodeAttempts);
                status = decodeMulti(this.decodeAttempts);
                decodeFinished.open();
            } else {
                status = -100;
            }
            lastDecodeStatus = status;
            Logger2.debug("CDL", "Decode time " + (System.currentTimeMillis() - startTime) + " ms");
            Logger2.debug("CDL", "Decode successful status code " + status);
            // Statuses from 1 to 899 are result counts. Other statuses are logged where known, and
            // the method returns null.
            if (status > 0 && status < 900) {
                Logger2.debug("CDL", "Decode successful");
                decodeCount++;
                return collectResults(status);
            }
            if (status == 999) {
                Logger2.debug("CDL", "DECODE_QUIT");
            } else if (status == 900) {
                Log.e("CDL", "ERR_INVALID_HANDLE");
            } else if (status == 901) {
                Log.e("CDL", "ERR_INSUFFICIENT_MEMORY");
            } else if (status == 902) {
                Log.e("CDL", "ERR_INVALID_PROPERTY");
            } else if (status == 903) {
                Log.e("CDL", "ERR_INVALID_VALUE");
            } else if (status == 904) {
                Log.e("CDL", "ERR_RESERVED_1");
            } else if (status == 905) {
                Log.e("CDL", "ERR_NO_SYMBOLOGY_ENABLED");
            } else if (status == 906) {
                Log.e("CDL", "ERR_MULTICODE_UNSUPPORTED");
            } else if (status == 0) {
                Logger2.debug("CDL", "SEARCH_COMPLETED");
            }
        }
        return null;
    }

    /**
     * Guard used by the public methods. It fails once closeSharedObject has nulled instance, even
     * when called on the old object.
     */
    private void ensureSharedObjectOpen() {
        if (instance == null) {
            Log.e("CDL", "Shared object has already been closed!");
            throw new IllegalStateException("Shared object has already been closed!");
        }
    }

    /**
     * These buffers are valid only until close. A new shared object from createSharedObject gets
     * its own from the field initialisers.
     */
    private void releaseBuffers() {
        strMatchBuffer.clear();
        strMatchBuffer = null;
        dlParseBuffer.clear();
        dlParseBuffer = null;
        isoBuffer.clear();
        isoBuffer = null;
        udiBuffer.clear();
        udiBuffer = null;
        jsonDlBuffer.clear();
        jsonDlBuffer = null;
        gs1Buffer.clear();
        gs1Buffer = null;
        formatBuffer.clear();
        formatBuffer = null;
    }

    /**
     * Turns left, top, width and height into Rect edges, reusing one Rect: (10, 20, 100, 50) gives
     * left 10, top 20, right 110 and bottom 70.
     */
    private void setDefaultRegionOfInterest(int left, int top, int width, int height) {
        Logger2.info("CDL", String.format(Locale.getDefault(), "setDefaultRegionOfInterest(%d, %d, %d, %d)", left, top,
                width, height));
        if (regionOfInterest == null) {
            regionOfInterest = new Rect(0, 0, 0, 0);
        }
        Rect roi = regionOfInterest;
        roi.left = left;
        roi.right = left + width;
        roi.top = top;
        roi.bottom = top + height;
    }

    private void setLicenseStatusCode(int licenseStatusCode) {
        this.licenseStatusCode = licenseStatusCode;
    }

    /**
     * Once the background thread is gone, the task is dropped with a log instead of throwing.
     */
    private void postBackground(Runnable runnable) {
        Handler handler = backgroundHandler;
        if (handler != null) {
            handler.post(runnable);
        } else {
            Log.e("CDL", "mBackgroundHandler is null!");
        }
    }

    private void postBackgroundDelayed(Runnable runnable, int delay) {
        Handler handler = backgroundHandler;
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        } else {
            Log.e("CDL", "mBackgroundHandler is null!");
        }
    }

    private void setCameraApi(String api) {
        camera_api = api;
    }

    /**
     * Looks on disk for the CDSDK_Settings preferences file under the app's data directory. Its
     * presence decides whether initializeDecoder restores the DPM, formatting and parsing
     * settings.
     */
    private boolean hasSettingsFile(Context context) {
        return new File("/data/data/" + context.getPackageName() + "/shared_prefs/CDSDK_Settings.xml").exists();
    }

    /**
     * The key combines the result text with the symbology name, so identical text in two
     * symbologies counts as two codes.
     */
    private boolean isDuplicate(String data, BarcodeType symbology) {
        if (!dedupeResults) {
            seenResults.clear();
            return false;
        }
        Log.i("Size: ", "" + seenResults.size());
        String key = data + getSymbologyName(symbology);
        if (seenResults.contains(key)) {
            return true;
        }
        seenResults.add(key);
        return false;
    }

    /**
     * Reads count results from the native decoder after a decode of buffer, then delivers them.
     * Each result supplies text (keys 403 and 404), corners (key 400 in camera mode), a symbology
     * id and, with extendedResults, codeword data. Configuration codes, multi-code collection and
     * single-code delivery are handled in turn. Returns true when count is positive or a duplicate
     * was suppressed.
     */
    private boolean handleResults(ByteBuffer buffer, int width, int height, int count) {
        BarcodeType symbology = Utilities.extendedSymbologyForFlag(0);
        String[] results = new String[count];
        BarcodeType[] symbologies = new BarcodeType[count];
        // With image capture enabled, decoding stops at the first hit. The controllers then drop
        // frames until startDecoding is called again.
        if (imageCaptureEnabled) {
            stopDecoding();
        }
        if (decodedFormats.size() > 0) {
            decodedFormats.clear();
        }
        String data = "";
        boolean secondary = false;
        int[] corners = null;
        CodewordInfo codewordInfo = null;
        for (int i = 0; i < count; i++) {
            // A fresh array per result. After the loop, corners holds the last result's points,
            // which onBarcodeCorners receives.
            corners = new int[8];
            int length = getResultInt(403, i);
            Logger2.debug("CDL", "Barcode result length " + length);
            data = Utilities.bytesToString(getMultiBytes(404, length, i), encodingName);
            results[i] = data;
            if (!isNoCameraMode()) {
                byte[] cornerBytes = getMultiBytes(400, 32, i);
                int offset = 0;
                // Eight little-endian ints describing the barcode corners.
                for (int c = 0; c < 8; c++) {
                    // Int c takes bytes 4c to 4c+3, passed to bytesToInt from the highest address
                    // down; corner 2, for example, reads bytes 11, 10, 9 and 8.
                    corners[c] = Utilities.bytesToInt(cornerBytes[offset + 3], cornerBytes[offset + 2],
                            cornerBytes[offset + 1], cornerBytes[offset]);
                    offset += 4;
                }
            }
            int symbologyId = getResultInt(402, i);
            // A zero id means the result is in the secondary table at key 412. In camera mode,
            // secondary then stays set for the rest of the loop, so later results are also looked
            // up there.
            if (symbologyId == 0) {
                symbologyId = getResultInt(412, i);
                secondary = true;
            }
            if (!secondary) {
                symbology = Utilities.symbologyTypeForFlag(symbologyId);
            } else {
                symbology = Utilities.extendedSymbologyForFlag(symbologyId);
                if (isNoCameraMode()) {
                    secondary = false;
                }
            }
            // Keys 421 to 427 give the codeword count and block counts. The before and after
            // codeword arrays are fetched only when the count is positive; otherwise they stay
            // null.
            if (extendedResults) {
                int numCodewords = getResultInt(421, i);
                Logger2.debug("CDL", "numCodewords " + numCodewords);
                int shortBlocks = getResultInt(424, i);
                Logger2.debug("CDL", "numCwBlocks Short " + shortBlocks);
                int longBlocks = getResultInt(425, i);
                Logger2.debug("CDL", "numCwBlocks Long " + longBlocks);
                int dataBlocks = getResultInt(426, i);
                Logger2.debug("CDL", "numCwBlocks data " + dataBlocks);
                int ecBlocks = getResultInt(427, i);
                Logger2.debug("CDL", "numCwBlocks ec " + ecBlocks);
                byte[] eccAfter;
                byte[] eccBefore;
                if (numCodewords > 0) {
                    eccBefore = getMultiBytes(422, numCodewords, i);
                    Logger2.debug("CDL", "eccBefore " + Utilities.bytesToString(eccBefore, encodingName));
                    eccAfter = getMultiBytes(423, numCodewords, i);
                    Logger2.debug("CDL", "eccAfter " + Utilities.bytesToString(eccAfter, encodingName));
                } else {
                    eccBefore = null;
                    eccAfter = null;
                }
                codewordInfo = new CodewordInfo(numCodewords, shortBlocks, longBlocks, dataBlocks, ecBlocks, eccBefore,
                        eccAfter);
            }
            // Redraws the frame with this result's text. With several results, the bitmap ends up
            // showing the last one.
            if (!isNoCameraMode() && imageCaptureEnabled && captureLevel >= 2) {
                lastBitmap = createBitmap(buffer, width, height, lastDecodeTime, data, getSymbologyName(symbology));
            }
            Logger2.info("CDL", "Calling receivedDecodedData(" + data + ", " + symbology + ")");
            symbologies[i] = symbology;
            // Result flag 420 equal to 101 marks a configuration code. Text containing a space is
            // applied as settings; text containing CDSDKLIC" stops decoding and activates the
            // license key extracted from it. Such results skip multi-code collection and corner
            // recording, but in single-code mode they still reach the feedback and callbacks
            // below.
            if (getResultInt(420, i) == 101) {
                if (data.contains(" ")) {
                    Utilities.applyConfig(context, data);
                } else if (data.contains("CDSDKLIC\"")) {
                    stopDecoding();
                    pendingLicenseApply = true;
                    activateLicense(Utilities.getLicenseKey(context, data));
                }
            } else if (multiCodeMode) {
                if (!isNoCameraMode() && multiResults.size() < multiCodeCount && multiResultSet.size() < multiCodeCount
                        && multiResultSet.add(data)) {
                    multiResults.add(symbology);
                    DecoderCallback callback = this.callback;
                    if (callback != null) {
                        callback.onMultiCodeProgress(multiResults.size());
                    }
                }
            } else if (!isNoCameraMode()) {
                decodedFormats.add(corners);
            }
        }
        // When both collections reach multiCodeCount, for example 3 distinct codes gathered over
        // several frames, feedback plays once. When a callback is set, the codes are then reported
        // together and the collections cleared for the next set.
        if (multiCodeMode) {
            if (!isNoCameraMode() && multiResults.size() == multiCodeCount && multiResultSet.size() == multiCodeCount) {
                playBeep();
                vibrate();
                DecoderCallback callback = this.callback;
                if (callback != null) {
                    callback.onMultipleDecoded((String[]) multiResultSet.toArray(new String[0]),
                            (BarcodeType[]) multiResults.toArray(new BarcodeType[0]));
                    multiResultSet.clear();
                    multiResults.clear();
                }
            }
        } else {
            // Deduplication checks only the last result's text and symbology, which is what
            // onDecoded receives when count is 1.
            if (!isNoCameraMode() && isDuplicate(data, symbology)) {
                return true;
            }
            playBeep();
            vibrate();
            DecoderCallback callback = this.callback;
            if (callback != null) {
                // A single result goes to onDecoded, followed by its corners. Several results go
                // to onMultipleDecoded with every text and symbology from this frame.
                if (count == 1) {
                    callback.onDecoded(data, symbology);
                    if (!isNoCameraMode()) {
                        this.callback.onBarcodeCorners(corners);
                    }
                } else {
                    callback.onMultipleDecoded(results, symbologies);
                }
                if (extendedResults) {
                    this.callback.onCodewordInfo(codewordInfo);
                }
                // captureCurrentImageInBuffer saves lastBitmap when capture is enabled and
                // otherwise only logs.
                if (!isNoCameraMode()) {
                    captureCurrentImageInBuffer();
                }
            }
        }
        return count > 0;
    }

    /**
     * The arguments matter only on the first call. Later calls return the existing instance
     * unchanged until closeSharedObject clears it.
     */
    public static BarcodeReader2 createSharedObject(Context context, String api) {
        if (instance == null) {
            instance = new BarcodeReader2(context, api);
        }
        return instance;
    }

    /**
     * Called from the surface-ready and camera-opened callbacks. It completes a startCameraPreview
     * that returned early because one of them had not happened yet.
     */
    private void restartPreviewIfPending() {
        if (previewRequested && !previewStarted) {
            startCameraPreview();
        }
    }

    /**
     * getNativeLib runs first so the library object exists before the static native call.
     */
    private static byte[] getMultiBytes(int key, int length, int index) {
        getNativeLib();
        return NativeLib.CRD_GetMulti2(key, length, index);
    }

    /**
     * Zeroes all three DPM options, so at most one is set afterwards.
     */
    private void clearDpmOptions() {
        setIntOption(359, 0);
        setIntOption(360, 0);
        setIntOption(361, 0);
    }

    /**
     * Synchronized and idempotent: a second call finds the thread and returns, so concurrent
     * starts create only one decoder thread.
     */
    private synchronized void startDecodeThread() {
        Logger2.info("CDL", "startDoDecodeBackgroundThread()");
        if (decoderThread != null) {
            Log.e("CDL", "The DeDecode thread already started!");
            return;
        }
        decoderThread = new HandlerThread("DecodeBackground", 10);
        decoderThread.start();
        decoderHandler = new Handler(decoderThread.getLooper());
    }

    /**
     * Returns a result count, 0, or a status of 900 and above. nBarcodes 0 is used for
     * non-continuous camera decoding.
     */
    private static int decodeMulti(int nBarcodes) {
        getNativeLib();
        return NativeLib.CRD_DecodeMulti(1, nBarcodes);
    }

    /**
     * Returns the native status of the write, which the license loaders store as
     * licenseStatusCode.
     */
    public static int setIntOption(int key, int value) {
        return getNativeLib().CRD_Set(1, key, value);
    }

    /**
     * Runs a decode on a small blank frame to read the decoder status.
     */
    private int testDecode() {
        // Forces decodingEnabled on so decodeFrame does not return early, decodes the 10x10
        // smallBuffer, then restores the flag; isLicenseExpired checks the resulting status for
        // 908. A no-camera status of 0 raises no failure callback here, because decodeFrame skips
        // that callback for 10-pixel frames.
        boolean wasEnabled = this.decodingEnabled;
        this.decodingEnabled = true;
        decodeFrame(smallBuffer, 10, 10, 1);
        this.decodingEnabled = wasEnabled;
        return lastDecodeStatus;
    }

    /**
     * The names come from Utilities; both the duplicate keys and the no-camera DecodeResult use
     * them.
     */
    public static String getSymbologyName(BarcodeType symbology) {
        return Utilities.symbologyTypeName(symbology);
    }

    /**
     * Passes a direct buffer as the option value; the license key, format and mask setters rely on
     * it.
     */
    public static int setBufferOption(int key, ByteBuffer buffer) {
        return getNativeLib().CRD_Set(1, key, buffer);
    }

    /**
     * Unknown names fall back to disabled; a null name throws NullPointerException from equals.
     */
    private DpmMode dpmModeFromString(String mode) {
        DpmMode retMode;

        if (mode.equals("CD_DPM_Disabled")) {
            retMode = DpmMode.CD_DPM_Disabled;
        } else if (mode.equals("CD_DPM_DarkOnLight")) {
            retMode = DpmMode.CD_DPM_DarkOnLight;
        } else if (mode.equals("CD_DPM_LaserChemEtch")) {
            retMode = DpmMode.CD_DPM_LaserChemEtch;
        } else if (mode.equals("CD_DPM_LightOnDark")) {
            retMode = DpmMode.CD_DPM_LightOnDark;
        } else {
            retMode = DpmMode.CD_DPM_Disabled;
        }

        return retMode;
    }

    /**
     * Booleans travel as 1 or 0 through the int overload.
     */
    public static int setBoolOption(int key, boolean value) {
        return getNativeLib().CRD_Set(1, key, value ? 1 : 0);
    }

    /**
     * Keeps the existing handle instead of recreating it, records the status from writing option
     * 38, and initialises the decoder.
     */
    private void loadGemaltoUnenvLicense() {
        Log.d("CDL", "In loadGemaltoUnEnvCRD..........................");
        setLicenseStatusCode(setIntOption(38, 0));
        initializeDecoder();
    }

    /**
     * Used for callbacks that have to run on the main thread.
     */
    private void postMain(Runnable runnable) {
        Handler handler = mainHandler;
        if (handler != null) {
            handler.post(runnable);
        } else {
            Log.e("CDL", "mMainHandler is null!");
        }
    }

    /**
     * Lazily creates the one library object shared by all instances.
     */
    private static NativeLib getNativeLib() {
        if (nativeLib == null) {
            nativeLib = new NativeLib();
        }
        return nativeLib;
    }

    /**
     * The quit is posted as a message, so releases already queued on the thread still run first.
     * The fields are cleared at once, so later postBackground calls only log.
     */
    private synchronized void stopBackgroundThread() {
        Logger2.info("CDL", "stopBackgroundThread()");
        Handler handler = backgroundHandler;
        if (handler == null) {
            return;
        }
        final HandlerThread thread = backgroundThread;
        if (thread != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    thread.quit();
                }
            });
        }
        backgroundThread = null;
        backgroundHandler = null;
    }

    /**
     * Every failure reported from this class passes true.
     */
    private void notifyDecodeFailed() {
        DecoderCallback callback = this.callback;
        if (callback != null) {
            callback.onDecodeFailed(true);
        }
    }

    /**
     * Resets the static decode count even when no handler exists.
     */
    private void stopDecodeCountPerMinHandler() {
        decodeCount = 0;
        if (decodeCountHandler == null) {
            return;
        }
        Logger2.info("CDL", "stopDecodeCountPerMinHandler()");
        decodeCountHandler.removeCallbacksAndMessages(null);
        decodeCountHandler = null;
    }

    /**
     * Reads length bytes of option key from handle 1, as getDecoderVersion does for key 399.
     */
    private static byte[] getDecodeBytes(int key, int length) {
        return getNativeLib().CRD_Get2(1, key, length);
    }

    /**
     * Prepares the native decoder for nBarcodes results; both decode paths call it right before
     * decodeMulti.
     */
    private static int initMulti(int nBarcodes) {
        getNativeLib();
        return NativeLib.CRD_InitMulti(1, nBarcodes);
    }

    private int getLicenseStatusCode() {
        return licenseStatusCode;
    }

    /**
     * Needs beepOnScan and a live ScanFeedback, which is null after closeSharedObject.
     */
    private void playBeep() {
        if (beepOnScan) {
            ScanFeedback feedback = this.scanFeedback;
            if (feedback != null) {
                feedback.playBeep();
            }
        }
    }

    /**
     * Pending decode posts are removed first, then the quit is posted, so a decode that is already
     * running finishes before the thread exits.
     */
    private synchronized void stopDecoderThread() {
        Logger2.info("CDL", "stopDecoderThread()");
        Handler handler = decoderHandler;
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        final HandlerThread thread = decoderThread;
        if (thread != null) {
            decoderHandler.post(new Runnable() {
                @Override
                public void run() {
                    thread.quit();
                }
            });
        }
        decoderThread = null;
        decoderHandler = null;
    }

    /**
     * Reads one int property, selected by key, of the result at index from the latest decode.
     */
    private static int getResultInt(int key, int index) {
        getNativeLib();
        return NativeLib.CRD_GetMulti(key, index);
    }

    /**
     * 300 ms vibration, only with vibrateOnScan set and a vibrator service available.
     */
    private void vibrate() {
        if (vibrateOnScan) {
            Vibrator vibrator = this.vibrator;
            if (vibrator != null) {
                vibrator.vibrate(300L);
            }
        }
    }

    /**
     * Refreshes the symbology and performance sets from native masks 41, 42 and 34 and logs the
     * versions. When the settings file exists, it also reapplies the saved DPM, formatting and
     * parsing settings to the new handle.
     */
    private void initializeDecoder() {
        int symbologyBits1 = getIntOption(41, 0);
        int symbologyBits2 = getIntOption(42, 0);
        int optionBits = getIntOption(34, 0);
        Log.i("CDL", "Decoder Version: " + getDecoderVersion());
        Log.i("CDL", "Library Version: " + getLibraryVersion());
        enabledSymbologies = null;
        symbologyOptions = null;
        boolean hasSettings = hasSettingsFile(context);
        enabledSymbologies = loadSymbologies(symbologyBits1, symbologyBits2, hasSettings);
        symbologyOptions = getSymbologySet(optionBits);
        if (hasSettings) {
            setDpmMode(dpmModeFromString(
                    PrefsHelper.getString(context, "CDSDK_PERF_DPM", dpmToString(DpmMode.CD_DPM_Disabled))));
            restoreDataFormatting();
            restoreDataParsing();
        }
    }

    /**
     * Reads the region back from native options 306 to 309, the same keys decodeFrame writes. Left
     * 100, top 50, width 400 and height 200 give Rect(100, 50, 500, 250).
     */
    private Rect getRegionOfInterest() {
        int height = getIntOption(309, 0);
        int width = getIntOption(308, 0);
        int left = getIntOption(306, 0);
        int top = getIntOption(307, 0);
        Rect rect = new Rect(0, 0, 0, 0);
        rect.left = left;
        rect.right = left + width;
        rect.top = top;
        rect.bottom = top + height;
        return rect;
    }

    /**
     * Writes fixed values to options 99 and 8 on each new handle, before any license option is
     * applied.
     */
    private void applyDefaults() {
        setIntOption(99, 1782480773);
        setIntOption(8, 0);
    }

    /**
     * Resets the library, destroys any existing handle and creates a new one. Only a return of 1
     * counts as success, and failures are only logged.
     */
    private void createHandle() {
        getNativeLib().reset();
        destroyDecoder();
        if (createDecoder() != 1) {
            Log.e("CDL", "Error creating CRD handle------------------------------");
        }
    }

    /**
     * Synchronized and idempotent; a second call logs and keeps the running thread.
     */
    private synchronized void startBackgroundThread() {
        Logger2.info("CDL", "startBackgroundThread()");
        if (backgroundThread != null) {
            Log.e("CDL", "Background thread already started!");
            return;
        }
        backgroundThread = new HandlerThread("CameraBackground", 10);
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    private static int createDecoder() {
        return getNativeLib().CRD_Create();
    }

    /**
     * Requires API 21 or later and at least one camera whose characteristics pass
     * isFocusDistanceSupported.
     */
    private boolean hasCamera2Support() {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        return new Camera2Controller(false).isCamera2Supported();
    }

    /**
     * The comparison ignores case, so NoCamera also selects no-camera mode.
     */
    private boolean isNoCameraMode() {
        return getCameraApi().equalsIgnoreCase("nocamera");
    }

    private static int getIntOption(int key, int defValue) {
        return getNativeLib().CRD_Get(1, key, defValue);
    }

    /**
     * Inverse of the codes setDataParsing stores. Codes 0, 3 and any other unknown value give
     * disabled.
     */
    private DataParsingMode parsingModeFromInt(int mode) {
        switch (mode) {
            case 1:
                return DataParsingMode.CD_DataParsing_DLParsing;
            case 2:
                return DataParsingMode.CD_DataParsing_JSONDLParsing;
            case 4:
                return DataParsingMode.CD_DataParsing_StrMatchReplace;
            case 5:
                return DataParsingMode.CD_DataParsing_GS1Parsing;
            case 6:
                return DataParsingMode.CD_DataParsing_UDIParsing;
            case 7:
                return DataParsingMode.CD_DataParsing_ISOParsing;
            default:
                return DataParsingMode.CD_DataParsing_Disabled;
        }
    }

    /**
     * Option 310. Both decode paths rewrite it before every decode from decodeAttempts and the
     * resolution, so a caller's value lasts only until the next decode.
     */
    public void setDecodeTimeLimit(int timeLimit) {
        setIntOption(310, timeLimit);
    }

    /**
     * Option 398 holds the version length and option 399 the bytes. A length of 0 or less gives
     * cd(Unknown).
     */
    public String getDecoderVersion() {
        int length = getIntOption(398, 0);
        if (length > 0) {
            return Utilities.bytesToAscii(getDecodeBytes(399, length));
        }
        return "cd(Unknown)";
    }

    /**
     * Decodes one frame. Camera controllers run it on the decoder thread, and testDecode calls it
     * directly. It pushes the buffer and settings as options, sets a time budget and runs the
     * native decode inside the decodeFinished window. It then routes the status: counts go to
     * handleResults, errors are logged, and in no-camera mode every non-success calls
     * onDecodeFailed.
     */
    public void decodeFrame(ByteBuffer buffer, int width, int height, int stride) {
        if (instance != null && buffer != null) {
            if (!decodingEnabled && !isNoCameraMode()) {
                return;
            }
            long startTime = System.currentTimeMillis();
            if (isNoCameraMode()) {
                // With TYPE_OF_LICENSE fixed to EDK, this gate always passes.
                boolean gemaltoLicensed = isLicensed() && (TYPE_OF_LICENSE == LicenseType.CD_License_Gemalto
                        || TYPE_OF_LICENSE == LicenseType.CD_License_Gemalto_UnEnv);
                if (!gemaltoLicensed && TYPE_OF_LICENSE != LicenseType.CD_License_EDK
                        && TYPE_OF_LICENSE != LicenseType.CD_License_Expiration) {
                    notifyDecodeFailed();
                    return;
                }
            }
            // The controllers reuse one buffer per frame size; rewinding resets it before it is
            // handed to the native side.
            buffer.rewind();
            setBufferOption(0, buffer);
            setIntOption(1, width);
            setIntOption(2, height);
            setIntOption(3, stride);
            setBoolOption(372, decodeFlag);
            setIntOption(311, securityLevel);
            // The region options are written only while roiEnabled is set.
            if (roiEnabled) {
                setIntOption(306, roiLeft);
                setIntOption(307, roiTop);
                setIntOption(308, roiWidth);
                setIntOption(309, roiHeight);
                setBoolOption(350, roiFlag);
            }
            // Extended results are requested on every decode, matching what handleResults reads.
            setIntOption(268, extendedResults ? 1 : 0);
            int status;
            if (!isNoCameraMode()) {
                // Packs half the width into the upper 16 bits and half the height into the lower:
                // 1280x720 gives 640 << 16 | 360 = 41943400.
                setIntOption(314, width / 2 << 16 | height / 2);
                setIntOption(313, captureLevel * 100);
                Logger2.debug("CDL", "Starting decode");
                DecoderResolution resolution = this.resolution;
                // Time budget per decode: 50 ms per barcode below 1920x1080, 100 ms at 1920x1080
                // or 3840x2160, and a single unit in multi-code mode. Three barcodes at 1280x720
                // allow 150 ms.
                if (resolution != DecoderResolution.Resolution_1920x1080
                        && resolution != DecoderResolution.Resolution_3840x2160) {
                    int attempts = this.decodeAttempts;
                    if (attempts == 0 || multiCodeMode) {
                        setDecodeTimeLimit(50);
                    } else {
                        setDecodeTimeLimit(attempts * 50);
                    }
                } else {
                    int attempts = this.decodeAttempts;
                    if (attempts == 0 || multiCodeMode) {
                        setDecodeTimeLimit(100);
                    } else {
                        setDecodeTimeLimit(attempts * 100);
                    }
                }
                // This bitmap has no overlay; handleResults redraws it with the result text when a
                // decode succeeds.
                if (imageCaptureEnabled && captureLevel >= 2) {
                    lastBitmap = createBitmap(buffer, width, height, lastDecodeTime);
                }
                // decodeFinished stays closed during the native call, so closeSharedObject can
                // block until it returns before stopping the thread and destroying the handle.
                decodeFinished.close();
                if (!continuousDecode) {
                    initMulti(this.decodeAttempts);
                    status = decodeMulti(0);
                } else {
                    initMulti(this.decodeAttempts);
                    status = decodeMulti(this.decodeAttempts);
                }
                decodeFinished.open();
                Logger2.info("CDL", "CRD_DecodeMulti returns - " + status);
            } else {
                // No-camera mode decodes in the block just below, which overwrites this status.
                status = -100;
            }
            if (isNoCameraMode()) {
                // No-camera decodes allow 100 ms per barcode, whatever the resolution.
                int attempts = this.decodeAttempts;
                if (attempts == 0) {
                    setDecodeTimeLimit(100);
                } else {
                    setDecodeTimeLimit(attempts * 100);
                }
                decodeFinished.close();
                initMulti(this.decodeAttempts);
                status = decodeMulti(this.decodeAttempts);
                decodeFinished.open();
            }
            // In camera mode, a stopDecoding that arrived during the native call discards these
            // results, leaving decodeState as stopDecoding set it.
            if (!decodingEnabled && !isNoCameraMode()) {
                return;
            }
            lastDecodeStatus = status;
            long elapsed = System.currentTimeMillis() - startTime;
            Logger2.debug("CDL", "Decode time " + elapsed + " ms");
            Logger2.debug("CDL", "Decode successful status code " + status);
            // Only camera decodes update lastDecodeTime, which the overlay text shows.
            if (!isNoCameraMode()) {
                lastDecodeTime = elapsed;
            }
            // handleResults returns true for every positive count, so in camera mode a success
            // always resets decodeState and frameCounter and returns.
            if (status > 0 && status < 900) {
                Logger2.debug("CDL", "Decode successful");
                decodeCount++;
                executionCount++;
                Log.e("ExecutionCount: ", "" + executionCount);
                if (handleResults(buffer, width, height, status)) {
                    if (!isNoCameraMode()) {
                        decodeState = DECODE_IDLE;
                        frameCounter = 0;
                    }
                    return;
                }
            } else if (status == 999) {
                // For this and the following error statuses, camera mode only logs; no-camera mode
                // also calls onDecodeFailed.
                Logger2.debug("CDL", "DECODE_QUIT");
                if (isNoCameraMode()) {
                    notifyDecodeFailed();
                }
            } else if (status == 900) {
                Log.e("CDL", "ERR_INVALID_HANDLE");
                if (isNoCameraMode()) {
                    notifyDecodeFailed();
                }
            } else if (status == 901) {
                Log.e("CDL", "ERR_INSUFFICIENT_MEMORY");
                if (isNoCameraMode()) {
                    notifyDecodeFailed();
                }
            } else if (status == 902) {
                Log.e("CDL", "ERR_INVALID_PROPERTY");
                if (isNoCameraMode()) {
                    notifyDecodeFailed();
                }
            } else if (status == 903) {
                Log.e("CDL", "ERR_INVALID_VALUE");
                if (isNoCameraMode()) {
                    notifyDecodeFailed();
                }
            } else if (status == 904) {
                Log.e("CDL", "ERR_RESERVED_1");
                if (isNoCameraMode()) {
                    notifyDecodeFailed();
                }
            } else if (status == 905) {
                Log.e("CDL", "ERR_NO_SYMBOLOGY_ENABLED");
                if (isNoCameraMode()) {
                    notifyDecodeFailed();
                }
            } else if (status == 906) {
                Log.e("CDL", "ERR_MULTICODE_UNSUPPORTED");
                if (isNoCameraMode()) {
                    notifyDecodeFailed();
                }
            } else if (status == 912) {
                Log.e("CDL", "ERR_EXECUTION_COUNT_EXCEEDED");
                if (isNoCameraMode()) {
                    notifyDecodeFailed();
                }
            } else if (status == 0) {
                // Status 0 stays silent when either side is 10 pixels. That covers testDecode's
                // 10x10 frame, but also, for example, a 10x480 image.
                if (isNoCameraMode() && width != 10 && height != 10) {
                    notifyDecodeFailed();
                }
                Logger2.debug("CDL", "SEARCH_COMPLETED");
            } else if (isNoCameraMode()) {
                notifyDecodeFailed();
            }
            // Lets the controller post the next frame after a failed or empty camera decode.
            if (!isNoCameraMode()) {
                decodeState = DECODE_IDLE;
            }
        }
    }

    /**
     * Synchronous no-camera decode of an 8-bit grayscale image whose rows are width bytes apart.
     * It copies width*height bytes into a new direct buffer; an array shorter than that makes put
     * throw IndexOutOfBoundsException. Returns null in camera mode, for empty input or a
     * non-positive size, and when the decode does not yield exactly one result.
     */
    public DecodeResult decodeImage(byte[] image, int width, int height) {
        if (isNoCameraMode() && instance != null && image != null && image.length > 0) {
            int size = width * height;
            if (size > 0) {
                // With TYPE_OF_LICENSE fixed to EDK, the inner test is false, so this check never
                // returns null.
                if (!isLicensed() || TYPE_OF_LICENSE != LicenseType.CD_License_Gemalto_UnEnv) {
                    LicenseType licenseType = TYPE_OF_LICENSE;
                    if (licenseType != LicenseType.CD_License_EDK && licenseType != LicenseType.CD_License_Expiration) {
                        return null;
                    }
                }
                long startTime = System.currentTimeMillis();
                imageBuffer = ByteBuffer.allocateDirect(size);
                imageBuffer.rewind();
                imageBuffer.put(image, 0, size);
                imageBuffer.rewind();
                DecodeResult result = decodeBuffer(imageBuffer, width, height, width, startTime);
                imageBuffer.clear();
                imageBuffer.rewind();
                return result;
            }
        }
        return null;
    }

    /**
     * Takes effect on the next successful decode; the call throws once the shared object is
     * closed.
     */
    public void enableBeepOnScan(boolean enable) {
        Logger2.info("CDL", "enableBeepOnScan(" + enable + ")");
        ensureSharedObjectOpen();
        this.beepOnScan = enable;
    }

    /**
     * Both vibrate and collectResults check this flag before vibrating.
     */
    public void enableVibrateOnScan(boolean enable) {
        Logger2.info("CDL", "enableVibrateOnScan(" + enable + ")");
        ensureSharedObjectOpen();
        this.vibrateOnScan = enable;
    }

    /**
     * Camera2 reads it at the next preview configuration and in its focus runnable; Camera1 reads
     * it on every posted frame.
     */
    public void setContinuousFocus(boolean enable) {
        continuousFocus = enable;
    }

    /**
     * Both controllers read it on every posted frame.
     */
    public void setFrameFocus(boolean enable) {
        frameFocus = enable;
    }

    /**
     * For camera decodes posted by the controllers, the callback runs on the decoder thread, where
     * handleResults runs.
     */
    public void setCallback(DecoderCallback callback) {
        Logger2.info("CDL", "setCallback(" + callback + ")");
        ensureSharedObjectOpen();
        this.callback = callback;
    }

    /**
     * Forwarded to the controller, which reopens the camera and restores preview and decoding when
     * the facing changes.
     */
    public boolean setCameraType(CameraFacing facing) {
        Logger2.info("CDL", "setCameraType(" + facing + ")");
        ensureSharedObjectOpen();
        return cameraImpl.setCameraFacing(facing);
    }

    /**
     * Forwarded to the controller, which applies it to a running camera and keeps it for later
     * preview starts.
     */
    public void setZoom(boolean enable, float level) {
        cameraImpl.setZoom(enable, level);
    }

    /**
     * Persists the name first, then clears options 359 to 361 and sets the chosen one to 1.
     * Disabled leaves all three at 0.
     */
    public void setDpmMode(DpmMode mode) {
        PrefsHelper.putString(context, "CDSDK_PERF_DPM", dpmToString(mode));
        int property;
        switch (mode) {
            case CD_DPM_DarkOnLight:
                property = 359;
                break;
            case CD_DPM_LightOnDark:
                property = 360;
                break;
            case CD_DPM_LaserChemEtch:
                property = 361;
                break;
            default:
                clearDpmOptions();
                return;
        }
        clearDpmOptions();
        setIntOption(property, 1);
    }

    /**
     * The trimmed text must be longer than one character, so null, blank or a single character
     * such as A disables formatting. Otherwise the untrimmed string is stored and sent as option
     * 804, with flag 810 set to 1.
     */
    public void setDataFormatting(String format) {
        if (format != null && !format.trim().equals("") && format.trim().length() > 1) {
            PrefsHelper.putInt(context, "CDSDK_PERF_DataFormatting_Enable", 1);
            PrefsHelper.putString(context, "CDSDK_PERF_DataFormatting_String", format);
            setIntOption(810, 1);
            formatBuffer.clear();
            formatBuffer.put(Utilities.charsToDirectBuffer(format.toCharArray()));
            formatBuffer.flip();
            setBufferOption(804, formatBuffer);
        } else {
            PrefsHelper.putInt(context, "CDSDK_PERF_DataFormatting_Enable", 0);
            PrefsHelper.putString(context, "CDSDK_PERF_DataFormatting_String", "");
            setIntOption(810, 0);
        }
    }

    /**
     * Persists the mode code and mask, loads the mask into that mode's buffer, and sets option 811
     * to the same code used in preferences. Both driver-license modes share buffer option 803 and
     * one preference key; the other modes use options 805 to 808. Disabled ignores the mask; every
     * other mode needs a non-null mask.
     */
    public void setDataParsing(DataParsingMode mode, String mask) {
        ByteBuffer buffer;
        switch (mode) {
            case CD_DataParsing_DLParsing:
                PrefsHelper.putInt(context, "cdsdk_format_output_option_validation", 1);
                PrefsHelper.putString(context, "CDSDK_PERF_DataParsing_DLParsing_String", mask);
                dlParseBuffer.clear();
                // flip sets the limit to the bytes just written and rewinds, so only the mask is
                // exposed.
                dlParseBuffer.put(Utilities.charsToDirectBuffer(mask.toCharArray()));
                dlParseBuffer.flip();
                setIntOption(811, 1);
                buffer = dlParseBuffer;
                break;
            case CD_DataParsing_JSONDLParsing:
                PrefsHelper.putInt(context, "cdsdk_format_output_option_validation", 2);
                PrefsHelper.putString(context, "CDSDK_PERF_DataParsing_DLParsing_String", mask);
                jsonDlBuffer.clear();
                jsonDlBuffer.put(Utilities.charsToDirectBuffer(mask.toCharArray()));
                jsonDlBuffer.flip();
                setIntOption(811, 2);
                buffer = jsonDlBuffer;
                break;
            case CD_DataParsing_StrMatchReplace:
                PrefsHelper.putInt(context, "cdsdk_format_output_option_validation", 4);
                PrefsHelper.putString(context, "CDSDK_PERF_StrMatchReplace_String", mask);
                strMatchBuffer.clear();
                strMatchBuffer.put(Utilities.charsToDirectBuffer(mask.toCharArray()));
                strMatchBuffer.flip();
                setIntOption(811, 4);
                setBufferOption(805, strMatchBuffer);
                return;
            case CD_DataParsing_GS1Parsing:
                PrefsHelper.putInt(context, "cdsdk_format_output_option_validation", 5);
                PrefsHelper.putString(context, "CDSDK_PERF_GS1Parsing_String", mask);
                gs1Buffer.clear();
                gs1Buffer.put(Utilities.charsToDirectBuffer(mask.toCharArray()));
                gs1Buffer.flip();
                setIntOption(811, 5);
                setBufferOption(806, gs1Buffer);
                return;
            case CD_DataParsing_UDIParsing:
                PrefsHelper.putInt(context, "cdsdk_format_output_option_validation", 6);
                PrefsHelper.putString(context, "CDSDK_PERF_UDIParsing_String", mask);
                udiBuffer.clear();
                udiBuffer.put(Utilities.charsToDirectBuffer(mask.toCharArray()));
                udiBuffer.flip();
                setIntOption(811, 6);
                setBufferOption(807, udiBuffer);
                return;
            case CD_DataParsing_ISOParsing:
                PrefsHelper.putInt(context, "cdsdk_format_output_option_validation", 7);
                PrefsHelper.putString(context, "CDSDK_PERF_ISOParsing_String", mask);
                isoBuffer.clear();
                isoBuffer.put(Utilities.charsToDirectBuffer(mask.toCharArray()));
                isoBuffer.flip();
                setIntOption(811, 7);
                setBufferOption(808, isoBuffer);
                return;
            default:
                PrefsHelper.putInt(context, "cdsdk_format_output_option_validation", 0);
                setIntOption(811, 0);
                return;
        }
        setBufferOption(803, buffer);
    }

    /**
     * Camera2 clears its preview size when the value changes; Camera1 applies it at once to an
     * open camera.
     */
    public void setDecoderResolution(DecoderResolution resolution) {
        Logger2.info("CDL", "setDecoderResolution(" + resolution + ")");
        ensureSharedObjectOpen();
        cameraImpl.setDecoderResolution(resolution);
    }

    public String getCameraApi() {
        return camera_api;
    }

    /**
     * Maps the enum to the numeric level that the next decode sends as option 311; level 0 is the
     * default.
     */
    public void setDecoderSecurityLevel(DecoderSecurityLevel level) {
        int value;
        switch (level) {
            case CD_DecoderSecurityLevel1:
                value = 1;
                break;
            case CD_DecoderSecurityLevel2:
                value = 2;
                break;
            case CD_DecoderSecurityLevel3:
                value = 3;
                break;
            case CD_DecoderSecurityLevel11:
                value = 11;
                break;
            case CD_DecoderSecurityLevel12:
                value = 12;
                break;
            case CD_DecoderSecurityLevel21:
                value = 21;
                break;
            default:
                value = 0;
                break;
        }
        securityLevel = value;
    }

    /**
     * The controller creates its preview view once and returns the same view afterwards.
     */
    public View getCameraPreview() {
        Logger2.info("CDL", "getCameraPreview()");
        ensureSharedObjectOpen();
        return cameraImpl.getCameraPreview();
    }

    /**
     * Accepted only for EDK and a non-blank key; the key is sent at the next activateLicense.
     */
    public boolean setLibraryKey(String key) {
        if (TYPE_OF_LICENSE == LicenseType.CD_License_EDK && key != null && !key.trim().isEmpty()) {
            libraryKey = key;
            return true;
        }
        return false;
    }

    /**
     * Read from preferences, not from the native handle.
     */
    public DpmMode getDpmMode() {
        return dpmModeFromString(PrefsHelper.getString(context, "CDSDK_PERF_DPM", dpmToString(DpmMode.CD_DPM_Disabled)));
    }

    /**
     * Charset.isSupported throws for a null or illegal name; a well-formed but unsupported name is
     * ignored.
     */
    public void setEncodingCharsetName(String encodingName) {
        Logger2.info("CDL", "setEncodingCharsetName(" + encodingName + ")");
        if (Charset.isSupported(encodingName)) {
            this.encodingName = encodingName;
        }
    }

    /**
     * Camera2 reports the stored FocusMode; Camera1 reports the camera's current focus mode
     * string.
     */
    public String getFocusMode() {
        return cameraImpl.getFocusModeName();
    }

    /**
     * Multi-code mode overrides the argument and forces single-pass decoding.
     */
    public void setContinuousDecode(boolean enable) {
        continuousDecode = enable;
        if (multiCodeMode) {
            continuousDecode = false;
        }
    }

    /**
     * Inverse of setDecoderSecurityLevel; any unexpected value reads back as level 0.
     */
    public DecoderSecurityLevel getDecoderSecurityLevel() {
        int level = this.securityLevel;
        if (level == 11) {
            return DecoderSecurityLevel.CD_DecoderSecurityLevel11;
        } else if (level == 12) {
            return DecoderSecurityLevel.CD_DecoderSecurityLevel12;
        } else if (level == 21) {
            return DecoderSecurityLevel.CD_DecoderSecurityLevel21;
        } else if (level == 0) {
            return DecoderSecurityLevel.CD_DecoderSecurityLevel0;
        } else if (level == 1) {
            return DecoderSecurityLevel.CD_DecoderSecurityLevel1;
        } else if (level == 2) {
            return DecoderSecurityLevel.CD_DecoderSecurityLevel2;
        } else if (level == 3) {
            return DecoderSecurityLevel.CD_DecoderSecurityLevel3;
        }
        return DecoderSecurityLevel.CD_DecoderSecurityLevel0;
    }

    /**
     * Camera2 stores the mode for the next preview; Camera1 applies it to the opened camera.
     */
    public boolean setFocus(FocusMode mode) {
        Logger2.info("CDL", "setFocus(" + mode + ")");
        ensureSharedObjectOpen();
        return cameraImpl.setFocus(mode);
    }

    public float getMaxZoom() {
        return cameraImpl.getMaxZoom();
    }

    /**
     * activateLicense and loadLicenseFile call it without a null check, so it has to be set before
     * either is called.
     */
    public void setLicenseCallback(LicenseCallback licenseCallback) {
        this.licenseCallback = licenseCallback;
    }

    /**
     * Camera2 lists its SurfaceHolder output sizes; Camera1 lists the parameters' preview sizes.
     * Either returns an empty list on failure.
     */
    public List getSupportedCameraResolutions() {
        Logger2.info("CDL", "getSupportedCameraResolutions()");
        ensureSharedObjectOpen();
        return cameraImpl.getSupportedPreviewSizes();
    }

    /**
     * Clamps the value to 1 through 20: 0 or a negative value gives 1, 5 stays 5, and 25 gives 20.
     * In multi-code mode the same value becomes multiCodeCount.
     */
    public void setNumberOfBarcodesToDecode(int count) {
        if (count > 1) {
            if (count < 20) {
                this.decodeAttempts = count;
            } else {
                this.decodeAttempts = 20;
            }
        } else {
            this.decodeAttempts = 1;
        }
        if (multiCodeMode) {
            multiCodeCount = this.decodeAttempts;
        }
    }

    /**
     * Asks the controller about each CameraFacing value in enum order.
     */
    public CameraFacing[] getSupportedCameraTypes() {
        Logger2.info("CDL", "getSupportedCameraTypes()");
        ensureSharedObjectOpen();
        ArrayList<CameraFacing> list = new ArrayList<>();
        for (CameraFacing facing : CameraFacing.values()) {
            if (cameraImpl.isCameraFacingSupported(facing)) {
                list.add(facing);
            }
        }
        return list.toArray(new CameraFacing[0]);
    }

    /**
     * Always stored for the next preview start; applied to the camera now only if a preview is
     * running.
     */
    public void setTorch(boolean on) {
        Logger2.info("CDL", "setTorch(" + on + ")");
        ensureSharedObjectOpen();
        this.torchOn = on;
        if (previewStarted) {
            cameraImpl.setTorch(on);
        }
    }

    /**
     * Asks the controller about each FocusMode value; neither controller reports Focus_Far as
     * supported.
     */
    public FocusMode[] getSupportedFocusModes() {
        Logger2.info("CDL", "getSupportedFocusModes()");
        ensureSharedObjectOpen();
        ArrayList<FocusMode> list = new ArrayList<>();
        for (FocusMode mode : FocusMode.values()) {
            if (cameraImpl.isFocusModeSupported(mode)) {
                list.add(mode);
            }
        }
        return list.toArray(new FocusMode[0]);
    }

    /**
     * May return without starting when the camera or surface is not ready; the controllers retry
     * from their callbacks.
     */
    public void startCameraPreview() {
        Logger2.info("CDL", "startCameraPreview()");
        ensureSharedObjectOpen();
        cameraImpl.startCameraPreview();
    }

    /**
     * EDK path: stores the code, loads it synchronously and reports the mapped status at once.
     * Types that read the LICENSED preference need WRITE_EXTERNAL_STORAGE on API 23+, then
     * activate on the background thread and report on the main thread. A blank key is reported as
     * invalid. After any non-blank attempt, a pending license-barcode scan restarts decoding.
     */
    public void activateLicense(final String key) {
        if (key != null && !key.trim().isEmpty()) {
            LicenseType licenseType = TYPE_OF_LICENSE;
            if (licenseType != LicenseType.CD_License_Gemalto && licenseType != LicenseType.CD_License_Gemalto_UnEnv) {
                if (licenseType == LicenseType.CD_License_EDK) {
                    licenseCode = key;
                    int status = loadEdkLicense();
                    licenseValid = status == 0 || status == 2;
                    licenseCallback.onLicenseStatus(Utilities.licenseStatusFromCode(status));
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23
                        && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    licenseCallback.onLicenseStatus(LicenseStatus.LicenseStatus_LicenseInvalid);
                    Log.e("CDL", "Requires External Storage permission to be granted to activate the license.");
                    return;
                }
                // Runs off the caller's thread. A license file found while unlicensed is loaded
                // instead. An existing, unexpired license yields 00; otherwise the native
                // activation result is used.
                postBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLicensed() && Utilities.isLicenseFilePresent()) {
                            loadLicenseFile(Utilities.readLicenseFile());
                            return;
                        }
                        String result;
                        if (isLicensed() && !isLicenseExpired()) {
                            result = "00";
                        } else {
                            result = getNativeLib().activate(key, Environment.getExternalStorageDirectory().getPath());
                        }
                        // Results 0 and 00 both succeed, storing LICENSED true and Result 0; any
                        // other result stores false and 99.
                        boolean activated = result.equals("0");
                        int code = 0;
                        if (!activated && !result.equals("00")) {
                            prefsEditor.putBoolean("LICENSED", false);
                            code = 99;
                        } else {
                            Utilities.renameLicenseFile();
                            if (TYPE_OF_LICENSE == LicenseType.CD_License_Gemalto) {
                                loadGemaltoLicense();
                            } else {
                                loadGemaltoUnenvLicense();
                            }
                            prefsEditor.putBoolean("LICENSED", true);
                        }
                        Log.d("CDL", "result==============" + result);
                        prefsEditor.putInt("Result", code);
                        prefsEditor.commit();
                        final int statusCode = code;
                        postMain(new Runnable() {
                            @Override
                            public void run() {
                                licenseCallback.onLicenseStatus(Utilities.licenseStatusFromCode(statusCode));
                            }
                        });
                    }
                });
            }
            // This runs right after the background job is posted, so decoding may restart before a
            // posted activation finishes.
            if (pendingLicenseApply) {
                startDecoding();
                pendingLicenseApply = false;
            }
            return;
        }
        licenseCallback.onLicenseStatus(LicenseStatus.LicenseStatus_LicenseInvalid);
    }

    /**
     * Starts the preview first so frames flow, then lets the controller accept them.
     */
    public synchronized void startDecoding() {
        Logger2.info("CDL", "startDecoding()");
        ensureSharedObjectOpen();
        startCameraPreview();
        cameraImpl.startDecoding();
    }

    /**
     * synchronousRelease chooses between stopping now and posting the stop to the background
     * thread.
     */
    public void stopCameraPreview() {
        Logger2.info("CDL", "stopCameraPreview()");
        ensureSharedObjectOpen();
        cameraImpl.stopCameraPreview(synchronousRelease);
    }

    public boolean hasTorch() {
        Logger2.info("CDL", "hasTorch()");
        ensureSharedObjectOpen();
        return cameraImpl.hasTorch();
    }

    /**
     * Synchronized on the same object as startDecoding, so the two do not interleave.
     */
    public synchronized void stopDecoding() {
        Logger2.info("CDL", "stopDecoding()");
        ensureSharedObjectOpen();
        cameraImpl.stopDecoding();
    }

    public boolean isFrameFocus() {
        return frameFocus;
    }

    public boolean isContinuousFocus() {
        return continuousFocus;
    }

    /**
     * Types that read the preference report the saved LICENSED flag; all other types report
     * licenseValid.
     */
    public boolean isLicensed() {
        LicenseType licenseType = TYPE_OF_LICENSE;
        if (licenseType != LicenseType.CD_License_Gemalto && licenseType != LicenseType.CD_License_Gemalto_UnEnv) {
            return licenseValid;
        }
        return prefs.getBoolean("LICENSED", false);
    }

    /**
     * Status 2 means expired outright. Otherwise a licensed decoder runs a test decode, and a
     * status of 908 counts as expired.
     */
    public boolean isLicenseExpired() {
        int status = getLicenseStatusCode();
        if (status == 2) {
            return true;
        }
        return isLicensed() && testDecode() == 908;
    }

    public boolean isZoomSupported() {
        return cameraImpl.isZoomSupported();
    }

    /**
     * Saves lastBitmap as a PNG on the save thread. The local reference keeps the queued save on
     * this bitmap even if a later frame replaces lastBitmap. The file name joins a timestamp, the
     * incrementing Utilities.pendingCount and the words Decoded Image.
     */
    public void captureCurrentImageInBuffer() {
        Logger2.debug("CDL", "captureCurrentImageInBuffer()");
        ensureSharedObjectOpen();
        if (imageCaptureEnabled && captureLevel >= 2) {
            final Bitmap bitmap = lastBitmap;
            if (bitmap != null) {
                CharSequence timestamp = DateFormat.format("yyyy-MM-dd HH-mm-ss", new Date());
                final String name = String.format(Locale.getDefault(), "%s-%d-Decoded Image", timestamp,
                        Utilities.pendingCount++);
                saveHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utilities.saveBitmapAsPng(context, name, bitmap);
                    }
                });
            }
        } else {
            Log.e("CDL", "enableScannedImageCapture(true) must be called before captureCurrentImageInBuffer().");
        }
    }

    /**
     * Decoding stops first, so frame callbacks drop frames while the preview and then the camera
     * shut down.
     */
    public void closeCamera() {
        Logger2.info("CDL", "closeCamera()");
        ensureSharedObjectOpen();
        stopDecoding();
        stopCameraPreview();
        cameraImpl.releaseCamera(synchronousRelease);
    }

    public String getLibraryVersion() {
        return "2.4.0";
    }

    /**
     * Order matters. The camera closes first, then decodeFinished is awaited for up to 2000 ms so
     * no native decode is running when the decoder thread stops and, if licensed, the handle is
     * destroyed. The background thread stops last, so releases already queued there still run.
     * libraryKey and licenseCode are static and survive the close.
     */
    public void closeSharedObject() {
        Logger2.info("CDL", "closeSharedObject()");
        ensureSharedObjectOpen();
        if (!isNoCameraMode()) {
            closeCamera();
            lastBitmap = null;
            lastDecodeTime = 0L;
            HandlerThread thread = this.saveThread;
            if (thread != null) {
                thread.quit();
                this.saveThread = null;
                saveHandler = null;
            }
            decodeFinished.block(2000L);
            stopDecoderThread();
        }
        // The handle is destroyed only when licensed. For types that do not read the preference,
        // the license is then marked invalid with status -1.
        if (isLicensed()) {
            destroyDecoder();
            LicenseType licenseType = TYPE_OF_LICENSE;
            if (licenseType != LicenseType.CD_License_Gemalto && licenseType != LicenseType.CD_License_Gemalto_UnEnv) {
                licenseValid = false;
                setLicenseStatusCode(-1);
            }
        }
        if (multiCodeMode) {
            multiCodeMode = false;
            multiResultSet.clear();
            multiResults.clear();
            multiCodeCount = 0;
        }
        ScanFeedback feedback = this.scanFeedback;
        if (feedback != null) {
            feedback.release();
            this.scanFeedback = null;
        }
        decodedFormats.clear();
        ByteBuffer buffer = imageBuffer;
        if (buffer != null) {
            buffer.clear();
            imageBuffer = null;
        }
        if (callback != null) {
            callback = null;
        }
        if (licenseCallback != null) {
            licenseCallback = null;
        }
        instance = null;
        pendingLicenseApply = false;
        roiEnabled = false;
        roiFlag = false;
        roiWidth = 0;
        roiTop = 0;
        roiLeft = 0;
        roiHeight = 0;
        windowManager = null;
        displayMetrics = null;
        releaseBuffers();
        stopDecodeCountPerMinHandler();
        stopBackgroundThread();
    }

    /**
     * Acts only for types that read the LICENSED preference; for other types it does nothing. The
     * native update runs on the background thread, and results 0 and 65 count as success and
     * reload the license. The raw result code, not 0 or 99, goes to the callback on the main
     * thread.
     */
    public void loadLicenseFile(final String path) {
        LicenseType licenseType = TYPE_OF_LICENSE;
        if (licenseType == LicenseType.CD_License_Gemalto || licenseType == LicenseType.CD_License_Gemalto_UnEnv) {
            postBackground(new Runnable() {
                @Override
                public void run() {
                    int[] result = {-1};
                    getNativeLib().update(path, result);
                    Log.d("CDL", "load license file result================" + result[0]);
                    int code = result[0];
                    if (code != 0 && code != 65) {
                        prefsEditor.putBoolean("LICENSED", false);
                    } else {
                        if (TYPE_OF_LICENSE == LicenseType.CD_License_Gemalto) {
                            loadGemaltoLicense();
                        } else {
                            loadGemaltoUnenvLicense();
                        }
                        prefsEditor.putBoolean("LICENSED", true);
                    }
                    prefsEditor.commit();
                    final int statusCode = result[0];
                    postMain(new Runnable() {
                        @Override
                        public void run() {
                            licenseCallback.onLicenseStatus(Utilities.licenseStatusFromCode(statusCode));
                        }
                    });
                }
            });
        }
    }

    /**
     * The size comes from the requested resolution, not from the camera's actual preview size.
     */
    public PreviewSize currentSizeOfDecoderVideo() {
        Logger2.info("CDL", "currentSizeOfDecoderVideo()");
        ensureSharedObjectOpen();
        return Utilities.resolutionToSize(resolution);
    }

    /**
     * Sets option 355 on the native handle immediately.
     */
    public void setDecoderFlag(boolean enable) {
        setBoolOption(355, enable);
    }

    /**
     * Camera2, TextureView-based camera preview.
     */
    private class Camera2Controller implements CameraProvider {
        private static final String TAG = "CDL.Camera2";

        /**
         * The TextureView shows the preview, while an ImageReader on the same capture request
         * delivers the YUV frames whose Y plane is decoded.
         */
        private TextureView cameraPreview;
        /**
         * Set only in onOpened and cleared on disconnect, error or release; openCamera reports
         * whether it is set.
         */
        private CameraDevice cameraDevice;
        /**
         * One builder per preview start. The focus, torch, zoom, exposure and white-balance
         * methods change it and resend it as the repeating request.
         */
        private CaptureRequest.Builder requestBuilder;
        /**
         * Set in onConfigured and cleared when the preview stops or a request fails.
         */
        private CameraCaptureSession captureSession;
        /**
         * Holds one image at a time; onPreviewFrame closes each image before decoding so the next
         * one can arrive.
         */
        private ImageReader imageReader;
        private CameraManager cameraManager;
        /**
         * Size of the view's SurfaceTexture, known once onSurfaceTextureAvailable has run.
         */
        private PreviewSize textureSize;
        private StreamConfigurationMap configMap;
        /**
         * SurfaceTexture buffer size chosen by tryConfigPreviewSize. Null forces a new choice and
         * makes startCameraPreview wait.
         */
        private PreviewSize previewSize;
        /**
         * Characteristics of the camera openCamera examined last, which is the opened one when a
         * match is found.
         */
        private CameraCharacteristics characteristics;
        /**
         * Copy of the Y plane, and the direct buffer handed to the decoder; both are reallocated
         * when the plane size changes.
         */
        private byte[] frameBytes;
        private ByteBuffer frameBuffer;
        /**
         * Replaced for each open attempt; onOpened and onError count it down so openCamera stops
         * waiting.
         */
        private CountDownLatch openLatch = new CountDownLatch(1);
        /**
         * Lock for frame processing against closing the image reader.
         */
        private final Object frameLock = new Object();

        /**
         * Device callbacks run on the background handler passed to openCamera.
         */
        private CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
            @Override
            public void onClosed(CameraDevice camera) {
                Logger2.info(TAG, "onClosed(" + camera + ")");
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
                Logger2.info(TAG, "onDisconnected(" + camera + ")");
                // Closes the callback's device, which is not stored yet when the disconnect comes
                // before onOpened.
                camera.close();
                cameraDevice = null;
            }

            @Override
            public void onError(CameraDevice camera, int error) {
                Logger2.info(TAG, "onError(" + camera + ", error " + error + ")");
                // Counting down here makes a failed open return false at once, instead of after
                // the 5 s wait.
                openLatch.countDown();
                cameraDevice = null;
                String err;
                if (error == CameraDevice.StateCallback.ERROR_CAMERA_IN_USE) {
                    err = "ERROR_CAMERA_IN_USE";
                } else if (error == CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE) {
                    err = "ERROR_MAX_CAMERAS_IN_USE";
                } else if (error == CameraDevice.StateCallback.ERROR_CAMERA_DISABLED) {
                    err = "ERROR_CAMERA_DISABLED";
                } else if (error == CameraDevice.StateCallback.ERROR_CAMERA_DEVICE) {
                    err = "ERROR_CAMERA_DEVICE";
                } else if (error == CameraDevice.StateCallback.ERROR_CAMERA_SERVICE) {
                    err = "ERROR_CAMERA_SERVICE";
                } else {
                    err = "ERROR_UNKNOWN";
                }
                Logger2.info(TAG, "onError(" + err + ")");
                camera.close();
            }

            @Override
            public void onOpened(CameraDevice camera) {
                Logger2.info(TAG, "onOpened(" + camera + ")");
                // The device is stored before openCamera's wait is released; then a preview
                // requested earlier is started.
                cameraDevice = camera;
                openLatch.countDown();
                restartPreviewIfPending();
            }
        };

        /**
         * Handler for when a camera preview frame is available.
         */
        private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Logger2.debug(TAG, "onImageAvailable(ImageReader)");
                try {
                    // frameLock stops stopCameraPreviewSync from closing the reader in the middle
                    // of a frame. Any exception or error is logged and that frame is skipped.
                    synchronized (frameLock) {
                        onPreviewFrame(reader);
                    }
                } catch (Exception | Error e) {
                    Log.e(TAG, "Error in onPreviewFrame: ", e);
                }
            }
        };

        /**
         * Attached only to requests sent with it. It feeds both partial and final AF states into
         * updateAfState.
         */
        CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                    TotalCaptureResult result) {
                Logger2.info(TAG, "onCaptureCompleted");
                super.onCaptureCompleted(session, request, result);
                updateAfState(result);
            }

            @Override
            public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                Logger2.info(TAG, "onCaptureFailed");
                super.onCaptureFailed(session, request, failure);
            }

            @Override
            public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request,
                    CaptureResult partialResult) {
                Logger2.info(TAG, "onCaptureProgressed");
                super.onCaptureProgressed(session, request, partialResult);
                updateAfState(partialResult);
            }

            @Override
            public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
                Logger2.info(TAG, "onCaptureSequenceAborted");
                super.onCaptureSequenceAborted(session, sequenceId);
            }

            @Override
            public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber) {
                Logger2.info(TAG, "onCaptureSequenceCompleted");
                super.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
            }

            @Override
            public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp,
                    long frameNumber) {
                Logger2.info(TAG, "onCaptureStarted");
                super.onCaptureStarted(session, request, timestamp, frameNumber);
            }
        };

        /**
         * -1 matches no AF state, so the first state seen is always handled.
         */
        int lastAfState = -1;

        /**
         * Sends one START trigger followed by an IDLE trigger per focus cycle, and reschedules
         * itself while continuous focus is on. It does nothing without a builder and a running
         * preview.
         */
        private Runnable autoFocusRunnable = new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "doAutoFocus.run()");
                if (requestBuilder != null && previewStarted) {
                    try {
                        CaptureRequest.Builder builder = requestBuilder;
                        if (!autoFocusTriggered) {
                            autoFocusTriggered = true;
                            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                            Logger2.info(TAG, "CONTROL_AF_TRIGGER = CONTROL_AF_TRIGGER_START");
                            captureSession.capture(builder.build(), null, backgroundHandler);
                            // The builder is shared, so the trigger is reset to IDLE; otherwise
                            // later repeating requests built from it would keep repeating START.
                            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                            captureSession.capture(builder.build(), null, backgroundHandler);
                        }
                        if (continuousFocus) {
                            scheduleAutoFocus();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "mCameraDevice.autoFocus(autoFocusCallback): " + e);
                    }
                }
            }
        };

        /**
         * With init false only the support queries work, as hasCamera2Support uses; with init true
         * the preview is created and the camera opened.
         */
        public Camera2Controller(boolean init) {
            if (init) {
                initPreview();
            }
        }

        /**
         * Picks the size with the smallest sum of width and height differences, keeping the first
         * on ties. For a 1280x720 target, 1280x960 (distance 240) beats 1920x1080 (distance 1000).
         * Null or empty input gives null.
         */
        private PreviewSize closestPreviewSize(Size[] sizes, int width, int height) {
            Logger2.info(TAG, "getClosestPreviewSize(" + width + ", " + height + ")");
            if (sizes != null && sizes.length != 0) {
                double bestDistance = Double.MAX_VALUE;
                Size best = null;
                for (Size size : sizes) {
                    double distance = Math.abs(size.getHeight() - height) + Math.abs(size.getWidth() - width);
                    if (distance < bestDistance) {
                        best = size;
                        bestDistance = distance;
                    }
                }
                if (best != null) {
                    Logger2.debug(TAG, "getClosestPreviewSize returns size " + best.getWidth() + " x " + best.getHeight());
                    return new PreviewSize(best.getWidth(), best.getHeight());
                }
            }
            return null;
        }

        /**
         * Finds the size nearest a target with the target's pixel count at the given
         * height-to-width ratio. 1280x720 (921600 px) at 0.75 gives height 831 and width 1108.
         * Ratios above 1 are inverted first.
         */
        private PreviewSize closestAspectSize(Size[] sizes, PreviewSize target, double aspect) {
            Logger2.info(TAG, "getClosestPreviewSize(" + target + ", " + aspect + ")");
            if (sizes != null && sizes.length != 0 && target != null) {
                if (aspect > 1.0) {
                    Log.e(TAG, "getClosestPreviewSize: aspect ratio > 1!");
                    aspect = 1.0 / aspect;
                }
                // Keep the pixel count of the target at the requested aspect ratio.
                double area = target.width * target.height;
                int height = (int) Math.sqrt(area * aspect);
                return closestPreviewSize(sizes, (int) (height / aspect), height);
            }
            return null;
        }

        /**
         * Rotates only for a display rotation of 90 or 270 degrees; other rotations install an
         * identity matrix. The buffer rectangle swaps the preview width and height, and the
         * rotation angle is 90*(rotation-2): -90 for ROTATION_90 and 90 for ROTATION_270.
         */
        private void configureTransform(int width, int height) {
            Logger2.info(TAG, "configureTransform(" + width + ", " + height + ")");
            if (cameraPreview != null && previewSize != null) {
                int rotation = Utilities.getDisplayRotation(context);
                Matrix matrix = new Matrix();
                RectF viewRect = new RectF(0.0F, 0.0F, width, height);
                RectF bufferRect = new RectF(0.0F, 0.0F, previewSize.height, previewSize.width);
                float centerX = viewRect.centerX();
                float centerY = viewRect.centerY();
                if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
                    bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
                    matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
                    // Takes the larger ratio, so the image covers the view on both axes.
                    float scale = Math.max((float) height / previewSize.height, (float) width / previewSize.width);
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate(90 * (rotation - 2), centerX, centerY);
                }
                cameraPreview.setTransform(matrix);
            }
        }

        /**
         * Acts only on AF state changes; a repeated state is ignored unless it is INACTIVE.
         * Settled states clear autoFocusTriggered, and INACTIVE with AF mode AUTO triggers focus
         * again.
         */
        private void updateAfState(CaptureResult result) {
            if (result.get(CaptureResult.CONTROL_AF_STATE) == null) {
                return;
            }
            int afState = result.get(CaptureResult.CONTROL_AF_STATE);
            if (afState == lastAfState && afState != CaptureResult.CONTROL_AF_STATE_INACTIVE) {
                return;
            }
            lastAfState = afState;
            if (afState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN) {
                Log.d(TAG, "afState " + afState + " active scan");
            } else if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED) {
                autoFocusTriggered = false;
                Log.d(TAG, "afState " + afState + " focused locked");
            } else if (afState == CaptureResult.CONTROL_AF_STATE_INACTIVE) {
                autoFocusTriggered = false;
                if (requestBuilder.get(CaptureRequest.CONTROL_AF_MODE) == CaptureRequest.CONTROL_AF_MODE_AUTO) {
                    autoFocusRunnable.run();
                }
                Log.d(TAG, "afState " + afState + " inactive");
            } else if (afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                autoFocusTriggered = false;
                Log.d(TAG, "afState " + afState + " not focused locked");
            } else if (afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED) {
                autoFocusTriggered = false;
                Log.d(TAG, "afState " + afState + " passive focused");
            } else if (afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN) {
                Log.d(TAG, "afState " + afState + " passive scan");
            } else if (afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED) {
                Log.d(TAG, "afState " + afState + " passive unfocused");
            } else {
                Log.d(TAG, "afState " + afState + " ?");
            }
        }

        /**
         * Enables at most one kind of stabilisation: optical when the lens lists more than one OIS
         * mode, else video when more than one video mode is listed, with the other kind forced
         * off. Disabling turns both off; failures are logged.
         */
        private void setVideoStabilization(boolean enabled) {
            try {
                if (enabled) {
                    // Prefer optical stabilization, fall back to video stabilization.
                    if (characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION).length > 1) {
                        requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                                CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
                        requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                                CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
                    } else if (characteristics.get(
                            CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES).length > 1) {
                        requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                                CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
                        requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                                CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                    }
                } else {
                    requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                            CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
                    requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                            CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in setBestVideoStabilization(" + enabled + "): " + e);
            }
        }

        /**
         * FULL devices count as supporting a focus distance and LEGACY devices never do; other
         * levels qualify only with a positive minimum focus distance. An absent key ends in the
         * catch and gives false.
         */
        private boolean isFocusDistanceSupported(CameraCharacteristics characteristics) {
            try {
                int level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) {
                    return true;
                }
                if (level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false;
                }
                return getMinFocusDistance(characteristics) > 0.0F;
            } catch (Exception e) {
                Log.e(TAG, "Error in isFocusDistanceSupported:", e);
                Logger2.info(TAG, "Focus distance not supported");
                return false;
            }
        }

        /**
         * Linear scan of the listed AF modes; an absent list is caught and treated as unsupported.
         */
        private boolean isAfModeSupported(int mode) {
            try {
                for (int available : characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)) {
                    if (mode == available) {
                        Logger2.info(TAG, "AF mode " + afModeName(available) + " is supported");
                        return true;
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "CONTROL_AF_AVAILABLE_MODES not supported");
            }
            Logger2.info(TAG, "AF mode " + afModeName(mode) + " is not supported");
            return false;
        }

        /**
         * Logging only; it warns when focus distances are uncalibrated.
         */
        private void logFocusCalibration() {
            try {
                int calibration = characteristics.get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
                Logger2.info(TAG, "LENS_INFO_FOCUS_DISTANCE_CALIBRATION " + calibration);
                if (calibration == CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_UNCALIBRATED) {
                    Log.w(TAG, "Lens focus distance is uncalibrated!");
                }
            } catch (Exception e) {
                Log.w(TAG, "LENS_INFO_FOCUS_DISTANCE_CALIBRATION not supported");
            }
        }

        private void logAfModes() {
            try {
                for (int mode : characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)) {
                    Logger2.info(TAG, "AF available mode: " + afModeName(mode));
                }
            } catch (Exception e) {
                Log.w(TAG, "CONTROL_AF_AVAILABLE_MODES not supported");
            }
        }

        /**
         * True only for one model string; in that case stopCameraPreview also releases the camera.
         */
        private boolean isNexus7() {
            String model = Build.MODEL;

            if (model.equals("Nexus 7")) {
                return true;
            } else if (model.equals("Nexus 5")) {
                return false;
            }

            return false;
        }

        /**
         * Minimum focus distance, in diopters, from the stored characteristics; 0 when it cannot
         * be read.
         */
        private float getMinFocusDistance() {
            return getMinFocusDistance(characteristics);
        }

        /**
         * Fixed focus counts as supported exactly when a focus distance is.
         */
        private boolean isFocusFixedSupported() {
            return isFocusDistanceSupported(characteristics);
        }

        /**
         * On an access failure the session is closed and the preview marked stopped, so the next
         * startCameraPreview builds a new session.
         */
        private void updateRepeatingRequest() {
            try {
                captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
            } catch (CameraAccessException e) {
                Log.e(TAG, "Error in modifyCaptureSession:", e);
                captureSession.close();
                captureSession = null;
                previewStarted = false;
            }
        }

        /**
         * Synchronized against releaseCamera. It opens cameraClosed even when no device is open,
         * so an openCamera waiting on it continues.
         */
        private synchronized void releaseCameraSync() {
            Logger2.info(TAG, "releaseCameraSynchronous()");
            if (cameraDevice != null) {
                Logger2.info(TAG, "releaseCameraSynchronous(): mCameraDevice.close() starting");
                cameraDevice.close();
                Logger2.info(TAG, "releaseCameraSynchronous(): mCameraDevice.close() finished");
                cameraDevice = null;
                cameraConfigs = null;
            }
            Logger2.info(TAG, "releaseCameraSynchronous: mCameraIsStopping.open()");
            cameraClosed.open();
        }

        /**
         * Runs the focus runnable on the background thread after autoFocusDelay ms.
         */
        private void scheduleAutoFocus() {
            backgroundHandler.postDelayed(autoFocusRunnable, autoFocusDelay);
        }

        /**
         * Sets one 500x500 AF region, anchored at the centre point of the active array with weight
         * 1, only if the device accepts AF regions.
         */
        private void setCenterFocus() {
            try {
                Rect sensorArea = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                Point center = new Point(sensorArea.centerX(), sensorArea.centerY());
                Size regionSize = new Size(500, 500);
                if (characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0) {
                    MeteringRectangle region = new MeteringRectangle(center, regionSize, 1);
                    requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{region});
                }
            } catch (Exception e) {
                Log.w(TAG, "Error in setCenterFocus: " + e);
            }
        }

        /**
         * Diopters are inverse metres: 3.937 diopters is 0.254 m, which is 10 inches.
         */
        private double diopterToInches(float diopter) {
            return 1.0 / diopter / 0.0254;
        }

        /**
         * Uses the same region as setCenterFocus, for auto exposure; without an active array size,
         * metering is left unchanged.
         */
        private void setCenterMetering() {
            try {
                Rect sensorArea = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                if (sensorArea == null) {
                    return;
                }
                Point center = new Point(sensorArea.centerX(), sensorArea.centerY());
                Size regionSize = new Size(500, 500);
                if (characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0) {
                    MeteringRectangle region = new MeteringRectangle(center, regionSize, 1);
                    requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{region});
                }
            } catch (Exception e) {
                Log.w(TAG, "Error in setCenterMetering(): " + e);
            }
        }

        /**
         * Inverse of diopterToInches: 10 inches is 0.254 m, which gives 3.937 diopters.
         */
        private float inchesToDiopter(double inches) {
            return (float) (1.0 / (inches * 0.0254));
        }

        /**
         * Stops the session before closing the reader. The reader is closed under frameLock, so an
         * onPreviewFrame in progress finishes first. DeviceQuirks decides whether abortCaptures is
         * also called.
         */
        private void stopCameraPreviewSync() {
            Logger2.info(TAG, "stopCameraPreviewSynchronous()");
            previewStarted = false;
            if (captureSession != null) {
                try {
                    if (DeviceQuirks.needsAbortCaptures()) {
                        Logger2.info(TAG, "mCaptureSession.abortCaptures()");
                        captureSession.abortCaptures();
                    }
                    captureSession.stopRepeating();
                } catch (CameraAccessException e) {
                    Log.e(TAG, "Error in stopCameraPreviewSynchronous():", e);
                }
                captureSession.close();
                captureSession = null;
            }
            synchronized (frameLock) {
                ImageReader reader = this.imageReader;
                if (reader != null) {
                    reader.close();
                    Logger2.info(TAG, "mImageReader.close() finished");
                    this.imageReader = null;
                }
            }
        }

        /**
         * An absent key makes the unboxing fail inside the try, so the result is 0.
         */
        private float getMinFocusDistance(CameraCharacteristics characteristics) {
            try {
                return characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
            } catch (Exception e) {
                Log.w(TAG, "LENS_INFO_MINIMUM_FOCUS_DISTANCE not supported");
                return 0.0F;
            }
        }

        /**
         * Maps a CONTROL_AWB_MODE_* name to an int; unknown names give 1, the same value as AUTO.
         */
        int awbModeToInt(String mode) {
            if (mode.equals("CONTROL_AWB_MODE_OFF")) {
                return 0;
            }
            if (mode.equals("CONTROL_AWB_MODE_AUTO")) {
                return 1;
            }
            if (mode.equals("CONTROL_AWB_MODE_INCANDESCENT")) {
                return 2;
            }
            if (mode.equals("CONTROL_AWB_MODE_FLUORESCENT")) {
                return 3;
            }
            if (mode.equals("CONTROL_AWB_MODE_WARM_FLUORESCENT")) {
                return 4;
            }
            if (mode.equals("CONTROL_AWB_MODE_DAYLIGHT")) {
                return 5;
            }
            if (mode.equals("CONTROL_AWB_MODE_CLOUDY_DAYLIGHT")) {
                return 6;
            }
            if (mode.equals("CONTROL_AWB_MODE_TWILIGHT")) {
                return 7;
            }
            if (mode.equals("CONTROL_AWB_MODE_SHADE")) {
                return 8;
            }
            return 1;
        }

        /**
         * Skips devices with a 0-to-0 range or a non-positive step. Otherwise it turns AE on,
         * applies exposureCompensation and resends the repeating request.
         */
        public void setExposureCompensation() {
            try {
                int aeCompensationMin = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE).getLower();
                int aeCompensationMax = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE).getUpper();
                float aeCompensationStep = getExposureStep();
                if (aeCompensationMax == 0 && aeCompensationMin == 0 || aeCompensationStep <= 0.0F) {
                    return;
                }
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                requestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposureCompensation);
                captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
            } catch (Exception e) {
                Log.e(TAG, "Error in setExposureCompensation(): " + e);
            }
        }

        /**
         * Names for logging; unknown values give UNKNOWN.
         */
        String afModeName(int mode) {
            if (mode == CaptureRequest.CONTROL_AF_MODE_OFF) {
                return "CONTROL_AF_MODE_OFF";
            } else if (mode == CaptureRequest.CONTROL_AF_MODE_AUTO) {
                return "CONTROL_AF_MODE_AUTO";
            } else if (mode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {
                return "CONTROL_AF_MODE_CONTINUOUS_PICTURE";
            } else if (mode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO) {
                return "CONTROL_AF_MODE_CONTINUOUS_VIDEO";
            } else if (mode == CaptureRequest.CONTROL_AF_MODE_EDOF) {
                return "CONTROL_AF_MODE_EDOF";
            } else if (mode == CaptureRequest.CONTROL_AF_MODE_MACRO) {
                return "CONTROL_AF_MODE_MACRO";
            }
            return "UNKNOWN";
        }

        /**
         * AE is switched off so the sensor uses customExposureTime; skipped when the exposure
         * range is unknown.
         */
        public void setFixedExposureTime() {
            try {
                if (!hasExposureTimeRange()) {
                    return;
                }
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
                requestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, customExposureTime);
                captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
            } catch (Exception e) {
                Log.e(TAG, "Error in setFixedExposureTime(): " + e);
            }
        }

        /**
         * Disabling only clears the flag, so the AWB mode stays in the builder until the next
         * preview builds a new one. Enabling resends the repeating request and, in continuous
         * focus mode, schedules another focus trigger.
         */
        public void setWhiteBalance(boolean enabled, String mode) {
            try {
                if (!enabled) {
                    whiteBalanceEnabled = false;
                    return;
                }
                whiteBalanceEnabled = true;
                whiteBalanceMode = mode;
                requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, awbModeToInt(mode));
                captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
                if (continuousFocus) {
                    scheduleAutoFocus();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in setting the White Balance: " + e);
            }
        }

        /**
         * Creates the preview view, wires its surface callbacks to preview sizing and start-up,
         * then opens the camera. openCamera throws if this runs on the background thread.
         */
        void initPreview() {
            getCameraPreview();
            cameraPreview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    Log.e(TAG, "onSurfaceTextureAvailable " + width + " x " + height);
                    textureSize = new PreviewSize(width, height);
                    tryConfigPreviewSize();
                    configureTransform(width, height);
                    restartPreviewIfPending();
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    Log.e(TAG, "onSurfaceTextureDestroyed");
                    // The sizes are cleared so the next surface triggers a new choice, and the
                    // preview stops according to synchronousRelease.
                    textureSize = previewSize = null;
                    stopCameraPreview(synchronousRelease);
                    return false;
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                    Log.e(TAG, "onSurfaceTextureSizeChanged " + width + " x " + height);
                    configureTransform(width, height);
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                }
            });
            openCamera();
        }

        /**
         * Copies the Y plane of each YUV frame and posts a decode of it, one at a time. Every
         * acquired image is closed, and frames are dropped while decoding is off. The shared
         * buffer is refilled only while no decode is pending, so a pending decode's data is not
         * overwritten.
         */
        void onPreviewFrame(ImageReader reader) {
            Logger2.debug(TAG, "onPreviewFrame()");
            Image image;
            try {
                image = reader.acquireNextImage();
            } catch (Exception e) {
                Log.e(TAG, "Could not acquire image: " + e);
                return;
            }

            // If decoding is not running, return the image and ignore.
            if (!decodingEnabled) {
                image.close();
                Logger2.debug(TAG, "onPreviewFrame dropping frame while decoding is disabled");
                return;
            }

            final int imWidth = image.getWidth();
            final int imHeight = image.getHeight();
            Logger2.debug(TAG, "onPreviewFrame(" + imWidth + " x " + imHeight + ")");

            // Copy the grayscale plane to our buffer
            Image.Plane[] planes = image.getPlanes();
            // The row stride, not the width, is passed as the decoder stride, because plane rows
            // may carry padding.
            final int rowStride = planes[0].getRowStride();
            // The plane capacity includes any row padding.
            int frameSize = planes[0].getBuffer().capacity();
            if (frameBytes == null || frameBytes.length != frameSize) {
                frameBytes = new byte[frameSize];
            }
            planes[0].getBuffer().get(frameBytes, 0, frameSize);
            if (frameBuffer == null || frameBuffer.capacity() != frameSize) {
                frameBuffer = ByteBuffer.allocateDirect(frameSize);
            }
            if (decodeState == DECODE_IDLE) {
                frameBuffer.rewind();
                frameBuffer.put(frameBytes);
                frameBuffer.rewind();
            }

            // Release the image before decoding, because the decoding can take quite some time to finish.
            image.close();

            // Checked again because stopDecoding may have run while the frame was being copied.
            if (!decodingEnabled) {
                Logger2.debug(TAG, "onPreviewFrame dropping frame while decoding is disabled");
                return;
            }

            if (decodeState == DECODE_IDLE) {
                decodeState = DECODE_DECODING;
                // Once 20 frames have been posted without a successful decode, every further frame
                // switches AF to AUTO and triggers a focus scan.
                if (frameFocus) {
                    if (frameCounter >= 20) {
                        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                        autoFocusRunnable.run();
                        try {
                            captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
                            captureSession.capture(requestBuilder.build(), captureCallback, backgroundHandler);
                        } catch (Exception e) {
                            Logger2.debug(TAG, "onPreview Frame error in Autofocus reset by count");
                        }
                    }
                    frameCounter++;
                }
                decoderHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decodeFrame(frameBuffer, imWidth, imHeight, rowStride);
                    }
                });
            }
        }

        /**
         * True when any camera passes isFocusDistanceSupported; access errors are reported and
         * give false.
         */
        boolean isCamera2Supported() {
            if (cameraManager == null) {
                cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            }
            try {
                CameraManager manager = cameraManager;
                if (manager != null) {
                    for (String cameraId : manager.getCameraIdList()) {
                        if (isFocusDistanceSupported(cameraManager.getCameraCharacteristics(cameraId))) {
                            return true;
                        }
                    }
                }
            } catch (CameraAccessException e) {
                ErrorReporter.report(e);
            }
            return false;
        }

        /**
         * Chooses the SurfaceTexture buffer size once both the stream map and the texture size are
         * known and no size has been chosen yet. It looks for the output size nearest the decoder
         * resolution's pixel count at the rotated texture's height-to-width ratio. A rotated
         * 1920x1080 texture gives 0.5625, and a 1280x720 decoder size then yields a 1280x720
         * target.
         */
        void tryConfigPreviewSize() {
            if (configMap == null) {
                Log.e(TAG, "tryConfigPreviewSize(): mCameraConfigs is null!");
                return;
            }
            // If we know the texture size:
            if (textureSize != null && previewSize == null) {
                PreviewSize decoderSize = currentSizeOfDecoderVideo();
                PreviewSize rotSize = Utilities.rotateSize(textureSize, cameraImpl);
                double desiredRatio = rotSize.height * 1.0 / rotSize.width;
                PreviewSize closest = closestAspectSize(configMap.getOutputSizes(SurfaceTexture.class), decoderSize,
                        desiredRatio);
                previewSize = closest;
                if (closest != null) {
                    // Stored swapped; without a match, the decoder size is used, swapped the same
                    // way.
                    previewWidth = closest.height;
                    previewHeight = previewSize.width;
                } else {
                    previewWidth = decoderSize.height;
                    previewHeight = decoderSize.width;
                }
                // requestLayout() is not thread safe, so it must run on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cameraPreview.requestLayout();
                    }
                });
            }
        }

        @Override
        public PreviewSize getPreviewSize() {
            return previewSize;
        }

        @Override
        public List getSupportedPreviewSizes() {
            List<PreviewSize> list = new ArrayList<>();
            try {
                for (Size size : configMap.getOutputSizes(SurfaceHolder.class)) {
                    list.add(new PreviewSize(size.getWidth(), size.getHeight()));
                }
            } catch (Exception e) {
                Log.e(TAG, "Could not retrieve the list of Camera2 preview sizes supported: " + e);
            }
            return list;
        }

        /**
         * Returns true at once if a device is already open. Otherwise it opens the first camera
         * whose facing fits cameraFacing, stores its characteristics and stream map, and waits up
         * to 5 s for the device callback. Returns false when no camera matches, permission is
         * absent or the open fails.
         */
        @Override
        public boolean openCamera() {
            Logger2.info(TAG, "openCamera()");

            // First, wait for a previous release to finish before starting to open the camera.
            if (!cameraClosed.block(5000L)) {
                Log.e(TAG, "openCamera(): Timeout waiting for camera to close!");
            }

            if (cameraDevice != null) {
                return true;
            }

            // The device callback arrives on the background thread, so waiting for it on that same
            // thread would only run into the timeout.
            if (Thread.currentThread() == backgroundThread) {
                throw new RuntimeException("openCamera() called on background thread!");
            }

            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            cameraManager = manager;
            if (manager == null) {
                return false;
            }

            try {
                // Cameras with unknown or wrong facing are skipped; characteristics is overwritten
                // for each camera examined.
                for (String cameraId : manager.getCameraIdList()) {
                    characteristics = cameraManager.getCameraCharacteristics(cameraId);
                    Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (lensFacing == null
                            || cameraFacing == CameraFacing.FrontFacing
                            && lensFacing != CameraCharacteristics.LENS_FACING_FRONT
                            || cameraFacing == CameraFacing.BackFacing
                            && lensFacing != CameraCharacteristics.LENS_FACING_BACK) {
                        continue;
                    }

                    int level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    if (level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) {
                        Logger2.info(TAG, "INFO_SUPPORTED_HARDWARE_LEVEL is FULL");
                    } else if (level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                        Logger2.info(TAG, "INFO_SUPPORTED_HARDWARE_LEVEL is LEGACY");
                    } else if (level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED) {
                        Logger2.info(TAG, "INFO_SUPPORTED_HARDWARE_LEVEL is LIMITED");
                    }

                    openLatch = new CountDownLatch(1);

                    // Thrown inside the try, so an absent CAMERA permission is logged and the
                    // method returns false.
                    if (Build.VERSION.SDK_INT >= 23
                            && ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
                        throw new SecurityException("Requires CAMERA permission to be granted.");
                    }
                    cameraManager.openCamera(cameraId, stateCallback, backgroundHandler);

                    // The stream map is read before waiting, so the preview size can be chosen
                    // while the device opens.
                    StreamConfigurationMap map = configMap =
                            characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    cameraConfigs = map;
                    tryConfigPreviewSize();

                    Logger2.info(TAG, "Waiting for camera to open...");

                    // The state callback runs on the background thread, so block here until it reports back.
                    openLatch.await(5000L, TimeUnit.MILLISECONDS);
                    // A timeout leaves cameraDevice null, so the method returns false.
                    return cameraDevice != null;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in openCamera: " + e);
            }
            return false;
        }

        /**
         * Crops a centred region whose size is the active array divided by level: a 4000x3000
         * array at level 2 gives Rect(1000, 750, 3000, 2250). Disabling only clears the flag and
         * leaves the old crop in the builder.
         */
        @Override
        public void setZoom(boolean enabled, float level) {
            if (!enabled) {
                zoomEnabled = enabled;
                return;
            }
            try {
                zoomEnabled = true;
                zoomFactor = level;
                Rect rect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                if (rect == null) {
                    return;
                }
                int right = rect.right;
                int cropWidth = (int) (right / level);
                int bottom = rect.bottom;
                int cropHeight = (int) (bottom / level);
                int cropX = (right - cropWidth) / 2;
                int cropY = (bottom - cropHeight) / 2;
                Rect zoomRect = new Rect(cropX, cropY, cropWidth + cropX, cropHeight + cropY);
                requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
                captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
            } catch (Exception e) {
                Log.e(TAG, "Error in setting Camera Zoom: " + e);
            }
        }

        /**
         * The DECODING state stops onPreviewFrame from posting, and queued decodes are removed; a
         * decode already running continues.
         */
        @Override
        public void stopDecoding() {
            Logger2.info(TAG, "stopDecoding()");
            decodeState = DECODE_DECODING;
            decodingEnabled = false;
            if (decoderHandler != null) {
                decoderHandler.removeCallbacksAndMessages(null);
            }
        }

        /**
         * -1 when the characteristics lack the value.
         */
        @Override
        public float getMaxZoom() {
            try {
                return characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            } catch (Exception e) {
                Log.e(TAG, "Error in setting Camera Zoom: " + e);
                return -1.0F;
            }
        }

        @Override
        public boolean isZoomSupported() {
            try {
                return characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) > 0.0F;
            } catch (Exception e) {
                Log.e(TAG, "Error in seeing if Zoom is Supported: " + e);
                return false;
            }
        }

        /**
         * {lower, upper} of the compensation range, or null when it is unavailable.
         */
        public int[] getExposureCompensationRange() {
            try {
                Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
                if (range == null) {
                    return null;
                }
                return new int[]{range.getLower(), range.getUpper()};
            } catch (Exception e) {
                Log.e(TAG, "Error in getExposureCompensationRange(): " + e);
                return null;
            }
        }

        /**
         * Also starts the decoder thread on first use, before the next frame is posted.
         */
        @Override
        public void startDecoding() {
            Logger2.info(TAG, "startDecoding()");
            decodingEnabled = true;
            decodeState = DECODE_IDLE;
            if (decoderHandler == null) {
                startDecodeThread();
            }
        }

        /**
         * The Rational step converted to a float; 0 when unavailable, which disables compensation.
         */
        public float getExposureStep() {
            try {
                return characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).floatValue();
            } catch (Exception e) {
                Log.e(TAG, "Error in getExposureStep(): " + e);
                return 0.0F;
            }
        }

        /**
         * A change clears previewSize, so the next preview start picks a new size.
         */
        @Override
        public void setDecoderResolution(DecoderResolution newResolution) {
            Logger2.info(TAG, "setDecoderResolution(" + newResolution + ")");
            if (resolution != newResolution) {
                // Clear the preview size to force the calculation on the next preview start.
                previewSize = null;
            }
            resolution = newResolution;
        }

        /**
         * {lower, upper} in nanoseconds, or null when unavailable.
         */
        public long[] getExposureTimeRange() {
            try {
                Range<Long> range = characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
                if (range == null) {
                    return null;
                }
                return new long[]{range.getLower(), range.getUpper()};
            } catch (Exception e) {
                Log.e(TAG, "Error in getFixedExposureTimeRange(): " + e);
                return null;
            }
        }

        @Override
        public View getCameraPreview() {
            if (cameraPreview == null) {
                cameraPreview = new Camera2Preview(context);
            }
            return cameraPreview;
        }

        /**
         * True when the device has the flash feature or this camera reports a flash unit.
         */
        @Override
        public boolean hasTorch() {
            return context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")
                    || characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        }

        /**
         * Synchronized start that may return early while the camera, preview size or surface
         * texture is not yet available; previewRequested lets the callbacks retry. When everything
         * is ready, it builds a preview request targeting both the texture and a YUV ImageReader
         * and creates a session. The session's onConfigured applies all stored settings.
         */
        @Override
        public void startCameraPreview() {
            synchronized (this) {
                Logger2.info(TAG, "startCameraPreview()");
                previewRequested = true;

                // One retry after a failed open.
                if (!openCamera()) {
                    Log.e(TAG, "startCameraPreview(): could not open camera!");
                    if (!openCamera()) {
                        return;
                    }
                }

                TextureView preview = this.cameraPreview;
                if (preview == null) {
                    Log.e(TAG, "startCameraPreview(): mCameraPreview is null!");
                    return;
                }
                if (previewSize == null) {
                    Logger2.info(TAG, "startCameraPreview(): camera preview size not yet known");
                    tryConfigPreviewSize();
                    return;
                }
                if (preview.getSurfaceTexture() == null) {
                    Logger2.info(TAG, "startCameraPreview(): surface texture not yet created");
                    return;
                }
                if (previewStarted) {
                    Logger2.info(TAG, "startCameraPreview(): preview already started!");
                    return;
                }
                // Set before the asynchronous session setup so a second call returns early; the
                // failure paths below clear it.
                previewStarted = true;

                try {
                    requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    SurfaceTexture texture = this.cameraPreview.getSurfaceTexture();
                    Logger2.info(TAG, "texture.setDefaultBufferSize(" + previewSize.width + ", " + previewSize.height
                            + ");");
                    texture.setDefaultBufferSize(previewSize.width, previewSize.height);
                    Surface previewSurface = new Surface(texture);
                    requestBuilder.addTarget(previewSurface);

                    // The reader size keeps the preview's pixel count and ratio: a 1280x720
                    // preview gives 0.5625 and a 1280x720 target.
                    double renderAspect = previewSize.height * 1.0 / previewSize.width;
                    PreviewSize readerSize = closestAspectSize(configMap.getOutputSizes(ImageFormat.YUV_420_888),
                            previewSize, renderAspect);
                    if (readerSize != null) {
                        frameSize = readerSize;
                        imageReader = ImageReader.newInstance(readerSize.width, readerSize.height,
                                ImageFormat.YUV_420_888, 1);
                        imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);
                        requestBuilder.addTarget(imageReader.getSurface());
                        Logger2.info(TAG, "surfacePreviewSize(" + previewSize.width + ", " + previewSize.height + ");");
                        Logger2.info(TAG, "imageReaderSize(" + readerSize.width + ", " + readerSize.height + ");");
                        Logger2.info(TAG, "startCameraPreview(): Creating capture session");

                        cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()),
                                new CameraCaptureSession.StateCallback() {
                            @Override
                            public void onActive(CameraCaptureSession session) {
                                Logger2.info(TAG, "onActive(" + session + ")");
                                super.onActive(session);
                            }

                            @Override
                            public void onClosed(CameraCaptureSession session) {
                                Logger2.info(TAG, "onClosed(" + session + ")");
                                super.onClosed(session);
                            }

                            @Override
                            public void onConfigureFailed(CameraCaptureSession session) {
                                Log.e(TAG, "onConfigureFailed(" + session + ")");
                                previewStarted = false;
                            }

                            @Override
                            public void onConfigured(CameraCaptureSession session) {
                                Logger2.info(TAG, "onConfigured(CameraCaptureSession)");

                                // The device may have closed, or the preview stopped, while the
                                // session was being configured; the session is then abandoned.
                                if (cameraDevice == null) {
                                    Logger2.info(TAG, "onConfigured(): exiting because mCameraDevice is null");
                                    return;
                                }
                                if (!previewStarted) {
                                    Logger2.info(TAG, "onConfigured(): exiting because preview is stopped");
                                    return;
                                }

                                captureSession = session;
                                try {
                                    // Regions, stabilisation, torch, zoom, white balance and
                                    // exposure are applied in that order. Several of these calls
                                    // resend the repeating request, and the final requests below
                                    // carry all of them.
                                    float minFocus = getMinFocusDistance();
                                    Logger2.info(TAG, "LENS_INFO_MINIMUM_FOCUS_DISTANCE " + minFocus);
                                    logFocusCalibration();
                                    logAfModes();
                                    setCenterFocus();
                                    setCenterMetering();
                                    setVideoStabilization(true);

                                    FocusMode useFocusMode = focusMode;

                                    if (torchOn) {
                                        requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                                    } else {
                                        requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                                    }

                                    setZoom(zoomEnabled, zoomFactor);
                                    setWhiteBalance(whiteBalanceEnabled, whiteBalanceMode);
                                    Log.i("Camera Running", "Camera2");
                                    if (useCustomExposure) {
                                        // When no preference is saved, the default exposure is the
                                        // range sum divided by 3: (100000 + 1000000000) / 3 =
                                        // 333366666 ns. The value is then clamped into the range.
                                        long avgTime = (getExposureTimeRange()[0] + getExposureTimeRange()[1]) / 3L;
                                        customExposureTime = prefs.getLong("custom_exposure_val", avgTime);
                                        if (customExposureTime <= getExposureTimeRange()[0]) {
                                            customExposureTime = getExposureTimeRange()[0];
                                        } else if (customExposureTime >= getExposureTimeRange()[1]) {
                                            customExposureTime = getExposureTimeRange()[1];
                                        }
                                        setFixedExposureTime();
                                    } else {
                                        // Saved compensation is clamped into the range: a saved 20
                                        // with a range of -12 to 12 becomes 12.
                                        exposureCompensation = prefs.getInt("custom_exposure_comp_val", 0);
                                        if (exposureCompensation <= getExposureCompensationRange()[0]) {
                                            exposureCompensation = getExposureCompensationRange()[0];
                                        } else if (exposureCompensation >= getExposureCompensationRange()[1]) {
                                            exposureCompensation = getExposureCompensationRange()[1];
                                        }
                                        setExposureCompensation();
                                    }

                                    // Continuous focus takes precedence over the focus mode: AF
                                    // AUTO with an immediate trigger. The repeating request
                                    // carries captureCallback, so AF states can re-trigger focus.
                                    if (continuousFocus) {
                                        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                                CaptureRequest.CONTROL_AF_MODE_AUTO);
                                        autoFocusRunnable.run();
                                        captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback,
                                                backgroundHandler);
                                        captureSession.capture(requestBuilder.build(), captureCallback,
                                                backgroundHandler);
                                        return;
                                    }

                                    // Fixed focus turns AF off and sets a lens distance in
                                    // diopters; minFocus is the largest diopter value allowed. A
                                    // 10-inch target (3.937) on a lens limited to 2 diopters is
                                    // sent as 2, about 19.7 inches.
                                    if (useFocusMode == FocusMode.Focus_Fix) {
                                        if (isFocusFixedSupported()) {
                                            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                                    CaptureRequest.CONTROL_AF_MODE_OFF);
                                            Logger2.info(TAG, "CONTROL_AF_MODE = CONTROL_AF_MODE_OFF");
                                            // Clamp the focus request to the minimum allowed focus distance.
                                            float focusDistance = Math.min(inchesToDiopter(fixedFocusDistance), minFocus);
                                            double focusDistanceInches = diopterToInches(focusDistance);
                                            requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
                                            Logger2.info(TAG, "LENS_FOCUS_DISTANCE = " + focusDistance + " diopters ("
                                                    + focusDistanceInches + " inches)");
                                        } else {
                                            // If fixed focus is not supported, use auto.
                                            useFocusMode = FocusMode.Focus_Auto;
                                        }
                                    }

                                    // Continuous picture AF is preferred over continuous video;
                                    // with neither available, the template's AF mode stays.
                                    if (useFocusMode == FocusMode.Focus_Auto) {
                                        if (isAfModeSupported(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
                                            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                            Logger2.info(TAG, "CONTROL_AF_MODE = CONTROL_AF_MODE_CONTINUOUS_PICTURE");
                                        } else if (isAfModeSupported(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)) {
                                            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                                            Logger2.info(TAG, "CONTROL_AF_MODE = CONTROL_AF_MODE_CONTINUOUS_VIDEO");
                                        }
                                    }

                                    // The repeating request has no callback, so here only the
                                    // single capture reports AF state.
                                    captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
                                    captureSession.capture(requestBuilder.build(), captureCallback, backgroundHandler);
                                } catch (CameraAccessException e) {
                                    // On failure the session is closed and the preview marked
                                    // stopped.
                                    Log.e(TAG, "Error in startCameraPreview:", e);
                                    captureSession.close();
                                    captureSession = null;
                                    previewStarted = false;
                                }
                            }

                            @Override
                            public void onReady(CameraCaptureSession session) {
                                Logger2.info(TAG, "onReady(" + session + ")");
                                super.onReady(session);
                            }
                        }, backgroundHandler);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error in startCameraPreview:", e);
                    previewStarted = false;
                }
            }
        }

        /**
         * A closed cameraClosed means a release is already pending, so when the 1 ms block fails,
         * this duplicate call is skipped. Otherwise the release runs now or on the background
         * thread, and releaseCameraSync reopens cameraClosed.
         */
        @Override
        public synchronized void releaseCamera(boolean synchronous) {
            Logger2.info(TAG, "releaseCamera(synchronous " + synchronous + ")");
            stopCameraPreview(synchronousRelease);
            Logger2.info(TAG, "releaseCamera(): mCameraIsStopping.block(1)");

            // More than one release may be queued; this prevents repeat releases.
            if (!cameraClosed.block(1L)) {
                Log.i(TAG, "releaseCamera(): releaseCamera() already pending");
                return;
            }
            cameraClosed.close();
            if (synchronousRelease) {
                releaseCameraSync();
                return;
            }
            Logger2.info(TAG, "releaseCamera(): runInBackground releaseCameraSynchronous()");
            postBackground(new Runnable() {
                @Override
                public void run() {
                    releaseCameraSync();
                }
            });
        }

        /**
         * Degrees to rotate the preview. Back cameras give (sensor - display + 360) % 360; front
         * cameras give (360 - (sensor + display) % 360) % 360. A back sensor at 90 with display 0
         * gives 90; a front sensor at 270 with display 90 gives 0.
         */
        @Override
        public int getDisplayOrientation() {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int degrees = 0;
            if (manager == null) {
                return 0;
            }
            int rotation = manager.getDefaultDisplay().getRotation();
            if (rotation == 1) {
                degrees = 90;
            } else if (rotation == 2) {
                degrees = 180;
            } else if (rotation == 3) {
                degrees = 270;
            }
            int sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            Logger2.info(TAG, "Camera rotation " + sensorOrientation);
            Logger2.info(TAG, "Display rotation " + degrees);
            return (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
                    ? 360 - (sensorOrientation + degrees) % 360
                    : sensorOrientation - degrees + 360) % 360;
        }

        /**
         * True when the exposure time range is available.
         */
        public boolean hasExposureTimeRange() {
            return getExposureTimeRange() != null && getExposureTimeRange().length == 2;
        }

        /**
         * Stored for future previews and applied to a running session through
         * updateRepeatingRequest.
         */
        @Override
        public void setTorch(boolean on) {
            Logger2.info(TAG, "setTorch(" + on + ")");
            torchOn = on;
            if (captureSession != null) {
                if (torchOn) {
                    requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                } else {
                    requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                }
                updateRepeatingRequest();
            }
        }

        /**
         * Auto counts as supported when continuous picture, continuous video or auto AF is
         * available; Focus_Far is never supported.
         */
        @Override
        public boolean isFocusModeSupported(FocusMode mode) {
            if (mode == FocusMode.Focus_Fix) {
                return isFocusFixedSupported();
            }
            if (mode == FocusMode.Focus_Auto) {
                if (isAfModeSupported(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                        || isAfModeSupported(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
                        || isAfModeSupported(CaptureRequest.CONTROL_AF_MODE_AUTO)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Only stored; onConfigured applies it at the next preview start.
         */
        @Override
        public boolean setFocus(FocusMode mode) {
            if (isFocusModeSupported(mode)) {
                focusMode = mode;
                return true;
            }
            return false;
        }

        /**
         * Scans all cameras; any exception counts as unsupported.
         */
        @Override
        public boolean isCameraFacingSupported(CameraFacing facing) {
            try {
                for (String cameraId : cameraManager.getCameraIdList()) {
                    Integer lensFacing = cameraManager.getCameraCharacteristics(cameraId)
                            .get(CameraCharacteristics.LENS_FACING);
                    if (lensFacing != null) {
                        if (facing == CameraFacing.FrontFacing && lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                            return true;
                        }
                        if (facing == CameraFacing.BackFacing && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                            return true;
                        }
                    }
                }
            } catch (Exception ignored) {
                // Treated as unsupported.
            }
            return false;
        }

        @Override
        public String getFocusModeName() {
            switch (focusMode) {
                case Focus_Auto:
                    return "auto";
                case Focus_Fix:
                    return "fixed";
                case Focus_Far:
                    return "far_auto";
                default:
                    return "unknown";
            }
        }

        /**
         * Changing facing closes the current camera synchronously, opens the new one, and restores
         * preview and decoding. The decoding and preview states are read first because
         * stopDecoding and stopCameraPreview clear them.
         */
        @Override
        public boolean setCameraFacing(CameraFacing facing) {
            if (!isCameraFacingSupported(facing)) {
                return false;
            }
            if (cameraFacing != facing) {
                boolean decodingActive = decodingEnabled;
                boolean cameraActive = previewRequested || previewStarted;

                // The camera has to be closed synchronously before switching.
                stopDecoding();
                stopCameraPreview(true);
                releaseCameraSync();

                cameraFacing = facing;
                if (!openCamera()) {
                    return false;
                }
                if (cameraActive) {
                    startCameraPreview();
                }
                if (decodingActive) {
                    startDecoding();
                }
                return true;
            }
            // Same facing: nothing needs reopening.
            cameraFacing = facing;
            return true;
        }

        /**
         * Clears previewRequested so pending callbacks do not restart the preview, stops decoding,
         * then stops the session now or on the background thread. On one device model the camera
         * is released as well.
         */
        @Override
        public synchronized void stopCameraPreview(boolean synchronous) {
            Logger2.info(TAG, "stopCameraPreview(synchronous " + synchronous + ")");
            previewRequested = false;
            if (!previewStarted) {
                Logger2.info(TAG, "stopCameraPreview: mPreviewStarted is false, returning");
                return;
            }
            previewStarted = false;
            stopDecoding();
            if (synchronous) {
                stopCameraPreviewSync();
                return;
            }
            Logger2.info(TAG, "stopCameraPreview: runInBackground stopCameraPreviewSynchronous");
            postBackground(new Runnable() {
                @Override
                public void run() {
                    stopCameraPreviewSync();
                }
            });
            if (isNexus7()) {
                releaseCamera(synchronous);
            }
        }

        /**
         * Preview view sized to cover its parent at the camera's aspect ratio and centred by
         * translation. Its measurement also sets the decode region to the visible part of the
         * image.
         */
        public class Camera2Preview extends TextureView {
            private Camera2Preview(Context context) {
                super(context);
                Logger2.info("CDL.CameraPreview", "CameraPreview(Context)");
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                Logger2.info("CDL.CameraPreview", "onMeasure()");
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                // Set the preview to fill the parent.
                int sw = getMeasuredWidth();
                int sh = getMeasuredHeight();
                Logger2.info("CDL.CameraPreview", "onMeasure(): super-measured size: " + sw + " x " + sh);

                PreviewSize size = Utilities.rotateSize(Camera2Controller.this.previewSize, cameraImpl);
                if (size != null) {
                    int iw = size.width;
                    int ih = size.height;
                    Logger2.info("CDL.CameraPreview", "onMeasure(): camera image size: " + iw + " x " + ih);

                    int fw;
                    int fh;
                    // Fills the parent's height when the parent is narrower than the image ratio,
                    // otherwise its width. A 1080x2000 parent with a 720x1280 image gives
                    // 1125x2000, shifted by -22.5 px horizontally.
                    if (sw * ih < sh * iw) {
                        fw = sh * iw / ih;
                        fh = sh;
                    } else {
                        fh = sw * ih / iw;
                        fw = sw;
                    }
                    setMeasuredDimension(fw, fh);
                    Logger2.info("CDL.CameraPreview", "onMeasure: window final size: " + fw + " x " + fh);

                    float fx = (sw - fw) / 2.0F;
                    float fy = (sh - fh) / 2.0F;
                    Logger2.info("CDL.CameraPreview", String.format(Locale.getDefault(), "onMeasure: offset %f %f", fx, fy));
                    setTranslationX(fx);
                    setTranslationY(fy);

                    // Map the visible part of the view back to image coordinates.
                    double scale = ih * 1.0 / fh;
                    Rect decoderRect = Utilities.rotateRect(new Rect((int) (-fx * scale), (int) (-fy * scale),
                            (int) (sw * scale), (int) (sh * scale)), cameraImpl);
                    setDefaultRegionOfInterest(decoderRect.left, decoderRect.top, decoderRect.right, decoderRect.bottom);
                }
            }
        }
    }

    /**
     * Camera1, SurfaceView-based camera preview.
     */
    private class Camera1Controller implements CameraProvider, Camera.PreviewCallback {
        private static final String TAG = "CDL.Camera1";

        /**
         * Camera opened by openCameraSynchronous; preview frames from any other camera object are
         * ignored.
         */
        private Camera camera;
        private Camera1Preview cameraPreview;
        /**
         * Id of the opened camera, used to read its orientation.
         */
        private int cameraId;
        /**
         * Flash and focus mode lists, cached at open and cleared on a facing change, so the next
         * query reopens the camera and refills them.
         */
        private List<String> flashModes;
        private byte[] frameBytes;
        private ByteBuffer frameBuffer;
        /**
         * Serialises opening, frame processing, focus mode changes, preview stopping and release.
         */
        private final Object cameraLock = new Object();
        private List<String> focusModes = null;
        /**
         * Lets stopCameraPreview cancel an autofocus that is still in progress.
         */
        private boolean autoFocusRunning = false;
        /**
         * Posted by the focus callback to restart autofocus after autoFocusDelay.
         */
        private Runnable autoFocusRunnable = new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "doAutoFocus.run()");
                startAutoFocus();
            }
        };
        /**
         * Clears the running flag and, in continuous focus mode, schedules the next autofocus on
         * the background thread.
         */
        Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera cam) {
                autoFocusRunning = false;
                Logger2.info(TAG, "onAutoFocus(success " + success + ")");
                if (continuousFocus) {
                    postBackgroundDelayed(autoFocusRunnable, autoFocusDelay);
                }
            }
        };

        /**
         * Uses vendor parameter strings. The change applies only when ois-supported is true; an
         * absent key ends in the catch.
         */
        private void setOIS(boolean enabled) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.get("ois-supported").equals("true")) {
                    if (enabled) {
                        parameters.set("ois", "still");
                    } else {
                        parameters.set("ois", 0);
                    }
                }
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.e(TAG, "Error in setOIS(" + enabled + "): " + e);
            }
        }

        /**
         * Decides whether stopping the preview also releases the camera: false for three model and
         * version combinations, true for every other device.
         */
        private boolean shouldReleaseOnStop() {
            String model = Build.MODEL;
            if (model.equals("Nexus 5") && Build.VERSION.SDK_INT >= 22) {
                return true;
            }
            if (model.equals("Nexus 5") && Build.VERSION.SDK_INT <= 21) {
                return false;
            }
            if (model.equals("SAMSUNG-SM-G900A")) {
                return false;
            }
            if (model.equals("SAMSUNG-SM-G920A")) {
                return false;
            }
            if (model.equals("HP Pro Slate 8")) {
                return true;
            }
            return true;
        }

        /**
         * Applies the mode under cameraLock and starts autofocus, which only acts in auto mode
         * with a running preview. Returns false on any camera error.
         */
        private boolean setFocusMode(String mode) {
            try {
                synchronized (cameraLock) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFocusMode(mode);
                    camera.setParameters(parameters);
                    startAutoFocus();
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in setFocusMode(" + mode + "): " + e);
                return false;
            }
        }

        /**
         * Null when there is no camera or its parameters cannot be read.
         */
        private String getFocusModeString() {
            try {
                return camera.getParameters().getFocusMode();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Changes zsl only when the device lists zsl values; failures are logged.
         */
        private void setZSL(boolean enabled) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.get("zsl-values") != null) {
                    parameters.set("zsl", enabled ? "on" : "off");
                }
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.e(TAG, "Error in setZSL(" + enabled + "): " + e);
            }
        }

        /**
         * Opens the first camera whose facing fits cameraFacing and caches its flash and focus
         * modes. It then applies the resolution, the focus and metering areas and stabilisation,
         * and asks the preview to re-measure. A camera that fails to open is logged, and the next
         * one is tried.
         */
        private boolean openCameraSynchronous() {
            Logger2.info(TAG, "openCameraSynchronous()");
            synchronized (cameraLock) {
                int numberOfCameras = Camera.getNumberOfCameras();
                for (int id = 0; id < numberOfCameras; id++) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(id, info);
                    // Opens the first camera whose facing matches the setting; facing 0 is back
                    // and 1 is front.
                    if ((info.facing != 0 || cameraFacing == CameraFacing.BackFacing)
                            && (info.facing != 1 || cameraFacing == CameraFacing.FrontFacing)) {
                        Logger2.info(TAG, "mCamera = Camera.open(" + id + ")");
                        try {
                            if (Build.VERSION.SDK_INT >= 23
                                    && ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
                                throw new SecurityException("Requires CAMERA permission to be granted.");
                            }
                            // This method always runs on the background thread, so Camera1
                            // callbacks such as onPreviewFrame arrive on that thread's looper.
                            Camera opened = Camera.open(id);
                            camera = opened;
                            if (opened != null) {
                                cameraId = id;
                                legacyCamera = opened;
                                Camera.Parameters parameters = camera.getParameters();
                                flashModes = parameters.getSupportedFlashModes();
                                focusModes = parameters.getSupportedFocusModes();
                                if (DeviceQuirks.setsPreviewCallbackOnOpen()) {
                                    Logger2.info(TAG, "mCamera.setPreviewCallback(this)");
                                    camera.setPreviewCallback(this);
                                }
                                setDecoderResolution(resolution);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger2.info(TAG, "getCameraPreview().requestLayout();");
                                        getCameraPreview().requestLayout();
                                    }
                                });
                                setCenterFocus();
                                setCenterMetering();
                                if (DeviceQuirks.isGalaxyDevice()) {
                                    setGalaxyParameters();
                                } else {
                                    setEIS(true);
                                }
                                break;
                            }
                            Log.e(TAG, "Could not open camera!");
                            return false;
                        } catch (Exception e) {
                            Log.e(TAG, "Camera.open(): " + e);
                        }
                    }
                }
                return camera != null;
            }
        }

        private void setCenterFocus() {
            ArrayList<Camera.Area> areas = new ArrayList<>();
            Rect rect = new Rect(-250, -250, 250, 250);
            areas.add(new Camera.Area(rect, 1));
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getMaxNumFocusAreas() > 0) {
                    parameters.setFocusAreas(areas);
                }
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.e(TAG, "Error in setCenterFocus(): " + e);
            }
        }

        private void setCenterMetering() {
            ArrayList<Camera.Area> areas = new ArrayList<>();
            Rect rect = new Rect(-250, -250, 250, 250);
            areas.add(new Camera.Area(rect, 1));
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    parameters.setMeteringAreas(areas);
                }
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.e(TAG, "Error in setCenterMetering(): " + e);
            }
        }

        private void setGalaxyParameters() {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.get("phase-af-values") != null && !parameters.get("phase-af").equals("on")) {
                    parameters.set("phase-af", "on");
                }
                if ((parameters.get("metering-values") != null && !parameters.get("metering-values").isEmpty()
                        || parameters.get("auto-exposure-values") != null
                        && !parameters.get("auto-exposure-values").isEmpty())
                        && !parameters.get("metering").equals("spot")) {
                    parameters.set("metering", "spot");
                }
                if (parameters.get("denoise-values") != null && !parameters.get("denoise-values").isEmpty()
                        && !parameters.get("denoise").equals("denoise-off")) {
                    parameters.set("denoise", "denoise-off");
                }
                boolean brokenOis = DeviceQuirks.hasBrokenOis();
                boolean enableOis = false;
                if (!brokenOis) {
                    setEIS(false);
                    enableOis = true;
                } else {
                    setEIS(false);
                }
                setOIS(enableOis);
                setZSL(true);
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.e(TAG, "Error in setGalaxyParameters(): " + e);
            }
        }

        private void startAutoFocus() {
            Logger2.info(TAG, "startAutoFocus() mCamera=" + camera + " mFocusMode=" + String.valueOf(focusMode)
                    + " mPreviewStarted=" + previewStarted);
            if (camera != null && "auto".equals(getFocusModeString()) && previewStarted) {
                try {
                    Logger2.info(TAG, "mCamera.autoFocus(autoFocusCallback)");
                    camera.autoFocus(autoFocusCallback);
                    autoFocusRunning = true;
                } catch (Exception e) {
                    Log.e(TAG, "mCamera.autoFocus(autoFocusCallback): " + e);
                }
            } else {
                Logger2.info(TAG, "Skipping mCamera.autoFocus(autoFocusCallback)");
            }
        }

        private void stopCameraPreviewSynchronous() {
            Logger2.info(TAG, "stopCameraPreviewSynchronous()");
            try {
                synchronized (cameraLock) {
                    if (camera == null) {
                        Log.e(TAG, "stopCameraPreviewSynchronous(): mCamera is null!");
                        return;
                    }
                    if (!DeviceQuirks.setsPreviewCallbackOnOpen()) {
                        Logger2.info(TAG, "mCamera.setPreviewCallback(null)");
                        camera.setPreviewCallback(null);
                    }
                    Logger2.info(TAG, "mCamera.stopPreview()");
                    camera.stopPreview();
                    autoFocusRunning = false;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in stopCameraPreviewSynchronous():", e);
            }
        }

        private void allocateBuffers(int width, int height) {
            int size = width * height;
            long startTime = System.currentTimeMillis();
            byte[] bytes = frameBytes;
            if (bytes == null || bytes.length != size) {
                frameBytes = new byte[size];
                frameBuffer = ByteBuffer.allocateDirect(size);
            }
            Logger2.debug(TAG, "Allocation time " + (System.currentTimeMillis() - startTime) + " ms");
        }

        private void setEIS(boolean enabled) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.isVideoStabilizationSupported()) {
                    parameters.setVideoStabilization(enabled);
                }
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.e(TAG, "Error in setEIS(" + enabled + "): " + e);
            }
        }

        private boolean hasFocusMode(String mode) {
            try {
                if (focusModes == null && !openCamera()) {
                    return false;
                }
                for (String supported : focusModes) {
                    if (supported.equals(mode)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in hasFocusMode(" + mode + "): " + e);
            }
            return false;
        }

        public int[] getExposureCompensationRange() {
            try {
                int[] range = new int[2];
                Camera.Parameters parameters = camera.getParameters();
                int maxExposureCompensation = parameters.getMaxExposureCompensation();
                range[0] = parameters.getMinExposureCompensation();
                range[1] = maxExposureCompensation;
                return range;
            } catch (Exception e) {
                Log.e(TAG, "Error in getExposureCompensationRange(): " + e);
                return null;
            }
        }

        public void setExposureCompensation() {
            try {
                Camera.Parameters parameters = camera.getParameters();
                int minExposureCompensation = parameters.getMinExposureCompensation();
                int maxExposureCompensation = parameters.getMaxExposureCompensation();
                float exposureCompensationStep = parameters.getExposureCompensationStep();
                if (maxExposureCompensation == 0 && minExposureCompensation == 0 || exposureCompensationStep <= 0.0F) {
                    return;
                }
                parameters.setExposureCompensation(exposureCompensation);
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.e(TAG, "Error in setExposureCompensation(): " + e);
            }
        }

        public void setWhiteBalance(boolean enabled, String mode) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters != null) {
                    if (enabled) {
                        parameters.setWhiteBalance(mode);
                        camera.setParameters(parameters);
                        whiteBalanceEnabled = true;
                        whiteBalanceMode = mode;
                    } else {
                        whiteBalanceEnabled = false;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Could not set White Balance mode to " + mode + ":" + e);
            }
        }

        @Override
        public PreviewSize getPreviewSize() {
            if (!openCamera()) {
                return null;
            }
            try {
                Camera.Size size = camera.getParameters().getPreviewSize();
                return new PreviewSize(size.width, size.height);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public List getSupportedPreviewSizes() {
            List<PreviewSize> list = new ArrayList<>();
            try {
                for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
                    list.add(new PreviewSize(size.width, size.height));
                }
            } catch (Exception e) {
                Log.e(TAG, "Could not retrieve the list of Camera1 preview sizes supported: " + e);
            }
            return list;
        }

        @Override
        public synchronized boolean openCamera() {
            Logger2.info(TAG, "openCamera()");
            if (!cameraClosed.block(5000L)) {
                Log.e(TAG, "openCamera(): Timeout waiting for camera to close!");
            }
            if (this.camera != null) {
                return true;
            }
            if (Thread.currentThread() == backgroundThread) {
                Log.w(TAG, "openCamera() called on background thread!");
                return openCameraSynchronous();
            }
            final CountDownLatch openLatch = new CountDownLatch(1);
            final boolean[] opened = new boolean[1];
            postBackground(new Runnable() {
                @Override
                public void run() {
                    opened[0] = openCameraSynchronous();
                    openLatch.countDown();
                }
            });
            Logger2.info(TAG, "Waiting for camera to open...");
            try {
                openLatch.await(5000L, TimeUnit.MILLISECONDS);
                return opened[0] && this.camera != null;
            } catch (InterruptedException e) {
                Log.e(TAG, "Timeout waiting for camera to open");
                return false;
            }
        }

        @Override
        public void setZoom(boolean enabled, float level) {
            if (!enabled) {
                zoomEnabled = false;
                return;
            }
            try {
                zoomEnabled = true;
                Camera.Parameters parameters = camera.getParameters();
                int zoom = (int) level;
                zoomFactor = level;
                if (level <= parameters.getMaxZoom() && level >= 0.0F) {
                    parameters.setZoom(zoom);
                    camera.setParameters(parameters);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in setting Camera Zoom: " + e);
            }
        }

        @Override
        public void stopDecoding() {
            decodeState = DECODE_DECODING;
            decodingEnabled = false;
            if (decoderHandler != null) {
                decoderHandler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public float getMaxZoom() {
            int maxZoom;
            try {
                maxZoom = camera.getParameters().getMaxZoom();
            } catch (Exception e) {
                Log.e(TAG, "Error in getting Max Zoom: " + e);
                return -1.0F;
            }
            return maxZoom;
        }

        @Override
        public boolean isZoomSupported() {
            try {
                return camera.getParameters().isZoomSupported();
            } catch (Exception e) {
                Log.e(TAG, "Error in checking if Zoom is Supported: " + e);
                return false;
            }
        }

        @Override
        public void startDecoding() {
            decodingEnabled = true;
            decodeState = DECODE_IDLE;
            if (decoderHandler == null) {
                startDecodeThread();
            }
        }

        @Override
        public void setDecoderResolution(DecoderResolution newResolution) {
            Logger2.info(TAG, "setDecoderResolution(" + newResolution + ")");
            resolution = newResolution;
            if (camera == null) {
                return;
            }
            try {
                PreviewSize requested = Utilities.resolutionToSize(newResolution);
                PreviewSize best = Utilities.getClosestPreviewSize2(camera, requested.width, requested.height);
                if (best == null) {
                    Logger2.info(TAG, "Could not retreive best size in setDecoderResolution");
                    previewWidth = requested.height;
                    previewHeight = requested.width;
                    return;
                }
                previewHeight = best.width;
                previewWidth = best.height;
                Camera.Parameters parameters = camera.getParameters();
                Logger2.info(TAG, "p.setPreviewSize(" + best.width + ", " + best.height + ")");
                parameters.setPreviewSize(best.width, best.height);
                frameSize = best;
                camera.setParameters(parameters);
                try {
                    parameters.setPictureSize(best.width, best.height);
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    Log.e(TAG, "Could not set picture size to match preview size: " + e);
                }
            } catch (Exception e) {
                Log.e(TAG, "setDecoderResolution(" + newResolution + "):" + e);
            }
        }

        @Override
        public View getCameraPreview() {
            if (cameraPreview == null) {
                cameraPreview = new Camera1Preview(context);
            }
            return cameraPreview;
        }

        @Override
        public boolean hasTorch() {
            Logger2.info(TAG, "hasTorch()");
            if (flashModes == null && (!openCamera() || flashModes == null)) {
                return false;
            }
            try {
                for (String mode : flashModes) {
                    if (mode.equals("torch")) {
                        return true;
                    }
                }
            } catch (RuntimeException e) {
                Logger2.info(TAG, "Error in retreiving supported flash modes");
            }
            return false;
        }

        @Override
        public void startCameraPreview() {
            Logger2.info(TAG, "startCameraPreview()");
            previewRequested = true;
            if (previewStarted) {
                Logger2.info(TAG, "startCameraPreview() preview already started");
                return;
            }
            try {
                if (!openCamera()) {
                    return;
                }
                synchronized (cameraLock) {
                    Logger2.info(TAG, "mHolder " + surfaceHolder);
                    Logger2.info(TAG, "mSurfaceCreated " + surfaceReady);
                    if (surfaceHolder != null && surfaceReady) {
                        Logger2.info(TAG, "mCamera.setPreviewDisplay(mHolder)");
                        camera.setPreviewDisplay(surfaceHolder);
                    }
                    int orientation = getDisplayOrientation();
                    Logger2.info(TAG, "mCamera.setDisplayOrientation(" + orientation + ")");
                    camera.setDisplayOrientation(orientation);
                    Log.i("Camera Running", "Camera1");
                    setZoom(zoomEnabled, zoomFactor);
                    if (surfaceReady) {
                        Logger2.info(TAG, "mCamera.startPreview()");
                        camera.startPreview();
                        previewStarted = true;
                        setTorch(torchOn);
                        setFocus(focusMode);
                        setWhiteBalance(whiteBalanceEnabled, whiteBalanceMode);
                        if (!useCustomExposure) {
                            exposureCompensation = prefs.getInt("custom_exposure_comp_val", 0);
                            if (exposureCompensation >= getExposureCompensationRange()[1]) {
                                exposureCompensation = getExposureCompensationRange()[1];
                            } else if (exposureCompensation <= getExposureCompensationRange()[0]) {
                                exposureCompensation = getExposureCompensationRange()[0];
                            }
                            setExposureCompensation();
                        }
                    }
                    if (!DeviceQuirks.setsPreviewCallbackOnOpen()) {
                        Logger2.info(TAG, "mCamera.setPreviewCallback(this)");
                        camera.setPreviewCallback(this);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "startCameraPreview: " + e);
            }
        }

        @Override
        public void releaseCamera(boolean synchronous) {
            Logger2.info(TAG, "releaseCamera(synchronous " + synchronous + ")");
            if (camera == null) {
                Logger2.info(TAG, "releaseCamera(): camera already closed");
                cameraClosed.open();
                return;
            }
            if (!cameraClosed.block(1L)) {
                Logger2.info(TAG, "releaseCamera(): releaseCamera() already pending");
                return;
            }
            cameraClosed.close();
            if (synchronous) {
                releaseCameraSynchronous();
            } else {
                postBackground(new Runnable() {
                    @Override
                    public void run() {
                        releaseCameraSynchronous();
                    }
                });
            }
        }

        @Override
        public int getDisplayOrientation() {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int degrees = 0;
            if (manager == null) {
                return 0;
            }
            int rotation = manager.getDefaultDisplay().getRotation();
            if (rotation == 1) {
                degrees = 90;
            } else if (rotation == 2) {
                degrees = 180;
            } else if (rotation == 3) {
                degrees = 270;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            Logger2.info(TAG, "Camera rotation " + info.orientation);
            Logger2.info(TAG, "Display rotation " + degrees);
            int facing = info.facing;
            int orientation = info.orientation;
            return (facing == 1 ? 360 - (orientation + degrees) % 360 : orientation - degrees + 360) % 360;
        }

        @Override
        public void setTorch(boolean on) {
            Logger2.info(TAG, "setTorch(" + on + ")");
            Camera camera = this.camera;
            if (camera == null) {
                return;
            }
            try {
                Camera.Parameters parameters = camera.getParameters();
                String mode;
                if (on) {
                    Logger2.debug(TAG, "parameters.setFlashMode(FLASH_MODE_TORCH)");
                    mode = "torch";
                } else {
                    Logger2.debug(TAG, "parameters.setFlashMode(FLASH_MODE_OFF)");
                    mode = "off";
                }
                parameters.setFlashMode(mode);
                this.camera.setParameters(parameters);
            } catch (RuntimeException e) {
                Log.e(TAG, "Could not set flash mode to " + on + ":" + e);
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            Logger2.debug(TAG, "onPreviewFrame()");
            if (cam != camera) {
                Log.e(TAG, "Got preview frame for wrong camera!");
                return;
            }
            if (!decodingEnabled) {
                Logger2.debug(TAG, "onPreviewFrame(): Dropping frame while decoding is disabled");
                return;
            }
            try {
                synchronized (cameraLock) {
                    processFrame(data);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in onPreviewFrame:", e);
            }
        }

        @Override
        public boolean isFocusModeSupported(FocusMode mode) {
            switch (mode) {
                case Focus_Auto:
                    return hasFocusMode("continuous-picture") || hasFocusMode("continuous-video") || hasFocusMode("auto");
                case Focus_Fix:
                    return hasFocusMode("fixed");
                default:
                    return false;
            }
        }

        @Override
        public boolean setFocus(FocusMode mode) {
            Logger2.info(TAG, "setFocus(" + mode + ")");
            if (!cameraImpl.openCamera()) {
                return false;
            }
            try {
                if (continuousFocus) {
                    Logger2.info(TAG, "setFocusMode(FOCUS_MODE_AUTO)");
                    setFocusMode("auto");
                    focusMode = mode;
                    return true;
                }
                switch (mode) {
                    case Focus_Auto:
                        if (focusModes.contains("continuous-picture")) {
                            Logger2.info(TAG, "setFocusMode(FOCUS_MODE_CONTINUOUS_PICTURE)");
                            if (setFocusMode("continuous-picture")) {
                                focusMode = mode;
                                return true;
                            }
                        }
                        if (focusModes.contains("continuous-video")) {
                            Logger2.info(TAG, "setFocusMode(FOCUS_MODE_CONTINUOUS_VIDEO)");
                            if (setFocusMode("continuous-video")) {
                                focusMode = mode;
                                return true;
                            }
                        }
                        break;
                    case Focus_Fix:
                        if (focusModes.contains("fixed")) {
                            Logger2.info(TAG, "setFocusMode(FOCUS_MODE_FIXED)");
                            if (setFocusMode("fixed")) {
                                focusMode = mode;
                                return true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            } catch (Exception e) {
                Log.e(TAG, "setFocus: " + e);
                return false;
            }
        }

        @Override
        public boolean isCameraFacingSupported(CameraFacing facing) {
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int id = 0; id < numberOfCameras; id++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(id, info);
                int cameraFacingValue = info.facing;
                if (cameraFacingValue == 0 && facing == CameraFacing.BackFacing) {
                    return true;
                }
                if (cameraFacingValue == 1 && facing == CameraFacing.FrontFacing) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String getFocusModeName() {
            return getFocusModeString();
        }

        @Override
        public boolean setCameraFacing(CameraFacing facing) {
            if (!isCameraFacingSupported(facing)) {
                return false;
            }
            if (cameraFacing != facing) {
                boolean decodingActive = decodingEnabled;
                boolean cameraActive = previewRequested || previewStarted;
                boolean cameraOpen = camera != null;
                if (cameraOpen) {
                    stopDecoding();
                    stopCameraPreview(true);
                    releaseCamera(true);
                }
                cameraFacing = facing;
                flashModes = null;
                focusModes = null;
                if (cameraOpen) {
                    if (!openCamera()) {
                        return false;
                    }
                    if (cameraActive) {
                        startCameraPreview();
                    }
                    if (decodingActive) {
                        startDecoding();
                    }
                }
                return true;
            }
            cameraFacing = facing;
            return true;
        }

        @Override
        public void stopCameraPreview(boolean synchronous) {
            Logger2.info(TAG, "stopCameraPreview(synchronous " + synchronous + ")");
            previewRequested = false;
            if (camera != null && previewStarted) {
                setTorch(false);
                previewStarted = false;
                if (autoFocusRunning) {
                    camera.cancelAutoFocus();
                    Logger2.info(TAG, "cancelled auto focus");
                }
                try {
                    if (synchronous) {
                        stopCameraPreviewSynchronous();
                    } else {
                        postBackground(new Runnable() {
                            @Override
                            public void run() {
                                stopCameraPreviewSynchronous();
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error in stopCameraPreview(): " + e);
                }
                if (shouldReleaseOnStop()) {
                    releaseCamera(synchronous);
                }
                return;
            }
            Logger2.info(TAG, "stopCameraPreview(): Preview is already stopped");
        }

        void releaseCameraSynchronous() {
            Logger2.info(TAG, "releaseCameraSynchronous()");
            try {
                stopCameraPreviewSynchronous();
                synchronized (cameraLock) {
                    if (camera == null) {
                        Logger2.info(TAG, "releaseCamera(): camera already closed");
                        cameraClosed.open();
                        return;
                    }
                    cameraClosed.close();
                    if (DeviceQuirks.setsPreviewCallbackOnOpen()) {
                        Logger2.info(TAG, "mCamera.setPreviewCallback(null)");
                        camera.setPreviewCallback(null);
                    }
                    Logger2.info(TAG, "mCamera.release()");
                    camera.release();
                    camera = null;
                    legacyCamera = null;
                    cameraClosed.open();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in releaseCameraSynchronous(): " + e);
            }
        }

        void processFrame(byte[] data) {
            Logger2.debug(TAG, "onPreviewFrame2()");
            if (!decodingEnabled) {
                Logger2.debug(TAG, "onPreviewFrame2 dropping frame while decoding is disabled");
                return;
            }
            long startTime = System.currentTimeMillis();
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            final int width = previewSize.width;
            final int height = previewSize.height;
            allocateBuffers(width, height);
            // The Y plane of the NV21 frame is the grayscale image.
            if (decodeState == DECODE_IDLE) {
                frameBuffer.rewind();
                frameBuffer.put(data, 0, width * height);
                frameBuffer.rewind();
            }
            Logger2.debug(TAG, "NV21 to grayscale conversion time " + (System.currentTimeMillis() - startTime) + " ms");
            if (!decodingEnabled) {
                Logger2.debug(TAG, "onPreviewFrame2 dropping frame while decoding is disabled");
                return;
            }
            if (decodeState == DECODE_IDLE) {
                decodeState = DECODE_DECODING;
                if (frameFocus) {
                    if (frameCounter >= 20) {
                        setFocusMode("auto");
                        autoFocusRunnable.run();
                    }
                    frameCounter++;
                } else if (continuousFocus) {
                    setFocusMode("auto");
                    autoFocusRunnable.run();
                }
                decoderHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decodeFrame(frameBuffer, width, height, width);
                    }
                });
            }
        }

        public class Camera1Preview extends SurfaceView implements SurfaceHolder.Callback {
            private Camera1Preview(Context context) {
                super(context);
                Logger2.info("CDL.CameraPreview", "CameraPreview(Context)");
                surfaceHolder = getHolder();
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(3);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                Logger2.info("CDL.CameraPreview", "onMeasure()");
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int sw = getMeasuredWidth();
                int sh = getMeasuredHeight();
                Logger2.info("CDL.CameraPreview", "onMeasure(): super-measured size: " + sw + " x " + sh);
                PreviewSize size = cameraImpl.getPreviewSize();
                if (size != null) {
                    int ih = size.width;
                    int iw = size.height;
                    int orientation = Camera1Controller.this.getDisplayOrientation();
                    // Without a quarter rotation the image keeps its sensor orientation.
                    if (orientation != 90 && orientation != 270) {
                        int swap = ih;
                        ih = iw;
                        iw = swap;
                    }
                    Logger2.info("CDL.CameraPreview", "onMeasure(): camera image size: " + iw + " x " + ih);
                    int fw;
                    int fh;
                    if (sw * ih < sh * iw) {
                        fw = sh * iw / ih;
                        fh = sh;
                    } else {
                        fh = sw * ih / iw;
                        fw = sw;
                    }
                    setMeasuredDimension(fw, fh);
                    Logger2.info("CDL.CameraPreview", "onMeasure: window final size: " + fw + " x " + fh);
                    float fx = (sw - fw) / 2.0F;
                    float fy = (sh - fh) / 2.0F;
                    Logger2.info("CDL.CameraPreview", String.format(Locale.getDefault(), "onMeasure: offset %f %f", fx, fy));
                    setTranslationX(fx);
                    setTranslationY(fy);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger2.info("CDL.CameraPreview", "surfaceChanged(" + width + ", " + height + ")");
                int orientation = Camera1Controller.this.getDisplayOrientation();
                try {
                    Camera1Controller.this.camera.setDisplayOrientation(orientation);
                } catch (Exception e) {
                    Log.e("CDL.CameraPreview", "setDisplayOrientation() is called on a null Camera1 object");
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger2.info("CDL.CameraPreview", "surfaceCreated()");
                surfaceReady = true;
                restartPreviewIfPending();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger2.info("CDL.CameraPreview", "surfaceDestroyed");
                surfaceReady = false;
                Camera1Controller.this.stopCameraPreview(synchronousRelease);
            }
        }
    }

    private enum VerificationMode {
        CD_Verification_None,
        CD_Verification_ISO15415,
        CD_Verification_AIMDPM
    }

    public enum DecoderSecurityLevel {
        CD_DecoderSecurityLevel0,
        CD_DecoderSecurityLevel1,
        CD_DecoderSecurityLevel2,
        CD_DecoderSecurityLevel3,
        CD_DecoderSecurityLevel11,
        CD_DecoderSecurityLevel12,
        CD_DecoderSecurityLevel21
    }

    public enum DpmMode {
        CD_DPM_Disabled,
        CD_DPM_DarkOnLight,
        CD_DPM_LightOnDark,
        CD_DPM_LaserChemEtch
    }

    public enum DataParsingMode {
        CD_DataParsing_Disabled,
        CD_DataParsing_DLParsing,
        CD_DataParsing_StrMatchReplace,
        CD_DataParsing_GS1Parsing,
        CD_DataParsing_ISOParsing,
        CD_DataParsing_UDIParsing,
        CD_DataParsing_JSONDLParsing
    }

    private enum LicenseType {
        CD_License_Gemalto,
        CD_License_EDK,
        CD_License_Expiration,
        CD_License_Gemalto_UnEnv
    }

    public enum PerformanceType {
        CD_PerformanceType_Undefined,
        CD_PerformanceType_LOW_CONTRAST,
        CD_PerformanceType_MULTICODE,
        CD_PerformanceType_DPM,
        CD_PerformanceType_PARSE_DL,
        CD_PerformanceType_PARSE_GS1,
        CD_PerformanceType_PARSE_UDI,
        CD_PerformanceType_VERIFIER
    }
}
