/*
 * Lists the banks a card can be added for and returns the tapped one to the caller. loadData reads
 * the cached identityTime from the ORMLite row with id 1, falling back to "0", then asks
 * MyWalletDataManager for the bank list. The result goes both into the adapter and into list, and
 * item clicks read from list. A tap puts the chosen BankBean into the "bank" extra and finishes
 * with result code -1.
 */
package com.frame.project.modules.myaccount.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.api.HttpInterface;
import com.frame.project.base.BaseActivity;
import com.frame.project.db.DBHelper;
import com.frame.project.modules.myaccount.MyWalletDataManager;
import com.frame.project.modules.myaccount.model.BankBean;
import com.frame.project.modules.myaccount.model.BankListBean;
import com.frame.project.modules.myaccount.view.adapter.BankAdapter;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BankListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    BankAdapter adapter;
    @Override
    protected int initLayout() {
        return R.layout.activity_bank_list;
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

    @Override
    protected void findViewById() {
        ((TextView)findViewById(R.id.title_name)).setText("选择银行卡");
        ListView listView = (ListView)findViewById(R.id.list_bank);
        listView.setAdapter(adapter = new BankAdapter(this));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void setupViews() {

    }
    /**
     * Backs onItemClick; a clicked position indexes into this list because the same items are
     * handed to the adapter.
     */
    List<BankBean> list = new ArrayList<>();
    @Override
    protected void loadData() {
        // 取本地缓存的 identityTime，没有缓存时传 "0"
        String identityTime = "0";
        DBHelper dbHelper =  DBHelper.getHelper(this);
        try {
            // Row id 1 is the cached row read here; a missing row leaves identityTime at "0".
            BankListBean bankListBeans = (BankListBean) dbHelper.getDao(BankListBean.class).queryForId(1);
            if (bankListBeans!=null){
                identityTime  =  bankListBeans.identityTime;
            }

            // The helper is released after the query on both the normal path and the SQLException
            // path.
            if (dbHelper != null) {
                OpenHelperManager.releaseHelper();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            if (dbHelper != null) {
                OpenHelperManager.releaseHelper();
            }
        }

        // Runs whether or not the cache read succeeded; if the query threw, identityTime is still
        // "0".
        MyWalletDataManager.getInstance(this).getbankList(identityTime, new HttpInterface<List<BankBean>>() {
            @Override
            public void onSuccess(List<BankBean> bean) {
                list.addAll(bean);
                adapter.setItems(bean);
                adapter.notifyDataSetChanged();
            }

            // A failed fetch is ignored, leaving the list and the adapter empty.
            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        list.get(position);
        Intent intent = new Intent();
        intent.putExtra("bank",list.get(position));
        // -1 is the value of Activity.RESULT_OK, which AddBankCardActivity checks before reading
        // the "bank" extra.
        setResult(-1,intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void finishUI() {

    }
}
