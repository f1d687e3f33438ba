/*
 * Draws the seckill time tabs for NewSeckillActivity, sizing each tab from the display width and
 * the number of tabs, and underlining the tab at index pos. On each bind, a Paint set to the
 * TextView's text size measures the tab's text, and the underline is made 10 px wider than that
 * text. A tap stores the position in pos, redraws all tabs and passes the position to the listener
 * set through setkilldataonitemclick. settimepos moves the highlight without redrawing.
 */
package com.frame.project.modules.demo.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.demo.v.iview.NewSeckillActivity;
import com.frame.project.modules.shopcart.model.PriceLevel;

import java.util.ArrayList;
import java.util.List;

public class SeckilTimeAdapter extends RecyclerView.Adapter<SeckilTimeAdapter.ViewHolder> {

    List<PriceLevel> seckilltimelist = new ArrayList<>();
    NewSeckillActivity context;
    /**
     * Index of the underlined tab. It is 0 until settimepos or a tap changes it.
     */
    int pos;

    public SeckilTimeAdapter(NewSeckillActivity context, List<PriceLevel> seckilltimelist) {
        this.context = context;
        this.seckilltimelist=seckilltimelist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seckilltime, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //设置数据
        holder.tv_seckiltime.setText(seckilltimelist.get(position).name);
        // 按条目数设置条目宽度和下划线宽度
        if (getItemCount() == 4) {
            //获取屏幕宽
            int screeheight = context.getWindowManager().getDefaultDisplay().getWidth();
            // With four tabs, each is a quarter of the display width plus 20 px. A 1080 px display
            // gives 290 px, so the four tabs together are 80 px wider than the display.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screeheight / 4+20, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.ll_timeseckill.setLayoutParams(linearParams);
            //获取Tv宽
            Paint paint = new Paint();
            paint.setTextSize(holder.tv_seckiltime.getTextSize());
            float  width = paint.measureText(holder.tv_seckiltime.getText().toString());
            // The underline is 2 px high and 10 px wider than the measured text; for example, text
            // 120 px wide gets a 130 px line.
            LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams((int)width+10, 2);
            holder.view_line.setLayoutParams(linearParams1);
        } else if (getItemCount() == 3) {
            //获取屏幕宽
            int screeheight = context.getWindowManager().getDefaultDisplay().getWidth();
            // With three tabs, each is exactly a third of the width, so 1080 px gives 360 px.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screeheight / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.ll_timeseckill.setLayoutParams(linearParams);
            //获取Tv宽
            Paint paint = new Paint();
            paint.setTextSize(holder.tv_seckiltime.getTextSize());
            float  width = paint.measureText(holder.tv_seckiltime.getText().toString());
            LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams((int)width+10, 2);
            holder.view_line.setLayoutParams(linearParams1);
        }else if (getItemCount() == 2) {
            //获取屏幕宽
            int screeheight = context.getWindowManager().getDefaultDisplay().getWidth();
            // With two tabs, each is half the width.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screeheight / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.ll_timeseckill.setLayoutParams(linearParams);
            //获取Tv宽
            Paint paint = new Paint();
            paint.setTextSize(holder.tv_seckiltime.getTextSize());
            float  width = paint.measureText(holder.tv_seckiltime.getText().toString());
            LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams((int)width+10, 2);
            holder.view_line.setLayoutParams(linearParams1);
        }else if (getItemCount() == 1) {
            //获取屏幕宽
            int screeheight = context.getWindowManager().getDefaultDisplay().getWidth();
            // A single tab spans the full width.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screeheight / 1, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.ll_timeseckill.setLayoutParams(linearParams);
            //获取Tv宽
            Paint paint = new Paint();
            paint.setTextSize(holder.tv_seckiltime.getTextSize());
            float  width = paint.measureText(holder.tv_seckiltime.getText().toString());
            LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams((int)width+10, 2);
            holder.view_line.setLayoutParams(linearParams1);
        } else {
            // Reached for zero tabs or five and more. Each tab is a fifth of the width plus 20 px;
            // 1080 px gives 236 px, so about four and a half tabs fit across the display.
            int screeheight = context.getWindowManager().getDefaultDisplay().getWidth();
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screeheight / 5+20, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.ll_timeseckill.setLayoutParams(linearParams);
            //获取Tv宽
            Paint paint = new Paint();
            paint.setTextSize(holder.tv_seckiltime.getTextSize());
            float  width = paint.measureText(holder.tv_seckiltime.getText().toString());
            LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams((int)width+10, 2);
            holder.view_line.setLayoutParams(linearParams1);
        }

        // Both branches set the text color and the line visibility, so a recycled holder never
        // keeps the other tab's look.
        if (position==pos){
            holder.tv_seckiltime.setTextColor(context.getResources().getColorStateList(R.color.color_main));
            holder.view_line.setVisibility(View.VISIBLE);
        }else{
            holder.tv_seckiltime.setTextColor(context.getResources().getColorStateList(R.color.txt_black));
            holder.view_line.setVisibility(View.GONE);
        }
        holder.ll_timeseckill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped position becomes the underlined tab before redrawing and notifying
                // the listener.
                pos=position;
                notifyDataSetChanged();
                onclick.onclick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return seckilltimelist == null ? 0 : seckilltimelist.size();
    }

    /**
     * Changes which tab is underlined without redrawing. The change shows only after the next bind
     * or a notifyDataSetChanged call.
     */
    public void settimepos(int pos) {
        this.pos = pos;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_seckiltime;
        LinearLayout ll_timeseckill;
        View view_line;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_seckiltime=(TextView) itemView.findViewById(R.id.tv_seckiltime);
            view_line=(View)itemView.findViewById(R.id.view_line);
            ll_timeseckill=(LinearLayout) itemView.findViewById(R.id.ll_timeseckill);
        }
    }

    /**
     * Receives the position of the tapped tab after the underline has moved to it.
     */
    private SeckilTimeInemOnclick onclick;
    public interface SeckilTimeInemOnclick{
        void onclick(int pos);
    }

    public void setkilldataonitemclick(SeckilTimeInemOnclick onclick)
    {
        this.onclick=onclick;
    }
}
