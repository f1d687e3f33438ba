/*
 * Shows short toasts on the main thread from any calling thread, reusing one shared, centered
 * Toast for text so a new message updates the current toast instead of creating another. Each show
 * method starts a background thread that posts the display work to a main-looper Handler and also
 * schedules a check 2000 ms later. The display runnable holds a static ReentrantLock while it
 * updates or creates the toast, releases it in a finally block and records that in a flag. The
 * delayed runnable unlocks only if that flag says the lock is still held. The image variant
 * inflates a custom layout into a fresh Toast each time.
 */
package com.frame.project.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.frame.project.R;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 防止toast重复刷新
 */
public class ToastManagerImg {
    //定义一个Handle
    private static Handler handler = new Handler(Looper.getMainLooper());
    //定义一个Toast对象
    private static Toast toast = null;

    private static Object synObj = new Object();

    //获取一个Lock锁
    private static final Lock lock = new ReentrantLock();
    /**
     * Set to false while a display runnable holds the lock and back to true after it unlocks; the
     * delayed runnables read it to decide whether to unlock.
     */
    private static boolean isLockRelease = true;

    /**
     *  Toast
     */
    public static void showMessage(Context context, String msg) {
        // Null or empty text gets a fallback message. Any text containing "failed to connect to",
        // in any letter case, is replaced by a fixed connection-failure message; for example
        // "Failed to connect to host" lowercases to a match.
        if (TextUtils.isEmpty(msg)){
            msg= "未知错误/(ㄒoㄒ)/~~";
        }else if (msg.toLowerCase().contains("failed to connect to")){
            msg= "连接服务器失败";
        }
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     *  Toast
     */
    public static void showMessage(Context context, int msg) {
        // Here msg is a string resource id, passed through unchanged to the int overload.
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     *  Toast
     */
    public static void showMessage(final Context act, final String msg, final int len) {

        // The new thread only posts work; creating, changing and showing the toast all run on the
        // main looper through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        lock.lock();
                        isLockRelease = false;
                        try {
                            // When a toast already exists, only its text and duration change, so
                            // quick repeated calls refresh one toast. The Context from the first
                            // call is the one the toast keeps.
                            if (toast != null) {
                                toast.setText(msg);
                                toast.setDuration(len);
                            } else {
                                toast = Toast.makeText(act, msg, len);
                                // Gravity is set only when the toast is first created; later calls
                                // keep it centered.
                                toast.setGravity(Gravity.CENTER, 0, 0);
                            }
                            toast.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Unlocks first, then marks the lock as released for the delayed
                            // check.
                            lock.unlock();
                            isLockRelease = true;
                        }
                    }
                });

                // Runs 2000 ms later on the same main-thread handler and calls unlock only if the
                // flag shows the display runnable has not released the lock.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLockRelease) {
                            lock.unlock();
                        }
                    }
                }, 2000);
            }
        }).start();
    }

    /**
     *  Toast
     */
    public static void showMessage(final Context act, final int msg, final int len) {
        // Same flow as the String overload, but Toast resolves msg as a string resource id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        lock.lock();
                        isLockRelease = false;
                        try {
                            if (toast != null) {
                                toast.setText(msg);
                                toast.setDuration(len);
                            } else {
                                toast = Toast.makeText(act, msg, len);
                                toast.setGravity(Gravity.CENTER, 0,0);
                            }
                            toast.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            lock.unlock();
                            isLockRelease = true;
                        }
                    }
                });

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLockRelease) {
                            lock.unlock();
                        }
                    }
                }, 2000);
            }
        }).start();
    }

    /**
     *  Toast
     */
    public static void showMessageImg(final Context act) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        lock.lock();
                        isLockRelease = false;
                        try {
                            // act must be an Activity; any other Context throws ClassCastException
                            // here, which is caught and logged, so no toast appears.
                            Activity activity = (Activity)act;
                            // Always builds a new toast with a custom view, kept apart from the
                            // shared text toast so later text toasts are unaffected.
                            Toast toast = new Toast(act);
                            View toastRoot = activity.getLayoutInflater().inflate(R.layout.item_toastimg, null);
                            //设置Toast的位置
                            toast.setGravity(55, 0, 120);
                            // This local toast shadows the shared field, so the custom view never
                            // replaces the shared text toast's content.
                            toast.setView(toastRoot);
                            toast.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            lock.unlock();
                            isLockRelease = true;
                        }
                    }
                });

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLockRelease) {
                            lock.unlock();
                        }
                    }
                }, 2000);
            }
        }).start();
    }

}
