/*
 * Two kinds of transport test: playback and API.
 */
package vigo.sdk;

enum VigoTransportTest$TestType {
    PLAYBACK_TEST,
    API_TEST,
}
