/*
 * Generic source of a single value of type T, read through data.
 */
package ru.renritec.adsdk.api.dataproviders.model.base

interface DataProvider<T> {
    val data: T
}
