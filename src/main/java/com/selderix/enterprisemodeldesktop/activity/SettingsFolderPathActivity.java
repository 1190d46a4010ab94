/*
 * Stores a single folder path in the settings table. When a path is saved, it appears in a row
 * with a delete action. Saving trims the typed text, rejects empty input with a toast, stores and
 * shows the path, clears the field and hides the keyboard. Deleting hides the row and stores an
 * empty string, which initValue treats as no path. Releasing the Enter key is routed to the save
 * button.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;
import com.selderix.enterprisemodeldesktop.tool.ToastTool;

public class SettingsFolderPathActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private EditText etFolderPath;//输入添加路径地址
    private TextView tvPath;//路径地址
    private Button btnSave;
    private TextView tvDelete;
    private LinearLayout llPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_folder_path);
        // initUI must run before initToolbar, which uses the toolbar field that initUI looks up.
        initUI();
        initToolbar();
        initValue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_save:
                addPath();
                break;
            case R.id.tv_delete:
                llPath.setVisibility(View.GONE);
                // Stores "" rather than removing the entry; initValue's isEmpty check then hides
                // the row on the next visit.
                SettingTableProxy.setFolderPath("");
                break;
        }
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        toolbar = findViewById(R.id.toolbar);
        etFolderPath = findViewById(R.id.et_folderPath);
        btnSave = findViewById(R.id.bt_save);
        tvPath = findViewById(R.id.tv_path);
        tvDelete = findViewById(R.id.tv_delete);
        llPath = findViewById(R.id.ll_path);
        btnSave.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        toolbar.setTitle(R.string.admin_settings45);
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
        transparencyBar(getResources().getColor(R.color.grayLineLight));
    }

    private void initValue(){
        String path = SettingTableProxy.getFolderPath();
        // TextUtils.isEmpty is true for both null and "", so either one hides the row.
        if (TextUtils.isEmpty(path)){
            llPath.setVisibility(View.GONE);
        }else{
            llPath.setVisibility(View.VISIBLE);
            tvPath.setText(path);
        }
    }

    public void addPath(){
        // Trimming turns whitespace-only input, such as three spaces, into "", which the check
        // below rejects.
        String folderPath= etFolderPath.getText().toString().trim();
        if (TextUtils.isEmpty(folderPath)){
            ToastTool.show(SettingsFolderPathActivity.this, R.string.tips_path_null);
        }else{
            llPath.setVisibility(View.VISIBLE);
            SettingTableProxy.setFolderPath(folderPath);
            tvPath.setText(folderPath);
            etFolderPath.setText("");
            ToastTool.show(SettingsFolderPathActivity.this, R.string.save_success);
            DevicManager.hideInputMethod(etFolderPath,SettingsFolderPathActivity.this);
        }
    }

    /**
     * 键盘事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_UP triggers a save, so one Enter press saves once rather than once for key
        // down and again for key up. The event still goes to super, so the focused field receives
        // it too; with an empty field the press just shows the empty-path toast.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
            btnSave.performClick();
        }
        return super.dispatchKeyEvent(event);
    }
}
