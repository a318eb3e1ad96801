/*
 * Same shape as Results, but its data list holds DataX entries; this is what MahalleSonuc wraps.
 */
package com.dortevan.model.Konum

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResultsX(
    @Expose
    @SerializedName("data")
    val `data`: List<DataX>,
    @Expose
    @SerializedName("response")
    val response: String,
    @Expose
    @SerializedName("status")
    val status: Int
)
