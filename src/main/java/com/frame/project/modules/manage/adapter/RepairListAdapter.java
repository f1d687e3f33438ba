/*
 * Fills a ListView of repair orders. Each row shows the number, service name, creation date,
 * remarks and a status label, plus an action button whose text, look and handler depend on
 * ebeiStatus. Unprocessed orders offer a cancel action reported through the RepairDel callback.
 * Completed or unrated orders open RepairCommentActivity with the order id and the year given at
 * construction. A tap anywhere on the row opens RepairDetailActivity with the whole item.
 */
package com.frame.project.modules.manage.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.manage.model.RepairListBean;
import com.frame.project.modules.manage.view.RepairDetailActivity;
import com.frame.project.modules.order.view.RepairCommentActivity;
import com.libcore.base.CommonAdapter;

public class RepairListAdapter extends CommonAdapter<RepairListBean> {
	public String TAG = getClass().getSimpleName();
	Context context;
	String status;
	/**
	 * Used only as an extra when opening the comment screen.
	 */
	int year;
	public RepairListAdapter(Context context,String status,int year) {
		super(context);
		this.context = context;
		this.status=status;
		this.year=year;
	}

	private RepairDel repairdel;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_repair_list,
					null);
			holder.tv_no = (TextView) view.findViewById(R.id.tv_no);
			holder.tv_reason = (TextView) view.findViewById(R.id.tv_reason);
			holder.tv_statue= (TextView) view.findViewById(R.id.tv_statue);
			holder.tv_time= (TextView) view.findViewById(R.id.tv_time);
			holder.tv_type= (TextView) view.findViewById(R.id.tv_type);
			holder.view_bottom=view.findViewById(R.id.view_bottom);
			holder.btn_changestatue=(TextView)view.findViewById(R.id.btn_changestatue);
			holder.rl_item=(RelativeLayout)view.findViewById(R.id.rl_item);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_no.setText("编号"+getItem(position).ebeiOrderNo);
		holder.tv_type.setText(getItem(position).serviceName);
		// The bottom spacer shows only under the last row.
		if(position==getCount()-1){
			holder.view_bottom.setVisibility(View.VISIBLE);
		}else{
			holder.view_bottom.setVisibility(View.GONE);
		}

		holder.tv_time.setText(getItem(position).ebeiCreateDate);
		holder.tv_reason.setText(getItem(position).remarks);
		// The action button is hidden before the status branches, so any ebeiStatus outside 1 to 6
		// leaves it hidden even if a recycled row showed it before.
		if(getItem(position).statusCode==2||getItem(position).statusCode==3){
			holder.btn_changestatue.setVisibility(View.GONE);
		}else{
			holder.btn_changestatue.setVisibility(View.GONE);
		}


		// Each branch below sets both the label and the button's visibility, because a recycled
		// row may still hold the previous row's state and listener.
		if(getItem(position).ebeiStatus==1){//未处理
			holder.tv_statue.setText("未处理");
			holder.btn_changestatue.setText("撤销");
			holder.btn_changestatue.setEnabled(true);
			holder.btn_changestatue.setBackgroundResource(R.drawable.btn_orderstatus);
			holder.btn_changestatue.setVisibility(View.VISIBLE);
			holder.btn_changestatue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel taps are dropped while no RepairDel is set; the host receives the
					// position, not the item.
					if(repairdel!=null){
						repairdel.onrepairdel(position);
					}
				}
			});
		}else if(getItem(position).ebeiStatus==2){//处理中
			holder.tv_statue.setText("处理中");
			holder.btn_changestatue.setVisibility(View.GONE);
		}else if(getItem(position).ebeiStatus==3){//已完成
			holder.tv_statue.setText("已完成");
			holder.btn_changestatue.setEnabled(true);
			holder.btn_changestatue.setVisibility(View.VISIBLE);
			holder.btn_changestatue.setText("评价");
			holder.btn_changestatue.setBackgroundResource(R.drawable.btn_orderstatus);
			// Passes the order id and the constructor's year to the comment screen.
			holder.btn_changestatue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, RepairCommentActivity.class);
					intent.putExtra("id", getItem(position).id);
					intent.putExtra("year",year);
					mContext.startActivity(intent);

				}
			});
		}else if(getItem(position).ebeiStatus==4){//已评价
			holder.tv_statue.setText("已评价");
			// Status 4 sets the button up as a disabled white label and then hides it, so no
			// button shows.
			holder.btn_changestatue.setVisibility(View.VISIBLE);
			holder.btn_changestatue.setText("已评价");
			holder.btn_changestatue.setBackgroundResource(R.color.white);
			holder.btn_changestatue.setEnabled(false);
			holder.btn_changestatue.setVisibility(View.GONE);
		}
		else if(getItem(position).ebeiStatus==5){//未评价
			holder.tv_statue.setText("未评价");
			holder.btn_changestatue.setEnabled(true);
			holder.btn_changestatue.setVisibility(View.VISIBLE);
			holder.btn_changestatue.setText("评价");
			holder.btn_changestatue.setBackgroundResource(R.drawable.btn_orderstatus);
			holder.btn_changestatue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, RepairCommentActivity.class);
					intent.putExtra("id", getItem(position).id);
					intent.putExtra("year",year);
					mContext.startActivity(intent);
				}
			});
		}else if(getItem(position).ebeiStatus==6){//已取消
			holder.tv_statue.setText("已取消");
			holder.btn_changestatue.setVisibility(View.GONE);
		}
		holder.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RepairDetailActivity.class);
				// putExtra with the whole bean compiles only because RepairListBean is
				// Serializable or Parcelable; it is stored under the key item.
				intent.putExtra("item", getItem(position));
				context.startActivity(intent);
			}
		});
		return view;
	}
	class ViewHolder {
		TextView tv_no,tv_reason,tv_statue,tv_time,tv_type;
		View view_bottom;
		RelativeLayout rl_item;
		TextView btn_changestatue;

	}

	/**
	 * Stores the cancel-button callback; until it is set, cancel taps do nothing.
	 */
	public void setRepairDel(RepairDel repairdel){
		Log.e("到这",repairdel+"");
		this.repairdel=repairdel;
	}
	public interface RepairDel{
		void onrepairdel(int position);
	}
}
