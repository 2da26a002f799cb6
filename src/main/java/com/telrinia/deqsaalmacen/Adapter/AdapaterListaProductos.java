/*
 * Shows each Producto of the list as a row with its name, code and location. The location text is
 * built from CTEXTOEXTRA1 to CTEXTOEXTRA3 as ubicación, rack and nivel. The row is tinted by the
 * value in CCODALTERN: light green for CONTADO, yellow for SINLOTE and white for anything else.
 * Rows are reused through convertView, and getView rebinds every field on each call.
 */
package com.telrinia.deqsaalmacen.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrinia.deqsaalmacen.Clases.Producto;
import com.telrinia.deqsaalmacen.R;

import java.util.ArrayList;

public class AdapaterListaProductos extends ArrayAdapter<Producto> {
    private final Activity context;
    private int selectedPosition = -1;

    public AdapaterListaProductos(Activity context, ArrayList<Producto> data) {
        super(context, 0, data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Producto producto = getItem(position);
        View listItemView = convertView;

        // A row that scrolled off screen comes back as convertView, and only a null one is
        // inflated. Every text and the background must therefore be set on each call, or a reused
        // row would keep the previous product's content.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_lista_productos, parent, false);
        }

        TextView txtNombreProducto = listItemView.findViewById(R.id.txtNombreProducto);
        TextView txtCodigoProducto = listItemView.findViewById(R.id.txtCodigoProducto);
        TextView txtNombreUbicacion = listItemView.findViewById(R.id.txtUbicacion);
        LinearLayout layoutContenedor =listItemView.findViewById(R.id.layoutContenedor);

        if(producto.CCODALTERN.equals("CONTADO")) {
            // Cambiar el color de fondo del layout
            layoutContenedor.setBackgroundColor(Color.parseColor("#BBF8B9")); // Color verde claro
        } else if (producto.CCODALTERN.equals("SINLOTE")){
            layoutContenedor.setBackgroundColor(Color.YELLOW); // Color amarillo
        } else {
            // The white reset is needed because a reused row may still carry the green or yellow
            // of the product it showed before.
            layoutContenedor.setBackgroundColor(Color.WHITE);
        }
        txtNombreProducto.setText(producto.CNOMBREPRODUCTO);

        txtCodigoProducto.setText("CODIGO: "+producto.CCODIGOPRODUCTO);
        // For CTEXTOEXTRA1 "A", CTEXTOEXTRA2 "3" and CTEXTOEXTRA3 "2", this shows "UBICACION: A
        // RACK: 3   NIVEL:2".
        txtNombreUbicacion.setText("UBICACION: "+producto.CTEXTOEXTRA1+"   RACK: "+producto.CTEXTOEXTRA2+"   NIVEL:"+producto.CTEXTOEXTRA3);
        return listItemView;
    }

}
