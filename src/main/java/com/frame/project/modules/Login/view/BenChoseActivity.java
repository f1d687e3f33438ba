package com.frame.project.modules.Login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.frame.project.modules.Login.m.CommunityAddressResult;
import com.libcore.widget.ToastManager;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 选择楼栋：列出社区（extra "communityId"）的楼栋，选中后以 RESULT_OK 返回，extra "data" 为该楼栋。
 */
public class BenChoseActivity extends BaseActivity {
    int communityId;
    EditText et_search;
    ListView lv_list;
    ArrayAdapter<String> adapter;
    ArrayList<CommunityAddressBean> mlist = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_chose_list;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void handleIntent(Intent intent) {
        communityId = intent.getIntExtra("communityId", 0);
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.title_name)).setText("选择楼栋");
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setVisibility(View.GONE);
        lv_list = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lv_list.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("data", mlist.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void loadData() {
        LoginApiClient.getben(communityId, 0, 200, "", new Subscriber<BaseResultEntity<CommunityAddressResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResultEntity<CommunityAddressResult> entity) {
                if (entity.code == 0) {
                    mlist.clear();
                    names.clear();
                    if (entity.data != null && entity.data.list != null) {
                        mlist.addAll(entity.data.list);
                    }
                    for (CommunityAddressBean bean : mlist) {
                        names.add(bean.name);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastManager.showMessage(BenChoseActivity.this, entity.msg);
                }
            }
        });
    }

    @Override
    protected void finishUI() {
        finish();
    }
}
