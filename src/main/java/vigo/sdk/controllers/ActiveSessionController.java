package vigo.sdk.controllers;

/**
 * Holder of the SDK's active session state; the SDK keeps one in config.
 */
public class ActiveSessionController {
}
