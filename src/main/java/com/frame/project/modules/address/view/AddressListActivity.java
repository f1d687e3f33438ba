/*
 * Shows the user's saved delivery addresses in a paged list with pull-down refresh and pull-up
 * load-more, and lets the user delete an address, switch its default flag, or add a new one.
 * Resume, refresh, delete and default changes all set page to 0 and isrefresh to true, then call
 * loadData. loadData replaces mlist on refresh or appends to it on load-more, hands mlist to the
 * adapter and switches the empty-state views. When the "intent" extra is "shopintent", tapping an
 * address returns it as the result, and leaving with an empty list posts a NoAddress event. Delete
 * and default actions share one confirmation dialog whose listener is replaced on each show.
 */
package com.frame.project.modules.address.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.address.adapter.AddressListAdapter;
import com.frame.project.modules.address.api.apiclick.AddressApiClient;
import com.frame.project.modules.address.model.AddressBean;
import com.frame.project.modules.address.model.ArrdessListResult;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.shopcart.view.NoAddress;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener {
    ListView list_address;


    /**
     * Zero-based page index sent to the server. The page size is fixed at 30; a page with exactly
     * size items means another page may follow.
     */
    int page = 0;
    int size = 30;
    /**
     * Set once a page comes back shorter than size or with no list; while true, pull-up closes the
     * footer without requesting.
     */
    boolean isend;
    /**
     * Tells loadData whether to clear mlist before adding the page (true) or to append to it
     * (false).
     */
    boolean isrefresh;
    AddressListAdapter adapter;
    /**
     * Backing list handed to the adapter; the positions passed to the adapter callbacks index into
     * it, so it must match what is shown.
     */
    List<AddressBean> mlist = new ArrayList<>();
    PtrClassicFrameLayout mPtrFrame;
    LinearLayout nodata;

    WebView web_nodata;
    /**
     * The "intent" string extra; only the value "shopintent" changes behaviour (selection mode).
     */
    String intent;
    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title_name)).setText("我的地址");
        list_address = (ListView) findViewById(R.id.list_address);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        findViewById(R.id.title_left).setOnClickListener(this);
        web_nodata = (WebView) findViewById(R.id.web_nodata);
        findViewById(R.id.btn_add).setOnClickListener(this);
        adapter = new AddressListAdapter(this);
        list_address.setAdapter(adapter);
        // Read before the callbacks below so the choose-address handler is registered only in
        // selection mode.
        intent=getIntent().getStringExtra("intent");
        initRefreshView();
        // The adapter reports a position; mlist maps it to the server id that the delete request
        // needs.
        adapter.onDetele(new AddressListAdapter.OnDeteleAddress() {
            @Override
            public void onclick(int postion) {
                showdelDialog(mlist.get(postion).id);
            }
        });
        // Selection mode: tapping an item returns that AddressBean under "addressbean" with
        // RESULT_OK and closes the screen.
        if(intent!=null&&intent.equals("shopintent")) {
            adapter.ChooseAddress(new AddressListAdapter.Chooseaddress() {
                @Override
                public void ChooseAddress(int position) {
                    Intent intent = new Intent();
                    intent.putExtra("addressbean", mlist.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        // The item's current is_first is passed along so the dialog can ask to cancel the default
        // (value 1) or to set it (any other value).
        adapter.setFirst(new AddressListAdapter.SetFirst() {
            @Override
            public void setFirst(int postion) {
                showdefulteDialog(mlist.get(postion).id,mlist.get(postion).is_first);
            }
        });
    }

    /**
     * Sends the default toggle for this id; on code 0 it reloads from page 0. Errors and non-zero
     * codes change nothing locally.
     */
    private void setDefult(int id)
    {
        AddressApiClient.setFirst(id, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> result) {
                if(result.code == 0){
                    isrefresh = true;
                    page = 0;
                    if(intent!=null&&intent.equals("shopintent"))
                    {
                        loadData();
                    }
                    else {
                        loadData();
                    }
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) { }
        }));
    }
    /**
     * Deletes the address by id and, on code 0, reloads from page 0 so the removed row disappears;
     * failures leave the list untouched.
     */
    private void del(int id)
    {
        AddressApiClient.delAddress(id, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> result) {
                if(result.code == 0){
                    isrefresh = true;
                    page = 0;
                    loadData();
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) { }
        }));
    }

    /**
     * Reloads on every resume. This is also the first load, and it shows addresses added in
     * AddAddressActivity after returning.
     */
    @Override
    protected void onResume() {
        isrefresh=true;
        page=0;
        loadData();
        super.onResume();
    }

    @Override
    protected void loadData() {
        // Example: page 0 returns 30 items, so isend is false and pull-up asks for page 1; if that
        // returns 12, isend becomes true and further pull-ups stop.
        AddressApiClient.getaddressList(size,page,new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrdessListResult>>() {
            @Override
            public void onNext(BaseResultEntity<ArrdessListResult> addrdessListResultBaseResultEntity) {
                if(addrdessListResultBaseResultEntity.code==0)
                {
                    // A null address list marks the end of paging. The addAll below skips that null
                    // list.
                    if(addrdessListResultBaseResultEntity.data.address != null && addrdessListResultBaseResultEntity.data.address.size()==size)
                        isend = false;
                    else
                        isend=true;
                    // Clearing happens only after a successful response, so a failed refresh keeps
                    // the previous rows on screen.
                    if(isrefresh)  mlist.clear();
                    if (addrdessListResultBaseResultEntity.data.address != null)
                        mlist.addAll(addrdessListResultBaseResultEntity.data.address);

                    // Empty list: the ListView is hidden. TypeToNodata decides, for type 33,
                    // whether its web view fills the space or the static nodata layout is shown
                    // instead.
                    if (mlist.size() == 0) {
                        list_address.setVisibility(View.GONE);
                        if (TypeToNodata.getNodataIntance().isShowWeb(33,null)==true) {
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(AddressListActivity.this, web_nodata, 33,null, true);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }
                    } else {
                        list_address.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                        web_nodata.setVisibility(View.GONE);
                    }
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                    // In onNext, refreshComplete runs only on code 0. On a non-zero code, the pull
                    // header or footer is not closed here.
                    if (mPtrFrame != null)
                        mPtrFrame.refreshComplete();
                }
                else
                {
                  // A non-zero code only shows the server message; mlist, page and the views stay
                  // as they were.
                  ToastManager.showMessage(AddressListActivity.this,addrdessListResultBaseResultEntity.msg);
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                // Undoes the increment from a failed load-more, so the next pull-up requests the
                // same page again. A failed refresh leaves page at 0.
                if (!isrefresh && page > 0)
                    page--;
                if (mPtrFrame != null)
                    mPtrFrame.refreshComplete();
            }
        }));
    }

    @Override
    protected void finishUI() {
        // In selection mode with no addresses, NoAddress(true) is posted before closing; in every
        // other case the screen just finishes.
        if(intent!=null&&intent.equals("shopintent"))
        {
            if(mlist.size()==0)
            {
                EventBus.getDefault().post(new NoAddress(true));
            }
        }
        finish();
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Pull-down resets paging and reloads. Pull-up asks for the next page unless isend is set, in
     * which case the footer is closed at once.
     */
    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh = true;
                page = 0;
                loadData();
            }
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if(!isend)
                {
                    isrefresh = false;
                    page++;
                    loadData();
                }
                else
                {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Pulling takes 1.7 times the finger distance, and the header must reach 1.2 times its
        // height to trigger; closing animations last 200 ms and 1000 ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than when the threshold
        // is crossed; the header stays visible while loading.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finishUI();
                break;
            case R.id.btn_add:
                // Plain startActivity; the new address appears through the reload in onResume on
                // return.
                Intent intent=new Intent(AddressListActivity.this,AddAddressActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * One dialog instance, created lazily and reused by both confirmations; each show replaces its
     * arguments and listener.
     */
    public MyDialogFragment myDialog;
    FragmentManager mFragmentManager;
    /**
     * Builds the set/cancel-default confirmation. Confirm sends the change; cancel dismisses and
     * calls loadData with the paging state last set.
     */
    private void showdefulteDialog(int id,int type) {
        if (myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        if(type==1)
        {
           bundle.putString("des", "是否取消默认地址？");
        }
        else {
            bundle.putString("des", "是否设置默认地址？");
        }
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {

                // The list refreshes only later, when setDefult's request succeeds.
                setDefult(id);
                dismissVersionUpgradeDialog();

            }
            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();
                loadData();
            }
        });
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }
    /**
     * Same dialog with a fixed delete question; confirm calls del with the id, cancel only
     * dismisses.
     */
    private void showdelDialog(int id) {
        if (myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");

            bundle.putString("des", "是否删除地址？");

        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
              del(id);
                dismissVersionUpgradeDialog();
            }
            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();
            }
        });
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }
    /**
     * The null check allows a call before any dialog has been created.
     */
    private void dismissVersionUpgradeDialog() {
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and goes through finishUI rather than the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishUI();
            return true;
        }
        // Other keys go to the default handling. Back routes through finishUI so the shopping-mode
        // NoAddress event is posted before finishing.
        return super.onKeyDown(keyCode, event);
    }
}
