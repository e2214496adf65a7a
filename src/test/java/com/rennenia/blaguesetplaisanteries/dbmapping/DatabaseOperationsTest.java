/*
 * Robolectric tests of DatabaseOperations against the database bundled with the app, which is
 * copied into the app's database path as jokes_db_fr. They cover the copy on a new install and
 * that it is not repeated, the split of a category's parts into read and unread, the ordering flag
 * for user jokes, the toggling of favourites, text search, and the lookup of a joke's features.
 * openDatabase fails the test unless the open succeeds. After setIsRead or addToFavourities, the
 * tests call openDataBase again before reading.
 */
package com.rennenia.blaguesetplaisanteries.dbmapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.switcher.Part;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseOperationsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private DatabaseOperations openDatabase() {
		// The helper is built with the name "database", no cursor factory and version 1. The file
		// it copies to and opens is jokes_db_fr.
		DatabaseOperations database = new DatabaseOperations(context, "database", null, 1);
		assertTrue(database.openDataBase());
		return database;
	}

	private static List<Integer> dataIds(List<Part> parts) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Part part : parts) {
			ids.add(part.getData_id());
		}
		return ids;
	}

	@Test
	public void aNewInstallCopiesTheBundledDatabaseOnce() {
		DatabaseOperations database = openDatabase();
		assertTrue(context.getDatabasePath("jokes_db_fr").isFile());
		Cursor categories = database.getCategories();
		assertEquals(5, categories.getCount());
		categories.close();
		// Parts are looked up by language id, which is resolved from the app_language string.
		int french = database.getLanguageId(context.getString(R.string.app_language));
		assertEquals(List.of(1, 2, 3, 4, 5, 6), dataIds(database.getCategoryParts(french, 1)));
		database.close();

		// The read flag is written after close. createDataBase is then called on an existing file
		// and must not copy over it, so joke 1 is still read when the database is opened again.
		database.setIsRead(1);
		database.createDataBase();
		DatabaseOperations again = openDatabase();
		assertEquals(List.of(1), dataIds(again.getReadCategoryParts(french, 1)));
		again.close();
	}

	@Test
	public void categoryPartsSplitIntoReadAndUnreadInBothOrders() {
		DatabaseOperations database = openDatabase();
		database.setIsRead(20);
		database.openDataBase();
		// Joke 20 is read, so category 5's unread parts are 18 to 22 without it, in ascending
		// order.
		assertEquals(List.of(18, 19, 21, 22), dataIds(database.getUnReadCategoryParts(1, 5)));
		database.setFromUsers(true);
		// With the from-users flag set, the same parts come back in descending order, and the read
		// and unread splits follow that order too.
		assertEquals(List.of(22, 21, 20, 19, 18), dataIds(database.getCategoryParts(1, 5)));
		assertEquals(List.of(22, 21, 19, 18), dataIds(database.getUnReadCategoryParts(1, 5)));
		assertEquals(List.of(20), dataIds(database.getReadCategoryParts(1, 5)));
		// The unread data for category 5 has the same four entries as its unread parts.
		assertEquals(4, database.getUnReadCategoryData(5).size());
		database.close();
	}

	@Test
	public void favouritesToggleAndList() {
		DatabaseOperations database = openDatabase();
		// addToFavourities returns true when it adds a joke and false when the joke was already a
		// favourite, in which case it removes it.
		assertTrue(database.addToFavourities(9));
		assertTrue(database.addToFavourities(4));
		assertTrue(database.isFavourite(9));
		database.openDataBase();
		// Favourites come back as 4 then 9, even though 9 was added first.
		assertEquals(List.of(4, 9), dataIds(database.getFavourities()));
		assertFalse(database.addToFavourities(9));
		database.openDataBase();
		assertEquals(List.of(4), dataIds(database.getFavourities()));
		database.close();
	}

	@Test
	public void searchMatchesAnyPartOfTheTextAndFeaturesJoinTheirJoke() {
		DatabaseOperations database = openDatabase();
		// The term matches anywhere inside a joke's text. A term with no match gives an empty
		// list, not null.
		assertEquals(List.of(5, 11), dataIds(database.findItems("parapluie")));
		assertEquals(List.of(), dataIds(database.findItems("zzzz")));

		Cursor features = database.getDataFeatures(18);
		List<String> values = new ArrayList<String>();
		while (features.moveToNext()) {
			// Each data-feature row gives only a feature_id. Its name and value come from a
			// separate getFeature lookup, whose cursor is moved to its first row before it is
			// read.
			Cursor feature = database.getFeature(features.getInt(features.getColumnIndex("feature_id")));
			feature.moveToFirst();
			values.add(feature.getString(feature.getColumnIndex("name")) + "=" + feature.getString(feature.getColumnIndex("value")));
			feature.close();
		}
		features.close();
		assertEquals(List.of("author=Camille", "city=Lyon"), values);
		database.close();
	}
}
