/*
 * Background HTTP GET that probes one URI for ManualViewer and reports the outcome back to it.
 * doInBackground sends the request, passes the response status to the viewer and records the URI,
 * or clears the URI when the request throws. onPostExecute then hands control back to the viewer
 * on the UI thread. Each instance checks a single URI.
 */
package com.zendanor.remoteapp.manualviewer;

import android.os.AsyncTask;

import com.zendanor.remoteapp.LogUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 Checks the web reachability.

 */
class WebReachabilityCheck extends AsyncTask<String, Void, String> {

    private ManualViewer mViewer;
    private HttpResponse mHttpResponse;

    public WebReachabilityCheck(ManualViewer viewer) {
        super();
        mViewer = viewer;
    }
    @Override
    protected String doInBackground(String... param) {
        LogUtil.IN();
        String uri = param[0];

        // The timeouts are in milliseconds: 1 second to connect and 3 seconds to wait for data.
        HttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 1000);
        HttpConnectionParams.setSoTimeout(params, 3000);

        // Cleared before each request, so a failed request leaves no response behind.
        setHttpResponse(null);

        if (uri != null) {
            try {
                HttpGet get = new HttpGet(uri);
                HttpResponse res = client.execute(get);
                setHttpResponse(res);
                int statusCode = res.getStatusLine().getStatusCode();
                LogUtil.d("statusCode = " + statusCode);
                mViewer.setStatusCode(statusCode);
            } catch (ClientProtocolException e) {
                LogUtil.e("ReachabilityCheck" + e);
                mViewer.setWebUri(null);
                return null;
            } catch (IOException e) {
                LogUtil.e("ReachabilityCheck" + uri + " is not avalable on your network", e);
                mViewer.setWebUri(null);
                return null;
            }
        }
        // The URI is recorded whatever the status; the viewer opens it only when the status was
        // 200. A null URI skips the request and is stored as null.
        mViewer.setWebUri(uri);
        LogUtil.d("uri");
        return null;
    }
    @Override
    protected void onPostExecute(String param) {
        LogUtil.d("WebReachabilityCheck onPostExecute");
        // Runs on the UI thread after doInBackground returns, including after an exception, so the
        // viewer always gets its callback.
        mViewer.onWebReachabilityChecked();
    }
    public HttpResponse getHttpResponse() {
        return mHttpResponse;
    }
    public void setHttpResponse(HttpResponse httpResponse) {
        mHttpResponse = httpResponse;
    }

}
