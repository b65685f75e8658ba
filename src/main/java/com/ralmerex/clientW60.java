/*
 * Controls one device type through static calls on gxSelectUFOActivity. startVideo logs in only
 * while the static userID is 0 and switches the activity's views by the result. takePhoto queues a
 * snapshot to the next free BMP name, and the activity writes the file. Recording goes to a
 * numbered .h264 file, which stopRecord converts to AVI on a worker thread; stopVideo does
 * nothing, so userID is not reset here.
 */
package com.ralmerex;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.telnotra.WiFiDeviceRecognition;
import com.milerix.gxSelectUFOActivity;

import java.io.File;

public class clientW60 {

	/**
	 * startVideo calls view methods on this field, so it needs a gxSelectUFOActivity context.
	 */
	private gxSelectUFOActivity context = null;
	public clientW60(Context context){
		if(context instanceof gxSelectUFOActivity){
			this.context = (gxSelectUFOActivity)context;
		}
	}
	/**
	 * Returns the smallest free IMG_N.bmp, for example IMG_2.bmp when only IMG_1.bmp exists.
	 */
	public String  imageFilePath(String bootname) {
		String dir = bootname + "/WiFiUFO/UFO_Photo/";
		File f = new File(dir);
		if (! f.exists())// 若此目录不存在，则创建之
			f.mkdirs(); 
		long i = 1; 
		while( (new File(bootname + "/WiFiUFO/UFO_Photo/", "IMG_"+i +".bmp")).exists())
		   {
		     i++; 
		   }
        return "IMG_"+i+".bmp";
	}
	/**
	 * Queues a snapshot only when none is pending: the path and the flag are set on the activity,
	 * which writes the file later. A call made while a shot is pending is dropped, and the result
	 * is always true.
	 */
	public boolean takePhoto(){
        try{
        	File sdcardDir = Environment.getExternalStorageDirectory(); // 取得SDCard文件路径
        	String path =imageFilePath(sdcardDir.getAbsolutePath());
        	String path1 =  sdcardDir + "/WiFiUFO/UFO_Photo/";
        	File file1 = new File(path1, path);
        	final String path2 = file1.getAbsolutePath();
        	Log.e("takephoto", path2);
        	
        	if(gxSelectUFOActivity.getShotOn() == false)
        	{
        		gxSelectUFOActivity.setShotPath(path2);
        		gxSelectUFOActivity.setShotOn();//开启抓拍标志
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }
		return true;
	}
	public boolean startVideo(){
		boolean bReturn = false;
		
        // A userID of 0 means not logged in. Any other value skips init and login, only hides the
        // background and reports success.
        if (gxSelectUFOActivity.userID == 0)
        {	
        	gxSelectUFOActivity.apiInit(WiFiDeviceRecognition.getCurrentDevType());
  
        	// 设备登录
        	gxSelectUFOActivity.userID = 0;   

    		// A result of 0 is treated as failure: the background is shown and false is returned.
    		// setTime gets the result either way.
    		gxSelectUFOActivity.userID = gxSelectUFOActivity.login("172.16.10.1", 8888, "flyeruser", "PASSWORD_PLACEHOLDER");
    		gxSelectUFOActivity.setTime(gxSelectUFOActivity.userID);
    		if(gxSelectUFOActivity.userID == 0){		
				context.setSurfaceViewVisiable(false);
				context.setBackgroundVisiable(true);
    		}
    		else{
    			context.setSurfaceViewVisiable(true);
				context.setBackgroundVisiable(false);
				bReturn = true;
    		}
        }
        else
        {
			context.setBackgroundVisiable(false);
			bReturn = true;
        }
		return bReturn;
		
	}
	public void stopVideo(){
	}
	/**
	 * Returns the first Media_N.h264 not present; with Media_1.h264 and Media_2.h264 present it
	 * yields Media_3.h264. Converted .avi files are not counted.
	 */
	public String  videoFilePath(String bootname) {
		String dir = bootname + "/WiFiUFO/UFO_Video/";
		File f = new File(dir);
		if (! f.exists())// 若此目录不存在，则创建之
			f.mkdirs(); 
		long i = 1; 
		while( (new File(bootname + "/WiFiUFO/UFO_Video/", "Media_"+i +".h264")).exists())
		   {
		     i++; 
		   }
        return "Media_"+i+".h264";
	}
	/**
	 * Creates the file at the chosen path and starts local recording into it, storing videoPath
	 * for stopRecord. Exceptions are only printed; videoPath then keeps the value from any earlier
	 * recording.
	 */
	public void startRecord(){
        try {
            if(Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)){
                String cdcard_path = Environment.getExternalStorageDirectory().getParent() + "/storage/sdcard1";
                File cdcard_file = new File(cdcard_path);
                cdcard_file.exists();
            }

            File sdcardDir = Environment.getExternalStorageDirectory();//取得SDCard文件路径
            String path = videoFilePath(sdcardDir.getAbsolutePath());

            String path1 = sdcardDir + "/WiFiUFO/UFO_Video/";

            File file1 = new File(path1, path);
            String path2;
            if (file1.exists()){
            } else {
                file1.createNewFile();
            }
            path2 = file1.getAbsolutePath();
            videoPath = path2;

            gxSelectUFOActivity.startLocalRecord(path2);//本地录像。
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	private String videoPath = null;
	/**
	 * Stops recording on the caller's thread, then converts the file on a worker thread, which
	 * keeps this recording's videoPath whatever a new recording sets meanwhile.
	 */
	public void stopRecord(){
		Log.e("","a = " + gxSelectUFOActivity.stopLocalRecord());
		final String videoPath = this.videoPath;

        new Thread(){// 耗时操作放到线程中
            public void run(){
                    // The whole path is lowercased before h264 becomes avi, so
                    // .../WiFiUFO/UFO_Video/Media_3.h264 becomes
                    // .../wifiufo/ufo_video/media_3.avi.
                    String dstRecFilePath = videoPath.toLowerCase().replace("h264", "avi");
                    boolean b = gxSelectUFOActivity.reversalH264ToAvi(videoPath, dstRecFilePath);
                    // A failed conversion is only logged; both paths are still scanned.
                    if (b == false) {
                        Log.e("", "H264 reversal to AVI failed !");
                    }
                    MediaScannerConnection.scanFile(gxSelectUFOActivity.context,
                            new String[]{videoPath, dstRecFilePath}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {

                                }
                            });
                super.run();
            }
        }.start();
	}
}
