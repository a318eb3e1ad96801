/*
 * Maps the results object of a member-info reply: a data list, a response text and a numeric
 * status.
 */
package com.dortevan.model.UyeBilgileri

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Results(
    @Expose @SerializedName("data") val data: List<Data>,
    @Expose @SerializedName("response") val response: String,
    @Expose @SerializedName("status") val status: Int
)
