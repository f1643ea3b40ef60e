/*
 * Describes a device's front display as tagged elements: its control flag, its display and
 * function names, and a Dimmer child that createSubElement stores for getDimmer. The static map
 * links the "Front Display" name to a string resource.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.HashMap;
import java.util.Map;

public class FrontDisplay extends AbstractElement{
    public static final String DISPNAME_FRONTDISPLAY = "Front Display";
    public static final String FUNCNAME_FRONTDISPLAY = "FrontDisplay";

    public static final Map<String, Integer> sDispNameLocalizeMap;
    static {
        sDispNameLocalizeMap = new HashMap<String, Integer>();
        sDispNameLocalizeMap.put(DISPNAME_FRONTDISPLAY,R.string.wd_front_display_newline);
    }


    Dimmer mDimmer;
    protected FrontDisplay(ElementTag root) {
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

    public Dimmer getDimmer(){
        return mDimmer;
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        // Dimmer and ChannelIndicators both return false, but createSubElement has only a Dimmer
        // case and returns null for ChannelIndicators. mDimmer stays null until a Dimmer tag is
        // seen.
        switch(tag){
        case Dimmer:
        case ChannelIndicators:
            return false;
        default:
            return true;
        }
    }


    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        switch(tag){
        case Dimmer:
            mDimmer = new Dimmer(tag);
            return mDimmer;
        default:
            return null;
        }
    }



}
