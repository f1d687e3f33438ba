/*
 * Hosts the after-sale screen as two swipeable pages: page 0 is an AfterSaleApplyFragment built
 * with the order_id from the launching intent, and page 1 is an AfterSaleHistoryFragment.
 * findViewById reads the intent extras, builds the pager through initViewPager and then wires the
 * RadioGroup. From then on the tabs and the pager drive each other: checking a tab moves the
 * pager, and selecting a page checks the matching tab. The intent extra curritem chooses the
 * starting page and is 0 when absent.
 */
package com.frame.project.modules.order.view;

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

import java.util.HashMap;
import java.util.Map;

public class AfterSaleActivity extends BaseActivity implements View.OnClickListener {


    private ViewPager mAuctionPager;
    /**
     * Starting page taken from the intent extra curritem; a value of 1 also pre-checks the second
     * tab before the pager is positioned.
     */
    int curritem;
    private AuctionPagerAdapter mAuctionPagerAdapter;
    private RadioButton mRadioBtnToMe;
    private RadioButton mRadioBtnFromMe;
    String order_id;
    private RadioGroup tabs;

    @Override
    protected int initLayout() {
        return R.layout.activity_after_sale;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle saveInstanceState) {

    }

    @Override
    protected void findViewById() {
        curritem = getIntent().getIntExtra("curritem", 0);
        ((TextView) findViewById(R.id.title_name)).setText("申请售后服务");
        order_id = getIntent().getStringExtra("order_id");
        mRadioBtnToMe = (RadioButton) findViewById(R.id.tab1);
        mRadioBtnFromMe = (RadioButton) findViewById(R.id.tab2);
        // Runs before tabs is assigned below, so the pager and the initial radio state are set up
        // before the RadioGroup listener exists.
        initViewPager();


        tabs = (RadioGroup) findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each tab id to a page index; any other id leaves the pager where it is.
                switch (checkedId) {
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

    private void initViewPager() {
        mAuctionPager = (ViewPager) findViewById(R.id.auctionPager);
        mAuctionPager.setOffscreenPageLimit(1);
        mAuctionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Page index to tab id, in the same order as the pager pages; any exception
                    // from the lookup or the check is caught below, and the tabs are left as they
                    // were.
                    int[] ids = new int[]{
                            R.id.tab1,
                            R.id.tab2,
                    };
                    tabs.check(ids[position]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mAuctionPagerAdapter = new AuctionPagerAdapter(getSupportFragmentManager());
        mAuctionPager.setAdapter(mAuctionPagerAdapter);
        // The radio buttons are set directly because tabs is still null here and its listener is
        // not yet registered, so this does not move the pager.
        if (curritem == 1) {
            mRadioBtnToMe.setChecked(false);
            mRadioBtnFromMe.setChecked(true);
        }
        // Applied after the adapter is set, so the page exists when it is selected.
        mAuctionPager.setCurrentItem(curritem);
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

        }
    }


    /**
     * Supplies the two pages and keeps each created fragment in map, keyed by its position as a
     * string (position 1 becomes "1").
     */
    class AuctionPagerAdapter extends FragmentPagerAdapter {

        Map<String, Fragment> map = new HashMap<>();
        final static int TAB_COUNT = 2;
        FragmentManager fragmentManager;

        public AuctionPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        public Fragment findFragment(int location) {
            return map.get(location + "");
        }

        @Override
        public Fragment getItem(int position) {
            // Reuse a fragment already created for this position
            if (map != null && findFragment(position) != null) {
                return findFragment(position);
            }
            Fragment fragment = new Fragment();
            Bundle bundle = new Bundle();
            // A position other than 0 or 1 keeps the plain Fragment created above, which is still
            // cached under its key.
            switch (position) {
                case 0:
                    fragment = new AfterSaleApplyFragment("",order_id);
                    break;
                case 1:
                    fragment = new AfterSaleHistoryFragment("");
                    break;

            }
            map.put(position + "", fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

    }


    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void finishUI() {

    }

}
