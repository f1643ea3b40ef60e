/*
 * Models a device's output-settings capability as parsed from tagged elements. The outer element
 * reports its own control flag, names and command availability, and builds one child object per
 * recognised sub-tag. doStartElement and createSubElement cover the same ten tags, so each of
 * those tags becomes a child stored in its own field, and the getters hand those children out.
 * Each of the six sub-function kinds keeps the option list found under its List tag and offers it
 * as parallel lists of display names and command numbers. sDispNameLocalizeMap turns English
 * display names into string resource ids for the UI.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutputSettings extends AbstractElement {
	
	private static final String DISPNAME_OUTPUTSETTINGS="Output Settings";
	private static final String DISPNAME_VIDEOMODE="Video Mode";
	private static final String DISPNAME_IPSCALER="i/p Scaler";
	private static final String DISPNAME_RESOLUTION="Resolution";
	private static final String DISPNAME_RESHDMI="Resolution (HDMI)";
	private static final String DISPNAME_RESANALOG="Resolution (analog)";
	private static final String DISPNAME_PROGMODE="Progressive Mode";
	private static final String DISPNAME_ASPECT="Aspect Ratio";
	private static final String DISPNAME_SHARPNESS="Sharpness";

	private static final String DISPNAME_VIDEOMODE_AUTO="Auto";
	private static final String DISPNAME_VIDEOMODE_GAME="Game";
	private static final String DISPNAME_VIDEOMODE_MOVIE="Movie";
	private static final String DISPNAME_VIDEOMODE_BYPASS="Bypass";

	private static final String DISPNAME_IPSCALER_OFF="Off";
	private static final String DISPNAME_IPSCALER_ON="On";
	private static final String DISPNAME_IPSCALER_ANALOG="Analog";
	private static final String DISPNAME_IPSCALER_ANALOG_HDMI="Analog & HDMI";
	private static final String DISPNAME_RES_AUTO="Auto";
	private static final String DISPNAME_PROGMODE_AUTO="Auto";
	private static final String DISPNAME_PROGMODE_VIDEO="Video";
	private static final String DISPNAME_PROGMODE_VIDEO_FILM="Video and Film";

	/**
	 * Maps English display names to string resource ids. The three "Auto" constants share one
	 * literal, so the 21 puts in the static block leave 19 keys. Every "Auto" put stores
	 * wd_auto_proper, so the lookup gives the same id whichever put came last.
	 */
	public static final Map<String, Integer> sDispNameLocalizeMap;

	public final static String FUNCNAME_OUTPUTSETTINGS="OutputSettings";
	public final static String FUNCNAME_VIDEOMODE="VideoMode";
	public final static String FUNCNAME_IPSCALER="IpScaler";
	public final static String FUNCNAME_RESOLUTION="Resolution";
	public final static String FUNCNAME_RESANALOG="ResolutionAnalog";
	public final static String FUNCNAME_RESHDMI="ResolutionHdmi";
	public final static String FUNCNAME_PROGMODE="ProgressiveMode";
	public final static String FUNCNAME_ASPECT="AspectRatio";
	public final static String FUNCNAME_SHARPNESS="Sharpness";
	
	/**
	 * Created up front so the isAvailable methods read the 0 default before any Commands element
	 * has arrived; createSubElement replaces it when one does.
	 */
	Commands mCommands = new Commands();
	/**
	 * These children stay null until their tag is parsed, so the getters below can return null for
	 * a device that does not report that setting.
	 */
	private HdmiVideoOut mHdmiVideoOut;
	private VideoMode mVideoMode;
	private IpScaler mIpScaler;
	private Resolution mResolution;
	/**
	 * Resolution is reused for the plain, analog and HDMI variants; only the tag passed to the
	 * constructor tells them apart.
	 */
	private Resolution mResolutionAnalog;
	private Resolution mResolutionHdmi;
	private ProgressiveMode mProgressiveMode;
	private AspectRatio mAspectRatio;
	private Sharpness mSharpness;

	protected OutputSettings(ElementTag tag) {
		super(tag);
	}

	static
	{
		sDispNameLocalizeMap = new HashMap<String, Integer>();
		sDispNameLocalizeMap.put(DISPNAME_OUTPUTSETTINGS, R.string.wd_output_settings);

		sDispNameLocalizeMap.put(DISPNAME_VIDEOMODE, R.string.wd_video_mode);
		sDispNameLocalizeMap.put(DISPNAME_VIDEOMODE_AUTO, R.string.wd_auto_proper );
		sDispNameLocalizeMap.put(DISPNAME_VIDEOMODE_GAME, R.string.wd_game_proper);
		sDispNameLocalizeMap.put(DISPNAME_VIDEOMODE_MOVIE, R.string.wd_movie_proper);
		sDispNameLocalizeMap.put(DISPNAME_VIDEOMODE_BYPASS, R.string.wd_bypass);

		sDispNameLocalizeMap.put(DISPNAME_IPSCALER, R.string.wd_ip_scaler);
		sDispNameLocalizeMap.put(DISPNAME_IPSCALER_OFF, R.string.wd_off);
		sDispNameLocalizeMap.put(DISPNAME_IPSCALER_ON, R.string.wd_on);
		sDispNameLocalizeMap.put(DISPNAME_IPSCALER_ANALOG, R.string.wd_analog);
		sDispNameLocalizeMap.put(DISPNAME_IPSCALER_ANALOG_HDMI, R.string.wd_analog_hdmi);

		sDispNameLocalizeMap.put(DISPNAME_RESOLUTION, R.string.wd_resolution);
		sDispNameLocalizeMap.put(DISPNAME_RES_AUTO, R.string.wd_auto_proper);
		sDispNameLocalizeMap.put(DISPNAME_RESANALOG, R.string.wd_resolution_analog);
		sDispNameLocalizeMap.put(DISPNAME_RESHDMI, R.string.wd_resolution_hdmi);
		
		sDispNameLocalizeMap.put(DISPNAME_SHARPNESS, R.string.wd_sharpness);

		sDispNameLocalizeMap.put(DISPNAME_PROGMODE, R.string.wd_progressive_mode);
		sDispNameLocalizeMap.put(DISPNAME_PROGMODE_AUTO, R.string.wd_auto_proper);
		sDispNameLocalizeMap.put(DISPNAME_PROGMODE_VIDEO, R.string.wd_video);
		sDispNameLocalizeMap.put(DISPNAME_PROGMODE_VIDEO_FILM, R.string.wd_video_and_film);

		sDispNameLocalizeMap.put(DISPNAME_ASPECT, R.string.wd_aspect_ratio);
	}

	/**
	 * True only when the Control value is exactly 1; a missing value falls back to 0, and any
	 * other number, such as 2, also gives false.
	 */
	public boolean isControl() {
		return getIntValue(ElementTag.Control, 0)==1;
	}

	public String getDispName() {
		return getValue(ElementTag.DispName);
	}

	public String getFuncName() {
		return getValue(ElementTag.FuncName);
	}

	/**
	 * Delegates to the current mCommands, so the answer reflects whichever Commands element was
	 * parsed last.
	 */
	public boolean isAvailableGetOutputSettings() {
		return mCommands.isAvailableGetOutputSettings();
	}

	public boolean isAvailableSetOutputSettings() {
		return mCommands.isAvailableSetOutputSettings();
	}

	public boolean isAvailableGetIpScalerList() {
		return mCommands.isAvailableGetIpScalerList();
	}

	public HdmiVideoOut getHdmiVideoOut() {
		return mHdmiVideoOut;
	}

	public VideoMode getVideoMode() {
		return mVideoMode;
	}

	public IpScaler getIpScaler() {
		return mIpScaler;
	}

	public Resolution getResolution() {
		return mResolution;
	}

	public Resolution getResolutionAnalog() {
		return mResolutionAnalog;
	}

	public Resolution getResolutionHdmi() {
		return mResolutionHdmi;
	}

	public ProgressiveMode getProgressiveMode() {
		return mProgressiveMode;
	}

	public AspectRatio getAspectRatio() {
		return mAspectRatio;
	}
	
	public Sharpness getSharpness() {
		return mSharpness;
	}

	/**
	 * Non-static inner classes, so each instance is tied to the OutputSettings that created it in
	 * createSubElement.
	 */
	public class Sharpness extends OutputSettingsSubFunc {

		Sharpness(ElementTag tag) {
			super(tag);
		}
	}

	public class AspectRatio extends OutputSettingsSubFunc {

		AspectRatio(ElementTag tag) {
			super(tag);
		}
	}

	public class ProgressiveMode extends OutputSettingsSubFunc {

		ProgressiveMode(ElementTag tag) {
			super(tag);
		}
	}

	public class Resolution extends OutputSettingsSubFunc {

		protected Resolution(ElementTag tag) {
			super(tag);
		}
	}

	public class IpScaler extends OutputSettingsSubFunc {

		IpScaler(ElementTag tag) {
			super(tag);
		}
	}

	public class VideoMode extends OutputSettingsSubFunc {

		VideoMode(ElementTag tag) {
			super(tag);
		}
	}

	/**
	 * Shared base for the six sub-function kinds; it is private, so callers reach its public
	 * methods only through the public subclasses.
	 */
	private class OutputSettingsSubFunc extends AbstractElement {
		ListValuesList mListValuesList;

		OutputSettingsSubFunc(ElementTag tag) {
			super(tag);
		}

		public boolean isControl() {
			return getIntValue(ElementTag.Control, 0)==1;
		}

		public String getFuncName() {
			return getValue(ElementTag.FuncName);
		}

		public String getDispName() {
			return getValue(ElementTag.DispName);
		}

		/**
		 * Without a parsed List child this returns a new empty list, so callers can iterate
		 * without a null check; changes to that list are not kept.
		 */
		public List<ListValues> getValueList() {
			return mListValuesList==null ? new ArrayList<ListValues>() : mListValuesList.getValueList();
		}
	
		/**
		 * The result is parallel by index to getListCmdNoList: entry i of both lists comes from
		 * the same ListValues. For example, a three-option list gives three names and three
		 * command numbers in the same order.
		 */
		public List<String> getListDispNameList() {
			List<String> dispNameList = new ArrayList<String>();
			List<ListValues> values = getValueList();
			for (ListValues listval : values) {
				dispNameList.add(listval.getDispName());
			}
			return dispNameList;
		}
	
		public List<Integer> getListCmdNoList() {
			List<Integer> cmdNoList = new ArrayList<Integer>();
			List<ListValues> values = getValueList();
			for (ListValues listval : values) {
				cmdNoList.add(listval.getCmdNo());
			}
			return cmdNoList;
		}
	
		@Override
		public boolean doStartElement(ElementTag tag) {
			switch (tag) {
				case List:
					return false;
				default:
					break;
			}
			return true;
		}

		@Override
		public AbstractElement createSubElement(ElementTag tag) {
			AbstractElement ret = null;
			switch (tag) {
			case List:
				// A repeated List tag replaces the earlier list, so only the last one is kept.
				mListValuesList = new ListValuesList();
				ret = mListValuesList;
				break;
			default:
				break;
			}
			return ret;
		}
	}


	public class Commands extends AbstractElement {
		protected Commands() {
			super(ElementTag.Commands);
		}
		boolean isAvailableGetOutputSettings() {
			return getIntValue(ElementTag.GetOutputSettings, 0) == 1;
		}
		boolean isAvailableSetOutputSettings() {
			return getIntValue(ElementTag.SetOutputSettings, 0) == 1;
		}

		boolean isAvailableGetIpScalerList() {
			return getIntValue(ElementTag.GetIpScalerList, 0) == 1;
		}
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	@Override
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
			case HdmiVideoOut:
			case Commands:
			case VideoMode:
			case IpScaler:
			case Resolution:
			case ResolutionAnalog:
			case ResolutionHdmi:
			case ProgressiveMode:
			case AspectRatio:
			case Sharpness:
				return false;
			default :
				break;
		}
		return true;
	}
	
	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		// Each case overwrites its field, so if a tag appears twice the later child wins; unknown
		// tags return null.
		AbstractElement ret = null;
		switch (tag) {
		case AspectRatio:
			mAspectRatio = new AspectRatio(tag);
			ret = mAspectRatio;
			break;
		case Commands:
			mCommands = new Commands();
			ret = mCommands;
			break;
		case HdmiVideoOut:
			mHdmiVideoOut = new HdmiVideoOut(tag);
			ret = mHdmiVideoOut;
			break;
		case IpScaler:
			mIpScaler = new IpScaler(tag);
			ret = mIpScaler;
			break;
		case ProgressiveMode:
			mProgressiveMode = new ProgressiveMode(tag);
			ret = mProgressiveMode;
			break;
		case Resolution:
			mResolution = new Resolution(tag);
			ret = mResolution;
			break;
		case Sharpness:
			mSharpness = new Sharpness(tag);
			ret = mSharpness;
			break;
		case ResolutionAnalog:
			mResolutionAnalog = new Resolution(tag);
			ret = mResolutionAnalog;
			break;
		case ResolutionHdmi:
			mResolutionHdmi = new Resolution(tag);
			ret = mResolutionHdmi;
			break;
		case VideoMode:
			mVideoMode = new VideoMode(tag);
			ret = mVideoMode;
			break;
		default:
			break;
		}
		return ret;
	}

}
