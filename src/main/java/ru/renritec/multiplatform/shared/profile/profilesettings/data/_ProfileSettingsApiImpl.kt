/*
 * Declares an empty class that each continuation class above takes as a constructor argument.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.data

class _ProfileSettingsApiImpl
