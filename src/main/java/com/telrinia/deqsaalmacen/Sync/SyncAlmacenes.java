/*
 * Replaces the local ALMACENES table with the warehouse list the server returns. run only starts
 * an ApiCall for "almacenes" on a second thread and returns at once. The reply then reaches
 * onSuccess, where guardarDatos deletes every row and inserts one row per array element. The
 * database opened in the constructor is closed either at the end of guardarDatos or in onFailure,
 * so an instance serves a single sync.
 */
package com.telrinia.deqsaalmacen.Sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telrinia.deqsaalmacen.Api.ApiCall;
import com.telrinia.deqsaalmacen.Api.ApiCallback;
import com.telrinia.deqsaalmacen.BaseDatos.BaseDatos;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncAlmacenes implements Runnable {
    private InputStream is;
    private Context context;
    private SQLiteDatabase db;

    public SyncAlmacenes(Context context) {
        this.context = context;
        BaseDatos databd = new BaseDatos(context, "BASEDATOS", null, BaseDatos.DATA_VERSION);
        db = databd.getWritableDatabase();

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
                guardarDatos(response);

            }

            @Override
            public void onFailure(Exception e) {
                // Maneja el error
                e.printStackTrace();
                // The failure path never reaches guardarDatos, so the database is closed here
                // instead.
                db.close();

            }
        }, "almacenes", null);

        Thread hilo = new Thread(apiCaller);
        hilo.start();

    }

    private void guardarDatos(String json){
        try {
            JSONArray respuesta = new JSONArray(json);
            String DeleteAlmacenes  = "DELETE FROM ALMACENES";
            // The delete runs only after the reply parses as an array, so a non-array reply keeps
            // the old rows. An element missing a key stops the loop, leaving only the rows
            // inserted before it.
            db.execSQL(DeleteAlmacenes);

            for (int i = 0; i < respuesta.length(); i++) {

                JSONObject objetoJson2 = respuesta.getJSONObject(i);
                String sql = "INSERT INTO ALMACENES VALUES (?,?,?)";
                System.out.println(sql);
                // The insert has no column list, so these three values must follow the table's
                // column order.
                db.execSQL(sql, new Object[]{
                        objetoJson2.getInt("CIDALMACEN"),
                        objetoJson2.getString("CCODIGOALMACEN"),
                        objetoJson2.getString("CNOMBREALMACEN")});


            }
            System.out.println("Datos recibidos: " + json);


        } catch (Exception e) {
            System.out.println(e.getCause());
        }
        // This also runs after the catch, so the database closes even when the reply could not be
        // stored.
        db.close();

    }
}
