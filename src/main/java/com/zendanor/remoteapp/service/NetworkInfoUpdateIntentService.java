/*
 * Polls Wi-Fi details and hands the SSID, IP address and subnet mask to
 * DlnaManagerService.setIpaddressInfo about every 2 to 3 seconds. Each start intent replaces any
 * running poll with this instance's runnable, tracked in static fields under the class lock;
 * stopAction stops the service and cancels that poll.
 */
package com.zendanor.remoteapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;

import com.zendanor.remoteapp.LogUtil;

public class NetworkInfoUpdateIntentService extends IntentService{
    DhcpInfo dhcpInfo;
    WifiManager wifiManager;
    /**
     * Built when the service object is created, so polling runs on that thread's Looper rather
     * than on the IntentService worker thread.
     */
    Handler handler = new Handler();
    private static Handler runningHandler;
    private static Runnable runningUpdate;
    public NetworkInfoUpdateIntentService() {
        super("NetworkInfoUpdateIntentService");
    }
    public static void startAction(Context context) {
        Intent intent = new Intent(context, NetworkInfoUpdateIntentService.class);
        context.startService(intent);
    }
    public static void stopAction(Context context) {
        Intent intent = new Intent(context, NetworkInfoUpdateIntentService.class);
        context.stopService(intent);
        stopPolling();
    }
    private static synchronized void stopPolling() {
        if (runningHandler != null) {
            runningHandler.removeCallbacks(runningUpdate);
            runningHandler = null;
            runningUpdate = null;
        }
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.d("success timer "+ "*intent");
        if (intent != null){
            synchronized (NetworkInfoUpdateIntentService.class) {
                // Cancels a previous poll first, so repeated start intents never leave two loops
                // running.
                stopPolling();
                runningHandler = handler;
                runningUpdate = periodicUpdate;
                handler.post(periodicUpdate);
            }
        }
    }
    private Runnable periodicUpdate = new Runnable() {
        @Override
        public void run() {
            synchronized (NetworkInfoUpdateIntentService.class) {
                // A runnable that was replaced or stopped ends here without rescheduling itself.
                if (runningUpdate != this) {
                    return;
                }
                // The delay lands the next run on a whole second: at elapsed 12345 ms it is 3000 -
                // 345 = 2655, firing at 15000.
                handler.postDelayed(periodicUpdate, 3000 - SystemClock.elapsedRealtime() % 1000);
            }
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            dhcpInfo = wifiManager.getDhcpInfo();
            String connectedSsid = wifiManager.getConnectionInfo().getSSID();
            String ipAddress = intToIp(dhcpInfo.ipAddress);
            String subnetMask = intToIp(dhcpInfo.netmask);
            DlnaManagerService.setIpaddressInfo(connectedSsid,ipAddress,subnetMask);
        }
    };
    /**
     * Reads the address low byte first: 0x0101A8C0 gives 192.168.1.1.
     */
    public String intToIp(int i) {
        return ( i & 0xFF)  + "." + ((i >>>= 8) & 0xFF) + "." + ((i >>>= 8) & 0xFF) + "." + ((i >>>= 8) & 0xFF);
    }
}
