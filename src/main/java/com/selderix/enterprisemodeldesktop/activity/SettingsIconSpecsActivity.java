/*
 * Shows a settings screen with a toolbar whose back arrow closes the screen, and a list built from
 * the four fixed choices "2", "3", "4" and "5", which are handed to IconSpecsAppAdapter. onCreate
 * sets the layout, then runs initToolbar, initUI and initValue in that order, because initValue
 * binds to the listView that initUI looks up.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.adapter.IconSpecsAppAdapter;

import java.util.ArrayList;
import java.util.List;

public class SettingsIconSpecsActivity extends BaseActivity {
    private LinearLayout llWhetherOpen;
    private TextView tvTitle;
    private ListView listView;

    private IconSpecsAppAdapter adapter;
    private List<String> adapterData;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_icon_specs_settings);

        initToolbar();
        initUI();
        initValue();
    }

    private void initToolbar() {
        //toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.admin_icon_specs);
        // The getSupportActionBar calls below read the bar registered here, so this call has to
        // come first.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.loginBlue));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationIcon(R.mipmap.back_blue);
        // Tapping the navigation icon finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        transparencyBar(getColor(R.color.grayLineLight));
    }
    private void initUI() {
        llWhetherOpen = findViewById(R.id.ll_whether_open);
        tvTitle = findViewById(R.id.tv_title);
        listView = findViewById(R.id.lv_icon_specs);
    }

    /**
     * The values are strings, and their order here is the order they appear in the list.
     */
    private void createIconSpecs() {
        adapterData = new ArrayList<String>();
        adapterData.add("2");
        adapterData.add("3");
        adapterData.add("4");
        adapterData.add("5");
    }

    private void initValue(){
        createIconSpecs();
        adapter = new IconSpecsAppAdapter(this,adapterData);
        listView.setAdapter(adapter);
    }
}
