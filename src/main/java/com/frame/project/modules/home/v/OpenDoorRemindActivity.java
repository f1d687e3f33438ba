/*
 * Shows a welcome screen for opening doors by phone, whose bottom image starts a phone call.
 * initViews sets the title and registers the activity as the click listener. onClick opens the
 * system dialer with a fixed number already filled in.
 */
package com.frame.project.modules.home.v;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.modules.home.m.PostLiteBean;
import com.frame.project.modules.message.adapter.NoticeAdapter;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 开门提醒
 */

public class OpenDoorRemindActivity extends BaseActivity implements View.OnClickListener{
    PtrClassicFrameLayout mPtrFrame;
    int page = 0;
    int size = 30;
    boolean isend;
    ListView list_notice;
    NoticeAdapter lifeAdapter;
    LinearLayout nodata;
    WebView web_nodata;
    boolean isrefresh;
    private List<PostLiteBean> mlist = new ArrayList<>();

    public void onResume() {
        super.onResume();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_opendoor_remind;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView)findViewById(R.id.title_name)).setText("欢迎使用手机开门");
        findViewById(R.id.img_bottom).setOnClickListener(this);
    }
    @Override
    protected void loadData() {
    }
    @Override
    public void onDestroy() {
        // Unregisters from the default EventBus before the base class tears the activity down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_bottom:
                // ACTION_DIAL only opens the dialer with the number prefilled and needs no call
                // permission; the user still has to press call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);

                break;


        }
    }
    @Override
    protected void findViewById() {

    }

    @Override
    protected void finishUI() {

    }

}
