/*
 * Wraps a Context to answer permission and package questions, mostly by passing them straight
 * through to the PackageManager. The own-permission check goes through the context, so a calling
 * process's grant counts as well as this app's. Caller checks combine the Binder calling uid with
 * InstantAppDetector. The uid-to-package check uses AppOpsManager or scans the uid's package list,
 * depending on platform level.
 */
package app.instantapp;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import platform.BuildVersion;

public class PermissionChecker {
    protected final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    public int checkOwnPermission(String permission) {
        return this.context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName) {
        return this.context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getApplicationInfoFor(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public PackageInfo getPackageInfoFor(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * Same-uid calls reuse the detector's cached result. Other callers are looked up by uid name
     * on O and later, and older platforms report false.
     */
    public boolean isCallerInstantApp() {
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppDetector.isInstantApp(this.context);
        }
        if (BuildVersion.isAtLeastO()) {
            String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            // A uid with no name counts as not an instant app.
            if (nameForUid != null) {
                return this.context.getPackageManager().isInstantApp(nameForUid);
            }
            return false;
        }
        return false;
    }

    @TargetApi(19)
    public final boolean isPackageOfUid(int uid, String packageName) {
        if (BuildVersion.isAtLeastKitKat()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager != null) {
                    // checkPackage throws SecurityException when the uid does not own the package,
                    // which becomes false here. A null service throws the NullPointerException
                    // below, and the catch does not handle it.
                    appOpsManager.checkPackage(uid, packageName);
                    return true;
                }
                throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
            } catch (SecurityException e) {
                return false;
            }
        } else {
            String[] packagesForUid = this.context.getPackageManager().getPackagesForUid(uid);
            // Before KitKat, a null package name or a uid with no packages gives false. Otherwise
            // an exact match among the uid's packages gives true.
            if (packageName != null && packagesForUid != null) {
                for (String name : packagesForUid) {
                    if (packageName.equals(name)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
    }
}
