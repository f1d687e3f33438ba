/*
 * Lists door-access entries per community, fetched from OpenApiClient.getDoorManage and shown
 * through DoorManageAdapter. It offers two actions: adding a community via
 * AddAuthenticationNewActivity, and opening a customer-service chat. mlist is shared with the
 * adapter by reference, so loadData refills it in place instead of replacing it. Fetching runs on
 * every onResume. The chat path fills the customer-service SDK's UI options and visitor profile
 * from UserInfoManager before opening the session.
 */
package com.frame.project.modules.mine.v;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.home.api.apiclick.OpenApiClient;
import com.frame.project.modules.home.m.DoorManageMode;
import com.frame.project.modules.manage.view.AddAuthenticationNewActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoorManageActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void setupViews() {
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onResume() {
        // loadData runs on every resume, including the first, so returning from
        // AddAuthenticationNewActivity shows a newly added community without extra wiring.
        loadData();
        super.onResume();
    }

    LinearLayout nodata;
    WebView web_nodata;

    @Override
    protected void findViewById() {
        TextView textView = (TextView) findViewById(R.id.title_name);
        textView.setText("门禁管理");
        lv_doormanage = (ListView) findViewById(R.id.lv_doormanage);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        web_nodata = (WebView) findViewById(R.id.web_nodata);

        // The adapter receives this same mlist object, and its getView reads rows from that
        // reference.
        adapter = new DoorManageAdapter(this, mlist);
        lv_doormanage.setAdapter(adapter);

        ImageView imageView = (ImageView) findViewById(R.id.title_right_iv);
        imageView.setImageResource(R.mipmap.ic_shopkefugray);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);
        findViewById(R.id.add_communtiy).setOnClickListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void handleIntent(Intent data) {

    }

    /**
     * Must stay the same instance for the activity's lifetime; the adapter keeps its own
     * reference, so reassigning this field would leave the adapter reading the old list.
     */
    List<DoorManageMode> mlist = new ArrayList<>();
    DoorManageAdapter adapter;
    ListView lv_doormanage;
    FragmentManager mFragmentManager;
    public MyDialogFragment myDialog;

    @Override
    protected void loadData() {
        OpenApiClient.getDoorManage(new ResultSubscriber<BaseResultEntity<ArrayList<DoorManageMode>>>(new SubscriberListener<BaseResultEntity<ArrayList<DoorManageMode>>>() {

            @Override
            public void onNext(BaseResultEntity<ArrayList<DoorManageMode>> result) {
                // Clearing and then calling addAll keeps the shared list object intact.
                // result.data must be non-null, since addAll(null) throws NullPointerException.
                mlist.clear();
                mlist.addAll(result.data);

                // setItems hands the list to the CommonAdapter base class; notifyDataSetChanged
                // then redraws the rows.
                adapter.setItems(mlist);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {

            }
        })
        );
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_doormanage;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // add_communtiy and the title-bar icon are the two views registered on this listener.
        if (id == R.id.add_communtiy) {
            startActivity(new Intent(this, AddAuthenticationNewActivity.class));
        } else if (id == R.id.title_right_iv) {
            kefu();
        }
    }


    private void kefu() {
        ConsultSource source = new ConsultSource("", UserInfoManager.getInstance().getUserInfo().name, "custom information string");

        UICustomization customization = new UICustomization();
        customization.titleCenter = true;
        customization.rightAvatar = UserInfoManager.getInstance().getUserInfo().headimg;
        // The customization is stored on the application's shared options object, so it also
        // applies to sessions opened later from elsewhere, not just this one.
        BaseApplication.getInstance().options.uiCustomization = customization;

//传入访客资料
        try {
            // The visitor profile uses the cached mobile as userId, and data is a JSON array of
            // key/value objects. With name N, mobile M and avatar H, data becomes
            // [{"key":"real_name","value":"N"},{"key":"mobile_phone","value":"M"},{"key":"avatar","value":"H"}].
            YSFUserInfo userInfo = new YSFUserInfo();
            userInfo.userId = UserInfoManager.getInstance().getUserInfo().mobile;  // 设置用户 ID
            userInfo.authToken= "auth-token-from-user-server";
            JSONArray array = new JSONArray();
            JSONObject data = new JSONObject();
            data.put("key", "real_name");
            data.put("value", UserInfoManager.getInstance().getUserInfo().name);
            array.put(data);
            JSONObject phone = new JSONObject();
            phone.put("key", "mobile_phone");
            phone.put("value", UserInfoManager.getInstance().getUserInfo().mobile);
            array.put(phone);
            JSONObject avatar = new JSONObject();
            avatar.put("key", "avatar");
            avatar.put("value", UserInfoManager.getInstance().getUserInfo().headimg);
            array.put(avatar);

            userInfo.data = array.toString();
            Log.e("userdata", array.toString());
            // setUserInfo runs before openServiceActivity so the session opens with this profile.
            // If building the array throws JSONException, setUserInfo is skipped but the chat
            // still opens below.
            Unicorn.setUserInfo(userInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Unicorn.openServiceActivity(this, "客服", source);
    }
}
