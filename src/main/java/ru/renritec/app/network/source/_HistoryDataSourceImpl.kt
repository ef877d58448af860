/*
 * Implements HistoryDataSource on Ktorfit. cleanHistory sends an HTTP DELETE to api/video/history,
 * appended to the Ktorfit base URL, and expects a Unit result. createHistoryDataSource binds a
 * Ktorfit instance and a request executor into a new implementation.
 */
package ru.renritec.app.network.source

import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.DELETE
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

internal class _HistoryDataSourceImpl(val _ktorfit:de.jensklingenberg.ktorfit.Ktorfit,val requestExecutor:de.jensklingenberg.ktorfit.internal.RequestExecutor) : ru.renritec.app.network.source.HistoryDataSource{

	/**
	 * Built once per instance and shared by its calls to run requests and convert their responses.
	 */
	private val _helper = KtorfitConverterHelper(_ktorfit, requestExecutor)

	@Suppress("USELESS_CAST", "UNCHECKED_CAST", "RemoveRedundantQualifierName", "UNNECESSARY_NOT_NULL_ASSERTION")
	override suspend fun cleanHistory(){
		// The DELETE annotation and an empty parameter list are attached under fixed attribute
		// keys so that Ktorfit converters can inspect them; the call sends no parameters.
		return _helper.suspendRequest(data = TypeData.createTypeData(typeInfo = typeInfo<kotlin.Unit>()),httpRequestBuilder = {
			method =  io.ktor.http.HttpMethod.parse("DELETE")
			url {
				// The base URL is concatenated as is, so it must end with a slash: a base ending
				// in /v1/ gives /v1/api/video/history, but /v1 gives /v1api/video/history.
				takeFrom("${_ktorfit.baseUrl}api/video/history")
			}
			attributes.put(
				io.ktor.util.AttributeKey<kotlin.collections.List<kotlin.Any>>(
					"FunctionAnnotationsDataKey",
					typeInfo<kotlin.collections.List<kotlin.Any>>()
				),
				listOf(DELETE("api/video/history"))
			)
			attributes.put(
				io.ktor.util.AttributeKey<kotlin.collections.List<kotlin.Triple<kotlin.String,kotlin.Any?,kotlin.collections.List<kotlin.Any>>>>(
					"ParamsAnnotationsDataKey",
					typeInfo<kotlin.collections.List<kotlin.Triple<kotlin.String,kotlin.Any?,kotlin.collections.List<kotlin.Any>>>>()
				),
				emptyList<kotlin.Triple<kotlin.String,kotlin.Any?,kotlin.collections.List<kotlin.Any>>>()
			)
		} )!!
	}
}

/**
 * Each call creates a separate implementation tied to this Ktorfit instance.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "USELESS_CAST", "UNUSED_ANONYMOUS_PARAMETER")
public fun de.jensklingenberg.ktorfit.Ktorfit.createHistoryDataSource(requestExecutor: de.jensklingenberg.ktorfit.internal.RequestExecutor): HistoryDataSource =
    _HistoryDataSourceImpl(this, requestExecutor)
