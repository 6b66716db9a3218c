/*
 * Reads every poem from PoemRepository and wraps each one as a Dalriza with a one-based display
 * title, the same portrait drawable and its zero-based repository index. Only a filter other than
 * "all" or the empty string cuts the list down.
 */
package app.dalriza;

import java.util.ArrayList;
import java.util.List;

import elvotro.net.divanehafez.R;

/**
 * Builds the dalriza list from PoemRepository, keeping each poem's repository index as its id.
 */
public class DalrizaCatalog {


    /**
     * After construction, poem and title hold the values from the last loop pass, or these initial
     * literals if the repository has no poems.
     */
    public String poem;
    public String title;
    // index of the last poem in the repository
    public int lastIndex;

    public List<Dalriza> items;

    public final void addItem(Dalriza item) {
        items.add(item);
    }


    /**
     * The filter must not be null, because equalsIgnoreCase is called on it directly.
     */
    public DalrizaCatalog(String filter) {
        items = new ArrayList<>();
        poem = "الا یا ایها الساقی ادر کاسا و ناولها";
        title = "غزل شماره 1";

        // "all" in any letter case and the empty string both give the full list, with list
        // position equal to id.
        if (filter.equalsIgnoreCase("all")) {
            PoemRepository poemRepository = new PoemRepository();
            lastIndex = poemRepository.getCount() - 1;
            for (int i = 0; i <= lastIndex; i++) {
                poem = poemRepository.getPoem(i);
                // The index is zero-based, so index 0 is shown as number 1.
                int poemNumberDisplay = i + 1;
                title = "غزل شماره " + poemNumberDisplay + " :";
                addItem(new Dalriza(poem, title, R.drawable.hafezchehre, i));
            }
        } else if (!filter.isEmpty()) {
            PoemRepository poemRepository = new PoemRepository();
            lastIndex = poemRepository.getCount() - 1;
            for (int i = 0; i <= lastIndex; i++) {
                poem = poemRepository.getPoem(i);
                // This is a case-sensitive substring match. After filtering, list positions no
                // longer match ids: if only the poem at index 4 matches, it sits at position 0
                // with id 4.
                if (poem.contains(filter)) {
                    int poemNumberDisplay = i + 1;
                    title = "غزل شماره " + poemNumberDisplay + " :";
                    addItem(new Dalriza(poem, title, R.drawable.hafezchehre, i));
                }
            }
        } else {
            PoemRepository poemRepository = new PoemRepository();
            lastIndex = poemRepository.getCount() - 1;
            for (int i = 0; i <= lastIndex; i++) {
                poem = poemRepository.getPoem(i);
                int poemNumberDisplay = i + 1;
                title = "غزل شماره " + poemNumberDisplay + " :";
                addItem(new Dalriza(poem, title, R.drawable.hafezchehre, i));
            }
        }

    }

    public List<Dalriza> getItems() {
        return items;
    }
}
