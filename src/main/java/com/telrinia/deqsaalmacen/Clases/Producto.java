/*
 * Loads the first PRODUCTOS row whose code or alternate code equals the given text and copies its
 * columns by position into the public fields. If no row matches, every field stays null.
 * getProducto instead returns an open cursor for a product id, and the caller must close it.
 */
package com.telrinia.deqsaalmacen.Clases;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class Producto {
    public Integer CIDPRODUCTO;
    public String CCODIGOPRODUCTO;
    public String CCODALTERN;
    public String CNOMBREPRODUCTO;
    public Integer CIDVALORCLASIFICACION1;
    public Integer CIDVALORCLASIFICACION2;
    public Integer CIDVALORCLASIFICACION4;

    public String CTEXTOEXTRA1;
    public String CTEXTOEXTRA2;
    public String CTEXTOEXTRA3;
    private String codigo;
    private SQLiteDatabase db;


    public Producto(SQLiteDatabase db,String codigo) {
        this.db = db;
        this.codigo = codigo;
        String sql = "SELECT * FROM PRODUCTOS WHERE CCODIGOPRODUCTO = ? OR CCODALTERN = ? ";
        // The same text is bound to both placeholders, so a scan of either the main code or the
        // alternate code finds the product.
        Cursor row = db.rawQuery(sql, new String[]{String.valueOf(this.codigo), String.valueOf(this.codigo)});
        if (row.moveToFirst()) {
            // Column indexes follow the CREATE TABLE order in BaseDatos. The columns skipped are 0
            // (_id), 2 (CCONTROLEXISTENCIA) and 6 (CSTATUSPRODUCTO).
            this.CIDPRODUCTO = row.getInt(1);
            this.CCODIGOPRODUCTO = row.getString(3);
            this.CCODALTERN = row.getString(4);
            this.CNOMBREPRODUCTO = row.getString(5);
            // getInt returns 0 for a NULL column, so a missing classification shows up as 0, not
            // null.
            this.CIDVALORCLASIFICACION1 = row.getInt(7);
            this.CIDVALORCLASIFICACION2 = row.getInt(8);
            this.CIDVALORCLASIFICACION4 = row.getInt(9);
            this.CTEXTOEXTRA1 = row.getString(10);
            this.CTEXTOEXTRA2 = row.getString(11);
            this.CTEXTOEXTRA3 = row.getString(12);
        }
        row.close();
    }

    public static Cursor getProducto(Integer IDPRODU,SQLiteDatabase db){
        Cursor row = null;
        try {
            // A null id matches no row. If the query throws, null is returned instead of a cursor.
            String sql = "SELECT * FROM PRODUCTOS WHERE CIDPRODUCTO = " + IDPRODU+" ";
            row = db.rawQuery(sql, null);
        } catch (SQLException sqe) {
            sqe.getCause();
        }
        return row;
    }
}
