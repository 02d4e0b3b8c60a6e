/*
 * Shows a web page in a WebView, loading the address passed as the starting intent's data URI.
 */
package com.welterel.trainstatuspt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class Web extends AppCompatActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView myWebView = findViewById(R.id.webView);
        Intent intent = getIntent();
        Uri url = intent.getData();
        // Without a data URI the WebView stays blank.
        if(url != null){
            String urlstr = url.toString();
            myWebView.loadUrl(urlstr);
        }

    }
}
