/*
 * Shows a dialog listing support countries for the app's brand and, when a row is tapped, opens
 * that country's support page in a browser. The constructor first picks one of two sets of three
 * parallel arrays in initTable: page URIs, localized row labels and plain country names for event
 * tracking. It then builds the layout in initView, so the tables exist before the list adapter
 * reads them. A row tap records its index, sends a tracking event, starts an ACTION_VIEW intent,
 * clears HomeStatusHolder's executing flag and dismisses; the close button only clears the flag
 * and dismisses.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonDialog;

/**
 * Package-private, so only code in the views package can construct it; the layout passed in must
 * contain list_popup_list and list_popup_close, since both are looked up and used without a null
 * check.
 */
class StaticSupportLinkView extends CommonDialog implements
		View.OnClickListener {

	/**
	 * Used for getResources, getPackageName and startActivity; it is assigned before initTable
	 * runs because initTable reads it.
	 */
	private Context mContext = null;
	private int mLayoutId;

	/** arrays for display */
	private StaticSupportLinkItems mitems;
	/**
	 * Index-aligned with mBrandCountryArray and mCoutnryNameArrayGa: row i opens mBrandUriArray[i]
	 * and reports mCoutnryNameArrayGa[i]. A new country must go in at the same index in all three
	 * of a brand's arrays, or taps open the wrong page or run past the end of an array.
	 */
	private String[] mBrandUriArray;
	/**
	 * Localized labels shown as list rows; its length sets the row count, 8 for the first brand
	 * and 14 for the second.
	 */
	private String[] mBrandCountryArray;

	/** list position of the clicked country */
	private int mCheckButtonPosition;

	// country specific support page URIs of the first brand
	private final String DENON_URI_CANADA = "http://ca.nordal.example/ca/support/home";
	private final String DENON_URI_FRANCE = "http://www.nordal-fr.example/fr/support/home";
	private final String DENON_URI_GERMANY = "http://www.nordal-de.example/de/support/home";
	private final String DENON_URI_JAPAN = "http://nordal-jp.help.example/app/home";
	private final String DENON_URI_NETHER = "http://www.nordal-nl.example/nl/support/home";
	private final String DENON_URI_UK = "http://www.nordal-uk.example/uk/support/home";
	private final String DENON_URI_US = "https://usa.nordal.example/us/support/home";
	private final String DENON_URI_OTHER = "http://www.nordal.example/pages/home.aspx";

	// country specific support page URIs of the second brand
	private final String MARANTZ_URI_CANADA = "http://ca.veltra.example/ca/Support/Pages/ServiceCenter.aspx";
	private final String MARANTZ_URI_CHINA = "http://www.veltra-cn.example/cn/Support/Pages/ContactUs.aspx";
	private final String MARANTZ_URI_FRANCE = "http://veltra-fr.help.example/app";
	private final String MARANTZ_URI_GERMANY = "http://veltra-de.help.example/app";
	private final String MARANTZ_URI_ITALY = "http://veltra-it.example/it/support/pages/support.aspx";
	private final String MARANTZ_URI_JAPAN = "http://www.veltra-jp.example/jp/Support/Pages/ContactUs.aspx";
	private final String MARANTZ_URI_NETHER = "http://veltra-nl.example/nl/support/pages/support.aspx";
	private final String MARANTZ_URI_POLAND = "http://www.veltra-pl.example/pl/support/pages/support.aspx";
	private final String MARANTZ_URI_RUSSIA = "http://www.veltra-ru.example/ru/support/pages/support.aspx";
	private final String MARANTZ_URI_SPAIN = "http://www.veltra-es.example/es/support/pages/support.aspx";
	private final String MARANTZ_URI_SWEDEN = "http://www.veltra-se.example/se/support/pages/support.aspx";
	private final String MARANTZ_URI_UK = "http://www.veltra-uk.example/uk/support/pages/support.aspx";
	private final String MARANTZ_URI_US = "http://veltra.help.example/app/";
	private final String MARANTZ_URI_OTHER = "http://www.veltra.example/pages/home.aspx";

	/**
	 * Order is Canada, France, Germany, Japan, Netherlands, UK, US, Other, matching the first
	 * brand's tracking-name array and its label list in initTable.
	 */
	private final String[] DENON_URI_ARRAY = { DENON_URI_CANADA,
			DENON_URI_FRANCE, DENON_URI_GERMANY, DENON_URI_JAPAN,
			DENON_URI_NETHER, DENON_URI_UK, DENON_URI_US, DENON_URI_OTHER };

	/**
	 * Fourteen entries in the same order as the second brand's tracking names and labels; the last
	 * one pairs with the Other row.
	 */
	private final String[] MARANTZ_URI_ARRAY = { MARANTZ_URI_CANADA,
			MARANTZ_URI_CHINA, MARANTZ_URI_FRANCE, MARANTZ_URI_GERMANY,
			MARANTZ_URI_ITALY, MARANTZ_URI_JAPAN, MARANTZ_URI_NETHER,
			MARANTZ_URI_POLAND, MARANTZ_URI_RUSSIA, MARANTZ_URI_SPAIN,
			MARANTZ_URI_SWEDEN, MARANTZ_URI_UK, MARANTZ_URI_US,
			MARANTZ_URI_OTHER };

	/**
	 * Fixed English names sent with the tracking event, so the reported country does not change
	 * with the device language the way the row labels do.
	 */
	private final String COUNTRY_NAME_FOR_GA_CANADA = "Canada";
	private final String COUNTRY_NAME_FOR_GA_CHINA = "China";
	private final String COUNTRY_NAME_FOR_GA_FRANCE = "France";
	private final String COUNTRY_NAME_FOR_GA_GERMANY = "Germany";
	private final String COUNTRY_NAME_FOR_GA_ITALY = "Italy";
	private final String COUNTRY_NAME_FOR_GA_JAPAN = "Japan";
	private final String COUNTRY_NAME_FOR_GA_NETHER = "Netherlands";
	private final String COUNTRY_NAME_FOR_GA_POLAND = "Poland";
	private final String COUNTRY_NAME_FOR_GA_RUSSIA = "Russia";
	private final String COUNTRY_NAME_FOR_GA_SPAIN = "Spain";
	private final String COUNTRY_NAME_FOR_GA_SWEDEN = "Sweden";
	private final String COUNTRY_NAME_FOR_GA_UK = "United Kingdom";
	private final String COUNTRY_NAME_FOR_GA_US = "United States";
	private final String COUNTRY_NAME_FOR_GA_OTHER = "Other";

	private final String[] COUNTRY_NAMES_FOR_GA_DENON = { COUNTRY_NAME_FOR_GA_CANADA,
						COUNTRY_NAME_FOR_GA_FRANCE, COUNTRY_NAME_FOR_GA_GERMANY,
						COUNTRY_NAME_FOR_GA_JAPAN, COUNTRY_NAME_FOR_GA_NETHER,
						COUNTRY_NAME_FOR_GA_UK,	COUNTRY_NAME_FOR_GA_US,	COUNTRY_NAME_FOR_GA_OTHER };

	private final String[] COUNTRY_NAMES_FOR_GA_MARANTZ = { COUNTRY_NAME_FOR_GA_CANADA,
						COUNTRY_NAME_FOR_GA_CHINA, COUNTRY_NAME_FOR_GA_FRANCE,
						COUNTRY_NAME_FOR_GA_GERMANY, COUNTRY_NAME_FOR_GA_ITALY,
						COUNTRY_NAME_FOR_GA_JAPAN, COUNTRY_NAME_FOR_GA_NETHER,
						COUNTRY_NAME_FOR_GA_POLAND, COUNTRY_NAME_FOR_GA_RUSSIA,
						COUNTRY_NAME_FOR_GA_SPAIN, COUNTRY_NAME_FOR_GA_SWEDEN,
						COUNTRY_NAME_FOR_GA_UK,	COUNTRY_NAME_FOR_GA_US,	COUNTRY_NAME_FOR_GA_OTHER };

	/**
	 * Points at one of the two tracking-name arrays chosen in initTable; openBrowser reads it at
	 * the tapped index.
	 */
	private String[] mCoutnryNameArrayGa;

	/**
	 * initTable must run before initView: setListView hands mBrandCountryArray to the adapter, so
	 * swapping the calls would give the adapter a null array. The content view is set here rather
	 * than in onCreate, so the views already exist when the list and button are wired.
	 */
	StaticSupportLinkView(Context context, int style, int layoutId) {
		super(context, style);
		mContext = context;
		mLayoutId = layoutId;

		initTable();
		initView();
	}

	/**
	 * Adds nothing; the layout and listeners are already in place from the constructor.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// The sound plays for any click routed here, before the id is checked; only the close
		// button's id has an action.
		SoundEffect.start(1);

		switch (v.getId()) {
		case R.id.list_popup_close:
			onClickCloseButton();
			break;
		}
	}

	/**
	 * Nothing to update: the list content is fixed once initTable has run.
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		// not needed
	}

	/**
	 * Open Browser button clicked
	 */
	private void openBrowser() {
		LogUtil.d("Open Browser butoon clicked");
		// Example: for the second brand, tapping row 2 (France) parses the second brand's France
		// URI and sends "France"; the same row index for the first brand gives Germany.
		Uri uri = Uri.parse(mBrandUriArray[mCheckButtonPosition]);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		String mCountryName = mCoutnryNameArrayGa[mCheckButtonPosition];
		// The event is sent before the browser is launched, and its label is the English country
		// name rather than the localized row text.
		DMFAHandler.trackEventWithType(
				DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_More,
				"Nordal/Veltra Support",
				mCountryName,
				0);
		mContext.startActivity(intent);
		// Same cleanup as the close button: the executing flag is cleared and the dialog dismissed
		// once the browser intent has been started.
		HomeStatusHolder.setFunctionExecuting(false);
		dismiss();
	}

	/**
	 * Close button clicked
	 */
	private void onClickCloseButton() {
		LogUtil.d("Close button clicked");
		// Clears the executing flag before dismissing, as openBrowser also does.
		HomeStatusHolder.setFunctionExecuting(false);
		dismiss();
	}

	/**
	 * set list view
	 */
	private void setListView() {
		ListView listView = (ListView) findViewById(R.id.list_popup_list);

		// The adapter is built from the localized labels alone; the URI and tracking arrays are
		// only read by index in openBrowser.
		mitems = new StaticSupportLinkItems(getContext(), mBrandCountryArray);
		listView.setAdapter(mitems);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				SoundEffect.start(1);
				// Must be stored before openBrowser, which reads this field to choose the URI and
				// country name; the same index is also passed to the adapter.
				mCheckButtonPosition = position;
				mitems.setPosition(position);
				openBrowser();
			}
		});
	}

	/**
	 * set close button
	 */
	private void setCloseButton() {
		ImageButton closeButton = (ImageButton) findViewById(R.id.list_popup_close);
		// Clicks on the close button arrive in onClick, which matches list_popup_close and calls
		// onClickCloseButton.
		closeButton.setOnClickListener(this);
	}

	private void initView() {
		setContentView(mLayoutId);

		setCloseButton();
		setListView();
	}

	/**
	 * Setting information of the support links for the app's brand.
	 */
	private void initTable() {

		// The DMUtil check on the package name selects the first brand's tables; every other
		// package gets the second brand's.
		Resources res = mContext.getResources();
		// support site links of the first brand
		if (DMUtil.isDenonApp(mContext.getPackageName())) {
			mBrandUriArray = DENON_URI_ARRAY;
			mCoutnryNameArrayGa = COUNTRY_NAMES_FOR_GA_DENON;
			
			// Labels must stay in the same order as the first brand's URI and tracking arrays.
			mBrandCountryArray = (new String[] { res.getString(R.string.wd_canada),
					res.getString(R.string.wd_france),
					res.getString(R.string.wd_germany),
					res.getString(R.string.wd_japan),
					res.getString(R.string.wd_netherlands),
					res.getString(R.string.wd_united_kingdom),
					res.getString(R.string.wd_united_states),
					res.getString(R.string.wd_others) }); 
		} else {
			// support site links of the second brand
			mBrandUriArray = MARANTZ_URI_ARRAY;
			mCoutnryNameArrayGa = COUNTRY_NAMES_FOR_GA_MARANTZ;

			// Labels must stay in the same order as the second brand's URI and tracking arrays.
			mBrandCountryArray = (new String[] { res.getString(R.string.wd_canada),
					res.getString(R.string.wd_china),
					res.getString(R.string.wd_france),
					res.getString(R.string.wd_germany),
					res.getString(R.string.wd_italy),
					res.getString(R.string.wd_japan),
					res.getString(R.string.wd_netherlands),
					res.getString(R.string.wd_poland),
					res.getString(R.string.wd_russia),
					res.getString(R.string.wd_spain),
					res.getString(R.string.wd_sweden),
					res.getString(R.string.wd_united_kingdom),
					res.getString(R.string.wd_united_states),
					res.getString(R.string.wd_others) }); 
		}
	}
}
