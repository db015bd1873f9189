package dev.jmu.replay

/**
 * High-level event families that can be recorded.
 */
enum class ReplayEventType {
    JOIN,
    DISCONNECT,
    WISP_CHAT,
    WISP_SERVER_TIME,
    WISP_RIGHT_CLICK,
    WISP_CONFIRMED,
    WISP_EXPIRED,
    GEMSTONE_MESSAGE,
    MINESHAFT_CAPTURE_BEGIN,
    MINESHAFT_PARTICLE,
    MINESHAFT_TARGET_SELECTED
}
