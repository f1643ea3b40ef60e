package com.zendanor.remoteapp.vtuner.service;

import com.zendanor.remoteapp.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL connection service class.
 */
public class UrlConnectionService {

	private InputStream responce;
	public static final int TIMEOUT=60000;
	public static final String GET_METHOD="GET";
	private static boolean isAbort = false;

	public InputStream getResponce(){
		return responce;
	}

    /**
     * 通信の中断
     */
    public static void connectAbort() {
		// Sets a shared static flag, so it stops whichever convertStreamToString read loop is
		// running on any instance or thread.
		isAbort = true;
    }

	/**
	 * This method is used to connect to URL.
	 * @param url - URL path string.
	 * @return - if valid return true else false.
	 */
	public boolean connectToUrl(String url){
		boolean validUrl=true;
		HttpURLConnection conn=null;
		try{
			URL unit=new URL(url);
			conn=(HttpURLConnection) unit.openConnection();
			conn.setRequestMethod(GET_METHOD);
			conn.setDoOutput(true);
			// Only the read timeout is set; the connect timeout stays at the platform default.
			conn.setReadTimeout(TIMEOUT);
		    conn.connect();
		    responce=conn.getInputStream();
		}catch(MalformedURLException murle){
			murle.printStackTrace();
			validUrl=false;
		}catch(IOException ioe){
			ioe.printStackTrace();
			validUrl=false;
		}finally{
			if(conn!=null && !validUrl){
				// The connection is only disconnected on failure, so the stream returned by
				// getResponce stays readable.
				conn.disconnect();
			}
		}
		return validUrl;
	}

	/**
	 * This method is used to get response from provided URL which returns the response XML as string.
	 * @param url -String URL from where the response to be fetched.
	 * @return - Response XML as string.
	 * @throws IOException
	 */
	public static String getStringResponse(String url) throws IOException{
		HttpURLConnection connection = null;
		try{
			
			URL unit = new URL(url);

			connection = (HttpURLConnection) unit.openConnection();
			connection.setRequestMethod(UrlConnectionService.GET_METHOD);
			connection.setDoOutput(true);
			connection.setReadTimeout(UrlConnectionService.TIMEOUT);

			// connect and get response from URL
			connection.connect();

			// convert response to string
			String str = convertStreamToString(connection.getInputStream());
			// No catch clause, so IOException and MalformedURLException reach the caller, unlike
			// connectToUrl, which returns false.
			return str;
		}
		finally
		{
			if(connection != null)
			{
			    connection.disconnect();
			}
		}
	}

	/**
	 * This method is used to convert Inputstream to string.
	 * @param is - Response input stream received from Proxy/http calls.
	 * @return - Response XML string.
	 * @throws IOException
	 */
	public static String convertStreamToString(InputStream is)
			throws IOException {
		// Converting InputStream to String
		isAbort = false;
		if (is != null) {
			Writer writer = new StringWriter();
			char[] buffer = new char[1024];
			try {
				// Uses the platform default charset to decode the body.
				Reader reader = new BufferedReader(new InputStreamReader(is));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					// Checked once per 1024-char chunk, so an abort only takes effect after the
					// current read returns.
					if (isAbort) break;
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			// An aborted read gives an empty string, the same as a null stream, so callers cannot
			// tell the two apart.
			if (isAbort) {
				LogUtil.d("Aborted");
				isAbort = false;
				return "";
			}
			return writer.toString();
		} else {
			return "";
		}

	}

}
