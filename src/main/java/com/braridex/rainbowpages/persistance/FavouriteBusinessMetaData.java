/*
 * Holds the names and SQL for the favourites SQLite store: database name and version, column
 * names, and the statements that create, drop and filter the table.
 */
package com.braridex.rainbowpages.persistance;

public interface FavouriteBusinessMetaData {

    interface Database {
        String TABLE_NAME = "favourites";
        String DATABASE_NAME = "slt_rainbow_pages";
        int DATABASE_VERSION = 2;
    }

    interface Columns {
        String _ID = "_id";
        String ID = "id";
        String BUSINESS_NAME = "name";
        String BUSINESS_IMAGE = "business_image";
        String BUSINESS_ADDRESS = "address";
    }

    interface Queries {
        /**
         * The column order _id, id, name, address gives cursor indexes 0 to 3, and the readers in
         * PersistanceDao depend on those indexes.
         */
        String CREATE_TABLE = "CREATE TABLE " + Database.TABLE_NAME + " ("+ Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+ Columns.ID+ " TEXT NOT NULL,"+ Columns.BUSINESS_NAME+ " TEXT NOT NULL,"+ Columns.BUSINESS_ADDRESS+ " TEXT)";
        String DROP_TABLE = "DROP TABLE IF EXISTS " + Database.TABLE_NAME;
        String WHERE_CLAUSE ="id = ?";
    }
}
