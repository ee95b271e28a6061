package pelbero.reader;

/**
 * The 16-bit status word of the reader: the reader state occupies the high
 * byte, the code and the flags the low byte.
 */

public class StatusWord
{
	public boolean alarmFlag;
	public boolean enabledFlag;

	public int code;

	public ReaderState state;

	public StatusWord()
	{
		alarmFlag = false;
		code = 0;
		enabledFlag = false;
		state = new ReaderState();
		state.workingState = false;
		state.waitingState = false;
		state.writingState = false;
		state.readingState = false;
		state.keyboardPressState = false;
		state.keyReleaseState = false;
		state.protocolDecodeState = false;
		state.hostTransmissionState = false;
	}

	/**
	 * Packs state into the high byte and code into the low byte; bits 0x80 (alarm) and 0x10
	 * (enabled) are ORed over code, so a code using those bits is indistinguishable.
	 */
	public int computeStatus()
	{
		// Example: state value 0x03 and code 0x05 give 0x0305, then 0x0395 with the alarm set.
		int value = state.getValue() << 8 | code;
		if (alarmFlag)
		{
			value |= 0x0080;
		}
		if (enabledFlag)
		{
			value |= 0x0010;
		}
		return value;
	}
}
