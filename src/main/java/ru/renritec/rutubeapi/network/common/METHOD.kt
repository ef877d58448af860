/*
 * Enumerates the HTTP request methods.
 */
package ru.renritec.rutubeapi.network.common

enum class METHOD {
    GET, POST, PUT, PATCH, HEAD, DELETE;

    /**
     * Returns the bare constant name, so GET prints as "GET".
     */
    override fun toString(): String {
        return name
    }
}
