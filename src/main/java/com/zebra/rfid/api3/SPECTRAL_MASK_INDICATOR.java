package com.zebra.rfid.api3;

public enum SPECTRAL_MASK_INDICATOR {
    /**
     * Declaration order sets ordinal(), so reordering changes each constant's ordinal.
     */
    SMI_DI, SMI_MI, SMI_SI, SMI_UNKNOWN;
}
