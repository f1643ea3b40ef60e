/*
 * Shows a guide dialog that offers to launch the app named by the given package, open a
 * locale-specific help page, or close. Close dismisses the dialog. Each tap on the check row flips
 * its state, and that state is written to application setting 160003 only when Launch is pressed,
 * so closing or choosing Learn More discards it. Learn More opens a browser view of a URL built
 * from the current locale and finishes the host activity. Launch saves the preference, dismisses
 * the dialog and starts the package's launch intent, and any pause of the dialog also dismisses
 * it.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.Locale;

public class SpotifyConnectLaunchGuideDialog extends CommonDialog implements View.OnClickListener{
	private static final int LAYOUT_ID = R.layout.spotify_connect_launch_guide;
	private Context mContext;
	/**
	 * Package whose launch intent the Launch button starts; when null, Launch only saves the
	 * preference and leaves the dialog open.
	 */
	private String mAppPackageName;
	private ImageButton mCloseButton;
	private CheckedTextView mDontShowAgain;
	private Button mLearnMoreButton;
	private Button mLaunchButton;

    /**
     * Help URLs are built as this header, then a country segment chosen in onClick, then the
     * footer; the third constant is used whole for any locale not listed.
     */
    static final String SPOTIFY_LEARN_MORE_URL_HEADER = "https://support.spotify.com/";
    static final String SPOTIFY_LEARN_MORE_URL_FOOTER = "/learn-more/guides/#1/article/spotify-connect";
    static final String SPOTIFY_SELECT_YOUR_COUNTRY = "https://www.spotify.com/uk/select-your-country/";


	public SpotifyConnectLaunchGuideDialog(Context context, int theme, String appPackageName){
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
        dismiss();
    }

	/**
	 * Every view lookup is null-checked, so a layout without one of these ids lacks that action
	 * instead of failing.
	 */
	private void initView(){
        mCloseButton = (ImageButton)findViewById(R.id.close_button);
        mDontShowAgain = (CheckedTextView)findViewById(R.id.dont_show_again);
        mLearnMoreButton = (Button) findViewById(R.id.secondary_button);
        mLaunchButton = (Button) findViewById(R.id.primary_button);


        if(mCloseButton != null){
        	mCloseButton.setOnClickListener(this);
        }

        if(mDontShowAgain != null){
        	mDontShowAgain.setOnClickListener(this);
        	// Checked when the stored value is 0, the same encoding that setDontShowAgainStatus
        	// writes.
        	mDontShowAgain.setChecked(SettingControl.getInstance().getApplicationSettings(160003) == 0);
        }

        if(mLearnMoreButton != null){
        	mLearnMoreButton.setOnClickListener(this);
        }

        if(mLaunchButton != null){
        	mLaunchButton.setOnClickListener(this);
        }
	}


	/**
	 * Writes 0 when checked and 1 when unchecked; without a check view nothing is written.
	 */
	private void setDontShowAgainStatus() {

		if (mDontShowAgain != null) {
			if (mDontShowAgain.isChecked()) {
				SettingControl.getInstance().setApplicationSettings(160003, 0);
			} else {
				SettingControl.getInstance().setApplicationSettings(160003, 1);
			}
		}
	}


	@Override
	public void onClick(View v) {
		SoundEffect.start(1);
		// Default locale in language_COUNTRY form such as en_GB. The comparisons below are exact,
		// so a locale carrying a script or variant suffix falls through to the country selection
		// page.
		String locale = Locale.getDefault().toString();

		switch (v.getId()) {
		case R.id.close_button:
			dismiss();
			break;
		case R.id.dont_show_again:

			if(mDontShowAgain != null) {
				// A tap does not toggle a CheckedTextView by itself, so the state is flipped here.
				mDontShowAgain.setChecked(!mDontShowAgain.isChecked());
			}

			break;
		case R.id.secondary_button:
            Intent intent;

            // Example: en_GB selects the segment uk, giving header + uk + footer; ja_JP and ru_RU
            // also use uk, zh_CN uses hk-zh and sv_SE uses se.
            if(locale.equals("en_US")){

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER +
                             "us" + SPOTIFY_LEARN_MORE_URL_FOOTER));

            } else if(locale.equals("en_GB")){

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER +
                            "uk" + SPOTIFY_LEARN_MORE_URL_FOOTER));

            } else if(locale.equals("fr_FR")){

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER +
                        "fr" + SPOTIFY_LEARN_MORE_URL_FOOTER));

            } else if(locale.equals("es_ES")){

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER +
                        "es" + SPOTIFY_LEARN_MORE_URL_FOOTER));

            } else if(locale.equals("de_DE")){

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER +
                        "de" + SPOTIFY_LEARN_MORE_URL_FOOTER));

            } else if(locale.equals("it_IT")){

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER +
                        "it" + SPOTIFY_LEARN_MORE_URL_FOOTER));

            } else if(locale.equals("nl_NL")){

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER +
                        "nl" + SPOTIFY_LEARN_MORE_URL_FOOTER));

            } else if(locale.equals("sv_SE")){

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER +
                        "se" + SPOTIFY_LEARN_MORE_URL_FOOTER));

            } else if(locale.equals("zh_CN")){

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER +
                        "hk-zh" + SPOTIFY_LEARN_MORE_URL_FOOTER));

            } else if(locale.equals("ja_JP")){

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER +
                            "uk" + SPOTIFY_LEARN_MORE_URL_FOOTER));

            } else if(locale.equals("ru_RU")){

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER +
                            "uk" + SPOTIFY_LEARN_MORE_URL_FOOTER));

            } else if(locale.equals("pl_PL")){

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPOTIFY_LEARN_MORE_URL_HEADER +
                            "pl" + SPOTIFY_LEARN_MORE_URL_FOOTER));
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPOTIFY_SELECT_YOUR_COUNTRY));
            }
            // The stored context must be an Activity for the cast on the next line; finishing it
            // closes the host screen after the browser view is started.
            mContext.startActivity(intent);
            ((Activity)mContext).finish();
			break;
		case R.id.primary_button:
			setDontShowAgainStatus();
			if (mAppPackageName != null) {
				dismiss();
				// The dialog is dismissed before launching, so if the package has no launch intent
				// the dialog still closes and nothing starts.
				Intent SpotifyIntent = mContext.getPackageManager().getLaunchIntentForPackage(mAppPackageName);
				if (SpotifyIntent != null) {
					// NEW_TASK starts the app in its own task rather than on top of this one.
					SpotifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(SpotifyIntent);
				}
			}
			break;
		default:
			break;
		}
	}


}
