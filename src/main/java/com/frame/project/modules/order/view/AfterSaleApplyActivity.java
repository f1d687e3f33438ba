/*
 * Lets the user request an after-sale refund for the goods of one order. findViewById reads the
 * goods list and order_id from the launching intent, lists the goods, sets up the refund amount
 * field and attaches an AnnexImgSelectFragment for photos. The commit button calls commit, which
 * builds one AfterSaleApplyRequest per good, adds each selected photo as a base64 JPEG data URI
 * and sends everything through OrderApiClient.commitAfterSale. On a success code it posts
 * IsApplySale(true) on EventBus, which AfterSaleApplyFragment handles by reloading its first page,
 * and then the activity closes.
 */
package com.frame.project.modules.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.modules.manage.view.AnnexImgSelectFragment;
import com.frame.project.modules.manage.view.IChangeActivitySelectImgFragment;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.AfterSaleAppltArray;
import com.frame.project.modules.order.model.AfterSaleApplyRequest;
import com.frame.project.modules.order.model.OrderGoodBean;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ComponentDigitCtrlFilter;
import com.frame.project.utils.FileUtils;
import com.frame.project.utils.ImageBase64;
import com.frame.project.utils.ViewHolder;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollListView;
import com.libcore.widget.ToastManager;
import com.lzy.imagepicker.bean.ImageItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleApplyActivity extends BaseActivity implements View.OnClickListener, IChangeActivitySelectImgFragment {

    ScrollListView lv_good;
    TextView tv_moneycode;
    EditText et_comment;
    /**
     * Replaced in findViewById by the intent's goods extra; the amount logic and commit both read
     * that list.
     */
    ArrayList<OrderGoodBean> goods = new ArrayList<>();
    CommonAdapter<OrderGoodBean> adapter;
    String order_id;
    EditText et_money;
    private AnnexImgSelectFragment mAnnexImgSelectFragment;

    @Override
    protected int initLayout() {
        return R.layout.activity_after_sale_apply;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle saveInstanceState) {

    }

    @Override
    protected void findViewById() {
        // The goods extra has to be present, because its size is read below to decide whether the
        // refund amount is editable.
        goods = (ArrayList<OrderGoodBean>) getIntent().getSerializableExtra("goods");
        order_id = getIntent().getStringExtra("order_id");
        ((TextView) findViewById(R.id.title_name)).setText("售后申请");
        lv_good = (ScrollListView) findViewById(R.id.lv_good);
        TextView tv_synpost = (TextView) findViewById(R.id.btn_commit);
        tv_moneycode = (TextView) findViewById(R.id.tv_moneycode);
        et_comment = (EditText) findViewById(R.id.et_comment);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_synpost.setOnClickListener(this);
        // Each row shows the image, name, count and paid amount of one OrderGoodBean.
        adapter = new CommonAdapter<OrderGoodBean>(this, goods, R.layout.item_apply_aftersale) {
            @Override
            public void convert(ViewHolder holder, OrderGoodBean OrderGoodBean, int i) {
                ImageView img_shop = (ImageView) holder.getView(R.id.img_shop);
                Glide.with(AfterSaleApplyActivity.this).load(OrderGoodBean.image).into(img_shop);
                holder.setText(R.id.tv_shopName, OrderGoodBean.name);
                holder.setText(R.id.tv_num, "数量:" + OrderGoodBean.count);
                holder.setText(R.id.tv_oneprice, "实付：¥" + StringUtils.save2(OrderGoodBean.amount));
            }
        };

        lv_good.setAdapter(adapter);
        // A single item allows editing the refund amount; several items refund the full total
        if(goods.size()==1){
            et_money.setEnabled(true);
            // The filter receives the item's amount and is the only InputFilter set on the field.
            ComponentDigitCtrlFilter filter = new ComponentDigitCtrlFilter(goods.get(0).amount);
            et_money.setText(StringUtils.save2(goods.get(0).amount));
            et_money.setFilters(new InputFilter[]{filter});
            et_money.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Typing is capped at the item's amount: with an amount of 20, entering 25
                    // puts save2 of 20 back into the field and shows a toast; setText here fires
                    // this watcher again with the new text.
                    if(s.length()>0){
                        tv_moneycode.setVisibility(View.VISIBLE);
                        if(Double.parseDouble(""+s)>goods.get(0).amount){
                            et_money.setText(StringUtils.save2(goods.get(0).amount));
                            et_money.requestFocus(StringUtils.save2(goods.get(0).amount).length()-1);
                            ToastManager.showMessage(AfterSaleApplyActivity.this,"退款金额不能超过"+goods.get(0).amount);
                        }
                    }else{
                        // An empty field hides the currency label and skips parsing.
                        tv_moneycode.setVisibility(View.GONE);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }else if(goods.size()>1){
            // With several goods the field is read-only and shows the sum of their amounts, so 10
            // and 5.5 give 15.5 before save2 formatting; an empty list matches neither branch and
            // leaves the field as the layout set it.
            et_money.setEnabled(false);
            double f=0;
            for(int i=0;i<goods.size();i++){
                f+=goods.get(i).amount;
            }
            et_money.setText(StringUtils.save2(f));
        }
        // The photo picker is limited to OtherConstant.img_up_limit images and placed into
        // fragment_annex_imgfiles; commit reads its selection.
        mAnnexImgSelectFragment = AnnexImgSelectFragment.newInstance(OtherConstant.img_up_limit);
        initFragment(mAnnexImgSelectFragment, R.id.fragment_annex_imgfiles);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    /**
     * Builds the request from the current screen state: the goods_refund length equals
     * goods.size(), so an empty goods list sends an empty array.
     */
    private void commit() {


        AfterSaleAppltArray array = new AfterSaleAppltArray();
        array.goods_refund = new AfterSaleApplyRequest[goods.size()];
        // With several goods, each refund equals that item's amount, so the refunds add up to the
        // total shown in the disabled field.
        if(goods.size()>1){
            for (int i = 0; i < goods.size(); i++) {
                AfterSaleApplyRequest request = new AfterSaleApplyRequest();
                request.order_goods_id = goods.get(i).id;
                request.order_goods_money = goods.get(i).amount + "";
                request.order_goods_num = goods.get(i).count + "";
                request.order_id = order_id;
                request.user_refund_money = goods.get(i).amount + "";
                request.user_refund_reason = et_comment.getText().toString().trim();
                request.type = 0;
                array.goods_refund[i] = request;
            }
        }else{
            // With one good, the refund is the typed text as it stands; in both branches the same
            // trimmed reason goes into every request and type is 0.
            for (int i = 0; i < goods.size(); i++) {
                AfterSaleApplyRequest request = new AfterSaleApplyRequest();
                request.order_goods_id = goods.get(i).id;
                request.order_goods_money = goods.get(i).amount + "";
                request.order_goods_num = goods.get(i).count + "";
                request.order_id = order_id;
                request.user_refund_money = "" + (et_money.getText().toString());
                request.user_refund_reason = et_comment.getText().toString().trim();
                request.type = 0;
                array.goods_refund[i] = request;
            }

        }

        // Photos keep the selection order; each file is decoded to a bitmap, base64-encoded and
        // prefixed so the server receives a JPEG data URI.
        List<ImageItem> selectFileList = mAnnexImgSelectFragment.getSelectFileList();
        List<String> imagelist = new ArrayList<>();
        for (int i = 0; i < selectFileList.size(); i++) {
            imagelist.add("data:image/jpeg;base64," + ImageBase64.BitmapToString(FileUtils
                    .decodeFile(selectFileList
                            .get(i).path)));
        }

        array.albums = imagelist;

        Log.e("request", array.toString());

        OrderApiClient.commitAfterSale(array, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> t) {
                // A code of 0 means success; any other code shows the server's msg and keeps the
                // screen open.
                if (t.code == 0) {
                    ToastManager.showMessage(AfterSaleApplyActivity.this, "申请成功");
                    // Posted before finish so that AfterSaleApplyFragment, registered on EventBus,
                    // reloads its list.
                    EventBus.getDefault().post(new IsApplySale(true));
                    finish();
                } else {
                    ToastManager.showMessage(AfterSaleApplyActivity.this, t.msg);
                }
            }

            // This listener takes no action on error, so the screen stays open with its input.
            @Override
            public void onError(int code, String msg) {
            }

        }));
    }

    /**
     * Called by the image fragment through IChangeActivitySelectImgFragment; delegates to
     * closeInputKeyboard.
     */
    @Override
    public void onCloseInputKeyboard() {
        closeInputKeyboard();
    }

    @Override
    protected void closeInputKeyboard() {
        // Hides the keyboard only when a view has focus, because the window token comes from that
        // view.
        if (getCurrentFocus() != null)
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void finishUI() {

    }

}
