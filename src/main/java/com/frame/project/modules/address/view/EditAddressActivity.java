/*
 * Edits one existing address passed in as the serializable extra "addressBean". The views are
 * prefilled from it, and its ids and building, floor and room parts are copied into fields.
 * Results from the community picker (request 1) and the area picker (request 3) can overwrite
 * these fields. Saving checks name, mobile, community text and area text, then sends an
 * AddAddressRequest carrying the original id and default flag to updataAddresss. On code 0 it
 * shows the server message and closes.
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
import com.frame.project.modules.address.model.AddAddressRequest;
import com.frame.project.modules.address.model.AddressBean;
import com.frame.project.modules.address.model.AreaEntity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.widget.ToastManager;

import java.util.List;

/**
 * 编辑地址
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The two TextViews show picker results and are the only source for the community and area
     * checks on save.
     */
    TextView tv_area,tv_communityName;
    EditText et_address,et_name,et_mobile;
    AddressBean addressBean;
    /**
     * Building, room and floor parts sent on save: ben from building_address, house from
     * room_address, unit from floor_address.
     */
    String ben,house,unit;
    String address;
    /**
     * Region ids sent on save; they start from the bean and change only through the area picker
     * result.
     */
    String provinceId,cityId,countyId;
    int community_id;

    @Override
    protected void findViewById() {
         // Precondition: the "addressBean" extra must be present, since its fields are read
         // immediately.
         addressBean= (AddressBean) getIntent().getSerializableExtra("addressBean");
        provinceId=addressBean.province;
        cityId=addressBean.city;
        countyId=addressBean.district;
        community_id=addressBean.community_id;
        ben=addressBean.building_address;
        house=addressBean.room_address;
        unit=  addressBean.floor_address;
        Log.e("community_id",cityId+countyId+community_id);
        ((TextView) findViewById(R.id.title_name)).setText("编辑地址");
        TextView  tv_btn = (TextView) findViewById(R.id.title_right_tv);
        tv_btn.setText("保存");
        tv_btn.setOnClickListener(this);
        tv_btn.setVisibility(View.VISIBLE);
        tv_btn.setTextColor(getResources().getColorStateList(R.color.color_main));
        findViewById(R.id.ll_community).setOnClickListener(this);
        findViewById(R.id.ll_area).setOnClickListener(this);
        tv_communityName = (TextView) findViewById(R.id.tv_communityName);
        tv_area=(TextView) findViewById(R.id.tv_area);
        et_name=(EditText) findViewById(R.id.et_name);
        et_mobile=(EditText) findViewById(R.id.et_mobile);
        et_address=(EditText) findViewById(R.id.et_address);
        et_name.setText(addressBean.name);
        // Community name followed by building, floor and room; on save only the emptiness of this
        // text is checked.
        tv_communityName.setText(addressBean.community_name+addressBean.building_address+addressBean.floor_address+addressBean.room_address);
        tv_area.setText(addressBean.province_name+addressBean.city_name+addressBean.district_name);
        et_mobile.setText(addressBean.mobile);
        et_address.setText(addressBean.address);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void finishUI() {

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

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ll_community:
                Intent intent1=new Intent(this,CommunityAddressActivity.class);
                intent1.putExtra("type",1);
                startActivityForResult(intent1,1);
                break;
            case R.id.ll_area:
                Intent intent3=new Intent(this,GeneraListActivity.class);
                startActivityForResult(intent3,3);
                break;
            case R.id.title_right_tv:
                // The checks run in order; the first empty field shows its toast and returns
                // before any request is sent. The detail address in et_address is not checked.
                if(TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    ToastManager.showMessage(BaseApplication.getInstance(), "请输入收货人姓名");
                    return;
                }
                if(TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
                    ToastManager.showMessage(BaseApplication.getInstance(), "请输入收货人电话");
                    return;
                }
                if(TextUtils.isEmpty(tv_communityName.getText().toString().trim())) {
                    ToastManager.showMessage(BaseApplication.getInstance(), "请选择社区");
                    return;
                }
                if(TextUtils.isEmpty(tv_area.getText().toString().trim())) {
                    ToastManager.showMessage(BaseApplication.getInstance(), "请选择地址");
                    return;
                }
                AddAddressRequest addAddressRequest=new AddAddressRequest();
                addAddressRequest.address=et_address.getText().toString().trim();
                addAddressRequest.mobile=et_mobile.getText().toString().trim();
                addAddressRequest.name=et_name.getText().toString().trim();
                addAddressRequest.province=provinceId;
               addAddressRequest.city=cityId;
               addAddressRequest.district=countyId;
                // id and is_default come unchanged from the bean, so the update targets the same
                // record and keeps its default state.
                addAddressRequest.id=addressBean.id;
                addAddressRequest.building_address=ben;
                addAddressRequest.room_address=house;
                // String concatenation turns the values into text, so a null unit is sent as
                // "null" and the int community id becomes its decimal string.
                addAddressRequest.floor_address=unit+"";
                addAddressRequest.community_id=community_id+"";
                addAddressRequest.is_default=addressBean.is_first;
                // The progress dialog is hidden in both callbacks; on a non-zero code the screen
                // stays open with no message.
                showProgressDialog("");
                AddressApiClient.updataAddresss(addAddressRequest,new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<List<AreaEntity>>>() {
                    @Override
                    public void onNext(BaseResultEntity<List<AreaEntity>> result) {
                        if(result.code==0)
                        {
                            ToastManager.showMessage(EditAddressActivity.this,result.msg);
                            finish();
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(int errorcode, String errorMsg) {
                        hideProgressDialog();
                    }
                }));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and leaves every field as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:

                    // Community picker result: the building, unit and house parts come as strings,
                    // and the chosen community comes as a CommunityAddressBean under "data".
                    String mben=data.getStringExtra("ben");
                    String munit=data.getStringExtra("unit");
                    String mhouse=data.getStringExtra("house");
                    ben=mben;
                    unit=munit;
                    house=mhouse;
                    CommunityAddressBean addressBean=(CommunityAddressBean)  data.getSerializableExtra("data");
                    address=mben+munit+mhouse;
                    // Shown as community name followed by building, unit and house. The community
                    // id sent on save comes from the picked bean.
                    tv_communityName.setText(addressBean.name+mben+munit+mhouse);
                    community_id=addressBean.id;
                    break;
                case 3:
                    // Area picker result: "name" is display text only, and the three ids replace
                    // those sent on save.
                    String area_address_id=data.getStringExtra("name");
                    provinceId=data.getStringExtra("provinceId");
                    cityId=data.getStringExtra("cityId");
                    countyId=data.getStringExtra("countyId");
                    tv_area.setText(area_address_id);
                    break;
            }

        }
    }
}
