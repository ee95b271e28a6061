package com.milerel.kclientlibv50;

import android.view.KeyEvent;

/**
 * Maps an Android key code to the key number the projects use in their key actions (ACTEVN) and
 * scanner-key lists: digits and letters as their character codes, the function keys F1-F12 as
 * 112-123 and the keys with a Windows virtual-key equivalent as that code; others stay as given.
 */
public class KeyCodeMapper
{
	static int mapKeyCode(int keyCode)
	{
		// Example: KEYCODE_5 gives '5' (53), KEYCODE_C gives 'C' (67), and KEYCODE_F3 gives 114.
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
			return '0' + keyCode - KeyEvent.KEYCODE_0;
		if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)
			return 'A' + keyCode - KeyEvent.KEYCODE_A;
		if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12)
			return 112 + keyCode - KeyEvent.KEYCODE_F1;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_ENTER: return 13;
			case KeyEvent.KEYCODE_TAB: return 9;
			case KeyEvent.KEYCODE_DEL: return 8;
			case KeyEvent.KEYCODE_ESCAPE: return 27;
			case KeyEvent.KEYCODE_SPACE: return 32;
			case KeyEvent.KEYCODE_DPAD_LEFT: return 37;
			case KeyEvent.KEYCODE_DPAD_UP: return 38;
			case KeyEvent.KEYCODE_DPAD_RIGHT: return 39;
			case KeyEvent.KEYCODE_DPAD_DOWN: return 40;
			// Android codes not mapped above are returned unchanged.
			default: return keyCode;
		}
	}
}
