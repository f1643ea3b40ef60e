/*
 * Describes a device's HDMI video output setting in the same shape as the audio output: a control
 * flag, names, and an inner list holder that gathers Value children in arrival order as
 * ListValues. The two projection methods return index-aligned lists of display names and command
 * numbers from those values. The static map covers two spellings of the setting name, "Video
 * Output" and "HDMI Video Output", which map to different resources, plus the Auto(Dual), Monitor
 * 1 and Monitor 2 options.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HdmiVideoOut extends AbstractElement {
    private static final String DISPNAME_HDMIVIDEOOUT = "HDMI Video Output";
    private static final String DISPNAME_VIDEOOUT = "Video Output";
    private static final String DISPNAME_HDMIVIDEOOUT_MONITOR2 = "Monitor 2";
    private static final String DISPNAME_HDMIVIDEOOUT_MONITOR1 = "Monitor 1";
    private static final String DISPNAME_HDMIVIDEOOUT_AUTO = "Auto(Dual)";
    public static final String FUNCNAME_HDMIVIDEOOUT = "HdmiVideoOut";

    public static final Map<String, Integer> sDispNameLocalizeMap;
    static {
        sDispNameLocalizeMap = new HashMap<String, Integer>();
        sDispNameLocalizeMap.put(DISPNAME_VIDEOOUT,R.string.wd_hdmi_video_out);
        sDispNameLocalizeMap.put(DISPNAME_HDMIVIDEOOUT,R.string.wd_hdmi_video_out_ver2);
        sDispNameLocalizeMap.put(DISPNAME_HDMIVIDEOOUT_AUTO,R.string.wd_videooutput_auto);
        sDispNameLocalizeMap.put(DISPNAME_HDMIVIDEOOUT_MONITOR1,R.string.wd_videooutput_monitor1);
        sDispNameLocalizeMap.put(DISPNAME_HDMIVIDEOOUT_MONITOR2,R.string.wd_videooutput_monitor2);
    }

    /**
     * Initialized to an empty holder so getValueList works before any List tag arrives. Each List
     * tag replaces it, so only the values under the last List remain.
     */
    private HdmiVideoOutValue mHdmiVideoOutValue = new HdmiVideoOutValue();

    protected HdmiVideoOut(ElementTag root) {
        super(root);
    }

    public boolean isControl(){
        return getIntValue(ElementTag.Control,0) == 1;
    }

    public String getFuncName(){
        return  getValue(ElementTag.FuncName);
    }

    public String getDispName(){
        return  getValue(ElementTag.DispName);
    }

    public List<ListValues> getValueList(){
        return mHdmiVideoOutValue.getValueList();
    }

    public List<String> getListDispNameList(){
        List<String> list = new ArrayList<String>();
        for(ListValues listvalues : getValueList()){
            list.add(listvalues.getDispName());
        }
        return list;
    }

    /**
     * Returns a fresh list each call. With values whose command numbers are 3 and 5 it yields [3,
     * 5], index-aligned with getListDispNameList.
     */
    public List<Integer> getListCmdNoList() {
        List<Integer> list = new ArrayList<Integer>();
        for(ListValues listvalues : getValueList()){
            list.add(listvalues.getCmdNo());
        }
        return list;
    }

    /**
     * Adds every Value child to mValueList as it is created. Its doStartElement returns false only
     * for Value, the single tag its createSubElement accepts.
     */
    private class HdmiVideoOutValue extends AbstractElement{
        List<ListValues> mValueList = new ArrayList<ListValues>();
        HdmiVideoOutValue() {
            super(ElementTag.List);
        }
        @Override
        protected AbstractElement createSubElement(ElementTag tag) {
            switch(tag){
            case Value:
                ListValues list = new ListValues(tag);
                mValueList.add(list);
                return list;
            default:
                return null;
            }
        }

        public List<ListValues> getValueList() {
            return mValueList;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            switch(tag){
            case Value:
                return false;
            default:
                return true;
            }
        }
    }

    /**
     * Only List returns false, matching the one case in createSubElement. All other tags return
     * true.
     */
    @Override
    public boolean doStartElement(ElementTag tag) {
        switch(tag){
        case List:
            return false;
        default:
            return true;
    }
}

    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        switch(tag){
        case List:
            mHdmiVideoOutValue = new HdmiVideoOutValue();
            return mHdmiVideoOutValue;
        default:
            return null;
    }
 }
}
