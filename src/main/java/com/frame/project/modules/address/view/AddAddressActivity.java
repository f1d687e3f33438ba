/*
 * Form screen that collects a new delivery address and posts it through
 * AddressApiClient.addAddresss. The community and area rows open picker screens for a result.
 * onActivityResult stores the returned ids and labels in fields and shows the labels. The save
 * button reads those fields together with the typed name, mobile and detail address, checks them
 * in order, shows a progress dialog, and closes the screen only when the server answers with code
 * 0.
 */
package com.frame.project.modules.address.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.frame.project.modules.Login.view.CommunityAddressActivity;
import com.frame.project.modules.address.api.apiclick.AddressApiClient;
import com.frame.project.modules.address.constant.Constant;
import com.frame.project.modules.address.model.AddAddressRequest;
import com.frame.project.modules.address.model.AreaEntity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.widget.ToastManager;

import java.util.List;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_communityName;
    TextView tv_area;
    CommunityAddressBean community;
    String provinceId;
    String cityId;
    String countyId;
    String unit;
    String house;
    String ben;
    String address;
    EditText et_name;
    EditText et_mobile;
    EditText et_address;

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Layout lookup and click wiring happen here while the other BaseActivity hooks stay empty;
     * the title's right text becomes the save button.
     */
    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.title_name)).setText("新增地址");
        TextView title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_right_tv.setText("保存");
        title_right_tv.setOnClickListener(this);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setTextColor(getResources().getColorStateList(R.color.color_main));
        findViewById(R.id.ll_community).setOnClickListener(this);
        findViewById(R.id.ll_area).setOnClickListener(this);
        tv_communityName = (TextView) findViewById(R.id.tv_communityName);
        tv_area = (TextView) findViewById(R.id.tv_area);
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_address = (EditText) findViewById(R.id.et_address);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void finishUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_community:
                Intent i = new Intent(this, CommunityAddressActivity.class);
                i.putExtra("type", 1);
                // Request code 1 is Constant.CHOOSEADDRESSREQUEST, and onActivityResult tests the
                // literal 1, so both must stay equal.
                startActivityForResult(i, Constant.CHOOSEADDRESSREQUEST);
                break;
            case R.id.ll_area:
                Intent areaIntent = new Intent(this, GeneraListActivity.class);
                // The area picker uses request code 3, matched by the second branch of
                // onActivityResult.
                startActivityForResult(areaIntent, 3);
                break;
            case R.id.title_right_tv:
                // The checks run in the order name, mobile, community, area; the first empty one
                // shows its toast and returns before any request is built.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    ToastManager.showMessage(BaseApplication.getInstance(), "请输入收货人姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
                    ToastManager.showMessage(BaseApplication.getInstance(), "请输入收货人电话");
                    return;
                }
                // In this class the community label is written only in onActivityResult, right
                // after community is assigned, so community.id below is reached only after a pick.
                if (TextUtils.isEmpty(tv_communityName.getText().toString().trim())) {
                    ToastManager.showMessage(BaseApplication.getInstance(), "请选择社区");
                    return;
                }
                if (TextUtils.isEmpty(tv_area.getText().toString().trim())) {
                    ToastManager.showMessage(BaseApplication.getInstance(), "请选择地址");
                    return;
                }


                // The ids come from the area picker and building, unit and house from the
                // community picker. is_default and the ID card fields are not set here, so
                // is_default goes out as 0.
                AddAddressRequest request = new AddAddressRequest();
                request.address = et_address.getText().toString().trim();
                request.mobile = et_mobile.getText().toString().trim();
                request.name = et_name.getText().toString().trim();
                request.province = provinceId;
                request.city = cityId;
                request.district = countyId;
                request.building_address = ben;
                request.room_address = house;
                request.floor_address = unit + "";
                request.community_id = community.id + "";
                // The dialog is hidden in both onNext and onError, so every finished request
                // clears it.
                showProgressDialog("");
                Log.e("request", request.toString());
                AddressApiClient.addAddresss(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<List<AreaEntity>>>() {
                    @Override
                    public void onNext(BaseResultEntity<List<AreaEntity>> resultList) {
                        // Code 0 is success, so the server message is shown and the screen
                        // finishes; any other code shows the message and leaves the form open.
                        if (resultList.code == 0) {
                            ToastManager.showMessage(AddAddressActivity.this, resultList.msg);
                            finish();
                        } else {
                            ToastManager.showMessage(AddAddressActivity.this, resultList.msg);
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                    }
                }));


                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, so a cancelled picker leaves all stored values untouched.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 1) {
                    // From the community picker, ben, unit and house are stored separately for the
                    // request and also joined after the community name in the label; for example,
                    // A, 2 and 301 show as A2301.
                    String b = data.getStringExtra("ben");
                    String u = data.getStringExtra("unit");
                    String h = data.getStringExtra("house");
                    ben = b;
                    unit = u;
                    house = h;
                    community = (CommunityAddressBean) data.getSerializableExtra("data");
                    address = b + u + h;
                    tv_communityName.setText(community.name + b + u + h);
                } else if (requestCode == 3) {
                    // From the area picker, the name extra is only displayed, while the three ids
                    // are what the save request sends.
                    String provinceName = data.getStringExtra("name");
                    provinceId = data.getStringExtra("provinceId");
                    cityId = data.getStringExtra("cityId");
                    countyId = data.getStringExtra("countyId");
                    tv_area.setText(provinceName);

                }
                break;
        }
    }


}
