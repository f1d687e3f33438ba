/*
 * Builds an OkHttp multipart form from a list of files. Each file is added as an octet-stream part
 * under its own file name.
 */
package com.frame.project.utils;

import com.frame.project.modules.mine.m.UploadFilesListImageRequest;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestImageListUtil {

    public static MultipartBody buildUploadFileRequest(UploadFilesListImageRequest request) {

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // 请求参数 拼接
        if (request != null) {
            if ( request.files!=null && request.files.size() >0 ) {
                // Parts are named files[0], files[1] and so on, in list order. With a null request
                // or no files no part is added, and OkHttp's build() then throws
                // IllegalStateException.
                int i = 0;
                for (File f : request.files) {
                    builder.addFormDataPart("files[" + i + "]", f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
                    i++;
                }
            }
        }

        return builder.build();
    }
}
