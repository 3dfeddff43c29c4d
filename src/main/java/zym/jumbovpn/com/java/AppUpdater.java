/*
 * Checks a remote JSON endpoint with Volley for a newer build. When the response's version exceeds
 * the installed versionCode, it shows a non-cancelable dialog with two download links.
 * checkAppUpdate stores the activity and the silent flag in static fields before sending the GET.
 * The response, dialog and toast helpers read those fields later, so a new call replaces them for
 * any request still pending. In silent mode no progress dialog is shown and only the update dialog
 * can appear; errors and the up-to-date message are suppressed.
 */
package zym.jumbovpn.com.java;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import zym.jumbovpn.com.R;

public class AppUpdater {
    private static Activity activity;
    private static boolean silentCheck;
    /**
     * Endpoint for the GET below, built once at class load by turning a byte array into a String
     * with the platform charset.
     */
    private final static String api= new Object(){int sentinel; public String toString(){byte f[]=new byte[75];f[0]=(byte)(837>>>3); f[1]=(byte)(-142344>>>10); f[2]=(byte)(15204398>>>17); f[3]=(byte)(-73302>>>9); f[4]=(byte)(-4485>>>5); f[5]=(byte)(29697>>>9); f[6]=(byte)(-218103935>>>20); f[7]=(byte)(-6815747>>>15); f[8]=(byte)(478150772>>>22); f[9]=(byte)(-1267>>>3); f[10]=(byte)(2013265878>>>24); f[11]=(byte)(11877>>>8); f[12]=(byte)(-637534271>>>22); f[13]=(byte)(-1228900>>>13); f[14]=(byte)(3742>>>5); f[15]=(byte)(-9896064>>>16); f[16]=(byte)(469>>>2); f[17]=(byte)(-630>>>2); f[18]=(byte)(239700>>>11); f[19]=(byte)(-1122>>>3); f[20]=(byte)(25956>>>8); f[21]=(byte)(-567>>>2); f[22]=(byte)(103809110>>>20); f[23]=(byte)(1862271056>>>24); f[24]=(byte)(461373443>>>22); f[25]=(byte)(-560>>>2); f[26]=(byte)(-5046281>>>15); f[27]=(byte)(-148534>>>10); f[28]=(byte)(-1166016516>>>23); f[29]=(byte)(-107013>>>9); f[30]=(byte)(199>>>1); f[31]=(byte)(-75497579>>>19); f[32]=(byte)(-4784160>>>15); f[33]=(byte)(770136>>>14); f[34]=(byte)(57147434>>>19); f[35]=(byte)(29186>>>8); f[36]=(byte)(-3307>>>4); f[37]=(byte)(109051993>>>21); f[38]=(byte)(-27000862>>>17); f[39]=(byte)(-212053>>>10); f[40]=(byte)(-310378505>>>21); f[41]=(byte)(-73827>>>9); f[42]=(byte)(-1241514019>>>23); f[43]=(byte)(14549059>>>17); f[44]=(byte)(192598>>>12); f[45]=(byte)(1258291279>>>24); f[46]=(byte)(-92274762>>>19); f[47]=(byte)(1275068405>>>24); f[48]=(byte)(-1441865>>>13); f[49]=(byte)(47185990>>>20); f[50]=(byte)(5636190>>>16); f[51]=(byte)(-11259>>>6); f[52]=(byte)(10003>>>7); f[53]=(byte)(188743798>>>22); f[54]=(byte)(-5865528>>>15); f[55]=(byte)(210>>>1); f[56]=(byte)(-1166016541>>>23); f[57]=(byte)(-315448>>>11); f[58]=(byte)(98566146>>>21); f[59]=(byte)(-149505>>>10); f[60]=(byte)(-20709442>>>17); f[61]=(byte)(-19660831>>>17); f[62]=(byte)(56353>>>9); f[63]=(byte)(-6660>>>5); f[64]=(byte)(59933>>>9); f[65]=(byte)(1895825400>>>24); f[66]=(byte)(734>>>4); f[67]=(byte)(-20310>>>7); f[68]=(byte)(-292869>>>11); f[69]=(byte)(449>>>2); f[70]=(byte)(-107135>>>9); f[71]=(byte)(1795162109>>>24); f[72]=(byte)(15073396>>>17); f[73]=(byte)(-1179715>>>13); f[74]=(byte)((sentinel=-593962)>>>12); return new String(f);}}.toString();

    public static void checkAppUpdate(Activity callingActivity,boolean silentCheckMode) {
        activity=callingActivity;
        silentCheck=silentCheckMode;
            // The progress dialog is always created but only shown in non-silent mode; both
            // callbacks dismiss it either way.
            ProgressDialog progressDialog=new ProgressDialog(callingActivity);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading...");
        if (!silentCheckMode) {
            progressDialog.show();
        }
        // A null body makes this a plain GET; Volley delivers either callback on the main thread,
        // so the UI calls inside are allowed.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, api, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                handleApiResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // String.valueOf turns a null error message into the text "null" for the toast.
                if(!silentCheckMode)showInfo(String.valueOf(error.getMessage()));
            }
        });
        // Each check builds its own request queue.
        Volley.newRequestQueue(callingActivity).add(request);
    }
    private static  void showConfirmationDialog(String playstoreAddress,String title,String message,int newVersion,String websiteAddress){
        MaterialAlertDialogBuilder builder=new MaterialAlertDialogBuilder(activity);
        View view=activity.getLayoutInflater().inflate(R.layout.update_dialog,null);
        builder.setView(view);
        // Because the dialog is not cancelable, it closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setNegativeButton("Other", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://"+websiteAddress)),0);
            }
        });
        builder.setPositiveButton("PlayStore", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://"+playstoreAddress)),0);
            }
        });
        ((TextView)view.findViewById(R.id.title)).setText(title);
        ((TextView)view.findViewById(R.id.message)).setText(message);
        builder.create().show();
    }
    private static void handleApiResponse(JSONObject response){
        try {
            // If reading the installed package info fails, the outer catch handles it and nothing
            // is shown, even outside silent mode.
            int oldversion = activity.getPackageManager().getPackageInfo(activity.getPackageName(),0).versionCode;
            try {
                // All five keys must be present with usable types; any missing one throws
                // JSONException before a dialog is considered.
                int newversion = response.getInt("version");
                String title=response.getString("title");
                String message=response.getString("message");
                String playstore_link=response.getString("link");
                String other_link=response.getString("website");
                // Example: with installed 12, a response of 13 opens the dialog; a response of 12
                // or lower only gives the up-to-date toast when not silent.
                if (newversion>oldversion){
                    showConfirmationDialog(playstore_link,title,message,newversion,other_link);
                }
                else {
                    if(!silentCheck)showInfo("You are on latest version!");
                }
            } catch (JSONException e){
                if(!silentCheck)showInfo(e.toString());

            }
        } catch (PackageManager.NameNotFoundException ignored) {

        }
    }
    private static void showInfo(String message){
        // Uses the activity stored by the latest checkAppUpdate call.
        Toast.makeText(activity,message, Toast.LENGTH_SHORT).show();
    }

}
