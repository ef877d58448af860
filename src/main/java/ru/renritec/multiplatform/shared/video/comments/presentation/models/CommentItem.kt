/*
 * Models the comments in a video comment list as a sealed, serializable set of three variants:
 * top-level comments, replies to them, and replies that also carry a second author. All variants
 * expose the same core fields through abstract properties, so shared code can read text, counts,
 * author and reaction without knowing the variant. copyComment dispatches on the concrete type to
 * that data class's copy, changing only common fields and keeping variant-only ones such as
 * replCount or broUser. broCommentId and broUserId are null for top-level comments and come from
 * the item itself for both reply variants.
 */
package ru.renritec.multiplatform.shared.video.comments.presentation.models

import java.io.Serializable

sealed class CommentItem : Serializable {
    abstract val id: String
    abstract val replyTime: String
    abstract val createdTsReal: Int
    abstract val likesCount: Long
    abstract val dislikesCount: Long
    abstract val user: CommentItem.User
    abstract val text: String
    abstract val reactionState: ReactionState

    enum class ReactionState {
        NONE,
        LIKED,
        DISLIKED;

        fun isLiked(): Boolean = this == LIKED
        fun isDisliked(): Boolean = this == DISLIKED
    }

    data class User(
        val id: Long = 0,
        val name: String = "",
        val avatarUrl: String? = null,
        val feedUrl: String = ""
    ) : Serializable

    /**
     * Only this variant tracks a reply count, and a default-built instance has isReplyEnabled
     * true.
     */
    data class ParentComment(
        val replCount: Long = 0,
        val isHighlighted: Boolean = false,

        val isReplyEnabled: Boolean = true,

        override val id: String = "",
        override val replyTime: String = "",
        override val createdTsReal: Int = 0,
        override val likesCount: Long = 0,
        override val dislikesCount: Long = 0,
        override val user: User = User(),
        override val text: String = "",
        override val reactionState: ReactionState = ReactionState.NONE
    ) : CommentItem()

    /**
     * Here parentId may be null, while BroReplyComment requires a non-null parentId defaulting to
     * an empty string.
     */
    data class ParentReplyComment(
        val parentId: String? = null,

        override val id: String = "",
        override val replyTime: String = "",
        override val createdTsReal: Int = 0,
        override val likesCount: Long = 0,
        override val dislikesCount: Long = 0,
        override val user: User = User(),
        override val text: String = "",
        override val reactionState: ReactionState = ReactionState.NONE
    ) : CommentItem()

    /**
     * broId and broUser are held apart from id and user, so copyComment never changes them.
     */
    data class BroReplyComment(
        val broId: String = "",
        val parentId: String = "",
        val broUser: User = User(),

        override val id: String = "",
        override val replyTime: String = "",
        override val createdTsReal: Int = 0,
        override val likesCount: Long = 0,
        override val dislikesCount: Long = 0,
        override val user: User = User(),
        override val text: String = "",
        override val reactionState: ReactionState = ReactionState.NONE
    ) : CommentItem()

    /**
     * takeUnless turns a ParentComment into null; a ParentReplyComment with id "c7" yields "c7".
     */
    val broCommentId: String?
        get() = this.takeUnless { it is ParentComment }?.id

    val broUserId: Long?
        get() = this.takeUnless { it is ParentComment }?.user?.id

    /**
     * The parameter realTimeTs is written into createdTsReal; omitted arguments keep the current
     * values.
     */
    fun copyComment(
        id: String = this.id,
        replyTime: String = this.replyTime,
        realTimeTs: Int = this.createdTsReal,
        likesCount: Long = this.likesCount,
        dislikesCount: Long = this.dislikesCount,
        user: User = this.user,
        text: String = this.text,
        reactionState: ReactionState = this.reactionState
    ): CommentItem = when (this) {
        is ParentComment -> copy(
            id = id,
            replyTime = replyTime,
            createdTsReal = realTimeTs,
            likesCount = likesCount,
            dislikesCount = dislikesCount,
            user = user,
            text = text,
            reactionState = reactionState
        )

        is ParentReplyComment -> copy(
            id = id,
            replyTime = replyTime,
            createdTsReal = realTimeTs,
            likesCount = likesCount,
            dislikesCount = dislikesCount,
            user = user,
            text = text,
            reactionState = reactionState
        )

        is BroReplyComment -> copy(
            id = id,
            replyTime = replyTime,
            createdTsReal = realTimeTs,
            likesCount = likesCount,
            dislikesCount = dislikesCount,
            user = user,
            text = text,
            reactionState = reactionState
        )
    }

    /**
     * Because T is reified, the cast is checked at runtime and throws ClassCastException when the
     * item is another variant.
     */
    inline fun <reified T : CommentItem> getAs(): T = this as T
}
