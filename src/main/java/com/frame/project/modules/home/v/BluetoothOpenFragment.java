/*
 * Drives Bluetooth LE door opening: it starts BLEService and scanning through the
 * BluetoothController singleton, and collects scan hits from broadcasts into ble_list1. A polling
 * runnable then moves them into ble_list, sorts them by signal strength, merges credentials from
 * the static openlist and asks the server for gate names. A tap connects to choose_device and
 * exchanges AES-encrypted 16-byte frames framed with a CRC; replies arrive through MsgReceiver and
 * EventBus. Outcomes are logged to the server. Many boolean flags are shared by the handlers,
 * timeouts and callbacks. initView must run first to create handlers and register receivers, and
 * onDestroyView undoes that registration.
 */
package com.frame.project.modules.home.v;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.frame.project.R;
import com.frame.project.api.NetH5Url;
import com.frame.project.base.LazyFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.home.api.apiclick.OpenApiClient;
import com.frame.project.modules.home.m.DevGateName;
import com.frame.project.modules.home.m.EntityDevice;
import com.frame.project.modules.home.m.GetaNameResult;
import com.frame.project.modules.home.m.InsertLogRequest;
import com.frame.project.modules.home.m.OpenDoorResult;
import com.frame.project.modules.home.m.OpenImgRequest;
import com.frame.project.modules.home.m.OpenLogBean;
import com.frame.project.modules.home.m.ShowOpenImage;
import com.frame.project.modules.home.util.BluetoothController;
import com.frame.project.modules.home.util.IsPermissionDialog;
import com.frame.project.modules.manage.model.BleConnect;
import com.frame.project.modules.manage.model.BleSend;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.AESUtils;
import com.frame.project.utils.PermissionsUtil;
import com.frame.project.widget.SexOptionsPickerView1;
import com.frame.project.widget.dialog.ShowImageDialogFragment;
import com.google.gson.Gson;
import com.libcore.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;

/**
 * All callbacks here run on the main thread: Handler posts, BroadcastReceiver.onReceive, EventBus
 * onEventMainThread and the Rx subscribers' UI updates. Because of this, the shared flags and
 * lists are only touched from one thread.
 */
public class BluetoothOpenFragment extends LazyFragment implements View.OnClickListener {
    /**
     * Singleton used for the connection writes in sendData; elsewhere the code calls
     * BluetoothController.getInstance() directly, which returns the same instance.
     */
    BluetoothController controller = BluetoothController.getInstance();
    public static final int OPEN_DOOR = 1;
    public static final int END_SEND = 2;
    public static final int HANDLR_DOOR = 0;
    /**
     * Request code checked in onActivityResult to re-test location services after returning from
     * settings.
     */
    public static final int SETTING_REQUESTCODE = 10000;
    /**
     * Static, so the server's device list set by the constructor is still there for instances made
     * with the no-arg constructor. runnable_seacher copies keys and ids from here into matching
     * scanned devices by dev_name.
     */
    public static OpenDoorResult openlist;
    /**
     * Devices currently offered to the user. After name lookup it holds only entries with a
     * gate_name, and its order matches list_door_name while the picker is open.
     */
    private ArrayList<EntityDevice> ble_list = new ArrayList<EntityDevice>();
    /**
     * Scan buffer filled by MsgReceiver between polling ticks and cleared at the end of every
     * tick, so each tick sees only fresh hits.
     */
    private ArrayList<EntityDevice> ble_list1 = new ArrayList<EntityDevice>();
    private ArrayList<String> list_door_name = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Four-digit nonce written as ASCII into bytes 1-4 of every outgoing frame; regenerated on
     * each tap.
     */
    String random_num = newRandomNum();
    /**
     * Shared frame buffer overwritten by setByteData and read by sendData. Only the most recently
     * built frame is ever sent.
     */
    byte[] databyte = new byte[16];
    private SexOptionsPickerView1<String> doorpv;
    private MsgReceiver receiver;
    /**
     * Static completion marker for the current attempt: false while waiting, true once a success,
     * failure or timeout has been shown. The timeout runnables act only while it is false.
     */
    public static boolean isconnectsuccess;
    /**
     * Last decrypted reply. setByteData copies its bytes 5-8 into the type 1 and type 2 frames, so
     * those frames must follow a valid reply.
     */
    public static byte[] receiveby = new byte[16];
    /**
     * Device targeted by connect, encryption and logging. Until a device is chosen it is a blank
     * EntityDevice, so a tap sees an empty door_key and reports no permission.
     */
    EntityDevice choose_device = new EntityDevice();
    AnimationDrawable animationDrawable;
    ImageView animationIV;
    ImageView img_remind;
    ImageView img_xiala;
    private Intent intentService;
    Handler seacher_handler, timeout_handler;
    TextView tv_remind, tv_door_name, tv_permission;
    /**
     * isstop starts true and is cleared only once names are resolved, which keeps the ready-state
     * branch of the polling loop from firing early. ishandle marks that the door sent a challenge;
     * istimeoutsend marks that the timeout already reported failure; issendlog marks that a
     * failure log was already sent.
     */
    boolean isclean, issendlog, ischangeloc, isconnet, toPermission, ishandle, isopenfaile, istimeoutsend, isconneted, isgetName, isstopscan, isstop = true;
    ImageView convenientBanner;
    public ShowImageDialogFragment showImageDialog;
    FragmentManager mFragmentManager;

    @Override
    protected void onCreateInitData() {

    }

    /**
     * Keeps the server's door list statically for the polling loop and for the banner loaded in
     * initView.
     */
    public BluetoothOpenFragment(OpenDoorResult data) {
        openlist = data;
    }

    public BluetoothOpenFragment() {
    }

    /**
     * Polling loop, first posted 2 s after start, then every 3 s. It stops rescheduling itself
     * when location services are off, which is why onResume and the Bluetooth-on handler post it
     * again.
     */
    Runnable runnable_seacher = new Runnable() {
        @Override
        public void run() {
            // Android needs location services on to return BLE scan results, so when they are off
            // the loop shows the settings link and stops instead of polling for nothing.
            boolean allowLocation = PermissionsUtil.isLocationEnabled(getActivity());
            if (!allowLocation) {
                tv_permission.setVisibility(View.VISIBLE);
                tv_permission.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                animationDrawable.stop();
                animationIV.setImageResource(R.mipmap.open_door_none);
                img_remind.setVisibility(View.VISIBLE);
                tv_remind.setText("未授权“小区通”定位功能");
                img_remind.setImageResource(R.mipmap.open_door_red);
                animationIV.setEnabled(false);
            } else {
                Log.e("daozhe", "EWEWE");
                // The list is rebuilt only when this tick found something, the count changed, and
                // no connection or stopped scan is in progress. Example: two devices last tick and
                // two different ones now leaves ble_list unchanged.
                if (ble_list1.size() != 0 && ble_list1.size() != ble_list.size() && !isconnet && !isstopscan) {
                    ble_list.clear();
                    ble_list.addAll(ble_list1);
                    // Sorts strongest signal first, so index 0, which becomes the default choice,
                    // is the nearest door.
                    listsort();
                    List<String> device_name = new ArrayList<>();
                    device_name.clear();
                    for (int i = 0; i < ble_list.size(); i++) {
                        // Copies keys and ids from the server list onto the scanned device with
                        // the same dev_name. If several entries share a name, the last one wins.
                        for (int j = 0; openlist != null && j < openlist.device_list.size(); j++) {
                            if (TextUtils.equals(ble_list.get(i).dev_name, openlist.device_list.get(j).dev_name)) {
                                ble_list.get(i).dev_id = openlist.device_list.get(j).dev_id;
                                ble_list.get(i).aes_ecb_key = openlist.device_list.get(j).aes_ecb_key;
                                ble_list.get(i).door_key = openlist.device_list.get(j).door_key;
                                ble_list.get(i).entrance_id = openlist.device_list.get(j).entrance_id;
                                ble_list.get(i).gate_name = openlist.device_list.get(j).gate_name;
                                ble_list.get(i).status = openlist.device_list.get(j).status;
                                ble_list.get(i).user_id = openlist.device_list.get(j).user_id;
                                ble_list.get(i).user_name = openlist.device_list.get(j).user_name;
                                ble_list.get(i).user_property_id = openlist.device_list.get(j).user_property_id;
                                ble_list.get(i).visitor_id = openlist.device_list.get(j).visitor_id;
                                ble_list.get(i).community_id = openlist.device_list.get(j).community_id;
                            }

                        }
                        // Devices the server list did not name are collected so that gate_name can
                        // ask the server for them.
                        if (TextUtils.isEmpty(ble_list.get(i).gate_name)) {
                            device_name.add(ble_list.get(i).dev_name);

                        }
                    }
                    isgetName = true;
                    // Any unnamed device means a network lookup, and its callbacks finish the UI
                    // update. Otherwise everything is known and the list is settled here.
                    if (device_name.size() > 0) {
                        gate_name(device_name);
                    } else {
                        isstop = false;
                        isgetName = true;
                        animationIV.setEnabled(true);
                        tv_remind.setText("请靠近门禁开门");
                        img_remind.setImageResource(R.mipmap.open_door_blue);
                        img_remind.setVisibility(View.VISIBLE);
                        img_xiala.setVisibility(View.VISIBLE);
                        animationIV.setImageResource(R.mipmap.open_door_click);
                        if (ble_list.size() == 0 && !isconnet && BluetoothController.getInstance().isBleOpen()) {
                            animationDrawable.stop();
                            animationIV.setImageResource(R.mipmap.open_door_click);
                        }
                        // Drops devices that still lack a gate name; the i-- keeps the next
                        // element from being skipped after removal shifts the list.
                        for (int i = 0; i < ble_list.size(); i++) {
                            if (TextUtils.isEmpty(ble_list.get(i).gate_name)) {
                                ble_list.remove(i);
                                i--;
                            }
                        }
                        if (ble_list.size() > 1) {
                            animationDrawable.stop();
                            img_xiala.setVisibility(View.VISIBLE);
                        } else {
                            img_xiala.setVisibility(View.GONE);
                        }
                        if (ble_list.size() > 0) {
                            tv_door_name.setText(ble_list.get(0).gate_name);
                            tv_door_name.setVisibility(View.VISIBLE);
                            choose_device = ble_list.get(0);
                            tv_remind.setText("请靠近门禁开门");
                            img_remind.setImageResource(R.mipmap.open_door_blue);
                            img_remind.setVisibility(View.VISIBLE);
                            animationIV.setImageResource(R.mipmap.open_door_click);
                        }
                    }

                }
                // Shows the ready state only when nothing is connecting, scanning is not stopped,
                // no permission failure is showing, and names have been resolved (isstop false).
                if (ble_list.size() > 0 && !isconnet && BluetoothController.getInstance().isBleOpen() && !isstopscan && !isopenfaile && !isstop) {
                    animationDrawable.stop();
                    animationIV.setImageResource(R.mipmap.open_door_click);
                    img_remind.setVisibility(View.VISIBLE);
                    img_remind.setImageResource(R.mipmap.open_door_blue);
                    animationIV.setEnabled(true);
                    tv_remind.setText("请靠近门禁开门");
                } else if (ble_list.size() == 0) {
                    animationDrawable.stop();
                    animationIV.setImageResource(R.mipmap.open_door_none);
                    img_remind.setVisibility(View.VISIBLE);
                    img_remind.setImageResource(R.mipmap.open_door_blue);
                    animationIV.setEnabled(false);
                    tv_remind.setText("请靠近门禁开门");
                }
                // Clearing the buffer means a device must be heard again within the next 3 s to
                // count in the following tick's comparison.
                if (ble_list1.size() > 0) {
                    ble_list1.clear();
                }
                seacher_handler.postDelayed(this, 3000);
            }

        }
    };
    /**
     * Posted 11 s after a tap. If no reply has completed the attempt by then, it reports failure,
     * logs code 3005 with status 2, and restarts scanning.
     */
    Runnable runnable_timeout = new Runnable() {
        @Override
        public void run() {
            // When no challenge has arrived (ishandle false), the attempt is treated as timed out
            // at once.
            if (!BluetoothOpenFragment.isconnectsuccess && !ishandle) {
                isconnectsuccess = true;
                animationDrawable.stop();
                animationIV.setImageResource(R.mipmap.open_door_fail_blue);
                tv_remind.setText("门神瞌睡了,再试试叫醒他");
                img_remind.setImageResource(R.mipmap.open_door_red);
                img_remind.setVisibility(View.VISIBLE);
                istimeoutsend = true;
                // Skips the log if the reply handler or an InsertLogEven already sent one for this
                // attempt.
                if (!issendlog) {
                    issendlog = false;
                    insertLog(3005, 2);

                }
                // Returns the button to its clickable ready look 2 s after showing the failure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animationIV.setEnabled(true);
                        tv_remind.setText("请靠近门禁开门");
                        img_remind.setImageResource(R.mipmap.open_door_blue);
                        animationIV.setImageResource(R.mipmap.open_door_click);
                        img_remind.setVisibility(View.VISIBLE);
                    }
                }, 2000);
                // Resets the connection flags without starting GetDataTask, then restarts the scan
                // after stopping the current one, since startScan resumes polling.
                addListener(true, true);
                if (BluetoothController.getInstance().isBleOpen()) {
                    BluetoothController.getInstance().stopScanBLE();
                    startScan();
                }
            }
            // A challenge was received, so the door is mid-exchange; the failure check repeats
            // after 5 more seconds, about 16 s after the tap.
            if (ishandle) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!BluetoothOpenFragment.isconnectsuccess) {
                            isconnectsuccess = true;
                            animationDrawable.stop();
                            animationIV.setImageResource(R.mipmap.open_door_fail_blue);
                            tv_remind.setText("门神瞌睡了,再试试叫醒他");
                            img_remind.setImageResource(R.mipmap.open_door_red);
                            img_remind.setVisibility(View.VISIBLE);
                            istimeoutsend = true;
                            if (!issendlog) {
                                issendlog = false;
                                insertLog(3005, 2);
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animationIV.setEnabled(true);
                                    tv_remind.setText("请靠近门禁开门");
                                    img_remind.setImageResource(R.mipmap.open_door_blue);
                                    img_remind.setVisibility(View.VISIBLE);
                                    animationIV.setImageResource(R.mipmap.open_door_click);
                                }
                            }, 2000);
                            addListener(true, true);
                            if (BluetoothController.getInstance().isBleOpen()) {
                                BluetoothController.getInstance().stopScanBLE();
                                startScan();
                            }
                        }
                    }
                }, 5000);

            }
        }
    };

    @Override
    protected void realResume() {

    }

    @Override
    protected void realPause() {

    }

    @Override
    protected void refreshUI() {

    }

    /**
     * Setup order matters: the handlers are created before any post, EventBus and the receiver are
     * registered before the service starts sending, and addListener(false, false) launches
     * GetDataTask to begin scanning.
     */
    @Override
    protected void initView(View view) {
        // Guards the nonce produced in the field initializer before any frame can use it.
        initcreatrandomNum();
        TextView tv_title = (TextView) view.findViewById(R.id.title_name);
        tv_title.setText("开门");
        animationIV = (ImageView) view.findViewById(R.id.img_anim);
        img_remind = (ImageView) view.findViewById(R.id.img_remind);
        img_xiala = (ImageView) view.findViewById(R.id.img_xiala);
        view.findViewById(R.id.img_openremind).setOnClickListener(this);
        tv_remind = (TextView) view.findViewById(R.id.tv_remind);
        tv_permission = (TextView) view.findViewById(R.id.tv_permission);
        tv_permission.setOnClickListener(this);
        tv_door_name = (TextView) view.findViewById(R.id.tv_door_name);
        convenientBanner = (ImageView) view.findViewById(R.id.convenientBanner);
        animationIV.setOnClickListener(this);
        tv_door_name.setOnClickListener(this);
        // Registers for the BleSend, BleConnect and InsertLogEven events handled by the
        // onEventMainThread methods below; unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        animationIV.setEnabled(false);
        initService();
        registerReceiver();
        animationIV.setImageResource(R.drawable.opendoor_seacher);
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.start();
        tv_remind.setText("搜索附近设备...");
        img_remind.setVisibility(View.GONE);
        addListener(false, false);
        if (seacher_handler == null) {
            seacher_handler = new Handler();
        }
        if (timeout_handler == null) {
            timeout_handler = new Handler();
        }
        // The polling loop starts only with Bluetooth already on; otherwise the STATE_ON broadcast
        // starts scanning later.
        if (BluetoothController.getInstance().isBleOpen()) {
            seacher_handler.postDelayed(runnable_seacher, 2000);
        }
        if(openlist!=null) {
            Glide.with(getActivity()).load(openlist.banner_img).into(convenientBanner);
        }
    }

    /**
     * Runs the restart only when returning from the settings screen opened through tv_permission,
     * because the polling loop stopped itself when location was off.
     */
    @Override
    public void onResume() {
        if (toPermission) {
            toPermission = false;
            if (BluetoothController.getInstance().isBleOpen()) {
                tv_permission.setVisibility(View.GONE);

                isconnet = false;
                isstopscan = false;
                animationIV.setImageResource(R.drawable.opendoor_seacher);
                animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                animationDrawable.start();
                tv_remind.setText("搜索附近设备...");
                img_remind.setVisibility(View.GONE);
                tv_door_name.setVisibility(View.VISIBLE);
                if (runnable_seacher != null) {
                    // Removes any pending tick before posting, so that only one polling chain
                    // runs.
                    seacher_handler.removeCallbacks(runnable_seacher);
                    seacher_handler.postDelayed(runnable_seacher, 2000);
                }
                addListener(false, false);
            }

        }

        super.onResume();
    }

    /**
     * The door is ready for the first frame: sends type 0, built with the opcode 0x01 and fixed
     * payload, encrypted with the chosen device's key.
     */
    public void onEventMainThread(BleSend even) {

        if (even.send) {
            sendData(0, choose_device.door_key);
        }
    }

    public void onEventMainThread(BleConnect event) {
        if (event.isConnect) {

        }
    }

    /**
     * Marks the failure as already logged so the timeout runnable will not log code 3005 a second
     * time.
     */
    public void onEventMainThread(InsertLogEven even) {

        if (even.issend) {
            issendlog = true;
            insertLog(even.code, 2);
        }
    }

    /**
     * The switch is keyed by view id; each listener was set in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_anim:
                animationIV.setEnabled(false);
                isconnet = false;
                isconneted = false;
                ishandle = false;
                istimeoutsend = false;
                // A scanned device with no door_key had no matching entry in openlist, so the user
                // holds no key: the tap logs code 3006 with status 2 and shows the no-permission
                // state.
                if (TextUtils.isEmpty(choose_device.door_key)) {
                    // Keeps the polling loop from flipping back to the ready state while this
                    // failure is shown, until another door is chosen or Bluetooth turns off.
                    isopenfaile = true;
                    animationDrawable.stop();
                    animationIV.setImageResource(R.mipmap.open_door_fail_gray);
                    tv_remind.setText("无开此门权限");
                    insertLog(3006, 2);
                    img_remind.setImageResource(R.mipmap.open_door_red);
                    img_remind.setVisibility(View.VISIBLE);

                } else {
                    if (!isconnet) {
                        // A fresh nonce for every attempt, so each exchange's frames differ.
                        random_num = newRandomNum();
                        initcreatrandomNum();
                        // Arms the timeout runnable, which acts only while this stays false.
                        isconnectsuccess = false;
                        animationIV.setImageResource(R.drawable.opendoor_animition);
                        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                        animationDrawable.start();
                        isconnet = true;
                        // Polling stops during the exchange so that list rebuilds cannot replace
                        // choose_device. The timeout is reset to a single 11 s post.
                        seacher_handler.removeCallbacks(runnable_seacher);
                        timeout_handler.removeCallbacks(runnable_timeout);
                        timeout_handler.postDelayed(runnable_timeout, 11000);
                        // Connects 500 ms later, after the animation has started.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BluetoothController.getInstance().connect(choose_device);
                            }
                        }, 500);
                    }
                }
                break;
            case R.id.tv_door_name:
                // The picker opens only when idle and with more than one named door. Polling is
                // paused so that ble_list keeps matching the picker's index order.
                if (!isconnet) {
                    list_door_name.clear();
                    for (int i = 0; i < ble_list.size(); i++) {
                        list_door_name.add(ble_list.get(i).gate_name);
                    }
                    if (list_door_name.size() > 1) {
                        seacher_handler.removeCallbacks(runnable_seacher);
                        doChangeSex();
                    }

                }
                break;
            case R.id.tv_permission:
                // Marks the trip so that onResume restarts searching when the user comes back.
                toPermission = true;
                goIntentSetting();
                break;
            case R.id.img_openremind:
                Intent intent = new Intent(getActivity(), FightGroupsActivity.class);
                intent.putExtra("url", NetH5Url.ORENREMINDURL);
                startActivity(intent);
                break;
        }
    }

    /**
     * Waits 500 ms, which gives the stopScanBLE call made by the callers time to take effect. It
     * then rescans and resumes polling 2 s later.
     */
    private void startScan() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothController.getInstance().startScanBLE();
                seacher_handler.postDelayed(runnable_seacher, 2000);
            }
        }, 500);

    }

    /**
     * 排序
     */
    private void listsort() {
        // Both branches return object2 minus object1 of resId, which holds RSSI, giving a
        // descending order. Example: -40 and -70 sort as -40 first, the stronger signal.
        Comparator<EntityDevice> comparator = new Comparator<EntityDevice>() {
            public int compare(final EntityDevice object1, final EntityDevice object2) {
                return object2.getResId() > object1.getResId() ? object2.getResId() - object1.getResId() : object2.getResId() - object1.getResId();
            }
        };
        Collections.sort(ble_list, comparator);
    }

    /**
     * Starts BLEService, which sends the custom broadcasts this fragment listens for, and
     * initialises the adapter. onDestroyView stops the service.
     */
    private void initService() {
        intentService = new Intent(getActivity(), BLEService.class);
        getActivity().startService(intentService);
        BluetoothController.getInstance().initBLE();
    }

    /**
     * 页面创建的时候我们要动态的注册广播
     */
    private void registerReceiver() {
        // Listens for the service's scan, connect and message actions plus system adapter state
        // and ACL link changes. The same receiver instance must be unregistered in onDestroyView.
        receiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.update.device.list");
        filter.addAction("action.connected.one.device");
        filter.addAction("action.receive.message");
        filter.addAction("action.stop.connect");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        getActivity().registerReceiver(receiver, filter);
    }


    @Override
    protected int initLayout() {
        return R.layout.fragment_bluetoothopen;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void finishUI() {

    }

    /**
     * Tears down what initView set up, and removes pending ticks so that no runnable touches views
     * after they are gone.
     */
    @Override
    public void onDestroyView() {
        getActivity().stopService(intentService);
        getActivity().unregisterReceiver(receiver);
        seacher_handler.removeCallbacks(runnable_seacher);
        timeout_handler.removeCallbacks(runnable_timeout);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * Starts the BLE scan from a background thread when the adapter is on; the result is always
     * null and unused.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            if (BluetoothController.getInstance().isBleOpen())
                BluetoothController.getInstance().startScanBLE();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }

    }


    /**
     * Inner class, so it reads and writes the fragment's lists, flags and views directly on the
     * main thread.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Scan hit: it is skipped if its address is already in this tick's buffer. Only names
            // containing "SW" or "ZZWY" are kept.
            if (intent.getAction().equalsIgnoreCase("action.update.device.list")) {
                String name = intent.getStringExtra("name");
                String address = intent.getStringExtra("address");
                int rssi = intent.getIntExtra("rssi", 0);
                boolean macNotEqualExist = true;
                for (EntityDevice bld : ble_list1) {
                    if (bld.getAddress().equals(address)) {
                        macNotEqualExist = false;
                        break;
                    }
                }
                Log.e("ble_list111444444", name + "");
                if (macNotEqualExist && (name.contains("SW") || name.contains("ZZWY"))) {
                    EntityDevice ble = new EntityDevice();
                    ble.dev_name = name;
                    ble.isfuond=true;
                    ble.setAddress(address);
                    // RSSI is stored as resId, the key listsort orders by.
                    ble.setResId(rssi);
                    ble_list1.add(ble);
                }

            } else if (intent.getAction().equalsIgnoreCase("action.connected.one.device")) {
                // Link up: clears the completion marker so the timeout stays armed until a reply
                // arrives.
                isconnectsuccess = false;
                if (!isconneted) {
                    isconneted = true;
                }
            } else if (intent.getAction().equalsIgnoreCase("action.stop.connect")) {

            } else if (intent.getAction().equalsIgnoreCase("action.receive.message")) {
                // A valid reply is 40 hex chars, or 20 bytes: a 4-char header such as "ac01", 32
                // chars holding one 16-byte AES block, and a 4-char trailer.
                String msg = intent.getStringExtra("message");
                if (msg != null && msg.length() == 40) {
                    // Example: characters 4 to 35 of a 40-char message are the 32 hex digits that
                    // are decrypted with the device's aes_ecb_key.
                    final String result = msg.substring(4, msg.length() - 4);
                    String hx = msg.substring(0, 4);
                    receiveby = AESUtils.decrypt(result, AESUtils.hexStringToByte(choose_device.aes_ecb_key));
                    // A decrypted first byte of 0x01 is a challenge: a type 1 frame answers it,
                    // echoing reply bytes 5-8 with the door key. ishandle makes the timeout wait 5
                    // s longer.
                    if (receiveby != null && receiveby[0] == 0x01) {
                        ishandle = true;
                        sendData(1, choose_device.door_key);
                    } else {
                        ishandle = false;
                        // When the timeout has already shown failure, the late reply changes no
                        // status text, but the UI reset and scan restart below still run.
                        if (!istimeoutsend) {
                            animationDrawable.stop();
                            // Header "ac01" marks success: logs code 0 with status 1, sends the
                            // type 2 confirmation frame and requests the post-open image.
                            if (TextUtils.equals(hx, "ac01")) {
                                isconnectsuccess = true;
                                animationIV.setImageResource(R.mipmap.open_door_success);
                                tv_remind.setText("请靠近门禁开门");
                                img_remind.setImageResource(R.mipmap.open_door_blue);
                                img_remind.setVisibility(View.VISIBLE);
                                insertLog(0, 1);
                                Log.e("开门成功", "开门成功");
                                sendData(2, choose_device.door_key);
                                showImg();
                            } else {
                                isconnectsuccess = true;
                                animationIV.setImageResource(R.mipmap.open_door_fail_blue);
                                tv_remind.setText("门神瞌睡了,再试试叫醒他");
                                img_remind.setImageResource(R.mipmap.open_door_red);
                                img_remind.setVisibility(View.VISIBLE);
                                issendlog = true;
                                // Any other header is a failure whose code comes from its last two
                                // characters. Example: "ac05" passes "05" to
                                // StringUtils.ChangeInt.
                                insertLog(StringUtils.ChangeInt(hx.substring(2, 4)), 2);
                            }
                        }
                        // After 3 s the button returns to ready. Meanwhile the connection flags
                        // are reset and scanning restarts.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animationIV.setEnabled(true);
                                tv_remind.setText("请靠近门禁开门");
                                img_remind.setImageResource(R.mipmap.open_door_blue);
                                animationIV.setImageResource(R.mipmap.open_door_click);
                                img_remind.setVisibility(View.VISIBLE);

                            }
                        }, 3000);
                        addListener(true, true);
                        if (BluetoothController.getInstance().isBleOpen()) {
                            BluetoothController.getInstance().stopScanBLE();
                            startScan();
                        }
                    }

                } else {
                    // A missing or wrong-length message ends the attempt as failed without sending
                    // a log.
                    isconnectsuccess = true;
                    animationDrawable.stop();
                    animationIV.setImageResource(R.mipmap.open_door_fail_blue);
                    tv_remind.setText("门神瞌睡了,再试试叫醒他");
                    img_remind.setImageResource(R.mipmap.open_door_red);
                    img_remind.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animationIV.setEnabled(true);
                            animationIV.setImageResource(R.mipmap.open_door_click);
                        }
                    }, 3000);
                    addListener(true, true);
                    if (BluetoothController.getInstance().isBleOpen()) {
                        BluetoothController.getInstance().stopScanBLE();
                        startScan();
                    }
                }

            } else if (intent.getAction().equalsIgnoreCase(BluetoothDevice.ACTION_ACL_CONNECTED)) {

            } else if (intent.getAction().equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the default when the extra is missing, so it matches neither branch.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                // Adapter off: resets the connection flags, shows the turn-on prompt, disables the
                // button and stops polling until Bluetooth returns.
                if (blueState == BluetoothAdapter.STATE_OFF) {//蓝牙关闭
                    isconnet = false;
                    isopenfaile = false;
                    isstopscan = false;
                    animationDrawable.stop();
                    animationIV.setImageResource(R.mipmap.open_door_none);
                    tv_remind.setText("您的蓝牙尚未开启,请先开启蓝牙");
                    img_remind.setImageResource(R.mipmap.open_door_red);
                    img_remind.setVisibility(View.VISIBLE);
                    animationIV.setEnabled(false);
                    tv_door_name.setVisibility(View.GONE);
                    img_xiala.setVisibility(View.GONE);
                    seacher_handler.removeCallbacks(runnable_seacher);
                } else if (blueState == BluetoothAdapter.STATE_ON) {//蓝牙开启
                    isconnet = false;
                    isstopscan = false;
                    animationIV.setImageResource(R.drawable.opendoor_seacher);
                    animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                    animationDrawable.start();
                    animationIV.setEnabled(true);
                    tv_remind.setText("搜索附近设备...");
                    img_remind.setVisibility(View.GONE);
                    addListener(false, true);
                    startScan();


                }

            }

        }
    }


    /**
     * Resets the connection and name flags, then checks BLE init, adapter state and location in
     * that order. The first failure shows its message and returns without scanning. With
     * connecting false it also starts GetDataTask.
     */
    private void addListener(boolean ischment, boolean connecting) {
        isconnet = false;
        isgetName = false;
        if (!BluetoothController.getInstance().initBLE()) {
            animationDrawable.stop();
            animationIV.setImageResource(R.mipmap.open_door_none);
            tv_remind.setText("您的蓝牙尚未开启,请先开启蓝牙");
            img_remind.setImageResource(R.mipmap.open_door_red);
            img_remind.setVisibility(View.VISIBLE);
            animationIV.setEnabled(false);
            return;
        } else if (!BluetoothController.getInstance().isBleOpen()) {
            animationDrawable.stop();
            animationIV.setImageResource(R.mipmap.open_door_none);
            img_remind.setVisibility(View.VISIBLE);
            tv_remind.setText("您的蓝牙尚未开启,请先开启蓝牙");
            img_remind.setImageResource(R.mipmap.open_door_red);
            animationIV.setEnabled(false);
            return;
        } else {
            //检查定位权限是否开启
            boolean allowLocation = PermissionsUtil.isLocationEnabled(getActivity());
            if (!allowLocation) {
                tv_permission.setVisibility(View.VISIBLE);
                tv_permission.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                animationDrawable.stop();
                animationIV.setImageResource(R.mipmap.open_door_none);
                img_remind.setVisibility(View.VISIBLE);
                tv_remind.setText("未授权“小区通”定位功能");
                img_remind.setImageResource(R.mipmap.open_door_red);
                animationIV.setEnabled(false);
                return;
            }
        }
        // After 2.5 s, if names are still unresolved, shows either the empty state or the door
        // label with the dropdown arrow when more than one device is listed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isgetName) {
                    if (ble_list.size() == 0 && BluetoothController.getInstance().isBleOpen()) {
                        animationDrawable.stop();
                        animationIV.setImageResource(R.mipmap.open_door_none);
                        img_remind.setVisibility(View.VISIBLE);
                        img_remind.setImageResource(R.mipmap.open_door_blue);
                        tv_remind.setText("请靠近门禁开门");
                        img_xiala.setVisibility(View.GONE);
                        tv_door_name.setVisibility(View.GONE);
                    } else {
                        if (ble_list.size() > 0) {

                            if (ble_list.size() > 1) {

                                img_xiala.setVisibility(View.VISIBLE);
                            } else {
                                img_xiala.setVisibility(View.GONE);
                            }
                            tv_door_name.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }
        }, 2500);
        if (!connecting)
            new GetDataTask().execute();


    }


    /**
     * 随机数不是4位时使用"0000"
     */
    private void initcreatrandomNum() {
        if (random_num.length() != 4) {
            random_num = "0000";
        }
    }

    private static String newRandomNum() {
        return (RANDOM.nextInt(9000) + 1000) + "";
    }

    /**
     * 拼接byte[] 数据
     */
    public byte[] setByteData(int type, String doorKey) {

        if (type == 0) {
            databyte[0] = 0x01;
            databyte[1] = random_num.substring(0, 1).getBytes()[0];
            databyte[2] = random_num.substring(1, 2).getBytes()[0];
            databyte[3] = random_num.substring(2, 3).getBytes()[0];
            databyte[4] = random_num.substring(3, 4).getBytes()[0];

            databyte[5] = 0x5b;
            databyte[6] = 0x5b;
            databyte[7] = 0x5b;
            databyte[8] = 0x7c;

            databyte[9] = 1;
            databyte[10] = 1;
            databyte[11] = 13;
            databyte[12] = 14;
            databyte[13] = 16;
            databyte[14] = 32;
            databyte[15] = 48;
        } else if (type == 2) {//开门成功后发送
            databyte[0] = 0x0B;
            databyte[1] = random_num.substring(0, 1).getBytes()[0];
            databyte[2] = random_num.substring(1, 2).getBytes()[0];
            databyte[3] = random_num.substring(2, 3).getBytes()[0];
            databyte[4] = random_num.substring(3, 4).getBytes()[0];

            // Echoing these four bytes from the door's last decrypted reply ties this frame to
            // that reply.
            databyte[5] = receiveby[5];
            databyte[6] = receiveby[6];
            databyte[7] = receiveby[7];
            databyte[8] = receiveby[8];

            // doorKey must decode to at least seven bytes, or 14 hex characters, or the indexing
            // below throws.
            byte[] keyBytes = AESUtils.hexStringToByte(doorKey);

            databyte[9] = keyBytes[0];
            databyte[10] = keyBytes[1];
            databyte[11] = keyBytes[2];
            databyte[12] = keyBytes[3];
            databyte[13] = keyBytes[4];
            databyte[14] = keyBytes[5];
            databyte[15] = keyBytes[6];
        } else {
            databyte[0] = 0x07;
            databyte[1] = random_num.substring(0, 1).getBytes()[0];
            databyte[2] = random_num.substring(1, 2).getBytes()[0];
            databyte[3] = random_num.substring(2, 3).getBytes()[0];
            databyte[4] = random_num.substring(3, 4).getBytes()[0];

            databyte[5] = receiveby[5];
            databyte[6] = receiveby[6];
            databyte[7] = receiveby[7];
            databyte[8] = receiveby[8];
            byte[] keyBytes = AESUtils.hexStringToByte(doorKey);

            databyte[9] = keyBytes[0];
            databyte[10] = keyBytes[1];
            databyte[11] = keyBytes[2];
            databyte[12] = keyBytes[3];
            databyte[13] = keyBytes[4];
            databyte[14] = keyBytes[5];
            databyte[15] = keyBytes[6];
        }
        return databyte;
    }

    /**
     * 加密并发送数据
     */

    public void sendData(final int type, final String doorKey) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The return value is ignored; encryption reads the databyte field this call just
                // filled.
                setByteData(type, doorKey);
                String result;
                if (type == 0) {
                    byte[] key_enc = AESUtils.hexStringToByte(choose_device.aes_ecb_key);
                    byte[] rawContent1 = databyte;
                    byte[] encryptByte = AESUtils.encrypt(rawContent1, key_enc);
                    result = AESUtils.byteArrayToHexStr(encryptByte);
                } else {
                    byte[] key_enc = AESUtils.hexStringToByte(choose_device.aes_ecb_key);
                    byte[] rawContent1 = databyte;
                    byte[] encryptByte = AESUtils.encrypt(rawContent1, key_enc);
                    result = AESUtils.byteArrayToHexStr(encryptByte);
                }
                // The CRC covers the header as well as the ciphertext, so the same "aa01" must
                // appear in both strings.
                String hx = "aa01" + result;
                byte[] crc = AESUtils.setParamCRC(AESUtils.hexStringToByte(hx));
                String crcHex = AESUtils.byteArrayToHexStr(crc);
                String sendStr = "aa01" + result + crcHex;
                byte[] datab = AESUtils.hexStringToByte(sendStr);
                controller.write(datab);
            }
        }, 200);

    }

    /**
     * 切换门禁
     */
    private void doChangeSex() {
        int options1 = 0;
        for (int i = 0; i < ble_list.size(); i++) {
            if (TextUtils.equals(tv_door_name.getText().toString(), ble_list.get(i).gate_name))
                options1 = i;
        }
        initchoosedoor(options1);
    }


    /**
     * 切换门禁初始化
     */

    private void initchoosedoor(int positon) {
        // Picker rows come from list_door_name, built from ble_list in the same order, so options1
        // indexes ble_list directly. Polling is stopped while it is open.
        doorpv = new SexOptionsPickerView1.Builder(getActivity(), new SexOptionsPickerView1.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_door_name.setText(ble_list.get(options1).gate_name);
                seacher_handler.postDelayed(runnable_seacher, 2000);
                isopenfaile = false;
                animationIV.setEnabled(true);
                tv_remind.setText("请靠近门禁开门");
                img_remind.setImageResource(R.mipmap.open_door_blue);
                img_remind.setVisibility(View.VISIBLE);
                animationIV.setImageResource(R.mipmap.open_door_click);
                // Changes the target for the next tap; polling resumes 2 s later as it does on
                // cancel.
                choose_device = ble_list.get(options1);

            }


            @Override
            public void onOptionsCancel() {
                seacher_handler.postDelayed(runnable_seacher, 2000);
            }
        }).setSubmitText("完成").setSubmitColor(Color.BLACK).setCancelText(" ").setTitleBgColor(getResources().getColor(R.color.white)).setTitleText("").
                setSubCalSize(18).setDividerColor(getResources().getColor(R.color.line1)).setContentTextSize(18).setLinkage(false).setOutSideCancelable(true).setSelectOptions(positon).

                build();
        doorpv.setPicker(list_door_name);
        doorpv.show();
    }

    /**
     * Appends this outcome to the pending log list kept in UserInfoManager and sends the whole
     * list as JSON. The list is cleared only on success, so failed entries are resent with the
     * next log. Example: two failed sends and then a success submit three entries.
     */
    private void insertLog(int carmon_code, int log_status) {
        OpenLogBean openLogBean = new OpenLogBean();
        openLogBean.entrance_id = choose_device.entrance_id;
        openLogBean.open_code = carmon_code;
        openLogBean.open_status = log_status;
        openLogBean.user_id = choose_device.user_id;
        openLogBean.type = 1;
        openLogBean.user_name = choose_device.user_name;
        openLogBean.gate_name = choose_device.gate_name;
        openLogBean.user_property_id = choose_device.user_property_id;
        openLogBean.visitor_id = choose_device.visitor_id;
        List<OpenLogBean> loglist = UserInfoManager.getInstance().getInsertLog().log_list;
        loglist.add(openLogBean);
        UserInfoManager.getInstance().getInsertLog().log_list = loglist;
        InsertLogRequest insertLogRequest = new InsertLogRequest();
        // Device OS release and model go with every batch.
        insertLogRequest.device_sys_version = android.os.Build.VERSION.RELEASE;
        insertLogRequest.platform_name = Build.MODEL;
        insertLogRequest.platform_type = 2;
        insertLogRequest.user_type = 1;
        insertLogRequest.list = new Gson().toJson(loglist);
        Log.e("request", insertLogRequest.toString());
        OpenApiClient.insertLog(insertLogRequest, new Subscriber<BaseResultEntity<GetaNameResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResultEntity<GetaNameResult> getaNameResult) {
                UserInfoManager.getInstance().getInsertLog().log_list.clear();
            }
        });
    }

    /**
     * Asks the server for gate names of the given device names. On success it caches the result in
     * UserInfoManager and applies it. On error it applies the last cached result; if that is
     * missing or fails, the catch keeps only devices that are already named.
     */
    private void gate_name(List<String> list) {
        DevGateName devGateName = new DevGateName();
        devGateName.device_name = list;
        OpenApiClient.getDoorName(devGateName, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<GetaNameResult>>() {
            @Override
            public void onError(int code, String msg) {
                isstop = false;
                try {

                    // Last successful lookup; null if none succeeded, and then reading name_list
                    // throws and the catch branch handles the list.
                    GetaNameResult data = UserInfoManager.getInstance().getGetaNamelist();
                    isgetName = true;
                    animationIV.setEnabled(true);
                    Log.e("blelistwuwang", ble_list.size() + "");
                    for (int i = 0; i < ble_list.size(); i++) {
                        for (int j = 0; j < data.name_list.size(); j++) {
                            if (TextUtils.equals(ble_list.get(i).dev_name, data.name_list.get(j).dev_name)) {
                                ble_list.get(i).gate_name = data.name_list.get(j).gate_name;

                            }
                        }
                        if (TextUtils.isEmpty(ble_list.get(i).gate_name)) {
                            ble_list.remove(i);
                            i--;
                        }
                    }

                    if (ble_list.size() == 0 && !isconnet && BluetoothController.getInstance().isBleOpen()) {
                        animationDrawable.stop();
                        animationIV.setImageResource(R.mipmap.open_door_click);}

                    Log.e("blelistwuwang11111", ble_list.size() + "");
                    if (ble_list.size() > 0) {
                        if(ble_list.get(0).gate_name!=null) {
                            tv_door_name.setText(ble_list.get(0).gate_name);
                            tv_door_name.setVisibility(View.VISIBLE);
                            animationDrawable.stop();
                            tv_remind.setText("请靠近门禁开门");
                            img_remind.setImageResource(R.mipmap.open_door_blue);
                            img_remind.setVisibility(View.VISIBLE);
                            animationIV.setImageResource(R.mipmap.open_door_click);
                        }
                        choose_device = ble_list.get(0);
                            }

                    if (ble_list.size() > 1) {
                        if (TextUtils.isEmpty(tv_door_name.getText().toString()))
                            img_xiala.setVisibility(View.GONE);
                        else
                            img_xiala.setVisibility(View.VISIBLE);
                    } else
                        img_xiala.setVisibility(View.GONE);
                } catch (Exception e) {
                    isgetName = true;
                    animationIV.setEnabled(true);
                    for (int i = 0; i < ble_list.size(); i++) {
                       if(TextUtils.isEmpty(ble_list.get(i).gate_name)) {
                           ble_list.remove(i);
                           i--;
                       }
                    }
                    if (ble_list.size() == 0 && !isconnet && BluetoothController.getInstance().isBleOpen()) {
                        animationDrawable.stop();
                        animationIV.setImageResource(R.mipmap.open_door_click);}
                    if (ble_list.size() > 0) {
                        if(ble_list.get(0).gate_name!=null) {
                            tv_door_name.setText(ble_list.get(0).gate_name);
                            tv_door_name.setVisibility(View.VISIBLE);
                            animationDrawable.stop();
                            tv_remind.setText("请靠近门禁开门");
                            img_remind.setImageResource(R.mipmap.open_door_blue);
                            img_remind.setVisibility(View.VISIBLE);
                            animationIV.setImageResource(R.mipmap.open_door_click);
                        }

                        choose_device = ble_list.get(0);
                        }

                    if (ble_list.size() > 1) {
                        if (TextUtils.isEmpty(tv_door_name.getText().toString()))
                            img_xiala.setVisibility(View.GONE);
                        else
                            img_xiala.setVisibility(View.VISIBLE);
                        } else
                        img_xiala.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(BaseResultEntity<GetaNameResult> getaNameResult) {
                Log.e("daozhe",getaNameResult.toString());

                // Caches this result so a later failed lookup can fall back to it.
                UserInfoManager.getInstance().setGetaName(getaNameResult.data);
                isstop = false;
                isgetName = true;
                animationIV.setEnabled(true);
                tv_remind.setText("请靠近门禁开门");
                img_remind.setImageResource(R.mipmap.open_door_blue);
                img_remind.setVisibility(View.VISIBLE);
                animationIV.setImageResource(R.mipmap.open_door_click);
                // Devices the server did not name are removed, with i-- to recheck the shifted
                // index.
                for (int i = 0; i < ble_list.size(); i++) {
                    for (int j = 0; j < getaNameResult.data.name_list.size(); j++) {
                        if (TextUtils.equals(ble_list.get(i).dev_name, getaNameResult.data.name_list.get(j).dev_name)) {
                            ble_list.get(i).gate_name = getaNameResult.data.name_list.get(j).gate_name;
                        }
                    }
                    Log.e("gatename", ble_list.get(i).gate_name + ble_list.get(i).dev_name);
                    if (TextUtils.isEmpty(ble_list.get(i).gate_name)) {
                        ble_list.remove(i);
                        i--;
                    }
                }
                if (ble_list.size() == 0 && !isconnet && BluetoothController.getInstance().isBleOpen()) {
                    animationDrawable.stop();
                    animationIV.setImageResource(R.mipmap.open_door_click);

                }
                if (ble_list.size() > 0) {
                    tv_door_name.setText(ble_list.get(0).gate_name);
                    tv_door_name.setVisibility(View.VISIBLE);
                    choose_device = ble_list.get(0);
                    animationDrawable.stop();
                    animationIV.setEnabled(true);
                    tv_remind.setText("请靠近门禁开门");
                    img_remind.setImageResource(R.mipmap.open_door_blue);
                    img_remind.setVisibility(View.VISIBLE);
                    animationIV.setImageResource(R.mipmap.open_door_click);

                }

                if (ble_list.size() > 1) {
                    animationDrawable.stop();
                    img_xiala.setVisibility(View.VISIBLE);
                } else
                    img_xiala.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Asks the server whether this door may be opened now. A non-zero code shows the server's
     * message with the failure icon; errors are ignored.
     */
    private void checkIsCanOpen(String data) {
        OpenApiClient.periodOpenDoor(data, new Subscriber<BaseResultEntity<GetaNameResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResultEntity<GetaNameResult> getaNameResult) {
                if (getaNameResult.code != 0) {
                    animationDrawable.stop();
                    animationIV.setImageResource(R.mipmap.open_door_fail_blue);
                    tv_remind.setText(getaNameResult.msg);
                    img_remind.setImageResource(R.mipmap.open_door_blue);
                    img_remind.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * After a successful open, requests an image for the user's community and shows it in a dialog
     * only when the returned URL is non-empty.
     */
    private void showImg() {
        OpenImgRequest resquest = new OpenImgRequest();
        resquest.community_id = choose_device.community_id;
        resquest.plat = 1;
        resquest.type = 1;
        resquest.user_id = choose_device.user_id;
        resquest.banner_location = 3;
        OpenApiClient.openImg(resquest, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShowOpenImage>>() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onNext(BaseResultEntity<ShowOpenImage> showOpenImageBaseResultEntity) {
                UserInfoManager.getInstance().setShowImage(showOpenImageBaseResultEntity.data);
                Log.e("imgurl", showOpenImageBaseResultEntity.data.img_url);
                if (!TextUtils.isEmpty(showOpenImageBaseResultEntity.data.img_url)) {
                    showImageDialog(showOpenImageBaseResultEntity.data.img_url);
                }
            }
        }));
    }


    /**
     * Reuses one dialog instance and the activity's fragment manager; each call replaces the
     * arguments with the new URL and the button labels.
     */
    private void showImageDialog(String url) {
        if (showImageDialog == null) {
            showImageDialog = ShowImageDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getActivity().getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("imageurl", url);
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        showImageDialog.setArguments(bundle);
        showImageDialog.setOnActionListener(new ShowImageDialogFragment.OnActionListener() {
            @Override
            public void onCancle() {
                dismisscouponUpgradeDialog();
            }

            @Override
            public void onCoupon() {

            }

            @Override
            public void onnUpgrade() {

            }
        });
        showImageDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    private void dismisscouponUpgradeDialog() {
        // Skips dismissal when the activity is gone or finishing, when a fragment transaction
        // could fail.
        if (showImageDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            showImageDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("daozhe", "权限返回");
        // Location services still off after settings returns: shows a dialog asking the user to
        // enable them.
        if (requestCode == SETTING_REQUESTCODE) {
            if (!PermissionsUtil.isLocationEnabled(getActivity())) {
                IsPermissionDialog.showMyDialog(getActivity(), "请前往设置打开定位服务", "打开定位服务");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens this app's system details page. If no activity handles the intent, it shows the
     * location-services dialog instead. toPermission, already set by the caller, makes onResume
     * restart searching.
     */
    private void goIntentSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        try {

            getActivity().startActivity(intent);

        } catch (Exception e) {
            IsPermissionDialog.showMyDialog(getActivity(), "请前往设置打开定位服务", "打开定位服务");
            e.printStackTrace();

        }

    }


}
