/*
 * Lists launchable apps with a switch each and keeps the app whitelist in a database table. A
 * position-keyed map of whitelisted rows is filled in the constructor and rebuilt from the table
 * after each data change. Only presses by the user write to the table, and a registered callback
 * is told when every row is on or when one is turned off. This launcher's own package is always
 * shown on and cannot be switched off.
 */
package com.selderix.enterprisemodeldesktop.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsTable;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class SwitchAppAdapter extends BaseAdapter {

    /**
     * Lets the owning screen keep an all-selected control in step with the rows.
     */
    public interface SwCallback {
        void setSwitch(boolean isAllSelected);
    }

    private List<ResolveInfo> adapterData; //数据源

    private Context context;
    private WhiteListAppsProxy proxy;
    private List<WhiteListAppsTable> list;
    /**
     * Holds a key only for positions whose app is whitelisted; the map size is compared with the
     * list size to detect that all rows are on.
     */
    private Map<Integer,Boolean> map = new HashMap<>();
    private SwCallback swCallback;

    public SwitchAppAdapter(Context context, List<ResolveInfo> list){
        this.context = context;
        this.adapterData = list;
        this.proxy = new WhiteListAppsProxy();
        // The field keeps all stored whitelist rows, but the loop below walks the app list passed
        // in, which shadows the field.
        this.list = proxy.getAllData();
        for(int i = 0;i< list.size();i++){
            ResolveInfo info = list.get(i);
            if (WhiteListAppsProxy.findApp(info.activityInfo.packageName)){
                map.put(i,true);
            }else{
                map.remove(i);
            }
        }
        Log.d("WhiteListAppsTable:",this.list.size()+"");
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
        final ViewHolder viewHolder;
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
        viewHolder.iv.setImageDrawable(info.activityInfo.loadIcon(context.getPackageManager()));
        viewHolder.tv.setText(info.activityInfo.loadLabel(context.getPackageManager()));
        // The own package is disabled so it can never be removed from the whitelist from this
        // screen.
        if(info.activityInfo.packageName.equals("com.selderix.enterprisemodeldesktop")){
            viewHolder.sw.setChecked(true);
            viewHolder.sw.setEnabled(false);
        }else {
            viewHolder.sw.setEnabled(true);
        }
        viewHolder.sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The listener is set before setChecked runs below, so this guard stops redraws
                // and recycled rows from writing to the table; only a real press gets past it.
                if(!compoundButton.isPressed()){
                    return;
                }
                if (isChecked){
                    map.put(position,true);
                    WhiteListAppsProxy.saveWhiteApp(info.activityInfo.packageName);
                    Log.d("viewHolder.sw:", "开关打开" + info.activityInfo.packageName);
                    // For example, with 5 apps of which 4 are already whitelisted, turning on the
                    // fifth makes the map size 5, equal to the list size, and the callback reports
                    // all selected.
                    if(map.size() == adapterData.size()) {
                        doCallback(true);
                    }
                }else {
                    map.remove(position);
                    LitePal.deleteAll(WhiteListAppsTable.class,"appsPackageName = ?", info.activityInfo.packageName);
                    // If the removed app was the default launch app, auto-run is closed and all
                    // three default launch settings are cleared, so a non-whitelisted app is never
                    // left as the default.
                    if (SettingTableProxy.getDefaultLaunchApp().equals(info.activityInfo.packageName)){
                        DevicManager.closeAutoRuningApp(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                        SettingTableProxy.setDefaultLaunchApp("");
                        SettingTableProxy.setDefaultLaunchAppActivity("");
                        SettingTableProxy.setDefaultLaunchAppisSwitch("0");
                    }
                    // Removing any app means the list is no longer fully selected, so the stored
                    // flag and the callback are reset together.
                    SettingTableProxy.setAppWhiteIsAllSelected("0");
                    doCallback(false);
                }
            }
        });

        // The own package is shown on even when it has no stored row.
        if (map!=null&& map.containsKey(position) || info.activityInfo.packageName.equals("com.selderix.enterprisemodeldesktop")){
            viewHolder.sw.setChecked(true);
        }else {
            viewHolder.sw.setChecked(false);
        }
        return view;
    }

    public void bindCallback(SwCallback swCallback) {
        this.swCallback = swCallback;
    }

    /**
     * Does nothing when no callback has been bound.
     */
    public void doCallback(boolean isAllSelected) {
        if(swCallback != null) {
            swCallback.setSwitch(isAllSelected);
        }
    }

    /**
     * After the base notification, the map is cleared and refilled from the table, so positions
     * match the current list.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        map.clear();
        for(int i = 0;i< adapterData.size();i++){
            ResolveInfo info = adapterData.get(i);
            if (WhiteListAppsProxy.findApp(info.activityInfo.packageName)){
                map.put(i,true);
            }else{
                map.remove(i);
            }
        }
    }

    class ViewHolder{
        private ImageView iv;
        private TextView tv;
        private Switch sw;
    }
}
