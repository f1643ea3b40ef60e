/*
 * Subclass of AbsParamStatusList that adds only string constants: parameter names for the network
 * fields, and the text values the DHCP and connection parameters may carry. The constructor passes
 * the array straight to the parent.
 */
package com.zendanor.remoteapp.service.status;

/**
 * NETWORK INFO 通信用List Status
 */
public class NetworkInformation extends AbsParamStatusList {

	/* ステータス名 */
	public static final String PARAMENAME_DHCP				= "dhcp";			// 有線のDHCP機能
	public static final String PARAMENAME_CONNECTION		= "connection";		// AVRの現在のネット接続状況
	public static final String PARAMENAME_MACADDR			= "macaddr"		;	// AVRのMACアドレス
	public static final String PARAMENAME_IPADDR			= "ipaddr";			// AVRのIPアドレス
	public static final String PARAMENAME_SSID   			= "ssid";			// 無線の検出名
	/**
	 * This name and the next three split the MAC and IP address by interface, Ethernet and WLAN,
	 * beside the plain macaddr and ipaddr names.
	 */
	public static final String PARAMENAME_MACADDR_ETHER		= "macaddr_ether";	// AVRのMACアドレス(ETHER)
	public static final String PARAMENAME_IPADDR_ETHER		= "ipaddr_ether";	// AVRのIPアドレス(ETHER)
	public static final String PARAMENAME_MACADDR_WLAN   	= "macaddr_wlan";	// AVRのMACアドレス(WLAN)
	public static final String PARAMENAME_IPADDR_WLAN		= "ipaddr_wlan";	// AVRのIPアドレス(WLAN)


	/* DHCP状態 */
	public static final String DHCP_OFF 	= "Off";
	public static final String DHCP_ON 		= "On";

	/* 接続状態 */
	public static final String CONNECTION_WIFI		= "Wi-Fi";					// Wi-Fi
	public static final String CONNECTION_WIRED		= "Wired";					// Wired
	/**
	 * This constant and the next are longer labels for the same two link types as Wi-Fi and Wired
	 * above.
	 */
	public static final String CONNECTION_WLAN		= "Wireless (Wi-Fi)";		// Wireless
	public static final String CONNECTION_ETHER		= "Wired (Ethernet)";		// Wired


	/**
	 * パラメータステータス配列からListStatusのインスタンスを生成します.
	 *
	 * @param paramStatuses		パラメータステータス配列
	 */
	public NetworkInformation(ParamStatus[] paramStatuses) {
		super(paramStatuses);
	}

}
