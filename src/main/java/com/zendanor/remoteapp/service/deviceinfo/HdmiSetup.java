/*
 * Groups a device's HDMI settings. It owns an HdmiAudioOut child, an HdmiVideoOut child and a
 * Commands child, and createSubElement builds each one when its tag arrives. The two isAvailable
 * methods read the Commands child, which treats a command as available only when its value is 1.
 * The static map links the "HDMI Setup" name to a string resource.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.HashMap;
import java.util.Map;

public class HdmiSetup extends AbstractElement{

    private static final String DISPNAME_HDMISETUP = "HDMI Setup";
    public static final String FUNCNAME_HDMISETUP = "HdmiSetup";

    public static final Map<String, Integer> sDispNameLocalizeMap;
    static {
        sDispNameLocalizeMap = new HashMap<String, Integer>();
        sDispNameLocalizeMap.put(DISPNAME_HDMISETUP,R.string.wd_hdmi_setup);
    }

    /**
     * Both stay null until their tags are seen, so callers of the two getters must allow for null.
     */
    private HdmiAudioOut mHdmiAudioOut;
    private HdmiVideoOut mHdmiVideoOut;
    /**
     * Starts empty so the isAvailable methods can be called before a Commands tag is handled,
     * which replaces it.
     */
    Commands mCommands = new Commands();

    protected HdmiSetup(ElementTag root) {
        super(root);
    }

    public boolean isControl(){
        return getIntValue(ElementTag.Control,0) == 1;
    }

    public String getDispName(){
        return getValue(ElementTag.DispName);
    }

    public String getFuncName(){
        return getValue(ElementTag.FuncName);
    }

    public HdmiAudioOut getHdmiAudioOut(){
        return mHdmiAudioOut;
    }

    public HdmiVideoOut getHdmiVideoOut(){
        return mHdmiVideoOut;
    }

    public boolean isAvailableGetHdmiSetup(){
        return mCommands.isAvailableGetHdmiSetup();
    }

    public boolean isAvailableSetHdmiSetup(){
        return mCommands.isAvailableSetHdmiSetup();
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        // HdmiAudioOut and HdmiVideoOut fall through to the Commands case, so all three child tags
        // return false. These match the cases createSubElement builds.
        switch(tag){
        case HdmiAudioOut:
        case  HdmiVideoOut:

        case Commands:
            return false;
        default:
            return true;
        }
    }

    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        switch(tag){
        case HdmiAudioOut:
            mHdmiAudioOut = new HdmiAudioOut(tag);
            return mHdmiAudioOut;
        case HdmiVideoOut:
            mHdmiVideoOut = new HdmiVideoOut(tag);
            return mHdmiVideoOut;

        case Commands:
            mCommands =  new Commands();
            return mCommands;
        default:
            return null;
        }
    }


    /**
     * Its two checks are private, but the enclosing class can still call them, because Java lets
     * an outer class reach the private members of its inner class. Its doStartElement answers true
     * for every tag.
     */
    public class Commands extends AbstractElement {

        protected Commands() {
        super(ElementTag.Commands);
    }

        private boolean isAvailableGetHdmiSetup(){
            return (getIntValue(ElementTag.GetHdmiSetup ,0) == 1);
        }
        private boolean isAvailableSetHdmiSetup(){
            return (getIntValue(ElementTag.SetHdmiSetup ,0) == 1);
        }


        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }

    }
}
