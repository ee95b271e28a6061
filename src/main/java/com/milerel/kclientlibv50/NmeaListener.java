/*
 * Collects raw NMEA text from the platform GPS callback and turns it into a fix for a caller that
 * polls. waitForFix turns collection on, clears all state and checks every 200 ms, under the
 * shared lock, whether a valid RMC fix has been parsed. When a LocationTracker is given, it falls
 * back to that. onNmeaReceived appends text to sentenceBuffer and, once two $GPRMC starts are
 * present, cuts out the text between them for parseSentences. parseSentences verifies checksums
 * and fills the string fields.
 */
package com.milerel.kclientlibv50;

import android.location.GpsStatus;

import app.scanner.LocationTracker;
import app.scanner.StringHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public class NmeaListener implements GpsStatus.NmeaListener
  {
  /**
   * Raw text gathered since the last cut. It is emptied when a sentence chunk is cut out or when
   * it grows past 10000 characters.
   */
  String sentenceBuffer = "";
  
  /**
   * Guards the buffer and the parsed fields that the NMEA callback and waitForFix share.
   */
  private final Object lock = new Object();
  /**
   * True only during waitForFix; onNmeaReceived drops text at all other times.
   */
  private final AtomicBoolean collecting = new AtomicBoolean(false);
  
  /**
   * Parsed values are kept as strings and are empty when unknown.
   */
  String latitude;
  String longitude;
  String altitude;
  String speed;
  String bearing;
  String date;
  String time;
  
  String satellites;
  String rmcSentence; 
  String ggaSentence; 
  String nmeaSentence; 
  
  String fixType;
  /**
   * True only after an RMC line with a valid checksum, status A and both coordinates parsed.
   */
  boolean fixValid;

   
  public NmeaListener()
    {
    super();
    sentenceBuffer = "";
    latitude = ""; 
    longitude = ""; 
    altitude = ""; 
    speed = ""; 
    bearing = ""; 
    date = ""; 
    time = ""; 
    satellites = ""; 
    
    rmcSentence = ""; 
    ggaSentence = ""; 
    nmeaSentence = ""; 
    
    fixType = "";
    fixValid = false;
    
    collecting.set(false);
    }

  
  /**
   * Computes the XOR of every character between '$' and '*' and compares it with the text after
   * '*'. Both sides are upper-cased and reduced to their last two characters after a "00" prefix.
   * A computed 0x7 becomes "07" and matches "*07", and a line without '*' compares "00" with the
   * computed value.
   */
  private boolean isChecksumValid (String s)
    {
    String aux = "";
    boolean afterStar = false;
    int checksum = 0;
    char c;
    
    // Skip char '$'
    for (int i = 0; i < s.length(); i++)
      {
      c = s.charAt(i);
      
      if (afterStar) aux += String.valueOf(c);
      else if (c == '$') checksum = 0;
      else if (c == '*') afterStar = true;
      else checksum = checksum ^ c;
      }

    return CUtil.right("00" + aux.toUpperCase(), 2).equals(
        CUtil.right("00" + CUtil.intToHex(checksum).toUpperCase(), 2));
    }
  
  
  /**
   * Reads an NMEA ddmm.mmmm value, where the two digits before '.' begin the minutes. For
   * "4807.038", degrees are 48 and minutes are 07.038 / 60 = 0.1173, and both parts are multiplied
   * by CDadosCarregados.coordinateFactor. Text without a '.' gives an empty string.
   */
  private String parseCoordinate(String s)
    {
    double minutes, degrees, factor;
    
    int p = s.indexOf('.');
    if (p < 0) return "";
    
    p -= 2;
    
    degrees = CUtil.StringToDouble(CUtil.Left(s, p));
    minutes = CUtil.StringToDouble(CUtil.SubstringFrom(s, p)) / 60d;
    
    factor = CDadosCarregados.coordinateFactor;

    return CUtil.DoubleToString((degrees * factor) + (minutes * factor), 12, 10);
    }
  
  
  /**
   * Takes one cut chunk and extracts its first $GPRMC and $GPGGA lines, each up to its '\r'. A
   * line without '\r' becomes empty and is not used. fixValid is cleared first, so a chunk without
   * a usable RMC leaves no fix.
   */
  private void parseSentences (String buffer)
    {
    fixValid = false;
    
    nmeaSentence = buffer;
    
    int p0;
    
    p0 = nmeaSentence.indexOf("$GPRMC");
    // A chunk without an RMC is ignored completely, and the earlier altitude and satellite values
    // stay.
    if (p0 < 0) return;
  
    rmcSentence = CUtil.SubstringFrom(nmeaSentence, p0);
  
    p0 = rmcSentence.indexOf('\r');
    if (p0 >= 0) rmcSentence = CUtil.Left(rmcSentence, p0);
    else rmcSentence = "";
  
    p0 = nmeaSentence.indexOf("$GPGGA");
    if (p0 >= 0)
      {
      ggaSentence = CUtil.SubstringFrom(nmeaSentence, p0);
  
      p0 = ggaSentence.indexOf('\r');
      if (p0 >= 0) ggaSentence = CUtil.Left(ggaSentence, p0);
      else ggaSentence = "";
      }
    else ggaSentence = "";
        
    if (!rmcSentence.equals(""))
      {
      if (isChecksumValid(rmcSentence))
        {
        // Field 2 is the RMC status, and only 'A' produces a fix.
        if (CUtil.getField(rmcSentence, 2, ",").toUpperCase().equals("A"))
          {
          String lat = CUtil.getField(rmcSentence, 5, ",");
          if (!lat.equals(""))
            {
            lat = parseCoordinate(lat);
  
            if (CUtil.getField(rmcSentence, 6, ",").toUpperCase().endsWith("W")) lat = "-" + lat;
            }
  
          String lon = CUtil.getField(rmcSentence, 3, ",");
          if (!lon.equals(""))
            {
            lon = parseCoordinate(lon);
  
            if (CUtil.getField(rmcSentence, 4, ",").toUpperCase().equals("S")) lon = "-" + lon;
            }
  
          if (!lat.equals("") && !lon.equals(""))
            {
            latitude = lon;
            longitude = lat;
            
            // RMC gives speed in knots; convert to km/h.
            speed = CUtil.getField(rmcSentence, 7, ",");
            speed = CUtil.DoubleToString(CUtil.StringToDouble(speed) * 1.852, 12, 0);
  
            bearing = CUtil.getField(rmcSentence, 8, ",");
            date = CUtil.getField(rmcSentence, 9, ",");
            // The six-character RMC date is rearranged, with "20" placed before its last two
            // characters.
            date = "20" + CUtil.right(date, 2) + CUtil.Mid(date, 2, 2) + CUtil.Left(date, 2);
     
            time = CUtil.getField(rmcSentence, 1, ",");
            // Keeps the first six characters (hhmmss) of the time field and drops any fraction.
            time = CUtil.Left(time, 6);
            
            fixType = "";
             
            fixValid = true;
            }
          }
        }
      }
    
    // Altitude and satellites are cleared on every parse. They are refilled only from a GGA line
    // with a valid checksum, using fields 7 and 9.
    altitude = "";
    satellites = "";
    
    if (!ggaSentence.equals(""))
      {
      if (isChecksumValid(ggaSentence))
        {
        satellites = CUtil.getField(ggaSentence, 7, ",");
        altitude = CUtil.getField(ggaSentence, 9, ",");
        }
      }
    }
  
  
  /**
   * Clears the buffer and every parsed value under the lock, so a new wait cannot see an earlier
   * fix.
   */
  public void reset()
    {
    synchronized (lock)
      {
      sentenceBuffer = "";
      latitude = ""; 
      longitude = ""; 
      altitude = ""; 
      speed = ""; 
      bearing = ""; 
      date = ""; 
      time = ""; 
      satellites = ""; 
      rmcSentence = "";
      ggaSentence = "";
      nmeaSentence = "";
      fixType = "";
      fixValid = false;
      }
    }
  
  
  // Wait for an RMC sentence. Altitude and satellite count come from the GGA sentence.
  // Returns 0: fix not obtained, 1: fix obtained, 2: position taken from the tracker
  public int waitForFix(int timeout, StringHolder latitude, StringHolder longitude,
      StringHolder altitude, StringHolder speed, StringHolder bearing, StringHolder date,
      StringHolder time, StringHolder satellites, StringHolder rmcSentence,
      StringHolder ggaSentence, StringHolder nmeaSentence, StringHolder fixType,
      LocationTracker tracker)
    {
    collecting.set(true);
    reset();
    
    if (tracker != null) tracker.clearLocation();
    
    long t0, t1;
    
    t0 = CUtil.getTickCount();
    for (;;)
      {
      t1 = CUtil.getTickCount();
      // timeout is compared directly with differences of getTickCount, which recognizeOnce treats
      // as milliseconds.
      if ((t1 - t0) >= timeout) break;
      
      synchronized (lock)
        {
        // Parsing empties the buffer, so a parsed fix is reported only after new text has arrived
        // and made the buffer non-empty again.
        if (!sentenceBuffer.equals(""))
          {
          if (fixValid)
            {
            latitude.value = this.latitude;
            longitude.value = this.longitude;
            altitude.value = this.altitude;
            speed.value = this.speed;
            bearing.value = this.bearing;
            date.value = this.date;
            time.value = this.time;
            satellites.value = this.satellites;
            rmcSentence.value = this.rmcSentence;
            ggaSentence.value = this.ggaSentence;
            nmeaSentence.value = this.nmeaSentence;
        
            collecting.set(false);
            return 1;
            }
          }
        }
      
      if (tracker != null)
        {
        // On a nonzero return, the tracker has filled the position, speed, bearing and fixType
        // outputs itself. The NMEA-only outputs are blanked and 2 is returned.
        if (tracker.fillCurrentFix(longitude, latitude, altitude, speed, bearing, fixType) != 0)
          {
          date.value = "";
          time.value = "";
          satellites.value = "";
          rmcSentence.value = "";
          ggaSentence.value = "";
          nmeaSentence.value = "";
          
          collecting.set(false);
          return 2;
          }
        }
      
      CUtil.sleep(200);
      }
    
    // On timeout, only the raw sentences and the satellite count are handed back, so a caller can
    // inspect what arrived without a fix.
    synchronized (lock)
      {
      satellites.value = this.satellites;
      rmcSentence.value = this.rmcSentence;
      ggaSentence.value = this.ggaSentence;
      nmeaSentence.value = this.nmeaSentence;
      
      collecting.set(false);
      }
    
    return 0;
    }


  // =========================================================================
  // == NmeaListener =========================================================
  // =========================================================================
  @Override
  public void onNmeaReceived(long timestamp, String nmea)
    {
    // Text that arrives outside a wait is dropped before the lock is taken.
    if (!collecting.get()) return;

    synchronized (lock)
      {
      // If buffer is very large, clear it to avoid memory issues.
      if (sentenceBuffer.length() > 10000) sentenceBuffer = "";
  
      // Append incoming data to the buffer
      sentenceBuffer = sentenceBuffer + nmea;
      
      // Parse the buffer to find complete NMEA sentences (at least two $GPRMCs, indicating a complete one)
      if (CUtil.countOccurrences(sentenceBuffer, "$GPRMC") > 1)
        {
        // The text from the first $GPRMC up to, but not including, the second is parsed. The
        // second RMC and everything after it are discarded with the buffer. For
        // "$GPGGA…$GPRMC…\r\n$GPGGA…\r\n$GPRMC…", only the first RMC and the GGA after it are
        // used.
        String aux = sentenceBuffer;

        sentenceBuffer = "";

        int p0 = aux.indexOf("$GPRMC");
        if (p0 < 0) return;
        
        aux = CUtil.SubstringFrom(aux, p0);
        // The search starts at index 6, which skips the "$GPRMC" at position 0.
        p0 = aux.indexOf("$GPRMC", 6);
        if (p0 < 0) return;
        
        aux = CUtil.Left(aux, p0);
        parseSentences (aux);
        }
      }
    }
  }
