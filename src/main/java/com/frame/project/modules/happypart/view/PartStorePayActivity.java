/*
 * Recharges a stored-value parking account for one car: the user picks a car park, enters an
 * amount, may attach invoice details, picks a payment method and taps pay. The pay tap validates
 * input, may ask for confirmation when no invoice is chosen, then getMoney creates a recharge
 * order on the server and builds a MonthRequest that is sent to alipay, wxpay or upay depending on
 * payType. Screen state lives in the shared fields partId, pattime, billrequest, out_trade_no,
 * payType and isreload. Payment outcomes arrive by several routes: mHandler messages from the
 * Alipay call, "pay_result" extras in onActivityResult, the EventBus ProperyPayEven event, and the
 * pay-finished popup's server check. EventBus registration happens in initLayout and is undone in
 * onDestroy.
 */
package com.frame.project.modules.happypart.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.constants.ParametersDefinition;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.ProvisionActivity;
import com.frame.project.modules.happypart.api.apiclick.PartApiClient;
import com.frame.project.modules.happypart.model.CommitStoreRequest;
import com.frame.project.modules.happypart.model.MonthRequest;
import com.frame.project.modules.happypart.model.sortCartResult;
import com.frame.project.modules.manage.model.PayResult;
import com.frame.project.modules.manage.model.ProperyPayEven;
import com.frame.project.modules.mine.v.ApplyBillActivity;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.BillRequest;
import com.frame.project.modules.shopcart.model.CheckPayResult;
import com.frame.project.modules.shopcart.view.IGoPayCallback;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.Preferences;
import com.frame.project.utils.PayUtil;
import com.frame.project.widget.PayFinishPopWindow;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/***
 * 储值车充值 界面
 */
public class PartStorePayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag; only getMoney's onError writes with it.
     */
    public String TAG="PartStorePayZhiQi";
    TextView tv_pattime,tv_money,btn_pay,tv_bill0,tv_intime;
    TextView tv_part_address;
    View sl_data;
    ImageView img_alipay, img_wx,img_bank,img_uac;
    /**
     * onClick sets 0, 1, 2 or 15, and getMoney sends 0 to alipay, 1 to wxpay, and both 2 and 15 to
     * upay; the default 1 means that without tapping a method row the request goes to wxpay.
     */
    int payType = 1;//支付类型 0 支付宝充值 1 微信充值
    /**
     * Passed with mHandler to PayUtil.goAliPay2; mHandler reads a message with this what value as
     * an Alipay result map.
     */
    final int SDK_PAY_FLAG = 1;
    /**
     * mHandler has a case for this value, but that case does nothing.
     */
    final int HANDLER_PAY = 10000;
    /**
     * Set only from the result of request code 5; while it is empty, both the pay button and the
     * duration picker stop with a toast.
     */
    public String partId;//停车场Id
    public String partName;

    String carNo;
    /**
     * Last entry picked in the duration picker; pattime holds the same value and is the one sent
     * as the request duration.
     */
    String times;//时间
    String pattime;//时间
    /**
     * Balance returned by the car park chooser, shown in tv_money.
     */
    String balance;//余额

    double money;

    EditText et_amount;

    /**
     * Filled with "1" to "12" in findViewById; the picker shows these and maps a selected index
     * back into this list.
     */
    List<String> listTimes=new ArrayList<>();
    CheckBox cb_chooseall,cb_bill;
    /**
     * Invoice details sent with every payment; invoice_type 0 means no invoice, 1 personal and 2
     * company, judging by the labels set in onActivityResult. It is replaced wholesale by the
     * result of request 1001.
     */
    BillRequest billrequest = new BillRequest();
    /**
     * Order id from the last successful commitStorePart response; it is only assigned when the
     * response carries data, so otherwise it keeps its earlier value.
     */
    String out_trade_no;
    /**
     * Read from the "type" intent extra (default 0); forwarded to ChoosePartActivity, sent as
     * orderType, and a value of 1 makes choosing a duration start payment at once.
     */
    int type;


    LinearLayout activity_propery_pay;

    /**
     * Created lazily in showdelDialog and reused on later pay taps.
     */
    public MyDialogFragment myDialog;
    FragmentManager mFragmentManager;
    @Override
    protected int initLayout() {
        // Registering here, where the base class asks for the layout, lets onEventMainThread
        // receive events for the whole lifetime until onDestroy unregisters.
        EventBus.getDefault().register(this);
        return R.layout.activity_part_store_pay;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        // i runs from 1 to 12, giving twelve entries; picker index 0 maps to "1" and index 11 to
        // "12".
        for(int i = 1; i < 13; i ++){
            listTimes.add(i+"");
        }
        activity_propery_pay= (LinearLayout) findViewById(R.id.activity_propery_pay);
        // The car number is shown on screen, passed to ChoosePartActivity and put into both the
        // order request and the payment request.
        carNo=getIntent().getStringExtra("carNo");
        type=getIntent().getIntExtra("type",0);
        TextView title_name=(TextView) findViewById(R.id.title_name);
        title_name.setText("储值车充值");
        TextView uac_pay_message = (TextView) findViewById(R.id.uac_pay_message);
        // The UAC payment hint text comes from the last version info held by UserInfoManager.
        uac_pay_message.setText(UserInfoManager.getInstance().getLastversionInfo().uac_pay_message);
        tv_pattime =(TextView) findViewById(R.id.tv_pattime);
        TextView tv_carno =(TextView) findViewById(R.id.tv_carno);
        tv_carno.setText(carNo);
        tv_money =(TextView) findViewById(R.id.tv_money);
        tv_part_address =(TextView) findViewById(R.id.tv_part_address);
        sl_data =(View) findViewById(R.id.sl_data);

        findViewById(R.id.rl_wx).setOnClickListener(this);
        btn_pay = (TextView) findViewById(R.id.btn_pay);

        et_amount = (EditText) findViewById(R.id.et_amount);

        btn_pay.setOnClickListener(this);
        findViewById(R.id.rl_alipay).setOnClickListener(this);
        findViewById(R.id.rl_part_adress).setOnClickListener(this);
        findViewById(R.id.rl_choosetime).setOnClickListener(this);
        findViewById(R.id.rl_bank).setOnClickListener(this);
        findViewById(R.id.uac_pay).setOnClickListener(this);
        img_alipay =(ImageView) findViewById(R.id.img_alipay);
        img_wx =(ImageView) findViewById(R.id.img_wx);
        img_bank = (ImageView) findViewById(R.id.img_bank);
        img_uac = (ImageView) findViewById(R.id.img_uac);
        cb_chooseall = (CheckBox) findViewById(R.id.cb_chooseall);
        cb_chooseall.setOnClickListener(this);
        findViewById(R.id.tv_aggremeng).setOnClickListener(this);

        //是否开发票
        cb_bill = (CheckBox) findViewById(R.id.cb_bill);
        cb_bill.setOnClickListener(this);
        tv_bill0 = (TextView)findViewById(R.id.tv_bill0);
        RelativeLayout rl_bill = (RelativeLayout) findViewById(R.id.rl_bill);
        rl_bill.setOnClickListener(this);

        // The invoice row is shown only when isOpenInvoice is 1; the same flag decides in onClick
        // whether an unchecked invoice box triggers the confirmation dialog.
        if ( OtherConstant.isOpenInvoice==1) {
            rl_bill.setVisibility(View.VISIBLE);
        }else{
            rl_bill.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }


    @Override
    protected void onResume() {
        super.onResume();

        // onActivityResult runs before onResume, so a confirmed invoice choice has already updated
        // billrequest here; if ApplyBillActivity is left without a result, invoice_type stays 0
        // and this unchecks the box the user had just ticked.
        if (billrequest.invoice_type==0){
            cb_bill.setChecked(false);
        }else{
            cb_bill.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        Intent newintent;
        switch (v.getId()) {
            case R.id.cb_bill:
                // Checking the box opens the invoice editor with request code 1001; unchecking
                // only resets invoice_type to 0, so the other invoice fields stay in billrequest
                // and are still copied into the payment request.
                if (cb_bill.isChecked()){
                    newintent = new Intent(PartStorePayActivity.this, ApplyBillActivity.class);
                    newintent.putExtra("intenttype", 1001);
                    newintent.putExtra("invoice_type", billrequest.invoice_type);
                    startActivityForResult(newintent, 1001);

                }else{
                    tv_bill0.setText("是否开票");
                    billrequest.invoice_type = 0;
                }
                break;
            case R.id.rl_bill:
                newintent = new Intent(PartStorePayActivity.this, ApplyBillActivity.class);
                newintent.putExtra("intenttype", 1001);
                newintent.putExtra("invoice_type", billrequest.invoice_type);
                startActivityForResult(newintent, 1001);
                break;
            case R.id.btn_pay:
                // Checks run in order: car park, then amount, then invoice. The amount is only
                // tested for being non-empty after trimming; it is never parsed and is sent as
                // text.
                if(TextUtils.isEmpty(partId)){
                    ToastManager.showMessage(this, "请先选择停车场");
                }else if(TextUtils.isEmpty(et_amount.getText().toString().trim())){
                    ToastManager.showMessage(this, "请先选择缴费钱数");
                } else if (OtherConstant.isOpenInvoice==1){
                    if (!cb_bill.isChecked()){
                        showdelDialog();
                    }else{
                        getMoney();
                    }
                }else{
                    getMoney();
                }
                break;
            case R.id.cb_chooseall:
                // The agreement checkbox enables or disables the pay button; setSelectMainReason
                // looks at that enabled state before it starts payment automatically.
                if(cb_chooseall.isChecked()){
                    btn_pay.setBackgroundResource(R.drawable.btn_login);
                    btn_pay.setEnabled(true);
                }else{
                    btn_pay.setBackgroundResource(R.drawable.btn_unlogin);
                    btn_pay.setEnabled(false);
                }
                break;
            // Each payment row sets payType and makes only its own tick image visible, so exactly
            // one of the four ticks shows after any row tap.
            case R.id.rl_alipay:
                payType = 0;
                img_alipay.setVisibility(View.VISIBLE);
                img_wx.setVisibility(View.GONE);
                img_bank.setVisibility(View.GONE);
                img_uac.setVisibility(View.GONE);
                break;
            case R.id.rl_wx:
                payType = 1;
                img_alipay.setVisibility(View.GONE);
                img_wx.setVisibility(View.VISIBLE);
                img_bank.setVisibility(View.GONE);
                img_uac.setVisibility(View.GONE);
                break;
            case R.id.rl_bank:
                payType = 2;
                img_alipay.setVisibility(View.GONE);
                img_wx.setVisibility(View.GONE);
                img_bank.setVisibility(View.VISIBLE);
                img_uac.setVisibility(View.GONE);
                break;
            case R.id.uac_pay:
                // Value 15 is handled by getMoney exactly like 2, both going to upay.
                payType = 15;
                img_alipay.setVisibility(View.GONE);
                img_wx.setVisibility(View.GONE);
                img_bank.setVisibility(View.GONE);
                img_uac.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_aggremeng:
                Intent intent=new Intent(this, ProvisionActivity.class);
                // ProvisionActivity receives the agreement page address in the "url" extra.
                intent.putExtra("url","http://api.parking.example/pay.html");
                startActivity(intent);
                break;
            case R.id.rl_part_adress:
                // Request code 5 comes back in onActivityResult carrying partId, partName and
                // balance.
                newintent = new Intent(PartStorePayActivity.this, ChoosePartActivity.class);
                newintent.putExtra("carNo",carNo);
                newintent.putExtra("type",type);
                startActivityForResult(newintent, 5);
                break;
            case R.id.rl_choosetime:
                // A car park must be chosen first, because picking a duration can start payment,
                // and payment needs partId.
                if(TextUtils.isEmpty(partId)){
                    ToastManager.showMessage(this, "请先选择停车场");
                }else{
                    doChangeSelectMainReason();
                }

                break;
        }
    }

    /**
     * Sends the payment request through monthPartUpay. On code 0 it saves the invoice fields to
     * bill preferences under company keys (type 2) or personal keys (type 1) and hands data.data
     * to PayUtil.goUacPay; any other code shows the server message. No progress dialog is shown on
     * this path.
     */
    private void upay(final MonthRequest request) {
        PartApiClient.monthPartUpay(request, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> data) {
                if (data.code == 0) {
                    // Preferences are written only after the server answers with code 0, so a
                    // rejected order leaves the stored invoice details unchanged.
                    if (request.invoice_type == 2) {
                        Preferences.saveBillInt("type", request.invoice_type);
                        Preferences.saveBillString("company_name", request.invoice_buyer_name);
                        Preferences.saveBillString("tax_num", request.invoice_tax_num);
                        Preferences.saveBillString("companyaddress", request.invoice_address);
                        Preferences.saveBillString("companybank", request.invoice_account);
                        Preferences.saveBillString("companyemail", request.invoice_email);
                        Preferences.saveBillString("companyphone", request.invoice_phone);
                    } else if (request.invoice_type == 1) {
                        Preferences.saveBillInt("typePersion", request.invoice_type);
                        Preferences.saveBillString("buyer_namePersion", request.invoice_buyer_name);
                        Preferences.saveBillString("email", request.invoice_email);
                        Preferences.saveBillString("phone", request.invoice_phone);

                    }
                    PayUtil.goUacPay(PartStorePayActivity.this, data.data);
                } else {
                    ToastManager.showMessage(PartStorePayActivity.this, data.msg);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        }));
    }

    /**
     * Shows a progress dialog that stays up until a PayUtil callback or onError hides it. onNext
     * saves the invoice fields to preferences in the same way upay does, then starts goAliPay2
     * with data.data.
     */
    private void alipay(final MonthRequest request) {
        showProgressDialog(BaseApplication.getInstance().getString(R.string.requset_data_showmsg));
        PartApiClient.monthPartAlipay(request, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> data) {
                if (request.invoice_type == 2) {
                    Preferences.saveBillInt("type", request.invoice_type);
                    Preferences.saveBillString("company_name", request.invoice_buyer_name);
                    Preferences.saveBillString("tax_num", request.invoice_tax_num);
                    Preferences.saveBillString("companyaddress", request.invoice_address);
                    Preferences.saveBillString("companybank", request.invoice_account);
                    Preferences.saveBillString("companyemail", request.invoice_email);
                    Preferences.saveBillString("companyphone", request.invoice_phone);
                } else if (request.invoice_type == 1) {
                    Preferences.saveBillInt("typePersion", request.invoice_type);
                    Preferences.saveBillString("buyer_namePersion", request.invoice_buyer_name);
                    Preferences.saveBillString("email", request.invoice_email);
                    Preferences.saveBillString("phone", request.invoice_phone);
                }

                // goAliPay2 also receives mHandler and SDK_PAY_FLAG, so an outcome may reach the
                // handleMessage case in mHandler as well as these callbacks.
                PayUtil.goAliPay2(PartStorePayActivity.this, data.data, new IGoPayCallback() {
                    @Override
                    public void onPayFail(int errorCode, String msg) {
                        hideProgressDialog();
                        ToastManager.showMessage(BaseApplication.getInstance(), msg);
                    }

                    @Override
                    public void onNewPaCompleted(final String payNo, final String price) {
                        hideProgressDialog();
                        if (mHandler != null) {
                            // The finish popup appears 2500 ms after completion; because
                            // showPayFinishPag checks isFinishing, nothing is shown if the
                            // activity has closed in the meantime.
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    showPayFinishPag(payNo, price);
                                }
                            }, 2500);
                        }
                    }

                    @Override
                    public void onNewPayFail(int errorCode, String msg) {
                        hideProgressDialog();
                        ToastManager.showMessage(BaseApplication.getInstance(), msg);
                    }

                    @Override
                    public void onOldPayCompleted(String result) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onOldPayFail(int errorCode, String msg) {
                        hideProgressDialog();
                    }
                }, mHandler, SDK_PAY_FLAG);
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideProgressDialog();
            }
        }));
    }

    //显示支付完成页面
    private void showPayFinishPag(final String payNo, String money) {
        // The popup is anchored to the root layout and needs a live window, so a finishing
        // activity shows nothing.
        if (!isFinishing()) {
            PayFinishPopWindow payCompletePopWindow = new PayFinishPopWindow(PartStorePayActivity.this, new PayFinishPopWindow.SelectPhotoItemClickListener() {
                @Override
                public void lookDetail(String payNo) {
                    // Tapping the detail action sends the payment number to the server check in
                    // onCheckPayInfo.
                    onCheckPayInfo(payNo);
                }
            });
            payCompletePopWindow.setPayNo(payNo);
            payCompletePopWindow.setmoney(money);
            payCompletePopWindow.showPopupWindow(activity_propery_pay);
        }
    }

    //查询支付结果
    private void onCheckPayInfo(String payNo) {
        // Any onNext from checkPayResult toasts success and closes the screen without looking at
        // the response contents; onError only hides the progress dialog.
        if (!isFinishing()) {
            showProgressDialog(BaseApplication.getInstance().getString(R.string.data_check_showmsg));
            CheckPayResult request = new CheckPayResult();
            request.setPayNo(payNo);
            ShopCartApiClient.checkPayResult(request, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
                @Override
                public void onNext(BaseResultEntity<Object> data) {
                    hideProgressDialog();
                    Toast.makeText(PartStorePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onError(int errorCode, String msg) {
                    hideProgressDialog();
                }
            }));
        }
    }

    /**
     * 调起微信支付
     */
    private void wxpay(final MonthRequest request) {
        // Same shape as alipay, except that nothing happens after the response unless code is 0.
        // For company invoices it saves fewer preference fields than the other methods do.
        showProgressDialog(BaseApplication.getInstance().getString(R.string.requset_data_showmsg));

        PartApiClient.monthPartwx(request, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> data) {
                if (data.code == 0) {
                    if (request.invoice_type == 2) {
                        Preferences.saveBillInt("type", request.invoice_type);
                        Log.e("fjs进来","进来");
                        Preferences.saveBillString("company_name", request.invoice_buyer_name);
                        Preferences.saveBillString("tax_num", request.invoice_tax_num);
                        Preferences.saveBillString("companyaddress", request.invoice_address);
                        Preferences.saveBillString("companybank", request.invoice_account);

                    } else if (request.invoice_type == 1) {
                        Preferences.saveBillInt("typePersion", request.invoice_type);
                        Preferences.saveBillString("buyer_namePersion", request.invoice_buyer_name);

                    }
                    // These two writes sit outside the invoice-type branches, so they run for
                    // every invoice type, including 0.
                    Preferences.saveBillString("email", request.invoice_email);
                    Preferences.saveBillString("phone", request.invoice_phone);
                    PayUtil.goWeiXinPay(PartStorePayActivity.this, data.data, new IGoPayCallback() {
                        @Override
                        public void onPayFail(int errorCode, String msg) {
                            hideProgressDialog();
                            ToastManager.showMessage(BaseApplication.getInstance(), msg);
                        }

                        @Override
                        public void onNewPaCompleted(final String payNo, final String price) {
                            hideProgressDialog();
                        }

                        @Override
                        public void onNewPayFail(int errorCode, String msg) {
                            hideProgressDialog();
                            ToastManager.showMessage(BaseApplication.getInstance(), msg);
                        }

                        @Override
                        public void onOldPayCompleted(String result) {
                            hideProgressDialog();
                        }

                        @Override
                        public void onOldPayFail(int errorCode, String msg) {
                            hideProgressDialog();
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideProgressDialog();
            }
        }));
    }



    /**
     * Two independent checks run here: any result whose extras carry a "pay_result" string is read
     * as a payment outcome whatever the request code, and then RESULT_OK results are handled by
     * request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {

            /**
             * 银联支付
             */
            if (data.getExtras() != null) {
                String payResult = data.getExtras().getString("pay_result");
                if (payResult != null) {
                    // The match ignores case, so "SUCCESS" also counts; success always closes the
                    // screen, but the toast shows only when "result_data" is present.
                    if (payResult.equalsIgnoreCase("success")) {
                        if (data.hasExtra("result_data")) {
                            String result = data.getExtras().getString("result_data");
                            ToastManager.showMessage(PartStorePayActivity.this, " 支付成功！ ");
                        }
                        finish();
                    } else if (payResult.equalsIgnoreCase("fail")) {
                        ToastManager.showMessage(PartStorePayActivity.this, " 支付失败！ ");
                    } else if (payResult.equalsIgnoreCase("cancel")) {
                        ToastManager.showMessage(PartStorePayActivity.this, " 你已取消了本次订单的支付！ ");
                    }
                }
            }

            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1001:
                        // The returned object replaces billrequest; the label and checkbox follow
                        // its type, for example type 2 shows the company label and ticks the box.
                        billrequest = (BillRequest) data.getSerializableExtra("billdata");
                        if (billrequest.invoice_type == 0) {
                            tv_bill0.setText("是否开票");
                            cb_bill.setChecked(false);
                        } else if (billrequest.invoice_type == 1) {
                            tv_bill0.setText("是否开票 -个人");
                            cb_bill.setChecked(true);
                        } else if (billrequest.invoice_type == 2) {
                            tv_bill0.setText("是否开票 -企业");
                            cb_bill.setChecked(true);
                        }
                        break;
                    case 5:
                        // Data from the car park chooser; if "partName" is missing, the
                        // concatenation shows the text "null".
                        partId=data.getStringExtra("partId");
                        partName=data.getStringExtra("partName");
                        tv_part_address.setText(""+partName);
                        balance=data.getStringExtra("balance");
                        // Balance is shown with a ¥ prefix only when present; for example, "12.50"
                        // is shown as "¥12.50".
                        if(balance != null){
                            tv_money.setText("¥"+balance);
                        }
                        break;
                    default:

                        break;
                }
            }
        }

    }


    /**
     * The picker is built on first use and reused after that; it is shown only while the activity
     * is not finishing.
     */
    private void doChangeSelectMainReason() {
        if (mMainReasonPickerView == null) {
            initSelectMainReason();
        }

        if (mMainReasonPickerView != null && !isFinishing()) {
            mMainReasonPickerView.show();
        }
    }


    /**
     * Configures a single-column picker that starts at index 0; a selection maps its index into
     * listTimes and applies it, so index 2 gives "3".
     */
    private void initSelectMainReason(){
        mMainReasonPickerView = new OptionsPickerView.Builder(PartStorePayActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        times = listTimes.get(options1);
                        setSelectMainReason(times);
                    }
                })
                .setContentTextSize(21)
                .setDividerColor(0xff444444)
                .setSelectOptions(0)
                .setBackgroundId(0xffffff)
                .setDecorView(null)
                .setCancelText("取消")
                .setSubmitText("确定")
                .build();
        mMainReasonPickerView.setPicker(listTimes);

        // On the first build, times is still null, so this returns early; the call only restores
        // the label when a value already exists.
        setSelectMainReason(times);
    }
    private OptionsPickerView mMainReasonPickerView;

    /**
     * Created as an activity field, so it runs on the main thread. The SDK_PAY_FLAG case treats
     * msg.obj as a String map and wraps it in PayResult.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.e("在支付宝", resultInfo);
                    // Any other status, including null, toasts failure and leaves the screen open
                    // so the user can pay again.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PartStorePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PartStorePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case HANDLER_PAY: {
                    break;

                }
            }
        };
    };

    private void setSelectMainReason(String time) {
        // Guards the call from initSelectMainReason made before anything has been picked.
        if (time == null) {
            return;
        }
        pattime = time;
        tv_pattime.setText(""+pattime);

        // When type is 1 and the agreement has enabled paying, picking a duration goes on as the
        // pay button does, with its amount and invoice checks. Other types wait for the pay button.
        if (partId != null&&pattime!=null&&type==1&&btn_pay.isEnabled()){
            onClick(btn_pay);
        }
    }
    /**
     * True between onStart and onStop; getMoney only retries on code 9003 while this is true.
     */
    boolean isreload;

    @Override
    public void onStart() {
        super.onStart();
        isreload=true;
    }
    @Override
    public void onStop() {
        super.onStop();
        isreload=false;
    }

    /**
     * Creates the recharge order from the car park, amount, car number and rechargeType 0. On code
     * 0 it builds the payment request and sends it by payType; on 9003 it calls itself again; any
     * other code shows the server message.
     */
    private void getMoney(){
        CommitStoreRequest request=new CommitStoreRequest();
        request.parkId=partId;
        request.rechargeAmount = et_amount.getText().toString().trim();
        request.rechargeType=0;
        request.carNo=carNo;
        PartApiClient.commitStorePart(request, new Subscriber<BaseResultEntity<sortCartResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Transport errors are only logged, so the user sees no message.
                Log.d(TAG, ">> onError " + e.getMessage());
            }

            @Override
            public void onNext(BaseResultEntity<sortCartResult> resultEntity) {
                if (resultEntity.code == 0) {
                    // When the nested data is null, the button is disabled and the server message
                    // is shown, but the payment request below is still built and sent with the
                    // earlier out_trade_no (null if no order has succeeded yet).
                    if (resultEntity.data.data != null){
                        out_trade_no = resultEntity.data.data.orderID;
                        btn_pay.setBackgroundResource(R.drawable.btn_login);
                        btn_pay.setEnabled(true);
                    }else {
                        btn_pay.setBackgroundResource(R.drawable.btn_unlogin);
                        btn_pay.setEnabled(false);
                        ToastManager.showMessage(PartStorePayActivity.this, resultEntity.data.msg);
                    }

                    // The amount is read again from et_amount, and duration is pattime, which
                    // stays null unless the user has picked from the picker.
                    MonthRequest request = new MonthRequest();
                    request.car_no = carNo;
                    request.out_trade_no = out_trade_no;
                    request.des = "des";
                    request.money = et_amount.getText().toString().trim();;
                    request.orderType = type;
                    request.parkId=partId;
                    request.duration=pattime;
                    request.invoice_account = billrequest.invoice_account;
                    request.invoice_address = billrequest.invoice_address;
                    request.invoice_buyer_name =billrequest.invoice_buyer_name;
                    request.invoice_email = billrequest.invoice_email;
                    request.invoice_phone = billrequest.invoice_phone;
                    request.invoice_tax_num = billrequest.invoice_tax_num;
                    request.invoice_type = billrequest.invoice_type;
                    // The global order type is set to 3 before any payment call starts.
                    ParametersDefinition.mOrderType = 3;
                    if (payType==0){
                        alipay(request);
                    }else if(payType==1){
                        wxpay(request);
                    }else if (payType==2){
                        upay(request);
                    }else if (payType == 15){
                        upay(request);
                    }
                }else if(resultEntity.code == 9003) {
                    if(isreload){
                        getMoney();
                    }
                } else{
                    ToastManager.showMessage(PartStorePayActivity.this, resultEntity.msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, matching the registration in initLayout.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers this method on the main thread; success shows a toast and closes the
     * screen, and failure shows a toast and leaves it open.
     */
    public void onEventMainThread(ProperyPayEven orderNoMessage){
        if(orderNoMessage.issuccess){
            ToastManager.showMessage(BaseApplication.getInstance(), "支付成功");
            finish();
        }else{
            ToastManager.showMessage(BaseApplication.getInstance(), "支付失败");
        }
    }

    /**
     * Reuses one dialog fragment and resets its text and listener on every call; confirm runs
     * getMoney and then dismisses, and cancel only dismisses.
     */
    private void showdelDialog() {

        //确认不开发票的弹窗
        if(myDialog == null){
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "确定不开发票吗？");
        bundle.putString("cancel","取消");
        bundle.putString("sure","确定");
        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                getMoney();
                dismissVersionUpgradeDialog();
            }

            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();

            }

        });
        // Shown through the support fragment manager, which is fetched once and cached in
        // mFragmentManager.
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    /**
     * Guarded because both dialog buttons call this, and myDialog stays null until showdelDialog
     * first runs.
     */
    private void dismissVersionUpgradeDialog() {
        //隐藏掉弹窗
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }


}
