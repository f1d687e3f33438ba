/*
 * Download states; ordinal() follows declaration order, so reordering the constants changes their
 * ordinals.
 */
package com.frame.project.filedownload;

/**
 * 下载状态 下载错误状态
 */

public enum DownState {
    START,DOWN,PAUSE,STOP,ERROR,FINISH
}
