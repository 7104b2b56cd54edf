/*
 * Shows the activity_seek layout; it keeps no state and sets up no listeners or data.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.homepage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zensaren.adminxtx.R;

public class SeekActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek);
    }
}
