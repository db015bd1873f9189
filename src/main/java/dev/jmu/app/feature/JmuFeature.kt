/*
 * Base feature; id labels profiler timings, and initialize does nothing by default.
 */
package dev.jmu.app.feature

import dev.jmu.app.JmuServices

interface JmuFeature {
    val id: String

    fun initialize(services: JmuServices) {}
}
