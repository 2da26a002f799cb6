/*
 * Shared test support. It starts a local HTTP server as a python3 process and points the deqsa.api
 * and deqsa.sync system properties at it. It also pumps the Robolectric main looper while waiting,
 * reads the app's SQLite database, and runs the menu's download until all tables are filled. State
 * is static, so servidor() must have started the process before descargar, apuntarA(puerto) or
 * filasRecibidas are used.
 */
package com.telrinia.deqsaalmacen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrinia.deqsaalmacen.BaseDatos.BaseDatos;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: the server stand-in (stubs/servidor.py) on 127.0.0.1, waits, and the database. */
public final class Prueba {
    /**
     * Port of the running server and the file it writes uploaded counts into; apuntarA(puerto)
     * uses the port to restore the settings after a test redirects them.
     */
    private static Process servidor;
    public static int puerto;
    public static File conteoRecibido;

    private Prueba() {
    }

    /** Starts the stand-in on a free port and points the app's settings at it. */
    public static void iniciarServidor() throws Exception {
        puerto = puertoLibre();
        // createTempFile gives a unique path; deleting it leaves only the name, so filasRecibidas
        // fails until an upload has written it.
        conteoRecibido = File.createTempFile("conteo", ".json");
        conteoRecibido.delete();
        // Output is discarded so the process never stalls on a full pipe.
        servidor = new ProcessBuilder("python3", "stubs/servidor.py", String.valueOf(puerto),
                conteoRecibido.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        apuntarA(puerto);
        // Polls with a TCP connect every 50 ms for up to 10 s; the first accepted connection means
        // the server listens, and after the deadline the last connect error is rethrown.
        long fin = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", puerto)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > fin) throw e;
                Thread.sleep(50);
            }
        }
    }

    public static void detenerServidor() {
        servidor.destroy();
    }

    /** The stand-in for a whole test class. */
    public static ExternalResource servidor() {
        // As a class rule, before runs once ahead of the class's tests and after once when they
        // are done.
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                iniciarServidor();
            }

            @Override
            protected void after() {
                detenerServidor();
            }
        };
    }

    public static void apuntarA(int puerto) {
        // deqsa.api gets the /api/ prefix with its trailing slash; deqsa.sync is the bare host and
        // port.
        System.setProperty("deqsa.api", "http://127.0.0.1:" + puerto + "/api/");
        System.setProperty("deqsa.sync", "http://127.0.0.1:" + puerto);
    }

    public static int puertoLibre() throws Exception {
        // Port 0 lets the system pick a free port, and closing the socket frees it again, so the
        // number is free but unbound and nothing answers on it until something binds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void esperar(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass idles the main looper first so callbacks posted by background threads run
            // before the check; then it sleeps 20 ms to let those threads move on. A condition
            // that is already true thus runs the looper exactly once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            if (System.currentTimeMillis() > fin) throw new AssertionError("tiempo agotado");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static boolean sinDialogo() {
        // Only the latest dialog counts: true when none was ever shown or it has been closed.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        return dialogo == null || !dialogo.isShowing();
    }

    public static SQLiteDatabase db() {
        // Each call opens its own connection to the same BASEDATOS file the app uses, so callers
        // close it.
        return new BaseDatos(RuntimeEnvironment.getApplication(), "BASEDATOS", null, BaseDatos.DATA_VERSION).getWritableDatabase();
    }

    public static String valor(String sql, String... args) {
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery(sql, args)) {
            // First column of the first row as text, or null when the query returns no rows.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public static int contar(String tabla) {
        // tabla is pasted into the SQL, so a WHERE clause can follow the name, as in "EXISTENCIA
        // WHERE CIDPRODUCTO = 3".
        return Integer.parseInt(valor("SELECT COUNT(*) FROM " + tabla));
    }

    /** The main menu's download, waited for until every table holds the stand-in's data. */
    public static MainActivity descargar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.button4).performClick();
        // The tables fill on separate threads and only one of them closes the dialog, so the wait
        // also needs 3, 7, 4 and 5 rows.
        esperar(() -> sinDialogo() && contar("ALMACENES") == 3 && contar("CLASIFICACIONES") == 7
                && contar("PRODUCTOS") == 4 && contar("EXISTENCIA") == 5);
        return activity;
    }

    /** The count field of that lot's row in DialogHelper's dialog. */
    public static EditText campoDelLote(Dialog dialogo, String lote) {
        LinearLayout contenedor = dialogo.findViewById(R.id.contenedorLotes);
        for (int i = 0; i < contenedor.getChildCount(); i++) {
            View fila = contenedor.getChildAt(i);
            // Rows of contenedorLotes are matched by their txtLote text, "Lote: " plus the lot.
            if (((TextView) fila.findViewById(R.id.txtLote)).getText().toString().equals("Lote: " + lote)) {
                return fila.findViewById(R.id.editTextExistencia);
            }
        }
        throw new AssertionError("sin el lote " + lote);
    }

    public static JSONArray filasRecibidas() throws Exception {
        // Fails with a file error when no upload has written the file yet.
        return new JSONArray(new String(Files.readAllBytes(conteoRecibido.toPath()), "UTF-8"));
    }
}
