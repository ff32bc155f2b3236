/*
 * Holds the fixed pieces of the landscape player controls as composable lambdas. Each is built
 * once when the object initializes and handed out through a read-only getter, so the overlay
 * passes the same instance into its icon buttons, menu items, dialog buttons and animated hint on
 * every recomposition. Each private var is assigned only at initialization and is read afterward
 * through its matching public val. Most lambdas draw constant content, but the skip-intro toggle
 * label reads a setting and the cancel sleep-timer label reads the theme, both when they compose.
 */
package com.tv.zhuiju.ui.screen.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.outlined.AspectRatio
import androidx.compose.material.icons.outlined.Cast
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.PictureInPictureAlt
import androidx.compose.material.icons.outlined.PlaylistPlay
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tv.zhuiju.utils.SettingsManager

/** Shared static composable lambdas used by the landscape player controller overlay. */
object `ComposableSingletons$LandscapeControllerOverlayKt` {
  /**
   * The tint is fixed to white rather than taken from the surrounding content color, so the icon
   * stays visible over video whatever the theme. The 22.dp size is shared with the aspect-ratio,
   * playlist and exit-fullscreen icons, which are larger than the 20.dp icons further down.
   */
  private var speedIcon: @Composable () -> Unit =
      @Composable {
        // A non-null contentDescription makes screen readers announce this icon instead of
        // skipping it as decorative.
        Icon(
            imageVector = Icons.Filled.Speed,
            contentDescription = "倍速",
            modifier = Modifier.size(22.dp),
            tint = Color.White
        )
      }

  private var aspectRatioIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            imageVector = Icons.Outlined.AspectRatio,
            contentDescription = "画面比例",
            modifier = Modifier.size(22.dp),
            tint = Color.White
        )
      }

  private var playlistIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            imageVector = Icons.Outlined.PlaylistPlay,
            contentDescription = "选集",
            modifier = Modifier.size(22.dp),
            tint = Color.White
        )
      }

  private var exitFullscreenIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            imageVector = Icons.Filled.FullscreenExit,
            contentDescription = "退出全屏",
            modifier = Modifier.size(22.dp),
            tint = Color.White
        )
      }

  /**
   * Like most icons below, this one uses 20.dp, one step smaller than the 22.dp group above.
   */
  private var screenshotIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            imageVector = Icons.Filled.CameraAlt,
            contentDescription = "截图",
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
      }

  private var pictureInPictureIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            imageVector = Icons.Outlined.PictureInPictureAlt,
            contentDescription = "小窗",
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
      }

  /**
   * The AnimatedVisibilityScope receiver means this lambda can only be passed as the content of
   * AnimatedVisibility. The caller decides the enter and exit animations and when the hint shows.
   */
  private var speedUpHint: @Composable AnimatedVisibilityScope.() -> Unit =
      @Composable {
        // Modifier order matters here. Clipping comes first, so the 80% black background is drawn
        // inside the 12.dp rounded corners. Padding comes last, so it sits inside the dark box,
        // which is the text size plus 40.dp in width and 24.dp in height.
        Box(
            modifier = Modifier
          .clip(RoundedCornerShape(12.dp))
          .background(Color.Black.copy(alpha = 0.8f))
          .padding(horizontal = 20.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // The speed in this label is literal text and does not follow the player's actual
            // rate.
            Text(
              text = "加速播放中 2x",
              color = Color.White,
              fontSize = 16.sp,
              fontWeight = FontWeight.Bold
            )
        }
      }

  private var closeIcon: @Composable () -> Unit =
      @Composable {
        // An alpha of 0.7 makes this icon dimmer than the others, which all use full white.
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "关闭",
            modifier = Modifier.size(20.dp),
            tint = Color.White.copy(alpha = 0.7f)
        )
      }

  private var backIcon: @Composable () -> Unit =
      @Composable {
        // The AutoMirrored arrow flips in right-to-left layouts. At 24.dp it is the largest icon
        // in this object.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "返回",
            modifier = Modifier.size(24.dp),
            tint = Color.White
        )
      }

  private var castIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            imageVector = Icons.Outlined.Cast,
            contentDescription = "投屏",
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
      }

  private var downloadIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            imageVector = Icons.Outlined.Download,
            contentDescription = "下载",
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
      }

  private var rewindIcon: @Composable () -> Unit =
      @Composable {
        // The number in the description is only text. The seek step is applied by whatever click
        // handler wraps this icon.
        Icon(
            imageVector = Icons.Filled.FastRewind,
            contentDescription = "后退30秒",
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
      }

  private var forwardIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            imageVector = Icons.Filled.FastForward,
            contentDescription = "前进30秒",
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
      }

  private var moreIcon: @Composable () -> Unit =
      @Composable {
        Icon(
            imageVector = Icons.Filled.MoreVert,
            contentDescription = "更多",
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
      }

  private var skipIntroToggleText: @Composable () -> Unit =
      @Composable {
        // The setting is read each time this lambda composes, not captured when the object is
        // built, so the check mark shows the value current at composition.
        Text(text = if (SettingsManager.isSkipIntroEnabled) "跳过片头片尾 ✓" else "跳过片头片尾")
      }

  private var cancelSleepTimerText: @Composable () -> Unit =
      @Composable {
        // The error color is looked up from MaterialTheme at composition, so it follows whichever
        // theme surrounds the menu.
        Text(text = "取消定时关闭", color = MaterialTheme.colorScheme.error)
      }

  private var skipIntroText: @Composable () -> Unit =
      @Composable {
        Text(text = "跳过片头片尾")
      }

  /**
   * This draws the same text as secondsUnitText but is a separate instance, so the two slots never
   * share one lambda object.
   */
  private var secondsText: @Composable () -> Unit =
      @Composable {
        Text(text = "秒")
      }

  private var secondsUnitText: @Composable () -> Unit =
      @Composable {
        Text(text = "秒")
      }

  /**
   * The RowScope receiver matches the content slot of Material 3 buttons, so this lambda can be
   * passed straight in as a dialog button's content. Because no color is given, the text takes the
   * button's content color.
   */
  private var confirmText: @Composable RowScope.() -> Unit =
      @Composable {
        Text(text = "确定")
      }

  private var cancelText: @Composable RowScope.() -> Unit =
      @Composable {
        Text(text = "取消")
      }

  private var sleepTimerText: @Composable () -> Unit =
      @Composable {
        Text(text = "定时关闭")
      }

  private var closeText: @Composable RowScope.() -> Unit =
      @Composable {
        Text(text = "关闭")
      }

  /**
   * The getter returns the stored instance rather than building a new lambda, so every call yields
   * the same object.
   */
  public val speedIconContent: @Composable () -> Unit
    get() = speedIcon

  public val aspectRatioIconContent: @Composable () -> Unit
    get() = aspectRatioIcon

  public val playlistIconContent: @Composable () -> Unit
    get() = playlistIcon

  public val exitFullscreenIconContent: @Composable () -> Unit
    get() = exitFullscreenIcon

  public val screenshotIconContent: @Composable () -> Unit
    get() = screenshotIcon

  public val pictureInPictureIconContent: @Composable () -> Unit
    get() = pictureInPictureIcon

  /**
   * The exposed type keeps the AnimatedVisibilityScope receiver, so callers must still supply it
   * through AnimatedVisibility.
   */
  public val speedUpHintContent: @Composable AnimatedVisibilityScope.() -> Unit
    get() = speedUpHint

  public val closeIconContent: @Composable () -> Unit
    get() = closeIcon

  public val backIconContent: @Composable () -> Unit
    get() = backIcon

  public val castIconContent: @Composable () -> Unit
    get() = castIcon

  public val downloadIconContent: @Composable () -> Unit
    get() = downloadIcon

  public val rewindIconContent: @Composable () -> Unit
    get() = rewindIcon

  public val forwardIconContent: @Composable () -> Unit
    get() = forwardIcon

  public val moreIconContent: @Composable () -> Unit
    get() = moreIcon

  /**
   * The instance stays the same on every call, but what it draws changes with the skip-intro
   * setting.
   */
  public val skipIntroToggleTextContent: @Composable () -> Unit
    get() = skipIntroToggleText

  public val cancelSleepTimerTextContent: @Composable () -> Unit
    get() = cancelSleepTimerText

  public val skipIntroTextContent: @Composable () -> Unit
    get() = skipIntroText

  public val secondsTextContent: @Composable () -> Unit
    get() = secondsText

  public val secondsUnitTextContent: @Composable () -> Unit
    get() = secondsUnitText

  public val confirmTextContent: @Composable RowScope.() -> Unit
    get() = confirmText

  public val cancelTextContent: @Composable RowScope.() -> Unit
    get() = cancelText

  public val sleepTimerTextContent: @Composable () -> Unit
    get() = sleepTimerText

  /**
   * Like confirmTextContent and cancelTextContent, this keeps the RowScope receiver for button
   * content slots.
   */
  public val closeTextContent: @Composable RowScope.() -> Unit
    get() = closeText
}
