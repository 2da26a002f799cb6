/*
 * Shows a dialog listing every lot of one product, each with an editable count field, and writes
 * the counts to the local database. Guardar copies each non-blank numeric field into
 * EXISTENCIA.CONTEO for the matching product code, lot and expiry, and marks the product CONTADO
 * in PRODUCTOS. Otro opens LoteCadDialog to add a lot that is missing from the list. Cancelar only
 * closes. After a save, the listener is called and a confirmation dialog closes itself after two
 * seconds.
 */
package com.telrinia.deqsaalmacen.Clases;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrinia.deqsaalmacen.R;
import com.telrinia.deqsaalmacen.Scan.LoteCadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogHelper {

    /**
     * The button handlers run against db after this method returns, so db must stay open and
     * writable for as long as the dialog can be used.
     */
    public static void mostrarDialogoActualizarExistencias(Context context, List<LoteInfo> lotes, SQLiteDatabase db
            , OnExistenciasUpdatedListener listener, String nombre) {
        // Crear el diseño del diálogo
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(nombre);

        // Inflar el layout de dialog_update_existencias.xml
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_existencias, null);
        LinearLayout contenedorLotes = view.findViewById(R.id.contenedorLotes);
        Button btnGuardar = view.findViewById(R.id.btnGuardar);
        Button btnCancelar = view.findViewById(R.id.btnCancelar);
        Button btnOtro = view.findViewById(R.id.btnOtro);

        // Mapa de EditTexts para modificar las existencias
        Map<LoteInfo, EditText> editTextMap = new HashMap<>();

        // Crear dinámicamente campos para cada lote
        for (LoteInfo lote : lotes) {
            // Inflating with the container as parent but without attaching gives the row the right
            // layout params. addView below then attaches it.
            View loteView = LayoutInflater.from(context).inflate(R.layout.item_lote_existencia, contenedorLotes, false);
            TextView txtLote = loteView.findViewById(R.id.txtLote);
            TextView txtCaducidad = loteView.findViewById(R.id.txtCaducidad);
            EditText editTextExistencia = loteView.findViewById(R.id.editTextExistencia);
            TextView editTextCapa = loteView.findViewById(R.id.txtCapa);
            txtLote.setText("Lote: " + lote.getLote());
            txtCaducidad.setText("Caducidad: " + lote.getCaducidad());
            // Each field starts at the system stock. For a lot with existencia 5.0 the field shows
            // "5.0", and pressing Guardar unchanged saves CONTEO = 5.0.
            editTextExistencia.setText(String.valueOf(lote.getExistencia())); // Existencia inicial
            editTextCapa.setText(String.valueOf(lote.getCapa()));
            // LoteInfo keeps Object's equality, so lots are keyed by identity and equal-looking
            // lots stay separate. The HashMap does not keep list order, so Guardar visits lots in
            // no fixed order.
            editTextMap.put(lote, editTextExistencia); // Guardar referencia al EditText
            contenedorLotes.addView(loteView); // Agregar al layout
        }

        // Configurar el cuadro de diálogo
        builder.setView(view);
        AlertDialog dialog = builder.create();

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Opens the soft keyboard together with the dialog so a count can be typed at once.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );
        // Configurar botones
        btnCancelar.setOnClickListener(v -> dialog.dismiss());

        // A lot that the list lacks is stored as a counted lot of this product (taken from its
        // lots), and the product is marked CONTADO as Guardar does.
        btnOtro.setOnClickListener(v -> {
            LoteCadDialog.show(v.getContext(), null, null, null,
                    (lote, cad, cant) -> {
                        // The product id and code come from the first lot in the list. With no
                        // lots there is no product to attach the new lot to, so nothing is stored.
                        if (lotes.isEmpty()) {
                            return;
                        }
                        LoteInfo producto = lotes.get(0);
                        // The new row gets zero system stock, warehouse 0 and layer 0, with the
                        // entered quantity as its count.
                        String insert = "INSERT INTO EXISTENCIA (CIDPRODUCTO, CCODIGOPRODUCTO, LOTE, CADUCIDAD, EXISTENCIA, ALMACEN, CIDCAPA, CONTEO) VALUES (?, ?, ?, ?, 0, 0, 0, ?)";
                        db.execSQL(insert, new Object[]{producto.getCidproducto(), producto.getCcodigo(), lote, cad, cant});
                        String update2 = "UPDATE PRODUCTOS SET CCODALTERN = 'CONTADO' WHERE CCODIGOPRODUCTO = ? ";
                        db.execSQL(update2, new Object[]{producto.getCcodigo()});
                    });
        });

        btnGuardar.setOnClickListener(v -> {
            List<LoteInfo> lotesActualizados = new ArrayList<>();
            for (Map.Entry<LoteInfo, EditText> entry : editTextMap.entrySet()) {
                LoteInfo lote = entry.getKey();
                EditText editText = entry.getValue();
                String existenciaStr = editText.getText().toString().trim();

                // A blank field skips that lot and leaves its CONTEO untouched. Non-numeric text
                // marks the field and keeps the dialog open, so it can be corrected and saved again.
                if (!existenciaStr.isEmpty()) {
                    float nuevaExistencia;
                    try {
                        nuevaExistencia = Float.parseFloat(existenciaStr);
                    } catch (NumberFormatException e) {
                        editText.setError("N\u00famero inv\u00e1lido");
                        // Lots visited before the bad field have already been written, so saving
                        // again rewrites them with the same values.
                        return;
                    }
                    // The float is placed in the SQL text, so 12.5f gives "CONTEO = 12.5".
                    // Matching is by code, lot and expiry only, so every EXISTENCIA row sharing
                    // those three values gets the same count, whatever its warehouse or layer.
                    String update = "UPDATE EXISTENCIA SET CONTEO = "+nuevaExistencia+" WHERE CCODIGOPRODUCTO = ? AND LOTE = ? AND CADUCIDAD = ? ";
                    db.execSQL(update, new Object[]{String.valueOf(lote.getCcodigo()), String.valueOf(lote.getLote()), String.valueOf(lote.getCaducidad())});
                    String update2 = "UPDATE PRODUCTOS SET CCODALTERN = 'CONTADO' WHERE CCODIGOPRODUCTO = ? ";
                    db.execSQL(update2, new Object[]{String.valueOf(lote.getCcodigo())});
                    System.out.println(update);

                    System.out.println(update2);

                }
            }

            // The listener is called only after every field has been processed.
            listener.onExistenciasUpdated(lotesActualizados);
            dialog.dismiss();
            // Mostrar el diálogo de éxito como "Toast"
            AlertDialog dialogoExito = new AlertDialog.Builder(context)
                    .setTitle("Actualizaci\u00f3n exitosa")
                    .setMessage("Los lotes se han actualizado correctamente.")
                    .setIcon(R.drawable.ic_check_circle)
                    .create();

            dialogoExito.show();

            // Cerrar automáticamente después de 2 segundos
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (dialogoExito.isShowing()) {
                    dialogoExito.dismiss();
                }
            }, 2000);
        });

        dialog.show();
    }
    // Listener para notificar actualizaciones
    public interface OnExistenciasUpdatedListener {
        /**
         * Called once per successful Guardar, before the confirmation dialog appears.
         */
        void onExistenciasUpdated(List<LoteInfo> lotesActualizados);
    }
}
