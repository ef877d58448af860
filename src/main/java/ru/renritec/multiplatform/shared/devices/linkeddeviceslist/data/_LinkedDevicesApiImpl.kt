/*
 * Declares an empty public class with no constructor parameters, members or behaviour.
 */
package ru.renritec.multiplatform.shared.devices.linkeddeviceslist.data

public class _LinkedDevicesApiImpl
