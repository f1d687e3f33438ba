/*
 * Fills one adapter row for each PostLiteBean with its title, creation time and thumbnail, reusing
 * rows through a holder stored in the view tag. The title is parsed as HTML before display.
 * Tapping a row opens FightGroupsActivity with the post's url as the "url" extra. A separator view
 * is shown or hidden from the total item count.
 */
package com.frame.project.modules.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.home.m.PostLiteBean;
import com.libcore.base.CommonAdapter;

public class IndexLifeAdapter extends CommonAdapter<PostLiteBean>
{
    public IndexLifeAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        View view = null;

        // A new row is inflated and its child views are looked up once; recycled rows get the
        // holder back from the tag, so findViewById is not repeated.
        if (convertView == null)
        {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_indexlife, null);
            holder.tv_life_title = (TextView) view.findViewById(R.id.tv_life_title);
            holder.tv_life_time = (TextView) view.findViewById(R.id.tv_life_time);
            holder.img_index_life = (ImageView) view.findViewById(R.id.img_index_life);
            holder.line = view.findViewById(R.id.line);
            view.findViewById(R.id.tv_type);
            view.setTag(holder);
        } else
        {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // With one item the separator is hidden; with two, only the first row shows it, so it sits
        // between them. For three or more, the separator keeps whatever visibility the view
        // already has.
        int count = getCount();
        if (count == 1) {
            holder.line.setVisibility(View.GONE);
        } else if (count == 2) {
            if (position == 0) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }
        }
        Log.e("count",""+count);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, FightGroupsActivity.class);
                // getItem is evaluated at click time with the position captured at bind time.
                intent.putExtra("url",getItem(position).url);
                mContext.startActivity(intent);
            }
        });

        // Html.fromHtml turns markup in the title into styled text, so tags are not shown
        // literally.
        holder.tv_life_title.setText(Html.fromHtml(getItem(position).title));

        holder.tv_life_time.setText(getItem(position).created_time);
        Glide.with(mContext).load(getItem(position).litpic_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_index_life);

        return view;
    }


    class ViewHolder
    {
        TextView tv_life_title;
        TextView tv_life_time;
        ImageView img_index_life;
        View line;

    }
}
