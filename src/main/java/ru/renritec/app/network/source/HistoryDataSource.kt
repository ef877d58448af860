package ru.renritec.app.network.source

import de.jensklingenberg.ktorfit.http.DELETE

/**
 * The user's watch history on the server.
 */
interface HistoryDataSource {
    @DELETE("api/video/history")
    suspend fun cleanHistory()
}
