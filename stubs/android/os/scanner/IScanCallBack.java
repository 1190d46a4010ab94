/*
 * Stand-in for the vendor framework's scan callback interface android.os.scanner.IScanCallBack;
 * ScanServiceProxy only passes it through.
 */
package android.os.scanner;

import android.os.IInterface;

public interface IScanCallBack extends IInterface {
}
