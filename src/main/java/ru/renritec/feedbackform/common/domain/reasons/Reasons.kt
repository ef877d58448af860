package ru.renritec.feedbackform.common.domain.reasons

/**
 * Keeps enum declaration order; empty if no entry is social.
 */
internal fun getSocialReasons(): List<Reasons> = Reasons
    .values()
    .filter { it.reasonType == "social" }
