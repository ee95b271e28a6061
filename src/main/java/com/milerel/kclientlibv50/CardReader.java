/*
 * Wraps a handheld RFID reader and the barcode scanner built into it behind simple calls: the
 * reader methods return an empty string on success and readable error text otherwise, while the
 * scanner methods return 0 or a negative code and set lastError. Connecting picks a transport from
 * the shape of the address, handles a reader that has no region set yet, and probes which optional
 * reader features exist. Continuous inventory and locating push each tag read from the SDK event
 * thread to the head dialog. The blocking operations instead wait on those same read events
 * through readCompleted and fetch the tags from the reader's queue afterwards. Trigger and GPI
 * status events are routed to the head dialog, and GPI events are queued so the dialog can query
 * them.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;

import app.scanner.Callback;
import app.scanner.StringHolder;

import com.zebra.rfid.api3.ACCESS_OPERATION_CODE;
import com.zebra.rfid.api3.ACCESS_OPERATION_STATUS;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.BEEPER_VOLUME;
import com.zebra.rfid.api3.Config;
import com.zebra.rfid.api3.DYNAMIC_POWER_OPTIMIZATION;
import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.ENUM_TRIGGER_MODE;
import com.zebra.rfid.api3.FILTER_ACTION;
import com.zebra.rfid.api3.GPI_PORT_STATE;
import com.zebra.rfid.api3.GPO_PORT_STATE;
import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE;
import com.zebra.rfid.api3.INVENTORY_STATE;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.LOCK_DATA_FIELD;
import com.zebra.rfid.api3.LOCK_PRIVILEGE;
import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.PreFilters;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.RFIDResults;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;
import com.zebra.rfid.api3.RegionInfo;
import com.zebra.rfid.api3.RegulatoryConfig;
import com.zebra.rfid.api3.RfidEventsListener;
import com.zebra.rfid.api3.RfidReadEvents;
import com.zebra.rfid.api3.RfidStatusEvents;
import com.zebra.rfid.api3.SESSION;
import com.zebra.rfid.api3.SL_FLAG;
import com.zebra.rfid.api3.STATE_AWARE_ACTION;
import com.zebra.rfid.api3.STATUS_EVENT_TYPE;
import com.zebra.rfid.api3.SupportedRegions;
import com.zebra.rfid.api3.TARGET;
import com.zebra.rfid.api3.TagAccess;
import com.zebra.rfid.api3.TagData;
import com.zebra.rfid.api3.UNIQUE_TAG_REPORT_SETTING;
import com.zebra.scannercontrol.DCSSDKDefs;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.FirmwareUpdateEvent;
import com.zebra.scannercontrol.IDcsSdkApiDelegate;
import com.zebra.scannercontrol.SDKHandler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the listener for both SDKs: RFID reads and status changes arrive through
 * eventReadNotify and eventStatusNotify, and barcode events arrive through the scanner delegate
 * methods. One instance therefore owns the reader connection, the run flags and the scanner
 * session.
 */
public class CardReader implements RfidEventsListener, IDcsSdkApiDelegate
{
  /**
   * Created only by connectByTransport; connectByHost builds the reader directly and leaves this
   * null. disconnectReader disposes of it and clears it.
   */
  Readers readers = null;
  /**
   * The connected reader, or null. Nearly every method checks it first and calls reconnect() once
   * when the reader reports that it is not connected.
   */
  RFIDReader reader = null;
  /**
   * True while a continuous inventory or sequenced read started by startInventory is running.
   * eventReadNotify forwards tags only while it is set, and most one-shot calls refuse to run
   * while it is set.
   */
  boolean inventoryRunning = false;
  /**
   * Plays the same role for startTagLocating. eventReadNotify tests inventoryRunning first, so it
   * forwards locating reads only while that flag is false; stopOperations clears both flags.
   */
  boolean locatingRunning = false;
  /**
   * Field names sent with each forwarded tag. label goes with the tag value, and rssiLabel or
   * antennaLabel add an extra field only when they are non-empty.
   */
  String label = "";
  String rssiLabel = "";
  String antennaLabel = "";
  /**
   * eventReadNotify raises this flag when neither run flag is set. The blocking reads clear it,
   * start the access, then poll it up to 12 times at 250 ms (about 3 s) before giving up.
   */
  AtomicBoolean readCompleted = new AtomicBoolean(false);
  /**
   * Cleared on connect and on disconnect; setGpiEnabled creates new GPI queues only while it is
   * false.
   */
  boolean gpiEventsOn = false;
  /**
   * FIFO queue of GPI port numbers, one IntResult per event, kept in step with gpiStates. Both
   * queues are guarded by locking this list, and their head entries are what getLastGpiEvent
   * reports.
   */
  ArrayList gpiPortEvents = null;
  /**
   * Matching queue of levels, 1 for asserted and 0 otherwise, in the same order as gpiPortEvents.
   */
  ArrayList gpiStates = null;
  /**
   * Antenna 1 singulation captured before a filtered run rewrites it. performInventory or
   * stopOperations writes it back to every antenna and clears it, so a non-null value means a
   * restore is still pending.
   */
  Antennas.SingulationControl savedSingulation = null;
  /**
   * -1 means plain inventory. Otherwise it holds the read access mode from startInventory: modes 0
   * to 3 send only bank data, and 10 to 13 put the tag ID in front. stopOperations uses it to
   * decide which operation to stop.
   */
  int accessMode = -1;
  /**
   * Keys are the exact strings forwarded by eventReadNotify. The table is non-null only during a
   * unique run, and any value seen before is dropped.
   */
  Hashtable seenTags = null; //Unique tags
  /**
   * Set at connect by calling getUniqueTagReport: success means the reader has the setting, and an
   * exception means it does not. When false, the inventory calls never touch that setting.
   */
  private boolean uniqueTagReportSupported = false;
  /**
   * DPO state read at connect, or null when the reader could not report it. Access and filtered
   * operations switch DPO off, and stopOperations puts this value back.
   */
  DYNAMIC_POWER_OPTIMIZATION dpoState;
  /**
   * Static, so it survives disconnects. It is an index into the reader's supported regions, used
   * to configure an unconfigured reader on the next connect; a negative value means no region has
   * been chosen.
   */
  static int regionIndex = -1;
  /**
   * Set when the last connect failed because the reader had no region and no index had been
   * chosen. connect checks it to stop trying further transports.
   */
  static boolean regionNotConfigured = false;
  /**
   * Region list captured from the reader that refused to connect for lack of a region.
   * getRegionNames and setRegionIndex report "not connected" while it is null.
   */
  static SupportedRegions supportedRegions;

  /**
   * Joins the captured region names into r.value, with one '\r' between names; two regions give
   * name0, '\r', name1. The return value is only error text, and a null holder gets an empty
   * string with nothing written.
   */
  static String getRegionNames(StringHolder r)
  {
    SupportedRegions sr = supportedRegions;

    if (sr == null) return "Not connected to a reader!";
    if (r == null) return "";
    r.value = "";
    if ((sr != null) && (sr.length() > 0))
      for (int i = 0; i < sr.length(); i++)
      {
        if (i > 0) r.value += '\r';
        r.value += sr.getRegionInfo(i).getName();
      }
    return "";
  }

  /**
   * Turns a scanner SDK barcode type into the value passed to processBarcode. Type 1 becomes 13
   * and any other type is negated, so 8 becomes -8.
   */
  private int mapBarcodeType(int sdkTypeId)
  {
    switch (sdkTypeId)
    {
      case 1: return 13;
      default: return -sdkTypeId;
    }
  }

  /**
   * Stores the region index for the next connect. This works only after a failed connect has
   * captured the region list; the index is checked against the reader's list at connect time, and
   * an out-of-range index fails there with a message.
   */
  static String setRegionIndex(int r)
  {
    if (supportedRegions == null) return "Not connected to a reader!";
    regionIndex = r;
    return "";
  }

  /**
   * Connects over one SDK transport. It lists the attached readers, picks one by hardware address
   * and connects. If the region is missing, it either captures the region list for the caller or
   * configures the chosen region and connects again. Once connected, it registers this object for
   * tag and trigger events and probes DPO and unique-report support.
   */
  private String connectByTransport(Context ctx, String rfidAddress, int rfidPort, ENUM_TRANSPORT transport)
  {
    // Connect to a RFID reader via specified Android transport
    disconnectReader();
    // Cleared so a list left over from an earlier failure is not offered for a different reader.
    supportedRegions = null;
    regionNotConfigured = false;

    try
    {
      // Initialize readers object
      readers = new Readers(ctx, transport);
      // Get list of attached devices (does not connect!)
      ArrayList availableRFIDReaderList = readers.GetAvailableRFIDReaderList();
      // A null list is treated like an empty one.
      if ((availableRFIDReaderList == null ? 0 : availableRFIDReaderList.size()) == 0)
      {
        // no device found
        readers.Dispose();
        readers = null;
        return "No device found!";
      }
      // Try to find specified device by address
      rfidAddress = rfidAddress.replace(":","").replace("-","");
      ReaderDevice device = null;
      for (Object o : availableRFIDReaderList)
      {
        ReaderDevice test = (ReaderDevice) o;
        // Cleanup hw address (could have ':' or '-' separators)
        if (test.getAddress().replace(":","").replace("-","").equalsIgnoreCase(rfidAddress) || rfidAddress.equals(""))
        {
          // Device found
          device = test;
          break;
        }
      }
      if (device == null)
      {
        // Specified RFID device was not found
        readers.Dispose();
        readers = null;
        if (rfidAddress.equals("")) return "No rfid device found!";
        return "Specified rfid device not found!";
      }
      reader = device.getRFIDReader();
      // Port 0 keeps the device's default port.
      if (rfidPort != 0) reader.setPort(rfidPort);
      // Connect to the reader
      if (!reader.isConnected())
      {
        try
        {
          reader.connect();
        }
        catch (OperationFailureException oe)
        {
          // Any other connect failure skips the region step and goes straight to the single stop,
          // disconnect and connect retry below. If that second connect fails too, the outer catch
          // reports it.
          if (oe.getResults() == RFIDResults.RFID_READER_REGION_NOT_CONFIGURED) //region NOT configured
          {
            // No region chosen yet: keep the list so the caller can show the names and pick one
            // with setRegionIndex, and fail this attempt with the reader's own message.
            if (regionIndex < 0)
            {
              supportedRegions = reader.ReaderCapabilities.SupportedRegions;
              regionNotConfigured = true;
              // The list is read before disconnecting, and disconnectReader leaves
              // supportedRegions alone, so the list is still available after this return.
              disconnectReader();
              return describeError(oe);
            }
            // Check the region code, then config it
            RegulatoryConfig regulatoryConfig = new RegulatoryConfig();
            // An index chosen for another reader may be past the end of this reader's list; that
            // throws, and the outer catch returns the message.
            if (regionIndex < reader.ReaderCapabilities.SupportedRegions.length())
            {
              RegionInfo regionInfo = reader.ReaderCapabilities.SupportedRegions.getRegionInfo(regionIndex);
              Config cfg = reader.Config;
              // When Config exists, the region entry is replaced by the config's view of it, and
              // that view supplies the code, the hopping flag and the channels used below.
              if (cfg != null) regionInfo = cfg.getRegionInfo(regionInfo);
              regulatoryConfig.setRegion(regionInfo.getRegionCode());
              // Hopping is turned on whenever the region allows it, and every supported channel is
              // enabled.
              if (regionInfo.isHoppingConfigurable()) regulatoryConfig.setIsHoppingOn(true);
              String[] channels = regionInfo.getSupportedChannels();
              if (channels != null) regulatoryConfig.setEnabledChannels(channels);
              reader.Config.setRegulatoryConfig(regulatoryConfig);
            }
            else throw new Exception("Region index out of range!");
          }
          //
          try
          {
            // Before the second connect, any pending tag access is stopped and the link is closed.
            // Each step ignores its own failure, so the retry always starts from a closed session.
            if (reader.Actions != null) if (reader.Actions.TagAccess != null) reader.Actions.TagAccess.stopAccess();
          }
          catch (Exception ee) { }
          try
          {
            reader.disconnect();
          }
          catch (Exception ee) { }
          reader.connect();
        }
      }
      // From here on, eventReadNotify and eventStatusNotify receive tag reads and handheld trigger
      // events; GPI events are added later by setGpiEnabled.
      reader.Events.addEventsListener(this);
      reader.Events.setTagReadEvent(true);
      reader.Events.setHandheldEvent(true);
    }
    catch (Exception e)
    {
      disconnectReader();
      return describeError(e);
    }
    // These probes sit outside the main try, so a reader that cannot report DPO or unique
    // reporting still counts as connected; a failure only switches that feature off.
    try
    {
      dpoState = reader.Config.getDPOState();
    }
    catch(Exception ex)
    {
      dpoState = null;
    }
    try
    {
      UNIQUE_TAG_REPORT_SETTING value = reader.Config.getUniqueTagReport();
      uniqueTagReportSupported = true;
    }
    catch (Exception e)
    {
      uniqueTagReportSupported = false;
    }
    //
    inventoryRunning = false;
    locatingRunning = false;
    gpiEventsOn = false;
    return "";
  }

  /**
   * Same flow as connectByTransport, but for a network reader addressed by host and port. The
   * reader is built directly without a Readers list, so readers stays null.
   */
  private String connectByHost(Context ctx, String rfidAddress, int rfidPort)
  {
    // Connect to a RFID reader
    disconnectReader();
    supportedRegions = null;
    regionNotConfigured = false;
    try
    {
      reader = new RFIDReader(rfidAddress, rfidPort, 0);
      // Connect to the reader
      if (!reader.isConnected())
      {
        try
        {
          reader.connect();
        }
        catch (OperationFailureException oe)
        {
          // Region handling matches the transport path: capture the list when no index is set;
          // otherwise configure the indexed region, then stop, disconnect and connect again.
          if (oe.getResults() == RFIDResults.RFID_READER_REGION_NOT_CONFIGURED) //region NOT configured
          {
            if (regionIndex < 0)
            {
              supportedRegions = reader.ReaderCapabilities.SupportedRegions;
              regionNotConfigured = true;
              disconnectReader();
              return describeError(oe);
            }
            // Check the region code, then config it
            RegulatoryConfig regulatoryConfig = new RegulatoryConfig();
            if (regionIndex < reader.ReaderCapabilities.SupportedRegions.length())
            {
              RegionInfo regionInfo = reader.ReaderCapabilities.SupportedRegions.getRegionInfo(regionIndex);
              Config cfg = reader.Config;
              if (cfg != null) regionInfo = cfg.getRegionInfo(regionInfo);
              regulatoryConfig.setRegion(regionInfo.getRegionCode());
              if (regionInfo.isHoppingConfigurable()) regulatoryConfig.setIsHoppingOn(true);
              String[] channels = regionInfo.getSupportedChannels();
              if (channels != null) regulatoryConfig.setEnabledChannels(channels);
              reader.Config.setRegulatoryConfig(regulatoryConfig);
            }
            else throw new Exception("Region index out of range!");
          }
          //
          try
          {
            if (reader.Actions != null) if (reader.Actions.TagAccess != null) reader.Actions.TagAccess.stopAccess();
          }
          catch (Exception ee) { }
          try
          {
            reader.disconnect();
          }
          catch (Exception ee) { }
          reader.connect();
        }
      }
      reader.Events.addEventsListener(this);
      reader.Events.setTagReadEvent(true);
      reader.Events.setHandheldEvent(true);
    }
    catch (Exception e)
    {
      disconnectReader();
      return describeError(e);
    }
    //
    try
    {
      // As on the transport path, a failed probe only switches the feature off.
      dpoState = reader.Config.getDPOState();
    }
    catch(Exception ex)
    {
      dpoState = null;
    }
    try
    {
      UNIQUE_TAG_REPORT_SETTING value = reader.Config.getUniqueTagReport();
      uniqueTagReportSupported = true;
    }
    catch (Exception e)
    {
      uniqueTagReportSupported = false;
    }
    //
    inventoryRunning = false;
    locatingRunning = false;
    gpiEventsOn = false;
    return "";
  }

  /**
   * Runs on the SDK event thread and does not read the event object. Tags are pulled from the
   * reader's queue in batches of up to 100 until a fetch returns null or empty, and each one is
   * shaped into field-name, value and flag arrays for the head dialog. Outside a run, the event
   * only raises readCompleted for the blocking reads.
   */
  @Override
  public void eventReadNotify(RfidReadEvents e)
  {
    if (inventoryRunning)
    {
      TagData[] tags;
      String sv;
      CMyFormDlg h = CDadosCarregados.dialogHead;

      // A null first fetch gets one retry after 100 ms; after that, a null or empty batch ends the
      // loop.
      tags = reader.Actions.getReadTags(100);
      if (tags == null)
      {
        CUtil.sleep(100);
        tags = reader.Actions.getReadTags(100);
      }
      while (true)
      {
        if (tags == null) break;
        if (tags.length == 0) break;

        // With no head dialog, the loop still fetches and discards every batch.
        if (h != null)
          for (TagData td : tags)
          {
            // stopOperations clears inventoryRunning from another thread; this check abandons the
            // rest of the batch as soon as that happens.
            if (!inventoryRunning) return;
            if (accessMode == -1) sv = td.getTagID();
            else
            {
              // Modes 10 to 13 send the tag ID followed by the bank data, so ID "E200" and data
              // "1234" give "E2001234"; modes 0 to 3 send only the bank data. In both cases, a tag
              // that came back without bank data is skipped.
              if (accessMode >= 10)
              {
                sv = td.getMemoryBankData();
                if (sv == null) continue;
                sv = td.getTagID() + sv;
              }
              else
              {
                sv = td.getMemoryBankData();
                if (sv == null) continue;
              }
            }
            // Unique runs drop any value already forwarded in this run. The key is the combined
            // string, so in modes 10 to 13 a tag whose bank data changed counts as new.
            if (seenTags != null)
            {
              if (seenTags.containsKey(sv)) continue; //ja visto
              seenTags.put(sv, true);
            }
            //
            String[] fnn = new String[1 + (rssiLabel.equals("") ? 0 : 1) + (antennaLabel.equals("") ? 0 : 1)];
            String[] vns = new String[1 + (rssiLabel.equals("") ? 0 : 1) + (antennaLabel.equals("") ? 0 : 1)];
            boolean[] fiu = new boolean[vns.length];
            fnn[0] = label;
            vns[0] = sv;
            // Only the first entry is flagged true; the extra fields are flagged false.
            fiu[0] = true;
            int k = 1;
            if (!rssiLabel.equals(""))
            {
              fnn[k] = rssiLabel;
              vns[k] = CUtil.IntToString(td.getPeakRSSI());
              fiu[k] = false;
              k++;
            }
            if (!antennaLabel.equals(""))
            {
              fnn[k] = antennaLabel;
              vns[k] = CUtil.IntToString(td.getAntennaID());
              fiu[k] = false;
            }
            // posts the tag
            if (h.tagReadEventEnabled)
            {
              CommandHandler cmd = new CommandHandler(h.handler, h);
              cmd.busy = false;
              cmd.runInBackgroundWithTargets(h.formId, -2, "S_(12)", fnn, vns, fiu, null);
            }
          }
        // Next batch; the loop ends only when the queue is empty, so a busy run keeps this call
        // going.
        tags = reader.Actions.getReadTags(100);
      }
    }
    else if (locatingRunning)
    {
      TagData[] tags;
      String sv;
      CMyFormDlg h = CDadosCarregados.dialogHead;

      tags = reader.Actions.getReadTags(100);
      if (tags == null)
      {
        CUtil.sleep(100);
        tags = reader.Actions.getReadTags(100);
      }
      while (true)
      {
                if (tags == null) break;
                if (tags.length == 0) break;

        if (h != null)
          for (TagData td : tags)
          {
            if (!locatingRunning) return;
                // Reads without location data are ignored in locating mode.
                if (!td.isContainsLocationInfo()) continue;
                if (accessMode == -1) sv = td.getTagID();
                    else if (accessMode >= 10)
                  {
                    sv = td.getMemoryBankData();
                    if (sv == null) continue;
                    sv = td.getTagID() + sv;
                  }
                    else
                      {
                        sv = td.getMemoryBankData();
                        if (sv == null) continue;
                      }
                if (sv == null) sv = "";
            //
            String[] fnn = new String[1 + (rssiLabel.equals("") ? 0 : 1) + (antennaLabel.equals("") ? 0 : 1)];
            String[] vns = new String[fnn.length];
            boolean[] fiu = new boolean[fnn.length];
            fnn[0] = label;
            vns[0] = sv;
            fiu[0] = true;
            int k = 1;
            if (!rssiLabel.equals(""))
            {
              fnn[k] = rssiLabel;
              // The relative distance from the locationing data, not the peak RSSI, fills the slot
              // named by rssiLabel.
              vns[k] = CUtil.IntToString(td.LocationInfo.getRelativeDistance());
              fiu[k] = false;
              k++;
            }
            if (!antennaLabel.equals(""))
            {
              fnn[k] = antennaLabel;
              vns[k] = CUtil.IntToString(td.getAntennaID());
              fiu[k] = false;
            }
            if (h.tagReadEventEnabled)
            {
              CommandHandler cmd = new CommandHandler(h.handler, h);
              cmd.busy = false;
              cmd.runInBackgroundWithTargets(h.formId, -2, "S_(12)", fnn, vns, fiu, null);
            }
          }
        tags = reader.Actions.getReadTags(100);
      }
    }
    else
    {
      // Signals getTagMemory, writeTagMemory, readTid and performInventory, whose wait loops poll
      // this flag. The tags stay queued for them to fetch.
      this.readCompleted.set(true);
    }
  }

  /**
   * Turns reader status events into dialog calls. Handheld trigger presses and releases are posted
   * when the head dialog enables them. GPI events are queued and then posted with a callback that
   * dequeues them. Other status types are ignored.
   */
  @Override
  public void eventStatusNotify(RfidStatusEvents e)
  {
      if (e.StatusEventData.getStatusEventType() == STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT)
      {
        if (e.StatusEventData.HandheldTriggerEventData.getHandheldEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED)
        {
          CMyFormDlg i = CDadosCarregados.dialogHead;
          if ((i != null) && i.pressEnabled)
          {
            CommandHandler cmd = new CommandHandler(i.handler, i);
            cmd.busy = false;
            cmd.runInBackground(i.formId, -2, "S_(9)");
          }
        }
        else
        {
          // Reached for any trigger event type other than pressed, which is therefore handled as a
          // release.
          CMyFormDlg i = CDadosCarregados.dialogHead;
          if ((i != null) && i.releaseEnabled)
          {
            CommandHandler cmd = new CommandHandler(i.handler, i);
            cmd.busy = false;
            cmd.runInBackground(i.formId, -2, "S_(10)");
          }
        }
      }
      if (e.StatusEventData.getStatusEventType() == STATUS_EVENT_TYPE.GPI_EVENT)
      {
          CMyFormDlg i = CDadosCarregados.dialogHead;
          // Events that arrive while the dialog has GPI events off are neither queued nor posted.
          if ((i == null)||(!i.gpiEventEnabled)) return;
          //
          if (gpiPortEvents != null)
            synchronized (gpiPortEvents)
            {
                // Port and level are appended inside one locked block so the two queues stay
                // paired. If setGpiEnabled never created the queues, the event is posted with
                // nothing queued.
                if (gpiPortEvents != null) gpiPortEvents.add(new IntResult(e.StatusEventData.GPIEventData.getGPIPort()));
                if (gpiStates != null)
                {
                    if (e.StatusEventData.GPIEventData.getGPIEventState()) gpiStates.add(new IntResult(1));
                    else gpiStates.add(new IntResult(0));
                }
            }
          CommandHandler cmd = new CommandHandler(i.handler, i);
          cmd.busy = false;
          // The callback removes the head pair from both queues. getLastGpiEvent reads that same
          // head pair, so it can report this event only while the pair is still queued.
          cmd.runInBackgroundWithCallback(i.formId, -2, "S_(11)", new Callback()
          {
              @Override
              public void run()
              {
                  if (gpiPortEvents != null)
                    synchronized (gpiPortEvents)
                    {
                        if ((gpiPortEvents != null) && (!gpiPortEvents.isEmpty())) gpiPortEvents.remove(0);
                        if ((gpiStates != null) && (!gpiStates.isEmpty())) gpiStates.remove(0);
                    }
              }
          });
      }
  }

  /**
   * Copies the oldest queued GPI port and level into the holders without removing them; only the
   * callback posted by eventStatusNotify removes them. Queues that were never created, or are
   * empty, produce an error text.
   */
  String getLastGpiEvent(IntResult port, IntResult state)
  {
    if (reader == null) return "Not connected to a reader!";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    if (gpiPortEvents == null) return "No event data available!\r\nCall this method from the GPI Event only";
    synchronized (gpiPortEvents)
    {
      if (gpiPortEvents.isEmpty()) return "No event data available!\r\nCall this method from the GPI Event only";
      port.value = ((IntResult)gpiPortEvents.get(0)).value;
      state.value = ((IntResult)gpiStates.get(0)).value;
    }
    return "";
  }

  /**
   * Builds a readable message from SDK exceptions. It uses the status description (or the info
   * text for usage errors) and the vendor message, joined by CRLF when both exist. Either one is
   * used alone when only one is set, and CUtil.exceptionToString is used when neither is set or
   * for any other exception type.
   */
  String describeError(Exception e)
  {
    if (e instanceof OperationFailureException)
    {
      OperationFailureException oe = (OperationFailureException) e;
      String st = oe.getStatusDescription();
      String vn = oe.getVendorMessage();
      if (st == null)
         if (vn == null) return CUtil.exceptionToString(e);
         else return vn;
      if (vn == null) return st;
      return st + "\r\n" + vn;
    }
    if (e instanceof InvalidUsageException)
    {
      InvalidUsageException ie = (InvalidUsageException) e;
      String st = ie.getInfo();
      String vn = ie.getVendorMessage();
      if (st == null)
        if (vn == null) return CUtil.exceptionToString(e);
        else return vn;
      if (vn == null) return st;
      return st + "\r\n" + vn;
    }
    return CUtil.exceptionToString(e);
  }

  //-- Connection

  String connect(Context ctx, String rfidAddress, int rfidPort)
  {
    String conErr;

    // Picks transports by the shape of the address. A dot means a network host and a colon means
    // Bluetooth. Any other non-empty address tries Bluetooth, then host. An empty address tries
    // the serial service, then the USB service, then Bluetooth, taking the first reader each
    // finds. The first success returns at once. A region-not-configured failure also stops the
    // chain, leaving the flag and region list for the caller. Otherwise every error is returned,
    // joined by CRLF.
    supportedRegions = null;
    regionNotConfigured = false;
    if (!rfidAddress.equals(""))
    {
      if (rfidAddress.contains(".")) return connectByHost(ctx, rfidAddress, rfidPort);
      else if (rfidAddress.contains(":")) return connectByTransport(ctx, rfidAddress, rfidPort, ENUM_TRANSPORT.BLUETOOTH);
      else
      {
        conErr = connectByTransport(ctx, rfidAddress, rfidPort, ENUM_TRANSPORT.BLUETOOTH);
        if (conErr.equals("")) return conErr;
        if (regionNotConfigured) return conErr;
        String conErr2 = connectByHost(ctx, rfidAddress, rfidPort);
        if (conErr2.equals("")) return conErr2;
        if (regionNotConfigured) return conErr2;
        return conErr + "\r\n" + conErr2;
      }
    }
    conErr = connectByTransport(ctx, rfidAddress, rfidPort, ENUM_TRANSPORT.SERVICE_SERIAL);
    if (conErr.equals("")) return conErr;
    if (regionNotConfigured) return conErr;
    String conErr2 = connectByTransport(ctx, rfidAddress, rfidPort, ENUM_TRANSPORT.SERVICE_USB);
    if (conErr2.equals("")) return conErr2;
    if (regionNotConfigured) return conErr2;
    String conErr3 = connectByTransport(ctx, rfidAddress, rfidPort, ENUM_TRANSPORT.BLUETOOTH);
    if (conErr3.equals("")) return conErr3;
    if (regionNotConfigured) return conErr3;
    return conErr + "\r\n" + conErr2 + "\r\n" + conErr3;
  }

  /**
   * Tears down in order: the scanner session, any running inventory or locating, the reader link,
   * then the Readers list. An exception at any step returns its text early, before the run flags
   * at the end are reset.
   */
  String disconnectReader()
  {
    // With no head dialog, a null handler is passed, which makes disconnectScanner drop the handle
    // without any SDK calls.
    disconnectScanner(CDadosCarregados.dialogHead != null ? CDadosCarregados.dialogHead.handler : null);
    try
    {
      if (reader != null)
      {
        if (inventoryRunning || locatingRunning) stopOperations();
        if (reader.isConnected()) reader.disconnect();
        reader = null;
      }
      if (readers != null)
      {
        readers.Dispose();
        readers = null;
      }
    }
    catch (Exception e)
    {
      return CUtil.exceptionToString(e);
    }
    inventoryRunning = false;
    locatingRunning = false;
    gpiEventsOn = false;
    return "";
  }

  //-- Settings

  String getGpoState(int port, BoolResult asserted)
  {
    // Reads whether a GPO port is currently asserted into asserted.flag. As in most calls here, a
    // null reader fails at once and a dropped link gets one reconnect attempt first.
    if (reader == null) return "Not connected to a reader!";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    try
    {
      GPO_PORT_STATE r = reader.Config.GPO.getPortState(port);
      asserted.flag = (r == GPO_PORT_STATE.TRUE);
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    return "";
  }

  /**
   * Drives a GPO port to TRUE or FALSE; errors come back through describeError.
   */
  String setGpoState(int port, boolean assert_fl)
  {
    if (reader == null) return "Not connected to a reader!";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    try
    {
      reader.Config.GPO.setPortState(port, assert_fl ? GPO_PORT_STATE.TRUE : GPO_PORT_STATE.FALSE);
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    return "";
  }

  /**
   * Reports whether the GPI port is enabled, and its level as 0 for low, 1 for high and -1 for any
   * other state.
   */
  String getGpiState(int port, BoolResult enabled, IntResult assertedState)
  {
    if (reader == null) return "Not connected to a reader!";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    try
    {
      enabled.flag = reader.Config.GPI.isPortEnabled(port);
      GPI_PORT_STATE r = reader.Config.GPI.getPortState(port);
      if (r == GPI_PORT_STATE.GPI_PORT_STATE_LOW) assertedState.value = 0;
      else if (r == GPI_PORT_STATE.GPI_PORT_STATE_HIGH) assertedState.value = 1;
      else assertedState.value = -1;
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    return "";
  }

  /**
   * Enables or disables a GPI port on the reader. Enabling while gpiEventsOn is false also creates
   * empty GPI queues and turns on GPI status events, so eventStatusNotify starts receiving them.
   */
  String setGpiEnabled(int port, boolean enabled)
  {
    if (reader == null) return "Not connected to a reader!";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    try
    {
      reader.Config.GPI.enablePort(port, enabled);
    }
    catch (Exception e)
    {
      return describeError(e);
    }

    if ((enabled) && (!gpiEventsOn))
    {
        // Replacing the lists drops any events still queued from before.
        gpiPortEvents = new ArrayList();
        gpiStates = new ArrayList();
        reader.Events.setGPIEvent(true);
    }

    return "";
  }

  /**
   * Fills each non-null holder and skips null ones, so a caller can ask for only what it needs.
   * Capability lists come back as values joined by '\r', and the current indices and singulation
   * values are read from antenna 1 only.
   */
  String getSettings(StringHolder rxSensitivity, IntResult rxSensIndex, StringHolder txPower, IntResult txPowerIndex, StringHolder freqs, IntResult freqIndex, IntResult sgtTagPopulation, IntResult sgtSession, StringHolder regionNames, IntResult regionNameIndex)
  {
    if (inventoryRunning) return "Inventory is running!\r\nStop inventory first.";
    if (locatingRunning) return "Tag locating is running!\r\nStop tag locating first.";
    if (reader == null) return "Not connected to a reader!";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    try
    {
      if ((rxSensitivity != null) || (txPower != null) || (freqs != null))
      {
        int i, t;
        int[] l;
        String s;

        if (rxSensitivity != null)
        {
          int[] r = reader.ReaderCapabilities.getReceiveSensitivityValues();
          rxSensitivity.value = "";
          if ((r != null) && (r.length > 0))
          {
            rxSensitivity.value = CUtil.IntToString(r[0]);
            for (i = 1; i < r.length; i++) rxSensitivity.value += '\r' + CUtil.IntToString(r[i]);
          }
        }
        if (txPower != null)
        {
          int[] r = reader.ReaderCapabilities.getTransmitPowerLevelValues();
          txPower.value = "";
          if ((r != null) && (r.length > 0))
          {
            txPower.value = CUtil.IntToString(r[0]);
            for (i = 1; i < r.length; i++) txPower.value += '\r' + CUtil.IntToString(r[i]);
          }
        }
        if (freqs != null)
        {
          freqs.value = "";
          // With hopping, each hop table becomes one line of ';'-joined values: tables {902750,
          // 903250} and {915250} give "902750;903250" and "915250", separated by '\r'. Without
          // hopping, the fixed frequencies are listed one per line.
          if (reader.ReaderCapabilities.isHoppingEnabled())
            for (i = 0; i < reader.ReaderCapabilities.FrequencyHopInfo.Length(); i++)
            {
              l = reader.ReaderCapabilities.FrequencyHopInfo.getFrepuencyHopTablesInfo(i).getFrequencyHopValues();
              if ((l!= null) && (l.length > 0))
              {
                s = CUtil.IntToString(l[0]);
                for (t = 1; t < l.length; t++) s += ";" + CUtil.IntToString(l[t]);
              }
              else s = "";
              //
              if (i > 0) freqs.value += '\r';
              freqs.value += s;
            }
          else
          {
            l = reader.ReaderCapabilities.getFixedFreqValues();
            if ((l != null) && (l.length > 0))
            {
              freqs.value = CUtil.IntToString(l[0]);
              for (i = 1; i < l.length; i++) freqs.value += '\r' + CUtil.IntToString(l[i]);
            }
          }
        }
      }
      //
      if ((rxSensIndex != null) || (txPowerIndex != null) || (freqIndex != null))
      {
        // Antenna 1 stands for all antennas, which matches setSettings writing one config to every
        // antenna.
        Antennas.AntennaRfConfig cfg = reader.Config.Antennas.getAntennaRfConfig(1);
        if (rxSensIndex != null) rxSensIndex.value = cfg.getReceiveSensitivityIndex();
        if (txPowerIndex != null) txPowerIndex.value = cfg.getTransmitPowerIndex();
        if (freqIndex != null) freqIndex.value = cfg.getTransmitFrequencyIndex();
      }
      //
      if ((sgtTagPopulation != null) || (sgtSession != null))
      {
        if (sgtTagPopulation != null) sgtTagPopulation.value = reader.Config.Antennas.getSingulationControl(1).getTagPopulation();
        // The session comes back as its ordinal, the same number setSettings passes to
        // SESSION.GetSession.
        if (sgtSession != null) sgtSession.value = reader.Config.Antennas.getSingulationControl(1).getSession().ordinal;
      }
      //
      if ((regionNames != null) || (regionNameIndex != null))
      {
        // The regulatory config is fetched only when the index is wanted, which is also the only
        // case in which it is used below.
        RegulatoryConfig region = null;
        if (regionNameIndex != null) region = reader.Config.getRegulatoryConfig();
        if (regionNames != null) regionNames.value = "";
        SupportedRegions sr = reader.ReaderCapabilities.SupportedRegions;
        if ((sr != null) && (sr.length() > 0))
          for (int i = 0; i < sr.length(); i++)
          {
            if (regionNames != null)
            {
              if (i > 0) regionNames.value += '\r';
              regionNames.value += sr.getRegionInfo(i).getName();
            }
            // The index is the position whose region code equals the current one; if no position
            // matches, the holder keeps its earlier value.
            if ((regionNameIndex != null) && region.getRegion().equals(sr.getRegionInfo(i).getRegionCode())) regionNameIndex.value = i;
          }
      }
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    return "";
  }

  /**
   * Applies each non-null setting to every antenna, then sets the region, and finally saves the
   * reader config. An exception stops the remaining steps and skips the save.
   */
  String setSettings(IntResult rxSensitivity, IntResult txPower, IntResult freq, IntResult sgtTagPopulation, IntResult sgtSession, IntResult region)
  {
    if (inventoryRunning) return "Inventory is running!\r\nStop inventory first.";
    if (locatingRunning) return "Tag locating is running!\r\nStop tag locating first.";
    if (reader == null) return "Not connected to a reader!";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    try
    {
      if ((rxSensitivity != null) || (txPower != null) || (freq != null))
      {
        int i = 1;
        // Antenna 1's RF config is edited once, and the same object is written to antennas 1
        // through getLength(), so every antenna ends up with antenna 1's settings plus the
        // changes.
        Antennas.AntennaRfConfig cfg = reader.Config.Antennas.getAntennaRfConfig(i);
        if (rxSensitivity != null) cfg.setReceiveSensitivityIndex(rxSensitivity.value);
        if (txPower != null) cfg.setTransmitPowerIndex(txPower.value);
        if (freq != null) cfg.setTransmitFrequencyIndex(freq.value);
        while (i <= reader.Config.Antennas.getLength())
        {
          reader.Config.Antennas.setAntennaRfConfig(i, cfg);
          i++;
        }
      }
      //
      if ((sgtTagPopulation != null) || (sgtSession != null))
      {
        int i = 1;
        Antennas.SingulationControl cfg = reader.Config.Antennas.getSingulationControl(i);
        // Tag population is cast to short, so values outside that range wrap: 40000 becomes
        // -25536.
        if (sgtTagPopulation != null) cfg.setTagPopulation((short)sgtTagPopulation.value);
        if (sgtSession != null) cfg.setSession(SESSION.GetSession(sgtSession.value));
        while (i <= reader.Config.Antennas.getLength())
        {
          reader.Config.Antennas.setSingulationControl(i, cfg);
          i++;
        }
      }
      //
      if (region != null)
      {
        RegulatoryConfig rc = reader.Config.getRegulatoryConfig();
        // Same region setup as at connect, except that it edits the current regulatory config
        // rather than a new one.
        if (region.value < reader.ReaderCapabilities.SupportedRegions.length())
        {
          RegionInfo regionInfo = reader.ReaderCapabilities.SupportedRegions.getRegionInfo(region.value);
          Config cfg = reader.Config;
          if (cfg != null) regionInfo = cfg.getRegionInfo(regionInfo);
          rc.setRegion(regionInfo.getRegionCode());
          if (regionInfo.isHoppingConfigurable()) rc.setIsHoppingOn(true);
          String[] channels = regionInfo.getSupportedChannels();
          if (channels != null) rc.setEnabledChannels(channels);
          reader.Config.setRegulatoryConfig(rc);
        }
        else throw new Exception("Region index out of range!");
      }
      //
      reader.Config.saveConfig();
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    return "";
  }

  /**
   * Only "BeepVolume" (in any case) is known; it is returned as "0" to "3" for quiet through high.
   * Any other id or volume becomes an error text. Unlike most calls, this one neither reconnects
   * nor checks for a running operation.
   */
  public String getParameter(Context ctx, String id, String optParams, StringHolder value)
  {
    if (reader == null) return "Not connected to a reader!";
    try
    {
    	if (id.equalsIgnoreCase("BeepVolume"))
        {
            BEEPER_VOLUME v = reader.Config.getBeeperVolume();
            if (v == BEEPER_VOLUME.QUIET_BEEP) value.value = "0";
            else if (v == BEEPER_VOLUME.LOW_BEEP) value.value = "1";
            else if (v == BEEPER_VOLUME.MEDIUM_BEEP) value.value = "2";
            else if (v == BEEPER_VOLUME.HIGH_BEEP) value.value = "3";
            else throw new Exception("Unknown Beep volume state!");
        }
    	else throw new Exception("Getting parameter " + id + " not supported!");
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    return "";
  }

  /**
   * The reverse of getParameter: the value is parsed with CUtil.StringToInt and only 0 to 3 are
   * accepted. Other values or ids return an error without touching the reader.
   */
  public String setParameter(Context ctx, String id, String value, String optParams)
  {
    if (inventoryRunning) return "Inventory is running!\r\nStop inventory first.";
    if (locatingRunning) return "Tag locating is running!\r\nStop tag locating first.";
    if (reader == null) return "Not connected to a reader!";
    try
    {
      if (id.equalsIgnoreCase("BeepVolume"))
      {
        int i = CUtil.StringToInt(value);
        BEEPER_VOLUME v = null;
        if (i == 0) v = BEEPER_VOLUME.QUIET_BEEP;
        else if (i == 1) v = BEEPER_VOLUME.LOW_BEEP;
        else if (i == 2) v = BEEPER_VOLUME.MEDIUM_BEEP;
        else if (i == 3) v = BEEPER_VOLUME.HIGH_BEEP;
        else throw new Exception("Invalid Beep volume!");
        reader.Config.setBeeperVolume(v);
      }
      else throw new Exception("Setting parameter " + id + " not supported!");
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    return "";
  }

  //-- Operations

  String getTagMemory(String tag, int memoryBank, int offset, int count, StringHolder bankData, String accessPassword)
  {
    // Reads count bytes starting at offset from one bank into bankData, on the named tag or, when
    // tag is empty, on whichever tag answers first. Bytes are halved into 16-bit words, so offset
    // 4 and count 8 read words 2 to 5; that is why both must be even.
    if (inventoryRunning) return "Inventory is running!\r\nStop inventory first.";
    if (locatingRunning) return "Tag locating is running!\r\nStop tag locating first.";
    if (reader == null) return "Not connected to a reader!";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    if (count % 2 != 0) return "Byte count must be multiple of 2!";
    if (offset % 2 != 0) return "Byte offset must be multiple of 2!";
    TagAccess.ReadAccessParams rap = reader.Actions.TagAccess.new ReadAccessParams();
    // Bank codes: 0 is reserved, 1 is EPC, 2 or 10 is TID, and any other value is the user bank.
    if (memoryBank == 0) rap.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
    else if (memoryBank == 1) rap.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
    else if ((memoryBank == 2) || (memoryBank == 10)) rap.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
    else rap.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
    rap.setCount(count / 2);
    rap.setOffset(offset / 2);
    rap.setAccessPassword(CUtil.StringToLong(accessPassword));
    //
    try
    {
      TagData t = null;
      //
      if (dpoState != null)
        if (reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE)
          reader.Config.setDPOState(DYNAMIC_POWER_OPTIMIZATION.DISABLE);
      //
      reader.Actions.purgeTags();
      if (tag.equals(""))
      {
        // Cleared before the read starts, so only a read event from this access ends the wait. The
        // access is stopped after at most about 3 s, whether or not a tag answered.
        readCompleted.set(false);
        reader.Actions.TagAccess.readEvent(rap, null, null);
        for (int i = 0; i < 12; i++) if (!readCompleted.get()) CUtil.sleep(250); else break;
        try { reader.Actions.TagAccess.stopAccess(); } catch (Exception e) { }
        // Only the first queued tag is used when several answered.
        TagData[] foundTags = reader.Actions.getReadTags(1);
        if (foundTags != null) if (foundTags.length > 0) t = foundTags[0];
      }
      else t = reader.Actions.TagAccess.readWait(tag, rap, null);
      if (t == null) return "Tag not found!";
      // A tag that answered but failed the access reports the SDK status name.
      if (t.getOpStatus() != ACCESS_OPERATION_STATUS.ACCESS_SUCCESS) return "Error reading data from tag!\r\n" + t.getOpStatus().toString();
      String b = t.getMemoryBankData();
      if (b == null) return "Error reading data from tag!";
      // The hex bank data is passed through CUtil.decodeString before it is returned.
      bankData.value = CUtil.decodeString(b, false);
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    return "";
  }

  /**
   * Writes hex data into a bank of the named tag or, when tag is empty, of a tag found by a
   * one-word probe read. The offset is given in bytes and halved to words, and the bank codes
   * match getTagMemory.
   */
  String writeTagMemory(String tag, int memoryBank, int offset, String bankData, String accessPassword)
  {
    if (inventoryRunning) return "Inventory is running!\r\nStop inventory first.";
    if (locatingRunning) return "Tag locating is running!\r\nStop tag locating first.";
    if (reader == null) return "Not connected to a reader!";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    // bankData is a hex string, so two characters make one byte. The check here is on the hex
    // character count, four characters per word.
    if (bankData.length() % 4 != 0) return "Byte count must be multiple of 2!";
    if (offset % 2 != 0) return "Byte offset must be multiple of 2!";
    TagAccess.WriteAccessParams wap = reader.Actions.TagAccess.new WriteAccessParams();
    if (memoryBank == 0) wap.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
    else if (memoryBank == 1) wap.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
    else if ((memoryBank == 2) || (memoryBank == 10)) wap.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
    else wap.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
    wap.setOffset(offset / 2);
    wap.setWriteData(CUtil.CleanHexString(bankData));
    // Write length is in 16-bit words, four hex characters each. For example, "12345678" gives 2.
    wap.setWriteDataLength(bankData.length() / 4);
    wap.setAccessPassword(CUtil.StringToLong(accessPassword));
    // Asks the SDK for 3 write retries.
    wap.setWriteRetries(3);
    //
    try
    {
      if (dpoState != null)
        if (reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE)
          reader.Config.setDPOState(DYNAMIC_POWER_OPTIMIZATION.DISABLE);
      //
      reader.Actions.purgeTags();
      if (tag.equals(""))
      {
        readCompleted.set(false);
        // Probe read of one word at the target offset in the target bank, using the same password,
        // so the chosen tag is one that answers there.
        TagAccess.ReadAccessParams rap = reader.Actions.TagAccess.new ReadAccessParams();
        if (memoryBank == 0) rap.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
        else if (memoryBank == 1) rap.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
        else if ((memoryBank == 2) || (memoryBank == 10)) rap.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
        else rap.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
        rap.setCount(1);
        rap.setOffset(offset / 2);
        rap.setAccessPassword(CUtil.StringToLong(accessPassword));
        reader.Actions.TagAccess.readEvent(rap, null, null);
        for (int i = 0; i < 12; i++) if (!readCompleted.get()) CUtil.sleep(250); else break;
        try { reader.Actions.TagAccess.stopAccess(); } catch (Exception e) { }
        // Unlike getTagMemory, a probe that raised no read event counts as "no tag found" before
        // the queue is even checked.
        if (!readCompleted.get()) return "Tag not found!";
        TagData foundTag = null;
        TagData[] foundTags = reader.Actions.getReadTags(1);
        if (foundTags != null) if (foundTags.length > 0) foundTag = foundTags[0];
        // Writes by the probed tag's ID; the last argument is true only for the EPC bank.
        if (foundTag != null) reader.Actions.TagAccess.writeWait(foundTag.getTagID(), wap, null, null, false, (memoryBank == 1));
        else return "Tag not found!";
      }
      else reader.Actions.TagAccess.writeWait(tag, wap, null, null, false, (memoryBank == 1));
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    return "";
  }

  /**
   * Runs one short blocking inventory and returns the distinct tag IDs found, joined by tagSep,
   * together with their count. When rssis and antennas are given, they receive matching lists in
   * the same order. An optional EPC filter limits the run to tags that match a hex pattern.
   */
  String performInventory(StringHolder tagIDs, String tagSep, IntResult tagCount, boolean hasFilter, String filterStr, int filterBitOffset, int filterBitCount, StringHolder rssis, StringHolder antennas)
  {
    if (inventoryRunning) return "Inventory is running!\r\nStop inventory first.";
    if (locatingRunning) return "Tag locating is running!\r\nStop tag locating first.";
    if (reader == null) return "Not connected to a reader!";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    // Clears any leftover run state first, which also restores DPO and any saved singulation.
    stopOperations();
    try
    {
      reader.Actions.purgeTags();
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    try
    {
      // Deduplicates by tag ID on this side as well, because the reader-side unique report is only
      // switched on when it is supported.
      Hashtable ht = new Hashtable();
      //
      if (uniqueTagReportSupported)
        if (reader.Config.getUniqueTagReport() == UNIQUE_TAG_REPORT_SETTING.DISABLE)
          reader.Config.setUniqueTagReport(true);
      //
      reader.Actions.PreFilters.deleteAll();
      if (hasFilter)
      {
        if (dpoState != null)
          if (reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE)
            reader.Config.setDPOState(DYNAMIC_POWER_OPTIMIZATION.DISABLE);
        // The pattern bit count is capped at the pattern's length: "3008" gives 2 bytes, so a
        // requested 24 bits becomes 16.
        byte[] filter = CUtil.hexToBytes(filterStr);
        if (filterBitCount > filter.length * 8) filterBitCount = filter.length * 8;
        //
        PreFilters.PreFilter f1 = reader.Actions.PreFilters.new PreFilter();
        //
        savedSingulation = reader.Config.Antennas.getSingulationControl(1);
        //
        Antennas.SingulationControl s = reader.Config.Antennas.getSingulationControl(1);
        // Singulation is set to inventory tags in state B with SL deasserted, and the prefilter
        // below applies the INV_B action to tags that match the pattern in the same session.
        s.Action.setInventoryState(INVENTORY_STATE.INVENTORY_STATE_B);
        s.Action.setSLFlag(SL_FLAG.SL_FLAG_DEASSERTED);
        s.Action.setPerformStateAwareSingulationAction(true);
        for (int i = 1; i <= reader.Config.Antennas.getLength(); i++) reader.Config.Antennas.setSingulationControl(i, s);
        //
        f1.setFilterAction(FILTER_ACTION.FILTER_ACTION_STATE_AWARE);
        f1.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B);
        //
        if (s.getSession() == SESSION.SESSION_S0) f1.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S0);
        else
          if (s.getSession() == SESSION.SESSION_S1) f1.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S1);
        else
          if (s.getSession() == SESSION.SESSION_S2) f1.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S2);
        else
          if (s.getSession() == SESSION.SESSION_S3) f1.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S3);
        else f1.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S1);
        //
        f1.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
        // The offset counts from the EPC itself. The EPC bank holds 32 bits of CRC and protocol
        // control before it, so the caller's bit 0 is bank bit 32.
        f1.setBitOffset(filterBitOffset + 32);
        f1.setTagPatternBitCount(filterBitCount);
        f1.setTagPattern(filter);
        reader.Actions.PreFilters.add(f1);
      }
      else //no pre-filters
      {
        // Unfiltered runs reset every antenna to inventory state A and all tags, without the
        // state-aware action.
        Antennas.SingulationControl s = reader.Config.Antennas.getSingulationControl(1);
        s.Action.setInventoryState(INVENTORY_STATE.INVENTORY_STATE_A);
        s.Action.setSLFlag(SL_FLAG.SL_ALL);
        s.Action.setPerformStateAwareSingulationAction(false);
        for (int i = 1; i <= reader.Config.Antennas.getLength(); i++) reader.Config.Antennas.setSingulationControl(i, s);
      }
      //
      readCompleted.set(false);
      // Tag data is not attached to read events; the tags are fetched from the queue after the
      // run.
      reader.Events.setAttachTagDataWithReadEvent(false);
      reader.Actions.Inventory.perform();
      //
      for (int i = 0; i < 12; i++) if (!readCompleted.get()) CUtil.sleep(250); else break;
      CUtil.sleep(100);
      reader.Actions.Inventory.stop();
      //
      if (savedSingulation != null)
      {
        for (int i = 1; i <= reader.Config.Antennas.getLength(); i++) reader.Config.Antennas.setSingulationControl(i, savedSingulation);
        savedSingulation = null;
      }
      //
      String sv;

      // The output holders are appended to, not reset, while tagCount starts at 0. With tagIDs
      // starting empty and tagSep ",", tags A, B, A give "A,B" and a count of 2.
      tagCount.value = 0;
      TagData[] tags = reader.Actions.getReadTags(100);
      while ((tags != null) && (tags.length != 0))
      {
        for (TagData td : tags)
        {
          sv = td.getTagID();
          if (!ht.containsKey(sv))
          {
            ht.put(sv, true);
            tagCount.value++;
            // The separator goes before every entry after the first, in all lists together, so
            // their positions line up.
            if (tagCount.value > 1)
            {
              tagIDs.value += tagSep;
              if (rssis != null) rssis.value += tagSep;
              if (antennas != null) antennas.value += tagSep;
            }
            tagIDs.value += sv;
            if (rssis != null) rssis.value += CUtil.IntToString(td.getPeakRSSI());
            if (antennas != null) antennas.value += CUtil.IntToString(td.getAntennaID());
          }
        }
        tags = reader.Actions.getReadTags(100);
      }
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    return "";
  }

  /**
   * Starts a continuous inventory, or a continuous bank read when readAccessMode is 0 to 3 or 10
   * to 13, and returns at once. Tags then reach the head dialog through eventReadNotify under the
   * callBack, rssi and antenna field names until stopOperations is called.
   */
  String startInventory(String callBack, boolean hasFilter, String filterStr, int filterBitOffset, int filterBitCount, boolean unique, String rssi, String antenna, int readAccessMode, int offset, int count)
  {
    if (reader == null) return "Not connected to a reader!";
    // Any other mode, such as 5, becomes plain inventory.
    if ((readAccessMode != 0) && (readAccessMode != 1) && (readAccessMode != 2) && (readAccessMode != 3) && (readAccessMode != 10) && (readAccessMode != 11) && (readAccessMode != 12) && (readAccessMode != 13)) readAccessMode = -1; //inventory
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    // Always stops what ran before, which also restores any saved singulation and DPO, even if
    // nothing was running.
    stopOperations(); //always
    // Set before the start so eventReadNotify and stopOperations agree on the kind of run.
    accessMode = readAccessMode;
    try
    {
      reader.Actions.purgeTags();
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    label = callBack;
    rssiLabel = rssi;
    antennaLabel = antenna;
    seenTags = null;
    //
    try
    {
      // When supported, the reader's own unique reporting is switched to match unique, and
      // seenTags filters on this side as well. DPO is switched off for filtered runs and bank
      // reads.
      if (uniqueTagReportSupported)
        if (unique)
        {
          if (reader.Config.getUniqueTagReport() == UNIQUE_TAG_REPORT_SETTING.DISABLE)
            reader.Config.setUniqueTagReport(true);
        }
        else
        {
          if (reader.Config.getUniqueTagReport() == UNIQUE_TAG_REPORT_SETTING.ENABLE)
            reader.Config.setUniqueTagReport(false);
        }
      //
      if (hasFilter || (readAccessMode != -1))
        if (dpoState != null)
          if (reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE)
            reader.Config.setDPOState(DYNAMIC_POWER_OPTIMIZATION.DISABLE);
      //
      reader.Actions.PreFilters.deleteAll();
      // Filter setup is the same as in performInventory.
      if (hasFilter)
      {
        if (dpoState != null)
          if (reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE)
            reader.Config.setDPOState(DYNAMIC_POWER_OPTIMIZATION.DISABLE);
        byte[] filter = CUtil.hexToBytes(filterStr);
        if (filterBitCount > filter.length * 8) filterBitCount = filter.length * 8;
        //
        PreFilters.PreFilter f1 = reader.Actions.PreFilters.new PreFilter();
        //
        savedSingulation = reader.Config.Antennas.getSingulationControl(1);
        //
        Antennas.SingulationControl s = reader.Config.Antennas.getSingulationControl(1);
        s.Action.setInventoryState(INVENTORY_STATE.INVENTORY_STATE_B);
        s.Action.setSLFlag(SL_FLAG.SL_FLAG_DEASSERTED);
        s.Action.setPerformStateAwareSingulationAction(true);
        for (int i = 1; i <= reader.Config.Antennas.getLength(); i++) reader.Config.Antennas.setSingulationControl(i, s);
        //
        f1.setFilterAction(FILTER_ACTION.FILTER_ACTION_STATE_AWARE);
        f1.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B);
        //
        if (s.getSession() == SESSION.SESSION_S0) f1.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S0);
        else
          if (s.getSession() == SESSION.SESSION_S1) f1.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S1);
        else
          if (s.getSession() == SESSION.SESSION_S2) f1.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S2);
        else
          if (s.getSession() == SESSION.SESSION_S3) f1.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S3);
        else f1.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S1);
        //
        f1.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
        f1.setBitOffset(filterBitOffset + 32);
        f1.setTagPatternBitCount(filterBitCount);
        f1.setTagPattern(filter);
        reader.Actions.PreFilters.add(f1);
      }
      else //no pre-filters
      {
        Antennas.SingulationControl s = reader.Config.Antennas.getSingulationControl(1);
        s.Action.setInventoryState(INVENTORY_STATE.INVENTORY_STATE_A);
        s.Action.setSLFlag(SL_FLAG.SL_ALL);
        s.Action.setPerformStateAwareSingulationAction(false);
        for (int i = 1; i <= reader.Config.Antennas.getLength(); i++) reader.Config.Antennas.setSingulationControl(i, s);
      }
      //
      if (unique) seenTags = new Hashtable();
      if (readAccessMode == -1) //inventory
      {
        reader.Events.setAttachTagDataWithReadEvent(false);
        // The flag is raised before perform(), so reads that arrive right away are forwarded
        // rather than taken as a one-shot completion.
        inventoryRunning = true;
        reader.Actions.Inventory.perform();
      }
      else //read access
      {
        // Bytes are halved into words below, so offset 2 and count 6 read words 1 to 3; that is
        // why both must be even.
        if (count % 2 != 0) return "Byte count must be multiple of 2!";
        if (offset % 2 != 0) return "Byte offset must be multiple of 2!";
        reader.Events.setAttachTagDataWithReadEvent(false);
        reader.Actions.TagAccess.OperationSequence.deleteAll();
        TagAccess tagAccess = new TagAccess();
        TagAccess.Sequence seq = tagAccess.new Sequence(tagAccess);
        seq.new Operation();
        TagAccess.Sequence.Operation op = seq.new Operation();
        op.setAccessOperationCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ);
        // The bank is the mode's last digit: 0 reserved, 1 EPC, 2 TID, 3 user. Modes 10 to 13 pick
        // the same banks, and eventReadNotify puts the tag ID in front.
        if ((readAccessMode == 0) || (readAccessMode == 10)) op.ReadAccessParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
        else if ((readAccessMode == 1) || (readAccessMode == 11)) op.ReadAccessParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
        else if ((readAccessMode == 2) || (readAccessMode == 12)) op.ReadAccessParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
        else if ((readAccessMode == 3) || (readAccessMode == 13)) op.ReadAccessParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
        // The sequenced read uses access password 0.
        op.ReadAccessParams.setAccessPassword(0);
        op.ReadAccessParams.setCount(count / 2);
        op.ReadAccessParams.setOffset(offset / 2);
        reader.Actions.TagAccess.OperationSequence.add(op);
        inventoryRunning = true;
        reader.Actions.TagAccess.OperationSequence.performSequence();
      }
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    // Reached after either start path succeeds.
    inventoryRunning = true;
    return "";
  }

  /**
   * Starts locating one tag by its full EPC and returns at once. eventReadNotify then forwards
   * only reads that carry location info, with the relative distance in the rssi field.
   */
  String startTagLocating(String callBack, boolean hasTag, String tag, int filterBitOffset, int filterBitCount, boolean unique, String rssi, String antenna, int readAccessMode, int offset, int count)
  {
    if (reader == null) return "Not connected to a reader!";
    if ((readAccessMode != 0) && (readAccessMode != 1) && (readAccessMode != 2) && (readAccessMode != 3) && (readAccessMode != 10) && (readAccessMode != 11) && (readAccessMode != 12) && (readAccessMode != 13)) readAccessMode = -1; //inventory
    // Partial matches are refused: the bit offset must be 0, and the bit count must be either 0 or
    // the whole ID, so 24 hex characters need 96 bits.
    if (filterBitOffset != 0) return "Tag locating is only supported on entire EPCID";
    if ((filterBitCount != 0) && (filterBitCount != tag.length() * 4)) return "Tag locating is only supported on entire EPCID";
    if (readAccessMode != -1) return "Tag locating is only supports returning EPCID";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    stopOperations(); //always
    accessMode = readAccessMode;
    try
    {
      reader.Actions.purgeTags();
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    label = callBack;
    rssiLabel = rssi;
    antennaLabel = antenna;
    seenTags = null;
    //
    try
    {
      // Prefilters left from a filtered inventory are removed before locating.
      reader.Actions.PreFilters.deleteAll();
      reader.Events.setAttachTagDataWithReadEvent(false);
      // Set before Perform so the first location reads are forwarded, and cleared again if
      // starting throws.
      locatingRunning = true;
      reader.Actions.TagLocationing.Perform(tag, null, null);
    }
    catch (Exception e)
    {
      locatingRunning = false;
      return describeError(e);
    }
    locatingRunning = true;
    return "";
 }

  /**
   * Stops whatever is running and puts the reader back in order: inventory or sequence, saved
   * singulation, locating, DPO, queued tags, then the run flags and seenTags. Each step tolerates
   * failure. An error is returned only for a failure that concerns the run that was active, and in
   * that case the later steps are skipped.
   */
  String stopOperations()
  {
    if (reader == null) return "Not connected to a reader!";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    try
    {
      // Plain inventory stops Inventory and also tries to stop and clear any sequence; read-access
      // runs stop and clear only the sequence.
      if (accessMode == -1) //inventory
      {
        reader.Actions.Inventory.stop();
        try { reader.Actions.TagAccess.OperationSequence.stopSequence(); reader.Actions.TagAccess.OperationSequence.deleteAll(); } catch (Exception e2) { }
      } else { reader.Actions.TagAccess.OperationSequence.stopSequence(); reader.Actions.TagAccess.OperationSequence.deleteAll(); }
      if (savedSingulation != null)
      {
        for (int i = 1; i <= reader.Config.Antennas.getLength(); i++) reader.Config.Antennas.setSingulationControl(i, savedSingulation);
        savedSingulation = null;
      }
      reader.Events.setAttachTagDataWithReadEvent(false);
    }
    catch (Exception e1)
    {
      // A failed stop still restores DPO before deciding whether to report. When no inventory was
      // running, the error is ignored and the steps below continue.
      try
      {
        if (dpoState != null)
        {
          if (reader.Config.getDPOState() != dpoState)
            reader.Config.setDPOState(dpoState);
        }
      }
      catch (Exception e2)
      {
      }
      if (inventoryRunning) return describeError(e1);
    }
    try
    {
      // Stops Inventory again unconditionally, ignoring errors, which also covers read-access
      // runs.
      reader.Actions.Inventory.stop();
    }
    catch (Exception ex)
    {
    }
    try
    {
      //
      reader.Actions.TagLocationing.Stop();
    }
    catch (Exception e1)
    {
      // A failure to stop locating is reported only while locating was running.
      if (locatingRunning)
        return describeError(e1);
    }
    try
    {
      // DPO goes back to the state read at connect, if the reader could report it then.
      if (dpoState != null)
      {
        if (reader.Config.getDPOState() != dpoState)
            reader.Config.setDPOState(dpoState);
      }
    }
    catch (Exception e2)
    {
    }
    try
    {
      // Queued tags are discarded, ignoring errors.
      reader.Actions.purgeTags();
    }
    catch (Exception e)
    {
    }
    inventoryRunning = false;
    locatingRunning = false;
    seenTags = null;
    return "";
  }

  /**
   * Kills a tag permanently with the given password. With an empty tag, the first tag to answer a
   * TID probe read is killed; that probe uses the same password as its access password.
   */
  String killTag(String tag, String password)
  {
    if (inventoryRunning) return "Inventory is running!\r\nStop inventory first.";
    if (locatingRunning) return "Tag locating is running!\r\nStop tag locating first.";
    if (reader == null) return "Not connected to a reader!";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    try
    {
      if (dpoState != null)
        if (reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE)
          reader.Config.setDPOState(DYNAMIC_POWER_OPTIMIZATION.DISABLE);
      //
      if (tag.equals("")) tag = readTid(CUtil.StringToLong(password));
      TagAccess.KillAccessParams kap = reader.Actions.TagAccess.new KillAccessParams();
      kap.setKillPassword(CUtil.StringToLong(password));
      reader.Actions.TagAccess.killWait(tag, kap, null);
      reader.Actions.purgeTags();
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    return "";
  }

  /**
   * Sets the lock privilege of one memory area on a tag, found by a TID probe when tag is empty.
   * memoryBank -2 is the access password, -1 the kill password, 1 EPC, 2 TID and 3 user; 0 and any
   * other value are refused.
   */
  String lockTag(String tag, String password, int memoryBank, int lockType, int writeProtect)
  {
    if (inventoryRunning) return "Inventory is running!\r\nStop inventory first.";
    if (locatingRunning) return "Tag locating is running!\r\nStop tag locating first.";
    if (reader == null) return "Not connected to a reader!";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    try
    {
      if (dpoState != null)
        if (reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE)
          reader.Config.setDPOState(DYNAMIC_POWER_OPTIMIZATION.DISABLE);
      //
      if (tag.equals("")) tag = readTid(CUtil.StringToLong(password));
      //
      TagAccess.LockAccessParams lockAccessParams = reader.Actions.TagAccess.new LockAccessParams();
      // The same password text serves as the access password for the lock.
      lockAccessParams.setAccessPassword(CUtil.StringToLong(password));
      //

      LOCK_DATA_FIELD lockDataField;
      if (memoryBank == -2) lockDataField = LOCK_DATA_FIELD.LOCK_ACCESS_PASSWORD;
      else if (memoryBank == -1) lockDataField = LOCK_DATA_FIELD.LOCK_KILL_PASSWORD;
      else if (memoryBank == 1) lockDataField = LOCK_DATA_FIELD.LOCK_EPC_MEMORY;
      else if (memoryBank == 2) lockDataField = LOCK_DATA_FIELD.LOCK_TID_MEMORY;
      else if (memoryBank == 3) lockDataField = LOCK_DATA_FIELD.LOCK_USER_MEMORY;
      else return "Specifyed memory bank can't be locked or is invalid!";
      // lockType 1 unlocks (writeProtect 1) or permanently unlocks (writeProtect 2); lockType 2
      // locks read-write (1) or permanently (2). Any other combination, such as lockType 2 with
      // writeProtect 0, keeps LOCK_PRIVILEGE_NONE.
      LOCK_PRIVILEGE lockPrivilege = LOCK_PRIVILEGE.LOCK_PRIVILEGE_NONE;
      if (lockType == 1)
      {
        if (writeProtect == 1) lockPrivilege = LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK;
        else
            if (writeProtect == 2) lockPrivilege = LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK;
      }
      else
        if (lockType == 2)
        {
          if (writeProtect == 1) lockPrivilege = LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE;
          else
            if (writeProtect == 2) lockPrivilege = LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK;
        }
      lockAccessParams.setLockPrivilege(lockDataField, lockPrivilege);
      //
      reader.Actions.TagAccess.lockWait(tag, lockAccessParams, null);
      reader.Actions.purgeTags();
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    return "";
  }

    /**
     * Keeps the low 32 bits of l as 4 big-endian bytes and passes them to CUtil.bytesToHex with no
     * separator. 0x12345678L yields bytes 12 34 56 78, and any higher bits are dropped.
     */
    String toHexBytes(long l) {
        ByteBuffer b = ByteBuffer.allocate(8);
        b.putLong(l);
        byte[] bl8 = b.array();
        return CUtil.bytesToHex(new byte[]{bl8[4],bl8[5],bl8[6],bl8[7]}, "");
    }

    /**
     * Finds a tag by reading one TID word at offset 0 from whichever tag answers within about 3 s,
     * and returns that tag's ID rather than the TID data. No answer, or a failed access, throws.
     * DPO is switched off first and left off.
     */
    String readTid(long password)throws Exception {
        String tagId;
        TagAccess.ReadAccessParams params = reader.Actions.TagAccess.new ReadAccessParams();
        params.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
        params.setCount(1);
        params.setOffset(0);
        params.setAccessPassword(password);
        //
        if (dpoState != null)
            if (reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE)
                reader.Config.setDPOState(DYNAMIC_POWER_OPTIMIZATION.DISABLE);
        //
        TagData t = null;
        reader.Actions.purgeTags();
        readCompleted.set(false);
        reader.Actions.TagAccess.readEvent(params, null, null);
        for (int i = 0; i < 12; i++) if (!readCompleted.get()) CUtil.sleep(250); else break;
        try { reader.Actions.TagAccess.stopAccess(); } catch (Exception e) { }
        TagData[] foundTags = reader.Actions.getReadTags(1);
        if (foundTags != null) if (foundTags.length > 0) t = foundTags[0];
        if (t == null) throw new Exception("No tag found!");
        if (t.getOpStatus() != ACCESS_OPERATION_STATUS.ACCESS_SUCCESS) throw new Exception("Error reading data from tag!\r\n" + t.getOpStatus().toString());
        tagId = t.getTagID();
        return tagId;
    }

  /**
   * Writes new access and kill passwords into the reserved bank of a tag, each only when its text
   * is non-empty, authenticating with the current access password. The reserved bank holds the
   * kill password in words 0 to 1 and the access password in words 2 to 3, hence offsets 2 and 0
   * with two words each.
   */
  String writeTagPasswords(String tag, String accessPassword, String newAccessPassword, String newKillPassword)
  {
    if (inventoryRunning) return "Inventory is running!\r\nStop inventory first.";
    if (locatingRunning) return "Tag locating is running!\r\nStop tag locating first.";
    if (reader == null) return "Not connected to a reader!";
    if (!reader.isConnected())
    {
      try
      {
        reader.reconnect();
      }
      catch (Exception e)
      {
        return "Not connected to a reader!";
      }
    }
    try
    {
      if (dpoState != null)
        if (reader.Config.getDPOState() == DYNAMIC_POWER_OPTIMIZATION.ENABLE)
          reader.Config.setDPOState(DYNAMIC_POWER_OPTIMIZATION.DISABLE);
      if (tag.equals("")) tag = readTid(CUtil.StringToLong(accessPassword));
      //
      reader.Actions.purgeTags();
      if (!newAccessPassword.equals(""))
      {
        TagAccess.WriteAccessParams wap = reader.Actions.TagAccess.new WriteAccessParams();
        wap.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
        // Each password is the low 32 bits of the parsed number, written as the 8 hex characters
        // from toHexBytes.
        String data = toHexBytes(CUtil.StringToLong(newAccessPassword));
        wap.setWriteDataLength(2);
        wap.setOffset(2);
        wap.setWriteData(data);
        wap.setAccessPassword(CUtil.StringToLong(accessPassword));
        reader.Actions.TagAccess.writeWait(tag, wap, null, null);
        //
      }
      if (!newKillPassword.equals(""))
      {
        TagAccess.WriteAccessParams wap = reader.Actions.TagAccess.new WriteAccessParams();
        wap.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
        String data = toHexBytes(CUtil.StringToLong(newKillPassword));
        wap.setWriteDataLength(2);
        wap.setOffset(0);
        wap.setWriteData(data);
        wap.setAccessPassword(CUtil.StringToLong(accessPassword));
        reader.Actions.TagAccess.writeWait(tag, wap, null, null);
        //
      }
    }
    catch (Exception e)
    {
      return describeError(e);
    }
    //
    return "";
  }

    /**
     * Text of the last scanner failure, for callers to read after a negative return code.
     * connectScanner and disconnectScanner clear it when they start.
     */
    public String lastError = "";
    /**
     * Target name handed to processBarcode; while it is empty, scanned barcodes are discarded.
     */
    public String barcodeTarget = "";
    /**
     * Passed to processBarcode unchanged with each barcode.
     */
    public String barcodeSettings = "";
    BEEPER_VOLUME beeperVolume = null;
    /**
     * Scanner SDK handle, non-null while a scanner is attached; isScannerConnected tests only this
     * field.
     */
    public SDKHandler scannerHandle = null;
    /**
     * ID of the scanner with an open session, or -1 when there is none.
     */
    public int scannerId = -1;
    //
    public int connectScanner(Context ctx, Handler handler)
    {
        // Attaches the barcode scanner built into the connected reader: the scanner SDK is created
        // on the handler's thread, then a session is opened with the scanner whose name equals the
        // reader's host name. Returns 0; -908 when there is no reader or setup threw; or -910 when
        // no scanner matched. lastError holds the text.
        if (scannerHandle != null) disconnectScanner(handler);
        if (reader == null)
        {
            lastError = "Not connected to a RFID reader!";
            return -908;
        }
        lastError = "";
        //
        CUtil.runOnHandler(true, handler, new Callback()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The SDK is created and configured inside the handler callback, and
                        // lastError is checked right after runOnHandler returns, so that check
                        // sees only a failure the callback has already recorded.
                        scannerHandle = new SDKHandler(ctx);
                        scannerHandle.dcssdkSetDelegate(CardReader.this);
                        // Only barcode events are subscribed, so dcssdkEventBarcode is the
                        // delegate method that carries data.
                        int notifications_mask = DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_BARCODE.value | 0;
                        scannerHandle.dcssdkSubsribeForEvents(notifications_mask);
                        scannerHandle.dcssdkEnableAvailableScannersDetection(true);
                        //
                        scannerHandle.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_NORMAL);
                        scannerHandle.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_SNAPI);
                        scannerHandle.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_LE);
                        scannerHandle.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_USB_CDC);
                    }
                    catch (Exception e)
                    {
                        // On failure, the partly built handle is unsubscribed and detached,
                        // ignoring errors, and then dropped.
                        lastError = CUtil.exceptionToString(e);
                        try
                        {
                            scannerHandle.dcssdkSubsribeForEvents(0);
                            scannerHandle.dcssdkSetDelegate(null);
                        }
                        catch (Exception e2) { }
                        scannerHandle = null;
                    }
                }
            });
        if (lastError.length() > 0) return -908;
        //
        ArrayList<DCSScannerInfo> scannersList = new ArrayList<>();
        // Active and available scanners go into the same list, so one scanner may appear twice;
        // the first match whose session opens wins.
        scannerHandle.dcssdkGetActiveScannersList(scannersList);
        scannerHandle.dcssdkGetAvailableScannersList(scannersList);
        scannerId = -1;
        for (DCSScannerInfo i : scannersList)
        {
            String scannerName = i.getScannerName();
            if (scannerName != null)
            {
                String hostName = reader.getHostName();
                // Matching is by name only, ignoring case, against the RFID reader's host name.
                if ((hostName != null) && scannerName.equalsIgnoreCase(hostName))
                    if (scannerHandle.dcssdkEstablishCommunicationSession(i.getScannerID()) == DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS)
                    {
                        scannerId = i.getScannerID();
                        return 0;
                    }
            }
        }
        // With no match, the handle is released before returning -910.
        disconnectScanner(handler);
        lastError = "No barcode scanner device found with the RFID reader.";
        return -910;
    }

    /**
     * Releases the scanner SDK. With a handler, it unsubscribes, detaches the delegate and ends
     * the session on the handler's thread; without one, it only drops the handle. Returns 0, or
     * -911 with lastError set when the SDK calls threw.
     */
    public int disconnectScanner(Handler handler)
    {
        lastError = "";
        if (scannerHandle == null) return 0; //not connected
        if (handler == null) //no handler
        {
            scannerHandle = null;
            return 0;
        }
        //
        CUtil.runOnHandler(true, handler, new Callback()
            {
                @Override
                public void run()
                {
                    try
                    {
                        scannerHandle.dcssdkSubsribeForEvents(0);
                        scannerHandle.dcssdkSetDelegate(null);
                        if (scannerId >= 0)
                        {
                            scannerHandle.dcssdkTerminateCommunicationSession(scannerId);
                            scannerId = -1;
                        }
                        scannerHandle = null;
                    }
                    catch (Exception e)
                    {
                        lastError = CUtil.exceptionToString(e);
                        scannerHandle = null;
                    }
                }
            });
        if (lastError.length() > 0) return -911;
        return 0;
    }

    /**
     * Reflects only whether scannerHandle is set.
     */
    public boolean isScannerConnected()
    {
        return scannerHandle != null;
    }

    /**
     * Either switches the reader trigger to barcode mode and enables scanning, or switches it back
     * to RFID mode and disables scanning. The scan command goes to scannerId inside an XML inArgs
     * block. Returns 0, -912 without a scanner, or -915 with lastError set on any failure.
     */
    public int setScanEnabled(boolean enable)
    {
        if (scannerHandle == null)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }
        try
        {
            if (enable) //turn on
            {
                // The trigger mode changes first; if the scan command then fails, the trigger
                // stays switched.
                reader.Config.setTriggerMode(ENUM_TRIGGER_MODE.BARCODE_MODE, true);
            }
            else //turn off
            {
                reader.Config.setTriggerMode(ENUM_TRIGGER_MODE.RFID_MODE, true);
            }
            StringBuilder inXML = new StringBuilder();
            StringBuilder outXML = new StringBuilder();
            inXML.append("<inArgs>");
            inXML.append("<scannerID>"+CUtil.IntToString(scannerId)+"</scannerID>");
            inXML.append("</inArgs>");
            DCSSDKDefs.DCSSDK_RESULT result = scannerHandle.dcssdkExecuteCommandOpCodeInXMLForScanner(enable?DCSSDKDefs.DCSSDK_COMMAND_OPCODE.DCSSDK_DEVICE_SCAN_ENABLE:DCSSDKDefs.DCSSDK_COMMAND_OPCODE.DCSSDK_DEVICE_SCAN_DISABLE,inXML.toString(),outXML,scannerId);
            // A non-success SDK result is turned into an exception so it takes the same -915 path.
            if (result != DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS) throw new Exception("Unable to execute command!\r\n" + result.toString());
        }
        catch (Exception e)
        {
            lastError = CUtil.exceptionToString(e);
            return -915;
        }
        return 0;
    }

    /**
     * The arrival, departure and session callbacks are empty; connectScanner reads the scanner
     * lists directly.
     */
    @Override
    public void dcssdkEventScannerAppeared(DCSScannerInfo dcsScannerInfo)
    {

    }

    @Override
    public void dcssdkEventScannerDisappeared(int i)
    {

    }

    @Override
    public void dcssdkEventCommunicationSessionEstablished(DCSScannerInfo dcsScannerInfo)
    {

    }

    @Override
    public void dcssdkEventCommunicationSessionTerminated(int i)
    {

    }

    /**
     * Forwards a scanned barcode to the head dialog as text, along with barcodeTarget,
     * barcodeSettings and the mapped type. The barcode is dropped when no target is set or no
     * dialog is open.
     */
    @Override
    public void dcssdkEventBarcode(byte[] barcodeData, int barcodeType, int scannerId)
    {
        CMyFormDlg h = CDadosCarregados.dialogHead;
        if ((barcodeTarget.length() > 0) && (h != null))
        {
            h.processBarcode(barcodeTarget, CUtil.bytesToString(barcodeData), barcodeSettings, CUtil.IntToString(mapBarcodeType(barcodeType)), false, "", "");
        }
    }

    /**
     * The image, video, binary, firmware and auxiliary scanner callbacks are empty; only barcode
     * events are subscribed.
     */
    @Override
    public void dcssdkEventImage(byte[] imageData, int imageNumber)
    {

    }

    @Override
    public void dcssdkEventVideo(byte[] videoFrameData, int videoNumber)
    {

    }

    @Override
    public void dcssdkEventBinaryData(byte[] binaryData, int barcodeType)
    {

    }

    @Override
    public void dcssdkEventFirmwareUpdate(FirmwareUpdateEvent firmwareUpdateEvent)
    {

    }

    @Override
    public void dcssdkEventAuxScannerAppeared(DCSScannerInfo dcsScannerInfo, DCSScannerInfo dcsScannerInfo1)
    {

    }
  }
