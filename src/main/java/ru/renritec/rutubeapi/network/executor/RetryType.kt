/*
 * Names three retry policies: None, NoInternet and Not401.
 */
package ru.renritec.rutubeapi.network.executor

enum class RetryType {
    None,
    NoInternet,
    Not401,
}
