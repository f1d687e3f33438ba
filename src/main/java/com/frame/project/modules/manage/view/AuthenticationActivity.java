/*
 * Shows the user's authenticated properties in a vertical RecyclerView backed by the field list. A
 * row tap or an edit tap sends that row's item to AddAuthenticationNewActivity in "change" mode,
 * and the title's right button opens the same screen with no item. loadData fetches the whole list
 * with getAuthenication and refills list in place before notifying the adapter, so the adapter and
 * toChange always index the same contents. onRestart calls loadData again, so any add or change
 * made on the pushed screen appears once the user returns.
 */
package com.frame.project.modules.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.manage.adapter.PropertAddressAdapter;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.AuthenticationResult;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的认证：the user's authenticated properties. 新增认证 adds one, a row opens it for change;
 * the list reloads when the user comes back.
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in findViewById. onNext calls notifyDataSetChanged on it, so it must exist before
     * any fetch reply arrives.
     */
    PropertAddressAdapter adapter;
    List<AuthenticationResult> list = new ArrayList<AuthenticationResult>();
    /**
     * Visible only when list is empty after a reply, which includes a reply whose data is null.
     */
    LinearLayout nodata;
    WebView web_nodata;

    @Override
    protected int initLayout() {
        return R.layout.activity_proteryaddress_list;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle bundle) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.title_name)).setText("我的认证");
        TextView right = (TextView) findViewById(R.id.title_right_tv);
        right.setText("新增认证");
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        findViewById(R.id.title_left).setOnClickListener(this);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        // This class hides web_nodata and never shows it again; the LinearLayout nodata carries
        // the empty state instead.
        web_nodata = (WebView) findViewById(R.id.web_nodata);
        web_nodata.setVisibility(View.GONE);
        RecyclerView rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is given this exact list object. Replacing list with a new one instead of
        // clearing it would leave the adapter showing stale rows.
        rv_list.setAdapter(adapter = new PropertAddressAdapter(R.layout.item_perperty_address, list));
        // The row tap and the edit control both go to toChange, so either one opens the same edit
        // screen for that position.
        adapter.OnClickItem(new PropertAddressAdapter.OnItemClick() {
            @Override
            public void onclickItem(int pos) {
                toChange(pos);
            }
        });
        adapter.OnEditItem(new PropertAddressAdapter.OnEditClick() {
            @Override
            public void oneditItem(int pos) {
                toChange(pos);
            }
        });
    }

    /**
     * Passes the row's AuthenticationResult as "item" and "change" as "type". pos matches list as
     * it is now, because list is only changed in onNext, where it is refilled and notified
     * together.
     */
    private void toChange(int pos) {
        Intent intent = new Intent(this, AddAuthenticationNewActivity.class);
        intent.putExtra("item", list.get(pos));
        intent.putExtra("type", "change");
        startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Runs when the activity comes back after being stopped, for example after
     * AddAuthenticationNewActivity finishes, so new or changed authentications show without a
     * manual refresh.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    @Override
    protected void loadData() {
        // Each reply replaces the whole list. There is no paging, so the response is taken as the
        // complete set.
        ManageApiClient.getAuthenication(2, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<List<AuthenticationResult>>>() {

            @Override
            public void onNext(BaseResultEntity<List<AuthenticationResult>> result) {
                // The adapter holds this list object, so it is refilled in place.
                list.clear();
                if (result.data != null) {
                    list.addAll(result.data);
                }
                nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {

            }
        }));
    }

    @Override
    protected void finishUI() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finishUI();
                break;
            case R.id.title_right_tv:
                // Started with no extras, so the add screen gets no "item" or "type" here, unlike
                // the change path in toChange.
                startActivity(new Intent(this, AddAuthenticationNewActivity.class));
                break;
        }
    }
}
