/*
 * Binds a list of LoteInfo to RecyclerView rows, each showing the lot, its expiry and an editable
 * stock field. Each valid number typed in a row is written straight into that row's LoteInfo
 * through setExistencia. The adapter keeps the caller's list by reference, so the caller sees the
 * edits in its own objects without any copy step. Each ViewHolder caches its views and the watcher
 * currently attached, so a rebind can detach the watcher before the holder shows another lot.
 */
package com.telrinia.deqsaalmacen.Adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrinia.deqsaalmacen.Clases.LoteInfo;
import com.telrinia.deqsaalmacen.R;

import java.util.List;

public class LoteAdapter extends RecyclerView.Adapter<LoteAdapter.ViewHolder> {

    private List<LoteInfo> listaLotes;

    // Constructor
    public LoteAdapter(List<LoteInfo> listaLotes) {
        this.listaLotes = listaLotes;
    }

    // ViewHolder: Maneja la vista de cada ítem
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView loteTextView;
        TextView caducidadTextView;
        EditText existenciaEditText;
        /**
         * The watcher attached for the lot this holder currently shows. It is kept here so the
         * next bind can remove it.
         */
        TextWatcher watcher;

        public ViewHolder(View itemView) {
            super(itemView);
            loteTextView = itemView.findViewById(R.id.textLote);
            caducidadTextView = itemView.findViewById(R.id.textCaducidad);
            existenciaEditText = itemView.findViewById(R.id.editTextExistencia);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lote, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LoteInfo loteInfo = listaLotes.get(position);
        holder.loteTextView.setText("Lote: " + loteInfo.getLote());
        holder.caducidadTextView.setText("Caducidad: " + loteInfo.getCaducidad());
        // The watcher of the lot this holder showed before is taken off first, so neither setText
        // nor typing writes into that lot.
        holder.existenciaEditText.removeTextChangedListener(holder.watcher);
        holder.existenciaEditText.setText(String.valueOf(loteInfo.getExistencia()));

        // Listener para actualizar existencia
        holder.existenciaEditText.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is ignored, so clearing the field keeps the last value stored in the
                // LoteInfo. Typing "12.5" stores 12.5f. Text such as "abc" or "-" only flags the
                // field and leaves the stored value unchanged.
                if (!s.toString().isEmpty()) {
                    try {
                        float nuevaExistencia = Float.parseFloat(s.toString());
                        loteInfo.setExistencia(nuevaExistencia);
                    } catch (NumberFormatException e) {
                        holder.existenciaEditText.setError("N\u00famero inv\u00e1lido");
                    }
                }
            }
            @Override public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    public int getItemCount() {
        // The row count is read from the shared list on every call, so the list must not change
        // size without the adapter being notified.
        return listaLotes.size();
    }
}
