/*
 * Reports whether the device appears rooted by running a set of independent heuristics: file
 * probes for su and busybox paths, shell commands (which, pm, getprop, mount) whose output is
 * scanned, and the build tags string. isDeviceRooted joins them with a short-circuit OR, so the
 * first positive check ends the scan and the remaining process launches are skipped. Each check
 * catches its own exceptions and answers false, so a probe that cannot run counts as not rooted.
 * The class keeps no mutable state and cannot be instantiated.
 */
package com.talvovex.warcry;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public final class RootDetector {

    private RootDetector() {}

    /**
     * Paths probed by checkSuBinaries; any one that exists counts as rooted, whether it is a
     * binary, an app package file or a directory such as /su/bin.
     */
    private static final String[] SU_PATHS = {
        "/system/bin/su", "/system/xbin/su", "/sbin/su",
        "/system/su", "/system/bin/.ext/su", "/system/usr/we-need-root/su",
        "/system/app/Superuser.apk", "/system/app/SuperSU.apk", "/system/app/SuperSU",
        "/system/app/Superuser", "/data/local/su", "/data/local/bin/su",
        "/data/local/xbin/su", "/su/bin/su", "/su/bin", "/vendor/bin/su"
    };

    /**
     * Matched by substring against each output line of pm list packages, so a line whose package
     * name contains one of these also matches.
     */
    private static final String[] ROOT_PACKAGES = {
        "com.topjohnwu.magisk","com.thirdparty.superuser","eu.chainfire.supersu",
        "com.koushikdutta.superuser","com.noshufou.android.su","com.noshufou.android.su.elite",
        "me.phh.superuser","com.kingroot.kinguser","com.kingo.root",
        "com.yellowes.su","com.zachspong.temprootremovejb","com.ramdroid.appquarantine"
    };

    private static final String[] DANGEROUS_PROPS = {
        "ro.debuggable", "ro.secure"
    };

    /**
     * A device is reported unrooted only when all seven checks return false.
     */
    public static boolean isDeviceRooted() {
        return checkSuBinaries() || checkSuCommand() || checkRootPackages() ||
               checkBuildTags() || checkDangerousProps() || checkRWSystem() ||
               checkBusybox();
    }

    private static boolean checkSuBinaries() {
        try {
            for (String path : SU_PATHS) if (new File(path).exists()) return true;
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Any output line from which means an su was found on the PATH. The finally block destroys the
     * process on every path, including the early return.
     */
    private static boolean checkSuCommand() {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(new String[]{"which", "su"});
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                return r.readLine() != null;
            }
        } catch (Exception ignored) {
        } finally { if (p != null) p.destroy(); }
        return false;
    }

    /**
     * Each output line, for example package:a.b.c, is tested against every listed name; the
     * process is destroyed before the early return and after a full scan.
     */
    private static boolean checkRootPackages() {
        try {
            Process p = Runtime.getRuntime().exec("pm list packages");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = r.readLine()) != null)
                    for (String pkg : ROOT_PACKAGES) if (line.contains(pkg)) {
                        p.destroy(); return true;
                    }
            }
            p.destroy();
        } catch (Exception ignored) {}
        return false;
    }

    private static boolean checkBuildTags() {
        // test-keys in the build tags marks a build signed with test keys rather than release
        // keys.
        try { String t = Build.TAGS; return t != null && t.contains("test-keys"); }
        catch (Exception ignored) { return false; }
    }

    /**
     * Rooted only when ro.debuggable reads exactly 1 and ro.secure reads exactly 0; an unset
     * property gives null or another string and so false. The first process is destroyed before
     * getProperty starts the second.
     */
    private static boolean checkDangerousProps() {
        try {
            Process p = Runtime.getRuntime().exec("getprop ro.debuggable");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line = r.readLine();
                p.destroy();
                if ("1".equals(line)) return "0".equals(getProperty("ro.secure"));
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Substring test on each mount line: it needs /system and rw somewhere on the line, and tmpfs
     * mounts are excluded.
     */
    private static boolean checkRWSystem() {
        try {
            Process p = Runtime.getRuntime().exec("mount");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = r.readLine()) != null)
                    if (line.contains("/system") && line.contains("rw") && !line.contains("tmpfs")) {
                        p.destroy(); return true;
                    }
            }
            p.destroy();
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Same existence probe as checkSuBinaries, applied to common busybox install paths.
     */
    private static boolean checkBusybox() {
        try {
            for (String path : new String[]{"/system/xbin/busybox", "/system/bin/busybox", "/sbin/busybox"})
                if (new File(path).exists()) return true;
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Returns the first line getprop prints for name, or null when the command fails or prints
     * nothing; the process is destroyed in finally either way.
     */
    private static String getProperty(String name) {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + name);
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                return r.readLine();
            }
        } catch (Exception ignored) {
        } finally { if (p != null) p.destroy(); }
        return null;
    }
}
