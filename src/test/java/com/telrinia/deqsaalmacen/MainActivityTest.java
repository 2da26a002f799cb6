/*
 * Tests the main menu against the local server. The cases cover the navigation intents, and the
 * download filling all four tables while keeping local counts over a second download. A download
 * whose lot reply has no rows still finishes. The upload carries every lot's count, and a server
 * that does not answer gives an error dialog. Prueba.descargar is the shared starting point: it
 * builds the menu, clicks download and waits for the expected row counts.
 */
package com.telrinia.deqsaalmacen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;
import com.telrinia.deqsaalmacen.Inventario.ListaInventario;
import com.telrinia.deqsaalmacen.Scan.Scan;

import java.net.InetSocketAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @ClassRule
    public static final ExternalResource SERVIDOR = Prueba.servidor();

    @Test
    public void elMenuAbreEscaneoEInventario() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.button_first).performClick();
        // getNextStartedActivity hands back recorded intents one by one in order, so the second
        // call below sees the inventory intent.
        Intent escaneo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Scan.class.getName(), escaneo.getComponent().getClassName());
        assertEquals("0", escaneo.getStringExtra("codigo"));

        activity.findViewById(R.id.button3).performClick();
        Intent inventario = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListaInventario.class.getName(), inventario.getComponent().getClassName());
    }

    @Test
    public void laDescargaLlenaLasTablasYUnaSegundaConservaElConteo() {
        Prueba.descargar();
        // One sample value per table: warehouses, classifications, a product's barcode and a lot's
        // stock.
        assertEquals("MOSTRADOR", Prueba.valor("SELECT CNOMBREALMACEN FROM ALMACENES WHERE CIDALMACEN = 2"));
        assertEquals("JARABE", Prueba.valor("SELECT CVALORCLASIFICACION FROM CLASIFICACIONES WHERE CIDVALORCLASIFICACION = 21"));
        assertEquals("7501000000028", Prueba.valor("SELECT CCODALTERN FROM PRODUCTOS WHERE CCODIGOPRODUCTO = 'P002'"));
        assertEquals("45", Prueba.valor("SELECT EXISTENCIA FROM EXISTENCIA WHERE LOTE = 'L-1002'"));

        try (SQLiteDatabase db = Prueba.db()) {
            // A count set locally survives a second download, which refreshes EXISTENCIA without
            // resetting CONTEO: L-1001 still reads 7.
            db.execSQL("UPDATE EXISTENCIA SET CONTEO = 7 WHERE LOTE = 'L-1001'");
        }
        Prueba.descargar();
        assertEquals("7", Prueba.valor("SELECT CONTEO FROM EXISTENCIA WHERE LOTE = 'L-1001'"));
    }

    @Test
    public void sinLotesEnElServidorLaDescargaTermina() throws Exception {
        // A throwaway HTTP server on a port the system picks answers every path with
        // {"Registros":0}. Only deqsa.api is pointed at it, so deqsa.sync still reaches the shared
        // server.
        HttpServer sinLotes = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sinLotes.createContext("/", intercambio -> {
            byte[] cuerpo = "{\"Registros\":0}".getBytes("UTF-8");
            intercambio.sendResponseHeaders(200, cuerpo.length);
            intercambio.getResponseBody().write(cuerpo);
            intercambio.close();
        });
        sinLotes.start();
        System.setProperty("deqsa.api", "http://127.0.0.1:" + sinLotes.getAddress().getPort() + "/");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.findViewById(R.id.button4).performClick();
            // Passing means the progress dialog went away, so the download does not hang on a
            // reply without rows.
            Prueba.esperar(Prueba::sinDialogo);
        } finally {
            sinLotes.stop(0);
            // Restores both properties to the shared server so later tests in the class are not
            // affected.
            Prueba.apuntarA(Prueba.puerto);
        }
    }

    @Test
    public void laSubidaLlevaElConteoAlServidor() throws Exception {
        MainActivity activity = Prueba.descargar();
        try (SQLiteDatabase db = Prueba.db()) {
            // After a download, only lot J-3002 gets a count, 9.
            db.execSQL("UPDATE EXISTENCIA SET CONTEO = 9 WHERE LOTE = 'J-3002'");
        }

        shadowOf(activity).clickMenuItem(R.id.subirConteo);
        // The wait ends once the latest dialog is no longer the progress dialog, meaning the
        // result dialog is up.
        Prueba.esperar(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        assertEquals("Conteo enviado", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // All 5 EXISTENCIA rows are sent, not only counted ones: CONTEO is 9 for J-3002 and 0 for
        // the rest.
        JSONArray filas = Prueba.filasRecibidas();
        assertEquals(5, filas.length());
        for (int i = 0; i < filas.length(); i++) {
            JSONObject fila = filas.getJSONObject(i);
            assertEquals(fila.getString("LOTE").equals("J-3002") ? 9.0 : 0.0, fila.getDouble("CONTEO"), 0);
        }
    }

    @Test
    public void sinServidorSeAvisaYLasTablasConservanSusFilas() throws Exception {
        MainActivity activity = Prueba.descargar();
        // puertoLibre returns a port that was just released, so connections to it are refused and
        // both the download and the upload fail.
        Prueba.apuntarA(Prueba.puertoLibre());
        try {
            activity.findViewById(R.id.button4).performClick();
            Prueba.esperar(Prueba::sinDialogo);
            shadowOf(activity).clickMenuItem(R.id.subirConteo);
            Prueba.esperar(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        } finally {
            Prueba.apuntarA(Prueba.puerto);
        }

        // The failed download left each table with the rows of the first one: 3, 7, 4 and 5.
        assertEquals("Error al enviar", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(3, Prueba.contar("ALMACENES"));
        assertEquals(7, Prueba.contar("CLASIFICACIONES"));
        assertEquals(4, Prueba.contar("PRODUCTOS"));
        assertEquals(5, Prueba.contar("EXISTENCIA"));
    }
}
