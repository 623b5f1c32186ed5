/*
 * Implements BaseDao on SQLite through one PersistanceHelper. Each call gets the database from the
 * helper, uses the MetaData data store as the table name and its parameter map as column values.
 * Update and delete select rows by the map's "id" entry through the id = ? clause. Writes are
 * converted by ContentValueHelper. The two readers walk a cursor, rebuild one MetaData per row,
 * and then close both the cursor and the database.
 */
package com.braridex.rainbowpages.persistance;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braridex.rainbowpages.model.MetaData;
import com.braridex.rainbowpages.service.dao.BaseDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersistanceDao implements BaseDao {

    private PersistanceHelper persistanceHelper;

    /**
     * The SQLiteOpenHelper constructor does not open the database; the first getReadableDatabase
     * or getWritableDatabase call opens it.
     */
    public PersistanceDao(){

        persistanceHelper = new PersistanceHelper(FavouriteBusinessMetaData.Database.DATABASE_NAME);
    }

    @Override
    public void save(MetaData entity) {

        SQLiteDatabase database = persistanceHelper.getWritableDatabase();
        ContentValues contentValues = ContentValueHelper.convertToContentValues(entity.getParameters());

        // insertOrThrow raises SQLException when an insert fails, for example when the NOT NULL id
        // or name column is missing, instead of returning -1.
        database.insertOrThrow(entity.getDataStore(), null, contentValues);

    }

    @Override
    public void update(MetaData entity) {
        SQLiteDatabase database = persistanceHelper.getWritableDatabase();
        ContentValues contentValues = ContentValueHelper.convertToContentValues(entity.getParameters());
        // String.valueOf on a missing id entry gives the text "null", so the filter then matches
        // only rows whose id is that text.
        String[] whereArgs = {String.valueOf(entity.getParameters().get("id"))};
        database.update(entity.getDataStore(),contentValues, FavouriteBusinessMetaData.Queries.WHERE_CLAUSE,whereArgs);

    }

    @Override
    public void delete(MetaData entity) {
        SQLiteDatabase database = persistanceHelper.getWritableDatabase();
        String[] whereArgs = {String.valueOf(entity.getParameters().get("id"))};
        database.delete(entity.getDataStore(), FavouriteBusinessMetaData.Queries.WHERE_CLAUSE, whereArgs);
    }

    @Override
    public List<MetaData> findAll(MetaData data, int offSet, int limit) {
        List<MetaData> searchResults = new ArrayList<MetaData>();

        SQLiteDatabase database = persistanceHelper.getReadableDatabase();

        String findAllQry = "SELECT * from " + data.getDataStore();
        Cursor cursor = database.rawQuery(findAllQry, null);

        // A fresh cursor sits before the first row, and an empty cursor also reports true here, so
        // zero rows simply leave the list empty.
        if(cursor.isBeforeFirst()) {
            while (cursor.moveToNext()) {
                MetaData metaData = new MetaData();
                metaData.setDataStore("favourites");

                Map<String, Object> dataMap  = new HashMap<String, Object>();
                // The indexes follow the CREATE_TABLE order and skip _id at 0: index 1 is id, 2 is
                // name and 3 is address.
                dataMap.put("id",cursor.getString(1));
                dataMap.put("name",cursor.getString(2));
                dataMap.put("address",cursor.getString(3));

                metaData.setParameters(dataMap);
                searchResults.add(metaData);
            }
        }

        cursor.close();
        // Because the database is closed here, the next helper call reopens it.
        database.close();
        return searchResults;


    }

    @Override
    public List<MetaData> findAll(MetaData data) {
        List<MetaData> searchResults = new ArrayList<MetaData>();

        SQLiteDatabase database = persistanceHelper.getReadableDatabase();

        Cursor cursor = database.query(data.getDataStore(),
                null,
                null,
                null,
                null,
                null,
                null);

        if(cursor.isBeforeFirst()){
            while (cursor.moveToNext())
            {
                MetaData metaData = new MetaData();

                Map<String, Object> dataMap  = new HashMap<String, Object>();
                // This reader uses getInt for id, so the map holds an Integer, whereas the paged
                // reader stores a String.
                dataMap.put("id",cursor.getInt(1));
                dataMap.put("name",cursor.getString(2));
                dataMap.put("address",cursor.getString(3));

                metaData.setParameters(dataMap);
                searchResults.add(metaData);
            }
        }

        cursor.close();
        database.close();

        return searchResults;
    }
}
