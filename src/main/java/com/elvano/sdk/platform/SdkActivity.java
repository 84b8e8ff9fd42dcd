/*
 * Hosts the SDK screens. It picks a dialog or full theme from the launching intent and makes its
 * window untitled and transparent. It then builds a BaseModel subclass through reflection, using
 * the class name in the "model" extra and passing the activity and the intent. Touches on the
 * window background hide the soft keyboard. Back presses go to the model first.
 */
package com.elvano.sdk.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;

import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.BaseModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SdkActivity extends Activity {

    /**
     * Intent extra key that holds the fully qualified class name of the model to build.
     */
    public static final String MODEL_NAME = "model";
    private BaseModel mBaseModel;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be applied before super.onCreate so the window and its views are created
        // with it.
        loadTheme();

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getWindow().getDecorView().setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Tools.hideKeyboard(SdkActivity.this);
                // Returning true consumes the touch, so the decor view reports it as handled after
                // hiding the keyboard.
                return true;
            }
        });

        initModelAndView();
    }

    private void loadTheme() {
        Intent intent = getIntent();
        // A missing intent or a missing "theme_dialog" extra defaults to the dialog theme; only an
        // explicit false gives the full theme.
        if (intent == null || intent.getBooleanExtra("theme_dialog", true)) {
            setTheme(android.R.style.Theme_Dialog);
        } else {
            setTheme(android.R.style.Theme);
        }

        // Orientation is forced only once SdkManager.init has stored a config; otherwise the
        // system default stays.
        GameConfig config = SdkManager.getInstance().getConfig();
        if (config != null) {
            setRequestedOrientation(config.getOrientation());
        }
    }

    private void initModelAndView() {
        Intent intent = getIntent();
        if (intent != null) {
            String modelName = intent.getStringExtra(MODEL_NAME);
            try {
                Class<?> clz = Class.forName(modelName);
                // The model class needs a public constructor taking exactly (SdkActivity, Intent).
                // Any caught reflection failure is only printed and leaves mBaseModel null, so
                // back presses then use the default handling.
                Constructor<?> constructor = clz.getConstructor(SdkActivity.class, Intent.class);
                mBaseModel = (BaseModel) constructor.newInstance(this, intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mBaseModel != null) {
            // The model returns true when it handled back itself; false lets the activity finish
            // normally.
            if (!mBaseModel.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
