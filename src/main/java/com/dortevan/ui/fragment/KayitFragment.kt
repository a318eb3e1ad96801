package com.dortevan.ui.fragment

/**
 * GALLERY and CAMERA must stay distinct so they can be told apart.
 */
const val GALLERY = 2

const val CAMERA = 1
