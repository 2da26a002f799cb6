/*
 * Creates the five local SQLite tables the first time the database is opened. They hold products,
 * classification values, stock layers per lot, warehouses, and EXISTENCIA, which stores per-lot
 * stock together with the physical count CONTEO recorded on the device.
 */
package com.telrinia.deqsaalmacen.BaseDatos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDatos extends SQLiteOpenHelper {

    /**
     * The helper uses the version passed to its constructor. Because onUpgrade is empty, raising
     * the version leaves existing tables exactly as they were.
     */
    public static final int DATA_VERSION = 2 ;
    /**
     * Set only inside onCreate, so it stays null when the database file already existed.
     */
    SQLiteDatabase db;
    /**
     * The _id column is declared without a type, so SQLite gives it no type affinity.
     */
    String sqlProductos = "CREATE TABLE PRODUCTOS (_id PRIMARY KEY,CIDPRODUCTO INTEGER,CCONTROLEXISTENCIA INTEGER,CCODIGOPRODUCTO TEXT,CCODALTERN TEXT,CNOMBREPRODUCTO TEXT,CSTATUSPRODUCTO INTEGER,CIDVALORCLASIFICACION1 INTEGER,CIDVALORCLASIFICACION2 INTEGER,CIDVALORCLASIFICACION4 INTEGER,CTEXTOEXTRA1 TEXT,CTEXTOEXTRA2 TEXT,CTEXTOEXTRA3 TEXT)";
    String sqlClasificaciones = "CREATE TABLE CLASIFICACIONES (CIDVALORCLASIFICACION INTEGER,CVALORCLASIFICACION TEXT)";
    String sqlCapasProducto = "CREATE TABLE CAPAS (CIDCAPA INTEGER,CIDPRODUCTO INTEGER,CIDALMACEN INTEGER,CNUMEROLOTE TEXT,CFECHACADUCIDAD TEXT,CEXISTENCIA DOUBLE)";
    String sqlAlmacenes = "CREATE TABLE ALMACENES (CIDALMACEN INTEGER,CCODIGOALMACEN TEXT,CNOMBREALMACEN TEXT)";
    /**
     * CONTEO starts as NULL on every row until a count is saved. EXISTENCIA is the stock the
     * system already had.
     */
    String sqlExistencia = "CREATE TABLE EXISTENCIA (CIDPRODUCTO INTEGER,CCODIGOPRODUCTO TEXT,LOTE TEXT,CADUCIDAD TEXT,EXISTENCIA DOUBLE,ALMACEN INTEGER,CIDCAPA INTEGER,CONTEO REAL)";

    public BaseDatos(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        db.execSQL(sqlProductos);
        db.execSQL(sqlClasificaciones);
        db.execSQL(sqlCapasProducto);
        db.execSQL(sqlAlmacenes);
        db.execSQL(sqlExistencia);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
