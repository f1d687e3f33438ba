/*
 * Hosts two pages for the car number from the carNo extra: PartSortFragment at position 0 and
 * PartMonthFragment at position 1. It inflates the same activity_part_history layout as
 * PartBillListActivity but wires only tab1 and tab2. The radio group and the pager drive each
 * other: a checked tab moves the pager, and a selected page checks its tab. The text on the right
 * of the title opens BillHistoryActivity with curritem 1.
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

public class PartHistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the launching intent and passed to both page fragments; it is null when the extra
     * is missing.
     */
    String carNo;

    private RadioButton mRadioBtnToMe;
    private RadioButton mRadioBtnFromMe;
    private RadioButton mRadioBtnedu;
    private RadioGroup tabs;


    private ViewPager mAuctionPager;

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
        // Read before the pager is built, so both fragments receive the same car number.
        carNo = getIntent().getStringExtra("carNo");
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("缴费记录");
        TextView title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_right_tv.setText("开票记录");
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setOnClickListener(this);
        mRadioBtnToMe = (RadioButton) findViewById(R.id.tab1);
        mRadioBtnFromMe = (RadioButton) findViewById(R.id.tab2);
        // The pager is set up before tabs is assigned; its listener reads tabs only when a page is
        // later selected.
        initViewPager();
        tabs = (RadioGroup) findViewById(R.id.tabs);
        // Only tab1 and tab2 move the pager, to pages 0 and 1; any other checked id does nothing.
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
                    // Position indexes this two-element array directly, so a position above 1
                    // throws, and the catch below logs the exception.
                    int[] tabs_id = new int[]{R.id.tab1, R.id.tab2};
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
        // The pages live in this activity's support fragment manager.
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
     * Creates each fragment on its first request and keeps it in map keyed by the position string,
     * so a later getItem for that position returns the cached instance.
     */
    class AuctionPagerAdapter extends FragmentPagerAdapter {
        static final int TAB_COUNT = 2;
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
            // Used only when position is neither 0 nor 1; the empty Fragment is then cached for
            // that position.
            Fragment fragment = new Fragment();
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    // Both page fragments are built with the car number taken from the intent.
                    fragment = new PartSortFragment(carNo);
                    break;

                case 1:
                    fragment = new PartMonthFragment(carNo);
                    break;

                default:
                    break;
            }
            map.put("" + position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the two tab ids used in onPageSelected and the two cases in getItem.
            return TAB_COUNT;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the text on the right of the title is handled; it opens the invoice record
            // screen.
            case R.id.title_right_tv:
                Intent intent = new Intent(this, BillHistoryActivity.class);
                intent.putExtra("curritem", 1);
                startActivity(intent);
                break;
        }
    }
}
