/*
 * Describes a device's HDMI audio output setting. Besides its control flag and names, it keeps an
 * inner list holder that collects Value children in arrival order as ListValues.
 * getListDispNameList and getListCmdNoList turn that list into two parallel lists, so index i in
 * one matches index i in the other. The static map turns the setting name and its option names
 * (TV, AVR, Stereo Receiver, HDMI Setup) into string resource ids.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HdmiAudioOut extends AbstractElement {
    private static final String DISPNAME_HDMISETUP = "HDMI Setup";
    private static final String DISPNAME_HDMIAUDIOOUT_TV = "TV";
    private static final String DISPNAME_HDMIAUDIOOUT_AVR = "AVR";
    private static final String DISPNAME_HDMIAUDIOOUT_AMP = "Stereo Receiver";
    private static final String DISPNAME_HDMIAUDIOOUT = "HDMI Audio Out";
    public static final String FUNCNAME_AUDIOOUT = "HdmiAudioOut";

    public static final Map<String, Integer> sDispNameLocalizeMap;
    static {
        sDispNameLocalizeMap = new HashMap<String, Integer>();
        sDispNameLocalizeMap.put(DISPNAME_HDMISETUP,R.string.wd_hdmi_setup);
        sDispNameLocalizeMap.put(DISPNAME_HDMIAUDIOOUT,R.string.wd_hdmi_audio_out);
        sDispNameLocalizeMap.put(DISPNAME_HDMIAUDIOOUT_AVR,R.string.wd_avr);
        sDispNameLocalizeMap.put(DISPNAME_HDMIAUDIOOUT_TV,R.string.wd_tv);
        sDispNameLocalizeMap.put(DISPNAME_HDMIAUDIOOUT_AMP,R.string.wd_stereo_receiver);
    }

    /**
     * Starts as an empty holder so the list getters return empty lists before any List tag
     * arrives. createSubElement swaps in a fresh holder for each List tag, which drops values
     * gathered earlier.
     */
    private HdmiAudioOutValue mHdmiAudioOutValue = new HdmiAudioOutValue();

    protected HdmiAudioOut(ElementTag root) {
        super(root);
    }

    public boolean isControl(){
        return getIntValue(ElementTag.Control,0) == 1;
    }

    public String getFuncName(){
        return getValue(ElementTag.FuncName);
    }

    public String getDispName(){
        return getValue(ElementTag.DispName);
    }

    public List<ListValues> getValueList(){
        return mHdmiAudioOutValue.getValueList();
    }

    /**
     * Builds a new list on each call. For values A then B it returns A's name then B's name, in
     * the same order as getListCmdNoList.
     */
    public List<String> getListDispNameList(){
        List<String> list = new ArrayList<String>();
        for(ListValues listvalues : getValueList()){
            list.add(listvalues.getDispName());
        }
        return list;
    }

    public List<Integer> getListCmdNoList() {
        List<Integer> list = new ArrayList<Integer>();
        for(ListValues listvalues : getValueList()){
            list.add(listvalues.getCmdNo());
        }
        return list;
    }

    /**
     * Appends each Value child to mValueList as it is created. Its doStartElement returns false
     * only for Value, the one tag its createSubElement builds.
     */
    private class HdmiAudioOutValue extends AbstractElement{
        List<ListValues> mValueList = new ArrayList<ListValues>();
        HdmiAudioOutValue() {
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
     * Only List returns false, the single tag createSubElement handles. Every other tag returns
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
            mHdmiAudioOutValue = new HdmiAudioOutValue();
            return mHdmiAudioOutValue;
        default:
            return null;
    }
}

}
