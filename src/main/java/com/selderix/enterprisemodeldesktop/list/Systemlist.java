package com.selderix.enterprisemodeldesktop.list;

/**
 * 导出页面的系统设置项（暂无字段）
 */
public class Systemlist {
}
