/*
 * Drives a comment's voice clip from one control whose state is shown by which of three views is
 * visible: download, resume or pause. In the download state it either plays a file already on disk
 * or starts a download. It refuses when the adapter's shared player pool is too full. The resume
 * and pause states look up the player for the holder's play path in that pool, and act only if
 * that player is paused or playing to match.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.audio.AudioPlayer;
import com.dormevio.zhiyue.android.view.task.AudioDownloadTask;
import com.dormevio.zhiyue.android.view.task.AudioPlaybackTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
class AudioControlClickListener implements View.OnClickListener {
	final CommentAdapter.CommentViewHolder holder;

	AudioControlClickListener(CommentAdapter.CommentViewHolder holder) {
		this.holder = holder;
	}

	// Audio states passed to setAudioState: 1 downloading, 2 playing, 3 paused
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (holder.audioDownloadView.getVisibility() == View.VISIBLE) {
			// With four or more players already in the pool, the click only shows a toast saying
			// too many voice clips are open.
			if (holder.adapter.audioPlayers.size() > 3) {
				ToastUtils.showToast(holder.adapter.activity,
						"你打开太多语音播放了");
				// Each early return calls the exit hook first, so every enter hook is matched by
				// an exit.
				NBSActionInstrumentation.onClickEventExit();
				return;
			}

			// An existing local file wins over a download. Its path is stored as playPath so that
			// later resume and pause clicks can find the player.
			if (holder.audio.audioFile != null
					&& new File(holder.audio.audioFile).exists()) {
				holder.audio.playPath = holder.audio.audioFile;
				holder.setAudioState(2);
				new AudioPlaybackTask(new File(holder.audio.audioFile),
						holder.adapter.audioPlayers).setListener(
						holder.audio.getPlaybackListener()).execute();

			} else if (holder.audio.audioId != null
					&& !holder.audio.audioId.equals("-1")
					&& (!holder.audio.downloaded)) {
				// A download is tried only for a real id. A null id, "-1" or an already downloaded
				// clip falls through to the toast saying the local data was deleted.
				holder.setAudioState(1);
				ZhiyueApplication app = (ZhiyueApplication) holder.adapter.activity
						.getApplicationContext();
				new AudioDownloadTask(app.getZhiyueModel(), holder.audio.audioId).setListener(
						holder.audio.getDownloadListener()).execute();

			} else {
				ToastUtils.showToast(holder.adapter.activity,
						"本地数据已被删除");
			}
		} else if (holder.audioResumeView.getVisibility() == View.VISIBLE) {
			if (StringUtils.isBlank(holder.audio.playPath)) {
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			AudioPlayer player = holder.adapter.audioPlayers
					.getPlayer(holder.audio.playPath);
			if (player == null || (!player.isPaused())) {
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			player.resume();
			holder.setAudioState(2);
		} else if (holder.audioPauseView.getVisibility() == View.VISIBLE) {
			if (StringUtils.isBlank(holder.audio.playPath)) {
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			AudioPlayer player = holder.adapter.audioPlayers
					.getPlayer(holder.audio.playPath);
			if (player == null || (!player.isPlaying())) {
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			player.pause();
			holder.setAudioState(3);
		}
		NBSActionInstrumentation.onClickEventExit();
	}
}
