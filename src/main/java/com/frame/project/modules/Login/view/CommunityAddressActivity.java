/*
 * Three-step address picker on one screen: step decides which list is shown, which request
 * loadData sends and how a tap is handled. A tap on a community or building stores it in community
 * or ben, advances step, clears the next list and reloads. A tap on a room calls chosen, which
 * packs the stored choices into the result. All steps share the names list behind one
 * ArrayAdapter, which showNames rebuilds from the current step's list. Back steps down without
 * refetching, because earlier lists are kept.
 */
package com.frame.project.modules.Login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.frame.project.modules.Login.m.CommunityAddressResult;
import com.frame.project.modules.Login.m.HouseAddressBean;
import com.frame.project.modules.Login.m.HouseAddressResult;
import com.libcore.widget.ToastManager;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 选择地址：社区 → 楼栋 → 房号，一页三步，返回键退回上一步。
 * 选完以 RESULT_OK 返回：extra "data"（社区 CommunityAddressBean）、"communityName"、"communityid"、
 * "ben"（楼栋名）、"bulidId"（楼栋id）、"unit"（单元，无则为空）、"house"（房号）。
 */
public class CommunityAddressActivity extends BaseActivity {
    /**
     * The values are consecutive, so step can be incremented, decremented and used as an index
     * into the title array, e.g. STEP_BEN gives "选择楼栋".
     */
    static final int STEP_COMMUNITY = 0, STEP_BEN = 1, STEP_HOUSE = 2;
    int step = STEP_COMMUNITY;
    TextView title_name;
    EditText et_search;
    ListView lv_list;
    ArrayAdapter<String> adapter;
    /**
     * Shared by reference with the adapter; showNames refills it in place.
     */
    ArrayList<String> names = new ArrayList<>();
    ArrayList<CommunityAddressBean> communityList = new ArrayList<>();
    ArrayList<CommunityAddressBean> benList = new ArrayList<>();
    ArrayList<HouseAddressBean> houseList = new ArrayList<>();
    /**
     * Set when leaving the community and building steps and read by later requests and by chosen,
     * so each is non-null from the step after its choice onward.
     */
    CommunityAddressBean community, ben;

    @Override
    protected int initLayout() {
        return R.layout.activity_chose_list;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void findViewById() {
        title_name = (TextView) findViewById(R.id.title_name);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setVisibility(View.GONE);
        lv_list = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lv_list.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Until the next step's list arrives the rows still show this step; such taps are ignored.
                if (step == STEP_BEN && position >= benList.size() || step == STEP_HOUSE && position >= houseList.size()) {
                    return;
                }
                if (step == STEP_COMMUNITY) {
                    community = communityList.get(position);
                    step = STEP_BEN;
                    // Cleared before loading, so the guard above rejects taps on the community
                    // rows still on screen.
                    benList.clear();
                    loadData();
                } else if (step == STEP_BEN) {
                    ben = benList.get(position);
                    step = STEP_HOUSE;
                    // Clears the rooms the same way, so building rows left on screen can't be
                    // taken as room picks.
                    houseList.clear();
                    loadData();
                } else {
                    chosen(houseList.get(position));
                }
            }
        });
    }

    @Override
    protected void setupViews() {
    }

    private void chosen(HouseAddressBean house) {
        Intent intent = new Intent();
        intent.putExtra("data", community);
        intent.putExtra("communityName", community.name);
        // Ids go out as strings, e.g. id 12 becomes "12"; the community itself also travels as the
        // Serializable "data".
        intent.putExtra("communityid", community.id + "");
        intent.putExtra("ben", ben.name);
        intent.putExtra("bulidId", ben.id + "");
        // Always the empty string on this path.
        intent.putExtra("unit", "");
        intent.putExtra("house", house.address);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showNames() {
        // Rebuilds names from the current step's list only, so names and that list stay
        // index-aligned for the tap handler.
        names.clear();
        if (step == STEP_COMMUNITY) {
            for (CommunityAddressBean bean : communityList) names.add(bean.name);
        } else if (step == STEP_BEN) {
            for (CommunityAddressBean bean : benList) names.add(bean.name);
        } else {
            for (HouseAddressBean bean : houseList) names.add(bean.address);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        // The title follows step before the request goes out.
        title_name.setText(new String[]{"选择社区", "选择楼栋", "选择房号"}[step]);
        if (step == STEP_COMMUNITY) {
            LoginApiClient.getcommunity(1, 100, 0, "", 0, 0, new Subscriber<BaseResultEntity<ArrayList<CommunityAddressBean>>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // On a transport error nothing is cleared here, so the rows from before stay.
                    ToastManager.showMessage(CommunityAddressActivity.this, "网络异常");
                }

                @Override
                public void onNext(BaseResultEntity<ArrayList<CommunityAddressBean>> entity) {
                    // Each handler clears its list first, so a refusal or null data leaves an
                    // empty list rather than stale rows, and only a non-zero code toasts.
                    communityList.clear();
                    if (entity.code == 0 && entity.data != null) {
                        communityList.addAll(entity.data);
                    } else if (entity.code != 0) {
                        ToastManager.showMessage(CommunityAddressActivity.this, entity.msg);
                    }
                    showNames();
                }
            });
        } else if (step == STEP_BEN) {
            // community was set by the tap that moved to this step.
            LoginApiClient.getben(community.id, 0, 200, "", new Subscriber<BaseResultEntity<CommunityAddressResult>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // After a failed building load the community rows remain but benList is empty,
                    // so the guard ignores taps until back is pressed.
                    ToastManager.showMessage(CommunityAddressActivity.this, "网络异常");
                }

                @Override
                public void onNext(BaseResultEntity<CommunityAddressResult> entity) {
                    benList.clear();
                    if (entity.code == 0 && entity.data != null && entity.data.list != null) {
                        benList.addAll(entity.data.list);
                    } else if (entity.code != 0) {
                        ToastManager.showMessage(CommunityAddressActivity.this, entity.msg);
                    }
                    showNames();
                }
            });
        } else {
            // The building id is sent as a string and the community id as an int.
            LoginApiClient.gethouse(ben.id + "", community.id, 0, 200, "", new Subscriber<BaseResultEntity<HouseAddressResult>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastManager.showMessage(CommunityAddressActivity.this, "网络异常");
                }

                @Override
                public void onNext(BaseResultEntity<HouseAddressResult> entity) {
                    houseList.clear();
                    if (entity.code == 0 && entity.data != null && entity.data.list != null) {
                        houseList.addAll(entity.data.list);
                    } else if (entity.code != 0) {
                        ToastManager.showMessage(CommunityAddressActivity.this, entity.msg);
                    }
                    showNames();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (step > STEP_COMMUNITY) {
            // The earlier list was never cleared on the way forward, so it reappears without a new
            // request.
            step--;
            showNames();
            title_name.setText(new String[]{"选择社区", "选择楼栋", "选择房号"}[step]);
        } else {
            // At the first step, back leaves the screen with no result set by this class.
            super.onBackPressed();
        }
    }

    @Override
    protected void finishUI() {
        finish();
    }
}
