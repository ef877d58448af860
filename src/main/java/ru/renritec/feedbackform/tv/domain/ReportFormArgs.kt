/*
 * Holds what a report refers to, its content type, page type and content id, as a Serializable
 * value.
 */
package ru.renritec.feedbackform.tv.domain

import java.io.Serializable
import ru.renritec.feedbackform.common.domain.pagetypes.PageType

data class ReportFormArgs(
    val contentType: ContentType, val pageType: PageType, val contentId: String
) : Serializable
