/*
 * Draws a bottom-sheet submenu in Jetpack Compose from the list of items held in a
 * SubmenuViewModel's view state. SubmenuScreen collects that state, sizes the sheet for tablet,
 * landscape or portrait, and picks a row composable for each item by its SubmenuItem subtype. Each
 * row sends its item back through a callback, mostly SubmenuViewModel.select; Menu rows go to
 * onSubmenuClick instead. Most rows are a fixed-height Column holding a content Row 1dp shorter
 * than the Column, then a 1dp divider, so the two parts add up to the full row height. Tapping
 * outside the sheet calls onDismiss.
 */
package ru.renritec.mainbottomsheet.submenu

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import ru.renritec.mainbottomsheet.R
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.main.theme.RenritecThemeDayNight
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.utils.collectAsStateWithLifecycle
import ru.renritec.uikit.utils.isTablet
import ru.renritec.uikit.utils.navigationBarHeightEdgeToEdge
import ru.renritec.uikit.view.spacer.HorizontalSpacer

@Composable
fun SubmenuScreen(
    viewModel: SubmenuViewModel,
    onDismiss: () -> Unit
) {
    // Each new view state recomposes the screen, which rebuilds the item list below.
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()

    // Sheet width: a tablet gets 560dp, a landscape phone gets 320dp, and a portrait phone fills
    // the screen width.
    val isTablet = isTablet()
    val isLandscapePhone = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    val isShortWidth = isLandscapePhone || isTablet

    val width = if (isTablet) 560.dp else 320.dp

    RenritecThemeDayNight {
        // A full-width transparent surface with no ripple: any tap that reaches it dismisses the
        // sheet, and contentAlignment pins the sheet to the bottom edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onDismiss
                )
                .appiumTag(tag = "submenu_body_surface"),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Modifier order matters here: the background is applied before the width, so it
            // covers only the sheet. The empty clickable then keeps taps on the sheet from falling
            // through to the dismissing surface.
            LazyColumn(
                modifier = Modifier
                    .background(MaterialTheme.colors.background)
                    .then(
                        if (isShortWidth) Modifier
                            .width(width)
                        else Modifier.fillMaxWidth()
                    )
                    // Consumes clicks on the sheet so they don't reach the dismissing surface behind it
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    )
                    .animateContentSize()
                    .navigationBarHeightEdgeToEdge(),
                contentPadding = PaddingValues(bottom = 18.dp)
            ) {
                // The item's subtype picks the row. Menu items go to onSubmenuClick with both the
                // submenu and the item; every other visible type goes to select. BreakerMenu items
                // emit no UI.
                items(viewState.items) { item ->
                    when (item) {
                        is SubmenuItem.Switch -> SubmenuSwitch(item = item, onSelected = viewModel::select)
                        is SubmenuItem.Action -> Action(action = item, onSelected = viewModel::select)
                        is SubmenuItem.ActionError -> ActionError(e = item, onSelected = viewModel::select)
                        is SubmenuItem.ClickableText -> ClickableText(text = item, onSelected = viewModel::select)
                        is SubmenuItem.Menu -> Menu(menu = item) { viewModel.onSubmenuClick(it, item) }
                        is SubmenuItem.Selectable -> Selectable(selectable = item, onSelected = viewModel::select)
                        is SubmenuItem.SelectableWithIcon -> SelectableWithIcon(item, onSelected = viewModel::select)
                        is SubmenuItem.BreakerMenu -> Unit
                    }
                }
            }
        }
    }
}

/**
 * A 60dp row with an icon and title. A null onSelected leaves the row clickable (it still shows a
 * ripple) but does nothing.
 */
@Composable
internal fun Action(
    action: SubmenuItem.Action,
    onSelected: ((SubmenuItem.Action) -> Unit)?
) {
    Column(
        modifier = Modifier
            .height(60.dp)
            .clickable {
                onSelected?.invoke(action)
            }
            .fillMaxWidth()
            .appiumTag(tag = "submenu_action_surface")
    ) {
        // 59dp for the content row plus the 1dp divider below equals the Column's 60dp.
        val actionHeight = 60 - 1
        Row(
            modifier = Modifier
                .height(actionHeight.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.width(12.dp))
            SubmenuIcon(action.drawableResId)
            Spacer(Modifier.width(12.dp))
            Text(
                modifier = Modifier.appiumTag(tag = "submenu_action_text"),
                text = action.title,
                color = MaterialTheme.extendedColors.neutral900to1
            )
        }
        // The divider's background comes after padding(start = 50.dp), so the 1dp line starts 50dp
        // in, roughly under the title (12 + 25 + 12 = 49dp). Putting background before padding
        // would draw it across the full width.
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .padding(start = 50.dp)
                .background(MaterialTheme.extendedColors.surface2)
        )
    }
}

/**
 * Same layout as Action, but the icon and text are red, to mark an error entry.
 */
@Composable
internal fun ActionError(
    e: SubmenuItem.ActionError,
    onSelected: ((SubmenuItem.ActionError) -> Unit)?
) {
    Column(
        modifier = Modifier
            .height(60.dp)
            .clickable {
                onSelected?.invoke(e)
            }
            .fillMaxWidth()
            .appiumTag(tag = "submenu_action_error_surface")
    ) {
        val actionHeight = 60 - 1
        Row(
            modifier = Modifier
                .height(actionHeight.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.width(12.dp))
            // isError switches the icon tint from the theme's tintOnBackground to red.
            SubmenuIcon(
                iconRes = e.icon,
                isError = true,
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                modifier = Modifier.appiumTag(tag = "submenu_action_error_text"),
                text = e.text,
                color = Color.Red
            )
        }
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .padding(start = 50.dp)
                .background(MaterialTheme.extendedColors.surface2)
        )
    }
}

/**
 * A row whose text has one highlighted part. Only taps on that part call onSelected; the row
 * itself has no clickable, and its height comes from the text's 16dp vertical padding.
 */
@Composable
internal fun ClickableText(
    text: SubmenuItem.ClickableText,
    onSelected: (SubmenuItem.ClickableText) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .appiumTag(tag = "submenu_clickable_surface")
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(12.dp))
            SubmenuIcon(text.icon)
            Spacer(modifier = Modifier.width(12.dp))
            // Builds the styled text with the item's tag attached to the highlighted range; the
            // click handler below looks up that same tag.
            val annotatedText = getClickableText(
                fullText = text.fullText,
                clickableText = text.clickableText,
                fullTextColor = MaterialTheme.extendedColors.neutral900to1,
                clickableTextColor = RenritecColor.blueAccent,
                tag = text.tag
            )
            // onClick gets the character offset that was tapped. getStringAnnotations(tag, offset,
            // offset) returns the tagged ranges that cover it, so a tap outside the highlighted
            // part finds nothing and is ignored.
            ClickableText(
                modifier = Modifier.padding(vertical = 16.dp).appiumTag(tag = "submenu_clickable_text"),
                text = annotatedText,
                onClick = {
                    annotatedText
                        .getStringAnnotations(text.tag, it, it)
                        .firstOrNull()
                        ?.let {
                            // The annotation's value is never read; only its presence at the
                            // tapped offset matters.
                            onSelected(text)
                        }
                }
            )
        }
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .padding(start = 50.dp)
                .background(MaterialTheme.extendedColors.surface2)
        )
    }
}

/**
 * Returns fullText drawn in fullTextColor, with the first occurrence of clickableText recolored
 * and tagged.
 */
private fun getClickableText(
    fullText: String,
    clickableText: String,
    fullTextColor: Color,
    clickableTextColor: Color,
    tag: String
): AnnotatedString {
    return buildAnnotatedString {
        append(fullText)
        addStyle(
            style = SpanStyle(color = fullTextColor),
            start = 0,
            end = fullText.length,
        )

        // Finds the highlighted range by plain substring search. For example, fullText "Read the
        // terms" and clickableText "terms" give start 9 and end 14. Only the first match is
        // marked.
        val start = fullText.indexOf(clickableText)
        val end = start + clickableText.length

        // This span goes on top of the full-text color span added above, so the highlighted part
        // shows clickableTextColor.
        addStyle(
            style = SpanStyle(color = clickableTextColor),
            start = start,
            end = end,
        )
        // The tag is what the click handler searches for. The empty annotation value is only a
        // marker.
        addStringAnnotation(
            tag = tag,
            annotation = "",
            start = start,
            end = end
        )
    }
}

/**
 * A row that opens a nested menu. It passes menu.submenu, which may be null, to onSelected rather
 * than the item itself.
 */
@Composable
internal fun Menu(
    menu: SubmenuItem.Menu,
    onSelected: ((Submenu?) -> Unit)?
) {
    // 56 + 24 = 80dp in total, split into a 79dp content row and the 1dp divider.
    Column(
        modifier = Modifier
            .height(56.dp + 24.dp)
            .clickable {
                onSelected?.invoke(menu.submenu)
            }
            .fillMaxWidth()
            .appiumTag(tag = "submenu_menu_surface")
    ) {
        val actionHeight = 80 - 1
        Row(
            modifier = Modifier
                .height(actionHeight.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.width(12.dp))
            SubmenuIcon(menu.icon)
            Spacer(Modifier.width(12.dp))
            Column {
                Text(
                    modifier = Modifier.appiumTag(tag = "submenu_menu_text"),
                    text = menu.text,
                    color = MaterialTheme.extendedColors.neutral900to1
                )
                // The caption line is shown only when the caption is non-empty; the row height
                // stays the same either way.
                if (menu.caption.isNotEmpty()) {
                    Text(
                        modifier = Modifier.appiumTag(tag = "submenu_menu_caption"),
                        text = menu.caption,
                        color = MaterialTheme.extendedColors.neutral400
                    )
                }
            }
        }
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .padding(start = 50.dp)
                .background(MaterialTheme.extendedColors.surface2)
        )
    }
}

/**
 * A row with text, an optional hint and a check mark when selected. It has no leading icon, so its
 * divider is inset only 12dp.
 */
@Composable
internal fun Selectable(
    selectable: SubmenuItem.Selectable,
    onSelected: ((SubmenuItem.Selectable) -> Unit)?
) {
    // A non-empty hint makes the row taller: 79dp in total, content 78dp, plus the 1dp divider.
    // Without a hint the row is 60dp, with 59dp of content.
    val captionExist = selectable.hint.isNotEmpty()
    Column(
        modifier = Modifier
            .height((if (captionExist) 79 else 60).dp)
            .clickable {
                onSelected?.invoke(selectable)
            }
            .fillMaxWidth()
            .appiumTag(tag = "submenu_selectable_surface")
    ) {
        val actionHeight = (if (captionExist) 78 else 59).dp
        Row(
            modifier = Modifier
                .height(actionHeight)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) lets the text take the free width, which pushes the check mark to the
            // right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    modifier = Modifier.appiumTag(tag = "submenu_selectable_text"),
                    text = selectable.text,
                    color = MaterialTheme.extendedColors.neutral900to1
                )
                if (captionExist) {
                    Text(
                        modifier = Modifier.appiumTag(tag = "submenu_selectable_caption"),
                        text = selectable.hint,
                        color = MaterialTheme.extendedColors.neutral400
                    )
                }
            }
            // The check mark is tinted cerulean and appears only while selectable.selected is
            // true; the state held by the view model decides it.
            if (selectable.selected) {
                Icon(
                    modifier = Modifier.appiumTag(tag = "submenu_selectable_icon_checked"),
                    painter = painterResource(id = R.drawable.ic_checked),
                    contentDescription = null,
                    tint = RenritecColor.cerulean,
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
        }
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .padding(start = 12.dp)
                .background(MaterialTheme.extendedColors.surface2)
        )
    }
}

/**
 * Like Selectable, but with a leading icon instead of a hint, at a fixed 60dp height.
 */
@Composable
internal fun SelectableWithIcon(
    icon: SubmenuItem.SelectableWithIcon,
    onSelected: ((SubmenuItem.SelectableWithIcon) -> Unit)?
) {
    Column(
        modifier = Modifier
            .height(60.dp)
            .clickable {
                onSelected?.invoke(icon)
            }
            .fillMaxWidth()
            .appiumTag(tag = "submenu_selectable_with_icon_surface")
    ) {
        val actionHeight = 60.dp - 1.dp
        Row(
            modifier = Modifier
                .height(actionHeight)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(12.dp))
            SubmenuIcon(icon.icon)
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                modifier = Modifier
                    .weight(1f)
                    .appiumTag(tag = "submenu_selectable_with_icon_text"),
                text = icon.text,
                color = MaterialTheme.extendedColors.neutral900to1
            )
            if (icon.selected) {
                Icon(
                    modifier = Modifier.appiumTag(tag = "submenu_selectable_icon_checked"),
                    painter = painterResource(id = R.drawable.ic_checked),
                    contentDescription = null,
                    tint = RenritecColor.cerulean,
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
        }
        // The divider starts 48dp in, under the text that follows the icon and its two 12dp
        // spacers.
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .padding(start = 48.dp)
                .background(MaterialTheme.extendedColors.surface2)
        )
    }
}

/**
 * A row with an icon, text and a Switch. Tapping the row or the Switch flips local state first, so
 * the switch moves at once, then sends the item to onSelected.
 */
@Composable
fun SubmenuSwitch(
    item: SubmenuItem.Switch,
    onSelected: ((SubmenuItem.Switch) -> Unit)?
) {
    // Seeded from item.selected on first composition. Because remember has no key, a later change
    // to item.selected at this position does not reseed it; only taps change it.
    var switchOn by remember { mutableStateOf(item.selected) }

    Column(
        modifier = Modifier
            .clickable {
                // The row and the Switch's onCheckedChange both toggle the same state, so either
                // one flips it exactly once per tap.
                switchOn = !switchOn
                onSelected?.invoke(item)
            }
            .fillMaxWidth()
            .appiumTag(tag = "submenu_switch_surface")
    ) {
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.width(12.dp))
            SubmenuIcon(item.icon)
            Spacer(Modifier.width(12.dp))
            Text(
                modifier = Modifier
                    .weight(1f)
                    .appiumTag(tag = "submenu_switch_text"),
                text = item.text,
                color = MaterialTheme.extendedColors.neutral900to1
            )
            // The checked track uses the accent color at 0.38 alpha; the unchecked track is fully
            // opaque gray.
            Switch(
                modifier = Modifier.appiumTag(tag = "switch"),
                checked = switchOn,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.extendedColors.accent,
                    checkedTrackColor = MaterialTheme.extendedColors.accent,
                    checkedTrackAlpha = 0.38f,
                    uncheckedThumbColor = MaterialTheme.extendedColors.primaryGrayFg,
                    uncheckedTrackColor = MaterialTheme.extendedColors.primaryGrayBg,
                    uncheckedTrackAlpha = 1f
                ),
                onCheckedChange = {
                    switchOn = !switchOn
                    onSelected?.invoke(item)
                }
            )
            HorizontalSpacer(12.dp)
        }
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .padding(start = 50.dp)
                .background(MaterialTheme.extendedColors.surface2)
        )
    }
}

/**
 * A shared 25dp icon. contentDescription is null, so accessibility services treat it as
 * decoration.
 */
@Composable
private fun SubmenuIcon(
    @DrawableRes iconRes: Int,
    isError: Boolean = false
) {
    // Error icons are tinted red; all others take the theme's tintOnBackground color.
    val tint = if (isError) Color.Red else MaterialTheme.extendedColors.tintOnBackground
    Icon(
        modifier = Modifier
            .size(25.dp)
            .appiumTag(tag = "submenu_menu_icon"),
        painter = painterResource(id = iconRes),
        contentDescription = null,
        tint = tint,
    )
}
