/*
 * Fetches the lots of the product identified by codigo and merges them into the local EXISTENCIA
 * table. run only starts an ApiCall for "inventario" with that code on a second thread. Both
 * callbacks move their work onto the UI thread of context, which must be an Activity for the cast
 * to succeed. There, a positive Registros count leads to the Lotes array being saved. guardarDatos
 * upserts each lot keyed on product id, lot and expiry, so rows absent from the reply are kept.
 * The database is supplied by the caller and is left open.
 */
package com.telrinia.deqsaalmacen.Sync;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telrinia.deqsaalmacen.Api.ApiCall;
import com.telrinia.deqsaalmacen.Api.ApiCallback;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncExistenciaLote implements Runnable{
    private InputStream is;
    private Context context;
    private SQLiteDatabase db;
    /**
     * Passed as the ApiCall's last argument to select the product.
     */
    private String codigo;


    public SyncExistenciaLote(Context context, SQLiteDatabase db, String codigo){

        this.context = context;
        this.db = db;
        this.codigo = codigo;

    }

    @Override
    public void run() {
        Sync();
    }

    private void Sync(){
        ApiCall apiCaller = new ApiCall(new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // Aquí tienes el valor que devolvió el servidor
                ((Activity) context).runOnUiThread(() -> {
                    try {
                        JSONObject respuesta = new JSONObject(response);
                        int registros = respuesta.getInt("Registros");
                        if (registros > 0){
                            // getString turns the Lotes value into text whether it is an array or
                            // a string holding one. That text is re-serialized and parsed again in
                            // guardarDatos.
                            JSONArray lotesArray = new JSONArray(respuesta.getString("Lotes"));
                            guardarDatos(lotesArray.toString());
                            System.out.println(response);

                        }else{
                            System.out.println(response);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();


                        Log.e("LoteError", "Error procesando JSON de lotes: " + e.getMessage());
                    }
                });

            }

            @Override
            public void onFailure(Exception e) {
                // Maneja el error
                ((Activity) context).runOnUiThread(() -> {
                    e.printStackTrace();
                });

            }
        }, "inventario", codigo);

        Thread hilo = new Thread(apiCaller);
        hilo.start();
    }

    private void guardarDatos(String jsonArray){

        try {
            JSONArray respuesta = new JSONArray(jsonArray);


            for (int i = 0; i < respuesta.length(); i++) {

                JSONObject objetoJson2 = respuesta.getJSONObject(i);
                int cidProducto = objetoJson2.getInt("CIDPRODUCTO");
                String codProducto = objetoJson2.getString("CCODIGOPRODUCTO");
                String lote = objetoJson2.getString("LOTE");
                String caducidad = objetoJson2.getString("CADUCIDAD");
                // getInt coerces a decimal stock, so 4.7 is stored as 4.
                int existencia = objetoJson2.getInt("EXI");
                int cidCapa = objetoJson2.getInt("CIDCAPA");
                boolean yaExiste = false;
                // Example: product 12, lot "A1" and its expiry either count one row, which sends
                // the row to the update branch, or count zero, which inserts it.
                String consulta = "SELECT COUNT(*) FROM EXISTENCIA WHERE CIDPRODUCTO = ? AND LOTE = ? AND CADUCIDAD = ?";
                Cursor cursor = db.rawQuery(consulta, new String[]{String.valueOf(cidProducto), lote, caducidad});
                if (cursor.moveToFirst()) {
                    yaExiste = cursor.getInt(0) > 0;
                }
                cursor.close();

                if (!yaExiste) {
                    // New rows get warehouse 0 and count 0, with EXI as the stock.
                    String sql = "INSERT INTO EXISTENCIA (CIDPRODUCTO, CCODIGOPRODUCTO, LOTE, CADUCIDAD,EXISTENCIA, ALMACEN, CIDCAPA, CONTEO) VALUES (?, ?, ?, ?, ?, 0, ?, 0)";
                    db.execSQL(sql, new Object[]{cidProducto, codProducto, lote, caducidad, existencia, cidCapa});
                    System.out.println("INSERTADO: " + lote);
                }else{
                    String update = "UPDATE EXISTENCIA SET EXISTENCIA = ?   WHERE CIDPRODUCTO = ? AND LOTE = ? AND CADUCIDAD = ? ";
                    // Only the stock changes, so a count already entered for this lot is
                    // preserved. Every row sharing the key is updated.
                    db.execSQL(update, new Object[]{existencia, cidProducto, lote, caducidad});
                    System.out.println("YA EXISTE: " + lote);

                }


            }



        } catch (Exception e) {
            // A bad element stops the loop and keeps the lots merged before it.
            System.out.println("::::::::::::::::2");
            e.getCause();
        }

    }

}
