/*
 * Lists paid property-fee records, each row showing amount and period and expanding to show unit,
 * area, price and billing month. Tapping the arrow or status text toggles a row; a record's first
 * expansion calls ManageApiClient.getFeeDetail under a progress dialog, copies the reply into the
 * record and sets is_get so later taps skip the request. open_position and each record's open flag
 * track the one open row, and opening another clears it and refreshes the list. Because views are
 * recycled, getView rebuilds every row's text and expansion from the record, not the view.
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

public class PropertyFeeHistoryAdapter extends CommonAdapter<UserPropertyList> {
    public String TAG = getClass().getSimpleName();
    /**
     * Used only for the error toast; inflation uses mContext from CommonAdapter.
     */
    Context context;

    public PropertyFeeHistoryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Index of the row whose record has open set, or -1 when none; only the click listener changes
     * it.
     */
    public int open_position = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Inflates a row only when no recycled view is given, caching its child views in a
        // ViewHolder stored as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            View rootView = View.inflate(mContext, R.layout.item_propery_list, null);
            holder.tv_money = (TextView) rootView.findViewById(R.id.tv_money);
            holder.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            holder.tv_statue = (TextView) rootView.findViewById(R.id.tv_statue);
            holder.cb_choose = (CheckBox) rootView.findViewById(R.id.cb_choose);

            holder.down_up_image = (ImageView) rootView.findViewById(R.id.up_down_image);
            holder.item_info = (LinearLayout) rootView.findViewById(R.id.item_info);

            holder.property_year_month_value = (TextView) rootView.findViewById(R.id.property_year_month_value);
            holder.property_unit_value = (TextView) rootView.findViewById(R.id.property_unit_value);
            holder.property_area_value = (TextView) rootView.findViewById(R.id.property_area_value);
            holder.property_price_value = (TextView) rootView.findViewById(R.id.property_price_value);

            rootView.setTag(holder);
            convertView = rootView;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Built on every getView so it captures this call's position and holder; the arrow and the
        // status text share it.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request runs until it has succeeded once for this record; a failed or
                // non-zero reply leaves is_get false, so the next tap asks again.
                if (!getItem(position).is_get) {
                    // The dialog is hidden in both onNext and onError.
                    showProgressDialog("加载中");
                    ManageApiClient.getFeeDetail(getItem(position).accountId,
                            new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<UserPropertyList>>() {
                                @Override
                                public void onNext(BaseResultEntity<UserPropertyList> result) {
                                    hideProgressDialog();
                                    // Any code other than 0 only hides the dialog and leaves the
                                    // row as it was.
                                    if (result.code == 0) {
                                        // Copies the detail into the cached record first so later
                                        // rebinds of this position show it without another
                                        // request.
                                        getItem(position).Unit = result.data.Unit;
                                        getItem(position).setParm(result.data.getParm());
                                        getItem(position).Price = result.data.Price;
                                        getItem(position).FeeYM = result.data.FeeYM;

                                        holder.property_unit_value.setText(getItem(position).Unit);
                                        holder.property_area_value.setText(getItem(position).getParm());
                                        holder.property_price_value.setText(getItem(position).Price);
                                        holder.property_year_month_value.setText(getItem(position).FeeYM);

                                        getItem(position).is_get = true;

                                        // Closes whichever row was open, including this one, and
                                        // refreshes so rows rebind from their open flags.
                                        if (open_position >= 0) {
                                            notifyDataSetChanged();
                                            getItem(open_position).open = false;
                                            open_position = -1;
                                        }

                                        // Toggles by the row's current visibility; an opened row
                                        // becomes the new open_position.
                                        if (holder.item_info.getVisibility() == View.GONE) {

                                            holder.item_info.setVisibility(View.VISIBLE);
                                            holder.down_up_image.setImageResource(R.mipmap.property_up);
                                            open_position = position;
                                            getItem(open_position).open = true;
                                        } else {
                                            holder.item_info.setVisibility(View.GONE);
                                            holder.down_up_image.setImageResource(R.mipmap.property_down);
                                        }
                                    }

                                }

                                @Override
                                public void onError(int code, String msg) {
                                    hideProgressDialog();
                                    ToastManager.showMessage(context, msg);
                                }
                            }));

                } else {

                    // Example: with row 1 open, tapping row 3 clears row 1's flag, then opens row
                    // 3 and sets open_position to 3; tapping row 1 instead clears it, finds its
                    // details visible and hides them, leaving no row open.
                    if (open_position >= 0) {
                        getItem(open_position).open = false;
                        open_position = -1;
                        notifyDataSetChanged();
                    }
                    if (holder.item_info.getVisibility() == View.GONE) {
                        holder.item_info.setVisibility(View.VISIBLE);
                        holder.down_up_image.setImageResource(R.mipmap.property_up);
                        open_position = position;
                        getItem(open_position).open = true;
                    } else {
                        holder.item_info.setVisibility(View.GONE);
                        holder.down_up_image.setImageResource(R.mipmap.property_down);
                    }
                }
            }
        };
        holder.down_up_image.setOnClickListener(clickListener);
        holder.tv_statue.setOnClickListener(clickListener);

        // Every row here is shown as paid, without the selection checkbox.
        holder.cb_choose.setVisibility(View.GONE);
        holder.tv_statue.setText("已支付");
        // The amount goes through StringUtils.save2, is parsed as a double and formatted again;
        // text that does not parse makes parseDouble throw.
        double d= Double.parseDouble(StringUtils.save2(getItem(position).money));
        holder.tv_money.setText(StringUtils.save2(d));
        holder.tv_time.setText(getItem(position).repYears + getItem(position).ipItemName);

        // Detail fields come from the record, so they are filled only after a successful fetch.
        holder.property_unit_value.setText(getItem(position).Unit);
        holder.property_area_value.setText(getItem(position).getParm());
        holder.property_price_value.setText(getItem(position).Price);
        holder.property_year_month_value.setText(getItem(position).FeeYM);

        // Restores expansion from the record's flag, since the recycled view may have been
        // expanded for another row.
        if (getItem(position).open) {
            holder.item_info.setVisibility(View.VISIBLE);
            holder.down_up_image.setImageResource(R.mipmap.property_up);
        } else {
            holder.item_info.setVisibility(View.GONE);
            holder.down_up_image.setImageResource(R.mipmap.property_down);
        }

        return convertView;
    }


    /**
     * Child views of one row, looked up once at inflation and reused through the view's tag.
     */
    class ViewHolder {
        TextView tv_time;
        TextView tv_money;
        TextView tv_statue;
        TextView property_year_month_value;
        TextView property_unit_value;
        TextView property_area_value;
        TextView property_price_value;
        CheckBox cb_choose;
        ImageView down_up_image;
        LinearLayout item_info;
    }
}
