/*
 * Tests the inventory list against the local server. Before each test, the menu's download fills
 * the database and P002 is marked CONTADO. Each test then taps a row through tocar. It drives the
 * lot dialog or the "Otro" dialog that the tap opens. Finally it checks what was written to
 * EXISTENCIA and the mark left in PRODUCTOS.CCODALTERN.
 */
package com.telrinia.deqsaalmacen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.telrinia.deqsaalmacen.Inventario.ListaInventario;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListaInventarioTest {
    private ListaInventario lista;
    private ListView productos;

    /**
     * Started once before the class's first test and stopped after its last, so every test talks
     * to the same server process.
     */
    @ClassRule
    public static final ExternalResource SERVIDOR = Prueba.servidor();

    @Before
    public void abrir() {
        Prueba.descargar();
        try (SQLiteDatabase db = Prueba.db()) {
            // CCODALTERN doubles as the counted mark, so setting it to CONTADO takes P002 off the
            // list: 3 of the 4 downloaded products remain.
            db.execSQL("UPDATE PRODUCTOS SET CCODALTERN = 'CONTADO' WHERE CCODIGOPRODUCTO = 'P002'");
        }
        // Built only after the update, so the screen's query already sees P002 as counted.
        lista = Robolectric.buildActivity(ListaInventario.class).setup().get();
        productos = lista.findViewById(R.id.sp_lista_productos_inventario);
    }

    /** Taps the listed product with that code. */
    private void tocar(String codigo) {
        for (int i = 0; i < productos.getAdapter().getCount(); i++) {
            View fila = productos.getAdapter().getView(i, null, productos);
            // Rows are matched by the text the adapter puts in txtCodigoProducto, "CODIGO: " plus
            // the code; each row is built fresh with getView, and the click passes the position as
            // both position and id.
            if (((TextView) fila.findViewById(R.id.txtCodigoProducto)).getText().toString().equals("CODIGO: " + codigo)) {
                productos.performItemClick(fila, i, i);
                return;
            }
        }
        // Fails the test, naming the code, when no listed row has it.
        throw new AssertionError("sin el producto " + codigo);
    }

    @Test
    public void muestraLoNoContadoFiltraYAtrasVuelveAlMenu() {
        assertEquals(3, productos.getAdapter().getCount());
        ((TextView) lista.findViewById(R.id.sp_buscar_producto_inventario)).setText("amoxi");
        assertEquals(1, productos.getAdapter().getCount());

        lista.getOnBackPressedDispatcher().onBackPressed();
        // Back starts MainActivity again, which the shadow records as the next started activity.
        assertEquals(MainActivity.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void elConteoDeUnLoteSeGuarda() {
        tocar("P001");
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("PARACETAMOL 500MG 20 TAB", shadowOf(dialogo).getTitle());
        // The capa shown beside lot L-1002's count field is 102, taken from the row that holds
        // that field.
        TextView capa = (TextView) ((View) Prueba.campoDelLote(dialogo, "L-1002").getParent()).findViewById(R.id.txtCapa);
        assertEquals("102", capa.getText().toString());

        // A comma decimal is rejected: the dialog stays open and the field carries an error, so
        // nothing is saved.
        Prueba.campoDelLote(dialogo, "L-1002").setText("3,5");
        dialogo.findViewById(R.id.btnGuardar).performClick();
        assertTrue(dialogo.isShowing());
        assertNotNull(Prueba.campoDelLote(dialogo, "L-1002").getError());

        // A whole number is accepted: CONTEO becomes 8, P001 is marked CONTADO and a success
        // dialog follows.
        Prueba.campoDelLote(dialogo, "L-1002").setText("8");
        dialogo.findViewById(R.id.btnGuardar).performClick();

        assertEquals("8", Prueba.valor("SELECT CONTEO FROM EXISTENCIA WHERE LOTE = 'L-1002'"));
        assertEquals("CONTADO", Prueba.valor("SELECT CCODALTERN FROM PRODUCTOS WHERE CCODIGOPRODUCTO = 'P001'"));
        assertEquals("Actualizaci\u00f3n exitosa", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void unProductoSinLotesSeMarca() {
        // A product with no lots gets no count dialog; the tap shows SIN LOTES and marks the
        // product SINLOTE.
        tocar("P004");
        assertEquals("SIN LOTES", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("SINLOTE", Prueba.valor("SELECT CCODALTERN FROM PRODUCTOS WHERE CCODIGOPRODUCTO = 'P004'"));
    }

    @Test
    public void otroRechazaDatosInvalidosYGuardaElLote() {
        tocar("P003");
        // btnOtro in P003's lot dialog opens a second dialog for a lot not in the list; the looper
        // is pumped until it shows.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOtro).performClick();
        Dialog otro = ShadowDialog.getLatestDialog();
        Prueba.esperar(otro::isShowing);

        // Each case gives a lot, an expiry, a quantity and the id name of the TextInputLayout that
        // must show the error. The cases are an empty lot, a slash-formatted expiry, a 2020
        // expiry, a zero quantity and a fractional quantity.
        String[][] invalidos = {
                {"", "2030-01-01", "4", "tilLote"},
                {"J-9999", "01/01/2030", "4", "tilCaducidad"},
                {"J-9999", "2020-01-01", "4", "tilCaducidad"},
                {"J-9999", "2030-01-01", "0", "tilCantidad"},
                {"J-9999", "2030-01-01", "2.5", "tilCantidad"}};
        for (String[] caso : invalidos) {
            llenar(otro, caso[0], caso[1], caso[2]);
            assertTrue(otro.isShowing());
            // The id is looked up by name; the error may sit on the layout or on its EditText, so
            // either one passes.
            int id = lista.getResources().getIdentifier(caso[3], "id", lista.getPackageName());
            TextInputLayout campo = otro.findViewById(id);
            assertNotNull(caso[3], campo.getError() != null ? campo.getError() : campo.getEditText().getError());
        }
        // After the five rejections P003 still has only its 2 downloaded lots.
        assertEquals(2, Prueba.contar("EXISTENCIA WHERE CIDPRODUCTO = 3"));

        // Valid input closes the dialog, inserts the lot with P003's id and code and a count of 4,
        // and marks the product CONTADO.
        llenar(otro, "J-9999", "2030-01-01", "4");
        assertTrue(!otro.isShowing());
        assertEquals("4", Prueba.valor("SELECT CONTEO FROM EXISTENCIA WHERE LOTE = 'J-9999' AND CADUCIDAD = '2030-01-01' AND CIDPRODUCTO = 3 AND CCODIGOPRODUCTO = 'P003'"));
        assertEquals("CONTADO", Prueba.valor("SELECT CCODALTERN FROM PRODUCTOS WHERE CCODIGOPRODUCTO = 'P003'"));
    }

    private static void llenar(Dialog otro, String lote, String caducidad, String cantidad) {
        ((TextView) otro.findViewById(R.id.etLote)).setText(lote);
        ((TextView) otro.findViewById(R.id.etCaducidad)).setText(caducidad);
        ((TextView) otro.findViewById(R.id.etCantidad)).setText(cantidad);
        ((androidx.appcompat.app.AlertDialog) otro).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The condition is already true, so this just runs the main looper once to let work posted
        // by the click finish.
        Prueba.esperar(() -> true);
    }
}
