/*
 * Screen that shows the privacy layout under a toolbar that carries the app name and logo; it has
 * no other behaviour.
 */
package com.welterel.trainstatuspt;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

public class Privacy extends AppCompatActivity {

    public Toolbar toolbar;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

//Top menu
        getString(R.string.app_version);
        title=getString(R.string.app_name);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(title);
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

    }
}
