/*
 * Reads a status element's control flag and names, and answers which of five status queries are
 * available by asking a Commands child. doStartElement answers false only for the Commands tag,
 * and createSubElement builds a Commands for it and stores it in mCommands. The five availability
 * getters read whatever Commands object is current.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class StatusInfo extends AbstractElement {

    /**
     * Starts as an empty Commands, so the getters always have an object to call; a Commands child
     * replaces it, and a second one replaces the first.
     */
    Commands mCommands = new Commands();

    protected StatusInfo(ElementTag tag) {
        super(tag);
    }

    public boolean isControl() {
        // True only when Control reads as exactly 1.
        return getIntValue(ElementTag.Control, 0) == 0x01;
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    public boolean isAvailableGetInputSignal() {
        return mCommands.isAvailableGetInputSignal();
    }

    public boolean isAvailableGetActiveSpeaker() {
        return mCommands.isAvailableGetActiveSpeaker();
    }

    public boolean isAvailableGetVideoInfo() {
        return mCommands.isAvailableGetVideoInfo();
    }

    public boolean isAvailableGetAudioInfo() {
        return mCommands.isAvailableGetAudioInfo();
    }

    public boolean isAvailableGetAudyssyInfo() {
        return mCommands.isAvailableGetAudyssyInfo();
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        switch (tag) {
        case Commands:
            return false;

        default:
            return true;
        }
    }

    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        switch (tag) {
        case Commands:
            mCommands = new Commands();
            return mCommands;

        default:
            break;
        }
        return null;
    }

    public class Commands extends AbstractElement {

        protected Commands() {
            // The tag is fixed here rather than taken from createSubElement, so every Commands
            // built through this constructor carries ElementTag.Commands.
            super(ElementTag.Commands);
        }

        public boolean isAvailableGetInputSignal() {
            // Each flag below is true only for a value that reads as exactly 1.
            return getIntValue(ElementTag.GetInputSignal, 0) == 0x01;
        }

        public boolean isAvailableGetActiveSpeaker() {
            return getIntValue(ElementTag.GetActiveSpeaker, 0) == 0x01;
        }

        public boolean isAvailableGetVideoInfo() {
            return getIntValue(ElementTag.GetVideoInfo, 0) == 0x01;
        }

        public boolean isAvailableGetAudioInfo() {
            return getIntValue(ElementTag.GetAudioInfo, 0) == 0x01;
        }

        public boolean isAvailableGetAudyssyInfo() {
            return getIntValue(ElementTag.GetAudyssyInfo, 0) == 0x01;
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }
    }
}
