/*
 * Stores any Java object in a long text column as JSON, using the shared Gson instance from
 * JsonUtils to write it and to read it back into the class given at construction. Null maps to
 * null in both directions. A value that fails to parse is logged and becomes null instead of
 * raising an error.
 */
package com.dorratec.android.dorratec.utils;

import android.util.Log;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;

public class JsonFieldType<T> extends BaseDataType {

    /**
     * Target class for deserialization; Gson needs it because the generic type is erased at
     * runtime.
     */
    final Class<T> classType;

    protected JsonFieldType(Class<T> _classType) {
        super(SqlType.LONG_STRING, new Class<?>[0]);

        classType = _classType;
    }

    private Object fromString(String str) {
        if (str != null) {
            try {
                return JsonUtils.getGson().fromJson(str, classType);
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "parsing failed", e);
            }
        }

        return null;
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object object) {
        if (object != null) {
            return JsonUtils.getGson().toJson(object);
        } else {
            return null;
        }
    }

    @Override
    public Object parseDefaultString(FieldType fieldType, String defaultStr) {
        return fromString(defaultStr);
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
        // Reads the column as a string and returns the already deserialized object.
        return fromString(results.getString(columnPos));
    }
}
