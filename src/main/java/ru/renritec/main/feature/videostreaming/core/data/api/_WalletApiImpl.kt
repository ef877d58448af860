/*
 * Declares a class with no members, constructor or behaviour.
 */
package ru.renritec.main.feature.videostreaming.core.data.api

class _WalletApiImpl
