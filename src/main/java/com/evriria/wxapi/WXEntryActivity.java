/*
 * Receives the WeChat SDK's responses after the app launches a payment mini program or shares a
 * message, and turns the mini program's result into app-wide reactions. The mini program's extMsg
 * is parsed as JSON and its errCode picks success, the "1000" failure or a generic failure. Within
 * each outcome, the static ParametersDefinition.mOrderType picks the action: open a result or
 * order screen, show a toast, post EventBus events, or ask the server to check the payment. That
 * type is set elsewhere or through onEventMainThread, which needs the EventBus registration made
 * in initVariables and removed in onDestroy. Incoming intents reach onResp through
 * msgApi.handleIntent, and most outcomes close the screen after a short delay through setFinish.
 */
package com.evriria.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.frame.project.app.BaseApplication;
import com.frame.project.app.TempParameterInfoManager;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.constants.ParametersDefinition;
import com.frame.project.eventbus.PinTuanPayFaile;
import com.frame.project.eventbus.PinTuanPaySuncess;
import com.frame.project.modules.classify.view.PaySussess;
import com.frame.project.modules.manage.model.ProperyPayEven;
import com.frame.project.modules.manage.view.ProperyPayActivity;
import com.frame.project.modules.mine.m.EvenBusChangeOrder;
import com.frame.project.modules.myfavority.view.PaySuccessActivity;
import com.frame.project.modules.order.view.OrderActivity;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.CheckPayResult;
import com.frame.project.modules.shopcart.model.EvenWxPay;
import com.frame.project.modules.shopcart.model.EvenWxSuccess;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.evriria.R;
import com.libcore.widget.ToastManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends UmengWXCallbackActivity implements IWXAPIEventHandler {

	/**
	 * Created when the activity is built, so it posts to that thread's looper; setFinish uses it
	 * for the delayed close.
	 */
	Handler mHandler = new Handler();
	String TAG = "WXPayEntryZhiQi";

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG,"WXEntryActivity --- onResp");
		Log.d(TAG,"WXEntryActivity --- onResp" +resp.getType());
		// Only mini-program launch responses carry a payment result; share responses only show a
		// toast, and every other type goes to the last else.
		if( resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
			WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;

			String extraData = launchMiniProgramResp.extMsg;
			Log.d(TAG,"onResp   ---   "+extraData);
			String errStr = resp.errStr;
			int errCode = resp.errCode;
			String transaction = resp.transaction;
			String openId = resp.openId;
			String mExtMsg = launchMiniProgramResp.extMsg;
			if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM ) {

				// Stays null when extMsg is not valid JSON, so both errCode checks below fail and
				// the generic failure branch runs.
				JSONObject object = null;
				try {
					object = new JSONObject(launchMiniProgramResp.extMsg);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Log.d(TAG, "errCode " + resp.errCode);
				Log.d(TAG, "mOrderType " + ParametersDefinition.mOrderType);
				Log.d(TAG, "mCurrentPayOrderNo " + TempParameterInfoManager.getInstance().mCurrentPayOrderNo +" | ");
				try {
					// get throws JSONException when the key is absent; the catch at the end then
					// only prints it, so no toast is shown and the screen is not closed. The value
					// must be the string "0000": a JSON number such as 0 would not match and would
					// count as a failure.
					if (object != null && object.get("errCode").equals("0000")) {

						Log.d(TAG, "mPayActionComeFrom " + TempParameterInfoManager.getInstance().mCurrentPayOrderNo );

						// The stored pay number is sent to the server once and then cleared, so a
						// later callback skips this check unless a new number is stored. The
						// server's answer is ignored here.
						if (!TextUtils.isEmpty(TempParameterInfoManager.getInstance().mCurrentPayOrderNo)) {
							CheckPayResult result = new CheckPayResult();
							result.setPayNo(TempParameterInfoManager.getInstance().mCurrentPayOrderNo);
							ShopCartApiClient.checkPayResult(result, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
								@Override
								public void onNext(BaseResultEntity<Object> result) {

								}

								@Override
								public void onError(int code, String msg) {

								}
							}));
							TempParameterInfoManager.getInstance().mCurrentPayOrderNo = "";

						}
						Log.d(TAG, "mOrderType " + ParametersDefinition.mOrderType);
						// The branches compare mOrderType with 1, 2, 3, FROM_FIGHTGROUPS and 7;
						// any other value skips them and only runs the common steps after them.
						if (ParametersDefinition.mOrderType == 1) {
							Log.d(TAG, "mOrderType 到这了");
							// A non-empty business type leads to the success page with type, price
							// and points. The type is then cleared to null so the next payment
							// does not reuse it. Otherwise the order list opens on item 2 with a
							// toast.
							if (OtherConstant.wxPaySuccessType != null && !OtherConstant.wxPaySuccessType.equals("")) {
								Intent intent2 = new Intent(this, PaySuccessActivity.class);
								intent2.putExtra("type", OtherConstant.wxPaySuccessType);//业务类型
								intent2.putExtra("price", OtherConstant.price);//支付金额
								intent2.putExtra("intenrageNum", OtherConstant.interage_Num);
								if (ParametersDefinition.mOrderType == OtherConstant.OrderType.FROM_FIGHTGROUPS) {
									intent2.putExtra("intenettype", OtherConstant.OrderType.FROM_FIGHTGROUPS);
								}
								startActivity(intent2);
								OtherConstant.wxPaySuccessType = null;
							} else {
								Intent intent = new Intent(this, OrderActivity.class);
								intent.putExtra("curitem", 2);
								intent.putExtra("type", OtherConstant.wxPaySuccessType);//业务类型
								intent.putExtra("price", OtherConstant.price);//支付金额
								startActivity(intent);
								ToastManager.showMessage(this, "支付成功");
							}
							EventBus.getDefault().post(new EvenWxPay(true));
						} else if (ParametersDefinition.mOrderType == 2) {
							EventBus.getDefault().post(new ProperyPayEven(true));
							ToastManager.showMessage(this, "支付成功");
						} else if (ParametersDefinition.mOrderType == 3) {
							EventBus.getDefault().post(new ProperyPayEven(true));
							ToastManager.showMessage(this, "支付成功");
						} else if (ParametersDefinition.mOrderType == OtherConstant.OrderType.FROM_FIGHTGROUPS) {

							EventBus.getDefault().post(new EvenBusChangeOrder(true));
							EventBus.getDefault().post(new PinTuanPaySuncess(true));
							ToastManager.showMessage(this, "支付成功");
						} else if (ParametersDefinition.mOrderType == 7) {

								// Only while the activity is not already finishing: shows a
								// progress dialog, posts the order events and verifies
								// ParametersDefinition.payNo through newOrderpaySuccess, which
								// hides the dialog when the server answers.
								if (!isFinishing()) {
									showProgressDialog(BaseApplication.getInstance().getString(R.string.data_check_showmsg));
									EventBus.getDefault().post(new EvenBusChangeOrder(true));
									EventBus.getDefault().post(new PinTuanPaySuncess(true));
									ToastManager.showMessage(this, "支付成功");

									CheckPayResult result = new CheckPayResult();
									result.setPayNo(ParametersDefinition.payNo);
									newOrderpaySuccess(result);
								}
							}
						// Runs for every success type, after the type-specific step, and then
						// schedules the close.
						EventBus.getDefault().post(new EvenBusChangeOrder(true));
						EventBus.getDefault().post(new PaySussess(true, ProperyPayActivity.paymemt_id));
						setFinish();
					} else if (object != null && object.get("errCode").equals("1000")) {
						if (ParametersDefinition.mOrderType == 1) {
							Intent intent = new Intent(this, OrderActivity.class);
							intent.putExtra("curitem", 1);
							startActivity(intent);

							EventBus.getDefault().post(new EvenWxPay(true));
							ToastManager.showMessage(this, "支付失败");
						} else if (ParametersDefinition.mOrderType == OtherConstant.OrderType.FROM_FIGHTGROUPS) {
							EventBus.getDefault().post(new PinTuanPayFaile(true));
							ToastManager.showMessage(this, "支付失败");
						} else if (ParametersDefinition.mOrderType == 7) {
							ToastManager.showMessage(this, "支付失败");
							EventBus.getDefault().post(new EvenWxPay(true));
						} else {
							EventBus.getDefault().post(new ProperyPayEven(false));
							ToastManager.showMessage(this, "支付失败");
						}
						setFinish();
					} else {
						if (ParametersDefinition.mOrderType == 1) {
							Intent intent = new Intent(this, OrderActivity.class);
							intent.putExtra("curitem", 1);
							startActivity(intent);

							EventBus.getDefault().post(new EvenWxPay(true));
							ToastManager.showMessage(this, "支付失败");
						} else if (ParametersDefinition.mOrderType == OtherConstant.OrderType.FROM_FIGHTGROUPS) {
							EventBus.getDefault().post(new PinTuanPayFaile(true));
							ToastManager.showMessage(this, "支付失败");
						} else if (ParametersDefinition.mOrderType == 7) {
							EventBus.getDefault().post(new PinTuanPayFaile(true));
							ToastManager.showMessage(this, "支付失败");
							EventBus.getDefault().post(new EvenWxPay(true));
						} else {
							EventBus.getDefault().post(new ProperyPayEven(false));
							ToastManager.showMessage(this, "支付失败");
						}
						hideProgressDialog();
						setFinish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}else{
				if (ParametersDefinition.mOrderType == 1) {
					Intent intent = new Intent(this, OrderActivity.class);
					intent.putExtra("curitem", 1);
					startActivity(intent);

					EventBus.getDefault().post(new EvenWxPay(true));
					ToastManager.showMessage(this, "支付失败");
				} else if (ParametersDefinition.mOrderType == OtherConstant.OrderType.FROM_FIGHTGROUPS) {
					PinTuanPayFaile pinTuanPayFaile = new PinTuanPayFaile(true);
					EventBus.getDefault().post(pinTuanPayFaile);
					ToastManager.showMessage(this, "支付失败");
				} else if (ParametersDefinition.mOrderType == 7) {
					EventBus.getDefault().post(new PinTuanPayFaile(true));
					ToastManager.showMessage(this, "支付失败");
					EventBus.getDefault().post(new EvenWxPay(true));
				} else {
					EventBus.getDefault().post(new ProperyPayEven(false));
					ToastManager.showMessage(this, "支付失败");
				}
				hideProgressDialog();
				onResp(resp);
			}

		}else  if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			 ToastManager.showMessage(this, "分享成功");
		}else {
			super.onRestart();
		}
	}

	/**
	 * Posts EvenWxPay only when the server check succeeds. The progress dialog is hidden on both
	 * the success and the error path, so it does not stay on screen.
	 */
	private void newOrderpaySuccess(CheckPayResult result) {
		ShopCartApiClient.checkPayResult(result, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
			@Override
			public void onNext(BaseResultEntity<Object> result) {
				EventBus.getDefault().post(new EvenWxPay(true));
				hideProgressDialog();
			}

			@Override
			public void onError(int code, String msg) {
				hideProgressDialog();
			}
		}));
	}


	/**
	 * Delays hiding the dialog and finishing by 500 ms, so a toast shown just before has time to
	 * appear. For example, a success at time t closes the screen at t + 500 ms.
	 */
	private void setFinish(){
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideProgressDialog();
				finish();
			
			}
		}, 500);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	protected void findViewById() {
		
	}

	@Override
	protected int initLayout() {
		return R.layout.pay_result;
	}

	@Override
	protected void setListener() {
		
	}

	/**
	 * Passes the activity's current intent, not the parameter, to the app-wide msgApi, which calls
	 * back onReq or onResp on this handler.
	 */
	@Override
	protected void handleIntent(Intent intent) {
		BaseApplication.getInstance().msgApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		
	}

	@Override
	protected void setupViews() {

	}

	@Override
	protected void initVariables() {
		// Registering is what lets onEventMainThread receive EvenWxSuccess; onDestroy balances it
		// with unregister.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	protected void finishUI() {
		
	}

	// Handles intents delivered to an already running instance

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls, such as the one in
		// handleIntent, see the newest one.
		setIntent(intent);
		BaseApplication.getInstance().msgApi
				.handleIntent(intent, this);
	};

	/**
	 * Copies paySuccess values 1 to 4 into the static mOrderType that onResp later reads. Any
	 * other value leaves the previous type in place.
	 */
	public void onEventMainThread(EvenWxSuccess event){
		if (event.paySuccess ==1){
			ParametersDefinition.mOrderType=1;
		}else if (event.paySuccess ==2){
			ParametersDefinition.mOrderType=2;
		}else if (event.paySuccess ==3){
			ParametersDefinition.mOrderType=3;
		}else if (event.paySuccess ==4){
			ParametersDefinition.mOrderType=4;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before the superclass teardown so that no further events are delivered to
		// the destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
