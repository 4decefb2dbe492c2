/*
 * Detects rooting with checks that run afresh on each call: first the build tags, then whether any
 * listed su or Superuser path exists, returning true on the first hit.
 */
package com.obdelor.emutterpass.helper;

import android.os.Build;

import java.io.File;

/**
 * Root detection: a test-keys build or an su binary / Superuser app on the device counts as rooted.
 */
public class RootUtil {

    /**
     * Checked in array order by File.exists only, so a match needs no execution or read of the
     * file.
     */
    public static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    public static boolean isDeviceRooted() {
        String buildTags = Build.TAGS;
        // Build.TAGS may be null, hence the null test before contains.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rooted devices are never allowed: the app refuses to run on them.
     */
    public static boolean isRootAllowed() {
        return false;
    }
}
