/*
 * List adapter for choosing the one app that holds the screen, showing an icon, a label and a
 * radio button for each activity. Each getView call rebuilds the selection map from the package
 * stored in SettingTableProxy, so the checked row follows the stored value. A click closes the
 * previously stored app through DevicManager.closeDominateScreenApp, stores the new package, and
 * redraws the list. It then passes the package and the stored password to
 * DevicManager.setDominateScreenApp.
 */
package com.selderix.enterprisemodeldesktop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DominateScreenAppAdapter extends BaseAdapter {
    private Context context;
    private List<ResolveInfo> adapterData;

    /**
     * 用于记录每个RadioButton的状态，并保证只可选一个
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    /**
     * The map starts empty here and is filled on the first bind, not at construction.
     */
    public DominateScreenAppAdapter(Context context, List<ResolveInfo> adapterData) {
        this.context = context;
        this.adapterData = adapterData;
    }

    public List<ResolveInfo> getList() {
        return adapterData;
    }

    public void setList(List<ResolveInfo> list) {
        this.adapterData = list;
    }

    @Override
    public int getCount() {
        return adapterData != null ? adapterData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return adapterData != null ? adapterData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Runs over the whole list for every row bound and reads the setting once per item. With a
        // stored package equal to row 2's, row 2 becomes true and every other row false.
        for (int i = 0; i < adapterData.size(); i++) {
            ResolveInfo resolveInfo = adapterData.get(i);
            String domiApp = SettingTableProxy.getDominateScreenApp();
            if (domiApp.equals(resolveInfo.activityInfo.packageName)) {
                map.put(i, true);
            } else {
                map.put(i, false);
            }
        }

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_default_launch_app, null);
            holder = new ViewHolder();
            holder.iv = convertView.findViewById(R.id.iv_app_icon);
            holder.tv = convertView.findViewById(R.id.tv_app_name);
            holder.rb = convertView.findViewById(R.id.rb_app_whether_choose);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ResolveInfo info = adapterData.get(position);
        holder.iv.setImageDrawable(info.activityInfo.loadIcon(context.getPackageManager()));
        holder.tv.setText(info.activityInfo.loadLabel(context.getPackageManager()));
        holder.rb.setOnClickListener(new View.OnClickListener() {
            // The map edits in this handler are replaced on the next getView, which reloads from
            // the stored package. The redraw shows the new choice because setDominateScreenApp
            // stores it before notifyDataSetChanged.
            @Override
            public void onClick(View v) {
                //重置，确保最多只有一项被选中
                for (int key : map.keySet()) {
                    map.put(key, false);
                }
                map.put(position, true);

                String oldApp = SettingTableProxy.getDominateScreenApp();
                // An empty stored package means no app held the screen before, so nothing is
                // closed.
                if (!oldApp.equals("")) {
                    DevicManager.closeDominateScreenApp(oldApp);
                } else {
                    Log.d("RA", "onClick: 霸屏应用没有旧数据");
                }

                SettingTableProxy.setDominateScreenApp(info.activityInfo.packageName);
                //默认上次修改密码页面输入的密码
                SettingTableProxy.setDominateScreenAppPassWord(SettingTableProxy.getDominateScreenAppPassWord());

                notifyDataSetChanged();
                Log.d("adapter", "onClick: 设置霸屏应用==>" + info.activityInfo.packageName);
                // The password passed is the stored one written back just above, i.e. the value
                // that was stored before this click.
                DevicManager.setDominateScreenApp(info.activityInfo.packageName, SettingTableProxy.getDominateScreenAppPassWord());
            }
        });
        // After the loop above, every in-range position already has an entry, so this only adds
        // entries for positions outside the list.
        if (map.get(position) == null || !map.get(position)) {
            //得初始化map里面的状态，确保跟当前的显示的一致，避免和适配器里面的状态不一致
            map.put(position, false);
        }
        holder.rb.setChecked(map.get(position) != null && map.get(position));

        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv;
        RadioButton rb;
    }
}
