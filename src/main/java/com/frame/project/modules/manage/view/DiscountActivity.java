/*
 * Paged grid of discounted goods for the stored community. loadData asks discountdata for the
 * current page, 20 items at a time. A pull-down resets page to 1 and a pull-up advances it. A
 * reply for page 1 replaces mlist and a reply for a later page is appended, then the empty view
 * and the adapter are updated. page is the state shared between the pull handlers and the reply:
 * it is moved before each request and moved back when a load-more fails. Tapping a goods opens
 * ShopDetailActivity with its id, and leaving goes through finishUI.
 */
package com.frame.project.modules.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.classify.api.apiclient.ClassifyClient;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.shopcart.model.CateGoryGoodBean;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.PreferencesSecurity;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

/**
 * 量贩：the bulk-deal goods of the user's community, 20 a page; a goods opens its detail. Opened
 * from the shop home ("intenttohome" = "shophome"), back returns to the shop tab.
 */
public class DiscountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only the value "shophome" changes behaviour, in finishUI.
     */
    String intenttohome;
    /**
     * 1-based page number sent with each request. The pull handlers change it before they call
     * loadData.
     */
    int page = 1;
    /**
     * Page size sent to discountdata; no code here changes it.
     */
    int size = 20;
    List<CateGoryGoodBean> mlist = new ArrayList<>();
    CommonAdapter<CateGoryGoodBean> adapter;
    PtrClassicFrameLayout mPtrFrame;
    View nodata;

    @Override
    protected int initLayout() {
        return R.layout.activity_discount;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        intenttohome = getIntent().getStringExtra("intenttohome");
        ((TextView) findViewById(R.id.title_name)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.title_left).setOnClickListener(this);
        nodata = findViewById(R.id.nodata);
        GridView gv_shop = (GridView) findViewById(R.id.gv_shop);
        gv_shop.setAdapter(adapter = new CommonAdapter<CateGoryGoodBean>(this, mlist, R.layout.item_discount_goods) {
            @Override
            public void convert(ViewHolder holder, CateGoryGoodBean item, int position) {
                // Glide is bound to this activity, so image loads follow the activity's lifecycle.
                Glide.with(DiscountActivity.this).load(item.image_url).into((ImageView) holder.getView(R.id.img_shop));
                holder.setText(R.id.tv_shopName, item.name);
                // The price is shown as its raw value after ¥, with no formatting.
                holder.setText(R.id.tv_price, "¥" + item.price);
            }
        });
        gv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DiscountActivity.this, ShopDetailActivity.class);
                // Only the goods id is passed to the detail screen, under "shopid".
                intent.putExtra("shopid", mlist.get(position).id);
                startActivity(intent);
            }
        });
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down is allowed only when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset before loadData so the reply clears mlist instead of appending to it.
                page = 1;
                loadData();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // A pull-up is allowed only when the grid is scrolled to its bottom.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Example: with pages 1 and 2 full, page becomes 3 and the reply's goods are
                // appended after the 40 already shown.
                page++;
                loadData();
            }
        });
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
    protected void loadData() {
        // Only the community id, size and page vary between calls; the other arguments are always
        // empty strings.
        ClassifyClient.discountdata(PreferencesSecurity.getCommunityId(), "", size, page, "", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<CateGoryGoodBean>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<CateGoryGoodBean>> result) {
                // refreshComplete runs first, so the pull header or footer closes whatever the
                // reply holds.
                mPtrFrame.refreshComplete();
                if (page == 1) {
                    mlist.clear();
                }
                // If a load-more reply has null data, nothing is added and the earlier pages stay.
                if (result.data != null) {
                    mlist.addAll(result.data);
                }
                // The empty view depends on the whole list, so it shows only when nothing at all
                // has been loaded.
                nodata.setVisibility(mlist.size() == 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // A failed load-more steps page back so the next pull-up asks for the same page
                // again; a failed refresh leaves page at 1. Example: loading page 3 fails, page
                // returns to 2, and the next pull-up asks for 3 again.
                if (page > 1) {
                    page--;
                }
                mPtrFrame.refreshComplete();
            }
        }));
    }

    @Override
    protected void finishUI() {
        // When opened from the shop home, this starts MainActivity with "shopmain" as intenttype
        // before finishing. Any other caller just sees this screen finish.
        if ("shophome".equals(intenttohome)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intenttype", "shopmain");
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishUI so the back key follows the same "shophome" rule as the
        // title button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishUI();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finishUI();
        }
    }
}
