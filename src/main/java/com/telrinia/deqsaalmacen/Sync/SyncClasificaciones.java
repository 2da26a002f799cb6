/*
 * Downloads classification values and replaces the CLASIFICACIONES table with them, all on the
 * thread that calls run. Sync POSTs a JSON body to the sync_clasificaciones endpoint. On status
 * 200 it reads the whole reply, deletes every row and inserts one row per array element. run then
 * closes the database opened in the constructor, whatever Sync did, so an instance can be run only
 * once.
 */
package com.telrinia.deqsaalmacen.Sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telrinia.deqsaalmacen.BaseDatos.BaseDatos;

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

public class SyncClasificaciones  implements Runnable {
    private InputStream is;
    private Context context;
    private SQLiteDatabase db;

    public SyncClasificaciones(Context context) {
        this.context = context;
        BaseDatos databd = new BaseDatos(context, "BASEDATOS", null, BaseDatos.DATA_VERSION);
        db = databd.getWritableDatabase();

    }

    @Override
    public void run() {
        Sync();
        db.close();

    }

    private void Sync() {
        URL url = null;
        try {
            // The base address comes from the deqsa.sync system property, or the fallback when it
            // is unset. If the address is malformed, url stays null, openConnection throws, and
            // the outer catch ends the sync with the table untouched.
            url = new URL(System.getProperty("deqsa.sync", "https://sync.example") + "/sync/sync_clasificaciones.php");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            // setDoOutput lets the request carry the JSON body written below.
            conn.setDoOutput(true);


            try {
                JSONObject jsonObject  = new JSONObject();
                jsonObject.put("auth", "AUTH_TOKEN");
                // The agent id is fixed at 1.
                jsonObject.put("id_agente", 1);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                // writeBytes sends only the low eight bits of each char, so the body is
                // single-byte text.
                wr.writeBytes(jsonObject.toString());
                wr.flush();
                wr.close();



                // getResponseCode sends the request and waits for the status. Any status other
                // than 200 prints the code and leaves the table as it was.
                if(conn.getResponseCode() == 200) {
                    is = (InputStream) conn.getContent();
                    BufferedReader buferlector = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    String linea = null;
                    try {
                        // readLine drops line breaks, so the reply is joined into one line. Raw
                        // JSON cannot hold line breaks inside strings, so parsing is unaffected.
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
                    // Parsing happens before the delete, so a reply that is not an array throws
                    // here and the old rows are kept.
                    JSONArray respuesta = new JSONArray(resultado);
                    String DeleteClasificaciones  = "DELETE FROM CLASIFICACIONES";
                    db.execSQL(DeleteClasificaciones);

                    for (int i = 0; i < respuesta.length(); i++) {

                        JSONObject objetoJson2 = respuesta.getJSONObject(i);
                        String sql = "INSERT INTO CLASIFICACIONES VALUES (?,?)";
                        System.out.println(sql);
                        // There is no column list, so the table must have exactly these two
                        // columns in this order.
                        db.execSQL(sql, new Object[]{
                                objetoJson2.getInt("CIDVALORCLASIFICACION"),
                                objetoJson2.getString("CVALORCLASIFICACION")});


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
        }
    }
}
