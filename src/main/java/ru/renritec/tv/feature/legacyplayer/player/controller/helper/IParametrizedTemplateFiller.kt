package ru.renritec.tv.feature.legacyplayer.player.controller.helper

/**
 * Fills the {{macro}} placeholders of ads and stats URL templates.
 */
interface IParametrizedTemplateFiller {

    fun fillParameters(template: String): String

    fun fillParameters(template: String, additionalParams: HashMap<String, String>?): String
}
