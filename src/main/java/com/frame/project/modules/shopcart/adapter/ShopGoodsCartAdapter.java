/*
 * Renders each cart good of one store group as a row with a selection box, price, attributes, a
 * quantity editor and a delete action, and reports user changes upward through listeners stored by
 * its setters. A row is locked, with its buttons and editor disabled and an overlay image shown,
 * when is_open equals 2 or stock is not above zero. Button presses report quantities through
 * ChangeNum. Typed quantities go through one shared TextWatcher, attached to whichever quantity
 * field has focus, and mTouchItemPosition tells it which row is being edited. setChooseAll
 * overrides every row's checkbox until it is called again.
 */
package com.frame.project.modules.shopcart.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.shopcart.model.ShopCartBean;
import com.frame.project.widget.SlidingButtonView;
import com.libcore.base.CommonAdapter;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollListView;
import com.libcore.widget.ToastManager;

import java.util.List;

public class ShopGoodsCartAdapter extends CommonAdapter<ShopCartBean> {

    public String TAG = getClass().getSimpleName();
    /**
     * Index of the row whose quantity field was last touched, or -1 before any touch. It decides
     * which field gets focus back on rebind and which bean the text watcher updates.
     */
    private int mTouchItemPosition = -1;
    LayoutInflater inflater;
    boolean allopen = false;
    private ChangeNum changenum;
    private RefershData refreshData;

    private ETChangeNum etchangenum;
    private DelShop delShop;
    private ChangeChoose changeChoose;
    /**
     * The rows are bound from this list, and setGoodsList replaces it.
     */
    List<ShopCartBean> mlist;
    Context context;
    boolean isedit;
    /**
     * While isAllchoose is true, allchooseeStatus overrides each row's own check flag on every
     * bind.
     */
    boolean isAllchoose;
    boolean allchooseeStatus;
    boolean isrefshedit;

    public ShopGoodsCartAdapter(Context context, List<ShopCartBean> mlist) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mlist = mlist;


    }

    /**
     * Replaces the rows and the edit flag without notifying, so the rows only redraw on a later
     * refresh.
     */
    public void setGoodsList(List<ShopCartBean> listBeans, boolean iedit) {
        mlist = listBeans;
        this.isedit = iedit;

    }

    public void refreshMoney(RefershData refershData) {
        refreshData = refershData;
    }

    public void setAllopen(boolean allopen) {
        this.allopen = allopen;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        View view1;
        if (view == null) {
            holder = new ViewHolder();
            view1 = View.inflate(mContext, R.layout.item_shopcart, null);
            view = view1;
            holder.rl_content = (RelativeLayout) view1.findViewById(R.id.rl_content);

            holder.cb_choose = (CheckBox) view1.findViewById(R.id.cb_choose);
            holder.img_icon = (ImageView) view1.findViewById(R.id.img_icon);
            holder.img_iconnodata = (ImageView) view1.findViewById(R.id.img_iconnodata);

            holder.tv_shopname = (TextView) view1.findViewById(R.id.tv_shopname);
            holder.tv_delete = (TextView) view1.findViewById(R.id.tv_delete);
            holder.tv_shopprice = (TextView) view1.findViewById(R.id.tv_shopprice);
            holder.minus = (TextView) view1.findViewById(R.id.minus);
            holder.tv_sku = (TextView) view1.findViewById(R.id.tv_sku);

            holder.et_num = (EditText) view1.findViewById(R.id.et_num);
            holder.add = (TextView) view1.findViewById(R.id.add);
            view1.setTag(holder);
        } else {
            view1 = view;
            holder = (ViewHolder) view1.getTag();
        }
        // A check value of 1 means selected. The select-all override below takes precedence when
        // it is active.
        if(mlist.size()>position) {
            if (mlist.get(position).check == 1) {
                holder.cb_choose.setChecked(true);
            } else {
                holder.cb_choose.setChecked(false);
            }
        }
        if (isAllchoose) {
            if (allchooseeStatus) {
                holder.cb_choose.setChecked(true);
            } else {
                holder.cb_choose.setChecked(false);
            }

        }
        holder.tv_shopname.setText(mlist.get(position).name);
        holder.tv_shopprice.setText("¥" + StringUtils.save2(mlist.get(position).price));

        holder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.ChangeInt(mlist.get(position).is_open) == 2) {
                    IsOpenDialog.showMyDialog(mContext);
                } else {

                    Intent intent = new Intent(mContext, ShopDetailActivity.class);
                    intent.putExtra("shopid", StringUtils.ChangeInt(mlist.get(position).goods_id));
                    mContext.startActivity(intent);
                }
            }
        });

        // An is_open value of 2 is tested before stock, so an item that is not open shows the
        // not-open overlay even when it has stock.
        if (StringUtils.ChangeInt(mlist.get(position).is_open) != 2) {
            if(mlist.get(position).stock>0) {
                holder.img_iconnodata.setVisibility(View.GONE);
                holder.add.setEnabled(true);
                holder.minus.setEnabled(true);
                holder.et_num.setEnabled(true);
            }else{
                holder.img_iconnodata.setVisibility(View.VISIBLE);
                holder.img_iconnodata.setImageResource(R.mipmap.is_nostock);
                holder.add.setEnabled(false);
                holder.minus.setEnabled(false);
                holder.et_num.setEnabled(false);
            }


        } else {
            holder.add.setEnabled(false);
            holder.minus.setEnabled(false);
            holder.et_num.setEnabled(false);
            holder.img_iconnodata.setVisibility(View.VISIBLE);

            holder.img_iconnodata.setImageResource(R.mipmap.isnoopen);
        }

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delShop.delshop(position);
            }
        });

        // Example: with goods_num 3 and the field showing "3", the field changes to 2 and
        // onchangeNum(position, 2, false) fires. The guard reads the bean's goods_num rather than
        // the typed text, so at goods_num 1 the press does nothing. Text that cannot be parsed
        // falls back to goods_num.
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = 0;

                try {
                number = Integer.parseInt(holder.et_num.getText().toString());
                } catch (Exception e) {
                    number = mlist.get(position).goods_num;
                }




                if (mlist.get(position).goods_num > 1) {
                    number--;
                    holder.et_num.setText("" + number);
                    changenum.onchangeNum(position, number, false);
                }

            }
        });
        if (mlist.get(position).goods_attr_string != null) {
            holder.tv_sku.setText(mlist.get(position).goods_attr_string);

        }
        // number is kept on the listener but is overwritten from the field on each press. Example:
        // with stock 5 and the field showing "5", number becomes 6, which exceeds stock, so only
        // the low-stock toast appears and nothing is reported.
        holder.add.setOnClickListener(new View.OnClickListener() {
            int number = 0;

            @Override
            public void onClick(View view) {

                try {
                    number = Integer.parseInt(holder.et_num.getText().toString());
                } catch (Exception e) {
                    number = mlist.get(position).goods_num;
                }
                number++;
                if (number <= mlist.get(position).stock) {

                    holder.et_num.setText("" + number);
                    changenum.onchangeNum(position, number, false);
                } else {
                    ToastManager.showMessage(mContext, "库存不足");
                }


            }
        });


        // The box is unchecked again for goods that are not open or out of stock. Only sellable
        // goods reach changechoose, with their new checked state.
        holder.cb_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.ChangeInt(mlist.get(position).is_open) == 2) {
                    IsOpenDialog.showMyDialog(mContext);
                    holder.cb_choose.setChecked(false);
                } else {
                    if(mlist.get(position).stock>0) {
                        changeChoose.changechoose(position, holder.cb_choose.isChecked());
                    }else{
                        holder.cb_choose.setChecked(false);
                    }

                }
            }
        });

        //设置监听


            holder.et_num.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Records the touched row on finger up. Returning false lets the EditText
                    // still handle the touch and take focus.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        mTouchItemPosition = position;

                    }
                    return false;
                }
            });
            // The watcher is attached only while the field has focus, so programmatic setText on
            // other rows does not report quantities.
            holder.et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    final EditText et = (EditText) view;
                    if (mTextWatcher == null) {
                        mTextWatcher = new MyWatcher();
                    }


                    if (b) {//添加文本内容监听
                        et.addTextChangedListener(mTextWatcher);

                        startime = System.currentTimeMillis();
                    } else {//移除文本变化监听
                        et.removeTextChangedListener(mTextWatcher);

                    }
                }
            });


            // Recycling loses focus, so each bind clears it and gives it back only to the row last
            // touched, which keeps the cursor in the field being edited.
            holder.et_num.clearFocus();
            if (mTouchItemPosition != -1 && mTouchItemPosition == position) {
                holder.et_num.requestFocus();
            }
            // The text is reset only when it differs from goods_num, so a focused field with the
            // watcher attached does not re-report an unchanged value.
            if (!holder.et_num.getText().toString().equals("" + mlist.get(position).goods_num)) {
                holder.et_num.setText("" + mlist.get(position).goods_num);
                holder.et_num.setSelection(holder.et_num.getText().length());
                holder.et_num.setText("" + mlist.get(position).goods_num);
            }



        Glide.with(mContext).load(mlist.get(position).image_url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.img_icon);
        return view1;
    }

    /**
     * The shared watcher. onTextChanged writes the typed integer into the touched row's bean, so
     * goods_num follows the field before afterTextChanged reports it. Empty or unparsable text
     * leaves goods_num unchanged.
     */
    private TextWatcher mTextWatcher = new MyWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mTouchItemPosition != -1) {
                ShopCartBean bean = getItem(mTouchItemPosition);
                if (!s.toString().equals("")) {
                    try {
                        bean.goods_num= Integer.valueOf(s.toString());
                    }catch (Exception e){


                    }

                }
            }


        }
    };
    /**
     * startime is reset when a field gains focus and after each handled change. lastnum keeps the
     * last text seen.
     */
    long startime,endTime;
    String lastnum = "";

    class MyWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        /**
         * Clamps a typed quantity before reporting it with click true: 0 becomes 1, a value within
         * stock passes through, and a larger value shows a toast and reports the stock. Example:
         * with stock 10, typing "25" reports 10. Empty text reports nothing. Any exception, such
         * as a parse failure, is swallowed, so lastnum and startime keep their old values.
         */
        @Override
        public void afterTextChanged(Editable s) {

            try {
                if (!s.toString().trim().equals("")) {
                    long number = Long.parseLong("" + s.toString());
                    if (number == 0) {
                        etchangenum.onETchangeNum(mTouchItemPosition, 1, true);
                    } else {
                        if (number <= mlist.get(mTouchItemPosition).stock) {
                            etchangenum.onETchangeNum(mTouchItemPosition, number, true);

                        } else {
                            ToastManager.showMessage(mContext, "库存不足");
                            etchangenum.onETchangeNum(mTouchItemPosition, mlist.get(mTouchItemPosition).stock, true);
                        }

                    }

                }
                lastnum = s.toString();
                startime = System.currentTimeMillis();
            } catch (Exception e) {


            }
        }
    }

    public void changaNum(ChangeNum changenum) {
        this.changenum = changenum;
    }

    public void ETchangaNum(ETChangeNum etChangeNum) {
        this.etchangenum = etChangeNum;
    }


    public void delshop(DelShop delShop) {
        this.delShop = delShop;
    }


    public void changeChoose(ChangeChoose changeChoose) {
        this.changeChoose = changeChoose;
    }
    /**
     * Stores the override and notifies, so every row redraws with all boxes checked or all
     * cleared. The override stays in force until this is called with isAllchooese false.
     */
    public void setChooseAll(boolean isAllchooese, boolean allchooseStatus) {
        isAllchoose = isAllchooese;
        allchooseeStatus = allchooseStatus;
        notifyDataSetChanged();


    }

    public Boolean menuIsOpen() {

        return false;

    }
    public void closeMenu() {
    }

    /**
     * 回调刷新数据
     */
    public interface RefershData {
        void OnrefreshChoose();
    }

    /**
     * position is the goods index within this store. click is false when the call comes from the
     * plus or minus buttons.
     */
    public interface ChangeNum {
        void onchangeNum(int position, int num, boolean click);
    }

    /**
     * Carries the typed quantity after clamping, with click true.
     */
    public interface ETChangeNum {
        void onETchangeNum(int position, long num, boolean click);
    }

    public interface ChangeChoose {
        void changechoose( int position, boolean click);
    }

    /**
     * Index of the goods row whose delete button was tapped.
     */
    public interface DelShop {
        void delshop(int gposition);
    }

    /**
     * 滑动按钮回调接口
     */
    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);


        void onDownOrMove(SlidingButtonView slidingButton);//滑动或者点击了Item监听
    }

    class ViewHolder {
        CheckBox cb_choose;
        TextView tv_shopname, tv_sku, tv_delete,minus,tv_num;
        TextView tv_shopprice;
        TextView add;
        EditText et_num;
        ImageView img_icon,img_iconnodata, img_del;
        View line;
        ScrollListView lv_gifts, list_goods;
        RelativeLayout rl_content;

    }
}
