/*
 * Hosts the main tabbed screen. It inflates a container, a bottom bar, a progress bar and an error
 * container with a stub, then passes them to a nav controller built by the subclass, along with
 * the presenter's back stacks and tabs manager. Once the view exists, MainPresenter gets the
 * subclass's view-model provider and reloads the tabs. It then drives the screen through switchTo,
 * which chooses among the loading, data and error views. The video-upload and live-stream actions
 * pass the parent presenter's auth checks before MainPresenter opens the target screen.
 */
package ru.renritec.rutubecore.ui.fragment.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.bottomnavigation.BottomNavigationView

import org.koin.android.ext.android.inject

import ru.renritec.core.permissions.RequestPermissionLauncherDelegate
import ru.renritec.core.permissions.createPermissionLauncherDelegate
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.authorization.getAuthorizedUser
import ru.renritec.rutubecore.analytics.auth.OpenAuthSource
import ru.renritec.rutubecore.databinding.FragmentMainBinding
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter
import ru.renritec.rutubecore.ui.fragment.base.BaseFullFragment
import ru.renritec.rutubecore.ui.fragment.base.IFeedFragmentParent
import ru.renritec.rutubecore.ui.fragment.base.LOADING_DATA_STATE
import ru.renritec.rutubecore.ui.fragment.profile.uploadvideo.bottomDialog.CreateChoiceItemId
import ru.renritec.uikit.main.viewswitcher.ViewSwitcher
import ru.renritec.uikit.utils.isEdgeToEdgeNeedsToBeHandled

@Suppress("RedundantVisibilityModifier")
public abstract class CoreMainFragment : BaseFullFragment(), MainView, IFeedFragmentParent {

    @InjectPresenter
    internal lateinit var presenter: MainPresenter

    public override fun getPresenter(): MainPresenter = presenter

    @ProvidePresenter
    internal fun providePresenter(): MainPresenter {
        // The root presenter must exist when this presenter is first provided; a null here throws
        // instead of building a presenter without its parent.
        val rootPresenter: RootPresenter = rootPresenter()!!
        return MainPresenter(rootPresenter = rootPresenter, provider = getMainFragmentViewModel())
    }

    private var _binding: FragmentMainBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    public val binding: FragmentMainBinding get() = _binding!!

    public lateinit var viewSwitcher: ViewSwitcher<LOADING_DATA_STATE>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        val mainBinding = FragmentMainBinding.inflate(inflater, container, false)
        _binding = mainBinding
        return mainBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When edge-to-edge needs no handling, the root view consumes all insets, so none are
        // dispatched to its children.
        if (!isEdgeToEdgeNeedsToBeHandled()) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { _, _ ->
                WindowInsetsCompat.CONSUMED
            }
        }
        setFragmentResultListener()

        // Order matters: initParams and initViews read binding, and the lateinit viewSwitcher must
        // be set before any switchTo reaches this view.
        initParams()
        initViews()
        presenter.apply {
            setMainFragmentViewModelProvider(getMainFragmentViewModel())
            reloadTabs(true)
        }
    }

    private fun setFragmentResultListener() {
        activity?.supportFragmentManager?.apply {
            // The listener is tied to this fragment's lifecycle but registered on the activity's
            // manager, so results posted there under TAB_REQUEST_KEY reach it. A missing selection
            // key yields -1, which matches no ordinal, so only the VIDEO ordinal opens the upload
            // screen.
            setFragmentResultListener(
                TAB_REQUEST_KEY,
                this@CoreMainFragment,
            ) { _, bundle ->
                // Обрабатываем результат
                if (bundle.getInt(TAB_SELECTED_KEY, -1) == CreateChoiceItemId.VIDEO.ordinal) {
                    presenter.openUploadVideosScreen()
                }
            }
        }
    }

    override fun onDestroyView() {
        // Cleared before super so the destroyed view hierarchy is not held until the next
        // onCreateView.
        _binding = null
        super.onDestroyView()
    }

    private fun initParams() {
        shortAnimationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)

        // The subclass builds navigation over the container and bottom bar, and it shares the
        // presenter's back-stack names and tabs manager.
        getCoreMainNavController(
            binding.fragmentContainer,
            binding.bottomNav,
            childFragmentManager,
            this,
            presenter.backStacks,
            presenter.tabsManager
        )
    }

    private var shortAnimationDuration: Int = 0

    public fun initViews() {
        setupViewSwitcher()
        setupErrorScreen()
    }

    public fun setupViewSwitcher() {
        // Each state maps to one view. The switcher starts on LOADING, so the progress bar shows
        // until the presenter reports data or an error.
        viewSwitcher = ViewSwitcher(
            views = mapOf(
                LOADING_DATA_STATE.LOADING to binding.progressBar,
                LOADING_DATA_STATE.DATA to binding.fragmentContainer,
                LOADING_DATA_STATE.ERROR to binding.errorContainer
            ),
            initialState = LOADING_DATA_STATE.LOADING
        )
    }

    public fun setupErrorScreen() {
        // Pull-to-refresh on the error container and the stub's action button both retry by
        // reloading tabs, without the true flag that onViewCreated passes.
        binding.errorContainer.setOnRefreshListener {
            presenter.reloadTabs()
        }
        binding.stubView.setOnActionButtonClickListener {
            presenter.reloadTabs()
        }
    }

    override fun getFrameLayout(): FrameLayout? = binding.fragmentContainer

    public override fun switchTo(mode: LOADING_DATA_STATE) {
        // Example: a LOADING request while the error container is already refreshing returns
        // early, so the pull-to-refresh spinner stays instead of the progress bar. Any other case
        // stops refreshing, clears the stub's progress and switches views, and the second argument
        // is true only for LOADING.
        val need1Step = mode == LOADING_DATA_STATE.LOADING
        if (binding.errorContainer.isRefreshing && need1Step) {
            return
        }
        binding.errorContainer.isRefreshing = false
        binding.stubView.state = binding.stubView.state.copy(needProgress = false)
        viewSwitcher.switchTo(mode, need1Step)
    }

    /**
     * Открытие фрагмента "Новое видео"
     */
    public fun openVideoLoadingFragment() {
        // Uploading needs only a logged-in user; otherwise auth opens first, and its callback
        // opens the upload screen.
        presenter.parentPresenter.apply {
            if (authManager.isLoggedIn()) {
                presenter.openUploadVideosScreen()
            } else {
                openAuth(OpenAuthSource.UploadVideo) {
                    presenter.openUploadVideosScreen()
                }
            }
        }
    }

    public abstract fun sendStreamCreatingEvent()

    /**
     * Открытие фрагмента "Трансляция"
     */
    public fun openLiveStreamingFragment() {
        // Both callbacks re-enter this method, so every check runs again. For example, a
        // logged-out user with no linked phone passes through auth, then phone binding, then
        // reaches the streaming screen.
        presenter.parentPresenter.apply {
            if (authManager.isLoggedIn()) {
                if (authManager.getAuthorizedUser()?.isPhoneLinked() == true) {
                    presenter.openLiveStreamingScreen()
                } else {
                    openPhoneBinding(null) {
                        openLiveStreamingFragment()
                    }
                }
            } else {
                openAuth(OpenAuthSource.UploadTranslation) {
                    openLiveStreamingFragment()
                }
            }
        }
    }

    public abstract fun getCoreMainNavController(
        container: FragmentContainerView,
        bottomNav: BottomNavigationView,
        childFragmentManager: FragmentManager,
        coreMainFragment: CoreMainFragment,
        backStacks: Set<String>,
        tabsManager: TabsManager
    ): CoreMainNavController

    public abstract fun getMainFragmentViewModel(): MainFragmentViewModelProvider

    private val submenuManager: SubmenuManager by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun onBackPressed(): Boolean = false

    public val permissionLauncherDelegate: RequestPermissionLauncherDelegate =
        createPermissionLauncherDelegate()

    public companion object {
        // The selected value is read as the int ordinal of a CreateChoiceItemId.
        private const val TAB_REQUEST_KEY = "CREATION_TAB_REQUEST"
        private const val TAB_SELECTED_KEY = "CREATION_TAB_REQUEST_SELECTED_KEY"
    }
}
