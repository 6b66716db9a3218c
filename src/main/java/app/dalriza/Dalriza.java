/*
 * Plain data for one list row, with public fields set once by the constructor. toString gives back
 * only the title, which is the one value the lists pass on when a row is tapped.
 */
package app.dalriza;

/**
 * One row of the ghazal list: its first line, its numbered title, the row image and the ghazal's
 * index in PoemRepository.
 */
public class Dalriza {
    public String poem;
    public String title;
    public int imageResId;
    public int id;

    public Dalriza(String poem, String title, int imageResId, int id) {
        this.poem = poem;
        this.title = title;
        this.imageResId = imageResId;
        this.id = id;
    }

    /**
     * The lists pass this string to Showghazal, which turns it back into the index with
     * PoemRepository.indexOfTitle; DalrizaCatalog builds the title as PoemRepository.getItemTitle.
     */
    @Override
    public String toString() {
        return title;
    }
}
