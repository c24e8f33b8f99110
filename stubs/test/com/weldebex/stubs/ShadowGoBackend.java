// Stand-in for the WireGuard device: GoBackend's native tunnel (libwg-go) can't load on this JVM.
// A Robolectric shadow of GoBackend, registered in robolectric.properties: it loads nothing, keeps
// each tunnel's state, and tells the tunnel of every change, as the real backend does.
package com.weldebex.stubs;

import android.content.Context;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoBackend.class)
public class ShadowGoBackend {
    private final Map<Tunnel, Tunnel.State> states = new HashMap<>();

    @Implementation
    protected void __constructor__(Context context) {}

    @Implementation
    protected synchronized Tunnel.State getState(Tunnel tunnel) {
        return states.getOrDefault(tunnel, Tunnel.State.DOWN);
    }

    @Implementation
    protected synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) {
        Tunnel.State old = getState(tunnel);
        if (state == Tunnel.State.TOGGLE) {
            state = old == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        }
        if (state != old) {
            states.put(tunnel, state);
            tunnel.onStateChange(state);
        }
        return state;
    }
}
