/*
 * Shows a layout with a close button that removes this fragment through the host activity's
 * support fragment manager and then notifies the host through a callback. The host must implement
 * the callback interface, and onAttach checks this before any view is built.
 */
package com.telrinia.deqsaalmacen.Fragmentos;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.telrinia.deqsaalmacen.R;

public class FragmentSimple extends Fragment {

    /**
     * Set in onAttach from the host context and read only when the close button is pressed.
     */
    private OnFragmentCloseListener closeListener;

    // Interfaz callback
    public interface OnFragmentCloseListener {
        void onFragmentClosed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentCloseListener) {
            closeListener = (OnFragmentCloseListener) context;
        } else {
            // Attaching to a host without the callback fails at once, before the close button can
            // be used.
            throw new RuntimeException(context.toString() + " debe implementar OnFragmentCloseListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmento_simple, container, false);

        Button btnCerrar = view.findViewById(R.id.btnCerrar);

        btnCerrar.setOnClickListener(v -> cerrarFragment());

        return view;
    }

    private void cerrarFragment() {
        // A detached fragment has no activity, so the click then neither removes the fragment nor
        // notifies the listener.
        if (getActivity() != null) {
            // Eliminar fragment
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(this)
                    .commit();

            // Notificar al listener
            if (closeListener != null) {
                // Called right after commit, which only schedules the removal, so the fragment may
                // still be attached when the host hears of it.
                closeListener.onFragmentClosed();
            }
        }
    }
}
