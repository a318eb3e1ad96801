/*
 * Hides MainActivity's loading indicator, through its presenter, whenever the dialog this listener
 * is attached to is dismissed.
 */
package com.dortevan.ui.presenter

import android.content.DialogInterface
import com.dortevan.ui.activity.MainActivity
import com.dortevan.ui.fragment.KayitFragment

class KayitImageDismissListener(private val fragment: KayitFragment) : DialogInterface.OnDismissListener{

    override fun onDismiss(dialog: DialogInterface?) {
        (fragment.activity!! as MainActivity).presenter.dismissLoading(fragment.activity!! as MainActivity)
    }
}
