/*
 * Names the stages a Jasper run tracker can be in.
 */
package dev.jmu.feature.jasperpb

enum class JasperPbRunState {
    IDLE, IN_SHAFT, COUNTING, PENDING_FINALIZE, AWAITING_CORRECTION
}
