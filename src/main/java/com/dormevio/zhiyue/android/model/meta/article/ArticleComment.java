/*
 * Comment data whose fields are filled by deserialization. Only liked and likeCount have setters,
 * so a screen can update the like state in place after likeComment succeeds, without reloading the
 * comment.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.model.meta.user.User;

import java.util.List;

/**
 * A comment under an article: its author, text (type 0) or voice, images, and like state.
 */
public class ArticleComment {
    private String id;
    /**
     * 0 marks a text comment, whose words are in text.
     */
    private int type;
    private String text;
    private User user;
    private String creater;
    private String userName;
    private String userImageId;
    /**
     * Passed back to likeComment as it is: 0 there sends a like and any other value an unlike.
     */
    private int liked;
    /**
     * Not kept in step with liked by this class; a caller that changes one sets the other itself.
     */
    private int likeCount;
    private String audioId;
    /**
     * Null or a list of image references, as parsed.
     */
    private List<String> images;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public User getUser() {
        return user;
    }

    /**
     * The author's user id.
     */
    public String getCreater() {
        return creater;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImageId() {
        return userImageId;
    }

    /**
     * Non-zero when the current user likes this comment.
     */
    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * The voice clip's id on the server, null or "-1" for none.
     */
    public String getAudioId() {
        return audioId;
    }

    public List<String> getImages() {
        return images;
    }
}
