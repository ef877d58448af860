package vigo.sdk;

/**
 * A monitoring session; the event sender is shared by all sessions.
 */
public class VigoSession {
    public static volatile EventSender sender;

    /**
     * The service id the session reports under and the content it plays.
     */
    public final String svcid;
    public final String contentId;

    /**
     * The manifest host and the quality played; null until known.
     */
    public volatile String host;
    public volatile String quality;

    public VigoSession(String svcid, String contentId) {
        this.svcid = svcid;
        this.contentId = contentId;
    }
}
