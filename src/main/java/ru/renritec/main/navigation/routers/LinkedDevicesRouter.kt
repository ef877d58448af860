package ru.renritec.main.navigation.routers

/**
 * Navigation out of the linked devices screen.
 */
interface LinkedDevicesRouter
