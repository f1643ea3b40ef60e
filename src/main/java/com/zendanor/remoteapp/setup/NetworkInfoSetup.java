/*
 * Shows a read-only list of network details for the connected device and fills it from a single
 * GetNetworkInfo request. initialize chooses the rows from the command version, where version 2
 * splits the MAC address into wired and wireless rows. It inflates one row per item and shows
 * placeholder text, then creates the network control, requests the matching parameter keys and
 * copies the returned status into the rows. Rows are found through mItemViewComponentMap, keyed by
 * Item, and the status kept in mNetworkInfoStatus feeds both the value pass and the analytics
 * event. onPaused releases the control so the next initialize creates a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetworkInfoControl;
import com.zendanor.remoteapp.service.NetworkInfoListener;
import com.zendanor.remoteapp.service.deviceinfo.ElementCommandVer;
import com.zendanor.remoteapp.service.status.NetworkInformation;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkInfoSetup extends Setup.SetupViewBase {
    private static final String DISPNAME_CONNECTION = "Connection";
    private static final String DISPNAME_SSID = "SSID";
    private static final String DISPNAME_DHCP = "DHCP";
    private static final String DISPNAME_IPADDR = "IP Address";
    private static final String DISPNAME_MACADDR = "MAC Address";
    private static final String DISPNAME_MACADDR_ETHER = "MAC Address (Wired)";
    private static final String DISPNAME_MACADDR_WLAN = "MAC Address (Wireless)";

    /**
     * Each constant carries its English row title, and that title is also the lookup key into
     * sDispNameLocalizeMap, so changing a title constant changes which string resource the row
     * gets.
     */
    public enum Item {
        Connection(DISPNAME_CONNECTION),
        Ssid(DISPNAME_SSID),
        Dhcp(DISPNAME_DHCP),
        IpAddress(DISPNAME_IPADDR),
        MacAddress(DISPNAME_MACADDR),
        MacAddressEther(DISPNAME_MACADDR_ETHER),
        MacAddressWlan(DISPNAME_MACADDR_WLAN),
        ;

        private String mTitle;

        Item(String title) {
            mTitle = title;
        }

        String getTitle() {
            return mTitle;
        }
    }


    /**
     * Maps an English title to a string resource. SSID and DHCP have no entry here, so those rows
     * show the literal title text unchanged.
     */
    private static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
    static {
        sDispNameLocalizeMap.put(DISPNAME_CONNECTION,           R.string.wd_network_connection);
        sDispNameLocalizeMap.put(DISPNAME_IPADDR,               R.string.wd_ip_address);
        sDispNameLocalizeMap.put(DISPNAME_MACADDR,              R.string.wd_macaddress);
        sDispNameLocalizeMap.put(DISPNAME_MACADDR_ETHER,        R.string.wd_macaddress_ether);
        sDispNameLocalizeMap.put(DISPNAME_MACADDR_WLAN,         R.string.wd_macaddress_wlan);
    };
    /**
     * Row order as shown on screen. It is null until initialize sets it, which is why both value
     * passes check it first.
     */
    private List<Item> mItemList;
    /**
     * Keyed by Item, so a second initialize overwrites entries instead of adding new ones. Only
     * items in mItemList are ever read back.
     */
    private Map<Item, ItemViewComponent> mItemViewComponentMap = new HashMap<Item, ItemViewComponent>();

    private NetworkInfoControl mNetworkInfoControl;
    /**
     * Status returned by the GetNetworkInfo request. While it is null the rows keep their
     * placeholder text and no analytics event is sent.
     */
    private NetworkInformation mNetworkInfoStatus;

    public NetworkInfoSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {

        // Releases the control before the base pause and clears the field, so the null check in
        // initialize creates a fresh control on the next initialize.
        if (mNetworkInfoControl != null) {
            mNetworkInfoControl.unInit();
            mNetworkInfoControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object args) {

        // The command version decides both the rows and the parameter keys. Any value other than 2
        // takes the single MAC address layout and keys.
        int version = ElementCommandVer.getCommandsVer("GetNetworkInfo");
        if(version == 2) {
            mItemList   = Arrays.asList(Item.Connection, Item.Ssid, Item.Dhcp, Item.IpAddress, Item.MacAddressEther, Item.MacAddressWlan);
        } else {
            mItemList   = Arrays.asList(Item.Connection, Item.Ssid, Item.Dhcp, Item.IpAddress, Item.MacAddress);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup listArea = (ViewGroup) findViewById(R.id.list_area);
        // Clearing first keeps a repeated initialize from stacking a second set of rows under the
        // first.
        listArea.removeAllViews();
        // initialize ItemViewComponent for each Item.
        for (Item item : mItemList) {
            String dispName = item.getTitle();
            // Titles without a resource entry are shown as written.
            if (sDispNameLocalizeMap.containsKey(dispName)) {
                int localizeId = sDispNameLocalizeMap.get(dispName);
                dispName = getContext().getString(localizeId);
            }
            // Inflated with attachToRoot false so the row can be wrapped in an ItemViewComponent
            // before addView appends it in list order.
            View view = inflater.inflate(R.layout.setup_item_text_value_right_pain, listArea, false);
            ItemViewComponent itemViewComponent = new ItemViewComponent((RelativeLayoutEx) view, dispName);
            listArea.addView(itemViewComponent.getLayout());
            mItemViewComponentMap.put(item, itemViewComponent);
        }
        
        // Placeholders go in before the request, so each row has text; the status pass below
        // overwrites only the rows it finds a parameter for.
        setValueToAllItemViewComponentForDemo();

        // Get the DLNA manager.
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

        // set Listener
        // create Control
        if (mNetworkInfoControl == null) {
            // Created only when no control exists, and onPaused clears it, so one control lives
            // per initialize and pause cycle.
            mNetworkInfoControl = dlnaManagerCommon.createNetworkInfoControl(onNetorkInfolistener);
        }

        // Obtaining the current status is required to send to GetNetworkInfo. (Necessary Parameter)
        List<String> paramList = new ArrayList<String>();
        if(version == 2) {
            paramList.add("connection");
            paramList.add("ssid");
            paramList.add("dhcp");
            paramList.add("ipaddr_ether");
            paramList.add("ipaddr_wlan");
            paramList.add("macaddr_ether");
            paramList.add("macaddr_wlan");
        } else {
            paramList.add("connection");
            paramList.add("ssid");
            paramList.add("dhcp");
            paramList.add("ipaddr");
            paramList.add("macaddr");
        }
        // The status is taken from the return value of this call and copied into the rows straight
        // after it.
        mNetworkInfoStatus = mNetworkInfoControl.getNetworkInformation(paramList,true);

        //Set values of all ItemView.
        setValueToAllItemViewComponent();
        
        // do Google analytics track
        gaTracking();
    }

    /**
     * Both callbacks only log entry. The rows are filled from the value returned by
     * getNetworkInformation, not from these notifications.
     */
    NetworkInfoListener onNetorkInfolistener = new NetworkInfoListener() {

        @Override
        public void onNotifyStatusObtained(NetworkInformation networkInformation) {
            LogUtil.IN();
        }

        @Override
        public void onNotify(NetworkInformation networkInformation) {
            LogUtil.IN();
        }
    };

    /**
     * Copies each parameter into its row. A missing parameter leaves that row's placeholder. A
     * parameter with an unrecognised value writes an empty string, because setValueText skips only
     * null.
     */
    private void setValueToAllItemViewComponent() {
        // check Status
        if (mNetworkInfoStatus == null){
            LogUtil.d("mNetworkInfoStatus is null");
            return;
        }

        if (mItemList != null && mItemList.size() > 0) {
            for (Item item : mItemList) {
                ItemViewComponent itemViewComponent = mItemViewComponentMap.get(item);
                String Value = "";

                // Set Value  to status value
                switch (item) {
                case Connection:
                {
                    ParamStatus param = mNetworkInfoStatus.getParamStatus("connection");
                    if (param != null)
                    {
                        LogUtil.d("mNetworkInfoStatus Connection, control:" + param.getControl() + " value:" + param.getValue());

                        String connection = param.getValue();
                        // Two spellings map to each connection type. For example, "WI-FI" matches
                        // "Wi-Fi" ignoring case and shows the wireless string, while any other
                        // text logs an error and leaves Value empty.
                        if (connection.equalsIgnoreCase("Wired (Ethernet)")) {
                            Value = getContext().getResources().getString(R.string.wd_network_wired);;
                        } else if (connection.equalsIgnoreCase("Wired")) {
                            Value = getContext().getResources().getString(R.string.wd_network_wired);
                        } else if (connection.equalsIgnoreCase("Wireless (Wi-Fi)")) {
                            Value = getContext().getResources().getString(R.string.wd_network_wireless);
                        } else if (connection.equalsIgnoreCase("Wi-Fi")) {
                            Value = getContext().getResources().getString(R.string.wd_network_wireless);
                        } else {
                            LogUtil.d("GetNetworkInfo connection value error");
                        }
                        itemViewComponent.setValueText(Value);
                    }
                }
                    break;
                case Ssid:
                {
                    ParamStatus param = mNetworkInfoStatus.getParamStatus("ssid");
                    if (param != null)
                    {
                        LogUtil.d("mNetworkInfoStatus SSID, control:" + param.getControl() + " value:" + param.getValue());

                        // Set value to Control
                        Value = param.getValue();
                        itemViewComponent.setValueText(Value);

                        // Set ModeView to Control
                        if (param.getControl() == 0 ) {
                            itemViewComponent.getLayout().setVisibility(View.GONE);
                        } else {
                            itemViewComponent.getLayout().setVisibility(View.VISIBLE);
                        }
                    }
                }
                    break;
                case Dhcp:
                {
                    ParamStatus param = mNetworkInfoStatus.getParamStatus("dhcp");
                    if (param != null)
                    {
                        LogUtil.d("mNetworkInfoStatus DHCP, control:" + param.getControl() + " value:" + param.getValue());

                        String dhcp = param.getValue();
                        // A value matching neither branch is logged, and the row is set to the
                        // empty Value.
                        if (dhcp.equals("On")) {
                            Value = getContext().getResources().getString(R.string.wd_on);
                        } else if (dhcp.equalsIgnoreCase("Off")) {
                            Value = getContext().getResources().getString(R.string.wd_off);
                        } else {
                            LogUtil.d("GetNetworkInfo dhcp value error");
                        }
                        itemViewComponent.setValueText(Value);
                    }
                }
                    break;
                case MacAddress:
                {
                    ParamStatus param = mNetworkInfoStatus.getParamStatus("macaddr");
                    if (param != null)
                    {
                        LogUtil.d("mNetworkInfoStatus MAC Address, control:" + param.getControl() + " value:" + param.getValue());

                        // Set value to Control
                        Value = param.getValue();
                        itemViewComponent.setValueText(Value);
                    }
                }
                    break;
                case IpAddress:
                    // The version is read again here rather than reused from initialize. It has to
                    // give the same answer, or these keys would not match the ones requested.
                    if(ElementCommandVer.getCommandsVer("GetNetworkInfo") == 2) {
                        // Wired is read first and wireless second, and each is used only when its
                        // control is non-zero, so wireless wins when both are active. For example,
                        // ether control 1 with value A and wlan control 0 gives A; both non-zero
                        // gives the wlan value; both zero gives an empty string.
                        ParamStatus param = mNetworkInfoStatus.getParamStatus("ipaddr_ether");
                        if (param != null)
                        {
                            LogUtil.d("mNetworkInfoStatus IP Address Ether, control:" + param.getControl() + " value:" + param.getValue());

                            if(param.getControl() != 0 ) {
                                Value = param.getValue();
                            }
                        }

                        param = mNetworkInfoStatus.getParamStatus("ipaddr_wlan");
                        if (param != null)
                        {
                            LogUtil.d("mNetworkInfoStatus IP Address Wlan, control:" + param.getControl() + " value:" + param.getValue());

                            if(param.getControl() != 0 ) {
                                Value = param.getValue();
                            }
                        }
                    } else {
                        ParamStatus param = mNetworkInfoStatus.getParamStatus("ipaddr");
                        if (param != null)
                        {
                            LogUtil.d("mNetworkInfoStatus IP Address, control:" + param.getControl() + " value:" + param.getValue());

                            // Set value to Control
                            Value = param.getValue();
                        }
                    }
                    // This case sets the text even when no parameter was found, so a missing IP
                    // address replaces the placeholder with an empty string.
                    itemViewComponent.setValueText(Value);
                    break;
                case MacAddressEther:
                {
                    ParamStatus param = mNetworkInfoStatus.getParamStatus("macaddr_ether");
                    if (param != null)
                    {
                        LogUtil.d("mNetworkInfoStatus MAC Address Ether, control:" + param.getControl() + " value:" + param.getValue());

                        // Set value to Control
                        Value = param.getValue();
                        itemViewComponent.setValueText(Value);
                    }
                }
                    break;
                case MacAddressWlan:
                {
                    ParamStatus param = mNetworkInfoStatus.getParamStatus("macaddr_wlan");
                    if (param != null)
                    {
                        LogUtil.d("mNetworkInfoStatus MAC Address Wlan, control:" + param.getControl() + " value:" + param.getValue());

                        // Set value to Control
                        Value = param.getValue();
                        itemViewComponent.setValueText(Value);
                    }
                }
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Covers every Item constant, so either row list that initialize builds gets text here
     * regardless of status.
     */
    private void setValueToAllItemViewComponentForDemo()
    {
        // show placeholder values until the real status is set
        if (mItemList != null && mItemList.size() > 0) {
            for (Item item : mItemList) {
                ItemViewComponent itemViewComponent = mItemViewComponentMap.get(item);

                // Set Value  to status value
                switch (item) {
                case Connection:
                    itemViewComponent.setValueText(getContext().getResources().getString(R.string.wd_network_wireless));
                    break;
                case Ssid:
                    itemViewComponent.setValueText("Dummy WiFi access point");
                    break;
                case Dhcp:
                    itemViewComponent.setValueText("On");
                    break;
                case IpAddress:
                    itemViewComponent.setValueText("xxx.xxx.xxx.x");
                    break;
                case MacAddress:
                    itemViewComponent.setValueText("xxxxxx-xxxxxx");
                    break;
                case MacAddressEther:
                    itemViewComponent.setValueText("xxxxxx-xxxxxx");
                    break;
                case MacAddressWlan:
                    itemViewComponent.setValueText("xxxxxx-xxxxxx");
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Sends one analytics event whose label comes from the SSID parameter: control 2 gives
     * Wireless, and any other control value keeps Wired. No event is sent when the status or the
     * SSID parameter is missing.
     */
    private void gaTracking(){
        // do Google analytics track
        if (mNetworkInfoStatus == null){
            return;
        }
        
        String label = "Wired";
        ParamStatus ssid = mNetworkInfoStatus.getParamStatus("ssid");
        if (ssid != null) {
            if (ssid.getControl() == 2){
                label = "Wireless";
            }
            String ca = "Network - Information";
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, ca, label, 0);
        }
        
    }

    /**
     * Wraps one inflated row together with its title and value text views, both found by id inside
     * that row.
     */
    private class ItemViewComponent {
        private TextView mTitleTextView;
        private TextView mValueTextView;
        private RelativeLayoutEx mLayout;

        public ItemViewComponent(RelativeLayoutEx layout, String dispName) {
            mLayout = (RelativeLayoutEx) layout;
            mTitleTextView = (TextView)    mLayout.findViewById(R.id.item_text);
            mValueTextView = (TextView)    mLayout.findViewById(R.id.value);
            setTitleText(dispName);
        }

        public RelativeLayoutEx getLayout() {
            return mLayout;
        }

        public void setTitleText(String title) {
            if (title != null) {
                mTitleTextView.setText(title);
            }
        }

        /**
         * A null argument leaves the current text in place.
         */
        public void setValueText(String title) {
            if (title != null) {
                mValueTextView.setText(title);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.Setup.SetupViewBase#getTitle()
     */
    @Override
    public int getTitle() {
        return R.string.networkinfo_title;
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.Setup.SetupViewBase#getTitleVariable()
     */
    @Override
    public CharSequence getTitleVariable() {
        return null;
    }
}
