/*
 * Turns a TypeIntentBean's numeric index_type into navigation to a screen, filling the Intent
 * extras each target needs from the bean's url, title, name and is_sugao fields. totypeIntent
 * builds the Intent and starts it at once. gettypeIntent builds a similar Intent and returns it so
 * the caller decides when to start it. The two switches differ in several cases, so the same type
 * does not always yield identical extras. Every entry point stores its Context in the static
 * mcontext field, which loadProperyList's network callback later reads, so the callback uses
 * whichever context was stored most recently.
 */
package com.frame.project.modules.home.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.frame.project.R;
import com.frame.project.api.NetH5Url;
import com.frame.project.api.NetUrl;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.demo.v.iview.NewSeckillActivity;
import com.frame.project.modules.happypart.view.PartMainActivity;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.v.IndexLifeActivity;
import com.frame.project.modules.home.v.LifeDetailActivity;
import com.frame.project.modules.home.v.RecommendActivity;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.AuthenticationResult;
import com.frame.project.modules.manage.model.AuthertcationBean;
import com.frame.project.modules.manage.view.AuthenticationActivity;
import com.frame.project.modules.manage.view.DiscountActivity;
import com.frame.project.modules.manage.view.LifePaymentActivity;
import com.frame.project.modules.manage.view.NewCategoryActivity;
import com.frame.project.modules.manage.view.PropertyActivity;
import com.frame.project.modules.manage.view.ProperyAddressActivty;
import com.frame.project.modules.message.view.MyWelfareActivity;
import com.frame.project.modules.mine.v.UserDetailActivity;
import com.frame.project.modules.mine.v.WebViewActivity;
import com.frame.project.modules.order.view.AfterSaleActivity;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.modules.shopcart.view.FetureBuyActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TypeToIntent {
    /**
     * Overwritten by every public entry point before use; holds a strong static reference to the
     * last Context passed in, so it can keep an Activity alive until the next call replaces it.
     */
    private static Context mcontext;
    /**
     * 开启页面跳转
     * @param context
     * @param typeIntent
     */
    public static void totypeIntent(Context context, TypeIntentBean typeIntent, boolean isintenttohome){
        mcontext = context;
        switch (typeIntent.index_type){
            case 1://视频抢购
                Intent seckill = new Intent(mcontext, NewSeckillActivity.class);
                // The extra is a String ("shophome") here, while case 2 below puts an int under a
                // different key, so receivers must read each key with the matching type.
                if (isintenttohome)
                seckill.putExtra("intenttohome", "shophome");
                mcontext.startActivity(seckill);
                break;
            case 2://生活缴费
                Intent payment = new Intent(mcontext, LifePaymentActivity.class);
                if (isintenttohome)
                    payment.putExtra("intenttype", 0);
                mcontext.startActivity(payment);
                break;
            case 3://生活服务
                Intent lif = new Intent(mcontext, IndexLifeActivity.class);
                mcontext.startActivity(lif);
                break;
            case 4://党员风采
                // TextUtils.isEmpty treats both a null and an empty token as logged out, so any
                // user without a token is sent to LoginActivity instead of the requested page;
                // cases 5, 7 and 8 use the same gate.
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    Intent login = new Intent(mcontext, LoginActivity.class);
                    mcontext.startActivity(login);
                } else {
                    Intent part = new Intent(mcontext, PartMainActivity.class);
                    mcontext.startActivity(part);
                }
                break;
            case 5://开启webview
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    Intent login = new Intent(mcontext, LoginActivity.class);
                    mcontext.startActivity(login);
                } else {

                    Intent i = new Intent(mcontext, WebViewActivity.class);
                    i.putExtra("title", "");
                    // The token is appended with "&" when the url already has a query string and
                    // with "?" otherwise. For example, with token T, "detail?a=1" becomes
                    // "detail?a=1&token=T" and "detail" becomes "detail?token=T". An empty or null
                    // url yields an empty string rather than a bare token parameter.
                    i.putExtra("url", !TextUtils.isEmpty(typeIntent.url) ?
                            typeIntent.url.indexOf("?") != -1 ?
                                    typeIntent.url + "&token=" + UserInfoManager.getInstance().getUserInfo().token
                                    : typeIntent.url + "?token=" + UserInfoManager.getInstance().getUserInfo().token
                            : "");
                    mcontext.startActivity(i);
                }
                break;
            case 6://优选超市

                Log.e("ddd", "6") ;
                Intent main = new Intent(mcontext, MainActivity.class);
                main.putExtra("intenttype", "shopmain");
                mcontext.startActivity(main);
                // overridePendingTransition exists only on Activity, so the slide animation is
                // applied only when the caller passed an Activity; an application context still
                // opens MainActivity, just without the custom transition.
                if(mcontext instanceof  Activity){
                    ((Activity)mcontext).overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out );
                }
                break;
            case 7://我的福利
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    Intent login = new Intent(mcontext, LoginActivity.class);
                    mcontext.startActivity(login);
                } else {
                    Intent welfare = new Intent(mcontext, MyWelfareActivity.class);
                    mcontext.startActivity(welfare);
                }
                break;
            case 8://物业
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    Intent login = new Intent(mcontext, LoginActivity.class);
                    mcontext.startActivity(login);
                } else {
                    Intent property = new Intent(mcontext, PropertyActivity.class);
                    mcontext.startActivity(property);
                }
                break;

            case 9:
                Intent jinghu = new Intent(mcontext, RecommendActivity.class);
                if (isintenttohome)
                    jinghu.putExtra("intenttohome", "shophome");
                jinghu.putExtra("index_type", 9);
                mcontext.startActivity(jinghu);
                break;
            case 10:
                // Only the putExtra on the next line is governed by the if; the url block after it
                // runs regardless of isintenttohome.
                Intent good = new Intent(mcontext, ShopDetailActivity.class);
                if(isintenttohome)
                    good.putExtra("intenttohome", "shophome");
                    // The detail screen is started only when url is non-null, so a null url opens
                    // nothing. A url without "?" gets one appended, so "goods" becomes "goods?"
                    // while "goods?id=3" is passed unchanged, giving receivers a url that always
                    // contains a query separator.
                    if(typeIntent.url !=null){
                    if (typeIntent.url.contains("?")) {
                        good.putExtra("url", typeIntent.url);
                    } else {
                        good.putExtra("url", typeIntent.url + "?");
                    }
                    mcontext.startActivity(good);
                }
             break;
            case 12:
                Intent http = new Intent(mcontext, FightGroupsActivity.class);
                // The article id in url is appended to the base_weburl string resource; a url of
                // "42" yields that base followed by "advice_manager_detail?article_id=42".
                // gettypeIntent builds the same url but targets LifeDetailActivity instead.
                http.putExtra("url", BaseApplication.getInstance().getResources().getString(R.string.base_weburl) + "advice_manager_detail?article_id=" + typeIntent.url);
                mcontext.startActivity(http);


                break;
            case 13:
                Intent xxx12 = new Intent(mcontext, NewSeckillActivity.class);
                if (isintenttohome)
                    xxx12.putExtra("intenttohome", "shophome");
                mcontext.startActivity(xxx12);
                break;
            case 14:
                Intent xxx14 = new Intent(mcontext, NewCategoryActivity.class);
                xxx14.putExtra("cate_id", typeIntent.url);
                xxx14.putExtra("title", typeIntent.title);
                if (isintenttohome)
                    xxx14.putExtra("intenttohome", "shophome");
                // is_sugao is forwarded only here; gettypeIntent's case 14 omits it and uses name
                // rather than title for the "title" extra.
                xxx14.putExtra("is_sugao",typeIntent.is_sugao);
                mcontext.startActivity(xxx14);
                break;
            case 15:
                Intent xxx15 = new Intent(mcontext, FetureBuyActivity.class);
                if (isintenttohome)
                    xxx15.putExtra("intenttohome", "shophome");
                mcontext.startActivity(xxx15);
                break;
            case 16:
                Intent xxx16 = new Intent(mcontext, DiscountActivity.class);
                xxx16.putExtra("title","量贩");
                mcontext.startActivity(xxx16);
                break;
            case 18:
                Intent spell = new Intent(mcontext, FightGroupsActivity.class);
                spell.putExtra("url", NetUrl.BASE_WEBURL + "spell_group/1?");
                mcontext.startActivity(spell);
                break;
            case 20:
                Intent order = null;
                // is_new_refund selects between two after-sale screens: when it equals 1, an H5
                // page is opened with a fixed url and no order id; otherwise the native
                // AfterSaleActivity receives the order id from url and "curritem" set to 1.
                if(OtherConstant.is_new_refund == 1){
                    order = new Intent(mcontext, FightGroupsActivity.class);
                    order.putExtra("url", NetH5Url.MY_AFTERSALE);
                }else{
                    order = new Intent(mcontext, AfterSaleActivity.class);
                    order.putExtra("order_id", typeIntent.url);
                    order.putExtra("curritem", 1);
                }
                mcontext.startActivity(order);
                break;
            case 21:
                Intent coupon = new Intent(mcontext, FightGroupsActivity.class);
                coupon.putExtra("url", NetH5Url.MY_INTERAGE);
                coupon.putExtra("intenttohome","couponShop");
                mcontext.startActivity(coupon);
                break;
            case 22:
                Intent activity = new Intent(mcontext, RecommendActivity.class);
                activity.putExtra("id",typeIntent.url);
                activity.putExtra("type",typeIntent.title);
                // Cases 9, 22 and 23 all open RecommendActivity and differ only in the
                // "index_type" extra and the id/type pair, so that activity must branch on
                // index_type to tell them apart.
                activity.putExtra("index_type", 22);
                mcontext.startActivity(activity);
                break;
            case 23:
                Intent actshop = new Intent(mcontext, RecommendActivity.class);
                actshop.putExtra("id",typeIntent.url);
                actshop.putExtra("type",typeIntent.title);
                actshop.putExtra("index_type", 23);
                mcontext.startActivity(actshop);
                break;
            case 47://连接跳转
                Intent moreClick = new Intent(mcontext,FightGroupsActivity.class);
                Log.e("lianjiess",typeIntent.url);
                // trim strips surrounding whitespace from the configured link. A null url makes
                // both the log call above and the trim throw, so callers must supply a url for
                // this type, as they must for 48, 85 and 86.
                moreClick.putExtra("url",(typeIntent.url).trim());
                mcontext.startActivity(moreClick);
                break;
            case 48://电话跳转
                // ACTION_DIAL only opens the dialer prefilled with the number and needs no call
                // permission. A url of " 123 " becomes the uri "tel:123" after trimming.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + typeIntent.url.trim());
                intent.setData(data);
                mcontext.startActivity(intent);
                break;
            case 84:
                mcontext.startActivity(new Intent(mcontext, AuthenticationActivity.class));
                break;
            case 85:
                Intent group = new Intent(mcontext, FightGroupsActivity.class);
                group.putExtra("url",typeIntent.url.trim());
                mcontext.startActivity(group);
                break;
            case 81:
                mcontext.startActivity(new Intent(mcontext, UserDetailActivity.class));
                break;
            case 80:
                Intent shop = new Intent(mcontext,MainActivity.class);
                shop.putExtra("url",typeIntent.url);
                // The ChangePwdEven event is posted on the default EventBus before MainActivity is
                // started, so registered subscribers receive it before the new screen's Intent is
                // delivered. gettypeIntent's case 80 posts nothing and adds "intenttype" "mine1"
                // instead.
                EventBus.getDefault().post(new ChangePwdEven("tosing",true));
                mcontext.startActivity(shop);
                break;
            case 86:
                Intent feature = new Intent(mcontext, FightGroupsActivity.class);
                feature.putExtra("url",typeIntent.url.trim());
                mcontext.startActivity(feature);
                break;

        }

    }

    /**
     * Delegates with isintenttohome false, so no "intenttohome" extra is ever added on this path.
     * Setting mcontext here is repeated by the call that follows.
     */
    public static void totypeIntent(Context context, TypeIntentBean typeIntent){
        mcontext = context;
        totypeIntent(context,typeIntent,false);
    }


    /**
     * Returns null for any index_type not listed, so callers must check before starting the
     * result. Apart from case 48, nothing is started here, and no "intenttohome" extras or
     * transition animation are applied.
     */
    public static Intent gettypeIntent(Context context, TypeIntentBean typeIntent){
        mcontext = context;
        Intent intent = null;
        switch (typeIntent.index_type){
            case 1://视频抢购
               intent =  new Intent(mcontext, NewSeckillActivity.class);
                break;
            case 2://生活缴费
                intent = new Intent(mcontext, LifePaymentActivity.class);
                // Unlike totypeIntent, where this extra depends on isintenttohome, it is always
                // set here.
                intent.putExtra("intenttype", 0);
                break;
            case 3://生活服务
                intent = new Intent(mcontext, IndexLifeActivity.class);
                break;
            case 4://党员风采
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    intent = new Intent(mcontext, LoginActivity.class);
                } else {
                   intent = new Intent(mcontext, PartMainActivity.class);
                }
                break;
            case 5://开启webview
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    intent = new Intent(mcontext, LoginActivity.class);
                } else {

                    intent = new Intent(mcontext, WebViewActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", !TextUtils.isEmpty(typeIntent.url) ?
                            typeIntent.url.indexOf("?") != -1 ?
                                    typeIntent.url + "&token=" + UserInfoManager.getInstance().getUserInfo().token
                                    : typeIntent.url + "?token=" + UserInfoManager.getInstance().getUserInfo().token
                            : "");
                }
                break;
            case 6://优选超市
                intent = new Intent(mcontext, MainActivity.class);
                intent.putExtra("intenttype", "shopmain");
                break;
            case 7://我的福利
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    intent = new Intent(mcontext, LoginActivity.class);
                } else {
                    intent = new Intent(mcontext, MyWelfareActivity.class);
                    // This extra is set only on this path; totypeIntent opens MyWelfareActivity
                    // without it.
                    intent.putExtra("intenttype",1);
                }
                break;
            case 8://物业
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    intent = new Intent(mcontext, LoginActivity.class);
                } else {
                    intent = new Intent(mcontext, PropertyActivity.class);
                }
                break;
            case 9:
                intent = new Intent(mcontext, RecommendActivity.class);
                intent.putExtra("index_type", 9);
                break;
            case 10:
                intent = new Intent(mcontext, ShopDetailActivity.class);
                if(typeIntent.url != null){
                    if(typeIntent.url.contains("?")){
                        intent.putExtra("url",typeIntent.url);
                    }else{
                        intent.putExtra("url",typeIntent.url+"?");
                    }
                }
                break;
            case 12:
                intent = new Intent(mcontext, LifeDetailActivity.class);
                intent.putExtra("url", BaseApplication.getInstance().getResources().getString(R.string.base_weburl) + "advice_manager_detail?article_id=" + typeIntent.url);
                break;
            case 13:
                intent = new Intent(mcontext, NewSeckillActivity.class);
                break;
            case 14:
                intent = new Intent(mcontext, NewCategoryActivity.class);
                intent.putExtra("cate_id", typeIntent.url);
                // Reads name rather than title, while totypeIntent's case 14 reads title, so a
                // bean must fill the field the chosen method uses.
                intent.putExtra("title", typeIntent.name);
                break;
            case 15:
                intent = new Intent(mcontext, FetureBuyActivity.class);
                break;
            case 16:
                intent = new Intent(mcontext, DiscountActivity.class);
                break;
            case 18:
                intent = new Intent(mcontext, FightGroupsActivity.class);
                intent.putExtra("url", NetUrl.BASE_WEBURL + "spell_group/1?");
                break;
            case 20:
                if(OtherConstant.is_new_refund == 1){
                    intent = new Intent(mcontext, FightGroupsActivity.class);
                    intent.putExtra("url", NetH5Url.MY_AFTERSALE);
                }else{
                    intent = new Intent(mcontext, AfterSaleActivity.class);
                    intent.putExtra("order_id", typeIntent.url);
                    intent.putExtra("curritem", 1);
                }
                break;
            case 21:
                intent = new Intent(mcontext, FightGroupsActivity.class);
                intent.putExtra("url", NetH5Url.MY_INTERAGE);
                break;
            case 22:
                intent = new Intent(mcontext, RecommendActivity.class);
                intent.putExtra("id",typeIntent.url);
                intent.putExtra("type",typeIntent.title);
                intent.putExtra("index_type", 22);
                break;
            case 23:
                intent = new Intent(mcontext, RecommendActivity.class);
                intent.putExtra("id",typeIntent.url);
                intent.putExtra("type",typeIntent.title);
                intent.putExtra("index_type", 23);
                break;
            case 47://连接跳转
                intent = new Intent(mcontext,FightGroupsActivity.class);
                // The url is passed untrimmed here, unlike the trimmed value in totypeIntent's
                // case 47; a null url is forwarded as a null extra instead of throwing.
                intent.putExtra("url",typeIntent.url);
                break;
            case 48://电话跳转
                intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + typeIntent.url.trim());
                intent.setData(data);
                // This case starts the dialer itself and also returns the Intent, so a caller that
                // starts the returned Intent again opens the dialer a second time.
                mcontext.startActivity(intent);
                break;
            case 84:
                intent = new Intent(mcontext, AuthenticationActivity.class);
                break;
            case 85:
                intent = new Intent(mcontext, FightGroupsActivity.class);
                intent.putExtra("url",typeIntent.url.trim());
                break;
            case 81:
                intent = new Intent(mcontext, UserDetailActivity.class);
                break;
            case 80:
                intent = new Intent(mcontext,MainActivity.class);
                intent.putExtra("url",typeIntent.url);
                intent.putExtra("intenttype","mine1");
                break;
            case 86:
                intent = new Intent(mcontext, FightGroupsActivity.class);
                intent.putExtra("url",typeIntent.url.trim());
                break;

        }
        return intent;
    }

    /**
     * 加载小区列表
     */
    private static void loadProperyList() {
        // Requests the authentication list with argument 2. The callback runs after the request
        // completes and opens its screen with mcontext as it is at that moment, not as it was when
        // the request was made.
        ManageApiClient.getAuthenication(2, new ResultSubscriber(new SubscriberListener<BaseResultEntity<List<AuthenticationResult>>>() {

            @Override
            public void onNext(BaseResultEntity<List<AuthenticationResult>> authenticationResultBaseResult) {
                // Three outcomes: a non-null empty list opens the address screen in "add" mode
                // with ManageToIntent 1; a non-empty list opens PropertyActivity; a null data
                // field opens nothing.
                if (authenticationResultBaseResult.data != null && authenticationResultBaseResult.data.size() == 0) {
                    //没有小区，跳转地址列表
                    Intent addressAct = new Intent(mcontext, ProperyAddressActivty.class);
                    addressAct.putExtra("ManageToIntent", 1);
                    addressAct.putExtra("type", "add");
                    mcontext.startActivity(addressAct);
                } else if (authenticationResultBaseResult.data != null){
                    //进去小区列表
                    Intent intent = new Intent(mcontext, PropertyActivity.class);
                    AuthertcationBean bean = new AuthertcationBean();
                    // The list is wrapped in an AuthertcationBean because an Intent extra takes a
                    // single object; PropertyActivity reads it back under the "AuthertcationBean"
                    // key.
                    bean.list = authenticationResultBaseResult.data;
                    intent.putExtra("AuthertcationBean", bean);
                    mcontext.startActivity(intent);
                }
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        }));
    }
}
