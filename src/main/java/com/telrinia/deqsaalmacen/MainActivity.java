package com.telrinia.deqsaalmacen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.telrinia.deqsaalmacen.BaseDatos.BaseDatos;
import com.telrinia.deqsaalmacen.Inventario.ListaInventario;
import com.telrinia.deqsaalmacen.Scan.Scan;
import com.telrinia.deqsaalmacen.Sync.SyncAlmacenes;
import com.telrinia.deqsaalmacen.Sync.SyncClasificaciones;
import com.telrinia.deqsaalmacen.Sync.SyncConteo;
import com.telrinia.deqsaalmacen.Sync.SyncExistencias;
import com.telrinia.deqsaalmacen.Sync.SyncProductos;
import com.telrinia.deqsaalmacen.databinding.FragmentFirstBinding;

/**
 * Main menu: scan, inventory list, data download, and the upload of the counts from the options
 * menu. Scan and ListaInventario come back here with Back, so each screen it opens replaces it.
 */
public class MainActivity extends AppCompatActivity {
    private FragmentFirstBinding binding;
    private SQLiteDatabase db;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentFirstBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        BaseDatos databd = new BaseDatos(this, "BASEDATOS", null, BaseDatos.DATA_VERSION);
        db = databd.getWritableDatabase();

        // "0" tells Scan that no code was passed, so it waits for a scan.
        binding.buttonFirst.setOnClickListener(v -> {
            Intent intent = new Intent(this, Scan.class);
            intent.putExtra("codigo", "0");
            startActivity(intent);
            finish();
        });

        binding.button3.setOnClickListener(v -> {
            startActivity(new Intent(this, ListaInventario.class));
            finish();
        });

        // SyncClasificaciones makes its request on the calling thread, so it gets a thread of its
        // own; the others start theirs. SyncExistencias dismisses the dialog when it is done.
        binding.button4.setOnClickListener(v -> {
            progressDialog = ProgressDialog.show(this, "Descargando datos....", "Espere por favor", true, false);
            new SyncAlmacenes(this).run();
            new Thread(new SyncClasificaciones(this)).start();
            new SyncProductos(this).run();
            new SyncExistencias(this, db, progressDialog).run();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.subirConteo) {
            subirConteo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs SyncConteo off the UI thread and, once it has finished, tells whether the server took
     * the counts (validacion set) or not.
     */
    private void subirConteo() {
        progressDialog = ProgressDialog.show(this, "Enviando conteo....", "Espere por favor", true, false);
        SyncConteo syncConteo = new SyncConteo(db, this);
        new Thread(() -> {
            syncConteo.run();
            runOnUiThread(() -> {
                progressDialog.dismiss();
                boolean recibido = syncConteo.validacion != null;
                new AlertDialog.Builder(this)
                        .setTitle(recibido ? "Conteo enviado" : "Error al enviar")
                        .setMessage(recibido ? "El servidor recibi\u00f3 el conteo."
                                : "El servidor no recibi\u00f3 el conteo. Intente de nuevo.")
                        .setPositiveButton("Cerrar", null)
                        .show();
            });
        }).start();
    }
}
