/*
 * Lists the icon size options as radio rows and lets the user pick exactly one, stored as the icon
 * size setting. A map from row position to checked state is rebuilt from the stored setting on
 * every getView, and a click rewrites the setting and redraws the list. Each option string is
 * turned into a label and a description by bindInfo.
 */
package com.selderix.enterprisemodeldesktop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconSpecsAppAdapter extends BaseAdapter {
    private List<String> adapterData;
    private Context context;
    /**
     * Position to checked-state map, rebuilt from the stored icon size on each getView and changed
     * by the click handler.
     */
    private Map<Integer,Boolean> map = new HashMap<>();
    public IconSpecsAppAdapter(Context context,List<String> list){
        this.context = context;
        this.adapterData = list;
    }

    public List<String> getList() {
        return adapterData;
    }

    public void setList(List<String> adapterData) {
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
    public View getView(final int position,  View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The map is recomputed for all rows on each call, so a setting changed elsewhere shows on
        // the next redraw. For the list 5, 4, 3, 2 with stored size "3", only position 2 maps to
        // true.
        for (int i = 0; i < adapterData.size(); i++) {
            final String info = adapterData.get(i);
            if (SettingTableProxy.getIconSize().equals(info)){
                map.put(i,true);
            }else{
                map.put(i,false);
            }
        }
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_icon_specs,null);
            viewHolder=new ViewHolder();
            viewHolder.tvInfo1=view.findViewById(R.id.tv_info_1);
            viewHolder.tvInfo2=view.findViewById(R.id.tv_info_2);
            viewHolder.rb=view.findViewById(R.id.rb_app_whether_choose);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }
        final String info = adapterData.get(position);
        bindInfo(info,viewHolder);
        // A click listener is used instead of a checked-change listener, so setChecked below does
        // not write the setting again.
        viewHolder.rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every entry first keeps at most one row marked before the clicked row
                // is set true.
                for (int key : map.keySet()) {
                    map.put(key, false);
                }
                map.put(position,true);
                SettingTableProxy.setIconSize(info);
                // The redraw reruns getView, which rebuilds the map from the setting just saved
                // and refreshes every radio button.
                notifyDataSetChanged();
            }
        });
        // A missing entry counts as unchecked and is stored as false.
        if (map.get(position)!=null&&map.get(position)){
            viewHolder.rb.setChecked(true);
        }else {
            map.put(position,false);
            viewHolder.rb.setChecked(false);
        }
        return view;
    }

    /**
     * Picks a label string and a description string for each known option value. Any other value
     * sets no text, so a recycled row would keep what it showed before.
     */
    private void bindInfo(String info, ViewHolder viewHolder) {
        switch (info){
            case "4":
                viewHolder.tvInfo1.setText(context.getString(R.string.admin_icon_specs_big));
                viewHolder.tvInfo2.setText(context.getString(R.string.admin_icon_specs_3));
                break;
            case "3":
                viewHolder.tvInfo1.setText(context.getString(R.string.admin_icon_specs_normal));
                viewHolder.tvInfo2.setText(context.getString(R.string.admin_icon_specs_4));
                break;
            case "2":
                viewHolder.tvInfo1.setText(context.getString(R.string.admin_icon_specs_small));
                viewHolder.tvInfo2.setText(context.getString(R.string.admin_icon_specs_5));
                break;
            case "5":
                viewHolder.tvInfo1.setText(context.getString(R.string.admin_icon_specs_super));
                viewHolder.tvInfo2.setText(context.getString(R.string.admin_icon_specs_2));
                break;
        }
    }

    class ViewHolder{
    private TextView tvInfo1,tvInfo2;
    private RadioButton rb;
    }
}
