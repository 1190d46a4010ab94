/*
 * Installs one shared handler as the process-wide default for uncaught exceptions. Each uncaught
 * throwable is logged through LogTool.error and then passed to whatever default handler was in
 * place when init ran. Until init is called nothing is installed.
 */
package com.selderix.enterprisemodeldesktop.tool;

import android.content.Context;

/**
 * 未捕获异常：写入日志后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    /**
     * The handler captured by init; if none had been set it is null, and uncaughtException then
     * only logs.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 再次初始化时不把自己当作原来的处理器
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogTool.error(e);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}
