// Host stand-in, test only: Robolectric's TextureView renders nothing and getBitmap() returns
// null; this shadow returns a blank frame of the view's size, as a screenshot source.
package com.tv.zhuiju.stubs

import android.graphics.Bitmap
import android.view.TextureView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTextureView

@Implements(TextureView::class)
class ShadowFrameTextureView : ShadowTextureView() {
    @Implementation
    protected fun getBitmap(): Bitmap = Bitmap.createBitmap(realView.width, realView.height, Bitmap.Config.ARGB_8888)
}
