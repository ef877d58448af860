package ru.renritec.app.utils

import kotlinx.coroutines.Job

/**
 * Holds the pending job of a debounced action, so the next call can cancel it.
 */
class JobContainer {
    var job: Job? = null
}
