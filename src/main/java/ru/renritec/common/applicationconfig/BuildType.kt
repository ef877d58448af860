/*
 * Lists the debug and release build types, each with its lowercase name.
 */
package ru.renritec.common.applicationconfig

enum class BuildType(val buildTypeName : String) {
    DEBUG("debug"),
    RELEASE("release"),
}
