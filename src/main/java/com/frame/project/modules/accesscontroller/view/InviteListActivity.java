/*
 * Shows the invitation records and lets each one be cancelled. setupViews builds an InviteAdapter
 * over the shared data list. loadData fills that list in place and refreshes the adapter in
 * onCompleted. An item click deletes that invite by visitor id and reloads the list when the
 * delete reports code 0. Because onCompleted uses inviteAdapter, setupViews must have run before
 * the first load finishes.
 */
package com.frame.project.modules.accesscontroller.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.accesscontroller.adapter.InviteAdapter;
import com.frame.project.modules.home.api.apiclick.OpenApiClient;
import com.frame.project.modules.home.m.InviteBean;
import com.libcore.widget.ToastManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class InviteListActivity extends BaseActivity {
    private RecyclerView rv_list;
    private InviteAdapter inviteAdapter;
    /**
     * Read from the intent with a default of 1 and passed to the adapter unchanged.
     */
    private int type;
    /**
     * The adapter holds this same list object, so loads replace its contents with clear and addAll
     * instead of assigning a new list.
     */
    private List<InviteBean> data = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_invite_list;
    }

    @Override
    protected void handleIntent(Intent intent) {
        type = intent.getIntExtra("type",1);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.title_name)).setText("邀请记录");
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {
        showProgressDialog("");
        OpenApiClient.getInvitelist(1,1000, new Subscriber<BaseResultEntity<List<InviteBean>>>() {
            @Override
            public void onCompleted() {
                hideProgressDialog();
                // The refresh runs on completion even when the code was not 0, which leaves the
                // previous rows; on error the list is left untouched and not refreshed.
                inviteAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
            }

            @Override
            public void onNext(BaseResultEntity<List<InviteBean>> entity) {
                if (entity.code == 0) {
                    data.clear();
                    data.addAll(entity.data);
                }
            }
        });
    }

    @Override
    protected void setupViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        inviteAdapter = new InviteAdapter(data,type);
        inviteAdapter.setOnItemClickListener(new InviteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showProgressDialog("");
                OpenApiClient.deleteInvite(data.get(position).getVisitor_id(), new Subscriber<BaseResultEntity<Object>>() {
                    // Set in onNext and read in onCompleted, so the toast and reload happen only
                    // for code 0 on a stream that completes; onError skips both.
                    private boolean succeeded;

                    @Override
                    public void onCompleted() {
                        hideProgressDialog();
                        if (succeeded) {
                            ToastManager.showMessage(InviteListActivity.this,"取消成功");
                            // Reloading shows the progress dialog again and replaces the list
                            // contents.
                            loadData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onNext(BaseResultEntity<Object> entity) {
                        succeeded = entity.code == 0;
                    }
                });
            }
        });
        rv_list.setAdapter(inviteAdapter);
    }

    @Override
    protected void finishUI() {

    }
}
