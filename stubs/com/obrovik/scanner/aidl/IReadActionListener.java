/*
 * Stand-in for the scanner app's read listener interface com.obrovik.scanner.aidl.IReadActionListener;
 * ScanServiceProxy only hands it on to the scanner service.
 */
package com.obrovik.scanner.aidl;

import android.os.IInterface;

public interface IReadActionListener extends IInterface {
}
