/*
 * Holds the visitor header name and extension helpers that register the visitor-id and device-id
 * interceptors on an OkHttpClient builder, returning that builder for chaining.
 */
@file:JvmName("VisitorIdInterceptorKt")

package ru.renritec.rutubeapi.network.interceptor

import okhttp3.OkHttpClient

const val HEADER_VISITOR_ID = "visitorid"

fun OkHttpClient.Builder.attachVisitorIdInterceptor(visitorIdInterceptor: VisitorIdInterceptor) = apply {
  addInterceptor(visitorIdInterceptor)
}

fun OkHttpClient.Builder.attachDeviceIdInterceptor(deviceIdInterceptor: DeviceIdInterceptor) = apply {
  addInterceptor(deviceIdInterceptor)
}
