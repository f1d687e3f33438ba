/*
 * Shows three message pages in a ViewPager driven by a RadioGroup of three tabs, with the page and
 * title chosen by the intenttype extra. findViewById does all the setup: it sets the title, builds
 * the pager through initViewPager, then wires the tabs. The page listener checks the matching tab,
 * so each side keeps the other in step. Pages come from AuctionPagerAdapter, which creates one
 * fragment per position and caches it. The title-bar button, if shown, opens a customer-service
 * session through the Unicorn SDK after filling in the current user's profile.
 */
package com.frame.project.modules.message.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.message.model.MessageBean;
import com.frame.project.widget.MyViewPager;
import com.libcore.widget.ToastManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleListener;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private MyViewPager mAuctionPager;
    private AuctionPagerAdapter mAuctionPagerAdapter;
    private RadioGroup tabs;
    /**
     * Read from the intenttype extra, defaulting to 0. It picks the title, the first page and the
     * first checked tab, so it must be 0, 1 or 2.
     */
    int intenttype;

    private List<MessageBean> mlist = new ArrayList<>();


    private RadioButton mRadioBtnToMe, mRadioBtnFromMe, mRadioBtnedu;

    @Override
    protected int initLayout() {
        return R.layout.activity_message;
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
    protected void setListener() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void findViewById() {
        // The button is set GONE right away, so onClick only runs for it if something later makes
        // it visible.
        TextView title_right=((TextView)findViewById(R.id.title_right_tv));
        title_right.setText(" 客服");
        title_right.setVisibility(View.GONE);
        title_right.setOnClickListener(this);
        title_right.setCompoundDrawables(loadDrawable(R.mipmap.ic_kefu), null, null, null);

        intenttype=getIntent().getIntExtra("intenttype",0);
        TextView title_name=((TextView)findViewById(R.id.title_name));
        // Any intenttype other than 0, 1 or 2 leaves the title as the layout set it.
        if (intenttype==0){
            title_name.setText("私人管家");
        }else if (intenttype==1){
            title_name.setText("厝边福利");
        }else if (intenttype==2){
            title_name.setText("物流信息");
        }
        mRadioBtnToMe = (RadioButton) findViewById(R.id.tab1);
        mRadioBtnFromMe = (RadioButton) findViewById(R.id.tab2);
        mRadioBtnedu = (RadioButton) findViewById(R.id.tab3) ;

        // The pager must exist before the tab listener below is attached, since that listener
        // calls mAuctionPager directly.
        initViewPager();

        tabs = (RadioGroup) findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Maps each tab id to page 0, 1 or 2 in order; an unknown id changes
                        // nothing.
                        switch (checkedId) {
                            case R.id.tab1:
                                mAuctionPager.setCurrentItem(0, true);
                                break;
                            case R.id.tab2:
                                mAuctionPager.setCurrentItem(1, true);
                                break;
                            case R.id.tab3:
                                mAuctionPager.setCurrentItem(2,true);
                                break;

                        }

                    }
                });
        // open the page and tab chosen by the caller
        mAuctionPager.setCurrentItem(intenttype,true);
        // The three-entry array turns intenttype into a tab id, for example 2 checks tab3; any
        // other value throws ArrayIndexOutOfBoundsException here. Checking the tab fires the
        // listener above, which asks for the page already shown.
        tabs.check(new int[]{R.id.tab1,R.id.tab2,R.id.tab3}[intenttype]);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_tv:
                // Builds the service session in three steps: the UI customization goes into the
                // application-wide options, user data goes to Unicorn.setUserInfo, then the
                // session opens with lifecycle options.
                ConsultSource source = new ConsultSource("", "hjhj", "custom information string");
                UICustomization uiCustomization = new UICustomization();

                uiCustomization.titleCenter=true;
                uiCustomization.rightAvatar = UserInfoManager.getInstance().getUserInfo().headimg;
                // Stored on the shared BaseApplication options rather than passed per call, so it
                // replaces any customization set there before.
                BaseApplication.getInstance().options.uiCustomization=uiCustomization;

                try {
                    YSFUserInfo userInfo = new YSFUserInfo();
                    userInfo.userId = UserInfoManager.getInstance().getUserInfo().mobile;
                    userInfo.authToken = "auth-token-from-user-server";
                    //自定义资料
                    JSONArray array=new JSONArray();
                    JSONObject realName = new JSONObject();
                    realName.put("key","real_name");
                    realName.put("value", UserInfoManager.getInstance().getUserInfo().name);
                    array.put(realName);

                    JSONObject mobile = new JSONObject();
                    mobile.put("key","mobile_phone");
                    mobile.put("value", UserInfoManager.getInstance().getUserInfo().mobile);
                    array.put(mobile);

                    JSONObject head = new JSONObject();
                    head.put("key","avatar");
                    head.put("value", UserInfoManager.getInstance().getUserInfo().headimg);
                    array.put(head);

                    // userInfo.data receives the array as a JSON string of key/value objects for
                    // real_name, mobile_phone and avatar, all read from the current user info.
                    userInfo.data=array.toString();

                    Log.e("userdata",array.toString());



                    Unicorn.setUserInfo(userInfo);
                } catch (JSONException e) {
                    // If building the JSON throws, setUserInfo is skipped, yet the service
                    // activity below still opens.
                    e.printStackTrace();
                }

                SessionLifeCycleOptions lifeCycleOptions = new SessionLifeCycleOptions();
                // Lets the user close the session and leave the queue; leaving triggers only a
                // toast through the listener below.
                lifeCycleOptions.setCanCloseSession(true).setCanQuitQueue(true);

                lifeCycleOptions.setSessionLifeCycleListener(new SessionLifeCycleListener() {
                    @Override
                    public void onLeaveSession() {
                        // 监听到离开会话
                        ToastManager.showMessage(MessageActivity.this,"离开");

                    }
                });
                // Must be attached before openServiceActivity, which receives these options only
                // through source.
                source.sessionLifeCycleOptions = lifeCycleOptions;



                Unicorn.openServiceActivity(this, "客服", source);

                break;
        }
    }

    /**
     * Creates the pager, passes false to setScrollble, registers the page listener and installs
     * the adapter.
     */
    private void initViewPager() {

        mAuctionPager = (MyViewPager) findViewById(R.id.auctionPager);
        mAuctionPager.setScrollble(false);
        mAuctionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // keep the radio tabs in sync with the selected page
                try {
                    // The try block catches any position past the three-entry array instead of
                    // letting it escape the callback.
                    tabs.check(new int[]{R.id.tab1,R.id.tab2,R.id.tab3}[i]);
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


    /**
     * Returns a fixed three pages, building each fragment on first request and reusing it from map
     * afterwards.
     */
    class AuctionPagerAdapter extends FragmentPagerAdapter {

        static final int TAB_COUNT = 3;


        /**
         * Keyed by the position as a string, so position 1 is stored under "1".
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

        /**
         * Positions 0, 1 and 2 give MessageManageFragment, MessagewelfareFragment and
         * MessageDistridutionFragment; any other position falls through to the plain Fragment
         * created first.
         */
        @Override
        public Fragment getItem(int position) {
            if (map != null) {
                if (findFragment(position) != null) {
                    return findFragment(position);
                }
            }
            Fragment mFragment = new Fragment();
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    MessageManageFragment fragment1=new MessageManageFragment();
                    mFragment = fragment1;
                    break;

                case 1:
                    MessagewelfareFragment fragment2=new MessagewelfareFragment();
                    mFragment = fragment2;

                    break;

                case 2:
                    MessageDistridutionFragment fragment3=new MessageDistridutionFragment();
                    mFragment = fragment3;
                    break;


            }


            // Caching here means a repeat call for the same position returns the same instance
            // instead of a new fragment.
            map.put(position + "", mFragment);

            return mFragment;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set here, shrunk by 10
     * pixels each way; for example 48 by 48 becomes 38 by 38.
     */
    private Drawable loadDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - 10, drawable.getMinimumHeight() - 10);
        return drawable;
    }


}
