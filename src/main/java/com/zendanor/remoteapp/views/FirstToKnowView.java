/*
 * Shows a registration web page in a WebView, built from details of the first renderer in the
 * settings' used list, and ends the hosting FirstToKnow screen when the page reports an outcome.
 * After inflation, init wires the back button and the WebView clients and loads the page with a
 * query string built by the getters below; setFirstToKnow then links this view to the FirstToKnow
 * object taken from EventRelayListener. The page talks back through JavaScript alert() messages,
 * which the chrome client turns into a stored state (2 skipped, 3 registered) before finishing.
 * Any load or SSL error stores 0 and finishes too, and links outside two URL keywords are handed
 * to an external browser.
 */
package com.zendanor.remoteapp.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import java.util.Locale;

import com.zendanor.remoteapp.FirstToKnow;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class FirstToKnowView extends CommonRelativeLayout implements View.OnClickListener{
    /**
     * The base ends with "?", so the parameter string from init is appended directly with no
     * separator.
     */
    private final static String REGISTRATION_URL = "https://" + "registration.example/AVRAppLanding.aspx?";

    private WebView mWebView = null;
    private RelativeLayoutEx mTitleBarView;
    private ImageButton mBackButton;
    private FirstToKnow mFirstToKnow = null;
    private SettingControl mSettingControl = null;
    /**
     * Read once in init. Every getter below uses only element 0 and returns an empty string when
     * the array is null or empty.
     */
    private RendererInfo[] mUsedRendererInfos;

    public FirstToKnowView(Context context) {
        super(context);
    }

    public FirstToKnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstToKnowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaService) {
        super.refresh(dlnaService);
    }

    @Override
    public void onPostViewRearrange(SaveStates states) {
        super.onPostViewRearrange(states);
    }

    @Override
    public void onPreViewRearrange(SaveStates states) {
        super.onPreViewRearrange(states);
        removeAllViews();
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        // init runs first because it finds the views and starts the load. setFirstToKnow then
        // supplies mFirstToKnow, which the WebView callbacks call finish() and startActivity() on.
        init();
        setFirstToKnow();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        mTitleBarView = (RelativeLayoutEx) findViewById(R.id.first_to_know_title_titlebar);
        mBackButton =(ImageButton) findViewById(R.id.list_btn_left);
        mBackButton.setOnClickListener(this);
        // Hidden on the landing page. It is shown only after navigating to an in-app page and
        // hidden again on going back.
        mBackButton.setVisibility(View.GONE);

        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // The guard means the settings instance and the renderer list are fetched only once per
        // view instance.
        if (mSettingControl == null) {
            mSettingControl = SettingControl.getInstance(getContext());
            mUsedRendererInfos = mSettingControl.getUsedRendererList(1);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Only these two exact messages are handled. Any other alert returns false, so the
                // WebView's default handling applies.
                if (message.equals("skiped2mobileapp")) {
                    LogUtil.d("skiped2mobileapp");
                    try {
                        // skipped
                        mSettingControl.setFirstToKnowState(2);
                        setFirstToKnow();
                        mFirstToKnow.finish();
                    } finally {
                        // the page signals through alert(), so it must always be released
                        result.confirm();
                    }
                    return true;
                } else if (message.equals("message2mobileapp")) {
                    try {
                        // State 3 is written only if the user taps OK. Closing the dialog any
                        // other way leaves the stored state and the screen as they are.
                        AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
                        String str = getResources().getString(R.string.first_to_know_alert_confirmation);
                        adb.setMessage(str);
                        adb.setPositiveButton(
                                getResources().getString(R.string.wd_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // registered
                                        mSettingControl
                                                .setFirstToKnowState(3);
                                        setFirstToKnow();
                                        mFirstToKnow.finish();
                                    }
                                });
                        adb.show();
                    } finally {
                        // the page signals through alert(), so it must always be released
                        result.confirm();
                    }
                    // handled here, so the WebView shows no alert of its own
                    return true;
                }
                return false;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            // Set by either error callback so that the next onPageFinished keeps the views hidden
            // instead of revealing a failed page, then cleared there.
            private boolean mIsError = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("url =" + url);

                // This is a substring match on the whole URL, so any URL containing either keyword
                // anywhere stays in the WebView. Returning false lets the WebView load it itself.
                if (url.contains("avrregistration") || url.contains("avrappprivacypolicy")) {
                    // アプリ内で表示するページ
                    mBackButton.setVisibility(View.VISIBLE);
                    return false;
                } else {
                    // ブラウザアプリで表示するページ
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Launched through the FirstToKnow object, so setFirstToKnow must have filled
                    // mFirstToKnow before any link is followed.
                    mFirstToKnow.startActivity(intent);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.d("CN2: url = " + url);
                // Both views stay hidden while a page loads and reappear in onPageFinished, so a
                // page that is still loading is not shown.
                mTitleBarView.setVisibility(View.INVISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.d("CN2: url = " + url);
                if (mIsError == false) {
                    mTitleBarView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                } else {
                    mTitleBarView.setVisibility(View.INVISIBLE);
                    mWebView.setVisibility(View.INVISIBLE);
                    mIsError = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                LogUtil.d("errorCode = " + errorCode + ", description = " + description
                        + ", failingUrl = " + failingUrl);
                finishForError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.d("SslError = " + error);
                finishForError();
            }

            // Shared by both error callbacks. mIsError is set first so that onPageFinished, if it
            // still runs, keeps the views hidden. Then state 0 is stored and the screen finishes.
            private void finishForError() {
                mIsError = true;
                // error
                mSettingControl.setFirstToKnowState(0);
                setFirstToKnow();
                mFirstToKnow.finish();
            }
        });

        String dcode = getDcode();
        String brand = getBrand();
        String pc = getPC() + "";
        String mname = getModelname();
        String ma = getMacAddress();
        String uv = getUpgradeVersion();
        String cc = getCurrentLocale();

        // With no renderer, every value except cc is empty. For an unmatched locale this gives
        // "brand=&pc=&dcode=&mname=&ma=&uv=&cc=en_US".
        String params = "brand=" + brand + "&pc=" + pc + "&dcode=" + dcode + "&mname=" + mname + "&ma=" + ma + "&uv=" + uv + "&cc=" + cc;
        LogUtil.d("params = " + params);
        mWebView.loadUrl(REGISTRATION_URL + params);
    }

    public void onClick(View v) {
        LogUtil.d("v = " + v);
        // Only the title bar's left button is handled. With no history the click does nothing and
        // the button keeps its visibility.
        if (v.getId() == R.id.list_btn_left) {
            if (mWebView.canGoBack()) {
                mBackButton.setVisibility(View.GONE);
                mWebView.goBack();
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Re-links this view to FirstToKnow on every key press, before the key itself is handled.
        setFirstToKnow();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mBackButton.setVisibility(View.GONE);
                mWebView.goBack();
            }
            // The back key is always consumed here, even when the WebView has no history, so it
            // never reaches the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getCurrentLocale(){
         String ret = "";
         Locale locale = getContext().getResources().getConfiguration().locale;
         String LC = locale.toString();

         // Only British English keeps its own region. Other listed languages map by prefix to one
         // fixed locale each, and anything unmatched, en_AU for example, falls back to en_US.
         if (LC.equals("en_GB")) {
             ret = "en_GB";
         }else if(LC.startsWith("fr")){ // fr_CA, fr_FR, fr_CH, fr_BE, fr_LU
             ret = "fr_FR";
         }else if(LC.startsWith("de")){ // de_DE, de_CH, de_LU, de_AT
             ret = "de_DE";
         }else if(LC.startsWith("nl")){ // nl_NL, nl_BE
             ret = "nl_NL";
         }else if(LC.startsWith("ja")){
             ret = "ja_JP";
         }else if(LC.startsWith("zh")){
             ret = "zh_CN";
         }else{
             ret = "en_US";
         }
         return ret;
    }

    private String getPC(){
        if (mUsedRendererInfos != null && mUsedRendererInfos.length > 0) {
            LogUtil.d("Product Category :" + mUsedRendererInfos[0].getProductCategory());
            // Category 1 gives AVR, and category 2 splits by subcategory: 0 gives System and 1
            // gives HiFi. Any other value at either level yields an empty string.
            switch(mUsedRendererInfos[0].getProductCategory()){
                case 1:
                    return "AVR";
                case 2:
                    int mProductSubCategory = mUsedRendererInfos[0].getProductSubCategory();
                    LogUtil.d("Product SubCategory :" + mProductSubCategory);
                    switch(mProductSubCategory){
                    case 0:
                        return "System";
                    case 1:
                        return "HiFi";
                    default:
                        return "";
                    }
                default:
                    return "";
            }
        }else{
            return "";
        }
    }

    public String getMacAddress() {
        if (mUsedRendererInfos != null && mUsedRendererInfos.length > 0) {
            // Returned as the renderer reports it; no formatting is applied before it goes into
            // the ma parameter.
            return mUsedRendererInfos[0].getMacAddress();
        }
        return "";
    }

    public String getBrand() {
        if (mUsedRendererInfos != null && mUsedRendererInfos.length > 0) {
            return mUsedRendererInfos[0].getManufacturer();
        }
        return "";
    }

    public String getModelname() {
        if (mUsedRendererInfos != null && mUsedRendererInfos.length > 0) {
            // Strips every asterisk, so a model name such as AB*12 is sent as AB12.
            return mUsedRendererInfos[0].getModelName().replace("*", "");
        }
        return "";
    }

    private String getDcode() {
        if (mUsedRendererInfos != null && mUsedRendererInfos.length > 0) {
            int inducing = mUsedRendererInfos[0].getInducing();
            // Several codes share one region string: 2 and 3 give E2_europe, and 1 and 7 give
            // E3_north_america. Codes not listed, such as 0 or 6, give an empty string.
            switch (inducing) {

            case 2:
            case 3:
                return "E2_europe";

            case 1:
            case 7:
                return "E3_north_america";

            case 4:
                return "JP_japan";

            case 5:
                return "AP_china";

            default:
                return "";
            }
        }
        return "";
    }

    public String getUpgradeVersion() {
        if (mUsedRendererInfos != null && mUsedRendererInfos.length > 0) {
            return mUsedRendererInfos[0].getUpgradeVersion();
        }
        return "";
    }

    private void setFirstToKnow() {
        // Looked up lazily once and then cached. setFirstToKnowView is still called every time, so
        // the FirstToKnow object refers to this view.
        if (mFirstToKnow == null) {
            mFirstToKnow = EventRelayListener.getFirstToKnow();
        }
        mFirstToKnow.setFirstToKnowView(this);
    }
}
