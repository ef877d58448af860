/*
 * Builds a Gson with default settings; create() itself always returns an instance.
 */
package ru.renritec.rupassauth.network.service

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal class GsonFactory {
    fun create(): Gson? = GsonBuilder().create()
}
