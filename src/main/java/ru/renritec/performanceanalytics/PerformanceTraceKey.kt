/*
 * Closed set of trace keys, where each name is "FeedPerformance_" plus the action, so Start is
 * "FeedPerformance_StartShorts".
 */
package ru.renritec.performanceanalytics

sealed class PerformanceTraceKey(val name: String) {

    sealed class Shorts(action: String) : PerformanceTraceKey("FeedPerformance_$action") {
        data object Start : Shorts("StartShorts")
    }

}
