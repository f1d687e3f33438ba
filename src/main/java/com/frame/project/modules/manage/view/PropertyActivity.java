/*
 * Shows the property fees owed for one of the user's rooms and lets the user select fee rows and
 * submit them as a payment order. When the views are bound, the activity registers with EventBus
 * and checks owner authentication, which loads the room list; the first room's res_id then drives
 * a paged fee-list request into mlist, which the adapter renders and whose chosen rows are summed
 * into totalmoney. Picking another room, pull-to-refresh, load-more and payment or authentication
 * events each reset page and isrefresh before requesting again. After a payment-success event, the
 * next onResume refetches the fee list and a wallet result that may open one of two coupon
 * dialogs.
 */
package com.frame.project.modules.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.view.PaySussess;
import com.frame.project.modules.coupon.view.ConponActivity;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.manage.adapter.PropertyFeeAdapter;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.AuthenticationResult;
import com.frame.project.modules.manage.model.AuthidioEven;
import com.frame.project.modules.manage.model.CommentProryResult;
import com.frame.project.modules.manage.model.CommitDataResult;
import com.frame.project.modules.manage.model.CouponReuslt;
import com.frame.project.modules.manage.view.FeeListResult;
import com.frame.project.modules.manage.model.PayRequest;
import com.frame.project.modules.manage.model.ProPeryCouponBean;
import com.frame.project.modules.manage.model.PropertyListResult;
import com.frame.project.modules.manage.model.PropertyRoomListBean;
import com.frame.project.modules.manage.model.ProreryPayEven;
import com.frame.project.modules.manage.model.UserPropertyList;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.dialog.CouPonDialogFragment;
import com.frame.project.widget.dialog.CouPonDialogNewFragment;
import com.frame.project.widget.dialog.CouPonDialogNewFragment1;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.google.android.gms.common.api.GoogleApiClient;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Implements View.OnClickListener so one onClick switch handles the select-all box, the history
 * title button, the room picker row and the pay button.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class PropertyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from the PaySussess event and sent to getwalletdata on the delayed refresh that follows
     * in onResume.
     */
    public String paymemt_id;
    LinearLayout nodata1, nodata;
    /**
     * Fee rows shown by the adapter, which receives this same list through setItems. Each row's
     * isChoose flag is the selection state, and totalmoney is always recomputed from these rows.
     */
    List<UserPropertyList> mlist = new ArrayList<>();
    PtrClassicFrameLayout mPtrFrame;
    TextView tv_communityName, tv_amount;
    TextView ll_balance;
    CheckBox cb_chooseall;
    /**
     * Sum of money over the rows counted as selected, shown in tv_amount through
     * StringUtils.save2.
     */
    float totalmoney;
    PropertyFeeAdapter adapter;
    /**
     * Identifiers of the room whose fees are shown. They are set from the first room in loaddata
     * or from the picker result. An empty ResID blocks the history screen.
     */
    String ResID, OrgID;
    /**
     * When true, the next fee-list response replaces mlist. When false (load-more), the response
     * is appended, and a failed request steps page back.
     */
    boolean isrefresh;
    /**
     * True once a page came back with fewer than size rows or no list, so load-more stops
     * requesting.
     */
    boolean isend;
    /**
     * True while the authentication check found no authenticated owner. While it is set, loaddata
     * leaves the empty-state views alone, and onResume re-evaluates them.
     */
    boolean isshow;
    /**
     * Set by the payment-success event and consumed by the next onResume, which triggers one
     * delayed refresh.
     */
    boolean isrefresh1;
    /**
     * Page size for the fee list. A response of exactly this many rows means another page may
     * exist.
     */
    int size = 30;
    int page = 1;
    String name;
    WebView web_nodata, web_nodata1;
    /**
     * Rooms returned by getroom. The list is replaced on each load and handed to the room picker.
     */
    List<PropertyRoomListBean> list = new ArrayList<>();
    PropertyRoomListBean house;
    LinearLayout ll_data;
    private GoogleApiClient client;
    FragmentManager mFragmentManager;
    /**
     * Each dialog is created lazily on first show and reused afterwards.
     */
    public MyDialogFragment diolag;
    public CouPonDialogFragment myDialog;
    public CouPonDialogNewFragment couponDialog;
    public CouPonDialogNewFragment1 couponDialog1;

    @Override
    protected void onResume() {
        // Only for users without owner authentication, each return to the screen reapplies the
        // no-data layout. The web variant is used when TypeToNodata reports it for type 37.
        if (isshow) {
            if (TypeToNodata.getNodataIntance().isShowWeb(37, null)) {
                nodata.setVisibility(View.GONE);
                TypeToNodata.getNodataIntance().ToNodata(this, web_nodata, 37, null, true);
            } else {
                nodata.setVisibility(View.VISIBLE);
                web_nodata.setVisibility(View.GONE);
            }
        }
        if (isrefresh1) {
            // The refresh runs 1500 ms after the resume. It resets paging and clears isrefresh1,
            // so one payment event leads to one reload of the fee list and the wallet data.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isrefresh1 = false;
                    isrefresh = true;
                    page = 1;
                    getwalletdata();
                    getProperyPayList(ResID);
                }
            }, 1500);

        }
        super.onResume();
    }

    private void getwalletdata() {
        // Errors and completion are ignored, so a failed wallet request shows nothing. The dialog
        // choice is made only for code 0 with a non-empty item list.
        ManageApiClient.getwalletdata(paymemt_id, new Subscriber<BaseResultEntity<CouponReuslt>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResultEntity<CouponReuslt> homeBeanBaseResultEntity) {
                if (0 == homeBeanBaseResultEntity.code) {
                    if (homeBeanBaseResultEntity.data.item.size() > 0) {
                        Log.e("触发了", "触发了1");
                        // The dialog depends on the number of items. With 5 items, the list-less
                        // showcouponDialog1 opens with just the name. With 1 to 3 items,
                        // showcouponDialog receives the items to display.
                        if (homeBeanBaseResultEntity.data.item.size() > 3) {
                            showcouponDialog1(homeBeanBaseResultEntity.data.coupon_name);
                        } else {
                            showcouponDialog(homeBeanBaseResultEntity.data.item, homeBeanBaseResultEntity.data.coupon_name);
                        }

                    }

                }

            }
        });
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_property;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        // Registration happens when the views are bound and is paired with the unregister in
        // onDestroy. The onEventMainThread handlers below only receive events while the activity
        // is registered.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.title_name)).setText("物业缴费");
        nodata = (LinearLayout) findViewById(R.id.nodata);
        web_nodata = (WebView) findViewById(R.id.web_nodata);
        web_nodata1 = (WebView) findViewById(R.id.web_nodata1);
        nodata1 = (LinearLayout) findViewById(R.id.nodata1);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        tv_communityName = (TextView) findViewById(R.id.tv_communityName);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        cb_chooseall = (CheckBox) findViewById(R.id.cb_chooseall);
        cb_chooseall.setOnClickListener(this);
        ll_balance = (TextView) findViewById(R.id.ll_balance);
        ll_balance.setOnClickListener(this);
        // This local ListView shadows the room-list field of the same name inside this method.
        ListView list = (ListView) findViewById(R.id.list_propertymoney);
        findViewById(R.id.ll_community).setOnClickListener(this);
        list.setAdapter(adapter = new PropertyFeeAdapter(this));
        TextView tv_right = (TextView) findViewById(R.id.title_right_tv);
        tv_right.setText("缴费记录");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);

        adapter.setpayClick(new PropertyFeeAdapter.toPay() {
            @Override
            public void payOnclick(int position) {

            }
        });
        // Called by the adapter with the tapped row p after its flag has changed. If row p is now
        // chosen, the total covers rows 0..p; otherwise it covers rows 0..p-1. In both cases every
        // row after p is unchecked. Example with 100, 200, 300: choosing p=1 gives ¥300 and clears
        // row 2, and unchoosing p=1 gives ¥100.
        adapter.getAllmoney(new PropertyFeeAdapter.AllMoney() {
            @Override
            public void reAllmoney(int p) {
                List<UserPropertyList> list = new ArrayList<>();
                totalmoney = 0;
                if (mlist.get(p).isChoose) {
                    for (int i = 0; i <= p; i++) {
                        list.add(mlist.get(i));
                        totalmoney = totalmoney + mlist.get(i).money;
                    }
                    for (int i = p + 1; i < mlist.size(); i++) {
                        mlist.get(i).isChoose = false;

                    }
                } else {
                    for (int i = 0; i < p; i++) {
                        list.add(mlist.get(i));
                        totalmoney = totalmoney + mlist.get(i).money;
                    }
                    for (int i = p + 1; i < mlist.size(); i++) {
                        mlist.get(i).isChoose = false;

                    }

                }
                tv_amount.setText("¥" + StringUtils.save2(totalmoney));
                adapter.notifyDataSetChanged();
                // Select-all is checked only when the counted rows equal all rows. That happens
                // only when p is the last row and is chosen.
                if (mlist.size() == list.size()) {
                    cb_chooseall.setChecked(true);
                } else {
                    cb_chooseall.setChecked(false);
                }
            }
        });
        // Starts the chain authentication check, then room list, then fee list. Pull gestures are
        // wired right after.
        isAuthort();
        initRefreshView();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register in findViewById, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ProreryPayEven even) {
        // After a payment, the room list is reloaded from page 1. loaddata then reselects the
        // first room and refetches its fees.
        if (even.ispay) {
            isrefresh = true;
            page = 1;
            list.clear();
            loaddata();
        }
    }

    /**
     * 认证结果
     */
    public void onEventMainThread(AuthidioEven even) {
        // Successful authentication reloads the rooms. A failed authentication closes the screen
        // through finishUI.
        if (even.isauthion) {
            isrefresh1 = false;
            isrefresh = true;
            page = 1;
            loaddata();
        } else {
            finishUI();
        }
    }

    public void onEventMainThread(PaySussess sussess) {
        // Only records the payment id and sets the pending flag. The actual refetch waits for
        // onResume.
        if (sussess.topay) {
            isrefresh1 = true;
            paymemt_id = sussess.paymemt_id;
            Log.e("dddddd", "daozhe" + sussess.paymemt_id);
        }
    }

    private void showdefulteDialog() {
        // The dialog instance and FragmentManager are created on first use and kept in fields for
        // later calls.
        if (null == diolag) {
            MyDialogFragment.newInstance();
            diolag = MyDialogFragment.newInstance();
        }
        if (null == mFragmentManager) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "提示");
        bundle.putString("des", "您还未进行业主认证，是否业主认证？");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        diolag.setArguments(bundle);
        // Confirming opens the authentication screen with intenttype 1. Cancelling dismisses the
        // dialog and closes this activity.
        diolag.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {

                Intent intent = new Intent(PropertyActivity.this, AddAuthenticationNewActivity.class);
                intent.putExtra("intenttype", 1);
                startActivity(intent);
                dismissUpgradeDialog();

            }

            @Override
            public void onCancle() {
                dismissUpgradeDialog();
                finish();


            }
        });
        // The same tag is used by the coupon dialogs below.
        diolag.show(mFragmentManager, "fragment_version_upgrade_dialog");

    }

    /**
     * 是否认证
     */
    public void isAuthort() {
        ManageApiClient.getAuthenication(new ResultSubscriber(new SubscriberListener<BaseResultEntity<List<AuthenticationResult>>>() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onNext(BaseResultEntity<List<AuthenticationResult>> authenticationResultBaseResultEntity) {
                // Only code 0 is handled, and onError is empty, so any other result leaves the
                // screen unloaded.
                if (0 == authenticationResultBaseResultEntity.code) {
                    /**
                     * 未认证
                     */
                    if (null != authenticationResultBaseResultEntity.data && authenticationResultBaseResultEntity.data.size() == 0) {
                        isshow = true;
                        showdefulteDialog();
                        loaddata();

                    } else {
                        isshow = false;
                        loaddata();
                    }
                }
            }
        }));
    }

    protected void loaddata() {
        ManageApiClient.getroom(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<PropertyListResult>>() {
            @Override
            public void onNext(BaseResultEntity<PropertyListResult> result) {
                // Rooms are replaced, not appended, so repeated calls from events never duplicate
                // entries.
                list.clear();
                list.addAll(result.data.list);
                if (list.size() == 0) {
                    // With no rooms, the fee area is hidden. The no-data view appears only for
                    // authenticated users, because unauthenticated ones already see the prompt
                    // dialog.
                    if (!isshow) {
                        if (TypeToNodata.getNodataIntance().isShowWeb(37, null)) {
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(PropertyActivity.this, web_nodata, 37, null, true);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }
                    }
                    ll_data.setVisibility(View.GONE);
                } else {
                    // Having rooms clears isshow, so onResume no longer re-shows the no-data
                    // layout.
                    isshow = false;
                    ll_data.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    web_nodata.setVisibility(View.GONE);
                    tv_communityName.setText(list.get(0).room);
                    isrefresh = true;
                    page = 1;
                    // Fees are fetched with the first room's res_id passed directly. The ResID
                    // field is assigned on the next line, and later load-more calls read it from
                    // there.
                    getProperyPayList(list.get(0).res_id);
                    ResID = list.get(0).res_id;
                    OrgID = list.get(0).org_id;
                    name = list.get(0).name;
                    house = list.get(0);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed room request hides the fee area, with the same empty-state rule as an
                // empty list.
                if (!isshow) {
                    if (TypeToNodata.getNodataIntance().isShowWeb(37, null)) {
                        nodata.setVisibility(View.GONE);
                        TypeToNodata.getNodataIntance().ToNodata(PropertyActivity.this, web_nodata, 37, null, true);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        web_nodata.setVisibility(View.GONE);
                    }
                }
                ll_data.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * 获取缴费列表
     */
    private void getProperyPayList(String ResID) {
        // The request uses the current page and size fields. Callers set page and isrefresh
        // beforehand. The progress dialog is hidden in both callbacks.
        showProgressDialog("加载中");
        ManageApiClient.getFeeList(page, size, 0, ResID, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<FeeListResult>>() {

            @Override
            public void onError(int code, String msg) {
                // A failed load-more undoes its page increment. For example, if page 3 fails, page
                // drops back to 2, and the next pull-up requests page 3 again. Refresh failures
                // keep page at 1.
                if (!isrefresh && page > 1) {
                    page--;
                }
                hideProgressDialog();
                // Code 9007 adds a toast on top of the empty-state handling that every failure
                // gets.
                if (9007 == code) {
                    ToastManager.showMessage(PropertyActivity.this, "暂无数据");

                }
                // Every error shows the fee no-data view (type 38), whether or not earlier rows
                // are still in the adapter.
                if (TypeToNodata.getNodataIntance().isShowWeb(38, "1")) {
                    nodata1.setVisibility(View.GONE);
                    TypeToNodata.getNodataIntance().ToNodata(PropertyActivity.this, web_nodata1, 38, "1", true);
                } else {
                    nodata1.setVisibility(View.VISIBLE);
                    web_nodata1.setVisibility(View.GONE);
                }
                // refreshComplete releases the pull header or footer, whichever gesture started
                // this request.
                mPtrFrame.refreshComplete();

            }

            @Override
            public void onNext(BaseResultEntity<FeeListResult> listResultBaseResultEntity) {
                hideProgressDialog();
                if (listResultBaseResultEntity.code == 0) {
                    // A full page of 30 rows leaves load-more enabled. For example, 12 rows or a
                    // null list sets isend, and later pull-ups just close the footer.
                    if (null != listResultBaseResultEntity.data.list && listResultBaseResultEntity.data.list.size() == size) {
                        isend = false;

                    } else {
                        isend = true;
                    }
                    if (isrefresh) {
                        mlist.clear();

                    }
                    if (listResultBaseResultEntity.data.list != null) {
                        mlist.addAll(listResultBaseResultEntity.data.list);
                    }
                    // Empty means a null page list or no rows at all after merging. On a
                    // load-more, a null page with earlier rows still shows the no-data view.
                    if (null == listResultBaseResultEntity.data.list || mlist.size() == 0) {
                        if (TypeToNodata.getNodataIntance().isShowWeb(38, "1")) {
                            nodata1.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(PropertyActivity.this, web_nodata1, 38, "1", true);
                        } else {
                            nodata1.setVisibility(View.VISIBLE);
                            web_nodata1.setVisibility(View.GONE);
                        }
                    } else {
                        // The total is recomputed from the rows' own isChoose flags, so selections
                        // on earlier pages survive appends. For example, chosen rows of 100 and
                        // 200 show ¥300.
                        List<UserPropertyList> list = new ArrayList<UserPropertyList>();
                        totalmoney = 0;
                        for (int i = 0; i < mlist.size(); i++) {
                            if (mlist.get(i).isChoose) {
                                list.add(mlist.get(i));
                                totalmoney = totalmoney + mlist.get(i).money;
                            }

                        }
                        tv_amount.setText("¥" + StringUtils.save2(totalmoney));
                        if (mlist.size() == list.size()) {
                            cb_chooseall.setChecked(true);
                        } else {
                            cb_chooseall.setChecked(false);
                        }
                        nodata1.setVisibility(View.GONE);
                        web_nodata1.setVisibility(View.GONE);
                    }
                    // The adapter gets mlist again and redraws, even when the list is empty.
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                }

                // Called for every code, so a non-zero result still closes the pull header.
                mPtrFrame.refreshComplete();

            }
        }));
    }

    private void initRefreshView() {
        // PtrHandler2 adds pull-up load-more to the usual pull-down refresh. Each direction defers
        // to the library's default scroll checks.
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // At the end of the list, the footer is closed at once without a request.
                if (!isend) {
                    isrefresh = false;
                    page++;
                    getProperyPayList(ResID);
                } else {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down restarts at page 1 in replace mode. The total is rebuilt from the
                // new rows.
                isrefresh = true;
                totalmoney = 0;
                page = 1;
                getProperyPayList(ResID);
            }
        });
        // Gesture tuning: resistance 1.7, refresh at 1.2 times the header height, close durations
        // of 200 and 1000 ms. Refresh starts on release, and the header stays visible while
        // loading.
        mPtrFrame.setResistance((float) 1.7);
        mPtrFrame.setRatioOfHeaderHeightToRefresh((float) 1.2);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    protected void finishUI() {
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_chooseall:
                // The box's new state drives the change. When checked, every row is chosen and the
                // total is their full sum.
                if (cb_chooseall.isChecked()) {
                    Log.e("dd", "选中");
                    totalmoney = 0;
                    for (int i = 0; i < mlist.size(); i++) {
                        mlist.get(i).isChoose = true;
                        totalmoney = totalmoney + mlist.get(i).money;
                    }
                    tv_amount.setText("¥" + StringUtils.save2(totalmoney));
                } else {
                    Log.e("dd", "未选中");
                    // When unchecked, every row is cleared. The total and label are reset inside
                    // the loop, so they change only when mlist has at least one row.
                    for (int i = 0; i < mlist.size(); i++) {
                        mlist.get(i).isChoose = false;
                        totalmoney = 0;
                        tv_amount.setText("¥" + StringUtils.save2(totalmoney));
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.title_right_tv:
                // Fee history needs a loaded room. Without one, a toast is shown instead.
                if (TextUtils.isEmpty(ResID)) {
                    ToastManager.showMessage(this, "您还没有进行业主认证或者业主认证还没审核通过，暂无房间缴费信息");
                } else {
                    Intent i = new Intent(this, ProperyHistoryActivity.class);
                    i.putExtra("ResID", ResID);
                    startActivity(i);
                }
                break;
            case R.id.ll_community:
                // This local house shadows the field. It wraps the current room list so the picker
                // can show it. Request code 1 is matched in onActivityResult.
                PropertyListResult house = new PropertyListResult();
                house.list = list;
                Intent intent = new Intent(this, ChooseProteryHomeActivity.class);
                intent.putExtra("house", house);
                intent.putExtra("intentType", "property");
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_balance:
                // In this loop w always ends up equal to i, so k counts the places where a row's
                // isChoose differs from the row before it. With more than one change the order is
                // refused. For example, T,T,F gives k=1 and is submitted, while F,T,F gives k=2
                // and shows a toast.
                int k = 0;
                int w = 0;
                for (int i = 0; i < mlist.size(); i++) {
                    if (w < mlist.size() - 1) {
                        w = i;
                    }
                    if (mlist.size() > 1 && w > 0 && mlist.get(w - 1).isChoose != mlist.get(w).isChoose) {
                        k++;
                    }
                }
                if (k > 1) {
                    ToastManager.showMessage(PropertyActivity.this, "您有历史月份物业费未缴纳，请优先选择");
                } else {
                    List<UserPropertyList> commitelist = new ArrayList<>();
                    for (int i = 0; i < mlist.size(); i++) {
                        if (mlist.get(i).isChoose) {
                            commitelist.add(mlist.get(i));
                        }
                    }
                    // Nothing chosen means no order is sent.
                    if (commitelist.size() == 0) {
                        ToastManager.showMessage(this, "请先选择缴费项目");
                        return;
                    }
                    commitorder(commitelist);
                }
                break;
        }

    }

    /**
     * 提交订单
     */
    private void commitorder(final List<UserPropertyList> commitelist) {
        // One PayRequest is built per chosen row. The room's name and OrgID come from the
        // current-room fields, and the mobile comes from the logged-in user. Money is converted to
        // a string from the float.
        final CommentProryResult request = new CommentProryResult();
        for (int i = 0; i < commitelist.size(); i++) {
            PayRequest payRequest = new PayRequest();
            payRequest.account_id = commitelist.get(i).accountId;
            payRequest.address = commitelist.get(i).resName;
            payRequest.des = commitelist.get(i).ipItemName;
            payRequest.mobile = UserInfoManager.getInstance().getUserInfo().mobile;
            payRequest.money = "" + commitelist.get(i).money;
            payRequest.lfmoney = commitelist.get(i).lfMoney;
            payRequest.name = name;
            payRequest.org_id = OrgID;
            payRequest.rep_years = commitelist.get(i).repYears;
            request.order.add(payRequest);
        }

        // Errors are ignored. On success, the payment screen receives the server amount, the built
        // request, the first row's resName and the invoice data. The caller already ensured the
        // list is non-empty.
        ManageApiClient.properyCommit(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<CommitDataResult>>() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onNext(BaseResultEntity<CommitDataResult> commitDataResultBaseResultEntity) {
                Intent intent = new Intent(PropertyActivity.this, ProperyPayActivity.class);
                intent.putExtra("ammount", commitDataResultBaseResultEntity.data.amount);
                intent.putExtra("request", request);
                intent.putExtra("resName", commitelist.get(0).resName);
                intent.putExtra("res_info", commitDataResultBaseResultEntity.data.invoice);
                startActivity(intent);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the room picker (request code 1) is handled. The chosen
        // room replaces the current-room fields, and its fees reload from page 1 in replace mode.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // 选择的房间返回-----------------------------------------
            house = (PropertyRoomListBean) data.getSerializableExtra("house");
            tv_communityName.setText(house.room);
            ResID = house.res_id;
            OrgID = house.org_id;
            name = house.name;
            isrefresh = true;
            page = 1;
            Log.e("ree", house.res_id + house.toString());
            getProperyPayList(house.res_id);
        }
    }


    private void dismissUpgradeDialog() {
        // Dismissal is skipped once the activity is finishing.
        if (null != diolag && !this.isFinishing()) {
            diolag.dismiss();
        }
    }

    private void showcouponDialog(List<ProPeryCouponBean> list, String neme) {
        if (null == couponDialog) {
            couponDialog = CouPonDialogNewFragment.newInstance();
        }
        if (null == mFragmentManager) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        // An empty coupon name falls back to a fixed default title.
        if (TextUtils.isEmpty(neme)) {
            bundle.putString("title", "优惠券大礼包");
        } else {
            bundle.putString("title", neme);
        }
        bundle.putString("des", "？");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        couponDialog.setArguments(bundle);
        couponDialog.setList(list);
        couponDialog.setOnActionListener(new CouPonDialogNewFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                // The shop button logs an analytics event and posts a ChangePwdEven("toshop1",
                // true) for other EventBus subscribers before closing.
                MobclickAgent.onEvent(PropertyActivity.this, "clickHP_SuGouShangCheng");
                EventBus.getDefault().post(new ChangePwdEven("toshop1", true));
                dismisscouponUpgradeDialog();
            }

            @Override
            public void onCoupon() {
                // Opens the coupon list with intenttype "mine".
                Intent intent = new Intent(PropertyActivity.this, ConponActivity.class);
                intent.putExtra("intenttype", "mine");
                startActivity(intent);
                dismisscouponUpgradeDialog();
            }

            @Override
            public void onCancle() {
                dismisscouponUpgradeDialog();
            }
        });
        couponDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");

    }

    private void dismisscouponUpgradeDialog() {
        if (null != couponDialog && !this.isFinishing()) {
            couponDialog.dismiss();
        }
    }

    /**
     * Same as showcouponDialog, but no item list is passed. This variant is used when more than
     * three items came back.
     */
    private void showcouponDialog1(String name) {
        if (null == couponDialog1) {
            couponDialog1 = CouPonDialogNewFragment1.newInstance();
        }
        if (null == mFragmentManager) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(name)) {
            bundle.putString("title", "优惠券大礼包");
        } else {
            bundle.putString("title", name);
        }
        bundle.putString("des", "？");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        couponDialog1.setArguments(bundle);
        couponDialog1.setOnActionListener(new CouPonDialogNewFragment1.OnActionListener() {
            @Override
            public void onnUpgrade() {
                MobclickAgent.onEvent(PropertyActivity.this, "clickHP_SuGouShangCheng");
                EventBus.getDefault().post(new ChangePwdEven("toshop1", true));
                dismisscouponUpgradeDialog1();
            }

            @Override
            public void onCoupon() {
                Intent intent = new Intent(PropertyActivity.this, ConponActivity.class);
                intent.putExtra("intenttype", "mine");
                startActivity(intent);
                dismisscouponUpgradeDialog1();
            }

            @Override
            public void onCancle() {
                dismisscouponUpgradeDialog1();
            }
        });
        couponDialog1.show(mFragmentManager, "fragment_version_upgrade_dialog");

    }

    private void dismisscouponUpgradeDialog1() {
        // Dismissal is skipped when the dialog was never created or the activity is finishing.
        if (null != couponDialog1 && !this.isFinishing()) {
            couponDialog1.dismiss();
        }
    }
}
