/*
 * Presents the dialog_update_existencias layout as one object: three Buttons and a LinearLayout
 * named contenedorLotes under a LinearLayout root. Views are found once, in bind, whether the tree
 * came from inflate or from the caller, and the references stay fixed for the life of the binding.
 */
package com.telrinia.deqsaalmacen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrinia.deqsaalmacen.R;

public final class DialogUpdateExistenciasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final Button btnGuardar;

  @NonNull
  public final Button btnOtro;

  /**
   * Typed as LinearLayout, so the view under R.id.contenedorLotes must be one, or the assignment
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout contenedorLotes;

  private DialogUpdateExistenciasBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelar, @NonNull Button btnGuardar, @NonNull Button btnOtro,
      @NonNull LinearLayout contenedorLotes) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnGuardar = btnGuardar;
    this.btnOtro = btnOtro;
    this.contenedorLotes = contenedorLotes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateExistenciasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateExistenciasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes only the root's layout parameters. The explicit addView below
    // is the sole attach step, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_update_existencias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateExistenciasBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the error can name it. For example, if only
    // contenedorLotes is missing, the first three lookups pass and the break leaves id at
    // R.id.contenedorLotes.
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

      id = R.id.btnOtro;
      Button btnOtro = ViewBindings.findChildViewById(rootView, id);
      if (btnOtro == null) {
        break missingId;
      }

      id = R.id.contenedorLotes;
      LinearLayout contenedorLotes = ViewBindings.findChildViewById(rootView, id);
      if (contenedorLotes == null) {
        break missingId;
      }

      return new DialogUpdateExistenciasBinding((LinearLayout) rootView, btnCancelar, btnGuardar,
          btnOtro, contenedorLotes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
