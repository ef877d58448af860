/*
 * Wraps an existing request, delegating every member except call to the original.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.cache.emulator.utils

import io.ktor.client.request.HttpRequest

class SavedHttpRequest(
    override val call: SavedHttpCall,
    origin: HttpRequest,
) : HttpRequest by origin
