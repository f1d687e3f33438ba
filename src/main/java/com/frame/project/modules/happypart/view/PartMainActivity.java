/*
 * Shows the parking home screen. Each time the activity resumes it fetches the user's default
 * plate. When a plate exists it also fetches that plate's month reminders, then shows either a
 * single reminder card or a rotating MyLooperView. Once the views are bound it fetches an invoice
 * flag into the static field OtherConstant.isOpenInvoice. The tiles open AddCarActivity or
 * PartManageActivity, passing an "intenttype" number that selects which task the car list serves.
 * Network failures are ignored, so the views keep whatever they last showed.
 */
package com.frame.project.modules.happypart.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.modules.happypart.api.apiclick.PartApiClient;
import com.frame.project.modules.happypart.model.CarDefaultResult;
import com.frame.project.modules.happypart.model.IsOpenInvoiceBean;
import com.frame.project.modules.happypart.model.MonthTipBean;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.MyLooperView;
import com.libcore.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class PartMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rotating reminder view, used when the default plate has two or more month reminders; in
     * every other case rl_part1 is shown instead.
     */
    private MyLooperView vmLayout;
    /**
     * Reloads on every resume, not only on creation, so a plate added or made default in
     * AddCarActivity or PartManageActivity appears when the user comes back here.
     */
    protected void onResume() {
        loaddata();
        super.onResume();
    }
    protected void onStart(){
        super.onStart();
    }
    /**
     * Binds the views and click targets. The layout must contain every id looked up here. The
     * invoice flag request starts only once the views are in place.
     */
    protected void findViewById() {
        ((TextView)findViewById(R.id.title_name)).setText("智慧停车");
        findViewById(R.id.ll_part_manage).setOnClickListener(this);
        findViewById(R.id.title_right_tv).setOnClickListener(this);
        findViewById(R.id.tv_defaule).setOnClickListener(this);
        findViewById(R.id.ll_part_shop).setOnClickListener(this);
        findViewById(R.id.ll_part_month).setOnClickListener(this);
        findViewById(R.id.ll_part_store).setOnClickListener(this);
        findViewById(R.id.ll_part_history).setOnClickListener(this);
        findViewById(R.id.pay_cleancar).setOnClickListener(this);
        vmLayout=(MyLooperView)findViewById(R.id.vmLayout);
        car_No=(TextView)findViewById(R.id.car_No);
        tv_type=(TextView)findViewById(R.id.tv_type1);
        tv_time=(TextView)findViewById(R.id.tv_time1);
        rl_part1=(RelativeLayout)findViewById(R.id.rl_part1);
        ll_monthremand=(LinearLayout)findViewById(R.id.ll_monthremand);
        tv_isnew=(TextView)findViewById(R.id.tv_isnew);

        getIsOpenInvoice();
    }

    /**
     * Hands the full reminder list to the looper view; this is only reached when the list has more
     * than one entry.
     */
    private void initRemindCart(List<MonthTipBean> tipList){
        vmLayout.setTipList(tipList);
    }


    /**
     * Requests whether invoicing is open and stores the value in OtherConstant.isOpenInvoice. On a
     * non-zero code or an error, the static value keeps whatever it held before.
     */
    private void getIsOpenInvoice() {
        ResultSubscriber<BaseResultEntity<IsOpenInvoiceBean>> subscriber = new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<IsOpenInvoiceBean>>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNext(BaseResultEntity<IsOpenInvoiceBean> result) {
                if (result.code == 0) {
                    // The payload is nested twice (result.data.data); StringUtils.ChangeInt
                    // converts is_open_invoice to the int that is stored.
                    OtherConstant.isOpenInvoice = StringUtils.ChangeInt(result.data.data.is_open_invoice);
                }
            }
        });
        PartApiClient.getIsOpenInvoice(subscriber);
    }


    /**
     * Header views filled by loaddata and getMonteherCarlistCar. They are assigned in
     * findViewById, so the callbacks rely on it having run first.
     */
    TextView car_No,tv_type,tv_time,tv_isnew;
    RelativeLayout rl_part1;
    LinearLayout ll_monthremand;
    /**
     * Fetches the default car and drives the header; only a code of 0 changes anything on screen.
     */
    protected void loaddata() {
        PartApiClient.getDefaultCar(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<CarDefaultResult>>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNext(BaseResultEntity<CarDefaultResult> result) {
                if(result.code== 0){
                    String carno=result.data.carNo;
                    // No default plate: the placeholder text is shown at the smaller size 16, the
                    // single card replaces the looper, and no reminder request is made.
                    if(TextUtils.isEmpty(carno)){
                        car_No.setText("暂无默认车牌");
                        car_No.setTextSize(16);
                        rl_part1.setVisibility(View.VISIBLE);
                        vmLayout.setVisibility(View.GONE);
                    }else {
                        // With a plate, its month reminders are requested and the plate text is
                        // shown at size 21.
                        getMonteherCarlistCar(carno);
                        car_No.setTextSize(21);
                        car_No.setText(carno);
                        // A plate of exactly 8 characters shows tv_isnew: 8 characters gives
                        // VISIBLE, 7 gives INVISIBLE. INVISIBLE keeps the tag's space, so the row
                        // does not shift.
                        if(carno.length()==8){
                            tv_isnew.setVisibility(View.VISIBLE);
                        }else {
                            tv_isnew.setVisibility(View.INVISIBLE);
                        }
                    }
                }

            }
        }));
    }

    /**
     * Maps each tile to a screen. PartManageActivity reads intenttype to pick its mode: 1 for
     * tv_defaule and ll_part_manage, 2 for ll_part_shop, 3 for ll_part_month, 4 for
     * ll_part_history, 6 for ll_part_store. title_right_tv goes straight to AddCarActivity.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.title_right_tv:
                intent=new Intent(PartMainActivity.this,AddCarActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_defaule:
                intent=new Intent(PartMainActivity.this,PartManageActivity.class);
                intent.putExtra("intenttype",1);
                startActivity(intent);
                break;
            case R.id.ll_part_manage:
                intent=new Intent(PartMainActivity.this,PartManageActivity.class);
                intent.putExtra("intenttype",1);
                startActivity(intent);
                break;
            case R.id.ll_part_shop:
                intent=new Intent(PartMainActivity.this,PartManageActivity.class);
                intent.putExtra("intenttype",2);
                startActivity(intent);
                break;
            case R.id.ll_part_month:
                intent=new Intent(PartMainActivity.this,PartManageActivity.class);
                intent.putExtra("intenttype",3);
                startActivity(intent);
                break;
            case R.id.ll_part_history:
                intent=new Intent(PartMainActivity.this,PartManageActivity.class);
                intent.putExtra("intenttype",4);
                startActivity(intent);
                break;
            case R.id.ll_part_store:
                intent=new Intent(PartMainActivity.this,PartManageActivity.class);
                intent.putExtra("intenttype",6);
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches the month reminders for one plate through a plain rx Subscriber rather than
     * ResultSubscriber. onError therefore gets the raw Throwable, and nothing is shown on failure.
     */
    private void getMonteherCarlistCar(String carno) {
        Subscriber<BaseResultEntity<ArrayList<MonthTipBean>>> subscriber=new Subscriber<BaseResultEntity<ArrayList<MonthTipBean>>>(){

            public void onError(Throwable throwable) {

            }

            public void onNext(BaseResultEntity<ArrayList<MonthTipBean>> result) {
                if(result.code==0){
                    // The reminder count picks the widget: 0 hides the whole reminder block, 1
                    // fills the static card, and 2 or more feed the looper.
                    if(result.data.size()>0){
                        //data就是month列表
                        ll_monthremand.setVisibility(View.VISIBLE);
                        // Example: a single entry shows its title in tv_type1 and its description
                        // in tv_time1, with the looper hidden.
                        if(result.data.size()==1){
                            rl_part1.setVisibility(View.VISIBLE);
                            vmLayout.setVisibility(View.GONE);
                            tv_type.setText(result.data.get(0).getTitle());
                            tv_time.setText(result.data.get(0).getDes());
                        }else {
                            rl_part1.setVisibility(View.GONE);
                            vmLayout.setVisibility(View.VISIBLE);
                            initRemindCart(result.data);
                        }



                    }else {
                        // Only the outer block is hidden here; rl_part1 and vmLayout keep their
                        // last visibility inside it.
                        ll_monthremand.setVisibility(View.GONE);
                        //否则隐藏！

                    }
                }
            }

            public void onCompleted() {

            }

        };
        PartApiClient.getMonthTipList(carno,subscriber);

        }
    /**
     * The base-class hooks below are left empty; this screen does its loading in loaddata, called
     * from onResume, rather than in loadData.
     */
    protected void setupViews() {

    }

    protected void setListener() {

    }

    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Layout inflated for this screen; its ids must match the ones looked up in findViewById.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_part_main;
    }



}
