/*
 * Stand-in for the scanner app's status listener interface com.obrovik.scanner.aidl.IStatusActionListener;
 * ScanServiceProxy only hands it on to the scanner service.
 */
package com.obrovik.scanner.aidl;

import android.os.IInterface;

public interface IStatusActionListener extends IInterface {
}
