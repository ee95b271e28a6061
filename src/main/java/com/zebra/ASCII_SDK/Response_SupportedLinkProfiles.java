/*
 * Describes one supported RF link profile keyed by RFModeIndex. The tari range and step, rates and
 * conformance are text, while the divide ratio, modulation, forward-link modulation and spectral
 * mask are enums.
 */
package com.zebra.ASCII_SDK;

import org.json.JSONObject;
import com.zebra.rfid.api3.*;

public class Response_SupportedLinkProfiles extends ResponseMsg {
    @Override
    public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.SUPPORTEDLINKPROFILES; }

    public String BDR;
    public com.zebra.ASCII_SDK.ENUM_DEVIDE_RATIO DivideRatio;
    public String EPCHAGTCConformance;
    public com.zebra.ASCII_SDK.ENUM_FORWARD_LINK_MODULATION FLM;
    public com.zebra.ASCII_SDK.ENUM_MODULATION M;
    public String MaxTari;
    public String MinTari;
    public String PIE;
    public String RFModeIndex;
    public com.zebra.ASCII_SDK.ENUM_SPECTRAL_MASK_INDICATOR SpectralMaskIndicator;
    public String StepTari;
    public String contact;
    /**
     * FromJson delegates to ReplyFields.fill. In ResponseFactory's line path, an enum value that
     * names no constant is caught and leaves that field null.
     */
    public static com.zebra.ASCII_SDK.Response_SupportedLinkProfiles FromJson(org.json.JSONObject p0) { return com.zebra.ASCII_SDK.ReplyFields.fill(new Response_SupportedLinkProfiles(), p0); }
}
