/*
 * Shows a privacy policy web page in a WebView with JavaScript enabled, and hides the progress bar
 * once the page finishes or an error is reported. onCreate binds both views before installing the
 * inner client, whose callbacks change those same outer fields.
 */
package com.pritedex.miwatchfaces.views.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;

import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.utils.ProgressBar;

public class PrivacyActivity extends BaseActivity {
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The client is set before loadUrl, so its callbacks also cover this first load.
        webView.setWebViewClient(new PrivacyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://privacy.example/mi4-privacy-policy");
    }



    public class PrivacyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // On error only the bar is hidden; the WebView keeps the visibility the layout gave
            // it.
            progressBar.setVisibility(View.GONE);
        }
    }

}
