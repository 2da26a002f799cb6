/*
 * Lists products from the local PRODUCTOS table and filters them as the user types. A tap loads
 * that product's lots from EXISTENCIA into a dialog for updating stock. The initial list skips
 * products whose CCODALTERN is 'CONTADO', but the search query does not apply that exclusion. A
 * product without lots is marked 'SINLOTE' in PRODUCTOS. Back navigation starts the main activity
 * and finishes this one.
 */
package com.telrinia.deqsaalmacen.Inventario;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.telrinia.deqsaalmacen.Adapter.AdapaterListaProductos;
import com.telrinia.deqsaalmacen.BaseDatos.BaseDatos;
import com.telrinia.deqsaalmacen.Clases.Almacen;
import com.telrinia.deqsaalmacen.Clases.DialogHelper;
import com.telrinia.deqsaalmacen.Clases.LoteInfo;
import com.telrinia.deqsaalmacen.Clases.Producto;
import com.telrinia.deqsaalmacen.MainActivity;
import com.telrinia.deqsaalmacen.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ListaInventario  extends AppCompatActivity{
    SQLiteDatabase db;
    private ListView listView1;
    private EditText et;
    private ProgressDialog progressDialog;
    /**
     * Adapter data, cleared and refilled by the search listener and indexed by tap position in the
     * click listener.
     */
    ArrayList<Producto> lista = new ArrayList<>();
    Producto producto;
    /**
     * Lots of the last tapped product, cleared before each load and handed to the update dialog.
     */
    List<LoteInfo> lotes = new ArrayList<>();

    JSONArray infoLote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_inventario);

        BaseDatos databd = new BaseDatos(this, "BASEDATOS", null, BaseDatos.DATA_VERSION);
        // Every query and update in this activity and its listeners shares this one writable
        // handle.
        db = databd.getWritableDatabase();

        String sqlProductos = "SELECT * FROM PRODUCTOS WHERE CCODALTERN !='CONTADO'  ";
        Cursor productos = db.rawQuery(sqlProductos,null);
        if(productos.moveToFirst()){
            do{
                // Producto is built from column 3 of each row plus the database handle, so that
                // value must stay at position 3 of SELECT *.
                producto = new Producto(db, productos.getString(3));
                lista.add(producto);
            }while(productos.moveToNext());
        }
        productos.close();

        listView1 = findViewById(R.id.sp_lista_productos_inventario);
        AdapaterListaProductos adapter =new AdapaterListaProductos(this,lista);
        listView1.setAdapter(adapter);

        et=findViewById(R.id.sp_buscar_producto_inventario);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String sqlProductos = "SELECT * FROM PRODUCTOS WHERE (CNOMBREPRODUCTO Like ? OR CCODIGOPRODUCTO LIKE ?)   ";
                // The typed text is matched anywhere in the name or code. An empty box becomes
                // '%%', which matches every product with a non-null name or code.
                String filtro = "%" + s + "%";
                Cursor e = db.rawQuery(sqlProductos, new String[]{filtro, filtro});

                lista.clear();

                if(e.moveToFirst()){
                    do{
                        producto = new Producto(db, e.getString(3));
                        lista.add(producto);
                    }while(e.moveToNext());
                }
                e.close();

                AdapaterListaProductos adapter =new AdapaterListaProductos(ListaInventario.this, lista);
                listView1.setAdapter(adapter);


            }
        });

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes lista, which holds the rows of the most recent query, the
                // same rows the current adapter shows.
                Producto producto = lista.get(i);

                    lotes.clear();

                    Almacen almacen = new Almacen(db);

                    String sql = "SELECT * FROM EXISTENCIA WHERE CCODIGOPRODUCTO = ?";

                    Cursor c = db.rawQuery(sql, new String[]{String.valueOf(producto.CCODIGOPRODUCTO)});

                    Float suma = 0.0f;
                    // The row count chooses between the lot dialog and the SINLOTE branch before
                    // the cursor is moved.
                    if (c.getCount() > 0) {

                            if (c.moveToFirst()) {
                                do{
                                    // Values are read by position from SELECT *, so reordering the
                                    // EXISTENCIA columns changes what each LoteInfo argument gets.
                                    // Column 7 is passed twice, as float and as double, and column
                                    // 5 goes through Almacen.getValor first.
                                    lotes.add(new LoteInfo(
                                            c.getString(2),
                                            c.getString(3),
                                            c.getFloat(7),
                                            almacen.getValor(c.getInt(5)),
                                            c.getInt(6),
                                            c.getInt(0),
                                            c.getString(1),
                                            c.getDouble(7)
                                    ));
                                    suma =suma + (float)c.getDouble(2);
                                    System.out.println(":::::: " +  c.getString(4));
                                } while(c.moveToNext());
                            }
                            c.close();

                            infoLote = new JSONArray();
                            // The result callback does nothing here, so the list on screen is not
                            // reloaded after the dialog closes.
                            DialogHelper.mostrarDialogoActualizarExistencias(
                                    ListaInventario.this,
                                    lotes,
                                    db,
                                    lotesActualizados -> {
                                    },producto.CNOMBREPRODUCTO
                            );

                        }else{
                            c.close();
                            new AlertDialog.Builder(ListaInventario.this)
                                    .setTitle("SIN LOTES")
                                    .setMessage("No existen información disponible ")
                                    .setPositiveButton("Cerrar", (dialog, which) -> {
                                        dialog.dismiss();

                                    })
                                    .show();

                            // Runs right after show() without waiting for the dialog. The product
                            // still appears in this screen's initial list, because only 'CONTADO'
                            // is excluded there.
                            String sqlSinLote  =  "UPDATE PRODUCTOS SET CCODALTERN = 'SINLOTE' WHERE CCODIGOPRODUCTO = ? ";
                            db.execSQL(sqlSinLote, new Object[]{String.valueOf(producto.CCODIGOPRODUCTO)});

                        }

            }
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back opens the main activity as a new start and closes this one, instead of
                // returning to whatever was below.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
