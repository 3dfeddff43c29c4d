/*
 * Shows this device's Android ID and a saved member name and expiry, and checks the device against
 * a remote JSON list when the button is pressed. enter_key sends a Volley GET to keyUrl and looks
 * for entries whose Key equals the ANDROID_ID. For a match it saves Name and Expiration in the
 * activity's private preferences, passes the entry's Valid day count to DayAPI in milliseconds,
 * and calls recreate so onCreate shows the saved values again. The activity passes itself to
 * DayAPI.start as the TimeoutListener, and LimitReached resets the saved name to "Unknown".
 */
package zym.jumbovpn.com.java;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zym.jumbovpn.com.R;
import zym.jumbovpn.com.java.vip.DayAPI;
import zym.jumbovpn.com.util.Utils;

public class Subscription extends AppCompatActivity implements DayAPI.TimeoutListener {

    private TextView subName,exp_day,dvId,sub_info,dayCountDown;
    private Button btnSub,contactBuy;
    /**
     * Holds the "saveResult" preference read in onCreate; "Unknown" is the default and the same
     * value LimitReached writes back.
     */
    private String resultSave;
    private DayAPI dayAPI;
    /**
     * model and day keep the last array entry parsed in enter_key, and the check after the loop
     * reads them.
     */
    private checkModel model;
    private long day;
    // Built byte by byte at runtime
    private String keyUrl = new Object() {
        int seed;

        @Override
        public String toString() {
            // Every index from 0 to 75 is filled; each value is an unsigned shift cast to byte, so
            // only its low 8 bits are kept.
            byte[] buf = new byte[76];
            buf[0] = (byte) (417 >>> 2);
            buf[1] = (byte) (7602189 >>> 16);
            buf[2] = (byte) (30408825 >>> 18);
            buf[3] = (byte) (-4600 >>> 5);
            buf[4] = (byte) (120586270 >>> 20);
            buf[5] = (byte) (950347 >>> 14);
            buf[6] = (byte) (394264590 >>> 23);
            buf[7] = (byte) (24087 >>> 9);
            buf[8] = (byte) (58461 >>> 9);
            buf[9] = (byte) (-2539 >>> 4);
            buf[10] = (byte) (956 >>> 3);
            buf[11] = (byte) (24117293 >>> 19);
            buf[12] = (byte) (-318767223 >>> 21);
            buf[13] = (byte) (-38406 >>> 8);
            buf[14] = (byte) (486539384 >>> 22);
            buf[15] = (byte) (852038 >>> 13);
            buf[16] = (byte) (-4522077 >>> 15);
            buf[17] = (byte) (6422621 >>> 16);
            buf[18] = (byte) (-289407079 >>> 21);
            buf[19] = (byte) (-1125 >>> 3);
            buf[20] = (byte) (-40370286 >>> 18);
            buf[21] = (byte) (-9240612 >>> 16);
            buf[22] = (byte) (-20047 >>> 7);
            buf[23] = (byte) (-9235 >>> 6);
            buf[24] = (byte) (-9502776 >>> 16);
            buf[25] = (byte) (-36438129 >>> 18);
            buf[26] = (byte) (105906242 >>> 20);
            buf[27] = (byte) (115343443 >>> 20);
            buf[28] = (byte) (14896 >>> 7);
            buf[29] = (byte) (96469061 >>> 21);
            buf[30] = (byte) (-10037 >>> 6);
            buf[31] = (byte) (113750 >>> 10);
            buf[32] = (byte) (-9359 >>> 6);
            buf[33] = (byte) (805306343 >>> 24);
            buf[34] = (byte) (55891 >>> 9);
            buf[35] = (byte) (1828 >>> 4);
            buf[36] = (byte) (205520921 >>> 22);
            buf[37] = (byte) (109051954 >>> 21);
            buf[38] = (byte) (796 >>> 4);
            buf[39] = (byte) (96 >>> 1);
            buf[40] = (byte) (-38797416 >>> 18);
            buf[41] = (byte) (7274523 >>> 16);
            buf[42] = (byte) (-9492 >>> 6);
            buf[43] = (byte) (-73832 >>> 9);
            buf[44] = (byte) (6160495 >>> 17);
            buf[45] = (byte) (-11796513 >>> 16);
            buf[46] = (byte) (82837537 >>> 20);
            buf[47] = (byte) (-46117 >>> 8);
            buf[48] = (byte) (-353 >>> 1);
            buf[49] = (byte) (46126 >>> 10);
            buf[50] = (byte) (-21731 >>> 7);
            buf[51] = (byte) (20971536 >>> 18);
            buf[52] = (byte) (-92799085 >>> 19);
            buf[53] = (byte) (365 >>> 3);
            buf[54] = (byte) (1291845597 >>> 24);
            buf[55] = (byte) (-4915202 >>> 15);
            buf[56] = (byte) (-569388 >>> 12);
            buf[57] = (byte) (413763 >>> 12);
            buf[58] = (byte) (-13374 >>> 6);
            buf[59] = (byte) (457179253 >>> 22);
            buf[60] = (byte) (813695057 >>> 23);
            buf[61] = (byte) (-1228896 >>> 13);
            buf[62] = (byte) (-2331 >>> 4);
            buf[63] = (byte) (-426045 >>> 11);
            buf[64] = (byte) (3801 >>> 5);
            buf[65] = (byte) (430093 >>> 12);
            buf[66] = (byte) (917625 >>> 13);
            buf[67] = (byte) (-55050296 >>> 18);
            buf[68] = (byte) (13726 >>> 7);
            buf[69] = (byte) (1627 >>> 4);
            buf[70] = (byte) (15859726 >>> 17);
            buf[71] = (byte) (375 >>> 3);
            buf[72] = (byte) (1778384989 >>> 24);
            buf[73] = (byte) (-18350187 >>> 17);
            buf[74] = (byte) (1862270980 >>> 24);
            seed = 7085;
            buf[75] = (byte) (7085 >>> 6);
            return new String(buf);
        }
    }.toString();
    private ImageView imvCopy;
    private Utils Utils;
    /**
     * Both links are opened with ACTION_VIEW from the two buttons in contactAdmin.
     */
    final String messengerLink="https://www.messenger.com/t/sampleuser";
    final String facebookLink="https://www.facebook.com/sampleuser";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Created before any view lookup, because onResume and both branches below call into it,
        // and onResume always runs after onCreate.
        dayAPI = new DayAPI(this);

        // This TextView is the one handed to dayAPI.start in onResume and in enter_key.
        dayCountDown = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0).findViewById(R.id.sub_day);
        sub_info=findViewById(R.id.sub_info);
        subName = findViewById(R.id.sub_name);
        btnSub = findViewById(R.id.sub_bt);
        exp_day = findViewById(R.id.exp_day);
        contactBuy = findViewById(R.id.contactBuy);
        dvId = findViewById(R.id.dvId);
        imvCopy = findViewById(R.id.imvCopy);
        // getPreferences gives a preference file scoped to this activity; enter_key and
        // LimitReached write the same file, so the "saveResult" and "saveExpDate" keys must match
        // in all three places.
        SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
        resultSave=pref.getString("saveResult","Unknown");
        subName.setText("User:\t"+resultSave);

        contactBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactAdmin();
            }
        });
        // The same ANDROID_ID is shown, copied by the icon, and compared with each entry's "Key"
        // in enter_key.
        String m_androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        dvId.setText(m_androidId);
        imvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Output", m_androidId);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(Subscription.this, "Copied success!", Toast.LENGTH_SHORT).show();
            }
        });

        // When no "saveExpDate" has been stored yet, today's date is shown instead, in LocalDate's
        // ISO yyyy-MM-dd form.
        if(dayAPI.hasValidTime()){
            SharedPreferences pref2 = getPreferences(Context.MODE_PRIVATE);
            LocalDate lD = LocalDate.now();
            exp_day.setText(getString(R.string.exp_str)+"\t"+pref2.getString("saveExpDate",String.valueOf(lD)));
            exp_day.setVisibility(View.VISIBLE);
            sub_info.setText("Congratulations!You are a Member ✅");

        }else {
            // Without valid time the expiry line is hidden rather than left showing a stale date.
            exp_day.setVisibility(View.GONE);
            sub_info.setTextColor(Color.parseColor("#ff0000"));
            sub_info.setText("You are a Member user");
        }

        btnSub.setOnClickListener(new View.OnClickListener() { //Check Key
            @Override
            public void onClick(View v) {
                enter_key();
            }
        });
    }
    /**
     * Builds a cancelable dialog whose two buttons each open one link; dismissing the dialog by
     * tapping outside it or pressing back opens nothing.
     */
    public void contactAdmin(){
        MaterialAlertDialogBuilder builder=new MaterialAlertDialogBuilder(this);
        builder.setMessage("\u1021\u1006\u1004\u103a\u1015\u103c\u1031\u1010\u102c \u101b\u103d\u1031\u1038\u1015\u102b");
        builder.setNegativeButton("Facebook", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookLink)));
            }
        });
        builder.setPositiveButton("Messenger", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(messengerLink)));
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }
    /**
     * Shows a progress dialog that one of the two Volley listeners dismisses, then queues a GET to
     * keyUrl on a new RequestQueue created for each call.
     */
    public void enter_key() {
        final ProgressDialog progress = new ProgressDialog(Subscription.this);
        progress.setMessage("Checking...");
        progress.show();
        final String m_androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        StringRequest stringRequest=new StringRequest(Request.Method.GET, keyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The isShowing check keeps dismiss from running on a dialog that is already
                // closed.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                try {
                    // The body must be a JSON array of objects with "Name", "Key", "Valid" and
                    // "Expiration"; a missing field throws JSONException, which ends the loop and
                    // is shown in the catch below.
                    JSONArray array=new JSONArray(response);
                    for (int i=0; i<array.length(); i++) {
                        JSONObject userInfo=array.getJSONObject(i);

                            model=new checkModel(userInfo.getString("Name"), userInfo.getString("Key"), userInfo.getString("Valid"),userInfo.getString("Expiration"));
                        day=Long.parseLong(model.validDay);
                        // The loop does not stop at a match, so every entry with this device's key
                        // repeats the save, the DayAPI call and recreate.
                        if (model.getKey().equals(m_androidId)) { //Check Your Key Here
                            SharedPreferences pref =getPreferences(Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor =pref.edit();
                            editor.putString("saveResult",model.name);
                            editor.putString("saveExpDate",model.exp);
                            editor.apply();
                            // Both positive branches add the same time and call start again; they
                            // differ only in the toast. With Valid "0", no branch runs, but the
                            // preferences are still saved and recreate still happens.
                            if(!dayAPI.isRunning() && day > 0) {
                                dayAPI.addRewardTime(TimeUnit.DAYS.toMillis(day));
                                dayAPI.start(dayCountDown,Subscription.this);
                                Toast.makeText(Subscription.this, "\uD83D\uDE0D Congratulations!\nYou are now Member.", Toast.LENGTH_LONG).show();
                            } else if(dayAPI.isRunning() && day > 0) {
                                dayAPI.addRewardTime(TimeUnit.DAYS.toMillis(day));
                                dayAPI.start(dayCountDown,Subscription.this);
                                Toast.makeText(Subscription.this, "You are a Member already.", Toast.LENGTH_SHORT).show();
                            } else if(day<0){
                                Toast.makeText(Subscription.this,"You have expired Member!",Toast.LENGTH_SHORT).show();
                            }
                            // recreate runs onCreate again, which reads back the name and expiry
                            // just saved.
                            recreate();

                        }
                    }
                    // Checked against the last entry read
                    if(!dayAPI.isRunning() && (model == null || !model.getKey().equals(m_androidId))) {
                        Toast.makeText(Subscription.this, "Can't verify Member", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Any JSON failure is shown to the user as its exception message.
                    Toast.makeText(Subscription.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same dismissal as in the success path, so the dialog closes whichever listener
                // runs.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                // String.valueOf turns a null message into the text "null" instead of passing null
                // to makeText.
                Toast.makeText(Subscription.this, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue queue= Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Runs every time the activity returns to the foreground, including after recreate, so the
        // countdown view and this listener are passed to dayAPI.start again.
        dayAPI.start(dayCountDown,this);
        super.onResume();
    }

    /**
     * Timeout callback from DayAPI: it marks the user as not a member and writes "Unknown" to
     * "saveResult", the value onCreate uses as its default; "saveExpDate" is left as it was.
     */
    @Override
    public void LimitReached() {
        sub_info.setTextColor(Color.parseColor("#ff0000"));
        sub_info.setText("You are not yet a member");
        SharedPreferences pref =getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =pref.edit();
        editor.putString("saveResult","Unknown");
        editor.apply();
        subName.setText("User:\tUnknown");

    }
    /**
     * Holds the four string fields of one array entry and does not change after construction. The
     * enclosing activity reads name, validDay and exp directly, because Java lets an outer class
     * access a nested class's private fields.
     */
    protected class checkModel{
        private final String name;
        private final String key;
        private final String validDay;
        private final String exp;

        public checkModel(String name, String key, String validDay,String exp) {
            this.name = name;
            this.key = key;
            this.validDay = validDay;
            this.exp = exp;

        }
        /**
         * Only the key has a getter; the other fields are read directly by the enclosing class.
         */
        public String getKey(){
            return key;
        }
    }


}
