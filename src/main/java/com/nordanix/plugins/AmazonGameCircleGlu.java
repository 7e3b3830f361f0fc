/*
 * Wraps the GameCircle client behind static calls. Init records a first-run flag in shared
 * preferences, builds one shared Whispersync callback, and then, on the UI thread, initializes the
 * client with a feature set decoded from a bit mask. When the service reports ready, the ready
 * callback sets the connected flag, fetches the Whispersync client and starts a first synchronize;
 * Sync and RequestRevert later reuse that client and callback. Achievement, leaderboard and
 * profile calls run asynchronously and mostly just log their outcome. When new or reverted cloud
 * data is unpacked, RelaunchGame restarts the app. Init must run first, since the other public
 * methods read static fields that it or its ready callback sets.
 */
package com.nordanix.plugins;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.GetAchievementResponse;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.leaderboards.GetPlayerScoreResponse;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.profiles.Player;
import com.amazon.ags.api.profiles.RequestPlayerProfileResponse;
import com.amazon.ags.api.whispersync.RevertMultiFileCallback;
import com.amazon.ags.api.whispersync.SynchronizeMultiFileCallback;
import com.amazon.ags.api.whispersync.SynchronizeMultiFileProgressRequest;
import com.amazon.ags.api.whispersync.SynchronizeMultiFileRequest;
import com.amazon.ags.api.whispersync.WhisperSyncClient;
import com.amazon.ags.constants.LeaderboardFilter;
import com.amazon.ags.constants.whispersync.ConflictStrategy;
import com.nordanix.blammo.Blammo;

import java.io.IOException;
import java.util.EnumSet;

public class AmazonGameCircleGlu
{
    /**
     * Assigned inside the UI-thread runnable posted by Init, so it stays null until that runnable
     * has run; GetPlayerName and SetPopUpLocation call it directly.
     */
    private static AmazonGames agsClient;
    /**
     * Both this and lbClient are taken from agsClient right after initialize returns, before the
     * service has reported ready.
     */
    private static AchievementsClient acClient;
    private static LeaderboardsClient lbClient;
    
    /**
     * Stored by Init; the achievement and leaderboard callbacks only read a result value when this
     * is non-null.
     */
    private static String unityGameObject;
    
    /**
     * Assigned only in onServiceReady, so it is null until the service connects; Sync and
     * RequestRevert do nothing while it is null.
     */
    private static WhisperSyncClient whisperSync;
    /**
     * One instance, created in Init, is shared by the first synchronize in onServiceReady and by
     * every later Sync call.
     */
    private static SynchronizeMultiFileCallback whisperSyncCallback;
    
    /**
     * Absent on the very first Init and written true there; its earlier absence makes the first
     * synchronize resolve conflicts to the cloud.
     */
    private static final String SHAREDPREF_KEY_HAS_DATA = "HAS_DATA";
    /**
     * Holds the last non-empty description given to Sync, reused when a later call passes null or
     * an empty string.
     */
    private static final String SHAREDPREF_KEY_PREVIOUS_SYNC_DESC = "PREVIOUS_SYNC_DESC";
    public static final String SHAREDPREF_KEY_PREVIOUS_SYNC_LEVEL = "PREVIOUS_SYNC_LEVEL";
    public static final String SHAREDPREF_KEY_PREVIOUS_SYNC_TIME = "PREVIOUS_SYNC_TIME";
    public static final long SYNC_INTERVAL = 60000L;
    
    /**
     * Set false at the start of Init and in onServiceNotReady, and true in onServiceReady;
     * IsConnected returns it as is.
     */
    private static boolean connected;
    
    /**
     * Bit flags that callers OR together into supportedGCFeatures for Init. Whispersync is always
     * enabled, whether or not bit 1 is set; for example 6 (2|4) enables all three features, while
     * 0 or 1 enables Whispersync only.
     */
    public static final int AMAZON_WHISPERSYNC = 1;
    public static final int AMAZON_ACHIEVEMENTS = 2;
    public static final int AMAZON_LEADERBOARDS = 4;
    
    public static final String CONFLICT_STRATEGY_AUTO_TO_CLOUD = "AUTO_RESOLVE_TO_CLOUD";
    public static final String CONFLICT_STRATEGY_AUTO_TO_IGNORE = "AUTO_RESOLVE_TO_IGNORE";
    public static final String CONFLICT_STRATEGY_PLAYER_SELECT = "PLAYER_SELECT";
    
    
    /**
     * Everything before the runOnUiThread post runs on the caller's thread. The client itself is
     * created in the posted runnable, which runs at once only when Init is called on the UI
     * thread; otherwise the clients are still null when Init returns.
     */
    public static void Init(final String gameObjectName, final int supportedGCFeatures)
    {
        ASocial.Log("AmazonGameCircle.Init("+gameObjectName+","+supportedGCFeatures+")");
        
        SharedPreferences sprefs = Blammo.instance.getSharedPreferences(ASocial.SHAREDPREF_NAME, Context.MODE_PRIVATE);
        // Read before being written, so the ready callback sees whether this is the first run.
        // Example: on a first launch the key is absent, so hasData is false, the key is then
        // stored as true, and the later onServiceReady uses AUTO_RESOLVE_TO_CLOUD.
        final boolean hasData = sprefs.getBoolean(SHAREDPREF_KEY_HAS_DATA, false);
        
        if(hasData == false)
        {
            SharedPreferences.Editor editor = sprefs.edit();
            editor.putBoolean(SHAREDPREF_KEY_HAS_DATA, true);
            // commit writes synchronously, so the flag is stored before the client is initialized.
            editor.commit();
        }
        
        unityGameObject = gameObjectName;
        // Reset here so IsConnected reports false until onServiceReady fires for this
        // initialization.
        connected = false;
        
        // Apart from onNewGameData, these handlers only log what the synchronize reported.
        whisperSyncCallback = new SynchronizeMultiFileCallback()
        {
            @Override
            public void onAlreadySynchronized()
            {
                ASocial.Log("onAlreadySynchronized()");
            }

            @Override
            public void onConflictDeferral()
            {
                ASocial.Log("onConflictDeferral()");
            }

            @Override
            public void onGameUploadSuccess()
            {
                ASocial.Log("onGameUploadSuccess()");
            }

            @Override
            public void onSynchronizeFailure(ErrorCode errorCode)
            {
                ASocial.Log("onSynchronizeFailure(" + errorCode + ")");
            }

            @Override
            public void onNewGameData()
            {
                ASocial.Log("onNewGameData()");
                try
                {
                    // The callback can fire only after a synchronize on whisperSync, so the else
                    // branch just logs.
                    if(whisperSync != null)
                    {
                        // Unpacking comes before the relaunch; if it throws IOException,
                        // RelaunchGame is skipped and the stack trace is printed only when
                        // ASocial.DEBUG is set.
                        whisperSync.unpackNewMultiFileGameData();
                        RelaunchGame();
                    }
                    else
                    {
                        ASocial.Log("ERROR: WhisperSyncClient not initialized.");
                    }
                }
                catch(IOException e)
                {
                    if(ASocial.DEBUG)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
        
        Blammo.instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Any methods in this Runnable must be invoked on the UI thread.
                
                // You must initialize the client before initializing any of the ags services on it.
                EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.of(AmazonGamesFeature.Whispersync);
                // The three checks cover the combinations that include achievements or
                // leaderboards. Example: supportedGCFeatures = 4 has the achievements bit clear
                // and the leaderboards bit set, so the second branch enables Whispersync and
                // Leaderboards; a mask with neither bit keeps the Whispersync-only default.
                if((supportedGCFeatures & AMAZON_ACHIEVEMENTS) == AMAZON_ACHIEVEMENTS && (supportedGCFeatures & AMAZON_LEADERBOARDS) == AMAZON_LEADERBOARDS)
                {
                    // enable whispersync, achievements, and leaderboards
                    myGameFeatures = EnumSet.of(AmazonGamesFeature.Whispersync, AmazonGamesFeature.Achievements, AmazonGamesFeature.Leaderboards);
                }
                else if((supportedGCFeatures & AMAZON_ACHIEVEMENTS) != AMAZON_ACHIEVEMENTS && (supportedGCFeatures & AMAZON_LEADERBOARDS) == AMAZON_LEADERBOARDS)
                {
                    // enable whispersync and leaderboards
                    myGameFeatures = EnumSet.of(AmazonGamesFeature.Whispersync, AmazonGamesFeature.Leaderboards);
                }
                else if((supportedGCFeatures & AMAZON_ACHIEVEMENTS) == AMAZON_ACHIEVEMENTS && (supportedGCFeatures & AMAZON_LEADERBOARDS) != AMAZON_LEADERBOARDS)
                {
                    // enable whispersync and achievements
                    myGameFeatures = EnumSet.of(AmazonGamesFeature.Whispersync, AmazonGamesFeature.Achievements);
                }
                
                // initialize returns the client at once; whether it can be used is reported later
                // through the callback passed here.
                agsClient = AmazonGamesClient.initialize(Blammo.instance.getApplication(), new AmazonGamesCallback()
                {
                    @Override
                    public void onServiceReady()
                    {
                        // The AmazonGamesClient is now ready to be used
                        ASocial.Log("onServiceReady()");
                        // Set before the Whispersync client is fetched, so IsConnected can return
                        // true even if that fetch yields null.
                        connected = true;
                        
                        // Fetched through AmazonGamesClient.getInstance rather than agsClient,
                        // because agsClient may not be assigned yet when this callback runs.
                        whisperSync = AmazonGamesClient.getInstance().getWhisperSyncClient();
                        
                        SynchronizeMultiFileRequest syncRequest = new SynchronizeMultiFileRequest(whisperSyncCallback);
                        // Only a first run (hasData false at Init) forces cloud resolution;
                        // otherwise the request keeps its default conflict strategy.
                        if(!hasData)
                        {
                            syncRequest.setConflictStrategy(ConflictStrategy.AUTO_RESOLVE_TO_CLOUD);
                        }
                        
                        if(whisperSync != null)
                        {
                            whisperSync.synchronize(syncRequest);
                        }
                        else
                        {
                            ASocial.Log("ERROR: WhisperSyncClient not initialized.");
                        }
                    }

                    @Override
                    public void onServiceNotReady(AmazonGamesStatus reason)
                    {
                        // The AmazonGamesClient encountered an error and could not be used
                        connected = false;
                        // Only these four statuses are logged; any other reason just clears
                        // connected.
                        switch (reason)
                        {
                            case CANNOT_BIND:
                                ASocial.Log("CANNOT_BIND");
                                break;
                            case CANNOT_AUTHORIZE:
                                ASocial.Log("CANNOT_AUTHORIZE");
                                break;
                            case NOT_AUTHORIZED:
                                ASocial.Log("NOT_AUTHORIZED");
                                break;
                            case NOT_AUTHENTICATED:
                                ASocial.Log("NOT_AUTHENTICATED");
                                break;
                        }
                    }
                }, myGameFeatures);
                // get the client objects
                acClient = agsClient.getAchievementsClient();
                // Taken immediately after initialize, so these exist before onServiceReady and can
                // be called while the service is still connecting.
                lbClient = agsClient.getLeaderboardsClient();
                // set pop-up location
                agsClient.setPopUpLocation(PopUpLocation.BOTTOM_LEFT);
            }
        }); // end of runnable
    } 
    
    /**
     * Reflects the last service callback since Init, not a live check.
     */
    public static boolean IsConnected()
    {
        return connected;
    }
    
    /**
     * Example: Sync("Level 3", null) stores and sends "Level 3"; a later Sync("", "PLAYER_SELECT")
     * reads "Level 3" back from preferences and sends it with player selection.
     */
    public static void Sync(String description, String conflictStrategy)
    {
        ASocial.Log("AmazonGameCircle.Sync( "+description+", "+conflictStrategy+" )");
        
        SharedPreferences sprefs = Blammo.instance.getSharedPreferences(ASocial.SHAREDPREF_NAME, Context.MODE_PRIVATE);
        // A null or empty description never overwrites the stored one; if nothing was ever stored,
        // the fallback is null and no description is set.
        if(description != null && !description.equals(""))
        {
            SharedPreferences.Editor editor = sprefs.edit();
            editor.putString(SHAREDPREF_KEY_PREVIOUS_SYNC_DESC, description);
            editor.commit();
        }
        else
        {
            description = sprefs.getString(SHAREDPREF_KEY_PREVIOUS_SYNC_DESC, null);
        }
        
        // Before onServiceReady, whisperSync is null, so the call returns silently; the
        // description is still stored.
        if(whisperSync != null && whisperSyncCallback != null)
        {
            SynchronizeMultiFileProgressRequest syncRequest = new SynchronizeMultiFileProgressRequest(whisperSyncCallback);
            
            if(description != null)
            {
                syncRequest.setDescription(description);
            }
            
            if(conflictStrategy != null && !conflictStrategy.equals(""))
            {
                // An unknown name makes valueOf throw IllegalArgumentException, which propagates
                // to the caller before any request is sent.
                syncRequest.setConflictStrategy(ConflictStrategy.valueOf(conflictStrategy));
            }
            
            // The shared whisperSyncCallback receives the result, so new cloud data found here
            // also unpacks and relaunches the game.
            whisperSync.synchronizeProgress(syncRequest);
        }
    }

    /**
     * Does nothing while whisperSync is null. When reverted data arrives, it takes the same
     * unpack-then-relaunch path as onNewGameData.
     */
    public static void RequestRevert()
    {
        ASocial.Log("AmazonGameCircle.RequestRevert()");
        
        if(whisperSync != null)
        {
            whisperSync.requestRevert(new RevertMultiFileCallback()
            {
                @Override
                public void onPlayerCancelled()
                {
                    ASocial.Log("onPlayerCancelled()");
                }

                @Override
                public void onRevertFailure(ErrorCode error)
                {
                    ASocial.Log("onRevertFailure()");
                }

                @Override
                public void onRevertedGameData()
                {
                    ASocial.Log("onRevertedGameData()");
                    try
                    {
                        if(whisperSync != null)
                        {
                            whisperSync.unpackNewMultiFileGameData();
                            RelaunchGame();
                        }
                        else
                        {
                            ASocial.Log("ERROR: WhisperSyncClient not initialized.");
                        }
                    }
                    catch(IOException e)
                    {
                        if(ASocial.DEBUG)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    
    //**********
    //Player Section
    //**********
    
    public static void GetPlayerName()
    {
        ASocial.Log("AmazonGameCircle.GetPlayerName()");
        // agsClient must already be assigned by the Init runnable. The alias is only logged, not
        // passed back to the caller.
        agsClient.getProfilesClient().getLocalPlayerProfile().setCallback(new AGResponseCallback<RequestPlayerProfileResponse>() {
            @Override
            public void onComplete(RequestPlayerProfileResponse result) {
                if (result.isError()) {
                    ASocial.Log("AmazonGameCircle.GetPlayerName Failed!!!");
                }else {
                    Player p = result.getPlayer();
                    ASocial.Log("AmazonGameCircle.GetPlayerName Success! Player Alias = " + p.getAlias());
                }
            }
        }); 
    }

    //**********
    //Overlay Section
    //**********
    private static PopUpLocation getPopUpLocation(int location)
    {
        // Maps codes 1 to 6 to the bottom positions then the top positions, each as center, left,
        // right; any other code, for example 0 or 7, falls back to BOTTOM_LEFT.
        PopUpLocation popUpLocation;
        switch(location)
        {
            case 1:
                popUpLocation = PopUpLocation.BOTTOM_CENTER;
                break;
                
            case 2:
                popUpLocation = PopUpLocation.BOTTOM_LEFT;
                break;
                
            case 3:
                popUpLocation = PopUpLocation.BOTTOM_RIGHT;
                break;
                
            case 4:
                popUpLocation = PopUpLocation.TOP_CENTER;
                break;
                
            case 5:
                popUpLocation = PopUpLocation.TOP_LEFT;
                break;
                
            case 6:
                popUpLocation = PopUpLocation.TOP_RIGHT;
                break;
                
            default:
                popUpLocation = PopUpLocation.BOTTOM_LEFT;
                break;
        }
        return popUpLocation;
    }
    
    public static void SetPopUpLocation(int location)
    {
        ASocial.Log("AmazonGameCircle.SetPopUpLocation("+location+")");
        PopUpLocation popUpLocation = getPopUpLocation(location);
        // Needs agsClient assigned by the Init runnable.
        agsClient.setPopUpLocation(popUpLocation);
    }

    //**********
    //Achievements Section
    //**********
    public static void UpdateProgress(String achievementID, float amountToIncBy)
    {
        ASocial.Log("AmazonGameCircle.UpdateProgress("+achievementID+","+amountToIncBy+")");
        // Blammo.instance is passed along with the ID and increment; the result is only logged.
        acClient.updateProgress(achievementID, amountToIncBy, Blammo.instance)
        .setCallback(new AGResponseCallback<UpdateProgressResponse>()
        {
            @Override
            public void onComplete(UpdateProgressResponse result)
            {
                if (result.isError())
                {
                    ASocial.Log("AmazonGameCircle.UpdateProgress Failed!!!");
                }
                else
                {
                    ASocial.Log("AmazonGameCircle.UpdateProgress Success!!!");
                }
            }
        });
    }

    public static void ShowAchievementsOverlay()
    {
        ASocial.Log("AmazonGameCircle.ShowAchievementsOverlay()");
        acClient.showAchievementsOverlay();
    }

    public static void ResetAchievement(final String achievementID)
    {
        ASocial.Log("AmazonGameCircle.ResetAchievement("+achievementID+")");
        // The achievement ID is captured as final so the callback can name it in both log lines.
        acClient.resetAchievement(achievementID, Blammo.instance).setCallback(new AGResponseCallback<RequestResponse>() {
            @Override
            public void onComplete(RequestResponse result){
                if(result.isError()){
                    ASocial.Log("AmazonGameCircle.ResetAchievement()- onComplete() - Achievement="+achievementID+" reset Failed!!!");}
                else{
                    ASocial.Log("AmazonGameCircle.ResetAchievement() - onComplete() - Achievement="+achievementID+" reset successfully!!!");}
            }
        });
    }
    
    public static void ResetAchievements()
    {
        ASocial.Log("AmazonGameCircle.ResetAchievements()");
        // Same flow as ResetAchievement but without an ID; the outcome is only logged.
        acClient.resetAchievements(Blammo.instance).setCallback(new AGResponseCallback<RequestResponse>() {
            @Override
            public void onComplete(RequestResponse result){
                if(result.isError()){
                    ASocial.Log("AmazonGameCircle.ResetAchievements() - onComplete() Failed!!!");}
                else{
                    ASocial.Log("AmazonGameCircle.ResetAchievements() - onComplete() Success!!!");}
            }
        });
    }

    public static void GetAchivementPercentileComplete(final String achievementID)
    {
        ASocial.Log("AmazonGameCircle.GetAchivementPercentileComplete("+achievementID+")");
        // The progress value is read only when the lookup succeeds and both Blammo.instance and
        // unityGameObject are set.
        acClient.getAchievement(achievementID).setCallback(new AGResponseCallback<GetAchievementResponse>() {
            @Override
            public void onComplete(GetAchievementResponse result){
                if(result.isError()){
                    ASocial.LogError("AmazonGameCircle.GetAchivementPercentileComplete Error tyring to getAchievement " + achievementID);}
                else {
                    ASocial.Log("AmazonGameCircle.GetAchivementPercentileComplete found achievement " + result.getAchievement().getTitle());
                    if((Blammo.instance != null) && (unityGameObject != null))
                    {
                        String strVal = "" + result.getAchievement().getProgress();
                    }
                }
            }
        });
    }

    public static void IsAchievementHidden(final String achievementID)
    {
        ASocial.Log("AmazonGameCircle.IsAchievementHidden("+achievementID+")");
        // Same lookup pattern as GetAchivementPercentileComplete, reading isHidden from the
        // fetched achievement.
        acClient.getAchievement(achievementID).setCallback(new AGResponseCallback<GetAchievementResponse>() {
            @Override
            public void onComplete(GetAchievementResponse result){
                if(result.isError()){
                    ASocial.LogError("AmazonGameCircle.IsAchievementHidden Error tyring to getAchievement " + achievementID);}
                else {
                    ASocial.Log("AmazonGameCircle.IsAchievementHidden found achievement " + result.getAchievement().getTitle());
                    if((Blammo.instance != null) && (unityGameObject != null))
                    {
                        String strVal = "" + result.getAchievement().isHidden();
                    }
                }
            }
        });
    }
    
    public static void IsAchievementUnlocked(final String achievementID)
    {
        ASocial.Log("AmazonGameCircle.IsAchievementUnlocked("+achievementID+")");
        // Same lookup pattern, reading isUnlocked from the fetched achievement.
        acClient.getAchievement(achievementID).setCallback(new AGResponseCallback<GetAchievementResponse>() {
            @Override
            public void onComplete(GetAchievementResponse result){
                if(result.isError()){
                    ASocial.LogError("AmazonGameCircle.IsAchievementUnlocked Error tyring to getAchievement " + achievementID);}
                else {
                    ASocial.Log("AmazonGameCircle.IsAchievementUnlocked found achievement " + result.getAchievement().getTitle());
                    if((Blammo.instance != null) && (unityGameObject != null))
                    {
                        String strVal = "" + result.getAchievement().isUnlocked();
                    }
                }
            }
        });
    }

    //**********
    //Leaderboards Section
    //**********
    public static void SubmitScore(final String leaderBoardID, final long score)
    {
        ASocial.Log("AmazonGameCircle.SubmitScore("+leaderBoardID + ","+score+")");
        // The score and board ID are captured as final for the asynchronous call; the result is
        // only logged.
        lbClient.submitScore(leaderBoardID, score).setCallback(new AGResponseCallback<SubmitScoreResponse>() {
            @Override
            public void onComplete(SubmitScoreResponse result){
                if (result.isError()){
                    ASocial.Log("AmazonGameCircle.SubmitScore Failed!!!");}
                else {
                    ASocial.Log("AmazonGameCircle.SubmitScore Success!!!");}
            }
        });
    }
    
    public static void ShowLeaderboardsOverlay()
    {
        ASocial.Log("AmazonGameCircle.ShowLeaderboardsOverlay()");
        lbClient.showLeaderboardsOverlay();
    }
    
    /**
     * Matching is exact and case-sensitive against four names, and any other string returns null.
     * A null lbFilter throws NullPointerException at the first equals.
     */
    private static LeaderboardFilter getFilter(String lbFilter)
    {
        ASocial.Log("AmazonGameCircle.getFilter("+lbFilter + ")");
        if (lbFilter.equals("FRIENDS_ALL_TIME")) {
            return LeaderboardFilter.FRIENDS_ALL_TIME;
        } else if (lbFilter.equals("GLOBAL_ALL_TIME")) {
            return LeaderboardFilter.GLOBAL_ALL_TIME;               
        } else if (lbFilter.equals("GLOBAL_DAY")) {
            return LeaderboardFilter.GLOBAL_DAY;                
        } else if (lbFilter.equals("GLOBAL_WEEK")) {
            return LeaderboardFilter.GLOBAL_WEEK;
        }
        else
        {
            return null;
        }
    }
    
    public static void GetLBScore(final String leaderBoardID, String lbFilter)
    {
        ASocial.Log("AmazonGameCircle.GetLBScore("+leaderBoardID+","+lbFilter+")");
        // The filter from getFilter is passed straight to getLocalPlayerScore, including null for
        // an unmatched name.
        lbClient.getLocalPlayerScore(leaderBoardID, getFilter(lbFilter)).setCallback(new AGResponseCallback<GetPlayerScoreResponse>() {
            @Override
            public void onComplete(GetPlayerScoreResponse result){
                if(result.isError()){
                    ASocial.LogError("AmazonGameCircle.GetLBScore Error tyring to get Leaderboard " + leaderBoardID);}
                else {
                    if((Blammo.instance != null) && (unityGameObject != null))
                    {
                        String strVal = "" + result.getScoreValue();
                    }
                }
            }
        });
    }

    public static void GetLBRank(final String leaderBoardID, String lbFilter)
    {
        ASocial.Log("AmazonGameCircle.GetLBRank("+leaderBoardID+","+lbFilter+")");
        // Same request as GetLBScore; the callback reads the rank instead of the score value.
        lbClient.getLocalPlayerScore(leaderBoardID, getFilter(lbFilter)).setCallback(new AGResponseCallback<GetPlayerScoreResponse>() {
            @Override
            public void onComplete(GetPlayerScoreResponse result){
                if(result.isError()){
                    ASocial.LogError("AmazonGameCircle.GetLBRank Error tyring to get Leaderboard " + leaderBoardID);}
                else {
                    if((Blammo.instance != null) && (unityGameObject != null))
                    {
                        String strVal = "" + result.getRank();
                    }
                }
            }
        });
    }
    
    /**
     * Posted to the UI thread so finish runs there. It schedules the package's own launch intent
     * with AlarmManager and then finishes the activity, so the game starts again on freshly
     * unpacked data. Example: at time t ms the alarm fires at t + 2000, about two seconds after
     * the activity closes.
     */
    private static void RelaunchGame()
    {
        Blammo.instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                PendingIntent pi = PendingIntent.getActivity(Blammo.instance, 0, Blammo.instance.getPackageManager().getLaunchIntentForPackage(Blammo.instance.getPackageName()), 0);
                AlarmManager am = (AlarmManager)Blammo.instance.getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP uses wall-clock time from System.currentTimeMillis and can wake the
                // device to deliver the intent.
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pi);
                
                Blammo.instance.finish();
            }
        });
    }
}
