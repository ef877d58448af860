/*
 * Serializable wrapper that passes the current search filters to the filters screen.
 */
package ru.renritec.common.navigation.args

import java.io.Serializable

class SearchFiltersScreenArgs(val filters: SearchFilters) : Serializable
