// Host stand-ins, tests only: Robolectric shadows for two gaps of its simulation, registered in
// robolectric.properties. Its MediaPlayer has no playback parameters (DKPlayer's setSpeed fails),
// and its TextureView renders nothing (getBitmap() returns null).
package com.tv.zhuiju.stubs

import android.graphics.Bitmap
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.view.TextureView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextureView

/** Keeps the PlaybackParams it is given. */
@Implements(MediaPlayer::class)
class ShadowSpeedMediaPlayer : ShadowMediaPlayer() {
    private var params = PlaybackParams().setSpeed(1f)

    @Implementation
    protected fun getPlaybackParams(): PlaybackParams = params

    @Implementation
    protected fun setPlaybackParams(params: PlaybackParams) {
        this.params = params
    }
}

/** Returns a blank frame of the view's size, as a screenshot source. */
@Implements(TextureView::class)
class ShadowFrameTextureView : ShadowTextureView() {
    @Implementation
    protected fun getBitmap(): Bitmap = Bitmap.createBitmap(realView.width, realView.height, Bitmap.Config.ARGB_8888)
}
