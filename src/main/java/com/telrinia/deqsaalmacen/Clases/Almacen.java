/*
 * Returns the second column of ALMACENES, which is CCODIGOALMACEN, for a given CIDALMACEN. It
 * returns an empty string when no row matches or the query throws.
 */
package com.telrinia.deqsaalmacen.Clases;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class Almacen {

    SQLiteDatabase db;

    public Almacen(SQLiteDatabase db) {
        this.db = db;
    }

    public String getValor(Integer CIDALMACEN){
        String row = "";
        try {
            // A null id turns into "= null", which matches no row, so the method returns "".
            String sql = "SELECT * FROM ALMACENES WHERE CIDALMACEN = " + CIDALMACEN + " ";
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
