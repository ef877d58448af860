package ru.renritec.stream_creating.presentation.mapper

internal class WalletStatusMapper
