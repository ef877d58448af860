package ru.renritec.multiplatform.shared.video.nextvideo.di

import org.koin.dsl.module
import ru.renritec.multiplatform.shared.video.nextvideo.domain.GetNextVideoUseCase

val nextVideoModule = module {
    factory<GetNextVideoUseCase> { GetNextVideoUseCase(networkClient = get(), hostProvider = get()) }
}
