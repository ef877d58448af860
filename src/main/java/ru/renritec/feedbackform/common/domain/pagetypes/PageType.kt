package ru.renritec.feedbackform.common.domain.pagetypes

/**
 * Who files the complaint; fullName is sent with the form and to analytics.
 */
enum class PageType(val fullName: String) {
    INDIVIDUAL("individual"),
    LEGAL("legal"),
}
