/*
 * Shows a list of video files with a thumbnail, name with modification date, and size for each
 * row. The list can be replaced as a whole through setModelList, and one visible row's thumbnail
 * can be refreshed on its own through updataView once its bitmap is ready, without redrawing the
 * list.
 */
package com.selderix.enterprisemodeldesktop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.model.FileMessageModel;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    /**
     * File entries shown as rows; a null list shows no rows.
     */
    private List<FileMessageModel> modelList;
    private Context context;

    public VideoListAdapter(List<FileMessageModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
    }

    /**
     * 数据刷新
     */
    public void setModelList(List<FileMessageModel> dataList) {
        this.modelList = dataList;
        notifyDataSetChanged();

    }

    /**
     * 刷新已打开的文件缩略图
     *
     * @param view
     * @param position
     */
    public void updataView(View view, int position) {
        // The caller passes the row view for the given position; null, as for a row that is not on
        // screen, is ignored.
        if (view == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // The view holder must come from getView, since the tag is cast without a check.
        Bitmap bitmap = modelList.get(position).getBitmap();
        // A missing bitmap leaves whatever the row already shows.
        if (bitmap != null) {
            holder.icon.setImageBitmap(bitmap);

        }
    }


    @Override
    public int getCount() {
        return modelList == null ? 0 : modelList.size();
    }

    @Override
    public Object getItem(int i) {
        return modelList == null ? null : modelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_video, null);
            viewHolder.icon = view.findViewById(R.id.iv_icon);
            viewHolder.tvName = view.findViewById(R.id.iv_name);
            viewHolder.tvSize = view.findViewById(R.id.iv_size);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (modelList != null) {
            FileMessageModel messageModel = modelList.get(i);
            Bitmap bitmap = messageModel.getBitmap();
            // A recycled row still shows its last file's thumbnail until this file's is made.
            if (bitmap != null) {
                viewHolder.icon.setImageBitmap(bitmap);
            } else {
                viewHolder.icon.setImageDrawable(null);
            }
            // Name and modification date share one text view on two lines.
            viewHolder.tvName.setText(messageModel.getName() + "\n" + messageModel.getModifyDate());
            viewHolder.tvSize.setText(messageModel.getSize());
        }
        return view;
    }

    class ViewHolder {
        private ImageView icon;
        private TextView tvName;
        private TextView tvSize;
    }
}
