/*
 * Walks a tree of repair types. loadData asks getTypeList for the types of the OrgID extra and
 * shows the top level in mlist. Tapping a type that has child items pushes a copy of the current
 * level onto parents and shows the children. Tapping a leaf posts a ChooseRepairTypeEven on the
 * default EventBus and finishes, so the caller learns the choice from the event rather than from
 * an activity result. The back key and the title button both go through finishUI, which pops one
 * level or finishes at the top.
 */
package com.frame.project.modules.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.ChooseRepairTypeEven;
import com.frame.project.modules.manage.model.RepairTypeResult;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择报事类型：the type tree of the organisation in "OrgID". A type with children opens them,
 * a leaf is posted as ChooseRepairTypeEven and closes the screen; back goes up one level.
 */
public class ChooseRepairTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in findViewById and used by loadData. If the caller gives none it is
     * null and is passed on unchanged.
     */
    String OrgID;
    List<RepairTypeResult> mlist = new ArrayList<>();
    /**
     * The levels above the one shown, so back can return to them.
     */
    List<List<RepairTypeResult>> parents = new ArrayList<>();
    /**
     * Built in findViewById over mlist. show notifies it after every refill.
     */
    CommonAdapter<RepairTypeResult> adapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_choose_repair_type;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        OrgID = getIntent().getStringExtra("OrgID");
        // A title given by the caller replaces the default heading.
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title_name)).setText(title != null ? title : "选择报事类型");
        findViewById(R.id.title_left).setOnClickListener(this);
        ListView list_type = (ListView) findViewById(R.id.list_type);
        list_type.setAdapter(adapter = new CommonAdapter<RepairTypeResult>(this, mlist, R.layout.item_textview) {
            @Override
            public void convert(ViewHolder holder, RepairTypeResult item, int position) {
                holder.setText(R.id.item_tv, item.serviceName);
            }
        });
        list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RepairTypeResult item = mlist.get(position);
                if (item.items != null && item.items.size() > 0) {
                    // A copy is pushed rather than mlist itself, because show clears and refills
                    // mlist; saving the live list would make every saved level equal the current
                    // one. Example: at the top level, tap X, which has children; parents becomes
                    // [copy of top] and mlist becomes X's children.
                    parents.add(new ArrayList<>(mlist));
                    show(item.items);
                } else {
                    // The event carries true and the leaf item. The screen then closes, so only a
                    // leaf can end the choice.
                    EventBus.getDefault().post(new ChooseRepairTypeEven(true, item));
                    finish();
                }
            }
        });
    }

    /**
     * Copies into mlist rather than adopting the given list, so the adapter keeps its own list
     * object. Clearing mlist later also never empties a node's items list or a saved level.
     */
    private void show(List<RepairTypeResult> list) {
        mlist.clear();
        mlist.addAll(list);
        adapter.notifyDataSetChanged();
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
        // The dialog is hidden on both the success path and the error path, so it cannot stay up
        // after a reply.
        showProgressDialog("");
        ManageApiClient.getTypeList(OrgID, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<RepairTypeResult>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<RepairTypeResult>> result) {
                hideProgressDialog();
                // A reply counts as success only when code is 0 and data is present. Any other
                // reply shows the server's msg and leaves mlist unchanged.
                if (result.code == 0 && result.data != null) {
                    show(result.data);
                } else {
                    ToastManager.showMessage(ChooseRepairTypeActivity.this, result.msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
            }
        }));
    }

    @Override
    protected void finishUI() {
        // Example: two levels down, parents holds [top, middle]. The first back shows middle, the
        // second shows top, and the third finishes.
        if (parents.size() > 0) {
            show(parents.remove(parents.size() - 1));
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it climbs the tree instead of closing the activity outright.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishUI();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finishUI();
        }
    }
}
