package com.telrinia.deqsaalmacen.Sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telrinia.deqsaalmacen.Api.ApiCall;
import com.telrinia.deqsaalmacen.Api.ApiCallback;
import com.telrinia.deqsaalmacen.BaseDatos.BaseDatos;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replaces the whole PRODUCTOS table with the list returned by the "productos" endpoint.
 */
public class SyncProductos implements Runnable {
    private SQLiteDatabase db;

    public SyncProductos(Context context) {
        BaseDatos databd = new BaseDatos(context, "BASEDATOS", null, BaseDatos.DATA_VERSION);
        db = databd.getWritableDatabase();
    }

    @Override
    public void run() {
        ApiCall apiCaller = new ApiCall(new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                guardarDatos(response);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                db.close();
            }
        }, "productos", null);

        // As in SyncAlmacenes, run() returns at once and the table is rewritten when the callback
        // fires.
        Thread hilo = new Thread(apiCaller);
        hilo.start();
    }

    private void guardarDatos(String json){
        try {
            // Parsing comes before the DELETE, so a response that is not a JSON array leaves the
            // old rows in place.
            JSONArray respuesta = new JSONArray(json);
            String DeleteProductos  = "DELETE FROM PRODUCTOS";
            db.execSQL(DeleteProductos);

            for (int i = 0; i < respuesta.length(); i++) {

                JSONObject objetoJson2 = respuesta.getJSONObject(i);
                // Values follow the columns of PRODUCTOS, with CIDPRODUCTO as _id too. CCODALTERN
                // is never null ("" when missing): AdapaterListaProductos calls equals on it.
                String sql = "INSERT INTO PRODUCTOS VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
                db.execSQL(sql, new Object[]{
                        objetoJson2.getInt("CIDPRODUCTO"),
                        objetoJson2.getInt("CIDPRODUCTO"),
                        objetoJson2.optInt("CCONTROLEXISTENCIA"),
                        objetoJson2.getString("CCODIGOPRODUCTO"),
                        objetoJson2.optString("CCODALTERN"),
                        objetoJson2.getString("CNOMBREPRODUCTO"),
                        objetoJson2.optInt("CSTATUSPRODUCTO"),
                        objetoJson2.optInt("CIDVALORCLASIFICACION1"),
                        objetoJson2.optInt("CIDVALORCLASIFICACION2"),
                        objetoJson2.optInt("CIDVALORCLASIFICACION4"),
                        objetoJson2.optString("CTEXTOEXTRA1"),
                        objetoJson2.optString("CTEXTOEXTRA2"),
                        objetoJson2.optString("CTEXTOEXTRA3")});
            }
            System.out.println("Datos recibidos: " + json);

        } catch (Exception e) {
            System.out.println(e.getCause());
        }
        db.close();
    }
}
