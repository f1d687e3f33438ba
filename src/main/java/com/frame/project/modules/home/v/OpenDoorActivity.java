/*
 * Hosts two door-opening pages in a ViewPager with a matching pair of radio tabs. Page 0 is a
 * BluetoothOpenFragment built from the OpenDoorResult passed in the "open_list" intent extra; page
 * 1 is an InvitedOpenFragment with open_type 1. Tab changes move the pager and pager swipes check
 * the tab, so each drives the other, and selecting the second tab also posts IsInVitedLoad(true)
 * on EventBus. loadData asks the server for the build list and shows the second tab only when that
 * call succeeds with a non-empty list.
 */
package com.frame.project.modules.home.v;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.api.apiclick.OpenApiClient;
import com.frame.project.modules.home.m.IsInVitedLoad;
import com.frame.project.modules.home.m.OpenDoorResult;
import com.frame.project.modules.home.m.VistorType;
import com.frame.project.widget.CustomViewPager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class OpenDoorActivity  extends BaseActivity implements View.OnClickListener {
    private RadioButton mRadioBtnFromMe, mRadioBtnToMe;
    private CustomViewPager mAuctionPager;
    private AuctionPagerAdapter mAuctionPagerAdapter;
    /**
     * Read from the intent in initViews and handed to the first page's fragment; it is null when
     * the extra is absent.
     */
    OpenDoorResult open_list;
    @Override
    protected int initLayout() {
        return R.layout.activity_opendoor;
    }

    @Override
    protected void initVariables() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Because the framework gets no saved state here, fragments and view state start fresh,
        // and the adapter's map begins empty together with the fragment manager.
        super.onCreate(null);// saved fragment state is not restored
    }



    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        open_list = (OpenDoorResult) getIntent().getSerializableExtra("open_list");
        mRadioBtnToMe = (RadioButton) findViewById(R.id.tab1);
        mRadioBtnFromMe = (RadioButton) findViewById(R.id.tab2);
        initViewPager();
        tabs = (RadioGroup) findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab1:
                        mAuctionPager.setCurrentItem(0, true);
                        break;
                    case R.id.tab2:
                        // The event is posted before the page switch. Because onPageSelected calls
                        // tabs.check, a swipe to page 1 also reaches this case and posts the event
                        // whenever tab2 was not already checked.
                        EventBus.getDefault().post(new IsInVitedLoad(true));
                        mAuctionPager.setCurrentItem(1, true);
                        break;
                    default:
                        break;
                }
            }
        });



    }

    @Override
    protected void loadData() {
        // Only code 0 with at least one entry shows tab2. A nonzero code, an empty list or any
        // error in onError hides it.
        OpenApiClient.getbuildlist(new Subscriber<BaseResultEntity<List<VistorType>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                findViewById(R.id.tab2).setVisibility(View.GONE);
            }

            @Override
            public void onNext(BaseResultEntity<List<VistorType>> response) {
                if (response.code == 0) {
                    if (response.data.size() > 0) {
                        findViewById(R.id.tab2).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tab2).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.tab2).setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    protected void findViewById() {

    }

    @Override
    protected void finishUI() {

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){


        }
    }

    private RadioGroup tabs;

    private void initViewPager() {

        mAuctionPager = (CustomViewPager) findViewById(R.id.auctionPager);
        // With two pages and a limit of 1, the page next to the current one is created as well, so
        // both fragments exist once the pager is populated.
        mAuctionPager.setOffscreenPageLimit(1);
        mAuctionPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        try {
                            // Maps a page index to a tab id, for example page 1 checks R.id.tab2;
                            // an index outside 0..1 throws, and the exception is caught and
                            // printed.
                            tabs.check(new int[]{R.id.tab1, R.id.tab2}[position]);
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

        mAuctionPagerAdapter = new AuctionPagerAdapter(getSupportFragmentManager());
        mAuctionPager.setAdapter(mAuctionPagerAdapter);
    }

    /**
     * Builds the two pages on demand and caches each one in map, keyed by its position as a
     * string.
     */
    class AuctionPagerAdapter extends FragmentPagerAdapter {
        static final int TAB_COUNT = 2;
        Map<String, Fragment> map = new HashMap<String, Fragment>();
        FragmentManager fragmentManager;

        public AuctionPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        public Fragment findFragment(int pos) {
            return map.get("" + pos);
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment already cached for the position is returned before any new one is built.
            // A position other than 0 or 1 falls through to a plain Fragment, which is cached too.
            if (map == null) {
            } else if (findFragment(position) != null) {
                return findFragment(position);
            }

            Fragment fragment = new Fragment();
            Bundle bundle = new Bundle();

            switch (position) {
                case 0:
                    fragment =new BluetoothOpenFragment(open_list);
                    break;
                case 1:
                    // The invited page reads open_type 1 from its arguments bundle.
                    bundle.putInt("open_type", 1);
                    fragment = new InvitedOpenFragment();
                    fragment.setArguments(bundle);
                    break;
            }

            map.put("" + position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

    }


    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }
}
