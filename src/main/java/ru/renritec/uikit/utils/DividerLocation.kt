/*
 * Names the four sides of a view where a divider may sit.
 */
package ru.renritec.uikit.utils

enum class DividerLocation { Top, Bottom, Start, End }
