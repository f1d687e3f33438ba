/*
 * Fills a ListView of property-fee bills; each row shows the amount, the period, a selection
 * checkbox and a collapsible detail panel. Selection lives on each UserPropertyList item in
 * isChoose and is reported to an AllMoney callback after every checkbox tap, while row taps go to
 * a toPay callback. Detail fields are fetched once per bill with ManageApiClient.getFeeDetail and
 * cached on the item. open_position tracks the one expanded row, so opening another row collapses
 * it.
 */
package com.frame.project.modules.manage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.UserPropertyList;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.base.CommonAdapter;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

public class PropertyFeeAdapter extends CommonAdapter<UserPropertyList> {

	public String TAG = getClass().getSimpleName();

	public toPay payOnclick;
	public AllMoney ammount;
	Context context;

	public PropertyFeeAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Index of the row whose panel is open, or -1 for none; every expand path first closes the row
	 * it names.
	 */
	public int open_position =-1;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view;
		// Standard view recycling: a row view is inflated only when none is offered, and its
		// holder is kept in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_propery_list,
					null);
			holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
			holder.tv_time= (TextView) view.findViewById(R.id.tv_time);
			holder.cb_choose= (CheckBox) view.findViewById(R.id.cb_choose);
			holder.gray_line1=view.findViewById(R.id.gray_line1);
			holder.down_up_image=(ImageView)view.findViewById(R.id.up_down_image);
			holder.item_info=(LinearLayout)view.findViewById(R.id.item_info);
			holder.tv_statue=(TextView)view.findViewById(R.id.tv_statue);
			holder.property_year_month_value=(TextView)view.findViewById(R.id.property_year_month_value);
			holder.property_unit_value=(TextView)view.findViewById(R.id.property_unit_value);
			holder.property_area_value=(TextView)view.findViewById(R.id.property_area_value);
			holder.property_price_value=(TextView)view.findViewById(R.id.property_price_value);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Row taps call payOnclick with no null check, so setpayClick must be called before the
		// list can be tapped.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			payOnclick.payOnclick(position);
			}
		});
		if(getItem(position).isChoose){
			holder.cb_choose.setChecked(true);
		}else{
			holder.cb_choose.setChecked(false);
		}


		// The divider is hidden only under the last row.
		if(position==getCount()-1) {
			holder.gray_line1.setVisibility(View.GONE);
		}else{

			holder.gray_line1.setVisibility(View.VISIBLE);
		}

		if (holder.cb_choose.isChecked()) {
			getItem(position).isChoose = true;
		} else {
			getItem(position).isChoose = false;
		}
		holder.cb_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box has already toggled when this runs. If the item was not yet chosen,
				// meaning this tap checked it, every earlier row is marked chosen too: for
				// position 3 that is rows 0, 1 and 2. Unchecking leaves earlier rows unchanged.
				for (int i = 0; i < position; i++) {
					if (!getItem(position).isChoose){
						holder.cb_choose.setChecked(true);
						getItem(i).isChoose=true;
					}

				}
				if (holder.cb_choose.isChecked()) {
					getItem(position).isChoose = true;
				} else {
					getItem(position).isChoose = false;
				}
				// ammount must be registered through getAllmoney first; it receives only the
				// tapped position.
				ammount.reAllmoney(position);

			}

		});
		//点击隐藏显示
		View.OnClickListener OnClickListener =new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first expansion fetches details by accountId behind a progress dialog; later
				// taps use the cached fields and only toggle the panel.
				if (!getItem(position).is_get) {
					showProgressDialog("加载中");
					ManageApiClient.getFeeDetail(getItem(position).accountId, new ResultSubscriber(new SubscriberListener<BaseResultEntity<UserPropertyList>>() {
						@Override
						public void onError(int code, String msg) {
							hideProgressDialog();
							ToastManager.showMessage(context, msg);
						}

						@Override
						public void onNext(BaseResultEntity<UserPropertyList> result) {
							hideProgressDialog();
							// Only code 0 stores the fields and toggles the panel; any other code
							// just closes the progress dialog.
							if (result.code == 0) {
								getItem(position).Unit = result.data.Unit;
								getItem(position).setParm(result.data.getParm());
								getItem(position).Price = result.data.Price;
								getItem(position).FeeYM = result.data.FeeYM;
								holder.property_unit_value.setText(getItem(position).Unit);
								holder.property_area_value.setText(getItem(position).getParm());
								holder.property_price_value.setText(getItem(position).Price);
								holder.property_year_month_value.setText(getItem(position).FeeYM);
								// Marks the item as fetched, so the next tap takes the local
								// branch.
								getItem(position).is_get = true;

								if (open_position >= 0) {
									notifyDataSetChanged();
									getItem(open_position).open=false;
									open_position = -1;
								}
								if (holder.item_info.getVisibility() == View.GONE) {
									holder.item_info.setVisibility(View.VISIBLE);
									holder.down_up_image.setImageResource(R.mipmap.property_up);
//                最近隐藏或打开的item的position
									open_position = position;
									getItem(open_position).open=true;
								} else {
									holder.item_info.setVisibility(View.GONE);
									holder.down_up_image.setImageResource(R.mipmap.property_down);
								}
							}
						}
					}));
				} else {
					// Example: row 2 is open and row 5 is tapped. Row 2's open flag is cleared,
					// notifyDataSetChanged redraws it collapsed, and open_position drops to -1.
					// Row 5's panel is hidden, so it opens and open_position becomes 5. Tapping
					// row 5 again clears its flag and, because its panel is visible, hides it.
					if (open_position >= 0) {
						getItem(open_position).open = false;
						notifyDataSetChanged();
						open_position = -1;
					}
					if (holder.item_info.getVisibility() == View.GONE) {
						holder.item_info.setVisibility(View.VISIBLE);
						holder.down_up_image.setImageResource(R.mipmap.property_up);
//                最近隐藏或打开的item的position
						open_position = position;
						getItem(open_position).open = true;
					} else {
						holder.item_info.setVisibility(View.GONE);
						holder.down_up_image.setImageResource(R.mipmap.property_down);
					}
				}
			}
		};
		holder.down_up_image.setOnClickListener(OnClickListener);
		holder.tv_statue.setOnClickListener(OnClickListener);
		// money passes through StringUtils.save2, then Double.parseDouble, which throws
		// NumberFormatException if the result is not numeric, then save2 again for display.
		double amount= Double.parseDouble(StringUtils.save2(getItem(position).money));
		holder.tv_money.setText(StringUtils.save2(amount));
		holder.tv_time.setText(getItem(position).repYears+getItem(position).ipItemName);
		// Rebinding the cached detail fields here lets a recycled view show data fetched earlier
		// for this row.
		holder.property_unit_value.setText(getItem(position).Unit);
		holder.property_area_value.setText(getItem(position).getParm());
		holder.property_price_value.setText(getItem(position).Price);
		holder.property_year_month_value.setText(getItem(position).FeeYM);

		// Panel state comes from the item's open flag, not from the recycled view, so
		// notifyDataSetChanged collapses any row whose flag was cleared.
		if(getItem(position).open){
			holder.item_info.setVisibility(View.VISIBLE);
			holder.down_up_image.setImageResource(R.mipmap.property_up);
		}else {
			holder.item_info.setVisibility(View.GONE);
			holder.down_up_image.setImageResource(R.mipmap.property_down);
		}
		return view;
	}

	class ViewHolder {
		TextView tv_money,tv_time,tv_statue,property_year_month_value,property_unit_value,property_area_value,property_price_value;
		ImageView down_up_image;
		CheckBox cb_choose;
		View gray_line1;
		LinearLayout item_info;
	}
	public void setpayClick(toPay payOnclick){
		this.payOnclick=payOnclick;
	}
	public interface toPay {
		void payOnclick(int position);
	}
	/**
	 * Stores the AllMoney callback; it computes and returns nothing.
	 */
	public void getAllmoney(AllMoney ammount){
		this.ammount=ammount;
	}
	public interface AllMoney {
				void reAllmoney(int position);
	}

}
