/*
 * Keeps its own list of media servers and shows each server's friendly name in a row.
 * addServerInfoItem appends only the servers that report themselves supported; removeAllServerInfo
 * empties the list. getCount and getItem read this list rather than the superclass's storage.
 * Neither mutator notifies observers, so the list view changes only once the caller notifies.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ServerInfo;

import java.util.ArrayList;
import java.util.List;

public class ServerListAdapter extends ArrayAdapter<ServerInfo> {
    /**
     * Backing store for every count and item lookup in this adapter.
     */
    private List<ServerInfo> mServerInfoList;
    private LayoutInflater mInflater;
    private int mLayoutId;

    static class ViewHolder {
        TextView servername;
    }

    /**
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when
     * instantiating views.
     */
    public ServerListAdapter(Context context, int resource) {
        super(context, resource);
        mLayoutId = resource;
        mInflater = LayoutInflater.from(context);
        mServerInfoList = new ArrayList<ServerInfo>();
    }

    @Override
    public int getCount() {
        return mServerInfoList.size();
    }

    @Override
    public ServerInfo getItem(int position) {
        return mServerInfoList.get(position);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the name view only for a new row; recycled rows reuse the tagged
        // holder.
        if (v == null) {
            v = mInflater.inflate(mLayoutId, parent, false);

            holder = new ViewHolder();
            holder.servername = (TextView)v.findViewById(R.id.servername);

            v.setTag(holder);
        } else {
            holder = (ViewHolder)v.getTag();
        }

        ServerInfo info = getItem(position);
        holder.servername.setText(info.getFriendlyName());

        return v;
    }

    public void removeAllServerInfo() {
        LogUtil.IN();

        // Clearing leaves the list empty; the visible list updates only when observers are
        // notified.
        if (mServerInfoList.size() != 0) {
            mServerInfoList.clear();
        }
    }

    public void addServerInfoItem(ServerInfo[] serverInfoArray) {
        LogUtil.IN();

        // Every entry is logged. Only supported ones are appended, in array order, with no
        // duplicate check.
        for (int i = 0; i < serverInfoArray.length; i++) {
            LogUtil.d("FriendlyName[" + serverInfoArray[i].getFriendlyName()
                      + "] manufacturer[" + serverInfoArray[i].getManufacturer()
                      + "] udn[" + serverInfoArray[i].getUdn() + "]");

            if (serverInfoArray[i].isSupported()) {
                mServerInfoList.add(serverInfoArray[i]);
            } else {
                LogUtil.d("FriendlyName[" + serverInfoArray[i].getFriendlyName()
                          + "] is not supported");
            }
        }
    }
}
