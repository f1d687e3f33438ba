/*
 * A fragment whose initView appends the integers 0 through 9 to eduList and binds them to the
 * list_order view through a CommonAdapter that uses the item_feturebuy row layout. convert leaves
 * each row exactly as it was inflated. On destroy it unregisters from EventBus.
 */
package com.frame.project.modules.shopcart.view;

import android.view.View;

import com.frame.project.R;
import com.frame.project.base.BaseFragment;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.frame.project.widget.MyListview;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewSeckillFragment extends BaseFragment {

    CommonAdapter<Integer> seckildataadapter;
    List<Integer> eduList = new ArrayList<>();

    /**
     * The string argument is ignored, so both constructors produce the same fragment.
     */
    public NewSeckillFragment(String data) {
    }

    public NewSeckillFragment() {
    }

    @Override
    public void initView(View view) {
        // Ten entries are added per call, giving ten rows.
        for (int i = 0; i < 10; i++) {
            eduList.add(i);
        }
        MyListview list_order = (MyListview) view.findViewById(R.id.list_order);
        list_order.setAdapter(seckildataadapter = new CommonAdapter<Integer>(getActivity(), eduList, R.layout.item_feturebuy) {
            @Override
            public void convert(ViewHolder viewHolder, Integer item, int position) {

            }
        });
    }


    @Override
    protected int initLayout() {
        return R.layout.fragment_newseckill_list;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void refreshUI() {

    }

    @Override
    public void onDestroy() {
        // Unregistration happens before the base teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    public void ChangeDate(String Today, String SelectDate) {
    }
}
