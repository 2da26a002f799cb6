/*
 * Binds the fragment_first layout, whose root is a NestedScrollView, exposing three Buttons and a
 * LinearLayout as final fields. Inflation feeds bind, which checks the four IDs in turn. A binding
 * is returned only when all four are present; otherwise a NullPointerException names the first one
 * missing.
 */
package com.telrinia.deqsaalmacen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrinia.deqsaalmacen.R;

public final class FragmentFirstBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  /**
   * The field name is the camel-case form of the ID button_first, as bind shows by reading
   * R.id.button_first into it.
   */
  @NonNull
  public final Button buttonFirst;

  @NonNull
  public final LinearLayout linearLayout2;

  private FragmentFirstBinding(@NonNull NestedScrollView rootView, @NonNull Button button3,
      @NonNull Button button4, @NonNull Button buttonFirst, @NonNull LinearLayout linearLayout2) {
    this.rootView = rootView;
    this.button3 = button3;
    this.button4 = button4;
    this.buttonFirst = buttonFirst;
    this.linearLayout2 = linearLayout2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached during inflation so bind sees the scroll view root itself. Attaching happens
    // afterwards on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button_first;
      Button buttonFirst = ViewBindings.findChildViewById(rootView, id);
      if (buttonFirst == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // The cast requires the root to be a NestedScrollView; any other type throws
      // ClassCastException.
      return new FragmentFirstBinding((NestedScrollView) rootView, button3, button4, buttonFirst,
          linearLayout2);
    }
    // id holds whichever lookup broke out, for instance R.id.button_first if button3 and button4
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
