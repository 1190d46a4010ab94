/*
 * Plain stand-in for the scanner app's service (package com.obrovik.datawedge, action
 * com.obrovik.datawedge.SCAN_SERVICE) that com.android.server.ScanServiceProxy binds. There is no
 * scan engine: power, properties and symbologies are kept in memory; property -200 is the power
 * (1 on, 0 off), property -100 the engine type that ScanServiceProxy.writeConfig puts in
 * Settings.System SCANNER_ENGINE_TYPE.
 */
package com.obrovik.datawedge.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

import com.obrovik.scanner.aidl.IReadActionListener;
import com.obrovik.scanner.aidl.IScanServiceWrapper;
import com.obrovik.scanner.aidl.IStatusActionListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DataWedgeService extends Service {
    /** Symbology ids this stand-in knows: 0 .. SYMBOLOGY_COUNT-1. */
    public static final int SYMBOLOGY_COUNT = 64;

    private final Map<Integer, Integer> ints = new HashMap<>();
    private final Map<Integer, String> strings = new HashMap<>();
    private final Set<Integer> enabled = new HashSet<>();
    private boolean power;
    private boolean powerBeforeCamera;
    private boolean triggerLocked;

    private final IScanServiceWrapper.Stub binder = new IScanServiceWrapper.Stub() {
        public int open() { power = true; return 0; }
        public void close() { power = false; }
        public int releaseScannerByCamera(int what) {
            // 0: the camera takes the engine; else the engine comes back as it was
            if (what == 0) { powerBeforeCamera = power; power = false; } else power = powerBeforeCamera;
            return 0;
        }
        public int getPropertyInt(int property) {
            if (property == -200) return power ? 1 : 0;
            if (property == -100) return Settings.System.getInt(getContentResolver(), "SCANNER_ENGINE_TYPE", 0);
            Integer v = ints.get(property);
            return v == null ? 0 : v;
        }
        public Map getScannerList() { Map<String, Integer> m = new HashMap<>(); m.put("DataWedge", getPropertyInt(-100)); return m; }
        public boolean setDefaults() { ints.clear(); strings.clear(); enableAllSymbologies(true); return true; }
        // no engine: nothing is ever decoded, so no trigger, image or listener call has an effect
        public void softTrigger(int code) { }
        public int dispatchKeyEvent(int keyCode, int what) { return triggerLocked ? -1 : 0; }
        public boolean lockHwTriggler(boolean lock) { triggerLocked = lock; return true; }
        public int setPropertyInts(int[] keys, int keyLength, int[] values, int valueLength, int[] results) {
            for (int i = 0; i < keyLength && i < valueLength; i++) ints.put(keys[i], values[i]);
            return 0;
        }
        public int getPropertyInts(int[] keys, int keyLength, int[] values, int valueLength, int[] results) {
            for (int i = 0; i < keyLength && i < valueLength; i++) values[i] = getPropertyInt(keys[i]);
            return 0;
        }
        public boolean setPropertyString(int property, String value) { strings.put(property, value); return true; }
        public String getPropertyString(int property) { return strings.get(property); }
        public void enableAllSymbologies(boolean enable) {
            for (int s = 0; s < SYMBOLOGY_COUNT; s++) enableSymbology(s, enable);
        }
        public boolean isSymbologyEnabled(int symbology) { return enabled.contains(symbology); }
        public boolean isSymbologySupported(int symbology) { return symbology >= 0 && symbology < SYMBOLOGY_COUNT; }
        public void enableSymbology(int symbology, boolean enable) {
            if (!isSymbologySupported(symbology)) return;
            if (enable) enabled.add(symbology); else enabled.remove(symbology);
        }
        public int onResume(int isOn) { return 0; }
        public byte[] getLastDecImage(int what) { return null; }
        public void addReadActionListener(IReadActionListener l) { }
        public void removeReadActionListener(IReadActionListener l) { }
        public void addStartActionListener(IStatusActionListener l) { }
        public void removeStatusActionListener(IStatusActionListener l) { }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
