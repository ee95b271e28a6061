/*
 * Connects an app to a head-up display service through a bound Android service, renders views into
 * JPEG frames for it, and relays the service's callbacks to the app. init checks the device brand,
 * registers a receiver for USB connect and disconnect broadcasts, and binds to the single service
 * that answers the implicit action; onServiceConnected then registers callback and stores the
 * binder. Service callbacks and local requests all become messages on handler, whose MyHandler
 * parses JSON replies with Gson into companion state and calls Listener. The companion state is
 * shared by every Hud instance, and explicitInit decides whether the binder lives there or per
 * instance. Activity hooks are expected in the order onStart, onResume, onPause, onStop; without
 * explicit init, onStart binds and onStop unbinds.
 */
package com.symbol.zebrahud

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.RemoteException
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.LayoutRes
import androidx.exifinterface.media.ExifInterface

import com.google.gson.Gson
import com.symbol.zebrahudservice.R

import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.CRC32

import kotlin.concurrent.thread

import vendor.hudservice.BooleanHolder
import vendor.hudservice.ByteArrayHolder
import vendor.hudservice.CommandArgs
import vendor.hudservice.DeviceInfo
import vendor.hudservice.DisplayInfo
import vendor.hudservice.HudServiceCallback
import vendor.hudservice.ImageFrame
import vendor.hudservice.JpegFrame

/**
 * Holds the per-instance listener, activity, save folder and cast settings, while the companion
 * holds brightness, display state, device info and scale that all instances read and write
 * together.
 */
class Hud {
    /**
     * Nullable copy of the DeviceInfo getters that getDeviceInfo serializes with Gson, so these
     * property names become the JSON keys.
     */
    data class HudDeviceInfo(val manufacturer: String?,
                             val modelName : String?,
                             val modelId : String?,
                             val serialNumber : String?,
                             val hardwareVersion : String?,
                             val firmwareVersion : String?,
                             val bootloaderVersion : String?,
    )

    /**
     * Calls arrive through MyHandler on its looper thread; onConnected also receives true when
     * saving or casting is configured with no HUD attached.
     */
    interface Listener {
        fun onConnected(connected: Boolean)
        fun onCameraCapture(result: Bitmap)
        fun onImageUpdated(image: ByteArray)
    }

    companion object {
        /**
         * Set only by init when Build.BRAND matches an entry of ALLOWED_BRANDS and never reset;
         * while false, createHudView, sendHudView, sendJim and sendCachedImage return without
         * doing anything.
         */
        private var allowed: Boolean = false
        /**
         * Used when explicitInit is true; getUsbService prefers it over the instance binder
         * whenever it is non-null.
         */
        private val globalUsbService = AtomicReference<ByteArrayHolder?>(null)
        private var explicitInit: Boolean = false
        private var deviceInfo = DeviceInfo()
        /**
         * Device level 0..3 as last reported by the HUD, or -1 until a level is known;
         * getBrightness turns it into a percentage.
         */
        private var brightness = AtomicInteger(-1)
        /**
         * Set on disconnect once a level is known, so the next successful connection query pushes
         * the stored level back instead of only querying it.
         */
        private var brightnessReapply = false
        /**
         * Starts true, so isHudOn reports on until an HC_DISP_ON message says otherwise.
         */
        private var displayOn = true
        private var deviceSettings = CommandArgs()
        private var idTheme: Int = 0
        /**
         * Read by updateScale to choose padding; HUD_SCALE_100 gets none.
         */
        private var scale = HudScale.HUD_SCALE_100
        private var timestampLastImageSent = System.currentTimeMillis()
        /**
         * Last view passed to sendHudView, held weakly so setScale can re-pad and resend it
         * without keeping it alive.
         */
        private var activeView: WeakReference<View>? = null
        /**
         * CRC32 of the last image handled by saveImage; a frame with the same checksum is neither
         * written nor uploaded again.
         */
        private var crcLastSaveImage: Long = 0
    }

    /**
     * Bound service intents must be explicit on current Android, so this resolves the action to
     * one component; it returns null when zero or several services match, and init then binds
     * nothing.
     */
    private fun createExplicitFromImplicitIntent(context: Context): Intent? {
        val intentService = Intent("com.six15.hudservice.SERVICE")
        val info = context.packageManager?.queryIntentServices(intentService, 0) ?: return null

        //see if we have a unique resolvable service, otherwise no way to really determine the service to bind to
        if (1 != info.size)
            return null

        //get the ResolveInfo object containing the ServiceInfo of the unique service that can resolve the Intent
        val serviceInfo = info[0].serviceInfo

        //get the ServiceInfo of the service that can service the Intent
        val packageService = serviceInfo.packageName
        val classService = serviceInfo.name

        //transfer ourself into an explicit Intent
        val componentName = ComponentName(packageService, classService)
        // Intent(intentService) keeps the action, and the component pins it to the resolved
        // package and class.
        return Intent(intentService).apply { component = componentName }
    }

    /**
     * Weak so a finished activity is not kept alive; saveImage, createHudView, sendJim and
     * setScale do nothing while it is empty.
     */
    private var activeActivity: WeakReference<Activity>? = null
    /**
     * Read by MyHandler at delivery time, so messages still queued after onPause clears it reach
     * nobody.
     */
    private var listener: Listener? = null
    private var listenerName : String = ""
    private val instanceUsbService = AtomicReference<ByteArrayHolder?>(null)
    /**
     * Either the existing "hud/" folder under the home directory, ending in a slash so a file name
     * can be appended directly, or empty, which turns file saving off.
     */
    private var dirSaveImage: String = ""
    /**
     * Filled from hudcast.json in onResume; a non-blank url makes saveImage upload every new image
     * to it.
     */
    private var hudCastConfig = HudCastConfig()
    private var imuListener: ZebraHud.ImuListener? = null

    /**
     * Global binder wins whenever set, otherwise the instance one; both are null while unbound, so
     * every caller uses safe calls.
     */
    private fun getUsbService() = if (globalUsbService.get() != null) globalUsbService.get() else instanceUsbService.get()
    /**
     * MyHandler ORs this into onConnected so the app acts as connected while captures are being
     * kept or uploaded.
     */
    private fun isSaveImageOrHudCastEnabled() = !dirSaveImage.isBlank() || hudCastConfig.url?.let { !it.isBlank() } ?: false

    // Code to manage ZebraHudService Service lifecycle.
    private val usbConnection = object: ServiceConnection {
        // Only a service reporting isReady is used: the callback is added, added again if
        // hasCallback says it did not register, the binder is stored per explicitInit, and a
        // connection query is queued. If not ready, no binder is stored and getUsbService stays
        // null.
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            val service = ByteArrayHolder.Stub.asInterface(iBinder)
            if (service != null) {
                try {
                    if (service.isReady) {
                        service.addCallback(callback)
                        if (service.hasCallback(callback) == false)
                            service.addCallback(callback)
                        setUsbService(service)
                        hudQueryConnected()
                    }
                } catch (ex : RemoteException) {
                    ex.printStackTrace();
                }
            }
        }

        // Clears the stored binder before notifying, so calls made afterwards become no-ops and
        // the listener is told 0.
        override fun onServiceDisconnected(componentName: ComponentName) {
            setUsbService(null)
            hudDisconnected()
        }
    }

    /**
     * explicitInit is a companion flag, so under explicit init all instances write and read one
     * shared binder.
     */
    private fun setUsbService(service : ByteArrayHolder?) {
        if (explicitInit)
            globalUsbService.set(service)
        else
            instanceUsbService.set(service)
    }

    /**
     * Sends to the HUD only when connected, but always runs postSendImage, so saving, uploading
     * and onImageUpdated work with no HUD attached; an empty array returns null and skips all of
     * it.
     */
    private fun sendByteArray(bytes: ByteArray): ByteArray? {
        if (0 == bytes.size)
            return null

        if (isHudConnected()) {
            val timestampImage = System.currentTimeMillis()

            // The bytes travel to the service as a JpegFrame; a RemoteException is printed and the
            // send timestamp is still updated.
            val frame = JpegFrame().apply { setData(bytes) }
            try {
                getUsbService()?.sendImage(frame)
            } catch (ex : RemoteException) { ex.printStackTrace() }

            timestampLastImageSent = timestampImage
        }

        postSendImage(bytes)
        return bytes
    }

    /**
     * Takes the device level 0..3, not a percentage, then queues QUERY_BRIGHTNESS so the handler
     * asks the service for the level afterwards.
     */
    private fun updateBrightness(b: Int) {
        getUsbService()?.setBrightness(b.toByte())
        handler.obtainMessage(Msg.QUERY_BRIGHTNESS.value).sendToTarget()
    }

    private fun queryBrightness() = getUsbService()?.queryBrightness()

    /**
     * Posts only when no query is already queued, so a burst of broadcasts and service connects
     * collapses into one isConnected check.
     */
    fun hudQueryConnected() {
        if (handler.hasMessages(Msg.QUERY_HUD_CONNECTED.value) == false)
            handler.obtainMessage(Msg.QUERY_HUD_CONNECTED.value).sendToTarget()
    }

    /**
     * Save and upload are decided before the listener is served; the same array goes to
     * onImageUpdated only if a listener is set when the image is sent.
     */
    private fun postSendImage(bytes: ByteArray) {
        val timestampSaveImage = System.currentTimeMillis()

        crcLastSaveImage = saveImage(crcLastSaveImage, bytes, timestampSaveImage)

        if (listener != null)
            handler.obtainMessage(Msg.HUDIMAGE_LISTENER.value, bytes).sendToTarget()
    }

    /**
     * Pads the margin layout with dimension resources for the scale, e.g. HUD_SCALE_90 uses
     * hud_width90_margin left and right and hud_height90_margin top and bottom; HUD_SCALE_100 sets
     * padding 0, removing earlier padding. Returns the margin layout, or null when root lacks it.
     */
    private fun updateScale(context: Context, root: View, s: HudScale): LinearLayout? {
        val margin = root.findViewById<LinearLayout?>(R.id.zebra_hud_margin)
        if (margin != null) {
            var horiz = 0;
            var vert = 0;

            when (s) {
                HudScale.HUD_SCALE_80 -> {
                    horiz = context.resources.getDimensionPixelSize(R.dimen.hud_width80_margin)
                    vert = context.resources.getDimensionPixelSize(R.dimen.hud_height80_margin)
                }
                HudScale.HUD_SCALE_85 -> {
                    horiz = context.resources.getDimensionPixelSize(R.dimen.hud_width85_margin)
                    vert = context.resources.getDimensionPixelSize(R.dimen.hud_height85_margin)
                }
                HudScale.HUD_SCALE_90 -> {
                    horiz = context.resources.getDimensionPixelSize(R.dimen.hud_width90_margin)
                    vert = context.resources.getDimensionPixelSize(R.dimen.hud_height90_margin)
                }
                HudScale.HUD_SCALE_95 -> {
                    horiz = context.resources.getDimensionPixelSize(R.dimen.hud_width95_margin)
                    vert = context.resources.getDimensionPixelSize(R.dimen.hud_height95_margin)
                }
                else -> {}
            }

            margin.setPadding(horiz, vert, horiz, vert)
        }
        return margin
    }

    /**
     * Remembers the view for setScale, switches the display on when isHudOn reports off, renders
     * the view to JPEG and sends it; returns the JPEG bytes, or null when not allowed or v is
     * null.
     */
    fun sendHudView(v: View?): ByteArray? {
        if (allowed && v != null) {
            activeView = WeakReference(v)

            if (false == isHudOn())
                hudOn(true)

            return sendByteArray(HudVirtualDisplay.createJpegFromView(v))
        } else
            return null
    }

    /**
     * Returns the checksum to remember: the new CRC once a changed image is handled, crcLast when
     * unchanged or the name is blank, and 0 when no activity is held. Saving needs write
     * permission and a save folder; uploading needs only a non-blank url, and both sit behind the
     * same CRC comparison.
     */
    private fun saveImage(crcLast: Long, bytes: ByteArray, millis: Long): Long {
        activeActivity?.get()?.let { activity ->
            val crc32 = CRC32()
            crc32.update(bytes)
            if (crc32.value != crcLast) {
                // Names the file from millis to the millisecond, with a literal T between date and
                // time and a .jpg suffix.
                val imageName = FileUtil.generateTimestampFilename("yyyyMMdd'T'HHmmss.SSS'.jpg'", millis)
                if (imageName.isNullOrBlank())
                    return crcLast
                if (true == FileUtil.hasWritePermissions(activity)) {
                    if (false == dirSaveImage.isBlank()) {
                        val fileImage = dirSaveImage + imageName
                        var outputStream: FileOutputStream? = null
                        try {
                            // Overwrites any same-named file; the finally block closes the stream
                            // even when write throws.
                            outputStream = FileOutputStream(fileImage, false)
                            outputStream.write(bytes)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        } finally {
                            outputStream?.close()
                        }

                        try {
                            // Runs after the stream is closed because ExifInterface reopens the
                            // file by path to rewrite its header; dates use the EXIF form
                            // yyyy:MM:dd HH:mm:ss.
                            ExifInterface(fileImage).apply {
                                val strDate = FileUtil.formatDate("yyyy:MM:dd HH:mm:ss", millis)
                                setAttribute(ExifInterface.TAG_DATETIME, strDate)
                                setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, strDate)
                                setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, "Zebra HUD screen capture")
                                saveAttributes()
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
                hudCastConfig.url?.let {
                    if (false == it.isBlank()) {
                        // Each upload gets its own thread so network I/O stays off the caller's
                        // thread; the url is read again inside the thread.
                        thread(start = true) {
                            val aTwoHyphens = "--"
                            val aBoundary = "*****"
                            val aEndOfLine = "\r\n"
                            var dataOutputStream: DataOutputStream? = null
                            var conn: HttpURLConnection? = null
                            try {
                                conn = URL(hudCastConfig.url).openConnection() as HttpURLConnection
                                with(conn) {
                                    readTimeout = 15000
                                    connectTimeout = 15000
                                    setRequestProperty("Content-Type", "multipart/form-data")
                                    useCaches = false
                                    doOutput = true
                                    requestMethod = "POST"
                                    setRequestProperty("Connection", "Keep-Alive")
                                    setRequestProperty("Cache-Control", "no-cache")
                                    // setRequestProperty replaces the earlier Content-Type, adding
                                    // the boundary that the body below is written with.
                                    setRequestProperty("Content-Type", "multipart/form-data;boundary=$aBoundary")
                                    setRequestProperty("Description", "Zebra HUD screen capture")
                                    // The UID header is sent only when the configured uid is
                                    // non-blank.
                                    hudCastConfig.uid?.let {
                                        if (false == it.isBlank())
                                            setRequestProperty("UID", it)
                                    }
                                }
                                dataOutputStream = DataOutputStream(conn.outputStream)
                                // The body is one multipart part named photo: opening boundary
                                // line, disposition header with the timestamp file name and a
                                // blank line, the raw JPEG, CRLF, then the closing boundary ending
                                // in two hyphens.
                                dataOutputStream.writeBytes(aTwoHyphens + aBoundary + aEndOfLine)
                                dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"photo\"; filename=\"$imageName\"$aEndOfLine$aEndOfLine")
                                dataOutputStream.write(bytes)
                                dataOutputStream.writeBytes(aEndOfLine)
                                dataOutputStream.writeBytes(aTwoHyphens + aBoundary + aTwoHyphens + aEndOfLine)
                                dataOutputStream.flush()
                                dataOutputStream.close()
                                // Reading responseCode completes the request; any status other
                                // than 200 is logged with the server's message.
                                if (conn.responseCode != 200)
                                    Log.e("ZebraHud", "Failure (${conn.responseMessage})")
                            } catch (e: Exception) {
                            } finally {
                                dataOutputStream?.close()
                                conn?.disconnect()
                            }
                        }
                    }
                }
                // The new CRC is returned once the image is handled, whatever the outcome of the
                // write or upload.
                return crc32.value
            }

            return crcLast
        }
        return 0
    }

    /**
     * Flags the stored level for reapply only once one has been learned, then sends
     * NOTIFY_LISTENER with arg1 0; onConnected may still get true when saving or casting is on.
     */
    fun hudDisconnected() {
        if (brightness.get() != -1)
            brightnessReapply = true
        handler.obtainMessage(Msg.NOTIFY_LISTENER.value, 0, 0).sendToTarget()
    }

    /**
     * Local codes start at 4096; service callback codes come from a Byte and so lie in -128..127,
     * so the two sets cannot collide. MYMESSAGE and QUERY_HUD_CONNECTED share 4096.
     */
    enum class Msg(val value: Int) {
        MYMESSAGE(4096),
        QUERY_HUD_CONNECTED(MYMESSAGE.value + 0),
        NOTIFY_LISTENER(MYMESSAGE.value + 1),
        HUDIMAGE_LISTENER(MYMESSAGE.value + 2),
        QUERY_BRIGHTNESS(MYMESSAGE.value + 3)
    }

    /**
     * Holds the Hud weakly so queued messages do not keep it alive; Handler() uses the looper of
     * the thread that constructs the Hud. Local Msg codes are checked first, and any other code is
     * read as a BooleanHolder value narrowed to a byte.
     */
    class MyHandler(hud: Hud) : Handler() {
        private val parent = WeakReference(hud)

        override fun handleMessage(msg: Message)
        {
            super.handleMessage(msg)

            if (msg == null)
                return

            if (Msg.QUERY_HUD_CONNECTED.value == msg.what)
            {
                try
                {
                    // Any exception from the service is printed and, because the whole block is in
                    // the try, no NOTIFY_LISTENER follows it.
                    val connected = parent.get()?.getUsbService()?.isConnected() ?: false
                    if (connected)
                    {
                        // After a reconnect with a known level the level is pushed back; otherwise
                        // the current level is only queried. refreshState runs in both cases.
                        if (-1 != brightness.get() && true == brightnessReapply)
                            parent.get()?.updateBrightness(brightness.get())
                        else
                            parent.get()?.getUsbService()?.queryBrightness()
                        parent.get()?.getUsbService()?.refreshState()
                    }
                    // arg1 carries the connection state as 1 or 0 for the NOTIFY_LISTENER branch.
                    val msgListener = obtainMessage(Msg.NOTIFY_LISTENER.value, if (connected) 1 else 0, 0)
                    msgListener.sendToTarget()
                } catch (m: Exception) { m.printStackTrace(); }
                return
            }

            if (Msg.NOTIFY_LISTENER.value == msg.what)
            {
                // onConnected gets true when the HUD is connected or when a save folder or cast
                // url is set.
                val connectedToHud = 0 < msg.arg1
                try
                {
                    val savingImages = parent.get()?.isSaveImageOrHudCastEnabled() ?: false
                    parent.get()?.listener?.onConnected(connectedToHud || savingImages)
                } catch (m: Exception) { m.printStackTrace(); }
                return
            }

            if (Msg.HUDIMAGE_LISTENER.value == msg.what && null != msg.obj)
            {
                val bytes = msg.obj as ByteArray
                try
                {
                    parent.get()?.let { it.listener?.onImageUpdated(bytes) }
                } catch (m: Exception) { m.printStackTrace(); }
                return
            }

            if (Msg.QUERY_BRIGHTNESS.value == msg.what)
            {
                try
                {
                    parent.get()?.let { it.queryBrightness() }
                } catch (m: Exception) { m.printStackTrace(); }
                return
            }

            // Only the low 8 bits of what are kept, so a callback type of -3 posted as what -3
            // narrows back to -3; HC_JPEG messages from onJpeg reach the else branch.
            when ( BooleanHolder.forValue(msg.what.toByte()))
            {
                BooleanHolder.HC_DEV_INFO ->
                {
                    // obj is the JSON String from a callback; on a parse failure return skips the
                    // assignment, so the previous deviceInfo stays.
                    val json = msg.obj as String
                    deviceInfo = try
                    {
                        Gson().fromJson(json, DeviceInfo::class.java)
                    } catch (e : Exception) { e.printStackTrace(); return}
                }
                // After storing the settings, passes their width and height to HudVirtualDisplay;
                // when that returns true a new connection query is posted.
                BooleanHolder.HC_DEV_SETTINGS ->
                {
                    val json = msg.obj as String
                    deviceSettings = try
                    {
                        Gson().fromJson(json, CommandArgs::class.java)
                    } catch (e : Exception) { e.printStackTrace(); return}

                    try
                    {
                        parent.get()?.activeActivity?.get()?.let {
                            if (HudVirtualDisplay.notifyHudConnection(it, deviceSettings.width(), deviceSettings.height()))
                                parent.get()?.hudQueryConnected()
                        }
                    } catch (e : Exception) { e.printStackTrace(); return }
                }
                // Parsed through DispOn; a parse failure leaves displayOn unchanged.
                BooleanHolder.HC_DISP_ON ->
                {
                    val json = msg.obj as String
                    displayOn = try
                    {
                        Gson().fromJson(json, DispOn::class.java)
                    } catch (e : Exception) { e.printStackTrace(); return}.displayOn
                }
                // Text is trimmed before parsing, and the data goes only to the listener stored by
                // startImu.
                BooleanHolder.HC_IMU_DATA ->
                {
                    val json = msg.obj as String
                    try
                    {
                        val imuData = Gson().fromJson(json.trim(), ImuData::class.java)
                        parent.get()?.imuListener?.onImuData(imuData)
                    } catch (e : Exception) { e.printStackTrace() }
                }
                BooleanHolder.HC_DISP_BRT ->
                {
                    val json = msg.obj as String
                    try
                    {
                        // The reported level is stored, so getBrightness and hudOn use what the
                        // HUD applied.
                        brightness.set(Gson().fromJson(json, DisplayInfo::class.java).brightness)
                    } catch (e : Exception) { e.printStackTrace(); return}
                }
                // The ImageFrame from onImage is passed to onCameraCapture as its bitmap.
                BooleanHolder.HC_IMAGE ->
                {
                    parent.get()?.listener?.onCameraCapture(
                            (msg.obj as ImageFrame).imageBitmap)
                }
                else -> {}
            }
        }
    }

    /**
     * False whenever the HUD is disconnected; otherwise any nonzero status counts as running.
     */
    fun getImuStatus() = if (!isHudConnected()) false else getUsbService()?.imuStatus() != 0

    /**
     * Built during construction, so it is tied to the constructing thread; the callback stub and
     * BroadcastReceiver only post to it.
     */
    val handler = MyHandler(this)

    // Forwards every service callback to the handler thread
    val callback: HudServiceCallback = object : HudServiceCallback.Stub() {
        override fun onAudio(type: Byte, data: String?) {
            handler.obtainMessage(type.toInt(), data).sendToTarget()
        }

        override fun onCamera(type: Byte, data: String?) {
            handler.obtainMessage(type.toInt(), data).sendToTarget()
        }

        override fun onData(type: Byte, data: String?) {
            handler.obtainMessage(type.toInt(), data).sendToTarget()
        }

        override fun onDisplay(type: Byte, data: String?) {
            handler.obtainMessage(type.toInt(), data).sendToTarget()
        }

        override fun onImage(frame: ImageFrame?) {
            handler.obtainMessage(BooleanHolder.HC_IMAGE.value().toInt(), frame).sendToTarget()
        }

        override fun onImuData(type: Byte, data: String?) {
            handler.obtainMessage(type.toInt(), data).sendToTarget()
        }

        override fun onInfo(type: Byte, data: String?) {
            handler.obtainMessage(type.toInt(), data).sendToTarget()
        }

        override fun onJpeg(frame: JpegFrame?) {
            handler.obtainMessage(BooleanHolder.HC_JPEG.value().toInt(), frame).sendToTarget()
        }

        override fun onPing(type: Byte, data: String?) {
            handler.obtainMessage(type.toInt(), data).sendToTarget()
        }

        override fun onSettings(type: Byte, data: String?) {
            handler.obtainMessage(type.toInt(), data).sendToTarget()
        }
    }

    /**
     * Connect broadcasts queue a connection query; disconnect and permission-denied broadcasts go
     * through hudDisconnected; other actions are ignored.
     */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.six15.usbservice.USB_CONNECTED" -> hudQueryConnected()
                "com.six15.usbservice.USB_DISCONNECTED",
                "com.six15.usbservice.USB_PERMISSION_NOT_GRANTED" -> hudDisconnected()
            }
        }
    }

    /**
     * Inflates hud_frame with the display context and app theme, pads it for the current scale,
     * inflates layoutId into the margin layout and returns the outer frame. Returns null when not
     * allowed, with no activity, on an inflation error, or when the frame has no margin layout.
     */
    fun createHudView(@LayoutRes layoutId : Int): View? {
        if (false == allowed)
            return null

        activeActivity?.get()?.let { activity ->
            val cxt = HudVirtualDisplay.getDisplayContext(activity)
            // idTheme is the application theme read by init, or 0 when that lookup failed.
            val inflater = LayoutInflater.from(ContextThemeWrapper(cxt, idTheme))

            val hudView = try { inflater.inflate(R.layout.hud_frame, null, false) } catch (ex: Exception) { ex.printStackTrace(); return null }

            updateScale(cxt, hudView, scale)?.let {
                return try { inflater.inflate(layoutId,  it, true); hudView } catch (ex: Exception) { ex.printStackTrace(); null }
            }
        }
        return null
    }

    /**
     * Rendering and sending are delegated to HudScreenKt with this Hud.
     */
    fun showMessage(title: String?, mesg: String?): ByteArray? = HudScreenKt.hudScreenMessage(this, title, mesg)

    fun sendBitmap(bmp: Bitmap?): ByteArray? = HudScreenKt.hudScreenImage(this, bmp)

    /**
     * At least one of jimLink, propos or destination must be non-blank; qrContent alone returns
     * null. The display is switched on before drawing.
     */
    fun sendJim(jimLink: String?, qrContent: String?, propos: String?, destination: String?): ByteArray? {
        if (false == allowed)
            return null

        if ((jimLink == null || jimLink.isBlank()) &&
                (propos == null || propos.isBlank()) &&
                (destination == null || destination.isBlank()))
            return null

        if (false == isHudOn())
            hudOn(true)

        activeActivity?.get()?.let {
            return HudScreenKt.hudDrawJim(it, this, jimLink, qrContent, propos, destination)
        }
        return null
    }

    /**
     * Build.BRAND is compared case-sensitively with each ALLOWED_BRANDS entry; with no match it
     * returns before registering the receiver or binding.
     */
    fun init(context: Context, explicitInit : Boolean) {

        for (brand in ALLOWED_BRANDS)
        {
            if (Build.BRAND.equals(brand, false))
                allowed = true
        }

        if (!allowed)
            return

        // The application context only serves the theme lookup; the receiver and binding use the
        // passed context.
        val assignCxt = context.applicationContext

        val myApplicationInfo = try {
            assignCxt.packageManager?.getPackageInfo(assignCxt.packageName,
                    PackageManager.GET_META_DATA)
        } catch (ex : Exception) {
            ex.printStackTrace()
            null
        }

        idTheme = myApplicationInfo?.applicationInfo?.theme ?: 0

        val filter = IntentFilter()
        filter.addAction("com.six15.usbservice.USB_CONNECTED")
        filter.addAction("com.six15.usbservice.USB_DISCONNECTED")
        filter.addAction("com.six15.usbservice.USB_PERMISSION_NOT_GRANTED")
        context.registerReceiver(usbReceiver, filter)

        // Set before binding so onServiceConnected stores the binder in the slot that
        // getUsbService will read.
        Hud.explicitInit = explicitInit

        createExplicitFromImplicitIntent(context)?.let {
            context.bindService(it, usbConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Unbinds only when a binder is stored, removing the callback first so the service stops
     * calling in. Only Msg codes are cleared from the queue; messages with BooleanHolder codes
     * stay.
     */
    fun deinit(context: Context) {
        getUsbService()?.let {
            try { it.removeCallback(callback) } catch (ex : RemoteException) { ex.printStackTrace() }
            context.unbindService(usbConnection)
        }

        for (msg in Msg.values())
            handler.removeMessages(msg.value)

        context.unregisterReceiver(usbReceiver)
    }

    /**
     * Without explicit init every start reruns init, registering and binding again; onStop undoes
     * this through deinit.
     */
    fun onStart(activity: Activity) {
        activeActivity = WeakReference(activity)

        if (false == Hud.explicitInit)
            init(activity, false)
    }

    /**
     * Fills the activity reference only when empty. The save folder is rechecked on every resume,
     * but hudcast.json is read only while no url is set, so a loaded url stays. A missing or
     * unparseable file gives a default HudCastConfig.
     */
    fun onResume(activity: Activity, listener: Listener) {
        if (null == activeActivity?.get())
            this.activeActivity = WeakReference(activity)

        this.listener = listener
        this.listenerName = activity.toString()

        val dirHome = FileUtil.getHomeDirectory(activity)

        val dirDefault = dirHome + "hud/"

        dirSaveImage = if (true == FileUtil.dirExists(activity, dirDefault)) dirDefault else ""

        if (hudCastConfig.url.isNullOrBlank())
        {
            val file = File(dirHome + "hudcast.json")
            hudCastConfig = if (file.exists()) {
                try {
                    val json = file.readText()
                    Gson().fromJson(json, HudCastConfig::class.java)
                } catch (e : Exception) { HudCastConfig() }
            }
            else
                HudCastConfig()
        }

        // Posts the current state so the new listener hears onConnected right after resuming.
        handler.obtainMessage(Msg.NOTIFY_LISTENER.value, if (isHudConnected()) 1 else 0, 0).sendToTarget()
    }

    /**
     * Acts only for the activity held as active: drops the listener and stops the IMU.
     */
    fun onPause(activity: Activity) {
        if (activeActivity?.get() == activity) {
            listener = null
            listenerName = ""
            stopImu()
        }
    }

    fun onStop(activity: Activity, bPause: Boolean) {
        if (null == activeActivity?.get())
            activeActivity = WeakReference(activity)

        // bPause lets HudScreenKt run its interrupted handling before the activity reference is
        // dropped.
        if (bPause)
            HudScreenKt.hudScreenAppInterrupted(this)

        if (activeActivity?.get() == activity)
            activeActivity = null

        if (!explicitInit)
            deinit(activity)
    }

    /**
     * Maps device level to percent: 0 → 25, 1 → 50, 2 → 75, 3 → 100; -1 or any other value gives
     * 0.
     */
    fun getBrightness(): Int {
        return when (brightness.get()) {
            0 -> 25
            1 -> 50
            2 -> 75
            3 -> 100
            else -> 0
        }
    }

    /**
     * Percent is bucketed upward: 30 → level 1, 0 or negative → level 0, 76 and above → level 3.
     * Returns false and changes nothing when disconnected.
     */
    fun setBrightness(lum: Int): Boolean {
        if (false == isHudConnected())
            return false
        updateBrightness(when {
            (lum <= 25) -> 0
            (lum <= 50) -> 1
            (lum <= 75) -> 2
            else -> 3
        })
        return true
    }

    fun isHudOn() = displayOn

    /**
     * Turning on also resends the stored level through updateBrightness.
     */
    fun hudOn(on: Boolean) {
        if (isHudConnected() == false)
            return
        getUsbService()?.setHudOn(on)

        if (on)
            updateBrightness(brightness.get())
    }

    /**
     * NORMAL is sent as 0 and SCREEN_MIRRORING as 1; nothing is sent while disconnected.
     */
    fun setOperationMode(mode: ZebraHud.OperationMode) {
        if (false == isHudConnected())
            return
        var intMode: Int
        when (mode) {
            ZebraHud.OperationMode.NORMAL -> intMode= 0
            ZebraHud.OperationMode.SCREEN_MIRRORING -> intMode= 1
        }
        getUsbService()?.setMode(intMode, false)
    }

    /**
     * A null binder or any code other than 1 reads as NORMAL.
     */
    fun getOperationMode() = when (getUsbService()?.operationMode() ?: 0) {
        1->ZebraHud.OperationMode.SCREEN_MIRRORING
        else->ZebraHud.OperationMode.NORMAL
    }

    fun getScale() = when (scale) {
        HudScale.HUD_SCALE_80 -> 80
        HudScale.HUD_SCALE_85 -> 85
        HudScale.HUD_SCALE_90 -> 90
        HudScale.HUD_SCALE_95 -> 95
        else -> 100
    }

    /**
     * Rounds up to the next step, e.g. 82 → 85 and 96 → 100, with 80 and below → 80. Returns true
     * only after re-padding and resending a remembered view under a live activity; otherwise the
     * new scale waits for the next createHudView.
     */
    fun setScale(newScale: Int): Boolean {
        scale = when {
            (newScale <= 80) -> HudScale.HUD_SCALE_80
            (newScale <= 85) -> HudScale.HUD_SCALE_85
            (newScale <= 90) -> HudScale.HUD_SCALE_90
            (newScale <= 95) -> HudScale.HUD_SCALE_95
            else -> HudScale.HUD_SCALE_100
        }

        activeActivity?.get()?.let { activity ->
            val cxt = HudVirtualDisplay.getDisplayContext(activity)

            activeView?.get()?.let { activeView ->
                updateScale(cxt, activeView, scale)
                sendHudView(activeView)
                return true
            }
        }

        return false
    }

    fun clearHudDisplay() {
        // Cleared even when disconnected, so setScale has no view to resend afterwards.
        activeView = null
        if (false == isHudConnected())
            return

        getUsbService()?.clearDisplay()
    }

    fun isHudConnected(): Boolean {
        return getUsbService()?.isConnected() ?: false
    }

    /**
     * Values come from the latest HC_DEV_INFO; until one arrives they are those of a default
     * DeviceInfo().
     */
    fun getDeviceInfo(): String {
        return Gson().toJson(HudDeviceInfo(deviceInfo.manufacturer(),
                deviceInfo.modelName(),
                deviceInfo.modelId(),
                deviceInfo.serialNumber(),
                deviceInfo.hardwareVersion(),
                deviceInfo.firmwareVersion(),
                deviceInfo.bootloaderVersion()));
    }

    /**
     * Sends already-encoded bytes without rendering or switching the display on; they still pass
     * the CRC check for saving and upload.
     */
    fun sendCachedImage(image: ByteArray?) {
        if (allowed && image != null)
            sendByteArray(image)
    }

    /**
     * A null listener starts nothing; the listener is stored before startImu so the first IMU data
     * has somewhere to go.
     */
    fun startImu(listener: ZebraHud.ImuListener?) {
        if (false == isHudConnected())
            return
        listener?.let {
            imuListener = it
            getUsbService()?.startImu()
        }
    }

    /**
     * The listener is cleared even when the status says the IMU is not running.
     */
    fun stopImu() {
        if (getImuStatus())
            getUsbService()?.stopImu()
        imuListener = null
    }

    fun cameraOn(camOn: Boolean) {
        if (false == isHudConnected()) return
        getUsbService()?.setCameraOn(camOn)
    }

    fun isCameraOn() = getUsbService()?.isCameraOn() ?: false

    /**
     * Capture starts only when connected and the camera reports on.
     */
    fun cameraStartCapture() {
        if (false == isHudConnected() || false == isCameraOn()) return
        getUsbService()?.startCapture()
    }

    fun cameraStopCapture() {
        if (false == isHudConnected()) return
        getUsbService()?.stopCapture()
    }

    fun micOn(camOn: Boolean) {
        if (false == isHudConnected()) return
        getUsbService()?.setMic(camOn)
    }

    fun isMicOn() = getUsbService()?.isMicOn() ?: false
}
