/*
 * Lists the kinds of footer a feed can show: loader, scroll-up, or none.
 */
package ru.renritec.app.ui.view.feed

enum class FooterType {
    LOADER,
    SCROLL_UP,
    NONE,
}
