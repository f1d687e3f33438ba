/*
 * Backs a RecyclerView grid of picked photos that may end with an add tile. setImages copies the
 * given list and, while it holds fewer than maxImgCount items, appends an empty ImageItem as that
 * tile and records this in isAdded. getImages removes the tile again, so callers see only real
 * images. Each holder's bind either draws the add icon or loads a thumbnail, and sends taps and
 * deletes to the registered OnRecyclerViewItemClickListener.
 */
package com.frame.project.modules.manage.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.frame.project.R;
import com.frame.project.glidemanager.GlideImgManager;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageRentPickerAdapter  extends RecyclerView.Adapter<ImageRentPickerAdapter.SelectedPicViewHolder> {


    /** 最多选择图片的个数  */
    private int maxImgCount;

    private Context mContext;

    private LayoutInflater mInflater;

    private List<ImageItem> mData;

    /**
     * True while the last entry of mData is the placeholder add tile rather than a real image;
     * getImages and bind both rely on this flag.
     */
    private boolean isAdded;

    private OnRecyclerViewItemClickListener listener;

    boolean isshow;

    public ImageRentPickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount){
        this.isAdded = true;
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        this.mInflater  = LayoutInflater.from(mContext);
        setImages(data);
    }




    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.listener = listener;
    }

    public void setisshow(boolean isshow){
        this.isshow=isshow;
    }
    /**
     * 设置每一项
     * @param images
     */
    public void setImages(List<ImageItem> images){
        // Copies the caller's list, so later edits to that list do not change the grid. With
        // maxImgCount 4, three images give a count of 3, below 4, so a fourth empty item is added
        // as the tile; four images give 4 and no tile.
        mData = new ArrayList<>(images);
        if(getItemCount() < maxImgCount){
            mData.add(new ImageItem());
            isAdded = true;
        }else{
            isAdded = false;
        }
        notifyDataSetChanged();
    }


    /**
     * 得到选中的图片
     * @return
     */
    public List<ImageItem> getImages(){
     // With the tile present, this returns a new list of every item but the last: for 2 images
     // plus the tile, mData has 3 entries and subList(0,2) yields the 2 images. Without the tile
     // it returns mData itself, not a copy.
     if (isAdded) {
            return new ArrayList<>(mData.subList(0,mData.size()-1));
        }else{
            return mData;
        }
    }


    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new SelectedPicViewHolder(mInflater.inflate(R.layout.item_select_image_likeweixin, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Binds one grid cell. Listeners are reattached on every bind because a recycled holder moves
     * between positions, and the position they capture must match the current row.
     */
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView iv_img;
        /**
         * Map scoped to this holder from bound position to its own image view, so each lookup in
         * bind returns iv_img.
         */
        private HashMap<Integer ,ImageView> hash_img = new HashMap<>();
        /**
         * Position passed to onItemClick: the real index for an image, or 10000 for the add tile,
         * which lets the listener tell a tile tap from a photo tap.
         */
        private int clickPosition;
        private ImageView imgV_del;

        public SelectedPicViewHolder(View view) {
            super(view);
            Log.e("多少类",getAdapterPosition()+"");
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            imgV_del = (ImageView) view.findViewById(R.id.imgV_del);
        }


        public void bind(final int position) {
            hash_img.put(position,iv_img);
            // Delete reports the position captured at this bind, not clickPosition.
            imgV_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemDel(position);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view,clickPosition);
                    }
                }
            });

            // Returning true consumes a long press, so it triggers neither a callback nor a normal
            // click.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            ImageItem item = mData.get(position);
                // Only the last entry can be the tile, and only while isAdded is true. A
                // maxImgCount of 4 selects img_rentadd and any other limit selects ic_picadd; the
                // delete badge is hidden on the tile.
                if (isAdded && position == getItemCount() - 1) {
                    Log.e("多少类1",position+"=="+hash_img.size());
                    if (maxImgCount==4){
                        hash_img.get(position).setImageResource(R.mipmap.img_rentadd);
                    }else {

                        hash_img.get(position).setImageResource(R.mipmap.ic_picadd);
                    }
                    clickPosition = 10000;
                    imgV_del.setVisibility(View.GONE);
                    Log.e("daozhe","到这ss了");
                } else {
                    imgV_del.setVisibility(View.VISIBLE);
                    Log.e("item.path",item.path+"");
                    // A non-empty tempImgUrl is loaded through GlideImgManager, which is passed
                    // default_image twice. Otherwise the local path goes through ImagePicker's
                    // loader, and mContext must be an Activity or the cast throws
                    // ClassCastException.
                    if (!TextUtils.isEmpty(item.tempImgUrl)){
                        Log.e("tempImgUrl",item.tempImgUrl);
                        GlideImgManager.glideLoader(mContext ,item.tempImgUrl,R.mipmap.default_image, R.mipmap.default_image , iv_img);
                    }else {
                        ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, iv_img, 0, 0);
                    }
                    clickPosition = position;
                }

            }

        @Override
        public void onClick(View view) {

        }
    }


    /**
     * Callbacks the host registers with setOnItemClickListener; clicks and deletes are dropped
     * while no listener is set.
     */
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(HashMap<Integer, ImageView> hash_img,View view, int position, boolean status);
         void onItemDel(int position);
    }


}
