/*
 * Produces request ids by incrementing a time-seeded counter under a lock.
 */
@file:JvmName("BaseRequestKt")

package ru.renritec.rutubeapi.network.request.base

private var adUniqueSeed = System.currentTimeMillis()

@Synchronized
fun createUniqueId() = adUniqueSeed++
