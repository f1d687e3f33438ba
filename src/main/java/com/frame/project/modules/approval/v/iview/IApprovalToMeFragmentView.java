package com.frame.project.modules.approval.v.iview;

import com.frame.project.base.iview.IBaseView;

/**
 * 待我审批
 */

public interface IApprovalToMeFragmentView extends IBaseView {
}
