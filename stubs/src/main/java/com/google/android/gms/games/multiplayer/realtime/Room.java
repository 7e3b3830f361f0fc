/*
 * Stand-in for the Google Play Games SDK: Room, a real-time multiplayer room (only passed on by
 * ASocialCallbacks, never read here).
 */
package com.google.android.gms.games.multiplayer.realtime;

public interface Room {
}
