package com.welterel.trainstatuspt;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import c.b.c.h_2;

public class Privacy extends h_2 {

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
        D(toolbar);
        toolbar.setTitle(title);
        toolbar.setLogo(R.drawable.trainstatusheaderpequeno);

    }
}
