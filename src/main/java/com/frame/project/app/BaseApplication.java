/*
 * Application singleton that starts the app's third-party SDKs once per process, routes incoming
 * push messages for video calls, and keeps static stacks of open activities so screens can be
 * finished in groups. onCreate reads PROCESS_NAME first, because isAppMainProcess depends on it,
 * and uses that check to limit WeChat, Unicorn and the first push setup to the main process. The
 * SDK and push registration that follow run in every process. The message handler inside onCreate
 * reads and writes the pushTime field and the shared activities stack, and it can start
 * VideoTalkService. The add, remove and finish methods share the static stacks, which stay null
 * until their first add.
 */
package com.frame.project.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.frame.project.R;
import com.frame.project.constants.AppConstant;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.accesscontroller.bean.VideoTalkBean;
import com.frame.project.modules.accesscontroller.service.VideoTalkService;
import com.frame.project.modules.accesscontroller.view.VideoTalkActivity;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.classify.view.JdgShopingActivity;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.preferences.Preferences;
import com.frame.project.utils.GlideImageLoader;
import com.frame.project.widget.getdeviceUtil;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.libcore.app.AppExceptionHandler;
import com.libcore.util.StringUtils;
import com.libcore.util.endecryption.MD5Tools;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class BaseApplication extends Application {

    /**
     * Static registry of tracked activities in the order they were added, so the last element is
     * the newest; removeActivity, getTopActivity and the push handler all read it.
     */
    public static Stack<Activity> activities;
    public static Stack<Activity> chooserepairtypeactivities;
    public static Stack<FightGroupsActivity> pingtuanactivities;
    public static Stack<JdgShopingActivity> jingdongactivities;
    public static int mIsInt;
    /**
     * Assigned in the constructor, so getInstance returns this object from attachBaseContext
     * onward and not only after onCreate.
     */
    private static BaseApplication INSTANCE;
    /**
     * Holds the package name; isAppMainProcess compares it with the running process name and
     * returns false while it is still empty.
     */
    private static String PROCESS_NAME;
    public IWXAPI msgApi;
    public String deviceToken;
    /**
     * Send time of the latest video-call push, in milliseconds; the push "time" extra is in
     * seconds and is multiplied by 1000 when stored.
     */
    public long pushTime;
    /**
     * Offset added to the device clock when measuring how old a push is; as a long field it is 0
     * unless some code assigns it.
     */
    public long diffTime;
    /**
     * Filled by options() during init and then handed to Unicorn.init.
     */
    public YSFOptions options;

    public BaseApplication() {
        INSTANCE = this;
    }

    public static BaseApplication getInstance() {
        return INSTANCE;
    }

    /**
     * Steps that need the package name or the main-process test come after PROCESS_NAME is set.
     * WeChat, Unicorn and the analytics scenario are set up only in the main process, while TBS,
     * the push agent and the vendor push channels are set up in every process.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        getdeviceUtil.init(this);
        // Resets this counter to 0 on each process start, so an old count never carries over into
        // a new process.
        TempParameterInfoManager.getInstance().mOpenFightGroupsActivityCount = 0;
        // Must run before isAppMainProcess, which returns false while PROCESS_NAME is empty and
        // would skip the whole main-process block.
        PROCESS_NAME = getInstance().getPackageName();
        if (isAppMainProcess()) {
            init();
            msgApi = WXAPIFactory.createWXAPI(this, null);
            msgApi.registerApp(getInstance().getResources().getString(R.string.wxaakey));
            // The mini-program preview mode is switched on only when the resource string exactly
            // equals this literal.
            if (getInstance().getResources().getString(R.string.wxopenaakey).equals("YOUR_MINI_PROGRAM_ID")) {
                Config.setMiniPreView();
            }

            activityLifecycleCallbacks();

            initPush();
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }
        initTbs();
        setNoPreView();
        closeAndroidPDialog();
        // The stored camera-cloud token; the push handler below compares new call tokens against
        // this value as read here at startup, and it is not updated afterwards.
        String token = Preferences.getBillString("oauthToken", "");
        // With no stored token the SDK is not set up here; it is set up later, when a call push
        // arrives with a token.
        if (StringUtils.isEmpty(token) == false) {
            CloudOpenSDK.getInstance()
                    .setLogDebugMode(true/*是否开启调试模式*/)
                    .init(BaseApplication.getInstance(), token, new OnCommonCallBack() {

                        @Override
                        public void onSuccess() {
                            //设置成功 可以正常使用openSDK的功能

                        }

                        public void onFailed(Exception e) {
                            //设置失败 不能使用openSDK
                        }

                    });
        }
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // The resource package name passed to the push agent is fixed here rather than read from
        // getPackageName().
        mPushAgent.setResourcePackageName("com.frame.project");

        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
            }

            // Handles call signalling before building the notification. Type 1 starts a video call
            // and type 2 closes open call screens. Either way the default notification from super
            // is still returned, so the user sees a notification too.
            @Override
            public Notification getNotification(final Context context, UMessage msg) {
                if (msg.extra != null) {
                    int type;
                    // A missing "type" key makes get return null, and Integer.parseInt(null)
                    // throws NumberFormatException, so a missing or non-numeric type becomes 0 and
                    // is ignored.
                    try {
                        type = Integer.parseInt(msg.extra.get("type"));
                    } catch (NumberFormatException e) {
                        type = 0;
                    }
                    // Each field is copied only if its key is present, so absent keys leave the
                    // bean's defaults; channelNo and doorId are parsed here without a catch.
                    if (type == 1) {
                        VideoTalkBean videoTalkBean = new VideoTalkBean();
                        if (msg.extra.containsKey("oauthToken")) {
                            videoTalkBean.setToken(msg.extra.get("oauthToken"));
                        }
                        if (msg.extra.containsKey("deviceSerial")) {
                            videoTalkBean.setDeviceSerial(msg.extra.get("deviceSerial"));
                        }
                        if (msg.extra.containsKey("verifyCode")) {
                            videoTalkBean.setVerifyCode(msg.extra.get("verifyCode"));
                        }
                        if (msg.extra.containsKey("channelNo")) {
                            videoTalkBean.setDeviceChannel(Integer.parseInt(msg.extra.get("channelNo")));
                        }
                        if (msg.extra.containsKey("doorId")) {
                            videoTalkBean.setDoorId(Long.parseLong(msg.extra.get("doorId")));
                        }
                        if (msg.extra.containsKey("time")) {
                            pushTime = Long.parseLong(msg.extra.get("time")) * 1000;
                        }
                        videoTalkBean.setDoorName(msg.text);
                        // How old the push is, in ms. Example: time=1000 gives pushTime=1,000,000;
                        // if now+diffTime is 1,030,000 then diff=30,000, which is under the 40,000
                        // limit, so the call goes ahead. A push 40 s or older, or one with no
                        // "time" extra while pushTime is still 0, is dropped.
                        long diff = (System.currentTimeMillis() + diffTime - pushTime);
                        if (diff < 40 * 1000) {
                            // If the call uses the token the SDK was set up with at startup, the
                            // service starts at once. Otherwise the new token is saved and the SDK
                            // is set up again, and the service starts only from the success
                            // callback, so a failed setup means no call screen.
                            if (token.equals(videoTalkBean.getToken())) {
                                Intent intent = new Intent();
                                intent.setClass(context, VideoTalkService.class);
                                intent.putExtra("videoTalkBean", videoTalkBean);
                                context.startService(intent);
                            } else {
                                Preferences.saveBillString("oauthToken", videoTalkBean.getToken());
                                CloudOpenSDK.getInstance()
                                        .setLogDebugMode(true/*是否开启调试模式*/)
                                        .init(BaseApplication.getInstance(), videoTalkBean.getToken(), new OnCommonCallBack() {

                                            @Override
                                            public void onSuccess() {
                                                //设置成功 可以正常使用openSDK的功能
                                                Intent intent = new Intent();
                                                intent.setClass(context, VideoTalkService.class);
                                                intent.putExtra("videoTalkBean", videoTalkBean);
                                                context.startService(intent);
                                            }

                                            public void onFailed(Exception e) {
                                                //设置失败 不能使用openSDK
                                            }

                                        });
                            }
                        }
                    } else if (type == 2 && activities != null) {
                        // iterate over a copy, removeActivity modifies the stack
                        for (Activity activity : new ArrayList<>(activities)) {
                            // Only VideoTalkActivity instances are finished and removed; other
                            // tracked screens stay open.
                            if (activity instanceof VideoTalkActivity) {
                                activity.finish();
                                removeActivity(activity);
                            }
                        }
                    }
                }

                // Reached for every message, including ones with no extras, so the default
                // notification is always built.
                return super.getNotification(context, msg);
            }
        });
        // On success the device token is kept on the singleton. When a user mobile number is
        // known, its lowercase MD5 is set as a "user-call" alias, so the number itself is not sent
        // as the alias; the alias result and any register failure are ignored.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                INSTANCE.deviceToken = deviceToken;

                if (!StringUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().mobile)) {
                    String mobileMd5 = new MD5Tools().getMD5ofStr(UserInfoManager.getInstance().getUserInfo().mobile).toLowerCase();
                    PushAgent.getInstance(getInstance()).setAlias(mobileMd5, "user-call",
                            new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                }
                            });
                }

            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });

        // Vendor push channels are registered after the push agent; each call takes its own keys,
        // and the Huawei and Vivo registrations take only the context.
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        HuaWeiRegister.register(this);

        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");

        OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");

        VivoRegister.register(this);

    }

    /**
     * Clears every notification this app has posted, then posts a new one. The ID comes from a
     * Random seeded with nanoTime, so two calls almost never share an ID, and at most one of these
     * notifications is visible at a time because of the cancelAll.
     */
    private void showNotification(UMessage msg){
        int rand2 = new Random(System.nanoTime()).nextInt();
        NotificationManager manager = (NotificationManager) this
                .getSystemService(NOTIFICATION_SERVICE);
        manager.cancelAll();//直接移除之前的所有通知信息
        Notification.Builder bb = new Notification.Builder(this);
        bb.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).
                setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true);
        Notification n = bb.getNotification();
        manager.notify(rand2, n);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        MultiDex.install(this);
    }

    /**
     * Starts the X5 web engine setup through QbSdk; the callback only logs whether the view setup
     * finished, and the app does not wait for it.
     */
    private void initTbs() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("app", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * Replaces the process-wide HttpsURLConnection socket factory and hostname verifier. Each
     * trust check and each host check is passed straight to the platform default. Any exception
     * leaves the existing defaults in place and is swallowed.
     */
    public static void handleSSLHandshake() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The default trust manager is built with a null KeyStore, which means the system CA
            // store, and the first manager the factory returns is cast to X509TrustManager.
            final X509TrustManager defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
            TrustManager[] trustManagers = new TrustManager[] { new X509TrustManager() {
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }

                public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    defaultTrustManager.checkClientTrusted(certs, authType);
                }

                public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    defaultTrustManager.checkServerTrusted(certs, authType);
                }
            } };
            SSLContext sc = null;

            sc = SSLContext.getInstance("SSL");

            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            // The previous default verifier is captured before the new one is installed, so the
            // new verifier can delegate to it without calling itself.
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                public boolean verify(String arg0, SSLSession arg1) {
                    return defaultVerifier.verify(arg0, arg1);
                }
            });
        } catch (Exception ignored) {
        }

    }

    /**
     * Called only from the main-process branch of onCreate. It sets the package-name constant
     * before the exception handler is built, because the handler is constructed with that value;
     * it then starts push and Unicorn with the options built by options().
     */
    private void init() {
        if (!TextUtils.isEmpty(getPackageName())) {
            AppConstant.Config.PACKAGE_NAME = getPackageName();
        }
        initAppExceptionHandler();
        initStrictMode();
        initPush();
        Unicorn.init(this, "YOUR_UNICORN_APP_KEY", options(), new GlideImageLoader(this));
    }

    /**
     * Builds the Unicorn options with a centred title and default notification and power-saving
     * configs, stores them in the options field and returns the same object.
     */
    private YSFOptions options() {
        options = new YSFOptions();
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.titleCenter = true;
        options.uiCustomization = uiCustomization;

        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig = statusBarNotificationConfig;
        SavePowerConfig config = new SavePowerConfig();
        options.savePowerConfig = config;

        return options;
    }

    /**
     * Installed for every thread that has no handler of its own, using the package name that init
     * has just stored.
     */
    private void initAppExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler(AppConstant.Config.PACKAGE_NAME));
    }

    /**
     * JPush is started in debug mode here; on the main process this runs twice, once from init and
     * once from onCreate.
     */
    private void initPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * Creates the shared stack on first use; duplicates are not checked, so adding the same
     * activity twice tracks it twice.
     */
    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    /**
     * Finishes every tracked MainActivity but does not remove it from the stack; exceptions are
     * swallowed.
     */
    private void setOnleMainActiivty() {
        try {
            if (activities != null && !activities.isEmpty()) {
                for (int i = 0; i < activities.size(); i++) {
                    if (activities.get(i) != null && activities.get(i) instanceof MainActivity)
                        activities.get(i).finish();

                }
            }
        } catch (Exception e) {

        }
    }

    public void addchoosetypeActivity(Activity activity) {
        if (chooserepairtypeactivities == null) {
            chooserepairtypeactivities = new Stack<Activity>();
        }
        chooserepairtypeactivities.add(activity);
    }

    public void addpingtuanActivity(FightGroupsActivity activity) {
        if (pingtuanactivities == null) {
            pingtuanactivities = new Stack<FightGroupsActivity>();
        }
        pingtuanactivities.add(activity);
    }

    /**
     * Despite sharing the name of the overload above, this one puts JdgShopingActivity instances
     * into jingdongactivities.
     */
    public void addpingtuanActivity(JdgShopingActivity activity) {
        if (jingdongactivities == null) {
            jingdongactivities = new Stack<JdgShopingActivity>();
        }
        jingdongactivities.add(activity);
    }

    /**
     * Finishes every tracked activity and then clears the stack; an exception part-way stops the
     * loop and skips the clear, leaving the stack as it was.
     */
    public void finishAllActivitys() {
        try {
            if (activities != null && !activities.isEmpty()) {
                for (int i = 0; i < activities.size(); i++) {
                    if (activities.get(i) != null)
                        activities.get(i).finish();

                }
                activities.clear();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Finishes each tracked repair-type screen but leaves them in the stack;
     * removechoosetypeActivity is the only method here that removes them.
     */
    public void finishchoosetypeAllActivitys() {
        if (chooserepairtypeactivities != null && !chooserepairtypeactivities.isEmpty()) {
            for (int i = 0; i < chooserepairtypeactivities.size(); i++) {
                if (chooserepairtypeactivities.get(i) != null)
                    chooserepairtypeactivities.get(i).finish();

            }
        }
    }

    /**
     * The loop stops at size-1, so the most recently added FightGroupsActivity stays open.
     * Example: with three entries, indices 0 and 1 are finished and 2 is kept. Entries are not
     * removed from the stack.
     */
    public void finishpingtuanActivitys() {
        if (pingtuanactivities != null && !pingtuanactivities.isEmpty()) {
            for (int i = 0; i < pingtuanactivities.size()-1; i++) {
                if (pingtuanactivities.get(i) != null)
                    pingtuanactivities.get(i).finish();

            }
        }
    }
    /**
     * Same pattern for JdgShopingActivity: all but the most recently added one are finished, and
     * the stack is left unchanged.
     */
    public void finishjingdongActivitys() {
        if (jingdongactivities != null && !jingdongactivities.isEmpty()) {
            for (int i = 0; i < jingdongactivities.size()-1; i++) {
                if (jingdongactivities.get(i) != null)
                    jingdongactivities.get(i).finish();

            }
        }
    }


    /**
     * Android calls onTerminate only in emulated process environments, so on devices this cleanup
     * does not run.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        finishAllActivitys();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    private void initStrictMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        }
    }

    /**
     * Returns quietly when the stack is empty, not yet created, or the argument is null; otherwise
     * it removes the first matching entry only.
     */
    public void removeActivity(Activity activity) {
        if (activities == null || activities.isEmpty()|| activity==null) {
            return;
        }
        activities.remove(activity);
    }

    public void removechoosetypeActivity(Activity activity) {
        if (chooserepairtypeactivities == null || chooserepairtypeactivities.isEmpty()|| activity==null) {
            return;
        }
        chooserepairtypeactivities.remove(activity);
    }

    /**
     * Returns the activity added most recently, which is not necessarily the one in the foreground
     * if removals were missed, and returns null when nothing is tracked.
     */
    public Activity getTopActivity() {
        if (activities == null || activities.size() == 0)
            return null;
        else
            return activities.get(activities.size() - 1);
    }

    public static String getVersionName() {
        return getPackageInfo(getInstance()).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Returns null when the lookup throws, after printing the stack trace, so callers receive null
     * instead of an exception.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 如果是多进程，需要判断当前进程是否为主进程
     */
    public static boolean isAppMainProcess() {
        // PROCESS_NAME is empty before onCreate sets it, so this returns false if it is called
        // earlier.
        if (TextUtils.isEmpty(PROCESS_NAME)) {
            return false;
        }
        try {
            int pid = android.os.Process.myPid();
            String process = getAppNameByPID(getInstance(), pid);
            // A pid not found among running processes gives "", which is treated as the main
            // process, as is any exception below; only a non-empty, different name returns false.
            if (TextUtils.isEmpty(process)) {
                return true;
            } else if (PROCESS_NAME.equalsIgnoreCase(process)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Scans the running processes for the pid and returns its processName, or "" if no entry
     * matches.
     */
    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    /**
     * Two reflection steps, each in its own try so a failure in one does not skip the other. The
     * first only makes the PackageParser$Package(String) constructor accessible. The second sets
     * the private mHiddenApiWarningShown field of the current ActivityThread to true, and failures
     * are printed and ignored.
     */
    public void setNoPreView() {

        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor con = clazz.getDeclaredConstructor(String.class);
            con.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method mode = clazz.getDeclaredMethod("currentActivityThread");
            mode.setAccessible(true);
            Object currentActivityThread = mode.invoke(null);
            Field field = clazz.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(currentActivityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the same two reflection steps as setNoPreView; onCreate calls both, so the field is
     * set twice.
     */
    private void closeAndroidPDialog(){
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void activityLifecycleCallbacks(){
    }

}
