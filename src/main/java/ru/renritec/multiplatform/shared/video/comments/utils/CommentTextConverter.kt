/*
 * Turns a comment's text into a styled AnnotatedString for display. convert finds an optional
 * @mention of the replied-to user and every time code that a regex matches, sorts them by start
 * and drops overlaps. It then fills the gaps with undefined ranges via findUndefinedRanges, so the
 * pieces run through the text end to end. The ordered pieces are replayed into an
 * AnnotatedString.Builder, where mentions and time codes get a colour and a string annotation
 * carrying their tag and text. The result holds the raw text, the styled text and the ordered
 * range list.
 */
package ru.renritec.multiplatform.shared.video.comments.utils

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem
import ru.renritec.uikit.theme.RenritecColor

object CommentTextConverter {

    fun convert(
        item: CommentItem
    ): CommentText {
        val commentText: String = item.text
        val broUserName: String? = (item as? CommentItem.BroReplyComment)?.broUser?.name
        val broUserNameWithAt = "@$broUserName"

        // A blank comment, whitespace-only included, returns the default CommentText with an empty
        // raw text rather than the original whitespace.
        if (commentText.isBlank()) {
            return CommentText()
        }

        // The mention is placed at its first occurrence in the comment
        val mentionStart = commentText.indexOf(broUserNameWithAt)
        val mentionRangeWithStartEnd =
            if (item is CommentItem.BroReplyComment && commentText.contains(broUserNameWithAt)) {
                // The range spans the first "@name" that contains() found, so its offsets match
                // the raw text.
                sequenceOf(
                    AnnotatedString.Range(
                        item = broUserNameWithAt,
                        start = mentionStart,
                        end = mentionStart + broUserNameWithAt.length,
                        tag = CommentTextAnnotation.Mention.tag,
                    )
                )
            } else {
                emptySequence()
            }

        // Time codes are m:ss or mm:ss with an optional one- or two-digit hour, e.g. 1:05:30; the
        // lookbehinds and lookahead stop a match from starting or ending inside a longer run of
        // digits and colons, so 123:45 gives no match rather than 23:45.
        val ranges = mentionRangeWithStartEnd + findDefinedRanges(
            text = commentText,
            annotation = CommentTextAnnotation.TimeCode,
            regex = Regex("(?<!\\d:)(?<!\\d)((\\d{1,2}:)?[0-5]?\\d:[0-5]\\d)(?!:?\\d)")
        )

        // Sorting by start interleaves the mention and time codes in text order, which the overlap
        // check below relies on.
        val sortedDefinedRanges = ranges.toList().sortedBy { range ->
            range.start
        }

        // Remove overlapping ranges
        val nonOverlappingDefinedRanges = sortedDefinedRanges.foldIndexed(
            initial = mutableListOf<AnnotatedString.Range<String>>()
        ) { idx, acc, range ->
            if (idx == 0 || sortedDefinedRanges[idx - 1].end <= range.start) {
                acc.add(range)
            }
            acc
        }

        if (nonOverlappingDefinedRanges.isEmpty()) {
            // if mentions are not defined, timecode are not defined, then we assume that whole text is undefined
            return CommentText(
                rawCommentText = commentText,
            )
        }

        // Gaps between the kept ranges become undefined pieces; e.g. "@bob at 12:30" splits into
        // "@bob" 0–4, " at " 4–8 and "12:30" 8–13.
        val allRanges = nonOverlappingDefinedRanges + findUndefinedRanges(
            text = commentText,
            definedRanges = nonOverlappingDefinedRanges,
        )
        val sortedAllRanges = allRanges.sortedBy { range ->
            range.start
        }

        val annotatedString: AnnotatedString = with(
            sortedAllRanges.fold(AnnotatedString.Builder()) { builder, range ->
                when (range.tag) {
                    CommentTextAnnotation.Mention.tag -> builder.apply {
                        // The annotation spans everything appended until pop, so a click handler
                        // can read the tag and mention text at that offset with
                        // getStringAnnotations.
                        pushStringAnnotation(
                            tag = range.tag,
                            annotation = range.item
                        )
                        withStyle(
                            style = SpanStyle(
                                color = RenritecColor.dodgerBlue
                            )
                        ) {
                            append(text = range.item)
                        }
                        pop()
                    }

                    CommentTextAnnotation.TimeCode.tag -> builder.apply {
                        // Same shape as the mention branch with a different colour; the annotation
                        // carries the time-code text, e.g. 12:30.
                        pushStringAnnotation(
                            tag = range.tag,
                            annotation = range.item
                        )
                        withStyle(
                            style = SpanStyle(
                                color = RenritecColor.cerulean
                            )
                        ) {
                            append(text = range.item)
                        }
                        pop()
                    }

                    else -> builder.apply {
                        // Undefined pieces are appended as plain text with no annotation.
                        append(text = range.item)
                    }
                }
            }
        ) {
            toAnnotatedString()
        }

        return CommentText(
            rawCommentText = commentText,
            annotatedCommentText = annotatedString,
            separatedByRangesCommentText = sortedAllRanges
        )
    }

    /**
     * Each match becomes a range whose item is the matched text and whose end is exclusive (one
     * past range.last), matching AnnotatedString offsets; the sequence is lazy, so the regex runs
     * only when it is collected.
     */
    fun findDefinedRanges(
        text: String,
        annotation: CommentTextAnnotation,
        regex: Regex
    ): Sequence<AnnotatedString.Range<String>> {
        return regex.findAll(text).map { matchResult ->
            AnnotatedString.Range(
                item = text.substring(
                    startIndex = matchResult.range.first,
                    endIndex = matchResult.range.last + 1
                ),
                start = matchResult.range.first,
                end = matchResult.range.last + 1,
                tag = annotation.tag
            )
        }
    }

    /**
     * Undefined ranges marked by [CommentTextAnnotation.Undefined]
     */
    fun findUndefinedRanges(
        text: String,
        definedRanges: List<AnnotatedString.Range<String>>
    ): List<AnnotatedString.Range<String>> {
        val undefinedRanges: List<AnnotatedString.Range<String>> = buildList {

            // pos is the end of the last defined range walked; each gap before the next range's
            // start becomes an undefined range, and adjacent ranges leave no gap, so no empty
            // piece is made.
            var pos = 0

            definedRanges.sortedBy { range -> range.start }.forEachIndexed { idx, pattern ->
                if (pattern.start > pos) {
                    add(
                        createUndefinedRange(
                            text = text,
                            startIndex = pos,
                            endIndex = pattern.start,
                        )
                    )
                }

                pos = pattern.end
            }

            // Text after the last defined range is added as a trailing undefined piece.
            if (pos < text.length) {
                add(
                    createUndefinedRange(
                        text = text,
                        startIndex = pos,
                        endIndex = text.length,
                    )
                )
            }
        }

        return undefinedRanges
    }

    fun createUndefinedRange(
        text: String,
        startIndex: Int,
        endIndex: Int,
    ): AnnotatedString.Range<String> {
        // endIndex is exclusive and both indices must lie within text, since substring throws
        // otherwise.
        return AnnotatedString.Range(
            item = text.substring(
                startIndex = startIndex,
                endIndex = endIndex
            ),
            start = startIndex,
            end = endIndex,
            tag = CommentTextAnnotation.Undefined.tag
        )
    }

    /**
     * The annotated text defaults to the unstyled raw text, which is what convert returns when
     * nothing is found; the range list is then empty.
     */
    data class CommentText(
        val rawCommentText: String = "",
        val annotatedCommentText: AnnotatedString = AnnotatedString(text = rawCommentText),
        val separatedByRangesCommentText: List<AnnotatedString.Range<String>> = emptyList()
    )

    /**
     * These tag strings are written into ranges and string annotations by convert and matched by
     * its when.
     */
    enum class CommentTextAnnotation(val tag: String) {
        Mention(tag = "mention"),
        TimeCode(tag = "time_code"),
        Undefined(tag = "undefined"),
    }
}
