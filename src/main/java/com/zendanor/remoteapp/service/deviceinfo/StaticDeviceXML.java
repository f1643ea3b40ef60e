/*
 * Resolves a device model name and a delivery code to asset paths and opens them as InputStreams.
 * A lazily created single instance holds three lookup tables, built once in the private
 * constructor. One maps each model to a base XML and a model-dependent XML; the other two map
 * delivery codes to files for general and for system devices. getBaseXml and getModelDependXml
 * index the model table, while getDeliveryDependXml picks a file from per-model rules that
 * override particular codes. Open failures are logged and give a null return, and the caller owns
 * and should close any stream returned.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import android.content.Context;

import com.zendanor.remoteapp.LogUtil;

import java.io.InputStream;
import java.util.HashMap;

public class StaticDeviceXML {

    /** singleton */
    private static StaticDeviceXML mInstance = null;
    /**
     * 機種ごとに参照されるXMLデータ。<br>
     * Key:機種, Value:{BaseXMLのpathname, 機種依存XMLのpathname}
     */
    private HashMap<String, String[]> mXmlMap = null;

    /**
     * 納入仕向けごとに参照されるXMLデータ。<br>
     * Key:納入仕向け(1:E3 2:E2 4:JP 5:EC), Value:pathname
     */
    private HashMap<Integer, String> mDeliveryXmlMap = null;
    /**
     * Uses the same codes as mDeliveryXmlMap but points at the system-specific delivery files.
     * getDeliveryDependXml reads it only for certain system models.
     */
    private HashMap<Integer, String> mSystemDeliveryXmlMap = null;

    /**
     * constructor
     */
    private StaticDeviceXML(){

        // Each value is a pair of base path and model-dependent path. The second path is null for
        // the system and demo entries, which have only a base file.
        mXmlMap = new HashMap<String, String[]>();
        // AVR
        // DENON
        mXmlMap.put("AVR-3312"	, new String[]{"base/avr_denon.xml","model/avr_avr3312.xml"});
        mXmlMap.put("AVR-3311"	, new String[]{"base/avr_denon.xml","model/avr_avr3311.xml"});
        mXmlMap.put("AVR-4311"	, new String[]{"base/avr_denon.xml","model/avr_avr4311.xml"});
        mXmlMap.put("AVR-991"	, new String[]{"base/avr_denon.xml","model/avr_avr991.xml"});
        mXmlMap.put("AVR-A100"	, new String[]{"base/avr_denon.xml","model/avr_avrA100.xml"});

        mXmlMap.put("AVR-1912"	, new String[]{"base/avr_denon.xml","model/avr_avr1912.xml"});
        mXmlMap.put("AVR-2112"	, new String[]{"base/avr_denon.xml","model/avr_avr2112.xml"});
        mXmlMap.put("AVR-2312"	, new String[]{"base/avr_denon.xml","model/avr_avr2312.xml"});
        // Marants
        mXmlMap.put("AV7005"	, new String[]{"base/avr_marants.xml","model/avr_AV7005.xml"});
        mXmlMap.put("NR1602"	, new String[]{"base/avr_marants.xml","model/avr_NR1602.xml"});
        mXmlMap.put("SR7005"	, new String[]{"base/avr_marants.xml","model/avr_SR7005.xml"});
        mXmlMap.put("SR6006"	, new String[]{"base/avr_marants.xml","model/avr_SR6006.xml"});
        mXmlMap.put("SR5006"	, new String[]{"base/avr_marants.xml","model/avr_SR5006.xml"});

        // System
        mXmlMap.put("RCD-N7"	, new String[]{"base/system_RCD-N7.xml",null});
        mXmlMap.put("DNP-720"	, new String[]{"base/system_DNP-720.xml",null});
        mXmlMap.put("M-CR603"	, new String[]{"base/system_M-CR603.xml",null});
        mXmlMap.put("NA7004"	, new String[]{"base/system_NA7004.xml",null});

        // Demo
        mXmlMap.put("AV Receiver DENON"					, new String[]{"base/demo_AV_Receiver_denon.xml",null});
        mXmlMap.put("Mini System DENON"					, new String[]{"base/demo_Mini_System_denon.xml",null});
        mXmlMap.put("Network Audio Player DENON"		, new String[]{"base/demo_Network_Player_denon.xml",null});
        mXmlMap.put("AV Receiver Marantz"				, new String[]{"base/demo_AV_Receiver_marants.xml",null});
        mXmlMap.put("Mini System Marantz"				, new String[]{"base/demo_Mini_System_marants.xml",null});
        mXmlMap.put("Network Audio Player Marantz"		, new String[]{"base/demo_Network_Player_marants.xml",null});

        mDeliveryXmlMap = new HashMap<Integer, String>();

        mDeliveryXmlMap.put(1, "delivery/E3.xml");
        mDeliveryXmlMap.put(2, "delivery/E2.xml");
        mDeliveryXmlMap.put(5, "delivery/EC.xml");
        mDeliveryXmlMap.put(4, "delivery/JP.xml");

        mSystemDeliveryXmlMap = new HashMap<Integer, String>();

        mSystemDeliveryXmlMap.put(1, "delivery/SystemE3.xml");
        mSystemDeliveryXmlMap.put(2, "delivery/SystemE2.xml");
        mSystemDeliveryXmlMap.put(5, "delivery/SystemEC.xml");
        mSystemDeliveryXmlMap.put(4, "delivery/SystemJP.xml");
    }

    /**
     * getInstance
     *
     * @return StaticDeviceXMLのインスタンス
     */
    public static StaticDeviceXML getInstance(){

        // The tables are built once, on the first call, and shared by every later caller.
        if( mInstance==null ){
            mInstance = new StaticDeviceXML();
        }
        return mInstance;
    }

    /**
     * BaseXMLのInputStreamを取得する。<br>
     * @param model 機種
     * @param context コンテキスト
     * @return BaseXMLのInputStream
     */
    public InputStream getBaseXml(String model, Context context){

        // A model name that is unknown or differently cased finds no entry, and null is returned
        // without logging.
        String[] path = mXmlMap.get(model);
        InputStream is = null;

        if( path==null ){
            return null;
        }

        // Opened from the application's assets. Any exception is logged with the model name, and
        // null is returned.
        try {
            is = context.getResources().getAssets().open(path[0]);
        } catch (Exception e) {
            LogUtil.w("BaseXml open failed.(Model="+model+")");
        }
        return is;
    }

    public InputStream getModelDependXml(String model, Context context){

        // Uses the second path of the pair; entries that have only a base file keep null there.
        String[] path = mXmlMap.get(model);
        InputStream is = null;

        if( path==null ){
            return null;
        }

        try {
            is = context.getResources().getAssets().open(path[1]);
        } catch (Exception e) {
            LogUtil.w("ModelDependXml open failed.(Model="+model+")");
        }
        return is;
    }

    public InputStream getDeliveryDependXml(String model, int code, Context context){

    	String path = null;
    	InputStream is = null;

        // Model names are compared ignoring case here, unlike the table lookups above. The
        // branches are tested in order, and the first match picks the rule.
        if( model.equalsIgnoreCase("RCD-N7") || model.equalsIgnoreCase("DNP-720")) {
        	path = mSystemDeliveryXmlMap.get(code);
        } else if( model.equalsIgnoreCase("NA7004") || model.equalsIgnoreCase("M-CR603")) {
        	// Code 2 takes a dedicated file, and any other code uses the system table.
        	if( code == 2)
        		path = "delivery/SystemMarantzE2.xml";
        	else
        		path = mSystemDeliveryXmlMap.get(code);
        } else if( model.equalsIgnoreCase("AVR-991") ) {
        	if( code == 1 )
        		path = "delivery/AVR991E3.xml";
        	else
        		path = mDeliveryXmlMap.get(code);
        }
        else if( model.equalsIgnoreCase("AVR-2312") || model.equalsIgnoreCase("AVR-1912") ||
        		 model.equalsIgnoreCase("AVR-2112") ||
        		 model.equalsIgnoreCase("SR5006") || model.equalsIgnoreCase("SR5006") || model.equalsIgnoreCase("NR1602")) {
        	// Code 1 is overridden for this group. For example, code 4 falls through to
        	// delivery/JP.xml in the general table.
        	if( code == 1 )
            	path = "delivery/FY11E3.xml";
            else
        		path = mDeliveryXmlMap.get(code);
        } else if( model.equalsIgnoreCase("AVR-3312") || model.equalsIgnoreCase("SR6006") ) {
        	if( code == 1 )
            	path = "delivery/FY11E3_2.xml";
            else
        		path = mDeliveryXmlMap.get(code);
        }  else {
            // Models not listed above use the general table; for example, code 2 gives
            // delivery/E2.xml. A code missing from the table leaves path null.
            path = mDeliveryXmlMap.get(code);
        }

        // A failure to open is logged with the model, and null is returned.
        try {
            is = context.getResources().getAssets().open(path);
        } catch (Exception e) {
            LogUtil.w("DeliveryDependXml open failed.(Model="+model+")");
        }
        return is;
    }
}
