// Stand-in for the host launcher app's settings provider, which this add-on reads and writes but
// does not hold: the pairs and favorites tables over SQLite, at the host's authority. The host
// (here the start and the tests) registers it. A ?notify=true URI notifies the change.
package mobi.conduction.swipepad.android.settings;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SettingsProvider extends ContentProvider
{
	public static final String AUTHORITY = "mobi.conduction.swipepad.android.settings";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate()
	{
		helper = new SQLiteOpenHelper(getContext(), "settings.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				db.execSQL("CREATE TABLE pairs (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, title TEXT, value TEXT)");
				db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, container INTEGER, flags INTEGER, modifiedDate INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
		return true;
	}

	/** The table the URI names: pairs or favorites. */
	private static String table(Uri uri)
	{
		String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		if (!table.equals("pairs") && !table.equals("favorites"))
			throw new IllegalArgumentException("Unknown URI " + uri);
		return table;
	}

	private static Uri tableUri(Uri uri)
	{
		return Uri.parse("content://" + AUTHORITY + "/" + table(uri));
	}

	/** For /table/<id>, the selection narrowed to that row, with the id as its first argument. */
	private static String where(Uri uri, String selection)
	{
		if (uri.getPathSegments().size() < 2)
			return selection;
		return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
	}

	private static String[] whereArgs(Uri uri, String[] selectionArgs)
	{
		if (uri.getPathSegments().size() < 2)
			return selectionArgs;
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		args[0] = uri.getPathSegments().get(1);
		if (count > 0)
			System.arraycopy(selectionArgs, 0, args, 1, count);
		return args;
	}

	private void notifyChange(Uri uri)
	{
		if ("true".equals(uri.getQueryParameter("notify")))
			getContext().getContentResolver().notifyChange(tableUri(uri), null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), tableUri(uri));
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		if (id < 0)
			return null;
		notifyChange(uri);
		return ContentUris.withAppendedId(tableUri(uri), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int count = helper.getWritableDatabase().update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
		notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int count = helper.getWritableDatabase().delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
		notifyChange(uri);
		return count;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}
}
