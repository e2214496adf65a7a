/*
 * Names of the table and columns for categories, each holding an id and a name.
 */
package com.rennenia.blaguesetplaisanteries.dbmapping;

public class DBTableCategories {

    public static final String TABLE_NAME = "categories";
    public static final String COLUMN_NAME_CATEGORY_ID = "_id";
    public static final String COLUMN_NAME_CATEGORY_NAME = "name";

    void DBTableCategories() {}
}
