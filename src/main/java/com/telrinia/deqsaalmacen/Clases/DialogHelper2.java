package com.telrinia.deqsaalmacen.Clases;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrinia.deqsaalmacen.Adapter.LoteAdapter;
import com.telrinia.deqsaalmacen.R;

import java.util.List;

/**
 * Shows lots in a RecyclerView and hands back the same list, edited in place, when Guardar is
 * pressed.
 */
public class DialogHelper2 {

    public interface OnSaveListener {
        void onSave(List<LoteInfo> lotesModificados);
    }

    public static void mostrarDialogoLotes(Context context, List<LoteInfo> listaLotes, OnSaveListener listener) {
        // Crear el constructor del diálogo
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Editar Existencia por Lote");

        // Inflar el diseño del diálogo
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_lotes, null);

        // Referencias al RecyclerView y a los botones
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewLotes);
        Button btnGuardar = view.findViewById(R.id.btnGuardar);
        Button btnCancelar = view.findViewById(R.id.btnCancelar);

        // Configurar RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // LoteAdapter writes typed values straight into these LoteInfo objects, so listaLotes is
        // already changed even if Cancelar is pressed.
        LoteAdapter adapter = new LoteAdapter(listaLotes);
        recyclerView.setAdapter(adapter);

        // Configurar el diálogo
        builder.setView(view);
        AlertDialog dialog = builder.create();

        // Evitar que el diálogo se cierre fuera de él
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Listener para el botón Guardar
        btnGuardar.setOnClickListener(v -> {
            // Notificar al listener con los datos editados
            listener.onSave(listaLotes);
            // Nothing is written to the database here. Saving the list is left to the listener.
            dialog.dismiss();
        });

        // Listener para el botón Cancelar
        btnCancelar.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }
}
