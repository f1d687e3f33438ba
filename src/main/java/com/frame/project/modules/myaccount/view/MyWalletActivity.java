/*
 * Wallet screen: shows the cash and locked balances, a link to WithdrawActivity, and two tabs that
 * each page a WalletListFragment. The first tab passes an empty des and the second a fixed text
 * value, which each fragment sends with its list request. Tab checks drive the ViewPager, and page
 * swipes check the matching tab back. Each onResume reloads the user record, keeps the locally
 * stored token, expiry and mobile on it, saves it, and then shows money and freeze_money.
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

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mAuctionPager;
    private AuctionPagerAdapter mAuctionPagerAdapter;
    private RadioButton mRadioBtnToMe;
    private RadioButton mRadioBtnFromMe;


    TextView tv_balance;
    TextView tv_lockBalance;
    @Override
    protected int initLayout() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void onResume() {
        // Because the balance is refetched on every resume, it is current again when the user
        // comes back from another screen.
        getUserInfo();
        super.onResume();
    }



    @Override
    protected void findViewById() {
        ((TextView)findViewById(R.id.title_name)).setText("我的钱包");
        // A tap on tv_width goes to onClick below, which starts WithdrawActivity.
        findViewById(R.id.tv_width).setOnClickListener(this);
        mRadioBtnToMe = (RadioButton) findViewById(R.id.tab1);
        mRadioBtnFromMe = (RadioButton) findViewById(R.id.tab2);
        tv_balance = findViewById(R.id.tv_balance);
        tv_lockBalance = findViewById(R.id.tv_lockBalance);

        // The pager listener refers to tabs, which is set after this call; it is read only when a
        // page is selected.
        initViewPager();

        tabs = findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Tab id to page index: tab1 is page 0 and tab2 is page 1, both scrolled with
                // animation.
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
                    // The page position indexes this array. Checking the tab fires the group
                    // listener, which points the pager at the page it already shows.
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
            case R.id.tv_width:
                startActivity(new Intent(this,WithdrawActivity.class));
                break;
            default:
                break;
        }
    }
    /**
     * Fragments are cached in map by position string, so getItem builds each WalletListFragment at
     * most once per adapter instance.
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
            // Position 0 is looked up under the key "0".
            return map.get(position + "");
        }
        @Override
        public Fragment getItem(int position) {
            if (map != null && findFragment(position) != null) {
                return findFragment(position);
            }
            // Returned unchanged only for positions other than 0 and 1; getCount limits the pager
            // to those two.
            Fragment fragment = new Fragment();
            Bundle bundle = new Bundle();

            switch (position) {
                case 0:
                    // Each tab sends its own des value to getWalletList, so the two tabs load
                    // different lists.
                    fragment = new WalletListFragment("");
                    break;
                case 1:
                   fragment = new WalletListFragment("提现");
                    break;
                default:
                    break;
            }
            map.put(position + "", fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Has to match the two tab ids in onPageSelected and the two cases in getItem.
            return TAB_COUNT;
        }


    }


    private void getUserInfo() {
        MineApiClient.getUserInfo(new ResultSubscriber<BaseResultEntity<LoginResult>>(new SubscriberListener<BaseResultEntity<LoginResult>>() {

            @Override
            public void onNext(BaseResultEntity<LoginResult> result) {
                // The response record takes the token, expiry and mobile from the stored record
                // before it replaces it, so those three values stay as they were locally.
                result.data.token = UserInfoManager.getInstance().getUserInfo().token;
                result.data.expired_at = UserInfoManager.getInstance().getUserInfo().expired_at;
                result.data.mobile = UserInfoManager.getInstance().getUserInfo().mobile;
                UserInfoManager.getInstance().setUserInfo(result.data);
                // The stored record is read back here, so the screen shows exactly what was just
                // saved.
                tv_balance.setText(UserInfoManager.getInstance().getUserInfo().money+"");
                // The locked amount is shown after a fixed label, while the main balance is shown
                // as a bare number.
                tv_lockBalance.setText("锁定余额(元):"+UserInfoManager.getInstance().getUserInfo().freeze_money);
            }

            @Override
            public void onError(int paramInt, String paramString) {
            }

        }));
    }
}
