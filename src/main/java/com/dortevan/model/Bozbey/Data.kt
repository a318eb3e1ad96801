/*
 * Gson model for a JSON object with a single string field, icerik.
 */
package com.dortevan.model.Bozbey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("icerik")
    @Expose
    val icerik: String
)
