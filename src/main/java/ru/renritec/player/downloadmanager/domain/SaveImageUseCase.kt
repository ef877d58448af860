package ru.renritec.player.downloadmanager.domain

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.renritec.player.downloadmanager.data.ImageRepository

class SaveImageUseCase(
    private val context: Context,
    private val repository: ImageRepository,
) : suspend (String) -> Result<String> {

    /**
     * Cохранение изображения локально
     *
     * @param url адрес, с которого загружаем изображение и сохраняем по адрессу
     */
    override suspend operator fun invoke(url: String): Result<String> = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher. The repository's Result is returned unchanged, and 100 is
        // passed through as is.
        repository.saveImage(url, 100, context)
    }
}
