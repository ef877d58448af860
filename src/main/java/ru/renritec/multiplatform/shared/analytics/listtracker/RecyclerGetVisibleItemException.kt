package ru.renritec.multiplatform.shared.analytics.listtracker

/**
 * The list's layout manager failed to report its visible items.
 */
internal class RecyclerGetVisibleItemException(cause: Throwable) : Exception(cause)
