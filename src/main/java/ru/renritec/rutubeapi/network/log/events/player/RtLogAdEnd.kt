package ru.renritec.rutubeapi.network.log.events.player

import ru.renritec.rutubeapi.network.log.events.BaseLogEvent
import ru.renritec.rutubeapi.network.log.events.RtLogResponse

class RtLogAdEnd: BaseLogEvent<RtLogResponse>() {

  /**
   * eventType is assigned before delegating to the base list, and again on every call.
   */
  override fun getLogParams(): ArrayList<String> {
    eventType = "a_end"
    val list = super.getLogParams()

    // Values are written as they are, so a null appears as the text null.
    list.add("view_id=$viewId") // Идентификатор просмотра

    list.add("edge=$edgeServerDomainName") //Адрес сервера доставки

    list.add("dive=$diveServerDomainName") //Адрес дайв-сервера

    // Omitted when null and truncated to a whole number, e.g. 12.9 gives tl=12.
    posOnTimeline?.let { //Позиция на таймлайне
      list.add("tl=" + it.toInt())
    }

    list.add("sm=$screenMode") // Режим отображения видео

    list.add("v=$volume") //Включен ли звук

    list.add("tr=$transport") //Метод доставки видео

    list.add("axurl=$axurl") // Ссылка на рекламный видеоролик по заданному рекламному таймлайну

    list.add("aformat=$adFormat") //Формат доставки для рекламного видеоролика

    return list
  }

}
