package ru.renritec.multiplatform.shared.analytics.clicktracker.renritec

class AnalyticsListTargetPositionStore {
    private var prevScreenUrl: String? = null
    private var prevLastIndex: Int? = null
    private val currentListOfCellStyles = ArrayList<String>()

    fun updateCurrentListOfCellStylesIfNeeded(screenUrl: String, newList: List<String>) {
        if (screenUrl != prevScreenUrl) {
            currentListOfCellStyles.clear()
            currentListOfCellStyles.addAll(newList)
        } else if (prevLastIndex != null && screenUrl == prevScreenUrl && newList != currentListOfCellStyles) {
            // On the same screen, only items after the previous last index are appended. With 3
            // stored, a new list of 5 adds indices 3 and 4, and a shorter one adds nothing.
            currentListOfCellStyles.addAll(newList.drop(prevLastIndex!! + 1))
        }
        prevLastIndex = currentListOfCellStyles.lastIndex
        prevScreenUrl = screenUrl
    }
}
