/*
 * Gson model for results: one Data object, plus a response string and an integer status.
 */
package com.dortevan.model.Bozbey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Results(
    @SerializedName("data")
    @Expose
    val data: Data,
    @SerializedName("response")
    @Expose
    val response: String,
    @SerializedName("status")
    @Expose
    val status: Int
)
