package ru.renritec.rupassauth.common

import kotlinx.coroutines.flow.SharedFlow

/**
 * Интерфейс для работы с результатами выполнения (по флоу событий) авторизации.
 *
 * @see resultDispatcherEvent обсервер диспатчера (вы можете использовать его, чтобы узнать как завершилась авторизация)
 * @see dispatchResult позволяет оповестить владельца [resultDispatcherEvent]
 */
public interface AuthScreenResultDispatcher {

    /**
     * Результат авторизации.
     */
    public sealed class Result {

        /**
         * Успешное завершение авторизации.
         *
         * @property isByPhone true, если пользователь вошел по телефону
         */
        public data class SuccessSignIn(val isByPhone: Boolean) : Result()

        /**
         * Успешное создание аккаунта авторизации.
         *
         * @property isByPhone true, если пользователь зарегистрировался по телефону
         */
        public data class SuccessSignUp(val isByPhone: Boolean) : Result()

        /**
         * Пользователь закрыл экран авторизации.
         */
        public object Cancel : Result()

        /**
         * Произошла ошибка, которая не позволяет продолжить авторизацию.
         */
        public object Error : Result()

        /**
         * Пользователь закрыл экран смены пароля.
         */
        public object CancelChangePassword : Result()

        /**
         * Пароль успешно изменён.
         */
        public object SuccessChangePassword : Result()

        /**
         * Пользователь закрыл экран пользовательского соглашения.
         */
        public object TermsCancel : Result()

        /**
         * Пользователь закрыл экран привязки телефона.
         */
        public object PhoneBindingCancel : Result()

        /**
         * Телефон успешно привязан.
         */
        public object PhoneBindingSuccess : Result()
    }

    /**
     * Флоу для обсервинга результрата.
     */
    public val resultDispatcherEvent: SharedFlow<Result>

    /**
     * Оповестить владельца [resultDispatcherEvent] о результрате авторизации.
     */
    public fun dispatchResult(result: Result)

    /**
     * Статические методы.
     */
    public companion object {

        /**
         * Создание нового инстанса диспатчера.
         */
        public fun createInstance(): AuthScreenResultDispatcher {
            // Every call constructs a new AuthScreenResultDispatcherImpl, so the code that
            // dispatches a result and the code that collects resultDispatcherEvent must be given
            // the instance returned by one call. Callers only see the interface, so the
            // implementation can change without touching them.
            return AuthScreenResultDispatcherImpl()
        }
    }
}
