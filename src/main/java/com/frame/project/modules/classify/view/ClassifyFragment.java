/*
 * Shows a two-pane category browser: a left list of category names, and a right grid of
 * first-level items under a banner and title. initView binds the views, starts the network load,
 * then builds both adapters over the shared lists leftData and rightfirpst. The load callback
 * fills those lists and selects index 0. Tapping a left row marks it chosen and refills the grid
 * from the rightData entry at the same index, so the two response lists are matched by position.
 * Grid taps open CategoryActivity, and header taps open search, or login or the cart depending on
 * the stored token.
 */
package com.frame.project.modules.classify.view;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.base.BaseFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.classify.api.apiclient.ClassifyClient;
import com.frame.project.modules.classify.model.CategoryData;
import com.frame.project.modules.classify.model.CategoryName;
import com.frame.project.modules.classify.model.CategoryOne;
import com.frame.project.modules.classify.model.ClassifyResult;
import com.frame.project.modules.shopcart.view.ShopCartActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.PreferencesSecurity;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.frame.project.widget.imgmanager.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment implements View.OnClickListener {
    GridView gv_classify;
    ListView lv_first;
    ImageView image_banner;
    TextView tv_shoptype;
    WebView web_classify;
    CommonAdapter<CategoryName> leftadapter;
    /**
     * Category names for the left list; each entry's ischoose flag decides how its row is drawn.
     */
    List<CategoryName> leftData = new ArrayList<>();
    /**
     * Per-category grid items and banner, looked up by the same index as leftData.
     */
    List<CategoryData> rightData = new ArrayList<>();
    CommonAdapter<CategoryOne> rightadapter;
    /**
     * Backing list of the grid adapter; it is changed in place and then notified, so the adapter
     * keeps seeing the same instance.
     */
    List<CategoryOne> rightfirpst = new ArrayList<>();
    Handler mHandler;

    @Override
    protected void initView(View view) {
        gv_classify = view.findViewById(R.id.gv_classify);
        lv_first = view.findViewById(R.id.lv_first);
        image_banner = view.findViewById(R.id.image_banner);
        tv_shoptype = view.findViewById(R.id.tv_shoptype);
        view.findViewById(R.id.ll_seacher).setOnClickListener(this);
        view.findViewById(R.id.etSearch).setOnClickListener(this);
        view.findViewById(R.id.imgshopcart).setOnClickListener(this);
        loadData();

        // Views are recycled, so both branches set text colour, background and indicator
        // visibility; leaving one out would carry the previous row's look over.
        leftadapter = new CommonAdapter<CategoryName>(getActivity(), leftData, R.layout.item_category) {
            @Override
            public void convert(ViewHolder holder, CategoryName categoryName, final  int position) {
                final TextView view = holder.getView(R.id.item_tv);
                final View viewline = holder.getView(R.id.view_ischoose);
                holder.setText(R.id.item_tv,categoryName.name);
                if(categoryName.ischoose){
                    view.setTextColor(getResources().getColorStateList(R.color.color_main));
                   viewline.setVisibility(View.VISIBLE);
                    view.setBackgroundResource(R.color.white);
                }else{
                    view.setTextColor(getResources().getColorStateList(R.color.text_black));
                    view.setBackgroundResource(R.color.categoryleft);
                    viewline.setVisibility(View.GONE);
                }
                holder.setOnClickListener(R.id.item_tv,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears ischoose on every other entry so only the tapped row stays
                        // marked; tapping position 2 of 4 leaves only entry 2 true.
                        for (int i=0;i<leftData.size();i++){
                            if(i==position){
                                leftData.get(position).ischoose=true;
                            }else {
                                leftData.get(i).ischoose=false;
                            }
                            tv_shoptype.setText(leftData.get(position).name);
                            // Indexes rightData with the left row's position, so this relies on
                            // category_name and category_data arriving in the same order.
                            Glide.with(getActivity()).load(rightData.get(position).category_banner.banner_img_url)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).transform(new GlideRoundTransform(getActivity(), 5)).into(image_banner);
                            rightfirpst.clear();
                            rightfirpst.addAll(rightData.get(position).category_one_img);
                            leftadapter.notifyDataSetChanged();
                            rightadapter.notifyDataSetChanged();
                        }

                    }
                });
            }
        };

        lv_first.setAdapter(leftadapter);

        // Grid adapter over rightfirpst; each cell shows the item's nav image with a
        // rounded-corner transform (argument 5) and its name.
        rightadapter =new CommonAdapter<CategoryOne>(getActivity(),rightfirpst,R.layout.item_categoryshop) {

            @Override
            public void convert(ViewHolder holder, final CategoryOne categoryOne, int position) {
                ImageView imageView=holder.getView(R.id.img_catgroyfirst);
                Glide.with(getActivity()).load(categoryOne.nav_img_url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).transform(new GlideRoundTransform(getActivity(), 5)).into(imageView);
                holder.setText(R.id.item_tv,categoryOne.name);
                holder.setOnClickListener(R.id.ll_categoryone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the item's id under the extra key "id".
                        Intent intent =new Intent(getActivity(),CategoryActivity.class);
                        intent.putExtra("id",categoryOne.id);
                        startActivity(intent);

                    }
                });

            }
        };
        gv_classify.setAdapter(rightadapter);



    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_home_publicity;
    }

    @Override
    protected void refreshUI() {

    }

    @Override
    protected void finishUI() {

    }

    private void loadData() {
        // Requests the category tree for the stored community id; ResultSubscriber routes the
        // outcome to onNext or onError.
        ClassifyClient.getclassify(PreferencesSecurity.getCommunityId(), new ResultSubscriber<BaseResultEntity<ClassifyResult>>
                (new SubscriberListener<BaseResultEntity<ClassifyResult>>() {

            @Override
            public void onNext(BaseResultEntity<ClassifyResult> baseResultEntity) {
                // The lists are cleared so that a repeated load replaces the old data rather than
                // appending to it.
                leftData.clear();
                rightData.clear();
                rightfirpst.clear();
                leftData.addAll(baseResultEntity.data.category.category_name);
                rightData.addAll(baseResultEntity.data.category.category_data);
                // With an empty name list nothing is selected and the title keeps its old text.
                if(leftData.size()>0) {
                    leftData.get(0).ischoose=true;
                    tv_shoptype.setText(leftData.get(0).name);
                }
                if(rightData.size()>0){
                    // Shows the first category's first-level items in the grid.
                    rightfirpst.addAll(rightData.get(0).category_one_img);
                    // The first banner is loaded without the rounded transform that row taps
                    // apply.
                    Glide.with(getActivity()).load(rightData.get(0).category_banner.banner_img_url)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_banner);
                }
                // Both adapters are notified only after all lists are filled, so the views redraw
                // once from consistent data.
                rightadapter.notifyDataSetChanged();
                leftadapter.notifyDataSetChanged();



            }

            @Override
            public void onError(int code, String message) {
                // Errors are only logged, so the lists keep whatever they held before.
                Log.e("error", message);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.etSearch:
                startActivity(new Intent(getActivity(), CategorySeacherActivity.class));
                break;
            case R.id.ll_seacher:
                startActivity(new Intent(getActivity(), CategorySeacherActivity.class));
                break;
            case R.id.imgshopcart:
                // TextUtils.isEmpty treats both null and "" as empty, so a missing token sends the
                // user to login instead of the cart.
                if(TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), ShopCartActivity.class));
                }


        }

    }
}
