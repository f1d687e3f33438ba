/*
 * Hosts three PartBillFragment pages for the car number passed in the carNo extra, one page for
 * each order type 0, 1 and 2. A three-button radio group is kept in step with the pager: checking
 * a tab moves the pager, and selecting a page checks the matching tab. The text on the right of
 * the title opens BillHistoryActivity with curritem 1.
 */
package com.frame.project.modules.happypart.view;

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
import com.frame.project.modules.mine.v.BillHistoryActivity;

import java.util.HashMap;
import java.util.Map;

public class PartBillListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the launching intent and handed to every page fragment; it is null when the intent
     * carries no carNo extra.
     */
    String carNo;
    private RadioButton mRadioBtnToMe;
    private RadioButton mRadioBtnFromMe;
    private RadioButton mRadioBtnedu;
    private RadioGroup tabs;

    private ViewPager mAuctionPager;

    /**
     * 分页适配器
     */
    private AuctionPagerAdapter mAuctionPagerAdapter;

    @Override
    protected void setListener() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void findViewById() {
        // carNo is read first, before the pager and its adapter are created.
        carNo = getIntent().getStringExtra("carNo");
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("开发票");
        mRadioBtnToMe = (RadioButton) findViewById(R.id.tab1);
        TextView title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_right_tv.setText("开票记录");
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setOnClickListener(this);
        mRadioBtnFromMe = (RadioButton) findViewById(R.id.tab2);
        mRadioBtnedu = (RadioButton) findViewById(R.id.tab3);
        // tabs is assigned only after initViewPager returns; the page listener reads it later,
        // when a page is selected.
        initViewPager();
        tabs = (RadioGroup) findViewById(R.id.tabs);
        // Maps each checked tab to its page, tab1 to 0 through tab3 to 2, with a smooth scroll;
        // any other id is ignored.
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
    }

    private void initViewPager() {
        mAuctionPager = (ViewPager) findViewById(R.id.auctionPager);
        mAuctionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                try {
                    // The page position is used directly as an index into the three tab ids; an
                    // out-of-range position throws, and the exception is caught and logged here.
                    int[] tabs_id = new int[]{R.id.tab1, R.id.tab2, R.id.tab3};
                    tabs.check(tabs_id[position]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The support fragment manager of this activity owns the page fragments.
        mAuctionPagerAdapter = new AuctionPagerAdapter(getSupportFragmentManager());
        mAuctionPager.setAdapter(mAuctionPagerAdapter);
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_part_history;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void finishUI() {

    }

    /**
     * Creates each page fragment on its first request and caches it in map under the position as a
     * string key, so later getItem calls for that position return the same instance.
     */
    class AuctionPagerAdapter extends FragmentPagerAdapter {
        static final int TAB_COUNT = 3;
        Map<String, Fragment> map = new HashMap<>();

        FragmentManager fragmentManager;

        public AuctionPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        public Fragment findFragment(int position) {
            return map.get("" + position);
        }


        @Override
        public Fragment getItem(int position) {


            if (map != null && findFragment(position) != null) {
                return findFragment(position);
            }
            // A position outside 0 to 2 falls through and caches this plain empty Fragment.
            Fragment fragment = new Fragment();
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    // Each page's order type equals its position, so page 1 lists order type 1.
                    fragment = new PartBillFragment(carNo, 0);
                    break;
                case 1:
                    fragment = new PartBillFragment(carNo, 1);
                    break;
                case 2:
                    fragment = new PartBillFragment(carNo, 2);
                    break;

                default:
                    break;
            }
            map.put("" + position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must equal the number of tab ids in onPageSelected and the cases in getItem.
            return TAB_COUNT;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The text on the right of the title is the only view handled here.
            case R.id.title_right_tv:
                Intent intent = new Intent(this, BillHistoryActivity.class);
                intent.putExtra("curritem", 1);
                startActivity(intent);
                break;
        }
    }
}
