/*
 * Builds a non-cancelable AlertDialog around an inflated password field once, in the constructor;
 * show can then display it. Both buttons pass the current text to the same callback and differ
 * only in the flag.
 */
package com.selderix.enterprisemodeldesktop.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.selderix.enterprisemodeldesktop.R;

/**
 * 密码输入框：确定回调 onConfirm(密码, true)，取消回调 onConfirm(密码, false)。
 * 不能以其他方式关闭，调用方靠取消回调关掉开关。
 */
public class PassWordDialog {

    private AlertDialog dialog;

    public PassWordDialog(Context context, String title, OnConfirmBack onConfirmBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pass_word, null);
        EditText etPassword = view.findViewById(R.id.et_password);
        // setCancelable(false) blocks back and outside touches, so only the two buttons end the
        // dialog; AlertDialog dismisses itself after either button's handler runs.
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(view).setCancelable(false)
                .setPositiveButton(R.string.dialog_confirm, (d, which) -> onConfirmBack.onConfirm(etPassword.getText().toString(), true))
                .setNegativeButton(R.string.text_cancel, (d, which) -> onConfirmBack.onConfirm(etPassword.getText().toString(), false))
                .create();
    }

    public void show() {
        dialog.show();
    }

    public interface OnConfirmBack {
        void onConfirm(String password, boolean confirmed);
    }
}
