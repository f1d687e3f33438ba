/*
 * Displays the customer-service layout and nothing more; every BaseActivity hook is left empty, so
 * the screen binds no views, sets no listeners and loads no data of its own.
 */
package com.frame.project.modules.mine.v;

import android.content.Intent;
import android.os.Bundle;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;

public class CustomServiceActivity extends BaseActivity {
    @Override
    protected void setupViews() {
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void handleIntent(Intent data) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_custon_service;
    }
}
