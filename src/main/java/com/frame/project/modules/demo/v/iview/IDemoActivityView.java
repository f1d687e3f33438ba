package com.frame.project.modules.demo.v.iview;

import com.frame.project.base.iview.IBaseView;

public interface IDemoActivityView extends IBaseView {

    /**
     * A null text leaves the button unchanged.
     */
    void setBtnText(String text);
}
