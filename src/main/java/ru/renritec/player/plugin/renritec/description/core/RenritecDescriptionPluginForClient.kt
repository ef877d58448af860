package ru.renritec.player.plugin.renritec.description.core

import androidx.media3.common.Player

import ru.renritec.player.core.plugin.PlayerClientPlugin

class RenritecDescriptionPluginForClient() : PlayerClientPlugin(), Player.Listener {

}
