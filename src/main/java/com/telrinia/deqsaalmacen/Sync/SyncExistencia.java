/*
 * Loads the lots of one product from the server into the local EXISTENCIA table, starting from an
 * empty table. The constructor deletes every EXISTENCIA row immediately, on the caller's thread.
 * run then reads the product's control value and code through Producto.getProducto and POSTs the
 * control value with the product id to sync_existencia. On status 200 it inserts one row per lot
 * in the reply. The database is supplied by the caller and is left open.
 */
package com.telrinia.deqsaalmacen.Sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrinia.deqsaalmacen.Clases.Producto;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncExistencia implements Runnable{
    private InputStream is;
    private Context context;
    private Integer CIDPRODUCTO;
    private SQLiteDatabase db;


    public SyncExistencia(Context context, Integer CIDPRODUCTO, SQLiteDatabase db){
        this.db = db;
        this.context = context;
        this.CIDPRODUCTO = CIDPRODUCTO;
        // The table is cleared as soon as the object is built. If run never happens or the request
        // fails, EXISTENCIA stays empty.
        this.db.execSQL("DELETE FROM EXISTENCIA");
    }

    @Override
    public void run() {

            Sync();
    }

    private void Sync() {
        URL url = null;
        try {
            // Same property-or-fallback base as the other sync classes. A malformed address leaves
            // url null, and openConnection then throws into the outer catch.
            url = new URL(System.getProperty("deqsa.sync", "https://sync.example") + "/sync/sync_existencia.php");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // This fallback is sent as CCONTROLEXISTENCIA when the product lookup finds no row.
            // codigoProducto then stays null, and every inserted row gets a null code.
            Integer controlExistencia = 17;
            String codigoProducto = null;


            try {
                Cursor cproducto = Producto.getProducto(CIDPRODUCTO, db);
                if (cproducto.moveToFirst()){
                    // Reads columns 2 and 3 of the cursor that Producto.getProducto returns, so
                    // this depends on that query's column order.
                    controlExistencia =cproducto.getInt(2);
                    codigoProducto = cproducto.getString(3);
                    System.out.println("CONTROL EXISTENCIA: "+controlExistencia);

                }
                cproducto.close();

                JSONObject jsonObject  = new JSONObject();
                jsonObject.put("auth", "AUTH_TOKEN");
                jsonObject.put("CIDPRODUCTO", CIDPRODUCTO);
                jsonObject.put("CCONTROLEXISTENCIA", controlExistencia);
                // Body example: CIDPRODUCTO 12 gives
                // {"auth":…,"CIDPRODUCTO":12,"CCONTROLEXISTENCIA":17} when no product row is
                // found.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(jsonObject.toString());
                wr.flush();
                wr.close();



                // Any other status prints the code, and the table stays empty.
                if(conn.getResponseCode() == 200) {
                    is = (InputStream) conn.getContent();
                    BufferedReader buferlector = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    String linea = null;
                    try {
                        while ((linea = buferlector.readLine()) != null) {
                            sb.append(linea);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String resultado = sb.toString();
                    System.out.println(resultado);
                    // A reply that is not an array throws JSONException, caught below, and leaves
                    // the table empty.
                    JSONArray respuesta = new JSONArray(resultado);
                    for (int i = 0; i < respuesta.length(); i++) {

                        JSONObject objetoJson2 = respuesta.getJSONObject(i);
                        // Each lot of this product, with its CIDPRODUCTO and CCODIGOPRODUCTO (the
                        // count dialog's save matches on the code), EXISTENCIA 0 and CONTEO 0. A bad
                        // element stops the loop and keeps the rows inserted before it.
                        String sql = "INSERT INTO EXISTENCIA (CIDPRODUCTO, CCODIGOPRODUCTO, LOTE, CADUCIDAD, EXISTENCIA, ALMACEN, CIDCAPA, CONTEO) VALUES (?, ?, ?, ?, 0, ?, ?, 0)";
                        // The product id and code come from this object, not from the reply. Each
                        // lot supplies only lot, expiry, warehouse (from CIDALMACEN) and layer.
                        db.execSQL(sql, new Object[]{
                                CIDPRODUCTO,
                                codigoProducto,
                                objetoJson2.getString("CNUMEROLOTE"),
                                objetoJson2.getString("CFECHACADUCIDAD"),
                                objetoJson2.getInt("CIDALMACEN"),
                                objetoJson2.getString("CIDCAPA")});
                        System.out.println(sql);


                    }

                }else{
                    System.out.println(conn.getResponseCode());
                }


            } catch (JSONException e) {
                System.out.println("::::::::::::::::1");
                e.getMessage();
            }
        } catch (Exception e) {
            System.out.println("::::::::::::::::2");
            e.getCause();
            e.getMessage();
        }
    }

}
