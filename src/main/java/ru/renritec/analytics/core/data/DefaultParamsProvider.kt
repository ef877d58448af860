/*
 * Declares a source of common analytics parameters as name and nullable value pairs.
 */
package ru.renritec.analytics.core.data

interface DefaultParamsProvider {

    fun getCommonParametersAsArray(): Array<Pair<String, String?>>
}
