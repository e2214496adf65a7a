/*
 * Names of the table and columns for features, each stored as an id, a name and a value.
 */
package com.rennenia.blaguesetplaisanteries.dbmapping;

public class DBTableFeatures {

    public static final String TABLE_NAME = "features";
    public static final String COLUMN_NAME_FEATURE_ID = "_id";
    public static final String COLUMN_NAME_FEATURE_NAME = "name";
    public static final String COLUMN_NAME_FEATURE_VALUE = "value";

    void DBTableFeatures() {}
}
