/*
 * Robolectric tests that drive the product search screen and the Scan activity against a shared
 * test server and database set up through Prueba. Search filtering hands a code to Scan through
 * the "codigo" extra. Scan shows that product and stores its lots in EXISTENCIA. With code "0",
 * Scan waits for scanner broadcasts instead. Tests whose actions start background work wait until
 * no thread from a class nested in Scan is alive, so that work cannot carry into the next test.
 */
package com.telrinia.deqsaalmacen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.telrinia.deqsaalmacen.Scan.BuscarProducto;
import com.telrinia.deqsaalmacen.Scan.Scan;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Built once for the whole class, so every test talks to the same server that Prueba.servidor
     * provides.
     */
    @ClassRule
    public static final ExternalResource SERVIDOR = Prueba.servidor();

    @Before
    public void descargar() {
        // Runs before each test so each starts from Prueba's downloaded data rather than state
        // left by an earlier test.
        Prueba.descargar();
    }

    private static Scan abrir(String codigo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Scan.class).putExtra("codigo", codigo);
        Scan scan = Robolectric.buildActivity(Scan.class, intent).setup().get();
        // Waits until no dialog is showing, so the product lookup has finished before callers read
        // any view.
        Prueba.esperar(Prueba::sinDialogo);
        return scan;
    }

    private static String texto(Scan scan, int id) {
        return ((TextView) scan.findViewById(id)).getText().toString();
    }

    @Test
    public void laBusquedaFiltraYAbreElProducto() {
        BuscarProducto buscar = Robolectric.buildActivity(BuscarProducto.class).setup().get();
        ListView lista = buscar.findViewById(R.id.sp_lista_productos);
        TextView filtro = buscar.findViewById(R.id.sp_buscar_producto);
        // Unfiltered, the list holds four products. Lowercase "jarabe" still leaves one match
        // against an uppercase name, and "P002" leaves one through its code, so the filter covers
        // both name and code.
        assertEquals(4, lista.getAdapter().getCount());

        filtro.setText("jarabe");
        assertEquals(1, lista.getAdapter().getCount());
        filtro.setText("P002");
        assertEquals(1, lista.getAdapter().getCount());

        // Position 0 of the filtered list is the P002 row, so Scan must be started with "codigo"
        // set to P002.
        lista.performItemClick(null, 0, 0);
        Intent intent = shadowOf(buscar).getNextStartedActivity();
        assertEquals(Scan.class.getName(), intent.getComponent().getClassName());
        assertEquals("P002", intent.getStringExtra("codigo"));
    }

    @Test
    public void muestraElProductoYTraeSusLotes() {
        Scan scan = abrir("P001");

        assertEquals("PARACETAMOL 500MG 20 TAB", texto(scan, R.id.nombreProducto));
        assertEquals("CODIGO: P001", texto(scan, R.id.codigoProducto));
        assertEquals("ALTERNO: 7501000000011", texto(scan, R.id.codaltProducto));
        assertEquals("MARCA: GENERICOS SA", texto(scan, R.id.marca));
        assertEquals("TIPO: TABLETA", texto(scan, R.id.tipo));
        assertEquals("LINEA: ANALGESICOS", texto(scan, R.id.linea));
        assertEquals("UBICACION: PASILLO A", texto(scan, R.id.ubicacion));
        assertEquals("RACK: R1", texto(scan, R.id.rack));
        assertEquals("NIVEL: N2", texto(scan, R.id.nivel));
        assertEquals(2, Prueba.contar("EXISTENCIA"));
        // Both stored lot rows belong to product id 1 and code P001.
        assertEquals("2", Prueba.valor("SELECT COUNT(*) FROM EXISTENCIA WHERE CIDPRODUCTO = 1 AND CCODIGOPRODUCTO = 'P001'"));
    }

    @Test
    public void sinCodigoEsperaElEscaneoDelLector() {
        // With code "0" no product is loaded, so tapping the stock view opens no dialog.
        Scan scan = abrir("0");
        scan.findViewById(R.id.existencia).performClick();
        assertTrue(Prueba.sinDialogo());

        // Mimics a scanner read using the action and data key from resources. The label shows the
        // raw data, and the product is resolved from its alternate code.
        Intent lectura = new Intent(scan.getString(R.string.activity_intent_filter_action))
                .putExtra(scan.getString(R.string.datawedge_intent_key_data), "7501000000035");
        RuntimeEnvironment.getApplication().sendBroadcast(lectura);
        Prueba.esperar(Prueba::sinDialogo);
        assertEquals("7501000000035", texto(scan, R.id.lblScanData));
        assertEquals("JARABE PARA LA TOS 120ML", texto(scan, R.id.nombreProducto));
        assertEquals("LINEA: ANALGESICOS", texto(scan, R.id.linea));

        Bundle info = new Bundle();
        info.putString("PROFILE_NAME", "ALMACEN");
        // A SET_CONFIG failure result for profile ALMACEN must surface as a toast that names the
        // command.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.symbol.datawedge.api.RESULT_ACTION")
                .putExtra("COMMAND", "SET_CONFIG").putExtra("RESULT", "FAILURE").putExtra("RESULT_INFO", info));
        Prueba.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Command:SET_CONFIG"));
        Prueba.esperar(ScanTest::sinHilosDeScan);
    }

    @Test
    public void unEscaneoDuranteOtraVerificacionCierraAmbosDialogos() throws Exception {
        // Binds an ephemeral local port that never accepts. Sync requests pointed at it get no
        // reply, so the first verification dialog stays open when the second scan arrives.
        ServerSocket mudo = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        System.setProperty("deqsa.sync", "http://127.0.0.1:" + mudo.getLocalPort());
        Dialog primero;
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Scan.class).putExtra("codigo", "P001");
            Scan scan = Robolectric.buildActivity(Scan.class, intent).setup().get();
            primero = ShadowDialog.getLatestDialog();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(scan.getString(R.string.activity_intent_filter_action))
                    .putExtra(scan.getString(R.string.datawedge_intent_key_data), "P003"));
            // Runs the pending main-looper work so the broadcast is handled before the dialogs are
            // compared.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotSame(primero, ShadowDialog.getLatestDialog());
        } finally {
            mudo.close();
            // Sits in finally so later tests use the normal server again even when the assertion
            // fails.
            Prueba.apuntarA(Prueba.puerto);
        }
        // Both the first dialog and the one the second scan opened must close.
        Prueba.esperar(() -> !primero.isShowing() && Prueba.sinDialogo());
    }

    /** True once no thread that Scan started is still alive. */
    private static boolean sinHilosDeScan() {
        // Matches any frame whose class name begins with Scan's name plus "$", which covers
        // classes nested in Scan.
        for (StackTraceElement[] pila : Thread.getAllStackTraces().values()) {
            for (StackTraceElement marco : pila) {
                if (marco.getClassName().startsWith(Scan.class.getName() + "$")) return false;
            }
        }
        return true;
    }

    @Test
    public void elConteoDesdeScanSeGuardaYRefrescaLaExistencia() {
        Scan scan = abrir("P003");
        scan.findViewById(R.id.existencia).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("JARABE PARA LA TOS 120ML", shadowOf(dialogo).getTitle());

        // Enters 5 for lot J-3001 and saves. CONTEO becomes 5 at once, and the product's
        // CCODALTERN becomes CONTADO.
        Prueba.campoDelLote(dialogo, "J-3001").setText("5");
        dialogo.findViewById(R.id.btnGuardar).performClick();

        assertEquals("5", Prueba.valor("SELECT CONTEO FROM EXISTENCIA WHERE LOTE = 'J-3001'"));
        assertEquals("CONTADO", Prueba.valor("SELECT CCODALTERN FROM PRODUCTOS WHERE CCODIGOPRODUCTO = 'P003'"));
        // The stock refresh later sets EXISTENCIA to 30 for that lot. The next check shows the
        // refresh keeps the count of 5.
        Prueba.esperar(() -> "30".equals(Prueba.valor("SELECT EXISTENCIA FROM EXISTENCIA WHERE LOTE = 'J-3001'")));
        assertEquals("5", Prueba.valor("SELECT CONTEO FROM EXISTENCIA WHERE LOTE = 'J-3001'"));
        Prueba.esperar(ScanTest::sinHilosDeScan);
    }

    @Test
    public void elMenuAbreLaBusquedaYAtrasVuelveAlMenu() {
        Scan scan = abrir("0");
        shadowOf(scan).clickMenuItem(R.id.buscarProducto);
        assertEquals(BuscarProducto.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());

        // A new activity is needed because the first one has already recorded its started
        // activity. Back from it must lead to MainActivity.
        scan = abrir("0");
        scan.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }
}
