/*
 * Runs the start-up splash screen. It fetches server configuration, shows start-up images as a
 * banner with a skip countdown, and then opens MainActivity. findViewById starts the "no data"
 * list fetch and, for a logged-in user, the coupon fetch. loadData requests the latest-version
 * response, which is saved in UserInfoManager and then read back by setqiYU. setqiYU either opens
 * MainActivity at once for a notification launch, or builds the banner and schedules an automatic
 * move after default_time seconds. A banner tap, the skip button or onDestroy set hasClick, which
 * stops that scheduled move from starting MainActivity a second time.
 */
package com.frame.project.modules.main.v;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.home.adapter.NetworkImageHolderView2;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.v.CusConvenientBanner;
import com.frame.project.modules.main.m.LastVersionResponse;
import com.frame.project.modules.main.m.NoDataBean;
import com.frame.project.modules.main.m.NodataPreferences;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.CouponReuslt;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.preferences.Preferences;
import com.frame.project.utils.AppUtil;
import com.frame.project.utils.CountDownUtilSplash;
import com.libcore.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    private CountDownUtilSplash countDown;
    ImageView img_shlash;
    CusConvenientBanner convenientBanner;
    List<NewsImageListBean> bannerList = new ArrayList<>();
    /**
     * Splash length in seconds. It stays 3 until the version response's open_img_time replaces it.
     */
    int default_time = 3;
    TextView tv_skip;
    /**
     * Set when navigation has already happened or the screen is gone. setupViewsData's delayed
     * runnable checks it and returns early.
     */
    boolean hasClick;
    /**
     * Stays null until a version response has been received or setqiYU has read the cached copy.
     * onCompleted uses null to mean that setqiYU has not yet run.
     */
    private LastVersionResponse mLastVersionResponse;

    @Override
    protected int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        getNoData();
        convenientBanner = (CusConvenientBanner) findViewById(R.id.img_shlash);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);
        // getUserInfo() is dereferenced here without a null check. The coupon request runs only
        // when a token is present.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token))
            getwalletdata();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {
        // The outcomes of the version request are handled below. A successful response (code 0)
        // saves new values, then shows the splash. A failed response with an earlier cached
        // version shows the splash using the cached data. A failed response with no cached version
        // goes to onError. onError either uses the cache or waits 3000 ms and opens MainActivity.
        HomeApiClient
                .getLastVerion(
                        new Subscriber<BaseResultEntity<LastVersionResponse>>() {

                            @Override
                            public void onCompleted() {
                                // Covers a stream that completes without emitting a usable result.
                                // If a non-empty version was cached earlier, the splash is still
                                // shown from that cache.
                                if (mLastVersionResponse == null && UserInfoManager.getInstance().getLastversionInfo().newest_version != null &&
                                        !UserInfoManager.getInstance().getLastversionInfo().newest_version.equals("")) {
                                    Log.e("ddd", "dad00");
                                    setqiYU();
                                }
                            }

                            @Override
                            public void onError(Throwable arg0) {
                                if (UserInfoManager.getInstance().getLastversionInfo().newest_version != null &&
                                        !UserInfoManager.getInstance().getLastversionInfo().newest_version.equals("")) {
                                    Log.e("ddd", "dad00");
                                    setqiYU();
                                } else {
                                    // With no version data at all, no banner or countdown is
                                    // shown. MainActivity opens after a fixed 3 seconds, without
                                    // the mLastVersionResponse extra.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            // For a user record that has no token, the push alias
                                            // is cleared by passing an empty string. The same step
                                            // appears in every path that opens MainActivity.
                                            if (UserInfoManager.getInstance().getUserInfo() != null && TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {

                                                JPushInterface.setAlias(BaseApplication
                                                        .getInstance(), "", null);

                                            }
                                            hasClick = true;
                                            intent.setClass(SplashActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            SplashActivity.this.finish();
                                        }
                                    }, 3000);
                                }
                            }

                            @Override
                            public void onNext(BaseResultEntity<LastVersionResponse> result) {
                                // Version data is copied into OtherConstant's static fields for
                                // other screens to read. It is also saved through setlastVersion,
                                // and setqiYU then reads that saved copy back.
                                if (result.code == 0) {
                                    OtherConstant.version_status = result.data.status;
                                    mLastVersionResponse = result.data;
                                    // For example, open_img_time "5" gives default_time 5. The
                                    // automatic move then happens after 5000 ms and the countdown
                                    // starts at 6.
                                    default_time = StringUtils.ChangeInt(mLastVersionResponse.open_img_time);
                                    UserInfoManager.getInstance().setlastVersion(result.data);
                                    OtherConstant.img_up_limit = StringUtils.ChangeInt(result.data.img_up_limit);
                                    OtherConstant.is_new_refund = StringUtils.ChangeInt(result.data.is_new_refund);
                                    OtherConstant.community_unopen = result.data.community_unopen;
                                    setqiYU();
                                } else if (UserInfoManager.getInstance().getLastversionInfo().newest_version != null &&
                                        !UserInfoManager.getInstance().getLastversionInfo().newest_version.equals("")) {
                                    if (TextUtils.equals(UserInfoManager.getInstance().getLastversionInfo().open_img_button, "1")) {
                                        tv_skip.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_skip.setVisibility(View.GONE);
                                    }
                                    setqiYU();
                                } else {
                                    // Reached only when nothing is cached, so onError takes its
                                    // 3-second fallback path. Here it receives null, not a real
                                    // Throwable.
                                    onError(null);
                                }

                            }
                        });

    }

    /**
     * Always uses the version info stored in UserInfoManager, which overwrites
     * mLastVersionResponse and default_time. If the launch intent carries the notification extra,
     * OtherConstant.isput becomes 1 and MainActivity opens almost immediately. Otherwise isput
     * becomes 0, the banner and the timed move to MainActivity are set up, and the skip countdown
     * starts on tv_skip.
     */
    private void setqiYU() {
        mLastVersionResponse = UserInfoManager.getInstance().getLastversionInfo();
        default_time = StringUtils.ChangeInt(mLastVersionResponse.open_img_time);
        Log.e("在这cc", mLastVersionResponse.newest_version + "");
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            Log.e("在这", OtherConstant.isput + "");
            OtherConstant.isput = 1;
            setupViews1();
        } else {
            OtherConstant.isput = 0;
            setBanner();
            setupViewsData();
            // The server value "1" shows the skip button. Any other value, including null, hides
            // it.
            if (TextUtils.equals(UserInfoManager.getInstance().getLastversionInfo().open_img_button, "1")) {
                tv_skip.setVisibility(View.VISIBLE);
            } else {
                tv_skip.setVisibility(View.GONE);
            }
            countDown = CountDownUtilSplash.getInstance();
            countDown.setCountDownText("跳过", "");
            // The count is one more than default_time. The countdown therefore outlasts the
            // scheduled move, and onFinish hides the button if the screen is still showing.
            countDown.startCountingDown(tv_skip, default_time + 1, new CountDownUtilSplash.OnCountDownListener() {
                @Override
                public void onStart() {

                }

                public void onFinish() {
                    tv_skip.setVisibility(View.GONE);
                }
            });
            Log.e("在这1", OtherConstant.isput + "");
        }
    }

    /**
     * Opens MainActivity after default_time × 1000 ms, passing the version response as an extra.
     * If a banner tap, the skip button or onDestroy has already set hasClick, the runnable returns
     * before startActivity. That keeps MainActivity from opening twice and stops it opening after
     * the splash is destroyed.
     */
    protected void setupViewsData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                if (UserInfoManager.getInstance().getUserInfo() != null && TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {

                    JPushInterface.setAlias(BaseApplication
                            .getInstance(), "", null);

                }
                intent.setClass(SplashActivity.this, MainActivity.class);
                Log.e("调试2", "到这11");
                intent.putExtra("mLastVersionResponse", mLastVersionResponse);
                if (hasClick) {
                    return;
                }
                startActivity(intent);
                SplashActivity.this.finish();
            }
        }, default_time * 1000);
    }

    /**
     * The delay is 3 milliseconds, so this is almost an immediate move. When
     * BaseApplication.mIsInt is non-zero, it also posts a "toshop" ChangePwdEven on the default
     * EventBus before opening MainActivity.
     */
    protected void setupViews1() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                if (UserInfoManager.getInstance().getUserInfo() != null && TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {

                    JPushInterface.setAlias(BaseApplication
                            .getInstance(), "", null);

                }
                intent.setClass(SplashActivity.this, MainActivity.class);
                Log.e("调试2", "到这14");
                intent.putExtra("mLastVersionResponse", mLastVersionResponse);
                if (BaseApplication.mIsInt != 0) {
                    EventBus.getDefault().post(new ChangePwdEven("toshop", true));
                }
                startActivity(intent);
                SplashActivity.this.finish();
            }
        }, 3);
    }


    @Override
    protected void setupViews() {

    }

    @Override
    protected void finishUI() {

    }

    /**
     * Runs alongside the version request. On code 0 the list is saved through UserInfoManager, and
     * OtherConstant.noDataList is refilled from the saved copy, not from the response directly.
     * Errors and other codes leave the current list unchanged.
     */
    private void getNoData() {
        HomeApiClient
                .getNoData(new Subscriber<BaseResultEntity<ArrayList<NoDataBean>>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable arg0) {

                    }

                    @Override
                    public void onNext(BaseResultEntity<ArrayList<NoDataBean>> entity) {
                        if (entity.code == 0) {
                            OtherConstant.noDataList.clear();
                            NodataPreferences preferences = new NodataPreferences();
                            preferences.nodatalist = entity.data;
                            UserInfoManager.getInstance().setNodataList(preferences);
                            OtherConstant.noDataList.addAll(UserInfoManager.getInstance().getNodataListInfo().nodatalist);
                        }
                    }
                });
    }

    /**
     * Rebuilds bannerList from the cached version info. Each open_img_url entry becomes one
     * clickable page, and index_type is converted to an int. With no entries, a single page from
     * open_img is used and ishasdata becomes false, so no click handlers are attached. Either
     * branch leaves at least one entry, so get(0) in the log has an element.
     */
    private void setBanner() {
        bannerList.clear();
        boolean ishasdata = true;
        LastVersionResponse lastversionInfo = UserInfoManager.getInstance().getLastversionInfo();
        if (lastversionInfo.open_img_url != null && lastversionInfo.open_img_url.size() > 0) {
            for (int i = 0; i < lastversionInfo.open_img_url.size(); i++) {
                NewsImageListBean newsImageListBean = new NewsImageListBean();
                newsImageListBean.image_url = lastversionInfo.open_img_url.get(i).image_url;
                newsImageListBean.index_type = StringUtils.ChangeInt(lastversionInfo.open_img_url.get(i).index_type);
                newsImageListBean.url = lastversionInfo.open_img_url.get(i).url;
                newsImageListBean.title = lastversionInfo.open_img_url.get(i).title;
                newsImageListBean.type = lastversionInfo.open_img_url.get(i).type;
                bannerList.add(newsImageListBean);
            }
        } else {
            ishasdata = false;
            NewsImageListBean newsImageListBean = new NewsImageListBean();
            if (TextUtils.isEmpty(lastversionInfo.open_img)) {
                // An empty open_img means there is no image to skip past, so the skip button is
                // hidden.
                tv_skip.setVisibility(View.GONE);
            }
            newsImageListBean.image_url = lastversionInfo.open_img;
            bannerList.add(newsImageListBean);
        }
        Log.e("bannerList", bannerList.size() + bannerList.get(0).image_url);
        double conttime = 0.0d;
        if (bannerList.size() > 0) {
            // Divides the splash time evenly across the pages. For example, 3 seconds with 2
            // images gives 1.5 s per page.
            conttime = default_time / (double) bannerList.size();
        }
        initBanner(ishasdata, conttime);
    }

    private void initBanner(boolean ishasdata, double conttime) {

        // Each page URL is built with AppUtil.buildFileUrl, and a blank image_url becomes an empty
        // string. This keeps positions in strurllist matched to bannerList, and the click handlers
        // rely on that.
        List<String> strurllist = new ArrayList<>();

        for (NewsImageListBean newsImageListBean : bannerList) {
            if (!TextUtils.isEmpty(newsImageListBean.image_url))
                strurllist.add(AppUtil.buildFileUrl(newsImageListBean.image_url));
            else
                strurllist.add("");
        }
        //初始化图片控件
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView2>() {
                    @Override
                    public NetworkImageHolderView2 createHolder() {
                        return new NetworkImageHolderView2(true);
                    }
                }, strurllist).setPointViewVisible(true).

                startTurning((long) ((conttime * 1000) + 100));
        // Looping is only allowed with more than one page.
        convenientBanner.setCanLoop(bannerList != null && bannerList.size() > 1);
        //设置是否可以手动滑动
        convenientBanner.setManualPageable(true);
        convenientBanner.setMeasureWithLargestChildEnabled(true);
        // Auto-turning stops when the current item is already the last page, as it is when only
        // one page exists.
        if (convenientBanner.getCurrentItem() == bannerList.size() - 1) {
            convenientBanner.stopTurning();
        }

        if (ishasdata) {
            // A click on the banner view itself uses the entry at getCurrentItem(). The item
            // listener below uses the tapped position. Both open MainActivity with intenttype
            // "splashClick" and a TypeIntentBean built from that entry.
            convenientBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A static flag that other screens can read. getwalletdata sets it too.
                    OtherConstant.isclickBanner = true;
                    Log.e("daoze", "splash" + System.currentTimeMillis());
                    TypeIntentBean typeIntentBean = new TypeIntentBean();
                    typeIntentBean.index_type = bannerList.get(convenientBanner.getCurrentItem()).index_type;
                    typeIntentBean.name = bannerList.get(convenientBanner.getCurrentItem()).name;
                    typeIntentBean.title = bannerList.get(convenientBanner.getCurrentItem()).title;
                    typeIntentBean.url = bannerList.get(convenientBanner.getCurrentItem()).url;


                    // Set before leaving, so the pending delayed move in setupViewsData returns
                    // without a second startActivity.
                    hasClick = true;
                    Intent intent = new Intent(SplashActivity.this,
                            MainActivity.class);
                    Log.e("调试2", "到这13");
                    intent.putExtra(
                            "intenttype",
                            "splashClick");
                    intent.putExtra(
                            "intentbean",
                            typeIntentBean);
                    intent.putExtra("mLastVersionResponse", mLastVersionResponse);
                    startActivity(intent);
                    SplashActivity.this.finish();
                    Log.e("daoze", "splash" + System.currentTimeMillis());
                }
            });
        }
        if (ishasdata)
            convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    OtherConstant.isclickBanner = true;
                    Log.e("daoze", "splash" + System.currentTimeMillis());
                    TypeIntentBean typeIntentBean = new TypeIntentBean();
                    typeIntentBean.index_type = bannerList.get(position).index_type;
                    typeIntentBean.name = bannerList.get(position).name;
                    typeIntentBean.title = bannerList.get(position).title;
                    typeIntentBean.url = bannerList.get(position).url;


                    hasClick = true;
                    Intent intent = new Intent(SplashActivity.this,
                            MainActivity.class);
                    Log.e("调试2", "到这13");
                    intent.putExtra(
                            "intenttype",
                            "splashClick");
                    intent.putExtra(
                            "intentbean",
                            typeIntentBean);
                    intent.putExtra("mLastVersionResponse", mLastVersionResponse);
                    startActivity(intent);
                    SplashActivity.this.finish();
                    Log.e("daoze", "splash" + System.currentTimeMillis());
                }
            });
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        // The skip button opens MainActivity straight away. Setting hasClick cancels the timed
        // move.
        if (v.getId() == R.id.tv_skip) {

            Intent intent = new Intent();
            if (UserInfoManager.getInstance().getUserInfo() != null && TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {

                JPushInterface.setAlias(BaseApplication
                        .getInstance(), "", null);

            }
            hasClick = true;
            intent.setClass(SplashActivity.this, MainActivity.class);
            Log.e("调试2", "到这12");
            intent.putExtra("mLastVersionResponse", mLastVersionResponse);
            startActivity(intent);
            SplashActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the screen closes early, the runnable already posted by setupViewsData still fires
        // later. With hasClick set, it does not start MainActivity. The countdown is stopped as
        // well, so it no longer updates tv_skip.
        hasClick = true;
        if (countDown != null) {
            countDown.removeCallBack();
        }
    }

    /**
     * Fetches the coupon list for a logged-in user. On code 0 it sets OtherConstant.isclickBanner
     * whether or not there are coupons. Only a non-empty item list saves the "couponShow"
     * preference and caches the result in UserInfoManager. Errors are ignored.
     */
    private void getwalletdata() {
        ManageApiClient.getcoupon(new Subscriber<BaseResultEntity<CouponReuslt>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResultEntity<CouponReuslt> result) {
                if (result.code == 0) {
                    OtherConstant.isclickBanner = true;
                    if (result.data.item.size() > 0) {
                        Preferences.saveBillBoolean("couponShow", true);
                        UserInfoManager.getInstance().setCouponresult(result.data);
                    }
                }
            }
        });
    }
}
