/*
 * Draws the seckill date entries for NewSeckillActivity, highlights the entry at index pos and
 * reports taps through SeckilDataInemOnclick. The constructor keeps the list it is given by
 * reference, so the activity can change that list and then call notifyDataSetChanged. A tap stores
 * the position, redraws every row and then calls the listener, which must already be set through
 * setkilldataonitemclick.
 */
package com.frame.project.modules.demo.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.demo.v.iview.NewSeckillActivity;
import com.frame.project.modules.shopcart.model.SeckillDate;

import java.util.ArrayList;
import java.util.List;

public class SeckilDataAdapter extends RecyclerView.Adapter<SeckilDataAdapter.ViewHolder> {

    List<SeckillDate> seckilldatalist = new ArrayList<>();
    NewSeckillActivity context;
    /**
     * Index of the highlighted entry. It stays 0 until setpos or a tap changes it.
     */
    int pos;

    public SeckilDataAdapter(NewSeckillActivity context, List<SeckillDate> seckilldatalist) {
        this.context = context;
        this.seckilldatalist=seckilldatalist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seckilldata, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only with exactly four entries is each cell forced to a quarter of the display width;
        // for example, 1080 px gives 270 px. screeheight holds that width. Other counts keep the
        // width from the layout.
        if (getItemCount() == 4) {
            //获取屏幕宽
            int screeheight = context.getWindowManager().getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams linearParams1 = new RelativeLayout.LayoutParams(screeheight / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.rl_widther.setLayoutParams(linearParams1);
        }
        //设置数据
        holder.tv_datatime.setText(seckilldatalist.get(position).name);
        holder.tv_statue.setText(seckilldatalist.get(position).status_name);
        // Both branches set the background, both text colors and the marker, so a recycled holder
        // never keeps the other state.
        if (position==pos){
            holder.rl_ischoose.setBackgroundResource(R.color.color_seckil_n);
            holder.tv_datatime.setTextColor(context.getResources().getColorStateList(R.color.white));
            holder.tv_statue.setTextColor(context.getResources().getColorStateList(R.color.white));
            holder.img_ischoose.setVisibility(View.VISIBLE);
        }else{
            holder.rl_ischoose.setBackgroundResource(R.color.color_seckil_p);
            holder.tv_datatime.setTextColor(context.getResources().getColorStateList(R.color.text_black));
            holder.tv_statue.setTextColor(context.getResources().getColorStateList(R.color.txt_gray));
            holder.img_ischoose.setVisibility(View.GONE);
        }
        holder.rl_ischoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("ddd","到这"+position);
                Log.e("dd",""+seckilldatalist.size());
                // A tap calls onclick and notifyDataSetChanged once. Nothing is reported when the
                // list is empty.
                if (!seckilldatalist.isEmpty()) {
                    pos = position;
                    notifyDataSetChanged();
                    onclick.onclick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return seckilldatalist == null ? 0 : seckilldatalist.size();
    }

    /**
     * Moves the highlight without redrawing. The rows change only when they are next bound or
     * after notifyDataSetChanged.
     */
    public void setpos(int pos) {
        this.pos = pos;
    }

    /**
     * Caches the row's views once per inflated item so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_datatime,tv_statue;
        ImageView img_ischoose;
        RelativeLayout rl_ischoose;
        RelativeLayout rl_widther;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_datatime= (TextView) itemView.findViewById(R.id.tv_datatime);
            tv_statue= (TextView) itemView.findViewById(R.id.tv_statue);
            img_ischoose=(ImageView) itemView.findViewById(R.id.img_ischoose);
            rl_ischoose=(RelativeLayout) itemView.findViewById(R.id.rl_ischoose);
            rl_widther=(RelativeLayout) itemView.findViewById(R.id.rl_widther);
        }
    }

    /**
     * Receives the tapped position after the highlight has moved to it.
     */
    private SeckilDataInemOnclick onclick;
    public interface SeckilDataInemOnclick{
        void onclick(int po);
    }

    public void setkilldataonitemclick(SeckilDataInemOnclick onclick)
    {
        this.onclick=onclick;
    }
}
