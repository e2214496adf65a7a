/*
 * Names of the table and columns for abstracts, with the keys that link each row to a language, a
 * data entry, an image and a category.
 */
package com.rennenia.blaguesetplaisanteries.dbmapping;

public class DBTableAbstracts {

    public static final String TABLE_NAME = "abstracts";
    public static final String COLUMN_NAME_ABSTRACT_ID = "_id";
    public static final String COLUMN_NAME_ABSTRACT_VALUE = "value";
    public static final String COLUMN_NAME_LANGUAGE_ID = "language_id";
    public static final String COLUMN_NAME_DATA_ID = "data_id";
    public static final String COLUMN_NAME_IMAGE_ID = "image_id";
    public static final String COLUMN_CATEGORY_ID = "category_id";

    void DBTableAbstracts() {}

}
