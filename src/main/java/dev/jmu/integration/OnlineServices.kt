package dev.jmu.integration

/**
 * Façade for JMU's own online/runtime services (Bazaar API, Now Playing detector).
 */
interface OnlineServices {
    /** World join: first visit initializes the Bazaar API, later visits refresh
     *  prices; the Now Playing detector is started or stopped per its toggle. */
    fun onWorldJoin()
    /** Disconnect: Now Playing detector stops. */
    fun onDisconnect()
    /** Game shutdown: Now Playing detector stops. */
    fun onClientStopping()
}
