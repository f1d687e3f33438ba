/*
 * Screen for adding a bank card. The user picks a bank in BankListActivity, whose reply fills in
 * the bank name and bankId, then types the holder name and card number and taps the title's
 * confirm text. addBank checks the fields in a fixed order, builds an AddBankReuqest and posts it
 * through MyAccountApiClient, closing the screen on success. The agreement checkbox enables or
 * disables the confirm text, and the agreement link opens ProvisionActivity.
 */
package com.frame.project.modules.myaccount.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.view.ProvisionActivity;
import com.frame.project.modules.myaccount.api.apiclent.MyAccountApiClient;
import com.frame.project.modules.myaccount.constants.AccountConstants;
import com.frame.project.modules.myaccount.model.AddBankReuqest;
import com.frame.project.modules.myaccount.model.BankBean;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CheckBank;
import com.libcore.widget.ToastManager;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_bankname;
    EditText et_hasName,et_bankcard;
    TextView title_right_tv;
    CheckBox cb_chooseall;
    /**
     * Id of the bank chosen in BankListActivity. It stays 0 until a reply arrives, and addBank
     * treats 0 as no bank chosen.
     */
    int bankId;
    @Override
    protected int initLayout() {
        return R.layout.activity_add_bank_card;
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
    protected void handleIntent(Intent intent) {

    }

    /**
     * BaseActivity hook where views are looked up and wired; onClick, addBank and onActivityResult
     * all use the fields assigned here.
     */
    @Override
    protected void findViewById() {
        ((TextView)findViewById(R.id.title_name)).setText("增加银行卡");
        findViewById(R.id.rl_bankname).setOnClickListener(this);
        tv_bankname  =(TextView)findViewById(R.id.tv_bankname);
        et_hasName = (EditText)findViewById(R.id.et_hasName);
        et_bankcard = (EditText)findViewById(R.id.et_bankcard);
        title_right_tv = (TextView)findViewById(R.id.title_right_tv);
        title_right_tv.setText("确认");
        title_right_tv.setOnClickListener(this);
        // The confirm text is made visible here, but this class changes its enabled state only
        // when the checkbox is clicked.
        title_right_tv.setVisibility(View.VISIBLE);
        cb_chooseall = (CheckBox)findViewById(R.id.cb_chooseall);
        cb_chooseall.setOnClickListener(this);
        findViewById(R.id.tv_aggremeng).setOnClickListener(this);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_aggremeng:
                // Opens the agreement page in ProvisionActivity, passing its address under the
                // "url" extra.
                Intent intent = new Intent(this,ProvisionActivity.class);
                intent.putExtra("url","http://api.terms.example/bank.html");
                startActivity(intent);
                break;
            case R.id.rl_bankname:
                Intent intent_1 = new Intent(this,BankListActivity.class);
                // Started for a result with WalletRequstCode so that onActivityResult can
                // recognise the reply.
                startActivityForResult(intent_1,AccountConstants.WalletRequstCode);
                break;
            case R.id.title_right_tv:
                addBank();
                break;
            case R.id.cb_chooseall:
                // 勾选协议后才允许提交
                if (cb_chooseall.isChecked()){
                    title_right_tv.setTextColor(getResources().getColorStateList(R.color.color_main));
                    title_right_tv.setEnabled(true);
                }else {
                    title_right_tv.setTextColor(getResources().getColorStateList(R.color.color_gray));
                    title_right_tv.setEnabled(false);
                }
                break;
        }
    }

    /**
     * Validates the form and sends the add-card request. Checks stop at the first failure, each
     * with its own toast, in this order: bank chosen, holder name, card number present, card
     * number valid. Text is trimmed before every check and before being copied into the request,
     * so a card number made only of spaces counts as empty.
     */
    private void addBank() {
        if (bankId==0){
            ToastManager.showMessage(this,"请选择银行");
            return;
        }
        if (TextUtils.isEmpty(et_hasName.getText().toString().trim())){
            ToastManager.showMessage(this,"请输入持卡人姓名");
            return;
        }
        if (TextUtils.isEmpty(et_bankcard.getText().toString().trim())){
            ToastManager.showMessage(this,"请输入银行卡号");
            return;
        }
        // Format validity is decided by CheckBank.checkBankCard on the trimmed number; only a
        // number that passes reaches the request.
        if (!CheckBank.checkBankCard(et_bankcard.getText().toString().trim())){
            ToastManager.showMessage(this,"请输入正确的银行卡号");
            return;
        }
        // The progress dialog opens only after every check passes, so a failed check never leaves
        // it showing; both callbacks below close it.
        showProgressDialog("");
        AddBankReuqest reuqest = new AddBankReuqest();
        reuqest.bank_id=bankId;
        reuqest.bank_no=et_bankcard.getText().toString().trim();
        reuqest.user_name=et_hasName.getText().toString().trim();
        MyAccountApiClient.addBank(reuqest, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> result) {
                ToastManager.showMessage(AddBankCardActivity.this,"添加成功");
                finish();
                hideProgressDialog();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgressDialog();
            }
        }));
    }

    /**
     * Receives the bank picked in BankListActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled, so backing out of the list keeps the previous bank
        // name and bankId.
        if(Activity.RESULT_OK == resultCode ) {
            switch(requestCode ) {
                case AccountConstants.WalletRequstCode:
                    // The "bank" key and the BankBean type must match what BankListActivity puts
                    // into its result Intent.
                    BankBean bankBean = (BankBean)data.getSerializableExtra("bank");
                    tv_bankname.setText(bankBean.name);
                    // Setting bankId here is what lets addBank pass its first check.
                    bankId = bankBean.getId();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void finishUI() {

    }
}
