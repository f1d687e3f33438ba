/*
 * Lets a caller read the images currently chosen as attachments, as imagepicker ImageItem objects.
 */
package com.frame.project.modules.manage.view;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * 附件图片选择
 */
public interface IAnnexImgSelectFragmentView {
    List<ImageItem> getSelectFileList();
}
