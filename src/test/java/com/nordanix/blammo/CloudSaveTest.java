/*
 * Launches the game and checks its Google Play Games sign-in and the cloud save of the local file
 * serialization_data.sav. GamesClient accepts or refuses connections, and AppStateClient holds the
 * cloud state per key. Sign-ins are read from the engine's onNativeConnectToPGS calls, and saves
 * go through ASocialBlammoEnvironment.saveToCloud. A cloud load or a resolved conflict on key 0
 * rewrites the local file and relaunches the game.
 */
package com.nordanix.blammo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.games.GamesClient;
import com.nordanix.engine.Engine;
import com.nordanix.plugins.ASocial;
import com.nordanix.plugins.ajavatools.AJTUI;
import com.nordanix.stardomng.R;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
	@Before
	public void setUp() {
		Engine.reset();
		GamesClient.acceptConnections();
		AppStateClient.clear();
		// AJTUI's one-alert flag is static; if a conflict dialog from an earlier test left it set,
		// ShowAlert would drop this test's dialog.
		AJTUI.resetSingleAlert();
	}

	private static File save(Activity game) {
		// The local save in the game's files directory; tests write it before saving and read it
		// after a cloud load.
		return new File(game.getFilesDir(), "serialization_data.sav");
	}

	private static byte[] b(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static String signIns() {
		// One entry per sign-in attempt, each carrying whether it connected.
		return Engine.named("onNativeConnectToPGS").toString();
	}

	@Test
	public void launchedGameSignsInSavesAndReconnects() throws Exception {
		Blammo game = Game.launch();
		Game.renderer().SignIn();
		assertEquals("[onNativeConnectToPGS(true)]", signIns());
		assertFalse(game.isFinishing()); // no cloud save yet (2002): the game goes on

		FileUtils.writeStringToFile(save(game), "level 7", "UTF-8");
		ASocialBlammoEnvironment.saveToCloud("stardom");
		// The local file's bytes become the state held under key 0.
		assertArrayEquals(b("level 7"), AppStateClient.heldState(0));

		Game.controller.pause().stop(); // disconnects: a save now waits for a reconnect
		FileUtils.writeStringToFile(save(game), "level 8", "UTF-8");
		ASocialBlammoEnvironment.saveToCloud("stardom");
		assertArrayEquals(b("level 7"), AppStateClient.heldState(0));
		// Restarting and resuming signs in again, which adds the second successful entry.
		Game.controller.restart().resume();
		assertEquals("[onNativeConnectToPGS(true), onNativeConnectToPGS(true)]", signIns());
	}

	@Test
	public void refusedSignInFailsAndOnlyAResolutionStartsAndReconnects() {
		GamesClient.refuseConnections(false);
		Blammo game = Game.launch();
		Game.renderer().SignIn();
		// With refuseConnections(false), the failed sign-in starts no intent sender.
		assertNull(shadowOf(game).getLastIntentSenderRequest());

		GamesClient.refuseConnections(true);
		Game.renderer().SignIn();
		// With refuseConnections(true), the game starts the resolution under ASocial.RC_RESOLVE.
		assertEquals(ASocial.RC_RESOLVE, shadowOf(game).getLastIntentSenderRequest().requestCode);
		GamesClient.acceptConnections(); // the player signed in on the resolution screen
		// An OK result for that request code makes the game connect again, giving the third entry,
		// which succeeds.
		game.onActivityResult(ASocial.RC_RESOLVE, Activity.RESULT_OK, null);
		assertEquals("[onNativeConnectToPGS(false), onNativeConnectToPGS(false), onNativeConnectToPGS(true)]", signIns());
	}

	@Test
	public void cloudLoadWithoutNetworkClearsTheWaitAndWithDataReplacesTheSaveAndRelaunches() throws Exception {
		Blammo game = Game.launch();
		FileUtils.writeStringToFile(save(game), "local", "UTF-8");
		ASocialBlammoEnvironment.waitingForCloud = true;
		AppStateClient.setOffline(true);
		Game.renderer().SignIn();
		// The offline load still clears the waiting flag, and the game is not relaunched.
		assertFalse(ASocialBlammoEnvironment.waitingForCloud);
		assertFalse(game.isFinishing());

		AppStateClient.setOffline(false);
		AppStateClient.holdState(0, b("cloud"));
		Game.controller.pause().stop().restart().resume(); // signs in again: status 0, key 0
		assertEquals("cloud", FileUtils.readFileToString(save(game), "UTF-8"));
		assertTrue(game.isFinishing());
		// Finishing plus a pending alarm is what AJTUtil.RelaunchGame does, so the cloud data
		// reached the file and the game will start again.
		assertNotNull(shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void saveConflictOnKeyZeroPromptsAndEachButtonResolvesTheSave() throws Exception {
		Blammo game = Game.launch();
		Game.renderer().SignIn();
		// Two passes: the first keeps the cloud copy with the positive button, the second keeps
		// the local copy with the negative one.
		String[][] cases = {{"local A", "cloud A"}, {"local B", "cloud B"}};
		int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
		for (int i = 0; i < 2; i++) {
			FileUtils.writeStringToFile(save(game), cases[i][0], "UTF-8");
			AppStateClient.holdConflict(0, b("older"), b(cases[i][1])); // another device saved
			ASocialBlammoEnvironment.saveToCloud("stardom");
			// Lets queued main-thread work run, so the dialog that AJTUI.ShowAlert builds on the
			// UI thread exists before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			// The second pass's message check would fail if the first click had not released
			// AJTUI's one-alert flag, since ShowAlert would drop the new dialog and this would
			// still return the first.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The message shows both sides: in the first pass it ends with "Local: local A" and
			// "Cloud: cloud A", each on its own line.
			assertEquals(game.getString(R.string.cloud_conflict_title), shadowOf(dialog).getTitle());
			assertEquals(game.getString(R.string.cloud_conflict_message) + "\nLocal: " + cases[i][0] + "\nCloud: " + cases[i][1],
					shadowOf(dialog).getMessage());
			// Positive is labelled for the cloud copy and negative for the local one.
			assertEquals(game.getString(R.string.cloud_resolve_cloud) + game.getString(R.string.cloud_resolve_local),
					"" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
			dialog.getButton(buttons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Worked: pass 0 clicked positive, so "cloud A" is kept; pass 1 clicked negative, so
			// "local B" is kept.
			String kept = i == 0 ? cases[i][1] : cases[i][0];
			assertArrayEquals(b(kept), AppStateClient.heldState(0));
			assertEquals(kept, FileUtils.readFileToString(save(game), "UTF-8")); // status 0 on key 0: restored
			assertTrue(game.isFinishing()); // and relaunched
		}
		FileUtils.writeStringToFile(save(game), "level 10", "UTF-8");
		ASocialBlammoEnvironment.saveToCloud("stardom");
		// Once both conflicts are resolved, a plain save is uploaded to key 0 again.
		assertArrayEquals(b("level 10"), AppStateClient.heldState(0));
	}
}
