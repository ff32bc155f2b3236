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
   * Icon sizes are set per entry here (22dp, 20dp, or 24dp for back), so resizing a group means
   * editing each lambda in it.
   */
  private var speedIcon: @Composable () -> Unit =
      @Composable {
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
   * The AnimatedVisibilityScope receiver means this can only be passed where that scope is
   * supplied, such as AnimatedVisibility content. The "2x" in the label is fixed text and reads no
   * playback speed.
   */
  private var speedUpHint: @Composable AnimatedVisibilityScope.() -> Unit =
      @Composable {
        Box(
            modifier = Modifier
          .clip(RoundedCornerShape(12.dp))
          .background(Color.Black.copy(alpha = 0.8f))
          .padding(horizontal = 20.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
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
        // The 0.7 alpha dims the close icon relative to the fully white icons in this object.
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "关闭",
            modifier = Modifier.size(20.dp),
            tint = Color.White.copy(alpha = 0.7f)
        )
      }

  private var backIcon: @Composable () -> Unit =
      @Composable {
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
        // The contentDescription names a 30-second step, but this lambda only draws the icon. The
        // text must be kept matching whatever seek the button actually performs.
        Icon(
            imageVector = Icons.Filled.FastRewind,
            contentDescription = "后退30秒",
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
      }

  private var forwardIcon: @Composable () -> Unit =
      @Composable {
        // Same rule as the rewind icon: the 30-second wording is only a label and has to follow
        // the real seek step.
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
        // The check mark is picked from SettingsManager.isSkipIntroEnabled each time this lambda
        // composes. It is the only entry here whose output depends on state outside the lambda.
        Text(text = if (SettingsManager.isSkipIntroEnabled) "跳过片头片尾 ✓" else "跳过片头片尾")
      }

  private var cancelSleepTimerText: @Composable () -> Unit =
      @Composable {
        // Taking error from MaterialTheme.colorScheme ties this label to the theme in effect where
        // it composes, unlike the fixed white used by the icons.
        Text(text = "取消定时关闭", color = MaterialTheme.colorScheme.error)
      }

  private var skipIntroText: @Composable () -> Unit =
      @Composable {
        Text(text = "跳过片头片尾")
      }

  /**
   * secondsText and secondsUnitText render identical text but are exposed through separate
   * getters, so editing one leaves the other unchanged.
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
   * The RowScope receiver matches the content slot of Material3 buttons. The getter below exposes
   * this exact type, so changing the receiver breaks every caller that passes it as button
   * content.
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

  public val `lambda$1651990180$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$1651990180\$app")
    get() = speedIcon

  public val `lambda$1989158747$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$1989158747\$app")
    get() = aspectRatioIcon

  public val `lambda$1074043934$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$1074043934\$app")
    get() = playlistIcon

  public val `lambda$633597525$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$633597525\$app")
    get() = exitFullscreenIcon

  public val `lambda$_314003750$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$_314003750\$app")
    get() = screenshotIcon

  public val `lambda$_708654191$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$_708654191\$app")
    get() = pictureInPictureIcon

  public val `lambda$1558761927$app`: @Composable AnimatedVisibilityScope.() -> Unit
    @JvmName(name = "getLambda\$1558761927\$app")
    get() = speedUpHint

  public val `lambda$540402511$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$540402511\$app")
    get() = closeIcon

  public val `lambda$_1790917259$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$_1790917259\$app")
    get() = backIcon

  public val `lambda$_287271650$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$_287271650\$app")
    get() = castIcon

  public val `lambda$_695351865$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$_695351865\$app")
    get() = downloadIcon

  public val `lambda$36823590$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$36823590\$app")
    get() = rewindIcon

  public val `lambda$768999045$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$768999045\$app")
    get() = forwardIcon

  public val `lambda$_1070990504$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$_1070990504\$app")
    get() = moreIcon

  public val `lambda$302002241$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$302002241\$app")
    get() = skipIntroToggleText

  public val `lambda$_1093846436$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$_1093846436\$app")
    get() = cancelSleepTimerText

  public val `lambda$_1918840139$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$_1918840139\$app")
    get() = skipIntroText

  public val `lambda$_1738998120$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$_1738998120\$app")
    get() = secondsText

  public val `lambda$1850902927$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$1850902927\$app")
    get() = secondsUnitText

  public val `lambda$1044935086$app`: @Composable RowScope.() -> Unit
    @JvmName(name = "getLambda\$1044935086\$app")
    get() = confirmText

  public val `lambda$1408401584$app`: @Composable RowScope.() -> Unit
    @JvmName(name = "getLambda\$1408401584\$app")
    get() = cancelText

  public val `lambda$487962180$app`: @Composable () -> Unit
    @JvmName(name = "getLambda\$487962180\$app")
    get() = sleepTimerText

  public val `lambda$_2124286357$app`: @Composable RowScope.() -> Unit
    @JvmName(name = "getLambda\$_2124286357\$app")
    get() = closeText
}
