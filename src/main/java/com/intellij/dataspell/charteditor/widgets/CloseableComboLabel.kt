/*
 * Draws a label styled like a combo box that shows text, with an optional icon, and a close button
 * at its right edge. The public overload puts the text and icon into a SimpleListItem and passes
 * it to a private overload, which owns the visual state. That overload keeps one ComboBoxState
 * current from press, hover, focus and enabled changes, and reads the background, border, outline
 * and content colors from the ComboBoxStyle for that state. The close area is its own composable
 * with a separate hover flag. A click on it first requests focus on the outer box and then calls
 * onClose.
 */
package com.intellij.dataspell.charteditor.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.onClick
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.intellij.ide.IdeBundle
import org.jetbrains.jewel.foundation.Stroke
import org.jetbrains.jewel.foundation.modifier.border
import org.jetbrains.jewel.foundation.modifier.onHover
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.foundation.theme.LocalContentColor
import org.jetbrains.jewel.ui.Outline
import org.jetbrains.jewel.ui.component.ComboBoxState
import org.jetbrains.jewel.ui.component.Icon
import org.jetbrains.jewel.ui.component.SimpleListItem
import org.jetbrains.jewel.ui.component.styling.ComboBoxStyle
import org.jetbrains.jewel.ui.focusOutline
import org.jetbrains.jewel.ui.icon.IconKey
import org.jetbrains.jewel.ui.icons.AllIconsKeys
import org.jetbrains.jewel.ui.outline
import org.jetbrains.jewel.ui.theme.comboBoxStyle

/**
 * Builds the list item with both of its boolean flags set to false, and tints the icon with
 * secondaryTextColor.
 */
@Composable
public fun CloseableComboLabel(
    text: String,
    icon: IconKey? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    outline: Outline = Outline.None,
    style: ComboBoxStyle = JewelTheme.comboBoxStyle,
    onClose: () -> Unit
) {
    CloseableComboLabel(
        modifier = modifier,
        enabled = enabled,
        outline = outline,
        style = style,
        labelContent = {
            SimpleListItem(
                text,
                false,
                false,
                icon = icon,
                iconTint = ColorFilter.tint(secondaryTextColor())
            )
        },
        onClose = onClose
    )
}

@Composable
private fun CloseableComboLabel(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    outline: Outline = Outline.None,
    style: ComboBoxStyle = JewelTheme.comboBoxStyle,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    labelContent: @Composable () -> Unit,
    onClose: () -> Unit
) {
    // Hover and press are kept as separate flags, so each event can rebuild the state from both
    // current values instead of only the one that changed.
    var isHovered by remember { mutableStateOf(value = false) }
    var isPressed by remember { mutableStateOf(value = false) }
    // The remember call has no key, so this value comes from enabled only once; later changes to
    // enabled reach the state through the effect below.
    var state by remember { mutableStateOf(value = ComboBoxState.of(enabled = enabled)) }

    // Restarts each time enabled changes and copies the new flag into the state, keeping its
    // pressed, hovered and focused values.
    LaunchedEffect(enabled) { state = state.copy(enabled = enabled) }

    // Collects for as long as this interaction source stays the same. Other interaction kinds
    // leave both flags as they are but still rewrite the state; focus is tracked by onFocusChanged
    // instead.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> isPressed = true
                is PressInteraction.Cancel,
                is PressInteraction.Release -> isPressed = false
                is HoverInteraction.Enter -> isHovered = true
                is HoverInteraction.Exit -> isHovered = false
            }

            // For example, a Press followed by a Release sets pressed to true and then back to
            // false, and each step rewrites the state.
            state = state.copy(pressed = isPressed, hovered = isHovered)
        }
    }

    val shape = RoundedCornerShape(style.metrics.cornerSize)
    // Delegated from a State, so the border color is read again whenever the style produces a new
    // value for the current state.
    val borderColor by style.colors.borderFor(state)

    // Shared by the outer box click and the close button, so both move focus onto the label box.
    val focusRequester = remember { FocusRequester() }

    Box(
        modifier =
            modifier
                .focusRequester(focusRequester)
                .onFocusChanged { focusState ->
                    state = state.copy(focused = focusState.isFocused)
                }
                .then(
                    if (enabled) {
                        // Only an enabled label can take focus and clicks. A click only requests
                        // focus, and a disabled label gets a bare Modifier, so it emits no press
                        // or focus events.
                        Modifier.focusable(interactionSource = interactionSource)
                            .onClick(interactionSource = interactionSource) { focusRequester.requestFocus() }
                    } else {
                        Modifier
                    }
                )
                .background(
                    color = style.colors.backgroundFor(state, false).value,
                    shape = shape
                )
                .then(
                    if (outline == Outline.None) {
                        // The default focus ring and border are drawn only when no outline is
                        // given; otherwise the outline modifier below draws the edge.
                        Modifier.focusOutline(
                                state,
                                shape,
                                Stroke.Alignment.Center
                            )
                            .border(
                                alignment = Stroke.Alignment.Inside,
                                width = style.metrics.borderWidth,
                                color = borderColor,
                                shape = shape
                            )
                    }
                    else Modifier
                )
                .outline(state, outline, shape, Stroke.Alignment.Center)
                .widthIn(min = style.metrics.minSize.width)
                .height(style.metrics.minSize.height)
                .onHover { isHovered = it; state = state.copy(hovered = isHovered) }
                .semantics(mergeDescendants = true) { role = Role.Button },
        contentAlignment = Alignment.CenterStart
    ) {
        // Children that read LocalContentColor pick up the content color for the current state.
        CompositionLocalProvider(
            LocalContentColor provides style.colors.contentFor(state).value
        ) {
            // The row is kept out of focus so that focus stays on the outer box.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.focusable(false).focusProperties { this.canFocus = false },
            ) {
                // A weight of 1 lets the label take all the width left after the fixed-size close
                // area.
                Box(
                    modifier = Modifier.weight(1f).height(style.metrics.minSize.height),
                    contentAlignment = Alignment.CenterStart
                ) { labelContent() }

                CloseIconArea(
                    style = style,
                    enabled = enabled,
                    onClick = {
                        focusRequester.requestFocus()
                        onClose()
                    }
                )
            }
        }
    }
}

/**
 * Used as the tint of the label icon in the public overload.
 */
@Composable
public fun secondaryTextColor(): Color = JewelTheme.globalColors.text.info

/**
 * Tint of the close icon whenever it is not hovered.
 */
@Composable
private fun nonActiveTintColor(): Color = JewelTheme.globalColors.text.disabled

@Composable
private fun CloseIconArea(
    style: ComboBoxStyle,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // Changes only when the area is enabled, so a disabled close icon keeps the non-active tint.
    var isHovered by remember { mutableStateOf(value = false) }
    // A square the size of the style's arrow area; clicks and hover are handled only when enabled.
    Box(
        modifier =
            Modifier.size(style.metrics.arrowAreaSize)
                .then(if (!enabled) Modifier else Modifier.onHover { isHovered = it }.onClick { onClick() }),
        contentAlignment = Alignment.Center
    ) {
        // When hovered, the icon gets Color.Unspecified in place of the disabled text color.
        Icon(
            key = AllIconsKeys.General.Close,
            contentDescription = IdeBundle.message("action.AnAction.text.clear"),
            tint = if (isHovered) Color.Unspecified else nonActiveTintColor()
        )
    }
}
