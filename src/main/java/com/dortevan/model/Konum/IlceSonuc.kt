/*
 * Top-level wrapper whose JSON key results holds a Results object.
 */
package com.dortevan.model.Konum

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class IlceSonuc(
    @Expose
    @SerializedName("results")
    val results: Results
)
