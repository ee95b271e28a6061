package com.zebra.LTK.org.llrp.ltk.generated.custom.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zebra.LTK.org.llrp.ltk.generated.custom.enumerations.MotoFilterRSSIRangeMatch;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoFilterRSSIRange;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoRadioUpdateStatusInfo;
import com.zebra.LTK.org.llrp.ltk.generated.custom.parameters.MotoSmartCeilingTagsEvent;

import org.junit.Test;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.parameters.EPC_96;
import org.llrp.ltk.generated.parameters.LLRPStatus;
import org.llrp.ltk.generated.parameters.PeakRSSI;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.Integer96_HEX;
import org.llrp.ltk.types.SignedByte;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedInteger;

public class VendorMessageTest
{
    @Test
    public void aVendorMessageWithANestedVendorParameterRoundTripsThroughBinary() throws Exception
    {
        MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE response = new MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE();
        response.setVersion(new BitList(0, 0, 1));
        response.setMessageID(new UnsignedInteger(7));
        LLRPStatus status = new LLRPStatus();
        status.setStatusCode(new StatusCode(StatusCode.M_Success));
        status.setErrorDescription(new UTF8String_UTF_8("done"));
        response.setLLRPStatus(status);
        MotoRadioUpdateStatusInfo info = new MotoRadioUpdateStatusInfo();
        info.setStatusInfo(new UnsignedInteger(42));
        response.setMotoRadioUpdateStatusInfo(info);

        byte[] bytes = response.encodeBinary();
        MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE decoded = new MOTO_GET_RADIO_UPDATE_STATUS_RESPONSE(bytes);

        assertEquals(15, decoded.getMessageSubtype().intValue());
        assertEquals(7, decoded.getMessageID().intValue());
        assertEquals("done", decoded.getLLRPStatus().getErrorDescription().toString());
        assertEquals(MotoRadioUpdateStatusInfo.PARAMETER_SUBTYPE, decoded.getMotoRadioUpdateStatusInfo().getParameterSubtype().intValue());
        assertEquals(42, decoded.getMotoRadioUpdateStatusInfo().getStatusInfo().intValue());
        assertArrayEquals(bytes, decoded.encodeBinary());
    }

    @Test
    public void vendorParametersKeepTheTVParametersOfTheirLists() throws Exception
    {
        MotoFilterRSSIRange range = new MotoFilterRSSIRange();
        range.setMatch(new MotoFilterRSSIRangeMatch(MotoFilterRSSIRangeMatch.Within_Range));
        MotoSmartCeilingTagsEvent event = new MotoSmartCeilingTagsEvent();
        for (int i = 0; i < 2; i++)
        {
            PeakRSSI rssi = new PeakRSSI();
            rssi.setPeakRSSI(new SignedByte(i == 0 ? -70 : -40));
            range.addToPeakRSSIList(rssi);
            EPC_96 epc = new EPC_96();
            epc.setEPC(new Integer96_HEX(i == 0 ? "300833B2DDD9014000000001" : "300833B2DDD9014000000002"));
            event.addToEPCParameterList(epc);
        }

        MotoFilterRSSIRange rangeBack = new MotoFilterRSSIRange(range.encodeBinary());
        MotoSmartCeilingTagsEvent eventBack = new MotoSmartCeilingTagsEvent(event.encodeBinary());

        assertEquals(2, rangeBack.getPeakRSSIList().size());
        assertEquals(-40, rangeBack.getPeakRSSIList().get(1).getPeakRSSI().intValue());
        assertEquals(2, eventBack.getEPCParameterList().size());
        assertEquals("300833b2ddd9014000000002", ((EPC_96) eventBack.getEPCParameterList().get(1)).getEPC().toString().toLowerCase());
    }

    @Test(expected = InvalidLLRPMessageException.class)
    public void aMessageWhoseLengthDisagreesWithItsBytesIsRefused() throws Exception
    {
        MOTO_PURGE_TAGS purge = new MOTO_PURGE_TAGS();
        purge.setVersion(new BitList(0, 0, 1));
        purge.setMessageID(new UnsignedInteger(1));
        purge.setPurgeTagEventStateOnly(new org.llrp.ltk.types.Bit(1));
        byte[] bytes = purge.encodeBinary();
        byte[] truncated = java.util.Arrays.copyOf(bytes, bytes.length - 3);
        new MOTO_PURGE_TAGS(truncated);
    }
}
