package ru.renritec.authorization

interface AuthorizationChangeListener {
    fun onAuthChanged(oldUser: AuthorizedUser?, newUser: AuthorizedUser?)
}
