/*
 * A factory lambda that creates a new RetroInterface on each call.
 */
package com.dortevan.ui.fragment

import com.dortevan.retro.RetroInterface

internal val kayitFragmentService = { RetroInterface.create() }
