/*
 * Holds per-field error values from a visitor update as raw JSON elements for name and birthdate.
 * Each getter turns its element into a string when the element is a JSON primitive or array, and
 * returns null otherwise.
 */
package ru.renritec.rutubeapi.network.request.profile.accountupdate

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

class RtUpdateVisitorResponse(val name: JsonElement? = null, val birthdate: JsonElement? = null): BaseJsonResponse() {
    private val TAG: String by lazy { RtUpdateVisitorResponse::class.java.simpleName }
    fun getErrorBirthdate(): String?{
        try {
            // Gson's JsonArray.asString works only for an array with exactly one element, so ["bad
            // date"] gives "bad date"; an empty or longer array throws, and the method then
            // returns null.
            return when (birthdate) {
                null -> null
                is JsonPrimitive -> birthdate.asString
                is JsonArray -> birthdate.asString
                else -> null
            }
        }catch (e: Exception){
            // the error text is built but not reported anywhere
            TAG
            e.toString()
        }
        // Reached only through the catch, since every branch of the when returns.
        return null
    }

    /**
     * Uses the same conversion as getErrorBirthdate, applied to name.
     */
    fun getErrorName(): String?{
        try {
            return when (name) {
                null -> null
                is JsonPrimitive -> name.asString
                is JsonArray -> name.asString
                else -> null
            }
        }catch (e: Exception){
            // the error text is built but not reported anywhere
            TAG
            e.toString()
        }
        return null
    }
}
