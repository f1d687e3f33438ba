/*
 * Upload request that extends BaseRequestEntiry with a list of local files.
 */
package com.frame.project.modules.mine.m;

import com.frame.project.base.model.BaseRequestEntiry;

import java.io.File;
import java.util.List;

public class UploadFilesListImageRequest extends BaseRequestEntiry {
    public List<File> files;
}
