/*
 * Adds no routes of its own to those FinishRouter declares.
 */
package ru.renritec.rupassauth.screen.password.creator.api

import ru.renritec.rupassauth.navigation.routers.FinishRouter

interface PasswordCreatorDestinationRouter : FinishRouter
