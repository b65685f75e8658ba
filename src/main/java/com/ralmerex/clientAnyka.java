/*
 * Starts live view for one device type through static calls on gxSelectUFOActivity, takes photos
 * into numbered JPG files and records video into numbered files. Each name comes from probing
 * fixed directories under external storage for the first unused number. Recording writes to a
 * .h264 path whose number is checked against .mp4 names. stopRecord ends local recording on a
 * worker thread, deletes the .h264 file and has both paths scanned.
 */
package com.ralmerex;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.milerix.gxSelectUFOActivity;
import com.telnotra.ConfigureUtil;

import java.io.File;

public class clientAnyka {

	private Context context = null;
	private final String TEMP_FILE_POSTFIX = "h264";
	private final String FINAL_FILE_POSTFIX = "mp4";
	
	public clientAnyka(Context context){
		this.context = context;
	}
	/**
	 * Returns the first IMG_N.jpg name not present, counting from 1, and creates the directory on
	 * the way.
	 */
	public String  imageFilePath(String bootname) {
		String dir = bootname + "/WiFiUFO/UFO_Photo/";
		File f = new File(dir);
		if (! f.exists())// 若此目录不存在，则创建之
			f.mkdirs(); 
		long i = 1; 
		while( (new File(bootname + "/WiFiUFO/UFO_Photo/", "IMG_"+i +".jpg")).exists())
		   {
		     i++; 
		   }
        return "IMG_"+i+".jpg";
	}
	/**
	 * Returns what takePhotoANYKA returns, or false if an exception comes first. The scan waits
	 * 1500 ms on a separate thread, so takePhoto returns without waiting for it.
	 */
	public boolean takePhoto(){
		boolean flag = false;
		try{
        	File sdcardDir = Environment.getExternalStorageDirectory(); // 取得SDCard文件路径
        	String path =imageFilePath(sdcardDir.getAbsolutePath());
        	String path1 =  sdcardDir + "/WiFiUFO/UFO_Photo/";
        	File file1 = new File(path1, path);

        	final String path2 = file1.getAbsolutePath();
        	Log.e("takephoto", path2);
        	
        	flag = 	gxSelectUFOActivity.takePhotoANYKA(path2);
        	
		     new Thread(){
		              public void run() {
		                 try {
		                     Thread.sleep(1500);
		                     MediaScannerConnection.scanFile(context,
		                         new String[] { path2 }, null, null);
		                 } catch (InterruptedException e) {
		                     e.printStackTrace();
		                 }
		             };
		     }.start();  
        }catch(Exception e){
        	e.printStackTrace();
        }
		return flag;
	}
	public boolean startVideo(){
		boolean bResult = false;
		
		int ret = gxSelectUFOActivity.apiInit(ConfigureUtil.GX_ANYKA);
		Log.e("", "apiInit return "+ret);
		
		// Live view counts as started only when apiInit returns 1 and startRealPlayANYKA succeeds;
		// only then are the views switched. Any other outcome returns false and leaves the views
		// unchanged.
		if (ret == 1)
		{
			if(gxSelectUFOActivity.startRealPlayANYKA()==false)
			{
				

			}
			else
			{
				bResult = true;
				((gxSelectUFOActivity)context).setSurfaceViewVisiable(true);
				((gxSelectUFOActivity)context).setBackgroundVisiable(false);
				
			}			
		}
		else
		{
			

		}
			
		return bResult;
	}
	public void stopVideo(){
		gxSelectUFOActivity.closeNetworkANYKA();
	}
	/**
	 * Numbers are checked against the final .mp4 names, but the returned name ends in .h264; with
	 * Media_1.mp4 present it returns Media_2.h264.
	 */
	public String  videoFilePath(String bootname) {
		String dir = bootname + "/WiFiUFO/UFO_Video/";
		File f = new File(dir);
		if (! f.exists())// 若此目录不存在，则创建之
			f.mkdirs(); 
		long i = 1; 
		while( (new File(bootname + "/WiFiUFO/UFO_Video/", "Media_"+i +"."+FINAL_FILE_POSTFIX)).exists())
		   {
		     i++; 
		   }
        return "Media_"+i+"."+TEMP_FILE_POSTFIX;// 按mp4文件查重，录像先写入h264文件
	}
	/**
	 * Starts the device-side recording first, then creates the local .h264 file and records into
	 * it. Failures after startRecordANYKA are only printed.
	 */
	public void startRecord(){
		gxSelectUFOActivity.startRecordANYKA();
		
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
            } else  {
            	file1.createNewFile();
            }
            path2 = file1.getAbsolutePath();
            videoPath = path2;

            gxSelectUFOActivity.startLocalRecordANYKA(path2);//本地录像。	
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	private String videoPath = null;
	/**
	 * startRecord must have run first; the worker thread keeps this recording's videoPath to derive
	 * the MP4 name, whatever a new recording sets meanwhile.
	 */
	public void stopRecord(){
		gxSelectUFOActivity.stopRecordANYKA();//停止服务器录像
		final String videoPath = this.videoPath;
        
		new Thread(){// 耗时操作放到线程中
			public void run(){
				gxSelectUFOActivity.stopLocalRecordANYKA();//停止并保存本地录像。
		 		
				// String.replace swaps every occurrence of h264 in the path, so .../Media_2.h264
				// becomes .../Media_2.mp4.
				String dstRecFilePath = videoPath.replace(TEMP_FILE_POSTFIX, FINAL_FILE_POSTFIX);
        		File f = new File(videoPath);
        		// The .h264 file is deleted only after stopLocalRecordANYKA returns. Its path is
        		// still passed to the scanner together with the mp4 path.
        		if(f.exists())
        			f.delete();//删除h264文件
		 		Log.e("","" + videoPath);
		 		Log.e("","" + dstRecFilePath);
		 		
		 		MediaScannerConnection.scanFile(gxSelectUFOActivity.context,
                        new String[] { videoPath, dstRecFilePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
			}
		}.start();
	}
}
