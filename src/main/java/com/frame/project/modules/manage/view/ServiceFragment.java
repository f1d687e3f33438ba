/*
 * Shows a grid of service tiles, each a label from text paired by index with an icon from img, and
 * answers every tap with the same image toast from ToastManagerImg. initView finds the GridView in
 * the inflated layout, attaches MyAdapter and registers the fragment as the click listener, while
 * the lazy-loading hooks do nothing here. A static helper reports whether any activity can handle
 * an intent.
 */
package com.frame.project.modules.manage.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.LazyFragment;
import com.frame.project.utils.ToastManagerImg;

import java.util.List;

public class ServiceFragment extends LazyFragment implements AdapterView.OnItemClickListener {

    GridView gv_manager;
    /**
     * Eight labels with the last one empty, so the grid has eight cells while img holds only seven
     * icons.
     */
    public String[] text = {"家庭保洁", "家电清洗", "同城搬家", "保姆中介", "空调维修", "驻场保洁", "社区帮", ""};
    public int[] img = {R.mipmap.ic_jiatingabaojie, R.mipmap.ic_jiazhengqingxi, R.mipmap.ic_tonchengbanjia,
            R.mipmap.ic_baomu, R.mipmap.ic_kongtiaoweixiu, R.mipmap.ic_zhuchang, R.mipmap.ic_shequbang};



    @Override
    protected int initLayout() {
        return R.layout.fragment_server;
    }

    @Override
    protected void initView(View rootView) {
        gv_manager = (GridView)rootView.findViewById(R.id.gv_manager);

        gv_manager.setAdapter(new MyAdapter());
        gv_manager.setOnItemClickListener(this);
    }

    @Override
    protected void realPause() {

    }

    @Override
    protected void realResume() {

    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void onCreateInitData() {
    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void refreshUI() {

    }


    /**
     * Sizes the grid by text.length and builds a fresh cell on every getView call without reusing
     * the recycled view; getItem and getItemId carry no data.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return text.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View item_view = inflater.inflate(R.layout.item_serveice,null);
            TextView textview = (TextView)item_view.findViewById(R.id.textview);
            textview.setText(text[i]);
            // only the first seven entries have an icon
            if (i < 7){
                // The guard keeps img[7] from being read, which would throw
                // ArrayIndexOutOfBoundsException, so cell 7 keeps whatever image the item layout
                // declares.
                ImageView img_manage = (ImageView)item_view.findViewById(R.id.img_manage);
                img_manage.setImageResource(img[i]);
            }


            return item_view;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ToastManagerImg.showMessageImg(getActivity());
    }

    /**
     * Returns false for a null intent; otherwise asks the PackageManager for activities matching
     * the intent with MATCH_DEFAULT_ONLY and returns true when at least one is found, so a caller
     * can check before starting an intent nothing can handle.
     */
    public static boolean isIntentAvailable(Context paramContext, Intent paramIntent) {
        if (paramIntent == null)
            return false;
        List<ResolveInfo> localList = paramContext.getPackageManager().queryIntentActivities(paramIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (localList.size() > 0)
            return true;
        return false;
    }
}
