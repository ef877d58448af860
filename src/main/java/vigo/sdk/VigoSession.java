package vigo.sdk;

/**
 * A monitoring session; the event sender is shared by all sessions.
 */
public class VigoSession {
    public static volatile EventSender sender;
}
