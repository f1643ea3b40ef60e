/*
 * Singleton wrapper around a native content server in the "cserver" library. start creates a
 * LocalContentDirectory for browsing and then starts the native server on the given address and
 * port. The browse and search methods query that directory. For each result that has an artwork
 * URI, they register the artwork file with the native server and allow access to it. Until start
 * is called, mLcds is null, so the count is -1 and the list methods return null. stop shuts down
 * the native server and then blocks the caller for the given time.
 */
package com.zendanor.remoteapp.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.localcontents.LocalContentDirectory;
import com.zendanor.remoteapp.service.localcontents.LocalContentInfo;
import com.zendanor.remoteapp.service.status.ContentsList;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class LocalContentsServer {
    private static final String SERVER_NAME = "ContentsServer";
    /**
     * Serves three purposes: the server's UDN in ServerInfo, the UDN passed to access control, and
     * the lock object in getInstance.
     */
    private static final String UDN = "dandmlcs";

    private static LocalContentsServer sInstance;

    private ServerInfo mServerInfo;
    private LocalContentDirectory mLcds = null;
    private Context mContext;
    private String mAddress;

    private LocalContentsServer(Context context) {
        mContext = context;
        // The name comes from the context's string resources; the manufacturer, model and the
        // three ints are fixed.
        mServerInfo = new ServerInfo(
                UDN,
                mContext.getString(R.string.wd_servername_localmusic), 
                "Example Manufacturer",
                "Local Contents Server",
                1,1,1);
    }

    static {
        // Loaded once when the class initializes; every native method below depends on it.
        System.loadLibrary("cserver");
    }

    /**
     * Collects IPv4 addresses from interfaces named eth0 or wlan0, matched case-insensitively. It
     * returns an empty array when none qualify, and null if interface enumeration throws
     * SocketException.
     */
    public static String[] findLocalAddresses() {
        try {
            List<String> IPs = new ArrayList<String>();
            Enumeration<NetworkInterface> NetInterfs = NetworkInterface.getNetworkInterfaces();
            while (NetInterfs.hasMoreElements()) {
                NetworkInterface iface = NetInterfs.nextElement();
                String ifaceName = iface.getName();
                // Skips every interface except the two named ones, so other interfaces add no
                // addresses.
                if (!ifaceName.equalsIgnoreCase("eth0") && !ifaceName.equalsIgnoreCase("wlan0")) {
                    continue;
                }
                Enumeration<InetAddress> addr = iface.getInetAddresses();
                // A loopback interface adds nothing, even if it has one of the accepted names.
                if (iface.isLoopback()) {
                    continue;
                }
                while (addr.hasMoreElements()) {
                    InetAddress ip = addr.nextElement();
                    // IPv6 addresses are left out.
                    if (ip instanceof Inet4Address) {
                        IPs.add(ip.getHostAddress());
                    }
                }
            }
            return IPs.toArray(new String[0]);
        } catch (SocketException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Locks on both the class and UDN. Only the first call's context is stored; the context passed
     * in any later call is ignored.
     */
    public synchronized static LocalContentsServer getInstance(Context context) {
        synchronized (UDN) {
            if (sInstance == null) {
                sInstance = new LocalContentsServer(context);
            }
        }
        return sInstance;
    }

    /**
     * ローカルコンテンツサーバ起動<br>
     * <p>このメソッドは、ローカルコンテンツサーバを起動します。</p><br>
     *
     * @param address ローカルコンテンツサーバのアドレス
     * @param port ローカルコンテンツサーバのポート
     * @return FALSE: 失敗 / TRUE: 成功 <br>
     *
     * @see stop()
     */
    public boolean start(String address, short port) {
        // Each start replaces the directory, so later queries use the latest address and port.
        mLcds = new LocalContentDirectory(mContext, address, port);

        // Saved so that addArtworkContents can grant access for this address.
        mAddress = address;
        // The directory and address are set before the native start, so they stay set even when it
        // returns false.
        return JNI_start(address, port, SERVER_NAME);
    }

    private native boolean JNI_start(String address, short port, String serverName);




    /**
     * ローカルコンテンツサーバ停止<br>
     * <p>このメソッドは、ローカルコンテンツサーバを停止します。</p><br>
     * 
     * @param timeoutForSubde 停止後に待機する時間(ミリ秒)
     *
     * @see start(String, short)
     */
    public void stop(long timeoutForSubde){
        // The boolean from JNI_stop is discarded.
        JNI_stop();
        try {
            // Blocks the calling thread for the full timeout. An interrupt ends the wait early,
            // and the exception is caught without being rethrown.
            Thread.sleep(timeoutForSubde);
        } catch (InterruptedException e) {
        }
    }

    private native boolean JNI_stop();



    /**
     * リソース追加<br>
     * <p>このメソッドは、iconなどのリソースを追加します。</p><br>
     * 
     * @param uri リソースのパス(URI)
     * @param filepath リソースのパス
     * @param mimetype リソースのMIMEタイプ
     * @return FALSE: 失敗 / TRUE: 成功 <br>
     */
    public boolean addContent(String uri, String filepath, String mimetype){
        return JNI_addContent(uri, filepath, mimetype);
    }

    private native boolean JNI_addContent(String resource, String filepath, String mimetype);



    public void setRendererAccessControl(String ipAddress, String udn, String resourceid) {
        JNI_setRendererAccessControl(ipAddress, udn, resourceid);
    }

    private native void JNI_setRendererAccessControl(String ipAddress, String udn, String resourceid);



    public ServerInfo getServerInfo() {
        return mServerInfo;
    }

    public String getPseudoUdn() {
        // Returns the fixed UDN constant through ServerInfo.
        return mServerInfo.getUdn();
    }

    public ContentsList getContentsList(String objID, int pStartIndex, int pReqCount, String sortOrder) {
        ContentsList contentsList = null;
        ContentInfo[] infos = getContentList(objID, pStartIndex, pReqCount, sortOrder);
        if (infos != null) {
            // Read right after the query, so the total matches the directory's latest query.
            int totalCount = getLastContentListCount();
            contentsList = new ContentsList(infos, totalCount);
        }

        return contentsList;
    }

    public ContentInfo[] getContentList(String objID, int pStartIndex, int pReqCount, String sortOrder) {
        ContentInfo[] contents = null;
        if (mLcds != null) {
            contents = mLcds.getContents(objID, pStartIndex, pReqCount, sortOrder);

            // Registers artwork for this page before the results are returned.
            addArtworkContents(contents);
        }
        return contents;
    }

    public ContentsList searchContentsList(String objID, int pStartIndex, int pReqCount, String sortOrder,
            String searchCriteria, int searchTargetIndex) {
        ContentsList contentsList = null;
        ContentInfo[] infos = searchContentList(objID, pStartIndex, pReqCount, sortOrder, searchCriteria, searchTargetIndex);
        if (infos != null) {
            int totalCount = getLastContentListCount();
            contentsList = new ContentsList(infos, totalCount);
        }

        return contentsList;
    }

    public ContentInfo[] searchContentList(String objID, int pStartIndex, int pReqCount, String sortOrder,
            String searchCriteria, int searchTargetIndex) {
        ContentInfo[] contents = null;
        if (mLcds != null) {
            contents = mLcds.searchContents(objID, pStartIndex, pReqCount, sortOrder,
                    searchCriteria, searchTargetIndex);

            addArtworkContents(contents);
        }
        return contents;
    }

    /**
     * -1 means start has not created a directory yet.
     */
    public int getLastContentListCount() {
        int count = -1;
        if (mLcds != null) {
            count = mLcds.getLastContentListCount();
        }
        return count;
    }

    public LocalContentInfo getContentInfo(String objID) {
        // Asks for a single item at index 0 with sort order "*". The first result is cast to
        // LocalContentInfo.
        ContentInfo[] infos = getContentList(objID, 0, 1, "*");
        LocalContentInfo localContentInfo = null;
        if (infos != null && infos.length > 0) {
            // A null or empty result leaves the return value null.
            localContentInfo = (LocalContentInfo) infos[0];
        }
        return localContentInfo;
    }

    void addArtworkContents(ContentInfo[] contents) {
        int dataLength = contents.length;
        for (int contentsCount = 0; contentsCount < dataLength; contentsCount++) {
            String artworkUri = ((LocalContentInfo) contents[contentsCount]).getArtworkUri();

            if (!TextUtils.isEmpty(artworkUri)) {
                Uri uri = Uri.parse(artworkUri);
                String encodedPath = uri.getEncodedPath();
                // The artwork file and its MIME type are registered under that path.
                addContent(encodedPath, ((LocalContentInfo) contents[contentsCount]).getArtworkFilepath(),
                        ((LocalContentInfo) contents[contentsCount]).getArtworkMimetype());
                // Allows access to that path for the address saved by start, under the fixed UDN.
                setRendererAccessControl(mAddress, UDN, encodedPath);
            }
        }
    }
}
