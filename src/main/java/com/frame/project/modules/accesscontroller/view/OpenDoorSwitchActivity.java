/*
 * Offers two ways to open a door. The tv_xuqiu view opens OpenDoorActivity and forwards the
 * "open_list" OpenDoorResult this screen received. The tv_gongying view opens
 * RemoteOpenDoorActivity with no extras, and the close icon just exits. Each choice finishes this
 * screen, so going back skips it.
 */
package com.frame.project.modules.accesscontroller.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.modules.home.m.OpenDoorResult;
import com.frame.project.modules.home.v.OpenDoorActivity;

public class OpenDoorSwitchActivity extends BaseActivity {
    private TextView blueToothDoor;
    private TextView remoteDoor;
    private ImageView ivClose;
    private OpenDoorResult openDoorlist;

    @Override
    protected int initLayout() {
        return R.layout.activity_open_door_switch;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Read from getIntent(); it stays null when the launcher sent no "open_list" and is
        // forwarded as is.
        openDoorlist = (OpenDoorResult) getIntent().getSerializableExtra("open_list");
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        // setListener attaches its handlers to these views, so they must be bound first.
        blueToothDoor = (TextView) findViewById(R.id.tv_xuqiu);
        remoteDoor = (TextView) findViewById(R.id.tv_gongying);
        ivClose = (ImageView) findViewById(R.id.iv_close);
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
    protected void setListener() {
        blueToothDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpenDoorSwitchActivity.this, OpenDoorActivity.class);
                intent.putExtra("open_list", openDoorlist);
                startActivity(intent);
                finish();
            }
        });
        remoteDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpenDoorSwitchActivity.this, RemoteOpenDoorActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
