/*
 * onCreate hands the controller a main-thread Handler, which turns each message into a broadcast.
 * onDestroy detaches the handler and announces the stop.
 */
package com.frame.project.modules.home.v;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.frame.project.modules.home.util.BluetoothController;

/**
 * Relays what BluetoothController reports (scan results, connection, notifications) to
 * BluetoothOpenFragment as broadcasts, while the fragment is open.
 */
public class BLEService extends Service {

    /**
     * Bound to the main looper, so broadcasts go out on the main thread whatever thread the
     * controller posts from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case 2://扫描到设备
                    // msg.obj carries the BluetoothDevice, and arg1 carries the signal strength
                    // sent as rssi.
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    intent.setAction("action.update.device.list");
                    intent.putExtra("name", device.getName());
                    intent.putExtra("address", device.getAddress());
                    intent.putExtra("rssi", msg.arg1);
                    break;
                case 3://连接成功
                    // Here msg.obj is a Bundle with the device's address and name.
                    Bundle bundle = (Bundle) msg.obj;
                    intent.setAction("action.connected.one.device");
                    intent.putExtra("address", bundle.getString("address"));
                    intent.putExtra("name", bundle.getString("name"));
                    break;
                case 4://收到设备数据
                    intent.setAction("action.receive.message");
                    intent.putExtra("message", (String) msg.obj);
                    break;
                default:
                    // Unknown what codes end here without sending anything.
                    return;
            }
            sendBroadcast(intent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        BluetoothController.getInstance().setServiceHandler(handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service works as a started one.
        return null;
    }

    @Override
    public void onDestroy() {
        // Detach first so no new messages arrive, then drop the queued ones, then tell listeners
        // the connection is over.
        BluetoothController.getInstance().setServiceHandler(null);
        handler.removeCallbacksAndMessages(null);
        sendBroadcast(new Intent("action.stop.connect"));
        super.onDestroy();
    }
}
