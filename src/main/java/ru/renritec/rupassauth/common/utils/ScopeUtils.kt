/*
 * Declares one internal string constant shared within the module.
 */
package ru.renritec.rupassauth.common.utils

internal val SCOPE_UI_NAME = "RuPassFragment"
