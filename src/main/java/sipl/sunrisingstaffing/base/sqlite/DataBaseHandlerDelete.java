/*
 * Adds one operation to the lookup-table helper: emptying a named table and returning how many
 * rows were removed, or -1 if the delete throws.
 */
package sipl.sunrisingstaffing.base.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseHandlerDelete extends DataBaseHandler {

	public DataBaseHandlerDelete(Context context) {
		super(context);

	}
	// Deleting all rows of a table by Table Name
	public int deleteByTableName(String table) {

		int deletedRow = -1;
		SQLiteDatabase db = this.getWritableDatabase();

		try {
			deletedRow = db.delete(table, null, null);
		} catch (Exception e) {

		}

		db.close();

		return deletedRow;
	}
}
