/*
 * Finds network services of one DNS-SD type through the platform NsdManager and passes each
 * accepted one to the subclass's onDeviceFound as a host address and service name. The constructor
 * starts a search immediately, and each search runs for 60 seconds before a timer task stops
 * discovery. Every found service is resolved by a new Resolver. It accepts the service when no
 * filter is set, or otherwise only when each filter key is present in the TXT attributes with the
 * expected value.
 */
package com.zendanor.remoteapp.service;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import com.zendanor.remoteapp.DMUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BonjourSearch {
    /**
     * Expected TXT attribute values. Adding a key again overwrites its value, and add returns this
     * so calls can be chained.
     */
    public static class Filter {
        private Map<String, String> pairs = new HashMap<String, String>();

        public Filter add(String key, String value) {
            pairs.put(key,value);
            return this;
        }
    }

    /**
     * Each constant holds the DNS-SD service type passed to discoverServices.
     */
    public enum SearchType {
        SPOTIFY("_spotify-connect._tcp"),
        AIRPLAY("_airplay._tcp");

        private String what;
        SearchType(String what) {
            this.what = what;
        }

        public String getWhat() {
            return what;
        }
    }

    private class BonjourListener implements NsdManager.DiscoveryListener {
        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            Log.i(getLogTag(), String.format(Locale.US, "onStartDiscoveryFailed(%s, %d)", serviceType, errorCode));
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            Log.i(getLogTag(), String.format(Locale.US, "onStopDiscoveryFailed(%s, %d)", serviceType, errorCode));
        }

        @Override
        public void onDiscoveryStarted(String serviceType) {
            Log.i(getLogTag(), String.format(Locale.US, "onDiscoveryStarted(%s)", serviceType));
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            Log.i(getLogTag(), String.format(Locale.US, "onDiscoveryStopped(%s)", serviceType));
        }

        @Override
        public void onServiceFound(NsdServiceInfo serviceInfo) {
            Log.i(getLogTag(), String.format(Locale.US, "onServiceFound(%s)", serviceInfo));
            // The resolution result arrives later in the Resolver callbacks; a failure is only
            // logged.
            nsdManager.resolveService(serviceInfo, new Resolver());
        }

        @Override
        public void onServiceLost(NsdServiceInfo serviceInfo) {
            Log.i(getLogTag(), String.format(Locale.US, "onServiceLost(%s)", serviceInfo));
        }
    }

    private class Resolver implements NsdManager.ResolveListener {
        @Override
        public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
            Log.i(getLogTag(), String.format(Locale.US, "onResolveFailed(%s, %d)", serviceInfo, errorCode));
        }

        @Override
        public void onServiceResolved(NsdServiceInfo serviceInfo) {
            Log.i(getLogTag(), String.format(Locale.US, "onServiceResolved(%s)", serviceInfo));
            Log.i(getLogTag(), String.format(Locale.US, "ServiceInfo-(%s)", serviceInfo.getServiceName()));

            String address = serviceInfo.getHost().getHostAddress();

            // A null filter and an empty one both accept every resolved service.
            if (filter == null || filter.pairs.isEmpty()) {
                Log.i(getLogTag(), String.format(Locale.US, "Found unfiltered device IP:%s", address));
                onDeviceFound(address, serviceInfo.getServiceName());
                return;
            }

            Map<String, byte[]> attributes = serviceInfo.getAttributes();

            // All pairs must match, and the first missing or differing key rejects the service.
            // For example, a filter {model=X1} rejects a service whose model attribute is X2 or
            // absent.
            for (String key : filter.pairs.keySet()) {
                if (!attributes.containsKey(key)) {
                    Log.i(getLogTag(), String.format(Locale.US, "Filter out device missing '%s' IP:%s", key, address));
                    return;
                }

                String expected = filter.pairs.get(key);
                // Decoded with the platform default charset. A key present with no value gives a
                // null array here and is read as an empty string.
                byte[] value = attributes.get(key);
                String received = new String(value == null ? new byte[0] : value);

                if (!DMUtil.equal(received, expected)) {
                    Log.i(getLogTag(), String.format(Locale.US, "Filter out device by '%s' IP:%s", key, address));
                    return;
                }
            }

            Log.i(getLogTag(), String.format(Locale.US, "Found filtered device IP:%s", address));
            onDeviceFound(address, serviceInfo.getServiceName());
        }
    }

    private static final long TIME_STOP = 60 * 1000; // 60 seconds

    private String getLogTag() {
        return String.format(Locale.US, "Bonjour_%s", searchType.name());
    }

    public abstract void onDeviceFound(String ip, String serviceName);

    private SearchType searchType;
    private Filter filter;
    private NsdManager nsdManager;
    private Timer timer;
    private BonjourListener discoveryListener;

    public BonjourSearch(Context context, SearchType searchType) {
        this(context, searchType, null);
    }

    public BonjourSearch(Context context, SearchType searchType, Filter filter) {
        this.searchType = searchType;
        this.filter = filter;

        // If the platform gives no NsdManager, the object is still built, but search never starts
        // discovery and stop does nothing.
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        discoveryListener = new BonjourListener();

        if (nsdManager == null) {
            Log.i(getLogTag(), "Cannot get NSD Manager");
            return;
        }

        search();
    }

    public void search() {
        // A non-null timer means a search is already running, so repeated calls do not start a
        // second discovery with the same listener.
        if (timer != null) {
            return;
        }

        if (nsdManager == null) {
            return;
        }

        Log.i(getLogTag(), "Search");

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's thread, and clearing timer afterwards is what lets
                // search start again. Calling stop directly leaves timer set, so search stays a
                // no-op until this task has run.
                BonjourSearch.this.stop();
                timer = null;
            }
        }, TIME_STOP);

        nsdManager.discoverServices(searchType.getWhat(), NsdManager.PROTOCOL_DNS_SD, discoveryListener);
    }

    public void stop() {
        Log.i(getLogTag(), "Stop");

        if (nsdManager != null) {
            try {
                nsdManager.stopServiceDiscovery(discoveryListener);
            } catch (IllegalArgumentException e) {
                // discovery was already stopped
            }
        }
    }
}
