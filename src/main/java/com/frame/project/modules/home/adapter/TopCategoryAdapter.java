/*
 * Binds IndexCategoryBean entries into category cells of the shared BaseAdapter, each showing an
 * icon and a name. Tapping a cell opens either FightGroupsActivity with the category href or
 * NewCategoryActivity with its cate_id. The choice between them depends on the is_jd flag of the
 * last version info. Data is read by position from the list given to the constructor rather than
 * from the item argument.
 */
package com.frame.project.modules.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.base.list_base.BaseAdapter;
import com.frame.project.base.list_base.BaseHolder;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.home.m.IndexCategoryBean;
import com.frame.project.modules.manage.view.NewCategoryActivity;
import com.libcore.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TopCategoryAdapter extends BaseAdapter<IndexCategoryBean>
{

    Context context;
    /**
     * Keeps the same list reference that is passed to the superclass.
     */
    List<IndexCategoryBean> mlist = new ArrayList<>();
    public TopCategoryAdapter(Context context, int mLayoutId, List<IndexCategoryBean> mData)
    {
        super(mLayoutId, mData);
        this.context = context;
        this.mlist = mData;
    }

    @Override
    protected void convert(BaseHolder holder, IndexCategoryBean item, int position)
    {
        ImageView view = (ImageView) holder.getView(R.id.img_manage);
        // ic_shopindexcategory is shown when the icon fails to load.
        Glide.with(context).load(mlist.get(position).icon_url).error(R.mipmap.ic_shopindexcategory).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
        holder.setText(R.id.textview, mlist.get(position).name);

        holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The flag is read at tap time: a value of 1 sends the href as "url", and any
                // other value passes cate_id.
                if (StringUtils.ChangeInt(UserInfoManager.getInstance().getLastversionInfo().is_jd) == 1)
                {
                    Intent intent = new Intent(context, FightGroupsActivity.class);
                    intent.putExtra("url",mlist.get(position).href);
                    context.startActivity(intent);
                } else
                {
                    Intent intent = new Intent(context, NewCategoryActivity.class);
                    intent.putExtra("cate_id",mlist.get(position).cate_id);
                    context.startActivity(intent);
                }
            }

        });

    }


    @Override
    protected void changeItemDate(BaseHolder holder, IndexCategoryBean item, Object object, int position) {

    }
}
