/*
 * Home screen whose content comes from the settings table; it is rebuilt on every resume and
 * whenever the import listener fires. refresh picks the toolbar title and binds a floating-window
 * service that shows that title over other apps. It then sets the wallpaper and column count and
 * fills two lists: deskEntries feeds the grid adapter and menuEntries feeds the options menu.
 * onCreate may also run a property import. Once per process, through flags on the application
 * object, it launches the configured auto-start and dominate-screen apps. All launches go through
 * open, which logs instead of crashing when no activity matches.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selderix.enterprisemodeldesktop.EnterpriseModelApplication;
import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.activity.broadcast.ConfigBroadcast;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsProxy;
import com.selderix.enterprisemodeldesktop.service.FloatWindowService;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;
import com.selderix.enterprisemodeldesktop.tool.ImportUtils;
import com.selderix.enterprisemodeldesktop.tool.LogTool;
import com.selderix.enterprisemodeldesktop.tool.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户主屏幕（HOME）：允许的应用、标题、壁纸、图标大小、文件夹、快捷工具和管理员入口，全部读自设置表。
 */
public class UserMainActivity extends BaseActivity {

    /**
     * 桌面上或菜单里的一项：名称、图标、要打开的界面
     */
    static class Entry {
        final String label;
        /**
         * Null for menu-only entries; the options menu shows just the label.
         */
        final Drawable icon;
        final Intent intent;

        Entry(String label, Drawable icon, Intent intent) {
            this.label = label;
            this.icon = icon;
            this.intent = intent;
        }
    }

    private Toolbar toolbar;
    private GridView gvApps;
    /**
     * Grid items, read directly by the adapter; refresh clears and refills this list on the UI
     * thread and then calls notifyDataSetChanged.
     */
    private final List<Entry> deskEntries = new ArrayList<>();
    /**
     * Options menu items; each menu item's id is its index in this list.
     */
    private final List<Entry> menuEntries = new ArrayList<>();
    /**
     * 悬浮标题显示的标题，未绑定悬浮窗服务时为 null
     */
    private String floatTitle;

    private final ServiceConnection floatConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((FloatWindowService.MyBinder) service).showFloatWindow();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return deskEntries.size();
        }

        @Override
        public Object getItem(int i) {
            return deskEntries.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            // Rows are recycled: an inflated view is reused and only its icon and name are reset,
            // so both must be set for every position.
            if (view == null) {
                view = LayoutInflater.from(UserMainActivity.this).inflate(R.layout.item_launcher_app, parent, false);
            }
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageDrawable(deskEntries.get(i).icon);
            ((TextView) view.findViewById(R.id.tv_name)).setText(deskEntries.get(i).label);
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        gvApps = findViewById(R.id.gv_apps);
        gvApps.setAdapter(adapter);
        // The entry is looked up at click time, so a click always follows the current deskEntries
        // after a refresh.
        gvApps.setOnItemClickListener((parent, view, position, id) -> open(deskEntries.get(position).intent));
        // 导入完成后刷新桌面
        ConfigBroadcast.setImportListener(() -> runOnUiThread(this::refresh));
        EnterpriseModelApplication app = EnterpriseModelApplication.getInstance();
        // This method never clears haveProperty, so the import runs on every onCreate while the
        // application keeps the flag set.
        if (app.haveProperty) {
            ImportUtils.doImport(getApplicationContext(), StringUtil.getFilePath() + "/Custom_Local/settings_property.json");
        }
        // 默认启动应用每个进程只启动一次
        List<String> autoRunningApp = DevicManager.getAutoRunningApp();
        // All three checks must pass. isAutoFlag is cleared before launching, so a recreated
        // activity does not launch the app again. Only the first list element is used, read as a
        // flattened component such as "pkg/.Main".
        if (app.isAutoFlag && SettingTableProxy.getDefaultLaunchAppisSwitch().equals("1") && autoRunningApp != null) {
            app.isAutoFlag = false;
            open(new Intent(Intent.ACTION_MAIN).setComponent(ComponentName.unflattenFromString(autoRunningApp.get(0)))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // 霸屏应用同样每个进程只启动一次，记录为“包名/密码”
        List<String> dominateScreenApp = DevicManager.getDominateScreenApp();
        // Same once-per-process pattern. The package is the text before the first '/': for example
        // "com.example.app/xyz" gives "com.example.app".
        if (app.isDominateFlag && dominateScreenApp != null) {
            app.isDominateFlag = false;
            String pkg = dominateScreenApp.get(0).substring(0, dominateScreenApp.get(0).indexOf('/'));
            // getLaunchIntentForPackage returns null for a package without a launcher activity,
            // and then nothing is opened.
            Intent launch = getPackageManager().getLaunchIntentForPackage(pkg);
            if (launch != null) {
                open(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    /**
     * 管理界面在本界面暂停时修改设置，所以每次回来都重新读取
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Settings may have been changed by the admin screens while this screen was paused, so
        // everything is rebuilt here.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the static listener with null, so a later import no longer calls refresh on
        // this destroyed activity.
        ConfigBroadcast.setImportListener(null);
        // Unbinds only when refresh left a binding in place.
        if (floatTitle != null) {
            unbindService(floatConnection);
        }
    }

    private void refresh() {
        // Title type "1" is custom text, "2" the device model and "3" the device number. Any other
        // value leaves title null, so the toolbar keeps its previous text and the floating window
        // is removed.
        String titleType = SettingTableProxy.getTitleType();
        String title = null;
        if (titleType.equals("1")) {
            title = SettingTableProxy.getCustomizeTitle();
        } else if (titleType.equals("2")) {
            title = Build.MODEL;
        } else if (titleType.equals("3")) {
            title = DevicManager.getNumber();
        }
        if (title != null) {
            toolbar.setTitle(title);
        }
        // 标题变了就重新绑定悬浮窗服务，它在绑定时读取 titleName，连上后把标题浮在所有应用上面；没有标题不显示
        String floating = TextUtils.isEmpty(title) ? null : title;
        // Example: the title changes from "A" to "B". The old binding is dropped, "B" is stored
        // and the service is bound with titleName "B". The same title does nothing, so the service
        // is not rebound on every resume. An empty title unbinds without binding again.
        if (!TextUtils.equals(floating, floatTitle)) {
            if (floatTitle != null) {
                unbindService(floatConnection);
            }
            floatTitle = floating;
            if (floating != null) {
                bindService(new Intent(this, FloatWindowService.class).putExtra("titleName", floating), floatConnection, BIND_AUTO_CREATE);
            }
        }
        String paperPath = SettingTableProxy.getPaperPath();
        // A missing file sets the background to null rather than keeping an older wallpaper.
        findViewById(R.id.ll_root).setBackground(new File(paperPath).exists() ? Drawable.createFromPath(paperPath) : null);
        // "2"小 "3"正常 "4"大 "5"超大，每行依次 5、4、3、2 个图标
        int index = Arrays.asList("5", "4", "3", "2").indexOf(SettingTableProxy.getIconSize());
        // Trace: "3" is at index 2, giving 4 columns; "2" is at index 3, giving 5. An unknown size
        // yields -1 and falls back to 4.
        gvApps.setNumColumns(index < 0 ? 4 : index + 2);

        // Both lists start empty on each pass, so entries never pile up across resumes.
        deskEntries.clear();
        menuEntries.clear();
        PackageManager pm = getPackageManager();
        // With the switch at "1", only packages recorded in the app whitelist are shown.
        boolean whiteOnly = SettingTableProxy.getAppWhiteisSwitch().equals("1");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Every launcher activity becomes its own entry, so an app with two launcher activities
        // appears twice. This launcher's own package is always skipped.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            if (pkg.equals(getPackageName()) || (whiteOnly && !WhiteListAppsProxy.findApp(pkg))) {
                continue;
            }
            // The entry copies the MAIN/LAUNCHER query intent and pins it to the exact component
            // found.
            deskEntries.add(new Entry(String.valueOf(info.loadLabel(pm)), info.loadIcon(pm),
                    new Intent(launcher).setComponent(new ComponentName(pkg, info.activityInfo.name))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        }
        String folderPath = SettingTableProxy.getFolderPath();
        // Shown only when folder management is "1" and a path is set. The label is the raw path,
        // and the entry opens the video list for it.
        if (SettingTableProxy.getFolderManagement().equals("1") && !TextUtils.isEmpty(folderPath)) {
            deskEntries.add(new Entry(folderPath, getDrawable(android.R.drawable.ic_menu_gallery),
                    new Intent(this, VideoFileListActivity.class).putExtra("path", folderPath)));
        }
        // Each quick tool is a system settings screen added only when its own switch is "1",
        // always in the order WLAN, Bluetooth, mobile network, display, sound.
        if (SettingTableProxy.getQuickToolisSwitch().equals("1")) {
            // "1"显示在桌面，"0"显示在右上角菜单
            List<Entry> tools = SettingTableProxy.getDisplayEntry().equals("1") ? deskEntries : menuEntries;
            addTool(tools, SettingTableProxy.getWlanSwitch(), R.string.launcher_menu5, Settings.ACTION_WIFI_SETTINGS);
            addTool(tools, SettingTableProxy.getBluetoothSwitch(), R.string.launcher_menu6, Settings.ACTION_BLUETOOTH_SETTINGS);
            addTool(tools, SettingTableProxy.getMobileNetworkSwitch(), R.string.launcher_menu7, Settings.ACTION_DATA_ROAMING_SETTINGS);
            addTool(tools, SettingTableProxy.getDisplaySettingSwitch(), R.string.displaysetting, Settings.ACTION_DISPLAY_SETTINGS);
            addTool(tools, SettingTableProxy.getSoundSettingSwitch(), R.string.voicesetting, Settings.ACTION_SOUND_SETTINGS);
        }
        // Added last and unconditionally, so the admin login entry always ends the menu, even when
        // every quick tool is off.
        menuEntries.add(new Entry(getString(R.string.launcher_menu1), null, new Intent(this, AdminLoginActivity.class)));
        adapter.notifyDataSetChanged();
        // Makes the system call onCreateOptionsMenu again, so the menu matches the rebuilt
        // menuEntries.
        invalidateOptionsMenu();
    }

    private void addTool(List<Entry> tools, String isSwitch, int labelId, String action) {
        if (isSwitch.equals("1")) {
            // The intent carries only a Settings action, so the system picks the screen; if
            // nothing handles it, open logs the failure.
            tools.add(new Entry(getString(labelId), getDrawable(android.R.drawable.ic_menu_manage), new Intent(action)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < menuEntries.size(); i++) {
            // Id and order are both the list index, which onOptionsItemSelected maps back to the
            // entry.
            menu.add(Menu.NONE, i, i, menuEntries.get(i).label);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        open(menuEntries.get(item.getItemId()).intent);
        return true;
    }

    private void open(Intent intent) {
        try {
            // Only ActivityNotFoundException is caught; the failure is logged and the home screen
            // stays as it is.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogTool.info("打开失败: " + e.getMessage());
        }
    }

    /**
     * 后台线程把 Custom_Apks 下的每个 apk 交给设备安装；不用本对象的上下文，ImportUtils 在自己 new 的对象上调用
     */
    public void asyncInstallation() {
        // The thread is started and not kept, so callers cannot wait for it or cancel it.
        new Thread(() -> {
            // Names must end in ".apk" exactly, case-sensitive. listFiles returns null when the
            // folder is missing or unreadable, and then nothing is installed.
            File[] apks = new File(StringUtil.getFilePath() + "/Custom_Apks/").listFiles((dir, name) -> name.endsWith(".apk"));
            if (apks != null) {
                for (File apk : apks) {
                    DevicManager.installApplication(apk.getAbsolutePath());
                }
            }
        }).start();
    }
}
