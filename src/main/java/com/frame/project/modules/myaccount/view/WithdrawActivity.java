/*
 * Withdrawal form that shows the user's balance and frozen amount from UserInfoManager, lets the
 * user pick a bank card in UserBankListActivity, and submits the chosen card and typed amount
 * through MyAccountApiClient. The card choice comes back through onActivityResult, which stores
 * its id in bankId. withdraw sends nothing while bankId is still 0 or the amount field is blank. A
 * successful request closes the screen, and a failed one leaves the form filled in for another
 * try.
 */
package com.frame.project.modules.myaccount.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.myaccount.api.apiclent.MyAccountApiClient;
import com.frame.project.modules.myaccount.model.UserBankBean;
import com.frame.project.modules.myaccount.model.WithDrawReuqest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.widget.ToastManager;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the chosen card; 0 means none has been picked yet.
     */
    int bankId;
    TextView tv_bankName;
    EditText et_amount;

    @Override
    protected int initLayout() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * View wiring and the initial texts are set here rather than in initViews, whose body is
     * empty.
     */
    @Override
    protected void findViewById() {
        ((TextView)findViewById(R.id.title_name)).setText("提现");
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.rl_chooseBank).setOnClickListener(this);
        tv_bankName=(TextView)findViewById(R.id.tv_bankName);
        TextView tv_balance=(TextView)findViewById(R.id.tv_balance);
        TextView tv_lockBalance=(TextView)findViewById(R.id.tv_lockBalance);
        tv_balance.setText(UserInfoManager.getInstance().getUserInfo().money);
        tv_lockBalance.setText(UserInfoManager.getInstance().getUserInfo().freeze_money+"");
        et_amount=(EditText)findViewById(R.id.et_amount);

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
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_chooseBank:
                Intent intent=new Intent(this, UserBankListActivity.class);
                // Request code 1 is the one onActivityResult checks for the card choice.
                startActivityForResult(intent,1);
                break;
            case R.id.btn_sure:
                withdraw();
                break;
        }
    }

    private void withdraw(){
        // Checks run card first, then amount, each stopping with a toast. The trimmed amount text
        // is what goes into the request.
        if (bankId==0){
            ToastManager.showMessage(this,"请选择要提现的银行卡");
            return;
        }
        if (TextUtils.isEmpty(et_amount.getText().toString().trim())){
            ToastManager.showMessage(this,"请输入要提现的金额");
            return;
        }
        // The dialog opened here is closed in both the success and the error callback.
        showProgressDialog("");
        WithDrawReuqest withDrawReuqest=new WithDrawReuqest();
        withDrawReuqest.bank_id=bankId;
        withDrawReuqest.witndraw_money=et_amount.getText().toString().trim();
        MyAccountApiClient.withdraw(withDrawReuqest, new ResultSubscriber(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> data) {
                ToastManager.showMessage(WithdrawActivity.this,"申请成功");
                finish();
                hideProgressDialog();
            }

            @Override
            public void onError(int code, String message) {
                // On error the dialog closes and the form keeps its card and amount for a retry.
                hideProgressDialog();
            }
        }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for request 1 is read, and the picked card arrives as the
        // serializable extra "bank".
        if(resultCode==RESULT_OK&&requestCode==1) {
            UserBankBean userBank = (UserBankBean) data.getSerializableExtra("bank");
            bankId=userBank.getId();
            Log.e("bankId", bankId + "");
            Log.e("bankId", userBank.bank_name+"");
            // Only the last four characters are shown: bank_no "12345678" gives "name(5678)",
            // while a number of four or fewer characters shows the name alone.
            if (userBank.bank_no.length()>4) {
                String substring = userBank.bank_no.substring(userBank.bank_no.length() - 4, userBank.bank_no.length());
                tv_bankName.setText(userBank.bank_name + "(" + substring + ")");
            }else {
                tv_bankName.setText(userBank.bank_name);
            }
        }
    }

    @Override
    protected void finishUI() {

    }
}
