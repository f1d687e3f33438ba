/*
 * Wraps a single file in an OkHttp multipart form part named filedata, sent as octet-stream under
 * the file's own name.
 */
package com.frame.project.utils;

import com.frame.project.modules.mine.m.UploadFilesRequest;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestUtil {

	public static MultipartBody buildUploadFileRequest(UploadFilesRequest request) {

		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

		// 请求参数 拼接
		if (request != null) {
			// When the request or its filedata is null no part is added, and OkHttp's build() then
			// throws because a multipart body needs a part.
			if ( request.filedata!=null ) {
				builder.addFormDataPart("filedata", request.filedata.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), request.filedata));
				}
			}

		return builder.build();
	}

}
