// Host stand-in, test only: Robolectric's MediaPlayer has no playback parameters, so DKPlayer's
// setSpeed would fail; this shadow keeps the PlaybackParams it is given.
package com.tv.zhuiju.stubs

import android.media.MediaPlayer
import android.media.PlaybackParams
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer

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
