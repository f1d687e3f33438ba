/*
 * Runs the screen for an incoming door-intercom video call: it starts a muted live preview of the
 * device's channel, polls the device's call status once per second on a background thread, and
 * lets the user answer, reject, hang up or open the door remotely. The polling thread writes the
 * shared static status string and posts an empty message to mCallStatusHandler, which reads that
 * string on the main thread to ring, switch the buttons or close the screen. Answering opens a
 * second player for two-way voice. Polling runs from onResume to onStop, and the players and
 * queued messages are released in onDestroy.
 */
package com.frame.project.modules.accesscontroller.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.accesscontroller.bean.VideoTalkBean;
import com.frame.project.modules.accesscontroller.utils.MediaUtil;
import com.frame.project.modules.accesscontroller.utils.VibrateUtil;
import com.frame.project.modules.home.api.apiclick.OpenApiClient;
import com.frame.project.modules.home.m.OpenDoorRequest;
import com.frame.project.modules.home.m.RemoteOpenDoorResult;
import com.frame.project.utils.PermissionEnum;
import com.frame.project.widget.dialog.ShowImageDialogFragment;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.TalkCallInfo;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.libcore.widget.ToastManager;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;

import java.text.SimpleDateFormat;

import rx.Subscriber;

/**
 * Desc : 视频通话界面
 */
public class VideoTalkActivity extends BaseActivity {
    /**
     * Static, so it outlives a single instance; setupViews resets it to false for each new call,
     * answer sets it true, and hangUp and reject clear it. The "onCall" branch uses it to tell an
     * answer made on this screen from one made elsewhere.
     */
    private static boolean isMeAnswer = false;  //本人是否接电话
    private TextView mAnswerBtn, mRejectBtn, mHangUpBtn, tv_community;
    private TextView open_door;
    private SurfaceView mSurfaceView;
    private ProgressBar mProgressBar;
    private Chronometer chronometer;
    private SurfaceHolder mSurfaceHolder;
    private String mDeviceSerial;
    /**
     * Written by the polling thread and read on the main thread by the status handler and the
     * answer button; the answer button reacts only while it equals "ring".
     */
    private static String mDeviceCallStatus;
    /**
     * Set true only by onRealPlaySuccess and cleared by stopPlay and reject; it decides whether an
     * "idle" status ends the call and whether the hang-up button is shown.
     */
    private boolean isPlaying;
    /**
     * Copy of isPlaying taken when the surface is destroyed, so surfaceCreated restarts the
     * preview only if it was running before.
     */
    private boolean isOldPlaying;
    /**
     * Guards startRing so the "ring" status, which arrives every second, does not restart sound
     * and vibration each time; stopRing does not clear it, so ringing starts at most once per
     * instance.
     */
    private boolean isRing;
    private int mChannelNo;
    /**
     * When true, both players are given the call's verify code before they start.
     */
    private boolean isEncry;
    /**
     * mRealPlayer carries the muted live video on the surface; mTalkPlayer is created only after a
     * successful answer and carries the voice talk.
     */
    private CloudVideoPlayer mTalkPlayer, mRealPlayer;
    private TimerTaskThread mTimerTaskThread;
    private ShowImageDialogFragment showImageDialog;
    /**
     * Door snapshot URL held while fragment state is saved; onResume shows it again.
     */
    private String pendingImageUrl;

    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * =====================================================================================
     * <p/>
     * 查询设备呼叫状态 Handler
     * <p/>
     * =====================================================================================
     */
    private Handler mCallStatusHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the main thread for each poll; the message carries no data, and the status
            // is read from the shared field at handling time.
            switch (mDeviceCallStatus) {
                case "idle":
                    // "idle" while the preview plays means the call ended on the other side, so
                    // the screen closes; before the preview starts it only hides all three
                    // buttons.
                    if (isPlaying) {
                        stopRing();
                        ToastManager.showMessage(VideoTalkActivity.this, "对方已挂断");
                        chronometer.stop();
                        finish();
                    }
                    mHangUpBtn.setVisibility(View.GONE);
                    mAnswerBtn.setVisibility(View.GONE);
                    mRejectBtn.setVisibility(View.GONE);
                    break;
                case "ring":
                    startRing();
                    mHangUpBtn.setVisibility(View.GONE);
                    mAnswerBtn.setVisibility(View.VISIBLE);
                    mRejectBtn.setVisibility(View.VISIBLE);
                    // Elapsed milliseconds since the push: local time plus diffTime minus
                    // pushTime. For example, now 100000, diffTime 2000 and pushTime 60000 give
                    // 42000, which is over 40000, so a call ringing longer than 40 s closes the
                    // screen.
                    long time = System.currentTimeMillis() + BaseApplication.getInstance().diffTime - BaseApplication.getInstance().pushTime;
                    if (time > 40 * 1000) {
                        stopRing();
                        ToastManager.showMessage(VideoTalkActivity.this, "对方已挂断");
                        chronometer.stop();
                        finish();
                    }
                    break;
                case "onCall":
                    // The device is in a call that was not answered here, so this screen closes.
                    if (!isMeAnswer) {
                        stopRing();
                        ToastManager.showMessage(VideoTalkActivity.this, "对方已挂断");
                        chronometer.stop();
                        finish();
                    } else {
                        // The hang-up button appears only once the preview is playing; until then
                        // no button is shown during the call.
                        if (isPlaying) {
                            mHangUpBtn.setVisibility(View.VISIBLE);
                            mAnswerBtn.setVisibility(View.GONE);
                            mRejectBtn.setVisibility(View.GONE);
                        } else {
                            mHangUpBtn.setVisibility(View.GONE);
                            mAnswerBtn.setVisibility(View.GONE);
                            mRejectBtn.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });
    private VideoTalkBean videoTalkBean;

    @Override
    public void initFlag() {
        super.initFlag();
        // These flags let the call screen wake the device, show over the lock screen and stay lit
        // for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_video_talk;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void handleIntent(Intent intent) {
        // setupViews and the door button both dereference this bean, so the launching Intent must
        // carry a "videoTalkBean" extra.
        videoTalkBean = (VideoTalkBean) intent.getSerializableExtra("videoTalkBean");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void findViewById() {
        TextView tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText("开门");
        mSurfaceView = (SurfaceView) findViewById(R.id.videotalk_id_surface_v);
        mProgressBar = (ProgressBar) findViewById(R.id.videotalk_id_pb);
        chronometer = (Chronometer) findViewById(R.id.timer);
        mAnswerBtn = (TextView) findViewById(R.id.answer_btn);
        mRejectBtn = (TextView) findViewById(R.id.reject_btn);
        mHangUpBtn = (TextView) findViewById(R.id.hangup_btn);
        tv_community = (TextView) findViewById(R.id.tv_community);
        open_door = (TextView) findViewById(R.id.open_door);
    }

    @Override
    protected void setListener() {
        mAnswerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count only while the last polled status is "ring"; taps before the first
                // poll or after answering do nothing.
                if ("ring".equals(mDeviceCallStatus)) {
                    answer();
                }
            }
        });

        mHangUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });

        mRejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reject();
            }
        });
        open_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress dialog is hidden by onCompleted on success and by onError on
                // failure; the request carries only the door id from the call data.
                showProgressDialog("开门中");
                OpenDoorRequest request = new OpenDoorRequest();
                request.id = videoTalkBean.getDoorId();

                OpenApiClient.openDoor(request, new Subscriber<BaseResultEntity<RemoteOpenDoorResult>>() {
                    @Override
                    public void onCompleted() {
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ToastManager.showMessage(VideoTalkActivity.this, "网络异常");
                    }

                    @Override
                    public void onNext(BaseResultEntity<RemoteOpenDoorResult> resultEntity) {
                        // Code 0 means the door opened: the returned voice clip is played and the
                        // snapshot is shown. Any other code shows the server's message.
                        if (resultEntity.code == 0) {
                            ToastManager.showMessage(VideoTalkActivity.this, "门开了");
                            MediaUtil.playOpenDoorVoice(VideoTalkActivity.this, resultEntity.data.voice_url);
                            showImageDialog(resultEntity.data.open_img);
                        } else {
                            ToastManager.showMessage(VideoTalkActivity.this, resultEntity.msg);
                        }
                    }
                });

            }
        });
    }

    private void showImageDialog(String url) {
        // Once the state is saved the dialog can't be shown; onResume shows it then.
        pendingImageUrl = getSupportFragmentManager().isStateSaved() ? url : null;
        // The field is reset to null whenever the dialog can be shown now, so at most the latest
        // deferred URL is replayed by onResume.
        if (pendingImageUrl != null) {
            return;
        }
        // One dialog fragment is reused for every door opening; its arguments and listener are
        // replaced on each call.
        if (showImageDialog == null) {
            showImageDialog = ShowImageDialogFragment.newInstance();
        }

        Bundle bundle = new Bundle();
        bundle.putString("imageurl", url);
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        showImageDialog.setArguments(bundle);

        showImageDialog.setOnActionListener(new ShowImageDialogFragment.OnActionListener() {
            @Override
            public void onCoupon() {
            }

            @Override
            public void onCancle() {
                // Dismissing only while the activity is not finishing avoids touching the fragment
                // during teardown.
                if (showImageDialog != null && !VideoTalkActivity.this.isFinishing()) {
                    showImageDialog.dismiss();
                }
            }

            @Override
            public void onnUpgrade() {

            }
        });
        showImageDialog.show(getSupportFragmentManager(), "fragment_version_upgrade_dialog");
    }

    @Override
    protected void setupViews() {
        // Resets the static flag left over from an earlier call screen before this call's state is
        // read.
        isMeAnswer = false;
        mDeviceSerial = videoTalkBean.getDeviceSerial();
        mChannelNo = videoTalkBean.getDeviceChannel();

        tv_community.setText(videoTalkBean.getDoorName());

        // The holder arrives asynchronously through this callback; startPlay passes whatever
        // mSurfaceHolder holds at that moment to the player.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (isOldPlaying) {
                    startPlay(isEncry);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                isOldPlaying = isPlaying;
            }
        });
        // The first preview starts 1000 ms after setup rather than at once, giving surfaceCreated
        // time to supply mSurfaceHolder.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlay(isEncry);
            }
        }, 1000);
    }

    @Override
    protected void finishUI() {

    }

    /**
     * =====================================================================================
     * <p/>
     * 定时任务线程，获取设备呼叫状态
     * <p/>
     *
     * =====================================================================================
     */

    private class TimerTaskThread extends Thread {
        private Handler mHandler;
        /**
         * Cleared by stopTimerTask. The loop checks it at the top and again before posting, so a
         * stopped thread finishes its current poll and sleep, then exits without posting.
         */
        public boolean isAlive = true;

        public TimerTaskThread(Handler handler) {
            this.mHandler = handler;
        }

        @Override
        public void run() {
            super.run();
            while (isAlive) {
                try {
                    // Blocking SDK call made on this thread, off the main thread; the result goes
                    // straight into the shared static field.
                    mDeviceCallStatus = CloudOpenSDK.getInstance().getVideoIntercomCallStatus(videoTalkBean.getDeviceSerial());
                    Log.d(TAG, "设备的状态: " + mDeviceCallStatus);
                    // Checked again after the blocking call so that a thread stopped in the
                    // meantime does not post to the handler.
                    if (isAlive) {
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    // Only a token-expiry BaseException triggers a token refresh; every other
                    // failure is dropped and the loop simply polls again after the sleep.
                    if (e instanceof BaseException) {
                        ErrorInfo errorInfo = ((BaseException) e).getErrorInfo();
                        int errorCode = errorInfo.errorCode;
                        String errorMsg = errorInfo.description;
                        // token过期，需要重新获取
                        if (errorCode == CloudErrorCode.SDK_TOKEN_EXPIRE_ERROR.getCode()) {
                            CloudOpenSDK.getInstance().refreshToken(new OnCommonCallBack() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailed(Exception e) {

                                }
                            });
                        }
                    }
                }
                try {
                    // One-second poll interval. An interrupt only prints the trace, and the loop
                    // keeps running while isAlive holds.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startTimerTask() {
        // A new thread is started on every resume; any previous one is ended first, and
        // stopTimerTask in onStop ends the current one.
        stopTimerTask();
        mTimerTaskThread = new TimerTaskThread(mCallStatusHandler);
        mTimerTaskThread.start();
    }

    private void stopTimerTask() {
        // Clearing the reference does not wait for the thread; it ends at its next check of
        // isAlive.
        if (mTimerTaskThread != null) {
            mTimerTaskThread.isAlive = false;
            mTimerTaskThread = null;
        }
    }

    private void startRing() {
        if (isRing) return;
        // Errors from the sound or vibration helpers are swallowed so ringing can never break the
        // call screen.
        try {
            isRing = true;
            MediaUtil.playRing(this);
            VibrateUtil.vibrate(this, new long[]{1000, 2000, 1000, 2000}, 0);
        } catch (Exception e) {
        }

    }

    private void stopRing() {
        try {
            MediaUtil.stopRing();
            VibrateUtil.virateCancle(this);
        } catch (Exception e) {
        }
    }

    private void answer() {
        // Set before the signal is sent so that the next "onCall" poll keeps this screen open
        // instead of treating the call as taken elsewhere.
        isMeAnswer = true;
        stopRing();
        // answer, hangUp and reject build the same call info from the same literals; only the
        // signal name passed to the SDK differs.
        TalkCallInfo talkCallInfo = new TalkCallInfo();
        talkCallInfo.setDeviceSerial(mDeviceSerial);
        talkCallInfo.setRoomNum("102");
        talkCallInfo.setPeriodNumber("1");
        talkCallInfo.setBuildingNumber("1");
        talkCallInfo.setUnitNumber("1");
        talkCallInfo.setFloorNumber("1");
        talkCallInfo.setDevIndex("1");
        talkCallInfo.setUnitType("wall");
        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(talkCallInfo, "answer", new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                // Voice talk and the call timer start only after the device accepts the answer
                // signal; on failure the error text is shown and the screen stays.
                startVoice(isEncry);
                chronometer.setVisibility(View.VISIBLE);
                // Basing the timer on elapsedRealtime now makes it count from zero at the moment
                // of answering.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.setFormat("%s");
                chronometer.start();
                chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                    }
                });
            }

            @Override
            public void onFailed(Exception e) {
                ToastManager.showMessage(VideoTalkActivity.this, e.getMessage());
            }
        });
    }

    private void hangUp() {
        isMeAnswer = false;
        stopRing();
        TalkCallInfo talkCallInfo = new TalkCallInfo();
        talkCallInfo.setDeviceSerial(mDeviceSerial);
        talkCallInfo.setRoomNum("102");
        talkCallInfo.setPeriodNumber("1");
        talkCallInfo.setBuildingNumber("1");
        talkCallInfo.setUnitNumber("1");
        talkCallInfo.setFloorNumber("1");
        talkCallInfo.setDevIndex("1");
        talkCallInfo.setUnitType("wall");
        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(talkCallInfo, "hangUp", new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                // Both players are stopped before finishing; they are released later in onDestroy.
                stopPlay();
                finish();

            }

            @Override
            public void onFailed(Exception e) {
                // A failed hang-up leaves the call screen open and only shows the SDK's error
                // message.
                ToastManager.showMessage(VideoTalkActivity.this, e.getMessage());
            }
        });
    }

    private void reject() {
        isMeAnswer = false;
        stopRing();
        TalkCallInfo talkCallInfo = new TalkCallInfo();
        talkCallInfo.setDeviceSerial(mDeviceSerial);
        talkCallInfo.setRoomNum("102");
        talkCallInfo.setPeriodNumber("1");
        talkCallInfo.setBuildingNumber("1");
        talkCallInfo.setUnitNumber("1");
        talkCallInfo.setFloorNumber("1");
        talkCallInfo.setDevIndex("1");
        talkCallInfo.setUnitType("wall");
        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(talkCallInfo, "reject", new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                // Clears isPlaying before finishing, so a status poll still queued sees no playing
                // preview.
                isPlaying = false;
                finish();
            }

            @Override
            public void onFailed(Exception e) {
                ToastManager.showMessage(VideoTalkActivity.this, e.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling restarts on every resume, and a snapshot deferred while state was saved is shown
        // now.
        startTimerTask();
        if (pendingImageUrl != null) {
            showImageDialog(pendingImageUrl);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping polling here means no status is read while the screen is hidden; it resumes in
        // onResume.
        stopTimerTask();
    }

    private void startPlay(boolean isEncry) {
        // A player left from an earlier surface is stopped and released first, so only one preview
        // stream exists at a time.
        if (mRealPlayer != null) {
            mRealPlayer.stopRealPlay();
            mRealPlayer.release();
        }
        mRealPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
        mRealPlayer.setSurfaceHolder(mSurfaceHolder);
        mRealPlayer.setOnRealPlayListener(onRealPlayListener);
        if (isEncry) {
            mRealPlayer.setPlayVerifyCode(videoTalkBean.getVerifyCode());
        }
        // The preview is muted; call audio goes through the separate talk player started by
        // answer.
        mRealPlayer.closeSound();
        mRealPlayer.startRealPlay();
        // The progress bar stays visible until onRealPlaySuccess or onRealPlayFailed hides it.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void startVoice(boolean isEncry) {
        // The talk player is given no surface; it is created on each successful answer and reports
        // through onVoiceTalkListener.
        mTalkPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
        mTalkPlayer.setOnVoicTalkListener(onVoiceTalkListener);
        if (isEncry) {
            mTalkPlayer.setPlayVerifyCode(videoTalkBean.getVerifyCode());
        }
        mTalkPlayer.closeSound();
        mTalkPlayer.startVoiceTalk();
    }

    private void stopPlay() {
        // Players are only stopped here, not released; isPlaying is cleared only when a preview
        // player exists.
        if (mRealPlayer != null) {
            mRealPlayer.stopRealPlay();
            isPlaying = false;
        }
        if (mTalkPlayer != null) mTalkPlayer.stopVoiceTalk();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlay runs before release so each stream is stopped before its player is freed.
        stopRing();
        stopPlay();
        if (mRealPlayer != null) {
            mRealPlayer.release();
        }
        if (mTalkPlayer != null) {
            mTalkPlayer.release();
        }
        // Removing queued status messages keeps a poll posted just before destruction from
        // touching views that are already gone.
        if (mCallStatusHandler != null) mCallStatusHandler.removeCallbacksAndMessages(null);
    }

    /**
     * =====================================================================================
     * <p/>
     * 对讲播放器回调
     * <p/>
     * =====================================================================================
     */
    private CloudVideoPlayer.OnVoiceTalkListener onVoiceTalkListener = new CloudVideoPlayer.OnVoiceTalkListener() {
        @Override
        public void onStartVoiceTalkSuccess() {
            Log.d(TAG, "onStartVoiceTalkSuccess: ");
        }

        @Override
        public void onStopVoiceTalkSuccess() {
            Log.d(TAG, "onStopVoiceTalkSuccess: ");
        }

        @Override
        public void onVoiceTalkFail(int errorCode, String moduleCode, String description, String remoteUrl) {
            Log.d(TAG, "onVoiceTalkFail: ");
        }
    };

    /**
     * =====================================================================================
     * <p>
     * 实时预览播放器回调
     * <p>
     * =====================================================================================
     */
    private CloudVideoPlayer.OnRealPlayListener onRealPlayListener = new CloudVideoPlayer.OnRealPlayListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.d(TAG, "onVideoSizeChanged: ");
        }

        @Override
        public void onRealPlaySuccess() {
            Log.d(TAG, "onRealPlaySuccess: ");
            // Marks the preview as playing, which lets an "idle" status end the call and the
            // "onCall" branch show the hang-up button.
            isPlaying = true;
            mProgressBar.setVisibility(View.GONE);
            // Once the preview is up, the microphone permission used by voice talk is requested;
            // refusal only shows a toast, and the call continues.
            checkHasSelfPermissions(new OnPermissionResult() {
                @Override
                public void permissionAllow() {

                }

                @Override
                public void permissionForbid() {
                    ToastManager.showMessage(VideoTalkActivity.this, "语音开启失败，拒绝权限，等待下次询问哦");
                }
            }, PermissionEnum.RECORD_AUDIO.permission());
        }

        @Override
        public void onStopRealPlaySuccess() {
            Log.d(TAG, "onStopRealPlaySuccess: ");
        }

        @Override
        public void onRealPlayFailed(int errorCode, String moduleCode, String description, String remoteUrl) {
            Log.d(TAG, "onRealPlayFailed: ");
            // Shows the SDK's numeric error code with its description and hides the progress bar;
            // no retry is made here.
            ToastManager.showMessage(VideoTalkActivity.this, String.format("errorCode：%d, %s", errorCode, description));
            mProgressBar.setVisibility(View.GONE);
        }
    };
}
