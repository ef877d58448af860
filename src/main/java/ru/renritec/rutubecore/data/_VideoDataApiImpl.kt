/*
 * Declares a class with no constructor parameters, members or supertype.
 */
package ru.renritec.rutubecore.data

class _VideoDataApiImpl()
