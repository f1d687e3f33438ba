/*
 * Shows a focusable popup listing years and posts the tapped year on EventBus as an
 * EvenChooseYearManage, which the repair list fragments handle by reloading. The constructor
 * inflates the layout and builds the adapter, so setlist can replace the years any time after
 * construction.
 */
package com.frame.project.modules.manage.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.frame.project.R;
import com.frame.project.modules.manage.model.EvenChooseYearManage;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RepairListYearPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView mListView;
    /**
     * Holds rightlist itself, so changes to that list appear after notifyDataSetChanged.
     */
    CommonAdapter<Integer> rightadapetr;
    List<Integer> rightlist = new ArrayList<>();
    int type;

    public RepairListYearPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Copies the given years into rightlist rather than keeping the caller's list.
     */
    public void setlist(List<Integer> list) {
        rightlist.clear();
        rightlist.addAll(list);
        rightadapetr.notifyDataSetChanged();
    }

    private void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_choosemanage, null);
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // The background drawable is fully transparent, so only the inflated layout shows.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mListView = (ListView) rootView.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        rightadapetr = new CommonAdapter<Integer>(mContext, rightlist, R.layout.item_textviewcentery) {
            @Override
            public void convert(ViewHolder helper, Integer item, int position) {
                // Each row shows the year at its position as plain text.
                helper.setText(R.id.item_tv, "" + String.valueOf(rightlist.get(position)));
            }
        };
        mListView.setAdapter(rightadapetr);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped year is posted with false as the second argument; the popup is not dismissed
        // here.
        EventBus.getDefault().post(new EvenChooseYearManage(rightlist.get(position).intValue(), false));
    }

}
