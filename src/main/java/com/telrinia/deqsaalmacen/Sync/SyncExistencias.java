/*
 * Pulls stock for all products and merges it into the local EXISTENCIA table, closing the given
 * progress dialog when finished. run only starts an ApiCall for "existencias" with an empty code
 * on a second thread. Its callbacks switch to the UI thread of context, which must be an Activity.
 * There, a positive Registros count sends the Lotes array to guardarDatos. That method upserts
 * each lot on product id, lot and expiry and never touches existing counts. Every outcome,
 * success, empty reply, bad JSON or failure, reaches a dismiss call. The database is supplied by
 * the caller and is left open.
 */
package com.telrinia.deqsaalmacen.Sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telrinia.deqsaalmacen.Api.ApiCall;
import com.telrinia.deqsaalmacen.Api.ApiCallback;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncExistencias implements Runnable{
    private InputStream is;
    private Context context;
    private SQLiteDatabase db;
    /**
     * Shown by the caller before run. This class only dismisses it.
     */
    private ProgressDialog progressDialog;


    public SyncExistencias(Context context, SQLiteDatabase db, ProgressDialog progressDialog){
        this.db = db;
        this.context = context;
        this.progressDialog = progressDialog;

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
                    // Runs on the UI thread, so the merge below happens on the main thread while
                    // the dialog is showing.
                    try {
                        JSONObject respuesta = new JSONObject(response);
                        int registros = respuesta.getInt("Registros");
                        if (registros > 0){
                            // getString gives the Lotes value as text whether it arrives as an
                            // array or a string, and guardarDatos parses it again.
                            JSONArray lotesArray = new JSONArray(respuesta.getString("Lotes"));
                            guardarDatos(lotesArray.toString());
                            System.out.println(response);

                        }else{
                            System.out.println(response);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();


                        Log.e("LoteError", "Error procesando JSON de lotes: " + e.getMessage());
                    } finally {
                        // Also closes the dialog when no lots came or the reply could not be read.
                        progressDialog.dismiss();
                    }
                });

            }

            @Override
            public void onFailure(Exception e) {
                // Maneja el error
                ((Activity) context).runOnUiThread(() -> {
                    e.printStackTrace();
                    // The dialog closes on failure too. Otherwise it would stay open with no reply
                    // coming.
                    progressDialog.dismiss();
                });

            }
        }, "existencias", "");

        Thread hilo = new Thread(apiCaller);
        hilo.start();
    }

    private void guardarDatos(String jsonArray){

        try {

            // The inner try catches parse and database errors, and the outer finally closes the
            // dialog. The callback's finally then calls dismiss again, which does nothing on a
            // dialog that is already closed.
            try {
                JSONArray respuesta = new JSONArray(jsonArray);


                for (int i = 0; i < respuesta.length(); i++) {

                    JSONObject objetoJson2 = respuesta.getJSONObject(i);
                    int cidProducto = objetoJson2.getInt("CIDPRODUCTO");
                    String codProducto = objetoJson2.getString("CCODIGOPRODUCTO");
                    String lote = objetoJson2.getString("LOTE");
                    String caducidad = objetoJson2.getString("CADUCIDAD");
                    // getInt coerces a decimal stock, so 4.7 becomes 4.
                    int existencia = objetoJson2.getInt("EXI");
                    int cidCapa = objetoJson2.getInt("CIDCAPA");
                    boolean yaExiste = false;
                    String consulta = "SELECT COUNT(*) FROM EXISTENCIA WHERE CIDPRODUCTO = ? AND LOTE = ? AND CADUCIDAD = ?";
                    // The product id is bound as text. The query counts rows with the same
                    // product, lot and expiry to choose between insert and update.
                    Cursor cursor = db.rawQuery(consulta, new String[]{String.valueOf(cidProducto), lote, caducidad});
                    if (cursor.moveToFirst()) {
                        yaExiste = cursor.getInt(0) > 0;
                    }
                    cursor.close();

                    if (!yaExiste) {
                        String sql = "INSERT INTO EXISTENCIA (CIDPRODUCTO, CCODIGOPRODUCTO, LOTE, CADUCIDAD,EXISTENCIA, ALMACEN, CIDCAPA, CONTEO) VALUES (?, ?, ?, ?, ?, 0, ?, 0)";
                        // New rows start with warehouse 0 and count 0.
                        db.execSQL(sql, new Object[]{cidProducto, codProducto, lote, caducidad, existencia, cidCapa});
                        System.out.println("INSERTADO: " + lote);
                    }else{
                        String update = "UPDATE EXISTENCIA SET EXISTENCIA = ?   WHERE CIDPRODUCTO = ? AND LOTE = ? AND CADUCIDAD = ? ";
                        // Only stock is replaced, so counts already recorded for the lot survive a
                        // resync.
                        db.execSQL(update, new Object[]{existencia, cidProducto, lote, caducidad});
                        System.out.println("YA EXISTE: " + lote);

                    }


                }



            } catch (Exception e) {
                // A bad element stops the loop, and the lots merged before it are kept.
                System.out.println("::::::::::::::::2");
                e.getCause();
            }
        } finally {
            progressDialog.dismiss();
        }

    }

}
