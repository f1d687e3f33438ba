/*
 * Hosts three pages in a MyViewPager: LifeFragment, ServiceFragment and EduFragment. The pager is
 * kept in step with a three-button RadioGroup in both directions. Checking a tab moves the pager,
 * and a page selection checks the matching tab. Setup runs in the findViewById hook, which reads
 * the "intenttype" extra, sets the title, builds the pager and then wires the tabs. The pager is
 * built first because the tab listener and the initial setCurrentItem both use mAuctionPager.
 * AuctionPagerAdapter creates each page's fragment once and caches it by position.
 */
package com.frame.project.modules.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.widget.MyViewPager;

import java.util.HashMap;
import java.util.Map;

public class LifePaymentActivity extends BaseActivity {

    GridView gv_manager;
    //判断生活缴费页面类型,目前不需要
    int intenttype;

    @Override
    protected int initLayout() {
        return R.layout.activity_life_payment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        // getIntExtra gives 0 when the extra is missing.
        intenttype = getIntent().getIntExtra("intenttype", 0);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("生活缴费");
        mRadioBtnToMe = (RadioButton) findViewById(R.id.tab1);
        mRadioBtnFromMe = (RadioButton) findViewById(R.id.tab2);
        mRadioBtnedu= (RadioButton) findViewById(R.id.tab3);
        // This must run before mAuctionPager is used below. tabs is assigned right after it,
        // before the setCurrentItem call that could fire onPageSelected, which reads tabs.
        initViewPager();
        tabs = (RadioGroup) findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to a page index in tab order (tab1→0, tab2→1, tab3→2). Ids
                // not listed are ignored.
                switch (checkedId) {
                    case R.id.tab1:
                        mAuctionPager.setCurrentItem(0, true);
                        break;
                    case R.id.tab2:
                        mAuctionPager.setCurrentItem(1, true);
                        break;
                    case R.id.tab3:
                        mAuctionPager.setCurrentItem(2, true);
                        break;
                }
            }
        });
        mAuctionPager.setCurrentItem(0, true);
        tabs.check(0);
    }

    private RadioButton mRadioBtnToMe;
    private RadioButton mRadioBtnFromMe;
    private RadioButton mRadioBtnedu;

    private MyViewPager mAuctionPager;
    private AuctionPagerAdapter mAuctionPagerAdapter;
    @Override
    protected void setupViews() {

    }

    private RadioGroup tabs;
    private void initViewPager() {
        mAuctionPager = (MyViewPager) findViewById(R.id.auctionPager);
        mAuctionPager.setScrollble(false);
        mAuctionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int postion, float positionOffset, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The ids are in the same order as the switch above, so page i checks tab i+1.
                    // A position outside 0..2 throws an index exception, which the catch prints
                    // and swallows.
                    final int[] tabs_id = {R.id.tab1, R.id.tab2,R.id.tab3};
                    tabs.check(tabs_id[position]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // getSupportFragmentManager is passed because FragmentPagerAdapter attaches and
        // re-attaches its page fragments through that manager.
        mAuctionPagerAdapter = new AuctionPagerAdapter(getSupportFragmentManager());
        mAuctionPager.setAdapter(mAuctionPagerAdapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initVariables() {

    }

    class AuctionPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the number of cases in getItem and the three tab ids. A higher value would
         * yield bare Fragment pages.
         */
        static final int TAB_COUNT = 3;
        /**
         * The cache key is the position turned into a string, so the keys are "0", "1" and "2".
         * findFragment builds the same key, and a missing key returns null.
         */
        Map<String, Fragment> map = new HashMap<>();
        FragmentManager fragmentManager;

        public AuctionPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        public Fragment findFragment(int position) {
            return map.get(position + "");
        }

        @Override
        public Fragment getItem(int position) {
            // 新建一个Fragment来展示ViewPager item的内容
            if (map != null) {
                // A cached fragment is returned directly, so each position's fragment is
                // constructed at most once per adapter instance.
                if (findFragment(position) != null) {
                    return findFragment(position);
                }
            }

            // The plain Fragment survives only for a position outside 0..2; cases 0–2 replace it.
            Fragment fragment = new Fragment();
            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    fragment = new LifeFragment();
                    break;
                case 1:
                    fragment = new ServiceFragment();
                    break;
                case 2:
                    fragment = new EduFragment();
                    break;
            }
            // The fragment is stored before returning, so the next getItem for this position hits
            // the cache.
            map.put(position + "", fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }
}
