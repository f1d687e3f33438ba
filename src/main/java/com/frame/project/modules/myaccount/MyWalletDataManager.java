/*
 * Wraps MyAccountApiClient requests for the wallet screens behind a lazily created static
 * instance, so callers reach them through getInstance. Each method sends one request with the
 * caller's filters and paging and passes the outcome to the caller's HttpInterface. Points and
 * wallet bills are unwrapped from data.list, while withdrawals and bank lists come straight from
 * data. Only the first two methods take a pull-to-refresh layout, and they stop its refresh only
 * on error.
 */
package com.frame.project.modules.myaccount;

import android.content.Context;
import android.util.Log;

import com.frame.project.api.HttpInterface;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.myaccount.api.apiclent.MyAccountApiClient;
import com.frame.project.modules.myaccount.model.BankBean;
import com.frame.project.modules.myaccount.model.InterageBean;
import com.frame.project.modules.myaccount.model.InterageListResult;
import com.frame.project.modules.myaccount.model.UserBankBean;
import com.frame.project.modules.myaccount.model.WalletBean;
import com.frame.project.modules.myaccount.model.WalletListBean;
import com.frame.project.modules.myaccount.model.WithDrawListEntity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyWalletDataManager {
    public String updateTime = "";
    public static MyWalletDataManager manager;
    private static Context mContext;

    // 获取单例
    public static synchronized MyWalletDataManager getInstance(Context context) {
        mContext = context;
        if (null == manager) {
            manager = new MyWalletDataManager();
        }
        return manager;
    }

    /**
     * @Description 获取积分账户
     */
    public void getInterageList(final PtrClassicFrameLayout mFrameLayout,final String type, final int pageNum, final int pagesize, final HttpInterface<List<InterageBean>> listern) {
        // On success the page's data.list goes to onSuccess without touching the refresh layout;
        // on error the server message goes to onFail and the refresh animation is ended here.
        MyAccountApiClient.getInterageList(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<InterageListResult>>() {
            @Override
            public void onNext(BaseResultEntity<InterageListResult> listBaseResultEntity) {
                ArrayList<InterageBean> datalis= listBaseResultEntity.data.list;
                listern.onSuccess(datalis);
            }

            @Override
            public void onError(int error, String msg) {
                listern.onFail(msg);
                mFrameLayout.refreshComplete();
            }
        }), type, pageNum, pagesize);
    }

    /**
     * @Description 获取我的电子钱包账单列表
     */
    public void getWalletList(final PtrClassicFrameLayout mFrameLayout,final String type,final String top_id, final int pageNum, final int pagesize, final HttpInterface<List<WalletBean>> listern) {
        // Works like the points list but also forwards top_id to the request; on error it reports
        // the message and ends the refresh.
        MyAccountApiClient.getWalletList(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<WalletListBean>>() {
            @Override
            public void onNext(BaseResultEntity<WalletListBean> listBaseResultEntity) {
                ArrayList<WalletBean> datalis= listBaseResultEntity.data.list;
                listern.onSuccess(datalis);
            }

            @Override
            public void onError(int error, String msg) {
                listern.onFail(msg);
                mFrameLayout.refreshComplete();
            }
        }), type,top_id, pageNum, pagesize);
    }

    /**
     * @Description 获取我的提现列表
     */
    public void getWithDrawList(final String type,final String state, final int pageNum, final int pagesize, final HttpInterface<List<WithDrawListEntity>> listern) {
        // The response data is itself the list. On error onFail gets an empty string, so the
        // server's message does not reach the caller.
        MyAccountApiClient.getwithdrawtList(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<WithDrawListEntity>>>() {

            @Override
            public void onNext(BaseResultEntity<ArrayList<WithDrawListEntity>> arrayListBaseResultEntity) {
                listern.onSuccess(arrayListBaseResultEntity.data);
            }
            @Override
            public void onError(int error, String msg) {
                listern.onFail("");
            }
        }), type, state, pageNum, pagesize);
    }

    /**
     * An exception thrown from the listener's onSuccess is caught and logged here, so it stays
     * inside this callback. On a request error the listener is not notified.
     */
    public void getbankList(final String type, final HttpInterface<List<BankBean>> listern) {
        MyAccountApiClient.getBankList(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<List<BankBean>>>() {

            @Override
            public void onNext(BaseResultEntity<List<BankBean>> bean) {
                try {
                    listern.onSuccess(bean.data);
                } catch (Exception ex) {
                    Log.e("错误", ex.toString());
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(int error, String msg) {

            }
        }), type);
    }

    /**
     * Same handling as getbankList for the user's own cards: listener exceptions are logged, and
     * request errors are not reported to the listener.
     */
    public void getuserbankList(final String type, final HttpInterface<List<UserBankBean>> listern) {
        MyAccountApiClient.getUserBankList(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<List<UserBankBean>>>() {

            @Override
            public void onNext(BaseResultEntity<List<UserBankBean>> bean) {
                try {
                    listern.onSuccess(bean.data);
                } catch (Exception ex) {
                    Log.e("错误", ex.toString());
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(int error, String msg) {

            }
        }), type);
    }
}
