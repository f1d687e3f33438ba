/*
 * Shows the user's point balance above two tabs, each paging an InterageFragment, with des "1" for
 * the first and "2" for the second. The RadioGroup and the ViewPager keep each other in step:
 * checking a tab moves the pager, and a swipe checks the matching tab. Each onResume fetches the
 * user record from MineApiClient and keeps the locally stored token, expiry and mobile on it. It
 * stores the result in UserInfoManager and then shows its point value.
 */
package com.frame.project.modules.myaccount.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.mine.api.apiclick.MineApiClient;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;

import java.util.HashMap;
import java.util.Map;

public class MyInterageActivity extends BaseActivity implements View.OnClickListener{
    private ViewPager mAuctionPager;
    private AuctionPagerAdapter mAuctionPagerAdapter;
    private RadioButton mRadioBtnToMe;
    private RadioButton mRadioBtnFromMe;

    TextView tv_interage;
    @Override
    protected int initLayout() {
        return R.layout.activity_my_interage;
    }

    @Override
    protected void onResume() {
        // The balance is fetched each time the screen comes to the front, not only when it is
        // first created.
        getUserInfo();
        super.onResume();
    }

    @Override
    protected void findViewById() {
        ((TextView)findViewById(R.id.title_name)).setText("我的喵粮");
        mRadioBtnToMe = (RadioButton) findViewById(R.id.tab1);
        mRadioBtnFromMe = (RadioButton) findViewById(R.id.tab2);
        tv_interage = findViewById(R.id.tv_interage);

        // The pager is set up before tabs is assigned; its listener reads tabs only later, when a
        // page is selected.
        initViewPager();

        tabs = findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps tab ids to page indexes, tab1 to 0 and tab2 to 1; the true argument
                // animates the scroll.
                switch (i) {
                    case R.id.tab1:
                        mAuctionPager.setCurrentItem(0, true);
                        break;
                    case R.id.tab2:
                        mAuctionPager.setCurrentItem(1, true);
                        break;
                }
            }
        });

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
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

    private RadioGroup tabs;

    private void initViewPager() {
        mAuctionPager = (ViewPager) findViewById(R.id.auctionPager);
        mAuctionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    // Indexed by page position, so page 1 checks tab2. Checking it fires
                    // onCheckedChanged, which asks for the page that is already current.
                    int[] ids = { R.id.tab1, R.id.tab2 };
                    tabs.check(ids[position]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        mAuctionPagerAdapter = new AuctionPagerAdapter(getSupportFragmentManager());
        mAuctionPager.setAdapter(mAuctionPagerAdapter);
    }

    @Override
    protected void finishUI() {

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    /**
     * Keeps each fragment it creates in map under its position as a string, so a repeat call to
     * getItem for the same position returns the same instance.
     */
    class AuctionPagerAdapter extends FragmentPagerAdapter {
        static final int TAB_COUNT = 2;
        Map<String, Fragment> map = new HashMap<>();
        FragmentManager fragmentManager;

        public AuctionPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }
        public Fragment findFragment(int position) {
            // The key is the position joined to an empty string; for example, 1 becomes "1".
            return map.get(position + "");
        }
        @Override
        public Fragment getItem(int position) {
            if (map != null && findFragment(position) != null) {
                return findFragment(position);
            }
            // This plain Fragment is returned only for a position other than 0 or 1, which
            // getCount never allows.
            Fragment fragment = new Fragment();
            Bundle bundle = new Bundle();

            switch (position) {
                case 0:
                    // The "1" goes to the server request and also selects the first of
                    // InterageFragment's two empty-list messages.
                    fragment = new InterageFragment("1");
                    break;
                case 1:
                   fragment = new InterageFragment("2");
                    break;
                default:
                    break;
            }
            map.put(position + "", fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must agree with the two-entry ids array in onPageSelected and with the two cases in
            // getItem.
            return TAB_COUNT;
        }


    }

    private void getUserInfo() {
        MineApiClient.getUserInfo(new ResultSubscriber<BaseResultEntity<LoginResult>>(new SubscriberListener<BaseResultEntity<LoginResult>>() {

            @Override
            public void onNext(BaseResultEntity<LoginResult> result) {
                // The fresh record is given the token, expiry and mobile already stored, so saving
                // it keeps those three values as they were locally.
                result.data.token = UserInfoManager.getInstance().getUserInfo().token;
                result.data.expired_at = UserInfoManager.getInstance().getUserInfo().expired_at;
                result.data.mobile = UserInfoManager.getInstance().getUserInfo().mobile;
                UserInfoManager.getInstance().setUserInfo(result.data);
               // The point value is joined to an empty string to turn it into text.
               tv_interage.setText(UserInfoManager.getInstance().getUserInfo().point+"");
            }

            @Override
            public void onError(int paramInt, String paramString) {
            }

        }));
    }
}
