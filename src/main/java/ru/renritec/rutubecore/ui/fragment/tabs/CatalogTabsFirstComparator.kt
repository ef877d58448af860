package ru.renritec.rutubecore.ui.fragment.tabs

import ru.renritec.rutubecore.model.tab.Tab

/**
 * Сортировать таким образом, чтобы сначала стояли табы из каталога, остальные - за ними.
 */
class CatalogTabsFirstComparator : Comparator<Tab> {

    override fun compare(o1: Tab, o2: Tab): Int {
        val o1IsNotCatalog = !o1.isCatalogTab()
        val o2IsNotCatalog = !o2.isCatalogTab()
        // `false` orders before `true`, so catalog tabs come first. Two tabs of the same kind
        // compare equal.
        return compareValues(o1IsNotCatalog, o2IsNotCatalog)
    }
}
