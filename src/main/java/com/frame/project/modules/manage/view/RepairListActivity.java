/*
 * Shows a user's repair reports for one chosen year and one chosen room, split across three tabs
 * in a ViewPager. At start it registers with EventBus, fills the year list and calls isAuthort.
 * isAuthort checks for owner authentication records and then calls getdata, which loads the user's
 * rooms. The first room's cst_id and res_id become the current selection, and the pager is built
 * with fragments created from those ids and the year. Changes to the year or room from the popup,
 * the room chooser or EventBus events update the shared fields list, ctsId, resId, year and
 * isshow, and are passed on as events.
 */
package com.frame.project.modules.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.base.presenter.LoadDialogPresenter;
import com.frame.project.base.presenter.LoadDialogPresenter1;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.AuthenticationResult;
import com.frame.project.modules.manage.model.AuthidioEven;
import com.frame.project.modules.manage.model.EvenChooseYearManage;
import com.frame.project.modules.manage.model.NewRepairEvent;
import com.frame.project.modules.manage.model.PropertyListResult;
import com.frame.project.modules.manage.model.PropertyRoomListBean;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.dialog.MyDialogFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The four LoadDialogPresenter callbacks all show or hide the one shared progress dialog.
 */
public class RepairListActivity extends BaseActivity implements View.OnClickListener, LoadDialogPresenter, LoadDialogPresenter1 {
    /**
     * Shows or hides the community row, its divider and the tab group together. It returns early
     * while the activity is finishing, because getdata's network callback can arrive after the
     * screen has started to close.
     */
    private void setHasYeZhuRenZhenView(boolean hasAuthed) {
        if (isFinishing()) {
            return;
        }
        if (hasAuthed) {
            ll_community.setVisibility(View.VISIBLE);
            line_view_community.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.VISIBLE);
        } else {
            ll_community.setVisibility(View.GONE);
            line_view_community.setVisibility(View.GONE);
            tabs.setVisibility(View.GONE);
        }
    }

    WebView web_nodata;
    TextView tv_communityName;
    TextView title_right_tv;
    public MyDialogFragment diolag;
    FragmentManager mFragmentManager;
    /**
     * Selected year. It starts as the calendar year in initViews, is replaced by
     * EvenChooseYearManage events, and is passed to new fragments and to AddRepairActivity.
     */
    int year;

    @Override
    protected void onResume() {

        super.onResume();
        // isshow is set to true only when the authentication list came back empty, and a non-empty
        // room list resets it to false. While it is true, each resume decides again between the
        // web placeholder for type 37 and the static nodata layout.
        if (isshow) {
            if (TypeToNodata.getNodataIntance().isShowWeb(37, null)) {
                nodata.setVisibility(View.GONE);
                TypeToNodata.getNodataIntance().ToNodata(RepairListActivity.this, web_nodata, 37, null, true);
            } else {
                nodata.setVisibility(View.VISIBLE);
                web_nodata.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_repair_list;
    }

    @Override
    protected void findViewById() {

    }

    /**
     * Fragments are built on first request and kept in map, so later getItem calls for the same
     * position return the same instance. Each fragment takes ctsId, resId and year when it is
     * created, so later changes to those fields do not reach fragments that already exist through
     * this adapter.
     */
    class AuctionPagerAdapter extends FragmentPagerAdapter {

        static final int TAB_COUNT = 3;

        FragmentManager fragmentManager;

        public AuctionPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        public Fragment findFragment(int position) {
            // The key is the position as a string: position 1 looks up "1". The result is null
            // until getItem has built that position.
            return map.get(position + "");
        }

        Map<String, Fragment> map = new HashMap<>();

        @Override
        public Fragment getItem(int position) {
            if (map != null) {
                if (findFragment(position) != null) {
                    return findFragment(position);
                }
            }
            // This plain Fragment is returned only for a position outside 0..2, which getCount of
            // 3 keeps the pager from asking for.
            Fragment fragment = new Fragment();
            Bundle data = new Bundle();
            // Position 0 uses RepairListIngFragment with status "0". Positions 1 and 2 use
            // RepairListFragment with status "2" and then "1". For a year Y, every tab receives
            // "Y" and "Y-12" as its range strings.
            switch (position) {
                case 0:
                    fragment = new RepairListIngFragment("0", ctsId, resId, year + "", year + "-12");
                    break;
                case 1:
                    fragment = new RepairListFragment("2", ctsId, resId, year + "", year + "-12", year);
                    break;
                case 2:
                    fragment = new RepairListFragment("1", ctsId, resId, year + "", year + "-12", year);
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

    private ViewPager mAuctionPager;
    private AuctionPagerAdapter mAuctionPagerAdapter;

    @Override
    protected void handleIntent(Intent intent) {

    }

    LinearLayout ll_community, nodata;
    View line_view_community;
    private RadioGroup tabs;
    TextView mTvSubmit;
    TextView empty_list_des;

    @Override
    protected void initViews(Bundle state) {
        // Registration is needed for both onEventMainThread handlers, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        TextView tv_name = (TextView) findViewById(R.id.title_name);
        tv_name.setText("报事报修");
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        empty_list_des = (TextView) findViewById(R.id.empty_list_des);
        mTvSubmit = (TextView) findViewById(R.id.tv_commit);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        tv_communityName = (TextView) findViewById(R.id.tv_communityName);
        ll_community = (LinearLayout) findViewById(R.id.ll_community);
        ll_community.setOnClickListener(this);
        line_view_community = findViewById(R.id.line_view_community);
        web_nodata = (WebView) findViewById(R.id.web_nodata);
        nodata = (LinearLayout) findViewById(R.id.nodata);


        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        Log.e("year", "" + year);
        // Fills yearlist newest first, from the current year down to 2001. The popup therefore
        // offers (current year − 2000) entries.
        for (int i = year; i > 2000; i--) {
            yearlist.add(i);
            Log.e("year1", "" + year);


        }
        // The popup is created here, but yearlist is handed to it only each time it is opened in
        // onClick.
        mSpinerPopWindow = new RepairListYearPopWindow(this);
        title_right_tv.setOnClickListener(this);
        title_right_tv.setText(year + "");
        // Starts the authentication and then room request chain. tabs is assigned on the next
        // line, and getdata guards tabs with null checks.
        isAuthort();
        tabs = (RadioGroup) this.findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                // mAuctionPager stays null until a non-empty room list reaches initViewPager, so
                // tab changes made before that are ignored.
                switch (checkedId) {
                    case R.id.tab1:
                        if (mAuctionPager != null) {
                            mAuctionPager.setCurrentItem(0, true);
                        }
                        break;
                    case R.id.tab2:
                        if (mAuctionPager != null) {
                            mAuctionPager.setCurrentItem(1, true);
                        }
                        break;
                    case R.id.tab3:
                        if (mAuctionPager != null) {
                            mAuctionPager.setCurrentItem(2, true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Loads the user's rooms and switches the screen between its empty state and its list state.
     * The progress dialog is hidden on error and after either branch of a successful response.
     */
    private void getdata() {
        ManageApiClient.getroom(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<PropertyListResult>>() {
            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
            }

            @Override
            public void onNext(BaseResultEntity<PropertyListResult> manageResultListBaseResultEntity) {

                // Clearing list, rather than appending, keeps rooms from piling up when an
                // AuthidioEven event calls getdata again.
                if (list == null) {
                    list = new ArrayList<>();
                } else {
                    list.clear();
                }
                Log.e("zhengque",""+list.size());
                list.addAll(manageResultListBaseResultEntity.data.list);
                if (list.size() == 0) {
                    setHasYeZhuRenZhenView(false);
                    if (title_right_tv != null) title_right_tv.setVisibility(View.GONE);
                    if (tabs != null) tabs.setVisibility(View.GONE);
                    if (empty_list_des != null) empty_list_des.setText("您还没有进行业主认证或您的认证还没通过审核");
                    // When isshow is true, the authentication dialog is already showing and
                    // onResume takes care of the placeholder, so it is shown here only when isshow
                    // is false.
                    if (!isshow) {
                        if (TypeToNodata.getNodataIntance().isShowWeb(37, null)) {
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(RepairListActivity.this, web_nodata, 37, null, true);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }
                    }
                    ll_community.setVisibility(View.GONE);
                } else {
                    isshow = false;
                    setHasYeZhuRenZhenView(true);
                    if (title_right_tv != null) title_right_tv.setVisibility(View.VISIBLE);
                    if (tabs != null) tabs.setVisibility(View.VISIBLE);
                    ll_community.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    web_nodata.setVisibility(View.GONE);
                    // The first room becomes the default selection: its ids are used to build the
                    // pager and its org_id is used for the submit check.
                    PropertyRoomListBean propertyRoomListBean = list.get(0);
                    ctsId = list.get(0).cst_id;
                    resId = list.get(0).res_id;
                    tv_communityName.setText(list.get(0).room);

                    checkCanShowSubmit(list.get(0).org_id);

                    // A fresh adapter and a new set of fragments are built on each non-empty
                    // response.
                    initViewPager();
                }
                hideProgressDialog();
            }
        }));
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
    protected void initVariables() {


    }

    @Override
    protected void finishUI() {
        finish();
    }

    private void initViewPager() {
        mAuctionPager = (ViewPager) findViewById(R.id.auctionPager);
        // Keeps the radio group matching a page reached by swiping. Checking the tab fires
        // onCheckedChanged, which asks for the page that is already current, so the two listeners
        // do not keep calling each other.
        mAuctionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The array order matches the adapter positions 0..2. Any other index throws,
                    // and the catch absorbs it.
                    int[] ids = {R.id.tab1, R.id.tab2, R.id.tab3};
                    tabs.check(ids[position]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        mAuctionPagerAdapter = new AuctionPagerAdapter(getSupportFragmentManager());

        mAuctionPager.setAdapter(mAuctionPagerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_tv:
                // The popup is given the width of the year label before it is shown beneath it.
                mSpinerPopWindow.setWidth(title_right_tv.getWidth());
                mSpinerPopWindow.showAsDropDown(title_right_tv);
                mSpinerPopWindow.setlist(yearlist);
                break;
            case R.id.tv_commit:
                Intent i = new Intent(this, AddRepairActivity.class);
                PropertyListResult listResult = new PropertyListResult();
                // The whole room list and the current year go to AddRepairActivity inside a fresh
                // PropertyListResult.
                listResult.list = list;
                i.putExtra("house", listResult);
                i.putExtra("year", year);
                startActivity(i);
                break;
            case R.id.ll_community:
                PropertyListResult listResult1 = new PropertyListResult();
                listResult1.list = list;
                Intent intent = new Intent(this, ChooseProteryHomeActivity.class);
                intent.putExtra("house", listResult1);
                // Request code 1 is the only one that onActivityResult handles.
                startActivityForResult(intent, 1);

                break;
        }
    }

    @Override
    public void showlogin() {
        showProgressDialog("");
    }

    @Override
    public void closelogin() {
        hideProgressDialog();
    }

    @Override
    public void showlogin1() {
        showProgressDialog("");
    }

    @Override
    public void closelogin1() {
        hideProgressDialog();
    }

    /**
     * Sets the year label and closes the popup. An event with isload false is posted again with
     * isload true. This handler receives that event too but does not post it again, so each choice
     * leads to exactly one extra post.
     */
    public void onEventMainThread(EvenChooseYearManage id) {
        year = id.year;
        Log.e("year", "" + id.year);
        title_right_tv.setText(year + "");
        mSpinerPopWindow.dismiss();
        if (!id.isload) {
            EventBus.getDefault().post(new EvenChooseYearManage(year, true));
        }
    }

    boolean isshow;

    /**
     * Rooms from the latest getdata. This list is sent to both the add-repair screen and the room
     * chooser.
     */
    List<PropertyRoomListBean> list = new ArrayList<>();

    public void onEventMainThread(AuthidioEven id) {
        // A true flag reloads rooms, for example after authentication has been done elsewhere. A
        // false flag closes this screen.
        if (id.isauthion) {
            getdata();
        } else {
            finishUI();
        }
    }

    /**
     * Creates the dialog once and reuses it along with the fragment manager. The arguments and
     * listener are set again before each show.
     */
    private void showdefulteDialog() {
        if (diolag == null) {
            MyDialogFragment.newInstance();
            diolag = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }

        Bundle data = new Bundle();
        data.putString("title", "温馨提示");
        data.putString("des", "您还未进行业主认证，是否业主认证？");
        data.putString("cancel", "取消");
        data.putString("sure", "确定");
        diolag.setArguments(data);
        diolag.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                // Confirming opens the authentication screen with intenttype 1 and keeps this
                // activity open, so an AuthidioEven event can later reload or close it.
                Intent i = new Intent(RepairListActivity.this, AddAuthenticationNewActivity.class);

                i.putExtra("intenttype", 1);
                startActivity(i);
                dismissUpgradeDialog();
            }

            @Override
            public void onCancle() {
                // finish() runs first, so dismissUpgradeDialog sees isFinishing() and skips
                // dismiss().
                finish();
                dismissUpgradeDialog();
            }
        });
        diolag.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    /**
     * Shows the loading dialog and asks for the user's authentication records. In both the empty
     * and non-empty cases it then calls getdata, and only isshow differs between them.
     */
    public void isAuthort() {
        showProgressDialog(BaseApplication.getInstance().getString(R.string.requset_data_showmsg));
        ManageApiClient.getAuthenication(new ResultSubscriber(new SubscriberListener<BaseResultEntity<List<AuthenticationResult>>>() {
            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
            }

            @Override
            public void onNext(BaseResultEntity<List<AuthenticationResult>> manageResultListBaseResultEntity) {
                // Only code 0 with non-null data goes on to fetch rooms. Any other result hides the
                // progress dialog.
                if (manageResultListBaseResultEntity.code == 0) {
                    if (manageResultListBaseResultEntity.data != null) {
                        // An empty list means no authentication. The progress dialog is hidden so
                        // the prompt can show, and rooms are still requested, so the screen can
                        // settle into its empty state.
                        if (manageResultListBaseResultEntity.data.size() == 0) {
                            hideProgressDialog();
                            showdefulteDialog();
                            isshow = true;
                            getdata();
                        } else {
                            isshow = false;
                            getdata();
                        }
                    } else {
                        hideProgressDialog();
                    }
                } else {
                    hideProgressDialog();
                }


            }
        }));
    }

    /**
     * Years offered by the popup, filled once in initViews.
     */
    List<Integer> yearlist = new ArrayList<>();
    private RepairListYearPopWindow mSpinerPopWindow;


    String ctsId;
    String resId;

    private void dismissUpgradeDialog() {
        // dismiss() is skipped while the activity is finishing.
        if (diolag != null && !isFinishing()) diolag.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the room chooser is handled, and its data Intent is read
        // without a null check.
        if (resultCode == RESULT_OK && requestCode == 1) {
            PropertyRoomListBean listResult1 = (PropertyRoomListBean) data.getSerializableExtra("house");
            tv_communityName.setText(listResult1.room);
            ctsId = listResult1.cst_id;
            // res_id is turned into a string to match how ctsId and resId are stored.
            resId = listResult1.res_id + "";
            checkCanShowSubmit(listResult1.org_id);
            // Existing fragments are not rebuilt for the new room, so the new ids are posted
            // through NewRepairEvent.
            EventBus.getDefault().post(new NewRepairEvent(true, listResult1.res_id + "", listResult1.cst_id));
            Log.e("ree", listResult1.res_id + listResult1.toString());

        }
    }

    /**
     * Hides the submit button first, so it stays hidden unless the server replies with code 0 for
     * this org_id. Errors and other codes leave it hidden.
     */
    private void checkCanShowSubmit(String orgId) {
        if (mTvSubmit != null) mTvSubmit.setVisibility(View.GONE);
        ManageApiClient.checkBaoShiBaoXiuCanSubmit(orgId, new ResultSubscriber<BaseResultEntity<FeeListResult>>(new SubscriberListener<BaseResultEntity<FeeListResult>>() {


            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onNext(BaseResultEntity<FeeListResult> repairOrderBeanBaseResultEntity) {
                if (repairOrderBeanBaseResultEntity.code == 0) {
                    if (mTvSubmit != null) mTvSubmit.setVisibility(View.VISIBLE);
                } else {
                    if (mTvSubmit != null) mTvSubmit.setVisibility(View.GONE);
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy() stops either event handler from running on a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
