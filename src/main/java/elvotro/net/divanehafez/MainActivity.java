/*
 * Home screen: four buttons open Ghazals_main, FalMain, Biography and Activity_Favoraties, and a
 * share button or menu item shows MyDialog, which calls back into shareFile or shareLink. onCreate
 * also starts Mobile Ads initialisation, creates a Volley request queue, subscribes to a Firebase
 * Messaging topic and reads two values from the "ratenum" preferences file. Those values drive
 * onBackPressed: while ratemode is 0 a back press shows a rating dialog, and once the positive or
 * negative button stores ratemode 1, later launches close on back without asking.
 */
package elvotro.net.divanehafez;

import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.dalriza.Notifier;

import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.text.SimpleDateFormat;

// Implements ShareListener so that MyDialog can call back into this activity
public class MainActivity extends AppCompatActivity implements MyDialog.ShareListener {





    /**
     * Opened in onCreate on the file named "ratenum", which holds both the "ratenum" and
     * "ratemode" keys.
     */
    public SharedPreferences preferences;
    public Intent launchIntent;
    public int rateAttempts=0;
    /**
     * Read once in onCreate; the dialog writes 1 to storage but not to this field, so the change
     * shows only after the activity is created again.
     */
    public int rateMode=0; // 0 until the user chose to rate or never to be asked again
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

     public Context appContext;

  /**
   * Uses the platform FragmentManager because MyDialog extends android.app.DialogFragment; the tag
   * "mydialog" identifies the shown fragment.
   */
  public void showShareDialog(){
      FragmentManager fm = getFragmentManager();
      MyDialog dlg=new MyDialog();
      dlg.show(fm,"mydialog");

  }

    /**
     * Shares the installed package file itself, located through the package's sourceDir; lookup
     * failures are swallowed and leave the path as the empty string.
     */
    @Override
    public void shareFile() {

        String FileLocation="";
        try{
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            FileLocation = appInfo.sourceDir;
        }
        catch (PackageManager.NameNotFoundException e) {}
        // A path shorter than 2 characters, including the untouched initial value, triggers a
        // second lookup that reads publicSourceDir instead.
        if(FileLocation.length() <2) {
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                FileLocation = appInfo.publicSourceDir;
            } catch (PackageManager.NameNotFoundException e) {}
        }
        // Only a path longer than 3 characters is shared; otherwise the method returns without
        // showing anything.
        if(FileLocation.length() > 3 ){
         try {
                Notifier.log("file path is:" + FileLocation);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // getUriForFile needs a provider declared with the authority "<package>.fileprovider"
            // whose paths cover the file, and throws IllegalArgumentException when they do not,
            // which sends control to the catch block.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(FileLocation)));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("application/zip");
            startActivity(Intent.createChooser(shareIntent, null));


        }catch(Exception e)
        {
            // The retry builds the same send intent and only changes the MIME type to the Android
            // package type.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(FileLocation)));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("application/vnd.android.package-archive");
            startActivity(Intent.createChooser(shareIntent, null));
        }
        }

    }

    @Override
    public void shareLink() {
        // Sends a fixed subject and message text through a chooser with its own title; nothing
        // comes back to this activity.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "\u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u062f\u06cc\u0648\u0627\u0646 \u062d\u0627\u0641\u0638");
        share.putExtra(Intent.EXTRA_TEXT, "\u0633\u0644\u0627\u0645 \u062f\u0648\u0633\u062a \u0645\u0646 , \u067e\u06cc\u0634\u0646\u0647\u0627\u062f \u0645\u06cc\u06a9\u0646\u0645 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u062f\u06cc\u0648\u0627\u0646 \u062d\u0627\u0641\u0638 \u0631\u0648 \u0627\u0632 \u0644\u06cc\u0646\u06a9 \u0632\u06cc\u0631 \u062f\u0627\u0646\u0644\u0648\u062f \u06a9\u0646\u06cc \u0648 \u0627\u0632 \u0627\u0645\u06a9\u0627\u0646\u0627\u062a \u0622\u0646 \u0644\u0630\u062a \u0628\u0628\u0631\u06cc:\n" +
                "http://www.poetry-app.example/download.apk");
        startActivity(Intent.createChooser(share,"\u0627\u0634\u062a\u0631\u0627\u06a9 \u06af\u0630\u0627\u0631\u06cc \u0628\u0648\u0633\u06cc\u0644\u0647:"));

    }

    // this will do while back button on main activity pressed
    @Override
    public void onBackPressed() {

            // rateMode stays 0 until an earlier run stored ratemode 1, so until then each back
            // press offers the dialog.
            if (rateMode==0) {


                final SharedPreferences.Editor editor=preferences.edit();
                if (rateMode == 0 && rateAttempts>=0) {


                    // Puts made on this editor reach storage only when a dialog button calls apply
                    // or commit; closing the dialog any other way leaves the stored values
                    // unchanged.
                    editor.putInt("ratenum",0);
                    AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage("\u0645\u0645\u0646\u0648\u0646 \u0645\u06cc\u0634\u0645 \u0627\u06af\u0631 \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u0631\u0627\u0636\u06cc \u0647\u0633\u062a\u06cc\u062f \u0628\u0647\u0645\u0648\u0646 \u0627\u0645\u062a\u06cc\u0627\u0632 \u0628\u062f\u06cc\u062f");
                    builder.setPositiveButton("\u0628\u0627\u0634\u0647", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface di, int which) {
                                   // ratemode 1 is what onCreate reads on the next launch to skip
                                   // the dialog; apply queues an asynchronous write and commit
                                   // writes synchronously, and either also saves the earlier
                                   // ratenum put.
                                   editor.putInt("ratemode", 1);
                                   editor.apply();
                                   editor.commit();
                                   Uri myUri = Uri.parse("market://details?id="+"elvotro.net.divanehafez");
                                   Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, myUri);
                                   try {
                                       // ActivityNotFoundException means no installed app handles
                                       // market: URIs, so the store's web page is opened in a
                                       // browser instead.
                                       startActivity(myAppLinkToMarket);
                                   } catch (ActivityNotFoundException e) {

                                       startActivity(new Intent(Intent.ACTION_VIEW,
                                               Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

                                   }

                                   di.dismiss();
                                   // Every button ends by finishing the activity, so the back
                                   // press that opened the dialog still closes the screen once a
                                   // choice is made.
                                   MainActivity.this.finish();
                               }
                           });
                    builder.setNegativeButton("\u0647\u0631\u06af\u0632", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            // The negative button stores the same ratemode 1 as the positive one,
                            // so the dialog is not offered again, but no store page opens.
                            editor.putInt("ratemode", 1);
                            editor.apply();
                            editor.commit();
                            di.dismiss();
                            MainActivity.this.finish();
                        }
                    });
                    builder.setNeutralButton("\u0646\u0647", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            // The neutral button only resets the count and leaves ratemode at 0,
                            // so the dialog appears again on the next back press.
                            editor.putInt("ratenum", 0);
                            editor.apply();
                            editor.commit();
                            di.dismiss();
                            MainActivity.this.finish();
                        }
                    });
                    builder.create();
                    builder.show();
                } else {

                    rateAttempts = rateAttempts + 1;
                    Notifier.log("ratenumber is:" + rateAttempts);
                    try {
                        editor.putInt("ratenum", rateAttempts);
                        editor.apply();
                        editor.commit();
                        MainActivity.this.finish();
                    } catch (Exception khata) {
                        Notifier.log("khata is " + khata);
                    }
                }
            }else
                {
                    // Once ratemode is 1 back only finishes the activity; super.onBackPressed is
                    // not called.
                    MainActivity.this.finish();
                }



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        setContentView(R.layout.activity_main);
        appContext = MainActivity.this;


        // The listener only passes the initialisation status to Notifier.log; nothing here waits
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus result) {
                Notifier.log("initialization completed " +result);
            }
        });

        // Missing keys read as 0, so on a first launch rateMode is 0 and a back press shows the
        // rating dialog.
        preferences = getSharedPreferences( "ratenum",Context.MODE_PRIVATE);
        rateAttempts = preferences.getInt("ratenum", 0);
        rateMode = preferences.getInt("ratemode", 0);
        Volley.newRequestQueue(MainActivity.this);
        Button ghazalisat = findViewById(R.id.ghazaliat);
        final Button falhafez = findViewById(R.id.falhafez);
        Button biography = findViewById(R.id.biography);
        Button favoraties_btn=findViewById(R.id.btn_favoraties);

        // Only three of the four buttons get this font; favoraties_btn keeps the layout's
        // typeface.
        Typeface tf =Typeface.createFromAsset(getAssets(),"nassim-regular.ttf");
        ghazalisat.setTypeface(tf);
        falhafez.setTypeface(tf);
        biography.setTypeface(tf);

        ghazalisat.setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launchIntent = new Intent(MainActivity.this,Ghazals_main.class);
                        MainActivity.this.startActivity(launchIntent);
                    }
                }
        );

        falhafez.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchIntent = new Intent(MainActivity.this,FalMain.class);
                MainActivity.this.startActivity(launchIntent);

            }
        });
        biography.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchIntent = new Intent(MainActivity.this,Biography.class);
                MainActivity.this.startActivity(launchIntent);
            }
        });
        Button share_btn = findViewById(R.id.button_share);
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        favoraties_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchIntent = new Intent(MainActivity.this,Activity_Favoraties.class);
                MainActivity.this.startActivity(launchIntent);

            }
        });
        // Subscribes this install to the "divanhafez" topic, so messages sent to that topic
        // through Firebase Cloud Messaging reach it.
        FirebaseMessaging.getInstance().subscribeToTopic("divanhafez");
        FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // The menu share item opens the same MyDialog as share_btn.
        if (id == R.id.action_share) {
            showShareDialog();
        }

        return super.onOptionsItemSelected(item);
    }


}
