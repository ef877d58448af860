/*
 * Declares a private generic base for flow collectors with no members of its own.
 */
package ru.renritec.videouploader.core.analytics.main

import kotlinx.coroutines.flow.FlowCollector

private abstract class UploadVideoAnalyticsFilterCollector<T> : FlowCollector<T>
