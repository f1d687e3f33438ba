/*
 * Room picker. It reads a PropertyListResult from the "house" extra, copies its rooms into mlist
 * and shows each room's name in a ListView. When a room is tapped, it returns that
 * PropertyRoomListBean under the same "house" key with RESULT_OK and closes. The caller must start
 * this screen for a result to receive the choice. Leaving through the title's back button finishes
 * without setting a result.
 */
package com.frame.project.modules.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.modules.manage.model.PropertyListResult;
import com.frame.project.modules.manage.model.PropertyRoomListBean;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择房屋：lists the rooms passed in "house" (PropertyListResult) and returns the chosen
 * PropertyRoomListBean as "house" with RESULT_OK.
 */
public class ChooseProteryHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled once from the intent. A missing extra or a null room list leaves it empty, which
     * gives an empty screen rather than a crash.
     */
    List<PropertyRoomListBean> mlist = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_choose_protery_home;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        PropertyListResult house = (PropertyListResult) getIntent().getSerializableExtra("house");
        if (house != null && house.list != null) {
            mlist.addAll(house.list);
        }
        // PropertyActivity opens this with intentType "property" to pick the room it pays for.
        String intentType = getIntent().getStringExtra("intentType");
        ((TextView) findViewById(R.id.title_name)).setText("property".equals(intentType) ? "选择缴费房屋" : "选择房屋");
        findViewById(R.id.title_left).setOnClickListener(this);
        ListView list_house = (ListView) findViewById(R.id.list_house);
        // Each row shows only item.room, using the shared item_textview layout.
        list_house.setAdapter(new CommonAdapter<PropertyRoomListBean>(this, mlist, R.layout.item_textview) {
            @Override
            public void convert(ViewHolder holder, PropertyRoomListBean item, int position) {
                holder.setText(R.id.item_tv, item.room);
            }
        });
        list_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The tapped position indexes mlist directly. This matches the adapter because
                // both use this same list, and the list never changes after findViewById.
                intent.putExtra("house", mlist.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Finishes without calling setResult, so the caller gets Android's default RESULT_CANCELED and
     * no "house" extra.
     */
    @Override
    protected void finishUI() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finishUI();
        }
    }
}
