package ru.renritec.feedbackform.tv.presentation.extentions

import android.content.Context
import ru.renritec.feedbackform.common.domain.pagetypes.PageType
import ru.renritec.feedbackform.tv.R
import ru.renritec.feedbackform.tv.domain.ContentType

fun ContentType.getSiteUrl(contentId: String): String = urlFormat.format(contentId)

/**
 * The title of the name field: a person's full name or an organisation's name.
 */
fun PageType.getDisplayText(context: Context): String = context.getString(
    when (this) {
        PageType.INDIVIDUAL -> R.string.report_full_name
        PageType.LEGAL -> R.string.report_organization_name
    },
)
