/*
 * Base screen for single-choice lists: a subclass fetches items in loadData and passes the reply
 * to show, which rebuilds the item list and a parallel list of display names. The ArrayAdapter
 * reads names directly. The position of a tap indexes mlist to return the matching item.
 */
package com.frame.project.modules.Login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.libcore.widget.ToastManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表（楼栋、房号）：列出 loadData 取回的项的名称，选中后以 RESULT_OK 返回，extra "data" 为该项。
 */
public abstract class ChoseListActivity<T extends Serializable> extends BaseActivity {
    ListView lv_list;
    ArrayAdapter<String> adapter;
    ArrayList<T> mlist = new ArrayList<>();
    /**
     * Kept index-aligned with mlist and shared by reference with the adapter, so it is changed in
     * place and never reassigned.
     */
    ArrayList<String> names = new ArrayList<>();

    /** 标题，如 "选择楼栋" */
    abstract String title();

    /** 列表里显示的名称 */
    abstract String name(T item);

    @Override
    protected int initLayout() {
        return R.layout.activity_chose_list;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.title_name)).setText(title());
        // These lists don't use the shared layout's search box.
        findViewById(R.id.et_search).setVisibility(View.GONE);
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
                Intent intent = new Intent();
                // T is Serializable, so the item fits putExtra; the position is valid because
                // names and mlist have equal size.
                intent.putExtra("data", mlist.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void setupViews() {
    }

    /** 显示接口的应答：code 0 时列出 list，否则提示 msg。 */
    void show(int code, String msg, List<T> list) {
        if (code == 0) {
            mlist.clear();
            names.clear();
            if (list != null) {
                mlist.addAll(list);
            }
            // Names are rebuilt from mlist after it is refilled, so both lists end with the same
            // length.
            for (T item : mlist) {
                names.add(name(item));
            }
            adapter.notifyDataSetChanged();
        } else {
            // On a refusal the earlier items stay listed.
            ToastManager.showMessage(this, msg);
        }
    }

    @Override
    protected void finishUI() {
        finish();
    }
}
