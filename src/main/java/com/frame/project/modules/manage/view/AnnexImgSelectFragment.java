/*
 * Keeps the user's picked images in one list, which the grid adapter shows and callers read
 * through getSelectFileList. A tap on the add cell or on tv_select_file opens the picker with the
 * current selection and maxImgCount as its limit. The returned selection replaces the list in
 * place. A long press shows delete marks, and a delete removes that entry and hides the marks
 * again. The host activity must implement IChangeActivitySelectImgFragment, which onAttach checks.
 */
package com.frame.project.modules.manage.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.frame.project.R;
import com.frame.project.base.BaseFragmentFp;
import com.frame.project.imageloader.GlideImageLoader;
import com.frame.project.modules.manage.adapter.ImagePickerAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 附件图片选择（报修、售后、意见反馈）
 */
public class AnnexImgSelectFragment extends BaseFragmentFp implements IAnnexImgSelectFragmentView, View.OnClickListener {
    /**
     * Tag for the picker launch; onActivityResult ignores results that carry any other code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    private IChangeActivitySelectImgFragment mIChangeActivitySelectImgFragment;
    private ImagePickerAdapter mImagePickerAdapter;
    private ArrayList<ImageItem> mSelectImageList;
    /**
     * Used when the fragment was created without arguments or without a max_count entry.
     */
    private int maxImgCount = 3;

    public AnnexImgSelectFragment() {
    }

    /**
     * The count goes into the arguments, so a fragment the system recreates keeps it.
     */
    public static AnnexImgSelectFragment newInstance(int maxCount) {
        AnnexImgSelectFragment fragment = new AnnexImgSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("max_count", maxCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here at attach time means a host without the interface never gets as far as the
        // picker flow.
        if (activity instanceof IChangeActivitySelectImgFragment) {
            mIChangeActivitySelectImgFragment = (IChangeActivitySelectImgFragment) activity;
        } else {
            throw new IllegalStateException("Activity must implement fragment's IChangeActivitySelectImgFragment.");
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fp_fragment_annex_img_select;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            // Read before initImagePicker so the picker limit and the adapter both see the
            // requested count; newInstance(6), for example, allows six images.
            maxImgCount = getArguments().getInt("max_count", maxImgCount);
        }
        initImagePicker();
        // Called for its side effect: the list must exist before the adapter is built on it.
        getSelectFileList();
        RecyclerView mRvFile = (RecyclerView) view.findViewById(R.id.recycler_view_leave_file);
        mImagePickerAdapter = new ImagePickerAdapter(getActivity(), mSelectImageList, maxImgCount);
        mImagePickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 10000 表示点击的是添加图片的按钮
                if (position == 10000) {
                    onGoToSelectPicFile();
                }
            }

            @Override
            public void onItemLongClick(HashMap<Integer, ImageView> hash_lst, View view, int position, boolean longclick) {
                // Delete marks appear only when the adapter reports at least one image view.
                if (hash_lst != null && hash_lst.size() > 0) {
                    mImagePickerAdapter.setisshow(true);
                    mImagePickerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemDel(int position) {
                // Guards against a stale position past the end of the list.
                if (position < mSelectImageList.size()) {
                    mSelectImageList.remove(position);
                    // After one delete, the marks are hidden and the grid is redrawn from the
                    // shortened list.
                    mImagePickerAdapter.setisshow(false);
                    mImagePickerAdapter.setImages(mSelectImageList);
                }
            }
        });
        mRvFile.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRvFile.setAdapter(mImagePickerAdapter);
        view.findViewById(R.id.tv_select_file).setOnClickListener(this);
    }

    private void initImagePicker() {
        // ImagePicker.getInstance() returns shared state, so these settings apply to every later
        // picker launch until something changes them.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不进行裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
    }

    private void onGoToSelectPicFile() {
        if (mIChangeActivitySelectImgFragment != null) {
            // Asks the host to close its input keyboard before the picker screen opens.
            mIChangeActivitySelectImgFragment.onCloseInputKeyboard();
        }
        // The picker returns the whole new selection, so it opens with the current one checked.
        ImagePicker.getInstance().setSelectLimit(maxImgCount);
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
        // The live list is handed over as the extra; the picker reads it back from the Intent
        // rather than sharing this object.
        intent.putExtra("IMAGES", mSelectImageList);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * Never null, so callers can read the selection before the view is built.
     */
    public List<ImageItem> getSelectFileList() {
        if (mSelectImageList == null) {
            mSelectImageList = new ArrayList<>();
        }
        return mSelectImageList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_file:
                onGoToSelectPicFile();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold: the picker's result code, a non-null Intent, and this
        // fragment's request code. Any other outcome leaves the list unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == REQUEST_CODE_SELECT) {
            // The cast is unchecked, so an extra of another type would fail here with
            // ClassCastException.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null) {
                // Clearing and refilling keeps the same list object, so a caller holding
                // getSelectFileList's result sees the new selection. Two images before and three
                // returned leaves exactly those three.
                mSelectImageList.clear();
                mSelectImageList.addAll(images);
                mImagePickerAdapter.setImages(mSelectImageList);
            }
        }
    }

    /**
     * Left empty: beyond initView and onActivityResult, this fragment has nothing to refresh,
     * close or load.
     */
    @Override
    protected void refreshUI() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void loadData() {

    }
}
