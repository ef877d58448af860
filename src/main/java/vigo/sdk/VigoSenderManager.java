package vigo.sdk;

/**
 * Owns the SDK's event senders.
 */
public class VigoSenderManager {
}
