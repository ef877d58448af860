/*
 * Hosts the profile screen inside the tab: when the presenter calls openProfile, the fragment
 * reads an optional deep-link destination from its arguments and adds a ProfileFragment to its
 * child container. Screens added through openFragment pile up in the child fragment manager, and
 * onBackPressed pops them until one remains, then defers to the base class. The binding exists
 * only between onCreateView and onDestroyView, so openFragment must run while the view is alive.
 */
package ru.renritec.rutubecore.ui.fragment.profile.profileTab

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import ru.renritec.main.feature.profile.profilemain.ProfileDeeplinkDeviceLinking
import ru.renritec.main.feature.profile.profilemain.ProfileFragment
import ru.renritec.multiplatform.shared.analytics.pageviewtracker.attachKoinScreenViewAnalyticsTracker
import ru.renritec.rutubecore.databinding.FragmentProfileTabBinding
import ru.renritec.rutubecore.ui.fragment.base.BaseFullFragment
import ru.renritec.uikit.utils.hackedLifecycleOwner

/**
 * Фрагмент вкладка "Профиль"
 */
class ProfileTabFragment : BaseFullFragment(), ProfileTabView {

    /**
     * Handed to the screen-view analytics tracker in onViewCreated in place of the fragment
     * itself.
     */
    val customLifecycleOwner: LifecycleOwner by hackedLifecycleOwner()

    @InjectPresenter
    lateinit var presenter: ProfileTabPresenter

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * a NullPointerException.
     */
    private var _binding: FragmentProfileTabBinding? = null
    val binding: FragmentProfileTabBinding
        get() = _binding!!

    override fun openProfile() {
        // Null when arguments are absent or the key holds no ProfileDeeplinkDeviceLinking;
        // ProfileFragment.newInstance receives that null as is.
        val destination = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(
                    "arg_profile_deeplink_destination",
                    ProfileDeeplinkDeviceLinking::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                (args.getParcelable<Parcelable>(
                    "arg_profile_deeplink_destination"
                ) as? ProfileDeeplinkDeviceLinking)
            }
        }
        openFragment(
            fragment = ProfileFragment.newInstance(destination),
        )
    }

    @ProvidePresenter
    internal fun providePresenter(): ProfileTabPresenter {
        return ProfileTabPresenter(rootPresenter()!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout {
        _binding = FragmentProfileTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachKoinScreenViewAnalyticsTracker(customLifecycleOwner) {
            it.showProfileViewEvent()
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // Counts attached child fragments: ProfileFragment plus one pushed screen gives 2, so the
        // top entry is popped; a lone fragment passes the press upward.
        return if (childFragmentManager.fragments.size > 1) {
            childFragmentManager.popBackStack()
            true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Uses add, so earlier screens stay attached beneath the new one, and commits allowing state
     * loss so it can run after state has been saved.
     */
    fun openFragment(fragment: Fragment, addToBackStack: Boolean = true, backStackName: String = "profileBackStack") {
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(binding.fptFragmentContainer.id, fragment)
        transaction.setReorderingAllowed(true)
        if (addToBackStack) transaction.addToBackStack(backStackName)
        transaction.commitAllowingStateLoss()
    }

    companion object

}
