package com.dortevan.ui.presenter

/**
 * Distinct values so the two image sources can be told apart.
 */
const val GALLERY = 2
const val CAMERA = 1
