/*
 * Top-level wrapper whose JSON key results holds a ResultsX object.
 */
package com.dortevan.model.Konum

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MahalleSonuc(
    @Expose
    @SerializedName("results")
    val results: ResultsX
)
