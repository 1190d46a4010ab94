/*
 * Lists launchable apps with a switch each, and marks an app as kept alive when its switch is
 * turned on. The kept-alive set lives in a database table that is queried once per row on each
 * getView to rebuild a position-keyed map. Turning a switch on or off both writes the table and
 * tells the device manager, so the stored set and the device stay together.
 */
package com.selderix.enterprisemodeldesktop.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.db.KeepAliveAppsProxy;
import com.selderix.enterprisemodeldesktop.db.KeepAliveAppsTable;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class KeepAliveSwitchAdapter extends BaseAdapter {

    /**
     * Launchable app entries; each row reads the package name, activity name, icon and label from
     * its activity info.
     */
    private List<ResolveInfo> adapterData; //数据源

    private Context context;
    private KeepAliveAppsProxy proxy;
    /**
     * Holds a key only for positions whose app is kept alive; a missing key means off.
     */
    private Map<Integer,Boolean> map = new HashMap<>();


    public KeepAliveSwitchAdapter(Context context, List<ResolveInfo> list){
        this.context = context;
        this.adapterData = list;
        this.proxy = new KeepAliveAppsProxy();
    }


    public List<ResolveInfo> getList() {
        return adapterData;
    }

    public void setList(List<ResolveInfo> adapterData) {
        this.adapterData = adapterData;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Rebuilding the map from the table on each call keeps positions in step with the current
        // list order, at the cost of one lookup per app per row drawn.
        for(int i = 0;i<adapterData.size();i++){
            ResolveInfo info = adapterData.get(i);
            if (KeepAliveAppsProxy.findApp(info.activityInfo.packageName)){
                map.put(i,true);
            }else{
                map.remove(i);
            }
        }
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_white_list_app,null);
            viewHolder=new ViewHolder();
            viewHolder.iv=view.findViewById(R.id.iv_app_icon);
            viewHolder.tv=view.findViewById(R.id.tv_app_name);
            viewHolder.sw=view.findViewById(R.id.sw_app_whether_choose);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) view.getTag();
        }
        final ResolveInfo info = adapterData.get(position);
        // Icon and label are loaded from the package manager each time a row is bound.
        viewHolder.iv.setImageDrawable(info.activityInfo.loadIcon(context.getPackageManager()));
        viewHolder.tv.setText(info.activityInfo.loadLabel(context.getPackageManager()));
        // The stored state is shown before the listener is set, so a redraw neither saves a row
        // nor calls the device again.
        viewHolder.sw.setOnCheckedChangeListener(null);
        if (map!=null&& map.containsKey(position)){
            viewHolder.sw.setChecked(true);
        }else {
            viewHolder.sw.setChecked(false);
        }
        // The listener captures this row's position and entry, so a recycled view acts for the app
        // it now shows.
        viewHolder.sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    map.put(position,true);
                    // The empty string passed to the constructor is replaced at once by the
                    // package name set on the next line.
                    KeepAliveAppsTable table = new KeepAliveAppsTable("");
                    table.setAppsPackageName(info.activityInfo.packageName);
                    table.save();
                    // The device call uses the full component, package plus activity class, while
                    // removal below only needs the package.
                    DevicManager.setKeepAlive(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                }else {
                    map.remove(position);
                    // Deleting by package name removes every stored row for that app.
                    LitePal.deleteAll(KeepAliveAppsTable.class,"appsPackageName = ?", info.activityInfo.packageName);
                    DevicManager.setRemoveAlive(info.activityInfo.packageName);
                }
            }
        });

        return view;
    }
    class ViewHolder{
        private ImageView iv;
        private TextView tv;
        private Switch sw;
    }
}
