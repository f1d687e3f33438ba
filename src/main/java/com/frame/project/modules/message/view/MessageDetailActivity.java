/*
 * Shows one message's detail. findViewById sets a fixed title and copies the title, time and des
 * string extras into three TextViews; the other lifecycle hooks and onClick do nothing.
 */
package com.frame.project.modules.message.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvSubmitTime;
    private TextView mTvContent;
    @Override
    protected int initLayout() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void findViewById() {
        TextView title_name=((TextView)findViewById(R.id.title_name));
        title_name.setText("消息详情");
        mTvTitle = (TextView) findViewById(R.id.tv_content_title);
        mTvSubmitTime = (TextView) findViewById(R.id.tv_content_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);

        // All three extras are read as strings, so the sender must put them under the keys title,
        // time and des.
        String title=getIntent().getStringExtra("title");
        String time=getIntent().getStringExtra("time");
        String des=getIntent().getStringExtra("des");
        // The string concatenation turns a missing extra into the visible text null rather than
        // passing null to setText; for example, with no time extra the time line shows null.
        mTvTitle.setText(""+title);
        mTvSubmitTime.setText(""+time);
        mTvContent.setText(""+des);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {



        }
    }
}
