/*
 * Holds key material as mutable static fields, all set once by the static initializer when the
 * class is first loaded. The primary and secondary keys depend on Common.currentEnvironment, so
 * that mode must already be set, and non-null, before anything touches this class; changing it
 * later does not reload the keys.
 */
package com.chinaums.pppay.crypto;

import com.chinaums.pppay.AppEnvironment;
import com.chinaums.pppay.util.ByteUtil;
import com.chinaums.pppay.util.Common;

/**
 * 密钥配置
 */
public final class KeyConfig {

    /**
     * 主密钥
     */
    public static byte[] primaryKey;

    /**
     * 次密钥
     */
    public static byte[] secondaryKey;

    /**
     * 默认密钥
     */
    public static byte[] defaultKey;

    /**
     * 默认的值
     */
    public static String defaultValue;

    static {
        if (Common.currentEnvironment.equals(AppEnvironment.Mode.PRODUCTION)) {
            /**
             * 生产密钥
             */
            primaryKey = StringKeyCodec.decode("");
        } else {
            primaryKey = StringKeyCodec.decode("");
        }

        // Unlike the primary and default keys, which go through StringKeyCodec.decode, the
        // secondary key is parsed as a hex string.
        if (Common.currentEnvironment.equals(AppEnvironment.Mode.PRODUCTION)) {
            /**
             * 生产密钥
             */
            secondaryKey = ByteUtil.hexString2ByteArray("");
        } else {
            secondaryKey = ByteUtil.hexString2ByteArray("");
        }

        defaultKey = StringKeyCodec.decode("");
        defaultValue = "";
    }

}
