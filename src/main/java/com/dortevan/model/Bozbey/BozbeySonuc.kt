/*
 * Gson model for the top-level JSON object, which wraps one results object.
 */
package com.dortevan.model.Bozbey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BozbeySonuc(
    @SerializedName("results")
    @Expose
    val results: Results
)
