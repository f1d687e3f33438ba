/*
 * Shows pre-sale orders in two swipeable tabs, pending shipment and shipped, with one
 * FutureOrderListFragment per tab. findViewById reads the launch extras and then calls initTab.
 * initTab fills the parallel title and type-code lists, builds the pager adapter (which fills
 * mFragments), binds the TabLayout, and picks the starting page. Choosing a tab pushes that tab's
 * type code back into its fragment through ChangeDate. A click on the title's right text opens
 * either a native after-sale screen or an after-sale web page.
 */
package com.frame.project.modules.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.api.NetH5Url;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.presenter.LoadDialogPresenter;
import com.frame.project.constants.OtherConstant;
import com.frame.project.modules.classify.view.FightGroupsActivity;

import java.util.ArrayList;
import java.util.List;

public class FutureOrderActivity extends BaseActivity implements View.OnClickListener,LoadDialogPresenter {
    ViewPager pager;
    TabLayout title;
    boolean isshow;
    /**
     * Parallel to list_titletype: the title at index i belongs to the type code at index i, so
     * both must be filled before the adapter is built.
     */
    List<String> list_titleName = new ArrayList<>();
    List<String> list_titletype = new ArrayList<>();
    String intenrtype;
    /**
     * The same list instance is filled by the adapter's constructor and later read by the tab
     * listener, so positions match tab order.
     */
    private List<FutureOrderListFragment> mFragments = new ArrayList<FutureOrderListFragment>();
    /**
     * Taken from the "curitem" extra with a default of 0; a value of 1 opens the second tab.
     */
    int curitem;

    @Override
    protected int initLayout() {
        return R.layout.activity_order;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        // Both extras are read before initTab, which uses them to choose the first page.
        curitem = getIntent().getIntExtra("curitem",0);
        ((TextView)findViewById(R.id.title_name)).setText("预售订单");
        title = (TabLayout) findViewById(R.id.titleTab);
        pager = (ViewPager) findViewById(R.id.pager);
        intenrtype = getIntent().getStringExtra("intenrtype");
        initTab();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void showlogin() {
        showProgressDialog(R.string.requset_data_showmsg);
    }

    @Override
    public void closelogin() {
        hideProgressDialog();
    }

    @Override
    protected void finishUI() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.title_right_tv){
            // The flag picks the target: 1 opens AfterSaleActivity, and any other value loads the
            // after-sale URL inside FightGroupsActivity.
            if(OtherConstant.is_new_refund==1){
                startActivity(new Intent(this,AfterSaleActivity.class));
            }else{
                Intent intent=new Intent(this, FightGroupsActivity.class);
                intent.putExtra("url", NetH5Url.MY_AFTERSALE);
                startActivity(intent);
            }

        }

    }

    class OrdersFPagerAdapter extends FragmentPagerAdapter {

        private final List<FutureOrderListFragment> mFragments;
        private final List<String> mTitles;

        public OrdersFPagerAdapter(FragmentManager fm, List<FutureOrderListFragment> fragments,
                                   List<String> titles) {
            super(fm);
            this.mFragments = fragments;
            this.mTitles = titles;

            // Builds one fragment per title, each taking the type code at the same index as a
            // string, so index 0 gets "2" and index 1 gets "3". Only index 4 passes "0" as the
            // second argument; every other index passes null.
            for (int i = 0; i < titles.size(); i++) {
                if(i==4){
                    mFragments.add(new FutureOrderListFragment(list_titletype.get(i)+"","0"));
                }else {
                    mFragments.add(new FutureOrderListFragment(list_titletype.get(i)+"",null));
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the fragment list, which the constructor made the same length
            // as the titles.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }


    private void initTab() {
        list_titleName.clear();
        list_titleName.add("待发货");
        list_titleName.add("已发货");
        list_titletype.add("2");
        list_titletype.add("3");

        // Built only after both lists are filled, because the constructor indexes list_titletype
        // by title position.
        OrdersFPagerAdapter sectionsPagerAdapter = new OrdersFPagerAdapter(getSupportFragmentManager(), mFragments, list_titleName);
        pager.setAdapter(sectionsPagerAdapter);
        // Creates the tabs from getPageTitle and keeps tab and page selection in step.
        title.setupWithViewPager(pager);
        title.setTabMode(TabLayout.MODE_FIXED);
        title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                if(tab.getPosition()==4){
                    // Re-sends the selected tab's type code so its fragment reloads its orders.
                    mFragments.get(tab.getPosition()).ChangeDate(list_titletype.get(tab.getPosition()),"0");
                }else {
                    mFragments.get(tab.getPosition()).ChangeDate("" + list_titletype.get(tab.getPosition()), null);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A "topay" request or a curitem of 1 both open page 1, the shipped tab; otherwise the
        // pager stays on page 0.
        if (intenrtype != null && intenrtype.equals("topay")) {
            pager.setCurrentItem(1);
        }
        if(curitem==1){
            pager.setCurrentItem(1);
        }
    }
}
