/*
 * Upload request that extends BaseRequestEntiry with a single local file in filedata.
 */
package com.frame.project.modules.mine.m;

import com.frame.project.base.model.BaseRequestEntiry;

import java.io.File;

public class UploadFilesRequest extends BaseRequestEntiry {
    public File filedata;
}
