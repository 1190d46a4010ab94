/*
 * Immutable wrapper around a single folder path set at construction.
 */
package com.selderix.enterprisemodeldesktop.model;

/**
 * 文件夹路径
 */
public class FolderModel {
    private String path;

    public FolderModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
