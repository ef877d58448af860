package ru.renritec.multiplatform.core.utils.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job

suspend fun CoroutineScope.cancelChildrenAndJoin() {
    // Children are copied first; the scope's own job is not cancelled.
    coroutineContext.job.children.toList().forEachAsync { cancelAndJoin() }
}
