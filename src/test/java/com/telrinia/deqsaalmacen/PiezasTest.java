/*
 * Tests parts used directly rather than through a screen. These are DialogHelper2's lot dialog and
 * its callback, and LoteAdapter when a view holder is rebound. Datos.guardarLotes is checked
 * inserting and then updating a lot. FragmentSimple's close button and its host callback are
 * tested, as are AdapaterListaProductos row colours by CCODALTERN. Three tests use MainActivity
 * only as a Context; the fragment test uses the Anfitrion host defined here.
 */
package com.telrinia.deqsaalmacen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrinia.deqsaalmacen.Adapter.AdapaterListaProductos;
import com.telrinia.deqsaalmacen.Adapter.LoteAdapter;
import com.telrinia.deqsaalmacen.Clases.DialogHelper2;
import com.telrinia.deqsaalmacen.Clases.LoteInfo;
import com.telrinia.deqsaalmacen.Clases.Producto;
import com.telrinia.deqsaalmacen.Fragmentos.FragmentSimple;
import com.telrinia.deqsaalmacen.Inventario.Datos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The public pieces that no screen calls yet. */
@RunWith(RobolectricTestRunner.class)
public class PiezasTest {

    @Test
    public void elDialogoDeLotesEntregaLoEscrito() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<LoteInfo> lotes = new ArrayList<>(Arrays.asList(
                new LoteInfo("L-1", "2030-01-01", 3f, "1", 11, 1, "P001", 0.0)));
        List<List<LoteInfo>> guardados = new ArrayList<>();

        // guardados::add collects each list the dialog hands back when saved.
        DialogHelper2.mostrarDialogoLotes(activity, lotes, guardados::add);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // The RecyclerView lays out its rows after the dialog shows, so the looper is pumped until
        // its single row exists.
        Prueba.esperar(() -> ((RecyclerView) dialogo.findViewById(R.id.recyclerViewLotes)).getChildCount() == 1);
        RecyclerView lista = dialogo.findViewById(R.id.recyclerViewLotes);
        ((EditText) lista.getChildAt(0).findViewById(R.id.editTextExistencia)).setText("12.5");
        // Saving calls back once with the lots, the first now holding the 12.5 typed into its row.
        dialogo.findViewById(R.id.btnGuardar).performClick();

        assertEquals(1, guardados.size());
        assertEquals(12.5f, guardados.get(0).get(0).getExistencia(), 0);
    }

    @Test
    public void unaFilaReusadaEscribeSoloEnSuLote() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<LoteInfo> lotes = Arrays.asList(new LoteInfo("L-1", "2030-01-01", 3f, "1", 11, 1, "P001", 0.0),
                new LoteInfo("L-2", "2030-01-01", 7f, "1", 12, 1, "P001", 0.0));
        LoteAdapter adapter = new LoteAdapter(lotes);
        // One holder is bound to lot 0 and then to lot 1, as happens when RecyclerView reuses a
        // row.
        LoteAdapter.ViewHolder fila = adapter.createViewHolder(new LinearLayout(activity), 0);
        adapter.bindViewHolder(fila, 0);
        adapter.bindViewHolder(fila, 1);
        fila.itemView.<EditText>findViewById(R.id.editTextExistencia).setText("9");

        // Text typed after the second bind changes only lot 1, to 9, and leaves lot 0 at its 3.
        assertEquals(3f, lotes.get(0).getExistencia(), 0);
        assertEquals(9f, lotes.get(1).getExistencia(), 0);
    }

    @Test
    public void guardarLotesInsertaYLuegoActualizaSinTocarElConteo() {
        try (SQLiteDatabase db = Prueba.db()) {
            Datos datos = new Datos(db);
            // EXI is the stock value. The second call names the same product, lot and expiry, so
            // the row is updated to 25 rather than duplicated. The CONTEO of 3 set between the
            // calls is left alone.
            datos.guardarLotes("[{\"CIDPRODUCTO\":1,\"CCODIGOPRODUCTO\":\"P001\",\"LOTE\":\"L-1\","
                    + "\"CADUCIDAD\":\"2030-01-01\",\"EXI\":10,\"CIDCAPA\":11}]");
            db.execSQL("UPDATE EXISTENCIA SET CONTEO = 3");
            datos.guardarLotes("[{\"CIDPRODUCTO\":1,\"CCODIGOPRODUCTO\":\"P001\",\"LOTE\":\"L-1\","
                    + "\"CADUCIDAD\":\"2030-01-01\",\"EXI\":25,\"CIDCAPA\":11}]");
        }
        assertEquals(1, Prueba.contar("EXISTENCIA"));
        assertEquals("25", Prueba.valor("SELECT EXISTENCIA FROM EXISTENCIA"));
        assertEquals("3", Prueba.valor("SELECT CONTEO FROM EXISTENCIA"));
    }

    /**
     * Host for FragmentSimple: it implements the close listener and records the call in cerrado.
     */
    public static class Anfitrion extends AppCompatActivity implements FragmentSimple.OnFragmentCloseListener {
        boolean cerrado;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity needs an AppCompat theme; setting the app's theme before
            // super.onCreate supplies one.
            setTheme(R.style.Theme_Deqsaalmacen);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onFragmentClosed() {
            cerrado = true;
        }
    }

    @Test
    public void cerrarQuitaElFragmentoYAvisaAlAnfitrion() {
        Anfitrion anfitrion = Robolectric.buildActivity(Anfitrion.class).setup().get();
        FragmentSimple fragmento = new FragmentSimple();
        // commitNow adds the fragment synchronously, so its view exists for the click below.
        anfitrion.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragmento).commitNow();

        fragmento.getView().findViewById(R.id.btnCerrar).performClick();
        // Runs the looper once so any work posted by the click completes before the checks.
        Prueba.esperar(() -> true);

        assertTrue(anfitrion.cerrado);
        assertNull(anfitrion.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void elColorDeCadaProductoDependeDeSuEstado() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<Producto> productos = new ArrayList<>();
        try (SQLiteDatabase db = Prueba.db()) {
            // Three products are marked CONTADO, SINLOTE and a plain barcode, and Producto loads
            // each by code from the open database.
            String[] estados = {"CONTADO", "SINLOTE", "7501000000011"};
            for (int i = 0; i < estados.length; i++) {
                db.execSQL("INSERT INTO PRODUCTOS (CIDPRODUCTO, CCODIGOPRODUCTO, CCODALTERN, CNOMBREPRODUCTO) VALUES (?, ?, ?, ?)",
                        new Object[]{i, "P" + i, estados[i], "PRODUCTO " + i});
                productos.add(new Producto(db, "P" + i));
            }
        }
        AdapaterListaProductos adapter = new AdapaterListaProductos(activity, productos);
        // Expected backgrounds in the same order: green #BBF8B9 for counted, yellow for no lots,
        // white for the barcode.
        int[] colores = {Color.parseColor("#BBF8B9"), Color.YELLOW, Color.WHITE};
        for (int i = 0; i < colores.length; i++) {
            LinearLayout fila = (LinearLayout) adapter.getView(i, null, new LinearLayout(activity));
            // The colour is read from layoutContenedor's ColorDrawable background.
            assertEquals(colores[i], ((ColorDrawable) fila.findViewById(R.id.layoutContenedor).getBackground()).getColor());
        }
    }
}
