/*
 * Shows one web page inside the app. onCreate inflates the shared WebView layout and sets up the
 * toolbar with a fixed title and a back icon that finishes the activity. It then enables
 * JavaScript and loads the address held in the bus_url string resource.
 */
package com.cyrario.sangam.indianrail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens a bus booking site in a WebView.
 */
public class BusBooking extends AppCompatActivity {

    private Toolbar toolbar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Bus Booking");
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        // JavaScript is switched on before loadUrl, so the page's scripts already run on the first
        // load; without it, script-driven parts of the page would not work.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.bus_url));
    }
}
