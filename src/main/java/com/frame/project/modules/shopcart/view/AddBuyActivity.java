/*
 * Shows the gifts of a cart offer passed in by the caller, lets the user pick them, and sends the
 * choice back to the server. All setup happens in the findViewById hook: it reads the offer from
 * the intent, fills the list through AddBuyAdapter and sets the counter text. The commit button
 * runs chooseGifts, which collects the ids of gifts whose check is 1, posts them with the offer
 * id, and on success hands the new ShopCartResult back to the caller with RESULT_OK before
 * closing.
 */
package com.frame.project.modules.shopcart.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.shopcart.adapter.AddBuyAdapter;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.AddBuyBean;
import com.frame.project.modules.shopcart.model.Gifts;
import com.frame.project.modules.shopcart.model.ShopCarOffersBean;
import com.frame.project.modules.shopcart.model.ShopCartResult;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;

public class AddBuyActivity extends BaseActivity implements View.OnClickListener {
    ListView list_favoirtes;
    LinearLayout nodata;
    /**
     * Holds the same Gifts objects as gifedata.gifts, since addAll copies references, so
     * chooseGifts sees the check flags of the objects shown in the list.
     */
    List<Gifts> mlist = new ArrayList<Gifts>();
    AddBuyAdapter adapter;
    TextView tv_remindtime;
    ShopCarOffersBean gifedata;
    @Override
    protected int initLayout() {
        return R.layout.activity_addbuy;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {


    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.title_name)).setText("\u539d\u8fb9\u52a0\u8d2d");
        // The offer arrives as a serialized extra under "gifedata"; the rest of this method and
        // chooseGifts read it directly.
        gifedata = (ShopCarOffersBean) getIntent().getSerializableExtra("gifedata");
        list_favoirtes = (ListView) findViewById(R.id.list_favoirtes);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        tv_remindtime=(TextView) findViewById(R.id.tv_remindtime);
        mlist.clear();

        if (gifedata != null) {
            if (gifedata != null) {
                mlist.addAll(gifedata.gifts);
            }
        }

        // count the gifts that are already selected
        int size = 0;
        // Example: gifts with check values 1, 0, 1 give a size of 2, which seeds both the adapter
        // and the counter text.
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).check == 1) {
                size++;
            }
        }
        // The adapter gets the limit gifts_num, the count already selected and the is_ok flag.
        adapter = new AddBuyAdapter(this, gifedata.gifts_num, size, gifedata.is_ok);
        list_favoirtes.setAdapter(adapter);
        // When is_ok is false the offer's set_name is shown instead of the counter; only the
        // change callback later switches it to the counter text.
        if(gifedata.is_ok) {
            tv_remindtime.setText("最多可选择" + gifedata.gifts_num +"件商品，已选"+size+ "件");
        }else{
            tv_remindtime.setText(gifedata.set_name);
        }
        adapter.setItems(mlist);
        adapter.changechoose(new AddBuyAdapter.ChangeChoose() {
            @Override
            public void changeChoose(int maxsize, int size) {
                // Ignores maxsize and rebuilds the text from gifedata.gifts_num and the count the
                // adapter passes in.
                tv_remindtime.setText("最多可选择" + gifedata.gifts_num +"件商品，已选"+size+ "件");
            }
        });

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void loadData() {


    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The commit button is the only view this class registers as a click source.
            case R.id.btn_commit:
                chooseGifts();
                break;
            default:
                break;
        }
    }

    /**
     * A field reused across taps; it is cleared at the start of each chooseGifts so ids from an
     * earlier tap do not pile up.
     */
    ArrayList<String> gifeslist = new ArrayList<>();
    private void chooseGifts() {
        gifeslist.clear();
        // Ids are added in list order, one for each gift whose check equals 1.
        for (int i = 0; i < gifedata.gifts.size(); i++) {
            if (gifedata.gifts.get(i).check == 1) {
                gifeslist.add(gifedata.gifts.get(i).id);
            }
        }

        // AddBuyBean.gifts is a String array; with nothing selected an empty array is still sent.
        String[] listStringArray = new String[gifeslist.size()];
        for (int i = 0; i < gifeslist.size(); i++) {
            listStringArray[i] = gifeslist.get(i);
        }
        AddBuyBean addBuyBean = new AddBuyBean();
        addBuyBean.offers_id = gifedata.id;
        addBuyBean.gifts = listStringArray;
        ShopCartApiClient.getChooseGifts(addBuyBean, new ResultSubscriber<BaseResultEntity<ShopCartResult>>(new SubscriberListener<BaseResultEntity<ShopCartResult>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartResult> shopCartResultBaseResultEntity) {

                Log.e("daoze",shopCartResultBaseResultEntity.toString());
                Intent intent = new Intent();
                // The caller receives the updated ShopCartResult under the key "data".
                intent.putExtra("data",shopCartResultBaseResultEntity.data);
                // setResult must come before finish so the caller gets RESULT_OK and the data.
                setResult(RESULT_OK, intent);
                finish();
                Log.e("daoze11",shopCartResultBaseResultEntity.toString());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure the error is only logged, no result is set and the screen stays open
                // for another try.
                Log.e("daoze111",errorMessage);
            }
        }));

    }

    @Override
    protected void finishUI() {

    }
}
