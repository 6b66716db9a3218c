/*
 * Renders each Dalriza as a list row for an ArrayAdapter-backed list. getView reuses a recycled
 * row when one is passed in, taking the ViewHolder stored in its tag, and otherwise inflates
 * dalriza_item and attaches a new holder. Rows alternate background colours by position and show
 * the item's title and poem text in a font loaded once in the constructor.
 */
package app.dalriza;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import elvotro.net.divanehafez.R;

public class DalrizaAdapter extends ArrayAdapter<Dalriza> {
    public LayoutInflater inflater;
    public Context context;
    /**
     * Overwritten on every getView call, so it only ever refers to the row most recently returned.
     */
    public View rowView;
    public List<Dalriza> items;
    public Typeface typeface;

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of once per
     * bind.
     */
    public class ViewHolder {
        public RelativeLayout rowLayout;
        public ImageView image;
        public TextView number;
        public TextView title;

        public ViewHolder(View view) {
            rowLayout = view.findViewById(R.id.Rlayoutyes);
            image = view.findViewById(R.id.imageView);
            number = view.findViewById(R.id.shomareghazal);
            title = view.findViewById(R.id.ghazaltitle);
        }
    }

    public DalrizaAdapter(Context context, int resourceId, List<Dalriza> items) {
        super(context, resourceId, items);
        this.context = context;
        this.items = items;
        // Loaded once per adapter and shared by every row, so rows do not create a typeface from
        // assets each time they are bound.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "nassim-regular.ttf");
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                return null;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        rowView = convertView;
        if (rowView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.dalriza_item, null);
            // configure view holder
            holder = new ViewHolder(rowView);
            // The tag is the only link back to the holder, and the else branch below relies on it
            // when a recycled row comes back.
            rowView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) rowView.getTag();
        }

        Dalriza rowItem = items.get(position);

        // Even positions use layoutlistoddcolor and odd positions use layoutlistevencolor, so
        // position 0 gets layoutlistoddcolor and position 1 gets layoutlistevencolor. Both
        // branches set a colour because a recycled row still has the colour from its previous
        // position.
        if (position % 2 == 0) {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.layoutlistoddcolor));
        } else {
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.layoutlistevencolor));
        }

        holder.image.setImageResource(rowItem.imageResId);
        holder.number.setTypeface(typeface);
        holder.title.setTypeface(typeface);

        // The number view gets the display title and the title view gets the poem text. For the
        // first poem, the number view shows "غزل شماره 1 :".
        holder.number.setText(rowItem.title);
        holder.title.setText(rowItem.poem);

        return rowView;
    }
}
