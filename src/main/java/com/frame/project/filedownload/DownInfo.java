/*
 * Changeable state of one download, which HttpDownManager reads and updates while it runs. The
 * same object is the key of the running download and is compared by identity, since equals isn't
 * overridden.
 */
package com.frame.project.filedownload;

import com.frame.project.filedownload.listener.HttpProgressOnNextListener;

/**
 * 下载任务：地址、保存路径、进度与状态
 */
public class DownInfo {
    /**
     * Full address of the file; startDown ends with an error if it doesn't parse as an HTTP URL.
     */
    private String url;
    /**
     * File written by HttpDownManager.writeFile, which creates its parent folders.
     */
    private String savePath;
    /** 文件总长度 */
    private long countLength;
    /** 已下载长度 */
    private long readLength;
    /**
     * null until startDown sets START. It is DOWN while writing, then FINISH, ERROR or STOP at the
     * end.
     */
    private DownState state;
    private HttpProgressOnNextListener<DownInfo> listener;

    public DownInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    /**
     * Also the resume offset: a value above zero makes the next startDown request bytes from here
     * on and append them to the file.
     */
    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public DownState getState() {
        return state;
    }

    public void setState(DownState state) {
        this.state = state;
    }

    public HttpProgressOnNextListener<DownInfo> getListener() {
        return listener;
    }

    public void setListener(HttpProgressOnNextListener<DownInfo> listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "DownInfo{" +
                "url='" + url + '\'' +
                ", savePath='" + savePath + '\'' +
                ", countLength=" + countLength +
                ", readLength=" + readLength +
                ", state=" + state +
                '}';
    }
}
