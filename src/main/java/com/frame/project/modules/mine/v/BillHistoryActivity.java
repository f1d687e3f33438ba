/*
 * Shows invoice history in three swipeable tabs and keeps the radio-button tab bar and the
 * ViewPager in step in both directions. The intent extra curritem, which defaults to 0, picks the
 * starting tab. Checking a radio button makes the group listener move the pager, and a page change
 * checks the matching radio button. AuctionPagerAdapter creates the fragments for the three pages
 * on demand and caches them by position.
 */
package com.frame.project.modules.mine.v;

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

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class BillHistoryActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup tabs;
    private RadioButton mRadioOne;
    private RadioButton mRadioTwo;
    private RadioButton mRadioThree;
    /**
     * Starting tab index taken from the intent: 1 selects the second tab, 2 the third, and any
     * other value leaves the radio buttons as the layout set them.
     */
    int curritem ;
    private ViewPager mAuctionPager;
    private AuctionPagerAdapter mAuctionPagerAdapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.title_name)).setText("发票记录");
        curritem = getIntent().getIntExtra("curritem",0);
        mRadioOne = (RadioButton) findViewById(R.id.tab1);
        mRadioTwo = (RadioButton) findViewById(R.id.tab2);
        mRadioThree = (RadioButton) findViewById(R.id.tab3);
        initViewPager();
        tabs = (RadioGroup) findViewById(R.id.tabs);

        // Checking a tab moves the pager to its page with smooth scrolling.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
                    default:
                        break;
                }
            }
        });
        // Checking a radio button here fires the listener above, which moves the pager; the
        // setCurrentItem call below also covers curritem 0 and any other value.
        if (curritem ==1){
            mRadioThree.setChecked(false);
            mRadioOne.setChecked(false);
            mRadioTwo.setChecked(true);
        }else if (curritem ==2){
            mRadioThree.setChecked(true);
            mRadioOne.setChecked(false);
            mRadioTwo.setChecked(false);
        }
        mAuctionPager.setCurrentItem(curritem);
    }

    private void initViewPager() {
        mAuctionPager = (ViewPager) findViewById(R.id.auctionPager);
        mAuctionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                try {
                    // Maps a page index to its tab; an index outside 0 to 2 throws, the exception
                    // is caught, and the tab bar is left as it is.
                    int[] ids = { R.id.tab1, R.id.tab2, R.id.tab3};
                    tabs.check(ids[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mAuctionPagerAdapter = new AuctionPagerAdapter(getSupportFragmentManager());
        mAuctionPager.setAdapter(mAuctionPagerAdapter);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int initLayout() {
        return R.layout.billhistory_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Supplies the history pages; TAB_COUNT fixes the page count at 3.
     */
    class AuctionPagerAdapter extends FragmentPagerAdapter {
        static final int TAB_COUNT = 3;
        /**
         * Holds fragments already built, keyed by their position as a string, so getItem returns
         * the same instance each time a position is requested again.
         */
        Map<String, Fragment> map = new HashMap<>();
        FragmentManager fragmentManager;
        public AuctionPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        public Fragment findFragment(int position) {
            return map.get(String.valueOf(position));
        }

        @Override
        public Fragment getItem(int position) {
            if (map != null) {
                if (findFragment(position) != null) {
                    return findFragment(position);
                }
            }
            // Position 0 uses a ProteryBillHistoryFragment built with "3", 1 uses
            // BillHistoryPartFragment and 2 uses BillHistoryFragment; any other position keeps the
            // plain Fragment.
            Fragment fragment = new Fragment();
            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    fragment = new ProteryBillHistoryFragment("3");
                    break;
                case 1:
                    fragment = new BillHistoryPartFragment();
                    break;
                case 2:
                    fragment = new BillHistoryFragment();
                    break;
                default:
                    break;
            }
            map.put(String.valueOf(position), fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }

}
