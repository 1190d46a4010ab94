/*
 * Mutable record for one file entry: display strings plus an optional thumbnail. Its natural order
 * puts newer files first.
 */
package com.selderix.enterprisemodeldesktop.model;

import android.graphics.Bitmap;

/**
 * 文件信息：名称、修改时间、大小、路径、缩略图
 */
public class FileMessageModel implements Comparable<FileMessageModel> {
    private String name;
    private String modifyDate;
    private String size;
    private String path;
    private Bitmap bitmap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 最新修改的排在前面；modifyDate为"yyyy-MM-dd HH:mm:ss"，按字符串比较即按时间比较
     */
    @Override
    public int compareTo(FileMessageModel o) {
        // Comparing the other object's date to this one reverses the order, so a later timestamp
        // string sorts earlier. Both objects need a non-null modifyDate.
        return o.modifyDate.compareTo(modifyDate);
    }
}
