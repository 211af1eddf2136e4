/*
 * Wraps the inflated activity_main layout, looking up its floating action button and toolbar once
 * so callers get typed fields instead of repeated lookups. inflate builds the view tree and hands
 * it to bind, which checks each required child in turn and fails fast if one is absent.
 */
package com.melravik.jt808.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melravik.jt808.R;

public final class ActivityMainBinding implements ViewBinding {
    public final FloatingActionButton fab;
    private final CoordinatorLayout rootView;
    public final MaterialToolbar toolbar;

    private ActivityMainBinding(CoordinatorLayout rootView, FloatingActionButton fab, MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.fab = fab;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated detached, then added by hand only when attachToParent is true,
     * which needs a non-null parent.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id tracks the last lookup tried, so the exception names the first view not found, e.g.
     * toolbar when fab exists; the cast needs a CoordinatorLayout root.
     */
    public static ActivityMainBinding bind(View rootView) {
        int id = R.id.fab;
        FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
        if (fab != null) {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                return new ActivityMainBinding((CoordinatorLayout) rootView, fab, toolbar);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
