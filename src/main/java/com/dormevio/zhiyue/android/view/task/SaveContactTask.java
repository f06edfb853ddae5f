/*
 * Sends the phone number through ZhiyueModel.saveContact. onBegin fires on the main thread before
 * the background call. Then onSaveResult gets either the exception with a null contact, or no
 * exception with whatever saveContact returned.
 */
package com.dormevio.zhiyue.android.view.task;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Contact;

/**
 * Saves the user's contact phone on the server. The callback hears the start, then the stored
 * contact, null when the server refused it, or the failure.
 */
public class SaveContactTask extends BackgroundTask<Contact> {
    private final ZhiyueModel model;
    private final String phone;
    /**
     * Final and required at construction, since both main-thread hooks call it unconditionally.
     */
    private final Callback callback;

    public SaveContactTask(ZhiyueModel model, String phone, Callback callback) {
        this.model = model;
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onBegin();
    }

    @Override
    protected Contact call() throws Exception {
        return model.saveContact(phone);
    }

    @Override
    protected void done(Exception e, Contact result) {
        callback.onSaveResult(e, result);
    }

    public interface Callback {
        void onBegin();

        void onSaveResult(Exception e, Contact contact);
    }
}
