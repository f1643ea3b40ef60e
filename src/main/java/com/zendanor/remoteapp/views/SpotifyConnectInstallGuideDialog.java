/*
 * A guide dialog that explains a streaming feature and offers two routes: a help page chosen from
 * the device locale, or the store page for the app named by the package name given to the
 * constructor. onCreate inflates the layout and initView wires every view it finds to the single
 * onClick handler, skipping any that are missing. The "don't show again" box is read from an
 * application setting when the view is built, but it is written back only when the install button
 * is pressed. Both link actions start a viewing activity and then finish the hosting Activity, so
 * the context passed in must be an Activity.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.Locale;

public class SpotifyConnectInstallGuideDialog extends CommonDialog implements View.OnClickListener {
	private static final int LAYOUT_ID = R.layout.spotify_connect_install_guide;
	/**
	 * The help link is assembled as header + region code + footer; for example, the locale fr_FR
	 * yields header + "fr" + footer.
	 */
	static final String SPOTIFY_LEARN_MORE_URL_HEADER = "https://support.spotify.com/";
	static final String SPOTIFY_LEARN_MORE_URL_FOOTER = "/learn-more/guides/#1/article/spotify-connect";
	static final String SPOTIFY_SELECT_YOUR_COUNTRY = "https://www.spotify.com/uk/select-your-country/";
	
	private ImageButton mCloseButton;
	private CheckedTextView mDontShowAgain;
	private Button mLearnMoreButton;
    private Button mInstallButton;
    /**
     * Kept for starting activities and cast to Activity to finish the host after a link is opened.
     */
    private Context mContext;
    private String mAppPackageName;

	public SpotifyConnectInstallGuideDialog(Context context, int theme, String appPackageName) {
		super(context, theme);
		mContext = context;
		mAppPackageName = appPackageName;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LAYOUT_ID);
		
		initView();
	}
	
	@Override
	public void onPaused() {
	    super.onPaused();
	    // The dialog is closed whenever its owner pauses, so it does not outlive the paused
	    // screen.
	    if (isShowing()) {
	        dismiss();
	    }
	}
	
	private void initView() {
	    mCloseButton = (ImageButton) findViewById(R.id.close_button);
	    mDontShowAgain = (CheckedTextView) findViewById(R.id.dont_show_again);
	    mLearnMoreButton = (Button) findViewById(R.id.secondary_button);
	    mInstallButton = (Button) findViewById(R.id.primary_button);

	    if (mCloseButton != null) {
	        mCloseButton.setOnClickListener(this);
	    }
	    if (mDontShowAgain != null) {
	        mDontShowAgain.setOnClickListener(this);
	        int donotShow = SettingControl.getInstance().getApplicationSettings(160002);
	        // In the stored setting, 0 means checked and any other value means unchecked;
	        // setDontShowAgainStatus writes the same encoding back.
	        mDontShowAgain.setChecked(donotShow == 0);
	    }
	    if (mLearnMoreButton != null) {
	        mLearnMoreButton.setOnClickListener(this);
	    }
	    if (mInstallButton != null) {
	        // The install button label follows the store reported by DMUtil, matching the store
	        // link that onClick builds.
	        if( DMUtil.getAppStoreName().startsWith( "Amazon" ) ) {
	            mInstallButton.setText(R.string.wd_amazon_appstore);
	        } else {
	            mInstallButton.setText(R.string.wd_google_play);
	        }
	        mInstallButton.setOnClickListener(this);
	    }
	}
	
	/**
	 * Persists 0 when checked and 1 when unchecked. Because only the install button calls this,
	 * toggling the box and then closing leaves the saved setting unchanged.
	 */
	private void setDontShowAgainStatus() {
	    if (mDontShowAgain != null) {
            if (mDontShowAgain.isChecked()) {
                SettingControl.getInstance().setApplicationSettings(160002, 0);
            } else {
                SettingControl.getInstance().setApplicationSettings(160002, 1);
            }
        }
	}
    
	@Override
    public void onClick(View v) {

        SoundEffect.start(1);
        
        // Locale.toString gives language and country joined by an underscore, such as "en_GB", and
        // both link choices compare against that exact form.
        String currentLanguage = Locale.getDefault().toString();
        
        if (v.getId() == R.id.close_button) {
            dismiss();
        } else if (v.getId() == R.id.dont_show_again) {
            if (mDontShowAgain != null) {
                // The checkbox is toggled by hand here, since a click on a CheckedTextView does
                // not flip its state by itself.
                mDontShowAgain.setChecked(!mDontShowAgain.isChecked());
            }
        } else if (v.getId() == R.id.secondary_button) {
			// Each matched locale picks a region code for the help page, and some locales share a
			// code: ja_JP and ru_RU both use "uk". Any unmatched locale, for example en_AU, goes
			// to the country-selection page instead.
			Intent intent = null;
			if (currentLanguage.equals("en_US")) {
				intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "us" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (currentLanguage.equals("en_GB")) {
				intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "uk" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (currentLanguage.equals("fr_FR")) {
				intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "fr" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (currentLanguage.equals("es_ES")) {
				intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "es" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (currentLanguage.equals("de_DE")) {
				intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "de" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (currentLanguage.equals("it_IT")) {
				intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "it" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (currentLanguage.equals("nl_NL")) {
				intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "nl" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (currentLanguage.equals("sv_SE")) {
				intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "se" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (currentLanguage.equals("zh_CN")) {
				intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "hk-zh" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (currentLanguage.equals("ja_JP")) {
				intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "uk" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (currentLanguage.equals("ru_RU")) {
				intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "uk" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else if (currentLanguage.equals("pl_PL")) {
				intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER + "pl" + SPOTIFY_LEARN_MORE_URL_FOOTER));
			} else {
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SPOTIFY_SELECT_YOUR_COUNTRY));
			}
			// This launch has no ActivityNotFoundException handler, unlike the install branch
			// below.
			mContext.startActivity(intent);
	        ((Activity)mContext).finish();
		} else if (v.getId() == R.id.primary_button) {
	        // The checkbox state is saved before the package name is checked, so it is stored even
	        // when no link is opened.
	        setDontShowAgainStatus();
	            
	        // With no package name, nothing is launched and the host Activity stays open.
	        if (mAppPackageName != null) {
		        Intent intent = null;
		        if( DMUtil.getAppStoreName().startsWith( "Amazon" ) ) {
				    if( currentLanguage.equals( "ja_JP" ) ) {
					    intent = new Intent( Intent.ACTION_VIEW, 
					            Uri.parse( "http://www.amazon.co.jp/gp/mas/dl/android?p=" + mAppPackageName ) );
					} else if( currentLanguage.equals( "fr_FR" ) ) {
					    intent = new Intent( Intent.ACTION_VIEW, 
					            Uri.parse( "http://www.amazon.fr/gp/mas/dl/android?p=" + mAppPackageName ) );
					} else if( currentLanguage.equals( "de_DE" ) ) {
					    intent = new Intent( Intent.ACTION_VIEW, 
					            Uri.parse( "http://www.amazon.de/gp/mas/dl/android?p=" + mAppPackageName ) );
					} else if( currentLanguage.equals( "es_ES" ) ) {
					    intent = new Intent( Intent.ACTION_VIEW, 
					            Uri.parse( "http://www.amazon.es/gp/mas/dl/android?p=" + mAppPackageName ) );
					} else if( currentLanguage.equals( "it_IT" ) ) {
					    intent = new Intent( Intent.ACTION_VIEW, 
					            Uri.parse( "http://www.amazon.it/gp/mas/dl/android?p=" + mAppPackageName ) );
					} else {
    			        intent = new Intent( Intent.ACTION_VIEW, 
    			                Uri.parse( "http://www.amazon.com/gp/mas/dl/android?p=" + mAppPackageName ) );
					}
		        } else {
		            intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + mAppPackageName ) );
		        }
		        // If no installed app can open the link, the exception is swallowed, and the host
		        // Activity is still finished below.
		        try {
		            mContext.startActivity(intent);
		        } catch (ActivityNotFoundException e) {
		            // no app can handle the link; nothing is started
		        }
		        ((Activity)mContext).finish();
	        }
		}
	}
}
