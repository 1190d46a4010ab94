/*
 * Drives UserMainActivity under Robolectric to check the launcher desk. It covers which apps and
 * quick tools the grid shows, the toolbar title, the column count, the options menu, the one-time
 * launch of configured apps, the floating title window, and settings imports from a file or a
 * broadcast. Each test either writes settings through SettingTableProxy and WhiteListAppsProxy
 * before building the activity, or writes them afterwards and calls resume so onResume reads them
 * again. setUp registers two launcher activities so the grid has known entries, and desk reduces
 * the grid to strings that can be compared.
 */
package com.selderix.enterprisemodeldesktop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrovik.usdkplus.DeviceManagerPlusStandIn;
import com.selderix.enterprisemodeldesktop.DeviceStandIn;
import com.selderix.enterprisemodeldesktop.EnterpriseModelApplication;
import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.broadcast.ConfigBroadcast;
import com.selderix.enterprisemodeldesktop.adapter.VideoListAdapter;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsProxy;
import com.selderix.enterprisemodeldesktop.model.FileMessageModel;
import com.selderix.enterprisemodeldesktop.tool.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserMainActivityTest {

    /**
     * The Robolectric application that every test uses for the package manager shadow and for the
     * record of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by DeviceStandIn.connect in setUp before each test; tests write deviceId on it and read
     * the apk paths collected in its installs list.
     */
    private DeviceManagerPlusStandIn device;

    @Before
    public void setUp() throws Exception {
        device = DeviceStandIn.connect();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Each package gets a .Main activity with a MAIN plus LAUNCHER filter, so a launcher query
        // finds exactly these two apps. The tests expect them in the order mail, maps.
        for (String pkg : new String[]{"com.acme.mail", "com.acme.maps"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * Maps each grid entry to the package of its component, or to its action when the intent has
     * no component, as quick tool entries such as the Wi-Fi settings action do. One list can then
     * hold apps and tools together.
     */
    private static List<String> desk(UserMainActivity activity) {
        GridView grid = activity.findViewById(R.id.gv_apps);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Intent intent = ((UserMainActivity.Entry) grid.getAdapter().getItem(i)).intent;
            keys.add(intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getAction());
        }
        return keys;
    }

    /**
     * Pausing and then resuming reruns onResume, which is where these tests expect changed
     * settings to take effect. Idling the main looper lets any work posted during resume finish
     * before the assertions run.
     */
    private static void resume(ActivityController<UserMainActivity> controller) {
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsLauncherAppsFilteredByTheWhitelistAndATapStartsTheApp() {
        ActivityController<UserMainActivity> controller = Robolectric.buildActivity(UserMainActivity.class).setup();
        UserMainActivity activity = controller.get();
        // 本应用自己（TransparentActivity 是 LAUNCHER）不在桌面上
        assertEquals(List.of("com.acme.mail", "com.acme.maps"), desk(activity));

        GridView grid = activity.findViewById(R.id.gv_apps);
        // Position 1 is the maps entry, by the list asserted just above, so its launcher component
        // must be the next started activity.
        grid.performItemClick(null, 1, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.acme.maps", "com.acme.maps.Main"), started.getComponent());

        // Turning the whitelist switch on and saving only maps cuts the grid to whitelisted
        // packages after the next resume, so mail drops out.
        SettingTableProxy.setAppWhiteisSwitch("1");
        WhiteListAppsProxy.saveWhiteApp("com.acme.maps");
        resume(controller);
        assertEquals(List.of("com.acme.maps"), desk(activity));
    }

    @Test
    public void titleFollowsTitleType() {
        device.deviceId = "SN-0042";
        SettingTableProxy.setCustomizeTitle("仓库一号");
        ActivityController<UserMainActivity> controller = Robolectric.buildActivity(UserMainActivity.class).setup();
        Toolbar toolbar = controller.get().findViewById(R.id.toolbar);
        // Title type "1" shows the custom title, "2" shows Build.MODEL and "3" shows the device id
        // set above. The first element of each case also serves as the assertion message.
        String[][] cases = {{"1", "仓库一号"}, {"2", Build.MODEL}, {"3", "SN-0042"}};
        for (String[] c : cases) {
            SettingTableProxy.setTitleType(c[0]);
            resume(controller);
            assertEquals(c[0], c[1], toolbar.getTitle().toString());
        }
    }

    @Test
    public void iconSizeSetsIconsPerRow() {
        ActivityController<UserMainActivity> controller = Robolectric.buildActivity(UserMainActivity.class).setup();
        GridView grid = controller.get().findViewById(R.id.gv_apps);
        // Icon size "5" gives 2 columns and "7" gives 4 columns; only these two sizes are checked.
        String[][] cases = {{"5", "2"}, {"7", "4"}};
        for (String[] c : cases) {
            SettingTableProxy.setIconSize(c[0]);
            resume(controller);
            assertEquals(c[0], Integer.parseInt(c[1]), grid.getNumColumns());
        }
    }

    @Test
    public void folderItemOpensTheVideoListWithItsPath() {
        // The folder path is set before creation, yet the folder entry only appears once folder
        // management is "1". It is then a third entry after the two apps, at position 2, and a tap
        // passes the path as the "path" extra to VideoFileListActivity.
        SettingTableProxy.setFolderPath("Movies/培训");
        ActivityController<UserMainActivity> controller = Robolectric.buildActivity(UserMainActivity.class).setup();
        UserMainActivity activity = controller.get();
        assertEquals(2, desk(activity).size());

        SettingTableProxy.setFolderManagement("1");
        resume(controller);
        assertEquals(3, desk(activity).size());
        ((GridView) activity.findViewById(R.id.gv_apps)).performItemClick(null, 2, 2);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoFileListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Movies/培训", started.getStringExtra("path"));
    }

    @Test
    public void aRecycledVideoRowDropsTheThumbnailOfItsLastFile() {
        FileMessageModel withThumbnail = new FileMessageModel();
        withThumbnail.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        FileMessageModel stillLoading = new FileMessageModel();
        VideoListAdapter adapter = new VideoListAdapter(List.of(withThumbnail, stillLoading), app);
        ListView list = new ListView(app);
        // The row built for item 0, which has a bitmap, is reused for item 1, whose model has
        // none. The image must then be empty so that the previous file's thumbnail does not stay
        // on screen.
        View row = adapter.getView(0, null, list);
        adapter.getView(1, row, list);
        assertNull(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable());
    }

    @Test
    public void quickToolsGoOnTheDeskOrIntoTheMenuAndTheMenuOpensTheLogin() {
        // The master quick tool switch plus the Wi-Fi and sound switches. With display entry "1"
        // both tools go on the desk after the apps as action entries, and the menu keeps only one
        // item.
        SettingTableProxy.setQuickToolisSwitch("1");
        SettingTableProxy.setWlanSwitch("1");
        SettingTableProxy.setSoundSettingSwitch("1");
        SettingTableProxy.setDisplayEntry("1");
        ActivityController<UserMainActivity> controller = Robolectric.buildActivity(UserMainActivity.class).setup();
        UserMainActivity activity = controller.get();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals(List.of("com.acme.mail", "com.acme.maps", Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_SOUND_SETTINGS),
                desk(activity));
        assertEquals(1, menu.size());

        // Display entry "0" moves the tools into the menu. The desk shrinks back to the two apps,
        // and the menu holds Wi-Fi, then sound, then the login item.
        SettingTableProxy.setDisplayEntry("0");
        resume(controller);
        assertEquals(2, desk(activity).size());
        assertEquals(3, menu.size());
        assertEquals(activity.getString(R.string.launcher_menu5), menu.getItem(0).getTitle().toString());
        assertEquals(activity.getString(R.string.voicesetting), menu.getItem(1).getTitle().toString());
        assertEquals(activity.getString(R.string.launcher_menu1), menu.getItem(2).getTitle().toString());

        // The Wi-Fi item starts the Wi-Fi settings action, and the last item opens
        // AdminLoginActivity.
        activity.onOptionsItemSelected(menu.getItem(0));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        activity.onOptionsItemSelected(menu.getItem(2));
        assertEquals(AdminLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // 总开关关闭时不显示任何入口
        SettingTableProxy.setQuickToolisSwitch("0");
        resume(controller);
        assertEquals(1, menu.size());
    }

    @Test
    public void defaultLaunchAppStartsOncePerProcess() {
        // A package and activity alone launch nothing; the switch must also be "1". After that,
        // the first activity built starts that component, and a later activity in the same test
        // starts nothing.
        SettingTableProxy.setDefaultLaunchApp("com.acme.mail");
        SettingTableProxy.setDefaultLaunchAppActivity("com.acme.mail.Main");
        Robolectric.buildActivity(UserMainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());

        SettingTableProxy.setDefaultLaunchAppisSwitch("1");
        Robolectric.buildActivity(UserMainActivity.class).setup();
        assertEquals(new ComponentName("com.acme.mail", "com.acme.mail.Main"), shadowOf(app).getNextStartedActivity().getComponent());
        Robolectric.buildActivity(UserMainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void dominateScreenAppStartsOncePerProcess() {
        // Without a dominate screen app nothing starts. Once one is set, the first activity built
        // starts that package's launcher activity and the next one does not.
        Robolectric.buildActivity(UserMainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());

        SettingTableProxy.setDominateScreenApp("com.acme.maps");
        SettingTableProxy.setDominateScreenAppPassWord("8520");
        Robolectric.buildActivity(UserMainActivity.class).setup();
        assertEquals(new ComponentName("com.acme.maps", "com.acme.maps.Main"), shadowOf(app).getNextStartedActivity().getComponent());
        Robolectric.buildActivity(UserMainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Collects the tv_quick_settings text from each view that holds one among the views added
     * through the window manager, which is where the floating title shows up.
     */
    private List<String> floatingTitles() {
        List<String> titles = new ArrayList<>();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : wm.getViews()) {
            TextView title = view.findViewById(R.id.tv_quick_settings);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void floatingTitleFollowsTheTitleAndGoesWithTheScreen() {
        // Overlay drawing is allowed, so the activity can add its floating window.
        ShadowSettings.setCanDrawOverlays(true);
        device.deviceId = "SN-0042";
        SettingTableProxy.setTitleType("1");
        SettingTableProxy.setCustomizeTitle("前台一号");
        ActivityController<UserMainActivity> controller = Robolectric.buildActivity(UserMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("前台一号"), floatingTitles());

        // After a resume with title type "3", the single window shows the device id; the list
        // still has one element, so no second window was added.
        SettingTableProxy.setTitleType("3");
        resume(controller);
        assertEquals(List.of("SN-0042"), floatingTitles());

        // Destroying the activity must remove the window, leaving no title views.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), floatingTitles());
    }

    @Test
    public void preinstalledAndBroadcastImportsRefreshTheGridAndInstallTheApks() throws Exception {
        // Under StringUtil.getFilePath() the test writes Custom_Local/settings_property.json,
        // which turns the whitelist on with only mail allowed, and Custom_Apks, which holds one
        // apk and one txt file.
        File root = new File(StringUtil.getFilePath());
        File property = new File(root, "Custom_Local/settings_property.json");
        property.getParentFile().mkdirs();
        Files.write(property.toPath(), ("{\"settingTableList\":[{\"paramName\":\"appWhiteIsSwitch\",\"paramVal\":\"1\"}],"
                + "\"whiteListAppsTableList\":[{\"appsPackageName\":\"com.acme.mail\"}],"
                + "\"whiteListWifiTableList\":[],\"keepAliveAppsTableList\":[]}").getBytes(StandardCharsets.UTF_8));
        File apks = new File(root, "Custom_Apks");
        apks.mkdirs();
        Files.write(new File(apks, "scanner.apk").toPath(), new byte[]{1});
        Files.write(new File(apks, "readme.txt").toPath(), new byte[]{1});
        // With haveProperty true, activity startup imports the property file. Afterwards the file
        // is deleted, the flag is cleared and the grid shows only mail.
        EnterpriseModelApplication.getInstance().haveProperty = true;

        UserMainActivity activity = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        assertEquals(List.of("com.acme.mail"), desk(activity));
        assertFalse(property.exists());
        assertFalse(EnterpriseModelApplication.getInstance().haveProperty);

        // 广播导入：不经过 onResume 桌面也刷新
        File config = new File(root, "config.json");
        Files.write(config.toPath(), "{\"settingTableList\":[{\"paramName\":\"appWhiteIsSwitch\",\"paramVal\":\"0\"}],\"whiteListAppsTableList\":[],\"whiteListWifiTableList\":[],\"keepAliveAppsTableList\":[]}"
                .getBytes(StandardCharsets.UTF_8));
        // A ConfigBroadcast whose "config_path" points at a file turning the whitelist off
        // refreshes the grid straight away, without onResume, back to both apps.
        new ConfigBroadcast().onReceive(app, new Intent("config").putExtra("config_path", config.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("com.acme.mail", "com.acme.maps"), desk(activity));

        // 每次导入都在后台把 Custom_Apks 下的 apk 逐个交给设备安装
        long end = System.currentTimeMillis() + 5000;
        String apk = new File(apks, "scanner.apk").getAbsolutePath();
        while (new ArrayList<>(device.installs).stream().filter(apk::equals).count() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(2, new ArrayList<>(device.installs).stream().filter(apk::equals).count());
        assertFalse(new ArrayList<>(device.installs).stream().anyMatch(p -> p.endsWith(".txt")));
    }
}
