/*
 * Lists the user's property addresses and lets them pick one, add one or edit one. Picking returns
 * the address to the caller as the "house" result. Add and edit open ProperyAddressActivty, which
 * reports back over EventBus: AuthidioEven closes this screen with the new address, or opens
 * PropertyActivity when its type is 1, and AuthidioDelEven reloads the list. The EventBus
 * registration made in findViewById is undone in onDestroy.
 */
package com.frame.project.modules.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.manage.adapter.PropertAddressAdapter;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.AuthenticationResult;
import com.frame.project.modules.manage.model.AuthertcationBean;
import com.frame.project.modules.manage.model.AuthidioDelEven;
import com.frame.project.modules.manage.model.AuthidioEven;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProperyAddressListActivity extends BaseActivity implements View.OnClickListener {

    PropertAddressAdapter adapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled on each load, so adapter
     * click positions index straight into it.
     */
    List<AuthenticationResult> list = new ArrayList<AuthenticationResult>();
    LinearLayout nodata;
    WebView web_nodata;
    /**
     * Lets the empty-state choice run only on the first empty load; later empty loads leave those
     * views as they are.
     */
    boolean isshow;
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void findViewById() {
        // Registered here and unregistered in onDestroy, so events arrive for the whole life of
        // the screen.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.title_name)).setText("选择地址");
        TextView right = (TextView) findViewById(R.id.title_right_tv);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        web_nodata= (WebView) findViewById(R.id.web_nodata);
        right.setText("新增地址");
        right.setTextColor(getResources().getColor(R.color.color_main));
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        findViewById(R.id.title_left).setOnClickListener(this);
        RecyclerView rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_list.setAdapter(adapter = new PropertAddressAdapter(R.layout.item_perperty_address, list));
        adapter.OnClickItem(new PropertAddressAdapter.OnItemClick() {
            @Override
            public void onclickItem(int pos) {
                Intent intent = new Intent();
                // The chosen address goes back to the caller under "house" with RESULT_OK.
                intent.putExtra("house",list.get(pos));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        adapter.OnEditItem(new PropertAddressAdapter.OnEditClick() {
            @Override
            public void oneditItem(int post) {
                Intent intent = new Intent(ProperyAddressListActivity.this,ProperyAddressActivty.class);
                intent.putExtra("item",list.get(post));
                // Edit gets the item and type "edit". No "ManageToIntent" extra is added, so the
                // form uses 0 and reports success with AuthidioEven.
                intent.putExtra("type","edit");
                startActivity(intent);

            }
        });

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void loadData() {
        // Fetches addresses with argument 2 and replaces the list contents, then refreshes the
        // adapter.
        ManageApiClient.getAuthenication(2, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<List<AuthenticationResult>>>() {

            @Override
            public void onNext(BaseResultEntity<List<AuthenticationResult>> result) {
                list.clear();
                list.addAll(result.data);
                if(list.size()==0){
                    if(isshow==false){
                        isshow = true;
                        // Shows the web empty page when TypeToNodata allows it for 38 and "3";
                        // otherwise it shows the static nodata layout.
                        if(TypeToNodata.getNodataIntance().isShowWeb(38,"3")){
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(ProperyAddressListActivity.this,web_nodata,38,"3",true);
                        }else{
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }
                    }
                }else{
                    nodata.setVisibility(View.GONE);
                    web_nodata.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(int code, String msg) {

            }

        }));

    }

    @Override
    protected void finishUI() {
        // With no addresses, posts AuthidioEven with isauthion false before closing. This screen's
        // own handler ignores that event because it acts only when isauthion is true.
        if(list.size()==0){
            EventBus.getDefault().post(new AuthidioEven( false,null,0));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishUI();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finishUI();
                break;
            case R.id.title_right_tv:
                Intent add = new Intent(ProperyAddressListActivity.this,ProperyAddressActivty.class);
                // The form is launched without ManageToIntent, so a successful add comes back as
                // an AuthidioEven of type 0.
                add.putExtra("type","add");
                startActivity(add);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread. When isauthion is true, type
     * 1 opens PropertyActivity with a one-element list; otherwise a non-null house is set as the
     * result. In both cases the screen then closes.
     */
    public void onEventMainThread(AuthidioEven index) {
        if(index.isauthion){
            if(index.type==1){
                Intent intent = new Intent(ProperyAddressListActivity.this,PropertyActivity.class);
                AuthertcationBean bean = new AuthertcationBean();
                List<AuthenticationResult> list = new ArrayList<>();
                list.add(index.house);
                bean.list = list;
                intent.putExtra("AuthertcationBean", bean);
                startActivity(intent);
            }else{
                if(index.house!=null){
                    Intent intent = new Intent();
                    intent.putExtra("house",index.house);
                    setResult(RESULT_OK,intent);
                }
            }

            finish();
        }
    }

    /**
     * Sent after a delete in the form; the list is fetched again from the server.
     */
    public void onEventMainThread(AuthidioDelEven index) {
        if(index.isdel){
            loadData();
        }
    }
}
