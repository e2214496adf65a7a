/*
 * Names of the table and columns for a link table that pairs data entries with features, one pair
 * per row.
 */
package com.rennenia.blaguesetplaisanteries.dbmapping;

public class DBTableDataFeatures {

    public static final String TABLE_NAME = "data_features";
    public static final String COLUMN_NAME_DF_ID = "_id";
    public static final String COLUMN_NAME_DATA_ID = "data_id";
    public static final String COLUMN_NAME_FEATURE_ID = "feature_id";

    void DBTableDataFeatures() {}
}
