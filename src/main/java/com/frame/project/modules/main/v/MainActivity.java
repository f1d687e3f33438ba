package com.frame.project.modules.main.v;

import android.Manifest;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.constants.ParametersDefinition;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.demo.v.ShopEasyFragment;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.api.apiclick.OpenApiClient;
import com.frame.project.modules.home.m.RemoteTime;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.p.LoadDialogPresenter;
import com.frame.project.modules.home.util.TypeToIntent;
import com.frame.project.modules.home.v.HomeFragment;
import com.frame.project.modules.main.m.ChoseShowDialogsEven;
import com.frame.project.modules.main.m.CloseMainEven;
import com.frame.project.modules.main.m.LastVersionResponse;
import com.frame.project.modules.main.m.NoDataBean;
import com.frame.project.modules.main.p.IMainPresenter;
import com.frame.project.modules.main.p.MainActivityPresenterImpl;
import com.frame.project.modules.main.v.iview.IMainView;
import com.frame.project.modules.manage.view.ManagerFragment;
import com.frame.project.modules.message.view.MessageFragment;
import com.frame.project.modules.mine.v.MineFragment;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.preferences.Preferences;
import com.frame.project.preferences.PreferencesSecurity;
import com.frame.project.utils.AutoStartUtil;
import com.frame.project.utils.RomCheckUtil;
import com.frame.project.widget.VersionUpgradeDialogFragment;
import com.frame.project.widget.dialog.MyDialog2;
import com.frame.project.widget.dialog.MyDialogchooseAddresFragment;
import com.libcore.util.log.Logger;
import com.libcore.util.log.LoggerFactory;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class MainActivity extends BaseActivity implements LoadDialogPresenter, IMainView {

    public String TAG = this.getClass().getSimpleName();
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TAG);
    private FragmentTabHost fragmentTabHost;
    Class<?>[] frames = {HomeFragment.class, ManagerFragment.class, MessageFragment.class, ShopEasyFragment.class,
            MineFragment.class};

    private final String[] titles = {"首页", "物业", "消息", "商城", "我的"};
    private final int[] images = {R.drawable.selector_tab_item_home,
            R.drawable.selector_tab_item_order, R.drawable.selector_tab_item_work_message, R.drawable.selector_tab_item_shopcart,
            R.drawable.selector_tab_item_mine};
    private ProgressDialog mProgressDownLoadlDialog;
    private VersionUpgradeDialogFragment mVersionUpgradeDialogFragment;
    FragmentManager mFragmentManager;
    private IMainPresenter mIMainPresenter;
    private boolean mCheckCanUpdateApp = false;
    private boolean thisPageResume = false;
    private LastVersionResponse mLastVersionResponse = new LastVersionResponse();
    String intenttype;

    public MyDialogchooseAddresFragment myDialog;
    TypeIntentBean splashIntentbean;
    int isput;
    View activity_main;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent, which parseIntent relies on.
        setIntent(intent);
        parseIntent();
        onIntent(null);

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    public static boolean isShare = false;

    @Override
    protected int initLayout() {
        // EventBus registration happens when the layout is requested and is undone in onDestroy,
        // so each instance registers exactly once.
        EventBus.getDefault().register(this);
        return R.layout.activity_main;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenApiClient.getRemoteTime(new Subscriber<BaseResultEntity<RemoteTime>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResultEntity<RemoteTime> remoteTimeBaseResultEntity) {
                // Only a zero code updates the offset. Errors and non-zero codes leave the
                // previous diffTime untouched.
                if (remoteTimeBaseResultEntity.code == 0) {
                    long remoteTime = Long.parseLong(remoteTimeBaseResultEntity.data.time);
                    // Server time arrives in seconds and is scaled to milliseconds before
                    // subtracting local time, so diffTime is the offset to add to local millis.
                    // For example, a server value of 1000 and a local clock of 999500 ms give a
                    // diffTime of +500.
                    BaseApplication.getInstance().diffTime = remoteTime * 1000 - System.currentTimeMillis();
                }
            }
        });

        String content = "您尚未开启以下权限：";
        if (RomCheckUtil.isMiui()) {
            boolean shuping = AutoStartUtil.INSTANCE.getXiaomiLockStatus(this);
            if(!shuping) {
                content = content + "\n锁屏显示(用于云对讲来电)";
            }
        }
        if (RomCheckUtil.isVivo()) {
            int vivo = AutoStartUtil.INSTANCE.getVivoLockStatus(this);
            // For this ROM the status is an int, and 1 is treated as not granted. The other ROM
            // check returns a boolean instead.
            if(vivo == 1) {
                content = content + "\n锁屏显示(用于云对讲来电)";
            }
        }
        if(RomCheckUtil.isMiui()) {
            boolean autoStartPermission = AutoStartUtil.INSTANCE.getXiaomiAutoStart(this);
            if(!autoStartPermission) {
                content = content + "\n自启动(用于推送功能正常使用)";
            }
        }
        if(RomCheckUtil.isVivo()) {
            boolean autoStartPermission = AutoStartUtil.INSTANCE.getVivoAutoStart(this);
            if(!autoStartPermission) {
                content = content + "\n自启动(用于推送功能正常使用)";
            }
        }
        if(RomCheckUtil.isMiui()) {
            boolean autoStartPermission = AutoStartUtil.INSTANCE.getXiaomiBackgroundStartActivity(this);
            if(!autoStartPermission) {
                content = content + "\n后台弹出界面(用于云对讲来电)";
            }
        }
        if(RomCheckUtil.isVivo()) {
            int vivoBg = AutoStartUtil.INSTANCE.getvivoBgStartActivityPermissionStatus(this);
            if(vivoBg == 1) {
                content = content + "\n后台弹出界面(用于云对讲来电)";
            }
        }
        // When only auto-start is missing, the general hint is shown at most once. The
        // "permissionCheck" flag is set to "1" before the dialog appears, so it will not show
        // again.
        if(!content.contains("\n锁屏显示") && !content.contains("\n后台弹出界面")) {
            // 未检测到缺少锁屏显示与后台弹出界面权限时，只提示一次
            if("1".equals(Preferences.getString("permissionCheck", "0"))) {
                // Returning here skips only the rest of onCreate. The layout and views are already
                // set up by the base class call above.
                return;
            }
            Preferences.saveString("permissionCheck", "1");

            MyDialog2 dialog = new MyDialog2();
            dialog.showDialog(this, "为了方便使用云对讲功能，您需要自行开启以下权限：自启动、后台弹出界面、锁屏显示。");
            dialog.setSureText("立即开启");
            dialog.setCancleGone(false);
            dialog.setCallBack(new MyDialog2.DialogCallBack() {
                @Override
                public void handle() {
                    AutoStartUtil.INSTANCE.startToAutoStartSetting(MainActivity.this);
                }

                @Override
                public void cancelHandle() {
                }
            });
        }else {
            // When lock-screen or background-launch permissions are missing, the detailed dialog
            // shows every time. The flag saved below only suppresses the general hint on later
            // launches.
            content = content + "\n建议开启。";
            MyDialog2 dialog = new MyDialog2();
            dialog.showDialog(this, content);
            dialog.setSureText("立即开启");
            dialog.setCancleGone(false);
            dialog.setCallBack(new MyDialog2.DialogCallBack() {
                @Override
                public void handle() {
                    AutoStartUtil.INSTANCE.startToAutoStartSetting(MainActivity.this);
                }

                @Override
                public void cancelHandle() {
                }
            });
            Preferences.saveString("permissionCheck", "1");
        }

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        if (isShare) {
            isShare = false;
        }
        thisPageResume = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        thisPageResume = false;
        super.onPause();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        BaseApplication.getInstance().removeActivity(this);
        isput=getIntent().getIntExtra("isput",0);
        splashIntentbean=(TypeIntentBean)getIntent().getSerializableExtra("intentbean");
        uritoFightgroup();
        MobclickAgent.onEvent(MainActivity.this, "clickShouYe");
        // A tab host that already holds one tab per title means the views were built before, so
        // rebuilding would add duplicate tabs. The intent fields above are still re-read first.
        if (fragmentTabHost != null && fragmentTabHost.getTabWidget() != null && titles.length == fragmentTabHost.getTabWidget().getChildCount()) {
            return;
        }
        // The version answer is read on the first build only: the prompt it shows outlives a later intent.
        mLastVersionResponse = (LastVersionResponse) getIntent().getSerializableExtra("mLastVersionResponse");
        fragmentTabHost = (FragmentTabHost) findViewById(R.id.main_tabhost);
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.main_tabframelayout);
        fragmentTabHost.getTabWidget().setDividerDrawable(null);
        activity_main = findViewById(R.id.activity_main);
        // frames, titles and images are indexed together, so all three arrays must keep the same
        // length and order.
        for (int i = 0; i < titles.length; i++) {
            TabHost.TabSpec spec = fragmentTabHost.newTabSpec(titles[i]).setIndicator(getTabItemView(i));
            fragmentTabHost.addTab(spec, frames[i], null);
        }


        // A custom click listener replaces the default tab switch, so each tab logs its own
        // analytics event before switching. Tab 2 only switches when a login token exists;
        // otherwise it opens LoginActivity.
        fragmentTabHost.getTabWidget().getChildTabViewAt(0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivity.this, "clickShouYe");
                fragmentTabHost.setCurrentTab(0);
            }
        });
        fragmentTabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivity.this, "clickWuYe");
                fragmentTabHost.setCurrentTab(1);
            }
        });
        fragmentTabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivity.this, "clickXiaoXi");
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    fragmentTabHost.setCurrentTab(2);
                }

            }
        });
        fragmentTabHost.getTabWidget().getChildTabViewAt(3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivity.this, "clickShangCheng");
                fragmentTabHost.setCurrentTab(3);

            }
        });
        fragmentTabHost.getTabWidget().getChildTabViewAt(4).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivity.this, "clickWoDe");
                fragmentTabHost.setCurrentTab(4);
            }
        });
        // The presenter must exist before checkVersion, because the upgrade dialog's callback uses
        // it to start the download.
        mIMainPresenter = new MainActivityPresenterImpl(this);
        /**
         * 解析intent ，根据情况进行不同操作
         */
        parseIntent();
        /**
         * 获取未读消息数，并显示到UI
         */
        Unicorn.addUnreadCountChangeListener(listener, true);
        updateUnreadCount(Unicorn.getUnreadCount());
        checkVersion();
    }

    /**
     * Holds the badge view of each tab, filled by getTabItemView. Only index 2 is ever shown or
     * updated.
     */
    TextView[] textitem = new TextView[5];

    private View tabitem;

    private UnreadCountChangeListener listener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            updateUnreadCount(count);
        }
    };

    /**
     * This needs getTabItemView to have run for index 2 first, or textitem[2] is still null.
     */
    private void updateUnreadCount(int count) {
        if (count == 0) {
            textitem[2].setVisibility(View.GONE);
        } else {
            textitem[2].setVisibility(View.VISIBLE);
            // Counts above 99 show "99+" in a smaller font and keep the previous layout params.
            // Counts of 10 to 99 get a 50x50 badge, and counts of 1 to 9 get a 40x40 badge, both
            // with a 60 px left margin.
            if (count > 99) {

                textitem[2].setTextSize(8);
                textitem[2].setText("99+");

            } else if (count > 9 && count < 100) {
                textitem[2].setTextSize(10);
                textitem[2].setText("" + count);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(50, 50);
                param.setMargins(60, 0, 0, 0);
                textitem[2].setLayoutParams(param);

            } else {
                textitem[2].setTextSize(10);
                textitem[2].setText("" + count);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(40, 40);
                param.setMargins(60, 0, 0, 0);
                textitem[2].setLayoutParams(param);
            }

        }
    }

    private void uritoFightgroup() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String datastr = uri.getQuery();
                // The first two characters of the query are dropped before the rest is parsed as
                // JSON. A query of two characters or fewer is ignored.
                if (!TextUtils.isEmpty(datastr) && datastr.length() > 2) {
                    datastr = datastr.substring(2, datastr.length());
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(datastr);
                        // getInt and getString throw when a key is missing. The catch below then
                        // swallows it and no screen opens.
                        int type = obj.getInt("index_type");
                        String str = obj.getString("url");

                        // Only index_type 17 is handled here; every other type is ignored.
                        if (type == 17) {
                            Intent intent1 = new Intent(MainActivity.this, FightGroupsActivity.class);
                            intent1.putExtra("url", str);
                            startActivity(intent1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /***
     * 获取 Tab Item 自定义View
     */
    private View getTabItemView(int i) {
        View view = getLayoutInflater().inflate(R.layout.layout_main_tab_item, null);
        TextView textView = (TextView) view.findViewById(R.id.main_tab_item_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.main_item_head);
        // Each tab's badge is kept so unread counts can be updated later. Only the badge of index
        // 2 starts visible.
        textitem[i] = (TextView) view.findViewById(R.id.tV_new_friend_unread);
        if (i != 2) {
            textitem[i].setVisibility(View.GONE);
        } else {
            textitem[i].setVisibility(View.VISIBLE);
        }
        imageView.setImageResource(images[i]);
        textView.setText(titles[i]);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return view;

    }


    /**
     * 拦截按键，返回键交给 finishUI 处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed by returning true; other keys go to the default
        // handling. Back goes to finishUI, which calls exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishUI();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setupViews() {
        intenttype = getIntent().getStringExtra("intenttype");
        String strjson = getIntent().getStringExtra("strjson");
        // Push and shop routing only run when a community id is stored. Otherwise the first tab is
        // selected.
        if (intenttype != null && !TextUtils.isEmpty(PreferencesSecurity.getCommunityId())) {
            if (intenttype.equals("jushintent")) {
                try {
                    // strjson comes from the same intent. A null or malformed value ends up in the
                    // JSONException catch, and no navigation happens.
                    JSONObject jsonObject = new JSONObject(strjson);
                    String names = jsonObject.optString("name");
                    Log.e("机关推送aozhe", strjson);
                    int index_type = jsonObject.optInt("index_type");
                    String url = jsonObject.optString("url");
                    String itle = "";
                    try {
                        itle = jsonObject.optString("title");
                    } catch (Exception e) {

                    }
                    TypeIntentBean typeIntentBean = new TypeIntentBean();
                    typeIntentBean.index_type = index_type;
                    typeIntentBean.name = names;
                    typeIntentBean.title = itle;
                    typeIntentBean.url = url;
                    TypeToIntent.totypeIntent(MainActivity.this, typeIntentBean, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (intenttype.equals("shopmain")) {
                if (fragmentTabHost != null) {
                    fragmentTabHost.setCurrentTab(3);
                }
            } else {
                if (fragmentTabHost != null) {
                    fragmentTabHost.setCurrentTab(0);
                }
            }

        } else {
            if (fragmentTabHost != null) {
                fragmentTabHost.setCurrentTab(0);
            }
        }
        // The splash click target only opens when version_status is 0 and a community is stored.
        if (OtherConstant.version_status == 0) {
            if (!TextUtils.isEmpty(PreferencesSecurity.getCommunity()) && !PreferencesSecurity.getCommunity().equals("")) {
                if (TextUtils.equals(intenttype, "splashClick")) {
                    if (splashIntentbean != null) {
                        Log.e("daoze", "到这" + System.currentTimeMillis());
                        TypeToIntent.totypeIntent(MainActivity.this, splashIntentbean, false);
                        Log.e("daoze1", "到这" + System.currentTimeMillis());
                    }
                }
            }
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void finishUI() {
        exit();
    }

    @Override
    protected void onDestroy() {
        Unicorn.addUnreadCountChangeListener(listener, false);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showlogin() {
        showProgressDialog("");
    }

    @Override
    public void closelogin() {
        hideProgressDialog();
    }

    /**
     * Each branch checks both msg and ischange. "share" and "tosing" ignore ischange, except that
     * share copies its value into isShare.
     */
    public void onEventMainThread(ChangePwdEven even) {
        logger.d("onEventMainThread >> " + even.ischange + " | " + even.msg);
        if (even.msg.equals("changePwd") && even.ischange) {
            // 修改密码时不切换页面
        } else if (even.msg.equals("mine") && even.ischange) {
            fragmentTabHost.setCurrentTab(0);
        } else if (even.msg.equals("more") && even.ischange) {
            fragmentTabHost.setCurrentTab(1);
        } else if (even.msg.equals("toshop") && even.ischange) {
            fragmentTabHost.setCurrentTab(3);
            // "toshop" switches to the shop tab and then closes this activity, unlike "toshop1",
            // which stays open.
            finish();
        } else if (even.msg.equals("toshop1") && even.ischange) {
            fragmentTabHost.setCurrentTab(3);
        } else if (even.msg.equals("share")) {
            isShare = even.ischange;
        } else if (even.msg.equals("tosing")) {
            // The switch to tab 4 and the Tosign post are delayed by 200 ms on a Handler of the
            // current thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentTabHost.setCurrentTab(4);
                    EventBus.getDefault().post(new Tosign(true));
                }
            }, 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this)
                .onActivityResult(requestCode, resultCode, data);
        Log.e("fjsss", "进来这");

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * 检查更新后的逻辑处理
     */
    private void updateApp() {
        // A null response skips the status handling, but ChoseShowDialogsEven is still posted.
        if (mLastVersionResponse != null) {
            // Status 0 means no upgrade dialog, and icaddressshoose becomes 1. Any other status
            // shows the dialog and sets it to 0.
            if (mLastVersionResponse.status == 0) {
                Log.e("重新掉了", "了");
                ParametersDefinition.icaddressshoose = 1;
            } else {
                this.showVersionUpgradeDialog(mLastVersionResponse);
                ParametersDefinition.icaddressshoose = 0;
            }
            mCheckCanUpdateApp = false;
        }
        EventBus.getDefault().post(new ChoseShowDialogsEven(true));
    }

    @Override
    public void showVersionUpgradeDialog(LastVersionResponse response) {
        // Storage permission is requested every time the dialog is shown, with request code 1.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 1);
        // The dialog fragment is created once and reused. Only its arguments and listener are
        // replaced on each call.
        if (mVersionUpgradeDialogFragment == null) {
            mVersionUpgradeDialogFragment = VersionUpgradeDialogFragment.newInstance();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("lastVersionResponse", response);
        mVersionUpgradeDialogFragment.setArguments(bundle);
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        mVersionUpgradeDialogFragment.setOnActionListener(new VersionUpgradeDialogFragment.OnActionListener() {

            @Override
            public void onnUpgrade() {
                if (mIMainPresenter != null) {
                    mIMainPresenter.setLastVersionResponse(mLastVersionResponse);
                    mIMainPresenter.downLoadLastVersionAPK();
                }
                dismissVersionUpgradeDialog();
            }

            @Override
            public void onCancle() {
                // Cancelling sets icaddressshoose to 1 only when status is 2; other statuses leave
                // it at 0.
                if (mLastVersionResponse.status == 2) {
                    ParametersDefinition.icaddressshoose = 1;
                }
                dismissVersionUpgradeDialog();
            }
        });
        mVersionUpgradeDialogFragment.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    /**
     * 隐藏更新dialog
     */
    private void dismissVersionUpgradeDialog() {
        if (mVersionUpgradeDialogFragment != null && !isFinishing()) {
            mVersionUpgradeDialogFragment.dismiss();
        }
    }

    @Override
    public void showDownloadDialog() {
        if (!isFinishing()) {
            // A new ProgressDialog replaces the field on each call. It cannot be cancelled by the
            // user and counts progress from 0 to 100.
            mProgressDownLoadlDialog = new ProgressDialog(this);
            mProgressDownLoadlDialog.setTitle("正在下载...");
            mProgressDownLoadlDialog.setCanceledOnTouchOutside(true);
            mProgressDownLoadlDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // This call overrides the setCanceledOnTouchOutside(true) a few lines above.
            mProgressDownLoadlDialog.setCanceledOnTouchOutside(false);
            mProgressDownLoadlDialog.setCancelable(false);
            mProgressDownLoadlDialog.setIndeterminate(false);
            mProgressDownLoadlDialog.setMax(100);
            mProgressDownLoadlDialog.show();
        }

    }

    @Override
    public void dissMissDownloadDialog() {
        if (!isFinishing() && mProgressDownLoadlDialog != null) {
            mProgressDownLoadlDialog.dismiss();
        }
    }

    @Override
    public void setDownLoadDialogProgress(int progress, String progressFormat) {
        if (!isFinishing() && mProgressDownLoadlDialog != null) {
            mProgressDownLoadlDialog.setProgress(progress);
            mProgressDownLoadlDialog.setProgressNumberFormat(progressFormat);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void checkVersion() {
        HomeApiClient.getLastVerion(new Subscriber<BaseResultEntity<LastVersionResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResultEntity<LastVersionResponse> lastVersionResponseBaseResultEntity) {
                // The response data is stored even on a non-zero code. The upgrade flow only runs
                // when the code is 0 and this activity is resumed.
                mLastVersionResponse = lastVersionResponseBaseResultEntity.data;
                if (lastVersionResponseBaseResultEntity.code == 0 && thisPageResume) {
                    updateApp();
                }
            }
        });
    }

    public void onEventMainThread(CloseMainEven even) {
        if (even.b) {
            finish();
        }
    }

    public static void consultService(Context context,
                                      String sourceUrl, String sourceTitle, ProductDetail productDetail) {
        ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, null);
        source.productDetail = productDetail;
        Unicorn.openServiceActivity(context,
                "客服", // 会话窗口的名字
                source // 会话窗口的定制化设置
        );

    }

    private void parseIntent() {
        Log.e("daozhe",OtherConstant.isput+"");
        // OtherConstant.isput is a static flag. It is reset to 0 and the intent replaced with an
        // empty one, so a recreated or resumed activity does not open the service window again.
        if (OtherConstant.isput == 1) {
            // Both branches make the same call, so the login state does not change the outcome.
            if(TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                consultService(this, null, "访客", null);
            }else {
                consultService(this, null, "访客", null);
            }
            OtherConstant.isput=0;
            // setIntent with an empty Intent clears the extras that handleIntent-style code would
            // otherwise read again.
            setIntent(new Intent());
        }
    }
    private void getNoData(){
        HomeApiClient.getNoData(new Subscriber<BaseResultEntity<ArrayList<NoDataBean>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResultEntity<ArrayList<NoDataBean>> arrayListBaseResultEntity) {
                if(arrayListBaseResultEntity.code==0){
                    // The list is replaced only on code 0. A failed call, or a non-zero code, also
                    // stops the 10-second polling loop, because the next request is scheduled only
                    // after a success.
                    OtherConstant.noDataList.clear();
                    OtherConstant.noDataList.addAll(arrayListBaseResultEntity.data);
                    // Each success schedules the next request 10 s later. The runnable captures
                    // this activity, so polling continues until a request fails.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getNoData();
                        }
                    },10000);
                }
            }
        });
    }
}
