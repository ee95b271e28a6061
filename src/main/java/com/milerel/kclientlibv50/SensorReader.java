/*
 * Reads the device's motion, environment and step sensors, the activity recognition API and the
 * location manager. Each reading is turned into text and written into named targets of the topmost
 * dialog that handles the matching "A_(n)" tag, and then a background command run is started for
 * that dialog. Each start method works the same way: it stops its own kind first, stores the
 * target names, gets the shared SensorManager or LocationManager and registers this object as the
 * listener. onSensorChanged tells sensors apart by comparing references with the stored fields, so
 * a kind whose field is null gets no output. Methods return "" on success and a message or
 * exception text otherwise.
 */
package com.milerel.kclientlibv50;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.Iterator;

import androidx.core.content.ContextCompat;

/**
 * One instance acts as both the SensorEventListener and the LocationListener, so every started
 * sensor and the location manager call back into this object. Each kind keeps its own group of
 * fields. Every start method first calls the matching stop, so restarting a kind replaces its
 * registration instead of adding a second one.
 */
public class SensorReader implements SensorEventListener, LocationListener {

  /**
   * The declaration order makes each constant's ordinal equal the code that kindFromCode maps to
   * it, with UNDEFINED at ordinal 0.
   */
  public enum SensorKind {
    UNDEFINED,
    Accelerometer,
    Gyroscope,
    Magnetic,
    Orientation,
    Proximity,
    AmbientTemperature,
    Light,
    AtmosphericPressure,
    RelativeHumidity,
    Activity,
    Pedometer,
    Location
  };

  /**
   * Maps codes 1 through 12 to kinds in declaration order; 0, negative values and anything above
   * 12 give UNDEFINED. For example, code 10 yields Activity. The same numbers appear in the dialog
   * tags used by the handlers below, such as "A_(10)" for activity results and "A_(12)" for
   * location.
   */
  public static SensorKind kindFromCode(int code) {
    if (code == 1)
      return SensorKind.Accelerometer;
    else if (code == 2)
      return SensorKind.Gyroscope;
    else if (code == 3)
      return SensorKind.Magnetic;
    else if (code == 4)
      return SensorKind.Orientation;
    else if (code == 5)
      return SensorKind.Proximity;
    else if (code == 6)
      return SensorKind.AmbientTemperature;
    else if (code == 7)
      return SensorKind.Light;
    else if (code == 8)
      return SensorKind.AtmosphericPressure;
    else if (code == 9)
      return SensorKind.RelativeHumidity;
    else if (code == 10)
      return SensorKind.Activity;
    else if (code == 11)
      return SensorKind.Pedometer;
    else if (code == 12)
      return SensorKind.Location;
    else
      return SensorKind.UNDEFINED;
  }

  /**
   * The first start method that runs fetches this, and every sensor kind then shares it; it is
   * never cleared, so later starts reuse it whatever Context they receive.
   */
  private SensorManager sensorManager;
  private Sensor accelerometer;
  /**
   * Holds the interval argument times 1000. It is passed to registerListener as the sampling
   * period, which SensorManager takes in microseconds, and onSensorChanged compares it with event
   * timestamps that it has also converted to microseconds.
   */
  private int accelerometerIntervalMs;
  /**
   * Microsecond timestamp of the previous accelerometer sample, used while smoothing; -1 right
   * after start means no sample has arrived yet.
   */
  private long lastAccelerometerTimestamp;
  private String accelXTarget;
  private String accelYTarget;
  private String accelZTarget;
  /**
   * The Diff targets receive readings with the low-pass gravity estimate subtracted from each
   * axis.
   */
  private String accelDiffXTarget;
  private String accelDiffYTarget;
  private String accelDiffZTarget;
  /**
   * Low-pass gravity estimate per axis. Each accelerometer start replaces it with a zeroed array,
   * and every sample updates it whether or not smoothing is on.
   */
  private double gravity[] = null;
  /**
   * Weight the previous gravity estimate keeps; each new sample contributes 1 minus this weight.
   * It comes from the smoothing argument of startAccelerometer and defaults to 0.8.
   */
  private double lowPassAlpha;
  private boolean accelSmoothingEnabled;
  /**
   * Microsecond timestamp of the last emitted accelerometer reading. Start resets it to 0, so the
   * first timing check measures from the origin of the sensor clock.
   */
  private long lastAccelEmitTime;
  /**
   * Running sums of the raw readings and of the gravity-removed readings since the last emit; each
   * is divided by accelSampleCount when written.
   */
  private double sumAccelX;
  private double sumAccelY;
  private double sumAccelZ;
  private double sumAccelDiffX;
  private double sumAccelDiffY;
  private double sumAccelDiffZ;
  /**
   * Number of samples in the running sums. When it is 0, the next sample overwrites the sums
   * instead of adding to them, so old sums never need clearing.
   */
  private double accelSampleCount;

  /**
   * Gyroscope fields follow the accelerometer's timing and averaging fields, without a gravity
   * filter.
   */
  private Sensor gyroscope;
  private int gyroIntervalMs;
  private long lastGyroTimestamp;
  private String gyroXTarget;
  private String gyroYTarget;
  private String gyroZTarget;
  private boolean gyroSmoothingEnabled;
  private long lastGyroEmitTime;
  private double sumGyroX;
  private double sumGyroY;
  private double sumGyroZ;
  private double gyroSampleCount;

  /**
   * Magnetic fields keep only timing state: with smoothing on, readings are throttled but not
   * averaged.
   */
  private Sensor magnetometer;
  private int magneticIntervalMs;
  private long lastMagneticTimestamp;
  private String magneticXTarget;
  private String magneticYTarget;
  private String magneticZTarget;
  private boolean magneticSmoothingEnabled;
  private long lastMagneticEmitTime;

  /**
   * Orientation fields also keep only timing state, for throttling.
   */
  private Sensor orientation;
  private int orientationIntervalMs;
  private long lastOrientationTimestamp;
  private String pitchTarget;
  private String rollTarget;
  private String azimuthTarget;
  private boolean orientationSmoothingEnabled;
  private long lastOrientationEmitTime;

  /**
   * Proximity, ambient temperature, light, pressure, humidity and pedometer readings are written
   * on every event with no timing gate. Their interval fields only set the sampling period
   * requested at registration.
   */
  private Sensor proximity;
  private int proximityIntervalMs;
  private String proximityTarget;

  private Sensor ambientTemperature;
  private int ambientTemperatureIntervalMs;
  private String ambientTemperatureTarget;

  private Sensor light;
  private int lightIntervalMs;
  private String lightTarget;

  private Sensor pressure;
  private int pressureIntervalMs;
  private String pressureTarget;

  private Sensor humidity;
  private int humidityIntervalMs;
  private String humidityTarget;

  private Sensor spareSensor;

  /**
   * Stores the interval argument of startActivityRecognition, which is passed to
   * requestActivityUpdates without scaling.
   */
  private int activityIntervalMs;
  private String activityTarget;
  private String activityConfidenceTarget;
  // GoogleApiClient is accessible via CDadosCarregados.activityRecognitionClient

  private boolean activityReceiverRegistered;
  /**
   * The broadcast PendingIntent given to the activity recognition API. It is kept so
   * stopActivityRecognition can remove the same updates, and it is null whenever no updates are
   * requested.
   */
  PendingIntent activityPendingIntent;

  /**
   * Receives activity recognition broadcasts. It picks the most confident detected activity that
   * is not ON_FOOT, converts its type to a string code, writes the code and the confidence to the
   * topmost dialog handling "A_(10)", and starts that dialog's background run.
   */
  private final BroadcastReceiver activityReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context c, Intent intent) {
      String action = intent.getAction();
      // The dialog is looked up before the result is parsed; if none is found, the activity is
      // still computed but nothing is written.
      CMyFormDlg dlg = CMyFormDlg.findDialog(CDadosCarregados.dialogHead, "A_(10)", CMyFormDlg.SearchMode.TopestWithEvent);
      ArrayList<DetectedActivity> detectedActivities;
      DetectedActivity activity;
      ActivityRecognitionResult result;
      int maxConfidence;
      int selType;
      String selTypeCode;
      int conf;

      // extractResult gives null for an intent that carries no recognition result, and such
      // broadcasts are ignored.
      result = ActivityRecognitionResult.extractResult(intent);
      if (result == null)
        return;
      detectedActivities = (ArrayList<DetectedActivity>) result.getProbableActivities();

      // Starting at -1 lets any activity with confidence 0 or more win. If the list is empty or
      // holds only ON_FOOT, selType stays 0 and a confidence of -1 is written.
      maxConfidence = -1;
      selType = 0;

      for (Iterator<DetectedActivity> iterator = detectedActivities.iterator(); iterator.hasNext(); ) {
        activity = iterator.next();
        conf = activity.getConfidence();
        // Strict greater-than keeps the first of several equally confident activities. ON_FOOT is
        // skipped, so the more specific type is reported instead: ON_FOOT 80, WALKING 75 and STILL
        // 10 select WALKING with confidence 75.
        if (conf > maxConfidence) {
          int typ = activity.getType();
          if (typ != DetectedActivity.ON_FOOT) {
            maxConfidence = conf;
            selType = typ;
          }
        }
      }
      if (dlg != null) {
        // Any type without its own branch falls to the last else and gets "0", the same code as
        // UNKNOWN.
        if (selType == DetectedActivity.IN_VEHICLE)
          selTypeCode = "6";
        else if (selType == DetectedActivity.ON_BICYCLE)
          selTypeCode = "7";
        else if (selType == DetectedActivity.RUNNING)
          selTypeCode = "5";
        else if (selType == DetectedActivity.STILL)
          selTypeCode = "1";
        else if (selType == DetectedActivity.TILTING)
          selTypeCode = "3";
        else if (selType == DetectedActivity.UNKNOWN)
          selTypeCode = "0";
        else if (selType == DetectedActivity.WALKING)
          selTypeCode = "4";
        else
          selTypeCode = "0";
        dlg.SetTarget(activityTarget, selTypeCode, true, false, null);
        dlg.SetTarget(activityConfidenceTarget, CUtil.IntToString(maxConfidence), true, false, null);
        // A new Handler() with no Looper binds to the calling thread's looper; for a receiver
        // registered without a scheduler handler, onReceive runs on the main thread, which has
        // one.
        CommandHandler ch = new CommandHandler(new Handler(), dlg);
        ch.runInBackground(dlg.formId, -2, "A_(10)");
      }
    }
  };

  private Sensor pedometer;
  private int pedometerIntervalMs;
  private String pedometerTarget;

  /**
   * Set only after requestLocationUpdates succeeds, so stopLocation removes updates only when some
   * were registered.
   */
  private LocationManager locationManager;
  private Criteria locationCriteria;
  /**
   * Passed to requestLocationUpdates as the minimum time, which LocationManager takes in
   * milliseconds. Unlike the sensor intervals, it is not multiplied by 1000.
   */
  private long locationIntervalMs;
  private String longitudeTarget;
  private String latitudeTarget;
  private String altitudeTarget;
  private String speedTarget;
  private String bearingTarget;
  private String accuracyTarget;
  /**
   * Records the background flag from the most recent startLocation call.
   */
  private boolean backgroundLocationEnabled;

  /**
   * Every sensor reference starts out null, so the stop methods do nothing and onSensorChanged
   * matches no branch until a start succeeds. Each start replaces the default intervals.
   */
  public SensorReader() {
    sensorManager = null;
    accelerometer = null;
    accelerometerIntervalMs = 3;
    accelXTarget = null;
    accelYTarget = null;
    accelZTarget = null;
    accelDiffXTarget = null;
    accelDiffYTarget = null;
    accelDiffZTarget = null;
    gravity = null;
    lowPassAlpha = 0.8;
    accelSmoothingEnabled = false;
    lastAccelEmitTime = 0;
    sumAccelX = 0;
    sumAccelY = 0;
    sumAccelZ = 0;
    sumAccelDiffX = 0;
    sumAccelDiffY = 0;
    sumAccelDiffZ = 0;
    accelSampleCount = 0;

    gyroscope = null;
    gyroIntervalMs = 3;
    gyroXTarget = null;
    gyroYTarget = null;
    gyroZTarget = null;
    gyroSmoothingEnabled = false;
    lastGyroEmitTime = 0;
    sumGyroX = 0;
    sumGyroY = 0;
    sumGyroZ = 0;
    gyroSampleCount = 0;

    magnetometer = null;
    magneticIntervalMs = 3;
    magneticXTarget = null;
    magneticYTarget = null;
    magneticZTarget = null;
    magneticSmoothingEnabled = false;
    lastMagneticEmitTime = 0;

    orientation = null;
    orientationIntervalMs = 3;
    pitchTarget = null;
    rollTarget = null;
    azimuthTarget = null;
    orientationSmoothingEnabled = false;
    lastOrientationEmitTime = 0;

    proximity = null;
    proximityIntervalMs = 3;
    proximityTarget = null;

    ambientTemperature = null;
    ambientTemperatureIntervalMs = 3;
    ambientTemperatureTarget = null;

    light = null;
    lightIntervalMs = 3;
    lightTarget = null;

    pressure = null;
    pressureIntervalMs = 3;
    pressureTarget = null;

    humidity = null;
    humidityIntervalMs = 3;
    humidityTarget = null;

    spareSensor = null;

    activityIntervalMs = 1000;
    activityTarget = null;
    activityConfidenceTarget = null;

    activityReceiverRegistered = false;
    activityPendingIntent = null;
    pedometer = null;
    pedometerIntervalMs = 3;
    pedometerTarget = null;

    locationManager = null;
    locationCriteria = null;
    locationIntervalMs = 0;
    longitudeTarget = null;
    latitudeTarget = null;
    altitudeTarget = null;
    speedTarget = null;
    bearingTarget = null;
    accuracyTarget = null;

    backgroundLocationEnabled = false;
  }

  /**
   * Resets averaging and timing state, installs a fresh zeroed gravity estimate and registers for
   * accelerometer events. The targets and alpha are stored before the try block, so they change
   * even when the method then returns an error. It returns "" on success, otherwise a message or
   * the exception text.
   */
  public String startAccelerometer(Context dlg, int interval, boolean enableSmoothing, double smoothing, String accelXTargetAux, String accelYTargetAux, String accelZTargetAux, String accelDiffXTargetAux, String accelDiffYTargetAux, String accelDiffZTargetAux) {
    // Unregisters any earlier accelerometer registration, so each event is not delivered twice.
    stopAccelerometer();
    accelXTarget = accelXTargetAux;
    accelYTarget = accelYTargetAux;
    accelZTarget = accelZTargetAux;
    accelDiffXTarget = accelDiffXTargetAux;
    accelDiffYTarget = accelDiffYTargetAux;
    accelDiffZTarget = accelDiffZTargetAux;
    lowPassAlpha = smoothing;
    try {
      if (sensorManager == null)
        sensorManager = (SensorManager) dlg.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager == null)
        return "Unable to access sensor manager!";
      accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      if (accelerometer == null)
        return "Unable to access accelerometer sensor or no accelerometer sensor present!";
      accelerometerIntervalMs = interval * 1000;
      accelSmoothingEnabled = enableSmoothing;
      lastAccelEmitTime = 0;
      // -1 tells onSensorChanged that the next sample is the first since start, so the
      // half-interval rule applies to it.
      lastAccelerometerTimestamp = -1;
      accelSampleCount = 0;
      // Gravity restarts at zero, so the first diff values are close to the raw readings and
      // shrink as the filter settles. With alpha 0.8 and z = 9.8, gravity z becomes 1.96 after one
      // sample and the z diff is 7.84.
      gravity = new double[3];
      gravity[0] = 0;
      gravity[1] = 0;
      gravity[2] = 0;
      // From here until stopAccelerometer, events reach onSensorChanged, which matches them by
      // comparing event.sensor with this field.
      sensorManager.registerListener(this, accelerometer, accelerometerIntervalMs);
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Registers for activity recognition updates through a broadcast PendingIntent plus a receiver
   * registered at runtime for the same action. It returns "" on success, otherwise a message or
   * the exception text. The targets are replaced before any check, so they change even when
   * registration fails.
   */
  public String startActivityRecognition(CMyFormDlg dlg, int interval, String activityTargetAux, String activityConfidenceTargetAux) {
    stopActivityRecognition();
    activityTarget = activityTargetAux;
    activityConfidenceTarget = activityConfidenceTargetAux;

    try {
      // From API 29 the runtime activity recognition permission is required; earlier versions skip
      // this check.
      if (Build.VERSION.SDK_INT >= 29) {
        if (!(dlg.hasPermission("android.permission.ACTIVITY_RECOGNITION")))
          return "User did not give permission for activity recognition!";
      }

      // If the client is still null after connecting, the method reports an error and registers
      // nothing.
      CDadosCarregados.connectActivityRecognition(dlg);
      if (CDadosCarregados.activityRecognitionClient == null)
        return "Unable to access activity API!";

      String activityAction;
      activityAction = dlg.getPackageName() + ".ACTIVITY_RECOGNITION";
      // The intent is limited to this package and marked mutable so the recognition result can be
      // attached to it. The same action string must be used for the receiver filter below, or
      // updates are never delivered.
      activityPendingIntent = PendingIntent.getBroadcast(dlg, 13,
          new Intent(activityAction).setPackage(dlg.getPackageName()),
          Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);

      activityIntervalMs = interval;
      // The interval goes through unchanged as the detection interval, which this API takes in
      // milliseconds.
      ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(CDadosCarregados.activityRecognitionClient, interval, activityPendingIntent);

      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(activityAction);

      // Register receiver (flag 4: not exported)
      CDadosCarregados.dialogHead.registerReceiver(activityReceiver, intentFilter, 4);

      // The flag is set only after registerReceiver returns, so if an exception happens earlier,
      // stopActivityRecognition will not try to unregister a receiver that was never added.
      activityReceiverRegistered = true;

      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  // startAmbientTemperature

  public String startAmbientTemperature(Context dlg, int interval, String ambientTemperatureTargetAux) {
    // Follows the same pattern as the other simple sensors: stop the earlier registration, fetch
    // the shared SensorManager if needed, look up the default sensor and register with the
    // interval times 1000 as the period.
    stopAmbientTemperature();
    ambientTemperatureTarget = ambientTemperatureTargetAux;
    try {
      if (sensorManager == null)
        sensorManager = (SensorManager) dlg.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager == null)
        return "Unable to access sensor manager!";
      ambientTemperature = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
      if (ambientTemperature == null)
        return "Unable to access ambient temperature sensor or no ambient temperature sensor present!";
      ambientTemperatureIntervalMs = interval * 1000;
      sensorManager.registerListener(this, ambientTemperature, ambientTemperatureIntervalMs);
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Each pressure event writes its first value to pressureTarget under tag "A_(8)", with no
   * throttling.
   */
  public String startPressure(Context dlg, int interval, String pressureTargetAux) {
    stopPressure();
    pressureTarget = pressureTargetAux;
    try {
      if (sensorManager == null)
        sensorManager = (SensorManager) dlg.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager == null)
        return "Unable to access sensor manager!";
      pressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
      if (pressure == null)
        return "Unable to access atmospheric pressure sensor or no atmospheric pressure sensor present!";
      pressureIntervalMs = interval * 1000;
      sensorManager.registerListener(this, pressure, pressureIntervalMs);
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Resets the same timing and averaging state as startAccelerometer. There is no smoothing
   * factor, because the gyroscope path averages raw readings without a gravity filter.
   */
  public String startGyroscope(Context dlg, int interval, boolean enableSmoothing, String gyroXTargetAux, String gyroYTargetAux, String gyroZTargetAux) {
    stopGyroscope();
    gyroXTarget = gyroXTargetAux;
    gyroYTarget = gyroYTargetAux;
    gyroZTarget = gyroZTargetAux;
    try {
      if (sensorManager == null)
        sensorManager = (SensorManager) dlg.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager == null)
        return "Unable to access sensor manager!";
      gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
      if (gyroscope == null)
        return "Unable to access gyroscope sensor or no gyroscope sensor present!";
      gyroIntervalMs = interval * 1000;
      gyroSmoothingEnabled = enableSmoothing;
      lastGyroEmitTime = 0;
      // -1 marks the next gyroscope sample as the first, so it gets the half-interval check.
      lastGyroTimestamp = -1;
      gyroSampleCount = 0;
      sensorManager.registerListener(this, gyroscope, gyroIntervalMs);
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Each light event writes its first value to lightTarget under tag "A_(7)" as soon as it
   * arrives.
   */
  public String startLight(Context dlg, int interval, String lightTargetAux) {
    stopLight();
    lightTarget = lightTargetAux;
    try {
      if (sensorManager == null)
        sensorManager = (SensorManager) dlg.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager == null)
        return "Unable to access sensor manager!";
      light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
      if (light == null)
        return "Unable to access light sensor or no light sensor present!";
      lightIntervalMs = interval * 1000;
      sensorManager.registerListener(this, light, lightIntervalMs);
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Checks the Android version and the permissions, builds a Criteria from the non-empty targets
   * and the accuracy level, and requests updates delivered to onLocationChanged. Accuracy 2 and 3
   * select medium and low precision, and any other value selects high. A target of "" means that
   * value is not requested.
   */
  public String startLocation(CMyFormDlg dlg, int interval, int accuracy, boolean background, String notificationTitle, String notificationText, String longitudeTargetAux, String latitudeTargetAux, String altitudeTargetAux, String speedTargetAux, String bearingTargetAux, String accuracyTargetAux) {
    // Stopping first removes earlier updates and any background service before the new settings
    // take effect.
    stopLocation(dlg);
    locationIntervalMs = interval;
    longitudeTarget = longitudeTargetAux;
    latitudeTarget = latitudeTargetAux;
    altitudeTarget = altitudeTargetAux;
    speedTarget = speedTargetAux;
    bearingTarget = bearingTargetAux;
    accuracyTarget = accuracyTargetAux;
    backgroundLocationEnabled = background;
    // Check location permission and start capturing location
    try {
      // Background mode is refused below API 21, and this check runs before the permission checks.
      if (background) {
        if (Build.VERSION.SDK_INT < 21)
          return "Background location in Kalipso requires Android 5 or later.";
      }
      // Below API 31 only the fine location permission is accepted. From API 31, having only
      // approximate location is enough unless accuracy is 1: accuracy 2 with only coarse granted
      // continues, while accuracy 1 with only coarse returns the error.
      if (Build.VERSION.SDK_INT < 31) {
        if (!(dlg.hasPermission("android.permission.ACCESS_FINE_LOCATION")))
          return "User did not give permission to access location!";
      } else { // Api >= 31
        if (!(dlg.hasPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"))) {
          if (accuracy == 1 || ContextCompat.checkSelfPermission(dlg, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)
            return "User did not give permission to access location!";
        }
      }
      LocationManager locMan = null;
      locMan = (LocationManager) dlg.getSystemService(Context.LOCATION_SERVICE);
      if (locMan == null)
        return "LOCATION_SERVICE service not found!";
      Criteria criteria = new Criteria();
      // When neither longitude nor latitude is wanted, horizontal accuracy is left unconstrained.
      if (longitudeTarget.equals("") && latitudeTarget.equals(""))
        criteria.setHorizontalAccuracy(Criteria.NO_REQUIREMENT);
      else if (accuracy == 2)
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);
      else if (accuracy == 3)
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_LOW);
      else
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
      // Altitude, speed and bearing are marked required only when their target is non-empty, so
      // the provider picked from the criteria need not supply values nobody asked for.
      if (altitudeTarget.equals("")) {
        criteria.setVerticalAccuracy(Criteria.NO_REQUIREMENT);
        criteria.setAltitudeRequired(false);
      } else {
        criteria.setAltitudeRequired(true);
        if (accuracy == 2)
          criteria.setVerticalAccuracy(Criteria.ACCURACY_MEDIUM);
        else if (accuracy == 3)
          criteria.setVerticalAccuracy(Criteria.ACCURACY_LOW);
        else
          criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
      }
      if (speedTarget.equals("")) {
        criteria.setSpeedAccuracy(Criteria.NO_REQUIREMENT);
        criteria.setSpeedRequired(false);
      } else {
        criteria.setSpeedRequired(true);
        if (accuracy == 2)
          criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
        else if (accuracy == 3)
          criteria.setSpeedAccuracy(Criteria.ACCURACY_LOW);
        else
          criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
      }
      if (bearingTarget.equals("")) {
        criteria.setBearingAccuracy(Criteria.NO_REQUIREMENT);
        criteria.setBearingRequired(false);
      } else {
        criteria.setBearingRequired(true);
        if (accuracy == 2)
          criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);
        else if (accuracy == 3)
          criteria.setBearingAccuracy(Criteria.ACCURACY_LOW);
        else
          criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);
      }
      // A minimum distance of 0 makes updates depend on time alone. Callbacks are delivered on the
      // looper of secondaryDialog's handler, not on the calling thread.
      locMan.requestLocationUpdates(locationIntervalMs, 0.0f, criteria, this, CDadosCarregados.secondaryDialog.handler.getLooper());
      // Stored only after the request succeeds, so stopLocation removes exactly this listener.
      locationManager = locMan;
      locationCriteria = criteria;
      // The service receives the notification title and body as extras. It starts only after
      // updates have been requested, so any error return above leaves it stopped.
      if (background) {
        Intent i = new Intent(dlg, KLocationSensorService.class);
        i.putExtra("NotificationTitle", notificationTitle);
        i.putExtra("NotificationBody", notificationText);
        dlg.startService(i);
      }
      return "";
    } catch (SecurityException e) {
      return CUtil.exceptionToString(e);
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Magnetic smoothing resets only the timing state, because onSensorChanged throttles these
   * readings without averaging them.
   */
  public String startMagnetic(Context dlg, int interval, boolean enableSmoothing, String magneticXTargetAux, String magneticYTargetAux, String magneticZTargetAux) {
    stopMagnetic();
    magneticXTarget = magneticXTargetAux;
    magneticYTarget = magneticYTargetAux;
    magneticZTarget = magneticZTargetAux;
    try {
      if (sensorManager == null)
        sensorManager = (SensorManager) dlg.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager == null)
        return "Unable to access sensor manager!";
      magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
      if (magnetometer == null)
        return "Unable to access magnetic field sensor or no magnetic field sensor present!";
      magneticIntervalMs = interval * 1000;
      magneticSmoothingEnabled = enableSmoothing;
      lastMagneticEmitTime = 0;
      lastMagneticTimestamp = -1;
      sensorManager.registerListener(this, magnetometer, magneticIntervalMs);
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Looks up the orientation sensor type. onSensorChanged writes values[0] as azimuth, values[1]
   * as pitch and values[2] as roll.
   */
  public String startOrientation(Context dlg, int interval, boolean enableSmoothing, String pitchTargetAux, String rollTargetAux, String azimuthTargetAux) {
    stopOrientation();
    pitchTarget = pitchTargetAux;
    rollTarget = rollTargetAux;
    azimuthTarget = azimuthTargetAux;
    try {
      if (sensorManager == null)
        sensorManager = (SensorManager) dlg.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager == null)
        return "Unable to access sensor manager!";
      orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
      if (orientation == null)
        return "Unable to access orientation field sensor or no orientation field sensor present!";
      orientationIntervalMs = interval * 1000;
      orientationSmoothingEnabled = enableSmoothing;
      lastOrientationEmitTime = 0;
      lastOrientationTimestamp = -1;
      sensorManager.registerListener(this, orientation, orientationIntervalMs);
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * The pedometer needs the activity recognition permission from API 29, checked before the sensor
   * lookup. It uses the step counter sensor, whose value is a running total of steps.
   */
  public String startPedometer(CMyFormDlg dlg, int interval, String pedometerTargetAux) {
    stopPedometer();
    pedometerTarget = pedometerTargetAux;
    try {
      if (Build.VERSION.SDK_INT >= 29) {
        if (!(dlg.hasPermission("android.permission.ACTIVITY_RECOGNITION")))
          return "User did not give permission for activity recognition!";
      }
      if (sensorManager == null)
        sensorManager = (SensorManager) dlg.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager == null)
        return "Unable to access sensor manager!";
      pedometer = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
      if (pedometer == null)
        return "Unable to access pedometer sensor or no pedometer sensor present!";
      pedometerIntervalMs = interval * 1000;
      sensorManager.registerListener(this, pedometer, pedometerIntervalMs);
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Each proximity event writes its first value, multiplied by 1000, to proximityTarget under tag
   * "A_(5)".
   */
  public String startProximity(Context dlg, int interval, String proximityTargetAux) {
    stopProximity();
    proximityTarget = proximityTargetAux;
    try {
      if (sensorManager == null)
        sensorManager = (SensorManager) dlg.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager == null)
        return "Unable to access sensor manager!";
      proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
      if (proximity == null)
        return "Unable to access proximity sensor or no proximity sensor present!";
      proximityIntervalMs = interval * 1000;
      sensorManager.registerListener(this, proximity, proximityIntervalMs);
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Each relative humidity event writes its first value to humidityTarget under tag "A_(9)".
   */
  public String startHumidity(Context dlg, int interval, String humidityTargetAux) {
    stopHumidity();
    humidityTarget = humidityTargetAux;
    try {
      if (sensorManager == null)
        sensorManager = (SensorManager) dlg.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager == null)
        return "Unable to access sensor manager!";
      humidity = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
      if (humidity == null)
        return "Unable to access relative humidity sensor or no relative humidity sensor present!";
      humidityIntervalMs = interval * 1000;
      sensorManager.registerListener(this, humidity, humidityIntervalMs);
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Returns "" when the manager or the sensor was never set, so starts can call it unconditionally
   * and repeated calls do nothing. Nulling the field makes onSensorChanged ignore any later event
   * from this sensor.
   */
  public String stopAccelerometer() {
    try {
      if (sensorManager == null)
        return "";
      if (accelerometer == null)
        return "";
      sensorManager.unregisterListener(this, accelerometer);
      accelerometer = null;
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Unregisters the receiver before removing the updates. It clears the PendingIntent even when
   * the client is gone, so the next start always builds a fresh one.
   */
  public String stopActivityRecognition() {
    try {
      // unregisterReceiver throws for a receiver that is not registered, so the flag guards this
      // call.
      if (activityReceiverRegistered) {
        CDadosCarregados.dialogHead.unregisterReceiver(activityReceiver);
        activityReceiverRegistered = false;
      }

      if (activityPendingIntent != null) {
        if (CDadosCarregados.activityRecognitionClient != null) {
          ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(CDadosCarregados.activityRecognitionClient, activityPendingIntent);
        }
      }
      activityPendingIntent = null;
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  public String stopAmbientTemperature() {
    try {
      if (sensorManager == null)
        return "";
      if (ambientTemperature == null)
        return "";
      sensorManager.unregisterListener(this, ambientTemperature);
      ambientTemperature = null;
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    // When no dialog handles "A_(12)", the location update is dropped.
    CMyFormDlg dlg = CMyFormDlg.findDialog(CDadosCarregados.dialogHead, "A_(12)", CMyFormDlg.SearchMode.TopestWithEvent);
    if (dlg == null)
      return;
    // Coordinates are multiplied by coordinateFactor before formatting. An empty or null target
    // means the value was not requested.
    if (longitudeTarget != null && !(longitudeTarget.equals("")))
      dlg.SetTarget(longitudeTarget, CUtil.DoubleToString(location.getLongitude() * CDadosCarregados.coordinateFactor, 19, 9), true, false, null);
    if (latitudeTarget != null && !(latitudeTarget.equals("")))
      dlg.SetTarget(latitudeTarget, CUtil.DoubleToString(location.getLatitude() * CDadosCarregados.coordinateFactor, 19, 9), true, false, null);
    if (altitudeTarget != null && !(altitudeTarget.equals(""))) {
      String altitudeStr;
      // When altitude, speed, bearing or accuracy is missing, the target is set to "" instead of
      // keeping its previous value.
      if (location.hasAltitude())
        altitudeStr = CUtil.DoubleToString(location.getAltitude(), 19, 9);
      else
        altitudeStr = "";
      dlg.SetTarget(altitudeTarget, altitudeStr, true, false, null);
    }
    if (speedTarget != null && !(speedTarget.equals(""))) {
      String speedStr;
      if (location.hasSpeed())
        speedStr = CUtil.DoubleToString((double) location.getSpeed(), 19, 9);
      else
        speedStr = "";
      dlg.SetTarget(speedTarget, speedStr, true, false, null);
    }
    if (bearingTarget != null && !(bearingTarget.equals(""))) {
      String bearingStr;
      if (location.hasBearing())
        bearingStr = CUtil.DoubleToString((double) location.getBearing(), 19, 9);
      else
        bearingStr = "";
      dlg.SetTarget(bearingTarget, bearingStr, true, false, null);
    }
    if (accuracyTarget != null && !(accuracyTarget.equals(""))) {
      String accuracyStr;
      if (location.hasAccuracy())
        accuracyStr = CUtil.DoubleToString((double) location.getAccuracy(), 19, 9);
      else
        accuracyStr = "";
      dlg.SetTarget(accuracyTarget, accuracyStr, true, false, null);
    }
    // Runs once per location update, after every requested target has been set.
    CommandHandler ch = new CommandHandler(new Handler(), dlg);
    ch.runInBackground(dlg.formId, -2, "A_(12)");
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public final void onSensorChanged(SensorEvent event) {
    boolean emit;
    CMyFormDlg dlg;
    long now;

    // event.timestamp is in nanoseconds, so now is in microseconds, the same unit as the interval
    // fields: an interval argument of 200 gives 200000.
    now = event.timestamp / 1000;
    Sensor sensor = event.sensor;
    if (sensor == accelerometer) {
      // Exponential low-pass filter: each axis keeps lowPassAlpha of the old estimate and takes
      // the rest from the new sample. It runs even with smoothing off, so the diff targets work in
      // both modes.
      gravity[0] = lowPassAlpha * gravity[0] + (1.0f - lowPassAlpha) * event.values[0];
      gravity[1] = lowPassAlpha * gravity[1] + (1.0f - lowPassAlpha) * event.values[1];
      gravity[2] = lowPassAlpha * gravity[2] + (1.0f - lowPassAlpha) * event.values[2];
      if (accelSmoothingEnabled) {
        // A zero count starts a new averaging window that holds this sample alone.
        if (accelSampleCount == 0) {
          sumAccelX = event.values[0];
          sumAccelY = event.values[1];
          sumAccelZ = event.values[2];
          sumAccelDiffX = event.values[0] - gravity[0];
          sumAccelDiffY = event.values[1] - gravity[1];
          sumAccelDiffZ = event.values[2] - gravity[2];
          accelSampleCount = 1;
        } else {
          sumAccelX += event.values[0];
          sumAccelY += event.values[1];
          sumAccelZ += event.values[2];
          sumAccelDiffX += (event.values[0] - gravity[0]);
          sumAccelDiffY += (event.values[1] - gravity[1]);
          sumAccelDiffZ += (event.values[2] - gravity[2]);
          accelSampleCount++;
        }
        emit = true;
        // The first sample only needs half an interval; later ones also count the last sample gap
        if (lastAccelerometerTimestamp == -1) {
          lastAccelerometerTimestamp = now;
          // Because lastAccelEmitTime is reset to 0, a first sample emits unless its timestamp is
          // below half the interval. For example, now = 5000000 with an interval of 200000 emits,
          // since 5000000 is not below 100000.
          if (now - lastAccelEmitTime < accelerometerIntervalMs / 2)
            emit = false;
        } else {
          long previousTimestamp = lastAccelerometerTimestamp;
          lastAccelerometerTimestamp = now;
          // Adding the last sample gap emits one gap early. With an interval of 200000 and samples
          // 20000 apart, an emit happens once now minus lastAccelEmitTime reaches 180000, which is
          // the ninth sample after the previous emit.
          if (now - lastAccelEmitTime + (now - previousTimestamp) < accelerometerIntervalMs)
            emit = false;
        }
        if (emit) {
          lastAccelEmitTime = now;
        }
      } else {
        emit = true;
      }
      if (emit) {
        dlg = CMyFormDlg.findDialog(CDadosCarregados.dialogHead, "A_(1)", CMyFormDlg.SearchMode.TopestWithEvent);
        // Without a dialog the averaging window is discarded. lastAccelEmitTime has already moved
        // forward, so the next emit still waits a full interval.
        if (dlg == null) {
          accelSampleCount = 0;
          return;
        }
        if (accelSmoothingEnabled) {
          // Averages every sample gathered since the last emit: x readings 0.1, 0.3 and 0.2 give
          // 0.2. The count is at least 1 here, because the current sample was just added.
          dlg.SetTarget(accelXTarget, CUtil.DoubleToString(sumAccelX / (double) accelSampleCount, 12, 3), true, false, null);
          dlg.SetTarget(accelYTarget, CUtil.DoubleToString(sumAccelY / (double) accelSampleCount, 12, 3), true, false, null);
          dlg.SetTarget(accelZTarget, CUtil.DoubleToString(sumAccelZ / (double) accelSampleCount, 12, 3), true, false, null);
          dlg.SetTarget(accelDiffXTarget, CUtil.DoubleToString(sumAccelDiffX / (double) accelSampleCount, 12, 3), true, false, null);
          dlg.SetTarget(accelDiffYTarget, CUtil.DoubleToString(sumAccelDiffY / (double) accelSampleCount, 12, 3), true, false, null);
          dlg.SetTarget(accelDiffZTarget, CUtil.DoubleToString(sumAccelDiffZ / (double) accelSampleCount, 12, 3), true, false, null);
          accelSampleCount = 0;
        } else {
          // Without smoothing, every event is written raw; the diff values still use the running
          // gravity estimate.
          dlg.SetTarget(accelXTarget, CUtil.DoubleToString((double) event.values[0], 12, 3), true, false, null);
          dlg.SetTarget(accelYTarget, CUtil.DoubleToString((double) event.values[1], 12, 3), true, false, null);
          dlg.SetTarget(accelZTarget, CUtil.DoubleToString((double) event.values[2], 12, 3), true, false, null);
          dlg.SetTarget(accelDiffXTarget, CUtil.DoubleToString((double) event.values[0] - (double) gravity[0], 12, 3), true, false, null);
          dlg.SetTarget(accelDiffYTarget, CUtil.DoubleToString((double) event.values[1] - (double) gravity[1], 12, 3), true, false, null);
          dlg.SetTarget(accelDiffZTarget, CUtil.DoubleToString((double) event.values[2] - (double) gravity[2], 12, 3), true, false, null);
        }
        // new Handler() binds to the thread delivering sensor events, which is the main looper
        // when registerListener is called without a handler, as it is here.
        CommandHandler ch = new CommandHandler(new Handler(), dlg);
        ch.runInBackground(dlg.formId, -2, "A_(1)");
      }
    } else if (sensor == gyroscope) {
      // The gyroscope path matches the accelerometer's averaging and timing gate, without gravity
      // removal.
      if (gyroSmoothingEnabled) {
        emit = true;
        if (gyroSampleCount == 0) {
          sumGyroX = event.values[0];
          sumGyroY = event.values[1];
          sumGyroZ = event.values[2];
          gyroSampleCount = 1;
        } else {
          sumGyroX += event.values[0];
          sumGyroY += event.values[1];
          sumGyroZ += event.values[2];
          gyroSampleCount++;
        }
        if (lastGyroTimestamp == -1) {
          lastGyroTimestamp = now;
          if (now - lastGyroEmitTime < gyroIntervalMs / 2)
            emit = false;
        } else {
          long previousTimestamp = lastGyroTimestamp;
          lastGyroTimestamp = now;
          if (now - lastGyroEmitTime + (now - previousTimestamp) < gyroIntervalMs)
            emit = false;
        }
        if (emit) {
          lastGyroEmitTime = now;
        }
      } else {
        emit = true;
      }
      if (emit) {
        dlg = CMyFormDlg.findDialog(CDadosCarregados.dialogHead, "A_(2)", CMyFormDlg.SearchMode.TopestWithEvent);
        // Losing the dialog discards the gyroscope window, just as on the accelerometer path.
        if (dlg == null) {
          gyroSampleCount = 0;
          return;
        }
        if (gyroSmoothingEnabled) {
          dlg.SetTarget(gyroXTarget, CUtil.DoubleToString(sumGyroX / (double) gyroSampleCount, 12, 3), true, false, null);
          dlg.SetTarget(gyroYTarget, CUtil.DoubleToString(sumGyroY / (double) gyroSampleCount, 12, 3), true, false, null);
          dlg.SetTarget(gyroZTarget, CUtil.DoubleToString(sumGyroZ / (double) gyroSampleCount, 12, 3), true, false, null);
          gyroSampleCount = 0;
        } else {
          dlg.SetTarget(gyroXTarget, CUtil.DoubleToString((double) event.values[0], 12, 3), true, false, null);
          dlg.SetTarget(gyroYTarget, CUtil.DoubleToString((double) event.values[1], 12, 3), true, false, null);
          dlg.SetTarget(gyroZTarget, CUtil.DoubleToString((double) event.values[2], 12, 3), true, false, null);
        }
        CommandHandler ch = new CommandHandler(new Handler(), dlg);
        ch.runInBackground(dlg.formId, -2, "A_(2)");
      }
    } else if (sensor == magnetometer) {
      // Magnetic smoothing only decides whether to emit; the values written always come from the
      // current event.
      if (magneticSmoothingEnabled) {
        emit = true;
        if (lastMagneticTimestamp == -1) {
          lastMagneticTimestamp = now;
          if (now - lastMagneticEmitTime < magneticIntervalMs / 2)
            emit = false;
        } else {
          long previousTimestamp = lastMagneticTimestamp;
          lastMagneticTimestamp = now;
          if (now - lastMagneticEmitTime + (now - previousTimestamp) < magneticIntervalMs)
            emit = false;
        }
        if (emit) {
          lastMagneticEmitTime = now;
        }
      } else {
        emit = true;
      }
      if (emit) {
        dlg = CMyFormDlg.findDialog(CDadosCarregados.dialogHead, "A_(3)", CMyFormDlg.SearchMode.TopestWithEvent);
        if (dlg == null)
          return;
        dlg.SetTarget(magneticXTarget, CUtil.DoubleToString((double) event.values[0], 12, 3), true, false, null);
        dlg.SetTarget(magneticYTarget, CUtil.DoubleToString((double) event.values[1], 12, 3), true, false, null);
        dlg.SetTarget(magneticZTarget, CUtil.DoubleToString((double) event.values[2], 12, 3), true, false, null);
        CommandHandler ch = new CommandHandler(new Handler(), dlg);
        ch.runInBackground(dlg.formId, -2, "A_(3)");
      }
    } else if (sensor == orientation) {
      // Orientation smoothing, like magnetic smoothing, gates timing only and does not average.
      if (orientationSmoothingEnabled) {
        emit = true;
        if (lastOrientationTimestamp == -1) {
          lastOrientationTimestamp = now;
          if (now - lastOrientationEmitTime < orientationIntervalMs / 2)
            emit = false;
        } else {
          long previousTimestamp = lastOrientationTimestamp;
          lastOrientationTimestamp = now;
          if (now - lastOrientationEmitTime + (now - previousTimestamp) < orientationIntervalMs)
            emit = false;
        }
        if (emit) {
          lastOrientationEmitTime = now;
        }
      } else {
        emit = true;
      }
      if (emit) {
        dlg = CMyFormDlg.findDialog(CDadosCarregados.dialogHead, "A_(4)", CMyFormDlg.SearchMode.TopestWithEvent);
        if (dlg == null)
          return;
        // The orientation sensor reports azimuth in values[0], pitch in values[1] and roll in
        // values[2], which is why the targets take the values in this order.
        dlg.SetTarget(pitchTarget, CUtil.DoubleToString((double) event.values[1], 12, 3), true, false, null);
        dlg.SetTarget(rollTarget, CUtil.DoubleToString((double) event.values[2], 12, 3), true, false, null);
        dlg.SetTarget(azimuthTarget, CUtil.DoubleToString((double) event.values[0], 12, 3), true, false, null);
        CommandHandler ch = new CommandHandler(new Handler(), dlg);
        ch.runInBackground(dlg.formId, -2, "A_(4)");
      }
    } else if (sensor == proximity) {
      // The remaining kinds write their first value on every event, with no timing gate.
      dlg = CMyFormDlg.findDialog(CDadosCarregados.dialogHead, "A_(5)", CMyFormDlg.SearchMode.TopestWithEvent);
      if (dlg == null)
        return;
      // The reading is multiplied by 1000 before formatting, so 5 becomes 5000.
      dlg.SetTarget(proximityTarget, CUtil.DoubleToString((double) event.values[0] * 1000, 12, 3), true, false, null);
      CommandHandler ch = new CommandHandler(new Handler(), dlg);
      ch.runInBackground(dlg.formId, -2, "A_(5)");
    } else if (sensor == ambientTemperature) {
      dlg = CMyFormDlg.findDialog(CDadosCarregados.dialogHead, "A_(6)", CMyFormDlg.SearchMode.TopestWithEvent);
      if (dlg == null)
        return;
      dlg.SetTarget(ambientTemperatureTarget, CUtil.DoubleToString((double) event.values[0], 12, 3), true, false, null);
      CommandHandler ch = new CommandHandler(new Handler(), dlg);
      ch.runInBackground(dlg.formId, -2, "A_(6)");
    } else if (sensor == light) {
      dlg = CMyFormDlg.findDialog(CDadosCarregados.dialogHead, "A_(7)", CMyFormDlg.SearchMode.TopestWithEvent);
      if (dlg == null)
        return;
      dlg.SetTarget(lightTarget, CUtil.DoubleToString((double) event.values[0], 12, 3), true, false, null);
      CommandHandler ch = new CommandHandler(new Handler(), dlg);
      ch.runInBackground(dlg.formId, -2, "A_(7)");
    } else if (sensor == pressure) {
      dlg = CMyFormDlg.findDialog(CDadosCarregados.dialogHead, "A_(8)", CMyFormDlg.SearchMode.TopestWithEvent);
      if (dlg == null)
        return;
      dlg.SetTarget(pressureTarget, CUtil.DoubleToString((double) event.values[0], 12, 3), true, false, null);
      CommandHandler ch = new CommandHandler(new Handler(), dlg);
      ch.runInBackground(dlg.formId, -2, "A_(8)");
    } else if (sensor == humidity) {
      dlg = CMyFormDlg.findDialog(CDadosCarregados.dialogHead, "A_(9)", CMyFormDlg.SearchMode.TopestWithEvent);
      if (dlg == null)
        return;
      dlg.SetTarget(humidityTarget, CUtil.DoubleToString((double) event.values[0], 12, 3), true, false, null);
      CommandHandler ch = new CommandHandler(new Handler(), dlg);
      ch.runInBackground(dlg.formId, -2, "A_(9)");
    } else if (sensor == pedometer) {
      dlg = CMyFormDlg.findDialog(CDadosCarregados.dialogHead, "A_(11)", CMyFormDlg.SearchMode.TopestWithEvent);
      if (dlg == null)
        return;
      // The step counter's running total is written as a number, not as steps since start.
      dlg.SetTarget(pedometerTarget, CUtil.DoubleToString((double) event.values[0], 12, 3), true, false, null);
      CommandHandler ch = new CommandHandler(new Handler(), dlg);
      ch.runInBackground(dlg.formId, -2, "A_(11)");
    }
  }

  /**
   * Returning "" when nothing is registered lets startPressure call this unconditionally.
   */
  public String stopPressure() {
    try {
      if (sensorManager == null)
        return "";
      if (pressure == null)
        return "";
      sensorManager.unregisterListener(this, pressure);
      pressure = null;
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Nulling gyroscope stops the gyroscope branch in onSensorChanged from matching later events.
   */
  public String stopGyroscope() {
    try {
      if (sensorManager == null)
        return "";
      if (gyroscope == null)
        return "";
      sensorManager.unregisterListener(this, gyroscope);
      gyroscope = null;
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  public String stopLight() {
    try {
      if (sensorManager == null)
        return "";
      if (light == null)
        return "";
      sensorManager.unregisterListener(this, light);
      light = null;
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Provider enable, disable and status callbacks are not handled.
   */
  @Override
  public void onProviderDisabled(String provider) {

  }

  @Override
  public void onProviderEnabled(String provider) {

  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  /**
   * Stops the background service in its own try block, so a failure there cannot prevent removing
   * the location updates. Exceptions from stopping the service are discarded.
   */
  public String stopLocation(CMyFormDlg dlg) {
    try {
      if (Build.VERSION.SDK_INT >= 21)
        dlg.stopService(new Intent(dlg, KLocationSensorService.class));
    } catch (Exception e) {
    }
    try {
      LocationManager locMan;
      locMan = locationManager;
      if (locMan != null) {
        // removeUpdates(this) cancels the updates that startLocation requested for this listener.
        locMan.removeUpdates(this);
        locationManager = null;
      }
      // Clearing the targets means an update that arrives after this writes no values, because
      // onLocationChanged skips null targets.
      locationCriteria = null;
      latitudeTarget = null;
      longitudeTarget = null;
      altitudeTarget = null;
      speedTarget = null;
      bearingTarget = null;
      accuracyTarget = null;
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Nulling magnetometer stops the magnetic branch in onSensorChanged from matching later events.
   */
  public String stopMagnetic() {
    try {
      if (sensorManager == null)
        return "";
      if (magnetometer == null)
        return "";
      sensorManager.unregisterListener(this, magnetometer);
      magnetometer = null;
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Same shape as the other stop methods: nothing is done if the sensor was never obtained.
   */
  public String stopOrientation() {
    try {
      if (sensorManager == null)
        return "";
      if (orientation == null)
        return "";
      sensorManager.unregisterListener(this, orientation);
      orientation = null;
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Unregisters only the step counter; other sensors sharing the manager stay registered.
   */
  public String stopPedometer() {
    try {
      if (sensorManager == null)
        return "";
      if (pedometer == null)
        return "";
      sensorManager.unregisterListener(this, pedometer);
      pedometer = null;
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * Nulling proximity stops the proximity branch in onSensorChanged from matching later events.
   */
  public String stopProximity() {
    try {
      if (sensorManager == null)
        return "";
      if (proximity == null)
        return "";
      sensorManager.unregisterListener(this, proximity);
      proximity = null;
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

  /**
   * After this call, humidity readings stop reaching the "A_(9)" dialog.
   */
  public String stopHumidity() {
    try {
      if (sensorManager == null)
        return "";
      if (humidity == null)
        return "";
      sensorManager.unregisterListener(this, humidity);
      humidity = null;
      return "";
    } catch (Exception e) {
      return CUtil.exceptionToString(e);
    }
  }

}
