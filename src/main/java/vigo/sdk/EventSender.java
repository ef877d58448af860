package vigo.sdk;

/**
 * Sends the SDK's events.
 */
public class EventSender {
}
