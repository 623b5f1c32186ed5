/*
 * Creates and versions the favourites SQLite database, using the application context from
 * RootApplication and DATABASE_VERSION.
 */
package com.braridex.rainbowpages.persistance;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braridex.rainbowpages.util.RootApplication;

import java.util.Map;

public class PersistanceHelper extends SQLiteOpenHelper {


    public PersistanceHelper(String databaseName) {

        super(RootApplication.getAppContext(), databaseName, null, FavouriteBusinessMetaData.Database.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, building the favourites table from
        // CREATE_TABLE.
        db.execSQL(FavouriteBusinessMetaData.Queries.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(FavouriteBusinessMetaData.Queries.DROP_TABLE);
        onCreate(db);
    }

    public static ContentValues toContentValue(Map<String,Object> mapValues){

        return new ContentValues();
    }
}
