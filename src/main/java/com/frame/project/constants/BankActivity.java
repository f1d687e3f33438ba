/*
 * Activity that only shows the activity_bank layout. All its other BaseActivity hooks have empty
 * bodies, so its own code loads no data, reads nothing from the intent and sets no listeners.
 */
package com.frame.project.constants;

import android.content.Intent;
import android.os.Bundle;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;

public class BankActivity extends BaseActivity {

    @Override
    protected void finishUI() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_bank;
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void handleIntent(Intent mIntent) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
}
