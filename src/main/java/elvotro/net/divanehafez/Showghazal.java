/*
 * Shows one poem, picked at random or looked up by the title passed in the intent, with the
 * matching mp3 recitation. In random mode it also shows the poem's interpretation and a share
 * button. In browse mode it shows previous and next buttons. Both modes have a like toggle and a
 * font switch. onCreate works out the poem index, fills the views and last calls prepareAudio,
 * which plays a cached file if its length matches the size saved in the "cache" preferences, or
 * else starts AudioDownloadTask to fetch it and then play it. playState, mediaPlayer, filePath and
 * cacheFile are shared by the player methods, the menu handlers and the download task, while
 * stopped tells a running task to leave the UI alone.
 */
package elvotro.net.divanehafez;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.okhttp.OkHttpClient;

import app.dalriza.util.InternetChecker;
import app.dalriza.LikeStore;
import app.dalriza.Notifier;
import app.dalriza.PoemRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * One instance shows one poem; moving to another poem starts a new instance and finishes this one.
 */
public class Showghazal extends AppCompatActivity {

    public Context context = this;
    public String poemText;
    /**
     * fontIndex is 1 while IranNastaliq.ttf is shown and 2 for nassim-regular.ttf. dalrizaIndex is
     * zero-based, but file names, preference keys, URLs and the shown number all use dalrizaIndex
     * + 1.
     */
    public int fontIndex, dalrizaIndex;
    public int playState = 0;    //0 means no file selected for play, 1 = playing, 2 = paused
    public Uri audioUri;
    public ImageView favIcon;
    /**
     * downloadAudio and prepareAudio clear it again, so a task started after a restart can still
     * update the UI.
     */
    public Boolean stopped = false; //set once the activity is stopped or destroyed
    /**
     * Created up front so playAudio can use it at once; finish and onDestroy release it and set
     * the field to null.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public String state;
    public ProgressBar progressBar;
    public TextView loadingText;
    public SharedPreferences cachePrefs;
    public SharedPreferences.Editor prefsEditor;
    public String url;
    public String filePath;
    public File cacheFile = null;
    public LikeStore favorites;
    public String itemTitle;
    public RelativeLayout rootLayout;

    /**
     * Decides whether cache files go to the external cache dir or the internal one; the same check
     * is repeated in the download task so both build the same path.
     */
    public boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        if (extStorageState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            Notifier.log("ex storage state is media mounted");
            return true;
        } else {
            Notifier.log("cant access external storage");
            return false;
        }
    }

    /**
     * playState is set to 1 before anything can fail and goes back to 0 on IOException, so the
     * pause and replay menu items ignore a player that never started. The data source is the file
     * descriptor, and prepare runs inside the try, so the stream is closed only after the player
     * has read what it needs. audioUri is kept for the replay action, which reloads by URI.
     */
    public final void playAudio(String filePath) {
        playState = 1;
        audioUri = Uri.fromFile(new File(filePath));
        try (FileInputStream is = new FileInputStream(filePath)) {
            mediaPlayer.setDataSource(is.getFD());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Notifier.log(e + " laghesmat media playeria");
            e.printStackTrace();
            playState = 0;
        }
    }

    /**
     * When offline nothing is downloaded or played and the loading views stay hidden; the only
     * trace is the log line.
     */
    public final void downloadAudio() {
        if (new InternetChecker(this).isOnline())
        {
            stopped = false;
            new AudioDownloadTask().execute(url);
        } else {
            Notifier.log("internet is offline");
        }
    }

    /**
     * Builds the cache path from the poem number, for example dalrizaIndex 4 gives <cache
     * dir>/5.mp3, and then chooses between playing and downloading.
     */
    public final void prepareAudio() {
        stopped = false;
        if (isExternalStorageAvailable()) {
            filePath = getExternalCacheDir().getAbsolutePath() + "/" + (dalrizaIndex + 1) + ".mp3";
            cacheFile = new File(getExternalCacheDir().getAbsolutePath() + "/" + (dalrizaIndex + 1) + ".mp3");
            Notifier.log("external files dir is :" + filePath);

        } else {
            filePath = getCacheDir().getAbsolutePath() + "/" + (dalrizaIndex + 1) + ".mp3";
            cacheFile = new File(getCacheDir().getAbsolutePath() + "/" + (dalrizaIndex + 1) + ".mp3");
            Notifier.log("internal files dir is :" + filePath);
        }
        //check if we the user has downloaded this audio file before:
        int savedSize = cachePrefs.getInt((dalrizaIndex + 1) + ".mp3", -1);
        if (cacheFile.exists()) {
            Notifier.log("filaka haya checki bkain ka aya cacheka drosta ya na");
            //check if its correctly downloaded comparing the size values
            if (cacheFile.length() == savedSize) //the file is existing
            {
                playAudio(filePath);
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
            } else { //the file is corrupted
                // A failed delete is ignored because the download opens the same path with
                // FileOutputStream, which truncates it anyway.
                try {
                    cacheFile.delete();
                } catch (Exception e) {
                }
                downloadAudio();
               }
        } else {
            Notifier.log("file does not exist");
            //the file is not existing
            downloadAudio();
        }
    }

    @Override
    public void finish() {
        // The player is released only when something was played or paused; after this mediaPlayer
        // is null.
        if (!(playState == 0) && filePath != null && cacheFile != null) {//1 = play, 2 = pause
            playState = 0;
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent callerIntent = getIntent();                  //for handling the callers data
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);     //keeps the layout ltr under rtl locales
        setContentView(R.layout.activity_showghazal);

        //to check later if user has downloaded the audio before:
        cachePrefs = getSharedPreferences("cache", MODE_PRIVATE);
        //for checking if user has already liked the poem
        favorites = new LikeStore(this);
        final PoemRepository poems = new PoemRepository();
        state = callerIntent.getStringExtra("state");
        rootLayout = findViewById(R.id.rooot);

        // The caller gets RESULT_CANCELED unless the like toggle below changes it to RESULT_OK, so
        // the caller can tell whether favourites changed.
        setResult(RESULT_CANCELED);


        // The intent must carry a "state" extra, or this call fails on null. "fal" picks a random
        // poem; any other value looks the poem up by the "itemtitle" extra.
        if (state.equalsIgnoreCase("fal")) {
            dalrizaIndex = poems.randomIndex();
            itemTitle = poems.getItemTitle(dalrizaIndex);
        } else {
            itemTitle = callerIntent.getStringExtra("itemtitle");
            dalrizaIndex = poems.indexOfTitle(itemTitle);
        }
        // The remote name is "r" plus the poem number, for example dalrizaIndex 4 gives r5.mp3.
        url = "http://audio-host.example/app/r" + (dalrizaIndex + 1) + ".mp3";
        final Typeface defaultTypeface = Typeface.createFromAsset(getAssets(), "nassim-regular.ttf");
        Button nextButton = findViewById(R.id.nextDalriza);
        Button previousbutton = findViewById(R.id.previous);
        Button shareButton = findViewById(R.id.sharebtn);
        favIcon = findViewById(R.id.image_isFav);

        nextButton.setTypeface(defaultTypeface);
        previousbutton.setTypeface(defaultTypeface);
        shareButton.setTypeface(defaultTypeface);
        nextButton.setText("<<   بعدی");
        previousbutton.setText("قبلی   >>");
        // In "dalriza" mode the first poem hides previous and the last poem hides next, so the
        // buttons never build an intent for an index outside the list.
        if (state.equalsIgnoreCase("dalriza")) {
            LinearLayout nextandprelayout = findViewById(R.id.nextandpreLayout);
            nextandprelayout.setVisibility(View.VISIBLE);
            favIcon.setVisibility(View.VISIBLE);

            TextView gnum = findViewById(R.id.ghazalnum);
            gnum.setVisibility(View.VISIBLE);
            gnum.setTypeface(defaultTypeface);
            gnum.setText("غزل شماره " + (dalrizaIndex + 1));
            if (dalrizaIndex == 0) {
                previousbutton.setVisibility(View.INVISIBLE);
            } else if (dalrizaIndex == poems.getCount() - 1) {
                nextButton.setVisibility(View.INVISIBLE);
            }
        } else if (state.equalsIgnoreCase("fal")) {
            TextView tonvanTextView = findViewById(R.id.textTonvan);
            TextView tabirTextView = findViewById(R.id.textTabir);
            tonvanTextView.setTypeface(defaultTypeface);
            tabirTextView.setTypeface(defaultTypeface);
            tabirTextView.setText(poems.getInterpretation(dalrizaIndex));

            favIcon.setVisibility(View.VISIBLE);
            tabirTextView.setVisibility(View.VISIBLE);
            tonvanTextView.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        }
        //set value for progressbar and loading text:
        progressBar = findViewById(R.id.progressBar);
        loadingText = findViewById(R.id.loadingText);
        progressBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        loadingText.setTypeface(defaultTypeface);

        final TextView textView = findViewById(R.id.textDalriza);
        String fontname = getString(R.string.fontname);
        final Typeface typeface = Typeface.createFromAsset(getAssets(), fontname);
        // Records which font was applied from the string resource, so the change-font menu item
        // switches to the other one.
        if (fontname.equalsIgnoreCase("IranNastaliq.ttf"))
            fontIndex = 1;
        else
            fontIndex = 2;
        textView.setTypeface(typeface);

        //show liked icon if user has liked the current poem
        if (favorites.isLiked(dalrizaIndex))
            favIcon.setImageResource(R.drawable.liked);
        else
            favIcon.setImageResource(R.drawable.notliked);

        // Each tap reads the like state again from LikeStore instead of trusting the icon. When
        // addLike fails, only a log line is written and the icon and result stay unchanged.
        favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //add or remove this poem as fav:
                if (!favorites.isLiked(dalrizaIndex)) {
                    if (favorites.addLike(dalrizaIndex)) {
                        setResult(RESULT_OK);
                        favIcon.setImageResource(R.drawable.liked);
                        Notifier.showSnackbar("غزل به لیست علاقه مندی های شما اضافه گردید", rootLayout);
                    } else
                        Notifier.log("error");
                } else {
                    setResult(RESULT_OK);
                    favorites.removeLike(dalrizaIndex);
                    Notifier.showSnackbar("غزل از لیست علاقه مندی های شما حذف گردید", rootLayout);
                    favIcon.setImageResource(R.drawable.notliked);
                }
            }
        });
        poemText = poems.getPoemText(dalrizaIndex);
        textView.setText(poemText);

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ex) {
            Notifier.log("" + ex);
        }


        // Opens the next poem in a new instance by title and finishes this one, which also
        // releases the player through finish.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Showghazal.this, Showghazal.class);
                intent.putExtra("itemtitle", poems.getItemTitle(dalrizaIndex + 1));
                intent.putExtra("state", "dalriza");
                startActivity(intent);
                finish();
            }
        });


        previousbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Showghazal.this, Showghazal.class);
                intent.putExtra("itemtitle", poems.getItemTitle(dalrizaIndex - 1));
                intent.putExtra("state", "dalriza");
                startActivity(intent);
                finish();
            }
        });


        // The shared text is the interpretation of the current poem followed by a fixed body.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    String shareBody = "\n این فال توسط اپلیکیشن دیوان حافظ شرکت sample-apps.example تولید شده است." + "\n" + "\n" + "لینک دانلود: https://play.google.com/store/apps/details?id=com.example.app" + "\n";
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "تعبیر فال حافظ من: "+ poems.getInterpretation(dalrizaIndex) +  " " +shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری بوسیله:"));

            }
        });

        AdView bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.SMART_BANNER);
        bannerAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The requests are loaded into the two ad views defined in the layout.
        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        AdView bannerAdView2 = new AdView(this);
        bannerAdView2.setAdSize(AdSize.SMART_BANNER);
        bannerAdView2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        final AdView adView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);

        // Runs last because it needs cachePrefs, dalrizaIndex, progressBar and loadingText, which
        // are all set above.
        prepareAudio();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_showghazal, menu);    // Inflate the menu; this adds items to the action bar if it is present.
        return true;
    }

    /**
     * Setting stopped first makes a download still running skip playback in onPostExecute.
     */
    @Override
    public void onDestroy() {
        stopped = true;
        super.onDestroy();
        if (!(playState == 0)) {
            playState = 0;
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            finish();
        } else if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final TextView textView = findViewById(R.id.textDalriza);

        int id = item.getItemId();

        // The home arrow goes through finish, so the player is released the same way as on back
        // navigation.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.acttion_changeFont) {
            if (fontIndex == 1) {
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "nassim-regular.ttf"));
                fontIndex = 2;
            } else {
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "IranNastaliq.ttf"));
                fontIndex = 1;
            }
        } else if (id == R.id.action_stop) {
            // The item title also holds the button state. "||" while playing pauses and shows "►",
            // and "►" while paused resumes and shows "||". If title and playState disagree, for
            // example "►" while playState is 1, only the title is reset to "||" and the player is
            // left alone.
            String item_title = (String) (item.getTitle());
            if (!(playState == 0)) {
                if (item_title.equalsIgnoreCase("||") && playState == 1) {
                    try {
                        mediaPlayer.pause();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    playState = 2;
                    item.setTitle("►");
                } else if (item_title.equalsIgnoreCase("►") && playState == 2) {
                    try {
                        mediaPlayer.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    playState = 1;
                    item.setTitle("||");

                } else
                    item.setTitle("||");
            }
        } else if (id == R.id.action_playAgain) {
            // Replays from the start by resetting the player and loading it again from the
            // audioUri saved by playAudio; playState is set to 1 even if that reload throws.
            if (!(playState == 0)) {
                playState = 1;
                try {

                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(context, audioUri);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads one mp3 into the cache file, reports progress to the progress bar, and on success
     * saves the file size and starts playback.
     */
    public class AudioDownloadTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Stays -1 until the response's content length has been read.
         */
        public int totalBytes = -1;
        public int downloadedBytes = 0;
        public int progressPercent = 0;

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
        }

        @Override
        public Boolean doInBackground(String... urls) {
            // Returns null when the activity was stopped before the task reached this point.
            if (!stopped) {
                URL url = null;
                InputStream is = null;
                FileOutputStream outputstream = null;
                HttpURLConnection urlconnection = null;
                boolean isDownloaded = false;
                // Builds the same path as prepareAudio, so the file written here is the one that
                // prepareAudio checks next time.
                if (isExternalStorageAvailable()) {
                    filePath = getExternalCacheDir().getAbsolutePath() + "/" + (dalrizaIndex + 1) + ".mp3";
                    cacheFile = new File(getExternalCacheDir().getAbsolutePath() + "/" + (dalrizaIndex + 1) + ".mp3");
                    Notifier.log("external files dir is :" + filePath);

                } else {
                    filePath = getCacheDir().getAbsolutePath() + "/" + (dalrizaIndex + 1) + ".mp3";
                    cacheFile = new File(getCacheDir().getAbsolutePath() + "/" + (dalrizaIndex + 1) + ".mp3");
                    Notifier.log("internal files dir is :" + filePath);
                }
                try {
                    url = new URL(urls[0]);
                    urlconnection = new OkHttpClient().open(url);
                    totalBytes = urlconnection.getContentLength();
                    is = urlconnection.getInputStream();

                    //create a write stream accordingly:
                    Notifier.log(filePath);
                    // Opening the stream truncates any leftover partial file at this path.
                    outputstream = new FileOutputStream(cacheFile);

                    //read the bytes downloaded
                    byte[] buffer = new byte[1024];
                    int bytecount;
                    //while we are downloading
                    while ((bytecount = is.read(buffer)) != -1) {
                        outputstream.write(buffer, 0, bytecount);
                        downloadedBytes += bytecount;
                        publishProgress(downloadedBytes);
                    }
                    // Reached only when the loop hits end of stream with no exception, so a broken
                    // connection leaves it false and nothing is saved or played.
                    isDownloaded = true;
                    //if we reach here it means its been downloaded correctly and didnt give error
                } catch (MalformedURLException exc) {
                    Notifier.log("" + exc);
                } catch (IOException exc) {
                    Notifier.log("" + exc);
                } finally {
                    // Closes the connection and both streams whether the copy succeeded or not;
                    // close errors are only logged.
                    if (urlconnection != null)
                        urlconnection.disconnect();
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException exc) {
                            Notifier.log("" + exc);
                        }
                    }
                    if (outputstream != null) {
                        try {
                            outputstream.close();
                        } catch (IOException exc) {
                            Notifier.log(exc + "");
                        }
                    }
                }
                return isDownloaded;

            } else
                return null;
        }

        @Override
        public void onPostExecute(Boolean isDownloaded) {
            if (!stopped) {
                Notifier.log("fileaddress is: " + filePath);
                if (isDownloaded) {
                    // The size is saved only after a complete download while the activity is
                    // running. If the download ends after onStop, nothing is saved, so
                    // prepareAudio will find no matching size and download the file again.
                    prefsEditor = cachePrefs.edit();
                    //remember the size of the cached file to validate it later
                    prefsEditor.putInt((dalrizaIndex + 1) + ".mp3", (int) cacheFile.length());
                    prefsEditor.apply();
                    playAudio(filePath);
                }
                // The loading views are hidden whether or not the download succeeded.
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // Turns the running byte total into a percentage, for example 256000 of 1024000 bytes
            // gives 25.
            progressPercent = (int) (((double) progress[0] / (double) totalBytes) * 100);
            progressBar.setProgress(progressPercent);
        }
    }

    @Override
    public void onStop() {
        // Tells a download in progress not to touch the views or start playback once the activity
        // is no longer visible.
        stopped = true;
        super.onStop();
    }
}
