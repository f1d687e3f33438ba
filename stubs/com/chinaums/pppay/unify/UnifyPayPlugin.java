package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * Stand-in for the China UMS unified pay SDK. No wallet app is started and nothing is paid. A WeChat
 * payment (channel "01") is paid in WeChat's pay mini program, which answers the app through its WeChat
 * entry (the package's .wxapi.WXEntryActivity, as the WeChat SDK delivers a mini program's answer): the
 * stand-in answers there at once that the user left without paying (extMsg errCode "1000"). Other
 * channels are only logged; the app learns how they went from its own server, which is left unpaid.
 */
public class UnifyPayPlugin {

    private static final String TAG = "UnifyPayPlugin";

    private static UnifyPayPlugin instance;

    private Context context;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.d(TAG, "not paid: channel " + request.payChannel);
        if ("01".equals(request.payChannel)) {
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.extMsg = "{\"errCode\":\"1000\",\"errStr\":\"用户取消支付\"}";
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = context.getPackageName();
            args.content = "weixin://sendresp?appid=stand-in";
            args.bundle = bundle;
            MMessageActV2.send(context, args);
        }
    }
}
