package ru.renritec.rutubecore.ui.fragment.feed

// Ссылка на метод onStubPlaylistButtonClicked у FeedPresenter
internal class StubPlaylistButtonClickHandler(private val receiver: FeedPresenter) : () -> Unit {
    /**
     * Keeps the presenter strongly referenced for as long as this handler is held.
     */
    override fun invoke() {
        receiver.onStubPlaylistButtonClicked()
    }
}
