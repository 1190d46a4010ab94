/*
 * Builds the admin screens' AlertDialogs from layout resources. The input dialogs share showInput,
 * which hands the inflated content view to the caller's View.OnClickListener on confirm, so the
 * caller reads field values from that view. The title chooser also reports every radio change
 * through the same listener, and it preselects the stored title type and custom title from
 * SettingTableProxy. Two other helpers show a confirm/cancel dialog and a bare image dialog.
 */
package com.selderix.enterprisemodeldesktop.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;

/**
 * 管理员界面的对话框。View.OnClickListener 收到的是对话框的内容视图，调用方从中读取输入。
 */
public class MyDialog {

    /**
     * 选择桌面标题：勾选单选框时和点确定时都把内容视图交给listener。打开时勾选已保存的类型。
     */
    public static void showChooseTitleDialog(Activity activity, View.OnClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_title, null);
        // Stored "2" checks the model button, "3" the serial button, and any other value the
        // custom button. The preselection happens before the RadioGroup listener is attached, so
        // opening the dialog reports no change.
        String type = SettingTableProxy.getTitleType();
        ((RadioButton) view.findViewById(type.equals("2") ? R.id.rb_device_model
                : type.equals("3") ? R.id.rb_device_sn : R.id.rb_customize)).setChecked(true);
        ((EditText) view.findViewById(R.id.et_customize)).setText(SettingTableProxy.getCustomizeTitle());
        ((RadioGroup) view.findViewById(R.id.rg_Choose)).setOnCheckedChangeListener((group, checkedId) -> listener.onClick(view));
        // The listener gets only the view, both on check changes and on confirm, so it must work
        // out what to do from the view's current state.
        showInput(activity, R.string.admin_label_desktop_title, view, listener);
    }

    public static void showLogCapacityDialog(Context context, View.OnClickListener listener) {
        showInput(context, R.string.dialog_log_capacity, LayoutInflater.from(context).inflate(R.layout.dialog_log_capacity, null), listener);
    }

    public static void showModifyPasswordDialog(Context context, View.OnClickListener listener) {
        showInput(context, R.string.admin_label_modify_password, LayoutInflater.from(context).inflate(R.layout.dialog_modify_password, null), listener);
    }

    public static void showAddSsid(Context context, View.OnClickListener listener) {
        showInput(context, R.string.dialog_add_ssid, LayoutInflater.from(context).inflate(R.layout.dialog_add_ssid, null), listener);
    }

    /**
     * 不能点外面或返回键关闭，只有确定和取消两个出口（调用方在取消时复原开关）。
     */
    public static void showDialogTwo(String title, String message, Context context,
                                     DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // Both listeners receive the dialog, which AlertDialog dismisses after either button is
        // clicked.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.dialog_confirm, ok)
                .setNegativeButton(R.string.text_cancel, cancel)
                .show();
    }

    /**
     * 显示示例图片
     */
    public static void showExample(Context context, int drawableId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableId);
        // No buttons are set and cancelable keeps its default, so this dialog is closed by back or
        // by tapping outside.
        new AlertDialog.Builder(context).setView(imageView).show();
    }

    /**
     * 确定时把内容视图交给listener，取消什么也不做。
     */
    private static void showInput(Context context, int title, View view, View.OnClickListener listener) {
        // A null cancel listener means that button only dismisses. The lambda ignores dialog and
        // which.
        new AlertDialog.Builder(context).setTitle(title).setView(view)
                .setPositiveButton(R.string.dialog_confirm, (dialog, which) -> listener.onClick(view))
                .setNegativeButton(R.string.text_cancel, null)
                .show();
    }
}
