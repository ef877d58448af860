/*
 * Declares an empty class with no constructor parameters, members or behaviour.
 */
package ru.renritec.multiplatform.shared.video.comments.data

class _CommentsApiImpl
