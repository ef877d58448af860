/*
 * DNS testing points, each identified by a distinct single bit: 1, 2, 4 or 8.
 */
package vigo.sdk;

enum VigoDnsResolver$TestingPoint {
    DNS(4), HOST(2), REFERENCE(1), REFERENCE_DNS(8);

    public final int id;

    VigoDnsResolver$TestingPoint(int id) {
        this.id = id;
    }
}
