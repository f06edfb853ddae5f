/*
 * Handles the single play button on an audio item row. Before acting, it stops other audio and
 * halts the host screen's video. It then chooses what to do from whichever of the start, resume or
 * pause views is visible. Start plays the local file through AudioPlaybackTask when the file
 * exists, or begins an AudioDownloadTask whose item callback takes over. Resume and pause find the
 * player in the owner's player collection by the item's playingPath, and holder.setState updates
 * the row's visual state.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.audio.AudioPlayer;
import com.dormevio.zhiyue.android.view.task.AudioDownloadTask;
import com.dormevio.zhiyue.android.view.task.AudioPlaybackTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
class AudioToggleClickListener implements View.OnClickListener {

    /**
     * The row's control panel, which gives access to the item, the owning adapter (activity,
     * players, flags) and the start, resume and pause views.
     */
    final AudioItemAdapter.ControlPanel holder;

    AudioToggleClickListener(AudioItemAdapter.ControlPanel holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // This runs before any branch, so a click that later returns early, such as too many
        // players or a blank path, has already stopped other audio and, below, the host video.
        holder.owner.stopAllAudio();

        // On the detail screen, the video's current playing flag is saved in resumeAfterClose
        // before it is cleared and playback stopped; the list screen always saves true instead.
        if (holder.owner.activity instanceof VideoDetailActivity) {
            holder.owner.audioStarted = true;
            holder.owner.resumeAfterClose = ((VideoDetailActivity)holder.owner.activity).playing;
            ((VideoDetailActivity)holder.owner.activity).playing = false;
            ((VideoDetailActivity)holder.owner.activity).stopPlayback();

        } else if (holder.owner.activity instanceof VideoListShowActivity) {
            ((VideoListShowActivity)holder.owner.activity).setPlaying(false);
            holder.owner.audioStarted = true;
            holder.owner.resumeAfterClose = true;
        }

        // 1: downloading, 2: playing, 3: paused
        int state = 0;

        if (holder.startView.getVisibility() == View.VISIBLE) {

            // More than three entries, for example four players, shows the too-many toast and
            // returns without starting anything.
            if (holder.owner.players.size() > 3) {
                ToastUtils.showToast(holder.owner.activity, "你打开太多语音播放了");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // A file that still exists on disk is played directly, and playingPath records it so
            // resume and pause can look up the player later.
            if (holder.item.audioFile != null && new File(holder.item.audioFile).exists()) {
                holder.item.playingPath = holder.item.audioFile;
                holder.setState(2);
                new AudioPlaybackTask(new File(holder.item.audioFile), holder.owner.players).setListener(holder.item.localCallback()).execute();
                state = 2;

            } else if (holder.item.audioUrl != null && !holder.item.audioUrl.equals("-1") && !holder.item.downloading) {
                // Reached only with a url other than "-1" and no download already running for this
                // item; the item's download callback receives the result.
                holder.setState(1);

                ZhiyueApplication application = (ZhiyueApplication) holder.owner.activity.getApplicationContext();
                new AudioDownloadTask(application.getAudioCacheDir(), holder.item.audioUrl)
                        .setListener(holder.item.downloadCallback())
                        .execute();
                state = 1;

            } else {
                // Also reached when this item is already downloading, because that test is part of
                // the condition above; state stays 0.
                ToastUtils.showToast(holder.owner.activity, "本地数据已被删除");
            }

        } else if (holder.resumeView.getVisibility() == View.VISIBLE) {

            // With no recorded path there is no player to look up, so the click ends without
            // touching the buttons.
            if (StringUtils.isBlank(holder.item.playingPath)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            AudioPlayer player = holder.owner.players.getPlayer(holder.item.playingPath);

            // Resume acts only on a player that exists and reports paused; any other case returns
            // with the buttons unchanged.
            if (player == null || !player.isPaused()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            player.resume();
            holder.setState(2);
            state = 2;

        } else if (holder.pauseView.getVisibility() == View.VISIBLE) {
            if (StringUtils.isBlank(holder.item.playingPath)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            AudioPlayer player = holder.owner.players.getPlayer(holder.item.playingPath);

            // Pause acts only on a player that exists and reports playing.
            if (player == null || !player.isPlaying()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            player.pause();
            holder.setState(3);
            state = 3;
        }

        // Buttons are refreshed for state 0 (nothing started) and 3 (paused); states 1 and 2 keep
        // what setState applied above.
        if (state != 2 && state != 1)
            holder.refreshButtons();
        NBSActionInstrumentation.onClickEventExit();
    }
}
