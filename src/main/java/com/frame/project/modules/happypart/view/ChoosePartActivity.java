/*
 * Picks a parking lot from one of two sources chosen by the type extra. One is a fixed list
 * converted from the intent's monthlist. The other is a server list fetched page by page through
 * the pull-to-refresh frame. Refresh resets page to 1 and sets isrefresh so the next response
 * replaces list. Load-more advances page and appends until a response shorter than size sets
 * isend. A pick from the server list queries the car's stored-value status at that lot before
 * returning, while a pick from the intent list returns at once.
 */
package com.frame.project.modules.happypart.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.happypart.api.apiclick.PartApiClient;
import com.frame.project.modules.happypart.model.CheckPartReuslt;
import com.frame.project.modules.happypart.model.MonthBindParkingBean;
import com.frame.project.modules.happypart.model.ParkingBean;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.libcore.util.StringUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Lists parking lots for the caller to pick from and returns partId and partName with RESULT_OK.
 * With type 1 it shows the monthlist passed in the intent; otherwise it pages lots from the
 * server and also returns the car's stored-value balance at the chosen lot.
 */
public class ChoosePartActivity extends BaseActivity {
    /**
     * Server lots gathered across pages; the adapter reads it directly, and it is shown only when
     * type is not 1.
     */
    List<ParkingBean> list = new ArrayList<>();
    /**
     * Lots passed in by the caller, possibly null; used both to build the type 1 rows and to
     * answer clicks on them.
     */
    List<MonthBindParkingBean> monthlist;
    PtrClassicFrameLayout mPtrFrame;
    CommonAdapter<ParkingBean> adapter;
    /**
     * True for a pull-down refresh, which replaces the list; false for load-more, which appends.
     */
    boolean isrefresh;
    /**
     * One-based page number sent to the server; size is the page length and also the threshold for
     * isend.
     */
    int page = 1;
    int size = 20;
    int type;
    boolean isend;
    String carNo;
    /**
     * True between onStart and onStop; a 9003 response triggers another load only while it is set.
     */
    boolean isreload;
    @Override
    protected int initLayout() {
        return R.layout.activity_choose_part;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        // Read first, since type decides which adapter is built below.
        type=getIntent().getIntExtra("type",0);
        carNo=getIntent().getStringExtra("carNo");
        monthlist= (List<MonthBindParkingBean>) getIntent().getSerializableExtra("monthlist");
        ((TextView) findViewById(R.id.title_name)).setText("选择停车场");
        ListView list_part=(ListView) findViewById(R.id.list_part);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        initRefreshView();
        if (type==1){
            // Copies each month-bound lot into a ParkingBean in the same order, so a row position
            // is also an index into monthlist; a null monthlist gives an empty list.
            List<ParkingBean> liste=new ArrayList<>();
            if (monthlist!=null){
                for (MonthBindParkingBean bean:monthlist){
                    ParkingBean parkingBean=new ParkingBean();
                    parkingBean.setPark_id(bean.getParkId());
                    parkingBean.setPark_name(bean.getParkName());
                    liste.add(parkingBean);
                }
            }
            adapter = new CommonAdapter<ParkingBean>(this, liste, R.layout.item_textview) {
                @Override
                public void convert(ViewHolder holder, ParkingBean parkingBean, int position) {
                    holder.setText(R.id.item_tv,parkingBean.getPark_name());
                }
            };
            list_part.setAdapter(adapter);
        }else {
            adapter = new CommonAdapter<ParkingBean>(this, list, R.layout.item_textview) {
                @Override
                public void convert(ViewHolder holder, ParkingBean parkingBean, int position) {
                    holder.setText(R.id.item_tv, list.get(position).getPark_name());
                }
            };
            list_part.setAdapter(adapter);
        }
        list_part.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Type 1 returns at once, with no balance.
                if (type==1){
                    Intent intent=new Intent();
                    intent.putExtra("partId",monthlist.get(i).getParkId());
                    intent.putExtra("partName",monthlist.get(i).getParkName());
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    CheckStorecar(list.get(i).getPark_id(), list.get(i).getPark_name());
                }
            }
        });
    }
    private void CheckStorecar(final String park_id, final String park_name) {
        // A result is returned only from onNext; on error the screen stays open and nothing is
        // returned.
        PartApiClient.chenkStoreCar(carNo, park_id, new Subscriber<BaseResultEntity<CheckPartReuslt>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResultEntity<CheckPartReuslt> result) {
                // partId and partName are returned whatever the response code.
                Intent intent=new Intent();
                intent.putExtra("partId",park_id);
                intent.putExtra("partName",park_name);
                // A car that is no stored-value car at this park gets no balance.
                if (result.code==0&&result.data.data!=null){
                    intent.putExtra("balance",StringUtils.save2(result.data.data.balance));
                }
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Once a short page has set isend, load-more only closes the footer and sends no
                // request.
                if (!isend) {
                    isrefresh = false;
                    // Advanced before the request; onError rolls it back.
                    page++;
                    loadData();
                }else{
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarts from page 1 and marks the response to replace the list.
                isrefresh = true;
                page = 1;
                loadData();
            }
        });

        // Tunes the pull gesture and header animation only; paging is unaffected.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {
        // Type 1 rows come from the intent, so nothing is fetched.
        if (type!=1){
            showProgressDialog("");
            PartApiClient.getPartList(page, size,new Subscriber<BaseResultEntity<ArrayList<ParkingBean>>>() {

                @Override
                public void onCompleted() {
                    hideProgressDialog();
                    mPtrFrame.refreshComplete();
                }

                @Override
                public void onError(Throwable e) {
                    // A failed load-more undoes its page increment. E.g. page 2 becomes 3 on pull,
                    // the request fails and page goes back to 2, so the next pull asks for page 3
                    // again.
                    if (!isrefresh && page > 1) {
                        page--;
                    }
                    hideProgressDialog();
                    mPtrFrame.refreshComplete();
                }

                @Override
                public void onNext(BaseResultEntity<ArrayList<ParkingBean>> allCarBaseResultEntity) {
                    // With code 0, a page of 20 rows leaves more to load, while 7 rows or null
                    // data sets isend.
                    if (allCarBaseResultEntity.code==0) {
                        // A short page means there is nothing more to load
                        if (allCarBaseResultEntity.data!=null&&allCarBaseResultEntity.data.size()==size){
                            isend=false;
                        }else{
                            isend=true;
                        }
                        if (isrefresh) {
                            list.clear();
                        }
                        if (allCarBaseResultEntity.data!=null) {
                            list.addAll(allCarBaseResultEntity.data);
                        }
                        adapter.notifyDataSetChanged();
                        hideProgressDialog();
                    }else if (allCarBaseResultEntity.code==9003){
                        hideProgressDialog();
                        if (isreload) {
                            loadData();
                        }
                    }
                    // Any other code leaves the list unchanged but still closes the refresh
                    // header.
                    mPtrFrame.refreshComplete();
                }
            });
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Allows the 9003 retry while the screen is started.
        isreload = true;

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops 9003 retries once the screen is stopped.
        isreload = false;
    }
}
