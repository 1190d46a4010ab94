/*
 * Smoke tests that each settings screen inflates with every view field bound, and that the guide,
 * device-info and folder-path adapters build and bind their rows. View fields are checked by
 * reflection after setup, so a findViewById that left a field null fails with the class and field
 * name. The admin screen's row labels and default status text are checked, then each adapter is
 * driven with small in-memory lists.
 */
package com.selderix.enterprisemodeldesktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderix.enterprisemodeldesktop.activity.AdminSettingsActivity;
import com.selderix.enterprisemodeldesktop.activity.SettingWifiWhiteActivity;
import com.selderix.enterprisemodeldesktop.activity.SettingsDefaultLaunchAppActivity;
import com.selderix.enterprisemodeldesktop.activity.SettingsDominateScreenActivity;
import com.selderix.enterprisemodeldesktop.activity.SettingsExportActivity;
import com.selderix.enterprisemodeldesktop.activity.SettingsFolderPathActivity;
import com.selderix.enterprisemodeldesktop.activity.SettingsIconSpecsActivity;
import com.selderix.enterprisemodeldesktop.activity.SettingsImportActivity;
import com.selderix.enterprisemodeldesktop.activity.SettingsKeepAliveAppsActivity;
import com.selderix.enterprisemodeldesktop.activity.SettingsPermissionActivity;
import com.selderix.enterprisemodeldesktop.activity.SettingsQuickToolActivity;
import com.selderix.enterprisemodeldesktop.activity.SettingsWhiteListAppsActivity;
import com.selderix.enterprisemodeldesktop.activity.TransparentActivity;
import com.selderix.enterprisemodeldesktop.activity.VideoFileListActivity;
import com.selderix.enterprisemodeldesktop.adapter.DeviceInfoAdapter;
import com.selderix.enterprisemodeldesktop.adapter.FolderPathAdapter;
import com.selderix.enterprisemodeldesktop.adapter.GuideAdapter;
import com.selderix.enterprisemodeldesktop.db.DeviceInfo;
import com.selderix.enterprisemodeldesktop.model.FolderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** 每个设置界面都能打开，界面类里的每个控件字段都从布局里找到了（类型不符在 onCreate 里就会抛错）。 */
    @Test
    public void everyScreenOpensWithItsViewsFound() throws Exception {
        // Each screen here is built on its own and finished before the next one is opened.
        for (Class<? extends Activity> cls : Arrays.asList(AdminSettingsActivity.class, SettingWifiWhiteActivity.class,
                SettingsDefaultLaunchAppActivity.class, SettingsDominateScreenActivity.class, SettingsExportActivity.class,
                SettingsFolderPathActivity.class, SettingsIconSpecsActivity.class, SettingsImportActivity.class,
                SettingsKeepAliveAppsActivity.class, SettingsPermissionActivity.class, SettingsQuickToolActivity.class,
                SettingsWhiteListAppsActivity.class, VideoFileListActivity.class, TransparentActivity.class)) {
            Activity activity = Robolectric.buildActivity(cls).setup().get();
            // getDeclaredFields returns only fields declared by the screen class itself, not
            // inherited ones.
            for (Field field : cls.getDeclaredFields()) {
                // Only fields typed as a View or subclass are checked; a null one means setup
                // never bound it.
                if (View.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    assertNotNull(cls.getSimpleName() + "." + field.getName(), field.get(activity));
                }
            }
            activity.finish();
        }
        // 管理员设置的每一行都有看得见的名称，状态文字按保存的开关显示
        Activity admin = Robolectric.buildActivity(AdminSettingsActivity.class).setup().get();
        // The admin rows are the siblings of ll_white_list in its parent. Each row must be a
        // LinearLayout whose first child is its TextView label, or the casts below throw.
        ViewGroup rows = (ViewGroup) admin.findViewById(R.id.ll_white_list).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = (TextView) ((LinearLayout) rows.getChildAt(i)).getChildAt(0);
            // isShown also fails if any ancestor is hidden, so a label inside a collapsed row does
            // not pass.
            assertTrue(label.isShown() && label.getText().length() > 0);
        }
        // With nothing saved, the default-app status shows the admin_settings6 text.
        assertEquals(admin.getString(R.string.admin_settings6), ((TextView) admin.findViewById(R.id.tv_default_app_status)).getText().toString());
    }

    /** 引导页、设备信息行、文件夹行：各自的布局绑定数据。 */
    @Test
    public void componentsBindTheirRows() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Two guide images; instantiating position 1 must add its page to the container and load
        // an image.
        GuideAdapter guide = new GuideAdapter(new int[]{R.mipmap.example1, R.mipmap.example2});
        View page = (View) guide.instantiateItem(parent, 1);
        assertEquals(page, parent.getChildAt(0));
        assertNotNull(((ImageView) page.findViewById(R.id.iv_guide)).getDrawable());
        // Destroying the page must detach it from the container again.
        guide.destroyItem(parent, 1, page);
        assertEquals(0, parent.getChildCount());

        // getView(1) must bind the second entry's name and value to its item and msg views.
        View info = new DeviceInfoAdapter(parent.getContext(), Arrays.asList(new DeviceInfo("型号", "X1"), new DeviceInfo("序列号", "SN9")))
                .getView(1, null, parent);
        assertEquals("序列号", ((TextView) info.findViewById(R.id.item)).getText().toString());
        assertEquals("SN9", ((TextView) info.findViewById(R.id.msg)).getText().toString());

        int[] clicked = {-1};
        // With a last argument of 0 the row's tv1 view is clickable and reports its position
        // through the click callback. With 1 it is hidden.
        FolderPathAdapter folders = new FolderPathAdapter(Arrays.asList(new FolderModel("/sdcard/a"), new FolderModel("/sdcard/b")), parent.getContext(), 0);
        folders.setClick(i -> clicked[0] = i);
        View row = folders.getView(1, null, parent);
        assertEquals("/sdcard/b", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        // performClick returns true only when a click listener is attached.
        assertTrue(row.findViewById(R.id.tv1).performClick());
        assertEquals(1, clicked[0]);
        View readOnly = new FolderPathAdapter(Arrays.asList(new FolderModel("/sdcard/a")), parent.getContext(), 1).getView(0, null, parent);
        assertFalse(readOnly.findViewById(R.id.tv1).isShown());
    }
}
