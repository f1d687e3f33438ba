/*
 * Reads device identifiers: the Wi-Fi MAC address, either from WifiManager or by running a shell
 * command on the wlan0 sysfs file, plus the manufacturer and a model string from Build. All
 * methods are static and independent, and the private constructor throws, so the class is never
 * instantiated. Both MAC helpers remove the colons, so aa:bb:cc:dd:ee:ff comes back as
 * aabbccddeeff.
 */
package com.frame.project.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class DeviceUtils {

    private DeviceUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("u can't fuck me...");
    }

    // 需要 权限 <uses-permission android:name="android.permission.ACCESS_WIFI_STATE" />
    public static String getMacAddress(Context context) {
        // 获取mac地址：
        String macAddress = "";
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        macAddress = wifiInfo.getMacAddress().replace(":", "");
        macAddress = macAddress == null ? "" : macAddress;
        return macAddress;
    }

    public static String getMacAddress() {
        String macSerial = "";
        String str = "";
        LineNumberReader input = null;
        try {
            // Runs cat as a child process and reads its stdout. Only the first non-null line is
            // kept, so the loop ends after one line or at end of stream; if nothing was printed,
            // the result is the empty string.
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.replace(":", "");
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // input is still null when exec or the stream setup threw before the reader was built,
            // so close is only tried on a reader that exists.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        macSerial = macSerial == null ? "" : macSerial;

        return macSerial;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // The \s* pattern deletes every run of whitespace, so " Pixel 7 Pro " becomes
            // "Pixel7Pro"; a null model becomes "".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }
}
