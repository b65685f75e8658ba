/*
 * Connects the selection activity to a WiFi-linked drone and streams stick data to it. A broadcast
 * receiver watches network state. On CONNECTED it looks up a WiFiHandler from the gateway and
 * SSID, starts video, and starts a thread that wakes every 50 ms. Each pass reads the stick values
 * under the activity's lock, packs them into a packet whose format depends on the app and device,
 * and hands it to the WiFiHandler. Disconnecting, or calling Socket_Close, sets isStop to end that
 * loop, stops video and closes any UDP socket. Handlers pass logo and turnaround changes back to
 * the thread that built the manager.
 */
package com.bellaRex;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telnotra.ConfigureParameter;
import com.telnotra.ConfigureUtil;
import com.telnotra.WiFiDeviceRecognition;
import com.milerix.gxSelectUFOActivity;
import com.milerix.gx_PreferenServer;
import com.evroRix.ControlDataFormatUtil;
import com.evroRix.WiFiHandler;
import com.gx_sj_rc.R;
import com.language_util.StringsFollowLanguage;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * One instance drives one activity; currentWiFiAP is static, so every instance and caller sees the
 * SSID from the most recent network broadcast.
 */
public class bellaRex_Manager {
    // 当前连接的WiFi AP
    public static String currentWiFiAP = "";

    /**
     * The constructor casts its Context to gxSelectUFOActivity, so it throws ClassCastException
     * for any other Context.
     */
    private gxSelectUFOActivity mContext = null;
    private WifiManager manager = null;
    private ProgressDialog dialog = null;
    private ImageView gx_tank_signal = null;
    /**
     * Only CreateSocket creates this; both disconnect handling and Socket_Close close it if it
     * exists and is still open.
     */
    private DatagramSocket socket = null;
    /**
     * Filled by CreateSocket from the string it is given; a failed lookup leaves the previous
     * value.
     */
    private InetAddress Inetaddress = null;
    /**
     * Replaced each send cycle by the array the chosen formatter returns, so its length follows
     * that format rather than this initial 9.
     */
    private byte[] SBuf = new byte[9];
    private RelativeLayout gx_state = null;
    private DatagramPacket send_packet = null;
    /**
     * Holds the most recent send thread; Lw_Send_Data starts a new one only when this is null or
     * has finished.
     */
    private Thread send = null;
    /**
     * Loop condition of the send thread: setting it true ends the loop after the current 50 ms
     * sleep, and clearing it lets Lw_Send_Data run a new loop.
     */
    private boolean isStop = false;
    private int index = -1;
    // 飞行控制量，范围[0-128-255]，默认中立位为128
    public int throvalue = 0; // 中位 128 最小 0 最大 255
    public int rudovalue = 128;
    public int elevvalue = 128;
    public int ailevalue = 128;
    /**
     * Set as a whole by SetPower; Update_Buffer clears bit0 after ten cycles, and the GM, FLT and
     * default formats put it into the packet.
     */
    public int flagvalue = 0; // 控制标志位

    /**
     * Read once from preferences in the constructor.
     */
    private int switchLanguage;

    /**
     * Rebuilt on every recognised connection; Update_Buffer sends it one message per cycle to
     * drive the second_num count.
     */
    private Handler messageHandler = null;
    // 创建 MessageHandler 所用的 Looper
    private Looper looper = null;

    // flagvalue bit0 置位后的计数
    private int timer_num = 0;
    // sllor_flag 置位后的计数
    private int second_num = 0;
    // timer_num 计满后置为true
    public Boolean sllor_flag = false;

    ImageView lw_ufo_ring;

    // 当前连接的WiFi是否为可识别的设备
    public boolean connectingAvailable = false;
    // 是否控制暂停；即摇杆上的发送控制数据是否暂停
    public boolean isControlPause = false;

    /**
     * A WiFiIconHandler: a message with arg1 1 shows the WiFi logo and 0 hides it.
     */
    private Handler wifiButtonHandler = null;

    // 向小无人机发送数据的配置存储
    private gx_PreferenServer preferenceServer = null;

    // 与设备通信的工具类
    private WiFiHandler mWiFiHandler = null;

    /***gx_WiFi的回调接口 **/
    public BroadcastReceiver lw_wifi_boardcast = new BroadcastReceiver() {

        // Of the three actions checked, only NETWORK_STATE_CHANGED_ACTION changes any state here;
        // the other two read an extra and go no further.
        public void onReceive(Context context, Intent intent) {
            // 这个监听wifi的打开与关闭，与wifi的连接无关
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    default:
                        break;
                }
            }
            if ("connected".equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            }
            // Any state other than CONNECTED, such as CONNECTING or DISCONNECTED, runs the
            // teardown branch below.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {

                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {

                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    if (state == NetworkInfo.State.CONNECTED) {
                        Log.e("", "state == State.CONNECTED");
                        // 记录当前连接AP
                        currentWiFiAP = getCurrentWifiSsid();

                        // The gateway and the SSID together decide which device type this is; a
                        // null handler means the network is not a recognised drone.
                        String gateWay = getCurrentGateway();
                        String wifiSsid = getCurrentWifiSsid();
                        mWiFiHandler = WiFiDeviceRecognition.getWiFiHandler(context, gateWay, wifiSsid);
                        // The network is not a drone, so the send loop is not started. If the
                        // activity is not in front, hasToast is set instead of showing the toast.
                        if (null == mWiFiHandler) {
                            connectingAvailable = false;
                            // On this one device model the activity's displayScreenInBackground is
                            // called both here and on disconnect.
                            if (Build.MODEL.equals("SM-G9250")) {
                                mContext.displayScreenInBackground();
                            }
                            if (mContext.isActivityForeground) {
                                String strPrompt = StringsFollowLanguage.getString(R.string.connect_wrong_wifi);
                                Toast.makeText(mContext, strPrompt, Toast.LENGTH_LONG).show();
                            } else
                                mContext.hasToast = true;
                        } else {
                            connectingAvailable = true;

                            // Stored in a static field of the activity so other code there can
                            // branch on the recognised type.
                            gxSelectUFOActivity.devType = WiFiDeviceRecognition.getCurrentDevType();
                            // 启动相关视频服务
                            if (!mWiFiHandler.startVideo(null)) {
                                if (mContext.isActivityForeground) {
                                    String strPrompt = StringsFollowLanguage.getString(R.string.connect_wrong_wifi);
                                    Toast.makeText(mContext, strPrompt, Toast.LENGTH_LONG).show();
                                } else
                                    mContext.hasToast = true;
                            } else {
                                // The SSID is lower-cased before the match, so "WiFiUFO" and
                                // "WIFIUFO" both trigger the orientation check.
                                if ((ConfigureParameter.APP == ConfigureUtil.EXPLORATION_UFO)
                                        && bellaRex_Manager.currentWiFiAP.toLowerCase().contains("wifiufo")) {
                                    // 查看视频方向，如果为0，切换视频方向
                                    int orientation = gxSelectUFOActivity.getVideoOrientation(gxSelectUFOActivity.userID);
                                    if (orientation == 0) {
                                        gxSelectUFOActivity.reversalVideoCasually(gxSelectUFOActivity.userID);
                                    }
                                }
                            }
                            // 提醒连接成功；以UI图片变化形式提醒
                            if (ConfigureParameter.APP == ConfigureUtil.SJ_RC) {
                                // arg1 1 makes WiFiIconHandler show the WiFi logo.
                                Message message = Message.obtain();
                                message.arg1 = 1;
                                wifiButtonHandler.sendMessage(message);

                            }
                            // 非外接设备类型时，才初始化数据与发送数据
                            if (WiFiDeviceRecognition.getCurrentDevType() != ConfigureUtil.MJX) {
                                // 初始化遥控数据
                                mWiFiHandler.initSendControlData(null);
                                // 循环发送遥控数据
                                isStop = false;
                                Lw_Send_Data();
                            }
                            // myLooper() returns the looper of the thread running onReceive, and
                            // MessageHandler is bound to it. The send thread sleeps 50 ms before
                            // its first Update_Buffer call, which is where messageHandler is first
                            // used.
                            looper = Looper.myLooper();
                            messageHandler = new MessageHandler(looper);
                        }

                    } else {
                        // Teardown: the SSID is cleared, the device is marked unavailable, video
                        // stops if a handler was found, and the send loop is told to stop. The
                        // socket is closed only if CreateSocket made one.
                        Log.e("", "state != State.CONNECTED");
                        currentWiFiAP = "";
                        connectingAvailable = false;
                        if (null != mWiFiHandler)
                            mWiFiHandler.stopVideo(null);
                        isStop = true;
                        if (null != socket) {
                            if (!socket.isClosed()) {
                                socket.close();
                            }
                        }

                        if (Build.MODEL.equals("SM-G9250")) {
                            mContext.displayScreenInBackground();
                        }
                        if (ConfigureParameter.APP == ConfigureUtil.SJ_RC) {
                            // arg1 0 makes WiFiIconHandler hide the WiFi logo.
                            Message message = Message.obtain();
                            message.arg1 = 0;
                            wifiButtonHandler.sendMessage(message);
                        }
                    }

                }

            }
        }
    };

    // 急转指令发送后，关闭急转使能
    private Handler setTurnaround360EnableHandler = new Handler() {
        // Bound by its no-argument constructor to the looper of the thread that constructs the
        // manager. The send thread posts here, so the turnaround flag is turned off on that thread
        // after the packet has been built.
        @Override
        public void handleMessage(Message msg) {
            mContext.setTurnaround360Enable(false);
        }
    };

    /**
     * Created in the constructor with the no-argument Handler constructor, so it runs on that
     * thread's looper; arg1 values other than 0 and 1 are ignored.
     */
    class WiFiIconHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Log.e("", "Looper: " + getLooper());

            switch (msg.arg1) {

                case 0:
                    mContext.setWiFiLogoVisible(false);
                    break;

                case 1:
                    mContext.setWiFiLogoVisible(true);
                    break;
            }
        }
    }


    /**
     * A one-shot check started by the constructor. If no drone is connected yet, it waits 2 ms and
     * then posts the logo state; if one is already connected when it runs, it does nothing.
     */
    private class WiFiStateTimeListener extends Thread {
        public void run() {
            if (!connectingAvailable) {
                try {
                    // sleep is the static Thread.sleep, so this pauses the listener thread for 2
                    // milliseconds.
                    WiFiStateTimeListener.sleep(2);
                    if (connectingAvailable) {
                        // 显示在线状态
                        Message message = Message.obtain();
                        message.arg1 = 1;
                        wifiButtonHandler.sendMessage(message);

                    } else {
                        // 隐藏在线状态
                        Message message = Message.obtain();
                        message.arg1 = 0;
                        wifiButtonHandler.sendMessage(message);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Must run on a thread with a Looper, because the no-argument Handler constructors used here
     * throw RuntimeException without one. It turns WiFi on if needed, builds the logo handler,
     * reads the language switch and starts the one-shot listener.
     */
    public bellaRex_Manager(Context context, RelativeLayout gx_state, int index, ImageView lw_ufo_ring) // 向wifi控制类传入上下文
    {
        mContext = (gxSelectUFOActivity) context;
        this.gx_state = gx_state;
        this.index = index;
        this.lw_ufo_ring = lw_ufo_ring;

        // 连接无线wifi管理类
        manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); // 获取WifiManage类

        // 打开WIFI
        if (!manager.isWifiEnabled()) // 如果没打开无线wifi，打开wifi;
        {
            manager.setWifiEnabled(true);

        }

        // Created before the listener thread starts, which posts to it.
        wifiButtonHandler = new WiFiIconHandler();
        preferenceServer = new gx_PreferenServer(mContext);
        // 初始化变量值
        switchLanguage = preferenceServer.getLanguageSwitch();
        new WiFiStateTimeListener().start();
    }

    // 开启WIFI;
    public void Lw_Wifi_Open() {

        if (!manager.isWifiEnabled()) // 如果没打开无线wifi，打开wifi;
        {
            manager.setWifiEnabled(true);
        }
    }

    /**
     * mWiFiHandler is set only by a CONNECTED broadcast and is null when the network is not
     * recognised, so this needs a recognised connection first or the call throws
     * NullPointerException.
     */
    public void Lw_Take_Photo() {
        String photoSuccessString = StringsFollowLanguage.getString(R.string.take_photo_success);
        String photoFailString = StringsFollowLanguage.getString(R.string.take_photo_fail);
        // The toast follows takePhoto's result, but the camera LED below is started either way.
        if (mWiFiHandler.takePhoto(null, null)) {
            Toast.makeText(mContext, photoSuccessString, Toast.LENGTH_SHORT).show();
            Log.e("", "Lw_Take_Photo");
        } else {
            Toast.makeText(mContext, photoFailString, Toast.LENGTH_SHORT).show();
            Log.e("", "Lw_Take_Photo");
        }
        // E_DRONE、GD_WIFIUFO 拍照时开启相机灯
        if ((ConfigureParameter.APP == ConfigureUtil.E_DRONE) ||
                (ConfigureParameter.APP == ConfigureUtil.GD_WIFIUFO)) {
            gxSelectUFOActivity.startCameraLed(gxSelectUFOActivity.userID);
        }
    }

    /**
     * 开始录像
     */
    public void Lw_Recording() {
        // Needs a recognised connection, as Lw_Take_Photo does; the video LED is started without
        // checking whether recording began.
        mWiFiHandler.startRecord(null);
        // E_DRONE、GD_WIFIUFO 录像时开启录像灯
        if ((ConfigureParameter.APP == ConfigureUtil.E_DRONE) ||
                (ConfigureParameter.APP == ConfigureUtil.GD_WIFIUFO)) {
            gxSelectUFOActivity.startVideoLed(gxSelectUFOActivity.userID);
        }
    }

    /**
     * 停止录像
     */
    public void Lw_Recording_Stop() {
        // Needs a recognised connection; the video LED is stopped after stopRecord whatever its
        // outcome.
        mWiFiHandler.stopRecord(null);
        // E_DRONE、GD_WIFIUFO 停止录像时关闭录像灯
        if ((ConfigureParameter.APP == ConfigureUtil.E_DRONE) ||
                (ConfigureParameter.APP == ConfigureUtil.GD_WIFIUFO)) {
            gxSelectUFOActivity.stopVideoLed(gxSelectUFOActivity.userID);
        }
    }

    // 关闭WIFI;
    public void Lw_Wifi_Close() {

        if (manager.isWifiEnabled()) // 如果已打开无线wifi，关闭wifi;
        {
            manager.setWifiEnabled(false);

        }

    }

    // 参数一:提示进程弹出框消息;参数二时间;
    public void CreateProgressDialog(String msb, int time) {
        // Each call builds a new dialog and replaces the field's reference, so only the latest
        // dialog can be reached here.
        dialog = new ProgressDialog(mContext); // 实例化ProgressDialog类

        dialog.setIndeterminate(false); // 设置是否精确显示进度
        dialog.setMessage(msb); // 设置进度条的提示信息
        dialog.show();

    }

    public void SetPower(int power_fg) {
        // Replaces the whole flag word. If bit0 is set, Update_Buffer clears it after ten send
        // cycles and then sets sllor_flag.
        flagvalue = power_fg;
    }

    // 获取当前wifi网关
    private String getCurrentGateway() {
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = wifiManager.getDhcpInfo();
        long getewayIpL = info.gateway;
        StringBuffer sb = new StringBuffer();
        // 网关地址：(以整型返回的，要经过转换)
        sb.append(String.valueOf(getewayIpL & 0xff)).append('.').
                append(String.valueOf((getewayIpL >> 8) & 0xff)).append('.').
                append(String.valueOf((getewayIpL >> 16) & 0xff)).append('.').
                append(String.valueOf((getewayIpL >> 24) & 0xff));
        return sb.toString();
    }

    /**
     * Get current connected  Wifi hotspot name
     * 获取当前连接的WiFi热点名称
     * return
     */
    public String getCurrentWifiSsid() {
        // Gets its own WifiManager from the activity rather than the manager field; the value is
        // logged and returned as getSSID gives it.
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.e("wifiInfo", wifiInfo.toString());
        Log.e("SSID", wifiInfo.getSSID());
        return wifiInfo.getSSID();
    }

    // 修改W60 WiFi名称：前缀 + "_" + MAC后三字节
    private void modifyW60Ssid(String ssidPrefix) {

        // Assumes the colon-separated form "AA:BB:CC:DD:EE:FF". The substrings take the last three
        // octets, so prefix "UFO" gives "UFO_DDEEFF". A shorter string throws
        // StringIndexOutOfBoundsException, and a null MAC does nothing, with no message.
        String MACAddress = gxSelectUFOActivity.getMACAddress(gxSelectUFOActivity.userID);
        if (MACAddress != null) {
            String ssid =
                    ssidPrefix + "_" + MACAddress.substring(9, 11) +
                            MACAddress.substring(12, 14) + MACAddress.substring(15, 17);
            if (!gxSelectUFOActivity.setWifiSSID(gxSelectUFOActivity.userID, ssid)) {
                Toast.makeText(mContext, "修改AP(WiFi名字)失败，请退出重新操作",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    // 修改W60 WiFi名称：前缀 + "-" + MAC后三字节
    private void modifyW60SsidMiddle(String ssidPrefix) {

        // Same MAC slicing as modifyW60Ssid but with "-" as the joiner; "UFO" and
        // "AA:BB:CC:DD:EE:FF" give "UFO-DDEEFF".
        String MACAddress = gxSelectUFOActivity.getMACAddress(gxSelectUFOActivity.userID);
        if (MACAddress != null) {
            String ssid =
                    ssidPrefix + "-" + MACAddress.substring(9, 11) +
                            MACAddress.substring(12, 14) + MACAddress.substring(15, 17);
            if (!gxSelectUFOActivity.setWifiSSID(gxSelectUFOActivity.userID, ssid)) {
                Toast.makeText(mContext,
                        "\u951f\u65a4\u62f7AP(WiFi\u951f\u65a4\u62f7\u951f\u65a4\u62f7)\u5931\u951f\u6770\uff4f\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u7686\uff4f\u62f7",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    // 修改W60 WiFi名称：前缀 + MAC后三字节
    private void modifyW60SsidEx(String ssidPrefix) {

        // No joiner: "UFO" and "AA:BB:CC:DD:EE:FF" give "UFODDEEFF". A failed set returns early;
        // otherwise, even with a null MAC, it goes on to read the SSID back.
        String MACAddress = gxSelectUFOActivity.getMACAddress(gxSelectUFOActivity.userID);
        if (MACAddress != null) {
            String ssid =
                    ssidPrefix + MACAddress.substring(9, 11) +
                            MACAddress.substring(12, 14) + MACAddress.substring(15, 17);
            if (!gxSelectUFOActivity.setWifiSSID(gxSelectUFOActivity.userID, ssid)) {
                Toast.makeText(mContext, "修改AP(WiFi名字)失败，请退出重新操作",
                        Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Success is reported only if the SSID read back contains the prefix; a null read-back
        // counts as failure.
        String ap = gxSelectUFOActivity.getWifiSSID(gxSelectUFOActivity.userID);
        if (ap != null && ap.contains(ssidPrefix)) {
            Toast.makeText(mContext, "修改AP(WiFi名字)为" + ssidPrefix
                    + "xxxxxx成功，断电重启生效", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "修改AP(WiFi名字)失败，请退出重新操作", Toast.LENGTH_SHORT).show();
        }
    }

    // 修改无人机WiFi工作信道
    private void modifyW60Channel(int channel) {
        // Passes the channel number straight through; no result is checked.
        gxSelectUFOActivity.setChannel(gxSelectUFOActivity.userID, channel);
    }

    // 创建本地UDP套接字，并解析远程地址
    public void CreateSocket(String BSSID) {
        // Binds the fixed local port 60034. A second call while an earlier socket is still open
        // fails to bind, and failure sets isStop, which also stops the send loop.
        try {
            socket = new DatagramSocket(60034);
            isStop = false;
        } catch (SocketException e) {
            isStop = true;
            e.printStackTrace();
        }
        try {
            // The argument is resolved as a host name or literal address, despite its name; a
            // failed lookup is only logged.
            Inetaddress = InetAddress.getByName(BSSID);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

    }

    // 通过串口发送数据
    private void senddata(byte[] msg) {
        // Sends the whole array through the activity's serial path, passing its full length.
        gxSelectUFOActivity.sendSerial(msg, msg.length);
    }

    // 启动数据发送线程；
    private void Lw_Send_Data() {

        // A new thread is made only when none exists or the last has finished, so repeated
        // CONNECTED broadcasts do not start parallel senders.
        if (send == null || !send.isAlive()) {

            send = new Thread() {

                public void run() {

                    // Sleeping 50 ms before each update gives about 20 packets a second. A pause
                    // skips the send but keeps the loop alive, and an interrupt is only logged.
                    while (!isStop) {
                        try {
                            sleep(50);
                            // 如果控制未被暂停，则发送数据；
                            if (isControlPause == false)
                                Lw_Update_Data(index);
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }
                    }
                }

            };
            send.start();// 开始运行发送循环控制指令数据
        }
    }

    /***
     * 十进制数转换为十六进制字符串
     * **/
    public static String convertDecimalToHex(int decimal) {
        // 255 gives "ff", and a negative value gives its 32-bit two's complement, so -1 gives
        // "ffffffff".
        return Integer.toHexString(decimal);
    }

    /**
     * page_index is passed on to Update_Buffer unchanged.
     */
    private void Lw_Update_Data(int page_index) {
        Update_Buffer(page_index);
    }

    /**
     * 根据不同的产品类型组装并发送控制数据
     *
     * @param page_index
     */
    private void Update_Buffer(int page_index) {

        // These locals hide the fields of the same names for the rest of this method.
        int ailevalue;
        int elevvalue;
        int throvalue;
        int rudovalue;

        // 来自摇杆的锁高控制指令
        int Leavl;
        int LLeavl;
        int Vertical;

        // All seven values are read under the activity's lock, so one packet never mixes two stick
        // updates.
        synchronized (mContext.lock) {
            ailevalue = mContext.getRudderAilevalue();
            elevvalue = mContext.getRudderElevvalue();
            throvalue = mContext.getRudderThrovalue();
            rudovalue = mContext.getRudderRudovalue();
            Leavl = mContext.getRudderLeavl();
            LLeavl = mContext.getRudderLLeavl();
            Vertical = mContext.getRudderVertical();
        }

        // flagvalue bit0 置位保持10个发送周期后清除，并置位 sllor_flag
        if ((flagvalue & 1) == 1) {
            timer_num++;
            if (timer_num >= 10) {
                timer_num = 0;
                flagvalue &= 0xfe;
                if (!sllor_flag) {
                    sllor_flag = true;
                }
                second_num = 0;
            }
        }
        // Sent every cycle, even when this method returns early below; MessageHandler counts these
        // while sllor_flag is set.
        Message message = Message.obtain();
        message.arg1 = 0;
        messageHandler.sendMessage(message);

        // 按产品类型组装控制数据包
        if ((ConfigureParameter.APP == ConfigureUtil.GM_WIFIUFO) &&
                ((mWiFiHandler.controlDataFormat == ConfigureUtil.CX_W10)
                        || (mWiFiHandler.controlDataFormat == ConfigureUtil.GX_W60))) {
            // Aileron or elevator at 1 or 255 are treated as turnaround values. With turnaround
            // disabled the method returns before sendControlData, so no packet at all goes out
            // that cycle; for example ailevalue 255 with the flag off sends nothing.
            if ((ailevalue == 1 || ailevalue == 255 || elevvalue == 1 || elevvalue == 255)
                    && !mContext.getTurnaround360Enable()) {
                // 急转使能未开启时，不发送急转值
                return;
            }
            SBuf = ControlDataFormatUtil.format6699GM(ailevalue, elevvalue, throvalue, rudovalue, flagvalue,
                    mContext.getTurnaround360Enable());
            // 急转值发送一次后关闭急转使能
            if (ailevalue == 1 || ailevalue == 255 || elevvalue == 1 || elevvalue == 255) {
                // The disable is posted rather than called here, so it runs on the handler's
                // thread after this packet has been built.
                setTurnaround360EnableHandler.sendMessage(Message.obtain());
            }
        } else if ((ConfigureParameter.APP == ConfigureUtil.E_DRONE || ConfigureParameter.APP == ConfigureUtil.GD_WIFIUFO) &&
                ((mWiFiHandler.controlDataFormat == ConfigureUtil.CX_W10)
                        || (mWiFiHandler.controlDataFormat == ConfigureUtil.GX_W60))) {
            if ((ailevalue == 1 || ailevalue == 255 || elevvalue == 1 || elevvalue == 255)
                    && !mContext.getTurnaround360Enable()) {
                return;
            }
            // Turnaround and the three mode switches are read once so the packet and the later
            // checks see the same values.
            boolean isTurnaroundEnable = mContext.getTurnaround360Enable();
            boolean isShutterMode = mContext.getTakePhotoFlag();
            boolean isRecordMode = mContext.getRecordingFlag();
            boolean isLockSwitch = mContext.isLockSwitch();
            SBuf = ControlDataFormatUtil.formatCC33GD(
                    ailevalue, elevvalue, throvalue, rudovalue,
                    Leavl, LLeavl, Vertical,
                    isTurnaroundEnable, isShutterMode, isRecordMode, isLockSwitch);
            // 急转值发送一次后关闭急转使能
            if (ailevalue == 1 || ailevalue == 255 || elevvalue == 1 || elevvalue == 255) {
                setTurnaround360EnableHandler.sendMessage(Message.obtain());
            }
            // Clears the photo flag after it has gone into one packet, so each request produces a
            // single shutter packet.
            mContext.setTakePhotoFlagDisable();
        } else if (ConfigureParameter.APP == ConfigureUtil.KY_UFO) {
            // This format has no turnaround check, so values of 1 and 255 are sent as they are.
            boolean headlessSwitch = mContext.getADFlag();
            boolean autoFlightSwitch = mContext.getAKeyToReturnFlag();
            SBuf = ControlDataFormatUtil.formatCC33XINXUN(ailevalue, elevvalue, throvalue, rudovalue,
                    headlessSwitch, autoFlightSwitch);
        } else if (ConfigureParameter.APP == ConfigureUtil.FLT_UFO ||
                ConfigureParameter.APP == ConfigureUtil.POLAROID_DRONE ||
                ConfigureParameter.APP == ConfigureUtil.TOYLIBRC ||
                ConfigureParameter.APP == ConfigureUtil.QUAD_COPTER) {
            // This group shares one format and also carries flagvalue, including the bit0 pulse.
            SBuf = ControlDataFormatUtil.format6699FLT(ailevalue, elevvalue, throvalue, rudovalue, flagvalue);
        } else if (ConfigureParameter.APP == ConfigureUtil.GX_SD_UFO) {
            boolean isTakePhoto, isRecording, isKeepHighFlag, isALaunch;
            isTakePhoto = mContext.getTakePhotoFlag();
            isRecording = mContext.getRecordingFlag();
            isKeepHighFlag = mContext.isKeepHighFlag();
            isALaunch = mContext.isaKeyLaunchFlag();

            SBuf = ControlDataFormatUtil.format6699GX_SD_UFO(
                    ailevalue, elevvalue, throvalue, rudovalue,
                    isTakePhoto, isRecording, isKeepHighFlag, isALaunch);
            // 标志只发送一次
            mContext.setTakePhotoFlagDisable();
            // The keep-height and launch requests are also cleared so each one goes into only one
            // packet.
            mContext.setKeepHighFlag(false);
            mContext.setaKeyLaunchFlag(false);
        } else if (ConfigureParameter.APP == ConfigureUtil.EXPLORATION_UFO &&
                ((mWiFiHandler.controlDataFormat == ConfigureUtil.CX_W10)
                        || (mWiFiHandler.controlDataFormat == ConfigureUtil.GX_W60))) {


            boolean aKeyStartOrStop = false;
            boolean akeyStop = false;
            boolean isAKeyStartOrStopPressing = mContext.isAKeyStartAndStopPressing();

            // While the key is held, the activity's state picks start or stop; when it is not
            // held, both stay false.
            if (isAKeyStartOrStopPressing) {
                if (gxSelectUFOActivity.AKeyStartOrStop.A_KEY_START_FLAG == mContext.getAKeyStartOrStop()) {
                    aKeyStartOrStop = true;
                } else
                    akeyStop = true;
            }

            SBuf = ControlDataFormatUtil.format6699Exploration_UFO(
                    ailevalue, elevvalue, throvalue, rudovalue,
                    mContext.getADFlag(), mContext.getTurnaround360Enable(),
                    akeyStop, aKeyStartOrStop, mContext.isEmergencyStop());

        } else if (ConfigureParameter.APP == ConfigureUtil.ABE_UFO &&
                ((mWiFiHandler.controlDataFormat == ConfigureUtil.CX_W10)
                        || (mWiFiHandler.controlDataFormat == ConfigureUtil.GX_W60))) {
            // Same turnaround rule as the GM branch: a 1 or 255 on aileron or elevator sends
            // nothing unless turnaround is enabled.
            if ((ailevalue == 1 || ailevalue == 255 || elevvalue == 1 || elevvalue == 255)
                    && !mContext.getTurnaround360Enable()) {
                // 急转使能未开启时，不发送急转值
                return;
            }
            SBuf = ControlDataFormatUtil.formatCC33ABE_UFO(
                    ailevalue, elevvalue, throvalue, rudovalue,
                    mContext.isCompassMode(),
                    mContext.getOrientionValue(),
                    mContext.getAKeyToReturnFlag(),
                    mContext.getTurnaround360Enable(),
                    mContext.isAbeLoading(),
                    mContext.isAbeStart(),
                    mContext.isAbeEmergencyStop());
            // Turnaround is disabled after one packet through the handler, as in the GM branch.
            if (ailevalue == 1 || ailevalue == 255 || elevvalue == 1 || elevvalue == 255) {
                setTurnaround360EnableHandler.sendMessage(Message.obtain());
            }
        } else if (ConfigureParameter.APP == ConfigureUtil.ABE_720P_UFO &&
                ((mWiFiHandler.controlDataFormat == ConfigureUtil.CX_W10)
                        || (mWiFiHandler.controlDataFormat == ConfigureUtil.GX_W60))) {
            // Same turnaround rule as the ABE branch.
            if ((ailevalue == 1 || ailevalue == 255 || elevvalue == 1 || elevvalue == 255)
                    && !mContext.getTurnaround360Enable()) {
                // 急转使能未开启时，不发送急转值
                return;
            }
            SBuf = ControlDataFormatUtil.formatCC33ABE_720P_UFO(
                    ailevalue, elevvalue, throvalue, rudovalue,
                    mContext.getAKeyToReturnFlag(),
                    Leavl, LLeavl, Vertical,
                    mContext.getTurnaround360Enable(), mContext.isAbeLoading(),
                    mContext.isAbeStart(), mContext.isAbeEmergencyStop(),
                    mContext.getADFlag(), mContext.getCalibrationFlag()
            );
            // Turnaround is disabled after one packet through the handler, as in the ABE branch.
            if (ailevalue == 1 || ailevalue == 255 || elevvalue == 1 || elevvalue == 255) {
                setTurnaround360EnableHandler.sendMessage(Message.obtain());
            }
        } else {
            // The generic packer takes the device's controlDataFormat and picks the layout itself.
            SBuf = ControlDataFormatUtil.packageControlData(ailevalue, elevvalue,
                    throvalue, rudovalue, flagvalue, mWiFiHandler.controlDataFormat);
        }
        // Reached only when no branch returned early; the packet goes out through the recognised
        // device's handler.
        mWiFiHandler.sendControlData(SBuf);
    }

    /**
     * Each byte is masked to 0–255 and printed as two lower-case hex digits followed by a space.
     * For example {0x0A, (byte)0xFF} gives "0a ff " with a trailing space, and an empty array
     * gives "".
     */
    public static String byteToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hex += " ";
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 停止发送与视频，关闭Socket
     */
    public void Socket_Close() {
        // Does the same stopping as a disconnect broadcast but sends no logo message and leaves
        // connectingAvailable and currentWiFiAP unchanged.
        isStop = true;
        if (null != mWiFiHandler) {
            mWiFiHandler.stopVideo(null);
        }
        if (null != socket) {
            if (!socket.isClosed()) {
                socket.close();
            }
        }
    }

    // 是否控制暂停；即摇杆上的发送控制数据是否暂停
    public void setControlPause(boolean b) {
        // Read by the send loop on its next wake, so a pause takes effect within about 50 ms.
        isControlPause = b;
    }

    // sllor_flag 置位后计数，超过20次后复位
    class MessageHandler extends Handler {
        /**
         * Bound to the looper it is given, which the receiver takes from the thread running
         * onReceive.
         */
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // The test compares before incrementing, so sllor_flag clears on the message that
            // finds second_num at 21, the 22nd after reset. At one message per 50 ms send cycle
            // that is about 1.1 s.
            if (sllor_flag) {
                if (second_num++ > 20) {
                    second_num = 0;
                    sllor_flag = false;
                }
            }

        }
    }

}
