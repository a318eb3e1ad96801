/*
 * Gson fills this wrapper from the top-level results object of a registration reply.
 */
package com.dortevan.model.UyeKayit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UyeKayitSonuc(@Expose @SerializedName("results") val results: Results)
