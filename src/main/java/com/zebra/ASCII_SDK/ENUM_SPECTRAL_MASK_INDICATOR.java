/*
 * Spectral mask indicator kinds as bare constants, with no text or number form.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.*;

public enum ENUM_SPECTRAL_MASK_INDICATOR {
    SMI_DI, SMI_MI, SMI_SI, SMI_UNKNOWN;
}
