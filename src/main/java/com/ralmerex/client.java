/*
 * Runs a native video client: the libraries load once, the constructor opens the native side, and
 * Start launches a reader thread that pulls frames with GetImage, decodes each into a Bitmap and
 * hands it to the activity. Photo and recording requests only set flags on the caller's thread.
 * The reader thread acts on those flags with the raw bytes of the next non-empty frame, so isStop,
 * the flags and bitmap are shared by both threads. A Start call made while running only sets
 * isStop, which ends the loop and leads to HttpStop.
 */
package com.ralmerex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.milerix.gxSelectUFOActivity;
import com.gx_sj_rc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

public class client {
    static {
        System.loadLibrary("gx_video");
        System.loadLibrary("openal");
        System.loadLibrary("mjpeg_video");
        System.loadLibrary("socket");
    }
    /**
     * 文件句柄
     */
    private FileOutputStream outStream;
    /**
     * activity context
     */
    private gxSelectUFOActivity mContext = null;
    /**
     * 停止标志
     */
    private volatile Boolean isStop = true;
    /**
     * 连接字符串
     */
    private String conStr = "http://192.168.10.123:7060";
    /**
     * 处理消息的PID
     */
    private String cmdPid = "";
    /**
     * 显示图像
     */
    private Bitmap image = null;
    /**
     * 接收到的图像
     */
    private Bitmap buf = null;
    /**
     * 消息处理句柄
     */
    private Handler messageHandler = null;
    /**
     * 消息循环
     */
    private Looper looper = null;
    private boolean show_start = false;
    /**
     * 拍照标志
     */
    private boolean photo_flag = false;
    /**
     * 录像标志
     */
    private boolean video_flag = false;
    private int flag = 1;
    private Socket server = null;
    /**
     * Counts the non-empty frames received by this instance; nothing in this class resets it.
     */
    private int frames = 0;
    /**
     * 显示图像
     */

    public volatile Bitmap bitmap = null;

    /**
     * temp keeps the previous bm each time MessageHandler decodes a new one.
     */
    private Bitmap bm = null;
    private Bitmap temp = null;



    /**
     * The context must be a gxSelectUFOActivity or the cast throws ClassCastException. Open is
     * then called on the native side once for each instance.
     */
    public client(Context context) {
        this.mContext = (gxSelectUFOActivity) context;
        Open();
    }
    public void setIpAndPort(String ip,int port)
    {
        conStr = "http://"+ip+":"+Integer.toString(port);
    }
    /**
     * Toggles streaming. When stopped, it shows the surface, starts the device video and launches
     * the reader thread; when running, it only sets isStop. The calling thread needs a Looper,
     * because the handler is bound to Looper.myLooper() on every call, the stopping call included.
     */
    public void Start()
    {
        // Created before the reader thread starts, which posts to it when it fails.
        looper = Looper.myLooper();
        messageHandler = new MessageHandler(looper);
        if (this.isStop)
        {
            this.isStop = false;
            mContext.setSurfaceViewVisiable(true);
            mContext.setBackgroundVisiable(false);
            // 主监控页面调用底层接口，启动W10视频监控
            mContext.startVideoW10();
            Thread thread = new Thread(){
                public void run(){
                    try
                    {
                        client.HttpStart();

                        // Checked after HttpStart, so a stop that comes during connection skips
                        // the read loop and goes on to HttpStop below.
                        if (!client.this.isStop)
                        {
                            do
                            {
                                byte[] bbuf = client.GetImage();
                                // Only non-empty frames are counted, decoded and shown; the photo
                                // and recording steps below also run only for them.
                                if ((bbuf != null) && (bbuf.length != 0))
                                {
                                    client.this.frames += 1;
                                    client.this.bitmap = BitmapFactory.decodeByteArray(bbuf, 0, bbuf.length);
                                    client.this.mContext.SetBitmap(client.this.bitmap);
                                }
                                else
                                {
                                    // Inside do-while, continue jumps to the isStop test, so an
                                    // empty frame just starts the next read. Once stopped there is
                                    // no frame for a pending photo or recording, and the thread ends.
                                    if (!client.this.isStop)
                                        continue;
                                    client.HttpStop();
                                    if (client.this.server != null)
                                        client.this.server.close();
                                    return;
                                }
                                // The flag is cleared before doSnapshot, so one request saves one
                                // frame; when recording, the same bytes also go to Run.
                                if (client.this.photo_flag){
                                    client.this.photo_flag = false;
                                    client.doSnapshot(bbuf, bbuf.length);
                                }
                                if(client.this.video_flag){
                                    client.Run(bbuf, bbuf.length);
                                }
                            } while (!client.this.isStop);
                            if (client.this.server != null)
                                client.this.server.close();
                        }
                        // A stop while frames still arrive, or during connection, ends here.
                        client.HttpStop();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();

                        Message message = Message.obtain();
                        message.arg1 = 1;
                        messageHandler.sendMessage(message);
                    }
                }
            };
            thread.start();
        }
        else
        {
            this.isStop = true;
        }
    }

    /**
     * Picks the next free Media_N.avi, creates it empty and hands the path to the native side. The
     * reader thread then feeds frames to Run. video_flag stays off when an exception occurs.
     */
    public  void Lw_Recording_Start() {
            try {
                if(Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)){
                    String cdcard_path = Environment.getExternalStorageDirectory().getParent() + "/storage/sdcard1";
                    new File(cdcard_path);
                }

                File sdcardDir = Environment.getExternalStorageDirectory();//取得SDCard文件路径
                // Lw_Get_Video also creates the video directory, so it exists before createNewFile
                // runs.
                String path = Lw_Get_Video(sdcardDir.getAbsolutePath());
                String path1 = sdcardDir + "/WiFiUFO/UFO_Video/";

                File file1 = new File(path1, path);
                String path2;
                if (file1.exists()){
                } else  {
                    file1.createNewFile();
                }
                path2 = file1.getAbsolutePath();
                // Kept so that Lw_Recording_Stop can have the finished file scanned.
                videoPath = path2;
                SetAviFileName(path2);
                // The flag is set only after SetAviFileName and before on, so Run never receives
                // frames before the native side has a file name.
                video_flag = true;
                on();


            } catch (Exception e) {
                e.printStackTrace();
                video_flag = false;
            }
    }

    private String videoPath = null;

    /**
     * Clears video_flag first so the reader thread stops feeding Run, then stops and turns off the
     * native recorder and has the file scanned. It returns true whether or not a recording was
     * active.
     */
    public boolean Lw_Recording_Stop() {
        if (video_flag){
            video_flag = false;
            Stop();
            off();
            // This reads the activity's static context field, not mContext.
            MediaScannerConnection.scanFile(gxSelectUFOActivity.context,
                    new String[] { videoPath }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

        }
        return true;
    }

    /**
     * Creates the photo directory if needed, then probes IMG_1.png, IMG_2.png and so on and
     * returns the first name that is missing. With IMG_1 and IMG_3 present, it returns IMG_2.png.
     * Only the name is returned; the caller joins it to the directory.
     */
    public String Lw_Get_Photo(String bootname) {
        String dir = bootname + "/WiFiUFO/UFO_Photo/";
        File f = new File(dir);
        if (! f.exists()){//若此目录不存在，则创建之
            f.mkdirs();
        }
        long i = 1;
        while( (new File(bootname + "/WiFiUFO/UFO_Photo/", "IMG_"+i +".png")).exists()){
            i++;
        }
        return "IMG_"+i+".png";
    }

    /**
     * Same search for Media_N.avi; a directory holding Media_1.avi and Media_2.avi yields
     * Media_3.avi.
     */
    public String Lw_Get_Video(String bootname) {
        String dir = bootname + "/WiFiUFO/UFO_Video/";
        File f = new File(dir);
        if (! f.exists()){//若此目录不存在，则创建之
            f.mkdirs();
        }
        long i = 1;
        while( (new File(bootname + "/WiFiUFO/UFO_Video/", "Media_"+i +".avi")).exists()){
            i++;
        }
        return "Media_"+i+".avi";
    }

    /**
     * Creates an empty PNG at the next free name, gives its path to the native side, calls
     * Snapshot and then sets photo_flag, so the reader thread writes the next non-empty frame. The
     * media scan is requested before that frame arrives. The elapsed time is logged even when an
     * exception was caught.
     */
    public  void Lw_Photo_Start(){
        long time = System.currentTimeMillis();

        try {
            File sdcardDir = Environment.getExternalStorageDirectory();//取得SDCard文件路径
            String path = Lw_Get_Photo(sdcardDir.getAbsolutePath());
            String path1 = sdcardDir + "/WiFiUFO/UFO_Photo/";

            File file1 = new File(path1, path);
            String path2;
            if (file1.exists()) {

            } else {
                file1.createNewFile();
            }
            path2 = file1.getAbsolutePath();
            SetImaFileName(path2);
            // Opening and closing the stream leaves the file at zero length before the native side
            // writes to it.
            outStream = new FileOutputStream(file1);
            outStream.close();
            Snapshot();
            MediaScannerConnection.scanFile(gxSelectUFOActivity.context,
                    new String[] { path2 }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            photo_flag = true;

        } catch (Exception e) {
            e.printStackTrace();
            photo_flag = false;
        }
        Log.e("","take one photo time" + (System.currentTimeMillis()-time));
    }

    /**
     * Runs on the Looper that was current when Start was called.
     */
    class MessageHandler extends Handler {
        private Bitmap bitmap = null;

        public MessageHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            // For arg1 0, msg.obj must be a byte array holding an encoded image. It is decoded
            // into bm and turned 180 degrees when the activity's rotate flag is set. Other arg1
            // values do nothing.
            switch (msg.arg1) {

                case 0:
                    temp = bm;
                    bm = BitmapFactory.decodeByteArray((byte []) msg.obj, 0, ((byte []) msg.obj).length);
                    if (mContext.getRotateFlag()) {
                        bm = BitmapUtil.adjustPhotoRotation(bm, 180);
                    }
                    mContext.setVideo(bm);
            }
        }
    }

    /**
     * isStop makes the reader thread leave its loop at its next test, and the view falls back to
     * the background drawable. Close is called at once; the reader thread ends on its own after
     * its current read.
     */
    public void StopVideo(){
        this.show_start = false;
        this.isStop = true;
        Bitmap defaultBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.background);
        mContext.SetBitmap(defaultBmp);
        Close();
    }

    /**
     * Static entry points in the libraries loaded above. The order used here: Open at
     * construction; HttpStart, repeated GetImage, then HttpStop on the reader thread;
     * SetAviFileName and on before Run; Stop and off after it.
     */
    public static native void Open();
    public static native void on();
    public static native void Close();
    public static native void InsertData(byte[] buf, int len);
    public static native byte[] GetImage();
    public static native void HttpStart();
    public static native void HttpStop();
    public static native void Run(byte[] buf, int len);
    public static native void doSnapshot(byte[] buf, int len);
    public static native void SetAviFileName(String path);
    public static native void StartRec(String path);
    public static native void SetVideoParam(int lWidth, int lHeight, int lFPS);
    public static native void End();
    public static native void Stop();
    public static native void off();
    public static native void Snapshot();
    public static native void SetImaFileName(String path);
}
