/*
 * Returns CVALORCLASIFICACION, column 1 of CLASIFICACIONES, for a given value id. It returns an
 * empty string when no row matches or the query throws.
 */
package com.telrinia.deqsaalmacen.Clases;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class Clasificacion {

    SQLiteDatabase db;

    public Clasificacion(SQLiteDatabase db) {
        this.db = db;
    }

    public String getValor(Integer CIDVALOR){
        String row = "";
        try {
            // A null id becomes "= null" in the SQL, which matches nothing, so "" is returned.
            String sql = "SELECT * FROM CLASIFICACIONES WHERE CIDVALORCLASIFICACION = " + CIDVALOR + " ";
            Cursor c = db.rawQuery(sql, null);
            if (c.moveToFirst()) {
                row = c.getString(1);
            }
            c.close();
        } catch (SQLException sqe) {
            sqe.getCause();
        }
        return row;
    }
}
