/*
 * Models the results object: its data payload, plus the response string and integer status
 * returned alongside it.
 */
package com.dortevan.model.Sozlesme

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Results(
    @Expose
    @SerializedName("data")
    val `data`: Data,
    @Expose
    @SerializedName("response")
    val response: String,
    @Expose
    @SerializedName("status")
    val status: Int
)
