package com.dortevan.ui.fragment

import android.support.v4.app.Fragment
import android.view.View

/**
 * The fragment's view, for code written against a Fragment that has requireView (the support
 * library's 28.0.0 Fragment has none). Throws before onCreateView has returned a view.
 */
fun Fragment.requireView(): View =
    view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
