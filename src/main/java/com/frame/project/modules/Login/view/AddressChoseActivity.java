/*
 * Community picker with a keyword search box: each edit reloads the server list, and a tap returns
 * the chosen community. It shares LoginConstants.community_bean with the rest of the module,
 * seeding its id from saved preferences and overwriting it on every pick. When opened without a
 * "type" extra, the pick is also persisted as the user's current community.
 */
package com.frame.project.modules.Login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.adapter.CommunityAddressAdapter;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.constants.LoginConstants;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.frame.project.preferences.PreferencesSecurity;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 选择社区：列出社区（可按名称搜索），选中后以 RESULT_OK 返回，extra "data" 为 CommunityAddressBean。
 * 不带 "type" 打开时选的是当前社区，同时存入 PreferencesSecurity。
 */
public class AddressChoseActivity extends BaseActivity {
    EditText et_search;
    ListView lv_list;
    CommunityAddressAdapter adapter;
    /**
     * Backs the adapter and is indexed by click position, so it must stay the same list that is
     * given to setItems.
     */
    ArrayList<CommunityAddressBean> mlist = new ArrayList<>();
    boolean isCurrentCommunity;

    @Override
    protected int initLayout() {
        return R.layout.activity_chose_list;
    }

    @Override
    protected void initVariables() {
        // 列表用它标出当前社区
        if (LoginConstants.community_bean.id == 0) {
            // An id of 0 counts as unset, so an id already chosen this session is kept over the
            // saved one; community_bean must be non-null here.
            LoginConstants.community_bean.id = StringUtils.ChangeInt(PreferencesSecurity.getCommunityId());
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Any "type" extra, whatever its value, switches to pick-only mode, which leaves
        // preferences untouched.
        isCurrentCommunity = !intent.hasExtra("type");
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.title_name)).setText("选择社区");
        et_search = (EditText) findViewById(R.id.et_search);
        lv_list = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapter = new CommunityAddressAdapter(this);
        lv_list.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommunityAddressBean bean = mlist.get(position);
                // Updated on every pick, even in pick-only mode.
                LoginConstants.community_bean = bean;
                if (isCurrentCommunity) {
                    PreferencesSecurity.setCommunity(bean.name);
                    // The id is stored as a string, e.g. 12 becomes "12", and initVariables reads
                    // it back through StringUtils.ChangeInt.
                    PreferencesSecurity.setCommunityId(bean.id + "");
                }
                Intent intent = new Intent();
                intent.putExtra("data", bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new request with the trimmed text; an empty box sends an
                // empty keyword.
                loadData();
            }
        });
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void loadData() {
        String keyword = et_search.getText().toString().trim();
        // Same arguments as CommunityAddressActivity's community step, except for the search
        // keyword.
        LoginApiClient.getcommunity(1, 100, 0, keyword, 0, 0, new Subscriber<BaseResultEntity<ArrayList<CommunityAddressBean>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The previous list stays shown on failure.
                ToastManager.showMessage(AddressChoseActivity.this, "网络异常");
            }

            @Override
            public void onNext(BaseResultEntity<ArrayList<CommunityAddressBean>> entity) {
                if (entity.code == 0) {
                    mlist.clear();
                    // Success with null data empties the list rather than keeping old rows.
                    if (entity.data != null) {
                        mlist.addAll(entity.data);
                    }
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                } else {
                    // A refusal keeps the rows from the last successful load.
                    ToastManager.showMessage(AddressChoseActivity.this, entity.msg);
                }
            }
        });
    }

    @Override
    protected void finishUI() {
        finish();
    }
}
