/*
 * A callback for download progress: bytesRead counts toward contentLength, and done marks whether
 * the download has finished.
 */
package com.frame.project.filedownload.downLoadListener;

public interface DownloadProgressListener {

    /**
     * 刷新进度
     * @param bytesRead          已下载文件长度
     * @param contentLength      文件总长度
     * @param done               是否下载完毕 true 下载完毕 false 未下载完毕
     */
    void update(long bytesRead, long contentLength, boolean done);
}
