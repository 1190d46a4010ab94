// Stand-in for the platform's hidden android.content.pm.IPackageInstallObserver (the install
// result callback), which the android-all 15 jar no longer holds. DeviceManagerPlus only hands it on.
package android.content.pm;

import android.os.IInterface;

public interface IPackageInstallObserver extends IInterface {
}
