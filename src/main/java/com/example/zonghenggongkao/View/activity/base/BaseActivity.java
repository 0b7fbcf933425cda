package com.example.zonghenggongkao.View.activity.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: onCreate hands over to the three hooks, content first.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Content comes first because the later hooks use the views it finds, and data comes last
     * because loading it fills those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSetupContent(savedInstanceState);
        onInitialize(savedInstanceState);
        onInitData();
    }

    /** Sets the content view and finds the views. */
    protected abstract void onSetupContent(Bundle savedInstanceState);

    /** Wires what the content needs once it is set. */
    protected abstract void onInitialize(Bundle savedInstanceState);

    /** Loads the screen's data. */
    protected abstract void onInitData();
}
