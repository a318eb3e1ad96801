/*
 * Loads five font files from the app's assets into typeface fields, which stay unset until
 * createTypeface runs.
 */
package com.dortevan.util

import android.content.Context
import android.graphics.Typeface

class Typefaces {

    /**
     * Reading any of these before createTypeface throws UninitializedPropertyAccessException,
     * because lateinit fields have no default.
     */
    lateinit var Gotham_black: Typeface
    lateinit var SFPD_Black: Typeface
    lateinit var SFPD_Bold: Typeface
    lateinit var SFPD_Medium: Typeface
    lateinit var SFPD_Regular: Typeface

    fun createTypeface(context: Context): Typefaces {

        Gotham_black = Typeface.createFromAsset(context.assets, "fonts/gotham.otf")
        SFPD_Black = Typeface.createFromAsset(context.assets, "fonts/sf_black.otf")
        SFPD_Bold = Typeface.createFromAsset(context.assets, "fonts/sf_bold.otf")
        SFPD_Medium = Typeface.createFromAsset(context.assets, "fonts/sf_medium.otf")
        SFPD_Regular = Typeface.createFromAsset(context.assets, "fonts/sf_regular.otf")

        // Returning the same instance lets construction and loading chain in one expression.
        return this
    }
}
