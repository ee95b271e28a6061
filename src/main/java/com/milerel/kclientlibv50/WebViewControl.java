package com.milerel.kclientlibv50;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import app.scanner.Callback;
import app.scanner.StringHolder;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URI;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebViewControl extends ControlBase {
    /**
     * The last address known to the control. It is set by setValue and loadRequest and overwritten
     * by every page event, and attachView reloads it.
     */
    String currentUrl;
    /**
     * The value -1 means a plain loadUrl, 2 means a POST through HttpClient, and any other value
     * means a GET that may carry extra headers. attachView reads it to choose how to repeat the
     * load.
     */
    int requestMode;
    String requestHeaders;
    /**
     * The POST body is kept only while the page stays on the same URL. The WebViewClient callbacks
     * clear it on any other URL, so a reattach then falls back to a plain load.
     */
    HttpEntity requestBody;
    /**
     * All three flags start true in the constructor. parseFlags first resets them to false and
     * then sets only the ones it finds.
     */
    boolean notifyOnStart;
    boolean notifyOnError;
    boolean notifyOnFinish;
    public OutlinedWebView webView;
    private String htmlText;
    private String stringResult;
    boolean ignoreSslErrors;
    String tempFilePath;
    /**
     * These flags are static, so every WebViewControl shares them. A set from any instance ends
     * the wait in getHtmlSource of any other instance.
     */
    private static AtomicInteger htmlReady = new AtomicInteger(0);
    private static AtomicInteger stringReady = new AtomicInteger(0);

    @Override
    public void setHeight(int v) {
        super.setHeight(v);
        // Bounds are kept per page and picked by form.currentPage. The second argument of toPixels
        // is 1 for horizontal values and 2 for vertical ones throughout this class.
        int hh = this.bounds[this.form.currentPage].getHeight();
        if (this.webView != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.webView.getLayoutParams();
            lp.height = this.form.toPixels(hh, 2);
            this.webView.setLayoutParams(lp);
        }
    }

    @Override
    public void setAlignment(final Alignment listener) {
        this.alignment = listener;
    }

    @Override
    public void setTextColor(final String caption) {
        this.caption = caption;
    }

    @Override
    public void setValue(final String url) {
        this.value = url;
        this.currentUrl = url;
        this.requestMode = -1;
        this.requestBody = null;
        if (this.webView != null) {
            // The URL is captured from the parameter, not from currentUrl, so a later page event
            // cannot change what this callback loads. An empty URL still turns on file access when
            // needed, but loads nothing.
            CUtil.runOnHandler(true, this.form.handler, new Callback() {
                @Override
                public void run() {
                    if (url.toLowerCase().startsWith("file://")) {
                        WebViewControl.this.webView.getSettings().setAllowFileAccess(true);
                    }
                    if (url.length() != 0) {
                        WebViewControl.this.webView.loadUrl(url);
                    }
                }
            });
        }
    }

    @Override
    public void updateFont() {
    }

    @Override
    public void setWidth(int v) {
        super.setWidth(v);
        int ww = this.bounds[this.form.currentPage].getWidth();
        if (this.webView != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.webView.getLayoutParams();
            lp.width = this.form.toPixels(ww, 1);
            this.webView.setLayoutParams(lp);
        }
    }

    @Override
    public void setLeft(int v) {
        super.setLeft(v);
        int xx = this.bounds[this.form.currentPage].leftEdge();
        if (this.webView != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.webView.getLayoutParams();
            lp.x = this.form.toPixels(xx, 1);
            this.webView.setLayoutParams(lp);
        }
    }

    @Override
    public void setTop(int v) {
        super.setTop(v);
        int yy = this.bounds[this.form.currentPage].topEdge();
        if (this.webView != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.webView.getLayoutParams();
            lp.y = this.form.toPixels(yy, 2);
            this.webView.setLayoutParams(lp);
        }
    }

    @Override
    public void setVisible(boolean v) {
        if (this.webView != null) {
            this.webView.setVisibility((v ? View.VISIBLE : View.INVISIBLE));
        }
    }

    /**
     * Deletes whatever file getTempFilePath names. If no path has been built yet, that call builds
     * and caches one first.
     */
    void deleteTempFile() {
        new File(this.getTempFilePath()).delete();
    }

    /**
     * The path is built once and cached in tempFilePath, so deleteTempFile and setCaption keep
     * using the same file. Without a session token the name is dataFolder + "K_WEB_K_" + formId +
     * "_" + id + "_TMP.html", for example K_WEB_K_3_7_TMP.html for form 3 and control 7. With a
     * token, the tick count is inserted before "_TMP" and the thread sleeps one unit afterwards.
     */
    String getTempFilePath() {
        if (this.tempFilePath.equals("")) {
            if (this.session.sessionToken == null) {
                this.tempFilePath = CUtil.addPathSeparator(CDadosCarregados.dataFolder, false) + "K_WEB_K_" + CUtil.IntToString(this.form.formId) + "_" + CUtil.IntToString(this.id) + "_TMP.html";
            } else {
                this.tempFilePath = CUtil.addPathSeparator(CDadosCarregados.dataFolder, false) + "K_WEB_K_" + CUtil.IntToString(this.form.formId) + "_" + CUtil.IntToString(this.id) + "_" + CUtil.LongToString(CUtil.getTickCount()) + "_TMP.html";
                CUtil.sleep(1);
            }
        }
        return this.tempFilePath;
    }

    void clearBrowserData() {
        // From API 21 on, the cookie store is flushed and then cleared asynchronously with no
        // completion callback. Older releases need CookieSyncManager created before CookieManager
        // can be used.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager c = CookieManager.getInstance();
            c.flush();
            c.removeAllCookies(null);
        } else {
            CookieSyncManager.createInstance(this.form);
            CookieManager.getInstance().removeAllCookie();
        }
        if (this.webView != null) {
            CUtil.runOnHandler(true, this.form.handler, new Callback() {
                @Override
                public void run() {
                    WebViewControl.this.webView.clearHistory();
                    WebViewControl.this.webView.clearCache(true);
                }
            });
        }
    }

    /**
     * When holder is null the script runs and nothing waits for it. The return value is the
     * exception text if the call threw before the return statement, otherwise "". When holder is
     * given, the method blocks until the ValueCallback or the catch block sets done. The script's
     * value goes into holder, not into the return value.
     */
    String evaluateScript(final String script, final StringHolder holder) {
        if (this.webView == null) {
            return "";
        }
        final StringHolder result = new StringHolder("");
        final Object lock = new Object();
        final AtomicBoolean done = new AtomicBoolean(false);
        if (holder != null) {
            holder.value = "";
            done.set(false);
        }
        CUtil.runOnHandler(true, this.form.handler, new Callback() {
            @Override
            public void run() {
                try {
                    if (holder == null) {
                        WebViewControl.this.webView.evaluateJavascript(script, null);
                    } else {
                        WebViewControl.this.webView.evaluateJavascript(script, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                // evaluateJavascript hands back the result as JSON. A string
                                // result arrives in quotes, so the outer quotes are removed;
                                // escapes inside are left as they are. A null value leaves
                                // holder.value as "".
                                if (s != null) {
                                    if (s.startsWith("\"") && s.endsWith("\"")) {
                                        holder.value = CUtil.Mid(s, 1, s.length() - 2);
                                    } else {
                                        holder.value = s;
                                    }
                                }
                                // done is set before notify. A notify sent before the caller
                                // starts waiting is not lost, because the waiting loop re-checks
                                // done every 500 ms.
                                done.set(true);
                                synchronized (lock) {
                                    lock.notify();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    result.value = CUtil.exceptionToString(e);
                    if (holder != null) {
                        done.set(true);
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                }
            }
        });
        // Wait until the script result has been delivered on the UI thread
        if (holder != null) {
            // There is no timeout. If the page never answers the script, the calling thread stays
            // in this loop.
            while (!done.get()) {
                synchronized (lock) {
                    try {
                        lock.wait(500);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return result.value;
    }

    /**
     * Returns "" when there is no view, or when called on the main thread, because the polling
     * loop below would stall that thread. Otherwise it asks the page to send its markup back
     * through the K__HtmlViewer__K bridge installed in attachView.
     */
    String getHtmlSource() {
        if (this.webView == null) {
            return "";
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return "";
        }
        // The flag is reset before the request is posted, so an answer left over from an earlier
        // call cannot end this wait.
        htmlReady.set(0);
        CUtil.runOnHandler(true, this.form.handler, new Callback() {
            @Override
            public void run() {
                // Only the innerHTML of the html element is sent, wrapped again in <html> tags. A
                // doctype and any attributes on the html element itself are not included.
                WebViewControl.this.webView.loadUrl("javascript:window.K__HtmlViewer__K.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        });
        // Poll until the JavaScript bridge has delivered the page source
        while (htmlReady.get() == 0 && this.webView != null) {
            CUtil.sleep(250);
        }
        return this.htmlText;
    }

    /**
     * The request settings are stored before the null check, so attachView can replay them once a
     * view exists. Any error text is returned only if the posted callback has already run when
     * result.value is read.
     */
    String loadRequest(final int mode, String url, final String headers, final HttpEntity body) {
        final String address = url.contains("://") ? url : ("http://" + url);
        this.requestMode = mode;
        this.currentUrl = address;
        this.requestHeaders = headers;
        this.requestBody = body;
        if (this.webView == null) {
            return "";
        }
        if (address.length() == 0) {
            return "No address specifyed!";
        }
        final StringHolder result = new StringHolder("");
        CUtil.runOnHandler(true, this.form.handler, new Callback() {
            @Override
            public void run() {
                if (address.toLowerCase().startsWith("file://")) {
                    WebViewControl.this.webView.getSettings().setAllowFileAccess(true);
                }
                // Mode 2 sends the POST inside the posted callback and then shows the response
                // body with the address as base URL, so relative links in the page resolve against
                // it.
                if (mode == 2) {
                    try {
                        HttpClient httpclient = new DefaultHttpClient();
                        HttpPost httppost = new HttpPost(new URI(address));
                        httppost.setEntity(body);
                        // Headers come as lines separated by CRLF. The first colon (character 58)
                        // splits each line, so "Accept: text/html" gives name Accept and value
                        // text/html. A line with no colon, or one that starts with a colon, is
                        // skipped.
                        CMyToken t = new CMyToken(headers, "\r\n");
                        while (t.HasTokens()) {
                            String s = t.GetNextToken();
                            int p = s.indexOf(58);
                            if (p > 0) {
                                String headerName = CUtil.Left(s, p).trim();
                                String headerValue = CUtil.SubstringFrom(s, p + 1).trim();
                                // addHeader keeps every line, so repeated names are all sent. The
                                // GET branch below uses a HashMap, where a later line with the
                                // same name replaces the earlier one.
                                httppost.addHeader(headerName, headerValue);
                            }
                        }
                        HttpResponse response = httpclient.execute(httppost);
                        ResponseHandler responseHandler = new BasicResponseHandler();
                        // BasicResponseHandler throws for status codes of 300 and above. The catch
                        // block then records that exception's text, and the view is left as it
                        // was.
                        String rslt = (String) responseHandler.handleResponse(response);
                        WebViewControl.this.webView.loadDataWithBaseURL(address, rslt, "text/html", "utf-8", null);
                    } catch (Exception e) {
                        result.value = CUtil.exceptionToString(e);
                    }
                } else {
                    if (headers.length() == 0) {
                        WebViewControl.this.webView.loadUrl(address);
                    } else {
                        HashMap<String, String> additionalHttpHeaders = new HashMap<String, String>();
                        CMyToken t = new CMyToken(headers, "\r\n");
                        while (t.HasTokens()) {
                            String s = t.GetNextToken();
                            int p = s.indexOf(58);
                            if (p > 0) {
                                String headerName = CUtil.Left(s, p).trim();
                                String headerValue = CUtil.SubstringFrom(s, p + 1).trim();
                                additionalHttpHeaders.put(headerName, headerValue);
                            }
                        }
                        try {
                            WebViewControl.this.webView.loadUrl(address, additionalHttpHeaders);
                        } catch (Exception e2) {
                            result.value = CUtil.exceptionToString(e2);
                        }
                    }
                }
            }
        });
        return result.value;
    }

    /**
     * Same pattern as reloadPage, goForward and stopPageLoad: the action runs through the form
     * handler, and any exception text is returned only if the callback has already run when
     * result.value is read. WebView.goBack does nothing when there is no history.
     */
    String goBack() {
        if (this.webView == null) {
            return "";
        }
        final StringHolder result = new StringHolder("");
        CUtil.runOnHandler(true, this.form.handler, new Callback() {
            @Override
            public void run() {
                try {
                    WebViewControl.this.webView.goBack();
                } catch (Exception e) {
                    result.value = CUtil.exceptionToString(e);
                }
            }
        });
        return result.value;
    }

    String goForward() {
        if (this.webView == null) {
            return "";
        }
        final StringHolder result = new StringHolder("");
        CUtil.runOnHandler(true, this.form.handler, new Callback() {
            @Override
            public void run() {
                try {
                    WebViewControl.this.webView.goForward();
                } catch (Exception e) {
                    result.value = CUtil.exceptionToString(e);
                }
            }
        });
        return result.value;
    }

    String reloadPage() {
        if (this.webView == null) {
            return "";
        }
        final StringHolder result = new StringHolder("");
        CUtil.runOnHandler(true, this.form.handler, new Callback() {
            @Override
            public void run() {
                try {
                    WebViewControl.this.webView.reload();
                } catch (Exception e) {
                    result.value = CUtil.exceptionToString(e);
                }
            }
        });
        return result.value;
    }

    String stopPageLoad() {
        if (this.webView == null) {
            return "";
        }
        final StringHolder result = new StringHolder("");
        CUtil.runOnHandler(true, this.form.handler, new Callback() {
            @Override
            public void run() {
                try {
                    WebViewControl.this.webView.stopLoading();
                } catch (Exception e) {
                    result.value = CUtil.exceptionToString(e);
                }
            }
        });
        return result.value;
    }

    @Override
    public void parseFlags(String sCmds) {
        this.notifyOnStart = false;
        this.notifyOnError = false;
        this.notifyOnFinish = false;
        if (sCmds.equals("")) {
            return;
        }
        for (CMyToken t = new CMyToken(sCmds, CDadosCarregados.tokenSeparator); t.HasTokens(); ) {
            String s = t.GetNextToken();
            if (s.equalsIgnoreCase("X21")) {
                this.notifyOnStart = true;
            } else if (s.equalsIgnoreCase("X22")) {
                this.notifyOnError = true;
            } else if (s.equalsIgnoreCase("X23")) {
                this.notifyOnFinish = true;
            }
        }
    }

    public void setViewId(int v) {
        this.androidId = v;
        // webView must already exist. attachView calls this only after creating the view.
        this.webView.setId(v);
    }

    @Override
    public boolean attachView(final AbsoluteLayout canvas, int index, final Context context, View previousView) {
        if (previousView == null) {
            // A fresh view gets the JavaScript bridge, the chrome client and the autoplay setting.
            // A reused view keeps whatever it was given when it was first created.
            this.webView = new OutlinedWebView(context);
            this.webView.addJavascriptInterface(new JsBridge(context), "K__HtmlViewer__K");

            this.webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, CDadosCarregados.dialogTheme);
                    builder.setTitle(CDadosCarregados.appName);
                    // invoke's third argument, retain, is true only when the user allows. A denial
                    // is therefore not remembered, and the prompt can appear again.
                    builder.setMessage("Allow access to use your Current Location?").setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            callback.invoke(origin, true, true);
                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            callback.invoke(origin, false, false);
                        }
                    });
                    builder.create().show();
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        try {
                            Intent intent;
                            // A save request opens the document-creation picker, and every other
                            // mode opens a content picker. Both allow any MIME type and only
                            // openable items.
                            if (fileChooserParams.getMode() == FileChooserParams.MODE_SAVE) {
                                intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                            } else {
                                intent = new Intent(Intent.ACTION_GET_CONTENT);
                            }
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("*/*");
                            // The callback is left on the form while the picker activity runs, and
                            // 17 is the request code used for the result. Returning true tells the
                            // WebView that the callback will be answered.
                            form.fileCallback = filePathCallback;
                            form.startActivityForResult(intent, 17);
                            return true;
                        } catch (Exception ignored) { }
                    }
                    // Below API 21, or if starting the picker fails, the stored callback is
                    // cleared and false hands the request back to the WebView's default handling.
                    form.fileCallback = null;
                    return false;
                }
            });

            this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        } else {
            this.webView = (OutlinedWebView) previousView;
        }
        // The client is installed on every attach, because detachView removes it.
        this.webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // When the URL changes, the POST mode and body are dropped, so a later attach
                // loads the new URL plainly. An identical URL keeps them, so a reattach repeats
                // the POST.
                if (!WebViewControl.this.currentUrl.equalsIgnoreCase(urlNewString)) {
                    WebViewControl.this.requestMode = -1;
                    WebViewControl.this.requestBody = null;
                }
                WebViewControl.this.currentUrl = urlNewString;
                if (WebViewControl.this.notifyOnStart) {
                    CommandHandler commandHandler = new CommandHandler(new Handler(), WebViewControl.this.form);
                    commandHandler.runInBackground(WebViewControl.this.form.formId, WebViewControl.this.id, "X21");
                }
                // Returning false lets the WebView load the URL itself.
                return false;
            }

            // onPageStarted, onPageFinished and onReceivedError repeat the URL check above. Each
            // then queues its own command: X21 here, X23 on finish and X22 on error, each only if
            // its flag is on.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!WebViewControl.this.currentUrl.equalsIgnoreCase(url)) {
                    WebViewControl.this.requestMode = -1;
                    WebViewControl.this.requestBody = null;
                }
                WebViewControl.this.currentUrl = url;
                if (WebViewControl.this.notifyOnStart) {
                    CommandHandler commandHandler = new CommandHandler(new Handler(), WebViewControl.this.form);
                    commandHandler.runInBackground(WebViewControl.this.form.formId, WebViewControl.this.id, "X21");
                }
            }

            public void onPageFinished(WebView view, String url) {
                if (!WebViewControl.this.currentUrl.equalsIgnoreCase(url)) {
                    WebViewControl.this.requestMode = -1;
                    WebViewControl.this.requestBody = null;
                }
                WebViewControl.this.currentUrl = url;
                if (WebViewControl.this.notifyOnFinish) {
                    CommandHandler commandHandler = new CommandHandler(new Handler(), WebViewControl.this.form);
                    commandHandler.runInBackground(WebViewControl.this.form.formId, WebViewControl.this.id, "X23");
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (!WebViewControl.this.currentUrl.equalsIgnoreCase(failingUrl)) {
                    WebViewControl.this.requestMode = -1;
                    WebViewControl.this.requestBody = null;
                }
                WebViewControl.this.currentUrl = failingUrl;
                if (WebViewControl.this.notifyOnError) {
                    CommandHandler commandHandler = new CommandHandler(new Handler(), WebViewControl.this.form);
                    commandHandler.runInBackground(WebViewControl.this.form.formId, WebViewControl.this.id, "X22");
                }
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // When ignoreSslErrors is set the load goes ahead anyway. Otherwise the base class
                // cancels the request.
                if (WebViewControl.this.ignoreSslErrors) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }
        });
        this.webView.setFocusable(true);
        this.webView.setFocusableInTouchMode(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        // The stored properties are applied again through their setters, now that webView is set,
        // so a reused view matches this control's current state.
        this.setAlignment(this.alignment);
        this.setEnabled(this.enabled);
        this.setTextColor(this.caption);
        this.setBackgroundColor(this.backColor);
        this.setForeground(this.textColor);
        this.updateFont();
        this.setSizeMode(this.sizeMode);
        // The last load is repeated: requestMode below zero means a plain loadUrl, and any other
        // value replays loadRequest with the saved headers and body.
        if (this.currentUrl.length() != 0) {
            if (this.requestMode < 0) {
                if (this.currentUrl.toLowerCase().startsWith("file://")) {
                    this.webView.getSettings().setAllowFileAccess(true);
                }

                this.webView.loadUrl(this.currentUrl);
            } else {
                this.loadRequest(this.requestMode, this.currentUrl, this.requestHeaders, this.requestBody);
            }
        }
        if (previousView == null) {
            this.setViewId(index);
            // A new view is inserted at the given index with pixel bounds for the current page. A
            // reused view is already in the layout, so only its params are updated.
            canvas.addView(this.getView(), index, new AbsoluteLayout.LayoutParams(this.form.toPixels(this.bounds[this.form.currentPage].getWidth(), 1), this.form.toPixels(this.bounds[this.form.currentPage].getHeight(), 2), this.form.toPixels(this.bounds[this.form.currentPage].getLeft(), 1), this.form.toPixels(this.bounds[this.form.currentPage].getTop(), 2)));
        } else {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.webView.getLayoutParams();
            lp.x = this.form.toPixels(this.bounds[this.form.currentPage].getLeft(), 1);
            lp.y = this.form.toPixels(this.bounds[this.form.currentPage].getTop(), 2);
            lp.width = this.form.toPixels(this.bounds[this.form.currentPage].getWidth(), 1);
            lp.height = this.form.toPixels(this.bounds[this.form.currentPage].getHeight(), 2);
            this.webView.setLayoutParams(lp);
        }
        return true;
    }

    @Override
    public boolean detachView() {
        // Loading stops and the client is removed, so page events no longer reach this control.
        // Setters check for null afterwards, but setViewId does not.
        this.webView.stopLoading();
        this.webView.setWebViewClient(null);
        this.webView = null;
        return true;
    }

    @Override
    public String getCaption() {
        return this.caption;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public View getView() {
        return this.webView;
    }

    @Override
    public String getValue() {
        return this.currentUrl;
    }

    @Override
    public void updateLayout() {
        if (this.webView != null) {
            this.updateFont();
            int boundsIndex = this.form.currentPage;
            // Unlike attachView, this builds new params from leftEdge and topEdge.
            this.webView.setLayoutParams(new AbsoluteLayout.LayoutParams(this.form.toPixels(this.bounds[boundsIndex].getWidth(), 1), this.form.toPixels(this.bounds[boundsIndex].getHeight(), 2), this.form.toPixels(this.bounds[boundsIndex].leftEdge(), 1), this.form.toPixels(this.bounds[boundsIndex].topEdge(), 2)));
        }
    }

    @Override
    public void setBackgroundColor(String v) {
        this.backColor = v;
        if (this.webView != null) {
            this.webView.setBackgroundColor(CUtil.parseColor(v, this.form.projectPrefix));
        }
    }

    @Override
    public void setSizeMode(AutoSizeMode v) {
        this.sizeMode = v;
        if (this.webView != null) {
            // A border is drawn only in STANDARD size mode. invalidate makes the view redraw with
            // the new setting.
            this.webView.showBorder = (this.sizeMode == AutoSizeMode.STANDARD);
            this.webView.invalidate();
        }
    }

    @Override
    public void setCaption(String htmlSource) {
        this.caption = htmlSource;

        RandomAccessFile file = null;
        // The old file is deleted first, because RandomAccessFile does not truncate. Without the
        // delete, a shorter new page would keep the tail of the longer old one.
        this.deleteTempFile();
        if (!this.caption.equals("")) {
            String fname = this.getTempFilePath();

            try {
                // The "rws" mode writes both content and metadata to storage as part of each
                // write.
                file = new RandomAccessFile(fname, "rws");
                file.write(CUtil.getUtf8Bytes(htmlSource));
                file.close();
                file = null;

                // setValue is reached only if the write and close succeeded. Any failure leaves
                // the page unchanged, with no error reported.
                this.setValue("file://" + fname);
            } catch (Exception ignored) {
            }
            // file is still set here only if an exception came before the first close, so the file
            // is closed again and any error is ignored.
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean v) {
        this.enabled = v;
        if (this.webView != null) {
            this.webView.setEnabled(v);
            this.webView.setClickable(v);
            this.webView.setLongClickable(v);
            // touchEnabled on the view follows the enabled state, together with the standard click
            // flags.
            this.webView.touchEnabled = this.enabled;
        }
    }

    @Override
    public void requestFocus() {
        if (this.webView != null) {
            this.webView.requestFocus();
        }
    }

    public WebViewControl() {
        this.currentUrl = "";
        this.requestMode = -1;
        this.requestHeaders = "";
        this.requestBody = null;
        this.notifyOnStart = true;
        this.notifyOnError = true;
        this.notifyOnFinish = true;
        this.webView = null;
        this.htmlText = "";
        this.stringResult = "";
        this.ignoreSslErrors = false;
        this.tempFilePath = "";
        this.kind = 14;
        this.subtype = 0;
        // There are two Bounds entries, one per page, and every use indexes them with
        // form.currentPage, so that value must be 0 or 1.
        this.bounds = (Bounds[]) new Bounds[2];
        this.bounds[0] = new Bounds();
        this.bounds[1] = new Bounds();
        this.text = "";
    }

    /**
     * Registered as K__HtmlViewer__K in attachView. Its methods are called from page JavaScript on
     * a WebView thread, not the UI thread.
     */
    private class JsBridge {
        private Context context;

        @JavascriptInterface
        public void returnString(String s) {
            // The result is stored before the flag is set. A thread that sees the atomic flag at 1
            // therefore also sees the new text.
            WebViewControl.this.stringResult = s;
            stringReady.set(1);
        }

        @JavascriptInterface
        public void showHTML(String s) {
            // htmlText is written before htmlReady is set, which is the order getHtmlSource relies
            // on when it returns htmlText after its loop ends.
            WebViewControl.this.htmlText = s;
            htmlReady.set(1);
        }

        private JsBridge(Context ctx) {
            this.context = ctx;
        }
    }
}
