/*
 * Adapter that lists folder paths from FolderModel items. Each row has a delete control whose taps
 * are forwarded, with the row position, to an optional Click callback. The flag given at
 * construction fixes, for the adapter's lifetime, whether the delete control is shown.
 */
package com.selderix.enterprisemodeldesktop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.model.FolderModel;

import java.util.List;

public class FolderPathAdapter extends BaseAdapter {

    private List<FolderModel> modelList;
    private Context context;
    /**
     * 1 hides the delete control on every row; any other value shows it.
     */
    private int flag;
    private Click click;

    public FolderPathAdapter(List<FolderModel> modelList, Context context, int flag) {
        this.modelList = modelList;
        this.context = context;
        this.flag = flag;
    }


    /**
     * Also redraws the list, so callers need no separate notifyDataSetChanged.
     */
    public void setModelList(List<FolderModel> modelList) {
        this.modelList = modelList;
        this.notifyDataSetChanged();
    }

    public void setClick(Click click) {
        this.click = click;
    }

    @Override
    public int getCount() {
        return modelList == null ? 0 : modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelList == null ? null : modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_folder, null);
            holder = new ViewHolder();
            holder.tvPath = convertView.findViewById(R.id.tv);
            holder.tvDelete = convertView.findViewById(R.id.tv1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (modelList != null && modelList.size() > 0) {
            // String concatenation turns the path into text, so a null path shows as "null".
            holder.tvPath.setText("" + modelList.get(position).getPath());
        }
        if (flag == 1) {
            holder.tvDelete.setVisibility(View.GONE);
        } else {
            holder.tvDelete.setVisibility(View.VISIBLE);
        }
        // Reset on each bind so a recycled row reports its current position. With no Click set,
        // taps do nothing. Removing the item is left to the callback, which then has to pass the
        // new list to setModelList.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.onClickPosition(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvPath, tvDelete;
    }

    public interface Click {
        void onClickPosition(int position);
    }

}
