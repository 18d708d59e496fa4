/*
 * Wraps one SQLite file holding two tables with the same id and name columns. getInstance hands
 * out one helper per application context. query reads a table in rowid order, and save rewrites a
 * table inside one transaction, so the row order matches the list order.
 */
package gnnt.MEBS.news_prodamation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO.NewsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯版块数据库：news_mode 存服务器返回的全部版块，news_mode_sorted 存用户保存的顺序。
 */
public class NewsModeDb extends SQLiteOpenHelper {
    private static final String TABLE_ALL = "news_mode";
    private static final String TABLE_SORTED = "news_mode_sorted";
    private static NewsModeDb instance;
    private final Context context;

    private NewsModeDb(Context context) {
        super(context, "news_mode.db", null, 1);
        this.context = context;
    }

    public static synchronized NewsModeDb getInstance(Context context) {
        // Keyed by the application context, so every activity of the app gets the same helper and
        // no activity is held after it ends.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NewsModeDb(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ALL + " (id INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SORTED + " (id INTEGER, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<NewsMode> getAllNewsModes() {
        return query(TABLE_ALL);
    }

    /**
     * Empty until the user saves an order.
     */
    public List<NewsMode> getSortedNewsModes() {
        return query(TABLE_SORTED);
    }

    public void saveNewsModes(List<NewsMode> newsModes) {
        save(TABLE_ALL, newsModes);
    }

    public void saveSortedNewsModes(List<NewsMode> newsModes) {
        save(TABLE_SORTED, newsModes);
    }

    private List<NewsMode> query(String table) {
        List<NewsMode> newsModes = new ArrayList<NewsMode>();
        // Ordering by rowid returns rows in insertion order, which after save is the list order;
        // the sorted table depends on this to keep the user's order.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"id", "name"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            newsModes.add(new NewsMode(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return newsModes;
    }

    /**
     * Replaces the table's rows with the list, in its order.
     */
    private void save(String table, List<NewsMode> newsModes) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting and inserting inside one transaction means readers see either the old rows
            // or the whole new list. An exception skips setTransactionSuccessful, so
            // endTransaction rolls everything back. An empty list leaves the table empty.
            db.delete(table, null, null);
            for (NewsMode newsMode : newsModes) {
                ContentValues values = new ContentValues();
                values.put("id", newsMode.getId());
                values.put("name", newsMode.getName());
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
