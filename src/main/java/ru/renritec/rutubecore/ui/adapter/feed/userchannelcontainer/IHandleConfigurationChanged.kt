/*
 * Implemented by parts that must react to an Android configuration change handed to them.
 */
package ru.renritec.rutubecore.ui.adapter.feed.userchannelcontainer

import android.content.res.Configuration

interface IHandleConfigurationChanged {
    fun onConfigurationChanged(newConfig: Configuration)
}
