/*
 * Lets the user pick one of their bank cards. Each onResume reloads the cards through
 * getuserbankList, so a card added in AddBankCardActivity, opened from the title-bar icon, shows
 * up on return. Tapping a row returns that card as the "bank" extra with RESULT_OK and closes the
 * screen.
 */
package com.frame.project.modules.myaccount.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.api.HttpInterface;
import com.frame.project.base.BaseActivity;
import com.frame.project.modules.myaccount.MyWalletDataManager;
import com.frame.project.modules.myaccount.model.UserBankBean;
import com.frame.project.modules.myaccount.view.adapter.UserBankAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserBankListActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

    UserBankAdapter adapter;
    /**
     * Holds the same rows as the adapter so onItemClick can look up the tapped card by its
     * position.
     */
    List<UserBankBean> list = new ArrayList<>();
    @Override
    protected int initLayout() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void findViewById() {
        ((TextView)findViewById(R.id.title_name)).setText("选择银行卡");
        ListView bankList = findViewById(R.id.list_bank);
        adapter = new UserBankAdapter(this);
        bankList.setAdapter(adapter);
        bankList.setOnItemClickListener(this);
        ImageView iv = findViewById(R.id.title_right_iv);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(R.mipmap.ic_addbank);
        iv.setOnClickListener(this);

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

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void finishUI() {

    }
    @Override
    protected void onResume() {
        // The request starts before super.onResume, and its result arrives later through the
        // callback.
        MyWalletDataManager.getInstance(this).getuserbankList("0", new HttpInterface<List<UserBankBean>>() {
            @Override
            public void onSuccess(List<UserBankBean> data) {
                // The list is cleared before filling so it matches the adapter row for row, with
                // no duplicates left from earlier resumes.
                list.clear();
                list.addAll(data);
                adapter.setItems(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {

            }
        });
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        UserBankBean bean = list.get(i);
        Intent intent = new Intent();
        intent.putExtra("bank",list.get(i));
        // Setting the result before finish hands the chosen card to whichever activity started
        // this one for a result.
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_right_iv:
                startActivity(new Intent(this,AddBankCardActivity.class));
                break;
        }
    }
}
