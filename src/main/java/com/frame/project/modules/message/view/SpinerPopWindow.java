/*
 * Popup list for picking either a community or a building from `CommuniteResult` entries. The
 * caller fills it with `setlist`, whose `type` decides both the label each row shows and the kind
 * of event a tap sends. A tap posts an `EvenChooseManage` carrying the picked name, id and type on
 * the default EventBus, and any subscriber there receives the choice.
 */
package com.frame.project.modules.message.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.frame.project.R;
import com.frame.project.modules.message.model.EvenChooseManage;
import com.frame.project.modules.shopcart.model.CommuniteResult;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private Context mContext;
    /**
     * The adapter holds this exact list, so `setlist` refills it in place instead of replacing it;
     * a new list object would not reach the adapter.
     */
    List<CommuniteResult> rightlist = new ArrayList<>();
    CommonAdapter<CommuniteResult> rightadapetr;
    /**
     * 1 selects community fields, 2 building fields; the row label treats any value other than 1
     * as building.
     */
    int type;

    public SpinerPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void setlist(List<CommuniteResult> list, int type) {
        rightlist.clear();
        rightlist.addAll(list);
        this.type = type;
        rightadapetr.notifyDataSetChanged();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choosemanage, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        rightadapetr = new CommonAdapter<CommuniteResult>(mContext, rightlist, R.layout.item_textviewcentery) {
            @Override
            public void convert(ViewHolder helper, CommuniteResult item, int position) {
                if (type == 1) {
                    helper.setText(R.id.item_tv, rightlist.get(position).community_name);

                } else {
                    helper.setText(R.id.item_tv, rightlist.get(position).build_name);

                }
            }
        };
        mListView.setAdapter(rightadapetr);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Only types 1 and 2 post an event; any other value leaves a tap without effect.
        if (type == 1) {
            EventBus.getDefault().post(new EvenChooseManage(rightlist.get(pos).community_name, rightlist.get(pos).community_id, 1));

        } else if (type == 2) {
            EventBus.getDefault().post(new EvenChooseManage(rightlist.get(pos).build_name, rightlist.get(pos).build_id, 2));
        }
    }
}
