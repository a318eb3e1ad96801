/*
 * Top-level response wrapper whose results key leads to Results, then Data.
 */
package com.dortevan.model.Sozlesme

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SozlesmeSonuc(
    @Expose
    @SerializedName("results")
    val results: Results
)
