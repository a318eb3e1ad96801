// Stand-in for Fabric (see README): starting it with its kits does nothing; no report is sent.
package io.fabric.sdk.android

import android.content.Context

object Fabric {
    @JvmStatic
    fun with(context: Context, vararg kits: Any) {}
}
