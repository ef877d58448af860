/*
 * Empty link type with no fields; a value carries no data beyond its presence.
 */
package ru.renritec.main.feature.videostreaming.core.domain.model

class WalletLinks
