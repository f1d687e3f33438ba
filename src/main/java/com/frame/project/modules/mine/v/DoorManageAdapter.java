/*
 * Renders one row per DoorManageMode: the community name in tv_communoty, and its list of strings
 * in a nested ScrollListView. Each string is bound to item_tv through the project's generic utils
 * CommonAdapter. Rows reuse the recycled view through a ViewHolder stored as its tag. The list
 * read here is the caller's own list object, so changes the activity makes in place are visible to
 * getView.
 */
package com.frame.project.modules.mine.v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.home.m.DoorManageMode;
import com.libcore.base.CommonAdapter;
import com.libcore.widget.ScrollListView;

import java.util.List;

public class DoorManageAdapter extends CommonAdapter<DoorManageMode> {

    public String TAG = getClass().getSimpleName();
    int k = 0;
    Context context;
    List<DoorManageMode> mlist;
    LayoutInflater inflater;

    public DoorManageAdapter(final Context context, List<DoorManageMode> list) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mlist = list;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Newly inflated views get a new holder saved with setTag, and recycled views get it back
        // from getTag, so the findViewById lookups run once per inflated row.
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_doormanage, null);
            viewHolder.slv_itemdoor = (ScrollListView) view.findViewById(R.id.slv_itemdoor);
            viewHolder.tv_communoty = (TextView) view.findViewById(R.id.tv_communoty);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A new nested adapter is built on every getView call, including for recycled rows, so the
        // inner list always reflects item i's current list field.
        com.frame.project.utils.CommonAdapter adapter = new com.frame.project.utils.CommonAdapter<String>(mContext, mlist.get(i).list,
                R.layout.item_doormanagetextview) {
            @Override
            public void convert(com.frame.project.utils.ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.item_tv, item);
            }
        };
        viewHolder.slv_itemdoor.setAdapter(adapter);
        // Both reads index mlist with i, so mlist must hold an entry for every position the list
        // view asks for.
        viewHolder.tv_communoty.setText(mlist.get(i).name);
        return view;
    }

    class ViewHolder {
        ScrollListView slv_itemdoor;
        TextView tv_communoty;
    }
}
