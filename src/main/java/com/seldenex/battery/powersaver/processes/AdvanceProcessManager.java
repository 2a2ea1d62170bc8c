/*
 * Builds a list of app processes by scanning the numeric directories of /proc. It reads the first
 * argument of each process's cmdline and keeps those whose name looks like a Java package,
 * optionally with a ":suffix". Each hit becomes a Process holding that name and the directory's
 * pid.
 */
package com.seldenex.battery.powersaver.processes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Lists app processes from /proc, where ActivityManager (API 21 on) shows only this app's own. */
public class AdvanceProcessManager {
    // a package of two or more Java identifiers, optionally ":service" (e.g. com.example.app:remote)
    private static final Pattern APP_PROCESS = Pattern.compile(
            "[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)+(:[\\w$.]+)?");

    /**
     * Returns an empty list when /proc cannot be listed. Processes that vanish or cannot be read
     * while scanning are skipped.
     */
    public static List<Process> getRunningAppProcesses() {
        List<Process> processes = new ArrayList<Process>();
        File[] files = new File("/proc").listFiles();
        if (files == null) {
            return processes;
        }
        // One buffer is reused for every process, and only the first read of up to 1024 bytes is
        // used. A longer first argument is cut there.
        byte[] buffer = new byte[1024];
        for (File file : files) {
            // Only pid directories are considered; entries such as "self" or "meminfo" are
            // skipped.
            if (!file.getName().matches("\\d+")) {
                continue;
            }
            int length;
            try (FileInputStream in = new FileInputStream(new File(file, "cmdline"))) {
                // An empty cmdline makes read return -1, so the loop below does not run, the name
                // is "" and the pattern rejects it.
                length = in.read(buffer);
            } catch (IOException e) {
                continue; // gone or not readable
            }
            int end = 0;
            // cmdline separates arguments with NUL bytes, so stopping at the first NUL keeps only
            // argv[0]. For "com.example.app:remote\0--flag\0", the name is
            // "com.example.app:remote".
            while (end < length && buffer[end] != 0) {
                end++;
            }
            String name = new String(buffer, 0, end).trim();
            // Paths such as "/system/bin/sh" and single names such as "zygote" fail the pattern,
            // because it forbids '/' and needs at least one dot.
            if (APP_PROCESS.matcher(name).matches()) {
                processes.add(new Process(name, Integer.parseInt(file.getName())));
            }
        }
        return processes;
    }

    /**
     * One scanned process. Its name can include a ":suffix", so several entries can share one
     * package.
     */
    public static class Process {
        public final String name;
        public final int pid;

        Process(String name, int pid) {
            this.name = name;
            this.pid = pid;
        }

        /** The name before ':'. */
        public String getPackageName() {
            // For example, "com.example.app:remote" gives "com.example.app"; a name without ':' is
            // returned whole.
            return name.split(":")[0];
        }
    }
}
