/*
 * Translates between the function names a renderer shows and the command strings sent to it, and
 * between surround-mode names and their commands. makeCurrentDeviceFuncMap builds the shared
 * static sCurrentDevice map for one renderer from fixed tables, so it must run before getCommand
 * and getFunction give device-specific answers; each call clears the previous renderer's entries.
 * getCommand looks names up forward and returns an unmapped name unchanged, while getFunction
 * normalizes a command and then searches the map's values in reverse. The surround methods use
 * only their own fixed tables and no renderer state.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandExchange {
    private static final boolean DEBUG = true;
    
    /**
     * Names with the same command on every device type; makeCurrentDeviceFuncMap checks this table
     * before the type-specific one, so its entries win.
     */
    private static final Map<String, String> sBase;

    /**
     * sSystemDenon and sSystemMarantz serve devices that are not AV receivers, picked by brand
     * code, and sAvr serves AV receivers. Several keys can share one command, e.g. in sAvr "USB",
     * "iPod" and "USB/iPod" all give "USB/IPOD".
     */
    private static final Map<String, String> sSystemDenon;
    private static final Map<String, String> sSystemMarantz;
    private static final Map<String, String> sAvr;

    /**
     * Name-to-command map for the current renderer, rebuilt by makeCurrentDeviceFuncMap and read
     * by getCommand and getFunction.
     */
    private static final Map<String, String> sCurrentDevice;

    /**
     * Used only by getFunction on the incoming command before the reverse search; lookups are
     * exact and case-sensitive, e.g. both "Last.fm" and "Last. fm" give "LASTFM".
     */
    private static final Map<String, String> sResponseMap;

    /**
     * sSurroundCommand maps upper-case mode names to commands, and sSurroundFunction maps
     * underscore-style names to those mode names.
     */
    private static final Map<String, String> sSurroundCommand;
    private static final Map<String, String> sSurroundFunction;

    static {
        sBase = new HashMap<String, String>();
        sBase.put("TUNER", "TUNER");
        sBase.put("CD", "CD");
        sBase.put("Rhapsody", "RHAPSODY");
        sBase.put("Napster", "NAPSTER");
        sBase.put("Pandora", "PANDORA");
        sBase.put("Last.fm", "LASTFM");
        sBase.put("Internet Radio", "IRADIO");
        sBase.put("iPod/USB", "USB/IPOD");
        sBase.put("Favorite", "FAVORITES");
        sBase.put("Favorites", "FAVORITES");
        sBase.put("SiriusXM", "SIRIUSXM");
        sBase.put("Spotify", "SPOTIFY");
        sBase.put("M-XPort", "M-XPORT");
        sBase.put("Bluetooth", "BT");

        sSystemDenon = new HashMap<String, String>();
        sSystemDenon.put("Portable In", "AUXA");
        sSystemDenon.put("AUX1", "AUXB");
        sSystemDenon.put("AUX2", "AUXC");
        sSystemDenon.put("AUX3", "AUXD");
        sSystemDenon.put("iPod", "IPOD");
        sSystemDenon.put("Music Server", "SERVER");
        sSystemDenon.put("USB", "USB");
        sSystemDenon.put("USB/iPod", "USB");
        sSystemDenon.put("USB/iPod2", "USB/IPOD2");

        sSystemMarantz = new HashMap<String, String>();
        sSystemMarantz.put("AUX1", "AUXA");
        sSystemMarantz.put("AUX2", "AUXB");
        sSystemMarantz.put("AUX3", "AUXC");
        sSystemMarantz.put("AUX4(OPT)", "AUXD");
        sSystemMarantz.put("AUX4", "AUXD");
        sSystemMarantz.put("D.IN(USB)", "AUXA");
        sSystemMarantz.put("D.IN(COAXIAL)", "AUXB");
        sSystemMarantz.put("D.IN(OPTICAL)", "AUXC");
        sSystemMarantz.put("iPod", "IPOD");
        sSystemMarantz.put("Music Server", "SERVER");
        sSystemMarantz.put("USB", "USB");
        sSystemMarantz.put("USB/iPod", "USB");
        sSystemDenon.put("USB2", "USB2");
        sSystemMarantz.put("USB/iPod2", "USB/IPOD2");

        sAvr = new HashMap<String, String>();
        sAvr.put("FM", "TUNER");
        sAvr.put("HD Radio", "HDRADIO");
        sAvr.put("SIRIUS", "SIRIUS");
        sAvr.put("PHONO", "PHONO");
        sAvr.put("NET/USB", "NET/USB");
        sAvr.put("Net/USB", "NET/USB");
        sAvr.put("NETWORK", "NET");
        sAvr.put("DVD", "DVD");
        sAvr.put("BD", "BD");
        sAvr.put("Blu-ray", "BD");
        sAvr.put("TV", "TV");
        sAvr.put("TV AUDIO", "TV");
        sAvr.put("SAT/CBL", "SAT/CBL");
        sAvr.put("CBL/SAT", "SAT/CBL");
        sAvr.put("DVR", "DVR");
        sAvr.put("DOCK", "DOCK");
        sAvr.put("GAME", "GAME");
        sAvr.put("GAME1", "GAME");
        sAvr.put("GAME2", "GAME2");
        sAvr.put("V.AUX", "V.AUX");
        sAvr.put("AUX", "AUX1");
        sAvr.put("AUX1", "AUX1");
        sAvr.put("AUX2", "AUX2");
        sAvr.put("AUX_Z", "AUX");
        sAvr.put("Media Player", "MPLAY");
        sAvr.put("Media Server", "SERVER");
        sAvr.put("USB/iPod", "USB/IPOD");

        sAvr.put("Flickr", "FLICKR");

        sAvr.put("USB", "USB/IPOD");
        sAvr.put("iPod", "USB/IPOD");

        sAvr.put("AUX3", "AUX3");
        sAvr.put("AUX4", "AUX4");
        sAvr.put("AUX5", "AUX5");
        sAvr.put("AUX6", "AUX6");
        sAvr.put("AUX7", "AUX7");
        sAvr.put("Blu-ray/DVD", "BD");
        sAvr.put("DVD/Blu-ray", "DVD");

        sCurrentDevice = new HashMap<String, String>();

        sResponseMap = new HashMap<String, String>();
        sResponseMap.put("Internet Radio", "IRADIO");
        sResponseMap.put("Media Server", "SERVER");
        sResponseMap.put("Favorite", "FAVORITES");
        sResponseMap.put("Favorites", "FAVORITES");
        sResponseMap.put("Rhapsody", "RHAPSODY");
        sResponseMap.put("Napster", "NAPSTER");
        sResponseMap.put("Pandora", "PANDORA");
        sResponseMap.put("Last.fm", "LASTFM");
        sResponseMap.put("Last. fm", "LASTFM");
        sResponseMap.put("Flickr", "FLICKR");

        sSurroundCommand = new HashMap<String, String>();
        sSurroundCommand.put("DIRECT", "MSDIRECT");
        sSurroundCommand.put("STEREO", "MSSTEREO");
        sSurroundCommand.put("PURE DIRECT", "MSPURE DIRECT");
        sSurroundCommand.put("DOLBY DIGITAL", "MSDOLBY DIGITAL");
        sSurroundCommand.put("DTS SURROUND", "MSDTS SURROUND");
        sSurroundCommand.put("MULTI CH STEREO", "MSMCH STEREO");
        sSurroundCommand.put("WIDE SCREEN", "MSWIDE SCREEN");
        sSurroundCommand.put("ROCK ARENA", "MSROCK ARENA");
        sSurroundCommand.put("JAZZ CLUB", "MSJAZZ CLUB");
        sSurroundCommand.put("CLASSIC CONCERT", "MSCLASSIC CONCERT");
        sSurroundCommand.put("MONO MOVIE", "MSMONO MOVIE");
        sSurroundCommand.put("VIDEO GAME", "MSVIDEO GAME");
        sSurroundCommand.put("MATRIX", "MSMATRIX");
        sSurroundCommand.put("VIRTUAL", "MSVIRTUAL");
        sSurroundCommand.put("SUPER STADIUM", "MSSUPER STADIUM");
        sSurroundCommand.put("NEURAL", "MSNEURAL");
        sSurroundCommand.put("DOLBY VS", "MSVIRTUAL");
        sSurroundCommand.put("AUTO", "MSAUTO");
        sSurroundCommand.put("MOVIE", "MSMOVIE");
        sSurroundCommand.put("MUSIC", "MSMUSIC");
        sSurroundCommand.put("GAME", "MSGAME");

        sSurroundFunction = new HashMap<String, String>();
        sSurroundFunction.put("Direct", "DIRECT");
        sSurroundFunction.put("Stereo", "STEREO");
        sSurroundFunction.put("Pure_Direct", "PURE DIRECT");
        sSurroundFunction.put("Standard(Dolby)", "DOLBY DIGITAL");
        sSurroundFunction.put("Standard(DTS)", "DTS SURROUND");
        sSurroundFunction.put("Multi_CH_Stereo", "MULTI CH STEREO");
        sSurroundFunction.put("Wide_Screen", "WIDE SCREEN");
        sSurroundFunction.put("Rock_Arena", "ROCK ARENA");
        sSurroundFunction.put("Jazz_Club", "JAZZ CLUB");
        sSurroundFunction.put("Classic_Concert", "CLASSIC CONCERT");
        sSurroundFunction.put("Mono_Movie", "MONO MOVIE");
        sSurroundFunction.put("Video_Game", "VIDEO GAME");
        sSurroundFunction.put("Matrix", "MATRIX");
        sSurroundFunction.put("Virtual", "VIRTUAL");
        sSurroundFunction.put("Super_Stadium", "SUPER STADIUM");
        sSurroundFunction.put("Neural", "NEURAL");
        sSurroundFunction.put("Dolby_Vs", "DOLBY VS");
        sSurroundFunction.put("Auto", "AUTO");
        sSurroundFunction.put("Movie", "MOVIE");
        sSurroundFunction.put("Music", "MUSIC");
        sSurroundFunction.put("Game", "GAME");
    }

    /**
     * Every member is static, so the class is never instantiated.
     */
    private CommandExchange() {
    }

    public static int makeCurrentDeviceFuncMap(RendererInfo rendererInfo) {
        Map<String, String> original = null;
        // rendererInfo must be non-null, as its methods are called without a check.
        sCurrentDevice.clear();

        // AV receivers use sAvr; other devices use the Marantz table when getBrandCode() is 1 and
        // the Denon table for any other code.
        if (rendererInfo.isTypeAvReceiver()) {
            original = sAvr;
        } else {
            if (rendererInfo.getBrandCode() == 1) {
                original = sSystemMarantz;
            } else {
                original = sSystemDenon;
            }
        }

        List<ShortcutInfo> shortcutFunctions = rendererInfo.getShortcutList(1, 4);
        for (ShortcutInfo function : shortcutFunctions) {
            String string = function.getFunctionName();
            // sBase is checked first, e.g. "Favorite" maps to "FAVORITES" on every device type.
            // Names in neither table are logged and left out, so getCommand later passes them
            // through unchanged.
            if (sBase.containsKey(string)) {
                sCurrentDevice.put(string, sBase.get(string));
            } else if (original.containsKey(string)) {
                sCurrentDevice.put(string, original.get(string));
            } else {
                LogUtil.w("Create command map. Unknown Function = " + string);
            }
        }

        List<? extends ShortcutInfo> inputSourceFunctions = rendererInfo.getInputSourceList(1);
        for (ShortcutInfo function : inputSourceFunctions) {
            String string = function.getFunctionName();
            // Names already mapped from the shortcut list are skipped; an unknown name present in
            // both lists is logged twice, since it was never added.
            if (sCurrentDevice.containsKey(string)) {
                continue;
            }

            if (sBase.containsKey(string)) {
                sCurrentDevice.put(string, sBase.get(string));
            } else if (original.containsKey(string)) {
                sCurrentDevice.put(string, original.get(string));
            } else {
                LogUtil.w("Create command map. Unknown Function = " + string);
            }
        }

        // Example: on a device that is not an AV receiver, with getApiVersion() 100, "iPod/USB" is
        // sent as "USB" instead of the sBase value "USB/IPOD".
        if (rendererInfo.isTypeAvReceiver() == false && rendererInfo.getApiVersion() == 100
                && sCurrentDevice.containsKey("iPod/USB")) {
            sCurrentDevice.put("iPod/USB", "USB");
        }

        // DEBUG is a constant true, so the whole map is logged on every rebuild.
        if (DEBUG == true) {
            LogUtil.d("Command MAP:");
            for (Map.Entry<String, String> entry : sCurrentDevice.entrySet()) {
                LogUtil.d("  " + entry.getKey() + " : " + entry.getValue());
            }
        }
        // The count of mapped names; 0 when no listed name was found in the tables.
        return sCurrentDevice.size();
    }

    /**
     * Forward lookup in sCurrentDevice; a name that is not mapped, including any name before the
     * map is built, comes back unchanged.
     */
    public static String getCommand(RendererInfo rendererInfo, String function) {
        String converted = function;

        if (sCurrentDevice.containsKey(function)) {
            converted = sCurrentDevice.get(function);
        }
        return converted;
    }

    public static String getFunction(RendererInfo rendererInfo, String command) {
        // On an AV receiver with API version 100, "USB/iPod" in any letter case is treated as
        // "NET/USB" before the lookup.
        if (rendererInfo.isTypeAvReceiver() == true && rendererInfo.getApiVersion() == 100
                && command.equalsIgnoreCase("USB/iPod") == true) {
            command = "NET/USB";
        }

        if (sCurrentDevice.containsKey("AUX_Z") == true) {
            if (command.equalsIgnoreCase("AUX") == true) {
                command = "AUX";
            }
        }

        // Example: "Media Server" becomes "SERVER" here, and the search below then finds the name
        // whose value is "SERVER", which in an AV receiver map is "Media Server".
        if (sResponseMap.containsKey(command)) {
            command = sResponseMap.get(command);
        }

        String converted = command;
        // Values are compared ignoring case, and the loop does not stop at the first hit: when
        // several names share the command, the last one in HashMap iteration order is returned,
        // and that order is unspecified. With no hit the command itself is returned.
        for (Map.Entry<String, String> entry : sCurrentDevice.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(command)) {
                converted = entry.getKey();
            }
        }
        return converted;
    }

    public static String getSurroundCommand(String mode) {
        String converted;
        // Table entries override the plain prefix rule, e.g. "MULTI CH STEREO" gives "MSMCH
        // STEREO" and "DOLBY VS" gives "MSVIRTUAL", while an unknown mode "X" gives "MSX".
        if (sSurroundCommand.containsKey(mode)) {
            converted = sSurroundCommand.get(mode);
        } else {
            converted = "MS" + mode;
        }
        return converted;
    }

    public static String getSurroundMode(String command) {
        String converted;
        // Example: getSurroundCommand(getSurroundMode("Dolby_Vs")) gives "DOLBY VS" and then
        // "MSVIRTUAL"; a name not in the table passes through unchanged.
        if (sSurroundFunction.containsKey(command)) {
            converted = sSurroundFunction.get(command);
        } else {
            converted = command;
        }
        return converted;
    }
}
