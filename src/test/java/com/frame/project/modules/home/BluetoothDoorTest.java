/*
 * Plays a Bluetooth LE door against the app's open-door flow under Robolectric shadows. The test
 * signs in, enables BLE, location and the adapter, and fetches the door list from the server. It
 * goes from the door choice to OpenDoorActivity and its BLEService, then feeds in a scan result
 * and a GATT service. The three-step exchange runs through await, which reads and checks the app's
 * writes, and reply, which sends notifications into the app's GATT callback. Both use crypt and
 * crc, so they must match the app's framing.
 */
package com.frame.project.modules.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.accesscontroller.view.OpenDoorSwitchActivity;
import com.frame.project.modules.home.api.apiclick.OpenApiClient;
import com.frame.project.modules.home.m.OpenDoorResult;
import com.frame.project.modules.home.v.BLEService;
import com.frame.project.modules.home.v.OpenDoorActivity;
import com.frame.project.modules.mine.AccountTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import backend.ServerState;

/**
 * Open a door by Bluetooth. The test plays the door: it advertises under the name the stand-in lists,
 * reads the frames the app writes (2-byte header, one AES-128/ECB block, CRC-16/Modbus) and answers them.
 */
public class BluetoothDoorTest extends AccountTestBase {
    /**
     * The test decrypts the app's frames with this key and checks their content, so it must be the
     * key the app encrypts with.
     */
    static final byte[] KEY = hex("000102030405060708090A0B0C0D0E0F");

    @Test
    public void scannedDoorIsOpenedWithTheServersKeys() throws Exception {
        signIn("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // BLE support, a GPS provider and an enabled adapter are set up before the screens start,
        // so scanning can begin.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // The door list is fetched through the API client and handed to the door choice screen as
        // its open_list extra.
        BaseResultEntity<OpenDoorResult> doors = call(OpenApiClient::getDoorList);

        OpenDoorSwitchActivity choose = Robolectric.buildActivity(OpenDoorSwitchActivity.class, new Intent().putExtra("open_list", doors.data)).setup().get();
        choose.findViewById(R.id.tv_xuqiu).performClick();
        OpenDoorActivity open = Robolectric.buildActivity(OpenDoorActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        // Robolectric records started services without running them, so BLEService is created by
        // hand from the intent OpenDoorActivity started.
        Robolectric.buildService(BLEService.class, shadowOf(open).getNextStartedService()).create();
        assertTrue("scanning", idleUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty()));

        BluetoothDevice door = adapter.getRemoteDevice("C8:FD:19:00:90:01");
        shadowOf(door).setName("SW-XFL-S01");
        // These are 16-bit UUIDs on the Bluetooth base UUID; 0x2902 on the notify characteristic
        // is the standard client configuration descriptor that notifications are enabled through.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00003e00-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString("00003e01-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("00003e02-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        // The scan result goes straight to the app's single scan callback with an empty
        // advertisement, so the device name is what marks the door.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(door, -50, new byte[0]);
        TextView name = open.findViewById(R.id.tv_door_name);
        assertTrue("the stand-in's door is found", idleUntil(() -> "幸福里南门".equals(name.getText().toString())));

        open.findViewById(R.id.img_anim).performClick();
        // Tapping the animation connects, and the GATT object is read from the device's shadow
        // once the app has opened one.
        assertTrue(idleUntil(() -> !shadowOf(door).getBluetoothGatts().isEmpty()));
        BluetoothGatt gatt = shadowOf(door).getBluetoothGatts().get(0);
        // The service is added before the connection change, so discovery started on connect can
        // find it.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(door).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // 1. the app asks: 0x01, four random digits
        byte[] ask = await(gatt, null);
        assertEquals(0x01, ask[0]);
        // Bytes 1 to 4 are random on each run, so they are captured for the echo check below.
        byte[] digits = Arrays.copyOfRange(ask, 1, 5);
        // 2. the door answers with its nonce; the app sends the door key
        byte[] nonce = {0x11, 0x22, 0x33, 0x44};
        // Plaintext challenge: byte 0 is 0x01 and the nonce sits at bytes 5 to 8; the other bytes
        // stay zero.
        byte[] challenge = new byte[16];
        challenge[0] = 0x01;
        System.arraycopy(nonce, 0, challenge, 5, 4);
        reply(gatt, notify, (byte) 0xab, challenge);
        // Passing the first ask makes await skip that stale frame until the app writes its next
        // one.
        byte[] open1 = await(gatt, ask);
        assertEquals(0x07, open1[0]);
        assertArrayEquals(digits, Arrays.copyOfRange(open1, 1, 5));
        assertArrayEquals(nonce, Arrays.copyOfRange(open1, 5, 9));
        // After the digits at 1 to 4 and the nonce at 5 to 8, bytes 9 to 15 must carry the door's
        // seven key bytes.
        assertArrayEquals(Arrays.copyOf(hex("A1B2C3D4E5F601"), 7), Arrays.copyOfRange(open1, 9, 16));
        // 3. the door reports it opened (ac01): the app confirms (0x0B) and logs the opening on the stand-in
        int before = ServerState.list(server, "13800000001", "open_logs").size();
        reply(gatt, notify, (byte) 0xac, new byte[16]);
        assertEquals(0x0B, await(gatt, open1)[0]);
        assertTrue(idleUntil(() -> ServerState.list(server, "13800000001", "open_logs").size() > before));
        String log = ServerState.list(server, "13800000001", "open_logs").get(before).toString();
        assertTrue(log, log.contains("幸福里南门") && log.contains("\"open_status\":1"));
    }

    /** Waits for a frame other than the last one, checks its header and CRC, and decrypts its block. */
    static byte[] await(BluetoothGatt gatt, byte[] last) throws Exception {
        // A one-element array lets the lambda keep the frame it saw, since a lambda can only
        // capture effectively final locals.
        byte[][] frame = new byte[1][];
        assertTrue("a frame is written", idleUntil(() -> {
            frame[0] = shadowOf(gatt).getLatestWrittenBytes();
            // Frames are compared by their decrypted block, so a write whose plaintext equals last
            // counts as not yet new.
            return frame[0] != null && (last == null || !Arrays.equals(crypt(Cipher.DECRYPT_MODE, Arrays.copyOfRange(frame[0], 2, 18)), last));
        }));
        byte[] f = frame[0];
        // Frame layout: 0xaa, 0x01, a 16-byte AES block at bytes 2 to 17, then the CRC of bytes 0
        // to 17, low byte first.
        assertEquals(20, f.length);
        assertEquals((byte) 0xaa, f[0]);
        assertEquals(0x01, f[1]);
        assertArrayEquals(crc(Arrays.copyOf(f, 18)), Arrays.copyOfRange(f, 18, 20));
        return crypt(Cipher.DECRYPT_MODE, Arrays.copyOfRange(f, 2, 18));
    }

    /** The door's notification: header byte, 0x01, the encrypted block, the CRC. */
    static void reply(BluetoothGatt gatt, BluetoothGattCharacteristic notify, byte head, byte[] plain) throws Exception {
        // Uses the same 20-byte layout as the app's frames, except the first byte is the door's
        // header, 0xab for the challenge or 0xac for opened.
        byte[] f = new byte[20];
        f[0] = head;
        f[1] = 0x01;
        System.arraycopy(crypt(Cipher.ENCRYPT_MODE, plain), 0, f, 2, 16);
        System.arraycopy(crc(Arrays.copyOf(f, 18)), 0, f, 18, 2);
        notify.setValue(f);
        // The notification is delivered by calling the app's registered GATT callback with the
        // characteristic holding the new value.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
    }

    /**
     * Encrypts or decrypts one block with KEY, the same key on both sides of the exchange.
     */
    static byte[] crypt(int mode, byte[] block) {
        try {
            // NoPadding takes only whole 16-byte blocks, and every caller passes exactly one.
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(KEY, "AES"));
            return c.doFinal(block);
        } catch (Exception e) {
            // Checked exceptions become an AssertionError, so crypt can be called inside the
            // idleUntil lambda in await.
            throw new AssertionError(e);
        }
    }

    static byte[] crc(byte[] bytes) {
        // CRC-16/Modbus: start at 0xFFFF, xor in each byte, then make eight right shifts, xoring
        // in the reflected polynomial 0xA001 whenever the shifted-out bit was 1.
        int crc = 0xFFFF;
        for (byte b : bytes) {
            // Masking with 0xFF stops a negative byte such as 0xaa from sign-extending into the
            // high bits.
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        // Low byte first; for a single 0x00 byte the register ends at 0x40BF, written as 0xBF then
        // 0x40.
        return new byte[]{(byte) crc, (byte) (crc >> 8)};
    }

    static byte[] hex(String s) {
        // Two hex digits make one byte, and an odd trailing digit is dropped by the integer
        // division.
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Parsing as an int and then narrowing turns digits above 7F into negative bytes, so
            // FF becomes -1.
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
