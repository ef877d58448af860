package ru.renritec.rupassauth.navigation.routers

interface LinkRouter {
    /** Opens a legal page (the terms screen) for the link. */
    fun toLink(link: String, linkTitle: String)
}
