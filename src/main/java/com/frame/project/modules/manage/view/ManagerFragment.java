/*
 * Shows a banner image and an eight-tile service grid, and routes each tile tap by its position.
 * The banner is resized to the full screen width, with its height set by a fixed ratio. Tiles 0,
 * 2, 3 and 6 need a login: an empty user token sends the user to LoginActivity, otherwise to the
 * target screen. Tile 1 opens LifePaymentActivity directly. Tiles 4 and 7 make an async category
 * request and open NewCategoryActivity with the returned id. Tile 5 parses an app-scheme URI and
 * launches it only if an installed activity can handle it.
 */
package com.frame.project.modules.manage.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.happypart.view.PartMainActivity;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.CategroyCateIdResult;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.AuthenticationResult;
import com.frame.project.modules.manage.model.AuthertcationBean;
import com.frame.project.modules.message.view.MessageActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.util.ScreenUtils;
import com.libcore.widget.ToastManager;

import java.net.URISyntaxException;
import java.util.List;

/**
 * 类ManagerFragment
 * 说明：管家
 */

public class ManagerFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    GridView gv_manager;
    /**
     * textitenm and img are parallel arrays, and their order fixes what each position means in
     * onItemClick. Reordering tiles means changing the position branches there as well.
     */
    String[] textitenm = new String[]{"物业缴费", "生活缴费", "私人管家", "智慧停车", "家政服务", "手机充值", "报事报修", "社区教育"};
    int[] img = new int[]{R.mipmap.wuye_wuyejiaofei, R.mipmap.wuye_jiaofei, R.mipmap.wuye_sirenguanjia, R.mipmap.wuye_zhihuitingche,
            R.mipmap.wuye_jiazheng, R.mipmap.wuye_shoujichongzhi, R.mipmap.wuye_baoshibaoxiu, R.mipmap.wuye_shequ};

    @Override
    protected int initLayout() {
        return R.layout.fragment_manager;
    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void initView(View view) {
        gv_manager = (GridView) view.findViewById(R.id.gv_manager);
        gv_manager.setAdapter(new MyAdapter());
        gv_manager.setOnItemClickListener(this);
        ImageView img_top = view.findViewById(R.id.img_top);
        // The banner width is the full screen width, and the height is that width times the ratio,
        // truncated by the int cast. For example, 1080 px × 0.437333 = 472.32, so the height is
        // 472 px. LinearLayout.LayoutParams of exactly that size replace the image's existing
        // params.
        int with = ScreenUtils.getScreenWidth(getContext());
        //宽高比例
        double wheCount = 0.43733333333333335;
        int hei = (int) (with * wheCount);
        LinearLayout.LayoutParams para;
        para = new LinearLayout.LayoutParams(with, hei);
        img_top.setLayoutParams(para);


    }

    @Override
    protected void refreshUI() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Positions follow the tile order in textitenm. TextUtils.isEmpty treats both a null token
        // and an empty token as logged out.
        if (position == 0) {
            if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), PropertyActivity.class);
                startActivity(intent);
            }

        } else if (position == 1) {
            Intent intent = new Intent(getActivity(), LifePaymentActivity.class);
            startActivity(intent);
        } else if (position == 2) {
            if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                // MessageActivity is opened with intenttype 0.
                intent.putExtra("intenttype", 0);
                startActivity(intent);
            }

        } else if (position == 3) {
            if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), PartMainActivity.class);
                startActivity(intent);
            }

        } else if (position == 4) {
            // The tile position itself is passed as the category id; tile 7 below does the same.
            toNewCategory(4);
        } else if (position == 5) {
            Intent intent = null;
            try {
                // If parsing fails, intent stays null, and the availability check below then takes
                // the toast branch.
                intent = Intent.parseUri("alipays://platformapi/startapp?appId=20000053", Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                Log.e("s", e.toString());
                e.printStackTrace();
            }
            //判断是否有安装支付宝
            if (isIntentAvailable(getActivity(), intent)) {
                startActivity(intent);
            } else {
                ToastManager.showMessage(getActivity(), "请先安装支付宝客户端");
            }
        } else if (position == 6) {
            if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), RepairListActivity.class);
                startActivity(intent);
            }
        } else if (position == 7) {
            toNewCategory(7);
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The tile count comes from the label array, so img must be at least as long.
            return textitenm.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated each time with the activity's inflater, ignoring
            // convertView. getActivity() must be non-null, so this only works while the fragment
            // is attached.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_manage, null);
            TextView textView = (TextView) view.findViewById(R.id.textview);
            textView.setText(textitenm[position]);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_manage);
            imageView.setImageResource(img[position]);
            return view;
        }
    }

    private void loadProperyList() {
        // Requests the authentication list with argument 2. A non-null empty list opens
        // ProperyAddressActivty in "add" mode with ManageToIntent 1. A non-empty list is wrapped
        // in an AuthertcationBean and passed to PropertyActivity. Null data opens nothing.
        ManageApiClient.getAuthenication(2, new ResultSubscriber(new SubscriberListener<BaseResultEntity<List<AuthenticationResult>>>() {
            @Override
            public void onNext(BaseResultEntity<List<AuthenticationResult>> result) {
                if (result.data != null && result.data.size() == 0) {
                    Intent intentGet = new Intent(getActivity(), ProperyAddressActivty.class);
                    intentGet.putExtra("ManageToIntent", 1);
                    intentGet.putExtra("type", "add");
                    startActivity(intentGet);
                } else if (result.data != null) {
                    Intent intentGet = new Intent(getActivity(), PropertyActivity.class);
                    AuthertcationBean bean = new AuthertcationBean();
                    bean.list = result.data;
                    intentGet.putExtra("AuthertcationBean", bean);
                    startActivity(intentGet);
                }
            }

            // Errors are ignored, so a failed request leaves the user on this screen with no
            // message.
            @Override
            public void onError(int code, String msg) {

            }
        }));
    }


    /**
     * Returns true only when at least one activity matches the intent under MATCH_DEFAULT_ONLY,
     * the kind startActivity can resolve. A null intent gives false.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            return true;
        }
        return false;
    }

    private void toNewCategory(int cate_id) {
        // The request is asynchronous, and the screen opens only from onNext.
        // result.data.cate_grade.id is read without null checks and sent as "cate_id", together
        // with "intenttohome" = "shophome".
        HomeApiClient.manageToCategory(cate_id, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<CategroyCateIdResult>>() {
            @Override
            public void onNext(BaseResultEntity<CategroyCateIdResult> result) {
                Intent mIntent = new Intent(getActivity(), NewCategoryActivity.class);
                mIntent.putExtra("cate_id", result.data.cate_grade.id);
                mIntent.putExtra("intenttohome", "shophome");
                startActivity(mIntent);
            }

            // Failures are swallowed, so a tap on tile 4 or 7 whose request fails opens nothing
            // and shows nothing.
            @Override
            public void onError(int code, String msg) {

            }
        }));
    }
}
