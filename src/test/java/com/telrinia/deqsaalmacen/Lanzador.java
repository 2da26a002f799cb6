/*
 * Runs the app end to end under Robolectric. iniciar builds the menu, prints it and clicks the
 * download button. It then pumps the main looper until the progress dialog is gone and PRODUCTOS
 * has rows. Finally it clicks the inventory button and builds that screen from the intent the
 * click produced. The two imprimir overloads walk the view tree depth first and print each visible
 * text, so the output reads like the screen.
 */
package com.telrinia.deqsaalmacen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telrinia.deqsaalmacen.Inventario.ListaInventario;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here, with Robolectric as its host (README): creates MainActivity as Android
 * does, prints its screen, downloads the data from the servers that deqsa.api and deqsa.sync point
 * at, opens the inventory list and prints it. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Lanzador {

    @Test
    public void iniciar() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        imprimir(menu);

        menu.findViewById(R.id.button4).performClick();
        // The dialog is dismissed by SyncExistencias, while SyncProductos writes on its own
        // thread, so a closed dialog alone does not show that products have arrived; the row count
        // is checked as well.
        Prueba.esperar(() -> Prueba.sinDialogo() && Prueba.contar("PRODUCTOS") > 0);
        menu.findViewById(R.id.button3).performClick();
        // Under Robolectric the click only records the intent, so the list screen is built by hand
        // from that intent.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        imprimir(Robolectric.buildActivity(ListaInventario.class, intent).setup().get());
    }

    private static void imprimir(Activity activity) {
        System.out.println("==== " + activity.getTitle() + " (" + activity.getLocalClassName() + ")");
        imprimir(activity.getWindow().getDecorView(), "");
    }

    private static void imprimir(View vista, String sangria) {
        // A hidden view is skipped along with everything inside it.
        if (vista.getVisibility() != View.VISIBLE) return;
        if (vista instanceof TextView) {
            TextView texto = (TextView) vista;
            // An empty field prints its hint instead, so blank inputs still show their label.
            CharSequence contenido = texto.getText().length() > 0 ? texto.getText() : texto.getHint();
            if (contenido != null && contenido.length() > 0) {
                System.out.println(sangria + "[" + vista.getClass().getSimpleName() + "] " + contenido);
            }
        } else if (vista instanceof AdapterView) {
            // Rows are taken from the adapter, not from the view's children, so every row is
            // printed whether or not it is laid out on screen.
            Adapter adapter = ((AdapterView<?>) vista).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                System.out.println(sangria + "- fila " + (i + 1));
                // Each row is built with no recycled view and printed one indent deeper, numbered
                // from 1.
                imprimir(adapter.getView(i, null, (ViewGroup) vista), sangria + "  ");
            }
        } else if (vista instanceof ViewGroup) {
            // Plain containers keep the same indent; only list rows indent.
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimir(((ViewGroup) vista).getChildAt(i), sangria);
            }
        }
    }
}
