/*
 * Static helpers that start a Glide request for one ImageView, each with a placeholder drawable
 * shown while loading and an error drawable shown on failure. The variants differ in what they
 * load (a URL or path string, a Uri, or a local file path), which context the request is bound to,
 * the disk cache strategy, and whether a circle or rounded-corner transformation is applied.
 */
package com.frame.project.glidemanager;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.app.BaseApplication;

import java.io.File;

public class GlideImgManager {

    /**
     * 图片加载
     * @param context
     * @param path  图片地址
     * @param error  错误图片
     * @param def  默认图片
     * @param img  主体图片框
     */
    public static void glideLoader(Context context,String path,int error,int def,ImageView img){
        // The context argument is ignored and the request is bound to the application instance, so
        // it is not paused or cleared with an activity's lifecycle. dontAnimate shows the result
        // without the default fade.
        Glide.with(BaseApplication.getInstance()).load(path).placeholder(def).error(error).dontAnimate().into(img);
    }

    /**
     * 图片加载，有磁盘缓存
     * @param context
     * @param path  图片地址
     * @param error  错误图片
     * @param def  默认图片
     * @param img  主体图片框
     */
    public static void glideLoaderHasCache(Context context,String path,int error,int def,ImageView img){
        // SOURCE keeps the original downloaded data on disk, so a later load of the same path can
        // be decoded again without another network fetch.
        Glide.with(context).load(path).placeholder(def).error(error).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);
    }


    public static void glideLoaderUri(Context context,Uri uri,int error,int def,ImageView img){
        // A thumbnail at one tenth of the full size is shown first, and nothing from this request
        // is written to the disk cache.
        Glide.with(context).load(uri).thumbnail(0.1f).placeholder(def).error(error)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(img);
    }


    /**
     * 加载圆角图片
     * @param context
     * @param path
     * @param error
     * @param def
     * @param img
     * @param type 0 圆形 1圆弧
     */
    public static void glideLoader(Context context,String path,int error,int def,ImageView img,int type){
        // Only 0 (circle) and 1 (rounded corners, radius 10) load anything; any other type starts
        // no request, so img keeps whatever it showed before.
        if(type == 0){
            Glide.with(context).load(path).placeholder(def).error(error).transform(new GlideCircleTransform(context)).into(img);
        }else if(1 == type){
            Glide.with(context).load(path).placeholder(def).error(error).transform(new GlideRoundTransform(context, 10)).into(img);
        }
    }

    public static void glideLoaderCircleUri(Context context,String uripath,int err,ImageView img,int type){

        //没有缓存
        if(type == 0) {
            // uripath must be a local file path because it is wrapped as a file Uri; err serves as
            // both placeholder and error image, and the disk cache is skipped.
            Glide.with(context).load(Uri.fromFile(new File(uripath))).placeholder(err).error(err).transform(new GlideCircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
        }else if(1 == type){
            Glide.with(context).load(Uri.fromFile(new File(uripath))).placeholder(err).error(err).transform(new GlideRoundTransform(context, 10)).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
        }
    }
    public static void glideLoaderCircleHasCache(Context context, String uripath, int err, ImageView img, int type){

        if(type == 0) {
            // The request is bound to the application instance, while the transformation is still
            // built with the passed context.
            Glide.with(BaseApplication.getInstance()).load(uripath).placeholder(err).error(err).transform(new GlideCircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);
        }else if(1 == type){
            Glide.with(BaseApplication.getInstance()).load(uripath).placeholder(err).error(err).transform(new GlideRoundTransform(context, 10)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);
        }
    }

}
