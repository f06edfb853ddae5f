/*
 * Read-only video answer of loadVideo: a title, a path and a list of voice clips, each with its
 * own title, audio URL and image list.
 */
package com.dormevio.zhiyue.android.model.meta.video;

import java.util.List;

/**
 * A video and the voice clips that go with it.
 */
public class VideoMeta {
    private String title;
    private String path;
    private List<AudioClipMeta> audios;

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public List<AudioClipMeta> getAudios() {
        return audios;
    }

    /**
     * Static, so deserialization can create it without an enclosing VideoMeta instance.
     */
    public static class AudioClipMeta {
        private String title;
        private String audioUrl;
        private List<String> images;

        public String getTitle() {
            return title;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
