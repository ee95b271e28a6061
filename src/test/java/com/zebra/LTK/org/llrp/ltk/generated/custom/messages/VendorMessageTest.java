/*
 * Round-trip tests for the vendor LLRP messages and parameters in the generated custom package.
 * Each test builds an object, encodes it with encodeBinary, decodes the bytes through the
 * byte-array constructor, and compares selected fields. Together they cover nested vendor
 * parameters, lists of standard TV parameters, variable-length word arrays, absent optional
 * parameters, and fields that follow lists. They also check that a buffer shorter than its
 * declared length is rejected.
 */
package com.zebra.LTK.org.llrp.ltk.generated.custom.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoBatteryStatus;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoFilterRSSIRangeMatch;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.GenericParameterType;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.GenericResponseSpecType;
import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoPortalDirectionalityMode;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.AntennaVSWRTableEntry;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoAntennaConfig;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoAntennaPhysicalPortConfig;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MOTO_PERFORM_VSWR_CHARACTERIZATION_RESULT;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoC1G2ReadBuffer;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoFilterRSSIRange;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoFujitsuChangeBlockLock;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoGenericCustomOpSpec;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoGenericParamValue;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoGenericResponseSpec;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoPortalDirectionalityAIMControlParameter;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoPortalDirectionalityConfiguration;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoPortalDirectionalitySource;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoRadioUpdateStatusInfo;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoSledBatteryStatus;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoSmartCeilingTagsEvent;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.ZebraROSpecStartTrigger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.ZebraROSpecStopTrigger;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.ZebraROTriggerSpec;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.ZebraTimelapseStart;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.ZebraTimelapseStop;

import org.junit.Test;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.parameters.EPC_96;
import org.llrp.ltk.generated.parameters.LLRPStatus;
import org.llrp.ltk.generated.parameters.PeakRSSI;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.Integer96_HEX;
import org.llrp.ltk.types.SignedByte;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class VendorMessageTest
{
    @Test
    public void aVendorMessageWithANestedVendorParameterRoundTripsThroughBinary() throws Exception
    {
        MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE response = new MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE();
        // Three bits set to 0,0,1 give protocol version 1 in the header.
        response.setVersion(new BitList(0, 0, 1));
        // The message ID is read back after decoding to prove the header survives the round trip.
        response.setMessageID(new UnsignedInteger(7));
        LLRPStatus status = new LLRPStatus();
        status.setStatusCode(new StatusCode(StatusCode.M_Success));
        status.setErrorDescription(new UTF8String_UTF_8("done"));
        // A response carries an LLRPStatus, so the status is filled in before the vendor parameter
        // is added.
        response.setLLRPStatus(status);
        MotoRadioUpdateStatusInfo info = new MotoRadioUpdateStatusInfo();
        info.setStatusInfo(new UnsignedInteger(42));
        response.setMotoRadioUpdateStatusInfo(info);

        // encodeBinary writes the header, the status and the nested vendor parameter into one byte
        // array, and the byte-array constructor parses it back.
        byte[] bytes = response.encodeBinary();
        MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE decoded = new MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE(bytes);

        // The test never sets the subtype; it comes from the message class, so 15 here shows the
        // decoder read the class's own subtype.
        assertEquals(15, decoded.getMessageSubtype().intValue());
        assertEquals(7, decoded.getMessageID().intValue());
        assertEquals("done", decoded.getLLRPStatus().getErrorDescription().toString());
        // The nested parameter must decode with its own subtype constant, not just its value.
        assertEquals(MotoRadioUpdateStatusInfo.PARAMETER_SUBTYPE, decoded.getMotoRadioUpdateStatusInfo().getParameterSubtype().intValue());
        assertEquals(42, decoded.getMotoRadioUpdateStatusInfo().getStatusInfo().intValue());
        // Re-encoding the decoded message yields identical bytes only if no field was lost,
        // reordered or resized.
        assertArrayEquals(bytes, decoded.encodeBinary());
    }

    @Test
    public void vendorParametersKeepTheTVParametersOfTheirLists() throws Exception
    {
        MotoFilterRSSIRange range = new MotoFilterRSSIRange();
        range.setMatch(new MotoFilterRSSIRangeMatch(MotoFilterRSSIRangeMatch.Within_Range));
        MotoSmartCeilingTagsEvent event = new MotoSmartCeilingTagsEvent();
        // Two entries per list; a single entry would not show that the decoder finds where one TV
        // parameter ends and the next begins.
        for (int i = 0; i < 2; i++)
        {
            PeakRSSI rssi = new PeakRSSI();
            // A negative signed byte (-70 first, -40 second) checks that the sign survives
            // encoding.
            rssi.setPeakRSSI(new SignedByte(i == 0 ? -70 : -40));
            // PeakRSSI and EPC_96 are TV parameters in LLRP. They have no length field, so the
            // decoder must rely on their fixed sizes to split the list.
            range.addToPeakRSSIList(rssi);
            EPC_96 epc = new EPC_96();
            epc.setEPC(new Integer96_HEX(i == 0 ? "300833B2DDD9014000000001" : "300833B2DDD9014000000002"));
            event.addToEPCParameterList(epc);
        }

        MotoFilterRSSIRange rangeBack = new MotoFilterRSSIRange(range.encodeBinary());
        MotoSmartCeilingTagsEvent eventBack = new MotoSmartCeilingTagsEvent(event.encodeBinary());

        assertEquals(2, rangeBack.getPeakRSSIList().size());
        // Index 1 holding -40, not -70, confirms both order and sign.
        assertEquals(-40, rangeBack.getPeakRSSIList().get(1).getPeakRSSI().intValue());
        assertEquals(2, eventBack.getEPCParameterList().size());
        // The hex string is lowercased because its case after decoding is not fixed by this check.
        assertEquals("300833b2ddd9014000000002", ((EPC_96) eventBack.getEPCParameterList().get(1)).getEPC().toString().toLowerCase());
    }

    @Test
    public void anUnknownSledBatteryStatusDecodes() throws Exception
    {
        MotoSledBatteryStatus battery = new MotoSledBatteryStatus();
        battery.setBatteryLevel(new UnsignedInteger(50));
        // STATUS_UNKNOWN is the value most likely to be missing from a decoder's mapping, so it is
        // the one round-tripped.
        battery.setStatus(new MotoBatteryStatus(MotoBatteryStatus.STATUS_UNKNOWN));

        MotoSledBatteryStatus back = new MotoSledBatteryStatus(battery.encodeBinary());

        // toString returns the constant's name, so this shows the raw decoded value was mapped
        // back to the named constant.
        assertEquals("STATUS_UNKNOWN", back.getStatus().toString());
    }

    @Test
    public void aReadBufferKeepsItsWordArrays() throws Exception
    {
        MotoC1G2ReadBuffer read = new MotoC1G2ReadBuffer();
        read.setOpSpecID(new UnsignedShort(3));
        read.setAccessPassword(new UnsignedInteger(0));
        // Word pointers {2, 6} and bit counts {32, 16} are separate arrays of two; each must carry
        // its own element count to decode.
        read.setWordPtr(new UnsignedShortArray_HEX(new short[] {2, 6}));
        read.setBitCount(new UnsignedShortArray_HEX(new short[] {32, 16}));

        MotoC1G2ReadBuffer back = new MotoC1G2ReadBuffer(read.encodeBinary());

        assertEquals(2, back.getWordPtr().size());
        // Second elements 6 and 16 show each array decoded from its own offset rather than one
        // reading into the other.
        assertEquals(6, back.getWordPtr().get(1).intValue());
        assertEquals(16, back.getBitCount().get(1).intValue());
    }

    @Test
    public void aChangeBlockLockKeepsItsMaskActionAndPassword() throws Exception
    {
        MotoFujitsuChangeBlockLock lock = new MotoFujitsuChangeBlockLock();
        lock.setOpSpecID(new UnsignedShort(4));
        lock.setBlockGroupPointer(new UnsignedByte(1));
        // The mask has two words and the action only one, so unequal array lengths are exercised.
        lock.setPayloadMask(new UnsignedShortArray_HEX(new short[] {0x00ff, 0x0f0f}));
        lock.setPayloadAction(new UnsignedShortArray_HEX(new short[] {0x0003}));
        // The password follows both variable-length arrays, so 0x1234 decodes correctly only if
        // both array lengths were honoured.
        lock.setBlockGroupPassword(new UnsignedInteger(0x1234));

        MotoFujitsuChangeBlockLock back = new MotoFujitsuChangeBlockLock(lock.encodeBinary());

        assertEquals(2, back.getPayloadMask().size());
        assertEquals(3, back.getPayloadAction().get(0).intValue());
        assertEquals(0x1234, back.getBlockGroupPassword().intValue());
    }

    @Test
    public void anAntennaConfigKeepsAPortConfigWithoutAStopCondition() throws Exception
    {
        MotoAntennaPhysicalPortConfig ports = new MotoAntennaPhysicalPortConfig();
        ports.setPhysicalTransmitPort(new UnsignedShort(2));
        ports.setPhysicalReceivePort(new UnsignedShort(3));
        MotoAntennaConfig config = new MotoAntennaConfig();
        // No stop condition is set, leaving that optional parameter out of the encoding.
        config.setMotoAntennaPhysicalPortConfig(ports);

        MotoAntennaConfig back = new MotoAntennaConfig(config.encodeBinary());

        // An absent optional parameter decodes as null, not as an empty object.
        assertEquals(null, back.getMotoAntennaStopCondition());
        assertEquals(3, back.getMotoAntennaPhysicalPortConfig().getPhysicalReceivePort().intValue());
    }

    @Test
    public void aPortalConfigKeepsItsAimControlAfterTheSources() throws Exception
    {
        MotoPortalDirectionalitySource source = new MotoPortalDirectionalitySource();
        source.setSourceID(new UnsignedShort(1));
        MotoPortalDirectionalityAIMControlParameter aim = new MotoPortalDirectionalityAIMControlParameter();
        aim.setConfidenceThreshold(new UnsignedInteger(70));
        MotoPortalDirectionalityConfiguration config = new MotoPortalDirectionalityConfiguration();
        config.setMode(new MotoPortalDirectionalityMode(MotoPortalDirectionalityMode.AntennaIndexMethod));
        // The source list is encoded before the mode control parameter, so the decoder must end
        // the list when it meets a parameter of another type.
        config.addToMotoPortalDirectionalitySourceList(source);
        config.setModeControlParameter(aim);

        MotoPortalDirectionalityConfiguration back = new MotoPortalDirectionalityConfiguration(config.encodeBinary());

        assertEquals(1, back.getMotoPortalDirectionalitySourceList().size());
        // getModeControlParameter returns a general type, so the cast confirms the decoder built
        // the AIM control class from its subtype.
        assertEquals(70, ((MotoPortalDirectionalityAIMControlParameter) back.getModeControlParameter()).getConfidenceThreshold().intValue());
    }

    @Test
    public void anOpSpecKeepsItsParamSpecsBeforeItsResponseSpecs() throws Exception
    {
        MotoGenericCustomOpSpec op = new MotoGenericCustomOpSpec();
        op.setOpSpecID(new UnsignedShort(5));
        op.setAccessPassword(new UnsignedInteger(0));
        op.setIsSecureMode(new Bit(0));
        // Single-word command and manufacturer arrays with an empty GenericData array check that a
        // zero-length array still encodes and decodes.
        op.setGen2Command(new UnsignedShortArray_HEX(new short[] {0xE0}));
        op.setManufacturerID(new UnsignedShortArray_HEX(new short[] {0x04}));
        op.setGenericData(new UnsignedIntegerArray());
        // Two parameter values, TAG_HANDLE_16 then CRC_16, precede one response spec; the decoder
        // must keep both lists apart and in order.
        for (int type : new int[] {GenericParameterType.TAG_HANDLE_16, GenericParameterType.CRC_16}) {
            MotoGenericParamValue value = new MotoGenericParamValue();
            value.setParameter(new GenericParameterType(type));
            op.addToMotoGenericParamSpecList(value);
        }
        MotoGenericResponseSpec response = new MotoGenericResponseSpec();
        response.setResponseParameter(new GenericResponseSpecType(GenericResponseSpecType.RECV_DATA_16));
        op.addToMotoGenericResponseSpecList(response);

        MotoGenericCustomOpSpec back = new MotoGenericCustomOpSpec(op.encodeBinary());

        assertEquals(2, back.getMotoGenericParamSpecList().size());
        // CRC_16 at index 1 proves the param specs kept their insertion order.
        assertEquals(GenericParameterType.CRC_16, ((MotoGenericParamValue) back.getMotoGenericParamSpecList().get(1)).getParameter().intValue());
        assertEquals(1, back.getMotoGenericResponseSpecList().size());
        // The single response spec must not be absorbed into the param spec list that precedes it.
        assertEquals(GenericResponseSpecType.RECV_DATA_16, back.getMotoGenericResponseSpecList().get(0).getResponseParameter().intValue());
    }

    @Test
    public void aTriggerSpecKeepsItsNestedStartAndStopTriggers() throws Exception
    {
        ZebraTimelapseStart timelapse = new ZebraTimelapseStart();
        timelapse.setPeriod(new UnsignedInteger(60));
        // The time of day is a UTF-8 string, so its length prefix is part of what must round-trip.
        timelapse.setTimeOfDay(new UTF8String_UTF_8("08:00"));
        ZebraROSpecStartTrigger start = new ZebraROSpecStartTrigger();
        start.setZebraTimelapseStart(timelapse);
        ZebraTimelapseStop stopAfter = new ZebraTimelapseStop();
        stopAfter.setPeriodicDuration(new UnsignedInteger(5));
        // A periodic duration of 5 and a total of 600 are two adjacent integers; 600 coming back
        // shows they were not swapped.
        stopAfter.setTotalDuration(new UnsignedInteger(600));
        ZebraROSpecStopTrigger stop = new ZebraROSpecStopTrigger();
        stop.setZebraTimelapseStop(stopAfter);
        ZebraROTriggerSpec spec = new ZebraROTriggerSpec();
        spec.setZebraROSpecStartTrigger(start);
        spec.setZebraROSpecStopTrigger(stop);

        ZebraROTriggerSpec back = new ZebraROTriggerSpec(spec.encodeBinary());

        // The start trigger's time and the stop trigger's total are each read two levels deep,
        // showing that both nested chains decoded.
        assertEquals("08:00", back.getZebraROSpecStartTrigger().getZebraTimelapseStart().getTimeOfDay().toString());
        assertEquals(600, back.getZebraROSpecStopTrigger().getZebraTimelapseStop().getTotalDuration().intValue());
    }

    @Test
    public void aVswrResultKeepsItsEntriesAndStatus() throws Exception
    {
        MOTO_PERFORM_VSWR_CHARACTERIZATION_RESULT result = new MOTO_PERFORM_VSWR_CHARACTERIZATION_RESULT();
        AntennaVSWRTableEntry entry = new AntennaVSWRTableEntry();
        // The entry sets only its antenna ID, so the other fields encode with whatever defaults
        // the parameter has.
        entry.setAntennaID(new UnsignedShort(2));
        result.addToAntennaVSWRTableEntryList(entry);
        LLRPStatus status = new LLRPStatus();
        status.setStatusCode(new StatusCode(StatusCode.M_Success));
        status.setErrorDescription(new UTF8String_UTF_8("done"));
        result.setLLRPStatus(status);

        MOTO_PERFORM_VSWR_CHARACTERIZATION_RESULT back = new MOTO_PERFORM_VSWR_CHARACTERIZATION_RESULT(result.encodeBinary());

        assertEquals(1, back.getAntennaVSWRTableEntryList().size());
        assertEquals(2, back.getAntennaVSWRTableEntryList().get(0).getAntennaID().intValue());
        // The status follows the entry list, so its description decodes correctly only if the list
        // ended at the right byte.
        assertEquals("done", back.getLLRPStatus().getErrorDescription().toString());
    }

    /**
     * The byte-array constructor is expected to throw InvalidLLRPMessageException instead of
     * returning a partial message.
     */
    @Test(expected = InvalidLLRPMessageException.class)
    public void aMessageWhoseLengthDisagreesWithItsBytesIsRefused() throws Exception
    {
        MOTO_PURGE_TAGS purge = new MOTO_PURGE_TAGS();
        purge.setVersion(new BitList(0, 0, 1));
        purge.setMessageID(new UnsignedInteger(1));
        purge.setPurgeTagEventStateOnly(new org.llrp.ltk.types.Bit(1));
        byte[] bytes = purge.encodeBinary();
        // Dropping the last three bytes leaves the header's length field still counting the
        // original bytes.length, so the declared and actual sizes disagree by 3.
        byte[] truncated = java.util.Arrays.copyOf(bytes, bytes.length - 3);
        new MOTO_PURGE_TAGS(truncated);
    }
}
