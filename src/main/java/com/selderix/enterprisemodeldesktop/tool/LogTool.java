/*
 * Static logging facade over log4j, writing to one file per day named yyyy-MM-dd.log under
 * LogDirPath and also to logcat. Every public log method calls init first; init reconfigures log4j
 * only when the date-based file name changes or no logger exists yet, and it then prunes expired
 * files. The fileName and logger fields are the shared state, and the synchronized methods guard
 * them. Each message is prefixed with a stack frame taken from the current thread. Separate
 * helpers delete every log file, either on a background thread or on the caller's thread.
 */
package com.selderix.enterprisemodeldesktop.tool;

import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 日志打印工具类
 *
 */
public class LogTool {
    /**
     * 日志目录路径
     */
    public static String LogDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EnterpriseDesktop/log";
    /**
     * 日志文件名 日期
     */
    protected static String fileName;
    /**
     * 日志记录对象
     */
    protected static Logger logger;
    /**
     * 日志过期天数
     */
    protected static long exiredDay = 7;
    /**
     * 是否用于调试
     */
    protected static boolean isDebug = true;

    /**
     * 设置日志目录路径，
     *
     * @param logDirPath
     */
    public static void setLogDirPath(String logDirPath) {
        LogDirPath = logDirPath;
        // Clearing fileName forces the next init to reconfigure, since init compares today's name
        // with fileName, and so the new directory is used.
        fileName = null;
    }


    /**
     * 建立目录
     *
     * @return 目录
     */
    protected static File onCreateLogDir() {
        Log.d("TAG", "onCreateLogDir: " + Build.VERSION.SDK_INT);
        Log.d("TAG", "onCreateLogDir: " + LogDirPath);
        File file = null;
        try {
            file = new File(LogDirPath);
            // The File is returned even when mkdirs fails, so callers have to check exists
            // themselves.
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * 在后台线程中删除
     * {/enterprisemodeldesktop/log} 文件夹的所有文件。
     */
    public static void deleteAbloshLog() {
        // Returns at once while the deletion runs on a new thread; only direct children are
        // removed, and a non-empty subdirectory is not deleted by File.delete.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String storagePath = Environment.getExternalStorageDirectory().getPath();
                File logDir = new File(storagePath + "/enterprisemodeldesktop", "log");
                if (logDir.exists() && logDir.isDirectory()) {
                    File files[] = logDir.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            files[i].delete();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * @Description: 删除全部日志
     */
    public static void deleteAllLog() {
        // onCreateLogDir creates the directory if it is absent, so this call can create an empty
        // folder before emptying it.
        File file = onCreateLogDir();
        if (file != null && file.exists() && file.isDirectory()) {
            File files[] = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * 删除过期的日志
     *
     * @param dir 目录
     * @throws Throwable
     */
    protected static void deleteExpiredLog(File dir) throws Throwable {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File files[] = dir.listFiles();
            if (files != null) {
                // exiredDay is a long, so the product is computed in long: 7 * 24 * 60 * 60 * 1000
                // = 604,800,000 ms, which is seven days back.
                long exire = System.currentTimeMillis() - exiredDay * 24 * 60 * 60 * 1000;
                String exireName = DateFormat.format("yyyy-MM-dd", exire).toString() + ".log";
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // This relies on yyyy-MM-dd names sorting like dates, and it is
                    // case-insensitive; any name that sorts at or before the cutoff name is
                    // deleted, including the file from exactly seven days back.
                    if (file != null && file.getName().compareToIgnoreCase(exireName) <= 0) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * 初始化 logger
     */
    protected synchronized static void init() {
        String tempFileName = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString() + ".log";
        // For example, the first call after midnight builds a new name that differs from fileName,
        // which opens a new day's file.
        if (!tempFileName.equalsIgnoreCase(fileName) || logger == null) {
            try {
                File dir = onCreateLogDir();
                fileName = tempFileName;

                final LogConfigurator logConfigurator = new LogConfigurator();

                logConfigurator.setFileName(new File(dir, fileName).getAbsolutePath());
                logConfigurator.setRootLevel(Level.DEBUG);
                logConfigurator.setLevel("org.apache", Level.DEBUG);
                logConfigurator.setUseLogCatAppender(true);
                logConfigurator.setInternalDebugging(true);
                logConfigurator.setFilePattern("%d{HH:mm:ss,SSS} %p %m%n");
                // With a size limit of Long.MAX_VALUE the file never rolls over by size, so files
                // are split by the date in the name alone.
                logConfigurator.setMaxFileSize(Long.MAX_VALUE);
                logConfigurator.setImmediateFlush(true);
                logConfigurator.configure();

                logger = Logger.getLogger("Log4J");
                Log.d("TAG", "配置日志logger：" + logger);
                // Pruning runs only when init reconfigures, which is on the first call or when the
                // day changes.
                deleteExpiredLog(dir);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 得到额外的信息 类，方法，行号
     *
     * @return
     */
    protected static String getExtraInfoIntitle() {
        StackTraceElement stacks[] = Thread.currentThread().getStackTrace();
        String tag = "";
        if (stacks != null && stacks.length >= 5) {
            // Takes the fifth frame's text (class, method, file and line); with fewer than five
            // frames the tag is empty.
            tag = stacks[4].toString();
        }
        return tag;
    }

    /**
     * 根据错误对象得到堆栈
     *
     * @param e 错误对象
     * @return
     */
    protected static String getStackTrace(Throwable e) {
        StringWriter error = new StringWriter();
        PrintWriter pw = new PrintWriter(error);
        e.printStackTrace(pw);
        String errorStr = error.getBuffer().toString();
        // Line breaks are converted to \r\n so they match the \r\n used after the header.
        return errorStr.replaceAll("\n", "\r\n");
    }

    /**
     * 错误日志
     *
     * @param e 错误
     */
    public synchronized static void error(Throwable e) {
        // Any failure, including one in init, is caught and printed, so logging never throws to
        // the caller.
        try {
            init();
            String head = getExtraInfoIntitle() + "\r\n";
            String stackTrace = getStackTrace(e);
            String info = head + stackTrace;

            if (logger != null) {
                logger.error(info);
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 告警日志
     *
     * @param e 错误
     */
    public synchronized static void warn(Throwable e) {
        try {
            init();
            String head = getExtraInfoIntitle() + "\r\n";
            String stackTrace = getStackTrace(e);
            String info = head + stackTrace;
            if (logger != null) {
                logger.warn(info);
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 调试日志
     *
     * @param info 信息
     */
    public synchronized static void debug(String info) {
        try {
            // isDebug starts true and nothing in this class changes it.
            if (isDebug) {
                init();
                String head = getExtraInfoIntitle() + "\r\n";
                String temp = head + info;
                temp += "\r\n";
                if (logger != null) {
                    logger.debug(temp);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 一般信息日志
     *
     * @param info 信息
     */
    public synchronized static void info(String info) {
        try {
            init();
            String head = getExtraInfoIntitle() + "\r\n";
            String temp = head + info;
            temp += "\r\n";
            // Every info call also writes the current logger reference to logcat.
            Log.d("打印配置", "logger: " + logger);
            if (logger != null) {
                logger.info(temp);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
