/*
 * Shows the page named by the "URL" extra in a WebView and watches each navigation. When one
 * targets the callback URL from TwitterGlu, the activity puts that URL's oauth_verifier query
 * parameter on its launching intent and finishes with RESULT_OK. TwitterGlu.onActivityResult reads
 * the verifier from there.
 */
package com.nordanix.plugins.asocial;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordanix.stardomng.R;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class TwitterWebviewActivity extends Activity
{
	private XLogger 				log;
	private Intent 					mIntent;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		log					 	= XLoggerFactory.getXLogger(this.getClass());
		log.entry();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_webview);        
                
        mIntent = getIntent();
        String url = (String)mIntent.getExtras().get("URL");
        
        WebView webView  = findViewById(R.id.webview);
        
        webView.setWebViewClient(new WebViewClient()
        {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Catch the callback URL before the redirect, return the oauth_verifier and exit
				if(url.contains(TwitterGlu.getCallbackURL()))
				{
			        Uri uri = Uri.parse(url);
			        String verifier = uri.getQueryParameter( "oauth_verifier" );
			        mIntent.putExtra("oauth_verifier",verifier);
					setResult(Activity.RESULT_OK,mIntent);
					// Leaving any other way, such as with the back button, keeps the default
					// cancelled result, which TwitterGlu does not act on.
					finish();
					return true;
				}
				else
					return false;
				
				
			}   	
        }
        );
        webView.loadUrl(url);        
    }
 }
