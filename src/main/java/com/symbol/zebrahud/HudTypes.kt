package com.symbol.zebrahud

/** Brands of the terminals that drive a Zebra HUD; on any other device the HUD calls do nothing. */
val ALLOWED_BRANDS = arrayOf("Zebra", "Six15")

/**
 * Declared in rising order, so ordinal 0 is the 80 entry and ordinal 4 is the 100 entry.
 */
enum class HudScale { HUD_SCALE_80, HUD_SCALE_85, HUD_SCALE_90, HUD_SCALE_95, HUD_SCALE_100 }

/** hudcast.json: the URL each new HUD frame is posted to, and the UID header sent with it. */
data class HudCastConfig(val url: String? = null, val uid: String? = null)

/** The service's HC_DISP_ON payload. */
data class DispOn(val displayOn: Boolean = true)
