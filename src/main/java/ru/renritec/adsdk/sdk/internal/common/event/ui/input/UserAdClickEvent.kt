package ru.renritec.adsdk.sdk.internal.common.event.ui.input

import android.content.Context
import java.lang.ref.WeakReference

/**
 * Нажатие пользователя на рекламу; [url] — контекст, из которого открыть ссылку.
 */
public class UserAdClickEvent(public val url: WeakReference<Context>) : UiInputEvent
