package ru.renritec.common.applicationconfig

/**
 * Tells the build type the app was built as ("debug" or "release").
 */
class BuildTypeProvider(private val buildTypeName: String) {

    fun isProductionBuild(): Boolean = buildTypeName == BuildType.RELEASE.buildTypeName
}
