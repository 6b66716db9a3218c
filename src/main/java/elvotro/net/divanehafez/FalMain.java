/*
 * Shows a screen with two styled text views and a tappable image; tapping the image opens
 * Showghazal with state "fal". Both text views use the nassim-regular.ttf font loaded from assets,
 * and on API 17 and later the layout direction is forced left-to-right. The up arrow in the action
 * bar closes the activity.
 */
package elvotro.net.divanehafez;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FalMain extends AppCompatActivity {
   public Intent falIntent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices skip the
        // call and keep their default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_fal_main);
        TextView txtTitle=findViewById(R.id.textView5);
        TextView textView6=findViewById(R.id.textView6);
        Typeface tf =Typeface.createFromAsset(getAssets(),"nassim-regular.ttf");
        txtTitle.setTypeface(tf);
        textView6.setTypeface(tf);
        // The text is set here, replacing whatever the layout gave textView5; textView6 keeps its
        // layout text and only gets the font.
        txtTitle.setText("\u0628\u0647 \u0646\u0627\u0627\u0645\u06cc\u062f\u06cc \u0627\u0632 \u0627\u06cc\u0646 \u062f\u0631 \u0645\u0631\u0648 \u0628\u0632\u0646 \u0641\u0627\u0644\u06cc\n" +
                "\u0628\u0648\u062f \u06a9\u0647 \u0642\u0631\u0639\u0647 \u062f\u0648\u0644\u062a \u0628\u0647 \u0646\u0627\u0645 \u0645\u0627 \u0627\u0641\u062a\u062f");
        ImageView imageView=findViewById(R.id.imageView19);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the list screens, no itemtitle extra is sent, so state "fal" is the only
                // extra Showghazal receives from here.
                falIntent = new Intent(FalMain.this, Showghazal.class);
                falIntent.putExtra("state", "fal");
                startActivity(falIntent);

            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fal_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // finish returns to whichever screen started this one, as the up arrow has no other
            // target here.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
