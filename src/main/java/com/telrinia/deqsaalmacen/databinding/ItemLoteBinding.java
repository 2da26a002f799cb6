/*
 * Wraps one item_lote row, an EditText and two TextViews under a LinearLayout, in a binding object
 * with final fields. The inflate overloads build the row and pass its root to bind, which finds
 * the three views by ID in a fixed order and constructs the binding only when none is missing.
 */
package com.telrinia.deqsaalmacen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrinia.deqsaalmacen.R;

public final class ItemLoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextExistencia;

  @NonNull
  public final TextView textCaducidad;

  @NonNull
  public final TextView textLote;

  private ItemLoteBinding(@NonNull LinearLayout rootView, @NonNull EditText editTextExistencia,
      @NonNull TextView textCaducidad, @NonNull TextView textLote) {
    this.rootView = rootView;
    this.editTextExistencia = editTextExistencia;
    this.textCaducidad = textCaducidad;
    this.textLote = textLote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent such as a list container can be given for layout parameters without attaching.
    // Attaching happens only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_lote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoteBinding bind(@NonNull View rootView) {
    int id;
    // Order decides the message. With editTextExistencia and textLote both missing, the first
    // break stops at editTextExistencia, so only that ID is reported.
    missingId: {
      id = R.id.editTextExistencia;
      EditText editTextExistencia = ViewBindings.findChildViewById(rootView, id);
      if (editTextExistencia == null) {
        break missingId;
      }

      id = R.id.textCaducidad;
      TextView textCaducidad = ViewBindings.findChildViewById(rootView, id);
      if (textCaducidad == null) {
        break missingId;
      }

      id = R.id.textLote;
      TextView textLote = ViewBindings.findChildViewById(rootView, id);
      if (textLote == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemLoteBinding((LinearLayout) rootView, editTextExistencia, textCaducidad,
          textLote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
