package com.milerel.kclientlibv50;

import android.webkit.JavascriptInterface;

/**
 * Bridge object ("KJavaCallbackK") through which a script run by JsExecutor hands back its result.
 * m_done: 0 running, 1 result received, -1 load failure, -2 page error.
 */
public class JSReturn
{
	volatile int m_done = 0;
	String m_result = "";
	String m_errorMsg = "";
	String m_consoleOutput = "";

	/**
	 * m_result is written before the volatile m_done, so a reader that sees 1 also sees the
	 * result.
	 */
	@JavascriptInterface
	public void returnResult(String value)
	{
		m_result = value == null ? "" : value;
		m_done = 1;
	}
}
