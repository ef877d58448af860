/*
 * Declares a public class with no fields, methods or constructor parameters.
 */
package ru.renritec.multiplatform.notificationsmanager.data

public class _NotificationsApiImpl {


}
