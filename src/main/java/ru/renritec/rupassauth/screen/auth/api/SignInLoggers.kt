package ru.renritec.rupassauth.screen.auth.api

/** Sign-in screen analytics of the phone flavour; the TV screens use AuthScreenLogger. */
interface SignInScreenLogger

/** Sign-in event analytics of the phone flavour; the TV screens use AuthScreenLogger. */
interface SignInEventLogger
