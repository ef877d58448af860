/*
 * Holds one named parameter value with the annotations attached to it.
 */
package ru.renritec.multiplatform.core.networkclient.annotationutils

public class ParamData(
    public val name: String,
    public val value: Any,
    public val annotations: List<Any>
)
