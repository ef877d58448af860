/*
 * Opens the debug panel through the router after the start screen has appeared, then drives its
 * Compose pages through the semantics tree rather than through views. click and type find the node
 * nearest a visible label that carries OnClick or SetText, invoke that action directly, and settle
 * the window one step. Results are checked both on screen and in the RemoteConfig from Koin's
 * GlobalContext. Each page sets custom values in that config, and "Сбросить" returns them to null.
 * texts adds the contents of edit fields, which run.texts leaves out.
 */
package ru.renritec.app.ui.fragment.debugpanel

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowToast
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.app.settle
import ru.renritec.common.debugpanel.core.features.analytics.DebugPanelAnalyticsLogger
import ru.renritec.common.debugpanel.core.features.analytics.DebugPanelAnalyticsLogger.AnalyticEvent.Type
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreConfigData
import ru.renritec.multiplatform.shared.featuretoggle.main.DataPersistenceConfig
import ru.renritec.multiplatform.shared.featuretoggle.main.FeatureToggle
import ru.renritec.rupassauth.nodes

/** The debug panel, as Router.toDebugPanel opens it: its sections, and each page's own work. */
class DebugPanelTest : AppTest() {
    @Test
    fun theDebugPanelOpensItsEnvironmentSection() {
        openPanel()
        assertTrue(run.texts().toString(), "Окружение" in run.texts())
        // DOWN then CENTER from the panel's starting focus opens the environment list, which must
        // offer both dev and prod.
        run.press("DPAD_DOWN")
        run.press("DPAD_CENTER")
        assertTrue(run.texts().toString(), run.waitFor("Требуется перезагрузка для корректного применения окружения."))
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("dev", "prod")))
    }

    @Test
    fun theAnalyticsLogShowsSearchesFiltersAndClearsTheLoggedEvents() {
        openPanel()
        click("Аналитика")
        // A release build (AppModule's BuildTypeProvider) records nothing of its own.
        assertTrue(run.texts().toString(), run.waitFor("Логирование ивентов аналитики отключено."))
        // This is the logger instance from Koin, and the events added to it must show up on the
        // open page without any navigation.
        val logger = GlobalContext.get().get<DebugPanelAnalyticsLogger>()
        logger.addAnalyticsEvent("player_start", mapOf("video_id" to "42"), Type.OLD_TRACKER)
        logger.addAnalyticsEvent("menu_click", mapOf("item" to "player"), Type.NEW_TRACKER)
        assertTrue(run.texts().toString(), run.waitFor("menu_click") && "player_start" in run.texts())
        // "start" matches only the name player_start, so menu_click drops out, and the remaining
        // row shows its parameter as "video_id: 42".
        type("Поиск", "start")
        assertTrue(run.texts().toString(), run.waitFor("video_id: 42") && "menu_click" !in run.texts())
        type("Поиск", "player")
        click("Фильтр")
        // After this filter option is clicked, the query "player" must leave player_start listed
        // and menu_click hidden.
        click("Искать по значению параметра")
        assertTrue(run.texts().toString(), run.waitFor("player_start") && "menu_click" !in run.texts())
        click("Очистить")
        // Once cleared, the page shows the same notice it showed before any event was added.
        assertTrue(run.texts().toString(), run.waitFor("Логирование ивентов аналитики отключено.") && "player_start" !in run.texts())
    }

    @Test
    fun theFeatureTogglesPageSwitchesAndResetsAToggle() {
        openPanel()
        click("Фича-тогглы")
        // The value served before any override is read first, because clicking the toggle's key
        // must store its negation as the custom value.
        val served = config().getFeatureValue(FeatureToggle.VPN_BANNER)
        click(FeatureToggle.VPN_BANNER.key)
        assertEquals(!served, config().getCustomFeatureValue(FeatureToggle.VPN_BANNER))
        click("Сбросить")
        assertEquals(null, config().getCustomFeatureValue(FeatureToggle.VPN_BANNER))
    }

    @Test
    fun theRemoteConfigPageChangesAndResetsAValue() {
        openPanel()
        click("Удалённый конфиг")
        type(CoreConfigData.ANDROID_APP_SUGGEST_RATE.key, "5")
        // This key's custom value is stored as the string "5", whereas the data persistence value
        // below is compared as the Int 7.
        assertEquals("5", config().getCustomFeatureValue(CoreConfigData.ANDROID_APP_SUGGEST_RATE))
        click("Сбросить")
        assertEquals(null, config().getCustomFeatureValue(CoreConfigData.ANDROID_APP_SUGGEST_RATE))
    }

    @Test
    fun theDataPersistencePageChangesAndResetsAValue() {
        openPanel()
        click("Хранение данных")
        val days = DataPersistenceConfig.MY_DOWNLOADS_PERSISTENCE_DAYS
        // Example: the field shows the served 30, typing 7 replaces it and stores 7, and
        // "Сбросить" clears the custom value so 30 is shown again.
        assertTrue(run.texts().toString(), "30" in texts())
        type(days.key, "7")
        assertEquals(7, config().getCustomFeatureValue(days))
        assertFalse(texts().toString(), "30" in texts())
        click("Сбросить")
        assertEquals(null, config().getCustomFeatureValue(days))
        assertTrue(texts().toString(), "30" in texts())
    }

    @Test
    fun thePromoPageTakesItsFieldsOrTheServedPromoJson() {
        openPanel()
        click("Промо-экран")
        assertTrue(texts().toString(), "Голосовой поиск" in texts())
        // Two links, "a" and "b", are fewer than the three the page asks for, so the page shows a
        // toast instead of opening anything.
        type("Ссылки на 3 картинки через запятую", "a,b")
        click("Открыть")
        assertEquals("Вы ввели меньше 3-х ссылок", ShadowToast.getTextOfLatestToast())
        // Both a blank config and an unbalanced "{" must end in the same JSON error toast.
        type("Json конфига", " ")
        click("Открыть")
        assertEquals("Ошибка в json конфиге", ShadowToast.getTextOfLatestToast())
        type("Json конфига", "{")
        click("Открыть")
        assertEquals("Ошибка в json конфиге", ShadowToast.getTextOfLatestToast())
        // The served promo parses and goes to onOpenPromo (the TV opens nothing with it) with no toast.
        val served = config().getFeatureValue(CoreConfigData.ANDROID_PROMO_SCREEN)
        assertTrue(served, "Новое в приложении" in served)
        type("Json конфига", served)
        // The toast count is taken before the click, so an unchanged count proves the served JSON
        // raised no toast.
        val toasts = ShadowToast.shownToastCount()
        click("Открыть")
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    private fun openPanel() {
        run.start()
        // Waiting for the sign-in entry ensures the activity and its router are ready before the
        // panel is requested.
        assertTrue(run.waitFor("Вход в профиль"))
        (run.activity as MainActivity).router.toDebugPanel()
        assertTrue(run.texts().toString(), run.waitFor("Конфигурация"))
    }

    /**
     * The config is looked up on every call, so checks always read the instance that Koin holds at
     * that moment.
     */
    private fun config() = GlobalContext.get().get<RemoteConfig>()

    /**
     * Depth-first pre-order search: the node itself first, then each child's subtree in order;
     * returns the first match, or null if none.
     */
    private fun SemanticsNode.find(p: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (p(this)) this else children.firstNotNullOfOrNull { it.find(p) }

    /** Texts of the fields too (their edited text), which [ru.renritec.app.AppRun.texts] leaves out. */
    private fun texts(): List<String> = run.nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }

    /** The node nearest to the text [text] that [has] takes: the text's own or a parent's, or the one just before it (a check box's). */
    private fun near(text: String, has: (SemanticsNode) -> Boolean): SemanticsNode {
        // The label must be an exact match of one Text entry; first throws if no node carries that
        // text.
        var node = run.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        // At each level, the sibling just before the current node is searched before the parent
        // itself is tried. Example: a check box placed before its label in a row is returned ahead
        // of the row. If the node is the first child, index -1 gives null, and reaching the root
        // raises an error.
        while (!has(node)) {
            val parent = node.parent ?: error("nothing near $text")
            parent.children.getOrNull(parent.children.indexOfFirst { it.id == node.id } - 1)?.find(has)?.let { return it }
            node = parent
        }
        return node
    }

    private fun click(text: String) {
        // action is forced with !!, so a node whose OnClick has no action fails here instead of
        // passing silently.
        near(text) { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        settle(1) { run.activity.window.decorView }
    }

    private fun type(label: String, text: String) {
        // SetText replaces the field's whole text with the given string rather than appending to
        // it.
        near(label) { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        settle(1) { run.activity.window.decorView }
    }
}
