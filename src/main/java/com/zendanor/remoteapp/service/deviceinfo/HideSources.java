/*
 * Describes a device's hide-sources feature. Besides its control flag and names, it holds a
 * Functions child, a Commands child and a list of ListValues for the sources, all created in
 * createSubElement. The outer query methods are routed to these children: the reboot-network flag
 * to Function and the three isAvailable checks to Commands. Each of these is true only when the
 * stored integer is 1.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class HideSources extends AbstractElement {

    /**
     * Both start as empty objects so their delegating methods have something to query before the
     * matching tags arrive. createSubElement replaces them.
     */
    public Function mFunction = new Function();
    public Commands mCommands = new Commands();

    /**
     * Unlike the two fields above, this one starts null, so getHideSourcesValueList needs a List
     * tag to have been handled first.
     */
    public HideSourcesValue mHideSourcesValue;

    protected HideSources(ElementTag root) {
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

    public boolean isRebootNetworkContents(){
        return mFunction.isRebootNetworkContents();
    }

    public boolean isAvailableGetHideSources(){
        return mCommands.isAvailableGetHideSources();
    }

    public boolean isAvailableSetHideSources(){
        return mCommands.isAvailableSetHideSources();
    }

    public boolean isAvailableSetRebootNetwork(){
        return mCommands.isAvailableSetRebootNetwork();
    }

    public List<ListValues> getHideSourcesValueList(){
        return mHideSourcesValue.getValueList();
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        // List falls through to Commands and Functions, so those three tags return false. They are
        // the same three that createSubElement builds.
        switch(tag){
        case List:

        case Commands:
        case  Functions:
            return false;
        default:
            return true;
        }
    }

    @Override
    protected AbstractElement createSubElement(ElementTag tag) {
        switch(tag){
        case List:
                mHideSourcesValue = new HideSourcesValue();
                return mHideSourcesValue;

        case Commands:
            mCommands = new Commands();
            return mCommands;

        case Functions:
            mFunction = new Function();
            return mFunction;

        default:
            return null;
        }
    }

    /**
     * Reads the RebootNetworkContents value, where only 1 counts as true. Its doStartElement
     * answers true for every tag.
     */
    public class Function extends AbstractElement {
        protected Function() {
            super(ElementTag.Functions);
        }

        public boolean isRebootNetworkContents(){
            return getIntValue(ElementTag.RebootNetworkContents,0) == 1;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }
    public class Commands extends AbstractElement {

        protected Commands() {
            super(ElementTag.Commands);
        }

        public boolean isAvailableGetHideSources(){
            return (getIntValue(ElementTag.GetHideSources,0) == 1);
        }
        public boolean isAvailableSetHideSources(){
            return (getIntValue(ElementTag.SetHideSources,0) == 1);
        }
        public boolean isAvailableSetRebootNetwork(){
            return (getIntValue(ElementTag.SetRebootNetwork,0) == 1);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }

    }

    /**
     * Gathers Value children into mValueList in arrival order. Its doStartElement returns false
     * for every tag, while its createSubElement builds only Value and returns null for anything
     * else.
     */
    public class HideSourcesValue extends AbstractElement {
        List<ListValues> mValueList = new ArrayList<ListValues>();
        protected HideSourcesValue() {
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
            return false;
        }
    }
}
