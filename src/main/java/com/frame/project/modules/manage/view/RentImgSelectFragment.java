/*
 * Lets the user pick up to maxImgCount images through ImagePicker's grid activity, shows them in a
 * four-column grid, previews a tapped image in a popup, and deletes one after a confirmation
 * dialog. Two lists hold the selection: images is sent to the picker as the IMAGES extra, and
 * mSelectImageList backs the adapter. Picker results and deletions update both lists, then post a
 * CooseImageEven on EventBus tagged with fromType. The host activity must implement
 * IChangeActivitySelectImgFragment, or onAttach throws. initView must run before
 * setDefaultShowImgList, because that method hands the list to the adapter built in initView.
 */
package com.frame.project.modules.manage.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.frame.project.R;
import com.frame.project.base.BaseFragmentFp;
import com.frame.project.imageloader.GlideImageLoader;
import com.frame.project.modules.manage.adapter.ImageRentPickerAdapter;
import com.frame.project.modules.manage.model.CooseImageEven;
import com.frame.project.widget.PopBigImage;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.util.DensityUtils;
import com.libcore.util.MathUtils;
import com.libcore.widget.recyclervew.SpaceItemDecoration;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 附件图片选择上传
 */
public  class RentImgSelectFragment extends BaseFragmentFp implements  IAnnexImgSelectFragmentView, View.OnClickListener {
    /**
     * Request codes for startActivityForResult. onActivityResult handles picker results only under
     * REQUEST_CODE_SELECT, and back results only under REQUEST_CODE_PREVIEW.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Set in onAttach. It is used to close the keyboard before the picker opens from the select
     * button.
     */
    private IChangeActivitySelectImgFragment mIChangeActivitySelectImgFragment;
    private ImageRentPickerAdapter mImagePickerAdapter;
    /**
     * The same instance is passed to the adapter's constructor and to setImages, so it is cleared
     * and refilled in place rather than replaced.
     */
    private ArrayList<ImageItem> mSelectImageList;
    FragmentManager mFragmentManager;
    /**
     * The last selection received, sent as the IMAGES extra each time the picker opens. A deletion
     * removes the same index here and from mSelectImageList, so the two lists rely on matching
     * order.
     */
    ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    /**
     * Read from the from_type argument in onViewCreated, defaulting to 0. Every CooseImageEven
     * posted here carries it.
     */
    private int fromType;
/**
 * Created on the first delete request and reused for later ones.
 */
public  MyDialogFragment myDialog;
    /**
     * Used by newInstance() and by system recreation. The fields then keep their defaults of 3
     * images and no watermark unless onCreate restores them.
     */
    public  RentImgSelectFragment() {
    }
    private int maxImgCount=3;
    private boolean needWater=false;
  /**
   * Count and watermark flag are kept in fields and saved with the instance state, so a fragment
   * recreated by the system through the empty constructor gets them back in onCreate.
   */
  public  RentImgSelectFragment(int count, boolean needWater) {
        this.maxImgCount = count;
        this.needWater=needWater;
        Log.e("daozheh","dd"+maxImgCount);
    }

    public static RentImgSelectFragment newInstance() {
        Log.e("saas","www");
        RentImgSelectFragment fragment = new RentImgSelectFragment();
        return fragment;
    }

    /**
     * Goes through the two-argument constructor, so count and needWater are not put in the
     * arguments bundle.
     */
    public static RentImgSelectFragment newInstance(int count, boolean needWater) {
        Log.e("saas",""+count);
        return new RentImgSelectFragment(count,needWater);
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host callback is required, so attaching to any other activity fails immediately.
        if (activity instanceof IChangeActivitySelectImgFragment) {
            mIChangeActivitySelectImgFragment = (IChangeActivitySelectImgFragment) activity;
        } else {
            throw new IllegalStateException("Activity must implement fragment's IChangeMainActivityFragment.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Keys that are absent fall back to the current field values, so a fragment created
            // normally keeps its constructor settings.
            maxImgCount = savedInstanceState.getInt("max_img_count", maxImgCount);
            needWater = savedInstanceState.getBoolean("need_water", needWater);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("max_img_count", maxImgCount);
        outState.putBoolean("need_water", needWater);
    }

    @Override
    protected void refreshUI() {

    }
    @Override
    protected int initLayout() {
        return R.layout.fp_fragment_annex_img_select;
    }

    @Override
    protected void initView(View view) {
        // The picker singleton is configured before the adapter exists, so no click can open the
        // picker with stale settings.
        initImagePicker();
        initUploadLeaveImgAdapter(view);
    }
LinearLayout img_fragment;
    /**
     * Builds the adapter over a fresh mSelectImageList and wires clicks, long presses and deletes.
     * It also sizes the grid gaps to the screen width.
     */
    private void initUploadLeaveImgAdapter(View view) {
            RecyclerView mRvFile = (RecyclerView) view.findViewById(R.id.recycler_view_leave_file);
        img_fragment= (LinearLayout) view.findViewById(R.id.img_fragment);

        mSelectImageList = new ArrayList<>();
        mImagePickerAdapter = new ImageRentPickerAdapter(getActivity(), mSelectImageList,maxImgCount);
        mImagePickerAdapter.setOnItemClickListener(new ImageRentPickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 10000 表示点击的是添加图片的按钮
                if (position == 10000) {
                    Log.e("hemdppiz",""+(maxImgCount - mSelectImageList.size()));
                    // The limit is the full maxImgCount, not the remaining count, because the
                    // current selection goes back in IMAGES and a RESULT_CODE_ITEMS result
                    // replaces the whole list.
                    ImagePicker.getInstance().setSelectLimit(maxImgCount);
                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);

                    if(images!=null)
                    {
                        for (int i = 0; i <images.size() ; i++) {
                            Log.e("image传图片111",images.get(i).path);
                        }
                    }
                    intent.putExtra("IMAGES", images);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                } else {
                    // Any other position opens the popup at that index over the adapter's current
                    // images, passing the watermark flag through.
                    PopBigImage.showpop(true,needWater,getActivity(),img_fragment,position, (ArrayList<ImageItem>) mImagePickerAdapter.getImages());
                   }
            }
            @Override
            public void onItemLongClick(final HashMap<Integer, ImageView> mhasMapimg,View view, int position, boolean is) {
                // Delete markers are switched on only when the adapter reports at least one image
                // view.
                if(mhasMapimg!=null&&mhasMapimg.size()>0)
                {

                    mImagePickerAdapter.setisshow(true);
                    mImagePickerAdapter.notifyDataSetChanged();
                }

            }
            @Override
            public void onItemDel(int position) {
                // Positions at or beyond the list size are ignored, so the dialog never opens for
                // an index that removal could not handle.
                if (mSelectImageList != null && mSelectImageList.size() > position) {
                    showdelDialogThanDelAuthentication(position);
                }
            }
        });
        // Four columns, matching the four 100dp cells assumed in the gap calculation below.
        mRvFile.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRvFile.setHasFixedSize(true);
        mRvFile.setAdapter(mImagePickerAdapter);


        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int padding=(int)DensityUtils.dp2px(getActivity(),30);
        // Width left for gaps is the screen minus 30dp padding and four 100dp cells; e.g. 1080px
        // at density 3 gives 1080 − (90 + 1200) = −210, so narrow screens get no gap at all.
        int imgwidth=Math.max(0,width-(padding+((int)DensityUtils.dp2px(getActivity(),100)*4)));

        // The spare width is split into three gaps between four columns. For example, 1440px at
        // density 3 gives 1440 − 1290 = 150, so each gap is 50px.
        int itemSpace=(int)MathUtils.div(imgwidth,3);
        mRvFile.addItemDecoration(new SpaceItemDecoration(4,itemSpace,false));

    }



    /**
     * Opens the picker from the select button, in the same way as the grid's add cell.
     */
    private void onGoToSelectPicFile() {
        Log.e("hemdppiz",""+(maxImgCount - mSelectImageList.size()));
        ImagePicker.getInstance().setSelectLimit(maxImgCount);
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);

        for (int i = 0; i <images.size() ; i++) {
            Log.e("image传图片000",images.get(i).path);
        }
        intent.putExtra("IMAGES", images);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    private void initImagePicker() {
        // The select limit of 8 set here is replaced by maxImgCount right before each launch.
        // Cropping is turned off.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不进行裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(8);                        //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fromType stays at its field default of 0 when no arguments were set.
        if (getArguments() != null) {
            fromType = getArguments().getInt("from_type", 0);
        }
        int[] ids = {R.id.tv_select_file};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Creates the list on demand so callers never get null. It returns the live list, not a copy.
     */
    public List<ImageItem> getSelectFileList() {
        if (mSelectImageList == null) {
            mSelectImageList = new ArrayList<>();
        }
        return mSelectImageList;
    }

    /**
     * A null list is ignored. images takes the caller's list object itself, while mSelectImageList
     * only receives its elements.
     */
    public void setDefaultShowImgList(ArrayList<ImageItem> list) {
        if (mSelectImageList == null) {
            mSelectImageList = new ArrayList<>();
        }
        if (list == null || mSelectImageList == null) {
            return;
        }

        images=list;
        mSelectImageList.clear();
        mSelectImageList.addAll(images);
        Log.e("前面111",""+mSelectImageList.size()+mSelectImageList.toString());

        mImagePickerAdapter.setImages(mSelectImageList);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_file:
                if (mIChangeActivitySelectImgFragment != null) {
                    mIChangeActivitySelectImgFragment.onCloseInputKeyboard();
                }
                onGoToSelectPicFile();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches are chosen by result code. Each one rebuilds mSelectImageList from images
        // and pushes it to the adapter.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {


            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // If the extra is missing, images becomes null and the shown list is left
                // unchanged.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                if (images != null) {
                    mSelectImageList.clear();
                    mSelectImageList.addAll(images);
                    for (int i = 0; i < images.size(); i++) {
                        Log.e("image"+i,images.get(i).path);
                    }
                    mImagePickerAdapter.setImages(mSelectImageList);
                    mImagePickerAdapter.notifyDataSetChanged();
                    // Index −1 marks a change to the whole list. Deletions send the removed
                    // position instead.
                    EventBus.getDefault().post(new CooseImageEven(true, -1, fromType));
                    }


            }
        } else  if (resultCode == 1006) {

            // Unlike the branch above, this copies the result into the existing images list rather
            // than replacing the reference.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                images.clear();
                images.addAll(list);
                if (images!=null) {
                    Log.e("image订单", "订单" +mSelectImageList.size());

                    mSelectImageList.clear();
                    mSelectImageList.addAll(images);
                    mImagePickerAdapter.setImages(mSelectImageList);
                    mImagePickerAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new CooseImageEven(true, -1, fromType));

                }
            }


        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // Preview results are appended to images, not swapped in, before the shown list is
                // rebuilt from it.
                images.addAll((ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS));
                if (images != null) {
                    mSelectImageList.clear();
                    mSelectImageList.addAll(images);
                    mImagePickerAdapter.setImages(mSelectImageList);
                }
            }
        }
    }
    /**
     * Shows a confirm dialog. On confirm, it removes the image at position from both lists,
     * notifies listeners and hides the delete markers.
     */
    private void showdelDialogThanDelAuthentication(final int position) {
        if (myDialog == null) {
             myDialog = MyDialogFragment.newInstance();

            myDialog = MyDialogFragment.newInstance();
        }

        // The host's support fragment manager is fetched on first use and cached for later
        // dialogs.
        if (mFragmentManager ==null) {
            mFragmentManager=getActivity().getSupportFragmentManager();
        }
        // 设置参数
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "是否删除图片");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");

        // The arguments and listener are reset on every call, so a reused dialog always acts on
        // the latest position.
        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {


                // The position was captured when the dialog opened. The same index is removed from
                // both lists to keep them aligned.
                mSelectImageList.remove(position);
                images.remove(position);
                // The event carries the removed index, so listeners can drop the matching entry.
                EventBus.getDefault().post(new CooseImageEven(true, position, fromType));
                if (mImagePickerAdapter!=null)
                {
                    // Delete markers are turned off after a removal, so the grid returns to normal
                    // mode.
                    mImagePickerAdapter.setisshow(false);
                    mImagePickerAdapter.notifyDataSetChanged();
                    mImagePickerAdapter.setImages(mSelectImageList);

                }
                dismissVersionUpgradeDialog();
            }
            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();

            }
        });
        myDialog.show(mFragmentManager, "fragment_dialog");
    }

    /**
     * 关闭删除提示框
     */
    private void dismissVersionUpgradeDialog() {
        // Skips dismissal when the dialog was never created or the fragment is no longer attached
        // to an activity.
        if(myDialog !=null && getActivity()!=null){
            myDialog.dismiss();
        }
    }
}
