/*
 * Builds a popup dialog for one network status report from the unit. setPopupType first derives
 * the popup type from the mode, the screen name and the numeric screen id. The constructor then
 * inflates a shared layout, fills the message and makes visible only the edit fields and buttons
 * that type uses. Callers attach button actions with setButtonListener, read entries with
 * getEditText and pass later reports to refreshMessage, which updates only the text and keeps the
 * type fixed. Button and edit-field members are set only for the types that show them and stay
 * null otherwise.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.playlist.CommonAlertDialog;
import com.zendanor.remoteapp.service.status.NetworkStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog built from a network status popup of the unit.
 * <pre>
 * sPopupTypeMap: screen name to popup type
 *   |-POPUP_MSG_TYPE1
 *   |-POPUP_MSG_TYPE2
 *   |-POPUP_MSG_TYPE3
 *   |-POPUP_MSG_TYPE4
 *   |-POPUP_MSG_NOBUTTON
 *   |
 * sEditTypeMap: screen id of an edit screen to popup type
 *   |-POPUP_EDIT_SINGLE_LINE
 *   |-POPUP_EDIT_SINGLE_LINE_SEARCH
 *   |-POPUP_EDIT_SINGLE_LINE_TEXTSEARCH
 *   |-POPUP_EDIT_DOUBLE_LINE_LASTFM
 *   |-POPUP_EDIT_DOUBLE_LINE_PANDORA
 *   |-POPUP_EDIT_DOUBLE_LINE_SPOTIFY
 *   |-POPUP_EDIT_DOUBLE_LINE_SIRIUSXM
 * </pre>
 */

public class NetworkDialog extends CommonAlertDialog {
	private static final boolean DEBUG = true;
	/**
	 * Maps a screen name to a message popup type; it is consulted only when the mode is 3.
	 */
	private static final Map<String, Integer> sPopupTypeMap = new HashMap<String, Integer>();
	public static final int POPUP_MSG_TYPE1 = 1;
	public static final int POPUP_MSG_TYPE2 = 2;
	public static final int POPUP_MSG_TYPE3 = 3;
	public static final int POPUP_MSG_TYPE4 = 4;
	/**
	 * The three TYPE4_2 values are in no map; setPopupType derives them from POPUP_MSG_TYPE4 using
	 * the screen id and the second entry of chFlags.
	 */
	public static final int POPUP_MSG_TYPE4_2_1 = 5;
	public static final int POPUP_MSG_TYPE4_2_2 = 6;
	public static final int POPUP_MSG_TYPE4_2_3 = 8;

	public static final int POPUP_MSG_NOBUTTON = 7;
	public static final int POPUP_EDIT_SINGLE_LINE = 101;
	public static final int POPUP_EDIT_SINGLE_LINE_SEARCH = 102;
	public static final int POPUP_EDIT_SINGLE_LINE_TEXTSEARCH = 107;
	public static final int POPUP_EDIT_DOUBLE_LINE_LASTFM = 104;
	/** Pandora */
	public static final int POPUP_EDIT_DOUBLE_LINE_PANDORA = 103;

	public static final int POPUP_EDIT_DOUBLE_LINE_SPOTIFY = 106;

	public static final int POPUP_EDIT_DOUBLE_LINE_SIRIUSXM = 105;

	/**
	 * Also the value parseScreenId returns, and the screen id stored, when the id is not numeric.
	 */
	public static final int POPUP_UNKNOWN = -1;
	/**
	 * Set once in the constructor; it stays POPUP_UNKNOWN when no rule in setPopupType matches.
	 */
	private int mType = POPUP_UNKNOWN;
	private NetworkStatus mNetworkStatus;
	/**
	 * Raw screen id text as reported, kept unparsed for callers.
	 */
	private String mScridId;

	private TextView mMsgText;
	private EditText mEditFirst;
	private EditText mEditSecond;

	/**
	 * Only some popup types assign these. The upside and downside buttons are set for
	 * POPUP_MSG_TYPE4, TYPE4_2_2, TYPE4_2_3 and the search edit. The first cancel button is set
	 * only for TYPE4_2_3, and the second only for the search edit.
	 */
	private Button mUpsideButton;
	private Button mDownsideButton;
	private Button mDownsideCancelButton;
	private Button mDownsideCancelButton2;

	private static final String sPOPUP_TYPE1 = "popup1";

	private static final String sPOPUP_TYPE2 = "popup2";

	private static final String sPOPUP_TYPE3 = "popup3";

	private static final String sPOPUP_TYPE4 = "popup4";

	private static final String sPOPUP_NOBUTTON = "popup_nobutton";

	private static final String sPOPUP_EDIT = "edit";

	/**
	 * Maps a numeric screen id to an edit popup type. It is consulted only when the mode is 2 and
	 * the screen is the edit screen, and an id missing here gives POPUP_UNKNOWN.
	 */
	private static final Map<Integer, Integer> sEditTypeMap;

	public static final int EDIT_FIRST = 1;
	public static final int EDIT_SECOND = 2;

	/**
	 * Selectors for setButtonListener; each names one button member, which must have been set up
	 * for the current popup type.
	 */
	public static final int BUTTON_UPSIDE = 1;
	public static final int BUTTON_DOWNSIDE = 2;
	public static final int BUTTON_CHANCEL = 3;

	public static final int BUTTON_SEARCH_CHANCEL = 4;
	static {
		sPopupTypeMap.put(sPOPUP_TYPE1, POPUP_MSG_TYPE1);
		sPopupTypeMap.put(sPOPUP_TYPE2, POPUP_MSG_TYPE2);
		sPopupTypeMap.put(sPOPUP_TYPE3, POPUP_MSG_TYPE3);
		sPopupTypeMap.put(sPOPUP_TYPE4, POPUP_MSG_TYPE4);
		sPopupTypeMap.put(sPOPUP_NOBUTTON, POPUP_MSG_NOBUTTON);

		sEditTypeMap = new HashMap<Integer, Integer>();
		sEditTypeMap.put(220, POPUP_EDIT_SINGLE_LINE);
		sEditTypeMap.put(226, POPUP_EDIT_SINGLE_LINE);
		sEditTypeMap.put(303, POPUP_EDIT_SINGLE_LINE);

		sEditTypeMap.put(232, POPUP_EDIT_SINGLE_LINE_SEARCH);
		sEditTypeMap.put(244, POPUP_EDIT_SINGLE_LINE_SEARCH);

		sEditTypeMap.put(227, POPUP_EDIT_DOUBLE_LINE_PANDORA);
		sEditTypeMap.put(239, POPUP_EDIT_DOUBLE_LINE_LASTFM);
		sEditTypeMap.put(256, POPUP_EDIT_DOUBLE_LINE_LASTFM);

		sEditTypeMap.put(275, POPUP_EDIT_DOUBLE_LINE_SPOTIFY);
		
		sEditTypeMap.put(290, POPUP_EDIT_DOUBLE_LINE_SIRIUSXM);

		sEditTypeMap.put(270, POPUP_EDIT_SINGLE_LINE_TEXTSEARCH);

	}

	public NetworkDialog(
	    Context context,
		NetworkStatus status
	)
	{
		super(context, -1);
		LogUtil.IN();
		mNetworkStatus = status;
		// The type must be known before the switch below, which chooses the message and widgets
		// from it.
		setPopupType(status);
		String szLines[] = status.getSzLines();

		mScridId = status.getScreenId();

		LayoutInflater inflater = LayoutInflater.from(context);
		// Every popup type shares this one layout; the switch changes only the text and the
		// visibility of its optional parts.
		View viewPopupLayout = inflater.inflate(R.layout.network_popup_layout, null);
		mMsgText = (TextView) viewPopupLayout.findViewById(R.id.network_popup_msg);
		setDialogView(viewPopupLayout);

		switch(mType)
		{
			// Screen id 83 takes its message from the second line; every other id takes it from
			// the title.
			case POPUP_MSG_TYPE1:
				// A non-numeric screen id is treated as unknown here, as in setPopupType.
				int scrid = parseScreenId(status.getScreenId());
				String str[] = status.getSzLines();
				if (scrid == 83) {
					mMsgText.setText(status.getSzLines()[1]);
				} else {
					mMsgText.setText(status.getTitle());
				}
				break;
			case POPUP_MSG_TYPE3:
			case POPUP_MSG_TYPE2:
				//Special measures of SiriusXM
				if(mScridId.equalsIgnoreCase("297")){
					mMsgText.setText("SiriusXM has been paused because your account is in use somewhere else.");
				}else{
					mMsgText.setText(status.getSzLines()[0]);
				}
				break;
			case POPUP_MSG_TYPE4:
				mMsgText.setText(status.getSzLines()[0]);
				mUpsideButton = (Button)viewPopupLayout.findViewById(R.id.network_popup_button_upside);
				mUpsideButton.setVisibility(View.VISIBLE);
				mDownsideButton = (Button)viewPopupLayout.findViewById(R.id.network_popup_button_downside);
				mDownsideButton.setVisibility(View.VISIBLE);
				break;
			// This type sets neither text nor buttons here, and refreshMessage leaves it alone
			// too.
			case POPUP_MSG_TYPE4_2_1:
				break;
			case POPUP_MSG_TYPE4_2_2:
				setDialogTitle(szLines[0]);
				String msg = szLines[1] + "\n" + szLines[2] + "\n" + szLines[3] + "\n" + szLines[4];
				mMsgText.setText(msg);
				mUpsideButton = (Button)viewPopupLayout.findViewById(R.id.network_popup_button_upside);
				mUpsideButton.setVisibility(View.VISIBLE);
				mDownsideButton = (Button)viewPopupLayout.findViewById(R.id.network_popup_button_downside);
				mDownsideButton.setVisibility(View.VISIBLE);
				break;
			case POPUP_MSG_TYPE4_2_3:
				View popup3Button_Ver = viewPopupLayout.findViewById(R.id.network_popup_3_Button);
				popup3Button_Ver.setVisibility(View.VISIBLE);

				mUpsideButton = (Button)viewPopupLayout.findViewById(R.id.network_popup_button_upside_3button);
				mUpsideButton.setVisibility(View.VISIBLE);
				mDownsideButton = (Button)viewPopupLayout.findViewById(R.id.network_popup_button_downside_3button);
				mDownsideButton.setVisibility(View.VISIBLE);
				mDownsideCancelButton = (Button)viewPopupLayout.findViewById(R.id.network_popup_button_downsideCancel_3button);
				mDownsideCancelButton.setVisibility(View.VISIBLE);

				break;
			case POPUP_MSG_NOBUTTON:
				// Screen id 296 prefers the second line and falls back to the title when that line
				// is empty; other ids always use the title.
				if (parseScreenId(status.getScreenId()) == 296) {
					if (status.getSzLines()[1].equalsIgnoreCase("")) {
						mMsgText.setText(status.getTitle());
					} else {
						mMsgText.setText(status.getSzLines()[1]);
					}

				} else {
					mMsgText.setText(status.getTitle());
				}
				break;
			case POPUP_EDIT_SINGLE_LINE:
				mMsgText.setText(status.getSzLines()[0]);
				View edit_first = viewPopupLayout.findViewById(R.id.network_popup_edit_first);
				edit_first.setVisibility(View.VISIBLE);
				mEditFirst = (EditText)edit_first.findViewById(R.id.edit_first);

				break;
			case POPUP_EDIT_SINGLE_LINE_TEXTSEARCH:
				mMsgText.setText(status.getSzLines()[0]);
				View edit_only = viewPopupLayout.findViewById(R.id.network_popup_edit_first);
				edit_only.setVisibility(View.VISIBLE);
				mEditFirst = (EditText)edit_only.findViewById(R.id.edit_first);
				break;
			// Unlike the other single-line types, the search popup also shows the upside, downside
			// and second cancel buttons, so setButtonListener can reach all three.
			case POPUP_EDIT_SINGLE_LINE_SEARCH:
				mMsgText.setText(status.getSzLines()[0]);
				View edit_firstS = viewPopupLayout.findViewById(R.id.network_popup_edit_first);
				edit_firstS.setVisibility(View.VISIBLE);
				mEditFirst = (EditText)edit_firstS.findViewById(R.id.edit_first);
				mUpsideButton = (Button)viewPopupLayout.findViewById(R.id.network_popup_button_upside);
				mUpsideButton.setVisibility(View.VISIBLE);
				mDownsideButton = (Button)viewPopupLayout.findViewById(R.id.network_popup_button_downside);
				mDownsideButton.setVisibility(View.VISIBLE);
				mDownsideCancelButton2 = (Button)viewPopupLayout.findViewById(R.id.network_popup_button_downsideCancel);
				mDownsideCancelButton2.setVisibility(View.VISIBLE);
				break;
			case POPUP_EDIT_DOUBLE_LINE_PANDORA:
				mMsgText.setText(status.getSzLines()[0]);
				View edit_first_pandora = viewPopupLayout.findViewById(R.id.network_popup_edit_first);
				edit_first_pandora.setVisibility(View.VISIBLE);
				TextView title_name_first_pandora = (TextView)edit_first_pandora.findViewById(R.id.title_edit_first);
				title_name_first_pandora.setText(R.string.wd_email_address);
				title_name_first_pandora.setVisibility(View.VISIBLE);
				mEditFirst = (EditText)edit_first_pandora.findViewById(R.id.edit_first);

				View edit_second_pandora = viewPopupLayout.findViewById(R.id.network_popup_edit_second);
				edit_second_pandora.setVisibility(View.VISIBLE);
				TextView title_name_second_pandora = (TextView)edit_second_pandora.findViewById(R.id.title_edit_second);
				title_name_second_pandora.setText(R.string.wd_password);
				title_name_second_pandora.setVisibility(View.VISIBLE);
				mEditSecond = (EditText)edit_second_pandora.findViewById(R.id.edit_second);
				// The password input type masks what is typed into the second field.
				mEditSecond.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				break;
			// These three types share one setup with username and password labels; only
			// POPUP_EDIT_DOUBLE_LINE_PANDORA differs, labelling its first field as an e-mail
			// address.
			case POPUP_EDIT_DOUBLE_LINE_LASTFM:
			case POPUP_EDIT_DOUBLE_LINE_SPOTIFY:
			case POPUP_EDIT_DOUBLE_LINE_SIRIUSXM:
				mMsgText.setText(status.getSzLines()[0]);
				View edit_first_lastfm = viewPopupLayout.findViewById(R.id.network_popup_edit_first);
				edit_first_lastfm.setVisibility(View.VISIBLE);
				TextView title_name_first_lastfm = (TextView)edit_first_lastfm.findViewById(R.id.title_edit_first);
				title_name_first_lastfm.setText(R.string.wd_username);
				title_name_first_lastfm.setVisibility(View.VISIBLE);
				mEditFirst = (EditText)edit_first_lastfm.findViewById(R.id.edit_first);

				View edit_second_lastfm = viewPopupLayout.findViewById(R.id.network_popup_edit_second);
				edit_second_lastfm.setVisibility(View.VISIBLE);
				TextView title_name_second_lastfm = (TextView)edit_second_lastfm.findViewById(R.id.title_edit_second);
				title_name_second_lastfm.setText(R.string.wd_password);
				title_name_second_lastfm.setVisibility(View.VISIBLE);
				mEditSecond = (EditText)edit_second_lastfm.findViewById(R.id.edit_second);
				mEditSecond.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				break;
			// An unknown type leaves only the message view, with its layout default text, and
			// shows no buttons or fields.
			default:
				LogUtil.d("ScreenID is unknown !!!");
		}

		if(DEBUG)
		{
			LogUtil.d("NetworkStatus");
			LogUtil.d("        Title :" + status.getTitle());
			LogUtil.d("       Screen :" + status.getScreen());
			LogUtil.d("     ScreenID :" + status.getScreenId());
			LogUtil.d("         Mode :" + status.getModeStatus());
			LogUtil.d("   PlayStatus :" + status.getPlayStatus());
			String szLine[] = status.getSzLines();
			int max = szLine.length;
			for ( int line= 0; line < max; line++) {
				LogUtil.d("       szLine :" + szLine[line]);
			}
			String chFlag[] = status.getChFlags();
			max = chFlag.length;
			for ( int line= 0; line < max; line++) {
				LogUtil.d("       chFlag :" + chFlag[line]);
			}
			LogUtil.d("Now popupType is " + mType);
		}
	}

	public NetworkStatus getNetworkStatus() { return mNetworkStatus; }

	/**
	 * Returns the text typed into the chosen field. target must be EDIT_FIRST or EDIT_SECOND, and
	 * that field must exist for the popup type: the single-line types set only the first field,
	 * the double-line types set both.
	 */
	public String getEditText(int target)
	{
		LogUtil.IN();
		String result = null;;
		SpannableStringBuilder ssb = null;
		switch(target)
		{
			case EDIT_FIRST:
				ssb = (SpannableStringBuilder)mEditFirst.getText();
				break;
			case EDIT_SECOND:
				ssb = (SpannableStringBuilder)mEditSecond.getText();
				break;
		}

		result = ssb.toString();

		// The second field holds a password, so its value is not logged
		LogUtil.d("return = " + (target == EDIT_SECOND ? "****" : result));
		return result;

	}

	/**
	 * Derives mType from the status, and any case left unmatched keeps the initial POPUP_UNKNOWN.
	 * Mode 3 looks the screen name up in sPopupTypeMap, mode 2 looks the screen id up in
	 * sEditTypeMap, and any other mode gives unknown.
	 */
	private void setPopupType(NetworkStatus stat)
	{
		int mode = stat.getModeStatus();
		String screen = stat.getScreen();

		// A screen name containing home never gets a popup type, whatever the mode.
		if (screen.indexOf("\\.") != -1 || screen.contains("home")) {
			mType = POPUP_UNKNOWN;
			return;
		}

		// A non-numeric id becomes -1, which matches no id rule below and no key in sEditTypeMap.
		int screenId = -1;
		try {
			screenId = Integer.valueOf(stat.getScreenId());
		}
		catch (NumberFormatException e) {
			LogUtil.w("Can not parse to Integer:" + stat.getScreenId());
			screenId = POPUP_UNKNOWN;
		}

		String[] chFlags = stat.getChFlags();


		switch (mode) {
			case 3: {
				if (sPopupTypeMap.containsKey(screen))
					mType = sPopupTypeMap.get(screen);
				// POPUP_MSG_TYPE4 is refined by chFlags[1], which must exist. With an s flag, ids
				// 235, 244 and 255 keep TYPE4, 237 becomes TYPE4_2_3 and any other id becomes
				// unknown; for example, popup4 with flag s and id 237 first turns unknown, then
				// TYPE4_2_3. Without the flag, 277 gives TYPE4_2_1, 289 gives TYPE4_2_2 and any
				// other id keeps TYPE4.
				if (mType == POPUP_MSG_TYPE4) {
					if (chFlags[1].contains("s")) {
						if (screenId == 235 || screenId == 244 || screenId == 255) {
							// nop
						} else {
							mType = POPUP_UNKNOWN;
						}
						if (screenId == 237) {
							mType = POPUP_MSG_TYPE4_2_3;
						}
					} else {
						if (screenId == 277) {
							mType = POPUP_MSG_TYPE4_2_1;
						}
						if (screenId == 289) {
							mType = POPUP_MSG_TYPE4_2_2;
						}
					}
				}
			} break;

			case 2:  // edit
				// Only the screen named edit is matched, ignoring case; for example, id 227 gives
				// POPUP_EDIT_DOUBLE_LINE_PANDORA, while any other screen name leaves the type
				// unknown.
				if (screen.equalsIgnoreCase(sPOPUP_EDIT)) {
					if (sEditTypeMap.containsKey(screenId))
						mType = sEditTypeMap.get(screenId);
					else
						mType = POPUP_UNKNOWN;
				}
				break;
		}
	}

	/**
	 * Parses a screen id, returning -1 instead of throwing when the text is not a number.
	 */
	private static int parseScreenId(String id)
	{
		try {
			return Integer.valueOf(id);
		}
		catch (NumberFormatException e) {
			return POPUP_UNKNOWN;
		}
	}

	public int getPopupType() { return mType; }
	public String getPopupScridId() { return mScridId; }

	/**
	 * Updates the message text from a newer status for the same popup; the type, widgets and title
	 * are not recomputed, so the new status must carry the lines that the type reads.
	 */
	public void refreshMessage(NetworkStatus stat)
	{
		if(mType == POPUP_UNKNOWN)
			return;
		switch(mType)
		{
			// These types keep the text set by the constructor.
			case POPUP_MSG_TYPE1:
			case POPUP_MSG_TYPE4_2_1:
				break;
			case POPUP_MSG_TYPE2:
			case POPUP_MSG_TYPE3:
			case POPUP_MSG_TYPE4:
			case POPUP_EDIT_SINGLE_LINE:
			case POPUP_EDIT_SINGLE_LINE_TEXTSEARCH:
			case POPUP_EDIT_SINGLE_LINE_SEARCH:
			case POPUP_EDIT_DOUBLE_LINE_PANDORA:
			case POPUP_EDIT_DOUBLE_LINE_LASTFM:
			case POPUP_EDIT_DOUBLE_LINE_SPOTIFY:
			case POPUP_EDIT_DOUBLE_LINE_SIRIUSXM:
				mMsgText.setText(stat.getSzLines()[0]);
				break;
			case POPUP_MSG_TYPE4_2_2:
				mMsgText.setText(stat.getSzLines()[0]);
				String msg = stat.getSzLines()[1] + "\n" + stat.getSzLines()[2] + "\n" + stat.getSzLines()[3] + "\n" + stat.getSzLines()[4];
				mMsgText.setText(msg);
				break;
			// Here the message is always the title, with no special case for screen 296.
			case POPUP_MSG_NOBUTTON:
				mMsgText.setText(stat.getTitle());
				break;
			case POPUP_MSG_TYPE4_2_3:
				msg = stat.getSzLines()[1] + "\n" + stat.getSzLines()[2] + "\n" + stat.getSzLines()[3];
				mMsgText.setText(msg);
				break;
			default:
				LogUtil.d("ScreenID is unknown !!!");
		}
	}

	/**
	 * Set the listener for each button
	 *
	 */
	public void setButtonListener(
	    int type,
		String msg,
		View.OnClickListener listener
	)
	{
		// The checks are independent, and a type matching none of the four constants changes
		// nothing.
		if (type == BUTTON_UPSIDE) {
			mUpsideButton.setText(msg);
			mUpsideButton.setOnClickListener(listener);
		}

		if (type == BUTTON_DOWNSIDE) {
			mDownsideButton.setText(msg);
			mDownsideButton.setOnClickListener(listener);
		}

		if (type == BUTTON_CHANCEL) {
			mDownsideCancelButton.setText(msg);
			mDownsideCancelButton.setOnClickListener(listener);
		}

		if (type == BUTTON_SEARCH_CHANCEL) {
			LogUtil.d("<T.Example> type == BUTTON_SEARCH_CHANCEL");
			LogUtil.d("<T.Example> msg = " + msg);
			LogUtil.d("<T.Example> mDownsideCancelButton2 = " + mDownsideCancelButton2);
			mDownsideCancelButton2.setText(msg);
			mDownsideCancelButton2.setOnClickListener(listener);
		}
	}

	public void setTextForEditFirst(String text) {
		mEditFirst.setText(text);
		// Only the text-search popup moves the cursor to the end of the new text; other types
		// leave it where setText puts it.
		if (mType == POPUP_EDIT_SINGLE_LINE_TEXTSEARCH)
			mEditFirst.setSelection(text.length());
	}
}
