/*
 * Uploads every row of the local EXISTENCIA table to the sync_conteo endpoint and records whether
 * the server accepted it. run reads the table into a JSON array, wraps it with auth, location and
 * user fields, and POSTs it. On status 200 it parses the reply as an object. The raw reply is
 * stored in the public validacion field only when its request value is 1, so other code can read
 * it after the thread ends. The database is supplied by the caller and is not closed here.
 */
package com.telrinia.deqsaalmacen.Sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncConteo implements Runnable {
   private SQLiteDatabase db;
   private InputStream is;
   private Context context;
   /**
    * Null until a reply with request 1 arrives. A later failed run leaves the previous value in
    * place.
    */
   public String validacion;


    public SyncConteo(SQLiteDatabase db,Context context) {
        this.db = db;
        this.context = context;


    }

    @Override
    public void run() {
        try {
            // This default base address carries port 83, unlike the defaults of the other sync
            // classes.
            URL url = new URL(System.getProperty("deqsa.sync", "https://sync.example:83") + "/sync/sync_conteo.php");
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            JSONArray jsonConteo = new JSONArray();
            String SqlExistencia = "SELECT * FROM EXISTENCIA  ";
            Cursor conteo = db.rawQuery(SqlExistencia, null);
            if(conteo.moveToFirst()){
                do {
                    JSONObject jsonRow = new JSONObject();

                    // Columns are read by position 0 to 7, so this depends on EXISTENCIA's column
                    // order: product id, code, lot, expiry, stock, warehouse, layer id, count.
                    // This is the same order SyncExistencia's insert lists.
                    jsonRow.put("CIDPRODUCTO",conteo.getInt(0));
                    jsonRow.put("CCODIGOPRODUCTO",conteo.getString(1));
                    jsonRow.put("LOTE",conteo.getString(2));
                    jsonRow.put("CADUCIDAD",conteo.getString(3));
                    jsonRow.put("EXISTENCIA",conteo.getDouble(4));
                    jsonRow.put("ALMACEN",conteo.getInt(5));
                    jsonRow.put("CIDCAPA",conteo.getInt(6));
                    jsonRow.put("CONTEO",conteo.getDouble(7));

                    jsonConteo.put(jsonRow);

                } while (conteo.moveToNext());

            }
            // The cursor is closed before the network step, so the database is not held during the
            // upload.
            conteo.close();
            JSONObject  jsonObject  = new JSONObject();

            jsonObject.put("auth", "AUTH_TOKEN");
            jsonObject.put("ubicacion","CF2");
            jsonObject.put("usuario","EQ3");
            // For an empty table the body still goes out, with rows set to an empty array.
            jsonObject.put("rows", jsonConteo);


            System.out.println(jsonObject);
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            wr.writeBytes(jsonObject.toString());
            wr.flush();
            wr.close();
            // getResponseCode sends the request. A non-200 status only prints the code.
            if(conn.getResponseCode() == 200) {
                is = (InputStream) conn.getContent();
                BufferedReader buferlector = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String linea = null;
                while ((linea = buferlector.readLine()) != null) {
                    sb.append(linea);
                }
                is.close();
                String resultado = sb.toString();
                System.out.println(resultado);
                JSONObject respuesta = new  JSONObject(resultado);
                // A reply without request, or one that is not an object, throws and ends in the
                // catch below, leaving validacion unchanged.
                if (respuesta.getInt("request") == 1) {
                    validacion = resultado;
                    System.out.println(validacion);

                } else {
                    // Prints whatever validacion already held, which is null on the first run.
                    System.out.println(validacion);

                }
            } else {
                System.out.println(conn.getResponseCode());
            }
        } catch ( Exception e) {
            // Every failure, network or JSON, ends here with only a printed message.
            System.out.println("Error::::" + e.getMessage());
            e.getMessage();
            e.getCause();

        }

    }
}
