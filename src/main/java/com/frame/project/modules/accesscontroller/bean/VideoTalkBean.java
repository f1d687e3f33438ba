/*
 * Plain data holder for one intercom call: setters fill it and getters read it. Serializable lets
 * the whole object travel as a single Intent extra. Nothing is validated, and unset strings stay
 * null.
 */
package com.frame.project.modules.accesscontroller.bean;

import java.io.Serializable;

/**
 * One incoming video-intercom call, built from the push extras and passed to VideoTalkActivity.
 */
public class VideoTalkBean implements Serializable {
    private String token;//oauthToken
    private String deviceSerial;
    private String verifyCode;
    /**
     * Stays 0 if never set, so an unset channel reads the same as channel 0; doorId behaves the
     * same way.
     */
    private int deviceChannel;
    private long doorId;//门禁id
    private String doorName;//门口机名字

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public int getDeviceChannel() {
        return deviceChannel;
    }

    public void setDeviceChannel(int deviceChannel) {
        this.deviceChannel = deviceChannel;
    }

    public long getDoorId() {
        return doorId;
    }

    public void setDoorId(long doorId) {
        this.doorId = doorId;
    }

    public String getDoorName() {
        return doorName;
    }

    public void setDoorName(String doorName) {
        this.doorName = doorName;
    }
}
