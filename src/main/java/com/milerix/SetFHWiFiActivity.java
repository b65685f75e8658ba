/*
 * Shows and edits the Wi‑Fi name and password of a connected device. init() opens a session
 * through the static methods of gxSelectUFOActivity and reads the current SSID and PSK into two
 * text fields. Three buttons then write the name, the password, or both, and report each result
 * with a toast. The session id is kept in the static gxSelectUFOActivity.userID, which every get,
 * set and logout call is given. Leaving by the back image or the back key logs out, resets that id
 * to 0 and opens Gx_HomeActivity.
 */
package com.milerix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gx_sj_rc.R;
import com.telnotra.ConfigureUtil;
import com.language_util.StringsFollowLanguage;

/**
 * 读取并修改设备WiFi名称和密码的Activity
 */
public class SetFHWiFiActivity extends Activity
{

    /**
     * Each button gets its own listener in init(): name only, password only, or name then
     * password.
     */
    private Button saveWiFiName;
    private Button savePassword;
    private Button saveWiFiNameNPassword;

    private EditText editWiFiName;
    private EditText editPassword;
    
    /**
     * Filled once in init() from the device and used only to seed the text fields. The listeners
     * declare locals with the same names, so these fields are not updated when the user saves.
     */
    private String newSsid;
    private String newPassword;

    private ImageView backImage;

    /**
     * requestWindowFeature must run before setContentView, which Android enforces by throwing
     * otherwise. init() comes last because it looks up views from the layout set here.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.set_wifi_dialog_view);
        StringsFollowLanguage.initLanguage(this);
        init();
    }

    private void init()
    {
        // apiInit(GX_W60) is called ahead of login. The id login returns is used by all the calls
        // that follow it.
        gxSelectUFOActivity.apiInit(ConfigureUtil.GX_W60);
        // The session is opened against a fixed address, port and account. The returned id is
        // written to the shared static field, so other screens that read userID see this session
        // until it is logged out.
        gxSelectUFOActivity.userID = gxSelectUFOActivity.login("172.16.10.1", 8888, "device_user",
                "YOUR_DEVICE_PASSWORD");
        saveWiFiName = (Button)findViewById(R.id.save_wifi_name);
        savePassword = (Button)findViewById(R.id.save_wifi_password);
        saveWiFiNameNPassword = (Button)findViewById(R.id.save_name_password);
        saveWiFiName.setOnClickListener(saveWiFiNameOnClickListener);
        savePassword.setOnClickListener(savePasswordOnClickListener);
        saveWiFiNameNPassword.setOnClickListener(saveWiFiNameNPasswordClickListener);

        editWiFiName = (EditText)findViewById(R.id.edit_wifi_name);
        editPassword = (EditText)findViewById(R.id.edit_wifi_password);
        // Reading uses the id just obtained, so these two calls must stay after login. The
        // device's current values end up in the fields and can be edited in place.
        newSsid = gxSelectUFOActivity.getWifiSSID(gxSelectUFOActivity.userID);
        newPassword = gxSelectUFOActivity.getWifiPSK(gxSelectUFOActivity.userID);
        editWiFiName.setText(newSsid);
        editPassword.setText(newPassword);
        backImage = (ImageView)findViewById(R.id.back_button);
        backImage.setOnClickListener(backOnClickListener);
    }

    /**
     * Ends the session before leaving. Resetting userID to 0 keeps the old id from being reused
     * after logout. The screen is then finished and the home activity is started.
     */
    private OnClickListener backOnClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            gxSelectUFOActivity.logout(gxSelectUFOActivity.userID);
            gxSelectUFOActivity.userID = 0;
            finish();
            Intent intent = new Intent(SetFHWiFiActivity.this, Gx_HomeActivity.class);
            startActivity(intent);
        }
    };

    /**
     * A password of 1 to 7 characters is rejected locally and never sent. An empty field or one of
     * 8 or more characters goes to setWifiPSK. For example, "abc" (length 3) gives the too‑short
     * toast, while "" or "abcdefgh" is written.
     */
    private OnClickListener savePasswordOnClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            String newPassword = editPassword.getText().toString();
            if (newPassword.length() < 8 && newPassword.length() > 0)
            {
                Toast.makeText(SetFHWiFiActivity.this,
                        StringsFollowLanguage.getString(R.string.password_too_less_char), Toast.LENGTH_SHORT)
                        .show();
            }
            else if (gxSelectUFOActivity.setWifiPSK(gxSelectUFOActivity.userID, newPassword))
            {
                // Both branches show the same success message, so an empty and a non‑empty
                // password are reported alike.
                if (newPassword.length() == 0)
                {
                    Toast.makeText(
                            SetFHWiFiActivity.this,
                            StringsFollowLanguage.getString(R.string.save_wifi_password_success),
                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(
                            SetFHWiFiActivity.this,
                            StringsFollowLanguage.getString(R.string.save_wifi_password_success),
                            Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(SetFHWiFiActivity.this,
                        StringsFollowLanguage.getString(R.string.save_wifi_password_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * An empty name is refused before any device call. Otherwise the boolean returned by
     * setWifiSSID picks the success or failure toast.
     */
    private OnClickListener saveWiFiNameOnClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            String newWiFiName = editWiFiName.getText().toString();
            if (newWiFiName == null || newWiFiName.equals(""))
            {
                Toast.makeText(SetFHWiFiActivity.this,
                        StringsFollowLanguage.getString(R.string.wifi_name_no_empty), Toast.LENGTH_SHORT)
                        .show();
            }
            else
            {
                if (gxSelectUFOActivity.setWifiSSID(gxSelectUFOActivity.userID, newWiFiName))
                {
                    Toast.makeText(SetFHWiFiActivity.this,
                            StringsFollowLanguage.getString(R.string.save_wifi_name_success), Toast.LENGTH_SHORT)
                            .show();
                }
                else
                {
                    Toast.makeText(SetFHWiFiActivity.this,
                            StringsFollowLanguage.getString(R.string.save_wifi_name_failed), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    };
    
    /**
     * An empty name stops the whole action, and the password is not attempted either. With a
     * non‑empty name, the two saves run one after the other, and each shows its own toast.
     */
    private OnClickListener saveWiFiNameNPasswordClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            String newWiFiName = editWiFiName.getText().toString();
            if (newWiFiName == null || newWiFiName.equals(""))
            {
                Toast.makeText(SetFHWiFiActivity.this,
                        StringsFollowLanguage.getString(R.string.wifi_name_no_empty), Toast.LENGTH_SHORT)
                        .show();
            }
            else
            {
                if (gxSelectUFOActivity.setWifiSSID(gxSelectUFOActivity.userID, newWiFiName))
                {
                    Toast.makeText(SetFHWiFiActivity.this,
                            StringsFollowLanguage.getString(R.string.save_wifi_name_success), Toast.LENGTH_SHORT)
                            .show();
                }
                else
                {
                    Toast.makeText(SetFHWiFiActivity.this,
                            StringsFollowLanguage.getString(R.string.save_wifi_name_failed), Toast.LENGTH_SHORT)
                            .show();
                }
                // The password step runs whether or not the name save succeeded, using the same
                // 1–7 character rejection as the password‑only button.
                String newPassword = editPassword.getText().toString();
                if (newPassword.length() < 8 && newPassword.length() > 0)
                {
                    Toast.makeText(SetFHWiFiActivity.this,
                            StringsFollowLanguage.getString(R.string.password_too_less_char), Toast.LENGTH_SHORT)
                            .show();
                }
                else if (gxSelectUFOActivity.setWifiPSK(gxSelectUFOActivity.userID, newPassword))
                {
                    if (newPassword.length() == 0)
                    {
                        Toast.makeText(
                                SetFHWiFiActivity.this,
                                StringsFollowLanguage.getString(R.string.save_wifi_password_success),
                                Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(
                                SetFHWiFiActivity.this,
                                StringsFollowLanguage.getString(R.string.save_wifi_password_success),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(SetFHWiFiActivity.this,
                            StringsFollowLanguage.getString(R.string.save_wifi_password_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * The back key takes the same logout‑and‑home path as the back image. The event is still
     * passed to the superclass afterwards.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            gxSelectUFOActivity.logout(gxSelectUFOActivity.userID);
            gxSelectUFOActivity.userID = 0;
            finish();
            Intent intent = new Intent(SetFHWiFiActivity.this, Gx_HomeActivity.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

}
