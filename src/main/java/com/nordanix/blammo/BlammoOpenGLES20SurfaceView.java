/*
 * Hosts the game's OpenGL ES 2.0 surface. The constructor gathers the app name, version, storage
 * paths and device id, then builds a BlammoRenderer from them and installs it as the renderer.
 * Lifecycle calls go to that renderer, and resume and pause also start and end an analytics
 * session through FlurryGlu. Each touch becomes a record written into the renderer's
 * pendingTouchEvents slot at numPendingTouchEvents, which is then advanced. Key-down and key-up
 * presses go first to PlayHavenGlu; only unclaimed key-downs reach the renderer.
 */
package com.nordanix.blammo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.util.SparseLongArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.nordanix.plugins.aads.playhaven.PlayHavenGlu;
import com.nordanix.plugins.aads.tapjoy.TapjoyGlu;
import com.nordanix.plugins.ajavatools.AJTUtil;
import com.nordanix.plugins.astats.FlurryGlu;

class BlammoOpenGLES20SurfaceView extends GLSurfaceView
{
	private static final String FLURRY_STAGE_KEY = "YOUR_FLURRY_STAGE_KEY";
	/**
	 * Longest press, in milliseconds, that still counts as a tap. For example, a press released
	 * 250 ms after it went down gives tapCount 1, and one released after 301 ms gives 0.
	 */
	private static final int kMaxMsForTouch = 300;
	/**
	 * Static, so each view that is constructed overwrites the id and context for every reader.
	 */
	public static String mDeviceId;
	public static Context mContext;

	public String mAppName;
	public String mAppVersion;
	public String mDataDir;
	public String mCacheDir;
	/**
	 * When getExternalCacheDir is null, both external paths fall back to the internal ones. If the
	 * try block throws before they are assigned, they stay null and still reach the renderer.
	 */
	public String mExternalCacheDir;
	public String mExternalFilesDir;
	public InputMethodManager mInputMethodMgr;

	private BlammoRenderer mBlammoRenderer;
	// When each extra pointer went down, by pointer id: its release measures the tap from there.
	private final SparseLongArray pointerDownTimes = new SparseLongArray();
	private static String curKey = null;

	public BlammoOpenGLES20SurfaceView(Context context, int icon){
		super(context);

		// Lets the view take focus in touch mode so that it receives key events.
		setFocusableInTouchMode(true);

		mContext = context;
		// Must come before setRenderer, further down.
		setEGLContextClientVersion(2);

		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			mAppName = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)).toString();
			mAppVersion = packageInfo.versionName;

			// Creates the directories before their paths are handed to the renderer.
			context.getFilesDir().mkdirs();
			context.getCacheDir().mkdirs();
			mDataDir = context.getFilesDir().getAbsolutePath();
			mCacheDir = context.getCacheDir().getAbsolutePath();

			if(context.getExternalCacheDir()!=null)
			{
				context.getExternalCacheDir().mkdirs();
				context.getExternalFilesDir(null).mkdirs();
				mExternalCacheDir = context.getExternalCacheDir().getAbsolutePath();
				// Takes Blammo.BLPK_SAVE_FOLDER, not the getExternalFilesDir path created just
				// above.
				mExternalFilesDir = Blammo.BLPK_SAVE_FOLDER;
			}
			else // no external storage: fall back to internal directories
			{
				mExternalCacheDir = mCacheDir;
				mExternalFilesDir = mDataDir;
			}


		} catch(Exception e) {
			// do nothing
		}
		// Set outside the try, so the id is filled even if the package lookup fails.
		mDeviceId = TapjoyGlu.getUserID();
		mInputMethodMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// create and set the renderer
		mBlammoRenderer = new BlammoRenderer(context, this, mAppName, mAppVersion, mDeviceId, mDataDir, mCacheDir, mExternalCacheDir, mExternalFilesDir, icon);
		// setRenderer starts the GL thread and is allowed only once per view.
		setRenderer(mBlammoRenderer);
		
		FlurryGlu.LogEvent("EVENT_NATIVE_START");
	}

	@Override
	public boolean onKeyPreIme (int keyCode, KeyEvent event) 
	{
		Log.d("KEYBOARD","onKeyPreIme from blammo");
		// The renderer sees keys before any input method does, and its result decides whether the
		// key is consumed.
		return mBlammoRenderer.onKeyPreIme(keyCode, event);
	}

	@Override
	public void onResume(){
		setRenderMode(RENDERMODE_CONTINUOUSLY);
		mBlammoRenderer.onResume();
		// The hardware volume keys then adjust the music stream while this activity is in front.
		Blammo.instance.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// flurry
		curKey = FLURRY_STAGE_KEY;
		// A market type above -1 replaces the stage key with FLURRY_LIVE_KEY. For example, 0
		// selects the live key and -1 keeps the stage key.
		if (Blammo.m_marketType > -1)
		   curKey = AJTUtil.GetProperty("FLURRY_LIVE_KEY");
		FlurryGlu.StartSession(curKey);

		// The renderer is resumed before the GL thread restarts.
		super.onResume();
	}
		
	@Override
	public void onPause(){
		mBlammoRenderer.onPause();
		
		// flurry
	    FlurryGlu.EndSession();

		// The renderer is paused before the GL thread stops.
		super.onPause();
	}

	/**
	 * Unlike onPause, this leaves the GL thread and the analytics session untouched.
	 */
	public void pauseApp(){
		mBlammoRenderer.pauseApp();
	}

	public void onSurfaceLost(){
		mBlammoRenderer.onSurfaceLost();
	}

	public void onDestroy(){
		mBlammoRenderer.onDestory();
	}

	/**
	 * Returns true only after it queues an event. It returns false when the queue is full, for
	 * unmatched actions, and when an exception is swallowed, such as an out-of-range pointer
	 * index.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mBlammoRenderer == null)
		{
			Log.i("ONTOUCH","renderer is null");
			return false;
		}

		// we are backed up so make them wait
		if(mBlammoRenderer.numPendingTouchEvents >= BlammoRenderer.kMaxPendingTouchEvents)
		{
			return false;
		}

		try
		{
			// Store the location of the touch event
			final int index = e.getActionIndex();
			// The action index is 0 for DOWN, MOVE and UP, so these are the first pointer's
			// coordinates. For pointer down or up, the index selects the pointer that changed.
			final float x = e.getX(index);
			final float y = e.getY(index);
			final int numPointers = e.getPointerCount();

			// getAction keeps the pointer-index bits, so POINTER_DOWN and POINTER_UP never match
			// here and are sorted by getActionMasked under default.
			switch(e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].type = BlammoRenderer.BlammoTouchEventType.kBlammoTouchEvent_Down;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].index = index;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].numPoints = 1;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].tapCount = 0;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].x = new float[1];
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].x[0] = x;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].y = new float[1];
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].y[0] = y;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].id = new int[1];
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].id[0] = e.getPointerId(index);
				mBlammoRenderer.numPendingTouchEvents++;

				// The first down point is the origin for the swipe test at release. Clearing the
				// map drops the down times left from the previous gesture.
				mBlammoRenderer.initialX = x;
				mBlammoRenderer.initialY = y;
				pointerDownTimes.clear();

				return true;
			case MotionEvent.ACTION_MOVE:
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].type = BlammoRenderer.BlammoTouchEventType.kBlammoTouchEvent_Move;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].index = index;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].numPoints = numPointers;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].tapCount = 0;
				// MOVE reports every current pointer, so the arrays are sized by the pointer
				// count. The ids let the renderer match pointers to earlier downs.
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].x = new float[numPointers];
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].y = new float[numPointers];
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].id = new int[numPointers];

				for(int b=0; b<numPointers; b++)
				{
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].x[b] = e.getX(b);
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].y[b] = e.getY(b);
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].id[b]= e.getPointerId(b);
				}
				mBlammoRenderer.numPendingTouchEvents++;

				return true;
			case MotionEvent.ACTION_UP:
			// CANCEL is queued as an Up, just like a release, and can also carry a tap.
			case MotionEvent.ACTION_CANCEL:
			{
				boolean didSwipe = false;
				float distx = mBlammoRenderer.initialX - x;
				float disty = mBlammoRenderer.initialY - y;

				if(distx<0)
					distx = -distx;
				if(disty<0)
					disty = -disty;
				// Moving more than 15 px on either axis is a swipe. For example, down at (100,100)
				// and up at (110,120) give distx 10 and disty 20, which is a swipe, so there is no
				// tap however quick the press.
				if(disty>15||distx>15)
					didSwipe = true;

				// a short press without a swipe counts as a tap
				boolean timeBasedTap = ((e.getEventTime() - e.getDownTime()) <= kMaxMsForTouch);
				boolean didTap = timeBasedTap && !didSwipe;

				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].type = BlammoRenderer.BlammoTouchEventType.kBlammoTouchEvent_Up;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].index = index;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].numPoints = 1;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].tapCount = didTap ? 1 : 0;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].x = new float[1];
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].x[0] = x;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].y = new float[1];
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].y[0] = y;
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].id = new int[1];
				mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].id[0] = e.getPointerId(index);
				mBlammoRenderer.numPendingTouchEvents++;
				return true;
			}
			default:
				switch(e.getActionMasked())
				{
				case MotionEvent.ACTION_POINTER_DOWN:
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].type = BlammoRenderer.BlammoTouchEventType.kBlammoTouchEvent_Down;
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].index = index;
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].numPoints = 1;
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].tapCount = 0;
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].x = new float[1];
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].x[0] = x;
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].y = new float[1];
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].y[0] = y;
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].id = new int[1];
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].id[0] = e.getPointerId(index);
					mBlammoRenderer.numPendingTouchEvents++;
					// Keyed by pointer id; the next ACTION_DOWN clears it.
					pointerDownTimes.put(e.getPointerId(index), e.getEventTime());

					return true;
				case MotionEvent.ACTION_POINTER_UP:
				{
					// Falls back to the gesture's down time when this id has no entry. For
					// example, a down at 1000 and an up at 1200 give 200 <= 300, which is a tap.
					// Only time decides here, with no swipe test.
					boolean timeBasedTap = ((e.getEventTime() - pointerDownTimes.get(e.getPointerId(index), e.getDownTime())) <= kMaxMsForTouch);
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].type = BlammoRenderer.BlammoTouchEventType.kBlammoTouchEvent_Up;
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].index = index;
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].numPoints = 1;
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].tapCount = timeBasedTap ? 1 : 0;
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].x = new float[1];
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].x[0] = x;
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].y = new float[1];
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].y[0] = y;
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].id = new int[1];
					mBlammoRenderer.pendingTouchEvents[mBlammoRenderer.numPendingTouchEvents].id[0] = e.getPointerId(index);
					mBlammoRenderer.numPendingTouchEvents++;
					return true;
				}
				}
				// Any other masked action falls through and returns false.
				break;
			}
		}
		catch(Exception ex)
		{
		}

		return false;
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// When PlayHavenGlu handles a key, the renderer never sees it.
		if(PlayHavenGlu.onKeyDown(Blammo.instance, keyCode, event))
		{
			return true;
		}
		Log.d("KEYBOARD","keyDown from blammo");
		return mBlammoRenderer.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(PlayHavenGlu.onKeyUp(Blammo.instance, keyCode, event))
		{
			return true;
		}

		// Key-ups go to the default view handling, not to the renderer.
		return super.onKeyUp(keyCode, event);
	}
}
