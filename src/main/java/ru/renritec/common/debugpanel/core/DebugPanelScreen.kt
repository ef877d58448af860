/*
 * Renders the debug panel as a Scaffold whose top bar and body both follow the view state
 * collected from DebugPanelViewModel. With no current feature, the body lists the features grouped
 * by type into info, configuration and testing cards, and a tap is passed to the view model; once
 * the state carries a current feature, AnimatedContent swaps the list for that feature's own
 * screen. The current feature can hide the app bar and switch off root scrolling, and switching
 * off root scrolling also drops the bar's shadow to zero. StubViewModel builds a view model with a
 * back router that does nothing and four INFO features that draw nothing.
 */
package ru.renritec.common.debugpanel.core

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.renritec.common.debugpanel.core.devKit.PanelButton
import ru.renritec.common.debugpanel.core.devKit.PanelFeatureScreen
import ru.renritec.common.debugpanel.core.devKit.PanelListItem
import ru.renritec.common.debugpanel.core.devKit.PanelRoundedContainer
import ru.renritec.common.debugpanel.core.utils.getSystemBackgroundColor
import ru.renritec.common.navigation.routers.BackRouter
import ru.renritec.uikit.main.theme.isAppInDarkTheme
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.utils.collectAsStateWithLifecycle
import ru.renritec.uikit.utils.navigationBarHeightEdgeToEdge
import ru.renritec.uikit.utils.statusBarHeightEdgeToEdge
import ru.renritec.uikit.view.spacer.HorizontalSpacer
import ru.renritec.uikit.view.spacer.VerticalSpacer

@Composable
fun DebugPanelScreen(
    viewModel: DebugPanelViewModel
) {
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()
    // The list screen has no current feature, so it always scrolls; a feature that sets this to
    // false gets no outer verticalScroll and no app bar shadow.
    val isRootScrollingEnabled = viewState.currentFeature?.isRootScrollingEnabled ?: true
    Scaffold(
        topBar = {
            AnimatedVisibility(
                visible = viewState.currentFeature?.isShowRootAppBar != false,
                modifier = Modifier.statusBarHeightEdgeToEdge(),
                enter = fadeIn() + expandVertically(),
                exit = shrinkVertically() + fadeOut(),
            ) {
                // The height is the top safe-drawing inset plus 64dp, so the bar keeps a 64dp
                // content row below the status bar. For example, a 24dp inset gives an 88dp bar.
                DebugPanelAppBar(
                    modifier = Modifier.height(
                        WindowInsets.safeDrawing.only(WindowInsetsSides.Top)
                            .asPaddingValues().calculateTopPadding() + 64.dp
                    ),
                    title = viewState.title,
                    onRestartClick = remember(viewModel) {
                        // Keying remember on viewModel keeps the same function reference across
                        // recompositions, so the app bar is not handed a new callback on every
                        // state change.
                        viewModel::onRestartAppClicked
                    },
                    onNavigationClick = remember(viewModel) {
                        viewModel::onNavigationButtonClicked
                    },
                    elevation = viewState.scrollState?.let {
                        // The shadow follows the scroll offset, so an offset of 8 gives 8dp and 40
                        // is capped at 15dp. It stays at 0dp when root scrolling is off or there
                        // is no scroll state.
                        if (isRootScrollingEnabled) it.appBarElevation else 0.dp
                    } ?: 0.dp,
                    backgroundColor = getSystemBackgroundColor()
                )
            }
        },
        backgroundColor = MaterialTheme.colors.background
    ) {
        Column(
            modifier = Modifier
                .background(getSystemBackgroundColor())
                .fillMaxSize()
                .run {
                    // verticalScroll sits before padding(it) in the chain, so the Scaffold padding
                    // scrolls together with the content.
                    if (isRootScrollingEnabled) {
                        verticalScroll(viewState.scrollState)
                    } else {
                        // When scrolling is disabled, the chain passes through unchanged, so the
                        // feature's screen is not placed inside an outer scroll container.
                        this
                    }
                }
                .padding(it)
                .navigationBarHeightEdgeToEdge(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The transition runs whenever currentFeature changes, in either direction.
            AnimatedContent(
                targetState = viewState.currentFeature
            ) {
                // The lambda parameter is used instead of viewState, so the outgoing screen keeps
                // drawing its own target while it animates out.
                val feature = it
                if (feature == null) {
                    val onFeatureClick: (DebugPanelFeature) -> Unit = remember(viewModel) {
                        viewModel::onFeatureClicked
                    }
                    DebugPanelFeaturesScreen(
                        list = viewState.features,
                        onFeatureClick = onFeatureClick
                    )
                } else {
                    feature.FeatureScreen()
                }
            }
        }
    }
}

// App bar elevation follows the scroll offset, capped at 15dp.
private val ScrollState.appBarElevation: Dp
    get() = minOf(value.dp, 15.dp)

@Composable
private fun DebugPanelAppBar(
    modifier: Modifier = Modifier,
    title: String,
    onRestartClick: () -> Unit,
    onNavigationClick: () -> Unit,
    elevation: Dp = 0.dp,
    shadowColor: Color = RenritecColor.cerulean,
    backgroundColor: Color = if (isAppInDarkTheme()) {
        RenritecColor.ebonyClay3
    } else {
        MaterialTheme.colors.background
    }
) {
    // The shadow comes before the background and uses clip = false, so the cerulean shadow falls
    // outside the bar's bounds. The insets padding comes last, so the background still fills the
    // status-bar area while the row's children sit below it.
    Row(
        modifier = modifier
            .shadow(
                elevation = elevation,
                shape = RectangleShape,
                clip = false,
                ambientColor = shadowColor,
                spotColor = shadowColor,
            )
            .background(
                color = backgroundColor,
                shape = RectangleShape
            )
            .clip(RectangleShape)
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(WindowInsetsSides.Top)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        IconButton(
            onClick = onNavigationClick
        ) {
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = null
            )
        }
        // A weight of 1f lets the title take all the width left over by the back button, the
        // spacers and the Restart button.
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            fontSize = 18.sp,
            fontWeight = FontWeight.W500
        )
        HorizontalSpacer(12.dp)
        PanelButton(
            text = "Restart",
            onClick = onRestartClick
        )
        HorizontalSpacer(12.dp)
    }
}

@Composable
private fun DebugPanelFeaturesScreen(
    list: List<DebugPanelFeature>,
    onFeatureClick: (DebugPanelFeature) -> Unit
) {
    // Each group is filtered again only when a different list instance arrives. A feature whose
    // type is none of these three appears in no card.
    val infoFeatures = remember(list) {
        list.filter { it.type == DebugPanelFeature.FeatureType.INFO }
    }
    val testingFeatures = remember(list) {
        list.filter { it.type == DebugPanelFeature.FeatureType.TESTING }
    }
    val configurationFeatures = remember(list) {
        list.filter { it.type == DebugPanelFeature.FeatureType.CONFIGURATION }
    }
    // The cards appear in the order info, configuration, testing, which is not the order in which
    // the groups are filtered above.
    PanelFeatureScreen {
        VerticalSpacer(24.dp)
        FeaturesContainer(
            title = "Информация",
            features = infoFeatures,
            onFeatureClick = onFeatureClick
        )
        FeaturesContainer(
            title = "Конфигурация",
            features = configurationFeatures,
            onFeatureClick = onFeatureClick
        )
        FeaturesContainer(
            title = "Тестирование",
            features = testingFeatures,
            onFeatureClick = onFeatureClick
        )
    }
}

@Composable
private fun FeaturesContainer(
    title: String,
    features: List<DebugPanelFeature>,
    onFeatureClick: (DebugPanelFeature) -> Unit
) {
    // An empty group draws nothing, not even its trailing 24dp spacer, so hidden cards leave no
    // extra gap.
    if (features.isNotEmpty()) {
        PanelRoundedContainer(
            title = title
        ) {
            features.forEach { feature ->
                PanelListItem(
                    title = feature.title,
                    onClick = {
                        onFeatureClick(feature)
                    }
                )
                // A divider follows every item, the last one included.
                Divider(color = MaterialTheme.extendedColors.dividerColor)
            }
        }
        VerticalSpacer(24.dp)
    }
}

@Composable
internal fun StubViewModel(): DebugPanelViewModel {
    val context = LocalContext.current
    // The back router does nothing, so a back action on the stub view model has no effect.
    val router = object : BackRouter {
        override fun back() = Unit
    }
    val list = listOf(
        DebugPanelFeatureStub("DebugPanelFeature 1"),
        DebugPanelFeatureStub("DebugPanelFeature 2"),
        DebugPanelFeatureStub("DebugPanelFeature 3"),
        DebugPanelFeatureStub("DebugPanelFeature 4"),
    )
    // The view model is rebuilt on every recomposition of the caller, because nothing here is
    // remembered.
    return DebugPanelViewModel(
        router = router,
        context = context,
        features = list
    )
}

private class DebugPanelFeatureStub(
    override val title: String
) : DebugPanelFeature {

    /**
     * Every stub is INFO, so all four land in the info card and the other two cards are skipped.
     */
    override val type: DebugPanelFeature.FeatureType = DebugPanelFeature.FeatureType.INFO

    /**
     * The empty screen means that picking a stub shows only the app bar over a blank body.
     */
    @Composable
    override fun FeatureScreen() {
    }
}
