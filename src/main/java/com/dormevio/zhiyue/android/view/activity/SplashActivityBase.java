/*
 * Runs the launcher flow on the main thread. onCreate shows any stored splash, sets up a
 * main-looper handler that puts the welcome image into its view, starts the welcome loader, then
 * shows the agreement on the first run or checks the permission. checkPermission is the only path
 * to startWork, reached from onCreate, onResume and the agreement's accept action, and the dialog
 * field always holds the last dialog shown so it can be dismissed. Fields and methods such as
 * handleAppResource, showSplash and onSplashFailed are package-private so helper classes here,
 * which are given this activity, can use them.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.api.remote.url.UrlConstants;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.AppLog;
import com.dormevio.zhiyue.android.view.task.VendorQueryTask;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.a_2;

import io.rong.push.platform.hms.HMSAgent;
import pl.droidsonroids.gif.GifDrawable;

/**
 * The launcher. The welcome background loads on its own thread; on the first run the agreement
 * must be read and accepted, then the start-up permission must be granted, before the start-up
 * work runs: start-up tasks and the vendor query (in that order), the boot resources with the
 * splash, and the push connection.
 */
public class SplashActivityBase extends BaseActivity {
    /**
     * All start-up work waits until this permission is granted.
     */
    static final String STARTUP_PERMISSION = Manifest.permission.READ_PHONE_STATE;

    ZhiyueModel model;
    Handler handler;
    Dialog dialog;
    View vipView;
    ImageView welcomeView;
    ImageView splashView;
    /**
     * Volatile, so values written on the welcome loader's thread are visible when the handler
     * reads them on the main thread.
     */
    volatile GifDrawable welcomeGif;
    volatile Bitmap welcomeBitmap;
    boolean agreementRead;
    /**
     * Once true, each showSplash call opens SplashAdActivity.
     */
    boolean adReady;
    /**
     * True while the permission is missing, so onResume runs the check again after the user comes
     * back.
     */
    boolean waitingForPermission;
    /**
     * Incremented by startWork just before HMSAgent.connect, so it counts the connect calls made
     * from startWork.
     */
    int hmsConnectTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        welcomeView = findViewById(R.id.iv_welcome);
        splashView = findViewById(R.id.iv_splash);
        vipView = findViewById(R.id.vip_entry);
        // A stored splash shows at once, before any network answer; null means none was saved.
        String storedSplash = model.getDataManager().getSplashConfig().getSplash();
        if (storedSplash != null) {
            showSplash(storedSplash, false);
        }
        // Message 1 means the welcome image is ready. The gif wins when set; otherwise the bitmap
        // is used, and a null bitmap clears the view.
        handler = new Handler(Looper.getMainLooper(), message -> {
            if (message.what == 1) {
                if (welcomeGif != null) {
                    welcomeView.setImageDrawable(welcomeGif);
                } else {
                    welcomeView.setImageBitmap(welcomeBitmap);
                }
            }
            return true;
        });
        // Started before any dialog, so the background loads while the user reads.
        new WelcomeBackgroundLoader(this).start();
        // The first run goes through the agreement, whose accept action calls checkPermission;
        // later runs go there directly.
        if (model.isFirstTime()) {
            showAgreement();
        } else {
            checkPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the settings screen: go on once the permission is granted, else ask again.
        if (waitingForPermission) {
            checkPermission();
        }
    }

    private void showAgreement() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_agreement);
        // Not cancelable, so neither back nor a tap outside can skip the agreement.
        dialog.setCancelable(false);
        String text = getString(R.string.agreement_text);
        String words = getString(R.string.privacy_children);
        SpannableString agreement = new SpannableString(text);
        // agreement_text must contain the privacy_children words; otherwise indexOf returns -1 and
        // setSpan throws.
        int start = text.indexOf(words);
        agreement.setSpan(new PrivacyChildrenSpan(this, this), start, start + words.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = dialog.findViewById(R.id.tv_agreement);
        textView.setText(agreement);
        // Without LinkMovementMethod, the span would not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        ScrollView scrollView = dialog.findViewById(R.id.sv_agreement);
        Button agree = dialog.findViewById(R.id.btn_agree);
        DialogHelper.OnButtonClickListener accept = view -> {
            // checkPermission dismisses this dialog again because the field still refers to it;
            // dismissing a dialog that is no longer shown does nothing.
            dialog.dismiss();
            checkPermission();
        };
        scrollView.setOnTouchListener(new ScrollToBottomTouchListener(this, scrollView, agree, this));
        agree.setOnClickListener(new AgreementGuardClickListener(this, accept, this));
        dialog.findViewById(R.id.btn_disagree).setOnClickListener(
                new ConfirmDialogClickListener(this, null, new PermissionDenyDismissListener(this)));
        dialog.findViewById(R.id.btn_exit).setOnClickListener(new DismissAndFinishListener(this)::onClick);
        dialog.show();
    }

    private void checkPermission() {
        // One tips dialog at a time: the one shown before goes, whether the tips show again or not.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Computed again on every call, so granting the permission in the settings clears the flag
        // at the next onResume.
        waitingForPermission = checkSelfPermission(STARTUP_PERMISSION) != PackageManager.PERMISSION_GRANTED;
        if (waitingForPermission) {
            // The tips dialog takes the place of the one dismissed above; startWork is reached
            // only through the else branch, so nothing starts without the permission.
            showPermissionTips(getString(R.string.tips_startup_permission));
        } else {
            startWork();
        }
    }

    void showPermissionTips(String tips) {
        String words = getString(R.string.permission_settings_words);
        SpannableString message = new SpannableString(tips + words);
        // The span covers only the appended settings words, from tips.length() to the end; e.g. 20
        // characters of tips and 6 of words give a span from 20 to 26.
        message.setSpan(new PermissionSettingsSpan(this), tips.length(), message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog = DialogHelper.showMessageDialog(this, message, new PermissionSettingsListener(this), R.string.go_settings,
                new PermissionTipListener(this), R.string.retry);
        ((TextView) dialog.findViewById(R.id.tv_message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void startWork() {
        // The default executor is serial: the vendor query runs after the start-up tasks it reads.
        AsyncTask.SERIAL_EXECUTOR.execute(new ActivityRunnable(this));
        new VendorQueryTask(model, new VendorQueryCallback(this)).execute();
        // Asynchronous, so the answer can arrive after the launcher has closed; handleAppResource
        // checks for that case.
        OkHttpUtil.doGetAsync(new a_2(UrlConstants.getBaseUrl() + "app/resource"), new AppResourceCallback(this, 1));
        hmsConnectTimes++;
        // The handler is given this activity, and the count is raised before the call.
        HMSAgent.connect(this, new HuaweiConnectHandler(this));
    }

    void handleAppResource(AppResource appResource) {
        // An answer that comes after the user has left the launcher is dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Glide.with(this) binds the load to this activity's lifecycle and rejects a destroyed
        // activity, which is why the check above must come first.
        Glide.with(this).load(appResource.getSplash()).asBitmap()
                .listener(new SplashImageListener(this, appResource)).into(splashView);
    }

    void showSplash(String splash, boolean fresh) {
        AppLog.d("SplashActivityBase", "showSplash " + splash + " fresh " + fresh);
        // A fresh splash is already being loaded into the view; a stored one comes from the
        // image cache, so it shows with the server down.
        if (!fresh) {
            Glide.with(this).load(splash).asBitmap().into(splashView);
        }
        // Visible for both stored and fresh splashes.
        splashView.setVisibility(View.VISIBLE);
        if (adReady) {
            // Each call made while adReady is true starts another SplashAdActivity, e.g. a stored
            // splash and then a fresh one would open it twice.
            startActivity(new Intent(this, SplashAdActivity.class));
        }
    }

    void onSplashFailed() {
        // Only logs; the screen keeps whatever splash it already shows.
        AppLog.e("SplashActivityBase", "splash could not be stored");
    }

    void onVipLoggedIn() {
        // Hides the VIP entry; nothing in this class shows it again.
        vipView.setVisibility(View.GONE);
    }
}
