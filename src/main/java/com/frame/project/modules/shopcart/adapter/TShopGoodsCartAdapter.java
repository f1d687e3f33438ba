/*
 * Backs a ListView of cart lines: each row shows the item's name, its price through
 * StringUtils.save2 with a yen sign, an editable quantity and a Glide image, with its content
 * stretched to screen width inside a swipeable SlidingButtonView. The adapter remembers at most
 * one open swipe menu in mMenu and closes it when another row is pressed or a row's content is
 * tapped. Quantity edits travel two ways: each row's numWatcher reports a changed count through
 * the ChangeNum callback, and the shared mTextWatcher, attached only to the focused field, writes
 * the typed count into the last touched row's item.
 */
package com.frame.project.modules.shopcart.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.frame.project.modules.shopcart.model.ShopCartBean;
import com.frame.project.widget.SlidingButtonView;
import com.libcore.base.CommonAdapter;
import com.libcore.util.ScreenUtils;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollListView;

import java.util.List;

public class TShopGoodsCartAdapter extends CommonAdapter<ShopCartBean>  implements SlidingButtonView.IonSlidingButtonListener{
    public String		TAG	= this.getClass().getSimpleName();
    Context context;
    List<ShopCartBean> mlist;
    LayoutInflater inflater;
    /**
     * The swipe row whose menu is open now, or null; onMenuIsOpen sets it, closeMenu clears it,
     * and menuIsOpen only tests it.
     */
    private SlidingButtonView mMenu = null;

    /**
     * Parses the whole field text and stores it as goods_num of the item at mTouchItemPosition;
     * text that is empty or not a number throws NumberFormatException, which is swallowed, so the
     * item keeps its last count. Example: typing 12 stores 12, clearing the field stores nothing.
     */
    private TextWatcher  mTextWatcher = new MyWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(mTouchItemPosition!= -1){
                try {
                    ((ShopCartBean) getItem(mTouchItemPosition)).goods_num =Integer.valueOf(s.toString());
                } catch (NumberFormatException e) {

                }
            }
        }
    };
    /**
     * Stays -1 until a quantity field is released after a touch; then it holds that row's
     * position, and getView gives focus back to that row's field when it is rebound.
     */
    private int mTouchItemPosition=-1;
    boolean isedit;
    boolean allopen=false;

    public TShopGoodsCartAdapter(Context context,
                                 List<ShopCartBean> list) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        mlist = list;
    }

    public void setGoodsList(List<ShopCartBean> list,boolean isedit) {
        mlist = list;
        this.isedit=isedit;
        }
        public void refreshMoney(RefershData refershData){
        this.refreshData=refershData;
        }
        public void setAllopen(boolean isopen){
        allopen=isopen;
        }

        @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;
    }

        @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        Log.e("fff","ff1");
        // Keeps a single menu open: pressing or moving in a different row closes the open menu,
        // while touching the row that owns it leaves it open.
        if(menuIsOpen()){
            Log.e("fff","ff22");
            if(mMenu != slidingButtonView){
                Log.e("fff","ff33");
                closeMenu();
            }

        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup
            parent) {
        ViewHolder holder;
        // Rows are inflated and their views looked up only for a new convertView; a recycled one
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.item_shopcart, null);
           holder.rl_content = convertView.findViewById(R.id.rl_content);
            holder.cb_choose= convertView.findViewById(R.id.cb_choose);
            holder.img_icon= convertView.findViewById(R.id.img_icon);
            holder.img_iconnodata= convertView.findViewById(R.id.img_iconnodata);
            holder.tv_shopname= convertView.findViewById(R.id.tv_shopname);
            holder.tv_delete= convertView.findViewById(R.id.tv_delete);
            holder.tv_shopprice= convertView.findViewById(R.id.tv_shopprice);
            holder.minus= convertView.findViewById(R.id.minus);
            holder.et_num= convertView.findViewById(R.id.et_num);
            holder.add = convertView.findViewById(R.id.add);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, so recycled rows also get a content area as wide as the screen.
        holder.rl_content.getLayoutParams().width= ScreenUtils.getScreenWidth(context);
        holder.tv_shopname.setText(mlist.get(position).name);
        holder.tv_shopprice.setText("¥"+ StringUtils.save2(mlist.get(position).price));
        holder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // Returns false so the EditText still handles the touch itself; only the release is used
        // to record which row's field was touched.
        holder.et_num.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP){
                    mTouchItemPosition = position;
                }
                return false;
            }
        });
        //获取焦点时才监听输入
        holder.et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                if (mTextWatcher == null) {
                    mTextWatcher = new MyWatcher();
                }

                // Adding on focus and removing on blur keeps the shared watcher on one field at a
                // time, so its write goes to the touched row's item.
                if (hasFocus) {
                    editText.addTextChangedListener(mTextWatcher);
                } else {
                    editText.removeTextChangedListener(mTextWatcher);
                }
            }
        });

        // A recycled field may still hold focus from another position, so focus is cleared first
        // and restored only for the last touched row.
        holder.et_num.clearFocus();
        if (mTouchItemPosition != -1 && mTouchItemPosition == position) {
            holder.et_num.requestFocus();
        }
        // The old watcher must come off before setText, or putting the bound count into the field
        // would report it through the previous binding's watcher.
        if (holder.numWatcher != null) {
            holder.et_num.removeTextChangedListener(holder.numWatcher);
        }
        holder.et_num.setText(mlist.get(position).goods_num+"");
        holder.et_num.setSelection(holder.et_num.getText().length());
        // Each bind replaces the row's previous watcher, so a recycled field only calls
        // onchangeNum for its current position.
        holder.numWatcher = new TextWatcher() {
                                                 @Override
                                                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                 }

                                                 @Override
                                                 public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                     try {
                                                         int a = Integer.parseInt("" + s);
                                                         // Reports only counts that differ from the model's
                                                         // goods_num; parse failures, such as an empty field,
                                                         // are caught and nothing is reported.
                                                         if (a != mlist.get(position).goods_num)
                                                             changenum.onchangeNum(position, a);
                                                     } catch (Exception e) {

                                                     }
                                                 }

                                                 @Override
                                                 public void afterTextChanged(Editable s) {

                                                 }
                                             };
        holder.et_num.addTextChangedListener(holder.numWatcher);

        Glide.with(mContext)
                .load(mlist.get(position).image_url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.img_icon);

        return convertView;
    }
    private DelShop delShop;
    /**
     * Registers the callback numWatcher calls with the row position and the new count; it must be
     * set before a quantity is edited.
     */
    public void changaNum(ChangeNum cn){
        changenum=cn;
    }
    private RefershData refreshData;
    private ChangeNum changenum;
    public void delshop(DelShop cn){
        delShop=cn;
    }
    /**
     * Stored in each row view's tag; numWatcher keeps the watcher of the row's current binding so
     * the next bind can remove it.
     */
    class ViewHolder {
        CheckBox cb_choose;
        ImageView img_icon;
        ImageView img_iconnodata;
        TextView tv_shopname;
        TextView tv_delete;
        View  line;
        ScrollListView lv_gifts;
        ScrollListView list_goods;
        TextView tv_shopprice;
        RelativeLayout rl_content;
        TextView minus;
        EditText et_num;
        TextView add;
        TextView  tv_num;
        ImageView img_del;
        TextView  tv_sku;
        TextWatcher numWatcher;
    }
    public interface DelShop {
        public void delshop(int a);
    }

    public interface ChangeNum {
        public void onchangeNum(int pos, int num);
    }
    public  interface RefershData{
        public void OnrefreshChoose();
    }
    public void closeMenu() {
        Log.e("到这1","mMenu");
        if(mMenu!=null) {
            Log.e("到这","mMenu");
            mMenu.closeMenu();
            mMenu = null;
        }
    }
    public Boolean menuIsOpen() {
        return mMenu != null?true :false;
    }
    public void refshMoney(){

    }
    /**
     * A do-nothing TextWatcher, so anonymous subclasses override only the method they use.
     */
    class MyWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
