/*
 * Collects the five views of dialog_update_existencia, two Buttons, an EditText and two TextViews
 * under a LinearLayout root, into final fields of one object. Inflation and bind share one path:
 * inflate builds the view tree and hands its root to bind, which checks each ID in turn and either
 * constructs the binding or throws.
 */
package com.telrinia.deqsaalmacen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrinia.deqsaalmacen.R;

public final class DialogUpdateExistenciaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final Button btnGuardar;

  @NonNull
  public final EditText editTextExistencia;

  @NonNull
  public final TextView txtCaducidad;

  @NonNull
  public final TextView txtLote;

  /**
   * Private. bind is its sole caller and passes only views it has confirmed are non-null.
   */
  private DialogUpdateExistenciaBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelar, @NonNull Button btnGuardar, @NonNull EditText editTextExistencia,
      @NonNull TextView txtCaducidad, @NonNull TextView txtLote) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnGuardar = btnGuardar;
    this.editTextExistencia = editTextExistencia;
    this.txtCaducidad = txtCaducidad;
    this.txtLote = txtLote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateExistenciaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching. The returned root stays
    // free-standing until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateExistenciaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done by hand, so the root handed to bind is
    // the inflated LinearLayout itself. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_update_existencia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateExistenciaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written and stop at the first miss. If editTextExistencia is
    // absent, the break leaves id at R.id.editTextExistencia, and txtCaducidad and txtLote are not
    // searched.
    missingId: {
      id = R.id.btnCancelar;
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btnGuardar;
      Button btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.editTextExistencia;
      EditText editTextExistencia = ViewBindings.findChildViewById(rootView, id);
      if (editTextExistencia == null) {
        break missingId;
      }

      id = R.id.txtCaducidad;
      TextView txtCaducidad = ViewBindings.findChildViewById(rootView, id);
      if (txtCaducidad == null) {
        break missingId;
      }

      id = R.id.txtLote;
      TextView txtLote = ViewBindings.findChildViewById(rootView, id);
      if (txtLote == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogUpdateExistenciaBinding((LinearLayout) rootView, btnCancelar, btnGuardar,
          editTextExistencia, txtCaducidad, txtLote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
