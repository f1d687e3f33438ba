/*
 * Lists the user's cars and acts as a picker whose behaviour depends on the "intenttype" extra,
 * which is -1 if absent. Mode 1 manages cars (add, delete, set default), while modes 2, 3, 4 and 6
 * hand the tapped plate to a payment or history screen. On every resume loaddata refills the
 * shared mlist, from the month-binding endpoint in mode 3 and from the plain car list otherwise,
 * and the CommonAdapter redraws from that same list. Delete and set-default go through a
 * confirmation MyDialogFragment, call the API with the plate at the tapped index, and reload on
 * success. An empty car list outside mode 1 prompts the user to add a car; declining closes the
 * screen.
 */
package com.frame.project.modules.happypart.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.happypart.api.apiclick.PartApiClient;
import com.frame.project.modules.happypart.model.CarManageBean;
import com.frame.project.modules.happypart.model.MonthBindParkingBean;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.google.android.gms.common.api.GoogleApiClient;
import com.libcore.widget.ToastManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class PartManageActivity extends BaseActivity implements View.OnClickListener {
    ListView car_list;
    /**
     * Backed by mlist itself, so every refresh clears and refills that list in place and then
     * calls notifyDataSetChanged. Assigning a new list to mlist would leave the adapter showing
     * the old one.
     */
    CommonAdapter<CarManageBean> adapter;
    List<CarManageBean> mlist=new ArrayList<>();
    /**
     * Mode chosen by the caller. It is set in findViewById and read by the row binder, the row
     * click handler and loaddata.
     */
    int intenttype;
    /**
     * Runs on every resume, so returning from AddCarActivity or a payment screen shows the current
     * list.
     */
    protected void onResume() {
        loaddata();
        super.onResume();
    }
    LinearLayout nodata;
    WebView web_nodata;
    protected void findViewById() {
        // Read before anything else, so the title, the add button and the adapter below all see
        // the mode.
        intenttype=getIntent().getIntExtra("intenttype",-1);
        ((TextView)findViewById(R.id.title_name)).setText("车辆管理");
        car_list=(ListView)findViewById(R.id.car_list);
        TextView tv_add=(TextView)findViewById(R.id.tv_add);
        nodata=(LinearLayout)findViewById(R.id.nodata);
        web_nodata=(WebView)findViewById(R.id.web_nodata);

        tv_add.setOnClickListener(this);
        // Only mode 1 offers the add button and the manage title; every other mode, -1 included,
        // is a car picker.
        if(intenttype==1){
            tv_add.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.title_name)).setText("车辆管理");
        }else {
            tv_add.setVisibility(View.GONE);
            ((TextView)findViewById(R.id.title_name)).setText("选择车辆");
        }
        adapter=new CommonAdapter<CarManageBean>(this,mlist,R.layout.item_partmanage) {
            // Binds one row. position and entity are captured by the click listeners, so a later
            // tap acts on this row's index and bean.
            @Override
            public void convert(ViewHolder holder, final CarManageBean entity, final int position) {
                holder.setText(R.id.tv_carno,entity.carNo);
                // When the park name is empty, the row shows the generic plate label instead.
                if(TextUtils.isEmpty(entity.parkName)){
                    holder.setText(R.id.tv_part,"车牌号码");
                }else {
                    holder.setText(R.id.tv_part,entity.parkName);
                }
                if(TextUtils.isEmpty(entity.validate)){
                    // setVisible takes raw visibility constants here: 8 is View.GONE and 0 is
                    // View.VISIBLE. The validity time therefore shows only when validate is
                    // non-empty.
                    holder.setVisible(R.id.tv_time,8);
                }else {
                    holder.setVisible(R.id.tv_time,0);
                    holder.setText(R.id.tv_time,entity.validate);
                }
                // Only the first row shows the line view.
                if(position==0){
                    holder.setVisible(R.id.line,0);
                }else {
                    holder.setVisible(R.id.line,8);
                }
                // Same 8-character check as the main screen: an 8-character plate shows
                // tv_carnonew, and any other length hides it.
                if(entity.carNo.length()==8){
                    holder.setVisible(R.id.tv_carnonew,View.VISIBLE);
                }else {
                    holder.setVisible(R.id.tv_carnonew,View.GONE);
                }
                // In every mode, status 0 hides the default badge and any other value shows it.
                // Only mode 1 keeps the delete icon and wires it to showdelDialog.
                if(intenttype==1){
                    if(entity.status==0){
                        holder.setVisible(R.id.img_default,View.GONE);
                    }else {
                        holder.setVisible(R.id.img_default,View.VISIBLE);
                    }
                    holder.setOnClickListener(R.id.img_cardel, new View.OnClickListener() {
                        public void onClick(View v) {
                            showdelDialog(position);
                        }
                    });
                }else if(intenttype==2) {
                    holder.setVisible(R.id.img_cardel, View.GONE);
                    if(entity.status==0){
                        holder.setVisible(R.id.img_default,View.GONE);
                    }else {
                        holder.setVisible(R.id.img_default,View.VISIBLE);
                    }
                }else if(intenttype ==4||intenttype ==6) {
                    holder.setVisible(R.id.img_cardel, View.GONE);
                    if(entity.status==0){
                        holder.setVisible(R.id.img_default,View.GONE);
                    }else {
                        holder.setVisible(R.id.img_default,View.VISIBLE);
                    }

                }
                else {
                    // Mode 3 and any unknown mode, including -1, land here: the badge follows
                    // status as usual and the delete icon is hidden.
                    if(entity.status==0){
                        holder.setVisible(R.id.img_default,View.GONE);
                    }else {
                        holder.setVisible(R.id.img_default,View.VISIBLE);
                    }
                    holder.setVisible(R.id.img_cardel, View.GONE);
                }
                // Row taps dispatch by mode. 1 asks to make this plate the default, 2 opens
                // PartSortPayActivity with plate, park id and park name, 4 opens
                // PartHistoryActivity, 3 opens PartMonthPayActivity, and 6 opens
                // PartStorePayActivity. Any other mode ignores the tap.
                holder.setOnClickListener(R.id.rl_car, new View.OnClickListener() {
                    public void onClick(View v) {
                        if(intenttype==1){
                            showdefaultDialog(position);
                        }else if(intenttype==2){
                            Intent intent =new Intent(PartManageActivity.this, PartSortPayActivity.class);
                             intent.putExtra("carNo", entity.carNo);
                            intent.putExtra("partId", entity.parkId);
                            intent.putExtra("partName", entity.parkName);
                            startActivity(intent);
                        }else if(intenttype==4){
                            Intent intent =new Intent(PartManageActivity.this, PartHistoryActivity.class);
                             intent.putExtra("carNo", entity.carNo);
                            startActivity(intent);
                        }else   if(intenttype==3){
                            // The month screen receives a list, so the row's single park is
                            // wrapped in a one-element list of MonthBindParkingBean.
                            List<MonthBindParkingBean> list=new ArrayList<>();
                            MonthBindParkingBean bean =new MonthBindParkingBean();
                            bean.setParkName(entity.parkName);
                            bean.setParkId(entity.parkId);
                            list.add(bean);
                            Intent intent =new Intent(PartManageActivity.this, PartMonthPayActivity.class);
                            intent.putExtra("carNo", entity.carNo);
                            intent.putExtra("type", 1);
                            // The cast selects the Serializable overload of putExtra. ArrayList is
                            // Serializable, and writing it into the Intent also requires each
                            // element to be serializable.
                            intent.putExtra("monthlist", (Serializable) list);
                            startActivity(intent);

                        }else   if(intenttype==6){
                            Intent intent =new Intent(PartManageActivity.this, PartStorePayActivity.class);
                            intent.putExtra("carNo", entity.carNo);
                            intent.putExtra("type", 2);
                            startActivity(intent);

                        }

                        }

                });
            }
        };
        car_list.setAdapter(adapter);

    }
    /**
     * Shared by the delete and set-default confirmations. It is created on first use, then given
     * fresh arguments and a fresh listener before each show.
     */
    public MyDialogFragment myDialog;
    /**
     * Confirms deleting the car at position; the message embeds that row's plate from mlist.
     */
    private void showdelDialog(int position) {
        if (myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "确定删除" + mlist.get(position).carNo + "？");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                // delCar only starts the request, so the dialog closes right away and the list
                // reloads later, once the server answers with code 0.
                delCar(position);
                dismissVersionUpgradeDialog();
            }


            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();
            }
        });
        // All three dialogs in this class are shown under the same tag.
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }
    /**
     * Same flow as showdelDialog, but confirming calls setdefault for the row at position, and the
     * title embeds that row's plate.
     */
    private void showdefaultDialog(int position) {
        if (myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "设置" + mlist.get(position).carNo + "为默认车牌？");
        bundle.putString("des", "默认车牌用于接收车辆进出场消息及支付临停订单消息");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                setdefault(position);
                dismissVersionUpgradeDialog();
            }
            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();
            }
        });
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    public MyDialogFragment addcarDialog;
    /**
     * Prompts the user to add a car when the list comes back empty outside mode 1. It uses its own
     * fragment, addcarDialog, rather than myDialog.
     */
    private void showAddDialog() {
        Log.e("ceshi","ceshi");
        if (addcarDialog == null) {
            MyDialogFragment.newInstance();
            addcarDialog = MyDialogFragment.newInstance();
        }
        // loaddata can run again on a resume while the prompt is still up; returning here keeps
        // the same fragment from being shown a second time.
        if (addcarDialog.isAdded()) {
            return;
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "暂无车牌信息,请先添加车牌");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        addcarDialog.setArguments(bundle);
        addcarDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                Intent intent=new Intent(PartManageActivity.this,AddCarActivity.class);
                startActivity(intent);
                // Passing 1 keeps this screen open beneath AddCarActivity, so the new car appears
                // on the next resume.
                dismissaddCarDialog(1);
            }
            @Override
            public void onCancle() {
                // Passing 0 also closes this screen, because the picker has no car to offer.
                dismissaddCarDialog(0);
            }
        });
        addcarDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    /**
     * Fetched lazily from getSupportFragmentManager by whichever dialog is shown first.
     */
    FragmentManager mFragmentManager;

    /**
     * Picks the source by mode. Mode 3 reads month-card bindings and shows the list straight away;
     * all other modes read the full car list. Both paths refill mlist.
     */
    protected void loaddata() {
        if(intenttype==3) {
            getMonteherCarlistCar();
            nodata.setVisibility(View.GONE);
            web_nodata.setVisibility(View.GONE);
            car_list.setVisibility(View.VISIBLE);
        }
        else {

        PartApiClient.getCarList(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<CarManageBean>>>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNext(BaseResultEntity<ArrayList<CarManageBean>> result) {
                if (result.code == 0) {
                    // Cleared before the size check, so an empty answer also empties the list once
                    // notifyDataSetChanged runs below.
                    mlist.clear();
                    if (result.data.size() == 0) {
                        // TypeToNodata decides, for key 40, whether the empty state is drawn in
                        // web_nodata. If it is, the list stays visible alongside the web content;
                        // otherwise the local nodata layout replaces the list.
                        if(TypeToNodata.getNodataIntance().isShowWeb(40,null)){
                            nodata.setVisibility(View.GONE);
                            car_list.setVisibility(View.VISIBLE);
                            TypeToNodata.getNodataIntance().ToNodata( PartManageActivity.this, web_nodata, 40, null, true);
                        }else {
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                            car_list.setVisibility(View.GONE);
                        }
                        // Mode 1 has its own add button, so the add prompt is only shown in the
                        // picker modes.
                        if(intenttype!=1) {
                            showAddDialog();
                        }
                    } else {
                        mlist.addAll(result.data);
                        nodata.setVisibility(View.GONE);
                        web_nodata.setVisibility(View.GONE);
                        car_list.setVisibility(View.VISIBLE);
                    }
                    // Runs for both empty and non-empty answers; a non-zero code or an error
                    // leaves the list and the views as they were.
                    adapter.notifyDataSetChanged();

                }
            }
        }));
    }
}

    /**
     * Deletes the plate at index i of mlist, read when the call is made. On code 0 the whole list
     * is fetched again rather than the row being removed locally; errors are ignored.
     */
    public void delCar(final int i){
        PartApiClient.delCar(mlist.get(i).carNo, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNext(BaseResultEntity<Object> result) {
                if (result.code == 0) {
                    loaddata();
                }

            }
        }));
    }

    /**
     * Makes the plate at index i the default; success reloads the list, so the default badge moves
     * to the new row.
     */
    private void setdefault(final int i){
        PartApiClient.setDefault(mlist.get(i).carNo, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNext(BaseResultEntity<Object> result) {
                if (result.code == 0) {
                    loaddata();
                }

            }
        }));
    }

    protected void setupViews() {

    }

    protected void setListener() {

    }


    protected void initVariables() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_part_manage;
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    protected void loadData() {

    }
    /**
     * True between onStart and onStop, set just before the matching super calls.
     */
    boolean isreload;
    @Override
    public void onStart() {
        isreload=true;
        super.onStart();
    }
    @Override
    public void onStop() {
        isreload=false;
        super.onStop();
    }
    /**
     * Skips dismiss while the activity is finishing; used by both the delete and the set-default
     * dialogs.
     */
    private void dismissVersionUpgradeDialog() {
        if (myDialog != null && !isFinishing()) {
            myDialog.dismiss();
        }
    }
    /**
     * Example: cancel passes 0, so the dialog closes and finish() ends this screen; confirm passes
     * 1, so only the dialog closes. Nothing happens at all when the activity is already finishing.
     */
    private void dismissaddCarDialog(int i) {
        if (addcarDialog != null && !isFinishing()) {
            addcarDialog.dismiss();
            if(i!=1){
                finish();
            }
        }
    }
    /**
     * Only tv_add is handled here, and it is visible only in mode 1.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add:
                startActivity(new Intent(PartManageActivity.this,AddCarActivity.class));
                break;
        }
    }
    private GoogleApiClient client;

    /**
     * Loads month-card bindings for mode 3 behind a progress dialog; onCompleted and onError both
     * hide that dialog.
     */
    private void getMonteherCarlistCar() {
        showProgressDialog("");
        Subscriber<BaseResultEntity<ArrayList<MonthBindParkingBean>>> subscriber=new Subscriber<BaseResultEntity<ArrayList<MonthBindParkingBean>>>(){

            public void onCompleted() {
                hideProgressDialog();

            }

            public void onError(Throwable e) {
                hideProgressDialog();

            }

            public void onNext(BaseResultEntity<ArrayList<MonthBindParkingBean>> result) {
                if(result.code==0){
                    // Each binding is copied field by field into a CarManageBean, so the shared
                    // adapter can draw it: plate, park name, validity, park id and status.
                    if(result.data.size()>0){
                        mlist.clear();
                        for (int i=0;i<result.data.size();i++){
                            CarManageBean bean=new CarManageBean();
                            bean.carNo=result.data.get(i).getCarNo();
                            bean.parkName=result.data.get(i).getParkName();
                            bean.validate=result.data.get(i).getValidate();
                            bean.parkId=result.data.get(i).getParkId();
                            bean.status=result.data.get(i).getStatus();
                            mlist.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        // An empty answer only shows a toast. mlist is not cleared, so rows from
                        // an earlier load stay on screen.
                        ToastManager.showMessage(PartManageActivity.this, "该车不是月卡车");
                    }
                }
            }

        };
        PartApiClient.getMonteherCarlistCar(subscriber);

    }




}
