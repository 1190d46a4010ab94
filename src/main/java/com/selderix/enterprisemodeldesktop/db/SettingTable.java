/*
 * LitePal model for one setting. Each row holds the setting's key, its current value, a test
 * value, a description and a value regex, all as strings. SettingTableProxy looks rows up by
 * paramName and fills new rows from the assets defaults file.
 */
package com.selderix.enterprisemodeldesktop.db;

import org.litepal.crud.LitePalSupport;

public class SettingTable extends LitePalSupport {
    /**
     * Lookup key. The proxy queries with paramName=? and takes the first match, so nothing here
     * stops two rows from sharing a key, and only the first one is ever read.
     */
    private String paramName;
    private String paramVal;
    private String testParamVal;

    private String diescription;
    /**
     * Copied from the assets entry when a row is seeded. The proxy stores values without checking
     * them against this regex.
     */
    private String paramValRegex;

    /**
     * LitePal builds rows through this constructor when it reads them back from the database.
     */
    public SettingTable() {

    }

    public SettingTable(String paramName, String paramVal, String testParamVal, String diescription, String paramValRegex) {
        this.paramName = paramName;
        this.paramVal = paramVal;
        this.testParamVal = testParamVal;
        this.diescription = diescription;
        this.paramValRegex = paramValRegex;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamVal() {
        return paramVal;
    }

    public void setParamVal(String paramVal) {
        this.paramVal = paramVal;
    }

    public String getTestParamVal() {
        return testParamVal;
    }

    public void setTestParamVal(String testParamVal) {
        this.testParamVal = testParamVal;
    }

    public String getDiescription() {
        return diescription;
    }

    public void setDiescription(String diescription) {
        this.diescription = diescription;
    }

    public String getParamValRegex() {
        return paramValRegex;
    }

    public void setParamValRegex(String paramValRegex) {
        this.paramValRegex = paramValRegex;
    }
}
