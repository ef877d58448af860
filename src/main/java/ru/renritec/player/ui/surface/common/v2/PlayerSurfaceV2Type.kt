package ru.renritec.player.ui.surface.common.v2

/**
 * Implementation of [PlayerSurfaceV2]
 */
public enum class PlayerSurfaceV2Type {

    /**
     * Surface implementation that holds a Surface for drawing into.
     */
    SURFACE_VIEW,

    /**
     * TextureView can be used to display a content stream, such as that coming from
     * a camera preview, a video, or an OpenGL scene.
     */
    TEXTURE_VIEW,
}
