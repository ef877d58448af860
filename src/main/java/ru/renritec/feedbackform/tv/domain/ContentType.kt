package ru.renritec.feedbackform.tv.domain

/**
 * What the complaint is about; value is sent with the form, urlFormat gives the page reported.
 */
enum class ContentType(val value: String, val urlFormat: String) {
    VIDEO("video", "https://renritec.ru/video/%s/"),
    BROADCAST("broadcast", "https://renritec.ru/video/%s/"),
    CHANNEL("channel", "https://renritec.ru/channel/%s/"),
    PERSON("person", "https://renritec.ru/channel/%s/"),
    PLAYLIST("playlist", "https://renritec.ru/plst/%s/"),
}
