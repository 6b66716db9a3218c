/*
 * Loads every entry through DalrizaCatalog("all"), shows them with a DalrizaAdapter, and opens
 * Showghazal for a tapped row, passing its string form with state "dalriza". The search button
 * replaces both the ghazals list and the adapter, and the single-slot adapters array is the shared
 * reference that the row click listener reads from. The search menu item flips searchVisibility
 * between 0 and 1 and shows or hides the input and button together.
 */
package elvotro.net.divanehafez;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.dalriza.Dalriza;
import app.dalriza.DalrizaAdapter;
import app.dalriza.DalrizaCatalog;

import java.util.List;

/**
 * Full dalriza list with a search box that can be toggled. A search replaces the list with the
 * DalrizaCatalog result for the typed key.
 */
public class Ghazals_main extends AppCompatActivity {

    public EditText searchInput;
    public String itemTitle;
    public Button searchButton;
    /**
     * Runs during field initialisation, before onCreate, so the full catalog is fetched each time
     * the activity object is built.
     */
    public List<Dalriza> ghazals = new DalrizaCatalog("all").getItems();
    public int searchVisibility=0; // visible is 1 - invisible is 0
    public Intent dalrizaIntent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_ghazals_main);

        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        searchInput=findViewById(R.id.inputSearch);
        searchButton=findViewById(R.id.jostjubtn);
        Typeface tf= Typeface.createFromAsset(getAssets(),"nassim-regular.ttf");
        searchButton.setTypeface(tf);
        ListView listView = findViewById(R.id.listview);
        // A one-element array lets the anonymous listeners swap the adapter, since a captured
        // local must be final; the row listener always reads adapters[0], so a tapped position
        // resolves against the latest search result rather than the first list.
        final DalrizaAdapter[] adapters = {new DalrizaAdapter(this, R.layout.dalriza_item, ghazals)};

        // Binds the Adapter to the ListView
        listView.setAdapter(adapters[0]);
        // Click listener for Ghazals
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                     // Concatenating with an empty string yields the entry's toString form, the
                     // same key Activity_Favoraties sends for a liked entry.
                     itemTitle=adapters[0].getItem(position)+"";
                    dalrizaIntent= new Intent(Ghazals_main.this,Showghazal.class);
                    dalrizaIntent.putExtra("itemtitle",itemTitle);
                    dalrizaIntent.putExtra("state","dalriza");
                    startActivity(dalrizaIntent);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Run the search and show its results on click
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                 String searchKey = searchInput.getText().toString();
                // The typed text goes to DalrizaCatalog unchanged, with no trimming, and its
                // result becomes the new backing list.
                ghazals = new DalrizaCatalog(searchKey).getItems();
                adapters[0].clear();
                adapters[0] = new DalrizaAdapter(Ghazals_main.this, R.layout.dalriza_item, ghazals);
                // Setting a new adapter makes the ListView drop its old rows and draw the search
                // result from the top.
                listView.setAdapter(adapters[0]);


            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ghazals_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id=item.getItemId();
        if (id==android.R.id.home)
        {
            finish();
        }else if(item.getItemId()== R.id.search){
                 // searchVisibility must stay 0 or 1; any other value matches neither branch and
                 // the toggle would stop working.
                 if(searchVisibility==0){
                 searchInput.setVisibility(View.VISIBLE);
                 searchButton.setVisibility(View.VISIBLE);
                 searchVisibility=1;
                 }else if(searchVisibility ==1){
                     // GONE removes the views from the layout, so the list takes their space until
                     // the toggle shows them again.
                     searchInput.setVisibility(View.GONE);
                     searchButton.setVisibility(View.GONE);
                     searchVisibility=0;
                 }
        }

        return super.onOptionsItemSelected(item);
    }


}
