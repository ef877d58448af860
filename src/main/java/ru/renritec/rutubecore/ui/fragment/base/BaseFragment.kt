package ru.renritec.rutubecore.ui.fragment.base

abstract class BaseFragment : RtMvpAppCompatFragment {

    constructor() : super()

    constructor(layoutId: Int) : super(layoutId)
}
