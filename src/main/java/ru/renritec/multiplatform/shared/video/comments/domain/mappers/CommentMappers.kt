/*
 * Turns a server comment into the list model. It picks the item kind from parentId and broId, maps
 * the author and the current user's reaction, and builds a short time label.
 */
package ru.renritec.multiplatform.shared.video.comments.domain.mappers

import java.time.Instant
import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.video.comments.data.models.response.CommentResponse
import ru.renritec.multiplatform.shared.video.comments.presentation.models.CommentItem

/**
 * A comment with no parent is a parent comment; a reply to a reply (bro_id) names the user it answers.
 * The reply time reads "только что" for the first minute, then the date.
 */
internal fun CommentResponse.toCommentItem(resourcesProvider: ResourcesProvider): CommentItem {
    val author = CommentItem.User(id = user.id, name = user.name, avatarUrl = user.avatarUrl, feedUrl = user.siteUrl)
    // Liked is checked first, so a response with both flags set maps to LIKED.
    val reaction = when {
        currentUserLiked -> CommentItem.ReactionState.LIKED
        currentUserDisliked -> CommentItem.ReactionState.DISLIKED
        else -> CommentItem.ReactionState.NONE
    }
    // A missing createdTsReal becomes 0, which is compared against epoch seconds and so lands in
    // the date branch.
    val created = createdTsReal ?: 0
    // A comment created 30 s ago gives 30 < 60 and the just-now text; one created 600 s ago gives
    // the date. A creation time in the future gives a negative difference and also reads as just
    // now.
    val replyTime = if (Instant.now().epochSecond - created < 60) {
        resourcesProvider.getString(MR.strings.comments_just_now)
    } else {
        // Keeps the part before the first 'T', so YYYY-MM-DDThh:mm:ss gives YYYY-MM-DD; a string
        // with no 'T' is kept whole.
        createdTs.substringBefore('T')
    }
    return when {
        parentId == null -> CommentItem.ParentComment(
            replCount = repliesNumber, id = id, replyTime = replyTime, createdTsReal = created, likesCount = likesNumber,
            dislikesCount = dislikesNumber, user = author, text = text, reactionState = reaction,
        )
        // parentId is checked first, so a comment with broId but no parent is still a
        // ParentComment. A missing broUser gives id 0 and an empty name.
        broId != null -> CommentItem.BroReplyComment(
            broId = broId, parentId = parentId, broUser = CommentItem.User(id = broUser?.id ?: 0, name = broUser?.name.orEmpty()),
            id = id, replyTime = replyTime, createdTsReal = created, likesCount = likesNumber, dislikesCount = dislikesNumber,
            user = author, text = text, reactionState = reaction,
        )
        else -> CommentItem.ParentReplyComment(
            parentId = parentId, id = id, replyTime = replyTime, createdTsReal = created, likesCount = likesNumber,
            dislikesCount = dislikesNumber, user = author, text = text, reactionState = reaction,
        )
    }
}
