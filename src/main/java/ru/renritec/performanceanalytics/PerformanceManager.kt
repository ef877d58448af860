/*
 * Starts a performance measurement for a trace key, with optional string attributes.
 */
package ru.renritec.performanceanalytics

interface PerformanceManager {
    fun startNewMeasure(
        key: PerformanceTraceKey,
        attributes: Map<String, String> = emptyMap()
    )
}
