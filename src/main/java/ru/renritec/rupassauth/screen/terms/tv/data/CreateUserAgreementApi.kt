/*
 * Builds a UserAgreementApi as _UserAgreementApiImpl over this Ktorfit instance and the given
 * executor.
 */
package ru.renritec.rupassauth.screen.terms.tv.data

public fun de.jensklingenberg.ktorfit.Ktorfit.createUserAgreementApi(requestExecutor: de.jensklingenberg.ktorfit.internal.RequestExecutor):
    ru.renritec.rupassauth.screen.terms.tv.data.UserAgreementApi = _UserAgreementApiImpl(this,
    requestExecutor)
