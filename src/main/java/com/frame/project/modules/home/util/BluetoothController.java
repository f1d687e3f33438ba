/*
 * Singleton that finds, connects to and talks with one BLE peripheral, reporting events through an
 * Android Handler. initBLE must succeed first, because it sets the adapter that scanning,
 * connecting and isBleOpen use, and setServiceHandler should come before scanning so results can
 * be delivered. Scan hits go to the handler as what 2. connect opens a GATT link, and
 * onConnectionStateChange either reports success as what 3 and starts service discovery, or
 * retries a link that failed before connecting. findService then picks the write and notify
 * characteristics, enables notifications and posts a BleSend event. After that, incoming
 * notifications reach the handler as hex strings with what 4, and the two write methods send data
 * out.
 */
package com.frame.project.modules.home.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.frame.project.app.BaseApplication;
import com.frame.project.modules.home.consatnt.ConvertUtils;
import com.frame.project.modules.home.m.EntityDevice;
import com.frame.project.modules.manage.model.BleSend;
import com.frame.project.utils.AESUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothController {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static BluetoothController instance;

    /**
     * Set only by initBLE; scanning, connect and isBleOpen dereference it, so initBLE must have
     * returned true first.
     */
    private BluetoothAdapter bleAdapter;

    private ArrayList<EntityDevice> list = new ArrayList<>();
    /**
     * Receives scan hits (what 2), connection success (what 3) and notified data (what 4); scan
     * and data messages are skipped while it is null.
     */
    private Handler serviceHandler;
    /**
     * Static, so it is held at class level. findService sets it to the characteristic matching the
     * second UUID it checks; write(String) uses it, and notifications are enabled on it.
     */
    static BluetoothGattCharacteristic bleGattCharacteristic;
    /**
     * Static; findService sets it to the first characteristic of the matched service, whatever its
     * UUID, and write(byte[]) uses it.
     */
    static BluetoothGattCharacteristic bleGattCharacteristic_write;
    /**
     * Current GATT connection; connect and the reconnect path close it before replacing it, and
     * both write methods return false while it is null.
     */
    static BluetoothGatt bleGatt;

    /**
     * Reset to false by connect and set true only on a successful connection; a disconnect while
     * it is still false triggers a reconnect, while a disconnect after success does not.
     */
    boolean isconned = false;

    /**
     * Kept by connect for the success bundle and for reconnect attempts, which look the device up
     * again by this address.
     */
    private String deviceAddress;
    private String deviceName;


    private BluetoothController() {
    }

    public static BluetoothController getInstance() {
        if (instance == null)
            instance = new BluetoothController();
        return instance;
    }
    /**
     * Returns false when the device lacks the BLE feature or no adapter is obtained; only a true
     * result makes bleAdapter usable.
     */
    public boolean initBLE() {
        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (!BaseApplication.getInstance().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }

        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) BaseApplication.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        bleAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (bleAdapter == null) {
            return false;
        }
        return true;
    }

    public void setServiceHandler(Handler serviceHandler) {
        this.serviceHandler = serviceHandler;
    }

    /**
     * Results arrive in bleScanCallback; a successful connection stops the scan through the same
     * callback object.
     */
    public void startScanBLE() {
        Log.e("到这","导则");
        bleAdapter.startLeScan(bleScanCallback);
    }

    /**
     * The same callback instance passed to startLeScan must be given here for the scan to stop.
     */
    public void stopScanBLE() {
        bleAdapter.stopLeScan(bleScanCallback);
    }
    /**
     * Requires that connect has run, since it uses bleGatt directly; the field itself is left set.
     */
    public void stopConnetBLE() {
        bleGatt.disconnect();
        bleGatt.close();
    }

    // Device scan callback.
    BluetoothAdapter.LeScanCallback bleScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                String name = device.getName();
                // Checked before isEmpty below, which would otherwise fail on a null name.
                if (name == null){
                    return;
                }

                if (serviceHandler != null && !name.isEmpty()) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = device;
                    message.arg1 = rssi;
                    serviceHandler.sendMessage(message);
            }
        }
    };

    /**
     * 判断蓝牙是否打开
     * @return
     */
    public boolean isBleOpen() {
        return bleAdapter.isEnabled();
    }

    /**
     * Resets the reconnect state and remembers the address and name, then opens a new GATT link
     * with autoConnect false; the outcome arrives later in bleGattCallback.
     */
    public void connect(EntityDevice device) {
        isconned = false;
        reconnectCount = 0;
        deviceAddress = device.getAddress();
        deviceName = device.dev_name;
        BluetoothDevice bluetoothDevice = bleAdapter.getRemoteDevice(device.getAddress());
        // Releases any earlier connection before the field is overwritten, so only one GATT object
        // is held.
        if (bleGatt != null) {
            bleGatt.disconnect();
            bleGatt.close();
            bleGatt = null;
        }
        bleGatt = bluetoothDevice.connectGatt(BaseApplication.getInstance(), false, bleGattCallback);
    }

    /**
     * Sends bytes to the first characteristic of the matched service. Returns false until
     * findService has set it and a connection exists; otherwise it returns whether the platform
     * started the write, and completion is reported in onCharacteristicWrite.
     */
    public boolean write(byte[] bytes) {
        if (bleGattCharacteristic_write == null) {
            return false;
        }
        if (bleGatt == null) {
            return false;
        }
        bleGattCharacteristic_write.getService();
        bleGatt.getServices();
        bleGattCharacteristic_write.setValue(bytes);
        boolean r = bleGatt.writeCharacteristic(bleGattCharacteristic_write);
        Log.e("写入",""+r);
        return r;
    }

    //重连次数
    int reconnectCount = 0;
    //回调函数
    public BluetoothGattCallback bleGattCallback = new BluetoothGattCallback() {

        //连接状态改变
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // new State由连接状态决定
            Log.e("lianjieszhuangtai",""+newState);
            // Success needs both GATT_SUCCESS and STATE_CONNECTED. It marks the link up, stops
            // scanning, sends what 3 with a Bundle of the remembered address and name, and then
            // starts discovery, which continues in onServicesDiscovered.
            if (status == BluetoothGatt.GATT_SUCCESS &&newState == BluetoothProfile.STATE_CONNECTED){
                isconned = true;
                stopScanBLE();
                Log.e("dddd",""+gatt.getDevice().getType());
                reconnectCount = 0;
                Message message = new Message();
                message.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("address",deviceAddress);
                bundle.putString("name",deviceName);
                message.obj = bundle;
                // serviceHandler is used here without a null check, so setServiceHandler must have
                // been called before connecting.
                serviceHandler.sendMessage(message);
                //发现服务
                gatt.discoverServices();
            }
            // The count is raised before the test, so after connect at most two reconnects are
            // tried: counts 1 and 2 reconnect, and count 3 gives up.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (!isconned) {
                    Log.e("chonglian","you进来");
                    reconnectCount++;
                    if (reconnectCount < 3) {
                        // Reconnects by the address saved in connect, closing the failed GATT
                        // first, just as connect does.
                        BluetoothDevice bluetoothDevice = bleAdapter.getRemoteDevice(deviceAddress);
                        if (bleGatt != null) {
                            bleGatt.disconnect();
                            bleGatt.close();
                            bleGatt = null;
                        }
                        bleGatt = bluetoothDevice.connectGatt(BaseApplication.getInstance(), false, bleGattCallback);
                    }
                }
            }
        }

        // The status is not checked; whatever services the gatt lists are passed to findService.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.e("到这","到这");
            List<BluetoothGattService> services = gatt.getServices();
            findService(services, gatt);
        }

        //读取回调
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {

        }

        //写入回调
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            // Only logs the written bytes as hex on success; failures are not reported.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e("写入成功","写入成功"+ AESUtils.byteArrayToHexStr(value));
            }

        }

        //读取数据的回调  设备主动更新数据主动发过来的 比如 设备主动返回的广播
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Converts the notified bytes to a hex string and sends them as what 4 when a handler
            // is set; they are logged either way.
            byte[] data = characteristic.getValue();
            if (serviceHandler != null) {
                Message message = new Message();
                message.what = 4;
                message.obj = ConvertUtils.getInstance().bytesToHexString(data);
                serviceHandler.sendMessage(message);
            }
            Log.i("TEST11", ConvertUtils.getInstance().bytesToHexString(data));
        }
    };


    /**
     * Writes text to the notify characteristic rather than the first one used by write(byte[]);
     * returns false until findService has set it and a connection exists.
     */
    public boolean write(String str) {
        if (bleGattCharacteristic == null) {
            return false;
        }
        if (bleGatt == null) {
            return false;
        }
        bleGattCharacteristic.setValue(str);
        return bleGatt.writeCharacteristic(bleGattCharacteristic);

    }



    /**
     * Stops at the first service whose UUID matches; if none matches, nothing is set or posted.
     * The matched service must have at least one characteristic and one with the second UUID,
     * since both are used without checks.
     */
    public void findService(List<BluetoothGattService> gattServices,BluetoothGatt gatt) {
        for (BluetoothGattService gattService : gattServices) {
            if (gattService.getUuid().toString().equalsIgnoreCase("00003e00-0000-1000-8000-00805f9b34fb")) {
                // 获取特征列表，第一个特征用于写入
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                bleGattCharacteristic_write = gattCharacteristics.get(0);

                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().toString().equalsIgnoreCase("00003e02-0000-1000-8000-00805f9b34fb")) {
                        bleGattCharacteristic = gattCharacteristic;
                    }
                }
                // The result is not checked, so BleSend(true) is posted even when enabling
                // notifications returned false.
                enableNotification(gatt, gattService.getUuid(), bleGattCharacteristic.getUuid());

                EventBus.getDefault().post(new BleSend(true));
                break;
            }
        }
    }
    /**
     * Turns on local notification, then writes the client configuration descriptor of the
     * characteristic; true means the write was attempted, not confirmed.
     */
    public boolean enableNotification(BluetoothGatt mGatt, UUID serviceUUID, UUID characterUUID) {
        BluetoothGattService service = mGatt.getService(serviceUUID);
        Log.e("serviceUUID",serviceUUID.toString());
        Log.e("service",service.toString());
        if (service == null) {
            return false;
        }
        // Matched by UUID among characteristics that support notify first, then indicate.
        BluetoothGattCharacteristic characteristic = findNotifyCharacteristic(service, characterUUID);
        if (characteristic == null) {
            return false;
        }
        //设置通知
        if (!mGatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        //向Characteristic的Descriptor属性写入通知开关，使蓝牙设备主动向手机发送数据
        for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
            // Only the client configuration descriptor is written; notify is preferred over
            // indicate when the characteristic supports both.
            if (descriptor != null && descriptor.getUuid().toString().equalsIgnoreCase("00002902-0000-1000-8000-00805f9b34fb")) {
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                }
                bleGatt.writeDescriptor(descriptor);
            }
        }
        // Also true when no client configuration descriptor is present.
        return true;
    }
    /**
     * Makes two passes: first over notify-capable characteristics, then over indicate-capable
     * ones. For example, a matching characteristic that supports only indicate is found in the
     * second pass, and null is returned if neither pass matches.
     */
    private BluetoothGattCharacteristic findNotifyCharacteristic(BluetoothGattService service, UUID characteristicUUID) {
        //确认该特性是否存在

        BluetoothGattCharacteristic characteristic = null;
        List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
        for (BluetoothGattCharacteristic c : characteristicList) {
            if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                if (characteristicUUID.equals(c.getUuid())) {
                    characteristic = c;
                    Log.e("Bteristic", "you进来");
                    break;
                }
            }
        }

        if (characteristic == null) {
            for (BluetoothGattCharacteristic c : characteristicList) {
                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                    if (characteristicUUID.equals(c.getUuid())) {
                        characteristic = c;
                        break;
                    }
                }
            }
        }

        return characteristic;
    }
}
