/*
 * Estimates how well the device can play video from the top clock of the first CPU core. It reads
 * the kernel's cpufreq file, converts the value to MHz, and maps it onto three quality levels.
 */
package com.telnovel.game.media;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备的播放能力：CPU 主频与可流畅播放的最高码率
 */
public class CYouInfos {

    private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    /**
     * @return CPU 最高主频（MHz），读不到时为 0
     */
    public static int getCPUClock() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(CPU_MAX_FREQ));
            // The file holds kilohertz, so 1512000 becomes 1512 MHz. A missing file, an empty file
            // (readLine returns null) or a non-numeric line all end in the catch and give 0.
            return Integer.parseInt(reader.readLine().trim()) / 1000;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * @return 支持的码率：1 流畅，2 标清，3 高清；主频读不到时按标清
     */
    public static int getSupportQuality() {
        int clock = getCPUClock();
        if (clock == 0) {
            return 2;
        }
        // 1512 MHz gives 3, 1200 gives 2 and 800 gives 1. An unknown clock of 0 is handled above
        // and gives 2.
        if (clock >= 1500) {
            return 3;
        }
        return clock >= 1000 ? 2 : 1;
    }
}
