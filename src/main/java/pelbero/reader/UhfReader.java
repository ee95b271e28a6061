/*
 * Adapts a UHF reader to the generic RfidReader2 base by sending ReaderDriver commands. init opens
 * and configures the port, forces program mode, chooses timeouts and default antennas by model,
 * registers the parameters, and then stores a default region and channel list; it must therefore
 * run before any call that uses protocol. Many converters query the reader on read and send a
 * setting command on write. Others only mirror local fields such as writeMode, filter, antennaList
 * and pwdElargerOpen, which the tag operations read later. Inventory, memory access, LockTag and
 * KillTag build their requests from the current filter, the OPERATION_TIMEOUT value and the access
 * password.
 */
package pelbero.reader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import lombok.SneakyThrows;
import pelbero.transport.Transport;
import pelbero.transport.TransportException;

/**
 * UHF reader implementation of the generic reader interfaces, driven through
 * {@link ReaderDriver}.
 */
public class UhfReader extends RfidReader2 {
    /**
     * Management class to interact with Reader.
     */
    ReaderDriver protocol;

    /**
     * Reader model set by init. Only MT200_TWOANTS sends SetAnt for a read plan and queries
     * connected antennas, and MT100_ONEANTS gets the shorter timeouts and a single default
     * antenna.
     */
    PortConfig model;

    /**
     * Passed into every memory write. The BLOCK_WRITE_MODE converter maps WORD_ONLY to WordWrite
     * and any other mode to BlockWrite.
     */
    ReaderDriver.WriteMode writeMode = ReaderDriver.WriteMode.WordWrite;

    /**
     * Filter to select tag.
     */
    ReaderDriver.TagFilter filter = null;

    /**
     * Set by init to 2300 for MT100_ONEANTS or 3300 otherwise, before initParameters reads it as a
     * default. Registering earlier would capture the field's initial 0.
     */
    int tagTimeout;

    /**
     * Set by init to 500 or 2000 by model, before it is registered as the BLOCK_OPERATION_TIMEOUT
     * default.
     */
    int blockTimeout;

    /**
     * Metadata requested for each fetched tag.
     */
    int metadataFlags = ReaderDriver.MetadataFlag.MetadataFlag_AntenaID.code
            | ReaderDriver.MetadataFlag.MetadataFlag_Frequency.code
            | ReaderDriver.MetadataFlag.MetadataFlag_RSSI.code
            | ReaderDriver.MetadataFlag.MetadataFlag_TagReadCount.code;

    /**
     * Registers the reader parameters and their converters.
     */

    private void initParameters() {
        clearParams();
        addParam(ParamKeys.VERSION_SOFTWARE, String.class, null, false, new VersionQuery(this));
        addParam(ParamKeys.READER_INFO, ReaderInfo.class, null, true,
                 new ParamConverter() {
                      @Override
                      public Object fromStored(Object value) throws
                              TransportException,
                              ReaderException2 {
                          return protocol.readReaderInfo();
                      }

                      @Override
                      public Object toStored(Object value) throws
                              TransportException {
                        ReaderInfo info= (ReaderInfo) value;
                          protocol.setReaderInfo(info);
                          return value;
                      }
                  });
        // Reads build a Gen2 InventoryOptions from antennaList, so the plan reflects the antennas
        // last stored here rather than a query to the reader. Before any store it lists no
        // antennas.
        addParam(ParamKeys.READ_PLAN, TimedOperation.class,
                 new InventoryOptions(new int[] {}), true, new ParamConverter() {
                    @Override
                    public Object fromStored(Object value) {
                        int[] ids = ReaderDriver.toIntArray(antennaList);
                        return new InventoryOptions(ids, Gen2Mode.Gen2);
                    }

                    @Override
                    public Object toStored(Object value) throws TransportException, ReaderWarning, ReaderException2 {
                        // Only the two-antenna model records the antennas and sends SetAnt. Other
                        // models return the value without touching antennaList or the reader; for
                        // example, {1, 2} on MT200_TWOANTS makes antennaList [1, 2] and sends
                        // their bitmask.
                        if (model == PortConfig.MT200_TWOANTS) {
                            InventoryOptions opts = (InventoryOptions) value;
                            // Cleared first so the list holds exactly the new plan's antennas,
                            // with nothing left from an earlier plan.
                            antennaList.clear();
                            for (int i = 0; i < opts.getAntennas().length; i++) {
                                antennaList.add(opts.getAntennas()[i]);
                            }
                            ReaderDriver.AntennaBitmask antennaBitmask = protocol.new AntennaBitmask(opts.getAntennas());
                            protocol.sendCommandWithData(ReaderDriver.Opcode.SetAnt, antennaBitmask.toBitmask());
                            return value;
                        }else{
                            return value;
                        }
                    }
        });
        // Reads go through ZeroIfNull, so an unset password yields 0 instead of null. The
        // (Integer) casts in the tag operations rely on this.
        addParam(ParamKeys.ACCESS_PASSWORD, Tagged.class, null, false, new ZeroIfNull(this));
        addParam(ParamKeys.SUPPORTED_REGION_IDS, int[].class, null, false, null);
        addParam(ParamKeys.SUPPORTED_GEN_IDS, int[].class, null, false, null);

        addParam(ParamKeys.MANUFACTURER_INFO, String.class, null, false, null);
        addParam(ParamKeys.POWER_OFF_WHEN_DONE, Boolean.class, null, true, null);

        addParam(ParamKeys.DRM_THRESHOLD, Integer.class, null, true,
                new ParamConverter() {
                    @Override
                    public Object fromStored(Object value) {
                        return null;
                    }

                    @Override
                    public Object toStored(Object value) {
                        return null;
                    }
                });
        addParam(ParamKeys.TAG_GROUPING_THRESHOLD, Integer.class, null, false, null);
        // The default is whatever init put in defaultAntennas before calling initParameters: {1}
        // or {1, 2}.
        addParam(ParamKeys.ANTENNA_LIST, int[].class, defaultAntennas, false,
                 null);

        addParam(ParamKeys.BLOCK_WRITE_MODE, BlockMode.class, BlockMode.WORD_ONLY, true, new ParamConverter() {
            @Override
            public Object fromStored(Object value) {
                if (writeMode == ReaderDriver.WriteMode.WordWrite) {
                    return BlockMode.WORD_ONLY;
                } else {
                    return BlockMode.BLOCK_ONLY;
                }
            }

            @Override
            public Object toStored(Object value) {
                // Any mode other than WORD_ONLY selects BlockWrite, which doWriteWords passes into
                // the write command.
                if((BlockMode) value == BlockMode.WORD_ONLY) {
                    writeMode = ReaderDriver.WriteMode.WordWrite;
                } else {
                    writeMode = ReaderDriver.WriteMode.BlockWrite;
                }
                return value;
            }
        });

        addParam(ParamKeys.ANTENNA1_RF_POWER, Integer.class, null, true, new ParamConverter() {
            @Override
            public Object fromStored(Object value) {
                // The power level is decoded from the status of a GetRFPower reply.
                // ANTENNA2_RF_POWER sends the same GetRFPower and RFPwdSet commands.
                ReaderDriver.ParamReply reply = protocol.new
                        ParamReply();
                reply.parse(protocol.sendCommand(ReaderDriver
                        .Opcode.GetRFPower));
                return protocol.new PowerLevel(reply.getStatus()).getPowerValue();
            }

            @Override
            public Object toStored(Object value) throws TransportException, ReaderWarning, ReaderException2 {
                // The (int) cast unboxes the Integer, so a null value throws NullPointerException
                // before anything is sent.
                ReaderDriver.PowerLevel pwr = protocol.new PowerLevel((int)value);
                protocol.new ParamReply().parse(protocol.sendCommandWithData
                         (ReaderDriver.Opcode.RFPwdSet, pwr.toBytes()));
                return value;
            }
        });
        addParam(ParamKeys.ANTENNA2_RF_POWER, Integer.class, null, true, new ParamConverter() {
            @Override
            public Object fromStored(Object value) {
                ReaderDriver.ParamReply reply = protocol.new
                        ParamReply();
                reply.parse(protocol.sendCommand(ReaderDriver
                        .Opcode.GetRFPower));
                return protocol.new PowerLevel(reply.getStatus()).getPowerValue();
            }

            @Override
            public Object toStored(Object value) throws TransportException, ReaderWarning, ReaderException2 {
                ReaderDriver.PowerLevel pwr = protocol.new PowerLevel((int)value);
                protocol.new ParamReply().parse(protocol.sendCommandWithData
                         (ReaderDriver.Opcode.RFPwdSet, pwr.toBytes()));
                return value;
            }
        });

        addParam(ParamKeys.TAG_FILTER, FilterSpec.class, null, true,
                 new ParamConverter() {
                     @Override
                     public Object fromStored(Object value) {
                         // The filter lives only in the local field, which doReadTags puts into
                         // each inventory command. When no filter has been stored, this reads back
                         // as null.
                         if (filter == null) {
                             return null;
                         }
                         return filter.toFilterConfig();
                     }

                     @Override
                     public Object toStored(Object value) throws ReaderException2 {
                         // The cast requires a MaskFilter; a FilterSpec of any other type throws
                         // ClassCastException here and leaves filter unchanged.
                         filter = protocol.new TagFilter(
                                 (MaskFilter) value);
                         return value;
                     }
                 });
        addParam(ParamKeys.OPERATION_TIMEOUT, Integer.class, 1000, true, null);
        addParam(ParamKeys.CONNECTED_ANTENNAS, int[].class, new int[]{0}, false,
                new ConnectedAntennaQuery(this));
        addParam(ParamKeys.GEN2_SESSION, Session.class, Session.Session0, true, new ParamConverter() {
            @Override
            public Object fromStored(Object value) throws ReaderException2 {
                ReaderDriver.ParamReply reply = protocol.new
                        ParamReply();
                reply.parse(protocol.sendCommand(ReaderDriver
                        .Opcode.GetCurrentSession));
                // The status byte is mapped to a Session by ordinal. Writes send the ordinal as a
                // single byte, so Session0 travels as 0.
                return ByteUtils.enumByOrdinal(Session.values(), reply
                    .getStatus());
            }

            @Override
            public Object toStored(Object value) throws TransportException, ReaderWarning, ReaderException2 {
                byte[] codes = new byte[] {(byte)(((Session) value).ordinal())};
                protocol.new ParamReply().parse(protocol.sendCommandWithData
                        (ReaderDriver.Opcode.SetSession, codes));
                return value;
            }
        });
        addParam(ParamKeys.REGION, Region2.class, null, true, new ParamConverter() {
            @Override
            public Object fromStored(Object value) {
                ReaderDriver.ParamReply reply = protocol.new
                        ParamReply();
                reply.parse(protocol.sendCommand(ReaderDriver
                        .Opcode.GetCurrentFrequency));

                ReaderDriver.RegionSetting set = protocol.new RegionSetting(reply
                        .getStatus());

                // For a Custom region, the code comes from frequencyProfile, which is null until
                // toStored has completed once.
                if (set.getRegion() != ReaderDriver.ModuleRegion.Custom) {
                    return set.getRegionCode();
                } else {
                    return frequencyProfile.getRegionCode();
                }
            }

            @Override
            public Object toStored(Object value) throws TransportException, ReaderWarning, ReaderException2 {
                ReaderDriver.RegionSetting set = protocol.new
                        RegionSetting((Region2) value);
                protocol.new ParamReply().parse(protocol.sendCommandWithData
                        (ReaderDriver.Opcode.FrequencySelect, set.toBytes()));
                // Assigned only after the send and parse return, so an exception from either
                // leaves the previous profile in place.
                frequencyProfile = set;
                return value;
            }
        });


        addParam(ParamKeys.PWD_ELARGER_ENABLED, Boolean.class, null, true, new ParamConverter() {
            @Override
            public Object fromStored(Object value) {
                // Answers from the local mirror without asking the reader.
                return pwdElargerOpen;
            }

            @Override
            public Object toStored(Object value) {
                // Unboxing a null value throws NullPointerException. A command is sent only when
                // the requested state differs from pwdElargerOpen: because init sets it to true,
                // storing true right after init sends nothing, while storing false sends
                // ClosePwdElarger once.
                boolean bo =(boolean)value;
                if (bo) {
                    if (pwdElargerOpen != bo) {

                        protocol.sendCommand(ReaderDriver.Opcode.OpenPwdElarger);
                        pwdElargerOpen = bo;
                    }

                } else {
                    if (pwdElargerOpen != bo) {
                        protocol.sendCommand(ReaderDriver.Opcode.ClosePwdElarger);
                        pwdElargerOpen = bo;
                    }
                }
                return value;
            }
        });


        // Boxes the field's current value at registration, so later changes to tagTimeout do not
        // change this default.
        addParam(ParamKeys.TAG_OPERATION_TIMEOUT, Integer.class, tagTimeout, true, null);

        addParam(ParamKeys.BLOCK_OPERATION_TIMEOUT, Integer.class, blockTimeout, true, null);

        addParam(ParamKeys.GEN2_MODE, Gen2Mode.class, Gen2Mode.Gen2, true,
                 null);

        addParam(ParamKeys.SUPPORTED_REGIONS, Region2[].class,
                new Region2[]
                {
                        Region2.China, Region2.Europe3,
                        Region2.Korea, Region2.NA
                }, true,
        null);

        addParam(ParamKeys.TAG_OPERATION_ANTENNA, Integer.class, 1, true, null);
        addParam(ParamKeys.TAG_OPERATION_GEN2_MODE, Gen2Mode.class, Gen2Mode.Gen2, true, null);
        addParam(ParamKeys.CUSTOM_FREQUENCIES, int[].class, null, true, new ParamConverter() {
                      @Override
                      public Object fromStored(Object value) throws ReaderException2 {
                          ReaderDriver.ParamReply reply = protocol.new
                                  ParamReply();
                          reply.parse(protocol.sendCommand(ReaderDriver
                                  .Opcode.GetCurrentFrequency));

                          // When getVersionMajor is above 1, the channels are parsed from the
                          // reply's firmware bytes; otherwise they are parsed from its status
                          // value.
                          if (reply.getVersionMajor() > 1) {
                              ReaderDriver.RegionSetting set = protocol.new
                            RegionSetting(reply.getFirmware());
                              return set.getChannels();
                          } else {
                              ReaderDriver.RegionSetting set = protocol.new
                                      RegionSetting(reply.getStatus());
                              return set.getChannels();
                          }
                      }

                      @Override
                      public Object toStored(Object value) throws TransportException, ReaderWarning, ReaderException2 {
                          // The channels are serialised through an AntennaList and sent with
                          // CustomFrequencySelect. init stores five channels this way, 913750 to
                          // 915750 in steps of 500.
                          ReaderDriver.AntennaList ants = protocol.new
                                  AntennaList((int[])value);
                          protocol.new ParamReply().parse(protocol.sendCommandWithData
                                      (ReaderDriver.Opcode.CustomFrequencySelect, ants.toBytes()));
                          return value;
                      }
                  });
    }

    /**
     * Region setting saved by the last REGION store, read back when the reader reports a Custom
     * region.
     */
    ReaderDriver.RegionSetting frequencyProfile;
    /**
     * Filled by init before registration: {1} for MT100_ONEANTS and {1, 2} for other models.
     */
    int[] defaultAntennas;
    /**
     * Raw list of antenna numbers, written only by the READ_PLAN converter and turned into the
     * plan's int array on each read. It starts empty.
     */
    List antennaList = new ArrayList();

    /**
     * Not supported by this reader; always returns null.
     */
    @Override
    public EventHub getDispatcher() {
        return null;
    }


    boolean ready;


    /**
     * Local mirror of the reader's pwd-elarger switch. init sets it to true, and only the
     * PWD_ELARGER_ENABLED converter changes it afterwards.
     */
    boolean pwdElargerOpen;


    /**
     * Method to read out tags' information from the reader.
     */
    @Override
    protected Tag2[] doReadTags(long time) throws ReaderException {

        List<Tag2> tagReportList = new Vector<Tag2>();
        // The driver timeout is saved so it can be restored, then lengthened by the inventory
        // time. For example, a timeout of 1000 with time 500 waits up to 1500 for the reply.
        int timeout = protocol.getTimeout();
        try {
            protocol.setTimeout((int) (timeout + time));
            ReaderDriver.ParamReply reply = protocol.new ParamReply();

            // The LockCommand here carries the inventory duration and the current tag filter for
            // MuliteTagInventry.
            ReaderDriver.LockCommand lockCommand = protocol.new
                    LockCommand((int) time, filter);

            reply.parse(protocol.sendCommandWithData(
                    ReaderDriver.Opcode.MuliteTagInventry, lockCommand
                            .toBytes()));

            // The header length is taken as the count of tags the inventory found, and FetchTag
            // repeats until that many have been collected. For example, a length of 5 with fetches
            // returning 3 and then 2 tags stops after two fetches.
            ReaderDriver.ReplyHeader header = protocol.new
                    ReplyHeader(reply.getFirmware());
            int myTagCount = 0;
            while (header.getLength() > myTagCount) {
                ReaderDriver.MetadataRequest request = protocol
                        .new MetadataRequest(metadataFlags);
                reply.parse(protocol
                        .sendCommandWithData(ReaderDriver.Opcode.FetchTag, request
                                .toBytes()));

                ReaderDriver.InventoryResponse response = protocol
                        .new InventoryResponse(reply.getFirmware());

                tagReportList.addAll(Arrays.asList(response
                        .toTagReports()));

                myTagCount += response.getTagCount();

                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (ReaderException2 readerException) {
            // NO_TAG_FOUND counts as an empty result, not an error: the saved timeout is restored
            // and an empty array is returned. Any other code is rethrown.
            if(readerException.getErrorCode()== ReaderDriver.ResultCode.NO_TAG_FOUND.code){
                protocol.setTimeout(timeout);
                return new Tag2[]{};
            }else {
                throw readerException;
            }
        }
        // Puts back the timeout saved on entry, so later commands use the normal wait again.
        protocol.setTimeout(timeout);
        return tagReportList.toArray(new Tag2[0]);
    }


    /**
     * Does nothing for this reader.
     *
     * @param ant_ - antenna port selection
     */
    @Override
    protected void selectAntenna(int ant_) {

    }

    /**
     * Method to close interface to the hardware.
     */
    @Override
    public void close() {
        ReaderDriver.ParamReply reply = protocol.new
                ParamReply();
        try {
            // Errors from closePort are printed and swallowed, so close does not throw
            // ReaderException.
            protocol.closePort();
        } catch (ReaderException e) {
            e.printStackTrace();
        }

    }


    private String portName;


    @Override
    protected void start()
    {

    }

    /**
     * SneakyThrows lets checked exceptions from the driver leave init without a throws clause.
     */
    @SneakyThrows
    @Override
    protected void init(PortConfig model_, Transport transport) {
        ready = false;
        // Create the protocol driver
        protocol = new ReaderDriver();

        portName = transport.getPortName();

        model = model_;
        // The port must be opened and configured before the first command is sent.
        protocol.openPort(model_, transport);
        protocol.configurePort();

        // Make sure reader is in Program mode.
        ReaderDriver.ParamReply reply = protocol.new
                ParamReply();
        try {
            // If CarrytoProgram fails while the port is still open, the port is closed and
            // reconfigured, then the command is retried once. A second failure propagates. If the
            // port is already closed, the first error is rethrown.
            reply.parse(protocol.sendCommand(ReaderDriver
                .Opcode.CarrytoProgram));
        } catch (ReaderException exception) {
            if(protocol.isOpen()) {
                protocol.closePort();
                protocol.configurePort();
                reply.parse(protocol.sendCommand(ReaderDriver
                    .Opcode.CarrytoProgram));
            }else{
                throw exception;
            }
        }
        // The pwd elarger is taken as open after init, so the first store of false sends
        // ClosePwdElarger.
        pwdElargerOpen = true;
        // MT100_ONEANTS uses 2300 and 500 ms with antenna 1. Every other model uses 3300 and 2000
        // ms with antennas 1 and 2.
        if(model_ == PortConfig.MT100_ONEANTS) {
            tagTimeout = 2300;
            blockTimeout = 500;
            defaultAntennas = new int[] {1};
        }else{
            tagTimeout = 3300;
            blockTimeout = 2000;
            defaultAntennas = new int[] {1,2};
        }
        // Must follow the model settings, because registration reads tagTimeout, blockTimeout and
        // defaultAntennas.
        initParameters();
        // Runs after initParameters, so REGION and CUSTOM_FREQUENCIES are registered with their
        // converters when these defaults are stored.
        setParam(ParamKeys.REGION, Region2.NA);
        int[] defaultCustomFreq = new int[]
                {
                        913750, 914250, 914750, 915250, 915750
                };
        setParam(ParamKeys.CUSTOM_FREQUENCIES, defaultCustomFreq);
    }

    @Override
    protected void applySelectFilter(FilterSpec filterSpec, int accessPwd) throws ReaderException {
        // Builds a command from the filter, the OPERATION_TIMEOUT value and accessPwd, and sends
        // it with the KillTag opcode. A non-MaskFilter spec throws ClassCastException.
        MaskFilter filter = (MaskFilter) filterSpec;
        ReaderDriver.TagFilter tagFilter = protocol.new
                TagFilter(filter);
        // shortValue keeps only the low 16 bits, so a timeout above 32767 wraps; for example,
        // 40000 becomes -25536.
        short timeout = ((Integer) getParamValue(ParamKeys.OPERATION_TIMEOUT)).shortValue();
        ReaderDriver.AccessPassword password = protocol
                .new AccessPassword(accessPwd);

        ReaderDriver.TagCommand command = protocol
                .new TagCommand(timeout, tagFilter, password
                        .getBytes());
        ReaderDriver.ParamReply reply = protocol
                .new ParamReply();

        reply.parse(protocol.sendCommandWithData(ReaderDriver.Opcode.KillTag, command.toBytes()));
    }

    @Override
    protected void applyReadParams(FilterSpec filterSpec, LockParam lockParam) throws ReaderException {
        // Sends LockTag with the filter, the OPERATION_TIMEOUT value, the stored access password,
        // and the mask and value from lockParam, which must be a BitMask.
        MaskFilter filter = (MaskFilter) filterSpec;
        ReaderDriver.TagFilter tagFilter = protocol.new
                TagFilter(filter);
        int interval = (Integer) getParamValue(ParamKeys.OPERATION_TIMEOUT);
        // The (Integer) cast relies on ZeroIfNull returning 0 when no password is set.
        int accessPasswordVal = (Integer) getParamValue(ParamKeys.ACCESS_PASSWORD);
        ReaderDriver.AccessPassword accessPwd = protocol
                .new AccessPassword(accessPasswordVal);
        BitMask ml = (BitMask) lockParam;

        ReaderDriver.TagCommand command = protocol
                .new TagCommand(interval, tagFilter, accessPwd
                        .getBytes(), ml.mask, ml.value);
        ReaderDriver.ParamReply reply = protocol
                .new ParamReply();
        reply.parse(protocol.sendCommandWithData(ReaderDriver.Opcode.LockTag, command.toBytes()));
    }

    @SneakyThrows
    @Override
    protected short[] doReadWords(FilterSpec filterSpec, MemoryBank bank, int start_, int size) {
        MaskFilter filter = (MaskFilter)filterSpec;
        ReaderDriver.TagFilter tagFilter = protocol.new
                TagFilter(filter);
        int interval = (Integer) getParamValue(ParamKeys.OPERATION_TIMEOUT);
        int accessPasswordVal = (Integer) getParamValue(ParamKeys.ACCESS_PASSWORD);
        ReaderDriver.AccessPassword accessPwd = protocol
                .new AccessPassword(accessPasswordVal);
        // The same OPERATION_TIMEOUT value is passed as the command's timeout and also bounds the
        // retry window below.
        ReaderDriver.TagCommand read_req = protocol.new TagCommand(interval, bank, start_, size,
                tagFilter, null, accessPwd
                                .getBytes());
        ReaderDriver.ParamReply reply = protocol
                .new ParamReply();
        int now =  (int) System.currentTimeMillis();
        // The deadline is the current clock plus OPERATION_TIMEOUT in ms; a value of 1000 allows
        // about one second of repeated ReadTagMem attempts.
        int expired = now + interval;
        ReaderException2 exception2  = null;
        // retry until success or until the operation timeout has passed
        for(now = (int) System.currentTimeMillis(); now < expired; now = (int) System.currentTimeMillis()){
            // Each ReaderException2 is kept and the loop tries again, so only the last one
            // survives. The first successful parse ends the loop, and other exception types leave
            // the method at once.
            try {
                reply.parse(protocol.sendCommandWithData
                        (ReaderDriver.Opcode.ReadTagMem, read_req.toBytes()));
                break;
            }catch (ReaderException2 readerException2) {
                exception2 = readerException2;
            }
        }
        // A null firmware buffer after the loop means no read is returned. The last caught error
        // is rethrown, or a generic Failed error when none was caught, as with a timeout of 0,
        // where the loop never runs.
        if(null==reply.getFirmware()){
            if(null == exception2){
                throw new ReaderException2(ReaderException.ErrorType.UNDEFINE_EORROR, "Failed");
            }else{
                throw exception2;
            }
        }else{
            // The reply's firmware bytes are decoded into the 16-bit words returned to the caller.
            ReaderDriver.ResponseFrame data = protocol.new ResponseFrame(reply.getFirmware());
            return data.toShortArray();
        }
    }


    @SneakyThrows
    @Override
    protected void doWriteWords(FilterSpec filterSpec, MemoryBank area, int addr, short[] words) {
        MaskFilter filter = (MaskFilter) filterSpec;
        ReaderDriver.TagFilter tagFilter = protocol.new
                TagFilter(filter);
        int interval = (Integer) getParamValue(ParamKeys.OPERATION_TIMEOUT);
        int accessPasswordVal = (Integer) getParamValue(ParamKeys.ACCESS_PASSWORD);
        ReaderDriver.AccessPassword accessPwd = protocol
                .new AccessPassword(accessPasswordVal);

        // Each word is packed high byte first, so 0x1234 becomes 0x12 then 0x34, and the buffer is
        // twice the word count.
        byte[] buffer = new byte[words.length * 2];
        for (int i = 0; i < words.length; i++) {
            buffer[2 * i] = (byte) ((words[i] >> 8) & 0xFF);
            buffer[2 * i + 1] = (byte) ((words[i]) & 0xFF);
        }
        ReaderDriver.ParamReply reply = protocol
                .new ParamReply();
        // writeMode, set through BLOCK_WRITE_MODE, decides whether the reader writes by word or by
        // block.
        ReaderDriver.TagCommand write_req = protocol.new TagCommand(interval, area, addr, buffer,
                tagFilter, null, accessPwd.getBytes(), writeMode);

        int now = (int) System.currentTimeMillis();
        int expired = now + interval;

        ReaderException2 readerException2 = null;
        // retry until success or until the operation timeout has passed
        for(now = (int) System.currentTimeMillis(); now < expired; now = (int) System.currentTimeMillis()){

            try {
                reply.parse(protocol.sendCommandWithData
                        (ReaderDriver.Opcode.WriteTagMem, write_req.toBytes()));
                break;
            }catch (ReaderException2 exception) {
                readerException2 = exception;
            }
        }
        // Success means the last parsed reply's result is OK. Otherwise the last caught
        // ReaderException2 is rethrown, or a generic Failed error if none was caught.
        if(reply.getResult() != ReaderDriver.ResultCode.OK){
            if(null == readerException2){
                throw new ReaderException2(ReaderException.ErrorType.UNDEFINE_EORROR, "Failed");
            }else{
                throw readerException2;
            }
        }
    }
}
