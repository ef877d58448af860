/*
 * Call and transfer event kinds, each tagged with a one-byte code from 1 to 8.
 */
package vigo.sdk;

enum VigoCallInfo$EventType {
    START_AUDIO_CALL(1),
    START_VIDEO_CALL(2),
    START_VIDEO_UPLOAD(3),
    STOP_VIDEO_UPLOAD(4),
    START_VIDEO_DOWNLOAD(5),
    STOP_VIDEO_DOWNLOAD(6),
    HEARTBEAT(7),
    STOP(8);

    private final byte value;

    VigoCallInfo$EventType(byte value) {
        this.value = value;
    }

    /**
     * Narrows each int code to a byte. All codes from 1 to 8 fit unchanged.
     */
    VigoCallInfo$EventType(int value) {
        this((byte) value);
    }

    public byte getValue() {
        return value;
    }
}
