/*
 * Template screen that every page extends. onCreate runs the subclass hooks in a fixed order. The
 * class adds a shared progress dialog, keyboard hiding, fragment placement and a
 * runtime-permission check whose answer comes back through OnPermissionResult. Each screen
 * registers itself with BaseApplication when created and leaves when destroyed. Only one
 * permission request is tracked at a time: mOnPermissionResult holds it between
 * checkHasSelfPermissions and onRequestPermissionsResult.
 */
package com.frame.project.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.frame.project.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 *
 * onCreate 依次调用：initFlag → setContentView(initLayout()) → handleIntent(getIntent()) → initVariables
 * → findViewById → initViews(savedInstanceState) → setListener → setupViews → loadData
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Simple class name of the running subclass, not of BaseActivity.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;

    /**
     * Created by the first showProgressDialog call and reused after that; dismissed in onDestroy.
     */
    protected ProgressDialog mProgressDialog;
    /**
     * Last message shown; kept across calls so that an empty message repeats it.
     */
    private String mProgressMessage = "请稍候...";

    /**
     * Tags this class's permission requests so that results of other requests are ignored.
     */
    private static final int REQUEST_CODE_PERMISSION = 1000;
    /**
     * Callback of the permission request in progress. A second check made before the answer
     * arrives replaces it, so only the later caller hears back.
     */
    private OnPermissionResult mOnPermissionResult;

    /**
     * 布局id
     */
    protected abstract int initLayout();

    /**
     * 读取启动页面的intent
     */
    protected void handleIntent(Intent intent) {
    }

    /**
     * 初始化变量
     */
    protected abstract void initVariables();

    /**
     * 查找控件
     */
    protected abstract void findViewById();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void setupViews();

    /**
     * 加载数据，在界面准备好之后调用
     */
    protected void loadData() {
    }

    /**
     * 关闭界面
     */
    protected void finishUI() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Tracked so that ResultSubscriber can find the top screen and finishAllActivitys can close
        // them all; removed again in onDestroy.
        BaseApplication.getInstance().addActivity(this);
        initFlag();
        setContentView(initLayout());
        // handleIntent runs before initVariables and the view setup, so those steps can use the
        // values it read.
        handleIntent(getIntent());
        initVariables();
        findViewById();
        initViews(savedInstanceState);
        setListener();
        setupViews();
        loadData();
    }

    /**
     * 窗口标志，在 setContentView 之前调用
     */
    public void initFlag() {
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so a dialog that is still showing isn't left
        // attached to a destroyed activity.
        hideProgressDialog();
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 新的 intent 交给 handleIntent，再按它重新 initViews、setupViews；传 null 时使用当前的 getIntent()
     */
    protected void onIntent(Intent intent) {
        handleIntent(intent == null ? getIntent() : intent);
        // A null savedInstanceState tells initViews this is a refresh, not a restore; loadData
        // does not run again.
        initViews(null);
        setupViews();
    }

    /**
     * A null or empty message keeps the last message used, starting from the default text.
     */
    public void showProgressDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            mProgressMessage = message;
        }

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        mProgressDialog.setMessage(mProgressMessage);
        // Showing a dialog on a finishing activity can fail for lack of a valid window, so in that
        // case only the message is updated.
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void showProgressDialog(int stringRes) {
        showProgressDialog(getString(stringRes));
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 标题栏左侧返回
     */
    public void onClickLeft(View view) {
        finish();
    }

    /**
     * 退出应用：关闭所有页面
     */
    public void exit() {
        BaseApplication.getInstance().finishAllActivitys();
        finish();
    }

    /**
     * 启动页面，进入与退出动画为 null 时使用默认动画
     */
    public void startActivityForOverridePendingTransition(Intent intent, Integer enterAnim, Integer exitAnim) {
        startActivity(intent);
        // Both animations are needed; if either is null, the default transition is used for both.
        if (enterAnim != null && exitAnim != null) {
            overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * 把 fragment 放入 containerViewId 指定的容器
     */
    protected void initFragment(Fragment fragment, int containerViewId) {
        // commit() is not allowed after onSaveInstanceState, so call this during creation or while
        // the activity is in front.
        getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment).commit();
    }

    protected void closeInputKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 检查权限：全部已授予时直接回调 permissionAllow，否则向用户申请，结果在 onRequestPermissionsResult 中回调
     */
    protected void checkHasSelfPermissions(OnPermissionResult onPermissionResult, String... permissions) {
        // Only permissions not yet granted are requested. For example, asking for CAMERA and
        // STORAGE with CAMERA already granted requests STORAGE alone.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // No request is made on this path, so onRequestPermissionsResult is never reached for
            // this check.
            if (onPermissionResult != null) {
                onPermissionResult.permissionAllow();
            }
            return;
        }
        mOnPermissionResult = onPermissionResult;
        ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION || mOnPermissionResult == null) {
            return;
        }
        OnPermissionResult onPermissionResult = mOnPermissionResult;
        // Cleared before the callback runs, so the callback can start a new check without it being
        // wiped afterwards.
        mOnPermissionResult = null;
        // An empty result array, which the platform gives when the request is interrupted, counts
        // as forbidden.
        boolean allow = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allow = false;
            }
        }
        if (allow) {
            onPermissionResult.permissionAllow();
        } else {
            onPermissionResult.permissionForbid();
        }
    }

    /**
     * 权限申请结果
     */
    public interface OnPermissionResult {
        void permissionAllow();

        void permissionForbid();
    }
}
