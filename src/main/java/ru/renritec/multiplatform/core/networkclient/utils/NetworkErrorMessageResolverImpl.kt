package ru.renritec.multiplatform.core.networkclient.utils

public class NetworkErrorMessageResolverImpl :
    NetworkErrorMessageResolver
