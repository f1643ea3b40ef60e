/*
 * Finds a device's web API port by probing the address for reachability, then fetching a fixed
 * device description XML over HTTP on port 60006. It reads the text of a DMH:X_WebAPIPort child of
 * the document's first device element. sharedInstance hands out one lazily created instance.
 * getDeviceDescriptionPortNo chains manualSearch_isReachable, manualSearch_LEGONewStack and
 * getWebAPIPortNoFromXMLData in that order.
 */
package com.zendanor.remoteapp;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class DeviceDescriptionController {

	static DeviceDescriptionController sDeviceDescriptionController = null;

	/**
	 * Milliseconds, applied as the HTTP read and connect timeouts.
	 */
	final int READ_TIME_OUT = 20000;
	final int CONNECTION_TIME_OUT = 10000;
	final boolean checkIPAddress = false;

	String xmlPullParser = null;

	public static DeviceDescriptionController sharedInstance() {
		if (sDeviceDescriptionController == null) {
			sDeviceDescriptionController = new DeviceDescriptionController();
		}

		return sDeviceDescriptionController;
	}

	/**
	 * Returns "0" when the host does not answer the two-second reachability probe, and an empty
	 * string when the description cannot be fetched or lacks the port element.
	 */
	public String getDeviceDescriptionPortNo(String ip) {

		String portNo = "0";

		LogUtil.d("ok----111");

		if (this.manualSearch_isReachable(ip)){
				LogUtil.d("ok----");
			String responseFromXML = this.manualSearch_LEGONewStack(ip, READ_TIME_OUT, CONNECTION_TIME_OUT);
			portNo = getWebAPIPortNoFromXMLData(responseFromXML);
		}

		return portNo;
	}


	public String manualSearch_LEGONewStack(String urlCandidate,int readOut, int connTimeOut){
		final String GENERIC_BASE_LOCATION = "upnp/desc/aios_device/aios_device.xml";
		final int PORT_NO = 60006;
		String strXMLData;

		// The candidate becomes the host part of the URL, so it must be a bare address or host
		// name without scheme or port.
		strXMLData = "http://" + urlCandidate + ":" + PORT_NO + "/" + GENERIC_BASE_LOCATION;
		return getXmlFromManualSearch(strXMLData,readOut,connTimeOut);

	}

	/**
	 * Returns the body with line breaks removed, since readLine drops them and lines are appended
	 * directly. A missing resource or a timeout returns null; other failures return whatever had
	 * been read, usually an empty string.
	 */
	private String getXmlFromManualSearch(String strXMLData, int readOut, int connTimeOut){

		InputStream is;
		StringBuilder output = new StringBuilder();
		String lineContents = "";
		HttpURLConnection conn = null;
		try {
			try {
				// open connection
				URL url = new URL(strXMLData);

				conn = (HttpURLConnection)url.openConnection();
				// A non-positive timeout leaves the connection's default in place.
				if(readOut > 0)
					conn.setReadTimeout(readOut);
				if(connTimeOut > 0)
					conn.setConnectTimeout(connTimeOut);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();

				LogUtil.d("startManuallyAddDevice - Response code status: SEARCH_TARGET_IP_ADDRESS-" + strXMLData +"response code:" + conn.getResponseCode());

				// Process response
				is = conn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));

				while ((lineContents = reader.readLine()) != null) {
					output.append(lineContents);
				}

				System.out.println(output.toString());

				reader.close();
				is.close();
			} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					LogUtil.d("Response input error111:" + strXMLData +" :"+e1.toString());
					return null;
			} catch (NoRouteToHostException e2) {
				e2.printStackTrace();
				LogUtil.d("Response input error2222:" + strXMLData +" :"+e2.toString());
			} catch (SocketTimeoutException e3) {
				e3.printStackTrace();
				LogUtil.d("Response input error 333"+ strXMLData +" :"+e3.toString());
				return null;
			}catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("Response input error 444" + strXMLData +" :"+ e.toString());
			}

		} finally {
			// Runs on every path, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}

		return output.toString();

	}

	public boolean manualSearch_isReachable(String ip){
		final int TIME_OUT = 2000;

		boolean isReachable;
		try {
			InetAddress ipTest = InetAddress.getByName(ip);
			// Any failure, such as an unresolvable name, counts as unreachable.
			isReachable = ipTest.isReachable(TIME_OUT);
		} catch (Exception e) {
			isReachable = false;
		}

		return isReachable;
	}

	public String getWebAPIPortNoFromXMLData(String xml){
		String WebAPIPort = "";

		if(xml == null || xml.length() == 0){
			return WebAPIPort;
		}

		WebAPIPort = getDMH_X_WebAPIPortFromDescription(xml);
		LogUtil.d("output : "+"WebAPIport" + WebAPIPort);

		return WebAPIPort;
	}
	/*----------------------------------------------
	 * DeviceDescription XML
	 *----------------------------------------------
	 */
	private String getDMH_X_WebAPIPortFromDescription(String xml){
		return parseSearchTarget(xml,"DMH:X_WebAPIPort");
	}



	/**
	 * Scans only the direct children of the first device element, matching node names
	 * case-insensitively; if several match, the last wins. A parse failure or a document with no
	 * device element lands in the catch and returns an empty string.
	 */
	private String parseSearchTarget(String xml, String searchTarget){
		String ret ="";
		try{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Turns off external entity expansion and external DTD loading; a parser that rejects
			// a feature only logs it and parsing continues.
			setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
			setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
			setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder loader = factory.newDocumentBuilder();
			Document document = loader.parse(new InputSource(new StringReader(xml)));
			Node anyDevice = document.getElementsByTagName("device").item(0);
			for (int i = 0; i < anyDevice.getChildNodes().getLength(); i++) {
				if( anyDevice.getChildNodes().item(i).getNodeName().equalsIgnoreCase(searchTarget)){
					ret = anyDevice.getChildNodes().item(i).getTextContent();
				}
			}
		}
		catch(Exception e){
			ret = "";
		}

		return ret;
	}

	private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
		try {
			factory.setFeature(feature, value);
		} catch (ParserConfigurationException e) {
			LogUtil.d("XML feature not supported: " + feature);
		}
	}
}
