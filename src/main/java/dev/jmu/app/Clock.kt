/*
 * Supplies the current time in milliseconds through a single-method interface that callers inject.
 */
package dev.jmu.app

/**
 * 注入用時鐘，回傳目前時間（毫秒）；例如用於快照的 `capturedAtMs`。
 */
fun interface Clock {
    fun nowMs(): Long
}
