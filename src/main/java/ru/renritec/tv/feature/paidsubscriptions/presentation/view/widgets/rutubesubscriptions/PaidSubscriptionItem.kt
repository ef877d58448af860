/*
 * Draws one focusable card for a paid subscription on a TV screen: a cover image above a text
 * column whose header takes the spare height, so the status block sits at the bottom.
 * PaidSubscriptionItem holds the only state, a focus flag that drives the white outline, and
 * passes its data down to SubscriptionHeader and SubscriptionStatus. SubscriptionStatus chooses
 * which lines appear from isActive and the nullable fields. It hands the coloured status line to
 * StatusWidget and the small grey lines to CaptionText. Apart from that focus flag, every
 * composable here draws purely from its arguments.
 */
package ru.renritec.tv.feature.paidsubscriptions.presentation.view.widgets.rutubesubscriptions

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import ru.renritec.uikit.R
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.theme.FontFamily
import ru.renritec.uikit.utils.clickableWithoutIndication
import ru.renritec.uikit.utils.conditional

/**
 * @param modifier модификатор
 * @param imageUrl ссылка на изображение
 * @param title название подписки
 * @param description описание подписки
 * @param isActive активность подписки
 * @param activeUntil дата окончания действия, может быть `null`
 * @param billingPeriod период списания, может быть `null`
 * @param tariffDescription описание тарифа
 * @param onSubscriptionClick лямбда, вызываемая на нажатие на элемент
 */
@Composable
fun PaidSubscriptionItem(
    modifier: Modifier = Modifier,
    imageUrl: String,
    title: String,
    description: String,
    isActive: Boolean,
    activeUntil: String?,
    billingPeriod: String?,
    tariffDescription: String,
    onSubscriptionClick: () -> Unit,
) {
    // Remembered across recompositions so the outline follows focus; it starts false, so the card
    // has no outline until it first gains focus.
    var isFocused by remember { mutableStateOf(false) }

    // The outer box is 262 by 366 dp and the inner card is 256 by 360 dp, centred, which leaves a
    // 3 dp ring on each side, exactly the width of the focus border, so the outline does not cover
    // card content.
    Box(
        modifier = modifier
            .size(width = 262.dp, height = 366.dp)
            .onFocusChanged { isFocused = it.isFocused }
            .clickableWithoutIndication(onClick = onSubscriptionClick)
            .conditional(isFocused) {
                // Passed to conditional together with the isFocused flag, which onFocusChanged
                // above updates; its 20 dp corners surround the card's 16 dp clip.
                border(
                    width = 3.dp,
                    color = Color.White,
                    shape = RoundedCornerShape(20.dp)
                )
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Clip comes before background so the dark fill is cut to the rounded 16 dp corners; in
        // the other order the fill would be painted with square corners.
        Column(
            modifier = Modifier
                .size(width = 256.dp, height = 360.dp)
                .align(Alignment.Center)
                .clip(shape = RoundedCornerShape(16.dp))
                .background(color = Color(0xFF2B2C34)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The image is decorative, so it has no content description; its fixed 131 dp height
            // leaves 229 dp of the 360 dp card for the text column below.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.height(131.dp),
                contentScale = ContentScale.FillWidth,
            )

            // Of those 229 dp, padding takes 14 dp on top and 20 dp on the bottom, leaving 195 dp
            // shared by the header and the status block.
            Column(
                modifier = Modifier
                    .padding(start = 14.dp, top = 14.dp, end = 14.dp, bottom = 20.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                // Weight 1 gives the header all the height the status block does not use, which
                // pushes the status block to the bottom edge whatever the header length.
                SubscriptionHeader(
                    title = title,
                    description = description,
                    modifier = Modifier.weight(weight = 1f)
                )

                // Unweighted, so it is measured at its natural height, and its size depends only
                // on which optional lines are present.
                SubscriptionStatus(
                    isActive = isActive,
                    activeUntil = activeUntil,
                    billingPeriod = billingPeriod,
                    tariffDescription = tariffDescription,
                )
            }
        }
    }
}

/**
 * Заголовок подписки.
 * @param title название подписки
 * @param description описание подписки
 * @param modifier модификатор
 */
@Composable
fun SubscriptionHeader(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
) {
    // Receives the weighted modifier from the card, so this column, not its texts, stretches to
    // fill the free height.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 10 dp bottom padding is the only gap between the title and the description.
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 10.dp),
            fontSize = 16.sp,
            lineHeight = 21.sp,
            fontFamily = FontFamily.interFontFamily,
            fontWeight = FontWeight.SemiBold,
            color = RenritecColor.White,
            overflow = TextOverflow.Ellipsis,
        )

        Text(
            text = description,
            fontSize = 13.sp,
            lineHeight = 18.sp,
            fontFamily = FontFamily.interFontFamily,
            color = RenritecColor.White,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Статус подписки.
 * @param isActive активность подписки
 * @param activeUntil дата окончания действия, может быть `null`
 * @param billingPeriod период списания, может быть `null`
 * @param tariffDescription описание тарифа
 * @param modifier модификатор
 */
@Composable
fun SubscriptionStatus(
    modifier: Modifier = Modifier,
    isActive: Boolean,
    activeUntil: String?,
    billingPeriod: String?,
    tariffDescription: String,
) {
    // Lines stack top to bottom in the order written: status, billing period, tariff.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // An inactive subscription shows no status line at all, and so also no 8 dp gap above the
        // captions.
        if (isActive) {
            StatusWidget(
                activeUntil = activeUntil,
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }

        // Null hides the billing line; any non-null value is passed as the format argument of the
        // billing-period resource.
        if (billingPeriod != null) {
            CaptionText(
                text = stringResource(
                    id = R.string.profile_paid_subscriptions_billing_period,
                    billingPeriod
                )
            )
        }

        // Always shown, so every card has at least one caption line.
        CaptionText(text = tariffDescription)
    }
}

/**
 * Виджет статуса.
 * @param activeUntil дата окончания действия, может быть `null`
 * @param modifier модификатор
 */
@Composable
fun StatusWidget(
    modifier: Modifier = Modifier,
    activeUntil: String?,
) {
    // One colour serves both the dot icon and the label, so they always match: Apple when no end
    // date is given, Grey20 when there is one.
    val color = when (activeUntil) {
        null -> RenritecColor.Apple
        else -> RenritecColor.Grey20
    }
    // The same key marks the placeholder in the text and names the entry in inlineContent, so the
    // two must stay equal for the icon to appear.
    val inlineContentId = "leadingIconId"

    // The placeholder is sized in sp, so the 14 sp icon scales with font size like the 13 sp label
    // and stays vertically centred on it.
    Text(
        text = buildAnnotatedString {
            // The icon slot comes first, then a space, so the dot leads the label.
            appendInlineContent(inlineContentId)
            append(" ")
            // Converted to a span style so only the label text, not the icon slot, takes this
            // colour and font.
            withStyle(
                style = TextStyle(
                    color = color,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.interFontFamily,
                    lineHeight = 18.sp,
                ).toSpanStyle()
            ) {
                append(
                    text = when (activeUntil) {
                        // Null means no end date and shows the plain active string; otherwise
                        // activeUntil is inserted as the format argument of the active-until
                        // string.
                        null -> stringResource(id = R.string.profile_paid_subscriptions_status_active)
                        else -> stringResource(
                            id = R.string.profile_paid_subscriptions_status_active_until,
                            activeUntil,
                        )
                    }
                )
            }
        },
        inlineContent = mapOf(
            inlineContentId to InlineTextContent(
                placeholder = Placeholder(
                    width = 14.sp,
                    height = 14.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
                ),
                children = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_ellipse),
                        contentDescription = null,
                        tint = color
                    )
                },
            ),
        ),
        modifier = modifier,
    )
}

/**
 * Текст для отображения информации о подписке.
 * @param text текст
 * @param modifier модификатор
 */
@Composable
fun CaptionText(
    modifier: Modifier = Modifier,
    text: String,
) {
    // Grey 11 sp text with the same 18 sp line height as the status label, so caption rows and the
    // status row are spaced evenly.
    Text(
        text = text,
        fontSize = 11.sp,
        lineHeight = 18.sp,
        fontFamily = FontFamily.interFontFamily,
        color = RenritecColor.Grey20,
        modifier = modifier,
    )
}
