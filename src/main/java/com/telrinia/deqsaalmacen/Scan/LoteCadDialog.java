/*
 * Collects a lot code, an expiry date and a quantity in a modal dialog, and passes them to a
 * callback only when all three pass validation. Clicking or focusing the date field opens a date
 * picker that writes yyyy-MM-dd text through the shared SDF formatter, and the same formatter
 * parses the field on save. The positive button's listener is replaced after the dialog is shown,
 * so a failed check keeps the dialog open with inline errors.
 */
package com.telrinia.deqsaalmacen.Scan;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telrinia.deqsaalmacen.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class LoteCadDialog {

    public interface OnLoteCaducidadListener {
        /**
         * @param lote lote capturado
         * @param caducidadIso fecha en formato yyyy-MM-dd
         * @param cantidad Integer > 0
         */
        void onResult(String lote, String caducidadIso, Integer cantidad);
    }

    // Ajusta si necesitas otro formato para tu BD:
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    static { SDF.setLenient(false); }

    /**
     * Any of the three initial values may be null, which leaves that field empty. Prefilled values
     * are not checked until Guardar is pressed.
     */
    public static void show(
            Context context,
            String loteInicial,
            String caducidadInicialIso,
            String cantidadInicial,
            OnLoteCaducidadListener callback
    ) {
        // Inflated without a parent because the AlertDialog provides the container through
        // setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lote_caducidad, null, false);

        TextInputEditText etLote = view.findViewById(R.id.etLote);
        TextInputEditText etCad  = view.findViewById(R.id.etCaducidad);
        TextInputEditText etCantidad  = view.findViewById(R.id.etCantidad);
        TextInputLayout tilCad   = view.findViewById(R.id.tilCaducidad);
        TextInputLayout tilCantidad   = view.findViewById(R.id.tilCantidad);

        if (loteInicial != null) etLote.setText(loteInicial);
        if (caducidadInicialIso != null) etCad.setText(caducidadInicialIso);
        if (cantidadInicial != null) etCantidad.setText(cantidadInicial);

        // Clicks → DatePicker
        View.OnClickListener openCalendar = v -> showDatePicker(context, etCad);
        etCad.setOnClickListener(openCalendar);
        // Opening on focus as well means moving into the field by keyboard also shows the picker,
        // not only a tap.
        etCad.setOnFocusChangeListener((v, hasFocus) -> { if (hasFocus) showDatePicker(context, etCad); });

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Agregar lote y caducidad")
                .setView(view)
                .setPositiveButton("Guardar", null) // override para validar
                .setNegativeButton("Cancelar", (d, w) -> d.dismiss())
                .create();

        dialog.setOnShowListener(dialogInterface -> {
            // getButton returns the button only after show, so the listener is attached here. It
            // replaces the builder's default handler, which would dismiss the dialog on every
            // press.
            Button btnOk = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btnOk.setOnClickListener(v -> {
                String lote = safe(etLote.getText());
                String cad  = safe(etCad.getText());
                String sCant  = safe(etCantidad.getText());

                // Each field is checked on every press even after one fails, so all errors appear
                // together.
                boolean ok = true;

                // LOTE
                if (lote.isEmpty()) { etLote.setError("Requerido"); ok = false; }
                else etLote.setError(null);

                // CADUCIDAD: debe existir y ser hoy o futura
                Date cadDate = null;
                if (cad.isEmpty()) {
                    tilCad.setError("Requerida"); ok = false;
                } else {
                    tilCad.setError(null);
                    try {
                        // SDF is not lenient, so an out-of-range month or day also reaches the
                        // catch.
                        cadDate = SDF.parse(cad);
                    } catch (Exception e) {
                        tilCad.setError("Formato inválido (AAAA-MM-DD)"); ok = false;
                    }
                }
                // ok also carries the lot result, so an empty lot skips this comparison, and a
                // past date is reported only once the lot is filled in.
                if (ok && cadDate != null) {
                    Calendar hoy = Calendar.getInstance();
                    // Both calendars are cut to midnight, so a date equal to today passes. For
                    // example, now at 14:30 and the parsed date of today at 00:00 both become
                    // 00:00, and before() returns false.
                    floorToDate(hoy);
                    Calendar cadCal = Calendar.getInstance();
                    cadCal.setTime(cadDate);
                    floorToDate(cadCal); // solo fecha

                    if (cadCal.before(hoy)) {
                        tilCad.setError("Debe ser hoy o futura");
                        ok = false;
                    } else {
                        tilCad.setError(null);
                    }
                }

                // CANTIDAD: entero > 0
                Integer cantidad = null;
                if (sCant.isEmpty()) {
                    tilCantidad.setError("Requerida"); ok = false;
                } else {
                    try {
                        // parseInt accepts a sign, so "-3" parses and is rejected by the > 0
                        // check. Text beyond int range or with decimals lands in the catch.
                        cantidad = Integer.parseInt(sCant);
                        if (cantidad <= 0) { tilCantidad.setError("Debe ser > 0"); ok = false; }
                        else tilCantidad.setError(null);
                    } catch (NumberFormatException e) {
                        tilCantidad.setError("Número entero inválido"); ok = false;
                    }
                }

                if (ok) {
                    // The dialog is closed before the caller's callback runs with the validated
                    // values.
                    dialog.dismiss();
                    callback.onResult(lote, cad, cantidad);
                }
            });
        });

        dialog.show();
    }

    private static void showDatePicker(Context context, TextInputEditText etCad) {
        // Defaults to today and switches to the field's date only when its text parses.
        Calendar cal = Calendar.getInstance();

        // Si ya trae algo parseable, úsalo como fecha por defecto
        String txt = safe(etCad.getText());
        if (!txt.isEmpty()) {
            try {
                Date parsed = SDF.parse(txt);
                cal.setTime(parsed);
            } catch (Exception ignored) { /* si falla, queda hoy */ }
        }

        int y = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same base DatePickerDialog uses and returns, so the
        // month passes straight through to sel.set.
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dp = new DatePickerDialog(context, (view1, year, month, dayOfMonth) -> {
            Calendar sel = Calendar.getInstance();
            // Hour, minute and second are zeroed. Leftover milliseconds do not matter because the
            // pattern formats only the date.
            sel.set(year, month, dayOfMonth, 0, 0, 0);
            etCad.setText(SDF.format(sel.getTime()));
        }, y, m, d);

        // Solo fechas de hoy en adelante → bloquear pasado en el picker
        dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dp.show();
    }

    private static String safe(CharSequence cs) {
        // Null gives an empty string and other text is trimmed, so callers only need to test
        // isEmpty.
        return cs == null ? "" : cs.toString().trim();
    }

    private static void floorToDate(Calendar c) {
        // HOUR_OF_DAY is used instead of HOUR, so both morning and afternoon times reset to
        // midnight.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
