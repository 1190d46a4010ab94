/*
 * Lists Wi-Fi network names with a check box each, and keeps the checked names in a database
 * whitelist table. A map keyed by network name is rebuilt from the table on each getView. Checking
 * a box adds a row unless the name is already stored, and unchecking deletes the stored rows for
 * that name. setList replaces the names and redraws.
 */
package com.selderix.enterprisemodeldesktop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class WifiWhiteAdapter extends BaseAdapter {
    private List<String> adapterData;
    private Context context;
    private WhiteListWifiProxy proxy;
    /**
     * Keyed by network name, so two rows with the same name share one state.
     */
    private Map<String,Boolean> map = new HashMap<>();
    private List<String> ssidList = new ArrayList<>();
    private List<WhiteListWifiTable> localSsidList = new ArrayList<>();
    public WifiWhiteAdapter(Context context, List<String> list){
        this.context = context;
        this.adapterData = list;
        proxy = new WhiteListWifiProxy();
    }

    public List<String> getList() {
        return adapterData;
    }

    public void setList(List<String> adapterData) {
        this.adapterData = adapterData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return adapterData != null ? adapterData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return adapterData != null ? adapterData.get(i): null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // After this loop every name in the list has an entry, which keeps the unboxing of map.get
        // below from meeting null.
        for(int j = 0;j<adapterData.size();j++){
            final String ssid = adapterData.get(j);
            if (WhiteListWifiProxy.findSsid(ssid)){
                map.put(ssid,true);
            }else{
                map.put(ssid,false);
            }
        }
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_wifi_specs,null);
            viewHolder=new ViewHolder();
            viewHolder.tvWifiName=view.findViewById(R.id.tv_wifi_name);
            viewHolder.rb=view.findViewById(R.id.rb_app_whether_choose);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }
        final String ssidName = adapterData.get(i);
        viewHolder.tvWifiName.setText(ssidName);
        // This listener is set before setChecked below, so drawing a row also fires it for the
        // row's own name.
        viewHolder.rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    map.put(ssidName,true);
                    // The check stops a redraw, which fires the listener on a stored name, from
                    // saving a second row for it.
                    if (WhiteListWifiProxy.findSsid(ssidName)){
                        return;
                    }
                    // The empty string passed to the constructor is replaced by the network name
                    // set on the next line.
                    WhiteListWifiTable table = new WhiteListWifiTable("");
                    table.setWifiSSID(ssidName);
                    table.save();
                }else {
                    map.remove(ssidName);
                    // Deletes every stored row with this name; for a name never stored, as when an
                    // unchecked row is drawn, nothing is removed.
                    LitePal.deleteAll(WhiteListWifiTable.class,"wifiSSID = ?", ssidName);
                }
            }
        });
        // The map is never null here, since it is created with the field.
        if (map!=null&& map.get(ssidName)){
            viewHolder.rb.setChecked(true);
        }else {
            viewHolder.rb.setChecked(false);
        }
        return view;
    }
    class ViewHolder{
        private TextView tvWifiName;
        private CheckBox rb;
    }
}
