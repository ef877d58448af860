package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.action

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdGroupIndex
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.context.BaseContextDTO

/**
 * Decisions of the state machine for an ad group. Most actions name the group by index, while
 * PlayAdGroup and AwaitAdGroup carry its context instead. NothingToLoad is one shared instance.
 */
internal sealed class FsmAction {
    /**
     * Запустить показ группы.
     */
    internal class PlayAdGroup(val contextDTO: BaseContextDTO) : FsmAction()

    /**
     * Начать, либо возобновить загрузку указанной группы.
     */
    internal class TryLoadAdGroup(val adGroupIndex: AdGroupIndex) : FsmAction()

    /**
     * Обработать ошибку загрузки группы.
     */
    internal class FailLoadAdGroup(val adGroupIndex: AdGroupIndex) : FsmAction()

    /**
     * Обработать успешное окончание загрузки группы.
     */
    internal class AdGroupFinished(val adGroupIndex: AdGroupIndex) : FsmAction()

    /**
     * Подождать окончания загрузки группы
     */
    internal class AwaitAdGroup(val contextDTO: BaseContextDTO, val await: Long) : FsmAction()

    /**
     * Действий для этой группы в плейлисте нет
     */
    internal object NothingToLoad : FsmAction()

    /**
     * Уведомить об отображении экрана "Посмотреть на RENRITEC"
     */
    internal class OnEndScreenShown : FsmAction()
}
