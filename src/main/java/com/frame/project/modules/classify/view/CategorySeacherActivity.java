/*
 * Runs a search screen: loadData fetches a keyword list for the current community and shows each
 * keyword as a tappable chip, while gethisData rebuilds the locally stored search history as a
 * second row of chips, newest first. The keyboard search action, the tv_cancel button and each hot
 * chip call seacherToIntent, which asks the server where the keyword should lead and then opens
 * either CategoryActivity or the target handed to TypeToIntent. Those three paths also record the
 * term in the history held by UserInfoManager, trim it to ten and call gethisData again, while
 * history chips only navigate. The tv array and the history list are shared between these paths.
 * The app-indexing client built in onCreate is connected in onStart and released in onStop.
 */
package com.frame.project.modules.classify.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.api.apiclient.ClassifyClient;
import com.frame.project.modules.classify.model.CategorySeacherBean;
import com.frame.project.modules.classify.model.CategorySeacherResult;
import com.frame.project.modules.classify.model.SeacherIntentResult;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.util.TypeToIntent;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.PreferencesSecurity;
import com.frame.project.widget.FlowLayout;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类目搜索
 */
public class CategorySeacherActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Keywords from the latest loadData response; hot-chip click listeners read it by index at
     * click time, so its positions must match the chips built from it.
     */
    List<CategorySeacherBean> mlist = new ArrayList<>();
    /**
     * Display copy of the stored history, reversed so index 0 is the newest search; history chip
     * listeners index into it.
     */
    List<CategorySeacherBean> mHislist = new ArrayList<>();
    FlowLayout flowLayout;
    FlowLayout his_flowlayout;
    EditText et_search;
    ImageView btnSearch;
    LinearLayout ll_his_seacher;
    ImageView del_his;
    /**
     * Chip array reassigned by both loadData and gethisData, so it only holds the views of
     * whichever of them ran last.
     */
    TextView[] tv;
    String intenttohome;
    /**
     * Built in onCreate, which runs before onStart connects it.
     */
    private GoogleApiClient client;

    @Override
    protected void initVariables() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_category_seacher;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        his_flowlayout = (FlowLayout) findViewById(R.id.his_flowlayout);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Read once from the launching intent; null when the extra is absent.
        intenttohome = getIntent().getStringExtra("intenttohome");
        et_search = (EditText) findViewById(R.id.etSearch);
        btnSearch = (ImageView) findViewById(R.id.btnSearch);
        ll_his_seacher = (LinearLayout) findViewById(R.id.ll_his_seacher);
        del_his = (ImageView) findViewById(R.id.del_his);
        del_his.setOnClickListener(this);
        findViewById(R.id.title_left).setOnClickListener(this);
        // Starts the history row as soon as the views are bound; the chips themselves appear after
        // gethisData's 500 ms delay.
        gethisData();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s is the text before the edit, so the icon follows the old contents: typing the
                // first character into an empty field sees s empty and shows the icon, and typing
                // the second sees one character and hides it.
                if (s == null || s.length() == 0) {
                    btnSearch.setVisibility(View.VISIBLE);
                } else {
                    btnSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false so
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(et_search.getText().toString().toString())) {
                        ToastManager.showMessage(CategorySeacherActivity.this, "请输入搜索内容");
                        // Empty input is not consumed and starts neither a request nor a history
                        // change.
                        return false;
                    }
                    // Fires the asynchronous lookup; the history below is updated at once without
                    // waiting for the result, so a failed lookup still records the term.
                    seacherToIntent(et_search.getText().toString().toString());
//                    保存搜索历史
                    if (UserInfoManager.getInstance().gethisShopInfo().item == null) {
                        CategorySeacherResult history = new CategorySeacherResult();
                        history.item = new ArrayList<CategorySeacherBean>();
                        CategorySeacherBean tiem = new CategorySeacherBean();
                        tiem.name = et_search.getText().toString().toString();
                        history.item.add(tiem);
                        UserInfoManager.getInstance().setHisshop(history);
                        gethisData();
                    } else {
                        // Removes an entry with the same name so the term is re-added at the end;
                        // the stored list is kept oldest first, so the end is the newest position.
                        for (int i = 0; i < UserInfoManager.getInstance().gethisShopInfo().item.size(); i++) {
                            if (UserInfoManager.getInstance().gethisShopInfo().item.get(i).name.equals(et_search.getText().toString().toString())) {
                                UserInfoManager.getInstance().gethisShopInfo().item.remove(i);
                            }
                        }
                        CategorySeacherResult history = new CategorySeacherResult();
                        CategorySeacherBean tiem = new CategorySeacherBean();
                        tiem.name = et_search.getText().toString().toString();
                        List<CategorySeacherBean> pointInfo = UserInfoManager.getInstance().gethisShopInfo().item;
                        if (pointInfo != null) {
                            pointInfo.add(tiem);
                            history.item = pointInfo;
                            UserInfoManager.getInstance().setHisshop(history);
                            Log.e("Infitem", UserInfoManager.getInstance().gethisShopInfo().item.size() + "");

                            // Caps history at ten by dropping the oldest entry at index 0: ten
                            // stored terms plus this one gives eleven, then back to ten.
                            if (UserInfoManager.getInstance().gethisShopInfo().item.size() > 10) {
                                UserInfoManager.getInstance().gethisShopInfo().item.remove(0);
                                Log.e("Infitem", UserInfoManager.getInstance().gethisShopInfo().item.size() + "删了");
                            }
                            gethisData();
                        }
                    }

                    // Consumes the search action so no further handling runs.
                    return true;
                }
                return false;
            }
        });


    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void handleIntent(Intent intent) {
    }


    @Override
    protected void loadData() {
        // Requests the keyword list for the community id saved in preferences; results arrive in
        // onNext.
        ClassifyClient.getSeacher(PreferencesSecurity.getCommunityId(), new ResultSubscriber<BaseResultEntity<CategorySeacherResult>>(new SubscriberListener<BaseResultEntity<CategorySeacherResult>>() {
            @Override
            public void onNext(BaseResultEntity<CategorySeacherResult> categorySeacherResultBaseResultEntity) {
                // Clearing first keeps mlist positions aligned with the chips created below.
                mlist.clear();
                mlist.addAll(categorySeacherResultBaseResultEntity.data.item);
                tv = new TextView[mlist.size()];
                for (int i = 0; i < mlist.size(); i++) {
                    // Each chip is 23 dp tall with 3 dp side margins and 10 dp side padding, all
                    // converted to pixels for this screen's density.
                    int height = dip2px(CategorySeacherActivity.this, 23);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            height);
                    params.setMargins(dip2px(CategorySeacherActivity.this, 3), 0, dip2px(CategorySeacherActivity.this, 3), 0);

                    tv[i] = new TextView(CategorySeacherActivity.this);
                    tv[i].setPadding(dip2px(CategorySeacherActivity.this, 10), 0, dip2px(CategorySeacherActivity.this, 10), 0);
                    tv[i].setTextColor(Color.parseColor("#FF3030"));
                    tv[i].setEllipsize(TextUtils.TruncateAt.END);
                    // The one-argument setTextSize takes sp, so hot chips use 13sp.
                    tv[i].setTextSize((int) (13));

                    int eu = (int) (Math.random() * mlist.size());
                    tv[i].setText(mlist.get(i).name);
                    // is_top == 1 marks a highlighted keyword with the main colour and red
                    // background; any other value gets grey text; both branches replace the colour
                    // set above.
                    if (mlist.get(i).is_top == 1) {
                        tv[i].setTextColor(getResources().getColorStateList(R.color.color_main));
                        tv[i].setBackgroundResource(R.drawable.btn_seacherred);

                    } else {
                        tv[i].setTextColor(getResources().getColorStateList(R.color.txt_gray));
                        tv[i].setBackgroundResource(R.drawable.btn_seacher);
                    }
                    tv[i].setGravity(Gravity.CENTER_VERTICAL);
                    tv[i].setLines(1);

                    flowLayout.addView(tv[i], params);

                    // Copied into a final local so the listener can capture this chip's index.
                    final int finalI = i;
                    tv[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
//                            跳转
                            seacherToIntent(mlist.get(finalI).name);
//                    保存搜索历史
                            if (UserInfoManager.getInstance().gethisShopInfo().item == null) {
                                CategorySeacherResult history = new CategorySeacherResult();
                                history.item = new ArrayList<CategorySeacherBean>();
                                CategorySeacherBean tiem = new CategorySeacherBean();
                                tiem.name = mlist.get(finalI).name;
                                history.item.add(tiem);
                                UserInfoManager.getInstance().setHisshop(history);
                                gethisData();
                            } else {
                                // Removes a matching entry so the append below moves the term to
                                // the newest position.
                                for (int i = 0; i < UserInfoManager.getInstance().gethisShopInfo().item.size(); i++) {
                                    if (UserInfoManager.getInstance().gethisShopInfo().item.get(i).name.equals(mlist.get(finalI).name)) {
                                        UserInfoManager.getInstance().gethisShopInfo().item.remove(i);
                                    }
                                }
                                CategorySeacherResult history = new CategorySeacherResult();
                                CategorySeacherBean tiem = new CategorySeacherBean();
                                tiem.name = mlist.get(finalI).name;
                                List<CategorySeacherBean> pointInfo = UserInfoManager.getInstance().gethisShopInfo().item;
                                if (pointInfo != null) {
                                    pointInfo.add(tiem);
                                    history.item = pointInfo;
                                    UserInfoManager.getInstance().setHisshop(history);
                                    Log.e("Infitem", UserInfoManager.getInstance().gethisShopInfo().item.size() + "");

                                    // Trims to ten from the oldest end, as in the keyboard path.
                                    if (UserInfoManager.getInstance().gethisShopInfo().item.size() > 10) {
                                        UserInfoManager.getInstance().gethisShopInfo().item.remove(0);
                                        Log.e("Infitem", UserInfoManager.getInstance().gethisShopInfo().item.size() + "删了");
                                    }
                                    gethisData();
                                }
                            }
                        }
                    });

                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Failures are only logged; no hot chips are added.
                Log.e("error", message);
            }
        }));

    }


    /**
     * Rebuilds the history row from the list UserInfoManager returns. mHislist and the row are
     * cleared at once, but the rebuild runs 500 ms later on a Handler bound to the calling
     * thread's looper, so the row is briefly empty after each call.
     */
    public void gethisData() {
        mHislist.clear();
        his_flowlayout.removeAllViews();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Null or empty history hides the whole history section and builds no chips.
                if (UserInfoManager.getInstance().gethisShopInfo().item != null && UserInfoManager.getInstance().gethisShopInfo().item.size() > 0) {
                    ll_his_seacher.setVisibility(View.VISIBLE);
                } else {
                    ll_his_seacher.setVisibility(View.GONE);
                    return;
                }
                // Drops one oldest entry when more than ten are stored: eleven stored terms show
                // ten.
                if (UserInfoManager.getInstance().gethisShopInfo().item.size() > 10) {
                    UserInfoManager.getInstance().gethisShopInfo().item.remove(0);
                }
                mHislist.addAll(UserInfoManager.getInstance().gethisShopInfo().item);
                // Stored order is oldest first; reversing puts the latest search first on screen.
                Collections.reverse(mHislist);

                tv = new TextView[mHislist.size()];
                for (int i = 0; i < mHislist.size(); i++) {
                    int height = dip2px(CategorySeacherActivity.this, 23);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            height);
                    params.setMargins(dip2px(CategorySeacherActivity.this, 3), 0, dip2px(CategorySeacherActivity.this, 3), 0);

                    tv[i] = new TextView(CategorySeacherActivity.this);
                    tv[i].setPadding(dip2px(CategorySeacherActivity.this, 10), 0, dip2px(CategorySeacherActivity.this, 10), 0);
                    tv[i].setTextColor(Color.parseColor("#FF3030"));
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so history chips are 14sp, one size
                    // above the hot chips.
                    tv[i].setTextSize(2, 14);
                    tv[i].setEllipsize(TextUtils.TruncateAt.END);

                    int eu = (int) (Math.random() * mHislist.size());
                    tv[i].setText(mHislist.get(i).name);
                    if (mHislist.get(i).is_top == 1) {
                        tv[i].setTextColor(getResources().getColorStateList(R.color.color_main));
                        tv[i].setBackgroundResource(R.drawable.btn_seacherred);

                    } else {
                        tv[i].setTextColor(getResources().getColorStateList(R.color.txt_gray));
                        tv[i].setBackgroundResource(R.drawable.btn_seacher);
                    }
                    tv[i].setGravity(Gravity.CENTER_VERTICAL);
                    tv[i].setLines(1);

                    his_flowlayout.addView(tv[i], params);

                    final int finalI = i;
                    tv[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
//                            跳转
                            seacherToIntent(mHislist.get(finalI).name);
                        }
                    });
                }
            }
        }, 500);


    }

    /**
     * 根据dip单位 转成px（像素）
     */
    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3 dp
        // at density 1.5 is 4.5, plus 0.5 is 5.0, giving 5 px rather than 4.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 将像素转换成dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same half-up rounding the other way: 75 px at density 2.0 is 37.5, plus 0.5 gives 38 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 点击事件监听
     */

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; findViewById sets this listener only on del_his,
        // title_left and tv_cancel.
        int i = v.getId();
        if (i == R.id.del_his) {
            showdelDialog();

        } else if (i == R.id.title_left) {
            finish();

        } else if (i == R.id.tv_cancel) {
            // tv_cancel acts as a submit button with the same empty-input guard as the keyboard
            // action.
            if (TextUtils.isEmpty(et_search.getText().toString().toString())) {
                ToastManager.showMessage(this, "请输入搜索内容");
                return;
            }
            seacherToIntent(et_search.getText().toString().toString());
//                    保存搜索历史
            if (UserInfoManager.getInstance().gethisShopInfo().item == null) {
                CategorySeacherResult history = new CategorySeacherResult();
                history.item = new ArrayList<CategorySeacherBean>();
                CategorySeacherBean tiem = new CategorySeacherBean();
                tiem.name = et_search.getText().toString().toString();
                history.item.add(tiem);
                UserInfoManager.getInstance().setHisshop(history);
                gethisData();
            } else {
                // Unlike the keyboard and chip paths, a term already in history stays where it is
                // instead of moving to the end: with history [a, b], submitting a here keeps [a,
                // b], while the keyboard action gives [b, a].
                boolean isSame=false;
                for (int i1 = 0; i1 < UserInfoManager.getInstance().gethisShopInfo().item.size(); i1++) {
                    if (UserInfoManager.getInstance().gethisShopInfo().item.get(i1).name.equals(et_search.getText().toString().toString())){
                        isSame=true;
                    }
                }
                if (!isSame){
                    CategorySeacherResult history = new CategorySeacherResult();
                    CategorySeacherBean tiem = new CategorySeacherBean();
                    tiem.name = et_search.getText().toString().toString();
                    List<CategorySeacherBean> pointInfo = UserInfoManager.getInstance().gethisShopInfo().item;
                    if (pointInfo != null) {
                        pointInfo.add(tiem);
                        history.item = pointInfo;
                        UserInfoManager.getInstance().setHisshop(history);
                        // Caps at ten by dropping the oldest entry, as in the other paths.
                        if (UserInfoManager.getInstance().gethisShopInfo().item.size() > 10) {
                            UserInfoManager.getInstance().gethisShopInfo().item.remove(0);
                        }
                        gethisData();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers the App Indexing API on the client; onStart connects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds a new view Action on each call; onStart and onStop each request one to open and close
     * the indexed view.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("CategorySeacher Page") // TODO: Define a title for the content shown.
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connects before starting the indexing action that uses the client.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Ends the indexed view first, while the client is still connected, then disconnects.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only Back is consumed, and it closes the screen; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public MyDialogFragment myDialog;
    public MyDialogFragment reOrderDialog;
    /**
     * Fetched on the first showdelDialog and reused afterwards.
     */
    FragmentManager mFragmentManager;

    /**
     * Shows a confirm dialog for clearing history. The dialog instance is created once and reused,
     * so its arguments and listener are replaced on every call.
     */
    private void showdelDialog() {
        if (myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }

        // A fresh bundle is set before every show, replacing the arguments of the reused instance.
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "确定删除搜索历史？");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");


        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                // Confirm path: after setHisShopLayout, sets item to null on the history object
                // and rebuilds, and gethisData hides the section when it finds no items.
                UserInfoManager.getInstance().setHisShopLayout();
                UserInfoManager.getInstance().gethisShopInfo().item = null;
                gethisData();
                dismissVersionUpgradeDialog();
            }

            @Override
            public void onCancle() {
                // Cancel only closes the dialog and leaves history untouched.
                dismissVersionUpgradeDialog();

            }
        });

        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    /**
     * 关闭弹出框
     */
    private void dismissVersionUpgradeDialog() {
        // Guards the case where no dialog has been created yet.
        if (myDialog != null)
            myDialog.dismiss();
    }

    /**
     * Asks the server where keyWorld should lead; nothing here touches history, which callers
     * record without waiting for this result.
     */
    public void seacherToIntent(final String keyWorld) {
        ClassifyClient.seacherIntent(keyWorld, new ResultSubscriber<BaseResultEntity<SeacherIntentResult>>(new SubscriberListener<BaseResultEntity<SeacherIntentResult>>() {
            @Override
            public void onNext(BaseResultEntity<SeacherIntentResult> result) {
                // No target from the server: fall back to CategoryActivity, passing the term under
                // the keyword extra.
                if (result.data == null) {
                    Intent intent = new Intent(CategorySeacherActivity.this, CategoryActivity.class);
                    intent.putExtra("keyword", keyWorld);
                    startActivity(intent);
                } else {
                    TypeIntentBean typeIntentBean = new TypeIntentBean();
                    // index_type is converted with StringUtils.ChangeInt before the bean goes to
                    // TypeToIntent, which picks the destination.
                    typeIntentBean.index_type = StringUtils.ChangeInt(result.data.index_type);
                    typeIntentBean.name = result.data.name;
                    typeIntentBean.title = result.data.title;
                    typeIntentBean.url = result.data.url;
                    TypeToIntent.totypeIntent(CategorySeacherActivity.this, typeIntentBean, false);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Errors are only logged, so no screen is opened and the user stays here.
                Log.e("error", message);
            }
        }));
    }
}
