/*
 * Shows a full-screen popup holding a swipeable pager of images, where each page loads either a
 * remote URL through Glide or a local path through the image picker's loader. Callers build it,
 * call setdata with a start index and the item list, then call showPopupWindow. A counter label
 * reads "current/total" and follows scrolling. The needWater flag, fixed at construction, shows or
 * hides the tv_water view on every page, and tapping any page dismisses the popup.
 */
package com.frame.project.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.utils.HindInput;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.frame.project.glidemanager.GlideImgManager;
import com.lzy.imagepicker.util.Utils;
import com.lzy.imagepicker.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class PopBigImageView implements View.OnClickListener {


	private SelectPhotoItemClickListener listener;
	private PopupWindow pop;
	View view;
	Activity mcontext;
	protected ViewPagerFixed mViewPager;
    int pos;
    int mCurrentPosition;
	protected MyPagerAdapter mAdapter;
	protected ArrayList<ImageItem> mImageItems = new ArrayList<>();
	private int screenWidth, screenHeight;
	private SetOnclickListen setOnclickListen;
	float latitude;//纬度
	 float longitude;//经度
	TextView tv_num;
	boolean ischange;
	private boolean needWater = false;

	public PopBigImageView(Activity mcontext, SelectPhotoItemClickListener listener) {
		init(mcontext, listener);
	}

	public PopBigImageView(Activity mcontext, boolean needWater, SelectPhotoItemClickListener listener) {
		this.needWater = needWater;
		init(mcontext, listener);
	}

	/**
	 * Shared by both constructors; needWater is read later, when pages are built, so the
	 * two-argument constructor keeps its false default. The popup is sized to the full display
	 * width and height, and a non-null background is what lets a PopupWindow react to outside
	 * touches and the back key on older platform versions.
	 */
	private void init(Activity mcontext, SelectPhotoItemClickListener listener) {
		this.mcontext = mcontext;
		this.listener = listener;
		view = View.inflate(mcontext, R.layout.pop_big_image, null);
		// 获取屏幕高、宽
		pop = new PopupWindow(view,
				mcontext.getResources().getDisplayMetrics().widthPixels,
				mcontext.getResources().getDisplayMetrics().heightPixels);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.window_anim_style);
		mViewPager = (ViewPagerFixed) view.findViewById(R.id.viewpager);
		tv_num = (TextView) view.findViewById(R.id.tv_num);
		// These screen sizes are passed to the image picker loader as the target size for local
		// images.
		DisplayMetrics metrics = Utils.getScreenPix(mcontext);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public interface SelectPhotoItemClickListener {
		public void selectSure();
		public void selectCancel(boolean c);
	}

	public void setPayClickListener(SetOnclickListen setOnclickListen){
		this.setOnclickListen=setOnclickListen;
	}
	public void setText(String text){

	}
	/**
	 * A new adapter is built on every call over the caller's own list, while mImageItems only
	 * keeps a separate copy of its elements.
	 */
	public void setdata(int pos, ArrayList<ImageItem> imageItems,boolean show){
		this.mCurrentPosition=pos;
		mImageItems.clear();
		mImageItems.addAll(imageItems);
		mAdapter = new MyPagerAdapter(imageItems,mcontext);
		mViewPager.setAdapter(mAdapter);
		// Jumps straight to the start page without a slide animation.
		mViewPager.setCurrentItem(pos, false);
		mViewPager.setOnClickListener(this);
		mAdapter.notifyDataSetChanged();
		if(show){
			tv_num.setVisibility(View.VISIBLE);
		}else{
			tv_num.setVisibility(View.GONE);
		}
		// Example: pos 0 with four items shows "1/4"; the label is set even when hidden, so it is
		// correct if shown later.
		tv_num.setText((pos+1)+"/"+imageItems.size());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The counter changes while the user drags instead of in onPageSelected, using the
				// position of the leftmost visible page; a new listener replaces any earlier one
				// on each setdata call.
				tv_num.setText((arg0+1)+"/"+imageItems.size());
							}
			@Override
			public void onPageSelected(int arg0) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public void showPopupWindow(View parent) {
		pop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Only the pager is registered to this listener here; the btn_pay branch hides the input,
	 * notifies the listener, then closes the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			HindInput.hind(view);
			if (listener != null) {
					listener.selectSure();
			}
			pop.dismiss();
			break;
			case R.id.viewpager:
				pop.dismiss();
				break;
		}
	}
	/**
	 * viewpager
	 * 
	 */
	public class MyPagerAdapter extends PagerAdapter {

		private Context context;
		private List<ImageItem> data;
		/**
		 * Number of upcoming getItemPosition calls that must report POSITION_NONE after a data
		 * change.
		 */
		int mChildCount = 0;
		public MyPagerAdapter() {
		}

		public MyPagerAdapter(List<ImageItem> data, Context context) {
			super();
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		/**
		 * Inflates one page, adds it to the container and returns the view itself as the page key,
		 * which isViewFromObject then matches by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container,final int position) {
			View view = null;
			view = View.inflate(context,
			R.layout.activity_imagebig, null);
			if(needWater){
				view.findViewById(R.id.tv_water).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.tv_water).setVisibility(View.GONE);
			}
			container.addView(view);

			ImageView imageview = (ImageView) view
					.findViewById(R.id.img_big);


			// A non-empty tempImgUrl wins and loads through Glide with default_image as
			// placeholder and error image; otherwise the local path is used, and the cast works
			// because the context comes from the Activity passed at construction.
			if(!TextUtils.isEmpty(data.get(position).tempImgUrl)) {
				GlideImgManager.glideLoader(context, data.get(position).tempImgUrl, R.mipmap.default_image
						, R.mipmap.default_image, imageview);
			}else{
				ImagePicker.getInstance().getImageLoader()
						.displayImage((Activity)context, data.get(position).path,imageview,screenWidth,screenHeight);
			}



			// Each page takes its own clicks, so tapping an image closes the popup from here.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public void notifyDataSetChanged() {
			// Stores the item count before the base notify, so the refresh that follows sees it.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}
		/**
		 * Forces ViewPager to drop and rebuild pages after a change: with 3 items, the next 3
		 * calls return POSITION_NONE and later calls fall back to the default.
		 */
		@Override
		public int getItemPosition(Object object) {
			if ( mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}
	}

	public interface SetOnclickListen {
		void onclick();
	}
}
