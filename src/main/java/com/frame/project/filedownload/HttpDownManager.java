/*
 * Runs file downloads over Retrofit and RxJava, one per DownInfo at a time, resuming from the
 * bytes already read. startDown builds a service for the URL's host and requests a byte range.
 * writeFile streams the body to disk, and progress and results go to the task's listener.
 * mSubscriptions records running downloads so that stopDown can cancel them. The DownInfo's state
 * goes from START to DOWN, then to FINISH, ERROR or STOP.
 */
package com.frame.project.filedownload;

import android.os.Handler;
import android.os.Looper;

import com.frame.project.filedownload.downLoadListener.DownloadProgressListener;
import com.frame.project.filedownload.http.HttpService;
import com.frame.project.filedownload.listener.HttpProgressOnNextListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 文件下载管理
 *
 * startDown calls onStart at once, writes the file on an io thread and reports updateProgress,
 * onNext(info) and onComplete (or onError) on the main thread. A download that fails with an HTTP
 * status carries it in the error message (e.g. "HTTP 404 Not Found").
 */
public class HttpDownManager {
    /**
     * Size of the read buffer, 8 KB, used when copying the body to the file.
     */
    private static final int BUFFER_SIZE = 8 * 1024;
    private static HttpDownManager INSTANCE;

    /**
     * Shared by every download: 15 s to connect and 60 s between reads.
     */
    private final OkHttpClient mOkHttpClient;
    /**
     * Running downloads by task. Keys are DownInfo objects compared by identity, so a new DownInfo
     * with the same URL counts as a separate download.
     */
    private final Map<DownInfo, Subscription> mSubscriptions = new HashMap<>();
    /**
     * Posts progress to the main thread, because writeFile calls update on an io thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private HttpDownManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpDownManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HttpDownManager();
        }
        return INSTANCE;
    }

    /**
     * 开始下载；同一任务正在下载时不重复开始
     */
    public void startDown(final DownInfo info) {
        // A task already in the map is running, so calling again does nothing rather than start a
        // second stream into the same file.
        if (info == null || mSubscriptions.containsKey(info)) {
            return;
        }
        final HttpProgressOnNextListener<DownInfo> listener = info.getListener();
        info.setState(DownState.START);
        if (listener != null) {
            listener.onStart();
        }
        // An address that doesn't parse ends the task with an error right after onStart, without
        // any network call.
        HttpUrl httpUrl = info.getUrl() == null ? null : HttpUrl.parse(info.getUrl());
        if (httpUrl == null) {
            info.setState(DownState.ERROR);
            if (listener != null) {
                listener.onError(new IllegalArgumentException("下载地址错误: " + info.getUrl()));
            }
            return;
        }
        HttpService service = new Retrofit.Builder()
                .baseUrl(httpUrl.resolve("/"))
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(HttpService.class);

        final DownloadProgressListener progressListener = new DownloadProgressListener() {
            @Override
            public void update(final long bytesRead, final long contentLength, boolean done) {
                info.setReadLength(bytesRead);
                info.setCountLength(contentLength);
                // The fields are updated on the io thread. With no listener, or with an unknown
                // length, nothing is posted.
                if (listener == null || contentLength <= 0) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The state is checked when the post runs, so progress queued before
                        // stopDown or an error is dropped.
                        if (info.getState() == DownState.DOWN || info.getState() == DownState.FINISH) {
                            listener.updateProgress(bytesRead, contentLength);
                        }
                    }
                });
            }
        };

        // The Range header asks for the bytes from readLength onward, e.g. bytes=1000- after 1000
        // bytes were written; 0 fetches the whole file.
        Subscription subscription = service.download("bytes=" + info.getReadLength() + "-", info.getUrl())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, DownInfo>() {
                    @Override
                    public DownInfo call(ResponseBody body) {
                        try {
                            writeFile(body, info, progressListener);
                        } catch (IOException e) {
                            // Wrapping the IOException sends it to onError on the main thread, and
                            // the original message is kept.
                            throw new RuntimeException(e.getMessage(), e);
                        }
                        return info;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownInfo>() {
                    @Override
                    public void onCompleted() {
                        mSubscriptions.remove(info);
                        info.setState(DownState.FINISH);
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSubscriptions.remove(info);
                        info.setState(DownState.ERROR);
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onNext(DownInfo downInfo) {
                        if (listener != null) {
                            listener.onNext(downInfo);
                        }
                    }
                });
        // A subscription that has already ended is not stored, so it can't block a later
        // startDown.
        if (!subscription.isUnsubscribed()) {
            mSubscriptions.put(info, subscription);
        }
    }

    /**
     * 停止下载；已写入的部分保留在 savePath
     */
    public void stopDown(DownInfo info) {
        if (info == null) {
            return;
        }
        // Removing the entry first means a second stopDown, or a download that has already ended,
        // finds nothing and reports no onStop.
        Subscription subscription = mSubscriptions.remove(info);
        if (subscription == null) {
            return;
        }
        subscription.unsubscribe();
        info.setState(DownState.STOP);
        if (info.getListener() != null) {
            info.getListener().onStop();
        }
    }

    /**
     * 移除下载任务（不删除已下载的文件）
     */
    public void deleteDown(DownInfo info) {
        stopDown(info);
    }

    /**
     * 把响应写入 savePath：从头下载时覆盖文件，续传时追加
     */
    private void writeFile(ResponseBody body, DownInfo info, DownloadProgressListener progressListener) throws IOException {
        File file = new File(info.getSavePath());
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long start = info.getReadLength();
        long contentLength = body.contentLength();
        // total counts the whole file, not only this response. Resuming at 1000 with 9000 bytes
        // left gives 10000; an unknown length (-1) gives -1.
        long total = contentLength < 0 ? -1 : start + contentLength;
        info.setState(DownState.DOWN);
        InputStream in = body.byteStream();
        // Appends when resuming and overwrites when starting from zero.
        FileOutputStream out = new FileOutputStream(file, start > 0);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            long read = start;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                read += len;
                info.setReadLength(read);
                // Progress goes out once per whole percent, not once per buffer.
                int percent = total > 0 ? (int) (read * 100 / total) : -1;
                // With total 10000, reads up to 99 bytes stay at percent 0 and send one update.
                // With an unknown total the percent stays -1, which equals lastPercent, so no
                // update goes out until the end.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    progressListener.update(read, total, false);
                }
            }
            out.flush();
            // For an unknown length, the bytes read become the total. The final update is then the
            // first one the listener can receive.
            if (total <= 0) {
                total = read;
            }
            progressListener.update(read, total, true);
        } finally {
            // Closed even when a read or write fails, so the file handle and the connection are
            // released.
            out.close();
            in.close();
            body.close();
        }
    }
}
