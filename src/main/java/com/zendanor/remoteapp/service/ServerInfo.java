/*
 * Holds the identity and search capabilities of one server: its UDN, names, manufacturer and three
 * search flags stored as ints. isSupported rejects a server whose manufacturer contains any entry
 * of a static exclusion list, ignoring case. The isEquealUdn pair compares UDNs ignoring case,
 * with defined results for null.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class ServerInfo {
    private String mUdn;
    private String mFriendlyName;
    private String mModelName;
    private String mManufacturer;
    private int mIsSearchableByTitle;
    private int mIsSearchableByArtist;
    private int mIsSearchableByAlbum;
    
    private static final boolean SUPPORT_SPECIFIC_MANUFACTURER = false;

    /**
     * Fragments matched anywhere in the manufacturer string, in any case; a match marks the server
     * unsupported.
     */
    private static final ArrayList<String> sNOT_SUPPORT_MANUFACTURERS;
    
    static {
        sNOT_SUPPORT_MANUFACTURERS = new ArrayList<String>();
        sNOT_SUPPORT_MANUFACTURERS.add("sonos");
    }
    
    /**
     * mModelName holds the given modelName, which getModelName() returns.
     */
    ServerInfo(String udn, String friendlyName, String manufacturer, String modelName,int isSearchableByTitle,int isSearchableByArtist,int isSearchableByAlbum) {
        this.mUdn = udn;
        this.mFriendlyName = friendlyName;
        this.mManufacturer = manufacturer;
        this.mIsSearchableByTitle = isSearchableByTitle;
        this.mIsSearchableByArtist = isSearchableByArtist;
        this.mIsSearchableByAlbum = isSearchableByAlbum;
        this.mModelName = modelName;
    }
    
    /**
     * Each check is combined with AND, so another check could only narrow support; the
     * manufacturer check is the only one applied.
     */
    public boolean isSupported() {
        boolean sup = true;
        sup &= isSupportedCheckWithManufacturer();
        return sup;
    }

    private boolean isSupportedCheckWithManufacturer() {
        boolean ret = true;
        
        final String serverInfo = getManufacturer();
        final ArrayList<String> manufactures = sNOT_SUPPORT_MANUFACTURERS;
        Iterator<String> it = manufactures.iterator();
        
        String support = null;
        while(it.hasNext()) {
            support = it.next();
            
            if (support.isEmpty()) {
                continue;
            }
            
            // Each entry overwrites ret and the loop breaks at the first match, so ret ends false
            // only when some entry matches. Example: manufacturer "Foo Audio Inc" against entry
            // "audio" gives contains true, so ret is false and the loop stops. Empty entries are
            // skipped.
            ret = !(serverInfo.toLowerCase().contains(support.toLowerCase()));
            if (!ret) {
                break;
            }
        }

        
        LogUtil.d(mFriendlyName + "  Manufacturer : " + serverInfo+" / supported : " + ret);
        
        return ret;
    }
    
    public String getUdn() {
        return mUdn;
    }
    
    public String getFriendlyName() {
        return mFriendlyName;
    }
    
    public String getManufacturer() {
        return this.mManufacturer;
    }
    
    public String getModelName() {
        return mModelName;
    }
    
    /**
     * True only when the stored flag is exactly 1; 0, -1 or any other value reads as not
     * searchable. The artist and album checks below follow the same rule.
     */
    public boolean isSearchableByTitle() {
        if (mIsSearchableByTitle == 1)
            return true;
        else
            try {    
                return false;
                } catch (Exception e) {
                    LogUtil.d("Error here at isSearchableByTitle() "+ e.toString());
                    return false;
                }
    }
    
    public boolean isSearchableByArtist() {
        if (mIsSearchableByArtist == 1)
            return true;
        else
            try {    
                return false;
                } catch (Exception e) {
                    return false;
                }
    }
    
    public boolean isSearchableByAlbum() {
        if (mIsSearchableByAlbum == 1)
            return true;
        else
            try {    
                return false;
                } catch (Exception e) {
                    return false;
                }
    }
    
    /**
     * Both non-null: a case-insensitive match, so "uuid:ABC" equals "uuid:abc". Both null: true.
     * Exactly one null: false.
     */
    public boolean isEquealUdn(String udn) {
        if (mUdn != null && udn != null) {
            return udn.equalsIgnoreCase(this.mUdn);
        } else if (this.mUdn == udn) {
            return true;
        }

        return false;
    }
    
    /**
     * A null ServerInfo never matches, even when udn is null too.
     */
    public static boolean isEquealUdn(ServerInfo info, String udn) { 
        if (info == null) {
            return false;
        }
        
        return info.isEquealUdn(udn);
    }
}
