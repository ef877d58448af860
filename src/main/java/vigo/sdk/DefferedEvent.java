/*
 * Plain holder pairing an event URI with a timestamp that defaults to zero.
 */
package vigo.sdk;

import android.net.Uri;

public class DefferedEvent {
    public Uri URI;
    public long timestamp = 0;
}
