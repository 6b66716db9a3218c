/*
 * Saves liked poems in a single-column SQLite table keyed by poem id, opened through the nested
 * SQLiteOpenHelper. addLike inserts an id, removeLike deletes it and isLiked counts the matching
 * rows. getLikedGhazals maps each stored id back to a Dalriza by building the full catalog and
 * indexing into it. Each call gets its own database handle from the helper.
 */
package app.dalriza;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Likes are stored as bare dalriza ids, and an id is read back as a position in the full catalog.
 */
public class LikeStore {
    public DatabaseHelper dbHelper;

    public LikeStore(Context context) {
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns false when no row had that id, so removing an id that was never liked is reported as
     * a failure.
     */
    public boolean removeLike(int id) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        int deleted = sqLiteDatabase.delete("LikeTable", "_id =? ", new String[]{Integer.toString(id)});
        sqLiteDatabase.close();
        return deleted > 0;
    }

    public List<Dalriza> getLikedGhazals() {
        // The unfiltered catalog is built so that list position equals repository index, which is
        // the value addLike stores.
        DalrizaCatalog dalrizaCatalog = new DalrizaCatalog("all");
        List<Dalriza> dalrizaList = dalrizaCatalog.getItems();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query("LikeTable", null, null, null, null, null, null, null);
        List<Dalriza> returnList = new ArrayList<>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                Notifier.log("id is: " + id);
                // Every stored id must be below the catalog size, or get throws.
                returnList.add(dalrizaList.get(id));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return returnList;
    }

    /**
     * insert returns -1 on failure. Because _id is the primary key, liking an id that is already
     * stored returns false.
     */
    public Boolean addLike(int idHafezDalriza) {
        Notifier.log("insterting " + idHafezDalriza);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("_id", idHafezDalriza);
        Long rowId = sqLiteDatabase.insert("LikeTable", null, row);
        if (rowId != -1) {
            Notifier.log("jowab bo add kerden is true");
            return true;
        } else {
            Notifier.log("jowab bo add kerden is false" + " l is" + rowId.toString());
            return false;
        }
    }

    public Boolean isLiked(int idHafezDalriza) {
        Notifier.log("checkin id:" + idHafezDalriza);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Since _id is the primary key, the count is either 0 or 1.
        Cursor cursor = sqLiteDatabase.query("LikeTable", new String[]{"_id"}, "_id =?", new String[]{Integer.toString(idHafezDalriza)}, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        sqLiteDatabase.close();
        if (count > 0) {
            Notifier.log("answer for query is true");
            return true;
        } else {
            Notifier.log("answer for query is false");
            return false;
        }
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // The name and version decide which database file is opened and whether onUpgrade
            // runs. Raising the version number above 4 triggers onUpgrade on existing installs.
            super(context, "mydb", null, 4);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // An INTEGER PRIMARY KEY column aliases SQLite's rowid, which makes each stored id
                // unique.
                db.execSQL("CREATE TABLE LikeTable (_id INTEGER PRIMARY KEY" + ");");
            } catch (SQLException e) {
                Notifier.log("" + e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                // Dropping and recreating the table discards every saved like whenever the version
                // number rises.
                db.execSQL("DROP TABLE IF EXISTS " + "LikeTable");
                onCreate(db);
            } catch (SQLException e) {
                Notifier.log("" + e);
            }
        }
    }
}
