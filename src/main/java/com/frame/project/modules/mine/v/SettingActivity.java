/*
 * Settings screen offering logout, cache cleaning, password change, feedback and an about page.
 * findViewById wires each row to onClick and shows the current image cache size; password change
 * and feedback first require a non-empty token. Logout is confirmed in a popup, removes the push
 * alias tied to the stored mobile number, calls setLayout on UserInfoManager and moves to
 * LoginActivity. The activity listens on EventBus from findViewById until onDestroy and closes
 * itself after a password change.
 */
package com.frame.project.modules.mine.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ezviz.stream.MD5Util;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.modules.setting.view.AboutUsActivity;
import com.frame.project.modules.setting.view.ChangePwdActivity;
import com.frame.project.modules.setting.view.FeedBackActivity;
import com.frame.project.utils.GlideCacheUtil;
import com.frame.project.widget.ExitPopWindow;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initVariables() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_setting;
    }

    /**
     * Root view used as the anchor for the logout popup.
     */
    View activity_setting;
    TextView  tv_cacheSize;

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.title_name)).setText("设置");
        findViewById(R.id.btn_exit).setOnClickListener(this);//退出登录
        findViewById(R.id.rl_changepwd).setOnClickListener(this);//修改密码
        findViewById(R.id.rl_feebback).setOnClickListener(this);//意见反馈
        findViewById(R.id.rl_about).setOnClickListener(this);//关于我们
        activity_setting = findViewById(R.id.activity_setting);
        // Registered here and unregistered in onDestroy, so onEventMainThread can close this
        // screen after a password change.
        EventBus.getDefault().register(this);
        findViewById(R.id.rl_cleanCache).setOnClickListener(this);
        tv_cacheSize = (TextView) findViewById(R.id.tv_cacheSize);
        // The size is read once when the views are bound; afterwards only cache cleaning changes
        // the label.
        String size = GlideCacheUtil.getInstance().getCacheSize(BaseApplication.getInstance());
        tv_cacheSize.setText(size);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_exit:
                //退出登录
                new ExitPopWindow(this, new ExitPopWindow.SelectPhotoItemClickListener() {
                    @Override
                    public void selectSure() {
                        //解绑当前的推送别名
                        if(!StringUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().mobile)){
                            // The alias removed is the MD5 hash of the mobile number under type
                            // user-call; the callback result is ignored, and the removal is
                            // skipped when no mobile is stored.
                            PushAgent.getInstance((BaseApplication.getInstance())).deleteAlias(MD5Util.getMD5String(UserInfoManager.getInstance().getUserInfo().mobile), "user-call", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean b, String s) {

                                }
                            });
                        }
                        UserInfoManager.getInstance().setLayout();
                        // Starting LoginActivity and then finishing takes this screen off the back
                        // stack after logout.
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void selectCancel() {

                    }
                }).showPopupWindow(activity_setting);
                break;
            case R.id.rl_cleanCache:
                //清理缓存
                GlideCacheUtil.getInstance().clearImageDiskCache(BaseApplication.getInstance());
                //清理内存
                GlideCacheUtil.getInstance().clearImageMemoryCache(BaseApplication.getInstance());
                //清理所有缓存
                GlideCacheUtil.getInstance().clearImageAllCache(BaseApplication.getInstance());
                //获取缓存大小
                GlideCacheUtil.getInstance().getCacheSize(BaseApplication.getInstance());
                // After clearing, a fixed 0k is shown instead of the measured size.
                ToastManager.showMessage(this,"清理成功");
                tv_cacheSize.setText("0k");
                break;
            case R.id.rl_changepwd:
                // An empty token counts as signed out, so only a toast is shown and no screen
                // opens.
                if(TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)){
                    ToastManager.showMessage(this,"请先登录");
                }else {
                    intent = new Intent(SettingActivity.this, ChangePwdActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_about:
                // The about page opens without any login check.
                intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_feebback:
                if(TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)){
                    ToastManager.showMessage(this,"请先登录");
                }else {
                    intent = new Intent(SettingActivity.this, FeedBackActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void finishUI() {

    }

    public void onEventMainThread(ChangePwdEven even){
        // Closes only for a changePwd message with ischange set; any other ChangePwdEven is
        // ignored.
        if(even.msg.equals("changePwd")&&even.ischange){
            finish();
        }
    }

    @Override protected void onDestroy(){
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
