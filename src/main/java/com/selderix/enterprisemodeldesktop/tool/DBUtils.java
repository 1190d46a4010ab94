/*
 * Seeds the LitePal database with defaults. initSettingTable adds any default setting whose
 * paramName has no row yet, and initAppListTable loads the default app whitelist once, guarded by
 * a shared-preference flag.
 */
package com.selderix.enterprisemodeldesktop.tool;

import android.content.Context;

import com.google.gson.Gson;
import com.selderix.enterprisemodeldesktop.db.SettingConfigs;
import com.selderix.enterprisemodeldesktop.db.SettingTable;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.db.SettleTableModel;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsProxy;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/*********************
 *
 *  数据库相关的工具类
 *
 ****************/
public class DBUtils {
    public static boolean initSettingTable() {
        try {
            List<SettingTable> list = new ArrayList<>();
            List<SettleTableModel.ConfigsBean> settingTableConfigsBean = SettingTableProxy.getSettingTableConfigsBean();
            // A null default list reports failure without touching the database.
            if (settingTableConfigsBean == null) return false;
            for (SettleTableModel.ConfigsBean configsBean : settingTableConfigsBean) {
                // Existing rows keep their stored values, so rerunning only inserts parameters
                // missing from the table. Because the lookup checks the database and not this
                // list, a paramName appearing twice in the defaults is queued twice.
                SettingTable settingTable = LitePal.where("paramName = ?", configsBean.getParamName()).findFirst(SettingTable.class);
                if (settingTable == null) {
                    list.add(new SettingTable(configsBean.getParamName(), configsBean.getParamVal(), configsBean.getTestParamVal(), configsBean.getDiescription(), configsBean.getParamValRegex()));
                }
            }
            if (list.size() > 0) {
                // All new rows are written in one batch call.
                LitePal.saveAll(list);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static void initAppListTable(Context context) {
        // The flag defaults to true when the key has never been written.
        boolean isFirst = (boolean) SharedPreferencesUtils.getParam(context, "isFirstLaunch", true);
        if (isFirst) {
            // 首次启动：应用白名单取默认导入数据
            SettingConfigs configs = new Gson().fromJson(InitDatas.SettingConfigs, SettingConfigs.class);
            WhiteListAppsProxy.saveTables(configs.getWhiteListAppsTableList());
            // The flag is cleared only after the whitelist is saved, so a parse or save exception
            // leaves it true and the next launch tries again.
            SharedPreferencesUtils.setParam(context, "isFirstLaunch", false);
        }
    }
}
