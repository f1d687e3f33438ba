/*
 * Turns a document URL into a path inside the local LOADPDF directory. The file is named by the
 * lowercase MD5 of its base name plus the original suffix, and the directory is created when
 * absent.
 */
package com.frame.project.modules.mine.util;

import android.text.TextUtils;

import com.frame.project.constants.AppConstant;
import com.libcore.util.endecryption.MD5Tools;

import java.io.File;

/**
 * Pdf Path
 */

public class PdfPath {
    /**
     * 构建审批文件完整路径
     *
     * @param approvalUrl 要获取的审批文件地址
     * @return 可用的审批文件地址
     */
    public static String bulidApprovalGovermentDocFilePath(String approvalUrl) {
        // Null or empty input yields an empty path and touches no directory.
        if (TextUtils.isEmpty(approvalUrl)) {
            return "";
        }

        String filePathText = approvalUrl;
        int slashIndex = approvalUrl.lastIndexOf("/");
        int dotIndex = approvalUrl.lastIndexOf(".");

        // With no slash past index 0, the whole URL becomes the file name.
        if (slashIndex > 0) {
            if (dotIndex > slashIndex) {
                // The name keeps its leading slash. For .../a/b.pdf the name is /b, so the file
                // becomes md5(/b) plus .pdf.
                String name = approvalUrl.substring(slashIndex, dotIndex);

                String suffix = approvalUrl.substring(dotIndex);
                MD5Tools md5 = new MD5Tools();
                name = md5.getMD5ofStr(name).toLowerCase();
                filePathText = name + suffix;
            } else {
                filePathText = approvalUrl.substring(slashIndex);
            }
        }

        File saveCacheDirectory = new File(AppConstant.FileOrDir.LOADPDF);

        if (!saveCacheDirectory.exists()) {
            saveCacheDirectory.mkdirs();
        }

        return saveCacheDirectory.getAbsolutePath() + File.separator
                + filePathText;
    }
}
