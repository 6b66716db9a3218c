/*
 * Shows the list returned by LikeStore.getLikedGhazals and opens Showghazal for a tapped row. The
 * list fetched in onCreate backs both the adapter and the click handler, so a row's position
 * indexes straight into it. Showghazal is started with request code 100, and a RESULT_OK reply
 * makes onActivityResult recreate the activity, which runs onCreate again and reads the liked list
 * afresh from a new LikeStore.
 */
package elvotro.net.divanehafez;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.dalriza.Dalriza;
import app.dalriza.DalrizaAdapter;
import app.dalriza.LikeStore;

import java.util.List;

public class Activity_Favoraties extends AppCompatActivity {

   public LikeStore favoritesStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoraties);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        favoritesStore = new LikeStore(this);
        ListView listView = findViewById(R.id.listview);
        final List<Dalriza> likedGhazals = favoritesStore.getLikedGhazals();
        // The adapter is set only when there is at least one entry; with an empty list the
        // ListView gets no adapter and shows no rows.
        if (likedGhazals.size() > 0) {
            listView.setAdapter(new DalrizaAdapter(this, R.layout.dalriza_item, likedGhazals));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                Dalriza dalriza = likedGhazals.get(position);
                Intent dalrizaIntent = new Intent(Activity_Favoraties.this, Showghazal.class);
                // The dalriza is passed by its string form, with state "dalriza", the same way
                // Ghazals_main opens one.
                dalrizaIntent.putExtra("itemtitle", dalriza + "");
                dalrizaIntent.putExtra("state", "dalriza");
                // Request code 100 must match the value onActivityResult checks, or the reload
                // after RESULT_OK stops happening.
                startActivityForResult(dalrizaIntent, 100);

            }
        });



    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity__favoraties, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // recreate rebuilds the activity, so onCreate queries LikeStore again and the list
                // is rebuilt from that result.
                recreate();
            }
        } else {
            // Results for any other request code go to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
