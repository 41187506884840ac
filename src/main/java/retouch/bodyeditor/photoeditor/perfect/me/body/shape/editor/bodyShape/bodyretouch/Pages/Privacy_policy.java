/*
 * Shows the privacy policy page in a WebView under the shared header; the back button closes the
 * screen and the next button is hidden.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

public class Privacy_policy extends AppCompatActivity {
    private WebView mWebView;
    LinearLayout ll_back, ll_next;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Privacy Policy");
ll_next =findViewById(R.id.ll_next);
// INVISIBLE hides the unused next button while keeping the header's spacing.
ll_next.setVisibility(View.INVISIBLE);
        mWebView = findViewById(R.id.mWebView);
        mWebView.loadUrl("https://policy.example/privacy-policy.html");
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link taps inside this WebView instead of handing them to
        // a browser; the empty onPageFinished adds nothing more.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }
}
