/*
 * Marker interface that declares no members for implementers.
 */
package ru.renritec.common.platformservices.serviceadvertising.api

interface AdvertisingService
