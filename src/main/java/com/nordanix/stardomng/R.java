package com.nordanix.stardomng;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
    }
    public static final class id {
        public static final int LicenseTextView=0x7f080000;
        public static final int NowPlaying=0x7f08001a;
        public static final int PlayerLayout=0x7f080019;
        public static final int VideoView=0x7f08001b;
        public static final int appIcon=0x7f080010;
        public static final int approveCellular=0x7f08000a;
        public static final int buttonRow=0x7f08000d;
        public static final int cancelButton=0x7f080009;
        public static final int description=0x7f080016;
        public static final int downloaderDashboard=0x7f080002;
        public static final int pauseButton=0x7f080008;
        public static final int paused_text=0x7f080017;
        public static final int progressAsFraction=0x7f080003;
        public static final int progressAsPercentage=0x7f080004;
        public static final int progressAverageSpeed=0x7f080006;
        public static final int progressBar=0x7f080005;
        public static final int progressTimeRemaining=0x7f080007;
        public static final int progress_bar=0x7f080015;
        public static final int progress_bar_frame=0x7f080014;
        public static final int progress_text=0x7f080011;
        public static final int resumeOverCellular=0x7f08000e;
        public static final int statusText=0x7f080001;
        public static final int textPausedParagraph1=0x7f08000b;
        public static final int textPausedParagraph2=0x7f08000c;
        public static final int time_remaining=0x7f080013;
        public static final int title=0x7f080012;
        public static final int webview=0x7f080018;
        public static final int wifiSettingsButton=0x7f08000f;
    }
    public static final class layout {
        public static final int licensing_dialog=0x7f030000;
        public static final int main=0x7f030001;
        public static final int status_bar_ongoing_event_progress_bar=0x7f030002;
        public static final int twitter_webview=0x7f030003;
        public static final int videoplayer=0x7f030004;
    }
    public static final class raw {
        public static final int build=0x7f040000;
        public static final int properties=0x7f040001;
    }
    public static final class string {
        public static final int STARDOMNG_ACHIEVE_A_LIST=0x7f05003e;
        public static final int STARDOMNG_ACHIEVE_BARFLY=0x7f05003f;
        public static final int STARDOMNG_ACHIEVE_BEST_ACTOR=0x7f050059;
        public static final int STARDOMNG_ACHIEVE_BIG_SPENDER=0x7f050040;
        public static final int STARDOMNG_ACHIEVE_B_LIST=0x7f05003d;
        public static final int STARDOMNG_ACHIEVE_CAFFEINATED=0x7f050041;
        public static final int STARDOMNG_ACHIEVE_CHEESY=0x7f050042;
        public static final int STARDOMNG_ACHIEVE_COMEDIC=0x7f050043;
        public static final int STARDOMNG_ACHIEVE_C_LIST=0x7f05003c;
        public static final int STARDOMNG_ACHIEVE_DAY_JOB=0x7f050044;
        public static final int STARDOMNG_ACHIEVE_DRAMATIC=0x7f050045;
        public static final int STARDOMNG_ACHIEVE_D_LIST=0x7f05003b;
        public static final int STARDOMNG_ACHIEVE_E_LIST=0x7f05003a;
        public static final int STARDOMNG_ACHIEVE_FANTASTIC=0x7f050046;
        public static final int STARDOMNG_ACHIEVE_FILM_TECH=0x7f050047;
        public static final int STARDOMNG_ACHIEVE_FOODIE=0x7f050048;
        public static final int STARDOMNG_ACHIEVE_FRUGAL=0x7f050054;
        public static final int STARDOMNG_ACHIEVE_FUTURISTIC=0x7f050055;
        public static final int STARDOMNG_ACHIEVE_GAMER=0x7f050049;
        public static final int STARDOMNG_ACHIEVE_HERO=0x7f05004a;
        public static final int STARDOMNG_ACHIEVE_HORRIFIC=0x7f050056;
        public static final int STARDOMNG_ACHIEVE_MEDICAL=0x7f050057;
        public static final int STARDOMNG_ACHIEVE_MUSIC_LOVER=0x7f05004b;
        public static final int STARDOMNG_ACHIEVE_PROFESSIONAL=0x7f05004c;
        public static final int STARDOMNG_ACHIEVE_RELAXED=0x7f05004d;
        public static final int STARDOMNG_ACHIEVE_ROMANTIC=0x7f05004e;
        public static final int STARDOMNG_ACHIEVE_SHILL=0x7f050053;
        public static final int STARDOMNG_ACHIEVE_SOCIALITE=0x7f05004f;
        public static final int STARDOMNG_ACHIEVE_SUPPORTING=0x7f050058;
        public static final int STARDOMNG_ACHIEVE_THE_LOOK=0x7f050050;
        public static final int STARDOMNG_ACHIEVE_TV_TECH=0x7f050051;
        public static final int STARDOMNG_ACHIEVE_VANITY=0x7f050052;
        public static final int achievements_not_available_message=0x7f05005d;
        public static final int achievements_not_available_title=0x7f05005c;
        public static final int app_name=0x7f050067;
        public static final int cloud_conflict_message=0x7f050064;
        public static final int cloud_conflict_title=0x7f050063;
        public static final int cloud_resolve_cloud=0x7f050065;
        public static final int cloud_resolve_local=0x7f050066;
        public static final int data_restored=0x7f050009;
        public static final int exit_prompt_button_cancel=0x7f050003;
        public static final int exit_prompt_button_exit=0x7f050002;
        public static final int exit_prompt_message=0x7f050001;
        public static final int exit_prompt_title=0x7f050000;
        public static final int gPlus_signedIn_message=0x7f05005f;
        public static final int gPlus_signedIn_title=0x7f05005e;
        public static final int gPlus_title=0x7f050061;
        public static final int iap_confirmation_message=0x7f050038;
        public static final int invalid_signature=0x7f050008;
        public static final int kilobytes_per_second=0x7f050029;
        public static final int leaderboards_and_achievements_signIn_message=0x7f050060;
        public static final int leaderboards_not_available_message=0x7f05005b;
        public static final int leaderboards_not_available_title=0x7f05005a;
        public static final int notification_download_complete=0x7f050015;
        public static final int notification_download_failed=0x7f050016;
        public static final int notification_prompt_button_no=0x7f050007;
        public static final int notification_prompt_button_yes=0x7f050006;
        public static final int notification_prompt_message=0x7f050005;
        public static final int notification_prompt_title=0x7f050004;
        public static final int pgs_app_id=0x7f050039;
        public static final int sign_in=0x7f050062;
        public static final int state_completed=0x7f05001c;
        public static final int state_connecting=0x7f05001a;
        public static final int state_downloading=0x7f05001b;
        public static final int state_failed=0x7f050028;
        public static final int state_failed_cancelled=0x7f050027;
        public static final int state_failed_fetching_url=0x7f050025;
        public static final int state_failed_sdcard_full=0x7f050026;
        public static final int state_failed_unlicensed=0x7f050024;
        public static final int state_fetching_url=0x7f050019;
        public static final int state_idle=0x7f050018;
        public static final int state_paused_by_request=0x7f05001f;
        public static final int state_paused_need_cellular_permission=0x7f050020;
        public static final int state_paused_network_setup_failure=0x7f05001e;
        public static final int state_paused_network_unavailable=0x7f05001d;
        public static final int state_paused_roaming=0x7f050022;
        public static final int state_paused_sdcard_unavailable=0x7f050023;
        public static final int state_paused_wifi_disabled=0x7f050021;
        public static final int state_unknown=0x7f050017;
        public static final int state_unpacking_resources=0x7f050033;
        public static final int state_unpacking_resources_completed=0x7f050034;
        public static final int state_validating_resources=0x7f050035;
        public static final int state_validation_resources_completed=0x7f050036;
        public static final int text_button_cancel=0x7f050013;
        public static final int text_button_cancel_verify=0x7f050014;
        public static final int text_button_pause=0x7f050011;
        public static final int text_button_resume=0x7f050012;
        public static final int text_button_resume_cellular=0x7f05000c;
        public static final int text_button_wifi_settings=0x7f05000d;
        public static final int text_paused_cellular=0x7f05000a;
        public static final int text_paused_cellular_2=0x7f05000b;
        public static final int text_unpacking_resources_info=0x7f050037;
        public static final int text_validation_complete=0x7f05000f;
        public static final int text_validation_failed=0x7f050010;
        public static final int text_verifying_download=0x7f05000e;
        public static final int time_remaining=0x7f05002a;
        public static final int time_remaining_notification=0x7f05002b;
        public static final int upgrade_always=0x7f050031;
        public static final int upgrade_button_exit=0x7f05002f;
        public static final int upgrade_button_launch=0x7f05002e;
        public static final int upgrade_button_upgrade=0x7f05002d;
        public static final int upgrade_force=0x7f050030;
        public static final int upgrade_once=0x7f050032;
        public static final int upgrade_title=0x7f05002c;
    }
    public static final class style {
        public static final int ButtonBackground=0x7f070004;
        public static final int NotificationText=0x7f070001;
        public static final int NotificationTextShadow=0x7f070002;
        public static final int NotificationTitle=0x7f070003;
        public static final int VideoFullScreen=0x7f070000;
    }
    public static final class array {
        public static final int amiscutils_licenses=0x7f060000;
    }
}
