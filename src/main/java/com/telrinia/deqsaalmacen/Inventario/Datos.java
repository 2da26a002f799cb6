/*
 * Parses a JSON array of lot records and writes each one into the local EXISTENCIA table, keyed by
 * product id, lot and expiry date. For each element it first counts matching rows. It then inserts
 * a new row with ALMACEN and CONTEO set to 0, or updates only the EXISTENCIA quantity of the
 * matching rows. The database handle comes from the caller.
 */
package com.telrinia.deqsaalmacen.Inventario;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class Datos {

    private SQLiteDatabase db;

    /**
     * Takes an already open database and never opens or closes it itself.
     */
    public Datos(SQLiteDatabase db) {
        this.db = db;
    }

    public void guardarLotes(String respuestaString) {

        try {
            JSONArray respuesta = new JSONArray(respuestaString);


            for (int i = 0; i < respuesta.length(); i++) {
                JSONObject objetoJson = respuesta.getJSONObject(i);

                // getInt and getString throw when a key is missing, which jumps to the outer catch
                // and stops the loop, so elements after that one are not stored.
                int cidProducto = objetoJson.getInt("CIDPRODUCTO");
                String codProducto = objetoJson.getString("CCODIGOPRODUCTO");
                String lote = objetoJson.getString("LOTE");
                String caducidad = objetoJson.getString("CADUCIDAD");
                int existencia = objetoJson.getInt("EXI");
                int cidCapa = objetoJson.getInt("CIDCAPA");


            String consulta = "SELECT COUNT(*) FROM EXISTENCIA WHERE CIDPRODUCTO = ? AND LOTE = ? AND CADUCIDAD = ?";
                boolean yaExiste = false;

                Cursor cursor = db.rawQuery(consulta, new String[]{
                        String.valueOf(cidProducto),
                        lote,
                        caducidad
                });

            if (cursor.moveToFirst()) {
                yaExiste = cursor.getInt(0) > 0;
            }
            cursor.close();


            if (!yaExiste) {
                String sql = "INSERT INTO EXISTENCIA (CIDPRODUCTO, CCODIGOPRODUCTO, LOTE, CADUCIDAD,EXISTENCIA, ALMACEN, CIDCAPA, CONTEO) VALUES (?, ?, ?, ?, ?, 0, ?, 0)";
                db.execSQL(sql, new Object[]{cidProducto, codProducto, lote, caducidad, existencia, cidCapa});
                System.out.println("INSERTADO: " + lote);
            }else{
                // For an existing row, only EXISTENCIA takes the new EXI value. CCODIGOPRODUCTO
                // and CIDCAPA keep what they had.
                String update = "UPDATE EXISTENCIA SET EXISTENCIA = ?   WHERE CIDPRODUCTO = ? AND LOTE = ? AND CADUCIDAD = ? ";
                db.execSQL(update, new Object[]{existencia, cidProducto, lote, caducidad});
                System.out.println("YA EXISTE: " + lote);
            }

            }
        } catch (Exception e) {
            System.out.println("::::::::::::::::2");
            e.getCause();
        }
    }
}
