/*
 * A callback that receives transfer progress as an integer percent value.
 */
package ru.renritec.rutubeapi.network.request.profile.uploadvideo

interface ProgressListener{
    fun transferred(percent: Int)
}
