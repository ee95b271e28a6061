/*
 * Runs a JavaScript snippet in an off-screen WebView and returns its value to a thread that polls
 * for it. evaluate() posts the page load to the main thread, then polls the shared JSReturn
 * object's m_done. The page hands the script's value to that object, registered as KJavaCallbackK.
 * The clients set m_done to -2 on a load error, or when the page finishes with m_done still 0. A
 * positive m_done counts as success, and console lines are collected for error text.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.scanner.Callback;
import app.scanner.StringHolder;

public class JsExecutor
{
	WebView webView = null;
	JSReturn result = new JSReturn();

	public JsExecutor( Context context )
	{
		try { createWebView( context ); }
		catch ( Exception e ) { webView = null; }
	}

	private void createWebView( Context context )
	{
		webView = new WebView( context );
		webView.getSettings().setJavaScriptEnabled( true );
		webView.setWebViewClient( new WebViewClient()
		{
			public void onPageFinished( WebView view, String url )
			{
				// If nothing has set m_done by the time the page finishes, the run is reported as
				// having no result, with the console output appended.
				if ( result.m_done == 0 )
				{
					result.m_errorMsg= "Execution finished without any result!\r\n"+result.m_consoleOutput;
					result.m_done= -2;
				}
			}

			public void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
			{
				result.m_errorMsg= description;
				if ( result.m_consoleOutput.length() > 0 )
					result.m_errorMsg= result.m_errorMsg+"\r\n"+result.m_consoleOutput;
				result.m_done=-2;
			}
		});
		webView.setWebChromeClient( new WebChromeClient()
		{
			public boolean onConsoleMessage( ConsoleMessage consoleMessage )
			{
				if ( result.m_consoleOutput.length() > 0 )
					result.m_consoleOutput= result.m_consoleOutput+"\r\n";
				result.m_consoleOutput= result.m_consoleOutput+consoleMessage.message();
				return true;
			}

			public void onGeolocationPermissionsShowPrompt( String origin, GeolocationPermissions.Callback callback )
			{
				callback.invoke( origin, true, true );
			}
		});

		webView.addJavascriptInterface( result, "KJavaCallbackK" );
	}

	public boolean evaluate( final String script, Handler serverThreadHandler, final StringHolder strResult, final StringHolder strError, final Context context )
	{
		// Reset before posting so that state from an earlier call is not read as this call's
		// outcome.
		result.m_done = 0;
		result.m_consoleOutput = "";

		CUtil.runOnHandler( true, serverThreadHandler, new Callback() {
			public void run() // Executed in MAIN thread!!!
			{
				boolean webViewReady = false;

				try
				{
					if ( webView == null )
						createWebView( context );
					webViewReady= true;

					// The script becomes a function body, so it must use return to produce a
					// value; load() runs it from body onload.
					String page = "<html><head><script>function load(){KJavaCallbackK.returnResult((function () {" + script + "})());}</script></head><body onload=\"load()\"></body></html>";
					// Encoding the UTF-8 bytes as Base64 lets loadData take the page as is,
					// without percent-escaping the script.
					page = Base64.encodeToString( page.getBytes( "UTF-8" ), Base64.DEFAULT );
					webView.loadData( page, "text/html; charset=utf-8", "base64" );
				}
				catch ( Exception e )
				{
					strError.value = e.getMessage();
					result.m_done = -1;

					// A web view whose creation failed is discarded
					if ( !webViewReady )
						webView = null;
				}
			}
		});

		// Polls every 50 ms for at most 1000 rounds, which gives about 50 seconds before the
		// timeout error.
		for ( int i = 0;  result.m_done == 0;  i++ )
		{
			if ( i >= 1000 )
			{
				strError.value = "Timeout waiting for javascript to execute!";
				return false;
			}
			CUtil.sleep( 50 );
		}
		if ( result.m_done == -2 )
			strError.value = result.m_errorMsg;

		if ( result.m_done < 0 )
			return false;

		strResult.value = result.m_result;
		return true;
	}
}
