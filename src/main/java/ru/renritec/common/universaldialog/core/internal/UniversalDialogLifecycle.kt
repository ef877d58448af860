/*
 * The stages of a universal dialog, from creation through dismissal.
 */
package ru.renritec.common.universaldialog.core.internal

enum class UniversalDialogLifecycle {
    CREATED,
    SHOWED,
    DISMISSED,
}
