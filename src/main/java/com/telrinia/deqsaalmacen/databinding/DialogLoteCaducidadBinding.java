/*
 * Holds typed references to the three text inputs and three input layouts of the
 * dialog_lote_caducidad layout. Both inflate methods end in bind, which looks up each required
 * child by ID and either returns a fully populated instance or throws, so no field is null once a
 * binding exists. The root must be a LinearLayout.
 */
package com.telrinia.deqsaalmacen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telrinia.deqsaalmacen.R;

public final class DialogLoteCaducidadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etCaducidad;

  @NonNull
  public final TextInputEditText etCantidad;

  @NonNull
  public final TextInputEditText etLote;

  @NonNull
  public final TextInputLayout tilCaducidad;

  @NonNull
  public final TextInputLayout tilCantidad;

  @NonNull
  public final TextInputLayout tilLote;

  /**
   * Private so that bind is its only caller, and bind passes only views it has already checked for
   * null.
   */
  private DialogLoteCaducidadBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etCaducidad, @NonNull TextInputEditText etCantidad,
      @NonNull TextInputEditText etLote, @NonNull TextInputLayout tilCaducidad,
      @NonNull TextInputLayout tilCantidad, @NonNull TextInputLayout tilLote) {
    this.rootView = rootView;
    this.etCaducidad = etCaducidad;
    this.etCantidad = etCantidad;
    this.etLote = etLote;
    this.tilCaducidad = tilCaducidad;
    this.tilCantidad = tilCantidad;
    this.tilLote = tilLote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoteCaducidadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached and without parent-derived layout
    // parameters, and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoteCaducidadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is done in the next step so that
    // bind gets the layout's own root, not the parent. Passing attachToParent as true needs a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.dialog_lote_caducidad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoteCaducidadBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the view that was
    // missing. With etCaducidad found but etCantidad absent, id ends as R.id.etCantidad and the
    // message names that view.
    missingId: {
      id = R.id.etCaducidad;
      TextInputEditText etCaducidad = ViewBindings.findChildViewById(rootView, id);
      if (etCaducidad == null) {
        break missingId;
      }

      id = R.id.etCantidad;
      TextInputEditText etCantidad = ViewBindings.findChildViewById(rootView, id);
      if (etCantidad == null) {
        break missingId;
      }

      id = R.id.etLote;
      TextInputEditText etLote = ViewBindings.findChildViewById(rootView, id);
      if (etLote == null) {
        break missingId;
      }

      id = R.id.tilCaducidad;
      TextInputLayout tilCaducidad = ViewBindings.findChildViewById(rootView, id);
      if (tilCaducidad == null) {
        break missingId;
      }

      id = R.id.tilCantidad;
      TextInputLayout tilCantidad = ViewBindings.findChildViewById(rootView, id);
      if (tilCantidad == null) {
        break missingId;
      }

      id = R.id.tilLote;
      TextInputLayout tilLote = ViewBindings.findChildViewById(rootView, id);
      if (tilLote == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new DialogLoteCaducidadBinding((LinearLayout) rootView, etCaducidad, etCantidad, etLote,
          tilCaducidad, tilCantidad, tilLote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
