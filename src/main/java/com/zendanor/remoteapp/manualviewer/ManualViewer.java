/*
 * Opens a renderer's online manual in a browser after probing candidate URLs one at a time. start
 * builds an http URI of the form host/model/region/language/index.php from the renderer's
 * manufacturer, model name and region code and the device locale, shows a progress dialog and
 * launches a WebReachabilityCheck. That task writes the status code and URI back through
 * setStatusCode and setWebUri, then calls onWebReachabilityChecked. That method either opens the
 * URI on status 200 or retries with the EN, ZH and JA paths in turn, and ends with a server
 * problem alert. The try flags and first language code are state shared between start and each
 * callback, so start must run before any check completes.
 */
package com.zendanor.remoteapp.manualviewer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.InfoDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.HashMap;
import java.util.Locale;

/**
  Acts as an interface between WebReachabilityCheck and an owner of WebReachabilityCheck.

 */
public class ManualViewer {
    private DlnaManagerCommon mDlnaManagerCommon ;
    private String mWebUri;
    private TransparentProgressDialog mDialog;
    private WebReachabilityCheck mReachabilityCheck;
    private String mScheme;
    private String mAuthority;
    private String mTrimmedModelName;
    private String mRegion;
    /**
     * Set only when the JA fallback is issued; a failure after that ends the sequence.
     */
    private boolean wereEnZhJaTried;
    private boolean wasEnTried;
    private boolean wasZhTried;
    /**
     * Language of the first request, used to stop the fallback chain when it reaches a code
     * already requested.
     */
    private String mFirstLangCode;
    /**
     * start resets this to 404, so a 200 left over from an earlier lookup cannot open a page; when
     * a request throws, the task leaves it unchanged.
     */
    private int mStatusCode;
    private InfoDialog mInfoDialog;
    private Context mContext;
    private HashMap<String, String> mLanguageMap = new HashMap<String, String>();
    /**
     * Keys are Locale.toString() values; any locale not listed falls back to EN, and both es_ES
     * and es_US map to ES.
     */
    private String mLanguageCodeTable[][] =
    								{{"nl_NL", "NL"},
                                     {"fr_FR", "FR"},
                                     {"de_DE", "DE"},
                                     {"it_IT", "IT"},
                                     {"ja_JP", "JA"},
                                     {"nb_NO", "NO"},
                                     {"ru_RU", "RU"},
                                     {"es_ES", "ES"},
                                     {"es_US", "ES"},
                                     {"sv_SE", "SV"},
                                     {"zh_CN", "ZH"},
                                     {"pl_PL", "PL"}
    								};
    private DialogManager mServerProblemAlertDialog;

    public ManualViewer(Context context, InfoDialog infoDialog) {
        super();
        setInfoDialog(infoDialog);
        mContext = context;
    }
    public void start(DlnaManagerCommon dlnaManagerCommon) {
        mDlnaManagerCommon = dlnaManagerCommon;
        // Reset on every start, so flags from an earlier lookup do not skip fallbacks in this one.
        wereEnZhJaTried = false;
        wasEnTried = false;
        wasZhTried = false;
        mStatusCode = 404;
        mScheme = "http";
        RendererInfo rInfo = getDlnaManagerCommon().getRenderer();

        // The manufacturer name, compared without regard to case, picks one of two manual hosts.
        if (rInfo.getManufacturer().equalsIgnoreCase("Denon")) {
        	mAuthority = "manuals.vendor-one.example";
        } else {
        	mAuthority = "manuals.vendor-two.example";
        }
        // Asterisks and dashes are stripped, so a model named "AB-12*" gives the path segment
        // "AB12".
        mTrimmedModelName = rInfo.getModelName().replace("*", "");
        mTrimmedModelName = mTrimmedModelName.replace("-", "");//To remove dash "-".

        mRegion = getRegion(rInfo);

        // Rebuilt on every start from the fixed table.
        initLanguageMap();
        boolean isEnish = false;
        String langCode = getCurrentLanguageCode();
        if( langCode.compareTo("EN") == 0 ) {
        	isEnish = true;//English
        }
        if (mRegion.equals("JP") && isEnish) {//When Japanese Region and English is the selected language, the manual should be in Japanese.
        	langCode = "JA";//JA = Japanese.
        }
        mFirstLangCode = langCode;
        // Marking the first language as tried keeps the fallback from repeating it; for example,
        // starting with FR the order is FR, EN, ZH, JA, while starting with ZH it is ZH, EN, JA,
        // so at most four requests are made.
        wasEnTried = langCode.equals("EN");
        wasZhTried = langCode.equals("ZH");
        String path = mTrimmedModelName + "/" + mRegion + "/" + langCode + "/index.php";
        LogUtil.d("path = " + path);

        Uri.Builder builder = new Uri.Builder();
        builder.scheme(mScheme);
        builder.authority(mAuthority);
        builder.path(path);

        String uri = builder.toString();
        LogUtil.d("uri = " + uri);

        mReachabilityCheck = new WebReachabilityCheck(this);

        // Replaces any progress dialog still showing from an earlier start.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = new TransparentProgressDialog(mContext);
        // Back can dismiss the spinner; nothing here cancels the running check.
        mDialog.setCancelable(true);
        mDialog.show();

        // The result arrives later on the UI thread through onPostExecute, which calls
        // onWebReachabilityChecked.
        mReachabilityCheck.execute(uri);
        return;
    }
    private void initLanguageMap() {
        mLanguageMap.clear();

        for(int i =0 ; i  < mLanguageCodeTable.length ; i++) {
            mLanguageMap.put(mLanguageCodeTable[i][0], mLanguageCodeTable[i][1]);
        }
        return;
    }
    /**
     * Maps the default locale through the table; for example, "fr_FR" gives "FR", and "en_GB",
     * which is not listed, gives "EN".
     */
    private String getCurrentLanguageCode() {
        String langCode = null;
        Locale l = Locale.getDefault();
        if(l != null) {
            langCode = mLanguageMap.get(l.toString());
            LogUtil.d("l.toString() = " + l.toString());
            LogUtil.d("langCode = " + langCode);
            if(langCode == null) {
                langCode = "EN";
            }
        }
        return langCode;
    }
	/**
	 * Maps the device's inducing value to a path region: 1 and 7 give NA, 2 gives EU, 3 and 5 give
	 * AP, 4 gives JP, and 0, 6 or any other value gives ALL.
	 */
	private String getRegion(RendererInfo rInfo) {
		int inducing = rInfo.getDeviceInformation().getInducing();
		String loc;
		switch (inducing) {
        case 1:	// NA
        	loc = "NA";
        	break;
        case 2:	// EU
        	loc = "EU";
        	break;
        case 3:
        case 5:
        	loc = "AP";
        	break;
        case 4:	// Japan
        	loc = "JP";
        	break;
        case 7:
        	loc = "NA";
        	break;
        case 0:
        case 6:
        default:
        	loc = "ALL";
        	break;
        }

		return loc;
	}
    /**
     * Called once per finished probe. On status 200 it opens the URI the task recorded; otherwise
     * it either issues the next fallback or gives up.
     */
    public void onWebReachabilityChecked() {
        LogUtil.IN();
        if (mStatusCode == 200) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getWebUri()));
            mContext.startActivity(intent);

            dismissPorogressDialog();
        } else {
            boolean failed = false;
            String path = null;

            // Fallbacks run in a fixed order, EN, then ZH, then JA, and each branch sets its flag
            // so the next callback moves on.
            if (wereEnZhJaTried) {
                failed = true;
            } else if (!wasEnTried) {
                path = mTrimmedModelName + "/" + mRegion + "/EN" + "/index.php";
                wasEnTried = true;
                // Stops as soon as the fallback language matches the first request's code, since
                // the first request already tried that path.
                if( mFirstLangCode.equals("EN") ) {
                    failed = true;
                }
            } else if (!wasZhTried) {
                path = mTrimmedModelName + "/" + mRegion + "/ZH" + "/index.php";
                wasZhTried = true;
                if( mFirstLangCode.equals("ZH") ) {
                    failed = true;
                }
            } else {
                path = mTrimmedModelName + "/" + mRegion + "/JA" + "/index.php";
                wereEnZhJaTried = true;
                if( mFirstLangCode.equals("JA") ) {
                    failed = true;
                }
            }
            // On giving up, the alert is shown before the spinner is removed.
            if (failed) {
                showAlertServerProblem();
                dismissPorogressDialog();
            } else {
                Uri.Builder builder = new Uri.Builder();
                builder.scheme(mScheme);
                builder.authority(mAuthority);
                builder.path(path);

                String uri = builder.toString();
                LogUtil.d("uri = " + uri);

                // A new task is created each time because an AsyncTask instance can be executed
                // only once.
                mReachabilityCheck = new WebReachabilityCheck(this);
                mReachabilityCheck.execute(uri);
            }
        }
    }

    /**
     * Safe to call when no dialog exists; clears the reference so start can create a fresh one.
     */
    private void dismissPorogressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public InfoDialog getInfoDialog() {
        return mInfoDialog;
    }
    public void setInfoDialog(InfoDialog infoDialog) {
        mInfoDialog = infoDialog;
    }
    public String getWebUri() {
        return mWebUri;
    }
    /**
     * Stores null for a null URI or the literal "{}", so getWebUri returns either a usable URI or
     * null.
     */
    public void setWebUri(String webUri) {
        LogUtil.IN();
        LogUtil.d("webUri = " + webUri);
        mWebUri = null;
        if (webUri != null && !webUri.equals("{}")) {
            mWebUri = webUri;
        }
    }
    public DlnaManagerCommon getDlnaManagerCommon() { return mDlnaManagerCommon; }
    /**
     * Dismisses any earlier server problem alert first, so only one is shown at a time; tapping
     * the button plays a sound and closes it.
     */
    private void showAlertServerProblem() {
        LogUtil.IN();
        if (mServerProblemAlertDialog != null) {
            mServerProblemAlertDialog.dismissDialog();
            mServerProblemAlertDialog = null;
        }
        mServerProblemAlertDialog = new DialogManager(mContext);
        RendererInfo renderInfo = getDlnaManagerCommon().getRenderer();
        mServerProblemAlertDialog.setRendererInfo(renderInfo);

        mServerProblemAlertDialog.createAlertDialog(DialogManager.Alert.ALERT_ONLINE_MANUAL_ERROR, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dia, int which) {
                SoundEffect.start(1);
                mServerProblemAlertDialog.dismissDialog();
                mServerProblemAlertDialog = null;
            }
        });
        mServerProblemAlertDialog.show();
    }
    /**
     * Written from the task's background thread and read later in onWebReachabilityChecked on the
     * UI thread.
     */
    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

}
