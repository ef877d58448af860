/*
 * Declares an empty class with no members or constructor parameters.
 */
package ru.renritec.multiplatform.core.utils.coroutines.timer.core

class CoroutineTimerStateResolver
