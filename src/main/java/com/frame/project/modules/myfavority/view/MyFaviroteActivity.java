/*
 * Shows the user's favourited goods in a list above a grid of recommended goods, inside a frame
 * that supports pull-down refresh and pull-up load-more. Both lists are requested with one shared
 * page counter and page size. A refresh resets page to 1 and replaces both lists, while load-more
 * advances page and appends. Each list keeps its own end flag, set when a page comes back shorter
 * than size, and load-more stops once both flags are set. Deleting a favourite goes through a
 * confirm dialog, then the unsubscribe call, then a reload from page 1.
 */
package com.frame.project.modules.myfavority.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.ApiConstant;
import com.frame.project.constants.ApiConstantCallback;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.home.adapter.RecommendAdapter;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.RecommentList;
import com.frame.project.modules.home.m.commitShopcartRequest;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.home.util.TypeToNodataSC;
import com.frame.project.modules.myfavority.adapter.FavoriteAdapter;
import com.frame.project.modules.myfavority.api.apiclick.MyFavoriteApiClient;
import com.frame.project.modules.myfavority.model.FavioiteBean;
import com.frame.project.modules.myfavority.model.MyFavoiiteResult;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.ScrollWebView;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollGridView;
import com.libcore.widget.ScrollListView;
import com.libcore.widget.ToastManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class MyFaviroteActivity extends BaseActivity {

    ScrollListView list_favoirtes;
    FavoriteAdapter adapter;
    PtrClassicFrameLayout mPtrFrame;
    LinearLayout nodata;
    ScrollWebView scweb_view;
    @Override
    protected int initLayout() {
        return R.layout.activity_my_favirote;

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

    /**
     * Page size for both requests. A page of exactly this many items is taken to mean more may
     * follow.
     */
    int size = 30;
    /**
     * Set by the favourites request; load-more is allowed while either list may have more.
     */
    boolean isend;
    /**
     * Set by the recommended request.
     */
    boolean isrecommendend;
    /**
     * Starts true so that the first results replace the lists rather than append to them;
     * load-more sets it to false.
     */
    boolean isrefresh = true;
    @Override
    protected void findViewById() {
        TextView tv_title = ((TextView) findViewById(R.id.title_name));
        tv_title.setText("我的收藏");
        ScrollGridView gv_favoirtes = (ScrollGridView)findViewById(R.id.gv_favoirtes);
        list_favoirtes = (ScrollListView) findViewById(R.id.list_favoirtes);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        adapter = new FavoriteAdapter(this);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        scweb_view = (ScrollWebView) findViewById(R.id.scweb_view);
        initRefreshView();
        list_favoirtes.setAdapter(adapter);
        // The delete button reports an adapter position. That position is looked up in mlist, the
        // same list last given to adapter.setItems, to get the goods id for the dialog.
        adapter.onDetele(new FavoriteAdapter.OnDeteleAddress() {
            @Override
            public void onclick(int position) {
               showdelDialog(mlist.get(position).id);
            }
        });
        gv_favoirtes.setAdapter(recommendadapter = new RecommendAdapter(this));
        gv_favoirtes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When StringUtils.ChangeInt of the last version info's is_jd is 1, every
                // recommended item opens FightGroupsActivity with its url. Otherwise an item whose
                // is_open is 2 shows IsOpenDialog, and any other item opens ShopDetailActivity
                // with its id.
                if(StringUtils.ChangeInt(UserInfoManager.getInstance().getLastversionInfo().is_jd)==1) {
                    Intent intent = new Intent(MyFaviroteActivity.this, FightGroupsActivity.class);
                    intent.putExtra("url", recommendList.get(position).url);
                    startActivity(intent);
                }else{
                    if(StringUtils.ChangeInt(recommendList.get(position).is_open)==2) {
                        IsOpenDialog.showMyDialog(MyFaviroteActivity.this);
                    }else {
                        Intent intent = new Intent(MyFaviroteActivity.this, ShopDetailActivity.class);
                        intent.putExtra("shopid", recommendList.get(position).id);
                        startActivity(intent);
                    }
                }
            }
        });
        // The add-to-cart button checks in this order: is_open 2 shows IsOpenDialog, stock of 0 or
        // less shows a sold-out toast, and a positive sku_id opens the detail page. Only otherwise
        // is the item added straight to the cart; for example, stock 5 and sku_id 0 calls
        // commitshocart with the id and "0".
        recommendadapter.addCart(new RecommendAdapter.AddCart() {
            @Override
            public void onclick(int position) {
                if(StringUtils.ChangeInt(recommendList.get(position).is_open)==2) {
                    IsOpenDialog.showMyDialog(MyFaviroteActivity.this);
                }else {
                    if (recommendList.get(position).stock > 0) {
                        if (recommendList.get(position).sku_id > 0) {
                            Intent intent = new Intent(MyFaviroteActivity.this, ShopDetailActivity.class);
                            intent.putExtra("shopid", recommendList.get(position).id);
                            startActivity(intent);
                        } else {
                            commitshocart("" + recommendList.get(position).id, "" + recommendList.get(position).sku_id);
                        }
                    } else {
                        ToastManager.showMessage(MyFaviroteActivity.this, "该商品已售罄");
                    }
                }
            }
        });
        // Loads the first page of recommendations; favourites are fetched through loadData.
        getrecommend();
    }

    /**
     * 1-based page counter shared by the favourites and recommended requests.
     */
    int page = 1;
    List<FavioiteBean> mlist = new ArrayList<>();
    /**
     * Created on first use by showdelDialog and reused for later deletes.
     */
    public MyDialogFragment myDialog;
    FragmentManager mFragmentManager;
    /**
     * Only a response with code 0 triggers a reload. Favourites are then fetched again from page 1
     * and replace mlist, while the recommended list is not requested again. Other codes and errors
     * leave the screen unchanged.
     */
    private void del(int goodsId){
        MyFavoriteApiClient.delFavorite(goodsId, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> objectBaseResultEntity) {

                if(objectBaseResultEntity.code==0){
                    isrefresh=true;
                    page=1;
                    loadData();
                }

            }

            @Override
            public void onError(int code, String message) {

            }
        }));
    }
    private void initRefreshView() {
        // PtrHandler2 adds load-more to the usual refresh callbacks. Each direction is allowed
        // only when the content can scroll no further that way.
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh resets the shared page and asks for page 1 of both lists, which replace
                // the current ones because isrefresh is true.
                isrefresh=true;
                page=1;
                loadData();
                getrecommend();

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Once both lists have returned a short page, no request is made and the spinner
                // is just closed.
                if (!isend || !isrecommendend) {

                    // Results of these requests are appended, not swapped in.
                    isrefresh=false;
                    // Page is advanced before the request; either request's error path steps it
                    // back once.
                    page=page+1;
                    loadData();

                    // Both lists are asked for the same next page even if one has already ended.
                    // That list then gets a short or empty page, which keeps its end flag set and
                    // adds nothing.
                    getrecommend();
                } else {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Resistance 1.7 makes the pull move slower than the finger, and the header must be pulled
        // to 1.2 times its height to count. Close durations are in milliseconds.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);

        // With pull-to-refresh off, refresh starts on release past the threshold rather than as
        // soon as the threshold is reached. The header stays shown while the refresh runs.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }
    @Override
    protected void loadData() {
        // Records the page this request was made for, so that a later failure can tell whether
        // page has moved on since.
        final int requested = page;
        MyFavoriteApiClient.getfavoriteLite(size, page, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<MyFavoiiteResult>>() {
            @Override
            public void onNext(BaseResultEntity<MyFavoiiteResult> result) {
                if(result.code==0) {

                    // Exactly size items (30) leaves load-more open. 29 items, an empty list or a
                    // null item marks favourites as ended.
                    if (result.data.item != null && result.data.item.size() == size) {
                        isend = false;
                    } else {
                        isend = true;
                    }
                    // Refresh and delete replace the list; load-more appends to it.
                    if (isrefresh) {
                        mlist.clear();
                    }
                    mlist.addAll(result.data.item);

                    // An empty list shows the nodata view unless TypeToNodata.isShowWeb(32, null)
                    // is true. In that case the nodata view is hidden and TypeToNodataSC fills
                    // scweb_view instead.
                    if (mlist != null && mlist.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        if (TypeToNodata.getNodataIntance().isShowWeb(32, null)) {
                            nodata.setVisibility(View.GONE);
                            TypeToNodataSC.getNodataIntance().ToNodata(MyFaviroteActivity.this, scweb_view, 32, null, true);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            scweb_view.setVisibility(View.GONE);
                        }
                    } else {
                        nodata.setVisibility(View.GONE);
                        scweb_view.setVisibility(View.GONE);
                    }
                    // The adapter is given mlist itself each time and is then told to redraw.
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();

                    // The spinner is closed here on success and by onFavoritesFailed on errors.
                    if (mPtrFrame != null)
                        mPtrFrame.refreshComplete();

                }else{
                    // A non-zero code shows the server message and is then handled like a request
                    // error.
                    ToastManager.showMessage(MyFaviroteActivity.this,result.msg);
                    onFavoritesFailed(requested);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("error",msg);
                onFavoritesFailed(requested);
            }
        }));
    }

    /**
     * Undoes the page advance of a failed load-more and closes the spinner. When both requests for
     * page 3 fail, the first failure steps page back to 2; the second sees page 2, not 3, and
     * leaves it. On refresh, page stays at 1.
     */
    private void onFavoritesFailed(int requested) {
        if (!isrefresh && page == requested) {
            page--;
        }
        if (mPtrFrame != null)
            mPtrFrame.refreshComplete();
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void finishUI() {

    }
    /**
     * Each call replaces the dialog's arguments and its listener, so the listener deletes the
     * goods id chosen this time.
     */
    private void showdelDialog(int id){
        if(myDialog == null){
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if(mFragmentManager == null){
            mFragmentManager = getSupportFragmentManager();
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "确定取消该商品收藏？");

        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");

        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                // The dialog is dismissed right after the delete request is sent, without waiting
                // for its result.
                del(id);
                dismissVersionUpgradeDialog();
            }

            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();
            }
        });
        // Shown with a fixed tag through the cached support FragmentManager.
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");

    }

    private void dismissVersionUpgradeDialog(){
        if(myDialog != null){
            myDialog.dismiss();
        }
    }

    /**
     * 获取推荐商品
     */
    List<RecommentList> recommendList = new ArrayList<>();
    RecommendAdapter recommendadapter;
    /**
     * Requests recommendations for the shared page and size, with the "" and 1 arguments passed as
     * given. Its error path rolls page back under the same rule as onFavoritesFailed. Neither path
     * here closes the spinner; that is left to the favourites request.
     */
    private void getrecommend(){
        final int requested = page;
        ApiConstant.getrecommend(page, size,"", 1, new ApiConstantCallback() {
            @Override
            public void onError(int code, String msg) {
                if(!isrefresh && page==requested){
                    page--;
                }
            }

            @Override
            public void onSuccess(int code, BaseResultEntity<ArrayList<RecommentList>> result) {
                // A null result changes nothing, not even the end flag.
                if(result!=null){
                    // As with favourites, only a full page of size items keeps load-more open for
                    // this list.
                    if(result.data!=null&&result.data.size()==size){
                        isrecommendend=false;
                    }else{
                        isrecommendend=true;

                    }
                    if(isrefresh)
                        recommendList.clear();
                    // A null list adds nothing.
                    if(result.data!=null)
                        recommendList.addAll(result.data);
                    recommendadapter.setItems(recommendList);
                    recommendadapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * 加入购物车
     */
    private void commitshocart(String goods_id,String sku_id){
        // Builds a request that adds one unit of the goods, with the given sku, to the cart
        // through HomeApiClient.
        commitShopcartRequest model = new commitShopcartRequest();
        model.goods_id = goods_id;
        model.sku_id = sku_id;
        model.goods_num="1";
        // onNext shows the success toast without checking result.code; errors are only logged.
        HomeApiClient.commitshocart(model,new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> result) {
                Log.e("dd","加入成功");
                ToastManager.showMessage(MyFaviroteActivity.this,"添加成功");
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("错误",msg);
            }
        }));
    }
}
