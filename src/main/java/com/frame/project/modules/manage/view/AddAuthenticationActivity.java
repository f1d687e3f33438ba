/*
 * Runs a form that sets up a household authentication: a name, an optional unit number, and a
 * community, building and room picked on three chooser screens. The form then either adds a new
 * authentication or changes an existing one. The "type" extra picks the mode: "change" fills the
 * form from the serialized "item" extra and sends the confirm button to the change request, and
 * any other value sends it to the add request. Chooser answers arrive in onActivityResult under
 * request codes 1, 6 and 7. A new community clears the building and room labels, and a new
 * building clears the room label. When intenttype is 1, the caller is told the outcome through an
 * EventBus AuthidioEven: false when the user leaves by back or the title button, and true after a
 * successful add.
 */
package com.frame.project.modules.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.frame.project.modules.Login.m.HouseAddressBean;
import com.frame.project.modules.Login.view.AddressChoseActivity;
import com.frame.project.modules.Login.view.BenChoseActivity;
import com.frame.project.modules.Login.view.HouseChoseActivity;
import com.frame.project.modules.home.m.AddressListMode;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.AddAuthentcationRequest;
import com.frame.project.modules.manage.model.AuthenticationResult;
import com.frame.project.modules.manage.model.AuthidioEven;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 更改保存认证
 */
public class AddAuthenticationActivity extends BaseActivity implements View.OnClickListener {;
    TextView tv_house, tv_ben1;
    TextView tv_communityName;
    /**
     * Set from "item" in change mode or by the community chooser; the room button and
     * addcommuntion refuse to go on while it is null.
     */
    CommunityAddressBean community;
    AuthenticationResult item;
    /**
     * bulidId is set by the building chooser, then overwritten by the build_id of the chosen room;
     * id is the existing record's id and is only filled in change mode.
     */
    String address, communityid, community_name, bulidId, ben, id;
    public String room_id;
    /**
     * code and room_id come from "item" in change mode and are replaced when a room is chosen.
     */
    String house, code, unit;
    View activity_authentication;
    boolean isclose;
    EditText et_name, et_unit;
    TextView tv_unit1;
    int intenttype;//0:点进来进行相关操作，不返回数据，1：选择房间进来，要求返回数据
    public List<AddressListMode> mlist_choose = new ArrayList<>();
    HashMap<Integer, List<AddressListMode>> mhash_address = new HashMap<>();

    String type;//区分是否是更换地址
    @Override
    protected void findViewById() {
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("新增认证");
        // Defaults to 0 when the extra is absent, so neither the cancel event nor the success
        // event is posted.
        intenttype = getIntent().getIntExtra("intenttype", 0);
        item = (AuthenticationResult) getIntent().getSerializableExtra("item");
        type = getIntent().getStringExtra("type");
        TextView btn_sure = (TextView) findViewById(R.id.btn_sure);
        findViewById(R.id.title_left).setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        findViewById(R.id.ll_community).setOnClickListener(this);
        findViewById(R.id.rl_Ban).setOnClickListener(this);
        activity_authentication = findViewById(R.id.activity_authentication);
        findViewById(R.id.rl_house).setOnClickListener(this);
        tv_communityName = (TextView) findViewById(R.id.tv_communityName);
        tv_ben1 = (TextView) findViewById(R.id.tv_ben);
        tv_unit1 = (TextView) findViewById(R.id.tv_unit1);
        et_unit = (EditText) findViewById(R.id.et_unit);
        tv_house = (TextView) findViewById(R.id.tv_house);
        et_name = (EditText) findViewById(R.id.et_name);
        // In change mode the "item" extra must be present, because its fields are read here
        // without a null check.
        if (type != null) {
            if (type.equals("change")) {
                community = new CommunityAddressBean();
                // The community id is kept twice: as an int on the bean for the choosers, and as
                // the string communityid that the change request sends.
                community.id = StringUtils.ChangeInt(item.community_id);
                community.name = item.community_name;
                communityid = item.community_id;
                community_name = item.community_name;
                ben = item.build;
                et_name.setText(item.name);
                bulidId = item.build_id;
                // In change mode unit is taken from item and never written into et_unit;
                // changecommuntion sends this value only when the unit field is left empty.
                unit = item.unit;
                house = item.room;
                code = item.room_code;
                room_id = item.room_id;
                id = item.id;
                tv_house.setText(house);
                tv_communityName.setText(community_name);
                tv_ben1.setText(ben);
            }
        }
        // Keeps the "单元" suffix label next to the unit box: it shows while the box holds any text
        // and clears when the box is emptied.
        et_unit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tv_unit1.setText("单元");
                }else{
                    tv_unit1.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    protected void finishUI() {
        // A caller that opened this screen to pick a room waits for this event; false with null
        // data tells it nothing was added.
        if (intenttype == 1) {
            EventBus.getDefault().post(new AuthidioEven(false, null, 0));
        }
        finish();
    }
    //page返回的键值的返回处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is taken over.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishUI();
                return true;
        }
        // Other keys go to the default handling; back goes through finishUI so the cancel event
        // is still posted.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finishUI();
                break;
            case R.id.btn_sure:
                // A missing or different type means a new authentication is added.
                if (type != null && type.equals("change")) {
                    changecommuntion();
                } else {
                    addcommuntion();
                }
                break;
            case R.id.ll_community:
                Intent intent1 = new Intent(this, AddressChoseActivity.class);
                intent1.putExtra("type", type);
                // Request code 1 is read back in onActivityResult as the chosen community.
                startActivityForResult(intent1, 1);
                break;
            case R.id.rl_Ban:
                // Tests the displayed community name rather than the field; in both modes the name
                // is only shown after community has been assigned, so community.id is available.
                if (!TextUtils.isEmpty(tv_communityName.getText().toString().trim())) {
                    Intent intent6 = new Intent(this, BenChoseActivity.class);
                    intent6.putExtra("communityId", community.id);
                    // Request code 6 returns the chosen building.
                    startActivityForResult(intent6, 6);
                } else {
                    ToastManager.showMessage(this, "请先选择社区");
                }
                break;
            case R.id.rl_house:
                // A room can only be picked after both a community and a building are shown; the
                // building id goes to the room chooser, which answers under request code 7.
                if (community != null && !community.equals("")) {
                    if (!TextUtils.isEmpty(tv_ben1.getText().toString().toString())) {
                        Intent intent3 = new Intent(this, HouseChoseActivity.class);
                        intent3.putExtra("communityId", community.id);
                        intent3.putExtra("bulidId", bulidId);
                        startActivityForResult(intent3, 7);
                    } else {
                        ToastManager.showMessage(this, "请先选择楼栋");
                    }
                } else {
                    ToastManager.showMessage(this, "请先选择社区");
                }
                break;
        }
    }

    //修改社区
    private void changecommuntion() {
        // Validates in order name, building, room; the first empty one shows a toast and nothing
        // is sent.
        Log.e("daozhe","daozhechange");
        //保存认证
        if (et_name.getText().toString().trim() != null && !et_name.getText().toString().trim().equals("")) {
            if (!TextUtils.isEmpty(tv_ben1.getText().toString().toString())) {
                if (!TextUtils.isEmpty(tv_house.getText().toString().toString())) {
                    AddAuthentcationRequest request = new AddAuthentcationRequest();
                    request.build = tv_ben1.getText().toString().trim();
                    String typedUnit = et_unit.getText().toString().trim();
                    // A typed unit gets the suffix, e.g. "3" becomes "3单元"; an empty box falls
                    // back to the unit loaded from item, which keeps the stored value unless the
                    // user types a new one.
                    request.unit = typedUnit.equals("") ? unit : typedUnit + "单元";
                    request.room = tv_house.getText().toString().trim();
                    // The id from item identifies which existing authentication the server
                    // changes.
                    request.id = id;
                    request.room_code = code;
                    request.room_id = room_id;
                    // communityid comes from item, or from the community chooser if the user
                    // picked a new community.
                    request.community_id = communityid;
                    request.type = "1";
                    request.build_id = bulidId;
                    request.name = et_name.getText().toString().trim();
                    request.status = 0;
                    ManageApiClient.changeCounmmity(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<AuthenticationResult>>() {
                        @Override
                        public void onNext(BaseResultEntity<AuthenticationResult> result) {
                            // Only result code 0 closes the screen; this path shows no progress
                            // dialog and posts no event.
                            if (result.code == 0) {
                                finish();
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                        }
                    }));
                } else {
                    ToastManager.showMessage(this, "请选择房间");
                }
            } else {
                ToastManager.showMessage(this, "请选择楼栋");
            }
        } else {
            ToastManager.showMessage(this, "请填写姓名");
        }
    }

    //新增社区
    private void addcommuntion() {
        //保存认证
        if (et_name.getText().toString().trim() != null && !et_name.getText().toString().trim().equals("")) {
            // Add mode also needs a community object, because its id is sent below.
            if (community != null) {
                if (!TextUtils.isEmpty(tv_ben1.getText().toString().toString())) {
                    if (!TextUtils.isEmpty(tv_house.getText().toString().toString())) {
                        AddAuthentcationRequest request = new AddAuthentcationRequest();
                        request.build = tv_ben1.getText().toString().toString();
                        // With text "2" the unit becomes "2单元"; with an empty box it is sent as an
                        // empty string.
                        if (et_unit.getText().toString().trim() != null && !et_unit.getText().toString().trim().equals("")) {
                            request.unit = et_unit.getText().toString().toString() + "单元";
                        } else {
                            request.unit = "" + et_unit.getText().toString().toString();
                        }
                        request.room = tv_house.getText().toString().toString();
                        request.room_code = code;
                        request.room_id = room_id;
                        // The int id is turned into the string form the request carries.
                        request.community_id = community.id + "";
                        request.build_id = bulidId;
                        request.name = et_name.getText().toString().trim();
                        request.status = 0;
                        // The dialog is hidden in both callbacks, so it never stays up after a
                        // response.
                        showProgressDialog("");
                        ManageApiClient.addCounmmity(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<AuthenticationResult>>() {
                            @Override
                            public void onNext(BaseResultEntity<AuthenticationResult> result) {
                                hideProgressDialog();
                                if (result.code == 0) {
                                    // The screen closes first and the success event follows, so a
                                    // waiting caller learns that a room was added.
                                    finish();
                                    if (intenttype == 1) {
                                        EventBus.getDefault().post(new AuthidioEven(true, null, 0));
                                    }
                                }

                            }

                            @Override
                            public void onError(int code, String msg) {
                                hideProgressDialog();
                            }
                        }));
                    } else {
                        ToastManager.showMessage(this, "请选择房间");
                    }
                } else {
                    ToastManager.showMessage(this, "请选择楼栋");
                }
            } else {
                ToastManager.showMessage(this, "请选择社区");
            }
        } else {
            ToastManager.showMessage(this, "请填写姓名");
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled choosers change nothing, so earlier choices survive.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // A new community clears the building and room labels and the building id, so a
                // building from the old community cannot be sent.
                community = (CommunityAddressBean) data.getSerializableExtra("data");
                address = community.name;
                tv_communityName.setText(address + "");
                communityid = community.id + "";
                tv_ben1.setText("");
                tv_house.setText("");
                bulidId = "";
            }
            // A new building clears the room label and room code; room_id keeps its old value
            // until a room is chosen again.
            if (requestCode == 6) {
                CommunityAddressBean ban = (CommunityAddressBean) data.getSerializableExtra("data");
                tv_ben1.setText(ban.name + "");
                bulidId = ban.id + "";
                Log.e("build", bulidId);
                tv_house.setText("");
                code = "";
            }
            // The room's own build_id replaces bulidId, and its id and code become the room_id and
            // room_code that are sent.
            if (requestCode == 7) {
                HouseAddressBean house = (HouseAddressBean) data.getSerializableExtra("data");
                tv_house.setText(house.address);
                bulidId = house.build_id + "";
                room_id = house.id + "";
                Log.e("build11", "eee");
                code = house.code;
            }
        }
    }
    @Override
    protected void loadData() {

    }
    @Override
    protected void initVariables() {

    }
    @Override
    protected void setListener() {

    }
    @Override
    protected void handleIntent(Intent intent) {

    }
    /**
     * Supplies the layout that BaseActivity inflates for this screen.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_add_authentication;
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
    @Override
    protected void setupViews() {

    }
}
