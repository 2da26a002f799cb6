/*
 * Binds the dialog_lotes layout, a LinearLayout holding two Buttons and a RecyclerView, into one
 * object with typed, final fields. Callers inflate it or pass an existing root to bind. Both
 * routes run the same ordered ID lookups, and an instance is returned only when all three views
 * were found.
 */
package com.telrinia.deqsaalmacen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrinia.deqsaalmacen.R;

public final class DialogLotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final Button btnGuardar;

  @NonNull
  public final RecyclerView recyclerViewLotes;

  /**
   * Reachable only from bind, after each argument has been checked for null.
   */
  private DialogLotesBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancelar,
      @NonNull Button btnGuardar, @NonNull RecyclerView recyclerViewLotes) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnGuardar = btnGuardar;
    this.recyclerViewLotes = recyclerViewLotes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root parent-derived layout
    // parameters while keeping it separate, so bind checks the dialog's own root. The manual
    // addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_lotes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLotesBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.recyclerViewLotes;
      RecyclerView recyclerViewLotes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLotes == null) {
        break missingId;
      }

      return new DialogLotesBinding((LinearLayout) rootView, btnCancelar, btnGuardar,
          recyclerViewLotes);
    }
    // Reached only by a break, with id still holding the ID looked up last. For example, it holds
    // R.id.btnGuardar when btnCancelar was found but btnGuardar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
