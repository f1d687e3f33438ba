/*
 * Starts payments from server-supplied order data through several payment SDKs. Each WeChat or
 * Alipay entry point serialises payInfo to JSON with ParseDataUtils and first parses it as a newer
 * bean that carries appPayRequest. If that fails, or the field is absent, it falls back to an
 * older format: WXBean for WeChat, or a plain order string for Alipay. The newer path sends a
 * UnifyPayRequest through UnifyPayPlugin, the older path calls the SDK directly, and order numbers
 * go into the shared TempParameterInfoManager and ParametersDefinition fields. Outcomes are
 * reported to the IGoPayCallback when one is given.
 */
package com.frame.project.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.app.TempParameterInfoManager;
import com.frame.project.constants.ParametersDefinition;
import com.frame.project.modules.classify.model.FightGrousAlipayBean;
import com.frame.project.modules.shopcart.model.NewPayAliPayBean;
import com.frame.project.modules.shopcart.model.NewPayUnionPayBean;
import com.frame.project.modules.shopcart.model.NewPayWiXinPayBean;
import com.frame.project.modules.shopcart.model.WXBean;
import com.frame.project.modules.shopcart.view.IGoPayCallback;
import com.google.gson.JsonSyntaxException;
import com.libcore.util.MathUtils;
import com.libcore.widget.ToastManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {

    private static final String TAG = "PayUtilZhiQi";

    public static void goWeiXinPay(Activity context, Object payInfo, IGoPayCallback iPayCallback) {
        Log.d(TAG, ">> goWeiXinPay 1");
        // A null payInfo fails at once with code -200 and the pay_request_error string, and
        // nothing is sent.
        if (payInfo == null) {
            if (iPayCallback != null) {
                iPayCallback.onPayFail(-200, BaseApplication.getInstance().getResources().getString(R.string.pay_request_error));
            }
            return;
        }
        Log.d(TAG, ">> goWeiXinPay 2");
        String json = ParseDataUtils.toJson(payInfo);
        Log.d(TAG, ">> goWeiXinPay json " + json);
        NewPayWiXinPayBean newWXBean = null;
        WXBean wxBean = null;
        try {
            Log.d(TAG, ">> goWeiXinPay 3");
            // Any exception here is swallowed and leaves newWXBean null, which sends control to
            // the WXBean fallback below.
            newWXBean = ParseDataUtils.parseGSON(json, NewPayWiXinPayBean.class);
        } catch (Exception e) {
            Log.d(TAG, ">> goWeiXinPay 4");
        }

        // The old format is parsed only when the new one is missing, so at most one of the two
        // send branches below runs.
        if (newWXBean == null || newWXBean.appPayRequest == null) {
            Log.d(TAG, ">> goWeiXinPay 5");
            try {
                wxBean = ParseDataUtils.parseGSON(json, WXBean.class);
            } catch (JsonSyntaxException e) {
                Log.d(TAG, ">> goWeiXinPay 6");
            }
        }
        Log.d(TAG, ">> goWeiXinPay real");
        if (newWXBean != null && newWXBean.appPayRequest != null) {
            Log.d(TAG, ">> goWeiXinPay new ");
            // Records the pay type and the order number in shared static fields before
            // dispatching.
            ParametersDefinition.mNewPayType = 8;
            ParametersDefinition.payNo = newWXBean.merOrderId;
            String payRequest = ParseDataUtils.toJson(newWXBean.appPayRequest);
            TempParameterInfoManager.getInstance().mCurrentPayOrderNo = newWXBean.merOrderId;
            UnifyPayRequest msg = new UnifyPayRequest();
            msg.payChannel = "01";
            // Removes the closing brace of the serialised request and appends a package field, so
            // {"a":1} becomes {"a":1,"package":"Sign=WXPay"}; the JSON has to end with a brace.
            msg.payData = payRequest.substring(0, payRequest.length()-1) + ",\"package\":\"Sign=WXPay\"}";
            UnifyPayPlugin.getInstance(context).sendPayRequest(msg);
            if (iPayCallback != null) {
                // Signals only that the request was handed to the plugin, not that the payment
                // went through; both arguments are empty.
                iPayCallback.onNewPaCompleted("", "");
            }
        }
        if (wxBean != null) {
            Log.d(TAG, ">> goWeiXinPay old " + wxBean.toString());
            // The old format has no order number, so the shared current order number is reset to
            // empty.
            TempParameterInfoManager.getInstance().mCurrentPayOrderNo = "";
            if (wxBean.appid == null) {
                iPayCallback.onPayFail(-201, BaseApplication.getInstance().getResources().getString(R.string.pay_request_error));
            }
            PayReq req = new PayReq();
            req.appId = wxBean.appid;
            req.partnerId = wxBean.partnerid;
            req.prepayId = wxBean.prepayid;
            req.nonceStr = wxBean.noncestr;
            // PayReq takes the timestamp as a string, so the value is converted by concatenation.
            req.timeStamp = wxBean.timestamp + "";
            req.packageValue = "Sign=WXPay";
            req.sign = wxBean.sign;
            req.extData = "app data";
            // The request goes out through the application-wide msgApi that BaseApplication holds.
            BaseApplication.getInstance().msgApi.sendReq(req);
            if (iPayCallback != null) {
                iPayCallback.onOldPayCompleted("");
            }
        }
    }


    /**
     * 新版uacPay支付
     */
    public static void goUacPay(Activity context, Object payInfo) {
        // Reads appPayRequest.tn from the serialised payInfo. If that path is missing, the
        // JSONException is printed and the default string 空 is passed to UPPayAssistEx.startPay,
        // with mode "00".
        String json = ParseDataUtils.toJson(payInfo);
        String tn = "空";
        try {
            tn = new JSONObject(json).getJSONObject("appPayRequest").getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UPPayAssistEx.startPay(context, null, null, tn, "00");
    }

    public static void goUnionPay(Activity context, NewPayUnionPayBean bean, final IGoPayCallback iPayCallback) {
    }

    /**
     * 微信下单进来的
     */
    public static void goWeiXinPayCommitOrder(Activity context, Object payInfo, IGoPayCallback iPayCallback) {
        // Same flow as goWeiXinPay, with two differences: a JsonSyntaxException from the
        // old-format parse also reports -201, and the new path sets
        // ParametersDefinition.mOrderType instead of mNewPayType.
        Log.d(TAG, ">> goWeiXinPay 1");
        if (payInfo == null) {
            if (iPayCallback != null) {
                iPayCallback.onPayFail(-200, BaseApplication.getInstance().getResources().getString(R.string.pay_request_error));
            }
            return;
        }
        Log.d(TAG, ">> goWeiXinPay 2");
        String json = ParseDataUtils.toJson(payInfo);
        Log.d(TAG, ">> goWeiXinPay json " + json);
        NewPayWiXinPayBean newWXBean = null;
        WXBean wxBean = null;
        try {
            Log.d(TAG, ">> goWeiXinPay 3");
            newWXBean = ParseDataUtils.parseGSON(json, NewPayWiXinPayBean.class);
        } catch (Exception e) {
            Log.d(TAG, ">> goWeiXinPay 4");
        }

        if (newWXBean == null || newWXBean.appPayRequest == null) {
            Log.d(TAG, ">> goWeiXinPay 5");
            try {
                wxBean = ParseDataUtils.parseGSON(json, WXBean.class);
            } catch (JsonSyntaxException e) {
                Log.d(TAG, ">> goWeiXinPay 6");
                iPayCallback.onPayFail(-201, BaseApplication.getInstance().getResources().getString(R.string.pay_request_error));
            }
        }
        Log.d(TAG, ">> goWeiXinPay real");
        if (newWXBean != null && newWXBean.appPayRequest != null) {
            Log.d(TAG, ">> goWeiXinPay new ");
            ParametersDefinition.mOrderType = 7;
            ParametersDefinition.payNo = newWXBean.merOrderId;
            String payRequest = ParseDataUtils.toJson(newWXBean.appPayRequest);
            TempParameterInfoManager.getInstance().mCurrentPayOrderNo = newWXBean.merOrderId;
            UnifyPayRequest msg = new UnifyPayRequest();
            msg.payChannel = "01";
            msg.payData = payRequest.substring(0, payRequest.length()-1) + ",\"package\":\"Sign=WXPay\"}";
            UnifyPayPlugin.getInstance(context).sendPayRequest(msg);
            if (iPayCallback != null) {
                iPayCallback.onNewPaCompleted("", "");
            }
        }
        if (wxBean != null) {
            Log.d(TAG, ">> goWeiXinPay old " + wxBean.toString());
            TempParameterInfoManager.getInstance().mCurrentPayOrderNo = "";
            if (wxBean.appid == null) {
                iPayCallback.onPayFail(-201, BaseApplication.getInstance().getResources().getString(R.string.pay_request_error));
            }
            PayReq req = new PayReq();
            req.appId = wxBean.appid;
            req.partnerId = wxBean.partnerid;
            req.prepayId = wxBean.prepayid;
            req.nonceStr = wxBean.noncestr;
            req.timeStamp = wxBean.timestamp + "";
            req.packageValue = "Sign=WXPay";
            req.sign = wxBean.sign;
            req.extData = "app data";
            BaseApplication.getInstance().msgApi.sendReq(req);
            if (iPayCallback != null) {
                iPayCallback.onOldPayCompleted("");
            }
        }
    }

    /**
     * 支付宝下单进来的
     */
    public static void goAliPay2(final Activity context, Object payInfo, final IGoPayCallback iPayCallback, final Handler handler, final int handlerMsgWhat) {
        // The install check only shows a toast and does not return, so processing goes on.
        if (!NoWeChat.checkAliPayInstalled(context)) {
            ToastManager.showMessage(context, "请先安装支付宝");
        }

        if (payInfo == null) {
            if (iPayCallback != null) {
                iPayCallback.onPayFail(-200, BaseApplication.getInstance().getResources().getString(R.string.pay_request_error));
            }
            return;
        }
        String json = ParseDataUtils.toJson(payInfo);
        NewPayAliPayBean newZFBBean = null;
        Log.e("json",json);
        try {
            // Parse errors are logged and leave newZFBBean null, which sends control to the older
            // string path.
            newZFBBean = ParseDataUtils.parseGSON(json, NewPayAliPayBean.class);
        }catch (Exception e){
            Log.e("错误",e.toString());
        }
        String aliPayString = "";
        if (newZFBBean == null || newZFBBean.appPayRequest == null) {
            // String.valueOf gives payInfo's toString. If that text starts with {, the order
            // string is later taken from the alipay field of the serialised json instead.
            aliPayString = String.valueOf(payInfo);
        }
        if (newZFBBean != null && newZFBBean.appPayRequest != null) {
            String payNo = newZFBBean.merOrderId;
            UnifyPayRequest msg = new UnifyPayRequest();
            msg.payChannel = "02";
            // Unlike the WeChat path, appPayRequest is sent as serialised, with no extra package
            // field.
            msg.payData = ParseDataUtils.toJson(newZFBBean.appPayRequest);
            UnifyPayPlugin.getInstance(context).sendPayRequest(msg);
            // This second install check runs after the request has already been sent. If the app
            // is missing, onNewPayFail(-200) is reported and onNewPaCompleted is skipped.
            if(!NoWeChat.checkAliPayInstalled(context)){
                iPayCallback.onNewPayFail(-200, "请先安装支付宝");
                return;
            }
            if (iPayCallback != null) {
                // Reports merOrderId together with the result of MathUtils.div on totalAmount and
                // 100.0, turned into a string.
                iPayCallback.onNewPaCompleted(payNo, String.valueOf(MathUtils.div(newZFBBean.totalAmount,100.0)));
            }
        }
        if (!TextUtils.isEmpty(aliPayString)) {
            Log.e("aliPayString", ""+aliPayString);
            if(aliPayString.startsWith("{")){
                FightGrousAlipayBean bean = ParseDataUtils.parseGSON(json,FightGrousAlipayBean.class);
                aliPayString = bean.alipay;
            }

            // Copied into a final local so the anonymous Runnable can capture it.
            final String finalAliPayString = aliPayString;


            // PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread. Its
            // result map goes to the caller's Handler under handlerMsgWhat, and onOldPayCompleted
            // is then called from that background thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask aliPay = new PayTask(context);
                    Map<String, String> result = aliPay.payV2(finalAliPayString, true);
                    Message msg = new Message();
                    msg.what = handlerMsgWhat;
                    msg.obj = result;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    if (iPayCallback != null) {
                        iPayCallback.onOldPayCompleted("");
                    }
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }


    }


}
