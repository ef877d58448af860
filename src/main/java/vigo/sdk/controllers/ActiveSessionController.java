package vigo.sdk.controllers;

import vigo.sdk.VigoSession;

/**
 * Holder of the SDK's active session state; the SDK keeps one in config.
 */
public class ActiveSessionController {
    private volatile String manifestHost;
    private volatile VigoSession activeSession;

    /**
     * The host the active session and the ones started after it play from.
     */
    public synchronized void setManifestHost(String host) {
        manifestHost = host;
        VigoSession session = activeSession;
        if (session != null) session.host = host;
    }

    /**
     * Null when no session runs.
     */
    public VigoSession getActiveSession() {
        return activeSession;
    }

    /**
     * The session started replaces the active one.
     */
    public synchronized void start(VigoSession session) {
        session.host = manifestHost;
        activeSession = session;
    }

    public void stop() {
        activeSession = null;
    }
}
