package ru.renritec.multiplatform.core.networkclient.annotationutils

import io.ktor.util.AttributeKey
import io.ktor.util.Attributes

/**
 * The function's annotations, put by the generated Ktorfit code under "FunctionAnnotationsDataKey".
 * Keys are matched by name: the generated files build them with different type infos.
 */
@Suppress("UNCHECKED_CAST")
fun Attributes.getAnnotations(): List<Any>? =
    findByName("FunctionAnnotationsDataKey") as? List<Any>

/**
 * Each parameter's name, value and annotations, put under "ParamsAnnotationsDataKey".
 */
@Suppress("UNCHECKED_CAST")
fun Attributes.getParamsAnnotationsData(): ParamsAnnotationsData? =
    (findByName("ParamsAnnotationsDataKey") as? List<Triple<String, Any, List<Any>>>)
        ?.let { ParamsAnnotationsData(it) }

@Suppress("UNCHECKED_CAST")
private fun Attributes.findByName(name: String): Any? =
    allKeys.firstOrNull { it.name == name }?.let { getOrNull(it as AttributeKey<Any>) }
