/*
 * Forwards scanner calls from the IScanService binder interface to a separately bound scan
 * service, turning remote failures into default returns such as false, 0, null or -1. A broadcast
 * receiver registered for all users drives the binding: boot completion, user switch and user
 * unlock call init, which binds as mCurrentUserId and polls up to two seconds for
 * onServiceConnected to fill the shared volatile wrapper field. When a user goes to the
 * background, the receiver reads a scanner-enable setting from a content provider. If scanning is
 * enabled it unbinds and stops the service, so the following switch rebinds it for the new user
 * and reopens the scanner. Most forwarding methods check the wrapper first and return their
 * default while it is null.
 */
package com.android.server;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IScanService;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.scanner.IScanCallBack;
import android.provider.Settings;
import android.util.Log;

import com.android.internal.os.BackgroundThread;
import com.obrovik.scanner.aidl.IReadActionListener;
import com.obrovik.scanner.aidl.IScanServiceWrapper;
import com.obrovik.scanner.aidl.IStatusActionListener;

import java.util.Map;

public class ScanServiceProxy extends IScanService.Stub {

	private static final String TAG = "ScanServiceProxy";
	/**
	 * Set and cleared by the mServiceConnection callbacks and by the rebind paths, and read by the
	 * forwarding methods; volatile so the polling loop in init sees the write made when the
	 * connection arrives on another thread.
	 */
	private volatile IScanServiceWrapper mScanServiceWrapper;
	private Context mContext;

	private Intent scanIntent;

	/**
	 * User the service is bound for. It is set at boot from ActivityManager.getCurrentUser and
	 * replaced by the EXTRA_USER_HANDLE of each ACTION_USER_SWITCHED, which is USER_NULL if the
	 * extra is missing.
	 */
	private int mCurrentUserId = 0;
    private int mCameraNum = 0;
	/**
	 * Set only on ACTION_BOOT_COMPLETED and never cleared. open refuses to power the scanner until
	 * then, though other calls are forwarded as soon as the service is connected.
	 */
	private boolean bootCompleted = false;
	/**
	 * Decided on ACTION_USER_BACKGROUND from the SCANNER_ENABLE setting, and read on the following
	 * ACTION_USER_SWITCHED to decide whether to reopen the scanner for the new user.
	 */
	private boolean switchUserScannerPower = false;

	public static final Uri CONTENT_URI_PROPERTY_SETTINGS = Uri
			.parse("content://com.obrovik.datawedge.provider/property_settings");
	public static final String AUTHORITY_USETTINGS = "com.obrovik.datawedge.provider";
	public static final String CONTENT_URI_SCANWEDGE = "content://" + AUTHORITY_USETTINGS + "/property_settings";

	public ScanServiceProxy(Context mContext) {
		super();
        Log.i(TAG, "ScanServiceProxy ...");
		this.mContext = mContext;
		// The explicit component makes bind and stop address this one service, whatever other
		// handlers of the action exist.
		scanIntent = new Intent("com.obrovik.datawedge.SCAN_SERVICE");
		scanIntent.setComponent(new ComponentName("com.obrovik.datawedge",
				"com.obrovik.datawedge.service.DataWedgeService"));

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
		intentFilter.addAction(Intent.ACTION_USER_STARTED);
		intentFilter.addAction(Intent.ACTION_USER_BACKGROUND);
		intentFilter.addAction(Intent.ACTION_USER_FOREGROUND);
		intentFilter.addAction(Intent.ACTION_USER_SWITCHED);
		intentFilter.addAction(Intent.ACTION_USER_UNLOCKED);
		intentFilter.addAction(Intent.ACTION_USER_INITIALIZE);
		// received off the main thread: init waits there for the service connection, which the main thread delivers
		mContext.registerReceiverAsUser(bootReceiver, UserHandle.ALL, intentFilter, null, BackgroundThread.getHandler());
	}

	private BroadcastReceiver bootReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// The current user is recorded before init because init binds as mCurrentUserId.
			if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                Log.i(TAG, "onReceive: boot complete");
				bootCompleted = true;
				mCurrentUserId = ActivityManager.getCurrentUser();
				Log.i(TAG, "init ...mCurrentUserId="+mCurrentUserId);
				init();

			} else if (Intent.ACTION_USER_SWITCHED.equals(intent.getAction())) {
				int changedUser = intent.getIntExtra(Intent.EXTRA_USER_HANDLE, UserHandle.USER_NULL);
				Log.v(TAG, "ACTION_USER_SWITCHED userId " + mCurrentUserId + " changedUser " + changedUser + " is in the house " + switchUserScannerPower);

				// The user id is replaced before init so the rebind targets the new user. If the
				// background step left the connection in place, init returns at once and the
				// existing binding is kept.
				mCurrentUserId = changedUser;
				try {
					init();
					// Reopens only if the background step found scanning enabled; open
					// additionally requires bootCompleted.
					if (switchUserScannerPower)
						open();
				}catch (Exception e){
					Log.e(TAG, "==========onServiceConnected============ RemoteException");
				}
			} else if(Intent.ACTION_USER_UNLOCKED.equals(intent.getAction())){
				int changedUser = intent.getIntExtra(Intent.EXTRA_USER_HANDLE, UserHandle.USER_NULL);
				Log.v(TAG, "ACTION_USER_UNLOCKED mCurrentUserId " + mCurrentUserId + " userId " + changedUser + " is in the house");
				// Rebinds only if no connection is currently held; the user id is not updated on
				// unlock.
				init();
            } else if( Intent.ACTION_USER_STARTED .equals( intent.getAction() )) {
                int changedUser = intent.getIntExtra(Intent.EXTRA_USER_HANDLE, UserHandle.USER_NULL);
                Log.v(TAG, "ACTION_USER_STARTED mCurrentUserId " + mCurrentUserId + " userId " + changedUser + " is in the house getCurrentUser=" + ActivityManager.getCurrentUser());
            } else if( Intent.ACTION_USER_INITIALIZE .equals( intent.getAction() )) {
                int changedUser = intent.getIntExtra(Intent.EXTRA_USER_HANDLE, UserHandle.USER_NULL);
                Log.v(TAG, "ACTION_USER_INITIALIZE mCurrentUserId " + mCurrentUserId + " userId " + changedUser + " is in the house");
			}  else if( Intent.ACTION_USER_BACKGROUND .equals( intent.getAction() )) {
				int changedUser = intent.getIntExtra(Intent.EXTRA_USER_HANDLE, UserHandle.USER_NULL);
				try {
					int scannerEnable=1;
					String enableValue = null;
					// Reads SCANNER_ENABLE under profile id "1". When several rows match, the last
					// non-null value wins.
					Cursor cursor = context.getContentResolver().query(CONTENT_URI_PROPERTY_SETTINGS, new String[]{"name", "value"}, "name=? AND _profile_id=?", new String[]{"SCANNER_ENABLE","1"}, null);
					if (cursor != null) {
						// getColumnIndexOrThrow throws if the provider has no value column; the
						// outer catch then leaves switchUserScannerPower unchanged.
						int valueColumn = cursor.getColumnIndexOrThrow("value");
						while (cursor.moveToNext()) {
							if (cursor.getString(valueColumn) != null) {
								enableValue = cursor.getString(valueColumn);
							}
						}
						if (cursor != null) {
							cursor.close();
						}
					}
					// A missing row or null value leaves scannerEnable at 1, so the scanner counts
					// as enabled. A value such as "abc" also counts as enabled through the parse
					// failure, while "0" or "2" disables it.
					if (enableValue != null) {
						try {
							scannerEnable = Integer.parseInt(enableValue);
						} catch (NumberFormatException e) {
							// keep the default: scanner enabled
						}
					}
					// Only exactly 1 tears the service down: userSwitched unbinds and stops it and
					// clears the wrapper, so the next init binds afresh for the switched-to user.
					if(scannerEnable == 1) {
						switchUserScannerPower=true;
						// userSwitched does not use its argument; mCurrentUserId here is still the
						// user being moved to the background.
						userSwitched(mCurrentUserId);
					}else {
						switchUserScannerPower = false;
					}
				}catch (Exception e){
					Log.e(TAG, "==========onServiceConnected============ RemoteException");
				}
				Log.v(TAG, "ACTION_USER_BACKGROUND mCurrentUserId " + mCurrentUserId + " userId " + changedUser + " is in the house "+switchUserScannerPower);
			} else {
				int changedUser = intent.getIntExtra(Intent.EXTRA_USER_HANDLE, UserHandle.USER_NULL);
				Log.v(TAG, "mCurrentUserId " + mCurrentUserId + " Action=" + intent.getAction() + " changedUser " + changedUser);
			}
		}
	};

	/**
	 * onServiceConnected is delivered on the main thread and converts the binder to the wrapper
	 * interface, which ends the wait in init. A disconnect nulls the field, so forwarding calls
	 * return their defaults until a later init rebinds.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "==========onServiceConnected============");
			mScanServiceWrapper = IScanServiceWrapper.Stub.asInterface(service);
        }

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mScanServiceWrapper = null;
			Log.i(TAG, "==========onServiceDisconnected============");
		}
	};

	/**
	 * Drops the current connection and stops the service started under the owner user. Failures
	 * are caught and printed; if unbindService throws first, for example when nothing is bound,
	 * the wrapper is left as it was.
	 */
	private void userSwitched(int changedUser) {
		try {
			if (mServiceConnection != null)
				mContext.unbindService(mServiceConnection);
			Log.i(TAG, "unbindService ..." + mCurrentUserId);
			mContext.stopServiceAsUser(scanIntent, UserHandle.OWNER);
			Log.i(TAG, "stopServiceAsUser ..." + mCurrentUserId);
			mScanServiceWrapper = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Binds only when no wrapper is held, then blocks the caller, polling every 50 ms for at most
	 * 2000 ms. For example, a connection delivered after 300 ms ends the loop after about six or
	 * seven sleeps. On timeout it returns with the wrapper still null, and a later
	 * onServiceConnected still fills it. Since that callback arrives on the main thread, a call
	 * from the main thread always waits the full timeout. An interrupt is printed and polling
	 * resumes.
	 */
	public void init() {
		if (mScanServiceWrapper == null) {
            Log.i(TAG, "init bind scan service mCurrentUserId=" + mCurrentUserId);
			mContext.bindServiceAsUser(scanIntent, mServiceConnection,
					Context.BIND_AUTO_CREATE, new UserHandle(mCurrentUserId));
			// wait up to 2 seconds for the service connection
			long curTime = System.currentTimeMillis();
			while (mScanServiceWrapper == null) {
				if (System.currentTimeMillis() - curTime < 2000) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				else
					break;
			}
		}
	}

	@Override
    public boolean open() throws RemoteException {
		boolean bRet = false;
		// Needs both a connection and boot completion. A remote result of 0 means success; any
		// other value or a RemoteException yields false.
		if (mScanServiceWrapper != null && bootCompleted) {
			try {
				int ret = mScanServiceWrapper.open();
				if (ret == 0)
					bRet = true;
			} catch (RemoteException e) {
				
			}
		}else
			Log.i(TAG, "open scan service bootCompleted="+bootCompleted);
		return bRet;
	}

	@Override
    public void close() throws RemoteException {
		// A remote failure is swallowed, so the caller cannot tell whether the scanner closed.
		if (mScanServiceWrapper != null) {
			try {
				mScanServiceWrapper.close();
			} catch (RemoteException e) {
				
			}
		}
	}
	
	@Override
	public void closeScannerByCamera() throws RemoteException {
		if (mScanServiceWrapper == null)
			return;
		try {
			// Sends 0 to releaseScannerByCamera, the same value setCameraStatus(true) sends.
			mScanServiceWrapper.releaseScannerByCamera(0);
		} catch (RemoteException e) {
			
		}
	}

	@Override
    public void writeConfig(String code, int value) throws RemoteException {
		if (mScanServiceWrapper != null) {
			try {
                // Negative type values are ignored. The type goes to the system setting
                // SCANNER_ENGINE_TYPE rather than to the service, yet is still written only while
                // the service is connected. The calling identity is cleared so the write runs with
                // this process's permissions rather than the binder caller's.
                if("SCANER_TYPE".equals(code) && value >= 0){
                    long id = Binder.clearCallingIdentity();

                    Settings.System.putInt(mContext.getContentResolver(), "SCANNER_ENGINE_TYPE", value);

                    Binder.restoreCallingIdentity(id);

                }else if("SCANER_POWER".equals(code)){
					// Any value other than 1 closes the scanner. The remote result is discarded,
					// and exceptions, including those from the settings write, are swallowed.
					if (value == 1) {
						mScanServiceWrapper.open();
					} else {
						mScanServiceWrapper.close();
					}
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public int readConfig(String code) throws RemoteException {
		if (mScanServiceWrapper != null) {
			try {
				// A null code throws inside the try and is caught, so it returns 0, like an
				// unknown code, a missing connection or a remote failure. Each of the two codes
				// maps to a fixed property id passed to getPropertyInt.
				if(code.equals("SCANER_TYPE")){
					return mScanServiceWrapper.getPropertyInt(-100);
				}else if(code.equals("SCANER_POWER")){
					return mScanServiceWrapper.getPropertyInt(-200);
				}
			} catch (Exception e) {

			}
		}
		return 0;
	}

	/**
	 * Not marked as an override; returns null both when disconnected and on remote failure.
	 */
	public Map getScanerList() throws RemoteException {
		if (mScanServiceWrapper != null) {
			try {
				return mScanServiceWrapper.getScannerList();
			}catch (RemoteException e){
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public boolean setDefaults() throws RemoteException {
		if (mScanServiceWrapper != null) {
			try {
				return mScanServiceWrapper.setDefaults();
			}catch (RemoteException e) {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public void softTrigger(int code) throws RemoteException {
		if(mScanServiceWrapper != null){
			try {
				mScanServiceWrapper.softTrigger(code);
			}catch (RemoteException e){
				e.printStackTrace();
				// A failed trigger is treated as a dead binding: it unbinds, clears the wrapper
				// and rebinds through init, blocking this binder thread for up to two seconds. The
				// trigger itself is not retried.
				mContext.unbindService(mServiceConnection);
				mScanServiceWrapper = null;
				init();
			}
		}else{
			Log.e(TAG, "mScanServiceWrapper == null");
		}

	}

	@Override
	public int dispatchKeyEvent(int keyCode, int what) throws RemoteException {
		if(mScanServiceWrapper != null){
			try {
				return mScanServiceWrapper.dispatchKeyEvent(keyCode, what);
			}catch (RemoteException e){
				e.printStackTrace();
				mContext.unbindService(mServiceConnection);
				mScanServiceWrapper = null;
				init();
			}
		}
		// After a failed call and rebind, control falls through to here, so -1 is returned both
		// when no service is connected and when the call failed.
		Log.e(TAG, "mScanServiceWrapper == null");
		return -1;
	}

	@Override
	public boolean lockHwTriggler(boolean lock) throws RemoteException {
		if(mScanServiceWrapper != null){
			try {
				return mScanServiceWrapper.lockHwTriggler(lock);
			}catch (RemoteException e){
				return false;
			}
		}else{
			return false;
		}
	}

	@Override
	public int getPropertyInt(int property) throws RemoteException {
		// Returns 0 on disconnect or failure, which callers cannot tell apart from a property
		// whose value is 0.
		if(mScanServiceWrapper != null){
			try {
				return mScanServiceWrapper.getPropertyInt(property);
			}catch (RemoteException e){
				return 0;
			}
		}else{
			return 0;
		}
	}

	@Override
	public int setPropertyInts(int[] keys, int keyLength, int[] values, int valueLength, int[] results) throws RemoteException {
		if(mScanServiceWrapper != null){
			try {
				// The arrays and lengths go to the service unchanged; a disconnect or failure
				// yields 0.
				return mScanServiceWrapper.setPropertyInts(keys,keyLength,values,valueLength,results);
			}catch (RemoteException e){
				return 0;
			}
		}else{
			return 0;
		}
	}

	@Override
	public int getPropertyInts(int[] keys, int keyLength, int[] values, int valueLength, int[] results) throws RemoteException {
		if(mScanServiceWrapper != null){
			try {
				return mScanServiceWrapper.getPropertyInts(keys,keyLength,values,valueLength,results);
			}catch (RemoteException e){
				return 0;
			}
		}else{
			return 0;
		}
	}

	@Override
	public String writeConfigs(String code, String value) throws RemoteException {
		return null;
	}

	@Override
	public String readConfigs(String code, String value) throws RemoteException {
		return null;
	}

	@Override
	public void addScanCallBack(IScanCallBack callBack) throws RemoteException {

	}

	@Override
	public void removeScanCallBack(IScanCallBack callBack) throws RemoteException {

	}

	@Override
	public boolean setPropertyString(int property, String value) throws RemoteException {
		if(mScanServiceWrapper != null){
			try {
				return mScanServiceWrapper.setPropertyString(property,value);
			}catch (RemoteException e){
				return false;
			}
		}else{
			return false;
		}
	}

	@Override
	public String getPropertyString(int property) throws RemoteException {
		if(mScanServiceWrapper != null){
			try {
				return mScanServiceWrapper.getPropertyString(property);
			}catch (RemoteException e){
				return null;
			}
		}else{
			return null;
		}
	}

	@Override
	public void enableAllSymbologies(boolean enable) throws RemoteException {
		if (mScanServiceWrapper != null) {
			try {
				mScanServiceWrapper.enableAllSymbologies(enable);
			} catch (RemoteException e) {
			}
		}
	}

	@Override
	public boolean isSymbologyEnabled(int symbology) throws RemoteException {
		if(mScanServiceWrapper != null){
			try {
				return mScanServiceWrapper.isSymbologyEnabled(symbology);
			} catch (RemoteException e) {
				return false;
			}
		}else{
			return false;
		}
	}
	@Override
	public boolean isSymbologySupported(int symbology) throws RemoteException {
		if(mScanServiceWrapper != null){
			try {
				return mScanServiceWrapper.isSymbologySupported(symbology);
			} catch (RemoteException e) {
				return false;
			}
		}else{
			return false;
		}
	}

	@Override
	public void enableSymbology(int symbology,boolean enable) throws RemoteException {
		if (mScanServiceWrapper != null) {
			try {
				mScanServiceWrapper.enableSymbology(symbology,enable);
			} catch (RemoteException e) {
			}
		}
	}

	@Override
	public void setCameraStatus(boolean open) throws RemoteException {
		if (mScanServiceWrapper != null) {
			// open true maps to flag 0 and false to 1, and the flag is forwarded to
			// releaseScannerByCamera. Nothing is sent while disconnected.
			int flag = 0;
			if (open)
				flag = 0;
			else
				flag = 1;
			try {
				mScanServiceWrapper.releaseScannerByCamera(flag);

			} catch (RemoteException e) {

			}
		}
	}

	@Override
	public boolean getCameraStatus()
			throws RemoteException {
        return false;
    }
	

	@Override
	public int releaseScannerByCamera(int what) throws RemoteException {
		if (mScanServiceWrapper != null) {
			try {
				// Unlike setCameraStatus, the value is passed through unchanged; 0 is returned on
				// disconnect or failure.
				return mScanServiceWrapper.releaseScannerByCamera(what);
			} catch (RemoteException e) {
				return 0;
			}
		}
		return 0;
	}

	@Override
	public boolean screenTurnedOn(boolean on) throws RemoteException {
		boolean bRet = false;
		if (mScanServiceWrapper != null) {
			// Maps on to 1 and off to 0 for the service's onResume; returns true only when that
			// call returns 0.
			int isOn = 0;
			if (on)
				isOn = 1;
			else
				isOn = 0;
			try {
				int ret = mScanServiceWrapper.onResume(isOn);
				if (ret==0)
					bRet = true;
			} catch (RemoteException e) {
			}
		}
		return bRet;
	}

	@Override
	public byte[] getLastDecImage(int what) {
		if (mScanServiceWrapper != null) {
			try {
				// Returns null when disconnected or on remote failure, so null alone does not show
				// whether an image exists.
				return mScanServiceWrapper.getLastDecImage(what);
			} catch (RemoteException e) {
			}
		}
		return null;
	}

	@Override
	public void addReadActionListener(IReadActionListener listen)
			throws RemoteException {
		// Registration is skipped silently while disconnected. Listeners are not stored here, so
		// one added before the service connects, or before a rebind, is not registered with the
		// new connection.
		if (mScanServiceWrapper != null) {
			try {
				mScanServiceWrapper.addReadActionListener(listen);
			} catch (RemoteException e) {
			}
		}
	}

	@Override
	public void removeReadActionListener(IReadActionListener listen)
			throws RemoteException {
		if (mScanServiceWrapper != null) {
			try {
				mScanServiceWrapper.removeReadActionListener(listen);
			} catch (RemoteException e) {

			}
		}
	}

	@Override
	public void addStatusActionListener(IStatusActionListener listen)
			throws RemoteException {
		if (mScanServiceWrapper != null) {
			try {
				// Status listeners are registered on the service through its
				// addStartActionListener method.
				mScanServiceWrapper.addStartActionListener(listen);
			} catch (RemoteException e) {

			}
		}
	}

	@Override
	public void removeStatusActionListener(IStatusActionListener listen)
			throws RemoteException {
		if (mScanServiceWrapper != null) {
			try {
				// Removal is likewise skipped silently while disconnected.
				mScanServiceWrapper.removeStatusActionListener(listen);
			} catch (RemoteException e) {

			}
		}
	}
}
