/*
 * Names one of three launch kinds: FIRST_INSTALL, VERSION_UPDATE or DEFAULT.
 */
package ru.renritec.rutubecore.manager.launch

enum class LaunchStatus {
    FIRST_INSTALL,
    VERSION_UPDATE,
    DEFAULT,
}
