/*
 * Gives typed access to the item_lote_existencia layout: an EditText and three TextViews under a
 * LinearLayout root. bind does all view lookups, including for roots built by the inflate
 * overloads, and returns a binding only when all four views resolve. The first miss instead raises
 * a NullPointerException carrying that view's resource name.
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

public final class ItemLoteExistenciaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextExistencia;

  @NonNull
  public final TextView txtCaducidad;

  @NonNull
  public final TextView txtCapa;

  @NonNull
  public final TextView txtLote;

  /**
   * Only bind constructs instances, passing views it has already checked for null.
   */
  private ItemLoteExistenciaBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextExistencia, @NonNull TextView txtCaducidad,
      @NonNull TextView txtCapa, @NonNull TextView txtLote) {
    this.rootView = rootView;
    this.editTextExistencia = editTextExistencia;
    this.txtCaducidad = txtCaducidad;
    this.txtCapa = txtCapa;
    this.txtLote = txtLote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoteExistenciaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoteExistenciaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is split from inflation so bind receives this layout's root. The addView step runs
    // only on request and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.item_lote_existencia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoteExistenciaBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. If txtCapa is the first missing view, the block exits with id
    // at R.id.txtCapa, and txtLote is not searched.
    missingId: {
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

      id = R.id.txtCapa;
      TextView txtCapa = ViewBindings.findChildViewById(rootView, id);
      if (txtCapa == null) {
        break missingId;
      }

      id = R.id.txtLote;
      TextView txtLote = ViewBindings.findChildViewById(rootView, id);
      if (txtLote == null) {
        break missingId;
      }

      return new ItemLoteExistenciaBinding((LinearLayout) rootView, editTextExistencia, txtCaducidad,
          txtCapa, txtLote);
    }
    // getResourceName turns the stored ID into its resource name, so the message identifies the
    // view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
