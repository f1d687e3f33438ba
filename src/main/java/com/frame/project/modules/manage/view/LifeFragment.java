/*
 * Shows six bill-payment tiles in a grid and hands a tapped tile off to an external app. Labels
 * and icons are paired by index in the adapter. On a tap, the string at the same index in
 * Common.alipayIntent is parsed into an Intent. That Intent is launched only when some installed
 * activity can handle it; otherwise a toast asks the user to install Alipay.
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
import com.frame.project.modules.manage.common.Common;
import com.libcore.widget.ToastManager;

import java.net.URISyntaxException;
import java.util.List;

public class LifeFragment extends LazyFragment implements AdapterView.OnItemClickListener {

    GridView gv_manager;
    /**
     * text and img are parallel arrays: index i is tile i's label and icon, and text.length sets
     * the tile count. Both must keep the same length, and the same order as Common.alipayIntent,
     * which onItemClick reads at the clicked position.
     */
    public String[] text = new String[]{"水费", "电费", "燃气费", "有线电视", "固话", "宽带"};
    public int[] img = new int[]{R.mipmap.ic_shuifei, R.mipmap.ic_dianfei, R.mipmap.ic_ranfei,
            R.mipmap.ic_youxiandainshi, R.mipmap.ic_guahua, R.mipmap.ic_kuandai};

    @Override
    protected int initLayout() {
        return R.layout.fragment_life;
    }

    @Override
    protected void onCreateInitData() {

    }

    @Override
    protected void initView(View view) {
        gv_manager = (GridView) view.findViewById(R.id.gv_manager);
        gv_manager.setAdapter(new MyAdapter());
        gv_manager.setOnItemClickListener(this);
    }

    @Override
    protected void refreshUI() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void realPause() {

    }

    @Override
    protected void realResume() {

    }

    @Override
    protected void finishUI() {

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The tile count comes from the label array, so an img array shorter than text would
            // fail in getView.
            return text.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0 because the click handler works only
            // from the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. `inflater` is not
            // declared in this class, so it comes from LazyFragment.
            View view = inflater.inflate(R.layout.item_manage, null);
            TextView textView = (TextView) view.findViewById(R.id.textview);
            textView.setText(text[position]);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_manage);
            imageView.setImageResource(img[position]);
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        Intent intent = null;
        try {
            // If parsing throws, intent stays null. isIntentAvailable then returns false, so the
            // toast is shown instead of a crash.
            intent = Intent.parseUri(Common.alipayIntent[position], Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        //判断是否有安装支付宝
        if (isIntentAvailable(getActivity(), intent)) {
            startActivity(intent);
        } else {
            ToastManager.showMessage(getActivity(), "请先安装支付宝客户端");
        }
    }
    /**
     * Returns true only when PackageManager finds at least one activity for the intent under
     * MATCH_DEFAULT_ONLY, the kind startActivity can resolve. A null intent gives false.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            return true;
        }
        return false;
    }
}
