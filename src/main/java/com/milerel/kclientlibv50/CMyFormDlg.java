/*
 * An Android Activity that hosts one form of the loaded project. onCreate takes the form id and
 * table prefix from the intent or from CDadosCarregados, pushes the form onto the shared open-form
 * list, checks the prefixed MFACT table for form events, builds the page through CellEditor and
 * runs the X2 event; onDestroy unlinks it. Scanner, RFID and key input becomes CommandHandler
 * event runs on this form or on the nearest older form with the event. A nested ScriptExpression
 * evaluator lets scripts read and write T, F and G variables and controls, and the handleCommand
 * methods only report their command as not available.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * One open form ("dialog") of the loaded project. Its page is built by CellEditor.loadLayout from
 * the MFPGD rows of the form (PGDIDJ = formId, PGDPID = 0, PGDSEC = 0). Open forms are kept in a
 * list starting at CDadosCarregados.dialogHead and linked through next; services create a form
 * without a window (attachContext, setFormName(""), serviceMode = true).
 */
public class CMyFormDlg extends Activity {

    /**
     * Int extra that onCreate reads into formId; without it the id is
     * CDadosCarregados.loadedFormNumber converted by CUtil.StringToInt.
     */
    public static final String EXTRA_FORM_ID = "FORM_ID";
    /**
     * String extra naming the table prefix; when the intent lacks it, onCreate uses
     * CDadosCarregados.loadedSubProject.
     */
    public static final String EXTRA_PREFIX = "PREFIX";
    /**
     * Request code given to requestPermissions; onRequestPermissionsResult does not check it and
     * clears activityResultPending for any result.
     */
    static final int PERMISSION_REQUEST = 1001;

    /**
     * For findDialog: Topest returns the node the search starts from, TopestWithEvent the first
     * node from there whose hasEvent is true.
     */
    public enum SearchMode { Topest, TopestWithEvent }
    /**
     * For findEventTarget: All and Topest both return the head itself without checking the event;
     * only TopestWithEvent searches.
     */
    public enum TargetScope { All, Topest, TopestWithEvent }
    /**
     * For findFormWithEvent: Top stops at the first match from the head, Bottom keeps the last
     * match in the list.
     */
    public enum Position { Top, Bottom }

    // Open-form list and state
    public CMyFormDlg next = null;
    public CMyFormDlg parent = null;
    /**
     * True from onCreate or onResume until onPause or onDestroy.
     */
    public boolean active = false;
    /**
     * Set only in onDestroy and never cleared again, so true means the activity has been torn
     * down.
     */
    public boolean closed = false;
    /**
     * Set by refresh when it could not run (busy, or no page yet); cleared by the next refresh
     * that does run.
     */
    public boolean pendingRefresh = false;
    /**
     * When true, setFormName leaves the window title alone and requestPermission never shows a
     * system request.
     */
    public boolean serviceMode = false;
    /**
     * Copied from formId in onCreate.
     */
    public int formNumber = 0;
    /**
     * True when the form's MFACT rows include event X25; computed once in onCreate through
     * hasEvent, after formId and projectPrefix are set.
     */
    public boolean onPauseDefined = false;
    /**
     * Same check as onPauseDefined, for event X26.
     */
    public boolean onResumeDefined = false;
    /**
     * Kept by setFormName, which also shows it as the title of a windowed form.
     */
    String formName = "";

    // Identity: the form id is PGDIDJ/ACTIDJ in the project tables. The prefix names the
    // (sub-)project's attached database; colour, path and variable references resolve through it.
    public int formId = 0;
    /**
     * Concatenated straight in front of table names, so hasEvent queries MFACT with an empty
     * prefix and P1.MFACT with the prefix "P1.".
     */
    public String projectPrefix = "";

    // Variables
    public String[] formVariables = new String[100];
    /**
     * Parallel to formVariables: true marks the value as text, false makes
     * ScriptExpression.variable read it as a number when it parses.
     */
    public boolean[] formVariableFlags = new boolean[100];

    // Threads and contexts
    public Handler handler = null;
    /**
     * Window the form uses; onCreate sets it to this form, and attachHelp may redirect it to a
     * helper activity.
     */
    public Activity activity = null;
    /**
     * Context set by attachContext; hasPermission checks against it, or against the form itself
     * while it is null.
     */
    public Context mainContext = null;

    // Geometry: index into each control's bounds[] (0 portrait, 1 landscape)
    public int currentPage = 0;


    // Page
    public CellEditor rootEditor = null;
    /**
     * Row index handed to rootEditor.refreshControls by refresh.
     */
    public int rowIndex = 0;
    /**
     * Kept in step with activeControl by setActiveControl and notifyLongClick; notifyFocused
     * changes activeControl without touching it.
     */
    View activeControlView = null;
    /**
     * Last control made active by setActiveControl, notifyFocused or notifyLongClick.
     */
    ControlBase activeControl = null;
    /**
     * Set by setContextControl, which also registers the control's view for the context menu.
     */
    ListViewControl contextControl = null;
    /**
     * Last edit field reported through notifyFocused, which also makes it activeControl.
     */
    ActionEditField focusedField = null;

    // Busy and lock flags
    public volatile boolean busy = false;
    /**
     * While true, processBarcode neither feeds a focused control nor runs the scan event on this
     * form, and onScannerKey skips X15.
     */
    public volatile boolean locked = false;
    public boolean inputEnabled = true;
    public boolean hideSoftKeyboard = false;
    public boolean notFocusable = false;
    public boolean deferRowUpdates = false;
    public java.util.concurrent.atomic.AtomicInteger activeRuns = new java.util.concurrent.atomic.AtomicInteger(0);

    // Input
    public int[] scannerKeys = new int[20];
    public int scannerKeyCount = 0;
    public int[] extraKeyCodes = new int[20];
    public int extraKeyCount = 0;
    /**
     * Every key event passing through dispatchKeyEvent is stored here before the normal dispatch.
     */
    public KeyEvent lastKeyEvent = null;
    public boolean pressEnabled = false;
    public boolean releaseEnabled = false;
    /**
     * Gates processRfidTag: while false, tags are ignored.
     */
    public boolean tagReadEventEnabled = false;
    public boolean gpiEventEnabled = false;
    public boolean voiceEventEnabled = false;
    public String voiceEventCode = "";
    /**
     * onScannerKey writes the key code here as text before deciding whether to run X15.
     */
    public String eventSource = "";

    // Permissions and activity results
    public boolean activityResultPending = false;
    /**
     * Cleared by onActivityResult.
     */
    public boolean externalActivityStarted = false;
    /**
     * Given the single returned Uri, or null when the result is not RESULT_OK or carries no data,
     * then reset so it is answered once per result.
     */
    public ValueCallback<Uri[]> fileCallback = null;
    public boolean purchaseBusy = false;
    public boolean purchaseLocked = false;

    /**
     * Fills all 100 slots with empty text flagged as text, so F(n) reads "" before anything is
     * written.
     */
    public CMyFormDlg() {
        for (int i = 0; i < 100; i++) {
            formVariables[i] = "";
            formVariableFlags[i] = true;
        }
    }

    // ---------------------------------------------------------------- life

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate here; the form's own setup follows it.
        super.onCreate(savedInstanceState);
        // An activity started by the system already has a base context, so here attachContext only
        // stores mainContext and activity and creates the main-thread handler.
        attachContext(this);
        activity = this;
        Intent intent = getIntent();
        if (intent != null) {
            // The extra wins; otherwise CDadosCarregados.loadedFormNumber is converted to an int
            // and used as the id.
            formId = intent.getIntExtra(EXTRA_FORM_ID, CUtil.StringToInt(CDadosCarregados.loadedFormNumber));
            String prefix = intent.getStringExtra(EXTRA_PREFIX);
            // A prefix extra of "" is kept as given; only a missing extra falls back to the loaded
            // sub-project.
            projectPrefix = prefix != null ? prefix : CDadosCarregados.loadedSubProject;
        }
        formNumber = formId;
        // Landscape selects 1, anything else 0; scaleFontSize picks fontScaleFactors[currentPage]
        // with it.
        currentPage = getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        // The form joins the open-form list at its head.
        next = CDadosCarregados.dialogHead;
        CDadosCarregados.dialogHead = this;
        // Only the first form opened while the slot is empty takes it; unlink empties it again
        // without choosing a successor.
        if (CDadosCarregados.secondaryDialog == null) {
            CDadosCarregados.secondaryDialog = this;
        }
        // Placed after formId and projectPrefix are set, because hasEvent queries MFACT by both.
        onPauseDefined = hasEvent("X25");
        onResumeDefined = hasEvent("X26");
        // A layout error is shown to the user but does not stop creation; the form still becomes
        // active and may run X2.
        String error = loadPage();
        if (!error.equals("")) {
            CUtil.showMessage(error, this);
        }
        active = true;
        // X2 runs with control id -2, the same ACTIDC value hasEvent looks for, and only after
        // loadPage has built the page.
        if (hasEvent("X2")) {
            new CommandHandler(handler, this).runInBackground(formId, -2, "X2");
        }
    }

    /** Builds the form's page from its controls; returns "" or the error text. */
    String loadPage() {
        // A fresh CellEditor each call replaces any earlier page.
        rootEditor = new CellEditor();
        String error = rootEditor.loadLayout(this, 0, 0, true, null, null);
        // Content is set only when a layout view came out; the error text is returned either way.
        if (rootEditor.layoutView != null) {
            setContentView(rootEditor.layoutView);
        }
        return error;
    }

    /** While the form is active it takes the push message that MyFcmListenerService hands over, and shows it. */
    final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message travels through the CDadosCarregados.remoteMessage static, not the
            // intent; reading and clearing it means each stored message is handed over once.
            com.google.firebase.messaging.RemoteMessage message = CDadosCarregados.remoteMessage;
            CDadosCarregados.remoteMessage = null;
            MyFcmListenerService.showNotification(CMyFormDlg.this, message);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // Registered on resume and removed on pause, so only a form in the foreground receives
        // GCM_Message_Received broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("GCM_Message_Received"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        // Must mirror the registration in onResume; LocalBroadcastManager keeps a receiver
        // registered until it is removed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
    }

    /** NFC foreground dispatch (NfcTagHandler.enableDispatch) brings tags back to the form here. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without an nfcTagHandler the new intent is dropped.
        if (CDadosCarregados.nfcTagHandler != null) {
            CDadosCarregados.nfcTagHandler.handleIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Flags are set before unlinking so anything still holding the form already sees it as
        // closed.
        closed = true;
        active = false;
        // Unlinked before super.onDestroy so list walks stop finding the form as soon as teardown
        // starts.
        unlink();
        super.onDestroy();
    }

    /** Removes this form from the open-form list. */
    void unlink() {
        // The head is replaced directly; otherwise the loop finds the predecessor and bridges over
        // this form.
        if (CDadosCarregados.dialogHead == this) {
            CDadosCarregados.dialogHead = next;
        } else {
            // A form that is not in the list leaves the list unchanged.
            for (CMyFormDlg dlg = CDadosCarregados.dialogHead; dlg != null; dlg = dlg.next) {
                if (dlg.next == this) {
                    dlg.next = next;
                    break;
                }
            }
        }
        // The slot is emptied, not handed to another form.
        if (CDadosCarregados.secondaryDialog == this) {
            CDadosCarregados.secondaryDialog = null;
        }
        // Clearing next stops a removed form from still leading into the list.
        next = null;
    }

    /** Sets the contexts of a form; services call it on a form made without a window. */
    public void attachContext(Context context) {
        // mainContext is replaced on every call; activity only when the context is an Activity.
        mainContext = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // The handler is created once, on the main looper, so work posted through it runs on the
        // UI thread whatever thread called.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // ContextWrapper accepts a base context only once and throws IllegalStateException on a
        // second attach, hence the null check; a service passes itself, an activity its own base
        // context.
        if (getBaseContext() == null) {
            attachBaseContext(context instanceof Activity ? ((Activity) context).getBaseContext() : context);
        }
    }

    public void setFormName(String name) {
        formName = name;
        // A windowless service form has no title to set.
        if (!serviceMode && getWindow() != null) {
            setTitle(name);
        }
    }

    /** Helper activities (keypads) lend their window to a form that waits on them. */
    public void attachHelp(Activity helper) {
        // Only activity changes; mainContext and handler stay as they were.
        activity = helper;
    }

    /** Reloads the page when the form is shown; a refresh asked while busy waits for the next call. */
    public void refresh() {
        // A refused refresh is only recorded here; nothing in this method replays it, so refresh
        // has to be called again once busy clears.
        if (busy || rootEditor == null) {
            pendingRefresh = true;
            return;
        }
        pendingRefresh = false;
        // rootEditor.refreshControls gets the current rowIndex and the form's handler.
        rootEditor.refreshControls(rowIndex, handler);
    }

    // ---------------------------------------------------------------- finders

    /** True when the form has actions for the given form event (ACTIDC = -2). */
    public boolean hasEvent(String event) {
        // Without the data database every event counts as absent.
        if (CDadosCarregados.dataDb == null) {
            return false;
        }
        DbQuery query = new DbQuery(CDadosCarregados.dataDb);
        boolean found = false;
        // formId is bound as the query parameter while the prefix is concatenated; the match
        // against ACTEVN ignores case, so "x2" finds an X2 row.
        if (query.executeSql("Select ACTEVN From " + projectPrefix + "MFACT Where ACTIDJ = ? And ACTIDC = -2", true, formId)) {
            // The loop stops at the first matching row.
            for (query.moveFirst(); !query.isEof() && !found; query.moveNext()) {
                found = event.equalsIgnoreCase(query.getString(0));
            }
        }
        // The result is freed whether or not the query ran.
        query.freeResult();
        return found;
    }

    /** First form from head (the topmost); for TopestWithEvent, the first that has the event. */
    public static CMyFormDlg findDialog(CMyFormDlg head, String event, SearchMode mode) {
        // Topest returns the starting node at once (null for an empty list); TopestWithEvent runs
        // one hasEvent query per form until one matches.
        for (CMyFormDlg dlg = head; dlg != null; dlg = dlg.next) {
            if (mode == SearchMode.Topest) {
                return dlg;
            }
            if (dlg.hasEvent(event)) {
                return dlg;
            }
        }
        return null;
    }

    /** Top: the topmost form that has the event; Bottom: the first opened form that has it. */
    public static CMyFormDlg findFormWithEvent(CMyFormDlg head, String event, Position position) {
        // Because new forms are pushed at the head, with the list C -> B -> A where A and C have
        // the event, Top returns C and Bottom, walking the whole list, returns A.
        CMyFormDlg found = null;
        for (CMyFormDlg dlg = head; dlg != null; dlg = dlg.next) {
            if (dlg.hasEvent(event)) {
                found = dlg;
                if (position == Position.Top) {
                    break;
                }
            }
        }
        return found;
    }

    public static CMyFormDlg findEventTarget(CMyFormDlg head, String event, TargetScope scope) {
        // The event name is ignored for All and Topest, and the head may be null.
        if (scope == TargetScope.All || scope == TargetScope.Topest) {
            return head;
        }
        return findDialog(head, event, SearchMode.TopestWithEvent);
    }

    // ---------------------------------------------------------------- shutdown

    /** Stops the background services the scripts started (procedures, location, microphone). */
    public static void shutdownServices(ScanValue error, String name, Context context, Handler handler) {
        // Each service is stopped in its own try, so one failure does not keep the others running;
        // error keeps the last failure's text.
        Class<?>[] services = {KLocationSensorService.class, KMicrophoneService.class, ProcedureJobService.class};
        for (Class<?> service : services) {
            try {
                context.stopService(new Intent(context, service));
            } catch (Exception e) {
                error.code = -1;
                error.message = CUtil.exceptionToString(e);
            }
        }
    }

    /** Closes the sockets that scripts opened (server, TCP, UDP and Bluetooth slots). */
    public static void shutdownConnections(ScanValue error, String name, String option) {
        // Slots run up to sockets.length, so the server, datagram and Bluetooth arrays must be at
        // least as long.
        for (int i = 0; i < CDadosCarregados.sockets.length; i++) {
            try {
                if (CDadosCarregados.serverSockets[i] != null) CDadosCarregados.serverSockets[i].close();
                if (CDadosCarregados.sockets[i] != null) CDadosCarregados.sockets[i].close();
                if (CDadosCarregados.datagramSockets[i] != null) CDadosCarregados.datagramSockets[i].close();
                if (CDadosCarregados.bluetoothSockets[i] != null) CDadosCarregados.bluetoothSockets[i].close();
            } catch (Exception e) {
                error.code = -1;
                error.message = CUtil.exceptionToString(e);
            }
            // Every slot's references are cleared after its try, whether or not the closes
            // succeeded.
            CDadosCarregados.serverSockets[i] = null;
            CDadosCarregados.sockets[i] = null;
            CDadosCarregados.datagramSockets[i] = null;
            CDadosCarregados.bluetoothSockets[i] = null;
        }
    }

    /** Disconnects the external RFID reader plug-in. */
    public static void closeRfidReader(ScanValue error, String name, String option) {
        // The first open form (the list head) is the Context passed to the plug-in, and option
        // becomes its customData.
        if (CDadosCarregados.externalRfid != null) {
            try {
                CDadosCarregados.externalRfid.Disconnect(CDadosCarregados.dialogHead, option);
            } catch (Exception e) {
                error.code = -1;
                error.message = CUtil.exceptionToString(e);
            }
        }
    }

    // ---------------------------------------------------------------- geometry

    /** Project units to pixels; axis 1 is horizontal, 2 vertical. */
    public int toPixels(int value, int axis) {
        // Axis 2 uses scaleFactors[1], any other value scaleFactors[0]; with scaleFactors[0] =
        // 1.5, toPixels(10, 1) = 15.
        return (int) Math.round(value * CDadosCarregados.scaleFactors[axis == 2 ? 1 : 0]);
    }

    public int scaleX(int value) {
        return toPixels(value, 1);
    }

    public int scaleY(int value) {
        return toPixels(value, 2);
    }

    /** Pixels back to project units. */
    public int pixelsToUnits(int value, int axis) {
        // A zero factor returns the pixels unchanged instead of dividing; with a factor of 1.5, 15
        // pixels give 10 units.
        double factor = CDadosCarregados.scaleFactors[axis == 2 ? 1 : 0];
        return factor == 0 ? value : (int) Math.round(value / factor);
    }

    /** Font size of the project to the text size used on this screen's page. */
    public int scaleFontSize(int size) {
        // Uses the factor of the current orientation: size 10 with fontScaleFactors[1] = 1.2 in
        // landscape gives 12.
        return (int) Math.round(size * CDadosCarregados.fontScaleFactors[currentPage]);
    }

    /** Height in pixels of a line of text of the given project font size. */
    public int textFits(int size) {
        // applyDimension converts the scaled size in CDadosCarregados.textSizeUnit to pixels and
        // ceil rounds up, so 31.5 pixels become 32.
        return (int) Math.ceil(android.util.TypedValue.applyDimension(CDadosCarregados.textSizeUnit,
                scaleFontSize(size), getResources().getDisplayMetrics()));
    }

    // ---------------------------------------------------------------- controls

    public void setActiveControl(ControlBase control) {
        // Keeps the control and its view together; null clears both.
        activeControl = control;
        activeControlView = control != null ? control.getView() : null;
    }

    public void setContextControl(ListViewControl control) {
        contextControl = control;
        // Only a control with a view is registered for the context menu; the control is stored
        // either way.
        if (control != null && control.getView() != null) {
            registerForContextMenu(control.getView());
        }
    }

    public void notifyFocused(ActionEditField field) {
        // activeControlView keeps its previous value here.
        focusedField = field;
        activeControl = field;
    }

    /** A control was long-clicked: it becomes the form's active control (context actions use it). */
    public void notifyLongClick(ControlBase control) {
        activeControl = control;
        activeControlView = control != null ? control.getView() : null;
    }

    // ---------------------------------------------------------------- input

    /**
     * The barcode entry point of every scanner driver. A focused edit field that takes scans
     * (its S_(6) event) gets the data and runs that event; otherwise the topmost form with a scan
     * event (S_(1)) runs it with the data, type, target, field and parameter as variables.
     */
    public void processBarcode(String target, String data, String field, String typeCode,
                               boolean fromKeyboard, String source, String param) {
        // The scan is recorded in the shared fields and scanPending set before routing, even when
        // it is later dropped because of a lock.
        CDadosCarregados.lastScanData = data;
        CDadosCarregados.lastScanType = typeCode;
        CDadosCarregados.lastScanSource = source;
        CDadosCarregados.scanPending = true;
        // A focused control on this form's page takes priority over any scan event.
        ControlBase focused = rootEditor != null ? rootEditor.getFocusedControl() : null;
        if (focused != null && !locked) {
            focused.setValue(data);
            // S_(6) runs with the focused control's own id, not -2, after the control already
            // holds the scanned data.
            new CommandHandler(handler, this).runInBackground(formId, focused.id, "S_(6)");
            return;
        }
        // The search starts at this form, not at CDadosCarregados.dialogHead, so only this form
        // and those opened before it are candidates.
        CMyFormDlg form = findDialog(this, "S_(1)", SearchMode.TopestWithEvent);
        // With no form having S_(1), or a locked one, the scan ends here.
        if (form == null || form.locked) {
            return;
        }
        // The five variable names go with all flags set, paired in order with the data, type,
        // target, field and parameter.
        String[] names = {"BARCODE", "BARCODE_TYPE", "BARCODE_TARGET", "BARCODE_FIELD", "BARCODE_PARAM"};
        String[] values = {data, typeCode, target, field, param};
        boolean[] used = {true, true, true, true, true};
        new CommandHandler(form.handler, form).runInBackgroundWithTargets(form.formId, -2, "S_(1)", names, values, used, null);
    }

    /** An RFID tag: seven (label, value) pairs for the tag event S_(12); pairs with an empty label are left out. */
    public void processRfidTag(String label1, String value1, String label2, String value2,
                               String label3, String value3, String label4, String value4,
                               String label5, String value5, String label6, String value6,
                               String label7, String value7) {
        // Nothing is recorded while tag events are off.
        if (!tagReadEventEnabled) {
            return;
        }
        String[] labels = {label1, label2, label3, label4, label5, label6, label7};
        String[] values = {value1, value2, value3, value4, value5, value6, value7};
        boolean[] used = new boolean[7];
        for (int i = 0; i < 7; i++) {
            // A null or empty label marks its pair unused: with label3 = "" used[2] is false.
            used[i] = labels[i] != null && !labels[i].equals("");
        }
        // Unlike processBarcode, the tag event always runs on this form with control id -2,
        // without checking locked or hasEvent.
        new CommandHandler(handler, this).runInBackgroundWithTargets(formId, -2, "S_(12)", labels, values, used, null);
    }

    /** A mapped key code runs the form's key event (X15) with the code in eventSource. */
    public void onScannerKey(int code) {
        // eventSource is set even when X15 then does not run.
        eventSource = CUtil.IntToString(code);
        // hasEvent runs a database query on every key press that passes the lock check.
        if (!locked && hasEvent("X15")) {
            new CommandHandler(handler, this).runInBackground(formId, -2, "X15");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The event is stored and still passed on, so normal key handling is unchanged.
        lastKeyEvent = event;
        return super.dispatchKeyEvent(event);
    }

    // ---------------------------------------------------------------- permissions

    public boolean hasPermission(String permission) {
        // Checked through mainContext when set, which may be a service, else through the form
        // itself.
        return (mainContext != null ? mainContext : this).checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first missing permission; an empty list counts as granted.
     */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /** True when already granted; otherwise asks for it and answers false. */
    public boolean requestPermission(String permission) {
        // True means granted now; false also covers a request just sent, whose answer arrives
        // later in onRequestPermissionsResult.
        if (hasPermission(permission)) {
            return true;
        }
        // A service form cannot show the system dialog, so it just answers false.
        if (!serviceMode) {
            // activityResultPending is raised before the request and lowered by
            // onRequestPermissionsResult.
            activityResultPending = true;
            requestPermissions(new String[]{permission}, PERMISSION_REQUEST);
        }
        return false;
    }

    public boolean requestPermissionWithExplanation(final String permission, String explanation) {
        if (hasPermission(permission)) {
            return true;
        }
        // An empty or missing explanation, or a service form, goes straight to requestPermission.
        if (serviceMode || explanation == null || explanation.equals("")) {
            return requestPermission(permission);
        }
        // The dialog is posted to the main-thread handler and the request is made only when OK is
        // pressed; the method itself answers false at once.
        handler.post(() -> new AlertDialog.Builder(this).setMessage(explanation)
                .setPositiveButton(android.R.string.ok, (DialogInterface d, int w) -> requestPermission(permission))
                .show());
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the pending flag changes; the grant itself is seen through hasPermission.
        activityResultPending = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both flags are cleared for every request code.
        activityResultPending = false;
        externalActivityStarted = false;
        if (fileCallback != null) {
            Uri[] result = null;
            // Only a RESULT_OK intent with a data Uri gives a one-element array; a cancel or
            // missing data gives null.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                result = new Uri[]{data.getData()};
            }
            fileCallback.onReceiveValue(result);
            // Dropped after use so the callback is answered once.
            fileCallback = null;
        }
    }

    // BEGIN script commands
    // ---------------------------------------------------------------- scripts
    // Expressions (ACTPAR texts, conditions and control settings):
    //   literals 12, 1.5, "text" ("" inside a text is one quote); variables T(n) (the script's
    //   temporary variables, 0..99), F(n) (the form's, 0..99), G(n) (the project's, 0..999, those of
    //   the script's table when it has one); C(name) the value of the form's control named name (or
    //   with that id); YESNO(question) asks the user and gives 1 or 0.
    //   Operators by rising precedence: OR; AND; NOT; = <> != < > <= >=; + - & (text join);
    //   * / ; unary -. + joins when either side is text; comparisons are numeric when both
    //   sides are numbers, else by text. A condition holds when its value is a nonzero number or
    //   a nonempty text other than "0".

    /** The variables of the script that is running on this form, for commands that get none. */
    TempVars currentVars = null;

    /**
     * For opcode 6 this gives "Command 6 is not available on this device!".
     */
    static String notAvailableText(int opcode) {
        return "Command " + opcode + " is not available on this device!";
    }

    /** Sets the error state of the script: vars', else the shared one. */
    static void setScriptError(TempVars vars, int code, String message) {
        // The script's own error state wins; when neither it nor the shared one exists, the error
        // is dropped.
        ScanValue error = vars != null && vars.errorState != null ? vars.errorState : CDadosCarregados.sharedErrorState;
        if (error != null) {
            error.code = code;
            // type and data are reset so no detail of an earlier error remains.
            error.type = 0;
            error.message = message;
            error.data = "";
        }
    }

    /**
     * Error code -1 with the text from notAvailableText.
     */
    static void notAvailable(int opcode, TempVars vars) {
        setScriptError(vars, -1, notAvailableText(opcode));
    }

    /**
     * Parse and evaluation errors come back as IllegalArgumentException; the error goes to vars,
     * else currentVars, and the result is "".
     */
    public String CalculaExpressaoStr(String expression, TempVars vars) {
        try {
            return new ScriptExpression(this, expression, vars).evaluate().text();
        } catch (IllegalArgumentException e) {
            setScriptError(vars != null ? vars : currentVars, -1, e.getMessage());
            return "";
        }
    }

    /** The expression's value as a number, written as text ("3", "2.5"). */
    public String CalculaExpressaoNum(String expression, TempVars vars) {
        // For example 10/4 gives "2.5" and 2*3 gives "6"; a text that is not a number counts as 0,
        // and on an error the result is "0".
        try {
            return ScriptExpression.format(new ScriptExpression(this, expression, vars).evaluate().number());
        } catch (IllegalArgumentException e) {
            setScriptError(vars != null ? vars : currentVars, -1, e.getMessage());
            return "0";
        }
    }

    /**
     * Unlike the two Calcula methods, an error here goes to vars or straight to the shared state,
     * without trying currentVars, and counts as false.
     */
    public boolean evaluateCondition(String condition, TempVars vars) {
        try {
            return new ScriptExpression(this, condition, vars).evaluate().isTrue();
        } catch (IllegalArgumentException e) {
            setScriptError(vars, -1, e.getMessage());
            return false;
        }
    }

    /**
     * Writes value to a target: a variable T(n), F(n) or G(n), or a control, C(name) or just its
     * name. isString keeps the value as text, else as a number. A control is changed on the form's
     * thread, waiting for it when wait is set.
     */
    public void SetTarget(String target, final String value, boolean wait, boolean isString, TempVars vars) {
        // An invalid index expression is recorded as a script error, like in CalculaExpressaoStr,
        // instead of propagating.
        try {
            setTarget(target, value, wait, isString, vars);
        } catch (IllegalArgumentException e) {
            setScriptError(vars != null ? vars : currentVars, -1, e.getMessage());
        }
    }

    void setTarget(String target, final String value, boolean wait, boolean isString, TempVars vars) {
        // Surrounding spaces are ignored; a scope letter is read only for names longer than two
        // characters.
        String name = target.trim();
        char scope = name.length() > 2 ? Character.toUpperCase(name.charAt(0)) : ' ';
        // Only a shape like F(3) or t(1) (letter, bracket, closing bracket, at least four
        // characters) is a variable or C() reference; anything else is a control name.
        if (name.length() > 3 && name.charAt(1) == '(' && name.endsWith(")") && "TFGC".indexOf(scope) >= 0) {
            String inner = name.substring(2, name.length() - 1).trim();
            if (scope != 'C') {
                // The index is itself an expression truncated to int: F(T(1)+1) with T(1) = 2
                // writes F(3), and 2.7 becomes 2.
                int index = (int) new ScriptExpression(this, inner, vars).evaluate().number();
                if (scope == 'T') {
                    // With neither vars nor currentVars, a T() write is silently skipped.
                    TempVars temp = vars != null ? vars : currentVars;
                    if (temp != null) {
                        CDadosCarregados.setVariable(null, temp, index, value, true, isString, "");
                    }
                } else if (scope == 'F') {
                    CDadosCarregados.setVariable(this, null, index, value, true, isString, "");
                } else {
                    // G() writes use the sub-project prefix of vars, or "" without vars.
                    CDadosCarregados.setVariable(null, null, index, value, true, isString, vars != null ? vars.subProjectPrefix : "");
                }
                return;
            }
            // C(name) continues below as a plain control name.
            name = inner;
        }
        // A name with no matching control is ignored without an error.
        final ControlBase control = findControl(name);
        if (control != null) {
            CUtil.runOnHandler(wait, handler, new app.scanner.Callback() {
                @Override
                public void run() {
                    control.setValue(value);
                }
            });
        }
    }

    /** The control of the page with this name (any case) or id; null when there is none. */
    ControlBase findControl(String name) {
        // No page or control list means no control.
        if (rootEditor == null || rootEditor.controls == null) {
            return null;
        }
        for (ControlBase control : rootEditor.controls) {
            // Matches by case-insensitive name or by the id written in decimal; the first control
            // in list order wins, so an earlier control named "12" shadows the one with id 12.
            if (control != null && (control.name.equalsIgnoreCase(name) || Integer.toString(control.id).equals(name))) {
                return control;
            }
        }
        return null;
    }

    /** Asks a yes/no question on the form's thread; from another thread it waits for the answer. */
    boolean askYesNo(String question) {
        IntResult answer = new IntResult(0);
        CUtil.askYesNo("", question, this, handler, answer);
        // Only an answer of 1 counts as yes; any other value, including the initial 0, is no.
        return answer.value == 1;
    }

    /** Reads and evaluates one expression (the rules are above CalculaExpressaoStr). */
    static class ScriptExpression {
        /** A value: text, or a number when isText is false. */
        static class Value {
            /**
             * Decides which of textValue and numberValue is meaningful.
             */
            final boolean isText;
            final String textValue;
            final double numberValue;

            Value(String text) {
                isText = true;
                // A null text becomes "", so a text value never holds null.
                textValue = text == null ? "" : text;
                numberValue = 0;
            }

            Value(double number) {
                isText = false;
                textValue = null;
                numberValue = number;
            }

            /**
             * Numbers are written through format, so 3.0 gives "3".
             */
            String text() {
                return isText ? textValue : format(numberValue);
            }

            boolean isNumeric() {
                // Text counts as numeric when parse accepts it after trimming, as with " 4 ".
                return !isText || parse(textValue) != null;
            }

            double number() {
                if (!isText) {
                    return numberValue;
                }
                Double value = parse(textValue);
                // Non-numeric text counts as 0.
                return value == null ? 0 : value;
            }

            boolean isTrue() {
                // Among texts only "" and "0" are false, so the text "0.0" is true while the
                // number 0.0 is false.
                return isText ? !textValue.equals("") && !textValue.equals("0") : numberValue != 0;
            }
        }

        final CMyFormDlg form;
        final String text;
        final TempVars vars;
        /**
         * Read position into text, advanced as tokens are consumed.
         */
        int pos = 0;

        ScriptExpression(CMyFormDlg form, String text, TempVars vars) {
            this.form = form;
            this.text = text == null ? "" : text;
            // Without explicit vars the form's currentVars are used, which may also be null.
            this.vars = vars != null ? vars : form.currentVars;
        }

        static Double parse(String text) {
            try {
                // Double.valueOf after trimming: " 2.5 " gives 2.5, while "" and "abc" give null;
                // Java's syntax also accepts forms such as "1e3".
                String trimmed = text.trim();
                return trimmed.equals("") ? null : Double.valueOf(trimmed);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        static String format(double value) {
            // Whole numbers below 1e15 print without a decimal point: 3.0 gives "3".
            if (value == Math.rint(value) && Math.abs(value) < 1e15) {
                return Long.toString((long) value);
            }
            // Other values go through BigDecimal rounded to 16 digits with trailing zeros
            // stripped, so 0.1 prints "0.1" instead of its long binary expansion.
            return new java.math.BigDecimal(value).round(java.math.MathContext.DECIMAL64).stripTrailingZeros().toPlainString();
        }

        Value evaluate() {
            // A blank expression is the empty text, not an error.
            if (text.trim().equals("")) {
                return new Value("");
            }
            Value value = parseOr();
            skipSpaces();
            // Trailing input is an error: in "1 2" the parse stops after 1 and the message reports
            // position 3.
            if (pos < text.length()) {
                throw error();
            }
            return value;
        }

        IllegalArgumentException error() {
            // Positions in the message are 1-based.
            return new IllegalArgumentException("Invalid expression at position " + (pos + 1) + ": " + text);
        }

        void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        /** Consumes op when it comes next; a word operator must end there. */
        boolean accept(String op) {
            skipSpaces();
            // Matching ignores case and skips leading spaces first.
            if (!text.regionMatches(true, pos, op, 0, op.length())) {
                return false;
            }
            int end = pos + op.length();
            // A word operator must not run into a letter or digit, so ORDER is not taken as OR;
            // symbol operators have no such check.
            if (Character.isLetter(op.charAt(op.length() - 1)) && end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
                return false;
            }
            pos = end;
            return true;
        }

        Value parseOr() {
            Value left = parseAnd();
            while (accept("OR")) {
                // The right side is always evaluated, so a YESNO there is asked even when the left
                // is already true; the result is the number 1 or 0.
                boolean right = parseAnd().isTrue();
                left = new Value(left.isTrue() || right ? 1 : 0);
            }
            return left;
        }

        Value parseAnd() {
            Value left = parseNot();
            while (accept("AND")) {
                // No short-circuit here either; the result is 1 or 0.
                boolean right = parseNot().isTrue();
                left = new Value(left.isTrue() && right ? 1 : 0);
            }
            return left;
        }

        Value parseNot() {
            if (accept("NOT")) {
                // NOT applies to a whole comparison: NOT 1 = 2 is NOT (1 = 2), giving 1.
                return new Value(parseNot().isTrue() ? 0 : 1);
            }
            return parseComparison();
        }

        Value parseComparison() {
            Value left = parseSum();
            // Two-character operators come before = < >, so <= is not read as < followed by =.
            String[] ops = {"<>", "!=", "<=", ">=", "=", "<", ">"};
            for (String op : ops) {
                // One comparison at most: in 1 < 2 < 3 the second < is left over and evaluate
                // reports an error.
                if (accept(op)) {
                    Value right = parseSum();
                    int order;
                    // Numeric comparison needs at least one real number and both sides numeric: 10
                    // against "9" compares 10 > 9, but "10" against "9" compares text and "10" is
                    // smaller.
                    if ((!left.isText || !right.isText) && left.isNumeric() && right.isNumeric()) {
                        order = Double.compare(left.number(), right.number());
                    } else {
                        order = left.text().compareTo(right.text());
                    }
                    // <> and != both fall to the final order != 0.
                    boolean result = op.equals("=") ? order == 0 : op.equals("<") ? order < 0 : op.equals(">") ? order > 0
                            : op.equals("<=") ? order <= 0 : op.equals(">=") ? order >= 0 : order != 0;
                    return new Value(result ? 1 : 0);
                }
            }
            return left;
        }

        Value parseSum() {
            Value left = parseProduct();
            while (true) {
                if (accept("&")) {
                    // & always joins as text: 1 & 2 gives "12".
                    left = new Value(left.text() + parseProduct().text());
                } else if (accept("+")) {
                    Value right = parseProduct();
                    // + joins when either side is text, even numeric text: "1" + 2 gives "12",
                    // while 1 + 2 gives 3.
                    left = left.isText || right.isText ? new Value(left.text() + right.text()) : new Value(left.number() + right.number());
                } else if (accept("-")) {
                    // - is always numeric, with text that is not a number counting as 0.
                    left = new Value(left.number() - parseProduct().number());
                } else {
                    return left;
                }
            }
        }

        Value parseProduct() {
            Value left = parseUnary();
            while (true) {
                if (accept("*")) {
                    left = new Value(left.number() * parseUnary().number());
                } else if (accept("/")) {
                    double divisor = parseUnary().number();
                    // A zero divisor raises its own error instead of giving Infinity.
                    if (divisor == 0) {
                        throw new IllegalArgumentException("Division by zero: " + text);
                    }
                    left = new Value(left.number() / divisor);
                } else {
                    return left;
                }
            }
        }

        Value parseUnary() {
            if (accept("-")) {
                // Unary minus nests: --3 gives 3.
                return new Value(-parseUnary().number());
            }
            return parsePrimary();
        }

        Value parsePrimary() {
            skipSpaces();
            if (pos >= text.length()) {
                throw error();
            }
            char c = text.charAt(pos);
            // A parenthesised group restarts at the lowest precedence, OR.
            if (c == '(') {
                pos++;
                Value value = parseOr();
                if (!accept(")")) {
                    throw error();
                }
                return value;
            }
            if (c == '"') {
                StringBuilder result = new StringBuilder();
                while (true) {
                    pos++;
                    if (pos >= text.length()) {
                        throw error();
                    }
                    if (text.charAt(pos) == '"') {
                        // A doubled quote stays as one quote, so the literal "a""b" is a"b;
                        // reaching the end without a closing quote is an error.
                        if (pos + 1 < text.length() && text.charAt(pos + 1) == '"') {
                            pos++;
                        } else {
                            pos++;
                            return new Value(result.toString());
                        }
                    }
                    result.append(text.charAt(pos));
                }
            }
            // A run of digits and dots checked by parse: "1.2.3" or a lone "." fails and is an
            // error.
            if (Character.isDigit(c) || c == '.') {
                int start = pos;
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                    pos++;
                }
                Double number = parse(text.substring(start, pos));
                if (number == null) {
                    throw error();
                }
                return new Value(number);
            }
            // YESNO( is matched without regard to case; the question is any expression, asked as
            // its text.
            if (accept("YESNO(")) {
                Value question = parseOr();
                if (!accept(")")) {
                    throw error();
                }
                return new Value(form.askYesNo(question.text()) ? 1 : 0);
            }
            // A variable needs its letter directly followed by '(', so T (1) is an error.
            if (pos + 1 < text.length() && text.charAt(pos + 1) == '(' && "TFGCtfgc".indexOf(c) >= 0) {
                char scope = Character.toUpperCase(c);
                pos += 2;
                if (scope == 'C') {
                    // The control name runs to the first ')' and is not evaluated, so C(Qty) looks
                    // up Qty; a name containing ')' cannot be referenced.
                    int end = text.indexOf(')', pos);
                    if (end < 0) {
                        throw error();
                    }
                    ControlBase control = form.findControl(text.substring(pos, end).trim());
                    pos = end + 1;
                    // A missing control reads as "".
                    return new Value(control == null ? "" : control.getValue());
                }
                // The index expression is truncated to int, as in setTarget.
                int index = (int) parseOr().number();
                if (!accept(")")) {
                    throw error();
                }
                return variable(scope, index);
            }
            // Any other token, such as a bare word, is an error.
            throw error();
        }

        Value variable(char scope, int index) {
            String[] values;
            boolean[] isText;
            if (scope == 'T') {
                // Reading T() with no variables at all is an error rather than "".
                if (vars == null) {
                    throw new IllegalArgumentException("No temporary variables here: " + text);
                }
                values = vars.m_variaveis;
                isText = vars.m_variaveisString;
            } else if (scope == 'F') {
                values = form.formVariables;
                isText = form.formVariableFlags;
            } else if (vars != null && vars.variaveisProject != null) {
                values = vars.variaveisProject;
                isText = vars.variaveisStringProject;
            } else {
                values = CDadosCarregados.globalVariables;
                isText = CDadosCarregados.globalVariableFlags;
            }
            // An index outside the chosen array is an error; F(100) fails since forms hold 0..99.
            if (index < 0 || index >= values.length) {
                throw new IllegalArgumentException("Variable " + scope + "(" + index + ") doesn't exist!");
            }
            String value = values[index] == null ? "" : values[index];
            // A false flag turns a parseable value into a number, so "5" becomes 5; otherwise the
            // value stays text, and a missing flag array means text.
            if (isText != null && !isText[index]) {
                Double number = parse(value);
                return number == null ? new Value(value) : new Value(number);
            }
            return new Value(value);
        }
    }

    /** Row scripts of a grid's row page: none run on this platform. */
    public void runRowScript(Object source, int event, int key, CellEditor row, java.util.HashMap<String, String> values) {
    }

    /**
     * Empty like runRowScript; its arguments are accepted and ignored.
     */
    public void fireRowEvent(boolean wait, int event, int key, int order, CellEditor row) {
    }

    // ---------------------------------------------------------------- commands not available here
    // Commands this platform doesn't have: each reports through the script's error state that it
    // is not available, with its opcode.

    public void handleCommand2(int commandId) {
        // Takes no variables, so the error goes to currentVars, or to the shared state when none
        // is set.
        notAvailable(2, currentVars);
    }

    /**
     * command is not read; vars only chooses where the error is written.
     */
    public void handleCommand6(Command command, TempVars vars) {
        notAvailable(6, vars);
    }

    public void handleCommand7(Command command, TempVars vars) {
        notAvailable(7, vars);
    }

    public void handleCommand8(Command command, TempVars vars) {
        notAvailable(8, vars);
    }

    public void handleCommand9(Command command, TempVars vars) {
        notAvailable(9, vars);
    }

    public void handleCommand10(Command command, TempVars vars) {
        notAvailable(10, vars);
    }

    public void handleCommand11(Command command, TempVars vars) {
        notAvailable(11, vars);
    }

    public void handleCommand12(Command command, TempVars vars) {
        notAvailable(12, vars);
    }

    public void handleCommand13(Command command, TempVars vars) {
        notAvailable(13, vars);
    }

    public void handleCommand14(Command command, TempVars vars) {
        notAvailable(14, vars);
    }

    public void handleCommand15(Command command, TempVars vars) {
        notAvailable(15, vars);
    }

    /**
     * keyCode is accepted and ignored, like command.
     */
    public void handleCommand34(Command command, TempVars vars, int keyCode) {
        notAvailable(34, vars);
    }

    public void handleCommand39(Command command, TempVars vars) {
        notAvailable(39, vars);
    }

    public void handleCommand44(Command command, TempVars vars) {
        notAvailable(44, vars);
    }

    public void handleCommand48(Command command, TempVars vars) {
        notAvailable(48, vars);
    }

    public void handleCommand83(Command command, TempVars vars) {
        notAvailable(83, vars);
    }

    public void handleCommand84(Command command, TempVars vars) {
        notAvailable(84, vars);
    }

    public void handleCommand85(Command command, TempVars vars) {
        notAvailable(85, vars);
    }

    public void handleCommand86(Command command, TempVars vars) {
        notAvailable(86, vars);
    }

    public void handleCommand87(Command command, TempVars vars) {
        notAvailable(87, vars);
    }

    public void handleCommand89(Command command, TempVars vars) {
        notAvailable(89, vars);
    }

    public void handleCommand90(Command command, TempVars vars) {
        notAvailable(90, vars);
    }

    public void handleCommand91(Command command, TempVars vars) {
        notAvailable(91, vars);
    }

    public void handleCommand92(Command command, TempVars vars) {
        notAvailable(92, vars);
    }

    public void handleCommand94(Command command, TempVars vars) {
        notAvailable(94, vars);
    }

    public void handleCommand95(Command command, TempVars vars) {
        notAvailable(95, vars);
    }

    public void handleCommand101(Command command, TempVars vars) {
        notAvailable(101, vars);
    }

    public void handleCommand107(Command command, TempVars vars) {
        notAvailable(107, vars);
    }

    /**
     * Returns 0 whether probe is set or not, after reporting opcode 128 as not available.
     */
    public int handleCommand128(Command command, TempVars vars, boolean probe) {
        notAvailable(128, vars);
        return 0;
    }

    public void handleCommand135(Command command, TempVars vars) {
        notAvailable(135, vars);
    }

    public void handleCommand155(Command command, TempVars vars) {
        notAvailable(155, vars);
    }

    public void handleCommand156(Command command, TempVars vars) {
        notAvailable(156, vars);
    }

    public void handleCommand157(Command command, TempVars vars) {
        notAvailable(157, vars);
    }

    public void handleCommand158(Command command, TempVars vars) {
        notAvailable(158, vars);
    }

    public void handleCommand170(Command command, TempVars vars) {
        notAvailable(170, vars);
    }

    public void handleCommand177(Command command, TempVars vars) {
        notAvailable(177, vars);
    }

    public void handleCommand178(Command command, TempVars vars) {
        notAvailable(178, vars);
    }

    public void handleCommand179(Command command, TempVars vars) {
        notAvailable(179, vars);
    }

    public void handleCommand180(Command command, TempVars vars) {
        notAvailable(180, vars);
    }

    public void handleCommand181(Command command, TempVars vars) {
        notAvailable(181, vars);
    }

    /**
     * With vars null, "Command 208 is not available on this device!" goes to the shared error
     * state, if one exists.
     */
    public void handleCommand208(Command command, TempVars vars) {
        notAvailable(208, vars);
    }

    public void handleCommand214(Command command, TempVars vars) {
        notAvailable(214, vars);
    }

    public void handleCommand215(Command command, TempVars vars) {
        notAvailable(215, vars);
    }

    public void handleCommand216(Command command, TempVars vars) {
        notAvailable(216, vars);
    }

    public void handleCommand217(Command command, TempVars vars) {
        notAvailable(217, vars);
    }

    public void handleCommand218(Command command, TempVars vars) {
        notAvailable(218, vars);
    }

    public void handleCommand219(Command command, TempVars vars) {
        notAvailable(219, vars);
    }

    public void handleCommand224(Command command, TempVars vars) {
        notAvailable(224, vars);
    }

    public void handleCommand228(Command command, TempVars vars) {
        notAvailable(228, vars);
    }

    public void handleCommand229(Command command, TempVars vars) {
        notAvailable(229, vars);
    }

    public void handleCommand230(Command command, TempVars vars) {
        notAvailable(230, vars);
    }

    public void handleCommand231(Command command, TempVars vars) {
        notAvailable(231, vars);
    }

    public void handleCommand237(Command command, TempVars vars) {
        notAvailable(237, vars);
    }

    public void handleCommand251(Command command, TempVars vars) {
        notAvailable(251, vars);
    }

    public void handleCommand252(Command command, TempVars vars) {
        notAvailable(252, vars);
    }

    public void handleCommand256(Command command, TempVars vars) {
        notAvailable(256, vars);
    }

    public void handleCommand257(Command command, TempVars vars) {
        notAvailable(257, vars);
    }

    public void handleCommand258(Command command, TempVars vars) {
        notAvailable(258, vars);
    }

    public void handleCommand259(Command command, TempVars vars) {
        notAvailable(259, vars);
    }

    public void handleCommand260(Command command, TempVars vars) {
        notAvailable(260, vars);
    }

    public void handleCommand261(Command command, TempVars vars) {
        notAvailable(261, vars);
    }

    public void handleCommand262(Command command, TempVars vars) {
        notAvailable(262, vars);
    }

    public void handleCommand263(Command command, TempVars vars) {
        notAvailable(263, vars);
    }

    public void handleCommand264(Command command, TempVars vars) {
        notAvailable(264, vars);
    }

    public void handleCommand265(Command command, TempVars vars) {
        notAvailable(265, vars);
    }

    public void handleCommand266(Command command, TempVars vars) {
        notAvailable(266, vars);
    }

    /**
     * keyCode is ignored, as in handleCommand34.
     */
    public void handleCommand293(Command command, TempVars vars, int keyCode) {
        notAvailable(293, vars);
    }

    public void handleCommand309(Command command, TempVars vars) {
        notAvailable(309, vars);
    }

    public void handleCommand316(Command command, TempVars vars) {
        notAvailable(316, vars);
    }

    public void handleCommand334(Command command, TempVars vars) {
        notAvailable(334, vars);
    }

    public void handleCommand336(Command command, TempVars vars) {
        notAvailable(336, vars);
    }

    public void handleCommand337(Command command, TempVars vars) {
        notAvailable(337, vars);
    }

    public void handleCommand358(Command command, TempVars vars) {
        notAvailable(358, vars);
    }

    public void handleCommand360(Command command, TempVars vars) {
        notAvailable(360, vars);
    }

    public void handleCommand361(Command command, TempVars vars) {
        notAvailable(361, vars);
    }

    public void handleCommand362(Command command, TempVars vars) {
        notAvailable(362, vars);
    }

    public void handleCommand363(Command command, TempVars vars) {
        notAvailable(363, vars);
    }

    public void handleCommand365(Command command, TempVars vars) {
        notAvailable(365, vars);
    }

    public void handleCommand370(Command command, TempVars vars) {
        notAvailable(370, vars);
    }

    public void handleCommand373(Command command, TempVars vars) {
        notAvailable(373, vars);
    }

    public void handleCommand374(Command command, TempVars vars) {
        notAvailable(374, vars);
    }

    public void handleCommand375(Command command, TempVars vars) {
        notAvailable(375, vars);
    }

    public void handleCommand377(Command command, TempVars vars) {
        notAvailable(377, vars);
    }

    public void handleCommand378(Command command, TempVars vars) {
        notAvailable(378, vars);
    }

    public void handleCommand379(Command command, TempVars vars) {
        notAvailable(379, vars);
    }

    public void handleCommand380(Command command, TempVars vars) {
        notAvailable(380, vars);
    }

    public void handleCommand381(Command command, TempVars vars) {
        notAvailable(381, vars);
    }

    public void handleCommand390(Command command, TempVars vars) {
        notAvailable(390, vars);
    }

    public void handleCommand392(Command command, TempVars vars) {
        notAvailable(392, vars);
    }

    public void handleCommand393(Command command, TempVars vars) {
        notAvailable(393, vars);
    }

    public void handleCommand394(Command command, TempVars vars) {
        notAvailable(394, vars);
    }

    public void handleCommand395(Command command, TempVars vars) {
        notAvailable(395, vars);
    }

    public void handleCommand396(Command command, TempVars vars) {
        notAvailable(396, vars);
    }

    /**
     * keyCode is ignored here and in handleCommand403.
     */
    public void handleCommand402(Command command, TempVars vars, int keyCode) {
        notAvailable(402, vars);
    }

    public void handleCommand403(Command command, TempVars vars, int keyCode) {
        notAvailable(403, vars);
    }

    public void handleCommand409(Command command, TempVars vars) {
        notAvailable(409, vars);
    }

    public void handleCommand411(Command command, TempVars vars) {
        notAvailable(411, vars);
    }

    public void handleCommand412(Command command, TempVars vars) {
        notAvailable(412, vars);
    }

    public void handleCommand413(Command command, TempVars vars) {
        notAvailable(413, vars);
    }

    public void handleCommand414(Command command, TempVars vars) {
        notAvailable(414, vars);
    }

    public void handleCommand415(Command command, TempVars vars) {
        notAvailable(415, vars);
    }

    public void handleCommand417(Command command, TempVars vars) {
        notAvailable(417, vars);
    }

    public void handleCommand419(Command command, TempVars vars) {
        notAvailable(419, vars);
    }

    public void handleCommand420(Command command, TempVars vars) {
        notAvailable(420, vars);
    }

    public void handleCommand421(Command command, TempVars vars) {
        notAvailable(421, vars);
    }

    public void handleCommand422(Command command, TempVars vars) {
        notAvailable(422, vars);
    }

    public void handleCommand424(Command command, TempVars vars) {
        notAvailable(424, vars);
    }

    public void handleCommand425(Command command, TempVars vars) {
        notAvailable(425, vars);
    }

    public void handleCommand426(Command command, TempVars vars) {
        notAvailable(426, vars);
    }

    public void handleCommand427(Command command, TempVars vars) {
        notAvailable(427, vars);
    }

    public void handleCommand428(Command command, TempVars vars) {
        notAvailable(428, vars);
    }

    public void handleCommand431(Command command, TempVars vars) {
        notAvailable(431, vars);
    }

    public void handleCommand432(Command command, TempVars vars) {
        notAvailable(432, vars);
    }

    public void handleCommand469(Command command, TempVars vars) {
        notAvailable(469, vars);
    }

    public void handleCommand470(Command command, TempVars vars) {
        notAvailable(470, vars);
    }

    public void handleCommand471(Command command, TempVars vars) {
        notAvailable(471, vars);
    }

    public void handleCommand472(Command command, TempVars vars) {
        notAvailable(472, vars);
    }

    public void handleCommand474(Command command, TempVars vars) {
        notAvailable(474, vars);
    }

    public void handleCommand475(Command command, TempVars vars) {
        notAvailable(475, vars);
    }

    public void handleCommand476(Command command, TempVars vars) {
        notAvailable(476, vars);
    }

    public void handleCommand477(Command command, TempVars vars) {
        notAvailable(477, vars);
    }

    public void handleCommand478(Command command, TempVars vars) {
        notAvailable(478, vars);
    }

    public void handleCommand494(Command command, TempVars vars) {
        notAvailable(494, vars);
    }

    public void handleCommand496(Command command, TempVars vars) {
        notAvailable(496, vars);
    }

    public void handleCommand497(Command command, TempVars vars) {
        notAvailable(497, vars);
    }

    public void handleCommand498(Command command, TempVars vars) {
        notAvailable(498, vars);
    }

    public void handleCommand499(Command command, TempVars vars) {
        notAvailable(499, vars);
    }

    public void handleCommand500(Command command, TempVars vars) {
        notAvailable(500, vars);
    }

    public void handleCommand502(Command command, TempVars vars) {
        notAvailable(502, vars);
    }

    public void handleCommand504(Command command, TempVars vars) {
        notAvailable(504, vars);
    }

    public void handleCommand505(Command command, TempVars vars) {
        notAvailable(505, vars);
    }

    public void handleCommand506(Command command, TempVars vars) {
        notAvailable(506, vars);
    }

    public void handleCommand507(Command command, TempVars vars) {
        notAvailable(507, vars);
    }

    public void handleCommand508(Command command, TempVars vars) {
        notAvailable(508, vars);
    }

    public void handleCommand523(Command command, TempVars vars) {
        notAvailable(523, vars);
    }

    public void handleCommand525(Command command, TempVars vars) {
        notAvailable(525, vars);
    }

    public void handleCommand526(Command command, TempVars vars) {
        notAvailable(526, vars);
    }

    public void handleCommand527(Command command, TempVars vars) {
        notAvailable(527, vars);
    }

    public void handleCommand528(Command command, TempVars vars) {
        notAvailable(528, vars);
    }

    public void handleCommand529(Command command, TempVars vars) {
        notAvailable(529, vars);
    }

    public void handleCommand530(Command command, TempVars vars) {
        notAvailable(530, vars);
    }

    public void handleCommand531(Command command, TempVars vars) {
        notAvailable(531, vars);
    }

    public void handleCommand532(Command command, TempVars vars) {
        notAvailable(532, vars);
    }

    public void handleCommand537(Command command, TempVars vars) {
        notAvailable(537, vars);
    }

    public void handleCommand538(Command command, TempVars vars) {
        notAvailable(538, vars);
    }

    public void handleCommand539(Command command, TempVars vars) {
        notAvailable(539, vars);
    }

    public void handleCommand540(Command command, TempVars vars) {
        notAvailable(540, vars);
    }

    public void handleCommand541(Command command, TempVars vars) {
        notAvailable(541, vars);
    }

    public void handleCommand542(Command command, TempVars vars) {
        notAvailable(542, vars);
    }

    public void handleCommand543(Command command, TempVars vars) {
        notAvailable(543, vars);
    }

    public void handleCommand544(Command command, TempVars vars) {
        notAvailable(544, vars);
    }

    public void handleCommand545(Command command, TempVars vars) {
        notAvailable(545, vars);
    }

    public void handleCommand548(Command command, TempVars vars) {
        notAvailable(548, vars);
    }

    public void handleCommand549(Command command, TempVars vars) {
        notAvailable(549, vars);
    }

    public void handleCommand550(Command command, TempVars vars) {
        notAvailable(550, vars);
    }

    public void handleCommand551(Command command, TempVars vars) {
        notAvailable(551, vars);
    }

    public void handleCommand552(Command command, TempVars vars) {
        notAvailable(552, vars);
    }

    public void handleCommand553(Command command, TempVars vars) {
        notAvailable(553, vars);
    }

    public void handleCommand554(Command command, TempVars vars) {
        notAvailable(554, vars);
    }

    public void handleCommand555(Command command, TempVars vars) {
        notAvailable(555, vars);
    }

    public void handleCommand556(Command command, TempVars vars) {
        notAvailable(556, vars);
    }

    public void handleCommand557(Command command, TempVars vars) {
        notAvailable(557, vars);
    }

    public void handleCommand559(Command command, TempVars vars) {
        notAvailable(559, vars);
    }

    public void handleCommand560(Command command, TempVars vars) {
        notAvailable(560, vars);
    }

    public void handleCommand562(Command command, TempVars vars) {
        notAvailable(562, vars);
    }

    public void handleCommand563(Command command, TempVars vars) {
        notAvailable(563, vars);
    }

    public void handleCommand564(Command command, TempVars vars) {
        notAvailable(564, vars);
    }

    public void handleCommand565(Command command, TempVars vars) {
        notAvailable(565, vars);
    }

    public void handleCommand566(Command command, TempVars vars) {
        notAvailable(566, vars);
    }

    public void handleCommand577(Command command, TempVars vars) {
        notAvailable(577, vars);
    }

    public void handleCommand578(Command command, TempVars vars) {
        notAvailable(578, vars);
    }

    public void handleCommand579(Command command, TempVars vars) {
        notAvailable(579, vars);
    }

    public void handleCommand580(Command command, TempVars vars) {
        notAvailable(580, vars);
    }

    public void handleCommand581(Command command, TempVars vars) {
        notAvailable(581, vars);
    }

    public void handleCommand583(Command command, TempVars vars) {
        notAvailable(583, vars);
    }

    public void handleCommand584(Command command, TempVars vars) {
        notAvailable(584, vars);
    }

    public void handleCommand585(Command command, TempVars vars) {
        notAvailable(585, vars);
    }

    public void handleCommand586(Command command, TempVars vars) {
        notAvailable(586, vars);
    }

    public void handleCommand587(Command command, TempVars vars) {
        notAvailable(587, vars);
    }

    public void handleCommand588(Command command, TempVars vars) {
        notAvailable(588, vars);
    }

    public void handleCommand590(Command command, TempVars vars) {
        notAvailable(590, vars);
    }

    public void handleCommand591(Command command, TempVars vars) {
        notAvailable(591, vars);
    }

    public void handleCommand592(Command command, TempVars vars) {
        notAvailable(592, vars);
    }

    public void handleCommand593(Command command, TempVars vars) {
        notAvailable(593, vars);
    }

    public void handleCommand594(Command command, TempVars vars) {
        notAvailable(594, vars);
    }

    /**
     * The report sets code -1, type 0 and data "", replacing any earlier error in the same state.
     */
    public void handleCommand600(Command command, TempVars vars) {
        notAvailable(600, vars);
    }

    public void handleCommand602(Command command, TempVars vars) {
        notAvailable(602, vars);
    }

    public void handleCommand603(Command command, TempVars vars) {
        notAvailable(603, vars);
    }

    public void handleCommand604(Command command, TempVars vars) {
        notAvailable(604, vars);
    }

    public void handleCommand612(Command command, TempVars vars) {
        notAvailable(612, vars);
    }

    public void handleCommand616(Command command, TempVars vars) {
        notAvailable(616, vars);
    }

    public void handleCommand618(Command command, TempVars vars) {
        notAvailable(618, vars);
    }

    public void handleCommand619(Command command, TempVars vars) {
        notAvailable(619, vars);
    }

    public void handleCommand620(Command command, TempVars vars) {
        notAvailable(620, vars);
    }

    public void handleCommand621(Command command, TempVars vars) {
        notAvailable(621, vars);
    }

    public void handleCommand622(Command command, TempVars vars) {
        notAvailable(622, vars);
    }

    public void handleCommand628(Command command, TempVars vars) {
        notAvailable(628, vars);
    }

    public void handleCommand634(Command command, TempVars vars) {
        notAvailable(634, vars);
    }

    public void handleCommand635(Command command, TempVars vars) {
        notAvailable(635, vars);
    }

    public void handleCommand636(Command command, TempVars vars) {
        notAvailable(636, vars);
    }

    public void handleCommand637(Command command, TempVars vars) {
        notAvailable(637, vars);
    }

    public void handleCommand638(Command command, TempVars vars) {
        notAvailable(638, vars);
    }

    public void handleCommand639(Command command, TempVars vars) {
        notAvailable(639, vars);
    }

    public void handleCommand643(Command command, TempVars vars) {
        notAvailable(643, vars);
    }

    public void handleCommand644(Command command, TempVars vars) {
        notAvailable(644, vars);
    }

    public void handleCommand645(Command command, TempVars vars) {
        notAvailable(645, vars);
    }

    public void handleCommand646(Command command, TempVars vars) {
        notAvailable(646, vars);
    }

    public void handleCommand647(Command command, TempVars vars) {
        notAvailable(647, vars);
    }

    public void handleCommand648(Command command, TempVars vars) {
        notAvailable(648, vars);
    }

    public void handleCommand649(Command command, TempVars vars) {
        notAvailable(649, vars);
    }

    public void handleCommand650(Command command, TempVars vars) {
        notAvailable(650, vars);
    }

    public void handleCommand651(Command command, TempVars vars) {
        notAvailable(651, vars);
    }

    public void handleCommand652(Command command, TempVars vars) {
        notAvailable(652, vars);
    }

    public void handleCommand653(Command command, TempVars vars) {
        notAvailable(653, vars);
    }

    public void handleCommand654(Command command, TempVars vars) {
        notAvailable(654, vars);
    }

    public void handleCommand655(Command command, TempVars vars) {
        notAvailable(655, vars);
    }

    public void handleCommand656(Command command, TempVars vars) {
        notAvailable(656, vars);
    }

    public void handleCommand657(Command command, TempVars vars) {
        notAvailable(657, vars);
    }

    public void handleCommand658(Command command, TempVars vars) {
        notAvailable(658, vars);
    }

    public void handleCommand659(Command command, TempVars vars) {
        notAvailable(659, vars);
    }

    public void handleCommand660(Command command, TempVars vars) {
        notAvailable(660, vars);
    }

    public void handleCommand662(Command command, TempVars vars) {
        notAvailable(662, vars);
    }

    public void handleCommand663(Command command, TempVars vars) {
        notAvailable(663, vars);
    }

    public void handleCommand664(Command command, TempVars vars) {
        notAvailable(664, vars);
    }

    public void handleCommand665(Command command, TempVars vars) {
        notAvailable(665, vars);
    }

    public void handleCommand666(Command command, TempVars vars) {
        notAvailable(666, vars);
    }

    public void handleCommand667(Command command, TempVars vars) {
        notAvailable(667, vars);
    }

    public void handleCommand668(Command command, TempVars vars) {
        notAvailable(668, vars);
    }

    public void handleCommand669(Command command, TempVars vars) {
        notAvailable(669, vars);
    }

    public void handleCommand670(Command command, TempVars vars) {
        notAvailable(670, vars);
    }

    public void handleCommand671(Command command, TempVars vars) {
        notAvailable(671, vars);
    }

    public void handleCommand672(Command command, TempVars vars) {
        notAvailable(672, vars);
    }

    public void handleCommand673(Command command, TempVars vars) {
        notAvailable(673, vars);
    }

    public void handleCommand674(Command command, TempVars vars) {
        notAvailable(674, vars);
    }

    public void handleCommand675(Command command, TempVars vars) {
        notAvailable(675, vars);
    }

    public void handleCommand683(Command command, TempVars vars) {
        notAvailable(683, vars);
    }

    public void handleCommand684(Command command, TempVars vars) {
        notAvailable(684, vars);
    }

    public void handleCommand685(Command command, TempVars vars) {
        notAvailable(685, vars);
    }

    public void handleCommand686(Command command, TempVars vars) {
        notAvailable(686, vars);
    }

    public void handleCommand687(Command command, TempVars vars) {
        notAvailable(687, vars);
    }

    public void handleCommand688(Command command, TempVars vars) {
        notAvailable(688, vars);
    }

    public void handleCommand689(Command command, TempVars vars) {
        notAvailable(689, vars);
    }

    public void handleCommand690(Command command, TempVars vars) {
        notAvailable(690, vars);
    }

    public void handleCommand691(Command command, TempVars vars) {
        notAvailable(691, vars);
    }

    public void handleCommand692(Command command, TempVars vars) {
        notAvailable(692, vars);
    }

    public void handleCommand693(Command command, TempVars vars) {
        notAvailable(693, vars);
    }

    public void handleCommand694(Command command, TempVars vars) {
        notAvailable(694, vars);
    }

    public void handleCommand695(Command command, TempVars vars) {
        notAvailable(695, vars);
    }

    public void handleCommand696(Command command, TempVars vars) {
        notAvailable(696, vars);
    }

    public void handleCommand697(Command command, TempVars vars) {
        notAvailable(697, vars);
    }

    public void handleCommand698(Command command, TempVars vars) {
        notAvailable(698, vars);
    }

    public void handleCommand699(Command command, TempVars vars) {
        notAvailable(699, vars);
    }

    /**
     * Each call overwrites the error state, so after several unavailable commands only the last
     * one's message remains.
     */
    public void handleCommand700(Command command, TempVars vars) {
        notAvailable(700, vars);
    }

    public void handleCommand701(Command command, TempVars vars) {
        notAvailable(701, vars);
    }

    public void handleCommand702(Command command, TempVars vars) {
        notAvailable(702, vars);
    }

    public void handleCommand709(Command command, TempVars vars) {
        notAvailable(709, vars);
    }

    public void handleCommand710(Command command, TempVars vars) {
        notAvailable(710, vars);
    }

    public void handleCommand711(Command command, TempVars vars) {
        notAvailable(711, vars);
    }

    public void handleCommand714(Command command, TempVars vars) {
        notAvailable(714, vars);
    }

    /**
     * The static handlers have no form, so their error goes to vars or the shared state, never to
     * currentVars.
     */
    public static void handleCommand359(Command command, TempVars vars) {
        notAvailable(359, vars);
    }

    public static void handleCommand376(Command command, TempVars vars) {
        notAvailable(376, vars);
    }

    public static void handleCommand391(Command command, TempVars vars) {
        notAvailable(391, vars);
    }

    /**
     * form and parent are ignored.
     */
    public static void handleCommand410(Command command, TempVars vars, CMyFormDlg form, CMyFormDlg parent) {
        notAvailable(410, vars);
    }

    public static void handleCommand418(Command command, TempVars vars) {
        notAvailable(418, vars);
    }

    public static void handleCommand423(Command command, TempVars vars) {
        notAvailable(423, vars);
    }

    public static void handleCommand473(Command command, TempVars vars) {
        notAvailable(473, vars);
    }

    public static void handleCommand495(Command command, TempVars vars) {
        notAvailable(495, vars);
    }

    public static void handleCommand503(Command command, TempVars vars) {
        notAvailable(503, vars);
    }

    public static void handleCommand524(Command command, TempVars vars) {
        notAvailable(524, vars);
    }

    public static void handleCommand561(Command command, TempVars vars, CMyFormDlg form, CMyFormDlg parent) {
        notAvailable(561, vars);
    }

    public static void handleCommand582(Command command, TempVars vars) {
        notAvailable(582, vars);
    }

    public static void handleCommand589(Command command, TempVars vars) {
        notAvailable(589, vars);
    }

    public static void handleCommand617(Command command, TempVars vars) {
        notAvailable(617, vars);
    }

    /**
     * form is ignored; only vars is used, for the error.
     */
    public static void handleCommand661(Command command, TempVars vars, CMyFormDlg form) {
        notAvailable(661, vars);
    }
    // END script commands
}
