/*
 * Gson target for the assets settings file; the configs list holds one bean per settings row.
 */
package com.selderix.enterprisemodeldesktop.db;

import java.util.List;

/**
 * assets中SettingTable文件的内容：{"configs":[...]}，每项是设置表一行的默认值
 */
public class SettleTableModel {
    private List<ConfigsBean> configs;

    public List<ConfigsBean> getConfigs() {
        return configs;
    }

    public static class ConfigsBean {
        /**
         * Each field is filled from the JSON key of the same name. A key absent from an item
         * leaves its field null, so a renamed field silently stops loading.
         */
        private String paramName;
        private String paramVal;
        private String testParamVal;
        private String diescription;
        private String paramValRegex;

        public String getParamName() {
            return paramName;
        }

        public String getParamVal() {
            return paramVal;
        }

        public String getTestParamVal() {
            return testParamVal;
        }

        public String getDiescription() {
            return diescription;
        }

        public String getParamValRegex() {
            return paramValRegex;
        }
    }
}
