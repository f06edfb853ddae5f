/*
 * Binds each article comment to a recycled row and routes the row's taps to listener classes that
 * receive the holder and the comment. Voice clips live in the adapter's audios map, keyed by id,
 * so their download and playback state outlive row recycling. Each clip points at the holder
 * showing it now, and a holder points at its clip; state changes reach a row only while the two
 * agree. Players come from one shared AudioPlayback, looked up by file path. Like requests report
 * back through LikeCallback, which flips the comment's flag and count on success.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.utils.AudioPlayback;
import com.dormevio.zhiyue.android.utils.audio.AudioPlayer;
import com.dormevio.zhiyue.android.view.task.AudioDownloadTask;
import com.dormevio.zhiyue.android.view.task.AudioPlaybackTask;
import com.dormevio.zhiyue.android.view.task.LikeCommentTask;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comment list of an article's screen. The screen hands in its activity, the comments, the
 * model, the area id and its optional listeners; each row binds one comment with its like, reply,
 * likers, profile, image, voice and options controls.
 */
public class CommentAdapter extends BaseAdapter {
	public interface OnReply {
		void onReply(String commentId, String userName);
	}

	public interface OnCommentDeleted {
		void onCommentDeleted();
	}

	public interface OnTouchDown {
		void onTouchDown();
	}

	final Activity activity;
	final List<ArticleComment> comments;
	final ZhiyueModel zhiyueModel;
	final String areaId;
	final OnReply replyListener;
	final OnCommentDeleted commentListener;
	final OnTouchDown touchListener;
	/**
	 * One playback registry serves all rows. A clip started from one row can be found again by its
	 * path when a later bind shows it.
	 */
	final AudioPlayback audioPlayers = new AudioPlayback();
	/**
	 * The voice clips by their id, each kept across redraws with the row that shows it.
	 */
	final Map<String, CommentAudio> audios = new HashMap<>();

	public CommentAdapter(Activity activity, List<ArticleComment> comments, ZhiyueModel zhiyueModel, String areaId,
			OnReply replyListener, OnCommentDeleted commentListener, OnTouchDown touchListener) {
		this.activity = activity;
		this.comments = comments;
		this.zhiyueModel = zhiyueModel;
		this.areaId = areaId;
		this.replyListener = replyListener;
		this.commentListener = commentListener;
		this.touchListener = touchListener;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when comments are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		// A new row stores its holder as the view's tag. A recycled row returns that holder, so
		// the findViewById lookups run once per row.
		if (convertView == null) {
			holder = new CommentViewHolder(this, LayoutInflater.from(activity).inflate(R.layout.item_comment, parent, false));
			holder.view.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		// bind resets every listener and visibility, because a recycled row still carries the
		// previous comment's state.
		holder.bind(comments.get(position));
		return holder.view;
	}

	static class CommentViewHolder {
		final CommentAdapter adapter;
		final View view;
		final ImageView avatar;
		final TextView name;
		final TextView content;
		final View actionArea;
		final View likeButton;
		final View likeIcon;
		final TextView likeCountView;
		final TextView likeCountLabel;
		final View replyButton;
		final View moreButton;
		final View likersView;
		final View audioButton;
		final View audioDownloadView;
		final View audioResumeView;
		final View audioPauseView;
		final ImageView singleImage;
		final LinearLayout imageStrip;
		final TextView moreImages;
		/**
		 * The clip this row bound last. CommentAudio.show compares against it to decide whether
		 * the row still shows that clip.
		 */
		CommentAudio audio;

		CommentViewHolder(CommentAdapter adapter, View view) {
			this.adapter = adapter;
			this.view = view;
			avatar = view.findViewById(R.id.iv_avatar);
			name = view.findViewById(R.id.tv_name);
			content = view.findViewById(R.id.tv_content);
			actionArea = view.findViewById(R.id.ll_action);
			likeButton = view.findViewById(R.id.ll_like);
			likeIcon = view.findViewById(R.id.iv_like);
			likeCountView = view.findViewById(R.id.tv_like_count);
			likeCountLabel = view.findViewById(R.id.tv_like_label);
			replyButton = view.findViewById(R.id.tv_reply);
			moreButton = view.findViewById(R.id.iv_more);
			likersView = view.findViewById(R.id.tv_likers);
			audioButton = view.findViewById(R.id.fl_audio);
			audioDownloadView = view.findViewById(R.id.audio_download);
			audioResumeView = view.findViewById(R.id.audio_resume);
			audioPauseView = view.findViewById(R.id.audio_pause);
			singleImage = view.findViewById(R.id.iv_single_image);
			imageStrip = view.findViewById(R.id.ll_images);
			moreImages = view.findViewById(R.id.tv_more_images);
		}

		void bind(ArticleComment comment) {
			name.setText(comment.getUserName());
			content.setText(comment.getText());
			// Any non-zero liked value counts as liked. The same test picks the label below.
			likeButton.setSelected(comment.getLiked() != 0);
			likeCountView.setText(String.valueOf(comment.getLikeCount()));
			likeCountLabel.setText(comment.getLiked() != 0 ? R.string.liked : R.string.like);
			// Tapping the row body opens the same options as the more button.
			view.setOnClickListener(new MoreOptionsClickListener(this, comment));
			content.setOnClickListener(new ContentClickDelegate(this));
			actionArea.setOnClickListener(new ActionClickDelegate(this));
			likeButton.setOnClickListener(new LikeClickListener(this, comment));
			replyButton.setOnClickListener(new ReplyClickListener(this, comment));
			moreButton.setOnClickListener(new MoreOptionsClickListener(this, comment));
			likersView.setOnClickListener(new AgreeUsersClickListener(this, comment));
			avatar.setOnClickListener(new ProfileClickListener(this, comment));
			name.setOnClickListener(new ProfileClickListener(this, comment));
			String audioId = comment.getAudioId();
			// Both null and the id "-1" mean no clip, so the control is hidden.
			if (audioId == null || audioId.equals("-1")) {
				audioButton.setVisibility(View.GONE);
			} else {
				// Reusing the clip already known under this id keeps a clip that is downloading or
				// playing in its state when its row scrolls back.
				audio = adapter.audios.get(audioId);
				if (audio == null) {
					audio = new CommentAudio(this, audioId);
					adapter.audios.put(audioId, audio);
				}
				// Repointing the clip at this row makes later download and playback updates land
				// here, not on the row it used before.
				audio.holder = this;
				audioButton.setVisibility(View.VISIBLE);
				audioButton.setOnClickListener(new AudioControlClickListener(this));
				// A clip that is playing or paused shows so, and its control drives that player.
				AudioPlayer player = audio.playPath == null ? null : adapter.audioPlayers.getPlayer(audio.playPath);
				// Without a playPath the clip has never played here, so the row shows idle (0). A
				// found player gives 3 if paused, else 2.
				setAudioState(player == null ? 0 : player.isPaused() ? 3 : 2);
			}
			bindImages(comment.getImages());
			// setOnClickListener makes a view clickable. Running this after every listener is set
			// therefore reaches all the controls bound above, the root included.
			listenForPresses(view, new TouchDownListener(adapter));
		}

		/**
		 * A press goes to the clickable view under it, so each of them tells the screen.
		 */
		private void listenForPresses(View v, TouchDownListener listener) {
			if (v.isClickable()) {
				v.setOnTouchListener(listener);
			}
			// The walk covers the whole tree depth-first, so nested controls get the listener too.
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					listenForPresses(((ViewGroup) v).getChildAt(i), listener);
				}
			}
		}

		/**
		 * One image shows large; several show as up to three thumbnails, then "+n" for the rest.
		 */
		private void bindImages(List<String> urls) {
			// A null list counts as zero images and hides all three image views.
			int count = urls == null ? 0 : urls.size();
			singleImage.setVisibility(count == 1 ? View.VISIBLE : View.GONE);
			imageStrip.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
			moreImages.setVisibility(count > 3 ? View.VISIBLE : View.GONE);
			if (count == 1) {
				Glide.with(adapter.activity).load(urls.get(0)).into(singleImage);
				singleImage.setOnClickListener(new ImagesClickListener(this, urls));
			} else if (count > 1) {
				ImageListHolder list = new ImageListHolder(adapter, urls);
				// Thumbnails are the strip's children in order. With 2 images and 3 children, the
				// third child is hidden.
				for (int i = 0; i < imageStrip.getChildCount(); i++) {
					ImageView thumbnail = (ImageView) imageStrip.getChildAt(i);
					thumbnail.setVisibility(i < count ? View.VISIBLE : View.GONE);
					if (i < count) {
						Glide.with(adapter.activity).load(urls.get(i)).into(thumbnail);
						// Each thumbnail opens the shared ImageListHolder at its own index.
						thumbnail.setOnClickListener(new ImageClickListener(list, i));
					}
				}
				// The remainder is counted past the strip's children: 5 images over 3 thumbnails
				// reads "+2".
				moreImages.setText("+" + (count - imageStrip.getChildCount()));
				moreImages.setOnClickListener(new ImageListClickListener(this, urls, imageStrip.getChildCount()));
			}
		}

		/**
		 * 0 idle (play shown), 1 downloading (no control shown), 2 playing (pause shown), 3 paused
		 * (resume shown).
		 */
		void setAudioState(int state) {
			// Each view answers to one state, so any value other than 0, 2 or 3 hides all three.
			audioDownloadView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
			audioPauseView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
			audioResumeView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Pairs the URLs with the adapter so every thumbnail of a row shares one list.
	 */
	static class ImageListHolder {
		final CommentAdapter adapter;
		final List<String> imageUrls;

		ImageListHolder(CommentAdapter adapter, List<String> imageUrls) {
			this.adapter = adapter;
			this.imageUrls = imageUrls;
		}
	}

	/**
	 * A voice clip: its id on the server, and once here, the local file it plays from; holder is
	 * the row that shows it last.
	 */
	static class CommentAudio {
		CommentViewHolder holder;
		final String audioId;
		String audioFile;
		/**
		 * audioFile is set either by a cached file at construction or by a finished download.
		 * playPath is set only by a download, so a clip found in the cache starts with no player
		 * lookup in bind.
		 */
		String playPath;
		boolean downloaded;

		CommentAudio(CommentViewHolder holder, String audioId) {
			this.holder = holder;
			this.audioId = audioId;
			// A file named by the clip id in the audio cache counts as downloaded; its contents
			// are not checked.
			File cached = new File(ZhiyueApplication.getInstance().getAudioCacheDir(), audioId);
			if (cached.exists()) {
				audioFile = cached.getPath();
				downloaded = true;
			}
		}

		/**
		 * Only a row that still shows this clip shows its state.
		 */
		void show(int state) {
			// If the holder has moved on to another clip, the update is dropped.
			if (holder.audio == this) {
				holder.setAudioState(state);
			}
		}

		AudioPlaybackTask.Listener getPlaybackListener() {
			// Whatever the playback listener reports, the row goes back to idle (0).
			return error -> show(0);
		}

		/**
		 * A fetched clip plays at once; a failed fetch returns the row to idle.
		 */
		AudioDownloadTask.Listener getDownloadListener() {
			return (e, file) -> {
				if (e != null) {
					show(0);
					return;
				}
				// The path is recorded before state 2 is shown, so a later bind finds the player
				// under playPath.
				audioFile = file.getPath();
				playPath = audioFile;
				downloaded = true;
				show(2);
				// Playback registers with the adapter's shared AudioPlayback, which bind later
				// queries by playPath.
				new AudioPlaybackTask(file, holder.adapter.audioPlayers).setListener(getPlaybackListener()).execute();
			};
		}
	}

	/**
	 * Ends a like request: the button works again, and on success the row shows the new state and
	 * count.
	 */
	class LikeCallback implements LikeCommentTask.Callback {
		final ArticleComment comment;
		final View likeButton;
		final TextView likeCountView;
		final TextView likeCountLabel;
		/**
		 * The liked value when the request was sent. Success flips from this value, not from the
		 * comment's current one.
		 */
		final int liked;

		LikeCallback(ArticleComment comment, View likeButton, TextView likeCountView, TextView likeCountLabel, int liked) {
			this.comment = comment;
			this.likeButton = likeButton;
			this.likeCountView = likeCountView;
			this.likeCountLabel = likeCountLabel;
			this.liked = liked;
		}

		@Override
		public void handle(Exception e, ActionMessage result) {
			// The button is re-enabled on every outcome, errors included.
			likeButton.setEnabled(true);
			likeButton.setClickable(true);
			// Success needs no exception and result code 0. Any other code leaves the row as it
			// was.
			if (e == null && result.getCode() == 0) {
				// For example, liked 0 with 7 likes becomes liked 1 with 8, and liked 1 with 7
				// becomes liked 0 with 6.
				comment.setLiked(liked == 0 ? 1 : 0);
				comment.setLikeCount(comment.getLikeCount() + (liked == 0 ? 1 : -1));
				likeButton.setSelected(comment.getLiked() != 0);
				likeCountView.setText(String.valueOf(comment.getLikeCount()));
				likeCountLabel.setText(comment.getLiked() != 0 ? R.string.liked : R.string.like);
			}
		}
	}
}
