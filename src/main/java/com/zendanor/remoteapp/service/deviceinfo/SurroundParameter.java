/*
 * Models the surround-parameter part of a device description as a tree of elements.
 * SurroundParameter holds its own Control, FuncName and DispName entries, a Commands child with
 * capability flags, and one child object per reported sound function. During parsing,
 * doStartElement picks the tags that become children and createSubElement builds the matching
 * object and stores it in a field. Each getter therefore returns the latest object built for its
 * tag, or null if the tag never appeared. Function objects come in three shapes: a numeric range,
 * a list of choices, or a collected list of plain values. Static maps turn English display names
 * into string resource ids.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurroundParameter extends AbstractElement {

	// Function Names
	public static final String FUNCNAME_CINEMAEQ 			 = "CinemaEq";
	public static final String FUNCNAME_SPEAKERVIRTUALIZER   = "SpeakerVirtualizer";
	public static final String FUNCNAME_LOUDNESS 			 = "Loudness";
	public static final String FUNCNAME_DYNCOMP 			 = "DynamicCompression";
	public static final String FUNCNAME_IMAX 			 	 = "IMAX";
	public static final String FUNCNAME_IMAXAUDIOSETTINGS 	 = "IMAXAudioSettings";
	public static final String FUNCNAME_DIALOGCONTROL 		 = "DialogControl";
	public static final String FUNCNAME_LFE 			 	 = "LFE";
	public static final String FUNCNAME_CENTERIMAGE 		 = "CenterImage";
	public static final String FUNCNAME_CSPREAD 			 = "CenterSpread";
	public static final String FUNCNAME_DTSNEUX 			 = "DTSNeuralX";
	public static final String FUNCNAME_PANORAMA 			 = "Panorama";
	public static final String FUNCNAME_DIMENSION 			 = "Dimension";
	public static final String FUNCNAME_CENTERWIDTH 		 = "CenterWidth";
	public static final String FUNCNAME_AURO3DPRE 			 = "AuroMatic3DPreset";
	public static final String FUNCNAME_AURO3DSTR 			 = "AuroMatic3DStrength";
	public static final String FUNCNAME_AURO3DMODE 			 = "Auro3DMode";
	public static final String FUNCNAME_DELAYTIME 			 = "DelayTime";
	public static final String FUNCNAME_EFFECTLEV 			 = "EffectLevel";
	public static final String FUNCNAME_ROOMSIZE 			 = "RoomSize";
	public static final String FUNCNAME_SPSEL 			     = "SpeakerSelect";
	public static final String FUNCNAME_SW 			         = "Subwoofer";
	public static final String FUNCNAME_DEFAULT 			 = "Default";

	/**
	 * These three function names have public display-name constants below, unlike the others,
	 * whose display names are private and reachable only as keys of the localize maps.
	 */
	public static final String FUNCNAME_HIGHPASSFILTER 	 = "HighPassFilter";
	public static final String FUNCNAME_LOWPASSFILTER 	 = "LowPassFilter";
	public static final String FUNCNAME_SUBWOOFERMODE 	 = "SubwooferMode";

	// Display Names
	public static final String DISPNAME_HIGHPASSFILTER		= "High Pass Filter";
	public static final String DISPNAME_LOWPASSFILTER		= "Low Pass Filter";
	public static final String DISPNAME_SUBWOOFERMODE		= "Subwoofer Mode";

	/**
	 * The private display names are the keys of the static localize maps that follow, so each one
	 * has to match the DispName text exactly for a lookup to hit.
	 */
	private static final String DISPNAME_SURROUNDPARAMETER 	= "Surround Parameter";
	private static final String DISPNAME_CINEMAEQ 			= "Cinema EQ";
	private static final String DISPNAME_LOUDNESS 			= "Loudness Management";
	private static final String DISPNAME_DYNCOMP  			= "Dynamic Compression";
	private static final String DISPNAME_IMAX 			 	= "IMAX";
	private static final String DISPNAME_IMAX_AUDIOSETTINGS = "IMAX Audio Settings";
	private static final String DISPNAME_DIALOGCONTROL 		= "Dialog Control";
	private static final String DISPNAME_LFE 				= "Low Frequency Effects";
	private static final String DISPNAME_CENTERIMAGE 		= "Center Image";
	private static final String DISPNAME_CSPREAD  			= "Center Spread";
	private static final String DISPNAME_DTSNEUX 	 		= "DTS Neural:X";
	private static final String DISPNAME_PANORAMA 			= "Panorama";
	private static final String DISPNAME_DIMENSION 			= "Dimension";
	private static final String DISPNAME_CENTERWIDTH  		= "Center Width";
	private static final String DISPNAME_AURO3DPRE 			= "Auro-Matic 3D Preset";
	private static final String DISPNAME_AURO3DSTR 			= "Auro-Matic 3D Strength";
	private static final String DISPNAME_AURO3DMODE 		= "Auro-3D Mode";
	private static final String DISPNAME_DELAYTIME 			= "Delay Time";
	private static final String DISPNAME_EFFECTLEV 			= "Effect Level";
	private static final String DISPNAME_SPEAKER_VIRTUALIZER 			= "Speaker Virtualizer";
	private static final String DISPNAME_CHANNEL_EXPANSION 			= "Channel Expansion";
	private static final String DISPNAME_DIRECT 			= "Direct";
	private static final String DISPNAME_ROOMSIZE 			= "Room Size";
	private static final String DISPNAME_ROOMSIZE_LARGE 	= "Large";
	private static final String DISPNAME_ROOMSIZE_MEDIUM 	= "Medium";
	private static final String DISPNAME_ROOMSIZE_SMALL 	= "Small";
	private static final String DISPNAME_ROOMSIZE_MEDIUM_LARGE = "Medium large";
	private static final String DISPNAME_ROOMSIZE_MEDIUM_SMALL = "Medium small";
	private static final String DISPNAME_SPSEL 			    = "Speaker Select";
	private static final String DISPNAME_SPSEL_FLOOR 		= "Floor";
	private static final String DISPNAME_SPSEL_FLOOR_AMP_HEIGHT = "Floor&Height";
	private static final String DISPNAME_SPSEL_FRONT 		= "Front";
	private static final String DISPNAME_SW 			    = "Subwoofer";
	private static final String DISPNAME_DEFAULT 			= "Default";

	/**
	 * On and Off appear as keys in the general map, the IMAX map and the Dynamic Compression map,
	 * and map to the same resources in all three.
	 */
	private static final String DISPNAME_ON     	        = "On";
	private static final String DISPNAME_OFF 			    = "Off";
	/**
	 * The string "Large" is also the value of DISPNAME_ROOMSIZE_LARGE, and the other preset names
	 * overlap with room-size and compression names in the same way. Keeping separate maps is what
	 * lets the same English word resolve to a different resource for each function.
	 */
	private static final String DISPNAME_AURO3DPRE_LARGE    = "Large";
	private static final String DISPNAME_AURO3DPRE_MEDIUM   = "Medium";
	private static final String DISPNAME_AURO3DPRE_MOVIE    = "Movie";
	private static final String DISPNAME_AURO3DPRE_SMALL    = "Small";
	private static final String DISPNAME_AURO3DPRE_SPEECH   = "Speech";

	private static final String DISPNAME_DYNCOM_AUTO		= "Auto";
	private static final String DISPNAME_DYNCOM_HIGH		= "High";
	private static final String DISPNAME_DYNCOM_LOW			= "Low";
	private static final String DISPNAME_DYNCOM_MEDIUM		= "Medium";

	/**
	 * Used only as a key in the IMAX Audio Settings map.
	 */
	private static final String DISPNAME_IMAXAUDS_MANUAL	= "Manual";





	/**
	 * Display Names
	 */
	public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
	static{
		// Keys are English display names and values are R.string ids. Map.get returns null for any
		// name without an entry, so a caller has to handle a display name with no localization
		// here.
		sDispNameLocalizeMap.put(DISPNAME_IMAX_AUDIOSETTINGS, R.string.wd_imax_audio_settings);
		sDispNameLocalizeMap.put(DISPNAME_HIGHPASSFILTER, R.string.wd_high_pass_filter);
		sDispNameLocalizeMap.put(DISPNAME_LOWPASSFILTER, R.string.wd_low_pass_filter);
		sDispNameLocalizeMap.put(DISPNAME_SUBWOOFERMODE, R.string.wd_subwoofer_mode);

		sDispNameLocalizeMap.put(DISPNAME_SPEAKER_VIRTUALIZER, R.string.wd_speaker_virtualizer);
		sDispNameLocalizeMap.put(DISPNAME_IMAX, R.string.wd_imax);
		sDispNameLocalizeMap.put(DISPNAME_SURROUNDPARAMETER, R.string.wd_surround_parameter);
		sDispNameLocalizeMap.put(DISPNAME_CINEMAEQ, R.string.wd_app_cinemaeq);
		sDispNameLocalizeMap.put(DISPNAME_LOUDNESS, R.string.wd_loudness_management);
		sDispNameLocalizeMap.put(DISPNAME_DYNCOMP, R.string.wd_dynamic_compression);
		sDispNameLocalizeMap.put(DISPNAME_DIALOGCONTROL, R.string.wd_dialog_control_for_dts_x);
		sDispNameLocalizeMap.put(DISPNAME_LFE, R.string.wd_low_frequency_effects);
		sDispNameLocalizeMap.put(DISPNAME_CENTERIMAGE, R.string.wd_center_image);
		sDispNameLocalizeMap.put(DISPNAME_CSPREAD, R.string.wd_center_spread);
		sDispNameLocalizeMap.put(DISPNAME_DTSNEUX, R.string.wd_dts_neural_x_for_dts_x);
		sDispNameLocalizeMap.put(DISPNAME_PANORAMA, R.string.wd_panorama);
		sDispNameLocalizeMap.put(DISPNAME_DIMENSION, R.string.wd_dimension);
		sDispNameLocalizeMap.put(DISPNAME_CENTERWIDTH, R.string.wd_center_width);
		sDispNameLocalizeMap.put(DISPNAME_AURO3DPRE, R.string.wd_auro_matic_3d_preset);
		sDispNameLocalizeMap.put(DISPNAME_AURO3DSTR, R.string.wd_auro_matic_3d_strength);
		sDispNameLocalizeMap.put(DISPNAME_AURO3DMODE, R.string.wd_auro_3d_mode);
		sDispNameLocalizeMap.put(DISPNAME_DELAYTIME, R.string.wd_delay_time);
		sDispNameLocalizeMap.put(DISPNAME_EFFECTLEV, R.string.wd_effect_level);
		sDispNameLocalizeMap.put(DISPNAME_ROOMSIZE, R.string.wd_room_size);
		sDispNameLocalizeMap.put(DISPNAME_SPSEL, R.string.wd_speaker_select);
 		// Subwoofer and Default share the general map with the function titles; Default maps to
 		// the set-defaults resource rather than one named after the word itself.
 		sDispNameLocalizeMap.put(DISPNAME_SW, R.string.wd_subwoofer);
 		sDispNameLocalizeMap.put(DISPNAME_DEFAULT, R.string.wd_setdefaults);
		sDispNameLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);
		sDispNameLocalizeMap.put(DISPNAME_ON, R.string.wd_on);
 		sDispNameLocalizeMap.put(DISPNAME_SPSEL_FLOOR, R.string.wd_floor);
 		sDispNameLocalizeMap.put(DISPNAME_SPSEL_FLOOR_AMP_HEIGHT, R.string.wd_floor_and_height);
 		sDispNameLocalizeMap.put(DISPNAME_SPSEL_FRONT, R.string.wd_front);
	}

	/**
	 * Display Names for IMAX
	 */
	public static final Map<String, Integer> sDispNameImaxLocalizeMap = new HashMap<String, Integer>();
	static{
		// IMAX choices: "Auto" maps to the same eco-auto resource here as in the audio-settings
		// and dynamic-compression maps.
		sDispNameImaxLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);
		sDispNameImaxLocalizeMap.put(DISPNAME_ON, R.string.wd_on);
		sDispNameImaxLocalizeMap.put(DISPNAME_DYNCOM_AUTO, R.string.wd_eco_auto);
	}

	/**
	 * Display Names for IMAX Audio Settings
	 */
	public static final Map<String, Integer> sDispNameImaxAudioSettingsLocalizeMap = new HashMap<String, Integer>();
	static{
		// IMAX Audio Settings offers only Auto and Manual.
		sDispNameImaxAudioSettingsLocalizeMap.put(DISPNAME_DYNCOM_AUTO, R.string.wd_eco_auto);
		sDispNameImaxAudioSettingsLocalizeMap.put(DISPNAME_IMAXAUDS_MANUAL, R.string.wd_manual);
	}

	/**
	 * Display Names for Dynamic Compression
	 */
	public static final Map<String, Integer> sDispNameDynComLocalizeMap = new HashMap<String, Integer>();
	static{
		// "Medium" maps to wd_lmh_medium here, to wd_sml_medium in the Auro-Matic preset map and
		// to wd_roomsize_medium in the room-size map. A lookup must therefore use the map that
		// belongs to the function, not the general one.
		sDispNameDynComLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);
		sDispNameDynComLocalizeMap.put(DISPNAME_DYNCOM_LOW, R.string.wd_low);
		sDispNameDynComLocalizeMap.put(DISPNAME_DYNCOM_MEDIUM, R.string.wd_lmh_medium);
		sDispNameDynComLocalizeMap.put(DISPNAME_DYNCOM_HIGH, R.string.wd_high);
		sDispNameDynComLocalizeMap.put(DISPNAME_DYNCOM_AUTO, R.string.wd_eco_auto);
	}


	/**
	 * Display Names for Auro-Matic PreSet
	 */
	public static final Map<String, Integer> sDispNameAuro3DPreLocalizeMap = new HashMap<String, Integer>();
	static{
		// Auro-Matic preset choices: sizes plus Speech and Movie, with Movie mapped to
		// wd_movie_proper.
		sDispNameAuro3DPreLocalizeMap.put(DISPNAME_AURO3DPRE_SMALL, R.string.wd_small);
		sDispNameAuro3DPreLocalizeMap.put(DISPNAME_AURO3DPRE_MEDIUM, R.string.wd_sml_medium);
		sDispNameAuro3DPreLocalizeMap.put(DISPNAME_AURO3DPRE_LARGE, R.string.wd_large);
		sDispNameAuro3DPreLocalizeMap.put(DISPNAME_AURO3DPRE_SPEECH, R.string.wd_speech);
		sDispNameAuro3DPreLocalizeMap.put(DISPNAME_AURO3DPRE_MOVIE, R.string.wd_movie_proper);
	}

	/**
	 * Display Names for Auro-3D Mode
	 */
	public static final Map<String, Integer> sDispNameAuro3DModeLocalizeMap = new HashMap<String, Integer>();
	static{
		// The key is the full text "Channel Expansion" while the resource is wd_channel.
		sDispNameAuro3DModeLocalizeMap.put(DISPNAME_CHANNEL_EXPANSION, R.string.wd_channel);
		sDispNameAuro3DModeLocalizeMap.put(DISPNAME_DIRECT, R.string.wd_direct);
	}

	/**
	 * Display Names for Room Size
	 */
	public static final Map<String, Integer> sDispNameRoomSizeLocalizeMap = new HashMap<String, Integer>();
	static{
		// Room size has five steps from Small to Large. Medium small and Medium large are separate
		// keys, so an exact text match is required.
		sDispNameRoomSizeLocalizeMap.put(DISPNAME_ROOMSIZE_SMALL, R.string.wd_roomsize_small);
		sDispNameRoomSizeLocalizeMap.put(DISPNAME_ROOMSIZE_MEDIUM_SMALL, R.string.wd_roomsize_mediumsmall);
		sDispNameRoomSizeLocalizeMap.put(DISPNAME_ROOMSIZE_MEDIUM, R.string.wd_roomsize_medium);
		sDispNameRoomSizeLocalizeMap.put(DISPNAME_ROOMSIZE_MEDIUM_LARGE, R.string.wd_roomsize_mediumlarge);
		sDispNameRoomSizeLocalizeMap.put(DISPNAME_ROOMSIZE_LARGE, R.string.wd_roomsize_large);
	}




	/**
	 * コンストラクタ
	 *
	 * @param tag
	 */
	protected SurroundParameter(ElementTag tag) {
		// Only the parent constructor runs here. Every sub-function field except mCommands stays
		// null until parsing creates it.
		super(tag);
	}

	/**
	 * コンポーネント制御可/不可
	 *
	 * @return コンポーネント制御可/不可
	 */
	public boolean isControl(){
		// Only the value 1 counts as controllable. A missing entry falls back to 0, and values
		// such as 2 also give false.
		return getIntValue(ElementTag.Control, 0) == 1;
	}

	/**
	 * Function名を返す。
	 *
	 * @return Function名
	 */
	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}

	/**
	 * 画面表示機能名を返す。
	 *
	 * @return 画面表示機能名
	 */
	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	/**
	 * Surround Parameterの取得が可能かどうか
	 *
	 * @return Surround Parameterの取得可否
	 */
	public boolean isAvailableGetSurroundParameter(){
		// Delegates to the Commands child. Because mCommands is created with the field, this works
		// even when no Commands tag was parsed; that object simply has no flag entries of its own.
		return mCommands.isAvailableGetSurroundParameter();
	}

	/**
	 * Surround Parameterの設定が可能かどうか
	 *
	 * @return Surround Parameterの設定可否
	 */
	public boolean isAvailableSetSurroundParameter(){
		// Same delegation as the get check, reading the SetSurroundParameter flag instead.
		return mCommands.isAvailableSetSurroundParameter();
	}

	/**
	 * IMAXが選択可能だどうか
	 *
	 * @return IMAXの選択可否
	 */
	public boolean isAvailableGetImaxList(){
		// Reads the GetIMAXList flag of the current Commands child.
		return mCommands.isAvailableGetImaxList();
	}


	//
	// サブ要素
	//
	private CinemaEq 	mCinemaEq;
	/**
	 * Each sub-function field below is assigned only in createSubElement when its tag arrives. A
	 * repeated tag replaces the earlier object.
	 */
	private SpeakerVirtualiser mSpeakerVirtualiser;
	private Loudness 	mLoudness;
	private DynamicCompression mDynamicCompression;
	private Imax					mImax;
	private ImaxAudioSettings		mImaxAudioSettings;
	private HighPassFilter			mHighPassFilter;
	private LowPassFilter			mLowPassFilter;
	private SubwooferMode			mSubwooferMode;
	private DialogControl 	mDialogControl;
	private LFE 	   		mLFE;
	private CenterImage 	mCenterImage;
	private CenterSpread 	mCenterSpread;
	private DTSNeuralX 		mDTSNeural;
	private Panorama 		mPanorama;
	private Dimension 		mDimension;
	private CenterWidth 	mCenterWidth;
	private AuroMatic3DPreset mAuroMatic3DPreset;
	private AuroMatic3DStrength mAuroMatic3DStrength;
	private Auro3DMode 		mAuro3DMode;
	private DelayTime 		mDelayTime;
	private EffectLevel 	mEffectLevel;
	private RoomSize 		mRoomSize;
	private SpeakerSelect 	mSpeakerSelect;
	private Subwoofer 		mSubwoofer;
	/**
	 * Initialized eagerly, unlike its siblings, so the isAvailable methods never dereference null.
	 * A parsed Commands tag replaces this object.
	 */
	public  Commands 		mCommands = new Commands();

	/**
	 * Cinema EQ
	 *
	 * @return
	 */
	public CinemaEq getCinemaEq(){
		// Like every sub-function getter here, returns null when the device description had no
		// matching tag, so callers must check before use.
		return mCinemaEq;
	}
	
	/**
	 * Built from the tag SpeakerVirtualizer; the class and field use the spelling Virtualiser.
	 */
	public SpeakerVirtualiser getSpeakerVirtualiser(){
		return mSpeakerVirtualiser;
	}

	/**
	 * Loudness
	 *
	 * @return
	 */
	public Loudness getLoudess(){
		return mLoudness;
	}

	/**
	 * Dynamic Compression
	 *
	 * @return
	 */
	public DynamicCompression getDynamicCompression(){
		return mDynamicCompression;
	}

	/**
	 * IMAX
	 *
	 * @return
	 */
	public Imax getImax(){
		// IMAX is list-valued; its choice names resolve through sDispNameImaxLocalizeMap rather
		// than the general map.
		return mImax;
	}

	/**
	 * IMAX Audio Settings
	 *
	 * @return
	 */
	public ImaxAudioSettings getImaxAudiSettings(){
		return mImaxAudioSettings;
	}

	/**
	 * High Pass Filter
	 *
	 * @return
	 */
	public HighPassFilter getHighPassFilter(){
		return mHighPassFilter;
	}

	/**
	 * low Pass Filter
	 *
	 * @return
	 */
	public LowPassFilter getLowPassFilter(){
		return mLowPassFilter;
	}

	/**
	 * Subwoofer Mode
	 *
	 * @return
	 */
	public SubwooferMode getSubwooferMode(){
		return mSubwooferMode;
	}


	/**
	 * DialogControl(DTS-X)
	 *
	 * @return
	 */
	public DialogControl getDialogControl(){
		return mDialogControl;
	}

	/**
	 * LFE
	 *
	 * @return
	 */
	public LFE getLFE(){
		// The LFE object holds two seek-bar ranges, Normal and ExtIn, each null until its own tag
		// is parsed.
		return mLFE;
	}

	/**
	 * Centre Image(DTS-X)
	 *
	 * @return
	 */
	public CenterImage getCenterImage() {
		// Unlike the other range functions, Center Image reports float values.
		return mCenterImage;
	}

	/**
	 * Centre Spread(DTS-X)
	 *
	 * @return
	 */
	public CenterSpread getCentreSpread() {
		return mCenterSpread;
	}

	/**
	 * DTS Neural(DTS-X)
	 *
	 * @return
	 */
	public DTSNeuralX getDTSNeural() {
		return mDTSNeural;
	}

	/**
	 * Panorama(DTS-X)
	 *
	 * @return
	 */
	public Panorama getPanorama() {
		return mPanorama;
	}

	/**
	 * Dimension(DTS-X)
	 *
	 * @return
	 */
	public Dimension getDimension() {
		return mDimension;
	}

	/**
	 * Center Width(DTS-X)
	 *
	 * @return
	 */
	public CenterWidth getCenterWidth() {
		return mCenterWidth;
	}

	/**
	 * Auro-MaticPreset
	 *
	 * @return
	 */
	public AuroMatic3DPreset getAuroMatic3DPreset() {
		return mAuroMatic3DPreset;
	}

	/**
	 * Auro-MaticStrength
	 *
	 * @return
	 */
	public AuroMatic3DStrength getAuroMatic3DStrength(){
		return mAuroMatic3DStrength;
	}

	/**
	 * Auro-3DMode
	 *
	 * @return
	 */
	public Auro3DMode getAuro3DMode(){
		return mAuro3DMode;
	}

	/**
	 * Delay Time
	 *
	 * @return
	 */
	public DelayTime getDelayTime() {
		// Delay Time adds two separate step values to the usual range.
		return mDelayTime;
	}

	/**
	 * Effect Level
	 *
	 * @return
	 */
	public EffectLevel getEffectLevel(){
		return mEffectLevel;
	}

	/**
	 * Room Size
	 *
	 * @return
	 */
	public RoomSize getRoomSize() {
		return mRoomSize;
	}

	/**
	 * Speaker Select
	 *
	 * @return
	 */
	public SpeakerSelect getSpeakerSelect() {
		return mSpeakerSelect;
	}

	/**
	 * Subwoofer
	 *
	 * @return
	 */
	public Subwoofer getSubwoofer(){
		return mSubwoofer;
	}


	/**
	 * The 26 tags that return false are exactly the cases createSubElement handles: Commands plus
	 * 25 sub-functions. Adding a new sub-function needs the tag in both switches, or it never gets
	 * an object and its getter stays null.
	 */
	@Override
	public boolean doStartElement(ElementTag tag) {
		// サブ要素のタグはfalseを返し、createSubElement()で要素を作成する
		switch(tag){
		case Commands:
		case CinemaEq:
		case Loudness:
		case DynamicCompression:
		case IMAX:
		case DialogControl:
		case LFE:
		case CenterImage:
		case CenterSpread:
		case DTSNeuralX:
		case Panorama:
		case Dimension:
		case CenterWidth:
		case AuroMatic3DPreset:
		case AuroMatic3DStrength:
		case Auro3DMode:
		case DelayTime:
		case EffectLevel:
		case RoomSize:
		case SpeakerSelect:
		case Subwoofer:
		case IMAXAudioSettings:
		case HighPassFilter:
		case LowPassFilter:
		case SubwooferMode:
		case SpeakerVirtualizer:
			return false;
		// All other tags, such as Control, FuncName and DispName read by the getters above, return
		// true.
		default: return true;
		}
	}

	/**
	 * Builds the child object for a tag, keeps it in the matching field so a getter can return it,
	 * and also returns it. Calling again with the same tag discards the earlier object.
	 */
	@Override
	protected AbstractElement createSubElement(ElementTag tag) {
		AbstractElement element;
		switch(tag){
		case Commands:
			// Commands takes no tag argument because its constructor always passes
			// ElementTag.Commands.
			mCommands = new Commands();
			element = mCommands;
			break;
		case CinemaEq:
			mCinemaEq = new CinemaEq(tag);
			element = mCinemaEq;
			break;
		case Loudness:
			mLoudness = new Loudness(tag);
			element = mLoudness;
			break;
		case DynamicCompression:
			mDynamicCompression = new DynamicCompression(tag);
			element = mDynamicCompression;
			break;
		case IMAX:
			mImax = new Imax(tag);
			element = mImax;
			break;
		case DialogControl:
			mDialogControl = new DialogControl(tag);
			element = mDialogControl;
			break;
		case LFE:
			mLFE = new LFE(tag);
			element = mLFE;
			break;
		case CenterImage:
			mCenterImage = new CenterImage(tag);
			element = mCenterImage;
			break;
		case CenterSpread:
			mCenterSpread = new CenterSpread(tag);
			element = mCenterSpread;
			break;
		case DTSNeuralX:
			mDTSNeural = new DTSNeuralX(tag);
			element = mDTSNeural;
			break;
		case Panorama:
			mPanorama = new Panorama(tag);
			element = mPanorama;
			break;
		case Dimension:
			mDimension = new Dimension(tag);
			element = mDimension;
			break;
		case CenterWidth:
			mCenterWidth = new CenterWidth(tag);
			element = mCenterWidth;
			break;
		case AuroMatic3DPreset:
			mAuroMatic3DPreset = new AuroMatic3DPreset(tag);
			element =  mAuroMatic3DPreset;
			break;
		case AuroMatic3DStrength:
			mAuroMatic3DStrength = new AuroMatic3DStrength(tag);
			element = mAuroMatic3DStrength;
			break;
		case Auro3DMode:
			mAuro3DMode = new Auro3DMode(tag);
			element = mAuro3DMode;
			break;
		case DelayTime:
			mDelayTime = new DelayTime(tag);
			element = mDelayTime;
			break;
		case EffectLevel:
			mEffectLevel = new EffectLevel(tag);
			element = mEffectLevel;
			break;
		case RoomSize:
			mRoomSize = new RoomSize(tag);
			element = mRoomSize;
			break;
		case SpeakerSelect:
			mSpeakerSelect = new SpeakerSelect(tag);
			element = mSpeakerSelect;
			break;
		case Subwoofer:
			mSubwoofer = new Subwoofer(tag);
			element = mSubwoofer;
			break;
		case IMAXAudioSettings:
			mImaxAudioSettings = new ImaxAudioSettings(tag);
			element = mImaxAudioSettings;
			break;
		case HighPassFilter:
			mHighPassFilter = new HighPassFilter(tag);
			element = mHighPassFilter;
			break;
		case LowPassFilter:
			mLowPassFilter = new LowPassFilter(tag);
			element = mLowPassFilter;
			break;
		case SubwooferMode:
			mSubwooferMode = new SubwooferMode(tag);
			element = mSubwooferMode;
			break;
		case SpeakerVirtualizer:
			// The tag spelled SpeakerVirtualizer fills the field spelled mSpeakerVirtualiser.
			mSpeakerVirtualiser = new SpeakerVirtualiser(tag);
			element = mSpeakerVirtualiser;
			break;

		// Tags outside the list yield null. doStartElement returns true for those same tags.
		default: element = null;
		}
		return element;
	}


	/**
	 * Commands要素
	 */
	public class Commands extends AbstractElement {
		/**
		 * Holds the capability flags that the outer isAvailable methods read.
		 */
		protected Commands(){
			super(ElementTag.Commands);
		}
		/**
		 * Each flag counts as available only when its entry equals 1. A missing entry falls back
		 * to 0 and reads as unavailable.
		 */
		boolean isAvailableGetSurroundParameter(){
			return getIntValue(ElementTag.GetSurroundParameter, 0) ==1;
		}
		boolean isAvailableSetSurroundParameter(){
			return getIntValue(ElementTag.SetSurroundParameter, 0) ==1;
		}
		boolean isAvailableGetImaxList(){
			return getIntValue(ElementTag.GetIMAXList, 0) ==1;
		}

		/**
		 * Returns true for every tag, and Commands adds no createSubElement override, so it never
		 * builds children of its own.
		 */
		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	/**
	 * サブ機能要素１(値範囲＋Default値)
	 */
	class SurroundParameterSubFunc1 extends AbstractElement{
		SurroundParameterSubFunc1(ElementTag tag){
			super(tag);
		}
		public boolean isControl(){
			return getIntValue(ElementTag.Control, 0) == 1;
		}
		public String getFuncName() {
			return getValue(ElementTag.FuncName);
		}
		/**
		 * 画面表示機能名を返す。
		 *
		 * @return 画面表示機能名
		 */
		public String getDispName() {
			return getValue(ElementTag.DispName);
		}
		/**
		 * All four range values fall back to 0. A function that reports none of them gives min,
		 * max, step and default all equal to 0.
		 */
		public int getMinValue(){
			return getIntValue(ElementTag.MinValue, 0);
		}
		public int getMaxValue(){
			return getIntValue(ElementTag.MaxValue, 0);
		}
		public int getStepValue(){
			return getIntValue(ElementTag.Step, 0);
		}
		public int getDefaultValue(){
			return getIntValue(ElementTag.DefaultValue, 0);
		}
		/**
		 * Returns false for every tag, and this class adds no createSubElement override.
		 */
		@Override
		public boolean doStartElement(ElementTag tag) {
			return false;
		}
	}

	/**
	 * サブ機能要素２(リスト値)
	 */
	class SurroundParameterSubFunc2 extends AbstractElement{

		/**
		 * Stays null until a List tag is parsed; getValueList covers that case.
		 */
		ListValuesList mListValuesList;

		SurroundParameterSubFunc2(ElementTag tag){
			super(tag);
		}
		public boolean isControl(){
			return getIntValue(ElementTag.Control, 0) == 1;
		}
		public String getFuncName() {
			return getValue(ElementTag.FuncName);
		}
		/**
		 * 画面表示機能名を返す。
		 *
		 * @return 画面表示機能名
		 */
		public String getDispName() {
			return getValue(ElementTag.DispName);
		}
		/**
		 * リストの要素を返す。
		 *
		 * @return リストの要素
		 */
		public List<ListValues> getValueList() {
			// Hands back a new empty list when no List tag was parsed, so callers never get null.
			// Adding to that list does not change this element.
			if (mListValuesList == null){
				return new ArrayList<ListValues>();
			}
			return mListValuesList.getValueList();
		}
		/**
		 * Both this method and getListCmdNoList walk getValueList in the same order, so index i in
		 * each refers to the same entry. For example, entries (Off, 0) and (On, 1) give ["Off",
		 * "On"] and [0, 1].
		 */
		public List<String> getListDispNameList(){
			List<String> list = new ArrayList<String>();
			for (ListValues values : getValueList()){
				list.add(values.getDispName());
			}
			return list;
		}
		public List<Integer> getListCmdNoList(){
			List<Integer> list = new ArrayList<Integer>();
			for (ListValues values : getValueList()){
				list.add(values.getCmdNo());
			}
			return list;
		}


		/**
		 * Only List becomes a child. Every other tag, including Control, FuncName and DispName,
		 * returns true.
		 */
		@Override
		public boolean doStartElement(ElementTag tag) {
			switch(tag){
			case List:
				return false;
			default: return true;
			}
		}
		@Override
		public AbstractElement createSubElement(ElementTag tag) {
			AbstractElement element;
			switch(tag){
			// A second List tag replaces the first, so only the last list's entries are visible.
			case List:
				mListValuesList = new ListValuesList();
				element = mListValuesList;
				break;
				default: element = null;
			}
			return element;
		}
	}

	/**
	 * サブ機能要素３(Value値のリスト)
	 * <p>
	 * (High Pass Filter、Low Pass Filter)
	 * </p>
	 */
	class SurroundParameterSubFunc3 extends AbstractElement{

		/**
		 * Starts empty and only grows; entries are never removed or de-duplicated, so a value seen
		 * twice appears twice.
		 */
		List<String> mValueList = new ArrayList<String>();

		SurroundParameterSubFunc3(ElementTag tag) {
			super(tag);
		}

		public boolean isControl(){
			return getIntValue(ElementTag.Control, 0) == 1;
		}
		public String getFuncName() {
			return getValue(ElementTag.FuncName);
		}
		/**
		 * 画面表示機能名を返す。
		 *
		 * @return 画面表示機能名
		 */
		public String getDispName() {
			return getValue(ElementTag.DispName);
		}

		public String getValue() {
			return getValue(ElementTag.Value);
		}

		/**
		 * Returns the live list itself, so changes a caller makes show up in later calls.
		 */
		public List<String> getValueList(){
			return mValueList;
		}

		@Override
		public boolean doStartElement(ElementTag tag) {
			switch(tag){
			case Value:
				// Reads this element's current Value entry at the moment a Value start tag
				// arrives, and appends it only when it is non-empty.
				String value = getValue(ElementTag.Value);
				if(!value.isEmpty()) {
					mValueList.add(value);
					LogUtil.d("Element is  not Empty"+value);
				}
				return false;
			// Every tag, Value or not, returns false.
			default: return false;
			}
		}
	}

	/**
	 * The function classes below add no members, except DelayTime. Each extends the base that
	 * matches its data: the first sub-function base for a numeric range, the second for a list of
	 * choices, the third for a list of values.
	 */
	public class CinemaEq extends SurroundParameterSubFunc2{
		protected CinemaEq(ElementTag tag) {
			super(tag);
		}
	}
	
	public class SpeakerVirtualiser extends SurroundParameterSubFunc2{
		protected SpeakerVirtualiser(ElementTag tag) {
			super(tag);
		}
	}	

	public class Loudness extends SurroundParameterSubFunc2{
		protected Loudness(ElementTag tag) {
			super(tag);
		}
	}
	
	public class DynamicCompression extends SurroundParameterSubFunc2{
		protected DynamicCompression(ElementTag tag) {
			super(tag);
		}
	}
	
	public class Imax extends SurroundParameterSubFunc2{
		protected Imax(ElementTag tag) {
			super(tag);
		}
	}
	
	public class ImaxAudioSettings extends SurroundParameterSubFunc2{
		protected ImaxAudioSettings(ElementTag tag) {
			super(tag);
		}
	}
	
	/**
	 * High and Low Pass Filter are the only functions that collect plain Value entries through the
	 * third base class.
	 */
	public class HighPassFilter extends SurroundParameterSubFunc3{
		HighPassFilter(ElementTag tag) {
			super(tag);
		}
	}
	
	public class LowPassFilter extends SurroundParameterSubFunc3{
		LowPassFilter(ElementTag tag) {
			super(tag);
		}
	}
	
	public class SubwooferMode extends SurroundParameterSubFunc2{
		protected SubwooferMode(ElementTag tag) {
			super(tag);
		}
	}
	
	/**
	 * Range-valued: min, max, step and default are integers.
	 */
	public class DialogControl extends SurroundParameterSubFunc1{
		protected DialogControl(ElementTag tag) {
			super(tag);
		}
	}

	/**
	 * LFE has no range of its own. It carries two separate ranges, Normal and ExtIn, each in an
	 * LFESeekBar child.
	 */
	public class LFE extends AbstractElement{

		LFE(ElementTag tag){
			super(tag);
		}
		public boolean isControl(){
			return getIntValue(ElementTag.Control, 0) == 1;
		}
		public String getFuncName() {
			return getValue(ElementTag.FuncName);
		}
		/**
		 * 画面表示機能名を返す。
		 *
		 * @return 画面表示機能名
		 */
		public String getDispName() {
			return getValue(ElementTag.DispName);
		}

		public LFESeekBar getNormal(){
			return mNormalSeekBar;
		}
		public LFESeekBar getExtIn(){
			return mExtInSeekBar;
		}

		/**
		 * Both are null until the Normal or ExtIn tag is parsed. A repeated tag replaces the
		 * earlier bar.
		 */
		LFESeekBar mNormalSeekBar;
		LFESeekBar mExtInSeekBar;

		/**
		 * Only Normal and ExtIn return false; these are exactly the tags createSubElement below
		 * turns into seek bars.
		 */
		@Override
		public boolean doStartElement(ElementTag tag) {
			switch (tag) {
			case Normal:
			case ExtIn:
				return false;
			default: return true;
			}
		}

		@Override
		public AbstractElement createSubElement(ElementTag tag) {
			AbstractElement element;
			switch (tag) {
			case Normal:
				mNormalSeekBar = new LFESeekBar(tag);
				element = mNormalSeekBar;
				break;
			case ExtIn:
				mExtInSeekBar = new LFESeekBar(tag);
				element = mExtInSeekBar;
				break;
			// Any other tag yields null, matching the tags doStartElement returns true for.
			default: element = null;
			}
			return element;
		}

		/**
		 * An integer range for one LFE input. Every value falls back to 0 when its entry is
		 * missing.
		 */
		public class LFESeekBar extends AbstractElement{

			LFESeekBar(ElementTag tag){
				super(tag);
			}

			public int getMinValue(){
				return getIntValue(ElementTag.MinValue, 0);
			}
			public int getMaxValue(){
				return getIntValue(ElementTag.MaxValue, 0);
			}
			public int getStepValue(){
				return getIntValue(ElementTag.Step, 0);
			}
			public int getDefaultValue(){
				return getIntValue(ElementTag.DefaultValue, 0);
			}
			@Override
			public boolean doStartElement(ElementTag tag) {
				return false;
			}
		}
	}

	/**
	 * A float range, where missing entries fall back to different defaults, as traced below.
	 */
	public class CenterImage extends AbstractElement{
		protected CenterImage(ElementTag tag) {
			super(tag);
		}
		public boolean isControl(){
			return getIntValue(ElementTag.Control, 0) == 1;
		}
		public String getFuncName() {
			return getValue(ElementTag.FuncName);
		}
		/**
		 * 画面表示機能名を返す。
		 *
		 * @return 画面表示機能名
		 */
		public String getDispName() {
			return getValue(ElementTag.DispName);
		}
		public float getMinValue(){
			return getFloatValue(ElementTag.MinValue, 0);
		}
		public float getMaxValue(){
			// Max and step fall back to 0.1 while min and default fall back to 0. With no range
			// entries the slider runs from 0 to 0.1 in one step of 0.1, starting at 0.
			return getFloatValue(ElementTag.MaxValue, 0.1f);
		}
		public float getStepValue(){
			return getFloatValue(ElementTag.Step, 0.1f);
		}
		public float getDefaultValue(){
			return getFloatValue(ElementTag.DefaultValue, 0);
		}
		@Override
		public boolean doStartElement(ElementTag tag) {
			return false;
		}
	}

	/**
	 * List-valued like the other choice functions; its choices come from its List child.
	 */
	public class CenterSpread extends SurroundParameterSubFunc2{
		protected CenterSpread(ElementTag tag) {
			super(tag);
		}
	}

	public class DTSNeuralX extends SurroundParameterSubFunc2{
		protected DTSNeuralX(ElementTag tag) {
			super(tag);
		}
	}

	public class Panorama extends SurroundParameterSubFunc2{
		protected Panorama(ElementTag tag) {
			super(tag);
		}
	}

	/**
	 * Dimension and Center Width below are integer ranges from the first sub-function base.
	 */
	public class Dimension extends SurroundParameterSubFunc1{
		protected Dimension(ElementTag tag) {
			super(tag);
		}
	}

	public class CenterWidth extends SurroundParameterSubFunc1{
		protected CenterWidth(ElementTag tag) {
			super(tag);
		}
	}

	public class AuroMatic3DPreset extends SurroundParameterSubFunc2{
		protected AuroMatic3DPreset(ElementTag tag) {
			super(tag);
		}
	}

	/**
	 * Integer range, unlike the preset above it, which is a list of choices.
	 */
	public class AuroMatic3DStrength extends SurroundParameterSubFunc1{
		protected AuroMatic3DStrength(ElementTag tag) {
			super(tag);
		}
	}

	public class Auro3DMode extends SurroundParameterSubFunc2{
		protected Auro3DMode(ElementTag tag) {
			super(tag);
		}
	}

	/**
	 * Keeps the inherited min, max and default, and adds the two step entries read below.
	 */
	public class DelayTime extends SurroundParameterSubFunc1{
		protected DelayTime(ElementTag tag) {
			super(tag);
		}

		/**
		 * Same check as the inherited isControl: only 1 counts as controllable.
		 */
		@Override
		public boolean isControl(){
			return getIntValue(ElementTag.Control, 0) == 1;
		}
		/**
		 * Reads the Step0to60 entry, falling back to 0; the inherited getStepValue reads a
		 * different entry, Step.
		 */
		public int getStep0to60Value(){
			return getIntValue(ElementTag.Step0to60, 0);
		}
		/**
		 * Reads the Step60to300 entry, also falling back to 0 when missing.
		 */
		public int getStep60to300Value(){
			return getIntValue(ElementTag.Step60to300, 0);
		}
	}

	/**
	 * Integer range. Its constructor is package-private, while most siblings use a protected one.
	 */
	public class EffectLevel extends SurroundParameterSubFunc1{
		EffectLevel(ElementTag tag) {
			super(tag);
		}
	}

	/**
	 * Room size choices resolve through sDispNameRoomSizeLocalizeMap.
	 */
	public class RoomSize extends SurroundParameterSubFunc2{
		protected RoomSize(ElementTag tag) {
			super(tag);
		}
	}

	/**
	 * Speaker Select choices such as Floor, Floor&Height and Front resolve through the general
	 * map.
	 */
	public class SpeakerSelect extends SurroundParameterSubFunc2{
		protected SpeakerSelect(ElementTag tag) {
			super(tag);
		}
	}

	/**
	 * List-valued; its display name "Subwoofer" is the same text as its function name.
	 */
	public class Subwoofer extends SurroundParameterSubFunc2{
		protected Subwoofer(ElementTag tag) {
			super(tag);
		}
	}
}
