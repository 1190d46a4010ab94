/*
 * Admin login screen with a password field and a login button; the toolbar's back arrow closes it.
 * Pressing login compares the typed text with the admin password stored in the settings table.
 * Only an exact match opens the admin settings screen.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.tool.ToastTool;

/**
 * 管理员登录：密码正确才进入管理设置
 */
public class AdminLoginActivity extends BaseActivity {

    private EditText etPassword;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_login);
        initToolbar();
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.bt_login).setOnClickListener(this::login);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.launcher_menu1);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.loginBlue));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.back_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after setSupportActionBar so the status bar color is applied once the toolbar is in
        // place.
        transparencyBar(getColor(R.color.grayLineLight));
    }

    private void login(View v) {
        String password = etPassword.getText().toString();
        // An empty field is rejected with its own message before the stored password is read.
        if (TextUtils.isEmpty(password)) {
            ToastTool.show(this, R.string.login_password_empty);
        } else if (!password.equals(SettingTableProxy.getAdminPassword())) {
            ToastTool.show(this, R.string.login_password_wrong);
        } else {
            startActivity(new Intent(this, AdminSettingsActivity.class));
            // Finishing takes the login screen off the back stack, so leaving admin settings does
            // not return to the password prompt.
            finish();
        }
    }
}
