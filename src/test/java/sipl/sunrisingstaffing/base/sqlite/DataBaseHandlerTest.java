/*
 * Robolectric tests of the app's SQLite helper. A fresh database must hold exactly the ten master
 * tables, and BankMaster's columns must come in a fixed order. A version 8 file with one
 * StateMaster row must open at version 9 with every table present and the row kept.
 * DataBaseHandlerDelete.deleteByTableName must return the number of rows it removed. The tables()
 * helper gives each test the same sorted list of user tables to compare with TABLES.
 */
package sipl.sunrisingstaffing.base.sqlite;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHandlerTest {
    /**
     * Kept in name order because tables() sorts by name and assertEquals on lists also compares
     * order, so a new table must go in its sorted place.
     */
    private static final List<String> TABLES = Arrays.asList("BankMaster", "CityMaster", "DocumentMaster", "KeySkills",
            "QueryTypeMaster", "ReasonMaster", "Recruiters", "RelationMaster", "StateMaster", "SubDocumentMaster");

    private static List<String> tables(SQLiteDatabase db) {
        List<String> tables = new ArrayList<>();
        // The "sqlite%" pattern drops SQLite's own tables, such as the sqlite_sequence that
        // AUTOINCREMENT creates.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? ORDER BY name",
                new String[]{"table", "sqlite%"})) {
            while (cursor.moveToNext()) {
                // Android adds android_metadata to hold the database locale, so it is skipped to
                // leave only the app's tables.
                if (!cursor.getString(0).equals("android_metadata")) {
                    tables.add(cursor.getString(0));
                }
            }
        }
        return tables;
    }

    @Test
    public void createsTheTenMasterTables() {
        SQLiteDatabase db = new DataBaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(TABLES, tables(db));
        List<String> columns = new ArrayList<>();
        // table_info gives one row per column in declaration order, so the check below also tests
        // the column order.
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(BankMaster)", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        assertEquals(Arrays.asList("ID", "BankID", "BankCode", "BankName", "IFSCCode"), columns);
    }

    @Test
    public void upgradeKeepsRowsAndAddsTheMissingTables() {
        // The file name has to match the one DataBaseHandler opens, so that the helper finds this
        // old file; mkdirs covers a databases folder that doesn't exist yet.
        File path = RuntimeEnvironment.getApplication().getDatabasePath("MillionMindEMSDB");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE StateMaster ( ID INTEGER PRIMARY KEY AUTOINCREMENT, StateCode TEXT, StateName TEXT )");
        old.execSQL("INSERT INTO StateMaster (StateCode, StateName) VALUES (?, ?)", new Object[]{"DL", "Delhi"});
        // Being below the 9 asserted later makes SQLiteOpenHelper run the upgrade path on this
        // file instead of the create path.
        old.setVersion(8);
        old.close();

        SQLiteDatabase db = new DataBaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(9, db.getVersion());
        assertEquals(TABLES, tables(db));
        // The row inserted above must survive; an upgrade that dropped and recreated StateMaster
        // would give 0.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "StateMaster"));
    }

    @Test
    public void deleteByTableNameEmptiesATableAndCountsTheRows() {
        DataBaseHandlerDelete handler = new DataBaseHandlerDelete(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = handler.getWritableDatabase();
        for (String city : new String[]{"Delhi", "Mumbai"}) {
            ContentValues values = new ContentValues();
            values.put(DataBaseHandler.CM_CITY_NAME, city);
            db.insert(DataBaseHandler.TABLE_CITY_MASTER, null, values);
        }
        // The first call removes both inserted rows (2), the second finds the table empty (0), and
        // an unknown table gives -1 instead of throwing.
        assertEquals(2, handler.deleteByTableName(DataBaseHandler.TABLE_CITY_MASTER));
        assertEquals(0, handler.deleteByTableName(DataBaseHandler.TABLE_CITY_MASTER));
        assertEquals(-1, handler.deleteByTableName("NoSuchTable"));
    }
}
