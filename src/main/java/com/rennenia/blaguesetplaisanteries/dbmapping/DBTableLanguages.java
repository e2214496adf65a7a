/*
 * Names of the table and columns for languages; its id column "_id" matches the value of
 * BaseColumns._ID.
 */
package com.rennenia.blaguesetplaisanteries.dbmapping;

import android.provider.BaseColumns;

public abstract class DBTableLanguages implements BaseColumns {

    public static final String TABLE_NAME = "languages";
    public static final String COLUMN_NAME_LANGUAGE_ID = "_id";
    public static final String COLUMN_NAME_LANGUAGE_NAME = "name";

    DBTableLanguages() {}

}
