/*
 * Searches the local PRODUCTOS table and passes the chosen product's code to the Scan activity. It
 * first shows 50 products. Each text change reruns a LIKE query on name or code, also capped at 50
 * rows, then refills the shared list in place and sets a new adapter. A tap sends the code as the
 * 'codigo' extra and finishes this activity.
 */
package com.telrinia.deqsaalmacen.Scan;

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

import androidx.appcompat.app.AppCompatActivity;

import com.telrinia.deqsaalmacen.Adapter.AdapaterListaProductos;
import com.telrinia.deqsaalmacen.BaseDatos.BaseDatos;
import com.telrinia.deqsaalmacen.Clases.Producto;
import com.telrinia.deqsaalmacen.R;

import java.util.ArrayList;

public class BuscarProducto extends AppCompatActivity{
    SQLiteDatabase db;
    private ListView listView1;
    private EditText et;
    private ProgressDialog progressDialog;
    /**
     * Backs the adapter and the tap lookup together, so position i in the click listener refers to
     * the latest search result.
     */
    ArrayList<Producto> lista = new ArrayList<>();
    Producto producto;
    AlertDialog alertProducto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_producto);

        BaseDatos databd = new BaseDatos(this, "BASEDATOS", null, BaseDatos.DATA_VERSION);
        db = databd.getWritableDatabase();

        // With LIMIT 50 and no ORDER BY, which 50 rows appear is left to SQLite.
        String sqlProductos = "SELECT * FROM PRODUCTOS LIMIT 50 ";
        Cursor productos = db.rawQuery(sqlProductos,null);
        if(productos.moveToFirst()){
            do{
                // Column 3 of each row, together with the database handle, builds the Producto.
                producto = new Producto(db, productos.getString(3));
                lista.add(producto);
            }while(productos.moveToNext());
        }
        productos.close();

        listView1 = findViewById(R.id.sp_lista_productos);
        AdapaterListaProductos adapter =new AdapaterListaProductos(this,lista);
        listView1.setAdapter(adapter);

        et=findViewById(R.id.sp_buscar_producto);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String sqlProductos = "SELECT * FROM PRODUCTOS WHERE (CNOMBREPRODUCTO Like ? OR CCODIGOPRODUCTO LIKE ?)  LIMIT 50 ";
                // The text is matched anywhere in the name or code. An empty field gives '%%',
                // which brings back up to 50 products with a non-null name or code.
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

                AdapaterListaProductos adapter =new AdapaterListaProductos(BuscarProducto.this, lista);
                listView1.setAdapter(adapter);


            }
        });

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Producto producto = lista.get(i);
                // Scan receives the product code under the 'codigo' extra. finish() removes this
                // screen, so it is not left behind Scan.
                Intent intent = new Intent(BuscarProducto.this, Scan.class);
                intent.putExtra("codigo",producto.CCODIGOPRODUCTO);
                startActivity(intent);
                finish();
            }
        });

        listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {


                // Returning false marks the long press as not handled, so the list keeps its
                // default handling.
                return false;
            }

        });
    }
}
