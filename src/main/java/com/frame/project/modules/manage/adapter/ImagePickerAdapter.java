/*
 * Backs a RecyclerView grid of chosen images that ends with an add tile while fewer than
 * maxImgCount images are set. setImages copies the caller's list and decides whether to append the
 * tile, recording that in isAdded, which getImages, bind and the long-click callback all read.
 * Each SelectedPicViewHolder binds one position, loads its image through ImagePicker's configured
 * image loader and forwards clicks, long clicks and delete taps to the single
 * OnRecyclerViewItemClickListener. setisshow switches image tiles into a shaking, deletable state
 * on their next bind; it does not refresh the list itself.
 */
package com.frame.project.modules.manage.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.frame.project.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：图片选择的适配器
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    private int maxImgCount;               //允许选择图片最大数
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ImageItem> mData;         //照片集合
    /**
     * True when the last element of mData is the placeholder add tile rather than a real image.
     */
    private boolean isAdded;
    private OnRecyclerViewItemClickListener listener;
    /**
     * When true, bound image tiles show the delete icon and play the shake animation; the add tile
     * never does.
     */
    boolean isshow = false;

    public void setisshow(boolean isshow) {
        this.isshow = isshow;
    }

    /**
     * mContext must be an Activity, because bind casts it for the image loader; the isAdded value
     * set here is replaced by setImages just below.
     */
    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        isAdded = true;
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Copies the list, then appends one empty ImageItem as the "add" tile while the count is still
     * below maxImgCount, so the grid always ends with it until full. The check runs after
     * copying, so with maxImgCount 9 and 9 images no tile is added (9 items).
     */
    public void setImages(List<ImageItem> img_lst) {
        mData = new ArrayList<>(img_lst);
        if (getItemCount() < maxImgCount) {
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    /**
     * With the tile present this returns a new list without the last element; otherwise it returns
     * mData itself, so changes made to the result reach the adapter's data.
     */
    public List<ImageItem> getImages() {
        //由于图片未选满时，最后一张显示添加图片，因此这个方法返回真正的已选图片
        if (isAdded) return new ArrayList<>(mData.subList(0, mData.size() - 1));
        else return mData;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_select_image_likeweixin, parent, false));
    }

    @Override
    public void onBindViewHolder(final SelectedPicViewHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private ImageView imgV_del;
        /**
         * Position reported by item clicks: the bound index for an image, 10000 for the add tile;
         * the listener reads it at click time, after bind has set it.
         */
        private int clickPosition;
        /**
         * Per-holder map from bound position to this holder's iv_img; a recycled holder keeps its
         * earlier positions too, all pointing at the same view, and the whole map is handed to
         * onItemLongClick.
         */
        private HashMap<Integer, ImageView> hash_img = new HashMap<>();

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            Log.e("多少类", getAdapterPosition() + "");
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            imgV_del = (ImageView) itemView.findViewById(R.id.imgV_del);
        }

        public void bind(final int position) {

            hash_img.put(position, iv_img);

            // Listeners are rebuilt on every bind so the delete and long-click handlers capture
            // the position being bound.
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
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, clickPosition);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        // Passes isAdded so the listener can tell whether the last position is the
                        // add tile; returning true consumes the long press.
                        listener.onItemLongClick(hash_img, v, position, isAdded);
                    }
                    return true;
                }
            });

            ImageItem item = mData.get(position);

            // Reset first, since a recycled holder may still show the delete icon from an image it
            // bound before.
            imgV_del.setVisibility(View.GONE);

            // Example: with 3 images and maxImgCount 9, mData holds 4 items and position 3 is the
            // add tile.
            if (isAdded && position == getItemCount() - 1) {
                Log.e("多少类1", position + "==" + hash_img.size());
                hash_img.get(position).setImageResource(R.mipmap.ic_picadd);
                clickPosition = 10000;
                imgV_del.setVisibility(View.GONE);
                Log.e("daozhe", "到这ss了");
            } else {
                if (isshow) {
                    imgV_del.setVisibility(View.VISIBLE);
                    Animation shakeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                    iv_img.startAnimation(shakeAnimation);
                }
                Log.e("item.path", item.path);

                // Width and height of 0 are passed to the configured loader; the cast fails if
                // mContext is not an Activity.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, hash_img.get(position), 0, 0);
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(HashMap<Integer, ImageView> hash_lst, View view, int position, boolean longclick);

        void onItemDel(int position);
    }
}
