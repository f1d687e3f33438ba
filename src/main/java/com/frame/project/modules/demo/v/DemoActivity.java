/*
 * Demo activity that creates DemoPresenterImpl with itself as the view, and the presenter can push
 * text back through setBtnText. Most BaseActivity hooks here have empty bodies.
 */
package com.frame.project.modules.demo.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.frame.project.base.BaseActivity;
import com.frame.project.modules.demo.p.IDemoPresenter;
import com.frame.project.modules.demo.p.presenterimpl.DemoPresenterImpl;
import com.frame.project.modules.demo.v.iview.IDemoActivityView;

public class DemoActivity extends BaseActivity implements IDemoActivityView, View.OnClickListener {

    private Button mBtnRetrofitText;
    private IDemoPresenter mIPresenter;

    @Override
    protected void initVariables() {
        // Passing this works because the activity implements IDemoActivityView, the type the
        // presenter constructor casts its argument to.
        mIPresenter = new DemoPresenterImpl(this);
    }

    @Override
    protected int initLayout() {
        return 0;
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    public void onClick(View v) {

    }

    private void doRetrorfitTest2() {
        if (mIPresenter != null) {
            mIPresenter.selectListData();
        }
    }

    @Override
    public void setBtnText(String text) {
        // Null text is ignored, so the button keeps its current label.
        if (text != null) {
            mBtnRetrofitText.setText(text);
        }
    }
}
