/*
 * Builds the shop home screen. initView fills the placeholder and menu lists, shows the saved
 * community name, adds a header view holding the banner, grids and list, then requests banner
 * data. The banner request's success callback replaces bannerList and rebuilds the carousel
 * through initBanner. Tapping the community label opens AddressChoseActivity with request code 1.
 * onActivityResult handles that code by showing the chosen name, saving name and id to
 * preferences, and posting an event on the default EventBus.
 */
package com.frame.project.modules.demo.v;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.frame.project.R;
import com.frame.project.base.BaseFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.frame.project.modules.Login.view.AddressChoseActivity;
import com.frame.project.modules.home.adapter.NetworkImageHolderView;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.consatnt.Constant;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.v.CusConvenientBanner;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.PreferencesSecurity;
import com.frame.project.utils.AppUtil;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.frame.project.widget.MyListview;
import com.libcore.widget.ScrollGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页
 */

public class ShopMainFragment extends BaseFragment implements OnItemClickListener, View.OnClickListener {
    CusConvenientBanner convenientBanner;
    /**
     * Banner entries from the last successful request; initBanner builds one image URL per entry,
     * in this order.
     */
    List<NewsImageListBean> bannerList = new ArrayList<>();
    ScrollGridView gv_recommend, gv_manager;
    List<String> recommendList = new ArrayList<>();
    List<String> banklist = new ArrayList<>();
    List<String> managelist = new ArrayList<>();
    CommonAdapter<String> changeadapter, recommendadapter, managerAdapter, bankadapter;
    TextView tv_community;

    @Override
    protected int initLayout() {
        return R.layout.fragment_shopmain;
    }


    @Override
    protected void initView(View view) {
        // A single empty string gives the change-shop list exactly one row; its convert does
        // nothing, so the row shows item_shopmain as inflated.
        banklist.add("");
        // Twelve empty placeholders make the recommend grid show twelve cells; their convert also
        // leaves the layout unchanged.
        for (int i = 0; i < 12; i++) {
            recommendList.add("");
        }
        // The manage grid gets one cell per entry of Constant.managestr, and convert indexes
        // Constant.manageimg by the same position, so manageimg needs at least as many entries.
        for (int i = 0; i < Constant.managestr.length; i++) {
            managelist.add(Constant.managestr[i]);
        }
        tv_community = (TextView) view.findViewById(R.id.tv_community);
        String community = PreferencesSecurity.getCommunity();
        // A missing or empty saved name shows the prompt text. Names over four characters are cut
        // to four plus two dots: a seven-character name becomes its first four characters followed
        // by "..", while a four-character name is shown whole.
        if (community == null || community.equals("")) {
            tv_community.setText("请选择小区");
        } else {
            if (community.length() > 4) {
                tv_community.setText(community.substring(0, 4) + "..");
            } else {
                tv_community.setText(community);
            }
        }
        tv_community.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.title_name)).setText("商城");
        // The banner, grids and list live in a header view inflated with no parent, so layout
        // params from its root are not applied. It is shown below the title bar.
        View headView = inflater.inflate(R.layout.fragment_shopmain_head, null);
        ((ViewGroup) view).addView(headView, 1);
        convenientBanner = (CusConvenientBanner) headView.findViewById(R.id.convenientBanner);
        gv_manager = (ScrollGridView) headView.findViewById(R.id.gv_manager);
        gv_recommend = (ScrollGridView) headView.findViewById(R.id.gv_recommend);
        MyListview lv_changeshop = (MyListview) headView.findViewById(R.id.lv_changeshop);
        changeadapter = new CommonAdapter<String>(getActivity(), banklist, R.layout.item_shopmain) {
            @Override
            public void convert(ViewHolder holder, String o, int position) {

            }
        };
        lv_changeshop.setAdapter(changeadapter);
        managerAdapter = new CommonAdapter<String>(getActivity(), managelist, R.layout.item_indexmanage) {
            @Override
            public void convert(ViewHolder holder, String o, int position) {
                holder.setText(R.id.textview, managelist.get(position));
                ((ImageView) holder.getView(R.id.img_manage)).setImageResource(Constant.manageimg[position]);
            }
        };
        gv_manager.setAdapter(managerAdapter);
        recommendadapter = new CommonAdapter<String>(getActivity(), recommendList, R.layout.item_shopmainrecommend) {
            @Override
            public void convert(ViewHolder holder, String o, int position) {
            }
        };
        gv_recommend.setAdapter(recommendadapter);
        // Loading starts only after convenientBanner has been found, because the success callback
        // calls initBanner, which uses it.
        loadBannerData();
    }

    private void loadBannerData() {
        HomeApiClient.getBanner(new com.frame.project.network.subscriber.ResultSubscriber<BaseResultEntity<ArrayList<NewsImageListBean>>>(new SubscriberListener<BaseResultEntity<ArrayList<NewsImageListBean>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<NewsImageListBean>> data) {
                // The list is cleared before refilling, so a response whose data is null leaves
                // the banner with no pages rather than the previous ones.
                bannerList.clear();
                if (data.data != null) {
                    bannerList.addAll(data.data);
                }
                initBanner();
            }

            // Errors are ignored; bannerList and the carousel keep whatever they held before.
            @Override
            public void onError(int code, String msg) {
            }
        }));
    }

    private void initBanner() {
        // Entries with an empty image_url still add an empty string, so each page index matches
        // the same index in bannerList.
        List<String> imglist = new ArrayList<>();
        for (NewsImageListBean bean : bannerList) {
            if (!TextUtils.isEmpty(bean.image_url)) {
                imglist.add(AppUtil.buildFileUrl(bean.image_url));
            } else {
                imglist.add("");
            }
        }
        // Pages turn automatically every 5000 ms, and looping is enabled only when there are two
        // or more banners.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, imglist).setPointViewVisible(true).startTurning(5000);
        convenientBanner.setCanLoop(bannerList != null && bannerList.size() > 1);
        //关闭手动翻页
        convenientBanner.setManualPageable(false);
        convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // This check sets the final manual paging state after the earlier false. Only exactly one
        // image disables swiping, so zero images or two or more allow it.
        if (imglist.size() == 1) {
            convenientBanner.setManualPageable(false);//true可以手动滑动
        } else {
            convenientBanner.setManualPageable(true);//true可以手动滑动
        }
        convenientBanner.setOnItemClickListener(this);
    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void refreshUI() {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_community) {
            startActivityForResult(new Intent(getActivity(), AddressChoseActivity.class), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result posts the event before the request code is checked; only code 1,
        // the one onClick uses, is then handled.
        if (resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(
                    new ChangePwdEven("share", false));
            switch (requestCode) {
                case 1:
                    // The chosen CommunityAddressBean comes back as the serializable "data" extra.
                    // Its name is shortened with the same four-character rule as in initView, and
                    // name and id are saved so the next initView shows it.
                    CommunityAddressBean bean = (CommunityAddressBean) data.getSerializableExtra("data");
                    if (bean.name != null && bean.name.length() > 4) {
                        tv_community.setText(bean.name.substring(0, 4) + "..");
                    } else
                        tv_community.setText(bean.name);
                    PreferencesSecurity.setCommunity(bean.name);
                    PreferencesSecurity.setCommunityId(bean.id + "");
                    break;
            }
        }

    }

}
