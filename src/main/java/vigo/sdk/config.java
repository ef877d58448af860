/*
 * Process-wide static state shared across the SDK: sessions, the lifecycle observer, the error and
 * debug switches, the chosen language and the CDN update task.
 */
package vigo.sdk;

import android.os.AsyncTask;
import android.util.SparseArray;

import vigo.sdk.controllers.ActiveSessionController;

public final class config {

	public static final SparseArray<VigoSession> bootstraps = new SparseArray<>();
	public static VigoLifecycleObserver observer = new VigoLifecycleObserver();
	/**
	 * Volatile because the lifecycle handlers set and read it, and once true they stay inactive.
	 */
	public static volatile boolean fatalError = false;
	public static boolean DEBUG = false;


	public static VigoSenderManager senderManager;

	/**
	 * Written by LocaleType.getSystemLocale, which can leave it null for unlisted languages.
	 */
	public static LocaleType lang;
	/**
	 * Cancelled by VigoLifecycleObserver when the app moves to the background.
	 */
	public static AsyncTask<Void, Void, Void> cdnUpdater;

	public static ActiveSessionController activeSessionController = new ActiveSessionController();

}
