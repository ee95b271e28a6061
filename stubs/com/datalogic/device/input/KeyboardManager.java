// Stand-in for the Datalogic SDK's keyboard manager, which can't be had here (constructed only).
package com.datalogic.device.input;

public class KeyboardManager {
}
