/*
 * Gson maps the top-level results object of a member-info reply into this wrapper.
 */
package com.dortevan.model.UyeBilgileri

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UyeBilgileriSonuc(@Expose @SerializedName("results") val results: Results)
