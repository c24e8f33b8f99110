/*
 * Wraps a WireGuard tunnel with a fixed name and passes each backend state change to an optional
 * listener.
 */
package com.weldebex.app

import com.wireguard.android.backend.Tunnel

/** Minimal WireGuard tunnel implementation. */
class ParisTunnel : Tunnel {
    var onState: ((Tunnel.State) -> Unit)? = null
    override fun getName(): String = "VPN Paris"
    override fun onStateChange(newState: Tunnel.State) { onState?.invoke(newState) }
}
