/*
 * Bridges native code to Twitter through twitter4j. Each public call starts an AsyncTask: its
 * doInBackground does the network work, and its onPostExecute reports back through one of the
 * static native callbacks, passing the caller's int back unchanged. Login runs in steps.
 * TwitterLoginTask fetches a request token and opens TwitterWebviewActivity. onActivityResult then
 * passes the returned verifier to TwitterGetAccessTokenTask, which stores the token and secret in
 * default shared preferences. The later tasks share the mTwitter client and rebuild it through
 * initTwitter when it is null. isAuthorized blocks its caller while TwitterCheckAuthenticationTask
 * verifies the stored credentials, with the three volatile flags as a handshake.
 */
package com.nordanix.plugins.asocial;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.nordanix.blammo.Blammo;
import com.nordanix.plugins.ajavatools.AJTGameInfo;
import com.nordanix.plugins.ajavatools.AJTUtil;

import org.json.JSONObject;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

import twitter4j.Paging;
import twitter4j.Relationship;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter bridge for native code. Logs the user in with OAuth through
 * <code>TwitterWebviewActivity</code>, stores the access token in the default shared preferences,
 * and runs follow, timeline and tweet requests through twitter4j. Results are reported back
 * through the native callbacks.
 */
public final class TwitterGlu
{
    /**
     * Each callback gets back the int the caller passed in, so native code can match a result to
     * its request. Most are called from onPostExecute, but login and authenticate also call
     * onAuthenticationComplete directly on the caller's thread.
     */
    public static native void onAuthenticationComplete(boolean authenticationSuccess, boolean fromAuthenticate, String myScreenName, int index);
    public static native void onPostTweetComplete(boolean updateSuccess, int index);
    public static native void onFollowUserComplete(boolean followSuccess, int index);
    public static native void onGetUserTweetsComplete(String rawJSON, int index);
    public static native void onCheckUserIsFollowedComplete(boolean isFollowing, int index);
    
    /**
     * populateKeys reads these keys and TwitterGetAccessTokenTask writes them. login removes both
     * when verification of the stored pair fails.
     */
    private static final String PREF_ACCESS_TOKEN = "twitter_access_token";
    private static final String PREF_SECRET_TOKEN = "twitter_access_token_secret";


    // ------------------------------------------------------------------------
    // CLASS STATE
    // ------------------------------------------------------------------------
    private XLogger			 				log;
    /**
     * TwitterLoginTask replaces this with a client that has only the consumer key. initTwitter
     * replaces it with an authenticated client, but only when both tokens are present.
     */
    private Twitter			 				mTwitter;
    /**
     * TwitterGetAccessTokenTask later calls getOAuthAccessToken with only the verifier on the same
     * mTwitter, so that client must still be the one that fetched this token.
     */
    private RequestToken	 				mRequestToken;
    /**
     * These three flags form a handshake with TwitterCheckAuthenticationTask. isAuthorized sets
     * authorizationInProgress and clears authorizationFinished. onPostExecute then stores the
     * result and sets authorizationFinished last. volatile makes these writes visible to the
     * polling thread.
     */
    public volatile boolean			 		isAuthorized;
    public volatile boolean					authorizationFinished          = false;
    public volatile boolean					authorizationInProgress        = false;	
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    private int								TWITTER_AUTH 		= 3456;
    /**
     * These hold the stored preference values and are null until a login completes. Code
     * throughout the class treats "both non-null" as "credentials exist".
     */
    private String  						accessToken;
    private String							accessTokenSecret;
    /**
     * Kept from the latest login call so the login tasks can report after the webview round trip.
     * A second login before the first finishes overwrites them.
     */
    public int 								loginPointer;
    public boolean							fromAuthenticateSave;
    
    
    

    // ----------------------------------------------------------------------
    // PUBLIC
    // ----------------------------------------------------------------------

    public void init()
    {
        // Must run before any other method, because every method here logs through this field.
        log = XLoggerFactory.getXLogger(this.getClass());
        log.entry();
        populateKeys();
        initTwitter();
        log.debug("accessToken set: {} accessTokenSecret set: {}", accessToken != null, accessTokenSecret != null);
    }

    private void populateKeys()
    {
    	log.entry();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Blammo.instance);
        // getString yields null for a missing key, and the rest of the class relies on that null
        // to detect "not logged in".
        accessToken = settings.getString(PREF_ACCESS_TOKEN, null);
        accessTokenSecret = settings.getString(PREF_SECRET_TOKEN, null);
        log.debug("accessToken set: {}", accessToken != null);
        log.debug("accessTokenSecret set: {}", accessTokenSecret != null);
    }
    private void initTwitter()
    {
    	log.entry();
		// If either token is missing, nothing is built and mTwitter keeps its current value, which
		// may be null or the client from TwitterLoginTask.
		if(accessToken != null && accessTokenSecret != null)
		{
			log.debug("Twitter authorized - setting up twitter");
			ConfigurationBuilder builder = new ConfigurationBuilder();
		    builder.setOAuthConsumerKey(AJTUtil.GetProperty("TWITTER_APP_KEY"));
		    builder.setOAuthConsumerSecret(AJTUtil.GetProperty("TWITTER_APP_SECRET"));
 	        // This reloads the fields from preferences just before they go into the builder. The
 	        // if above tested the values held before this reload.
 	        populateKeys();
		    builder.setOAuthAccessToken(accessToken);
		    builder.setOAuthAccessTokenSecret(accessTokenSecret);
		    Configuration conf = builder.build();
            // The new client carries the access token, so calls such as getScreenName act as the
            // logged-in user.
            mTwitter = (new TwitterFactory(conf)).getInstance();
		}
		
    }
    
    /**
     * There are three outcomes. Stored tokens that verify report success at once. Stored tokens
     * that fail verification are deleted and login retries. With no tokens, the webview flow
     * starts, unless fromAuthenticate is true, in which case failure is reported without any UI.
     */
    public void login(int loginPointer, boolean fromAuthenticate)
    {
    	log.entry(loginPointer, fromAuthenticate);
		this.loginPointer						= loginPointer;
		fromAuthenticateSave 				   	= fromAuthenticate;
		
			// Load any stored tokens and check whether we're already authenticated.
	        populateKeys();
			if(accessToken != null && accessTokenSecret != null)
			{
				log.debug("twitter already authorized");
				try
				{
					// Blocks until the background check posts its result.
					if(isAuthorized())
					{
						// Passes true for fromAuthenticate here, whatever the caller passed.
						log.debug("Calling onAuthenticationComplete {} {} {} {}", true, true, mTwitter.getScreenName(), loginPointer);
						onAuthenticationComplete(true, true, mTwitter.getScreenName(), loginPointer);
					}
					else
					{
						// Verification failed, so the stored tokens are dropped and login runs
						// again with the same arguments.
						PreferenceManager.getDefaultSharedPreferences(Blammo.instance).edit().remove(PREF_ACCESS_TOKEN).remove(PREF_SECRET_TOKEN).commit();
						// The retry reloads the just-removed keys, finds both null and takes the
						// else branch, so the recursion goes only one level deep.
						login(loginPointer, fromAuthenticate);
					}
				}
				catch(Exception ex)
				{
					// Exceptions here, such as from getScreenName, are only logged, so no callback
					// reaches native code for this loginPointer.
					log.error("Exception in login",ex);
				}
			}
			else
			{
				log.debug("no access tokens found in login....");
				if(fromAuthenticate == false)
				{
					//Start the login process.
					new TwitterLoginTask().execute();		
				}
				else
					onAuthenticationComplete(false, true, "", loginPointer);
			}						
    }
    
    /**
     * Never opens UI. It only verifies the stored credentials and always reports fromAuthenticate
     * as true.
     */
    public void authenticate(int pointer)
    {
    	log.entry(pointer);
    	if(isAuthorized())
    	{
    		try
    		{
    			log.debug("User authenticated");
    			onAuthenticationComplete(true, true, mTwitter.getScreenName(), pointer);
    		}
    		catch(Exception ex)
    		{
    			log.error("Exception in authenticate",ex);
    		}
    	}
    	else
    	{
    		log.debug("User not authenticated");
    		onAuthenticationComplete(false, true, "", pointer);
    	}
    }
    

    /**
     * Returns false at once unless both tokens are set. Otherwise it starts a
     * TwitterCheckAuthenticationTask and polls every 100 ms until that task's onPostExecute sets
     * authorizationFinished. That callback is posted to the main thread, so the caller must be on
     * another thread for the loop to end.
     */
    public boolean isAuthorized()
    {
    	log.entry();
    	if(accessToken != null && accessTokenSecret != null)
    	{
    		// A caller that arrives while a check is running waits for it to clear
    		// authorizationInProgress before starting its own check.
    		while(authorizationInProgress)
    		{
    			log.debug("Waiting for authorization to finish");
    			try
    			{
    				Thread.sleep(100);
    			}
    			catch(Exception e){}
    		}
			if(mTwitter == null)
				initTwitter();
			
    		// The flags are reset before execute, so the poll below cannot see a finished flag
    		// left over from an earlier check.
    		isAuthorized = false;
			authorizationFinished 		= false;
			authorizationInProgress 	= true;

			// Poll until the check task reports back through onPostExecute
			new TwitterCheckAuthenticationTask().execute();
			while(authorizationFinished == false)
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception e){}
			}
	
			log.debug("finished thread - result is {}",isAuthorized);
    		return isAuthorized;
    	}
    	else
    	{
    		log.debug("returning false since we have no access keys");
    		return false;
    	}
    }
    
    public void userIsFollowing(String targetScreenName, int pointer)
	{
    	try
    	{
    		log.entry(targetScreenName);
    		// Sleeps at most once, for 100 ms, while a check is running, then starts the task
    		// regardless.
    		if(authorizationInProgress == true && authorizationFinished == false)
    		{
    			try
    			{
    	    		Thread.sleep(100);
    			}
    			catch(Exception e)
    			{
    				log.debug("Waiting for authorization");
    			}
    		}
			new TwitterCheckUserIsFollowingTask(pointer).execute(targetScreenName);
    	}
    	catch(Exception ex)
    	{
    		log.error("Exception in userIsFollowing",ex);
    	}
	}
    
    /**
     * Blocks inside isAuthorized, so the same rule about the calling thread applies. Returns an
     * empty string when not authorized or on any exception.
     */
    public String getMyScreenName()
    {
    	log.entry();
    	try
    	{
			if(isAuthorized())
			{
				if(mTwitter == null)
					initTwitter();
				log.debug("returning {}",mTwitter.getScreenName());
        		return mTwitter.getScreenName();
			}
    	}
    	catch(Exception ex)
    	{
    		log.error("Exception in getMyScreenName",ex);
    	}
    	log.debug("returning empty screenName");
		return "";
    }
    
    /**
     * The result reaches onGetUserTweetsComplete as a JSON array string, or as an empty string on
     * failure.
     */
    public void getTweetsFromUser(String targetScreenName, int tweetsToRetrieve, int pointer)
    {
    	try
    	{
    		log.entry(targetScreenName, tweetsToRetrieve, pointer);
        	new TwitterGetUserTweetsTask(pointer, tweetsToRetrieve).execute(targetScreenName);
    	}
    	catch(Exception ex)
    	{
    		log.error("Exception in getTweetsFromUser",ex);
    	}
    }
    
    public void postTweet(String tweet)
    {
    	log.entry(tweet);
    	// Posts with no hashtag and pointer 0, and onPostTweetComplete still fires with that 0.
    	this.postTweet(tweet,null,0);
    }
    
    public void postTweet(String tweet, String hashTag, int pointer)
    {
    	try
    	{
    		log.entry(tweet, hashTag, pointer);
			// A null tweet reports failure without any network call.
			new TwitterPostTweetTask(tweet, hashTag, pointer).execute();
    	}
    	catch(Exception ex)
    	{
    		log.error("Exception in getTweetsFromUser",ex);
    	}
    }
    
    public void followUser(String targetScreenName, int pointer)
    {
    	try
    	{
    		log.entry(targetScreenName);
    		new TwitterFollowUserTask(pointer).execute(targetScreenName);
    		
    	}
    	catch(Exception ex)
    	{
    		log.error("Exception in followUser",ex);
    	}
    }

	public static String getCallbackURL()
	{
		return "oauth://" + AJTGameInfo.GetPackageName();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == TWITTER_AUTH)
		{
			// A cancelled webview starts nothing, so no onAuthenticationComplete fires for that
			// login.
			if(resultCode== Activity.RESULT_OK)
			{
				Bundle extras = data.getExtras();				
				// The verifier may be null if the redirect lacked it. The access-token task still
				// attempts the exchange and reports failure when it throws.
				new TwitterGetAccessTokenTask().execute((String)extras.get("oauth_verifier"));
			}
		}
		else
		{
			log.warn("Unexpected requestCode in onActivityResponse.");
		}
	}
	
	
	/**
	 * Gets a request token in the background, then opens the login webview on the UI thread.
	 * If the request failed, mRequestToken stays null and the login is reported as failed.
	 */
	class TwitterLoginTask extends AsyncTask <String, String, Boolean>
	{
		private final XLogger log = XLoggerFactory.getXLogger(getClass());
		
	    @Override
		protected void onPostExecute(Boolean result)
	    {
	    	if(!result)
	    	{
	    		onAuthenticationComplete(false, fromAuthenticateSave, "", loginPointer);
	    		return;
	    	}
	    	Intent twitterWebview = new Intent(Blammo.instance,TwitterWebviewActivity.class);
	    	// mRequestToken is non-null here, because doInBackground returns true only in that
	    	// case.
	    	twitterWebview.putExtra("URL",mRequestToken.getAuthenticationURL());
	    	
	    	// The result comes back through Blammo.instance with request code TWITTER_AUTH. The
	    	// onActivityResult above handles it once it is passed along.
	    	Blammo.instance.startActivityForResult(twitterWebview,TWITTER_AUTH);
	    }
	    
		@Override
		protected Boolean doInBackground(String... params)
		{
			try
			{
	    		// A fresh client replaces any earlier one, including an authenticated one.
	    		// Consumer credentials are set next.
	    		mTwitter = new TwitterFactory().getInstance();
				mRequestToken  = null;
				
			    mTwitter.setOAuthConsumer(AJTUtil.GetProperty("TWITTER_APP_KEY"), AJTUtil.GetProperty("TWITTER_APP_SECRET"));
			    
			    // Get Authorization
			    String callbackURL = getCallbackURL();
			    try
			    {
			    	mRequestToken = mTwitter.getOAuthRequestToken(callbackURL);
			    }
			    catch(TwitterException te)
			    {
			    	log.error("Twitter Authorization Failed.", te);
			    }
			}
			catch(Exception e)
			{
				log.error("Twitter Authorization Failed.", e);
			}
    		// Either catch leaves mRequestToken null, so the result is false and onPostExecute
    		// reports failure.
    		return mRequestToken != null;
		}
	}
	
	class TwitterGetAccessTokenTask extends AsyncTask <String, String, Boolean>
	{
		private final XLogger log = XLoggerFactory.getXLogger(getClass());
		@Override
		protected void onPostExecute(Boolean success)
		{
			try
			{
				log.entry(success);
				// getScreenName on the client that just did the exchange can throw
				// TwitterException, which is reported below as failure. loginPointer resets to 0
				// only when this line returns normally.
				onAuthenticationComplete(success, fromAuthenticateSave, success ? mTwitter.getScreenName() : "", loginPointer);
				loginPointer 				  = 0;
			}
			catch(TwitterException te)
			{
				log.debug("TwitterException in onPostExecute....should fail authentication",te);
				onAuthenticationComplete(false, fromAuthenticateSave, "", loginPointer);				
			}
			catch(Exception ex)
			{
				// Other exceptions are only logged, so native code gets no result.
				log.error("Unexpected Exception in onPostExecute",ex);
			}
		}
    
		@Override
		protected Boolean doInBackground(String... params)
		{
    		AccessToken at = null;
    		String oauthVerifier = null;
    		
    		// A missing verifier leaves oauthVerifier null. The exchange below is still tried, and
    		// its failure returns false.
    		if(params.length > 0 && params[0] != null)
    			oauthVerifier = params[0];
    		else
    			log.debug("no data in intent");
    		
			try
			{
				at = mTwitter.getOAuthAccessToken(oauthVerifier);
    		
				String theToken = at.getToken();
				log.debug("token received: {}",theToken != null);
				String theTokenSecret = at.getTokenSecret();
				log.debug("secret received: {}",theTokenSecret != null);
    		
				// Token and secret are written together. commit() is synchronous, so populateKeys
				// below can read them back from preferences.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Blammo.instance).edit();
				editor.putString(PREF_ACCESS_TOKEN, theToken);
				editor.putString(PREF_SECRET_TOKEN, theTokenSecret);
				editor.commit();
			
				// Fields still empty: initTwitter keeps the exchanging client, which knows the screen name.
				initTwitter();
				// Fills the fields from the values just committed, so later isAuthorized calls
				// find stored credentials.
				populateKeys();
			}
			catch (Exception e)
			{
				log.error("Token Retrieval failed.",e);
				return false;
			}
    		
			return true;
		}
	}
	
	
	/**
	 * This is the background half of the isAuthorized handshake. verifyCredentials succeeding
	 * means the stored tokens work. Any exception, whether network or authorization, counts as not
	 * authorized.
	 */
	class TwitterCheckAuthenticationTask extends AsyncTask<String, Boolean, Boolean>
	{
		private final XLogger log = XLoggerFactory.getXLogger(getClass());
		 
		@Override
		protected void onPostExecute(Boolean isAuthed)
	    {
			// isAuthorized is read by the poller only after it sees authorizationFinished true, so
			// setting that flag last ensures the result is already in place.
			authorizationInProgress  = false;
			isAuthorized 			 = isAuthed;			
			authorizationFinished 	 = true;
	    }
    
		@Override
		protected Boolean doInBackground(String... params)
		{
    		try
    		{
    			if(mTwitter == null)
    				initTwitter();    
    			
    			User user = mTwitter.verifyCredentials();
    			log.debug("User object exists....we should be authorized - {}",user);
    			return true;
    		}
    		catch(Exception e)
    		{
    			log.error("Exception in TwitterCheckUserIsFollowingTask",e);
    			return false;
    		}
		}
	}	
	
	/**
	 * Reports whether the logged-in user follows the target. Any failure, including a missing
	 * parameter that leaves targetScreenName null, reports false.
	 */
	class TwitterCheckUserIsFollowingTask extends AsyncTask<String, Boolean, Boolean>
	{
		private final XLogger log = XLoggerFactory.getXLogger(getClass());
		String targetScreenName;
		int pointer;
		
		public TwitterCheckUserIsFollowingTask(int pointer)
		{
			this.pointer = pointer;
		}
		 
		@Override
		protected void onPostExecute(Boolean isFollowing)
	    {
			onCheckUserIsFollowedComplete(isFollowing, pointer);
	    }
    
		@Override
		protected Boolean doInBackground(String... params)
		{
    		try
    		{
    			if(params.length > 0)
    				targetScreenName = params[0];
    			
    			if(mTwitter == null)
    				initTwitter();    
    			
    			// The source is the user's own screen name, fetched from the client before
    			// showFriendship.
    			Relationship relationship = mTwitter.showFriendship(mTwitter.getScreenName(), targetScreenName);    		
    			log.debug("isSourceFollowingTarget: {}",relationship.isSourceFollowingTarget());
    			return relationship.isSourceFollowingTarget();
    		}
    		catch(Exception e)
    		{
    			log.error("Exception in userIsFollowing",e);
    			return false;
    		}
		}	
	}
	
	/**
	 * Success means only that createFriendship returned without throwing.
	 */
	class TwitterFollowUserTask extends AsyncTask<String, Boolean, Boolean>
	{
		private final XLogger log = XLoggerFactory.getXLogger(getClass());
		String targetScreenName = "";
		int pointer;
		
		public TwitterFollowUserTask(int pointer)
		{
			this.pointer = pointer;
		}
		 
		@Override
		protected void onPostExecute(Boolean followSuccess)
	    {
			onFollowUserComplete(followSuccess, pointer);
	    }
    
		@Override
		protected Boolean doInBackground(String... params)
		{
    		try
    		{
    			if(params.length > 0)
    				targetScreenName = params[0];
    			
    			if(mTwitter == null)
    				initTwitter();
    			
    			// Accepts names with or without a leading @: "@abc" becomes "abc". Only one
    			// leading @ is removed.
    			if(targetScreenName.startsWith("@"))
    			{
    				log.debug("removing @ sign from {}",targetScreenName);
    				targetScreenName = targetScreenName.substring(1);
    			}
    			
    			mTwitter.createFriendship(targetScreenName);
    			return true;
    		}
    		catch(Exception e)
    		{
    			log.error("Exception in TwitterFollowUser",e);
    			return false;
    		}
		}
	}	
	
	class TwitterPostTweetTask extends AsyncTask<String, Boolean, Boolean>
	{
		private final XLogger log = XLoggerFactory.getXLogger(getClass());
		String tweet;
		String hashTag;
		int pointer;
		
		
		public TwitterPostTweetTask(String tweet, String hashTag, int pointer)
		{
			log.entry(tweet, hashTag, pointer);
			this.tweet = tweet;
			this.hashTag = hashTag;
			this.pointer = pointer;
		}
		 
		@Override
		protected void onPostExecute(Boolean updateSuccess)
	    {
			onPostTweetComplete(updateSuccess, pointer);
	    }
    
		@Override
		protected Boolean doInBackground(String... params)
		{
    		try
    		{
                if(tweet != null)
                {
                	if(mTwitter == null)
                		initTwitter();
        			// For example, tweet "Hi" with hashTag "fun" gives "Hi #fun". A null hashTag
        			// adds nothing.
        			String updateStatusText = tweet + ((hashTag == null) ? "" : (" #" + hashTag));
        			log.debug("Sending Tweet {} for user {}",updateStatusText,mTwitter.getScreenName());
                    twitter4j.Status status = mTwitter.updateStatus(updateStatusText);
                    // A returned status means the tweet was posted; its text may differ, since the
                    // service rewrites links.
                    return status != null;
                }
                else
                {
                	return false;
                }
            }
            catch(Exception ex)
            {
                log.error("Exception in TwitterFollowUser",ex);
                return false;
            }
		}
	}
	
	/**
	 * Fetches a user's most recent statuses and turns them into a compact JSON array holding only
	 * each status's text and id.
	 */
	class TwitterGetUserTweetsTask extends AsyncTask<String, Boolean, String>
	{
		private final XLogger log = XLoggerFactory.getXLogger(getClass());
		String targetScreenName = "";
		int pointer;
		int maxTweets;
		
		public TwitterGetUserTweetsTask(int pointer, int maxTweets)
		{
			this.pointer   = pointer;
			this.maxTweets = maxTweets;
		}
		
		@Override
		protected void onPostExecute(String rawJSON)
		{
			log.entry(rawJSON);
			onGetUserTweetsComplete(rawJSON, pointer);
		}
		
		@Override
		protected String doInBackground(String... params)
		{
    		try
    		{
    			if(params.length > 0)
    				targetScreenName = params[0];
    			
    			if(mTwitter == null)
    				initTwitter();
       			
    			// Page 1 with maxTweets per page requests only the newest maxTweets statuses, and
    			// the service may return fewer.
    			Paging paging = new Paging(1,maxTweets);
    		    ResponseList <twitter4j.Status> tweets = mTwitter.getUserTimeline(targetScreenName,paging);
    		    StringBuffer jsonString = new StringBuffer("[");
    		    for(twitter4j.Status thisStatus : tweets)
    		    {
    		    	// A comma precedes every object after the first; these are detected by the
    		    	// buffer holding more than "[". JSONObject.quote escapes the text, and the id
    		    	// is written as a quoted string. For example:
    		    	// [{"text":"a","id_str":"1"},{"text":"b","id_str":"2"}].
    		    	jsonString.append((jsonString.length() > 1 ? ",{" : "{") + "\"text\":" + JSONObject.quote(thisStatus.getText()) + ",");
    		    	jsonString.append("\"id_str\":\"" + thisStatus.getId() + "\"}");
    		    }
    		    // With no statuses, the result is "[]".
    		    jsonString.append("]");
    		    log.debug("Retrieved tweets - {}",jsonString);
    			return jsonString.toString();
    		}
    		catch(Exception e)
    		{
    			log.error("Exception in TwitterGetUserTweetsTask",e);
    			// On failure, native code receives an empty string rather than a JSON array.
    			return "";
    		}
		}
	}	
}
