/*
 * Lets the user build a visitor invitation for remote door opening (open_type 1) or a remote key
 * (open_type 2) and share it as a WEIXIN mini-program card. initView only reads the mode and
 * toggles a no-data panel. The option and building lists are fetched when the reload view is
 * tapped or when an IsInVitedLoad event with isload set arrives over EventBus. getoptiondata fills
 * the time, count and visitor-type lists, preselects defaults and draws the type tags, and
 * getbuilddata preselects the first building. The send button checks the four selections and
 * registers them with a new visitor code through shareVisitor; only after that succeeds does it
 * open the share.
 */
package com.frame.project.modules.home.v;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.LazyFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.accesscontroller.view.InviteListActivity;
import com.frame.project.modules.home.api.apiclick.OpenApiClient;
import com.frame.project.modules.home.m.GetOptionResult;
import com.frame.project.modules.home.m.IsInVitedLoad;
import com.frame.project.modules.home.m.SharevisitorRequest;
import com.frame.project.modules.home.m.VistorType;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.NetWorkUtil;
import com.frame.project.utils.WxImageUtil;
import com.frame.project.widget.ChooseBenPop;
import com.frame.project.widget.FlowLayout;
import com.libcore.util.endecryption.MD5Tools;
import com.libcore.widget.ToastManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import de.greenrobot.event.EventBus;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * 远程开门访客
 */

public class InvitedOpenFragment extends LazyFragment implements View.OnClickListener {
    RadioButton rb_friend, rb_send, rb_server;
    FlowLayout his_flowlayout;
    LinearLayout invited_fragment;
    TextView tv_visitTme, tv_visitnum, tv_community;
    AnimationDrawable animationDrawable;
    /**
     * Option lists: getoptiondata fills the time, count and visitor-type lists, and getbuilddata
     * fills list_build. In each entry the ischoose flag marks the current pick, and gethisData
     * reads it to colour the tags.
     */
    public List<VistorType> list_vistor_time = new ArrayList<>();
    public List<VistorType> list_vistor_num = new ArrayList<>();
    public List<VistorType> list_vistor_type = new ArrayList<>();
    public List<VistorType> list_build = new ArrayList<>();
    /**
     * One view per visitor type, recreated on every gethisData call.
     */
    TextView[] tv;
    /**
     * Current selections. They stay null until a load or a user pick sets them, and the send
     * button stops with a message while any is null.
     */
    public VistorType vistor_type;
    public VistorType time_bean;
    public VistorType num_bean;
    public VistorType community_bean;
    private int type = 1;//1远程开门，2远程钥匙
    /**
     * Umeng share callbacks. Every outcome hides the progress dialog opened by the send button,
     * and onStart also posts ChangePwdEven("share", true) on EventBus.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            EventBus.getDefault().post(new ChangePwdEven("share", true));
            hideProgressDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            hideProgressDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            hideProgressDialog();
            Log.e("ssss", "失败" + platform.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            hideProgressDialog();
            Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Panel shown in place of the form while the network is unavailable.
     */
    LinearLayout rl_nodata;
    @Override
    protected int initLayout() {
        return R.layout.fragmentinvitedopen;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onCreateInitData() {

    }

    @Override
    protected void initView(View view) {
        // Mode comes from the open_type argument and falls back to 1 when absent. getArguments()
        // is dereferenced directly, so the fragment must be created with an arguments bundle.
        type = getArguments().getInt("open_type", 1);
        ((TextView) view.findViewById(R.id.title_name)).setText("邀请");
        invited_fragment = (LinearLayout) view.findViewById(R.id.invited_fragment);
        rl_nodata = (LinearLayout) view.findViewById(R.id.rl_nodata);
        view.findViewById(R.id.rl_community).setOnClickListener(this);
        view.findViewById(R.id.rl_visitTme).setOnClickListener(this);
        view.findViewById(R.id.rl_visitnum).setOnClickListener(this);
        view.findViewById(R.id.tv_reload).setOnClickListener(this);
        view.findViewById(R.id.send_smallProgram).setOnClickListener(this);
        view.findViewById(R.id.bt_invite_list).setOnClickListener(this);
        // The invite-list button is made visible only in remote-key mode.
        if (type == 2) {
            view.findViewById(R.id.bt_invite_list).setVisibility(View.VISIBLE);
        }
        tv_visitTme = (TextView) view.findViewById(R.id.tv_visitTme);
        tv_visitnum = (TextView) view.findViewById(R.id.tv_visitnum);
        tv_community = (TextView) view.findViewById(R.id.tv_community);
        his_flowlayout = (FlowLayout) view.findViewById(R.id.his_flowlayout);
        // Only the panel is toggled here; no request is made until a reload tap or an
        // IsInVitedLoad event.
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            rl_nodata.setVisibility(View.GONE);
        } else {
            rl_nodata.setVisibility(View.VISIBLE);
        }
        // Paired with unregister in onDestroy; events delivered to onEventMainThread start the
        // data loading.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void realResume() {

    }

    @Override
    protected void realPause() {

    }

    @Override
    protected void refreshUI() {
    }

    @Override
    protected void finishUI() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super keeps EventBus from delivering further events to a fragment
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_community:
                // showMsgPop kinds: 1 building, 2 visit end time, 3 number of openings.
                showMsgPop(1);
                break;
            case R.id.rl_visitTme:
                showMsgPop(2);
                break;
            case R.id.rl_visitnum:
                showMsgPop(3);
                break;
            case R.id.send_smallProgram:
                // The building and the option selections are checked here. num_bean, vistor_type
                // and time_bean are set only after getoptiondata has loaded non-empty lists.
                if (community_bean == null) {
                    ToastManager.showMessage(getActivity(), "请选择楼栋");
                    return;
                }
                if (time_bean == null) {
                    ToastManager.showMessage(getActivity(), "请选择访问截止时间");
                    return;
                }
                if (num_bean == null) {
                    ToastManager.showMessage(getActivity(), "请选择可开门次数");
                    return;
                }
                if (vistor_type == null) {
                    ToastManager.showMessage(getActivity(), "请选择访客类型");
                    return;
                }
                // The progress dialog stays up across both the server call and the share. It is
                // hidden in shareApplets' onError or by shareListener, and every tap generates a
                // new visitor code.
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    showProgressDialog("");
                    shareApplets(setVisitCode());
                } else {
                    ToastManager.showMessage(getActivity(), "请先连接网络");
                }
                break;
            case R.id.bt_invite_list:
                Intent intent = new Intent(getActivity(), InviteListActivity.class);
                // The current mode is forwarded as the "type" extra.
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.tv_reload:
                // Both requests are started one after the other and do not depend on each other;
                // each replaces its own lists and default picks.
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    getoptiondata();
                    getbuilddata();
                    rl_nodata.setVisibility(View.GONE);
                } else {
                    rl_nodata.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    /**
     * Builds a WEIXIN mini-program card and shares it, with shareListener reporting the outcome.
     * The title joins the building's name with the selected time's name field, and the page path
     * carries visit_code. Remote-door mode opens the index page, any other mode the remote page.
     * community_bean and time_bean must be non-null, which the send click ensures.
     */
    private void shareToWX(String visit_code) {
        UMMin umMin = new UMMin("http://www.baidu.com");
        Resources r = getResources();
        Bitmap coverImage = BitmapFactory.decodeResource(r, R.mipmap.ic_pendoorshare, null);
        coverImage = WxImageUtil.changeColor(coverImage);
        umMin.setThumb(new UMImage(getActivity(), coverImage));
        umMin.setTitle(community_bean.name + time_bean.name);//title
        umMin.setDescription("小程序分享小程序分享");//描述
        if (type == 1) {
            umMin.setPath("pages/door/index/index?type=2&visitor_code=" + visit_code);//小程序页面路径
        } else {
            umMin.setPath("pages/door/index/remote?type=2&visitor_code=" + visit_code);
        }
        // The mini-program identifier is read from the wxopenaakey string resource.
        umMin.setUserName(BaseApplication.getInstance().getResources().getString(R.string.wxopenaakey));//小程序名称
        new ShareAction(getActivity()).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                .share();
    }

    /**
     * Registers the invitation with the server first, so the card is shared only after the server
     * has accepted this same visitor_code. On error the dialog is hidden and nothing is shared.
     * The building is sent by its ids and owner fields, and count, type and time by their name
     * fields, together with the mode.
     */
    private void shareApplets(final String visit_code) {
        SharevisitorRequest request = new SharevisitorRequest();
        request.building_id = community_bean.building_id;
        request.community_id = community_bean.community_id;
        request.user_name = community_bean.user_name;
        request.user_property_id = community_bean.user_property_id;
        request.visitor_code = visit_code;
        request.vistor_num = num_bean.name;
        request.vistor_type = vistor_type.name;
        request.vistor_time = time_bean.name;
        request.open_type = type;
        OpenApiClient.shareVisitor(request,
                new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {

                    @Override
                    public void onNext(BaseResultEntity<Object> result) {
                        shareToWX(visit_code);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                    }
                }));
    }

    /**
     * Returns a new visitor code on each call: the MD5 of the current time in millis combined with
     * the building's user_property_id, followed by the hex form of 16 SecureRandom bytes.
     * BigInteger(1, …).toString(16) omits leading zeros, so the hex part has at most 32 digits.
     */
    private String setVisitCode() {
        MD5Tools md5 = new MD5Tools();
        byte[] randomBytes = new byte[16];
        new SecureRandom().nextBytes(randomBytes);
        String mdcode = md5.getMD5ofStr(System.currentTimeMillis() + community_bean.user_property_id
                + new BigInteger(1, randomBytes).toString(16));
        return mdcode;
    }

    /**
     * Opens a ChooseBenPop over the form with the list for the given kind. The parameter hides the
     * mode field, so here type means 1 building, 2 end time or 3 open count. The pick is stored in
     * the matching bean and shown: for time the label uses the entry's time field, while the other
     * kinds use name. Kinds outside 1–3 get no data.
     */
    private void showMsgPop(final int type) {
        ChooseBenPop pop;
        pop = new ChooseBenPop(getActivity(), new ChooseBenPop.SelectPhotoItemClickListener() {
            @Override
            public void selectSure(VistorType selected_temperature, int type) {
                if (type == 1) {
                    tv_community.setText(selected_temperature.name);
                    community_bean = selected_temperature;
                } else if (type == 2) {
                    time_bean = selected_temperature;
                    tv_visitTme.setText(selected_temperature.time);

                } else if (type == 3) {
                    tv_visitnum.setText(selected_temperature.name);
                    num_bean = selected_temperature;
                }

            }

            @Override
            public void selectCancel() {

            }
        });
        pop.showPopupWindow(invited_fragment);
        if (type == 1) {
            pop.setdata(list_build, 1, "请选择楼栋");
        } else if (type == 2) {
            pop.setdata(list_vistor_time, 2, "请选择访问截止时间");
        } else if (type == 3) {
            // The count popup's title begins with the end time currently displayed.
            pop.setdata(list_vistor_num, 3, tv_visitTme.getText().toString() + "可开门次数");
        }
    }

    /**
     * Requests the option lists for the current mode and replaces all three. Defaults are the
     * first visitor type and the first end time. For the count it takes the last entry in
     * remote-key mode and the first otherwise, so counts [1, 3, 5] preselect 5 for a key and 1 for
     * a door. An empty list leaves its selection at its earlier value (null on first load), and
     * errors leave lists and selections unchanged.
     */
    private void getoptiondata() {
        OpenApiClient.getOption(type,
                new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<GetOptionResult>>() {

                    @Override
                    public void onNext(BaseResultEntity<GetOptionResult> result) {
                        list_vistor_time.clear();
                        list_vistor_time.addAll(result.data.vistor_time);
                        list_vistor_num.clear();
                        list_vistor_num.addAll(result.data.vistor_num);
                        list_vistor_type.clear();
                        list_vistor_type.addAll(result.data.vistor_type);
                        if (result.data.vistor_type.size() > 0) {
                            list_vistor_type.get(0).ischoose = true;
                            vistor_type = list_vistor_type.get(0);
                        }
                        if (list_vistor_time.size() > 0) {
                            list_vistor_time.get(0).ischoose = true;
                            time_bean = list_vistor_time.get(0);
                            tv_visitTme.setText(list_vistor_time.get(0).time);
                        }
                        if (list_vistor_num.size() > 0) {
                            if (type == 2) {
                                list_vistor_num.get(list_vistor_num.size() - 1).ischoose = true;
                                num_bean = list_vistor_num.get(list_vistor_num.size() - 1);
                                tv_visitnum.setText(list_vistor_num.get(list_vistor_num.size() - 1).name);

                            } else {
                                list_vistor_num.get(0).ischoose = true;
                                num_bean = list_vistor_num.get(0);
                                tv_visitnum.setText(list_vistor_num.get(0).name);
                            }
                        }
                        // Tags are drawn after the default type's ischoose flag is set, so the
                        // default appears highlighted.
                        gethisData();
                    }

                    @Override
                    public void onError(int code, String msg) {


                    }
                }));
    }

    /**
     * Shows a progress dialog, replaces list_build and preselects the first building. The dialog
     * is hidden on both success and error, and an empty result leaves community_bean at its
     * earlier value.
     */
    private void getbuilddata() {
        showProgressDialog("");
        OpenApiClient.getbuildlist(
                new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<List<VistorType>>>() {

                    @Override
                    public void onNext(BaseResultEntity<List<VistorType>> result) {
                        hideProgressDialog();
                        list_build.clear();
                        list_build.addAll(result.data);
                        if (list_build.size() > 0) {
                            tv_community.setText(result.data.get(0).name);
                            list_build.get(0).ischoose = true;
                            community_bean = list_build.get(0);
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();


                    }
                }));
    }

    /**
     * Sets the checked state of the three radio buttons in one call.
     */
    private void setvistorshow(boolean friends, boolean send, boolean server) {
        rb_friend.setChecked(friends);
        rb_send.setChecked(send);
        rb_server.setChecked(server);

    }

    //访客类型标签的展示
    public void gethisData() {
        // Removes every tag before recreating them, so repeated calls after each tap don't stack
        // duplicate tags.
        his_flowlayout.removeAllViews();
        tv = new TextView[list_vistor_type.size()];
        for (int j = 0; j < list_vistor_type.size(); j++) {
            // Each tag is 25dp high with 3dp side margins and horizontal padding of 10dp. The 35
            // bottom margin and the vertical padding of 10 are raw pixels, not dp.
            int height = dip2px(getActivity(), 25);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            layoutParams.setMargins(dip2px(getActivity(), 3), 0, dip2px(getActivity(), 3), 35);
            tv[j] = new TextView(getActivity());
            tv[j].setPadding(dip2px(getActivity(), 10), 10, dip2px(getActivity(), 10), 10);
            tv[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv[j].setEllipsize(TextUtils.TruncateAt.END);
            tv[j].setText(list_vistor_type.get(j).name);
            tv[j].setGravity(Gravity.CENTER_VERTICAL);
            his_flowlayout.addView(tv[j], layoutParams);
            // Chosen entries get red text on btn_invitednochoose, the rest grey text on
            // invitedischoose.
            if (list_vistor_type.get(j).ischoose) {
                tv[j].setTextColor(Color.parseColor("#b01f24"));
                tv[j].setBackgroundResource(R.drawable.btn_invitednochoose);
            } else {
                tv[j].setTextColor(Color.parseColor("#666666"));
                tv[j].setBackgroundResource(R.drawable.invitedischoose);
            }
            final int finalJ = j;
            tv[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap selects this type and, for ids "2", "3" and "4", also resets the time
                    // and count picks. Id 2 picks index 0, and ids 3 and 4 pick index 1, each only
                    // if that index exists. The count is reset only in remote-door mode, so in key
                    // mode it stays. Any other id changes only the visitor type.
                    vistor_type = list_vistor_type.get(finalJ);
                    if (TextUtils.equals(list_vistor_type.get(finalJ).id, "2")) {
                        if (list_vistor_time.size() > 0) {
                            time_bean = list_vistor_time.get(0);
                            tv_visitTme.setText(list_vistor_time.get(0).time);
                        }
                        // Leaves only index 0 flagged, so the time popup shows the same pick as
                        // time_bean.
                        for (int j = 0; j < list_vistor_time.size(); j++) {
                            if (j == 0) {
                                list_vistor_time.get(0).ischoose = true;
                            } else {
                                list_vistor_time.get(j).ischoose = false;
                            }
                        }
                        //如果是远程开门
                        if (type == 1) {
                            if (list_vistor_num.size() > 0) {
                                num_bean = list_vistor_num.get(0);
                                tv_visitnum.setText(list_vistor_num.get(0).name);
                                for (int j = 0; j < list_vistor_num.size(); j++) {
                                    if (j == 0) {
                                        list_vistor_num.get(0).ischoose = true;
                                    } else {
                                        list_vistor_num.get(j).ischoose = false;
                                    }
                                }
                            }
                        }
                    } else if (TextUtils.equals(list_vistor_type.get(finalJ).id, "3")) {
                        // Index 1 needs at least two entries; with just one, the earlier time pick
                        // and flags stay as they were.
                        if (list_vistor_time.size() > 1) {
                            time_bean = list_vistor_time.get(1);
                            tv_visitTme.setText(list_vistor_time.get(1).time);
                            for (int j = 0; j < list_vistor_time.size(); j++) {
                                if (j == 1) {
                                    list_vistor_time.get(1).ischoose = true;
                                } else {
                                    list_vistor_time.get(j).ischoose = false;
                                }
                            }
                        }
                        if (type == 1) {
                            if (list_vistor_num.size() > 1) {
                                num_bean = list_vistor_num.get(1);
                                tv_visitnum.setText(list_vistor_num.get(1).name);
                                for (int j = 0; j < list_vistor_num.size(); j++) {
                                    if (j == 1) {
                                        list_vistor_num.get(1).ischoose = true;
                                    } else {
                                        list_vistor_num.get(j).ischoose = false;
                                    }
                                }
                            }
                        }
                    } else if (TextUtils.equals(list_vistor_type.get(finalJ).id, "4")) {
                        if (list_vistor_time.size() > 1) {
                            time_bean = list_vistor_time.get(1);
                            tv_visitTme.setText(list_vistor_time.get(1).time);
                            for (int j = 0; j < list_vistor_time.size(); j++) {
                                if (j == 1) {
                                    list_vistor_time.get(1).ischoose = true;
                                } else {
                                    list_vistor_time.get(j).ischoose = false;
                                }
                            }
                        }
                        if (type == 1) {
                            if (list_vistor_num.size() > 1) {
                                num_bean = list_vistor_num.get(1);
                                tv_visitnum.setText(list_vistor_num.get(1).name);
                                for (int j = 0; j < list_vistor_num.size(); j++) {
                                    if (j == 1) {
                                        list_vistor_num.get(1).ischoose = true;
                                    } else {
                                        list_vistor_num.get(j).ischoose = false;
                                    }
                                }
                            }
                        }
                    }
                    // Single selection among visitor types, then a redraw so the colours follow
                    // the new flags.
                    for (int j = 0; j < list_vistor_type.size(); j++) {
                        if (j == finalJ) {
                            list_vistor_type.get(finalJ).ischoose = true;
                        } else {
                            list_vistor_type.get(j).ischoose = false;
                        }
                    }
                    gethisData();
                }
            });
        }
    }

    /**
     * Converts dp to px by screen density, rounding half up: 25dp at density 2.75 gives 68.75 +
     * 0.5 = 69.25, which is truncated to 69.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * EventBus calls this on the main thread for each IsInVitedLoad event. When isload is true it
     * requests the options. If the network is available it then requests options and buildings and
     * hides the no-data panel; otherwise it shows the panel.
     */
    public void onEventMainThread(IsInVitedLoad event) {
        if (event.isload) {
            getoptiondata();
            if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                getoptiondata();
                getbuilddata();
                rl_nodata.setVisibility(View.GONE);
            } else {
                rl_nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}
