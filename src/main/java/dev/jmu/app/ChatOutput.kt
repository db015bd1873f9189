package dev.jmu.app

/**
 * 送出本地 JMU 訊息到聊天。
 * overlay = true 時訊息會浮在動作列上，而非寫入聊天紀錄。
 */
interface ChatOutput {
    /**
     * Overlay defaults to false, so plain calls write into chat history.
     */
    fun send(message: String, overlay: Boolean = false)
}
