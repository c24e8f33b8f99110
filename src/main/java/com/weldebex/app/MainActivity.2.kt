package com.weldebex.app

private const val API = "https://api.tunnel-provider.example"
/**
 * Request code for matching activity results; keep it distinct from any other request code used in
 * this activity.
 */
private const val VPN_REQUEST = 100
