/*
 * Second registration step: it takes the verified code, phone and password from the "oldcode",
 * "phone" and "pwd" extras and collects a name, an invite code, a community and a role. The
 * community comes back from CommunityActivity under request code 3 and fills bulidId, communityid
 * and address. On submit, an owner (rb_yezhu) is registered right here with type "0". The other
 * two roles get type "1" or "2", and the request is handed to ReginestRentActivity, which posts
 * ReginestEven on success; onEventMainThread then closes this screen too. The EventBus
 * subscription lasts from findViewById to onDestroy, and a GoogleApiClient is connected and
 * disconnected with the start and stop of the screen for App Indexing.
 */
package com.frame.project.modules.Login.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.Login.m.ReginestEven;
import com.frame.project.modules.myaccount.model.ReginestRequest;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

public class ReginestNextActivity extends BaseActivity implements View.OnClickListener {
    TextView title_right_tv;
    EditText et_name, et_invite_code;
    TextView tv_community;
    RadioButton rb_yezhu, rb_famile, rb_rent;
    /**
     * Verification code from the previous step, read from the "oldcode" extra and sent as
     * verificationCode.
     */
    String code;
    String phone, pwd;
    /**
     * address, bulidId and communityid stay null until a community is chosen; the submit refuses
     * to go on while communityid is null or empty.
     */
    String address;
    String bulidId;
    String communityid;

    @Override
    protected int initLayout() {
        return R.layout.activity_reginest_next;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void findViewById() {
        code = getIntent().getStringExtra("oldcode");
        phone = getIntent().getStringExtra("phone");
        pwd = getIntent().getStringExtra("pwd");
        findViewById(R.id.ll_community).setOnClickListener(this);
        title_right_tv = ((TextView) findViewById(R.id.title_right_tv));
        title_right_tv.setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.title_name)).setText("注册");
        // et_name is bound to the view with id et_phone in this layout, and its text is sent as
        // the name.
        et_name = ((EditText) findViewById(R.id.et_phone));
        et_invite_code = (EditText) findViewById(R.id.et_invite_code);
        title_right_tv.setTextColor(getResources().getColorStateList(R.color.color_main));
        title_right_tv.setText("提交");
        title_right_tv.setOnClickListener(this);
        tv_community = (TextView) findViewById(R.id.tv_community);
        rb_yezhu = (RadioButton) findViewById(R.id.rb_yezhu);
        rb_famile = (RadioButton) findViewById(R.id.rb_famile);
        rb_rent = (RadioButton) findViewById(R.id.rb_rent);
        rb_yezhu.setOnClickListener(this);
        rb_famile.setOnClickListener(this);
        rb_rent.setOnClickListener(this);
        // Registered so onEventMainThread can close this screen when the follow-up step posts
        // ReginestEven; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_community:
                Intent intent = new Intent(this, CommunityActivity.class);
                // Request code 3 is what onActivityResult checks before reading the chosen
                // community.
                startActivityForResult(intent, 3);
                break;
            case R.id.title_right_tv:
                // Checks run in order, name first and then community; the first missing one shows
                // a toast and stops the submit.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    ToastManager.showMessage(this, "请输入姓名");
                    return;
                }
                if (communityid == null || communityid.equals("")) {
                    ToastManager.showMessage(this, "请先选择社区");
                    return;
                }

                ReginestRequest request = new ReginestRequest();
                request.address = address;
                request.community_id = communityid;
                request.mobile = phone;
                request.password = pwd;
                request.invite_code = et_invite_code.getText().toString().trim();
                request.build_id = bulidId;
                request.name = et_name.getText().toString().trim();
                request.verificationCode = code;
                // The stored code is always sent with verificationType "0".
                request.verificationType = "0";


                // Only this branch sends the request from this screen; the other roles go on to
                // ReginestRentActivity, which adds the owner's number before registering.
                if (rb_yezhu.isChecked()) {
                    request.type = "0";
                    showProgressDialog("");
                    LoginApiClient.reginest(request, new Subscriber<BaseResultEntity<LoginResult>>() {
                        @Override
                        public void onCompleted() {
                            hideProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressDialog();
                        }

                        @Override
                        public void onNext(BaseResultEntity<LoginResult> entity) {

                            if (entity.code == 0) {
                                finish();
                                ToastManager.showMessage(ReginestNextActivity.this, "注册成功");
                            } else {
                                ToastManager.showMessage(ReginestNextActivity.this, entity.msg);
                            }
                            // The dialog is hidden both here and in onCompleted, so whichever runs
                            // first closes it.
                            hideProgressDialog();
                        }
                    });
                } else {

                    // Type "1" goes with rb_famile and "2" with rb_rent.
                    if (rb_famile.isChecked()) {
                        request.type = "1";
                    } else if (rb_rent.isChecked()) {
                        request.type = "2";
                    }
                    Intent mintent = new Intent(this, ReginestRentActivity.class);
                    // The whole request travels as an extra under "request", and
                    // ReginestRentActivity reads it back with getSerializableExtra.
                    mintent.putExtra("request", request);
                    startActivity(mintent);
                }

                break;
            case R.id.rb_yezhu:
                // The right button's text follows the selected role, showing submit for an owner
                // and next for the other two, which matches the branch taken on tap.
                title_right_tv.setText("提交");
                break;
            case R.id.rb_famile:
                title_right_tv.setText("下一步");
                break;
            case R.id.rb_rent:
                title_right_tv.setText("下一步");
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code leaves the earlier selection untouched.
        if (resultCode == RESULT_OK && requestCode == 3) {
            String ben = data.getStringExtra("ben");
            String unit = data.getStringExtra("unit");
            String house = data.getStringExtra("house");
            bulidId = data.getStringExtra("bulidId");//楼栋地址id
            String communityName = data.getStringExtra("communityName");
            communityid = data.getStringExtra("communityid");//社区Id
            // Unit and house are joined with a bar, so unit "2" and house "301" give "2|301",
            // while the shown text just concatenates community name, ben, unit and house.
            address = unit + "|" + house;
            tv_community.setText(communityName + ben + unit + house);
        }
    }

    /**
     * EventBus calls this on the main thread when ReginestRentActivity posts its result; a success
     * closes this screen as well, so the user does not land back on the form.
     */
    public void onEventMainThread(ReginestEven even) {
        if (even.success) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Built in onCreate so the client already exists when onStart connects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds the view action that describes this page for App Indexing; onStart and onStop each
     * build one with the same fields, so start and end refer to the same page.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("ReginestNext Page")
                // placeholder URL for the indexed page
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Indexing is ended before the client disconnects, the reverse of the order used in
        // onStart.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
