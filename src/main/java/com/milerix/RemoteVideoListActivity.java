/*
 * Shows the list of recordings held on a camera device reached over Wi-Fi, and starts playback of
 * the one tapped. The list is fetched on a worker thread through the static API on
 * gxSelectUFOActivity, then handed to updateListDataHandler, which builds the adapter on the UI
 * thread. A Wi-Fi receiver re-identifies the device on each connect and reloads the list. A
 * selection mode, toggled by the top buttons or the back key, keeps checkedAmount in step through
 * a broadcast and can delete checked files after a prompt. Leaving the screen closes the device
 * session for its type and opens gx_Select_ListActivity.
 */
package com.milerix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotra.ConfigureParameter;
import com.telnotra.ConfigureUtil;
import com.telnotra.WiFiDeviceRecognition;
import com.gx_ExList.CHolder;
import com.gx_ExList.MyBaseAdapter;
import com.gx_sj_rc.R;
import com.language_util.StringsFollowLanguage;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the list state, the selection-mode state and the device session hooks; most device work is
 * done through static members of gxSelectUFOActivity and WiFiDeviceRecognition.
 */
public class RemoteVideoListActivity extends Activity
{
    /**
     * Bound to updateListDataHandler's adapter each time the list is reloaded.
     */
    private ListView listView = null;
    /**
     * Recording names from the device, in device order; initData replaces this with a new list on
     * every load.
     */
    private List<String> listData = null;
    /**
     * Recreated on each load rather than refreshed, because initData swaps listData for a new
     * object.
     */
    MyBaseAdapter adapter = null;
    private RelativeLayout topRelativeLayout = null;
    private TextView borderTextView = null;

    // delete buttons textview
    private TextView cancleTextView = null;
    private TextView deleteTextView = null;

    // delete buttons imageview
    private ImageView cancleImageView = null;
    private ImageView deleteImageView = null;

    private TextView selectedAmountTextView = null;

    /**
     * Screen size in pixels, filled by initTop and used to scale the top-bar margins.
     */
    private int Width = 0;
    private int Height = 0;
    private TextView notice = null;
    /**
     * True while selection mode is on; the buttons, the back key and getDeleteFlag all read it.
     */
    private boolean deleteFlag = false;
    /**
     * Number of checked items, counted by CheckAmountChangedBoardcastReceiver and reset to 0 on
     * leaving selection mode or after a delete.
     */
    private int checkedAmount = 0;

    public static final int MENU_ADD = Menu.FIRST;
    public static final int MENU_DELETE = Menu.FIRST + 1;
    public static final String FILE_NAME_FLAG = "FILE_NAME_FLAG";

    /**
     * Intent extra key carrying the tapped recording name to gxSelectUFOActivity for GX_ANYKA
     * devices.
     */
    public static final String PLAY_REMOTE_RECORD = "PLAY_REMOTE_RECORD";

    /**
     * Parallel to group: child.get(i) holds the items of the group titled group.get(i), so both
     * lists must be added to and removed from together.
     */
    List<List<CHolder>> child;
    List<String> group;
    List<CHolder> temp;
    Activity activity;
    private Date DT;

    /**
     * Lets a worker thread show a toast: post a Message whose obj is the String to display, and it
     * is shown on the thread that created this Handler.
     */
    public Handler toastHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The cast assumes msg.obj is a String; any other type throws ClassCastException here.
            Toast.makeText(RemoteVideoListActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * wifi 广播
     */
    private BroadcastReceiver wifiBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            // The filter registers several Wi-Fi actions, but only a network state change leads to
            // a reload; the rest reach here and are ignored.
            if (android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()))
            {
                final android.net.NetworkInfo networkInfo = (android.net.NetworkInfo) intent
                        .getParcelableExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO);

                // The extra may be absent, so a missing NetworkInfo is skipped rather than
                // dereferenced.
                if (networkInfo != null)
                {
                    android.net.NetworkInfo.State state = networkInfo.getState();
                    // Reloads only on reaching CONNECTED; connecting, disconnecting and other
                    // states change nothing.
                    if (state == android.net.NetworkInfo.State.CONNECTED)
                    {
                        // On connect, the device is identified from the gateway and SSID, and the
                        // API is set up for that type before the list is reloaded. initData reads
                        // the device type, so this order matters. The device is asked off the UI
                        // thread, as in onCreate.
                        WiFiDeviceRecognition.getWiFiHandler(context, getCurrentGateway(), getCurrentWifiSsid());

                        new Thread()
                        {
                            @Override
                            public void run()
                            {
                                /** DVR II 初始化 */
                                gxSelectUFOActivity.apiInit(WiFiDeviceRecognition.getCurrentDevType());
                                // Stores the recognised type in the shared static so later calls
                                // on gxSelectUFOActivity act for the same device.
                                gxSelectUFOActivity.devType = WiFiDeviceRecognition.getCurrentDevType();

                                initData();
                                // Views may only be touched on the UI thread, so the rebuild is
                                // handed to the handler instead of done here.
                                updateListDataHandler.sendMessage(Message.obtain());
                            }
                        }.start();
                    }
                }

            }

        }
    };

    /**
     * ListView item click listener
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        // Chooses how to tell the player which recording to open, based on the device type current
        // at tap time.
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            ListView listView = (ListView) parent;
            MyBaseAdapter adapter = (MyBaseAdapter) listView.getAdapter();
            // Reads the item from the adapter bound now, so the name matches what is on screen
            // even after a reload.
            String item = adapter.get(position);
            Intent intent = new Intent(RemoteVideoListActivity.this, gxSelectUFOActivity.class);

            // A GX_ANYKA device is given the recording by name; every other type is given it by
            // list position.
            if (WiFiDeviceRecognition.getCurrentDevType() == ConfigureUtil.GX_ANYKA)
            {
                Log.e("", "onItemClickListener   GX_ANYKA");
                // Playback mode is passed through static fields on gxSelectUFOActivity, so they
                // must be set before startActivity reads them.
                gxSelectUFOActivity.isPlayBack = 1;
                gxSelectUFOActivity.isRemotePlayBack = 0;
                intent.putExtra(RemoteVideoListActivity.PLAY_REMOTE_RECORD, item);
                startActivity(intent);
            }
            else
            {
                Log.e("", "onItemClickListener   GX_W60");
                gxSelectUFOActivity.playRecFile = "";
                // The position is the row index in listData; the player is expected to map it back
                // to the device's own list order.
                gxSelectUFOActivity.remotePlayBackIndex = position;
                gxSelectUFOActivity.isPlayBack = 1;
                gxSelectUFOActivity.isRemotePlayBack = 1;
                startActivity(intent);
            }

        }
    };

    /**
     * update list data handler
     */
    private Handler updateListDataHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            // Runs on the UI thread with whatever listData the worker thread last built.
            adapter = new MyBaseAdapter(RemoteVideoListActivity.this, listData);

            listView.setAdapter(adapter);
            // Swaps the progress bar for the list once data is in place.
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Fetches the recording names for the current device type and rebuilds listData; it blocks on
     * network calls, so callers run it off the UI thread.
     */
    public void initData()
    {
        String[] list = null;

        switch (WiFiDeviceRecognition.getCurrentDevType())
        {
        case ConfigureUtil.GX_W60:
        case ConfigureUtil.CX_W60:
            // W60 types need a login first; the returned userID is kept in a static so the list
            // call and later logout use the same session.
            gxSelectUFOActivity.userID = gxSelectUFOActivity.login("172.16.10.1", 8888, "DEVICE_USER",
                    "DEVICE_PASSWORD");
            list = gxSelectUFOActivity.getSdRecordList(gxSelectUFOActivity.userID);

            break;

        case ConfigureUtil.GX_ANYKA:
            // The GX_ANYKA call needs no login and returns the names directly.
            list = gxSelectUFOActivity.getRecordListANYKA();

            break;
        default:
        	// An unknown device type yields an empty list, so the screen shows no rows instead of
        	// failing on a null array.
        	list = new String[0];
            break;
        }

        // A fresh list is built and only then assigned, so the handler reads either the old or the
        // complete new one.
        listData = new ArrayList<String>();
        for (int i = 0; i < list.length; i++)
        {

            // Inserting at index i on a list of size i appends, so the order from the device is
            // kept.
            listData.add(i, list[i]);
        }
    }

    /**
     * 为组的设置标题
     * 
     * @param group
     * @param info
     */
    public void addInfo(String group, CHolder info)
    {
        // Adds a group title and an empty item list at the same index so group and child stay
        // aligned.
        this.group.add(group);
        List<CHolder> sNames = new ArrayList<CHolder>();
        this.child.add(sNames);
    }

    /**
     * 为每个组对应的项
     * 
     * @param info
     * @param sNames
     */
    public void addInfo(CHolder info, List<CHolder> sNames)
    {

        // Adds the item only if an equal one is not already in the list, so repeated calls cannot
        // duplicate it.
        if (sNames.indexOf(info) == -1)
        {
            sNames.add(info);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Starts by assuming a GX_ANYKA device; the Wi-Fi receiver later re-initialises with the
        // type it actually recognises.
        Log.e("Remo", "RemoteActivity");
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gx_list_remote_video);
        // Language setup must come before initTop, which reads localised strings.
        StringsFollowLanguage.initLanguage(this);
        notice = (TextView) findViewById(R.id.mnotice);

        listView = (ListView) findViewById(R.id.video_list);
        listView.setOnItemClickListener(onItemClickListener);

        // 这里把DVR2的Init放在线程里
        new Thread()
        {
            @Override
            public void run()
            {
                // The device API init and the list fetch can block, so both run on a worker
                // thread.
                gxSelectUFOActivity.apiInit(ConfigureUtil.GX_ANYKA);
                gxSelectUFOActivity.devType = ConfigureUtil.GX_ANYKA;
                initData();
                updateListDataHandler.sendMessage(Message.obtain());
            }

        }.start();

        // 监听wifi状态改变
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(android.net.wifi.WifiManager.NETWORK_IDS_CHANGED_ACTION);
        intentFilter.addAction("connected");
        intentFilter.addAction(android.net.wifi.WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilter.addAction(android.net.wifi.WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(android.net.wifi.WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);

        // Registered here and unregistered on the paths that leave the screen.
        this.registerReceiver(wifiBroadcastReceiver, intentFilter);

        // The top bar is set up fully even though it is hidden just below, so its buttons and
        // margins are ready if shown.
        initTop();

        /** 不显示顶栏 */
        findViewById(R.id.top).setVisibility(View.GONE);

        IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("CHECKED_AMOUNT_CHANGED_ACTION");
		// Lets item views report check changes so checkedAmount follows them; it is unregistered
		// in onDestroy.
		this.registerReceiver(CheckAmountChangedBoardcastReceiver,
				mIntentFilter);

    }

    /**
     * 获得当前wifi SSID
     * 
     * @return ssid
     */
    public String getCurrentWifiSsid()
    {
        // Reads the SSID of the current connection; it is passed with the gateway to identify the
        // device type.
        final android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) this
                .getSystemService(Context.WIFI_SERVICE);
        final android.net.wifi.WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.e("wifiInfo", wifiInfo.toString());
        Log.e("SSID", wifiInfo.getSSID());
        return wifiInfo.getSSID();
    }

    /**
     * 获得网关
     * 
     * @return String
     */
    private String getCurrentGateway()
    {
        android.net.wifi.WifiManager wifiMgr = (android.net.wifi.WifiManager) getSystemService(WIFI_SERVICE);
        android.net.DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
        // DhcpInfo.gateway stores the address low byte first; widening to long keeps the masks
        // below correct even when the int is negative.
        long gatewayIp = dhcpInfo.gateway;
        StringBuffer gatewaySB = new StringBuffer();
        gatewaySB.append(String.valueOf(gatewayIp & 0xff)).append('.').append(String.valueOf(gatewayIp >> 8 & 0xff))
                .append('.').append(String.valueOf(gatewayIp >> 16 & 0xff)).append('.')
                .append(String.valueOf(gatewayIp >> 24 & 0xff));
        return gatewaySB.toString();
    }

    private void initTop()
    {
        // Looks up the top-bar views, hooks up their click listeners, sets their localised labels
        // and scales their margins to the screen.
        DisplayMetrics dm = getResources().getDisplayMetrics();

        Width = dm.widthPixels;// 得到宽度
        Height = dm.heightPixels;// 得到高度

        topRelativeLayout = (RelativeLayout) findViewById(R.id.top);
        borderTextView = (TextView) findViewById(R.id.border1);
        cancleTextView = (TextView) findViewById(R.id.cancle_button);
        deleteTextView = (TextView) findViewById(R.id.delete_button);
        cancleTextView.setOnClickListener(cancleOnClickListener);
        deleteTextView.setOnClickListener(deleteOnClickListener);
        cancleTextView.setText(StringsFollowLanguage.getString(R.string.back_string));
        deleteTextView.setText(StringsFollowLanguage.getString(R.string.select_string));

        // Margins scale with the screen: on 1080 x 1920 pixels this gives 18 px sideways and 19 px
        // vertically.
        int margin1 = Width / 60;
        int margin2 = Height / 100;
        // setTextSize without a unit takes scaled pixels, so 25 follows the user's font scale.
        int textSize = 25;
        android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) cancleTextView
                .getLayoutParams();
        lp.setMargins(margin1, margin2, 0, margin2);
        cancleTextView.setLayoutParams(lp);
        cancleTextView.setTextSize(textSize);
        android.widget.RelativeLayout.LayoutParams lp1 = (android.widget.RelativeLayout.LayoutParams) deleteTextView
                .getLayoutParams();
        lp1.setMargins(0, margin2, margin1, margin2);
        deleteTextView.setLayoutParams(lp1);
        deleteTextView.setTextSize(textSize);
    }

    /**
     * Closes the device session in the way its type needs, then unregisters the Wi-Fi receiver and
     * returns to gx_Select_ListActivity.
     */
    private View.OnClickListener backOnClickListener = new View.OnClickListener()
    {

        public void onClick(View v)
        {

            switch (WiFiDeviceRecognition.getCurrentDevType())
            {
            case ConfigureUtil.GX_W60:
            case ConfigureUtil.CX_W60:
                // W60 types log out with the stored userID and clean up the API; userID is zeroed
                // so no later call reuses the closed session.
                gxSelectUFOActivity.logout(gxSelectUFOActivity.userID);
                gxSelectUFOActivity.apiCleanup();
                gxSelectUFOActivity.userID = 0;
                break;

            case ConfigureUtil.GX_ANYKA:
                gxSelectUFOActivity.closeNetworkANYKA();
                break;

            default:
                break;

            }

            // Unregistered before leaving so the receiver cannot reload the list after the screen
            // has gone.
            unregisterReceiver(wifiBroadcastReceiver);
            StartIntent(RemoteVideoListActivity.this, gx_Select_ListActivity.class);
            finish();

        }
    };
    /**
     * Icon-style cancel: in selection mode it hides the counter, restores the remove icon, and
     * unchecks and hides every item's box; otherwise it leaves the screen.
     */
    private View.OnClickListener cancleImageClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View arg0)
        {
            int j;

            if (deleteFlag == true)
            {
                deleteFlag = false;
                selectedAmountTextView.setVisibility(View.GONE);
                deleteImageView.setImageResource(R.drawable.remove);
                for (int i = 0; i < child.size(); i++)
                {
                    List<CHolder> list = child.get(i);
                    for (j = 0; j < list.size(); j++)
                    {

                        list.get(j).checkBoxVisibility = View.GONE;
                        list.get(j).checked = false;
                    }
                }
                // The count is reset together with the boxes so it matches the now unchecked
                // items.
                checkedAmount = 0;
                adapter.notifyDataSetChanged();
            }
            else
            {
                unregisterReceiver(wifiBroadcastReceiver);
                StartIntent(RemoteVideoListActivity.this, gx_Select_ListActivity.class);
            }
        }

    };
    /**
     * Icon-style delete: the first tap enters selection mode and shows every item's box; a later
     * tap asks for confirmation if anything is checked.
     */
    private View.OnClickListener deleteImageClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View arg0)
        {
            int j;

            if (deleteFlag == false)
            {
                deleteFlag = true;
                // Shows the current count straight away, before any item changes it.
                selectedAmountTextView.setText(String.valueOf(checkedAmount));
                selectedAmountTextView.setVisibility(View.VISIBLE);
                deleteImageView.setImageResource(R.drawable.removeen);
                for (int i = 0; i < child.size(); i++)
                {
                    List<CHolder> list = child.get(i);
                    for (j = 0; j < list.size(); j++)
                    {
                        list.get(j).checkBoxVisibility = View.VISIBLE;
                    }
                }
                adapter.notifyDataSetChanged();
            }
            else
            {
                if (checkedAmount == 0)
                    Toast.makeText(getApplicationContext(), "Please select media!", Toast.LENGTH_SHORT).show();
                else
                    removeMutilDialog();
            }
        }

    };
    /**
     * Text-style cancel: the same exit from selection mode as the icon version, but it restores
     * the button labels and the blue colour.
     */
    private View.OnClickListener cancleOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int j;

            if (deleteFlag == true)
            {
                deleteFlag = false;
                deleteTextView.setTextColor(Color.BLUE);
                deleteTextView.setText(StringsFollowLanguage.getString(R.string.select_string));
                cancleTextView.setText(StringsFollowLanguage.getString(R.string.back_string));
                for (int i = 0; i < child.size(); i++)
                {
                    List<CHolder> list = child.get(i);
                    for (j = 0; j < list.size(); j++)
                    {

                        list.get(j).checkBoxVisibility = View.GONE;
                        list.get(j).checked = false;
                    }
                }
                checkedAmount = 0;
                adapter.notifyDataSetChanged();
            }
            else
            {
                unregisterReceiver(wifiBroadcastReceiver);
                StartIntent(RemoteVideoListActivity.this, gx_Select_ListActivity.class);
            }
        }

    };
    /**
     * Text-style delete: the first tap turns the button red with the counted delete label and
     * shows every box; a later tap confirms or asks for a selection.
     */
    private View.OnClickListener deleteOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            int j;

            if (deleteFlag == false)
            {
                deleteFlag = true;
                deleteTextView.setTextColor(Color.RED);
                // The label carries the count, e.g. three checked items show the delete string
                // followed by "(3)".
                deleteTextView.setText(getDeleteText());
                cancleTextView.setText(StringsFollowLanguage.getString(R.string.cancel_string));
                for (int i = 0; i < child.size(); i++)
                {
                    List<CHolder> list = child.get(i);
                    for (j = 0; j < list.size(); j++)
                    {
                        list.get(j).checkBoxVisibility = View.VISIBLE;
                    }
                }
                adapter.notifyDataSetChanged();
            }
            else
            {
                // With nothing checked a toast is shown instead of the dialog, so the prompt never
                // opens for zero files.
                if (checkedAmount == 0)
                    Toast.makeText(getApplicationContext(), "Please select video!", Toast.LENGTH_SHORT).show();
                else
                    removeMutilDialog();
            }
        }

    };

    /**
     * Single-file prompt: OK only asks the adapter to redraw, and Cancel closes the dialog.
     */
    private void Delete_Dialog(int childlocation, int grouplocation)
    {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Prompt!").setMessage("Delete file ?")
                .setNeutralButton("OK", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        adapter.notifyDataSetChanged();

                    }
                }).setNegativeButton("Cancle", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });

        alertBuilder.create().show();
    }

    /**
     * Asks to confirm, then deletes each checked item's file, drops it from its group, drops
     * groups left empty, and refreshes the list, the media scan and the count.
     */
    private void removeMutilDialog()
    {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Prompt!").setMessage("Delete files ?")
                .setNeutralButton("OK", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Iterators are used so items and groups can be removed while looping
                        // without a ConcurrentModificationException.
                        Iterator<List<CHolder>> groupIterator = child.iterator();
                        while (groupIterator.hasNext())
                        {
                            List<CHolder> groupChildren = groupIterator.next();
                            // The index is taken before any removal, so it still names this
                            // group's title in the parallel group list.
                            int grouplocation = child.indexOf(groupChildren);
                            Iterator<CHolder> groupChildrenIterator = groupChildren.iterator();
                            while (groupChildrenIterator.hasNext())
                            {
                                CHolder holder = groupChildrenIterator.next();
                                if (holder.checked == true)
                                {
                                    // The file is deleted first; the item is dropped from the list
                                    // whether or not the delete succeeds.
                                    holder.file.delete();
                                    groupChildrenIterator.remove();
                                }

                            }

                            // A group left with no items is removed from both lists at the same
                            // index so they stay aligned.
                            if (groupChildren.isEmpty())
                            {
                                group.remove(grouplocation);
                                groupIterator.remove();
                            }

                        }
                        // Checked once the emptied groups are gone.
                        if (group.size() == 0 && child.size() == 0)
                        {
                            Toast.makeText(getApplicationContext(), "No File!", Toast.LENGTH_SHORT).show();
                            notice.setVisibility(TextView.VISIBLE);
                        }
                        // Every checked item has just been removed, so the count goes back to 0
                        // before the label is refreshed.
                        checkedAmount = 0;
                        adapter.notifyDataSetChanged();
                        // Rescans the media folder so the system media store stops listing the
                        // deleted files.
                        updateMediaFile();
                        setAmountText();

                    }
                }).setNegativeButton("Cancle", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });

        alertBuilder.create().show();

    }

    /**
     * Starts an asynchronous scan of the media folder with no MIME types and no completion
     * callback.
     */
    private void updateMediaFile()
    {
        MediaScannerConnection.scanFile(RemoteVideoListActivity.this, new String[] { getMediaAbsolutePath() }, null,
                null);
    }

    /**
     * Builds the folder path under external storage; File drops the trailing slash, so e.g.
     * "/storage/emulated/0" gives "/storage/emulated/0/WiFiUFO/UFO_Video".
     */
    private String getMediaAbsolutePath()
    {
        File path = Environment.getExternalStorageDirectory();
        File file = new File(path.getPath() + "/WiFiUFO/UFO_Video/");
        return file.getPath();

    }

    private void initData(File file)
    {
    }

    private void openFile(File f)
    {
        Intent it = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(f.getPath());
        it.setDataAndType(uri, "video/*");
        startActivity(it);
    }

    /**
     * Back first leaves selection mode if it is on; only a second Back closes the session and
     * leaves. Any other key is reported as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        int j;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (deleteFlag == true)
            {
                deleteFlag = false;

                // SM_UFO builds use the icon-style top bar, the others the text-style one, so the
                // matching controls are reset.
                if (ConfigureParameter.APP == ConfigureUtil.SM_UFO)
                {
                    selectedAmountTextView.setVisibility(View.INVISIBLE);
                    deleteImageView.setImageResource(R.drawable.remove);
                }
                else
                {
                    deleteTextView.setTextColor(Color.BLUE);
                    deleteTextView.setText(StringsFollowLanguage.getString(R.string.select_string));
                    cancleTextView.setText(StringsFollowLanguage.getString(R.string.back_string));
                }

                for (int i = 0; i < child.size(); i++)
                {
                    List<CHolder> list = child.get(i);
                    for (j = 0; j < list.size(); j++)
                    {

                        list.get(j).checkBoxVisibility = View.GONE;
                        list.get(j).checked = false;
                    }
                }

                checkedAmount = 0;
                adapter.notifyDataSetChanged();
                // Returning true consumes Back so the screen stays open after leaving selection
                // mode.
                return true;
            }

            else
            {
                // The same session teardown per device type as backOnClickListener.
                switch (WiFiDeviceRecognition.getCurrentDevType())
                {
                case ConfigureUtil.GX_W60:
                case ConfigureUtil.CX_W60:
                    gxSelectUFOActivity.logout(gxSelectUFOActivity.userID);
                    gxSelectUFOActivity.apiCleanup();
                    gxSelectUFOActivity.userID = 0;
                    break;

                case ConfigureUtil.GX_ANYKA:
                    gxSelectUFOActivity.closeNetworkANYKA();
                    break;

                default:
                    break;

                }

                unregisterReceiver(wifiBroadcastReceiver);
                StartIntent(RemoteVideoListActivity.this, gx_Select_ListActivity.class);
                finish();
                // The activity is already finishing, so the default Back handling has nothing more
                // to close.
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;

    }

    /**
     * finish only marks the activity to close; the method goes on and still starts the target
     * activity.
     */
    private void StartIntent(Context packageContext, Class<?> cls)
    {
        finish();
        Intent intent = new Intent(packageContext, cls);
        startActivity(intent);
    }

    /**
     * Appends the current count in brackets to the localised delete label, e.g. 2 checked gives
     * the label followed by "(2)".
     */
    private String getDeleteText()
    {
        String deleteStr = StringsFollowLanguage.getString(R.string.delete_string);
        return deleteStr + "(" + checkedAmount + ")";
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Only the count receiver is removed here; the Wi-Fi receiver is unregistered on the paths
        // that leave the screen.
        unregisterReceiver(CheckAmountChangedBoardcastReceiver);
    }

    /**
     * Sends the scanner-started broadcast with the directory as a file Uri.
     */
    public void scanDirAsync(Context ctx, String dir)
    {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED);
        scanIntent.setData(Uri.fromFile(new File(dir)));
        ctx.sendBroadcast(scanIntent);
    }

    /**
     * Lets code outside this class ask whether selection mode is on.
     */
    public boolean getDeleteFlag()
    {
        return deleteFlag;
    }

    public BroadcastReceiver CheckAmountChangedBoardcastReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Counts only MEDIA_TYPE items: a checked change adds one and an unchecked change
			// takes one away, so three checks and one uncheck leave 2.
			if (intent.getAction().equals("CHECKED_AMOUNT_CHANGED_ACTION")
					&& intent.getStringExtra("ITEM_TYPE").equals("MEDIA_TYPE"))
			{
				if (intent.getBooleanExtra("CHECKED_CHANGED", false) == true)
				{
					checkedAmount++;
				}
				else
				{
					checkedAmount--;
				}				
			}			
			// The label is refreshed on every broadcast this receiver gets, counted or not.
			setAmountText();
		}

	};
	
	/**
	 * SM_UFO builds show the bare number in the counter view; the others put it into the delete
	 * button label.
	 */
	private void setAmountText()
	{
		if (ConfigureParameter.APP == ConfigureUtil.SM_UFO)
			selectedAmountTextView.setText(String.valueOf(checkedAmount));
		else
			deleteTextView.setText(getDeleteText());
	}

}
