/*
 * Declares a memberless interface that the chat store tracker accepts and ignores.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.presentation.logger

public interface BroadcastChatScreenLogger
