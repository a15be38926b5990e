/*
 * Compares the device's API level with Android O and KitKat for version-dependent paths.
 */
package platform;

import android.os.Build;

public class BuildVersion {

	public static boolean isAtLeastO() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

	public static boolean isAtLeastKitKat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
