/*
 * Lets the user pick a community, building, unit and room for a property address and submit it,
 * either as a new address or as an edit of one passed in. Each choice comes back from one of three
 * chooser screens through onActivityResult and is held in fields that feed the request. Submitting
 * takes two steps: a type-3 request returns details shown in a confirmation popup, and confirming
 * sends a type-2 request through addcommuntion or changecommuntion, depending on whether id is
 * set. Success is reported over EventBus or by opening PropertyActivity, and a delete posts
 * AuthidioDelEven.
 */
package com.frame.project.modules.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.AddAuthentcationRequest;
import com.frame.project.modules.manage.model.AuthenticationResult;
import com.frame.project.modules.manage.model.AuthertcationBean;
import com.frame.project.modules.manage.model.AuthidioDelEven;
import com.frame.project.modules.manage.model.AuthidioEven;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.ProPertyInfoTime;
import com.frame.project.widget.dialog.MyDialog2;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProperyAddressActivty extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "ManageToIntent" extra and defaults to 0. When it is 1, a successful add opens
     * PropertyActivity instead of posting AuthidioEven. Every AuthidioEven this screen posts
     * carries this value.
     */
    int manageToIntent;
    TextView tv_unit1;
    TextView tv_community;
    TextView tv_ben1;
    EditText et_unit;
    EditText et_name;
    TextView tv_communityName;
    TextView tv_house;
    /**
     * Address passed in under "item"; it is read only when the type extra is "edit".
     */
    AuthenticationResult item;
    String intenttype;
    /**
     * Selection state: communityid is the community id as text, ben is the building name, and code
     * is sent as room_code. These are prefilled from item in edit mode and updated by
     * onActivityResult.
     */
    String communityid, ben, unit, code,house;
    public String room_id;
    String community_name;
    /**
     * Id of the address being edited. When it is empty, confirming the popup adds a new address
     * instead of changing one.
     */
    String id;
    String address;
    String type;

    /**
     * Set while the type-3 submit request is pending. It stops a second tap on the submit button
     * from sending a duplicate request. It is cleared on error, on a non-zero result code, on a
     * non-3 success, or 150 ms after the popup is shown.
     */
    boolean onclick;
    boolean isclose;
    /**
     * Building id, sent as build_id and passed to the house chooser. It is reset to "" whenever a
     * new community is picked.
     */
    String bulidId;
    /**
     * Community picked in this session with request code 1. When set, its id takes precedence over
     * communityid in requests and chooser extras.
     */
    CommunityAddressBean community;
    View view_proadd;

    @Override
    protected int initLayout() {
        return R.layout.activity_proteryaddress;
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
        // "edit" prefills the form from item and "add" hides the delete button. Any other value
        // leaves the fields empty and the delete button visible.
        intenttype = getIntent().getStringExtra("type");
        manageToIntent = getIntent().getIntExtra("ManageToIntent", 0);
        ((TextView) findViewById(R.id.title_name)).setText("选择地址");
        item = (AuthenticationResult) getIntent().getSerializableExtra("item");
        TextView right = (TextView) findViewById(R.id.title_right_tv);
        right.setText("提交");
        right.setTextColor(getResources().getColorStateList(R.color.color_main));
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        view_proadd = findViewById(R.id.view_proadd);
        TextView btn_del = (TextView) findViewById(R.id.btn_del);
        findViewById(R.id.title_left).setOnClickListener(this);
        btn_del.setOnClickListener(this);
        findViewById(R.id.ll_community).setOnClickListener(this);
        findViewById(R.id.rl_Ban).setOnClickListener(this);
        findViewById(R.id.rl_house).setOnClickListener(this);
        tv_communityName = (TextView) findViewById(R.id.tv_communityName);
        tv_community = (TextView) findViewById(R.id.tv_community);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_ben1 = (TextView) findViewById(R.id.tv_ben);
        tv_unit1 = (TextView) findViewById(R.id.tv_unit1);
        et_unit = (EditText) findViewById(R.id.et_unit);
        tv_house = (TextView) findViewById(R.id.tv_house);
        if (intenttype != null && intenttype.equals("edit")) {
            communityid = item.community_id;
            community_name = item.community_name;
            ben = item.build;
            bulidId = item.build_id;
            unit = item.unit;
            house = item.room;
            code = item.room_code;
            room_id = item.room_id;
            id = item.id;
            tv_communityName.setText(item.community_name);
            tv_ben1.setText(item.build);
            tv_house.setText(item.room);
            // The stored unit carries a trailing "单元", which is stripped so the box holds the bare
            // value because submitting appends the suffix again. For example, "3单元" shows as "3"
            // and is sent back as "3单元".
            et_unit.setText(item.unit == null ? "" : item.unit.replaceAll("单元$", ""));
        } else if (intenttype != null && intenttype.equals("add")) {
            btn_del.setVisibility(View.GONE);
        }
        et_unit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {


            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Shows the "单元" label beside the unit box only while it has text, matching the
                // suffix that the request adds to a non-blank unit.
                if (s.length() > 0) {
                    tv_unit1.setText("单元");
                } else {
                    tv_unit1.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void finishUI() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through finishUI and is consumed; other keys go to the default
        // handling.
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
                // Ignored while a type-3 request is pending. The name is empty for this first
                // step.
                if (!onclick) {
                    addcommuntion(3, "");
                }
                break;
            case R.id.btn_del:
                MyDialog2 myDialog2 = new MyDialog2();
                myDialog2.setCallBack(new MyDialog2.DialogCallBack() {
                    @Override
                    public void handle() {
                        // Runs only after the dialog is confirmed, and sends type "2" with the
                        // current id.
                        delAuthentication("2", id);
                    }

                    @Override
                    public void cancelHandle() {

                    }
                });
                myDialog2.showDialog(this, "确定删除该地址吗？");

                break;
            case R.id.ll_community:
                Intent intent = new Intent(this, AddressChoseActivity.class);
                intent.putExtra("type", type);
                // The chosen community comes back with request code 1.
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_Ban:
                // The building list depends on the community, so opening it is blocked until a
                // community name is shown.
                if ((tv_communityName.getText().toString()) == null || (tv_communityName.getText().toString()).equals("")) {
                    ToastManager.showMessage(this, "请先选择社区");
                    return;
                }

                Intent benChoseActivity = new Intent(this, BenChoseActivity.class);
                if (community != null)
                    benChoseActivity.putExtra("communityId", community.id);
                else {
                    benChoseActivity.putExtra("communityId", StringUtils.ChangeInt(communityid));
                }
                // The chosen building comes back with request code 6.
                startActivityForResult(benChoseActivity, 6);
                break;
            case R.id.rl_house:
                if (tv_communityName.getText().toString().equals("")) {
                    ToastManager.showMessage(this, "请先选择社区");
                    return;
                }

                // The room list needs both a community and a building to be shown first.
                if (tv_ben1.getText().toString().equals("")) {
                    ToastManager.showMessage(this, "请先选择楼栋");
                    return;
                }

                Intent houseChoseActivity = new Intent(this, HouseChoseActivity.class);
                if (community != null)
                    houseChoseActivity.putExtra("communityId", community.id);
                else {
                    houseChoseActivity.putExtra("communityId", StringUtils.ChangeInt(communityid));
                }
                // The house chooser gets the building id; the chosen room comes back with request
                // code 7.
                houseChoseActivity.putExtra("bulidId", bulidId);
                startActivityForResult(houseChoseActivity, 7);
                break;
        }
    }

    /**
     * Sends a delete for the given type and id. On result code 0 it posts AuthidioDelEven(true),
     * which makes the list screen reload, and closes. Errors and non-zero codes are ignored and
     * leave the screen open.
     */
    private void delAuthentication(String type, String id) {
        ManageApiClient.delCounmmity(type, id, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {

            @Override
            public void onNext(BaseResultEntity<Object> result) {
                if (result.code == 0) {
                    EventBus.getDefault().post(new AuthidioDelEven(true));
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

        }));
    }

    /**
     * Used for an existing address, when id is set. As in addcommuntion, a non-blank unit is sent
     * with the "单元" suffix; the request also carries the id.
     */
    private void changecommuntion(int type, String name) {
        final AddAuthentcationRequest request = new AddAuthentcationRequest();
        request.build = tv_ben1.getText().toString().toString();
        request.unit = et_unit.getText().toString().trim().equals("") ? et_unit.getText().toString() : et_unit.getText().toString() + "单元";
        request.room = tv_house.getText().toString().toString();
        request.room_code = code;
        request.room_id = room_id;
        if (community != null)
            request.community_id = community.id + "";
        else
            request.community_id = communityid + "";
        request.type = type + "";
        request.name = name;
        request.build_id = bulidId;
        request.status = 0;
        request.id = id;
        // On code 0 it shows a toast, posts AuthidioEven with the returned address and
        // manageToIntent, and closes. Any other outcome leaves the screen open.
        ManageApiClient.changeCounmmity(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<AuthenticationResult>>() {

            @Override
            public void onNext(BaseResultEntity<AuthenticationResult> result) {
                if (result.code == 0) {
                    ToastManager.showMessage(ProperyAddressActivty.this, "修改成功");
                    EventBus.getDefault().post(new AuthidioEven(true, result.data,manageToIntent));
                    finish();

                }
            }

            @Override
            public void onError(int code, String msg) {

            }

        }));

    }

    /**
     * Checks that a community, building and room are shown, builds the request and sends it. Type
     * 3 is the first step, which returns details for the popup; type 2 is the confirmed add. For
     * example, unit "5" is sent as "5单元", while a blank unit is sent unchanged.
     */
    private void addcommuntion(final int type, final String name) {
        if (TextUtils.isEmpty(tv_communityName.getText().toString())) {
            ToastManager.showMessage(this, "请先选择社区");
            return;
        }
        if (TextUtils.isEmpty(tv_ben1.getText().toString())) {
            ToastManager.showMessage(this, "请先选择楼栋");
            return;
        }
        if (TextUtils.isEmpty(tv_house.getText().toString())) {
            ToastManager.showMessage(this, "请先选择房间");
            return;
        }
        final AddAuthentcationRequest request = new AddAuthentcationRequest();
        request.build = tv_ben1.getText().toString().toString();
        // trim() does not return null, so this is only a blank check; a non-blank unit gets the
        // suffix.
        if(et_unit.getText().toString().trim()!=null&&!et_unit.getText().toString().trim().equals("")){
            request.unit = et_unit.getText().toString().toString() + "单元";
        }else{
            request.unit= "" + et_unit.getText().toString().toString();
        }
        request.room = tv_house.getText().toString().toString();
        request.room_code = code;
        request.room_id = room_id;
        if (community != null)
            request.community_id = community.id + "";
        else
            request.community_id = communityid + "";
        request.type = type + "";
        request.name = name;
        request.build_id = bulidId;
        request.status = 0;
        // Set only after validation passes, so a rejected tap does not lock the submit button.
        onclick = true;
        ManageApiClient.addCounmmity(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<AuthenticationResult>>() {

            @Override
            public void onNext(BaseResultEntity<AuthenticationResult> result) {

                // A non-zero result code clears onclick so that submit can be tapped again.
                if (result.code != 0)
                    onclick = false;
                if (result.code == 0) {
                    // For type 3, the returned show_name, full_address, name and show_mobile fill
                    // the popup. onclick stays set until the popup's delayed task clears it.
                    if (type == 3)
                        showMsgPop(result.data.show_name, result.data.full_address, result.data.name, result.data.show_mobile);
                    else {
                        onclick = false;
                        ToastManager.showMessage(ProperyAddressActivty.this, "添加成功");
                        Log.e("manageToIntent",""+manageToIntent);
                        // When manageToIntent is 1, opens PropertyActivity with a one-element list
                        // holding the new address. Otherwise it posts AuthidioEven so the list
                        // screen can return the address.
                        if(manageToIntent==1){
                            Intent intent = new Intent(ProperyAddressActivty.this,PropertyActivity.class);
                            AuthertcationBean bean = new AuthertcationBean();
                            List<AuthenticationResult> list = new ArrayList<>();
                            list.add(result.data);
                            bean.list = list;
                            intent.putExtra("AuthertcationBean", bean);
                            startActivity(intent);
                        }else{
                            EventBus.getDefault().post(new AuthidioEven(true, result.data,manageToIntent));
                        }

                        finish();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                onclick = false;
            }

        }));

    }

    /**
     * Shows the confirmation popup anchored on view_proadd with name, proAdderss and sowmobile. On
     * confirm, the mobile argument (the caller passes result.data.name) becomes the request name
     * of a type-2 call. That call goes to changecommuntion when id is set and to addcommuntion
     * otherwise. Cancel does nothing.
     */
    private void showMsgPop(String name, String proAdderss, String mobile, String sowmobile) {
        ProPertyInfoTime pick = new ProPertyInfoTime(this, new ProPertyInfoTime.SelectPhotoItemClickListener() {
            @Override
            public void selectSure() {//提交
                if (TextUtils.isEmpty(id)) {
                    addcommuntion(2, mobile);

                } else {
                    changecommuntion(2, mobile);
                }
            }

            @Override
            public void selectCancel() {

            }
        });
        pick.setData(name, proAdderss, sowmobile);
        pick.showPopupWindow(view_proadd);
        // Re-enables submit 150 ms after the popup opens, so the type-3 step can be run again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onclick = false;
            }
        },150);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            // A new community invalidates the building and room, so their text, room_id and
            // bulidId are cleared. communityid is updated so later requests and choosers use the
            // new id.
            if (requestCode == 1) {
                community = (CommunityAddressBean) data.getSerializableExtra("data");
                address = community.name;
                tv_communityName.setText("" + address);
                tv_ben1.setText("");
                room_id="";
                communityid = community.id+"";
                tv_house.setText("");
                bulidId = "";

            }
            if (requestCode == 6) {
                // This local variable hides the field and holds the chosen building, not a
                // community. It clears the room text and code, but room_id is left as it was.
                CommunityAddressBean community = (CommunityAddressBean) data.getSerializableExtra("data");
                tv_ben1.setText("" + community.name);
                bulidId = community.id + "";
                Log.e("build", bulidId);
                tv_house.setText("");
                code = "";
            }
            if (requestCode == 7) {
                // The room choice also overwrites bulidId with the room's build_id, and sets
                // room_id and code for the request.
                HouseAddressBean houseAddressBean = (HouseAddressBean) data.getSerializableExtra("data");
                tv_house.setText(houseAddressBean.address);
                bulidId = houseAddressBean.build_id + "";
                room_id=houseAddressBean.id+"";
                Log.e("build11", "eee");
                code = houseAddressBean.code;
            }


        }


    }
}
