/*
 * Holds a results body: a data list of Data entries plus the response text and status code.
 */
package com.dortevan.model.Konum

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Results(
    @Expose
    @SerializedName("data")
    val `data`: List<Data>,
    @Expose
    @SerializedName("response")
    val response: String,
    @Expose
    @SerializedName("status")
    val status: Int
)
