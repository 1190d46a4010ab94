/*
 * Adapter that shows DeviceInfo records as two-text rows: the item text and its message. It can
 * refresh one visible row in place without redrawing the whole list. getCount and getItem treat a
 * null list as empty. getView logs the position and both values each time a row is bound.
 */
package com.selderix.enterprisemodeldesktop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.db.DeviceInfo;

import java.util.List;

public class DeviceInfoAdapter extends BaseAdapter {
    private static  final String TAG = "DeviceInfoAdapter";
    private Context context;
    private List<DeviceInfo> deviceInfoData;

    public DeviceInfoAdapter(Context context, List<DeviceInfo> deviceInfo) {
        this.context = context;
        this.deviceInfoData = deviceInfo;
    }

    @Override
    public int getCount() {
        return deviceInfoData != null ? deviceInfoData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return deviceInfoData != null ? deviceInfoData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_info, null);
            holder = new ViewHolder();
            holder.item = convertView.findViewById(R.id.item);
            holder.msg = convertView.findViewById(R.id.msg);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        Log.d(TAG, "position:" + position);

        Log.d(TAG, "getView: deviceInfoData.get(position).getItem()"+deviceInfoData.get(position).getItem());
        holder.item.setText(deviceInfoData.get(position).getItem());

        Log.d(TAG, "getView: deviceInfoData.get(position).getMsg()" +deviceInfoData.get(position).getMsg());
        holder.msg.setText(deviceInfoData.get(position).getMsg());

        return convertView;
    }

    /**
     * Rebinds just the row at position if it is on screen, passing that row's existing child view
     * to getView as the recycled view. The child index is position minus the first visible
     * position: with rows 5 to 9 visible, position 7 updates child 2, and position 12 is skipped.
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        int first = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        if (position >= first && position <= end) {
            View view = listView.getChildAt(position - first);
            getView(position, view, listView);
        }
    }

    class ViewHolder{
        TextView item;
        TextView msg;
    }

}
