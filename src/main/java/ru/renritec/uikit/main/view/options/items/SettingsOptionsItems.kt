/*
 * Renders one settings-options row in Compose by choosing a private composable for the item's
 * subtype: clickable, checkable, toggleable or header. All four lay out their components in a
 * shared horizontal container. Clickable and toggleable rows always get a bottom divider,
 * checkable rows only when the item asks for one, and header rows never do. Each component is
 * turned into an icon, text, switch or header-text widget by one shared mapping function.
 * Toggleable rows keep their own saveable checked state and draw their switch from it rather than
 * from the item's components.
 */
package ru.renritec.uikit.main.view.options.items

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.toImmutableList
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.main.R
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsComponent
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsItem
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsItem.CheckableItem
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsItem.ClickableItem
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsItem.HeaderItem
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsItem.ToggleableItem
import ru.renritec.uikit.main.adapters.settings.options.TextColor
import ru.renritec.uikit.main.theme.isAppInDarkTheme
import ru.renritec.uikit.main.view.options.components.SettingsOptionsHeaderTextComponent
import ru.renritec.uikit.main.view.options.components.SettingsOptionsIconComponent
import ru.renritec.uikit.main.view.options.components.SettingsOptionsSwitchComponent
import ru.renritec.uikit.main.view.options.components.SettingsOptionsTextComponent
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.utils.clickableWithoutIndication
import ru.renritec.uikit.utils.conditional

@Composable
internal fun SettingsOptionsItem(
    modifier: Modifier = Modifier,
    item: SettingsOptionsItem,
) {
    // Picks where the divider starts. An item with a primary icon and drawDividerWithOffset set
    // gets the large offset. An item with only drawDividerWithOffset set gets the small one. Any
    // other item gets zero, which still draws a full-width line. The value is keyed on item, so it
    // is recomputed only when a non-equal item arrives.
    val dividerXOffset = remember(item) {
        when {
            item.primaryIconId != null && item.drawDividerWithOffset -> SettingsOptionsItemDefaults.largeDividerOffset
            item.drawDividerWithOffset -> SettingsOptionsItemDefaults.smallDividerOffset
            else -> SettingsOptionsItemDefaults.zeroDividerOffset
        }
    }
    // The caller's modifier comes first, then the divider, then the defaults container modifier.
    // Header rows skip the divider and use their own container modifier.
    when (item) {
        is ClickableItem -> SettingsOptionsClickableItem(
            item = item,
            modifier = modifier
                .drawDividerWithOffsetIfNeed(dividerXOffset)
                .then(SettingsOptionsItemDefaults.defaultParentContainerModifier),
        )
        is CheckableItem -> SettingsOptionsCheckableItem(
            item = item,
            modifier = modifier
                .conditional(item.showDivider) { drawDividerWithOffsetIfNeed(dividerXOffset) }
                .then(SettingsOptionsItemDefaults.defaultParentContainerModifier),
        )
        is ToggleableItem -> SettingsOptionsToggleableItem(
            item = item,
            modifier = modifier
                .drawDividerWithOffsetIfNeed(dividerXOffset)
                .then(SettingsOptionsItemDefaults.defaultParentContainerModifier),
        )
        is HeaderItem -> SettingsOptionsHeaderItem(
            item = item,
            modifier = modifier
                .then(SettingsOptionsItemDefaults.headerContainerModifier),
        )
    }
}

@Composable
private fun SettingsOptionsSimpleContainer(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // The row fills the width, puts 8dp between children and centres them vertically, so every row
    // variant shares the same spacing.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .appiumTag("settings_options_surface"),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
    }
}

@Composable
private fun SettingsOptionsCheckableItem(
    modifier: Modifier = Modifier,
    item: CheckableItem,
) {
    // The callback receives the checked value from before the click, not its inverse. Deciding the
    // new state is left to the caller.
    val onClick = remember(item) { { item.onCheckClicked(item.isChecked) } }
    // The click modifier sits outside the caller's modifier, so the clickable area covers
    // everything that modifier adds.
    SettingsOptionsSimpleContainer(
        modifier = Modifier
            .clickableWithoutIndication(onClick = onClick)
            .then(modifier)
    ) {
        item.components.forEach { component ->
            ComposeSettingsOptionsComponent(component)
        }
        // The check mark is added after all other components, and only while the item is checked.
        if (item.isChecked) {
            ComposeSettingsOptionsComponent(SettingsOptionsComponent.CheckIcon)
        }
    }
}

@Composable
private fun PrimarySettingsOptionsIconComponent(
    @DrawableRes iconId: Int,
) {
    SettingsOptionsIconComponent(
        resId = iconId,
        modifier = Modifier.padding(end = 4.dp),
    )
}

@Composable
private fun SettingsOptionsToggleableItem(
    modifier: Modifier = Modifier,
    item: ToggleableItem,
) {
    // The state survives recomposition and saved-state restore. Because it is keyed on
    // item.isSwitchOn, a new value from the item replaces any local flip. For example, if
    // isSwitchOn goes from false to true, the state resets to true.
    var isChecked by rememberSaveable(item.isSwitchOn) { mutableStateOf(item.isSwitchOn) }
    // The lambda reads and writes the delegated state, so each click sees the latest value. It
    // flips first and then reports the new value. For example, if the state is false, the callback
    // gets true.
    val onClick = remember(item) {
        {
            isChecked = !isChecked
            item.onCheckedChanged(isChecked)
        }
    }
    // The switch is drawn separately at the end from the local checked state.
    val filteredComponents = remember(item.components) {
        // The list is rebuilt only when the components list changes.
        item.components
            .filterNot { it is SettingsOptionsComponent.Switch }
            .toImmutableList()
    }
    SettingsOptionsSimpleContainer(
        modifier = Modifier
            .clickableWithoutIndication(onClick = onClick)
            .then(modifier)
    ) {
        // The primary icon always comes first, with 4dp end padding on top of the container's 8dp
        // spacing.
        item.primaryIconId?.let { iconId ->
            PrimarySettingsOptionsIconComponent(iconId)
        }
        filteredComponents.forEach { component ->
            ComposeSettingsOptionsComponent(component = component)
        }
        // The switch is always drawn, always last, even if the item's components held no Switch.
        ComposeSettingsOptionsComponent(
            component = SettingsOptionsComponent.Switch(isChecked = isChecked),
        )
    }
}

@Composable
private fun SettingsOptionsClickableItem(
    modifier: Modifier = Modifier,
    item: ClickableItem,
) {
    // This row uses the standard clickable with its default indication, while checkable and
    // toggleable rows use clickableWithoutIndication.
    val onClick = remember(item) { { item.onClick() } }
    SettingsOptionsSimpleContainer(
        modifier = Modifier
            .clickable(onClick = onClick)
            .then(modifier)
    ) {
        item.primaryIconId?.let { iconId ->
            PrimarySettingsOptionsIconComponent(iconId)
        }
        item.components.forEach { component ->
            ComposeSettingsOptionsComponent(
                component = component,
            )
        }
    }
}

@Composable
private fun SettingsOptionsHeaderItem(
    modifier: Modifier = Modifier,
    item: HeaderItem,
) {
    // The header background is the primary container colour when the item asks for it. Otherwise
    // it is a fixed colour chosen by whether the app is in dark theme.
    val primaryColor = if (item.isPrimaryContainerColor) {
        MaterialTheme.extendedColors.neutral1to900
    } else if (isAppInDarkTheme()) RenritecColor.Bunker else RenritecColor.WildSand
    SettingsOptionsSimpleContainer(
        modifier = Modifier
            .background(primaryColor)
            .then(modifier)
    ) {
        item.components.forEach { component ->
            ComposeSettingsOptionsComponent(
                component = component,
            )
        }
    }
}

@Composable
private fun RowScope.ComposeSettingsOptionsComponent(
    component: SettingsOptionsComponent,
) {
    // Runs in RowScope so text components can take weight within the enclosing row.
    when (component) {
        is SettingsOptionsComponent.Icon -> {
            SettingsOptionsIconComponent(
                resId = component.drawableId,
            )
        }
        SettingsOptionsComponent.ArrowIcon -> {
            SettingsOptionsIconComponent(
                resId = R.drawable.arrow_right_icon_24,
            )
        }
        SettingsOptionsComponent.CheckIcon -> {
            SettingsOptionsIconComponent(
                resId = R.drawable.ic_check_24,
                tint = MaterialTheme.colors.primary,
            )
        }
        is SettingsOptionsComponent.Text -> {
            // Only primary text takes weight(1f), filling leftover width and pushing later
            // components to the end. Two primary texts split that width equally. Other text wraps
            // its content.
            val textModifier = Modifier.conditional(component.isPrimary) { weight(1f) }
            // Maps the item's abstract text colour onto theme colours, so the text follows light
            // or dark theme.
            val color = when (component.textColor) {
                TextColor.References -> MaterialTheme.extendedColors.neutral100to700
                TextColor.Secondary -> MaterialTheme.extendedColors.neutral400
                TextColor.Primary -> MaterialTheme.extendedColors.neutral900to1
            }
            SettingsOptionsTextComponent(
                text = component.text,
                modifier = textModifier,
                color = color,
                maxLines = component.maxLines,
                alignEnd = component.isEndAlign,
                style = component.style,
            )
        }
        is SettingsOptionsComponent.Switch -> {
            SettingsOptionsSwitchComponent(
                checked = component.isChecked,
            )
        }
        is SettingsOptionsComponent.HeaderText -> {
            // Header text always takes the remaining width of the row.
            SettingsOptionsHeaderTextComponent(
                modifier = Modifier
                    .weight(1f),
                text = component.text,
            )
        }
    }
}

// Draws a 1dp divider along the bottom edge, starting at the given horizontal offset.
private fun Modifier.drawDividerWithOffsetIfNeed(xOffsetInDp: Dp): Modifier = composed {
    // The colour is read inside composed, so a theme change produces a new colour and a new draw
    // modifier.
    val primaryDividerColor = MaterialTheme.extendedColors.dividerColor
    // The draw modifier is rebuilt only when the offset or the colour changes.
    val drawModifier = remember(xOffsetInDp, primaryDividerColor) {
        drawWithCache {
            val thickness = 1.dp.toPx()
            val xPadding = xOffsetInDp.toPx()
            // The stroke is centred half its thickness above the bottom edge, so the whole line
            // stays inside the bounds. For example, at 2x density a 56dp row is 112px tall with a
            // 2px stroke, giving y = 111.
            val yPosition = size.height - (thickness / 2)
            onDrawWithContent {
                // The content is drawn first, so the divider lies on top of it.
                drawContent()
                // The line runs from the offset to the full width, so a zero offset spans the
                // whole row.
                drawLine(
                    color = primaryDividerColor,
                    start = Offset(x = xPadding, y = yPosition),
                    end = Offset(x = size.width, y = yPosition),
                    strokeWidth = thickness,
                )
            }
        }
    }
    then(drawModifier)
}
