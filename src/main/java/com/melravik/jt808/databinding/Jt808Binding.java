/*
 * Binds the jt808 layout's connection form (ip, port, tid and time fields, start and stop buttons,
 * and several labels), resolving every child once into final fields. inflate creates the view tree
 * and passes it to bind, which looks up each child by id in a fixed order and returns a binding
 * only when all eleven are present; otherwise it throws, naming the missing one.
 */
package com.melravik.jt808.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melravik.jt808.R;

public final class Jt808Binding implements ViewBinding {
    public final EditText ip;
    public final EditText port;
    public final TextView portText;
    /**
     * Kept private and reached through getRoot, as the ViewBinding interface expects.
     */
    private final ConstraintLayout rootView;
    public final Button start;
    public final Button stop;
    public final TextView textView;
    public final TextView textView2;
    public final TextView textView4;
    public final TextView textView5;
    public final EditText tid;
    public final EditText time;

    private Jt808Binding(ConstraintLayout rootView, EditText ip, EditText port, TextView portText, Button start, Button stop, TextView textView, TextView textView2, TextView textView4, TextView textView5, EditText tid, EditText time) {
        this.rootView = rootView;
        this.ip = ip;
        this.port = port;
        this.portText = portText;
        this.start = start;
        this.stop = stop;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.tid = tid;
        this.time = time;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static Jt808Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes false so the inflater never attaches the view itself; attaching happens once here
     * when requested, which requires a non-null parent, and bind then runs on the root either way.
     */
    public static Jt808Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.jt808, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each nested check sets id before its lookup, so on failure id holds the first missing view's
     * id. Example: if ip, port and port_text resolve but start does not, id is R.id.start and the
     * message reports that resource's name.
     */
    public static Jt808Binding bind(View rootView) {
        int id = R.id.ip;
        EditText ip = ViewBindings.findChildViewById(rootView, id);
        if (ip != null) {
            id = R.id.port;
            EditText port = ViewBindings.findChildViewById(rootView, id);
            if (port != null) {
                id = R.id.port_text;
                TextView portText = ViewBindings.findChildViewById(rootView, id);
                if (portText != null) {
                    id = R.id.start;
                    Button start = ViewBindings.findChildViewById(rootView, id);
                    if (start != null) {
                        id = R.id.stop;
                        Button stop = ViewBindings.findChildViewById(rootView, id);
                        if (stop != null) {
                            id = R.id.textView;
                            TextView textView = ViewBindings.findChildViewById(rootView, id);
                            if (textView != null) {
                                id = R.id.textView2;
                                TextView textView2 = ViewBindings.findChildViewById(rootView, id);
                                if (textView2 != null) {
                                    id = R.id.textView4;
                                    TextView textView4 = ViewBindings.findChildViewById(rootView, id);
                                    if (textView4 != null) {
                                        id = R.id.textView5;
                                        TextView textView5 = ViewBindings.findChildViewById(rootView, id);
                                        if (textView5 != null) {
                                            id = R.id.tid;
                                            EditText tid = ViewBindings.findChildViewById(rootView, id);
                                            if (tid != null) {
                                                id = R.id.time;
                                                EditText time = ViewBindings.findChildViewById(rootView, id);
                                                if (time != null) {
                                                    // Reached only when all eleven lookups succeeded;
                                                    // the cast requires the layout root to be a
                                                    // ConstraintLayout, otherwise a ClassCastException
                                                    // is thrown instead.
                                                    return new Jt808Binding((ConstraintLayout) rootView, ip, port, portText, start, stop, textView, textView2, textView4, textView5, tid, time);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into a readable resource name for the message, and
        // callers see a NullPointerException for any missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
