/*
 * Fills each item_indexlife row from a PostLiteBean: the HTML title, the time text, a thumbnail
 * via Glide, and a divider hidden under the last row. A click on a row starts LifeDetailActivity
 * with the item's url in the "url" extra, which that screen loads into its WebView.
 */
package com.frame.project.modules.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.modules.home.m.PostLiteBean;
import com.frame.project.modules.home.v.LifeDetailActivity;
import com.libcore.base.CommonAdapter;

/**
 * 厝边头条列表；点击一行打开该条资讯的页面
 */
public class LifeAdapter extends CommonAdapter<PostLiteBean> {

    public LifeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Inflate and cache the lookups only for a fresh row; a recycled row brings its holder as
        // the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_indexlife, null);
            holder.tv_life_title = (TextView) view.findViewById(R.id.tv_life_title);
            holder.tv_life_time = (TextView) view.findViewById(R.id.tv_life_time);
            holder.img_index_life = (ImageView) view.findViewById(R.id.img_index_life);
            holder.line = view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final PostLiteBean bean = getItem(position);
        // A null title is turned into empty text before the markup is parsed.
        holder.tv_life_title.setText(Html.fromHtml(bean.title == null ? "" : bean.title));
        holder.tv_life_time.setText(bean.created_time);
        // With 5 rows, only position 4 hides its divider. The others set it back to visible, which
        // matters when a recycled last row is reused.
        holder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        Glide.with(mContext).load(bean.litpic_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_index_life);
        // Set on every bind so a recycled row opens the item it now shows, not the one it was
        // built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LifeDetailActivity.class);
                intent.putExtra("url", bean.url);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tv_life_title;
        TextView tv_life_time;
        ImageView img_index_life;
        View line;
    }
}
