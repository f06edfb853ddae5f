/*
 * Drives a Bluetooth LE link to a lock over GATT: it finds the write characteristic and two notify
 * characteristics, and sends frames one at a time through a queue. Each public request follows the
 * same pattern. It stores its callback and sets pendingCommand; if connected is false it sends a
 * plain handshake frame and waits at step 10, otherwise it sends its encrypted command at once.
 * onCharacteristicChanged parses replies on the fff2 characteristic according to step. After an
 * accepted handshake it records the session key and sends the command chosen by pendingCommand;
 * later replies are decrypted, verified, checked for their two header bytes and passed to the
 * matching callback. Frames on fff3 are status notifications read in the clear and parsed by their
 * own leading bytes, whatever step holds.
 */
package com.brarolia.library.protocol;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.brarolia.library.codec.ByteUtils;
import com.brarolia.library.config.DebugConfig;
import com.brarolia.library.device.AddCardCallback;
import com.brarolia.library.device.AddCardModeCallback;
import com.brarolia.library.device.AddCardV2Callback;
import com.brarolia.library.device.AddPasswordCallback;
import com.brarolia.library.device.AntiLockAlarmCallback;
import com.brarolia.library.device.ChangePasswordCallback;
import com.brarolia.library.device.ClearCardCallback;
import com.brarolia.library.device.ClearCardV2Callback;
import com.brarolia.library.device.ClearEntryCallback;
import com.brarolia.library.device.CompleteCallback;
import com.brarolia.library.device.DataSentCallback;
import com.brarolia.library.device.DeleteKeyCallback;
import com.brarolia.library.device.ElectronicReverseCallback;
import com.brarolia.library.device.EntryCardCallback;
import com.brarolia.library.device.FactoryResetCallback;
import com.brarolia.library.device.FingerprintCallback;
import com.brarolia.library.device.GatewayAddCallback;
import com.brarolia.library.device.GatewaySearchCallback;
import com.brarolia.library.device.InitCardV2Callback;
import com.brarolia.library.device.IntResultCallback;
import com.brarolia.library.device.KeyCountCallback;
import com.brarolia.library.device.KeyInfoCallback;
import com.brarolia.library.device.LocationCodeCallback;
import com.brarolia.library.device.LockInfoCallback;
import com.brarolia.library.device.LockStateCallback;
import com.brarolia.library.device.LockStateInfoCallback;
import com.brarolia.library.device.MessageConfirmCallback;
import com.brarolia.library.device.NormalOpenCallback;
import com.brarolia.library.device.OpenDurationCallback;
import com.brarolia.library.device.OpenToneCallback;
import com.brarolia.library.device.PasswordStatusCallback;
import com.brarolia.library.device.ReadCardV2Callback;
import com.brarolia.library.device.ReadCardV2NfcCallback;
import com.brarolia.library.device.RegisterCallback;
import com.brarolia.library.device.ResetCallback;
import com.brarolia.library.device.StatusCallback;
import com.brarolia.library.device.StatusV2Callback;
import com.brarolia.library.device.TimeSetCallback;
import com.brarolia.library.device.UseStateCallback;
import com.brarolia.library.gatt.BleGattListener;
import com.brarolia.library.keydb.CardErrorMessages;
import com.brarolia.library.keydb.ErrorMessages;
import com.brarolia.library.keydb.KeyTimeUtils;
import com.brarolia.library.module.CounterFlags;
import com.brarolia.library.module.TimeSlot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 门锁蓝牙通信处理
 */
public class SunLockGattHandler implements BleGattListener {
    /**
     * Read once when the handler is built. Every Log and PacketLog call wrapped in if (DBG)
     * depends on it, but some Log.i calls in the send helpers and sendCalibrateTimeRequest run
     * unconditionally.
     */
    private final boolean DBG = DebugConfig.DEBUG;
    /**
     * Set in onGattConnected when the fff1 characteristic is found. Every sendBytes call in this
     * class targets it, so no frame can be written until the connection has been set up.
     */
    BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Holds one notify characteristic whose subscription is to be repeated. It is set when
     * writeDescriptor does not start, or always on API level 19 and below. resubscribeNotify
     * consumes it and sets it back to null.
     */
    BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGatt gatt;
    /**
     * A FIFO of pairs, each a characteristic and the bytes to write to it. send() and
     * onWriteComplete() both take from the head, so frames go out in the order sendBytes received
     * them, one GATT write at a time.
     */
    private LinkedList<Pair<BluetoothGattCharacteristic, byte[]>> writeQueue = new LinkedList<>();
    /**
     * All framing goes through this codec. encode builds the unencrypted handshake frame, encrypt
     * and decrypt use sessionKey, and verify, called with both the raw frame and the decrypted
     * payload, gates every reply parser. getPayload, parseKeyInfo and deriveKey pull fields out of
     * the reply frames.
     */
    FrameCodec codec = new FrameCodec();

    /**
     * Empty until an accepted step-10 handshake stores codec.getSessionKey(data). Every command
     * after that is encrypted with it and every fff2 reply is decrypted with it. disconnect leaves
     * it in place, and the next accepted handshake replaces it.
     */
    byte[] sessionKey = new byte[0];
    /**
     * Chooses the parser for each fff2 frame. 10 waits for the handshake, and 11, 117 and 118 are
     * the bind steps. 17 to 54 name the command whose reply is awaited. If it is set to the wrong
     * value, the reply reaches a case whose header check fails and is dropped without a callback.
     */
    int step;// 当前步骤
    /**
     * Codes 110, 115, 116 and 119 to 154. Only the step-10 branch reads it: on success it sends
     * the matching command, and on failure it reports the handshake status to that command's
     * callback. It is not reset after dispatch.
     */
    int pendingCommand; // 等待执行的命令

    /**
     * The first eight bytes of each array are copied into payload[2..9] of the 08 03 and 08 07
     * commands. They must hold at least eight bytes by then, because System.arraycopy throws
     * IndexOutOfBoundsException on the empty default.
     */
    byte[] adminCardNo = new byte[0];
    byte[] entryCardNo = new byte[0];
    /**
     * Only the low eight bits reach the frame, through the (byte) cast in the open-duration
     * senders. For example, 300 is 0x12C and arrives as 0x2C, which is 44.
     */
    private long lockDurationCount = 0L;
    /**
     * Read by pending command 152 to choose which part of currentKey sendAddCardV2Key sends: 1
     * sends the first twelve slot bytes and 2 sends the last four.
     */
    private int group;
    /**
     * Read by pending command 153 and sent as the single index byte of the 08 0e request. Case 37
     * and case 50 declare a local of the same name, which hides this field there.
     */
    private int index;
    /**
     * Sent by pending command 140 as payload[3] of f5 0a, and by 142 as payload[2] of f5 0c.
     */
    private int keyType;
    /**
     * Scratch value written by sendAddCardV2Key: the slot sits in bits 0 and 1, the start time in
     * bits 2 to 8 and the day mask in bits 9 to 15.
     */
    private int keyFlagBits;
    /**
     * Its first eight bytes go into payload[3..10] of the 07 05 command, so it must hold at least
     * eight bytes before pending command 127 runs.
     */
    byte[] lockTimeBytes = new byte[0];
    /**
     * Written big-endian into payload[2..5] by sendLocationCode for pending command 129.
     */
    private int locationCode;
    /**
     * Each flag from here to fingerprintModeFlag feeds one toggle command (133, 134, 135, 147, 138
     * or 139) and becomes 0x01 or 0x00 in payload[2] of that command.
     */
    private boolean normalOpenFlag = false;
    private boolean electronicReverseFlag = false;
    private boolean openToneFlag = false;
    private boolean antiLockAlarmFlag = false;
    private boolean addCardModeFlag = false;
    private boolean fingerprintModeFlag = false;
    /**
     * Sent as one byte, payload[2] of f5 06, by pending command 136. Case 32 and the 0x08 status
     * branch declare a local of the same name, which hides this field there.
     */
    private int useState;
    /**
     * This flag and the two after it are packed into one flag byte for pending commands 137, 138
     * and 139. See sendAddLockPassword for how the byte is built.
     */
    private boolean isAdmin = false;
    private boolean adminFlagB = false;
    private boolean adminFlagC = false;
    /**
     * Sent as the single parameter byte, payload[2] of the 07 04 command, by pending command 145.
     */
    private int passwordType;
    /**
     * Used by pending command 146. Each string is padded with 'f' to twelve hex digits and packed
     * into six bytes. A null or empty oldPassword is sent as six zero bytes, but newPassword has
     * no such check and must not be null.
     */
    private String oldPassword;
    private String newPassword;
    /**
     * Used by pending command 137. It is padded with 'f' to twelve hex digits before packing, and
     * it must not be null because StringBuffer(String) throws on null.
     */
    private String passwordText;
    /**
     * Null until an accepted status frame arrives, then the first twelve bytes of the latest one.
     * sendMessageConfirm copies it, so pending command 144 needs it set, or System.arraycopy
     * throws NullPointerException.
     */
    private byte[] lastStatusFrame;
    /**
     * This field and the three after it are the parameters of pending command 150. cardEndTime is
     * also reused by 154 as the four-byte value of the 08 0f request.
     */
    private int cardStartTime;
    private int cardEndTime;
    private int cardFlags;
    private int[] cardWeekMask = new int[0];
    /**
     * The last parameter byte, payload[6], of the 08 0f request sent by pending command 154.
     */
    private int nfcIndex;
    /**
     * Shared by two commands: 140 sends it as the key index in f5 0a, and 146 sends it as the
     * index byte in f5 11.
     */
    private int passwordIndex;
    /**
     * keyIndexA and keyIndexB go into payload[3] and payload[4] of f5 0c. keyIndexB also caps how
     * many entries step 42 reads from the reply.
     */
    private int keyIndexA;
    private int keyIndexB;
    /**
     * gatewayIndex and searchIndex are each sent as the one parameter byte of f5 13 (pending 148)
     * and f5 14 (pending 149).
     */
    private int gatewayIndex;
    private int searchIndex;
    /**
     * Checked at step 11. When true, the bind continues through steps 117 and 118. When false,
     * bindCallback is told at once and a time calibration follows.
     */
    private boolean bindPending; // 是否在绑定, 区别普通连接
    /**
     * Both values are saved at step 11 only when bindPending is true. The step-118 callback
     * returns bindCodeFirst unchanged and bindReply[2] as its last argument.
     */
    private byte[] bindCodeFirst;
    private byte[] bindReply;// 绑定的返回
    /**
     * Saved at step 117 and combined with bindKeyB (step 118) through codec.deriveKey. The derived
     * key goes to bindCallback as a hex string.
     */
    private byte[] bindKeyA; // 绑定信息A
    private byte[] bindKeyB; // 绑定信息B
    /**
     * True from the moment a GATT write is issued until onWriteComplete runs. While it is true,
     * send() leaves new frames in writeQueue.
     */
    private boolean writing = false; // 正在写入传输
    /**
     * The TimeSlot that pending command 152 serialises. It starts as a new TimeSlot. Case 42
     * declares a local of the same name, which hides this field there.
     */
    private TimeSlot currentKey = new TimeSlot();

    /**
     * Set true only by an accepted step-10 handshake and cleared by disconnect. Request methods
     * read it to decide between sending their command at once and starting a handshake.
     */
    boolean connected = false;

    /**
     * Looks up the fff0 service and walks its characteristics. fff1 becomes the write
     * characteristic, and fff2 and fff3 get notifications enabled both locally and through their
     * descriptor. onCharacteristicChanged reads fff2 as command replies and fff3 as status frames.
     * Other characteristics are ignored, and a null gatt throws IllegalArgumentException.
     */
    @Override
    public void onGattConnected(BluetoothGatt gatt) {
        if (gatt == null) {
            throw new IllegalArgumentException();
        } else {
            this.gatt = gatt;
            // The lock must expose this service: BluetoothGatt.getService returns null when the
            // service is absent, and getCharacteristics would then throw.
            BluetoothGattService service = this.gatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
            List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristicList) {
                if (characteristic.getUuid().toString().equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
                    writeCharacteristic = characteristic;
                    if (DBG) {
                        Log.i("SunLock", "getService: " + "UUID_SUN_WRITE");
                    }
                } else if (characteristic.getUuid().toString().equals("0000fff2-0000-1000-8000-00805f9b34fb")) {
                    // setCharacteristicNotification only turns on local delivery. The peer starts
                    // notifying only after ENABLE_NOTIFICATION_VALUE is written to the
                    // characteristic's descriptor.
                    this.gatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CommandFrames.descriptorUuid);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    System.out.print(descriptor.getValue());
                    // Android runs one GATT operation at a time, so a descriptor write issued
                    // while another is pending can return false. In that case the characteristic
                    // is kept for resubscribeNotify.
                    boolean writeStarted = this.gatt.writeDescriptor(descriptor);
                    if (!writeStarted) {
                        notifyCharacteristic = characteristic;// 重新订阅
                    }
                    // On API level 19 and below the characteristic is kept for a second
                    // subscription even when the write started.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        notifyCharacteristic = characteristic;// 4.4一定要重新订阅
                    }
                    if (DBG) {
                        Log.i("SunLock", "getService: 找到UUID_USER_NOTIFY 结果 " + writeStarted);
                    }

                } else if (characteristic.getUuid().toString().equals("0000fff3-0000-1000-8000-00805f9b34fb")) {
                    // Repeats the fff2 steps for fff3. Both branches assign the same
                    // notifyCharacteristic field, so when both need a retry, only the
                    // characteristic assigned last is kept.
                    this.gatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CommandFrames.descriptorUuid);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    System.out.print(descriptor.getValue());
                    boolean writeStarted = this.gatt.writeDescriptor(descriptor);
                    if (!writeStarted) {
                        notifyCharacteristic = characteristic;// 重新订阅
                    }
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        notifyCharacteristic = characteristic;// 4.4一定要重新订阅
                    }
                    if (DBG) {
                        Log.i("SunLock", "getService: 找到UUID_USER_NOTIFY_CARD_STATUS 结果" + writeStarted);
                    }
                }
            }
        }

    }

    /**
     * Repeats the notification subscription once for the stored characteristic. It uses the gatt
     * field set in onGattConnected, not its parameter. Because the field is then cleared, a second
     * call does nothing until onGattConnected stores another characteristic; before
     * onGattConnected has run the field is null and nothing happens.
     */
    public void resubscribeNotify(BluetoothGatt gatt) {
        if (notifyCharacteristic != null) {
            this.gatt.setCharacteristicNotification(notifyCharacteristic, true);
            BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CommandFrames.descriptorUuid);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            System.out.print(descriptor.getValue());
            boolean writeStarted = this.gatt.writeDescriptor(descriptor);
            if (DBG) {
                Log.i("SunLock", "第二次订阅 结果 " + writeStarted);
            }
            notifyCharacteristic = null;
        }
    }

    /**
     * Starts the plain unlock. When connected, it sends the fixed unlock frame and waits at step
     * 20, and data is not used. Otherwise data is sent as a type-2 encoded handshake at step 10,
     * and pendingCommand 120 makes the handshake reply trigger unlock.
     */
    @Override
    public void sendData(byte[] data, DataSentCallback sendLockCallback) {
        this.openCallback = sendLockCallback;
        if (connected) {
            unlock();
            step = 20;
        } else {
            step = 10;
            sendBytes(codec.encode(data, (byte) 2), writeCharacteristic);
        }
        // Set in both branches, but only the step-10 handshake branch reads it, so it matters only
        // when no session is open.
        pendingCommand = 120;
    }


    //校准时间
    @Override
    public void sendCommand(String command, int frameType, byte[] mac, CompleteCallback calibrateCallback) {
        if (DBG) {
            Log.i("SunLock", "calibrateTime: 准备校验时间");
        }
        this.timeCalibrateCallback = calibrateCallback;
        if (connected) {
            sendCalibrateTimeRequest();
            // sendCalibrateTimeRequest has already set step to 17 itself, so this assignment
            // repeats it.
            step = 17;
        } else {
            sendBytes(codec.encode(mac, (byte) 2), writeCharacteristic);
            step = 10;
        }
        pendingCommand = 115;
    }

    /**
     * Same pattern as sendCommand, with code 116 and step 18. mac is the handshake payload, and a
     * failed handshake reports -1 as the level.
     */
    public void getBattery(byte[] mac, IntResultCallback batteryCallback) {
        if (DBG) {
            Log.i("SunLock", "getBattery: 开始获取电量");
        }
        this.batteryCallback = batteryCallback;
        if (connected) {
            sendGetBattery();
            step = 18;
        } else {
            sendBytes(codec.encode(mac, (byte) 2), writeCharacteristic);
            step = 10;
        }
        pendingCommand = 116;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (DBG) {
            PacketLog.dump("蓝牙返回", data);
        }
        if (characteristic.getUuid().toString().equals("0000fff2-0000-1000-8000-00805f9b34fb")) {


            // 根据不同步骤不同回调
            switch (step) {
                case 10:// 校验密钥交换
                    if (DBG) {
                        Log.i("SunLock", "parseResponse: 收到验证身份的回调");
                    }
                    // Success requires both a 20-byte frame and status 0 from codec.getStatus.
                    // Anything else takes the failure branch below, which passes that status to
                    // the pending command's callback.
                    int status = codec.getStatus(data);
                    if (data.length == 20 && status == 0) {
                        sessionKey = codec.getSessionKey(data);
                        // Only an accepted handshake opens the session.
                        connected = true;
                        // pendingCommand picks the command to send now that a session key exists.
                        // The step set next decides which case parses its reply. For 120 to 154
                        // the step is the pending command minus 100.
                        switch (pendingCommand) {
                            // Bind starts by adding an admin. Its reply is parsed at step 11,
                            // which either continues the bind or reports and then calibrates time.
                            case 110:// 绑定
                                sendAddAdmin();
                                step = 11;
                                break;
                            case 116:// 获取电量
                                sendGetBattery();
                                step = 18;
                                break;
                            case 115:// 校准时间
                                sendCalibrateTimeRequest();
                                step = 17;
                                break;
                            // Sends the same unlock as 120 but waits at step 19. No case 19 exists
                            // in the reply switch, so the reply reaches the default branch. The
                            // failure branch below has no 119 case either.
                            case 119:
                                unlock();
                                step = 19;
                                break;
                            case 120:// 普通用户开门
                                unlock();
                                step = 20;
                                break;
                            case 121:// 请求进入发卡模式
                                sendEnterEntryCard();
                                step = 21;
                                break;
                            case 122:// 验证发卡模式中的管理卡
                                sendVerifyEntryCard();
                                step = 22;
                                break;
                            case 125:// 发卡
                                sendAddCard();
                                step = 25;
                                break;
                            // 126 and 151 send the same fixed clear frame. They differ only in the
                            // step: step 26 expects a 08 06 reply and step 51 expects 08 0b.
                            case 126:// 清空卡
                                sendClearCard();
                                step = 26;
                                break;
                            case 127:// 开锁持续1s
                                // The field is passed in, so lockDurationCount and lockTimeBytes
                                // must already be set when the handshake reply arrives.
                                sendOpenDuration1S(lockDurationCount);
                                step = 27;
                                break;
                            case 128:// 开锁持续100ms
                                sendOpenDuration100MS(lockDurationCount);
                                step = 28;
                                break;
                            case 129:// 更改地址编号
                                sendLocationCode(locationCode);
                                step = 29;
                                break;
                            case 130:// 重启
                                reset();
                                step = 30;
                                break;
                            case 131:// 获取锁设备信息
                                sendGetLockInfo();
                                step = 31;
                                break;
                            case 132:// 获取锁设备状态
                                sendGetLockState();
                                step = 32;
                                break;
                            case 133:// 激活/取消常开
                                sendChangeNormalOpen(normalOpenFlag);
                                step = 33;
                                break;
                            case 134:// 激活/取消app电子锁定
                                sendChangeElectronicReverseLock(electronicReverseFlag);
                                step = 34;
                                break;
                            case 135:// 设置开锁提示音
                                sendChangeOpenTone(openToneFlag);
                                step = 35;
                                break;
                            case 136:// 修改锁的使用状态
                                sendChangeLockUseState(useState);
                                step = 36;
                                break;
                            case 137:// 添加密码
                                sendAddLockPassword(isAdmin, adminFlagB, adminFlagC, passwordText);
                                step = 37;
                                break;
                            case 138:// 进入/退出添加卡模式
                                sendChangeAddCardMode(addCardModeFlag, isAdmin, adminFlagB, adminFlagC);
                                step = 38;
                                break;
                            case 139:// 进入/退出添加指纹管理
                                sendChangeAddFingerprintManagement(fingerprintModeFlag, isAdmin, adminFlagB, adminFlagC);
                                step = 39;
                                break;
                            case 140:// 删除钥匙
                                // The key index comes from passwordIndex, the same field that
                                // command 146 uses as the password index.
                                sendDeleteKey(passwordIndex, keyType);
                                step = 40;
                                break;
                            case 141:// 获取钥匙数量
                                sendGetKeyCount();
                                step = 41;
                                break;
                            case 142:// 获取钥匙详细信息
                                sendGetKeyInfo(keyType, keyIndexA, keyIndexB);
                                step = 42;
                                break;
                            case 143:// 恢复出厂设置
                                sendRestoreFactory();
                                step = 43;
                                break;
                            case 144:// app收到通知消息的确认
                                sendMessageConfirm();
                                step = 44;
                                break;
                            case 145:// 修改断开连接时间
                                sendUpdateTime(passwordType);
                                step = 45;
                                break;
                            case 146:// 修改密码
                                sendChangePassword(passwordIndex, oldPassword, newPassword);
                                step = 46;
                                break;
                            case 147:// 激活/取消防撬报警
                                sendChangeAntiLockAlarm(antiLockAlarmFlag);
                                step = 47;
                                break;
                            case 148:// 使设备进入可被网关添加模式
                                sendEnableAddGateway(gatewayIndex);
                                step = 48;
                                break;
                            case 149:// 使网关进入搜索状态
                                sendEnableSearchGateway(searchIndex);
                                step = 49;
                                break;
                            case 150:// 初始化二代卡
                                sendInitCardV2(cardStartTime, cardEndTime, cardFlags, cardWeekMask);
                                step = 50;
                                break;
                            case 151:// 清空卡
                                sendClearCard();
                                step = 51;
                                break;
                            case 152:// 添加二代钥匙
                                // The group decides which part of currentKey goes in this one
                                // frame. See sendAddCardV2Key.
                                sendAddCardV2Key(group, currentKey);
                                step = 52;
                                break;
                            case 153:// 通过索引读取二代钥匙
                                sendReadCardV2ByIndex(index);
                                step = 53;
                                break;
                            case 154:// 通过NFCID读取二代钥匙
                                // cardEndTime doubles as the four big-endian bytes sent in
                                // payload[2..5] here.
                                sendReadCardV2ByNfcId(cardEndTime, nfcIndex);
                                step = 54;
                                break;
                            default:
                                break;
                        }
                    } else {
                        if (DBG) {
                            Log.i("SunLock", "parseResponse: 身份验证失败");
                        }
                        // Each pending command gets its own callback, with the handshake status,
                        // its ErrorMessages text, and neutral values for the data fields (-1, 0,
                        // null or ""). connected is not set in this branch, so the next request
                        // starts another handshake.
                        switch (pendingCommand) {
                            case 110:// 绑定
                                if (bindCallback != null) {
                                    // Same shape as notifyFailure's report: empty strings, a null
                                    // code and -1 as the last argument.
                                    bindCallback.onRegistered(status, ErrorMessages.getMessage(status), "", "", null, "", -1);
                                }
                                break;
                            case 116:// 获取电量
                                if (batteryCallback != null) {
                                    batteryCallback.onIntResult(status, ErrorMessages.getMessage(status), -1);
                                }
                                break;
                            case 115:// 校准时间
                                if (timeCalibrateCallback != null) {
                                    timeCalibrateCallback.onComplete(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 120:// 普通用户开门
                                if (openCallback != null) {
                                    openCallback.onDataSent(status, ErrorMessages.getMessage(status), 0);
                                }
                                break;
                            case 121:// 请求进入发卡模式
                                if (entryCardCallback != null) {
                                    entryCardCallback.onEntryCard(status, ErrorMessages.getMessage(status), null);
                                }
                                break;
                            case 122:// 验证发卡模式中的管理卡
                                if (clearEntryCallback != null) {
                                    clearEntryCallback.onClearEntry(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 125:// 发卡
                                if (addCardCallback != null) {
                                    addCardCallback.onAddCard(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 126:// 清空卡
                                if (clearCardCallback != null) {
                                    clearCardCallback.onClearCard(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 127:// 开锁持续1s
                                // Commands 127 and 128 share openDurationCallback, so the callback
                                // gets no value telling the two apart.
                                if (openDurationCallback != null) {
                                    openDurationCallback.onOpenDuration(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 128:// 开锁持续100ms
                                if (openDurationCallback != null) {
                                    openDurationCallback.onOpenDuration(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 129:// 更改地址编号
                                if (locationCallback != null) {
                                    locationCallback.onLocationCode(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 130:// 重启
                                if (resetCallback != null) {
                                    resetCallback.onReset(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 131:// 获取锁设备信息
                                if (lockInfoCallback != null) {
                                    lockInfoCallback.onLockInfo(status, ErrorMessages.getMessage(status), 0, null, null, 0);
                                }
                                break;
                            case 132:// 获取锁设备状态
                                if (lockStateInfoCallback != null) {
                                    lockStateInfoCallback.onLockStateInfo(status, ErrorMessages.getMessage(status), 0, 0, 0, 0);
                                }
                                break;
                            case 133:// 激活/取消常开
                                if (normalOpenCallback != null) {
                                    normalOpenCallback.onNormalOpen(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 134:// 激活/取消app电子锁定
                                if (electronicReverseCallback != null) {
                                    electronicReverseCallback.onElectronicReverse(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 135:// 设置开锁提示音
                                if (openToneCallback != null) {
                                    openToneCallback.onOpenTone(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 136:// 修改锁的使用状态
                                if (useStateCallback != null) {
                                    useStateCallback.onUseState(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 137:// 添加密码
                                if (addPasswordCallback != null) {
                                    addPasswordCallback.onAddPassword(status, ErrorMessages.getMessage(status), 0);
                                }
                                break;
                            case 138:// 进入/退出添加卡模式
                                if (addCardModeCallback != null) {
                                    addCardModeCallback.onAddCardMode(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 139:// 进入/退出添加指纹管理
                                if (fingerprintCallback != null) {
                                    fingerprintCallback.onFingerprint(status, ErrorMessages.getMessage(status), 0);
                                }
                                break;
                            case 140:// 删除钥匙
                                if (deleteKeyCallback != null) {
                                    deleteKeyCallback.onDeleteKey(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 141:// 获取钥匙数量
                                if (keyCountCallback != null) {
                                    keyCountCallback.onKeyCount(status, ErrorMessages.getMessage(status), 0, 0, 0);
                                }
                                break;
                            case 142:// 获取钥匙详细信息
                                if (keyInfoCallback != null) {
                                    keyInfoCallback.onKeyInfo(status, ErrorMessages.getMessage(status), 0, null);
                                }
                                break;
                            case 143:// 恢复出厂设置
                                if (factoryResetCallback != null) {
                                    factoryResetCallback.onFactoryReset(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 144:// app收到通知消息的确认
                                if (messageConfirmCallback != null) {
                                    messageConfirmCallback.onMessageConfirm(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 145:// 修改断开连接时间
                                if (timeSetCallback != null) {
                                    timeSetCallback.onTimeSet(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 146:// 修改密码
                                if (changePasswordCallback != null) {
                                    changePasswordCallback.onChangePassword(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 147:// 激活/取消防撬报警
                                if (antiLockAlarmCallback != null) {
                                    antiLockAlarmCallback.onAntiLockAlarm(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 148:// 使设备进入可被网关添加模式
                                if (gatewayAddCallback != null) {
                                    gatewayAddCallback.onGatewayAdd(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 149:// 使网关进入搜索状态
                                if (gatewaySearchCallback != null) {
                                    gatewaySearchCallback.onGatewaySearch(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 150:// 初始化二代卡
                                if (initCardV2Callback != null) {
                                    initCardV2Callback.onInitCardV2(status, ErrorMessages.getMessage(status), 0);
                                }
                                break;
                            case 151:// 清空卡
                                if (clearCardV2Callback != null) {
                                    clearCardV2Callback.onClearCardV2(status, ErrorMessages.getMessage(status));
                                }
                                break;
                            case 152:// 添加二代钥匙
                                if (addCardV2Callback != null)
                                    addCardV2Callback.onAddCardV2(status, ErrorMessages.getMessage(status));
                                break;
                            case 153:// 通过索引读取二代钥匙
                                if (readCardV2Callback != null) {
                                    readCardV2Callback.onReadCardV2(status, ErrorMessages.getMessage(status), null);
                                }
                                break;
                            case 154:// 通过NFCID读取二代钥匙
                                if (readCardV2NfcCallback != null) {
                                    readCardV2NfcCallback.onReadCardV2Nfc(status, ErrorMessages.getMessage(status), null);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 11: // 添加管理员
                    if (DBG) {
                        Log.i("SunLock", "parseResponse: 收到添加管理员之后的回调");
                    }
                    // From here on, each reply case decrypts the frame with sessionKey, checks it
                    // with codec.verify, compares payload[0] and payload[1] with the header the
                    // request wrote, and reads payload[2] as the status. 0 means success; any
                    // other value goes through toLockErrorCode.
                    byte[] payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check 成功");
                        }
                    } else {
                        // Step is still 11, so notifyFailure reports -115 to bindCallback. The
                        // later cases end silently when verify fails.
                        notifyFailure(-115);
                        break;
                    }
                    // A reply with any other header ends the case with no callback, so the caller
                    // gets no answer.
                    if (payload[0] == 0x02 && payload[1] == 0x01) {
                        // The comparison uses the signed byte, so any status from -128 to 16 (0x80
                        // to 0xff and 0x00 to 0x10) takes the success branch. Values 0x11 to 0x7f
                        // report -100 through notifyFailure.
                        if (payload[2] <= 0x10) {
                            if (DBG) {
                                Log.i("SunLock", "绑定成功");
                            }
                            // 根据是否为绑定区分操作
                            if (bindPending) {
                                bindCodeFirst = codec.getPayload(data, payload);
                                bindReply = payload;
                                sendBindConfirm();
                                // Step 117 expects the 05 01 reply to sendBindConfirm. The saved
                                // code and reply are kept for the final callback at step 118.
                                step = 117;
                            } else {
                                if (bindCallback != null) {
                                    bindCallback.onRegistered(0, ErrorMessages.getMessage(0), "", "", codec.getPayload(data, payload), "", payload[2]);
                                }
                                // sendCalibrateTimeRequest sets step to 17, so the next fff2 reply
                                // reaches timeCalibrateCallback instead of being parsed at step 11
                                // again.
                                sendCalibrateTimeRequest();// 发完之后校准时间
                            }
                        } else {
                            notifyFailure(-100);
                            if (DBG) {
                                Log.i("SunLock", "绑定失败");
                            }
                        }
                    }
                    break;

                case 17: // 校准时间
                    if (DBG) {
                        Log.i("SunLock", "parseResponse: 收到校验时间的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check 成功");
                        }
                        // A 03 01 reply matches the header of sendCalibrateTimeRequest. The
                        // success callback carries only the status and message.
                        if (payload[0] == 0x03 && payload[1] == 0x01) {
                            if (payload[2] == 0x00) {
                                if (timeCalibrateCallback != null) {
                                    timeCalibrateCallback.onComplete(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (timeCalibrateCallback != null) {
                                    timeCalibrateCallback.onComplete(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 18: // 获得电量
                    if (DBG) {
                        Log.i("SunLock", "parseResponse: 收到获取电量的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check 成功");
                        }
                        if (payload[0] == 0x01 && payload[1] == 0x04) {
                            if (payload[2] == 0x00) {
                                if (batteryCallback != null) {
                                    // payload[3] is passed as a signed byte, without the & 0xff
                                    // mask used elsewhere: 0x64 arrives as 100, and values from
                                    // 0x80 upward arrive negative.
                                    batteryCallback.onIntResult(0, ErrorMessages.getMessage(0), payload[3]);
                                }
                            } else {
                                if (batteryCallback != null) {
                                    batteryCallback.onIntResult(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])), -1);
                                }
                            }
                        }
                    }
                    break;
                case 20: // 普通开门
                    if (DBG) {
                        Log.i("SunLock", "parseResponse: 收到普通用户开门的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check6 成功");
                        }
                        // 01 01 is the reply to the fixed unlock frame. Both outcomes pass 0 as
                        // the third argument.
                        if (payload[0] == 0x01 && payload[1] == 0x01) {
                            if (payload[2] == 0x00) {
                                if (openCallback != null) {
                                    openCallback.onDataSent(0, ErrorMessages.getMessage(0), 0);
                                }
                            } else {
                                if (openCallback != null) {
                                    openCallback.onDataSent(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])), 0);
                                }
                            }
                        }
                    }
                    break;
                case 21: // 请求进入发卡模式
                    if (DBG) {
                        Log.i("SunLock", "requestEntryCard: 收到请求进入发卡模式的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check7 成功");
                        }
                        if (payload[0] == 0x08 && payload[1] == 0x02) {
                            if (payload[2] == 0x00) {
                                if (entryCardCallback != null) {
                                    // On success the callback gets the bytes that codec.getPayload
                                    // extracts from the reply; on failure it gets null.
                                    entryCardCallback.onEntryCard(0, ErrorMessages.getMessage(0), codec.getPayload(data, payload));
                                }
                            } else {
                                if (entryCardCallback != null) {
                                    entryCardCallback.onEntryCard(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])), null);
                                }
                            }
                        }
                    }
                    break;
                case 22: // 验证发卡模式中的管理卡
                    if (DBG) {
                        Log.i("SunLock", "responseEntryCard: 收到验证发卡模式的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check8 成功");
                        }
                        if (payload[0] == 0x08 && payload[1] == 0x03) {
                            if (payload[2] == 0x00) {
                                if (clearEntryCallback != null) {
                                    clearEntryCallback.onClearEntry(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (clearEntryCallback != null) {
                                    clearEntryCallback.onClearEntry(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 23: // 修改10s连接时间
                    if (DBG) {
                        Log.i("SunLock", "parseResponse: 修改10s时间");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check9 成功");
                        }
                        // Steps 23 and 24 parse exactly like step 45: the same 07 04 header and
                        // the same timeSetCallback.
                        if (payload[0] == 0x07 && payload[1] == 0x04) {
                            if (payload[2] == 0x00) {
                                if (timeSetCallback != null) {
                                    timeSetCallback.onTimeSet(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (timeSetCallback != null) {
                                    timeSetCallback.onTimeSet(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 24: // 修改240s连接时间
                    if (DBG) {
                        Log.i("SunLock", "parseResponse: 修改240s时间");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check10 成功");
                        }
                        if (payload[0] == 0x07 && payload[1] == 0x04) {
                            if (payload[2] == 0x00) {
                                if (timeSetCallback != null) {
                                    timeSetCallback.onTimeSet(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (timeSetCallback != null) {
                                    timeSetCallback.onTimeSet(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 25: // 发卡
                    if (DBG) {
                        Log.i("SunLock", "addCard: 发卡的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check11 成功");
                        }
                        // 08 07 matches the header of sendAddCard. A mismatch or failed verify
                        // leaves addCardCallback uncalled.
                        if (payload[0] == 0x08 && payload[1] == 0x07) {
                            if (payload[2] == 0x00) {
                                if (addCardCallback != null) {
                                    addCardCallback.onAddCard(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (addCardCallback != null) {
                                    addCardCallback.onAddCard(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 26: // 清空卡
                    if (DBG) {
                        Log.i("SunLock", "clearCard: 清空卡的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check12 成功");
                        }
                        // The clear request is a fixed frame; its reply at step 26 must carry 08
                        // 06.
                        if (payload[0] == 0x08 && payload[1] == 0x06) {
                            if (payload[2] == 0x00) {
                                if (clearCardCallback != null) {
                                    clearCardCallback.onClearCard(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (clearCardCallback != null) {
                                    clearCardCallback.onClearCard(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 27: // 开锁持续1s
                    if (DBG) {
                        Log.i("SunLock", "openLockDuration1S: 开锁持续1s的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check13 成功");
                        }
                        // 07 05 is the 1 s variant; step 28 below expects 07 07 for the 100 ms
                        // variant.
                        if (payload[0] == 0x07 && payload[1] == 0x05) {
                            if (payload[2] == 0x00) {
                                if (openDurationCallback != null) {
                                    openDurationCallback.onOpenDuration(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (openDurationCallback != null) {
                                    openDurationCallback.onOpenDuration(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 28: // 开锁持续100ms
                    if (DBG) {
                        Log.i("SunLock", "openLockDuration100MS: 开锁持续100ms的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check14 成功");
                        }
                        if (payload[0] == 0x07 && payload[1] == 0x07) {
                            if (payload[2] == 0x00) {
                                if (openDurationCallback != null) {
                                    openDurationCallback.onOpenDuration(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (openDurationCallback != null) {
                                    openDurationCallback.onOpenDuration(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 29: // 更改地址编号
                    if (DBG) {
                        Log.i("SunLock", "locationCode: 更改地址编号的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check15 成功");
                        }
                        // 07 08 matches sendLocationCode.
                        if (payload[0] == 0x07 && payload[1] == 0x08) {
                            if (payload[2] == 0x00) {
                                if (locationCallback != null) {
                                    locationCallback.onLocationCode(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (locationCallback != null) {
                                    locationCallback.onLocationCode(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 30: // 重启
                    if (DBG) {
                        Log.i("SunLock", "reset: 重启");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check16 成功");
                        }
                        // 07 0b is the reply expected for the fixed reset frame.
                        if (payload[0] == 0x07 && payload[1] == 0x0b) {
                            if (payload[2] == 0x00) {
                                if (resetCallback != null) {
                                    resetCallback.onReset(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (resetCallback != null) {
                                    resetCallback.onReset(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 31: // 获取锁设备信息
                    if (DBG) {
                        Log.i("SunLock", "getLockInfo: 获取锁设备信息的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check17 成功");
                        }
                        // f5 01 reply layout: payload[3..4] model number, [5..6] software version,
                        // [7..8] hardware version and [9] the normal-open byte. The two-byte
                        // version buffer is reused three times, and each arraycopy overwrites both
                        // bytes before they are read.
                        if (payload[0] == (byte) 0xf5 && payload[1] == 0x01) {
                            if (payload[2] == 0x00) {
                                byte[] version = new byte[2];
                                System.arraycopy(payload, 3, version, 0, version.length);
                                int modelNumber = ByteUtils.bytesToInt(version);
                                System.arraycopy(payload, 5, version, 0, version.length);
                                String softVersion = ByteUtils.toHex(version);
                                String softVersions = "";
                                // Each hex digit becomes one dot-separated part. If toHex
                                // gives "0123", the loop builds "0.1.2.3." and the substring drops
                                // the trailing dot.
                                for (int i = 0; i < softVersion.length(); i++) {
                                    softVersions += softVersion.charAt(i) + ".";
                                }
                                softVersion = softVersions.substring(0, softVersions.length() - 1);
                                System.arraycopy(payload, 7, version, 0, version.length);
                                String hardVersion = ByteUtils.toHex(version);
                                String hardVersions = "";
                                for (int i = 0; i < hardVersion.length(); i++) {
                                    hardVersions += hardVersion.charAt(i) + ".";
                                }
                                hardVersion = hardVersions.substring(0, hardVersions.length() - 1);
                                int isNormalOpen = payload[9] & 0xff;
                                if (lockInfoCallback != null) {
                                    lockInfoCallback.onLockInfo(0, ErrorMessages.getMessage(0), modelNumber, softVersion, hardVersion, isNormalOpen);
                                }
                            } else {
                                if (lockInfoCallback != null) {
                                    lockInfoCallback.onLockInfo(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])), 0, null, null, 0);
                                }
                            }
                        }
                    }
                    break;
                case 32: // 获取锁设备状态
                    if (DBG) {
                        Log.i("SunLock", "getLockState: 获取锁设备状态的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check18 成功");
                        }
                        // f5 02 carries four one-byte states in payload[3..6], each read unsigned
                        // and passed in that order.
                        if (payload[0] == (byte) 0xf5 && payload[1] == 0x02) {
                            if (payload[2] == 0x00) {
                                int isNormalOpen = payload[3] & 0x0ff;
                                int isElectronicReverseLock = payload[4] & 0x0ff;
                                int isOpenTone = payload[5] & 0x0ff;
                                int useState = payload[6] & 0x0ff;
                                if (lockStateInfoCallback != null) {
                                    lockStateInfoCallback.onLockStateInfo(0, ErrorMessages.getMessage(0), isNormalOpen, isElectronicReverseLock, isOpenTone, useState);
                                }
                            } else {
                                if (lockStateInfoCallback != null) {
                                    lockStateInfoCallback.onLockStateInfo(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])), 0, 0, 0, 0);
                                }
                            }
                        }
                    }
                    break;
                case 33: // 激活/取消常开
                    if (DBG) {
                        Log.i("SunLock", "changeNormalOpen: 激活/取消常开的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check19 成功");
                        }
                        // The four toggle replies f5 03, f5 04, f5 05 and f5 06 carry only a
                        // status byte, and each goes to its own callback.
                        if (payload[0] == (byte) 0xf5 && payload[1] == 0x03) {
                            if (payload[2] == 0x00) {
                                if (normalOpenCallback != null) {
                                    normalOpenCallback.onNormalOpen(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (normalOpenCallback != null) {
                                    normalOpenCallback.onNormalOpen(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 34: // 激活/取消app电子锁定
                    if (DBG) {
                        Log.i("SunLock", "changeElectronicReverseLock: 激活/取消app电子锁定的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check20 成功");
                        }
                        if (payload[0] == (byte) 0xf5 && payload[1] == 0x04) {
                            if (payload[2] == 0x00) {
                                if (electronicReverseCallback != null) {
                                    electronicReverseCallback.onElectronicReverse(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (electronicReverseCallback != null) {
                                    electronicReverseCallback.onElectronicReverse(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 35: // 设置开锁提示音
                    if (DBG) {
                        Log.i("SunLock", "changeOpenTone: 设置开锁提示音的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check21 成功");
                        }
                        if (payload[0] == (byte) 0xf5 && payload[1] == 0x05) {
                            if (payload[2] == 0x00) {
                                if (openToneCallback != null) {
                                    openToneCallback.onOpenTone(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (openToneCallback != null) {
                                    openToneCallback.onOpenTone(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 36: // 修改锁的使用状态
                    if (DBG) {
                        Log.i("SunLock", "changeLockUseState: 修改锁的使用状态的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check22 成功");
                        }
                        if (payload[0] == (byte) 0xf5 && payload[1] == 0x06) {
                            if (payload[2] == 0x00) {
                                if (useStateCallback != null) {
                                    useStateCallback.onUseState(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (useStateCallback != null) {
                                    useStateCallback.onUseState(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 37: // 添加密码
                    if (DBG) {
                        Log.i("SunLock", "addLockPassword: 添加密码的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check23 成功");
                        }
                        if (payload[0] == (byte) 0xf5 && payload[1] == 0x07) {
                            if (payload[2] == 0x00) {
                                if (addPasswordCallback != null) {
                                    // payload[3] is the index the lock assigned to the new
                                    // password, read unsigned. On failure the callback gets 0
                                    // instead.
                                    int index = payload[3] & 0x0ff;
                                    addPasswordCallback.onAddPassword(0, ErrorMessages.getMessage(0), index);
                                }
                            } else {
                                if (addPasswordCallback != null) {
                                    addPasswordCallback.onAddPassword(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])), 0);
                                }
                            }
                        }
                    }
                    break;
                case 38: // 进入/退出添加卡模式
                    if (DBG) {
                        Log.i("SunLock", "changeAddCardMode: 进入/退出添加卡模式的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check24 成功");
                        }
                        // f5 08 matches sendChangeAddCardMode, and the reply carries only a
                        // status.
                        if (payload[0] == (byte) 0xf5 && payload[1] == 0x08) {
                            if (payload[2] == 0x00) {
                                if (addCardModeCallback != null) {
                                    addCardModeCallback.onAddCardMode(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (addCardModeCallback != null) {
                                    addCardModeCallback.onAddCardMode(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 39: // 进入/退出添加指纹管理
                    if (DBG) {
                        Log.i("SunLock", "changeAddFingerprintManagement: 进入/退出添加指纹管理的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check25 成功");
                        }
                        if (payload[0] == (byte) 0xf5 && payload[1] == 0x09) {
                            if (payload[2] == 0x00) {
                                // On success payload[3] is passed on unsigned, and on failure 0 is
                                // passed instead.
                                int isFingerprintManagement = payload[3] & 0x0ff;
                                if (fingerprintCallback != null) {
                                    fingerprintCallback.onFingerprint(0, ErrorMessages.getMessage(0), isFingerprintManagement);
                                }
                            } else {
                                if (fingerprintCallback != null) {
                                    fingerprintCallback.onFingerprint(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])), 0);
                                }
                            }
                        }
                    }
                    break;
                case 40: // 删除钥匙
                    if (DBG) {
                        Log.i("SunLock", "deleteKey: 删除钥匙的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check26 成功");
                        }
                        // f5 0a matches sendDeleteKey.
                        if (payload[0] == (byte) 0xf5 && payload[1] == 0x0a) {
                            if (payload[2] == 0x00) {
                                if (deleteKeyCallback != null) {
                                    deleteKeyCallback.onDeleteKey(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (deleteKeyCallback != null) {
                                    deleteKeyCallback.onDeleteKey(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 41: // 获取钥匙数量
                    if (DBG) {
                        Log.i("SunLock", "getKeyCount: 获取钥匙数量的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check27 成功");
                        }
                        if (payload[0] == (byte) 0xf5 && payload[1] == (byte) 0x0b) {
                            if (payload[2] == 0x00) {
                                // Three one-byte counts, read unsigned and passed to onKeyCount in
                                // that order.
                                int i = payload[3] & 0x0ff;
                                int j = payload[4] & 0x0ff;
                                int k = payload[5] & 0x0ff;
                                if (keyCountCallback != null) {
                                    keyCountCallback.onKeyCount(0, ErrorMessages.getMessage(0), i, j, k);
                                }
                            } else {
                                if (keyCountCallback != null) {
                                    keyCountCallback.onKeyCount(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])), 0, 0, 0);
                                }
                            }
                        }
                    }
                    break;
                case 42: // 获取钥匙详细信息
                    if (DBG) {
                        Log.i("SunLock", "getKeyInfo: 获取钥匙详细信息的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check28 成功");
                        }
                        if (payload[0] == (byte) 0xf5 && payload[1] == (byte) 0x0c) {
                            if (payload[2] == 0x00) {
                                // codec.parseKeyInfo returns a byte array: a count byte, then
                                // index and state byte pairs.
                                byte[] newcontent = codec.parseKeyInfo(data, payload);
                                if (DBG) {
                                    PacketLog.dump("钥匙详情解析后==", newcontent);
                                }

                                int keyIndex = 0;
                                // The first byte of the parsed key info is the entry count. It is
                                // also passed back to the callback as keyCount.
                                int group = newcontent.length > 0 ? newcontent[0] & 0xff : 0;
                                int count;
                                // The count the lock reports is capped by the keyIndexB sent in
                                // the request. For example, group 3 and keyIndexB 2 give count 2,
                                // and only the first two pairs are read.
                                if (keyIndexB > group)
                                    count = group;
                                else
                                    count = keyIndexB;
                                // The bounds are clamped to the array length. Continuing the
                                // example with ten bytes: from is 1 and end is min(5, 10) = 5, so
                                // good holds bytes 1 to 4. An empty newcontent gives from 0 and
                                // end 0, and the callback gets an empty list.
                                int from = Math.min(1, newcontent.length);
                                int end = Math.max(from, Math.min(count * 2 + 1, newcontent.length));
                                byte[] good = Arrays.copyOfRange(newcontent, from, end);
                                if (DBG) {
                                    PacketLog.dump("查询钥匙返回==", good);
                                }
                                List<CounterFlags> arrayLists = new ArrayList<CounterFlags>();
                                // Even positions hold an index and odd positions hold its state.
                                // For good = {1, 1, 2, 0} the list gets counter 1 with flags 1,
                                // then counter 2 with flags 0. A trailing index without a state
                                // byte is dropped. A new CounterFlags is created on each pass but
                                // added only on odd ones.
                                for (int i = 0; i < good.length; i++) {
                                    CounterFlags currentKey = new CounterFlags();
                                    if (i % 2 == 0)
                                        keyIndex = good[i] & 0xff;
                                    else {
                                        int state = good[i] & 0xff;
                                        currentKey.setCounter(keyIndex);
                                        currentKey.setFlags(state);
                                        arrayLists.add(currentKey);
                                    }
                                }


                                if (keyInfoCallback != null) {
                                    // keyCount is the count the lock reported (group), not the
                                    // number of entries in the list, which can be smaller.
                                    keyInfoCallback.onKeyInfo(0, ErrorMessages.getMessage(0), group, arrayLists);
                                }

                            } else {
                                if (keyInfoCallback != null) {
                                    keyInfoCallback.onKeyInfo(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])), 0, null);
                                }
                            }
                        }
                    }
                    break;
                case 43: // 恢复出厂设置
                    if (DBG) {
                        Log.i("SunLock", "restoreFactorySetting: 恢复出厂设置的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check29 成功");
                        }
                        // f5 0d matches sendRestoreFactory.
                        if (payload[0] == (byte) 0xf5 && payload[1] == 0x0d) {
                            if (payload[2] == 0x00) {
                                if (factoryResetCallback != null) {
                                    factoryResetCallback.onFactoryReset(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (factoryResetCallback != null) {
                                    factoryResetCallback.onFactoryReset(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 44: // app收到通知消息的确认
                    if (DBG) {
                        Log.i("SunLock", "messageConfirm: app收到通知消息的确认的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check30 成功");
                        }
                        // f5 0e matches sendMessageConfirm.
                        if (payload[0] == (byte) 0xf5 && payload[1] == 0x0e) {
                            if (payload[2] == 0x00) {
                                if (messageConfirmCallback != null) {
                                    messageConfirmCallback.onMessageConfirm(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (messageConfirmCallback != null) {
                                    messageConfirmCallback.onMessageConfirm(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 45: // 修改断开连接时间
                    if (DBG) {
                        Log.i("SunLock", "updateTime: 修改断开连接时间的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check31 成功");
                        }
                        // 07 04 matches sendUpdateTime. Steps 23 and 24 accept the same header.
                        if (payload[0] == 0x07 && payload[1] == 0x04) {
                            if (payload[2] == 0x00) {
                                if (timeSetCallback != null) {
                                    timeSetCallback.onTimeSet(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (timeSetCallback != null) {
                                    timeSetCallback.onTimeSet(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 46: // 修改密码
                    if (DBG) {
                        Log.i("SunLock", "changePassword: 修改密码的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check32 成功");
                        }
                        // f5 11 matches sendChangePassword.
                        if (payload[0] == (byte) 0xf5 && payload[1] == (byte) 0x11) {
                            if (payload[2] == 0x00) {
                                if (changePasswordCallback != null) {
                                    changePasswordCallback.onChangePassword(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (changePasswordCallback != null) {
                                    changePasswordCallback.onChangePassword(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 47: // 激活/取消防撬报警
                    if (DBG) {
                        Log.i("SunLock", "changeAntiLockAlarm: 打开/关闭防撬报警的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check33 成功");
                        }
                        // The three replies f5 12, f5 13 and f5 14 carry only a status.
                        if (payload[0] == (byte) 0xf5 && payload[1] == (byte) 0x12) {
                            if (payload[2] == 0x00) {
                                if (antiLockAlarmCallback != null) {
                                    antiLockAlarmCallback.onAntiLockAlarm(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (antiLockAlarmCallback != null) {
                                    antiLockAlarmCallback.onAntiLockAlarm(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 48: // 使设备进入可被网关添加模式
                    if (DBG) {
                        Log.i("SunLock", "enableAddGateway: 使设备进入可被网关添加模式的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check34 成功");
                        }
                        if (payload[0] == (byte) 0xf5 && payload[1] == (byte) 0x13) {
                            if (payload[2] == 0x00) {
                                if (gatewayAddCallback != null) {
                                    gatewayAddCallback.onGatewayAdd(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (gatewayAddCallback != null) {
                                    gatewayAddCallback.onGatewayAdd(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 49: // 使网关进入搜索状态
                    if (DBG) {
                        Log.i("SunLock", "enableAddGateway: 使网关进入搜索状态的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check35 成功");
                        }
                        if (payload[0] == (byte) 0xf5 && payload[1] == (byte) 0x14) {
                            if (payload[2] == 0x00) {
                                if (gatewaySearchCallback != null) {
                                    gatewaySearchCallback.onGatewaySearch(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (gatewaySearchCallback != null) {
                                    gatewaySearchCallback.onGatewaySearch(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 50: // 初始化二代卡
                    if (DBG) {
                        Log.i("SunLock", "initCardV2: 初始化二代卡的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check36 成功");
                        }
                        if (payload[0] == 0x08 && payload[1] == 0x0a) {
                            if (payload[2] == 0x00) {
                                // payload[3] is the index the lock reports for the initialised
                                // card, read unsigned. It is 0 on failure.
                                int index = payload[3] & 0x0ff;
                                if (initCardV2Callback != null) {
                                    initCardV2Callback.onInitCardV2(0, ErrorMessages.getMessage(0), index);
                                }
                            } else {
                                if (initCardV2Callback != null) {
                                    initCardV2Callback.onInitCardV2(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])), 0);
                                }
                            }
                        }
                    }
                    break;
                case 51: // 清空二代钥匙
                    if (DBG) {
                        Log.i("SunLock", "clearCardV2: 清空二代钥匙的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check37 成功");
                        }
                        // 08 0b is the header expected here, although command 151 sent the same
                        // frame as command 126.
                        if (payload[0] == 0x08 && payload[1] == 0x0b) {
                            if (payload[2] == 0x00) {
                                if (clearCardV2Callback != null) {
                                    clearCardV2Callback.onClearCardV2(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (clearCardV2Callback != null) {
                                    clearCardV2Callback.onClearCardV2(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 52: // 添加二代钥匙版本(0)
                    if (DBG) {
                        Log.i("SunLock", "addCardV2KeyV0: 添加二代钥匙版本(0)的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check38 成功");
                        }
                        // 08 0c matches sendAddCardV2Key for either group, so each sent group is
                        // answered on the same addCardV2Callback.
                        if (payload[0] == 0x08 && payload[1] == 0x0c) {
                            if (payload[2] == 0x00) {
                                if (addCardV2Callback != null) {
                                    addCardV2Callback.onAddCardV2(0, ErrorMessages.getMessage(0));
                                }
                            } else {
                                if (addCardV2Callback != null) {
                                    addCardV2Callback.onAddCardV2(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])));
                                }
                            }
                        }
                    }
                    break;
                case 53: // 通过索引读取二代钥匙版本(0)
                    if (DBG) {
                        Log.i("SunLock", "readCardV2KeyV0ByIndex: 通过索引读取二代钥匙版本(0)的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check39 成功");
                        }
                        if (payload[0] == 0x08 && payload[1] == 0x0e) {
                            if (payload[2] == 0x00) {
                                // temp copies the raw, undecrypted frame. The second, end hour and
                                // end minute set below come from temp[13..15], which are
                                // data[16..18], not payload bytes.
                                byte[] temp = Arrays.copyOfRange(data, 3, 19);
                                TimeSlot timeSlot = new TimeSlot();
                                // Unpacks the layout sendAddCardV2Key packs. For a result of
                                // 0x1A05 (6661): slot = 6661 & 3 = 1, start time = (6661 >> 2) &
                                // 0x7F = 1, day mask = (6661 >> 9) & 0x7F = 13.
                                int result = ByteUtils.bytesToIntVariable(Arrays.copyOfRange(payload, 3, 5));
                                timeSlot.setSlot(result & 0x03);
                                timeSlot.setStartTime((result >> 2) & 0x007F);
                                timeSlot.setDayMask((result >> 9) & 0x007F);
                                // payload[3..15] line up with slotinfo[0..12] as sendAddCardV2Key
                                // wrote them: two bytes of duration, two of key, three of hour and
                                // four of minute.
                                timeSlot.setDuration(ByteUtils.bytesToIntVariable(Arrays.copyOfRange(payload, 5, 7)));
                                timeSlot.setKey(ByteUtils.bytesToIntVariable(Arrays.copyOfRange(payload, 7, 9)));
                                timeSlot.setHour(ByteUtils.bytesToIntVariable(Arrays.copyOfRange(payload, 9, 12)));
                                timeSlot.setMinute(ByteUtils.bytesToIntVariable(Arrays.copyOfRange(payload, 12, 16)));
                                timeSlot.setSecond(temp[13]);
                                timeSlot.setEndHour(temp[14]);
                                timeSlot.setEndMinute(temp[15]);
                                if (readCardV2Callback != null) {
                                    readCardV2Callback.onReadCardV2(0, ErrorMessages.getMessage(0), timeSlot);
                                }
                            } else {
                                if (readCardV2Callback != null) {
                                    readCardV2Callback.onReadCardV2(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])), null);
                                }
                            }
                        }
                    }
                    break;
                case 54: // 通过NFCID读取二代钥匙版本(0)
                    if (DBG) {
                        Log.i("SunLock", "readCardV2KeyV0ByIndex: 通过NFCID读取二代钥匙版本(0)的回调");
                    }
                    payload = codec.decrypt(data, sessionKey);
                    if (DBG) {
                        PacketLog.dump("蓝牙返回--解析后", payload);
                    }
                    if (codec.verify(data, payload)) {
                        if (DBG) {
                            Log.i("SunLock", "check40 成功");
                        }
                        if (payload[0] == 0x08 && payload[1] == 0x0f) {
                            if (payload[2] == 0x00) {
                                // Same layout and decoding as step 53, with header 08 0f and
                                // readCardV2NfcCallback.
                                byte[] temp = Arrays.copyOfRange(data, 3, 19);
                                TimeSlot timeSlot = new TimeSlot();
                                int result = ByteUtils.bytesToIntVariable(Arrays.copyOfRange(payload, 3, 5));
                                timeSlot.setSlot(result & 0x03);
                                timeSlot.setStartTime((result >> 2) & 0x007F);
                                timeSlot.setDayMask((result >> 9) & 0x007F);
                                timeSlot.setDuration(ByteUtils.bytesToIntVariable(Arrays.copyOfRange(payload, 5, 7)));
                                timeSlot.setKey(ByteUtils.bytesToIntVariable(Arrays.copyOfRange(payload, 7, 9)));
                                timeSlot.setHour(ByteUtils.bytesToIntVariable(Arrays.copyOfRange(payload, 9, 12)));
                                timeSlot.setMinute(ByteUtils.bytesToIntVariable(Arrays.copyOfRange(payload, 12, 16)));
                                timeSlot.setSecond(temp[13]);
                                timeSlot.setEndHour(temp[14]);
                                timeSlot.setEndMinute(temp[15]);
                                if (readCardV2NfcCallback != null) {
                                    readCardV2NfcCallback.onReadCardV2Nfc(0, ErrorMessages.getMessage(0), timeSlot);
                                }
                            } else {
                                if (readCardV2NfcCallback != null) {
                                    readCardV2NfcCallback.onReadCardV2Nfc(toLockErrorCode(payload[2]), ErrorMessages.getMessage(toLockErrorCode(payload[2])), null);
                                }
                            }
                        }
                    }
                    break;
                case 117: // 绑定确认
                    payload = codec.decrypt(data, sessionKey);
                    if (codec.verify(data, payload)) {
                        // A 05 01 reply saves bindKeyA and sends the commit. A failed verify here
                        // ends the case silently; only the header check reports -117.
                        if (payload[0] == 0x05 && payload[1] == 0x01) {
                            // 保存绑定A
                            bindKeyA = codec.getPayload(data, payload);
                            sendBindCommit();
                            step = 118;
                        } else {
                            notifyFailure(-117);
                        }
                    }
                    break;
                case 118: // 绑定提交
                    payload = codec.decrypt(data, sessionKey);
                    if (codec.verify(data, payload)) {
                        if (payload[0] == 0x05 && payload[1] == 0x02) {
                            // 保存绑定B
                            bindKeyB = codec.getPayload(data, payload);
                            // 计算秘钥
                            if (bindCallback != null) {
                                // The callback gets the code saved at step 11, the hex of
                                // codec.deriveKey(bindKeyA, bindKeyB), and the step-11 status
                                // byte, which passed the bind check there.
                                bindCallback.onRegistered(0, ErrorMessages.getMessage(0), "", "", bindCodeFirst, ByteUtils.toHex(codec.deriveKey(bindKeyA, bindKeyB)), bindReply[2]);
                            }
                        } else {
                            notifyFailure(-117);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (characteristic.getUuid().toString().equals("0000fff3-0000-1000-8000-00805f9b34fb")) {
            if (DBG) {
                PacketLog.dump("蓝牙返回--status", data);
            }
            if (data.length == 20) {
                switch (data[0]) {
                    case (byte) 0xf5:
                        // A 0x0f frame: data[3] is a sub-status. 0 reports success with the used
                        // and remaining counts from data[4] and data[5], and 1 to 3 report -14 to
                        // -16 with used set to -1. Any other value calls nothing.
                        if (data[1] == (byte) 0x0f) {
                            if (data[2] == 0x00) {
                                int currentUsedSpace = data[4] & 0x0ff;
                                int currentRemainingSpace = data[5] & 0x0ff;
                                switch (data[3]) {
                                    case 0x00:
                                        // The frame is kept so that pending command 144 can echo
                                        // it back in sendMessageConfirm.
                                        lastStatusFrame = Arrays.copyOfRange(data, 0, 12);
                                        if (statusCallback != null) {
                                            statusCallback.onStatus(0, CardErrorMessages.getMessage(0), currentUsedSpace, currentRemainingSpace);
                                        }
                                        break;
                                    case 0x01:
                                        if (statusCallback != null) {
                                            statusCallback.onStatus(-14, CardErrorMessages.getMessage(-14), -1, currentRemainingSpace);
                                        }
                                        break;
                                    case 0x02:
                                        if (statusCallback != null) {
                                            statusCallback.onStatus(-15, CardErrorMessages.getMessage(-15), -1, currentRemainingSpace);
                                        }
                                        break;
                                    case 0x03:
                                        if (statusCallback != null) {
                                            statusCallback.onStatus(-16, CardErrorMessages.getMessage(-16), -1, currentRemainingSpace);
                                        }
                                        break;
                                    default:
                                        break;
                                }

                            } else {
                                if (statusCallback != null) {
                                    statusCallback.onStatus(toLockErrorCode(data[2]), ErrorMessages.getMessage(toLockErrorCode(data[2])), 0, 0);
                                }
                            }

                        }
                        // A 0x10 frame: sub-status 0 reports data[4] as the state, and 1 to 5
                        // report -17 to -21 with -1. The three data[1] checks are separate ifs, so
                        // one frame can match at most one of them.
                        if (data[1] == 0x10) {
                            if (data[2] == 0x00) {
                                int state = data[4] & 0x0ff;
                                switch (data[3]) {
                                    case 0x00:
                                        lastStatusFrame = Arrays.copyOfRange(data, 0, 12);
                                        if (statusCallbackV2 != null) {
                                            statusCallbackV2.onStatusV2(0, ErrorMessages.getMessage(0), state);
                                        }
                                        break;
                                    case 0x01:
                                        if (statusCallbackV2 != null) {
                                            statusCallbackV2.onStatusV2(-17, CardErrorMessages.getMessage(-17), -1);
                                        }
                                        break;
                                    case 0x02:
                                        if (statusCallbackV2 != null) {
                                            statusCallbackV2.onStatusV2(-18, CardErrorMessages.getMessage(-18), -1);
                                        }
                                        break;
                                    case 0x03:
                                        if (statusCallbackV2 != null) {
                                            statusCallbackV2.onStatusV2(-19, CardErrorMessages.getMessage(-19), -1);
                                        }
                                        break;
                                    case 0x04:
                                        if (statusCallbackV2 != null) {
                                            statusCallbackV2.onStatusV2(-20, CardErrorMessages.getMessage(-20), -1);
                                        }
                                        break;
                                    case 0x05:
                                        if (statusCallbackV2 != null) {
                                            statusCallbackV2.onStatusV2(-21, CardErrorMessages.getMessage(-21), -1);
                                        }
                                        break;

                                    default:
                                        break;
                                }
                            } else {
                                if (statusCallbackV2 != null) {
                                    statusCallbackV2.onStatusV2(toLockErrorCode(data[2]), ErrorMessages.getMessage(toLockErrorCode(data[2])), 0);
                                }
                            }

                        }

                        // A 0x15 frame is handled only when data[2] is 0; other values are
                        // ignored. temp is reused: the password hex comes from data[4..9] and the
                        // index hex from data[12..17]. Sub-status 0 to 3 maps to 0, -22, -23 and
                        // -24.
                        if (data[1] == 0x15 && data[2] == 0x00) {
                            lastStatusFrame = Arrays.copyOfRange(data, 0, 12);
                            byte[] temp = new byte[6];
                            System.arraycopy(data, 4, temp, 0, 6);
                            String password = ByteUtils.toHex(temp);
                            System.arraycopy(data, 12, temp, 0, 6);
                            String keyIndex = ByteUtils.toHex(temp);
                            switch (data[3]) {
                                case 0x00:
                                    if (passwordStatusCallback != null) {
                                        passwordStatusCallback.onPasswordStatus(0, ErrorMessages.getMessage(0), password, keyIndex);
                                    }
                                    break;
                                case 0x01:
                                    if (passwordStatusCallback != null) {
                                        passwordStatusCallback.onPasswordStatus(-22, ErrorMessages.getMessage(-22), password, keyIndex);
                                    }
                                    break;
                                case 0x02:
                                    if (passwordStatusCallback != null) {
                                        passwordStatusCallback.onPasswordStatus(-23, ErrorMessages.getMessage(-23), password, keyIndex);
                                    }
                                    break;
                                case 0x03:
                                    if (passwordStatusCallback != null) {
                                        passwordStatusCallback.onPasswordStatus(-24, ErrorMessages.getMessage(-24), password, keyIndex);
                                    }
                                    break;
                                default:
                                    break;

                            }
                        }

                        break;
                    case 0x08:
                        if (data[1] == 0x04 && data[2] == 0x00) {
                            // The normal-open field is four bytes, data[4..7], read through
                            // ByteUtils.bytesToInt. Every other field here is one unsigned byte,
                            // and the fingerprint bytes are data[14..18].
                            int isNormalOpen = ByteUtils.bytesToInt(Arrays.copyOfRange(data, 4, 8));
                            int isElectronicReverseLock = data[8] & 0x0ff;
                            int isOpenTone = data[9] & 0x0ff;
                            int isAntiLockAlarm = data[10] & 0x0ff;
                            int useState = data[11] & 0x0ff;
                            int keyPassword = data[12] & 0x0ff;
                            int keyCard = data[13] & 0x0ff;
                            byte[] FingerprintNum = Arrays.copyOfRange(data, 14, 19);
                            // Sub-status mapping: 0, 1 and 2 give -11, -12 and -13; 3 gives 0; 4
                            // to 7 give -25 to -28; 8 gives 0 with its message taken from
                            // CardErrorMessages.
                            switch (data[3]) {

                                case 0x00:
                                    if (lockStateCallback != null) {
                                        lockStateCallback.onLockState(-11, CardErrorMessages.getMessage(-11), isNormalOpen, isElectronicReverseLock, isOpenTone, isAntiLockAlarm, useState, keyPassword, keyCard, FingerprintNum);
                                    }
                                    break;
                                case 0x01:
                                    if (lockStateCallback != null) {
                                        lockStateCallback.onLockState(-12, CardErrorMessages.getMessage(-12), isNormalOpen, isElectronicReverseLock, isOpenTone, isAntiLockAlarm, useState, keyPassword, keyCard, FingerprintNum);
                                    }
                                    break;
                                case 0x02:
                                    if (lockStateCallback != null) {
                                        lockStateCallback.onLockState(-13, CardErrorMessages.getMessage(-13), isNormalOpen, isElectronicReverseLock, isOpenTone, isAntiLockAlarm, useState, keyPassword, keyCard, FingerprintNum);
                                    }
                                    break;
                                case 0x03:
                                    if (lockStateCallback != null) {
                                        lockStateCallback.onLockState(0, ErrorMessages.getMessage(0), isNormalOpen, isElectronicReverseLock, isOpenTone, isAntiLockAlarm, useState, keyPassword, keyCard, FingerprintNum);
                                    }
                                    break;
                                case 0x04:
                                    if (lockStateCallback != null) {
                                        lockStateCallback.onLockState(-25, CardErrorMessages.getMessage(-25), isNormalOpen, isElectronicReverseLock, isOpenTone, isAntiLockAlarm, useState, keyPassword, keyCard, FingerprintNum);
                                    }
                                    break;
                                case 0x05:
                                    if (lockStateCallback != null) {
                                        lockStateCallback.onLockState(-26, CardErrorMessages.getMessage(-26), isNormalOpen, isElectronicReverseLock, isOpenTone, isAntiLockAlarm, useState, keyPassword, keyCard, FingerprintNum);
                                    }
                                    break;
                                case 0x06:
                                    if (lockStateCallback != null) {
                                        lockStateCallback.onLockState(-27, CardErrorMessages.getMessage(-27), isNormalOpen, isElectronicReverseLock, isOpenTone, isAntiLockAlarm, useState, keyPassword, keyCard, FingerprintNum);
                                    }
                                    break;
                                case 0x07:
                                    if (lockStateCallback != null) {
                                        lockStateCallback.onLockState(-28, CardErrorMessages.getMessage(-28), isNormalOpen, isElectronicReverseLock, isOpenTone, isAntiLockAlarm, useState, keyPassword, keyCard, FingerprintNum);
                                    }
                                    break;
                                case 0x08:
                                    if (lockStateCallback != null) {
                                        lockStateCallback.onLockState(0, CardErrorMessages.getMessage(0), isNormalOpen, isElectronicReverseLock, isOpenTone, isAntiLockAlarm, useState, keyPassword, keyCard, FingerprintNum);
                                    }
                                    break;
                                default:
                                    break;


                            }

                            // This break leaves the outer switch. The else branch falls through
                            // into default, which also breaks, so both paths end the same way.
                            break;
                        } else {//错误情况
                            // Taken when data[1] is not 0x04 or data[2] is not 0. A frame with
                            // data[2] = 0 but another data[1] maps through toLockErrorCode(0) to
                            // -116.
                            if (lockStateCallback != null) {
                                lockStateCallback.onLockState(toLockErrorCode(data[2]), ErrorMessages.getMessage(toLockErrorCode(data[2])), 0, 0, 0, 0, 0, 0, 0, null);
                            }
                        }
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Fixed frame encrypted with the new session key. Its 02 01 reply is parsed at step 11.
     */
    void sendAddAdmin() {
        sendBytes(codec.encrypt(CommandFrames.cmdAddAdmin, sessionKey), writeCharacteristic);
    }

    void sendGetBattery() {
        sendBytes(codec.encrypt(CommandFrames.cmdGetBattery, sessionKey), writeCharacteristic);
    }

    void sendEnterEntryCard() {
        sendBytes(codec.encrypt(CommandFrames.cmdEnterEntryCard, sessionKey), writeCharacteristic);
    }

    /**
     * Every payload built here is 15 bytes: two header bytes, the parameters, then zeros. It is
     * encrypted with sessionKey before queueing, and the reply case checks for the same two header
     * bytes.
     */
    void sendVerifyEntryCard() {
        byte[] payload = new byte[15];
        payload[0] = 0x08;
        payload[1] = 0x03;
        System.arraycopy(adminCardNo, 0, payload, 0x02, 8);
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    void sendAddCard() {
        byte[] payload = new byte[15];
        payload[0] = 0x08;
        payload[1] = 0x07;
        System.arraycopy(entryCardNo, 0, payload, 0x02, 8);
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    void sendClearCard() {
        sendBytes(codec.encrypt(CommandFrames.cmdClearCard, sessionKey), writeCharacteristic);
    }

    /**
     * payload[2] carries the count byte and payload[3..10] the eight lockTimeBytes. The 100 ms
     * variant below carries only the count.
     */
    void sendOpenDuration1S(long lockDurationCount) {
        byte[] payload = new byte[15];
        payload[0] = 0x07;
        payload[1] = 0x05;
        payload[2] = (byte) lockDurationCount;// 超时大于255会越界,此处需限制大小
        System.arraycopy(lockTimeBytes, 0, payload, 0x03, 8);
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    void sendOpenDuration100MS(long lockDurationCount) {
        byte[] payload = new byte[15];
        payload[0] = 0x07;
        payload[1] = 0x07;
        payload[2] = (byte) lockDurationCount;// 超时大于255会越界,此处需限制大小
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    /**
     * Big-endian: locationCode 300 (0x0000012C) is sent as 00 00 01 2C in payload[2..5].
     */
    void sendLocationCode(int locationCode) {
        byte[] payload = new byte[15];
        payload[0] = 0x07;
        payload[1] = 0x08;
        payload[2] = (byte) ((locationCode >> 24) & 0x00FF);
        payload[3] = (byte) ((locationCode >> 16) & 0x00FF);
        payload[4] = (byte) ((locationCode >> 8) & 0x00FF);
        payload[5] = (byte) ((locationCode) & 0x00FF);
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    /**
     * Fixed reset frame. Its reply is expected at step 30 with header 07 0b.
     */
    void reset() {
        sendBytes(codec.encrypt(CommandFrames.cmdReset, sessionKey), writeCharacteristic);
    }

    void sendGetLockInfo() {
        sendBytes(codec.encrypt(CommandFrames.cmdGetLockInfo, sessionKey), writeCharacteristic);
    }

    void sendGetLockState() {
        sendBytes(codec.encrypt(CommandFrames.cmdGetLockState, sessionKey), writeCharacteristic);
    }

    /**
     * The four boolean toggles below share this layout: a header, then 0x01 for true or 0x00 for
     * false in payload[2].
     */
    void sendChangeNormalOpen(boolean enable) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0xf5;
        payload[1] = 0x03;
        if (enable) {
            payload[2] = 0x01;
        } else {
            payload[2] = 0x00;
        }
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    void sendChangeElectronicReverseLock(boolean enable) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0xf5;
        payload[1] = 0x04;
        if (enable) {
            payload[2] = 0x01;
        } else {
            payload[2] = 0x00;
        }
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    void sendChangeOpenTone(boolean enable) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0xf5;
        payload[1] = 0x05;
        if (enable) {
            payload[2] = 0x01;
        } else {
            payload[2] = 0x00;
        }
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    /**
     * Only the low byte of useState is sent; 257 is sent as 0x01.
     */
    void sendChangeLockUseState(int useState) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0xf5;
        payload[1] = 0x06;
        payload[2] = (byte) useState;
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    void sendChangeAntiLockAlarm(boolean enable) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0xf5;
        payload[1] = 0x12;
        if (enable) {
            payload[2] = 0x01;
        } else {
            payload[2] = 0x00;
        }
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    void sendAddLockPassword(boolean isAdmin, boolean adminFlagB, boolean adminFlagC, String passwordText) {
        byte[] payload = new byte[15];
        // The three flags become one byte. Whatever string concatInts returns is right-padded with
        // '0' to eight characters and then reversed: a three-character "110" becomes "11000000"
        // and then "00000011" before binaryToByte.
        String str = ByteUtils.concatInts(isAdmin ? 1 : 0, adminFlagB ? 1 : 0, adminFlagC ? 1 : 0);
        StringBuffer a = new StringBuffer(str);
        for (int i = 0; i < 8 - str.length(); i++) {
            a.append(0);
        }
        byte a1Byte = ByteUtils.binaryToByte(a.reverse().toString());
        payload[0] = (byte) 0xf5;
        payload[1] = 0x07;
        payload[2] = a1Byte;
        StringBuffer b = new StringBuffer(passwordText);
        // Short passwords are padded with 'f' to twelve hex digits: "123456" becomes
        // "123456ffffff". The six packed bytes are copied to payload[3..8].
        if (passwordText.length() < 12) {
            for (int i = 0; i < 12 - passwordText.length(); i++) {
                b.append('f');
            }
        }
        System.arraycopy(ByteUtils.packedHexToBytes(b.toString()), 0, payload, 3, 6);
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    /**
     * When enabling, payload[3] carries the packed flag byte. When disabling, payload[3] is 0xff,
     * and the flags are computed but not sent.
     */
    void sendChangeAddCardMode(boolean enable, boolean isAdmin, boolean adminFlagB, boolean adminFlagC) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0xf5;
        payload[1] = 0x08;
        String str = ByteUtils.concatInts(isAdmin ? 1 : 0, adminFlagB ? 1 : 0, adminFlagC ? 1 : 0);
        StringBuffer a = new StringBuffer(str);
        for (int i = 0; i < 8 - str.length(); i++) {
            a.append(0);
        }
        byte a1Byte = ByteUtils.binaryToByte(a.reverse().toString());
        if (enable) {
            payload[2] = 0x01;
            payload[3] = a1Byte;
        } else {
            payload[2] = 0x00;
            payload[3] = (byte) 0xff;
        }
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    /**
     * Same layout as sendChangeAddCardMode, with header f5 09 and a reply parsed at step 39.
     */
    void sendChangeAddFingerprintManagement(boolean enable, boolean isAdmin, boolean adminFlagB, boolean adminFlagC) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0xf5;
        payload[1] = 0x09;
        String str = ByteUtils.concatInts(isAdmin ? 1 : 0, adminFlagB ? 1 : 0, adminFlagC ? 1 : 0);
        StringBuffer a = new StringBuffer(str);
        for (int i = 0; i < 8 - str.length(); i++) {
            a.append(0);
        }
        byte a1Byte = ByteUtils.binaryToByte(a.reverse().toString());
        if (enable) {
            payload[2] = 0x01;
            payload[3] = a1Byte;
        } else {
            payload[2] = 0x00;
            payload[3] = (byte) 0xff;
        }
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    /**
     * The index and key type are each truncated to one byte, in payload[2] and payload[3].
     */
    void sendDeleteKey(int index, int keyType) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0xf5;
        payload[1] = 0x0a;
        payload[2] = (byte) index;
        payload[3] = (byte) keyType;
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    void sendGetKeyCount() {
        sendBytes(codec.encrypt(CommandFrames.cmdGetKeyCount, sessionKey), writeCharacteristic);
    }

    /**
     * payload[4] (keyIndexB) is also the cap that step 42 applies to the entries it reads.
     */
    void sendGetKeyInfo(int keyType, int keyIndexA, int keyIndexB) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0xf5;
        payload[1] = 0x0c;
        payload[2] = (byte) keyType;
        payload[3] = (byte) keyIndexA;
        payload[4] = (byte) keyIndexB;
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    /**
     * payload[2..9] are fixed constant bytes this request always carries after its header.
     */
    void sendRestoreFactory() {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0xf5;
        payload[1] = 0x0d;
        payload[2] = (byte) 0x52;
        payload[3] = (byte) 0x65;
        payload[4] = (byte) 0x73;
        payload[5] = (byte) 0x74;
        payload[6] = (byte) 0x6f;
        payload[7] = (byte) 0x72;
        payload[8] = (byte) 0x65;
        payload[9] = (byte) 0x00;
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }


    void sendChangePassword(int passwordIndex, String oldPassword, String newPassword) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0xf5;
        payload[1] = 0x11;
        payload[2] = (byte) passwordIndex;
        // A null or empty old password is sent as twelve '0' hex digits packed into payload[3..8].
        // A non-empty one is padded with 'f' like the new password.
        if (oldPassword == null || oldPassword.length() == 0) {
            System.arraycopy(ByteUtils.packedHexToBytes("000000000000"), 0, payload, 3, 6);
        } else {
            StringBuffer a = new StringBuffer(oldPassword);
            if (oldPassword.length() < 12) {
                for (int i = 0; i < 12 - oldPassword.length(); i++) {
                    a.append('f');
                }
            }
            System.arraycopy(ByteUtils.packedHexToBytes(a.toString()), 0, payload, 3, 6);
        }
        // The new password goes into payload[9..14], the last six bytes. It is padded like the old
        // one and must not be null.
        StringBuffer a = new StringBuffer(newPassword);
        if (newPassword.length() < 12) {
            for (int i = 0; i < 12 - newPassword.length(); i++) {
                a.append('f');
            }
        }
        System.arraycopy(ByteUtils.packedHexToBytes(a.toString()), 0, payload, 9, 6);
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }


    void sendMessageConfirm() {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0xf5;
        payload[1] = 0x0e;
        // The twelve saved status bytes fill payload[2..13]. A null lastStatusFrame makes this
        // call throw NullPointerException.
        System.arraycopy(lastStatusFrame, 0, payload, 2, 12);
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }


    void sendUpdateTime(int passwordType) {
        byte[] payload = new byte[15];
        payload[0] = 0x07;
        payload[1] = 0x04;
        // Only the low byte of passwordType is sent.
        payload[2] = (byte) passwordType;
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }


    /**
     * Both gateway commands send a single index byte in payload[2].
     */
    void sendEnableAddGateway(int gatewayIndex) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0xf5;
        payload[1] = 0x13;
        payload[2] = (byte) gatewayIndex;
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    void sendEnableSearchGateway(int searchIndex) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0xf5;
        payload[1] = 0x14;
        payload[2] = (byte) searchIndex;
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }


    void sendInitCardV2(int cardStartTime, int cardEndTime, int cardFlags, int[] cardWeekMask) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0x08;
        payload[1] = (byte) 0x0a;
        // Layout: payload[2] holds the low byte of cardStartTime, [3..6] cardEndTime big-endian,
        // [7] cardFlags, and [8..12] the week mask when one is given.
        payload[2] = (byte) cardStartTime;
        payload[3] = (byte) ((cardEndTime >> 24) & 0x00FF);
        payload[4] = (byte) ((cardEndTime >> 16) & 0x00FF);
        payload[5] = (byte) ((cardEndTime >> 8) & 0x00FF);
        payload[6] = (byte) (cardEndTime & 0x00FF);
        payload[7] = (byte) cardFlags;
        // The digits of cardWeekMask are concatenated and cut into five eight-character groups.
        // The string must reach 40 characters, for example 40 entries of 0 or 1, or substring
        // throws StringIndexOutOfBoundsException. A null or empty mask leaves payload[8..12] zero.
        if (cardWeekMask != null && cardWeekMask.length != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < cardWeekMask.length; i++) {
                stringBuilder.append(cardWeekMask[i]);
            }
            payload[8] = ByteUtils.binaryToByte(stringBuilder.substring(0, 8));
            payload[9] = ByteUtils.binaryToByte(stringBuilder.substring(8, 16));
            payload[10] = ByteUtils.binaryToByte(stringBuilder.substring(16, 24));
            payload[11] = ByteUtils.binaryToByte(stringBuilder.substring(24, 32));
            payload[12] = ByteUtils.binaryToByte(stringBuilder.substring(32, 40));
            Log.i("SunLock", ByteUtils.toHex(payload));
        }
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    void sendAddCardV2Key(int group, TimeSlot timeSlot) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0x08;
        payload[1] = (byte) 0x0c;
        payload[2] = (byte) group;
        byte[] slotinfo = new byte[16];
        // Packs slot, start time and day mask into sixteen bits. Slot 1, start time 1 and day mask
        // 13 give 1 | (1 << 2) | (13 << 9) = 6661 = 0x1A05, so slotinfo[0] is 0x1A and slotinfo[1]
        // is 0x05.
        this.keyFlagBits = timeSlot.getSlot() & 0x0003;
        this.keyFlagBits |= (timeSlot.getStartTime() & 0x007F) << 2;
        this.keyFlagBits |= (timeSlot.getDayMask() & 0x007F) << 9;
        Log.i("SunLock", "byte0_1====" + keyFlagBits);
        slotinfo[0] = (byte) ((keyFlagBits >> 8) & 0x00FF);
        slotinfo[1] = (byte) (keyFlagBits & 0x00FF);
        slotinfo[2] = (byte) ((timeSlot.getDuration() >> 8) & 0x00FF);
        slotinfo[3] = (byte) (timeSlot.getDuration() & 0x00FF);
        slotinfo[4] = (byte) ((timeSlot.getKey() >> 8) & 0x00FF);
        slotinfo[5] = (byte) (timeSlot.getKey() & 0x00FF);
        // The hour field is written as three big-endian bytes and the minute field as four. Step
        // 53 reads them back from the same offsets.
        slotinfo[6] = (byte) ((timeSlot.getHour() >> 16) & 0x0000FF);
        slotinfo[7] = (byte) ((timeSlot.getHour() >> 8) & 0x0000FF);
        slotinfo[8] = (byte) (timeSlot.getHour() & 0x0000FF);
        slotinfo[9] = (byte) ((timeSlot.getMinute() >> 24) & 0x000000FF);
        slotinfo[10] = (byte) ((timeSlot.getMinute() >> 16) & 0x000000FF);
        slotinfo[11] = (byte) ((timeSlot.getMinute() >> 8) & 0x000000FF);
        slotinfo[12] = (byte) (timeSlot.getMinute() & 0x000000FF);
        slotinfo[13] = (byte) timeSlot.getSecond();
        slotinfo[14] = (byte) timeSlot.getEndHour();
        slotinfo[15] = (byte) timeSlot.getEndMinute();
        Log.i("SunLock", "keyBytes====" + ByteUtils.toHex(slotinfo));
        // Sixteen slot bytes do not fit the twelve free payload bytes. Group 1 carries
        // slotinfo[0..11] and group 2 carries slotinfo[12..15]; any other group sends only the
        // header and the group byte.
        if (group == 1) {
            System.arraycopy(slotinfo, 0, payload, 3, 12);
        } else if (group == 2) {
            System.arraycopy(slotinfo, 12, payload, 3, 4);
        }
        Log.i("SunLock", "data====" + ByteUtils.toHex(payload) + "=========" + group);
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }


    void sendReadCardV2ByIndex(int index) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0x08;
        payload[1] = (byte) 0x0e;
        // Only the low byte of the index is sent. The reply is parsed at step 53.
        payload[2] = (byte) index;
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    void sendReadCardV2ByNfcId(int cardEndTime, int nfcIndex) {
        byte[] payload = new byte[15];
        payload[0] = (byte) 0x08;
        payload[1] = (byte) 0x0f;
        // cardEndTime is sent big-endian in payload[2..5], then nfcIndex in payload[6].
        payload[2] = (byte) ((cardEndTime >> 24) & 0x00FF);
        payload[3] = (byte) ((cardEndTime >> 16) & 0x00FF);
        payload[4] = (byte) ((cardEndTime >> 8) & 0x00FF);
        payload[5] = (byte) (cardEndTime & 0x00FF);
        payload[6] = (byte) nfcIndex;
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
    }

    @Override
    public void disconnect() {
        // Only the flag is cleared. sessionKey, step and pendingCommand keep their values, and the
        // next request starts a new handshake because connected is false.
        connected = false;
    }

    /**
     * Only the bind steps (11, 117 and 118) have a callback to report to; a call at any other step
     * does nothing.
     */
    void notifyFailure(int errCode) {
        // The codes passed in are -115 when verify fails at step 11, -100 when the bind status is
        // rejected, and -117 when the header is wrong at step 117 or 118.
        switch (step) {
            case 11: // 绑定，添加管理员
            case 117: // 绑定确认
            case 118: // 绑定提交
                if (bindCallback != null) {
                    bindCallback.onRegistered(errCode, ErrorMessages.getMessage(errCode), "", "", null, "", -1);
                }
                break;
            default:
                break;
        }
    }

    int toLockErrorCode(byte b) {
        // Maps a lock status byte to a library error code. Bytes -128 and -127 give -127 and -128,
        // and -126 to -119 give -129 to -136. 1 gives -100, 2 and 9 keep -101, 3 to 8 give -102 to
        // -107, 0x0a to 0x13 give -117 to -126, and anything else, 0 included, gives -116. For
        // example, 0x85 (-123) gives -132.
        int errorCode = -101;
        switch (b) {
            case -128:
                errorCode = -127;
                break;
            case -127:
                errorCode = -128;
                break;
            case -126:
                errorCode = -129;
                break;
            case -125:
                errorCode = -130;
                break;
            case -124:
                errorCode = -131;
                break;
            case -123:
                errorCode = -132;
                break;
            case -122:
                errorCode = -133;
                break;
            case -121:
                errorCode = -134;
                break;
            case -120:
                errorCode = -135;
                break;
            case -119:
                errorCode = -136;
                break;
            case 0x01:
                errorCode = -100;
                break;
            case 0x02:
            case 0x09:
                break;
            case 0x03:
                errorCode = -102;
                break;
            case 0x04:
                errorCode = -103;
                break;
            case 0x05:
                errorCode = -104;
                break;
            case 0x06:
                errorCode = -105;
                break;
            case 0x07:
                errorCode = -106;
                break;
            case 0x08:
                errorCode = -107;
                break;
            case 0x0a:
                errorCode = -117;
                break;
            case 0x0b:
                errorCode = -118;
                break;
            case 0x0c:
                errorCode = -119;
                break;
            case 0x0d:
                errorCode = -120;
                break;
            case 0x0e:
                errorCode = -121;
                break;
            case 0x0f:
                errorCode = -122;
                break;
            case 0x10:
                errorCode = -123;
                break;
            case 0x11:
                errorCode = -124;
                break;
            case 0x12:
                errorCode = -125;
                break;
            case 0x13:
                errorCode = -126;
                break;
            default:
                errorCode = -116;
                break;
        }
        return errorCode;
    }

    // 绑定类命令
    void sendBindConfirm() {
        // Sent from step 11 when bindPending is true. Its 05 01 reply is parsed at step 117.
        sendBytes(codec.encrypt(CommandFrames.cmdBindConfirm, sessionKey), writeCharacteristic);
    }

    /**
     * Sent from step 117. Its 05 02 reply is parsed at step 118, where the bind key is derived.
     */
    void sendBindCommit() {
        sendBytes(codec.encrypt(CommandFrames.cmdBindCommit, sessionKey), writeCharacteristic);
    }

    void sendCalibrateTimeRequest() {
        Log.i("SunLock", "准备校验时间");
        byte[] payload = new byte[15];
        payload[0] = 0x03;
        payload[1] = 0x01;
        // The current wall-clock time in milliseconds goes through KeyTimeUtils.toRelativeSeconds,
        // and the result is written big-endian into payload[2..5].
        int currentTime = KeyTimeUtils.toRelativeSeconds(Calendar.getInstance().getTimeInMillis());
        payload[2] = (byte) ((currentTime >> 24) & 0x000000FF);
        payload[3] = (byte) ((currentTime >> 16) & 0x000000FF);
        payload[4] = (byte) ((currentTime >> 8) & 0x000000FF);
        payload[5] = (byte) ((currentTime) & 0x000000FF);
        sendBytes(codec.encrypt(payload, sessionKey), writeCharacteristic);
        // Every caller therefore has its next fff2 reply parsed as a calibration reply, including
        // the step-11 bind path.
        step = 17;
    }

    /**
     * Queues a frame and tries to write it at once. If a write is in flight or gatt is still null,
     * the frame waits in writeQueue.
     */
    void sendBytes(byte[] byt, BluetoothGattCharacteristic characteristic) {
        if (DBG) {
            Log.i("SunLock", "sendBytes: 准备写入数据");
        }
        // The bytes are kept in the pair and set on the characteristic only at write time. All
        // queued frames share the same characteristic object, so setting the value at enqueue
        // would overwrite frames still waiting.
        Pair<BluetoothGattCharacteristic, byte[]> data = new Pair<>(characteristic, byt);
        writeQueue.offer(data);
        send();
    }

    /**
     * Clears writing and starts the next queued frame, if any. When the queue is empty, writing
     * stays false, so the next sendBytes writes at once.
     */
    public void onWriteComplete() {
        if (DBG)
            Log.i("SunLock", "appendSendData: 发送完成");
        writing = false;
        if (gatt != null && writeQueue.size() > 0) {
            Pair<BluetoothGattCharacteristic, byte[]> data = writeQueue.poll();
            BluetoothGattCharacteristic characteristic = data.first;
            characteristic.setValue(data.second);
            boolean value = gatt.writeCharacteristic(characteristic);
            if (DBG)
                Log.i("SunLock", "appendSendData: 写入数据成功" + value);
            if (DBG) {
                PacketLog.dump("appendSendData 准备写入数据：", data.second);
            }
            // writing is set even when writeCharacteristic returned false, so the queue moves on
            // only after the next onWriteComplete.
            writing = true;
        }
    }

    private void send() {
        // Writes the head frame only when no write is in flight. Otherwise the frame stays queued
        // until onWriteComplete takes it.
        if (!writing) {
            if (gatt != null && writeQueue.size() > 0) {
                if (DBG) {
                    Log.i("SunLock", "send: 直接写入");
                }
                Pair<BluetoothGattCharacteristic, byte[]> data = writeQueue.poll();
                BluetoothGattCharacteristic characteristic = data.first;
                characteristic.setValue(data.second);
                if (DBG) {
                    PacketLog.dump("send 准备写入数据：", data.second);
                }
                boolean value = gatt.writeCharacteristic(characteristic);
                if (DBG) {
                    Log.i("SunLock", "send: 写入数据成功" + value);
                }
                writing = true;
            }
        } else {
            if (DBG) {
                Log.i("SunLock", "send: 推迟发送");
            }
        }
    }

    private void unlock() {
        // Fixed unlock frame, used by both pending 119 and 120. At step 20 its reply must carry
        // header 01 01.
        sendBytes(codec.encrypt(CommandFrames.cmdUnlock, sessionKey), writeCharacteristic);
    }

    /**
     * Results reach these callbacks from onCharacteristicChanged and notifyFailure. Every use
     * there checks for null first, so an unset callback drops its result without error.
     */
    CompleteCallback timeCalibrateCallback;
    IntResultCallback batteryCallback;

    DataSentCallback openCallback;
    EntryCardCallback entryCardCallback;
    ClearEntryCallback clearEntryCallback;
    TimeSetCallback timeSetCallback;
    AddCardCallback addCardCallback;
    ClearCardCallback clearCardCallback; // 清卡
    LockStateCallback lockStateCallback;
    OpenDurationCallback openDurationCallback;
    LocationCodeCallback locationCallback;
    ResetCallback resetCallback;
    LockInfoCallback lockInfoCallback;
    LockStateInfoCallback lockStateInfoCallback;
    NormalOpenCallback normalOpenCallback;
    ElectronicReverseCallback electronicReverseCallback;
    OpenToneCallback openToneCallback;
    UseStateCallback useStateCallback;
    AntiLockAlarmCallback antiLockAlarmCallback;
    AddPasswordCallback addPasswordCallback;
    AddCardModeCallback addCardModeCallback;
    FingerprintCallback fingerprintCallback;
    DeleteKeyCallback deleteKeyCallback;
    KeyCountCallback keyCountCallback;
    KeyInfoCallback keyInfoCallback;
    FactoryResetCallback factoryResetCallback;
    ChangePasswordCallback changePasswordCallback;
    StatusCallback statusCallback;
    /**
     * Receives the 0x10 status frames on fff3. statusCallback receives the 0x0f frames, and
     * passwordStatusCallback the 0x15 frames.
     */
    StatusV2Callback statusCallbackV2;
    MessageConfirmCallback messageConfirmCallback;
    GatewayAddCallback gatewayAddCallback;
    GatewaySearchCallback gatewaySearchCallback;
    PasswordStatusCallback passwordStatusCallback;
    InitCardV2Callback initCardV2Callback;
    ClearCardV2Callback clearCardV2Callback;
    AddCardV2Callback addCardV2Callback;
    ReadCardV2Callback readCardV2Callback;
    ReadCardV2NfcCallback readCardV2NfcCallback;
    /**
     * Receives handshake failures for pending 110, every outcome at steps 11 and 118, and every
     * notifyFailure report.
     */
    RegisterCallback bindCallback;
}
