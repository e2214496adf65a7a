/*
 * Reads and updates a prebuilt SQLite file that ships in the app's assets, using raw SQL against
 * fixed tables. The constructor replaces the app's database file with the asset copy once, guarded
 * by a boolean preference, and createDataBase makes the same copy when the file cannot be opened.
 * Most query methods use the sqliteDatabase field without opening it, so openDataBase must have
 * run first. isFavourite, setIsRead and addToFavourities open and close the file themselves. After
 * close, the field still points to a closed database until openDataBase runs again. Rows come back
 * either mapped into Part and Data objects, with the isFromUsers flag choosing the order for the
 * category readers, or as open cursors that the caller closes.
 */
package com.rennenia.blaguesetplaisanteries.dbmapping;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.rennenia.blaguesetplaisanteries.switcher.Data;
import com.rennenia.blaguesetplaisanteries.switcher.Part;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * onCreate and onUpgrade are empty, so the helper never builds a schema. The tables come from the
 * copied asset file, and openDataBase opens DB_PATH + DB_NAME directly instead of going through
 * getReadableDatabase.
 */
public class DatabaseOperations extends SQLiteOpenHelper {
	
	/**
	 * The app's databases folder with a trailing separator, so that DB_PATH + DB_NAME is the file
	 * that getDatabasePath(DB_NAME) names.
	 */
	private String DB_PATH;
	public static final String DATABASE_TAG = "DATABASE_STATE";
	private final Context context;
	/**
	 * Handle set by openDataBase and shared by all query methods, which use it without a null
	 * check; it stays null until openDataBase has run.
	 */
	private SQLiteDatabase sqliteDatabase;
	private int DB_VERSION = 1;
	private String DB_SETTINGS_NAME = "db_version";
	/**
	 * Names both the asset read by copyDatabaseFromAssets and the file written under DB_PATH, so
	 * changing it changes both at once.
	 */
	private String DB_NAME = "jokes_db_fr";
	/**
	 * When true, the category readers start at the last row and step back, so their lists come out
	 * in reverse of the query's row order; it is changed through setFromUsers.
	 */
	private boolean isFromUsers=false;
	
	public DatabaseOperations(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The name and version go only to SQLiteOpenHelper; the file that openDataBase opens is
		// always DB_NAME, whatever name the caller passes.
		super(context, name, factory, version);
		this.context = context;
		if(this.context==null){
			Log.d("SleepSheep", "Context is null");
		}
		// getParent of the path for DB_NAME gives the databases folder. For example, a parent of
		// /data/data/pkg/databases becomes /data/data/pkg/databases/, so DB_PATH + DB_NAME joins
		// without an extra separator.
		this.DB_PATH = this.context.getDatabasePath(DB_NAME).getParent() + File.separator;
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The flag defaults to false, so the block below runs on the first construction after
		// install or after app data is cleared, and later constructions skip it.
		boolean isDBIntegrated = preferences.getBoolean("was_update_hehe", false);
		
		if (!isDBIntegrated) {
			// The flag is stored with commit before the copy is attempted. If the copy then throws
			// an IOException, the exception is swallowed and the copy is not tried again on later
			// constructions.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("was_update_hehe", true);
			editor.commit();
			
			// Deleting first removes the existing file together with its journal, so the copy
			// starts from nothing; any favourite or read flags saved in the old file are lost.
			context.deleteDatabase(DB_NAME);
			try {
				
				copyDatabaseFromAssets();
			} catch (IOException e) {
			}
		}
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Ensures a file exists at DB_PATH + DB_NAME. If checkDataBase can open it, nothing changes;
	 * otherwise the asset is copied in.
	 */
	public void createDataBase() {
		
		boolean dbExist = checkDataBase();
		if (dbExist) {
			Log.d(DATABASE_TAG, "Database already exists: " + dbExist);
			
		} else {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			boolean canOpen = getReadableDatabase() != null ? true : false;
			Log.d(DATABASE_TAG, "Database creation status: " + canOpen);
			try {
				Log.d(DATABASE_TAG, "Decompressing database started!: " + canOpen);
				copyDatabaseFromAssets();
			} catch (IOException e) {
				e.printStackTrace();
				// Rethrowing as Error takes the failure out of checked exceptions, so it
				// propagates past any caller that catches only Exception.
				throw new Error("Error decompressing database");
			}
		}
	}
	
	/**
	 * Opens the file read-write and stores the handle for the query methods; each call replaces
	 * the field. openDatabase throws SQLiteException on failure rather than returning null, so
	 * whenever this method returns, the result is true.
	 */
	public boolean openDataBase() throws SQLException {
		String myPath = DB_PATH + DB_NAME;
		int typeOfOpening = SQLiteDatabase.OPEN_READWRITE ;
		this.sqliteDatabase = SQLiteDatabase.openDatabase(myPath, null, typeOfOpening);
		return this.sqliteDatabase != null;
	}
	
	@Override
	public synchronized void close() {
		// Closes the handle from openDataBase, then, through super.close, any database the helper
		// opened itself. The field keeps its reference, so a later query needs openDataBase first.
		if (this.sqliteDatabase != null && this.sqliteDatabase.isOpen())
			this.sqliteDatabase.close();
		super.close();
	}
	
	/**
	 * Sprawdza czy baza istnieje. Sprawdza czy wywolyawnie czekera nie rzucilo error.
	 * 
	 * @return
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			// The open attempt itself is the existence test. A missing or unreadable file throws,
			// leaving checkDB null and the result false, and a successful probe is closed at once.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
		
	}
	
	/**
	 * Wczytuje zapytanie SQL z folderu assets i wykonuje je na bazie.
	 * 
	 * @throws IOException
	 */
	public void createDBFromSQLQuery() throws IOException {
		// Reads the whole SQL asset into memory, then opens the database, passes the text to a
		// single execSQL call and closes the database again.
		InputStream mInput = context.getAssets().open("jokes_db_sql.txt");
		ByteArrayOutputStream sqlBytes = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int read;
		while ((read = mInput.read(buff)) != -1) {
			// The bytes are collected first and decoded once with the platform default charset, so
			// a character split between two chunks stays whole.
			sqlBytes.write(buff, 0, read);
		}
		mInput.close();
		String sql = sqlBytes.toString();
		Log.d(DATABASE_TAG, "loaded query length: " + sql.substring(0, 1000));
		openDataBase();
		sqliteDatabase.execSQL(sql);
		close();
	}
	
	public void decompressDataBase() throws IOException {
		// Unpacks each entry of the zip asset into DB_PATH under the entry's own name, overwriting
		// any file of that name; for example, an entry named jokes_db_fr would replace the
		// database file.
		InputStream mInput = context.getAssets().open("jokes_db_fr.zip");
		ZipInputStream zipStream = new ZipInputStream(mInput);
		Log.d(DATABASE_TAG, "zip file created");
		ZipEntry zEntry = null;
		
		byte[] buffer = new byte[1024];
		int length;
		
		zEntry = zipStream.getNextEntry();
		Log.d(DATABASE_TAG, "zip entry intercepted");
		while (zEntry != null) {
			String currentFileName = zEntry.getName();
			
			File file = new File(DB_PATH + currentFileName);
			
			Log.d(DATABASE_TAG, "file unzip : " + file.getAbsoluteFile());
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			// read returns -1 at the end of the current entry, so this loop stops per entry, and
			// getNextEntry below moves on to the next one.
			while ((length = zipStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, length);
			}
			
			fileOutputStream.close();
			
			// move to the next file in the zip
			zEntry = zipStream.getNextEntry();
		}
		
		// close the last file entry and the input stream
		zipStream.closeEntry();
		zipStream.close();
		
		
		Log.d(DATABASE_TAG, "Done");
		
	}
	
	/**
	 * Copy database file from assets folder
	 * 
	 * @throws IOException
	 */
	public void copyDatabaseFromAssets() throws IOException {
		// Streams the asset over DB_PATH + DB_NAME in 1024-byte chunks. FileOutputStream truncates
		// an existing file first, so a shorter asset leaves no old bytes behind.
		InputStream mInput = context.getAssets().open(DB_NAME);
		OutputStream mOutput = new FileOutputStream(DB_PATH + DB_NAME);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = mInput.read(buffer)) > 0) {
			mOutput.write(buffer, 0, length);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();
	}
	
	public boolean isFavourite(int dataID){
		openDataBase();
		// The id and IS_FAVOURITE=1 are both in the filter, so the result is true only for an
		// existing favourite; an unknown id gives false.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT IS_FAVOURITE FROM DATA WHERE _ID="+dataID+" AND IS_FAVOURITE=1;", null);
		boolean value = cursor.getCount()>0;
		cursor.close();
		close();
		return value;
	}
	
	public long addLanguage(String name) {
		ContentValues cv = new ContentValues();
		// String.valueOf turns a null name into the text "null", so the lookup then searches for
		// that literal.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM LANGUAGES WHERE NAME =?;", new String[] { String.valueOf(name) });
		Log.d(DATABASE_TAG, "Cursor size: " + cursor.getCount());
		long id = -1;
		// Inserts only when no row has this NAME. The result is the new row id, or -1 both when
		// the name was already present and when insert fails.
		if (cursor.getCount() == 0) {
			cv.put("name", name);
			id = sqliteDatabase.insert("languages", null, cv);
		} else {
			Log.d(DATABASE_TAG, "Already in DB: " + name);
		}
		cursor.close();
		return id;
	}
	
	public ArrayList<Part> getFavourities() {
		ArrayList<Part> parts = new ArrayList<Part>();
		
		// Each favourite DATA row yields exactly one Part: the first PARTS row whose DATA_ID
		// matches, even if the item has several parts.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT _ID FROM DATA WHERE IS_FAVOURITE=1;", null);
		Log.d(DATABASE_TAG, "Cursor size: " + cursor.getCount());
		Cursor tempCursor;
		cursor.moveToFirst();
		
		Part p;
		for (int i = 0; i < cursor.getCount(); i++) {
			p = new Part();
			tempCursor = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE DATA_ID=" + (cursor.getInt(cursor.getColumnIndex("_id"))) + ";", null);
			// A favourite with no PARTS row leaves tempCursor empty, and the getInt calls below
			// then throw CursorIndexOutOfBoundsException.
			tempCursor.moveToFirst();
			p.setId(tempCursor.getInt(tempCursor.getColumnIndex("_id")));
			p.setCategoryId(tempCursor.getInt(tempCursor.getColumnIndex("category_id")));
			p.setData_id(tempCursor.getInt(tempCursor.getColumnIndex("data_id")));
			p.setGraphicId(tempCursor.getInt(tempCursor.getColumnIndex("graphic_id")));
			p.setLanguageId(tempCursor.getInt(tempCursor.getColumnIndex("language_id")));
			p.setPositionNumber(tempCursor.getInt(tempCursor.getColumnIndex("position_number")));
			p.setValue(tempCursor.getString(tempCursor.getColumnIndex("value")));
			tempCursor.close();
			cursor.moveToNext();
			
			parts.add(p);
		}
		cursor.close();
		return parts;
	}
	
	public ArrayList<Part> findItems(String query) {
		ArrayList<Part> parts = new ArrayList<Part>();
		// Wrapping the query in % signs makes LIKE match it anywhere in VALUE; for example, "chat"
		// becomes "%chat%". SQLite LIKE ignores ASCII case, % and _ typed in the query keep their
		// wildcard meaning, and an empty query matches every row.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE VALUE LIKE ?;", new String[] { "%" + query + "%" });
		Log.d(DATABASE_TAG, "Cursor size: " + cursor.getCount());
		Part p;
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			p = new Part();
			p.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			p.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
			p.setData_id(cursor.getInt(cursor.getColumnIndex("data_id")));
			p.setGraphicId(cursor.getInt(cursor.getColumnIndex("graphic_id")));
			p.setLanguageId(cursor.getInt(cursor.getColumnIndex("language_id")));
			p.setPositionNumber(cursor.getInt(cursor.getColumnIndex("position_number")));
			p.setValue(cursor.getString(cursor.getColumnIndex("value")));
			cursor.moveToNext();
			parts.add(p);
		}
		
		cursor.close();
		return parts;
	}
	
	public Cursor getLanguages(String languageName) {
		// Returns every LANGUAGES row as an open cursor positioned before the first row; the
		// caller must close it.
		return sqliteDatabase.rawQuery("SELECT * FROM LANGUAGES;", null);
	}
	
	public int getPartsNumber(int languageId, int dataId) {
		
		// The count is the cursor's row count, so it is zero when no part matches the language and
		// data id.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT VALUE FROM PARTS WHERE language_id=" + languageId + " AND data_id=" + dataId + ";", null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public int getPartsSize(int languageId) {
		// rawQuery defers the actual query until the cursor is first filled, so most of the work
		// happens in getCount, after the logged time was taken.
		long t = System.currentTimeMillis();
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE language_id=" + languageId + ";", null);
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM PARTS QUERY TIME: " + (System.currentTimeMillis() - t));
		
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public void setIsRead(int dataId) {
		openDataBase();
		// Opens and closes the database around the update; an unknown id matches no row and
		// changes nothing.
		sqliteDatabase.execSQL("UPDATE DATA SET IS_READ=1 WHERE _ID=" + dataId +";");
		close();
	}
	
	public ArrayList<Part> getRandomItem() {
		ArrayList<Part> parts = new ArrayList<Part>();
		Random generator = new Random();
		// diff is the size of the range 0..3011, so nextInt(3012) + 0 yields 0 through 3011
		// inclusive; for example, a draw of 42 selects the parts whose DATA_ID is 42.
		int diff = (3011 - 0) + 1;
		int rand = generator.nextInt(diff) + 0;
		Log.d(DATABASE_TAG, "random item: " + rand);
		// Opens the database and leaves it open. Only the first PARTS row of the drawn id is used,
		// so the list holds one Part, and an id with no parts makes the getInt calls throw
		// CursorIndexOutOfBoundsException.
		openDataBase();
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE DATA_ID=" + rand + ";", null);
		
		cursor.moveToFirst();
		Part p = new Part();
		p.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		p.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
		p.setData_id(cursor.getInt(cursor.getColumnIndex("data_id")));
		p.setGraphicId(cursor.getInt(cursor.getColumnIndex("graphic_id")));
		p.setLanguageId(cursor.getInt(cursor.getColumnIndex("language_id")));
		p.setPositionNumber(cursor.getInt(cursor.getColumnIndex("position_number")));
		p.setValue(cursor.getString(cursor.getColumnIndex("value")));
		parts.add(p);
		cursor.close();
		
		return parts;
	}
	/**
	 * Toggles IS_FAVOURITE and returns the new state. A stored 1 becomes 0 and returns false; any
	 * other value, including NULL, which getInt reads as 0, becomes 1 and returns true.
	 */
	public boolean addToFavourities(int dataID){
		openDataBase();
		
		try {
			Cursor c = sqliteDatabase.rawQuery("SELECT IS_FAVOURITE FROM DATA WHERE _ID="+dataID+";", null);
			c.moveToFirst();
			int state = c.getInt(c.getColumnIndex("is_favourite"));
			boolean value;
			if(state==1){
				sqliteDatabase.execSQL("UPDATE DATA SET IS_FAVOURITE=0 WHERE _ID="+dataID+";");
				value = false;
			} else {
				sqliteDatabase.execSQL("UPDATE DATA SET IS_FAVOURITE=1 WHERE _ID="+dataID+";");
				value = true;
			}
			c.close();
			close();
			return value;
		} catch (CursorIndexOutOfBoundsException e) {
			e.printStackTrace();
			return false;
		}
	}
	/****************/
	/** DATA APIs ***/
	/****************/
	/**
	 * Wszystkie Data dla wybranej kategorii. Zwracamy ArrayList Data
	 * 
	 * @param categoryId
	 * @return lista Data dla danej kategorii
	 */
	public ArrayList<Data> getCategoryData(int categoryId) {
		
		// Builds one Data per DATA row of the category. With isFromUsers, rows 1, 2, 3 come out as
		// 3, 2, 1; the loop runs getCount times in either direction, so each row is read once.
		ArrayList<Data> datas = new ArrayList<Data>();
		
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE category_id=" + categoryId + ";", null);
		
		if(isFromUsers){
			cursor.moveToLast();
		} else {
			cursor.moveToFirst();
		}
		Data p;
		for (int i = 0; i < cursor.getCount(); i++) {
			p = new Data();
			p.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			p.setCategory_id(cursor.getInt(cursor.getColumnIndex("category_id")));
			p.setIs_favourite(cursor.getInt(cursor.getColumnIndex("is_favourite")));
			p.setIs_read(cursor.getInt(cursor.getColumnIndex("is_read")));
			p.setName(cursor.getString(cursor.getColumnIndex("name")));
			datas.add(p);
			
			if(isFromUsers){
				cursor.moveToPrevious();
			} else {
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		return datas;
		
	}
	
	
	public ArrayList<Data> getUnReadCategoryData(int categoryId) {
		
		ArrayList<Data> datas = new ArrayList<Data>();
		
		// The read filter is applied in Java, not in SQL. The query fetches every row of the
		// category, only rows with is_read 0 are kept, and the cursor still moves past skipped
		// rows.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE category_id=" + categoryId + ";", null);
		
		if(isFromUsers){
			cursor.moveToLast();
		} else {
			cursor.moveToFirst();
		}
		Data p;
		for (int i = 0; i < cursor.getCount(); i++) {
			int isRead = cursor.getInt(cursor.getColumnIndex("is_read"));
			if(isRead == 0){
				p = new Data();
				p.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				p.setCategory_id(cursor.getInt(cursor.getColumnIndex("category_id")));
				p.setIs_favourite(cursor.getInt(cursor.getColumnIndex("is_favourite")));
				p.setIs_read(cursor.getInt(cursor.getColumnIndex("is_read")));
				p.setName(cursor.getString(cursor.getColumnIndex("name")));
				datas.add(p);
				
			}
			if(isFromUsers){
				cursor.moveToPrevious();
			} else {
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		return datas;
		
	}
	public ArrayList<Data> getReadCategoryData(int categoryId) {
		
		ArrayList<Data> datas = new ArrayList<Data>();
		
		// Keeps only rows whose is_read is exactly 1, so a row with any other value appears in
		// neither this list nor the unread one.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE category_id=" + categoryId + ";", null);
		
		if(isFromUsers){
			cursor.moveToLast();
		} else {
			cursor.moveToFirst();
		}
		Data p;
		for (int i = 0; i < cursor.getCount(); i++) {
			int isRead = cursor.getInt(cursor.getColumnIndex("is_read"));
			if(isRead == 1){
				p = new Data();
				p.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				p.setCategory_id(cursor.getInt(cursor.getColumnIndex("category_id")));
				p.setIs_favourite(cursor.getInt(cursor.getColumnIndex("is_favourite")));
				p.setIs_read(cursor.getInt(cursor.getColumnIndex("is_read")));
				p.setName(cursor.getString(cursor.getColumnIndex("name")));
				datas.add(p);
				
			}
			if(isFromUsers){
				cursor.moveToPrevious();
			} else {
				cursor.moveToNext();
			}
		}
		cursor.close();
		return datas;
		
	}
	
	public ArrayList<Part> getUnReadCategoryParts(int languageId, int categoryId) {
		long t1 = System.currentTimeMillis();
		// Each PARTS row costs a second query on DATA to check that its data_id belongs to an
		// unread item, so the time grows with the number of parts.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE language_id=" + languageId +" AND category_id="+categoryId+ ";", null);
		// t2 is taken right after rawQuery, so the logged time leaves out the loop and its per-row
		// DATA queries.
		long t2 = System.currentTimeMillis();

		if(isFromUsers){
			cursor.moveToLast();
		} else {
			cursor.moveToFirst();
		}
		
		Part p;
		ArrayList<Part> parts = new ArrayList<Part>();


		for (int i = 0; i < cursor.getCount(); i++) {

			Cursor cursor2 = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE _id="+cursor.getInt(cursor.getColumnIndex("data_id"))+" AND is_read=0;", null);
			// A part is kept only when its DATA row exists with is_read=0; a data_id with no DATA
			// row drops the part.
			if(cursor2.getCount()>0){
				p = new Part();

				p.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				p.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
				p.setData_id(cursor.getInt(cursor.getColumnIndex("data_id")));
				p.setGraphicId(cursor.getInt(cursor.getColumnIndex("graphic_id")));
				p.setLanguageId(cursor.getInt(cursor.getColumnIndex("language_id")));
				p.setPositionNumber(cursor.getInt(cursor.getColumnIndex("position_number")));
				p.setValue(cursor.getString(cursor.getColumnIndex("value")));

				parts.add(p);
			}
			cursor2.close();
			
			if(isFromUsers){
				cursor.moveToPrevious();
			} else {
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM PARTS QUERY TIME: " + (t2-t1));
		
		return parts;
	}
	
	public ArrayList<Part> getReadCategoryParts(int languageId, int categoryId) {
		long t1 = System.currentTimeMillis();
		// Works the same way as getUnReadCategoryParts, with the DATA check on is_read=1; a part
		// whose data_id has no DATA row is in neither list.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE language_id=" + languageId +" AND category_id="+categoryId+ ";", null);
		long t2 = System.currentTimeMillis();

		if(isFromUsers){
			cursor.moveToLast();
		} else {
			cursor.moveToFirst();
		}
		
		Part p;
		ArrayList<Part> parts = new ArrayList<Part>();
		
		
		for (int i = 0; i < cursor.getCount(); i++) {
			
			Cursor cursor2 = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE _id="+cursor.getInt(cursor.getColumnIndex("data_id"))+" AND is_read=1;", null);
			if(cursor2.getCount()>0){
				p = new Part();
				
				p.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				p.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
				p.setData_id(cursor.getInt(cursor.getColumnIndex("data_id")));
				p.setGraphicId(cursor.getInt(cursor.getColumnIndex("graphic_id")));
				p.setLanguageId(cursor.getInt(cursor.getColumnIndex("language_id")));
				p.setPositionNumber(cursor.getInt(cursor.getColumnIndex("position_number")));
				p.setValue(cursor.getString(cursor.getColumnIndex("value")));
				
				parts.add(p);
			}
			cursor2.close();
			
				if(isFromUsers){
					cursor.moveToPrevious();
				} else {
					cursor.moveToNext();
				}
		}
		
		cursor.close();
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM PARTS QUERY TIME: " + (t2-t1));
		
		return parts;
	}
	
	public ArrayList<Part> getCategoryParts(int languageId, int categoryId) {
		
		long t1 = System.currentTimeMillis();
		// Maps every PARTS row of the language and category to a Part with no read filter, in the
		// order chosen by isFromUsers.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE language_id=" + languageId +" AND category_id="+categoryId+ ";", null);
		long t2 = System.currentTimeMillis();
		
		if(isFromUsers){
			cursor.moveToLast();
		} else {
			cursor.moveToFirst();
		}
		
		Part p;
		ArrayList<Part> parts = new ArrayList<Part>();
		for (int i = 0; i < cursor.getCount(); i++) {
			p = new Part();
			
			p.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			p.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
			p.setData_id(cursor.getInt(cursor.getColumnIndex("data_id")));
			p.setGraphicId(cursor.getInt(cursor.getColumnIndex("graphic_id")));
			p.setLanguageId(cursor.getInt(cursor.getColumnIndex("language_id")));
			p.setPositionNumber(cursor.getInt(cursor.getColumnIndex("position_number")));
			p.setValue(cursor.getString(cursor.getColumnIndex("value")));
			
			parts.add(p);
			if(isFromUsers){
				cursor.moveToPrevious();
			} else {
				cursor.moveToNext();
			}
		}
		cursor.close();
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM PARTS QUERY TIME: " + (t2 - t1));
		
		return parts;
	}
	
	public ArrayList<Part> getDataParts(int languageId, int dataId) {
		
		long t1 = System.currentTimeMillis();
		// Always keeps the query's row order, since isFromUsers is not consulted here. An empty
		// result gives an empty list because the loop body never runs.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE language_id=" + languageId + " AND data_id="+dataId+";", null);
		cursor.moveToFirst();
		long t2 = System.currentTimeMillis();
		Part p;
		ArrayList<Part> parts = new ArrayList<Part>();
		
		for (int i = 0; i < cursor.getCount(); i++) {
			p = new Part();
			p.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			p.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
			p.setData_id(cursor.getInt(cursor.getColumnIndex("data_id")));
			p.setGraphicId(cursor.getInt(cursor.getColumnIndex("graphic_id")));
			p.setLanguageId(cursor.getInt(cursor.getColumnIndex("language_id")));
			p.setPositionNumber(cursor.getInt(cursor.getColumnIndex("position_number")));
			p.setValue(cursor.getString(cursor.getColumnIndex("value")));
			cursor.moveToNext();
			parts.add(p);
		}
		cursor.close();
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL QUERY TIME: " + (t2 - t1));
		
		return parts;
	}

	public Cursor getFeature(int featureId) {
		long t1 = System.currentTimeMillis();
		// Returns an open cursor for one FEATURES row, positioned before the first row; the caller
		// must move it and close it.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM FEATURES WHERE _id="+ featureId + ";", null);
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL QUERY TIME: " + (System.currentTimeMillis() - t1));
		return cursor; 
	}

	public Cursor getDataFeatures(int dataId) {
	    long t1 = System.currentTimeMillis();
	    // Returns only the FEATURE_ID values linked to one data id; each value can be passed to
	    // getFeature.
	    Cursor cursor = sqliteDatabase.rawQuery("SELECT FEATURE_ID FROM DATA_FEATURES WHERE data_id="+ dataId + ";", null);
	    Log.d(DATABASE_TAG, "DATABASE SELECT ALL QUERY TIME: " + (System.currentTimeMillis() - t1));
		return cursor;
	}

	public Cursor getCategories() {
		long t1 = System.currentTimeMillis();
		// Every CATEGORIES row is returned as an open cursor, which the caller must close.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM CATEGORIES;", null);
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL QUERY TIME: " + (System.currentTimeMillis() - t1));
		return cursor;
	}
	
	public Cursor getAbstracts(int languageId, int categoryId) {
		long t1 = System.currentTimeMillis();
		// Returns an open cursor over the ABSTRACTS rows of one language and category; the caller
		// closes it.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM ABSTRACTS WHERE language_id=" + languageId + " AND category_id=" + categoryId + ";", null);
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM ABSTRACTS QUERY TIME: " + (System.currentTimeMillis() - t1));
		return cursor;
	}
	
	public int getDataSize() {
		long t1 = System.currentTimeMillis();
		// Counts DATA rows by loading all of them with SELECT *, and closes the cursor before
		// returning.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA;", null);
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM DATA QUERY TIME: " + (System.currentTimeMillis() - t1));
		int size = cursor.getCount();
		cursor.close();
		return size;
	}
	
	public Cursor getData() {
		long t1 = System.currentTimeMillis();
		// Returns all DATA rows as an open cursor for the caller to iterate and close.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA;", null);
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM DATA QUERY TIME: " + (System.currentTimeMillis() - t1));
		return cursor;
	}

	public Cursor getDataIds(int categoryId) {
		long t1 = System.currentTimeMillis();
		// Returns every column of the category's DATA rows, the same rows that getCategoryData
		// maps, as an open cursor.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE category_id=" + categoryId + ";", null);
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL QUERY TIME: " + (System.currentTimeMillis() - t1));
		return cursor;
	}

	public Cursor getTitles(int languageId, int categoryId) {
		long t1 = System.currentTimeMillis();
		// Returns an open cursor over the TITLES rows of one language and category; the caller
		// closes it.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM TITLES WHERE language_id=" + languageId + " AND category_id=" + categoryId + ";", null);
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM TITLES QUERY TIME: " + (System.currentTimeMillis() - t1));
		return cursor;
	}
	
	public int getLanguageId(String language) {
		// Exact-name lookup with a bound argument. A name with no row leaves the cursor empty, and
		// getInt then throws CursorIndexOutOfBoundsException.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM LANGUAGES WHERE name=?;", new String[] { String.valueOf(language) });
		cursor.moveToFirst();
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		cursor.close();
		return id;
	}
	
	public void deleteLanguage(String name) {
		// Deletes every LANGUAGES row with that name; a name that is not present deletes nothing.
		sqliteDatabase.execSQL("DELETE FROM LANGUAGES WHERE NAME =?;", new Object[] { String.valueOf(name) });
	}
	
	public boolean isFromUsers() {
		return isFromUsers;
	}
	
	public void setFromUsers(boolean isFromUsers) {
		// Affects only calls made afterwards; lists that were already built keep their order.
		this.isFromUsers = isFromUsers;
	}
	
}
