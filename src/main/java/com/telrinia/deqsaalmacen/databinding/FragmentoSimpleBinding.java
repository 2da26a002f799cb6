/*
 * Maps the fragmento_simple layout onto one object: a FrameLayout root with a Button, a Chip, a
 * TextView and a ToggleButton beneath it. Callers reach the views through the final fields after
 * inflate or bind. Both go through the same lookups in bind, so a binding exists only when all
 * four views were found.
 */
package com.telrinia.deqsaalmacen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.telrinia.deqsaalmacen.R;

public final class FragmentoSimpleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCerrar;

  /**
   * A Material Chip, so the layout must place a Chip or subclass under R.id.chip. Any other type
   * fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final Chip chip;

  @NonNull
  public final TextView textoFragmento;

  @NonNull
  public final ToggleButton toggleButton;

  private FragmentoSimpleBinding(@NonNull FrameLayout rootView, @NonNull Button btnCerrar,
      @NonNull Chip chip, @NonNull TextView textoFragmento, @NonNull ToggleButton toggleButton) {
    this.rootView = rootView;
    this.btnCerrar = btnCerrar;
    this.chip = chip;
    this.textoFragmento = textoFragmento;
    this.toggleButton = toggleButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentoSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentoSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters. Attaching is a separate addView so that bind gets
    // the FrameLayout root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragmento_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentoSimpleBinding bind(@NonNull View rootView) {
    int id;
    // A break exits with id set to the failing lookup. If btnCerrar is found but chip is not, id
    // equals R.id.chip and the later IDs are not checked.
    missingId: {
      id = R.id.btnCerrar;
      Button btnCerrar = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrar == null) {
        break missingId;
      }

      id = R.id.chip;
      Chip chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      id = R.id.textoFragmento;
      TextView textoFragmento = ViewBindings.findChildViewById(rootView, id);
      if (textoFragmento == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      ToggleButton toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentoSimpleBinding((FrameLayout) rootView, btnCerrar, chip, textoFragmento,
          toggleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
