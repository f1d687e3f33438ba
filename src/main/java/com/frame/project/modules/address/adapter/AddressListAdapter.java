/*
 * Binds AddressBean items to address list rows and forwards row taps to callbacks registered by
 * the hosting screen. getView reuses row views through a ViewHolder kept in the view's tag. It
 * fills the text and the default checkbox from the item, then rebinds every click listener on each
 * call so they capture the current position. Delete, set-default and whole-row taps go to the
 * OnDeteleAddress, SetFirst and Chooseaddress listeners set through onDetele, setFirst and
 * ChooseAddress, while the edit link opens EditAddressActivity itself. A tap with no listener set
 * does nothing.
 */
package com.frame.project.modules.address.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.address.model.AddressBean;
import com.frame.project.modules.address.view.EditAddressActivity;
import com.libcore.base.CommonAdapter;

public class AddressListAdapter extends CommonAdapter<AddressBean> {
    public String TAG = getClass().getSimpleName();
    Context context;
    private OnDeteleAddress onclick;
    private SetFirst setFirstOnclick;
    private Chooseaddress chooseAddress;

    public AddressListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Inflation and the findViewById lookups run only for a new row; a recycled view brings
        // its holder back through getTag, so each row view is looked up once.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.listview_item_address, null);
            holder.tv_address_item_name = (TextView) view.findViewById(R.id.tv_address_item_name);
            holder.tv_address_item_phone = (TextView) view.findViewById(R.id.tv_address_item_phone);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            holder.tv_address_community = (TextView) view.findViewById(R.id.tv_address_community);
            holder.tv_address_item_delete = (TextView) view.findViewById(R.id.tv_address_item_delete);
            holder.tv_address_item_edit = (TextView) view.findViewById(R.id.tv_address_item_edit);
            holder.checkbox_address_item = (CheckBox) view.findViewById(R.id.checkbox_address_item);
            //将ViewHolder存储在View中（即将标签封装到View中）
            view.setTag(holder);
        } else {
            //view已经缓存过了，
            //我们可以取出我们之前存储好的标签
            holder = (ViewHolder) view.getTag();
        }
        // An is_first of 0 leaves the box clear and any other value checks it. Both branches are
        // needed because a recycled row still holds the check state of the item it last showed.
        if (getItem(position).is_first == 0) {
            holder.checkbox_address_item.setChecked(false);
        } else {
            holder.checkbox_address_item.setChecked(true);
        }
        holder.tv_address_community.setText(getItem(position).community_name);
        holder.tv_address_item_name.setText(getItem(position).name);
        holder.tv_address_item_phone.setText(getItem(position).mobile);
        holder.tv_address.setText(getItem(position).full_address_path);
        // Listeners are replaced on every bind rather than set at inflation, since a recycled view
        // would otherwise report the position it was first created for.
        holder.tv_address_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onclick != null) {
                    onclick.onclick(position);
                }
            }
        });
        // Tapping a CheckBox toggles it at once; the box follows is_first again only on its next
        // bind.
        holder.checkbox_address_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (setFirstOnclick != null) {
                    setFirstOnclick.setFirst(position);
                }
            }
        });
        holder.tv_address_item_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EditAddressActivity.class);
                // AddressBean is Serializable, so the whole item travels as the addressBean extra.
                intent.putExtra("addressBean", getItem(position));
                mContext.startActivity(intent);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseAddress != null) {
                    chooseAddress.ChooseAddress(position);
                }
            }
        });

        return view;
    }

    public void onDetele(OnDeteleAddress onclick) {
        this.onclick = onclick;
    }

    public void setFirst(SetFirst setFirstOnclick) {
        this.setFirstOnclick = setFirstOnclick;
    }

    public void ChooseAddress(Chooseaddress chooseAddress) {
        this.chooseAddress = chooseAddress;
    }

    public interface OnDeteleAddress {
        public void onclick(int position);
    }

    public interface SetFirst {
        public void setFirst(int position);
    }

    public interface Chooseaddress {
        public void ChooseAddress(int postion);
    }

    class ViewHolder {
        TextView tv_address_item_name;
        TextView tv_address_item_phone;
        TextView tv_address;
        TextView tv_address_community;
        TextView tv_address_item_delete;
        TextView tv_address_item_edit;
        CheckBox checkbox_address_item;
    }


}
