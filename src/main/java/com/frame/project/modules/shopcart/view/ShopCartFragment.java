/*
 * Shows the shopping cart as a list, keeps a checked flag on each item, and shows the
 * server-computed total price and shipping fee for the checked items. Each onResume reloads the
 * cart through loadData, which marks every item checked. The adapter callbacks for a checkbox
 * toggle, a quantity change or a delete each rebuild the carId array from the ischoose flags in
 * mlist and pass it to resreshChoose for new totals. The select-all box and the per-item flags are
 * kept in step in both directions, and the balance bar opens CommitOrderActivity.
 */
package com.frame.project.modules.shopcart.view;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.classify.model.CartFeeResult;
import com.frame.project.modules.shopcart.adapter.ShopCartAdapter;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.CartfeeRequest;
import com.frame.project.modules.shopcart.model.ShopCartBean;
import com.frame.project.modules.shopcart.model.ShopCartResult;
import com.frame.project.modules.shopcart.model.UpdateShopNumRequest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.PreferencesSecurity;

import java.util.ArrayList;
import java.util.List;

public class ShopCartFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cart items in display order; the positions passed by the adapter callbacks index into this
     * list, so removing an entry shifts the positions of every later item.
     */
    private List<ShopCartBean> mlist = new ArrayList<>();
    ShopCartAdapter adapter;
    CheckBox cb_chooseall;
    TextView tv_amount,tv_distribution;
    /**
     * The tkey values of the currently checked items, rebuilt from scratch after each change and
     * sent as cart_id in the fee request; it is an empty array when nothing is checked.
     */
    String[] carId;
    @Override
    protected int initLayout() {
        return R.layout.fragment_shopcard;
    }

    @Override
    public void onResume() {
        // Reloading on every resume replaces the list and checks all items again whenever the user
        // returns to this fragment.
        loadData();
        super.onResume();
    }

    @Override
    protected void initView(View contentView) {
        ((TextView) contentView.findViewById(R.id.title)).setText("购物车");
        ListView list_shopcart = (ListView) contentView.findViewById(R.id.list_shopcart);
        cb_chooseall = (CheckBox) contentView.findViewById(R.id.cb_chooseall);
        tv_amount = (TextView) contentView.findViewById(R.id.tv_amount);
        tv_distribution= (TextView) contentView.findViewById(R.id.tv_distribution);
        adapter = new ShopCartAdapter(getActivity());
        list_shopcart.setAdapter(adapter);
        cb_chooseall.setOnClickListener(this);
        contentView.findViewById(R.id.ll_balance).setOnClickListener(this);
        // Called by the adapter after an item's checkbox changes; the ischoose flags in mlist are
        // read as the adapter left them.
        adapter.refreshMoney(new ShopCartAdapter.RefershData() {
            @Override
            public void OnrefreshChoose() {
                List<String> chosenIds = new ArrayList<>();

                // The trimmed tkeys of the checked items are gathered first and then copied into a
                // fresh array, so carId never keeps ids from an earlier selection.
                for (int i = 0; i < mlist.size(); i++) {
                    if (mlist.get(i).ischoose) {
                        chosenIds.add(mlist.get(i).tkey.trim());
                    }
                }
                carId = new String[chosenIds.size()];
                for (int i = 0; i < chosenIds.size(); i++) {
                    carId[i] = chosenIds.get(i);
                }
                //判断是否是全选
                if (chosenIds.size() == mlist.size()) {
                    // The counts match only when every item is checked; with an empty cart both
                    // are 0, so the box still turns checked.
                    cb_chooseall.setChecked(true);
                } else {
                    cb_chooseall.setChecked(false);
                }
                // The fee request goes out even with an empty array, so the totals also follow an
                // all-unchecked state.
                resreshChoose(carId);
            }
        });

        adapter.chengaNum(new ShopCartAdapter.ChangeNum() {
            @Override
            public void OnrefreshChoose(int pos,int num) {
               // The quantity is sent to the server first, and the totals are refreshed only if
               // that update succeeds.
               updaeNum(pos,num);
            }
        });
        adapter.delshop(new ShopCartAdapter.DelShop() {
            @Override
            public void delshop(int pos) {
                delShop(pos);
            }
        });
    }

    /**
     * Deletes the item at pos on the server and, only on code 0, removes it locally and recomputes
     * the selection and totals; the adapter is notified in both cases.
     */
    private void delShop(int pos) {
        UpdateShopNumRequest request=new UpdateShopNumRequest();
        request.tkey=mlist.get(pos).tkey;
        request.goods_num=0;
        ShopCartApiClient.delShop(mlist.get(pos).tkey,new ResultSubscriber<BaseResultEntity< Object>>(new SubscriberListener< BaseResultEntity< Object>>() {
            @Override
            public void onNext(BaseResultEntity< Object> objectBaseResultEntity) {
                if (objectBaseResultEntity.code == 0){
                    List<String> chosenIds = new ArrayList<>();
                    // The item is removed before the scan, so its id cannot enter carId.
                    mlist.remove(pos);
                    for (int i = 0; i < mlist.size(); i++) {
                        if (mlist.get(i).ischoose) {
                            chosenIds.add(mlist.get(i).tkey.trim());
                        }
                    }
                    carId = new String[chosenIds.size()];
                    for (int i = 0; i < chosenIds.size(); i++) {
                        carId[i] = chosenIds.get(i);
                    }
                    //判断是否是全选
                    if (chosenIds.size() == mlist.size()) {
                        // For example, with 3 items of which 2 are checked, deleting the unchecked
                        // one leaves 2 checked out of 2, so select-all turns on.
                        cb_chooseall.setChecked(true);
                    } else {
                        cb_chooseall.setChecked(false);
                    }
                    resreshChoose(carId);
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onError(int code, String error) {
                Log.e("error",error);
            }
        }));
    }

    /**
     * Sends the new count num for the item at pos; on success only the totals are requested again,
     * and neither the select-all box nor the list is touched.
     */
    private void updaeNum(int pos,int num) {
        UpdateShopNumRequest request=new UpdateShopNumRequest();
        request.goods_num=num;
        request.tkey=mlist.get(pos).tkey;
        ShopCartApiClient.getupdateNum(request,new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> objectBaseResultEntity) {
                if (objectBaseResultEntity.code == 0){
                    List<String> chosenIds = new ArrayList<>();
                    for (int i = 0; i < mlist.size(); i++) {
                        if (mlist.get(i).ischoose) {
                            chosenIds.add(mlist.get(i).tkey.trim());
                        }
                    }
                    carId = new String[chosenIds.size()];
                    for (int i = 0; i < chosenIds.size(); i++) {
                        carId[i] = chosenIds.get(i);
                    }
                    resreshChoose(carId);
                }
            }
            @Override
            public void onError(int code, String error) {
                Log.e("error",error);
            }
        }));

    }

    /**
     * Asks the server to price the given cart ids and, on code 0, writes total_price and
     * shipping_fee after a yuan sign; errors are only logged, so the previous amounts stay on
     * screen.
     */
    private void resreshChoose(String[] cartId){
        CartfeeRequest cartfeeRequest=new CartfeeRequest();
        cartfeeRequest.cart_id=cartId;
        ShopCartApiClient.getcartfee(cartfeeRequest,new ResultSubscriber<BaseResultEntity<CartFeeResult>>(new SubscriberListener<BaseResultEntity<CartFeeResult>>() {
            @Override
            public void onNext(BaseResultEntity<CartFeeResult> objectBaseResultEntity) {
                if (objectBaseResultEntity.code == 0){
                    tv_amount.setText("¥"+objectBaseResultEntity.data.total_price);
                    tv_distribution.setText("¥"+objectBaseResultEntity.data.shipping_fee);
                }
            }
            @Override
            public void onError(int code, String error) {
                Log.e("error",error);
            }
        }));

    }

    @Override
    protected void refreshUI() {

    }

    @Override
    protected void finishUI() {

    }

    public void loadData() {
        // Fetches the cart for the community id stored in PreferencesSecurity; on code 0 the local
        // list is replaced, not merged.
        ShopCartApiClient.getshopcart(PreferencesSecurity.getCommunityId(),new ResultSubscriber<BaseResultEntity<ShopCartResult>>(new SubscriberListener<BaseResultEntity<ShopCartResult>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartResult> objectBaseResultEntity) {
                if (objectBaseResultEntity.code == 0){
                    mlist.clear();
                    mlist.addAll(objectBaseResultEntity.data.item);
                    List<String> chosenIds = new ArrayList<>();
                    for (int i = 0; i < mlist.size(); i++) {
                        // Every loaded item starts checked, so the first totals shown cover the
                        // whole cart.
                        mlist.get(i).ischoose = true;
                        chosenIds.add(mlist.get(i).tkey);
                    }
                    carId = new String[chosenIds.size()];
                    for (int i = 0; i < chosenIds.size(); i++) {
                        carId[i] = chosenIds.get(i);
                    }
                    // The adapter gets the list before the fee request, so the rows appear without
                    // waiting for the totals.
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                    resreshChoose(carId);
                }
            }
            @Override
            public void onError(int code, String error) {
                Log.e("error",error);
            }
        }));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_chooseall:
                // The click has already toggled the box, so isChecked reports the new state;
                // unchecked means the user just cleared it.
                if (!cb_chooseall.isChecked()) {
                    //取消全选时清空所有已选项
                    carId = new String[0];
                    resreshChoose(carId);
                    for (int i = 0; i < mlist.size(); i++) {
                        mlist.get(i).ischoose = false;
                    }
                } else {
                    List<String> chosenIds = new ArrayList<>();
                    for (int i = 0; i < mlist.size(); i++) {
                        chosenIds.add(mlist.get(i).tkey);
                        mlist.get(i).ischoose = true;
                    }
                    carId = new String[chosenIds.size()];
                    for (int i = 0; i < chosenIds.size(); i++) {
                        carId[i] = chosenIds.get(i);
                    }
                    resreshChoose(carId);
                }
                // Both branches change ischoose on every item, so the rows are redrawn to show the
                // new checkbox states.
                adapter.notifyDataSetChanged();
                break;
            case R.id.ll_balance:
                Intent intent = new Intent(getActivity(), CommitOrderActivity.class);
                // Only the type string "cart" travels with the intent; carId is not put into it.
                intent.putExtra("type", "cart");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
