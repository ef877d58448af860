package ru.renritec.common.applicationconfig

/**
 * Tells the build type the app was built as ("debug" or "release").
 */
class BuildTypeProvider(private val buildTypeName: String) {

    val isProductionBuild: Boolean
        get() = buildTypeName == BuildType.RELEASE.buildTypeName
}
