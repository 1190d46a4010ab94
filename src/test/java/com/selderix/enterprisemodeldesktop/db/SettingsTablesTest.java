/*
 * Checks the LitePal-backed settings and whitelist tables. SettingTableProxy rebuilds deleted rows
 * from asset defaults and refuses unknown keys, and DBUtils seeding keeps stored values while
 * restoring missing rows. WhiteListAppsProxy keeps one row per package, and whitelist seeding runs
 * only while the isFirstLaunch preference is true. Some tests rely on state left by application
 * start, such as the five default whitelist rows.
 */
package com.selderix.enterprisemodeldesktop.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selderix.enterprisemodeldesktop.tool.DBUtils;
import com.selderix.enterprisemodeldesktop.tool.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTablesTest {

    /**
     * Counts the rows with this paramName, so that duplicates created by a write or a rebuild
     * would show up as a count above 1.
     */
    private static int rows(String paramName) {
        int n = 0;
        for (SettingTable t : SettingTableProxy.getAllTables()) {
            if (t.getParamName().equals(paramName)) n++;
        }
        return n;
    }

    @Test
    public void rowsAreUpdatedOrRebuiltAndUnknownKeysAreRefused() {
        // 更新已有行不新增行；行被删后读写都按 assets 重新建行
        assertTrue(SettingTableProxy.setIconSize("5"));
        assertEquals("5", SettingTableProxy.getIconSize());
        assertEquals(1, rows("iconSize"));
        // Once the row is deleted, the getter returns the asset default "3" and recreates exactly
        // one row.
        assertEquals(1, LitePal.deleteAll(SettingTable.class, "paramName = ?", "iconSize"));
        assertEquals("3", SettingTableProxy.getIconSize());
        assertEquals(1, rows("iconSize"));
        // The folder path is stored under "folderPath1"; even with that row deleted, the setter
        // succeeds by rebuilding it.
        LitePal.deleteAll(SettingTable.class, "paramName = ?", "folderPath1");
        assertTrue(SettingTableProxy.setFolderPath("/videos"));
        assertEquals("/videos", SettingTableProxy.getFolderPath());

        // A key without an asset default fails on set, reads as an empty string, and never gets a
        // row.
        assertFalse(SettingTableProxy.setSettingTableVal("noSuchKey", "1"));
        assertEquals("", SettingTableProxy.getSettingTableVal("noSuchKey"));
        assertEquals(0, rows("noSuchKey"));
    }

    @Test
    public void seedingKeepsStoredValuesAndRestoresMissingRows() {
        SettingTableProxy.setAdminPassword("123456");
        LitePal.deleteAll(SettingTable.class, "paramName = ?", "logCapacity");
        // Reseeding only fills in missing rows. The stored admin password survives, and
        // logCapacity comes back with "10".
        assertTrue(DBUtils.initSettingTable());
        assertEquals("123456", SettingTableProxy.getAdminPassword());
        assertEquals(1, rows("logCapacity"));
        assertEquals("10", SettingTableProxy.getLogCapacity());
    }

    @Test
    public void listsKeepOneRowPerPackage() {
        WhiteListAppsProxy.deleteAll();
        // Saving a package that is already present still returns true but adds no row. saveTables
        // with duplicates leaves exactly a then b.
        assertTrue(WhiteListAppsProxy.saveWhiteApp("com.example.a"));
        assertTrue(WhiteListAppsProxy.saveWhiteApp("com.example.a"));
        assertTrue(WhiteListAppsProxy.saveTables(Arrays.asList(new WhiteListAppsTable("com.example.a"),
                new WhiteListAppsTable("com.example.b"), new WhiteListAppsTable("com.example.b"))));
        List<String> names = new ArrayList<>();
        for (WhiteListAppsTable t : WhiteListAppsProxy.getAllTables()) names.add(t.getAppsPackageName());
        assertEquals(Arrays.asList("com.example.a", "com.example.b"), names);
        assertTrue(WhiteListAppsProxy.deleteWhiteApp("com.example.a"));
        assertFalse(WhiteListAppsProxy.findApp("com.example.a"));
        assertTrue(WhiteListAppsProxy.findApp("com.example.b"));
    }

    @Test
    public void firstLaunchSeedsTheWhitelistOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // 应用启动时已经跑过一次：默认白名单已写入，首次启动标记已清
        assertTrue(WhiteListAppsProxy.findApp("com.android.settings"));
        assertEquals(5, WhiteListAppsProxy.getAllTables().size());
        assertEquals(false, SharedPreferencesUtils.getParam(context, "isFirstLaunch", true));

        // With the flag already false, init does not reseed even an empty table; setting the flag
        // back to true seeds the five defaults again.
        WhiteListAppsProxy.deleteAll();
        DBUtils.initAppListTable(context);
        assertEquals(0, WhiteListAppsProxy.getAllTables().size());

        SharedPreferencesUtils.setParam(context, "isFirstLaunch", true);
        DBUtils.initAppListTable(context);
        assertEquals(5, WhiteListAppsProxy.getAllTables().size());
    }
}
