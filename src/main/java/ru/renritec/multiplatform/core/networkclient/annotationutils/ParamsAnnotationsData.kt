/*
 * Keeps raw name, value and annotation triples and returns, in their original order, those
 * carrying an annotation of a given class, wrapped as ParamData.
 */
package ru.renritec.multiplatform.core.networkclient.annotationutils

import kotlin.reflect.KClass

public class ParamsAnnotationsData(
    private val rawData: List<Triple<String, Any, List<Any>>>
) {
    public fun getAnnotatedParams(clazz: KClass<*>): List<ParamData> {
        return rawData
            .filter { data ->
                val annotations = data.third
                // isInstance also matches subclasses; a triple with an empty annotation list never
                // matches.
                annotations.any { annotation -> clazz.isInstance(annotation) }
            }.map { data ->
                ParamData(
                    name = data.first,
                    value = data.second,
                    annotations = data.third
                )
            }
    }
}
