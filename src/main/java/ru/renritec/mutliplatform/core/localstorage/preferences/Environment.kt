/*
 * App environments, each with a stored id and a settings-name suffix.
 */
package ru.renritec.mutliplatform.core.localstorage.preferences

enum class Environment(
    val id: String,
    val postfix: String,
) {
    VIP(id = "vip", postfix = "_vip"),
    DEV(id = "dev", postfix = "_dev"),
    QA(id = "qa", postfix = "_qa"),
    PROD(id = "prod", postfix = "_prod"),
}
