/*
 * Location provider kinds, each carrying a fixed integer code from 0 to 3.
 */
package vigo.sdk;

enum Vigo$Provider {
    UNKNOWN_PROVIDER(0),
    GNSS_PROVIDER(1),
    NETWORK_PROVIDER(2),
    PASSIVE_PROVIDER(3);

    final int rawValue;

    Vigo$Provider(int rawValue) {
        this.rawValue = rawValue;
    }
}
