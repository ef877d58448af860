/*
 * Lists four loading states: empty, loading, data present, error.
 */
package ru.renritec.rutubecore.ui.fragment.base

enum class LOADING_DATA_STATE {
    EMPTY,
    LOADING,
    DATA,
    ERROR
}
