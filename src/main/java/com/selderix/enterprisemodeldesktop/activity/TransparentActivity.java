/*
 * Opens the device home screen as soon as it is created, then calls the static loadUiListener if
 * one is set.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selderix.enterprisemodeldesktop.EnterpriseModelApplication;

/**
 * Transparent Activity that opens the home screen and then notifies the registered load listener.
 */
public class TransparentActivity extends AppCompatActivity {

    public interface loadUiListener {
        void start();
    }

    /**
     * Static, so one listener is shared by all instances and stays set until setLoadUiListener
     * replaces it.
     */
    private static loadUiListener loadUiListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EnterpriseModelApplication.getInstance().addActivity(this);
        startUserMain();
    }

    //启动主屏幕
    public void startUserMain() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        // Runs right after startActivity returns, without waiting for the home screen to appear.
        doWork();
    }

    public static void setLoadUiListener(loadUiListener listener) {
        loadUiListener = listener;
    }

    public static void doWork() {
        if(loadUiListener!=null){
            loadUiListener.start();
        }
    }
}
