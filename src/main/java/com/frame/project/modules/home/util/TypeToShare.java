/*
 * Shares content fetched from the server through the app's share popup. TypeToShare asks
 * HomeApiClient.getshare for the share data and always posts CommentLoad(true) once the request
 * finishes. On data, it builds a UMWeb and opens showShareDialog, fetching a thumbnail first on a
 * background thread when there is an image URL. Each platform choice goes through SharePlatform
 * with shareListener, whose success callback calls toshare to report the share using the index
 * type saved in the static share_index_type.
 */
package com.frame.project.modules.home.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.classify.model.ShareResult;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.mine.m.SharePointRequest;
import com.frame.project.modules.mine.m.SharePointResult;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.WxImageUtil;
import com.frame.project.widget.SharePopWindow;
import com.libcore.widget.ToastManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutionException;

public class TypeToShare {
    /**
     * Written by each TypeToShare call and read later by toshare, so a success reports the index
     * type of the most recent request, not necessarily the one that was shared.
     */
    static String share_index_type;
    public static void TypeToShare(Context context,String id,int index_type,String token,View view){
        share_index_type = index_type+"";
        HomeApiClient.getshare(token, id+"", index_type, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShareResult>>() {
            @Override
            public void onNext(final BaseResultEntity<ShareResult> objectBaseResultEntity) {
                EventBus.getDefault().post(new CommentLoad(true));
                if (objectBaseResultEntity.data!=null){
                    if (objectBaseResultEntity.data.url!=null&&!objectBaseResultEntity.data.url.contains("http")){
                        objectBaseResultEntity.data.url = "http:"+objectBaseResultEntity.data.url;
                    }
                    final UMWeb web = new UMWeb(objectBaseResultEntity.data.url);
                    web.setTitle(objectBaseResultEntity.data.title);//标题
                    web.setDescription(!TextUtils.isEmpty(objectBaseResultEntity.data.desc)?objectBaseResultEntity.data.desc:" ");
                    // An image URL counts only when it is non-null, non-empty and not the literal
                    // text "null". Otherwise the dialog opens at once with no thumbnail.
                    if (objectBaseResultEntity.data.image_url!=null&&!TextUtils.isEmpty(objectBaseResultEntity.data.image_url)&&!objectBaseResultEntity.data.image_url.equals("null")){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = null;
                                try {

                                    if (!TextUtils.isEmpty(objectBaseResultEntity.data.image_url)){
                                        // The thumbnail is set on the main thread once this load
                                        // finishes, before the dialog is shown.
                                        bitmap = Glide.with(context).load(objectBaseResultEntity.data.image_url).asBitmap().centerCrop().into(150, 150).get();

                                    }else {
                                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }
                                // If the load failed, thumb stays null and the dialog still opens,
                                // just without a thumbnail.
                                final Bitmap thumb = bitmap;
                                ((Activity)context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (thumb != null) {
                                            Log.e("myBitmap",thumb.toString()+"");
                                            web.setThumb(new UMImage(context, WxImageUtil.changeColor(thumb)));
                                        }
                                        showShareDialog(web,((Activity)context),view,objectBaseResultEntity.data.url);
                                    }
                                });
                            }
                        }).start();

                        // 图片在子线程加载完成后再显示分享框
                        return;
                    }
                    showShareDialog(web,((Activity)context),view,objectBaseResultEntity.data.url);
                }


            }

            @Override
            public void onError(int code, String message) {
                EventBus.getDefault().post(new CommentLoad(true));
                Log.e("错误",message);
            }
        }));
    }

    /**
     * Every platform share reports back through the static shareListener.
     */
    private static void SharePlatform(UMWeb web, Activity activity, SHARE_MEDIA share_media){
        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(TypeToShare.shareListener).share();
    }

    static   UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            EventBus.getDefault().post(new ChangePwdEven("share",true));
            Log.e("开始","fenxiang");
            share_media.toString().equals("QQ");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(BaseApplication.getInstance(),"分享成功",Toast.LENGTH_LONG).show();
            // Reports the share to the server; its response is ignored either way.
            toshare();

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Failures on QQ and WeChat are shown as a prompt to install that client, whatever the
            // actual cause. Other platforms only log the error.
            if (share_media.toString().equals("QQ")){
                Toast.makeText(BaseApplication.getInstance(),"请先安装QQ客户端",Toast.LENGTH_SHORT).show();
            }else if (share_media.toString().equals("WEIXIN")){
                Toast.makeText(BaseApplication.getInstance(),"请先安装微信客户端",Toast.LENGTH_SHORT).show();
            }
            Log.e("ssss","失败"+share_media.toString()+throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    static void toshare(){
        SharePointRequest request = new SharePointRequest();
        request.index_type = share_index_type;
        HomeApiClient.toShare(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<SharePointResult>>() {
            @Override
            public void onNext(BaseResultEntity<SharePointResult> objectBaseResultEntity) {

            }

            @Override
            public void onError(int code, String message) {

            }
        }));
    }

    /**
     * The context must be an Activity, because the platform options cast it. The copy option puts
     * the raw url on the clipboard, and cancel does nothing.
     */
    public  static  void showShareDialog(final UMWeb web,final Context context, View view, final String url){
        new SharePopWindow(context, new SharePopWindow.SelectShareListen() {
            @Override
            public void shareWX() {
                SharePlatform(web,((Activity)context),SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void shareCircle() {
                SharePlatform(web,((Activity)context),SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void shareQQ() {
                SharePlatform(web,((Activity)context),SHARE_MEDIA.QQ);
            }

            @Override
            public void shareCopy() {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(url); // 复制
                ToastManager.showMessage(context,"复制成功");
            }

            @Override
            public void selectCancel() {

            }
        }).showPopupWindow(view);
    }
}
