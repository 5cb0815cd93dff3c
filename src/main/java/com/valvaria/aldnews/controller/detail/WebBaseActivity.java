/*
 * Shows an H5 page in an optional WebView with a loading image on top. onCreate reads the news id
 * and type from the intent, runs the base setup, then configures the WebView and installs a
 * JavaScript bridge. The page reports completion through the bridge, which posts a delayed message
 * so that the main-thread handler hides the image. share builds a share URL from the type and id
 * and opens a popup at the bottom of the window.
 */
package com.valvaria.aldnews.controller.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valvaria.aldnews.AppConfig;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.controller.popup.SharePopupWindow;
import com.valvaria.aldnews.model.ReportModel;
import com.valvaria.aldnews.model.ShareModel;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.util.CacheDirs;

public abstract class WebBaseActivity extends BaseActivity
{
    public final static int               MESSAGE_HIDE_LOADING         = 10;
    public final static int               HIDE_LOADING_DELAY_MS        = 200;
    public final static String            NEWS_ID_EXTRA                = "NEWS_ID";
    public final static String            NEWS_TYPE_EXTRA              = "NEWS_TYPE";
    /**
     * These URLs are built once, when the class loads, so they keep whatever H5 base URL AppConfig
     * returned at that moment.
     */
    public final static String            ARTICLE_URL                  = AppConfig.getH5BaseUrl() + "news/article/0/";
    public final static String            TOPIC_ARTICLE_URL            = AppConfig.getH5BaseUrl() + "news/article/4/";
    public final static String            REPORT_URL                   = AppConfig.getH5BaseUrl() + "news/report/";

    /**
     * Both are filled from the launching intent in onCreate; newsType falls back to 0 when the
     * extra is absent, and share may overwrite it.
     */
    public String                         newsId;
    public int                            newsType;
    public long                           replyUserId;
    public long                           replyCommentId;
    public Gson                           gson = new Gson();

    /**
     * Bound as optional, so a layout without this id leaves the field null; initWebView and
     * onDestroy skip their work in that case.
     */
    @Nullable
    @BindView(R.id.wb_news_content)
    public WebView webView;
    @Nullable
    @BindView(R.id.iv_web_loading)
    public ImageView                      webLoadingView;

    /**
     * Created together with the activity on the main thread, so its messages are handled there;
     * this lets the bridge thread change views through it.
     */
    public Handler                        handler                      = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch (msg.what)
            {
                case MESSAGE_HIDE_LOADING:
                    // Checked here because the image may be missing from the layout, or may have
                    // been cleared by unbind before the delayed message arrives.
                    if (webLoadingView != null)
                    {
                        webLoadingView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The extras are read before super.onCreate, so anything the base setup triggers already
        // sees newsId and newsType.
        Intent intent = getIntent();
        newsId = intent.getStringExtra(NEWS_ID_EXTRA);
        newsType = intent.getIntExtra(NEWS_TYPE_EXTRA, 0);

        super.onCreate(savedInstanceState);
        initWebView();
    }

    private void initWebView()
    {
        if (webView != null)
        {
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setUserAgentString("ExampleApp:Android");
            webSettings.setTextZoom(100);
            // JavaScript must be enabled for page scripts to reach the bridge added below.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);

            String cacheDirPath = CacheDirs.getCacheDir(this, "/webcache").getAbsolutePath();
            Log.d("webView", "cacheDirPath=" + cacheDirPath);

            // The webcache directory is used as both the database path and the app-cache path, but
            // the app cache is disabled and LOAD_NO_CACHE sends every load to the network instead
            // of the HTTP cache.
            webSettings.setDatabasePath(cacheDirPath);
            webSettings.setAppCachePath(cacheDirPath);
            webSettings.setAppCacheEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // Only JsBridge methods marked @JavascriptInterface can be called from the page, under
            // INTERFACE_NAME.
            webView.addJavascriptInterface(new JsBridge(), JsBridge.INTERFACE_NAME);
            webView.setWebChromeClient(new WebChromeClient()
            {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result)
                {

                    return super.onJsAlert(view, url, message, result);
                }
            });
            webView.setWebViewClient(new WebViewClient()
            {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
                {
                    Log.i("sss", "shouldOverrideUrlLoading: ");
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon)
                {
                    Log.i("sss", "onPageStarted: ");
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    Log.i("sss", "onPageFinished: ");
                    super.onPageFinished(view, url);


                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
                {
                    Log.i("sss", "onReceivedError: ");
                    super.onReceivedError(view, request, error);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
                {
                    Log.i("sss", "onReceivedSslError: ");
                    super.onReceivedSslError(view, handler, error);
                }
            });
        }

    }

    public void share(ShareModel shareModel)
    {
        // Types 101 and 102 are shared under type 0
        if (newsType == 101 || newsType == 102)
        {
            newsType = 0;
        }
        // Example: newsType 101 with newsId "42" gives SHARE_HEAD + "0/42"; the field itself
        // becomes 0, so later reads in this activity see the mapped type.
        shareModel.url = ShareModel.SHARE_HEAD + newsType + "/" + newsId;
        // Along with the share model, the popup gets a ReportModel for the same newsId.
        SharePopupWindow sharePopupWindow = new SharePopupWindow(WebBaseActivity.this, shareModel, new ReportModel(newsId));
        sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The WebView is destroyed after the base teardown, and only when this layout bound one.
        if (webView != null)
        {
            webView.destroy();
        }
    }

    /**
     * Page scripts call these methods on a WebView background thread rather than the main thread,
     * so onLoadCompleted posts to the handler instead of touching views directly.
     */
    private class JsBridge
    {
        static final String INTERFACE_NAME = "AldNewsAndroid";

        @JavascriptInterface
        public boolean getBulletScreenFlag()
        {
            return UserPrefs.getBarrage();
        }

        @JavascriptInterface
        public void postMessageSuccess()
        {
            WebBaseActivity.this.finish();
        }

        @JavascriptInterface
        public void onLoadCompleted()
        {
            // A repeated call just queues another hide message, which has no further effect once
            // the image is gone.
            handler.sendEmptyMessageDelayed(MESSAGE_HIDE_LOADING, HIDE_LOADING_DELAY_MS);
        }
    }
}
