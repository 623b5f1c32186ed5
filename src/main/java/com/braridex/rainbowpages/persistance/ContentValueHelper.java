/*
 * Turns a map of column names to boxed values into Android ContentValues for inserts and updates.
 * convertToContentValues looks up each value's runtime class in parserValues and lets the matching
 * constant store it with the right type. Integer and Long are widened to long, Float and Double to
 * double, and String and Boolean are stored unchanged.
 */
package com.braridex.rainbowpages.persistance;

import android.content.ContentValues;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum ContentValueHelper {

    TEXT {
        public void populate(ContentValues values, String key, Object value) {
            values.put(key, (String) value);
        }
    },
    BOOLEAN {
        public void populate(ContentValues values, String key, Object value) {
            values.put(key, (Boolean)value);
        }
    },
    INTEGER {
        public void populate(ContentValues values, String key, Object value) {
            // Casting to Number lets one constant serve both Integer and Long, so an Integer 5 is
            // stored as the long 5.
            Number numer = (Number)value;
            values.put(key, numer.longValue());
        }
    },
    REAL {
        public void populate(ContentValues values, String key, Object value) {
            Number numer = (Number)value;
            values.put(key, numer.doubleValue());
        }
    };

    public static ContentValues convertToContentValues(Map<String, Object> valueMap){
        ContentValues values = new ContentValues();
        Set<String> keySet  = valueMap.keySet();

        for(String key :keySet){
            Object object = valueMap.get(key);

            // The lookup uses the exact class. A null value fails at getClass, and a type with no
            // entry, such as Short, yields null and then fails at populate with a
            // NullPointerException.
            ContentValueHelper parserType = parserValues.get(object.getClass());
            parserType.populate(values, key, object);
        }

        return values;
    }

    public abstract void populate(ContentValues values, String key, Object value);

    public static Map<Class<?>, ContentValueHelper> parserValues = new HashMap<Class<?>, ContentValueHelper>();
    static{

        parserValues.put(String.class, ContentValueHelper.TEXT);
        parserValues.put(Integer.class, ContentValueHelper.INTEGER);
        parserValues.put(Long.class, ContentValueHelper.INTEGER);
        parserValues.put(Double.class, ContentValueHelper.REAL);
        parserValues.put(Float.class, ContentValueHelper.REAL);
        parserValues.put(Boolean.class, ContentValueHelper.BOOLEAN);
    }

}
