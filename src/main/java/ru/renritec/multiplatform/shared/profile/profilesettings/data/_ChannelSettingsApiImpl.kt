/*
 * Declares a class with no constructor parameters, body or members.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.data

class _ChannelSettingsApiImpl
