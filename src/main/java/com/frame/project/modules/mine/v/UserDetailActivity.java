/*
 * Shows the signed-in user's profile (avatar, nickname, phone, sex and birthday), reading it from
 * UserInfoManager's cached LoginResult each time the screen resumes, and lets the user edit each
 * field. Taps on avatar, name or phone open separate activities; because onResume rereads the
 * cache, their changes show on return. Sex and birthday are edited in place through pickers built
 * on first tap and then reused. A picker choice updates its label at once and goes to
 * changeUserInfo, which on success writes the value into the cached user info and on error
 * restores the label from that cache.
 */
package com.frame.project.modules.mine.v;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.mine.api.apiclick.MineApiClient;
import com.frame.project.modules.mine.controller.UserAvatarManager;
import com.frame.project.modules.mine.m.SexAndBirRequest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.SelectSexPopWindow;
import com.frame.project.widget.SexOptionsPickerView;
import com.frame.project.widget.dialog.UserTimePickerView;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.libcore.util.DateFormateUtil;
import com.libcore.util.StringUtils;
import com.libcore.util.log.Logger;
import com.libcore.util.log.LoggerFactory;
import com.libcore.widget.ToastManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @类描述:个人信息
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
    public String TAG = getClass().getSimpleName();
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TAG);
    private ImageView img_head;
    private UserAvatarManager mUserAvatarManager;
    private View mRootView;
    private UserTimePickerView mstarTime_pv;
    /**
     * Holds exactly two labels, index 0 "男" and index 1 "女"; the picker index plus one gives the
     * server sex code 1 or 2, the same codes onResume maps back to labels.
     */
    ArrayList<String> sexlist = new ArrayList<>();
    private SexOptionsPickerView<String> sexpv;
    TextView tv_name;
    TextView tv_phone;
    TextView tv_sex;
    TextView tv_bir;

    @Override
    protected int initLayout() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void findViewById() {
        mRootView = findViewById(R.id.root_view);
        img_head = (ImageView) findViewById(R.id.img_head);
        img_head.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name)).setText("个人信息");
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_bir).setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_bir = (TextView) findViewById(R.id.tv_bir);
        // Clearing first keeps the list at exactly two entries even if this setup method runs more
        // than once.
        sexlist.clear();
        sexlist.add("男");
        sexlist.add("女");
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        // An empty or null avatar URL falls back to the bundled placeholder image instead of
        // starting a Glide load.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().headimg)) {
            img_head.setImageResource(R.mipmap.mine_header);
        } else {
            // The image is loaded as a bitmap and center-cropped to the view; overriding
            // setResource wraps it in a circular RoundedBitmapDrawable, so the avatar shows as a
            // circle rather than the plain square bitmap.
            Glide.with(this).load(UserInfoManager.getInstance().getUserInfo().headimg).asBitmap().centerCrop().into(new BitmapImageViewTarget(img_head) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    img_head.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
        tv_name.setText(UserInfoManager.getInstance().getUserInfo().nickname);
        tv_phone.setText(UserInfoManager.getInstance().getUserInfo().mobile);
        // Code 1 shows "男" and code 2 shows "女"; any other value leaves the label's existing text
        // untouched.
        if(StringUtils.ChangeInt(UserInfoManager.getInstance().getUserInfo().sex)==1){
            tv_sex.setText("男");
        }else if(StringUtils.ChangeInt(UserInfoManager.getInstance().getUserInfo().sex)==2){
            tv_sex.setText("女");
        }
        // Only a non-empty birthday is written, so an unset value does not overwrite the label's
        // existing text.
        if(!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().birthday)){
            tv_bir.setText(UserInfoManager.getInstance().getUserInfo().birthday);
        }

        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                startActivity(new Intent(this, ChangeImageActivity.class));
                break;
            case R.id.rl_name:
                startActivity(new Intent(this, ChangeNameActivity.class));
                break;
            case R.id.rl_phone:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            case R.id.rl_sex:
                doChangeSex();
                break;
            case R.id.rl_bir:
                doChangeLeavestartTime();
                break;
        }
    }

    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per activity instance here and connected in onStart, so the client exists
        // before the first connect call.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        client.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * The picker is built on the first tap only, so its initial date comes from the cached
     * birthday at that moment; later taps reuse it. The isFinishing check keeps the picker from
     * showing over an activity that is closing.
     */
    private void doChangeLeavestartTime() {
        if (mstarTime_pv == null) {
            initstartLeaveTime();
        }
        if(mstarTime_pv!=null){
            if(!isFinishing()){
                mstarTime_pv.show();
            }
        }
    }

    /**
     * Same lazy pattern as the birthday picker: built once, then shown only while the activity is
     * not finishing.
     */
    private void doChangeSex() {
        if (sexpv == null) {
            initchoosesex();
        }
        if(sexpv!=null){
            if(!isFinishing()){
                sexpv.show();
            }
        }
    }

    /**
     * Prepares the date picker: the initial date is the cached birthday in "yyyy-MM-dd" form, and
     * the range runs from 1900-01-01 to today in GMT+8. For "1990-05-17" the parts are 1990, 05
     * and 17; the month becomes 5-1=4 because Calendar months start at zero, giving 17 May 1990.
     */
    private void initstartLeaveTime() {
        Calendar selectedDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        Calendar startDate = Calendar.getInstance(Locale.CHINA);
        Calendar endDate = Calendar.getInstance();
        if(!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().birthday)){
            // A birthday that does not parse as three integers throws here and is swallowed,
            // leaving the picker on today's date.
            try {
                String[] str=UserInfoManager.getInstance().getUserInfo().birthday.split("-");
                // Values that do not split into exactly three parts are ignored in the same way.
                if(str!=null&&str.length==3){
                    selectedDate.set(Integer.parseInt(str[0]),Integer.parseInt(str[1])-1,Integer.parseInt(str[2]));
                }
            }catch (Exception e){

            }
        }

        startDate.set(1900, 0,1);
        // The end date takes year, month and day from the current GMT+8 calendar, so a birthday
        // later than today cannot be picked.
        endDate.set(Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.YEAR),
                Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.MONTH),
                Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.DAY_OF_MONTH));

        // The picker shows only year, month and day; a confirmed date is passed to
        // setSelectEndLeaveTime.
        mstarTime_pv = new UserTimePickerView.Builder(this, new UserTimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                setSelectEndLeaveTime(date);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.line1))
                .setContentSize(21)
                .setDate(selectedDate)
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setRangDate(startDate, endDate)
                .setLineSpacingMultiplier(1.5f)
                .setDecorView(null)
                .setCancelText(" ")
                .setSubmitText("完成")
                .setSubmitColor(Color.BLACK)
                .build();
    }

    private void initchoosesex() {
        sexpv = new SexOptionsPickerView.Builder(this, new SexOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int option3,View v) {
                // options1 is 0 or 1, so the code sent is "1" or "2"; birthday is passed as null
                // so only sex is changed. The label updates before the server replies and is
                // reverted in changeUserInfo on error.
                changeUserInfo((options1+1)+"",null);
                tv_sex.setText(sexlist.get(options1));
            }
        })
                .setSubmitText("完成")
                .setSubmitColor(Color.BLACK)
                .setCancelText(" ")
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTitleText("")
                .setSubCalSize(18)
                .setDividerColor(getResources().getColor(R.color.line1))
                .setContentTextSize(18)
                .setLinkage(false)
                .setOutSideCancelable(true)
                .build();

        // Items are supplied after build; only one column is used, matching setLinkage(false).
        sexpv.setPicker(sexlist);
    }

    /**
     * Formats as "yyyy-MM-dd", the same form onResume shows and initstartLeaveTime parses back, so
     * a saved date round-trips into the picker.
     */
    private void setSelectEndLeaveTime(Date date) {
        tv_bir.setText(DateFormateUtil.getFormatDateString(date,"yyyy-MM-dd"));
        changeUserInfo(null,DateFormateUtil.getFormatDateString(date,"yyyy-MM-dd"));
    }

    /**
     * Offers the same sex choice as a popup anchored to the root view, sending codes "1" and "2"
     * directly and changing nothing on cancel.
     */
    private void selectSex(){
        SelectSexPopWindow mPop=new SelectSexPopWindow(this, new SelectSexPopWindow.SelectSexItemClickListener() {
            @Override
            public void selectMan() {
                tv_sex.setText("男");
                changeUserInfo("1",null);
            }

            @Override
            public void selectWoman() {
                tv_sex.setText("女");
                changeUserInfo("2",null);
            }

            @Override
            public void selectCancel() {

            }
        });
        mPop.setText("男","女");
        mPop.showPopupWindow(mRootView);
    }

    /**
     * Sends one request carrying either sex or birthday, with the other left null. On success only
     * the non-empty field is copied into the cached LoginResult and stored with setUserInfo, so
     * the next onResume shows it. On error the label for the field that was sent is reset from the
     * cache, undoing the early update; a cached sex code other than 1 or 2 shows as empty text.
     */
    private void changeUserInfo(String sex,String birthday) {
        SexAndBirRequest request=new SexAndBirRequest();
        request.sex=sex;
        request.birthday=birthday;
        MineApiClient.commitSex(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> data) {
                ToastManager.showMessage(UserDetailActivity.this,"保存成功");
                LoginResult result=UserInfoManager.getInstance().getUserInfo();
                // Only the field that was sent overwrites the cache; the null one keeps its cached
                // value.
                if(!TextUtils.isEmpty(sex)){
                    result.sex=sex;
                }
                if(!TextUtils.isEmpty(birthday)){
                    result.birthday=birthday;
                }
                UserInfoManager.getInstance().setUserInfo(result);
            }

            @Override
            public void onError(int error, String msg) {
                ToastManager.showMessage(UserDetailActivity.this, TextUtils.isEmpty(msg) ? "保存失败" : msg);
                LoginResult result=UserInfoManager.getInstance().getUserInfo();
                if(!TextUtils.isEmpty(sex)){
                    int code=StringUtils.ChangeInt(result.sex);
                    tv_sex.setText(code==1?"男":code==2?"女":"");
                }
                if(!TextUtils.isEmpty(birthday)){
                    tv_bir.setText(result.birthday);
                }
            }
        }));
    }
}
