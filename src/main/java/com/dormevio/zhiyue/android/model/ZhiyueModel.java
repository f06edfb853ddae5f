/*
 * Holds the app's "zhiyue" preferences and the managers that read them, and makes blocking HTTP
 * calls against the base URL. GET calls go through get and form POSTs through post, and both pass
 * the result to check, which turns a failed call into an IOException that names the URL. Most
 * calls made for the user add the current user id, which is null while nobody is logged in.
 * Callers run these off the main thread and handle the IOException.
 */
package com.dormevio.zhiyue.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.remote.url.UrlConstants;
import com.dormevio.zhiyue.android.db.entity.ClipRecord;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.video.VideoMeta;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.a_2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

/**
 * The app's state (logged-in user, first-run flag, stored splash) and the server calls that its
 * tasks make. The calls block: run them off the main thread.
 */
public class ZhiyueModel {
    private final SharedPreferences prefs;
    private final UserManager userManager;
    private final DataManager dataManager;

    public ZhiyueModel(Context context) {
        // One preferences file backs this class, UserManager and DataManager, so the first_time,
        // user and splash keys share one namespace.
        prefs = context.getSharedPreferences("zhiyue", Context.MODE_PRIVATE);
        userManager = new UserManager(prefs);
        dataManager = new DataManager(prefs);
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public boolean isFirstTime() {
        // Defaults to true, so a fresh install counts as a first run until setFirstTime(false) is
        // saved.
        return prefs.getBoolean("first_time", true);
    }

    public void setFirstTime(boolean firstTime) {
        prefs.edit().putBoolean("first_time", firstTime).apply();
    }

    /**
     * The logged-in user; while nobody is, a user with no id and no role title.
     */
    public User getUser() {
        User user = userManager.getUser();
        // A new placeholder is made on each call, so compare ids, not instances; its null id
        // matches what getUserId returns.
        return user != null ? user : new User(null, null);
    }

    public String getUserId() {
        return userManager.getUserId();
    }

    /**
     * bean is handed to OkHttpUtil with the request; callers that pass null use only getBody or
     * only the fact that the call succeeded.
     */
    private static a_2 get(String path, Class<?> bean) throws IOException {
        return check(OkHttpUtil.doGetSync(new a_2(UrlConstants.getBaseUrl() + path), bean));
    }

    private static a_2 check(a_2 info) throws IOException {
        // ayP() alone decides success; when it returns false the call throws, so no caller
        // receives a failed result.
        if (!info.ayP()) {
            throw new IOException(info.getUrl() + " failed");
        }
        return info;
    }

    /**
     * POSTs the name and value pairs as a form and reads the server's ActionMessage.
     */
    private static ActionMessage post(String path, String... form) throws IOException {
        return post(path, ActionMessage.class, form);
    }

    /**
     * POSTs the name and value pairs as a form and parses the answer into bean; a pair whose value
     * is null is left out.
     */
    private static <T> T post(String path, Class<T> bean, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        // Walks the varargs two at a time: form[i] is the name and form[i + 1] its value, so form
        // must have an even length.
        for (int i = 0; i < form.length; i += 2) {
            // A null value drops the whole pair, e.g. while nobody is logged in getUserId() is
            // null and userId is left out of the body.
            if (form[i + 1] == null) {
                continue;
            }
            // '&' goes only between written pairs, so a body whose first pairs were skipped does
            // not start with one.
            if (body.length() > 0) {
                body.append('&');
            }
            // Only the values are URL-encoded and the names are written as given, so names must
            // already be form-safe. Example: "id","a b","areaId",null gives the body id=a+b.
            body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        a_2 info = new a_2(UrlConstants.getBaseUrl() + path);
        // bean.cast checks the parsed data at run time; null data passes through as null, which
        // callers report as the server refusing.
        return bean.cast(check(OkHttpUtil.doPostSync(info, body.toString(), bean)).getData());
    }

    /**
     * Succeeds when the server knows this app's vendor.
     */
    public void queryVendor() throws IOException {
        get("vendor", null);
    }

    /**
     * The splash ad's link, or null when it has none.
     */
    public LinkBvo querySplashLink() throws IOException {
        // A getData of another type fails the cast with ClassCastException; null passes through.
        return (LinkBvo) get("splash/link", LinkBvo.class).getData();
    }

    /**
     * Likes the comment for the current user when liked is 0, takes the like back when it is 1.
     */
    public ActionMessage likeComment(String commentId, int liked, String areaId) throws IOException {
        // Any liked value other than 0 unlikes, e.g. 2 also goes to comment/unlike.
        return post(liked == 0 ? "comment/like" : "comment/unlike", "id", commentId, "areaId", areaId, "userId", getUserId());
    }

    public ActionMessage deleteComment(String commentId) throws IOException {
        return post("comment/delete", "id", commentId, "userId", getUserId());
    }

    /**
     * Saves the voice clip with that id into dir, named by its id.
     */
    public File downloadAudio(String audioId, File dir) throws IOException {
        File file = new File(dir, audioId);
        // check throws when the download fails; the id in the query is URL-encoded, while the file
        // name uses it as it is.
        check(OkHttpUtil.doDownloadSync(new a_2(UrlConstants.getBaseUrl() + "audio?id=" + URLEncoder.encode(audioId, "UTF-8")), file));
        return file;
    }

    /**
     * The contact as the server stored it, or null when it refused the phone number.
     */
    public Contact saveContact(String phone) throws IOException {
        // While nobody is logged in, userId is dropped by post's rule for null values.
        return post("contact/save", Contact.class, "userId", getUserId(), "phone", phone);
    }

    /**
     * The post as the server stored it, with its id, or null when it refused the post.
     */
    public ClipRecord publishClip(ClipRecord clip) throws IOException {
        // Sends every field except id; null fields such as a missing address are left out of the
        // form, while locationType is always sent.
        return post("clip/publish", ClipRecord.class, "userId", getUserId(), "title", clip.getTitle(),
                "content", clip.getContent(), "location", clip.getLocation(), "address", clip.getAddress(),
                "locationType", String.valueOf(clip.getLocationType()));
    }

    public List<AddressDetailMeta> loadAddresses() throws IOException {
        // The parameterized type makes Gson build AddressDetailMeta elements rather than generic
        // maps.
        Type type = TypeToken.getParameterized(List.class, AddressDetailMeta.class).getType();
        // Parses the raw body, not getData, so the whole response must be a JSON array of
        // addresses; the user id goes into the query URL-encoded.
        return new Gson().fromJson(get("address/list?userId=" + URLEncoder.encode(String.valueOf(getUserId()), "UTF-8"), null).getBody(), type);
    }

    public ActionMessage deleteAddress(String addressId) throws IOException {
        return post("address/delete", "id", addressId, "userId", getUserId());
    }

    public ActionMessage setDefaultAddress(String addressId, boolean isDefault) throws IOException {
        // isDefault is sent as the text "true" or "false".
        return post("address/default", "id", addressId, "isDefault", String.valueOf(isDefault), "userId", getUserId());
    }

    public VideoMeta loadVideo(String videoId) throws IOException {
        return (VideoMeta) get("video?id=" + URLEncoder.encode(videoId, "UTF-8"), VideoMeta.class).getData();
    }

    @SuppressWarnings("unchecked")
    public List<Object> loadAreaFeed(String keyword) throws IOException {
        // Unchecked cast: the elements are whatever the parser produced, and
        // AreaKeyWordFeedActivity reads each one as a Map with a title key.
        return (List<Object>) get("feed/area?keyword=" + URLEncoder.encode(keyword, "UTF-8"), List.class).getData();
    }
}
