/*
 * Tracks app usage sessions in static state and saves a serialized SessionDetails object to a
 * private file after each change. startSession runs once per process: it loads the saved details
 * or creates new ones, sends the stored sessions to the tracker, then creates the active session
 * and saves. The video, event and points methods start the session if needed, update the active
 * session's counters and last-activity time, and save. The check methods derive returning and
 * unique-user flags from dates kept in the details, and getUserInfoRequestString appends them to
 * requests, so all of these need startSession to have run first.
 */
package com.app.pokktsdk.session;

import android.content.Context;

import com.app.pokktsdk.PokktConfig;
import com.app.pokktsdk.PokktPackage;
import com.app.pokktsdk.listeners.RegisterUserListener;
import com.app.pokktsdk.tasks.SendSessionDetailsTask;
import com.app.pokktsdk.util.AndroidDeviceInfo;
import com.app.pokktsdk.util.DateUtils;
import com.app.pokktsdk.util.HttpUtils;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.PokktUtils;
import com.app.pokktsdk.util.Settings;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {

	/**
	 * Name of the file in app-private storage that both readExistingSessionDetails and
	 * saveCurrentSessionDetails use.
	 */
	private static final String			SAVED_SESSION_FILE_NAME	= "savedPokktSession";
	/**
	 * Day threshold in checkRU after which the returning-user start date is reset.
	 */
	protected static final long			RETURNING_USER_RESET_TIME	= 90;

	/**
	 * Set once by startSession's compareAndSet; nothing here clears it, so startSession's body
	 * runs at most once per process.
	 */
	private static AtomicBoolean		sessionStarted				= new AtomicBoolean( false );
	/**
	 * Null until startSession loads or creates it; the check methods, removeSessionData and the
	 * send path use it without a null check.
	 */
	private static SessionDetails		sessionDetails				= null;
	/**
	 * Volatile because the activity methods read it without taking the class lock that
	 * startSession holds.
	 */
	private static volatile SessionData	activeSession				= null;
	/**
	 * Application context kept by startSession so that endSession can save without a context
	 * argument.
	 */
	private static Context				sessionContext				= null;

	/**
	 * Returns 0 when DateUtils.diffInDays reports zero days between the initial date and the
	 * previous last date, and 1 otherwise. For example, a gap of 100 days is at least 90, so the
	 * initial date resets to now and the call still returns 1.
	 */
	public static int checkRU()
	{
		final int size = DateUtils.diffInDays( sessionDetails.getReturningUserInitialDate(), sessionDetails.getLastReturningUserDate() );
		int returningUserInfo = 1;
		// Runs after size is computed, so this call measures against the previous last date and
		// the next call measures against now.
		sessionDetails.setLastReturningUserDate( new Date() );
		if ( size == 0 )
		{
			Logger.d( "its a non-returning(new) user!" );
			returningUserInfo = 0;
		}
		else if ( size >= RETURNING_USER_RESET_TIME )
		{
			sessionDetails.setReturningUserInitialDate( new Date() );
			Logger.d( "returning-user value reset to: " + sessionDetails.getReturningUserInitialDate() );
		}
		else
		{
			Logger.d( "its a returning user!" );
		}
		return returningUserInfo;
	}

	/**
	 * Returns 1 and stamps now when at least one day separates the stored date from now. A second
	 * call right after then sees 0 days and returns 0.
	 */
	public static int checkUUD()
	{
		int uniqueUserForDayInfo = 1;
		Date currentDate = new Date();
		if ( DateUtils.diffInDays( sessionDetails.getUniqueUserForDayInfoSentOn(), currentDate ) >= 1 )
		{
			sessionDetails.setUniqueUserForDayInfoSentOn( currentDate );
			Logger.d( "daily-unique-user value reset to: " + sessionDetails.getUniqueUserForDayInfoSentOn() );
		}
		else
		{
			uniqueUserForDayInfo = 0;
		}
		return uniqueUserForDayInfo;
	}

	/**
	 * Returns 1 and stores the current month and date when the first part from diffInParts is
	 * above 0, the second is above 1, or the month differs. For example, a stored month of 3 in
	 * April gives 4 != 3, so the call resets and returns 1.
	 */
	public static int checkUUM()
	{
		int uniqueUserForMonthInfo = 0;
		Date currentDate = new Date();
		int diffParts[] = DateUtils.diffInParts( sessionDetails.getUniqueUserForMonthInfoSentOn(), currentDate );
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so this is 1 to 12. Any month different from the stored
		// one (including 12 to 1) triggers the reset.
		int currentMonth = calendar.get( Calendar.MONTH ) + 1;
		int outMonth = sessionDetails.getUniqueUserForMonthInfo();
		if ( diffParts[0] > 0 || diffParts[1] > 1 || currentMonth != outMonth )
		{
			sessionDetails.setUniqueUserForMonthInfo( currentMonth );
			sessionDetails.setUniqueUserForMonthInfoSentOn( currentDate );
			Logger.d( "weekly-unique-user value reset to: " + sessionDetails.getUniqueUserForMonthInfoSentOn() );
			uniqueUserForMonthInfo = 1;
		}
		return uniqueUserForMonthInfo;
	}

	/**
	 * Same scheme as checkUUM, keyed on WEEK_OF_YEAR, with the second diff part tested against 0
	 * instead of 1.
	 */
	public static int checkUUW()
	{
		int uniqueUserForWeekInfo = 0;
		Date currentDate = new Date();
		int diffParts[] = DateUtils.diffInParts( sessionDetails.getUniqueUserForWeekInfoSentOn(), currentDate );
		Calendar calendar = Calendar.getInstance();
		// Any week number different from the stored one, including a lower one at the turn of
		// the year, triggers the reset.
		int currentWeek = calendar.get( Calendar.WEEK_OF_YEAR );
		int outWeek = sessionDetails.getUniqueUserForWeekInfo();
		if ( diffParts[0] > 0 || diffParts[1] > 0 || currentWeek != outWeek )
		{
			sessionDetails.setUniqueUserForWeekInfo( currentWeek );
			sessionDetails.setUniqueUserForWeekInfoSentOn( currentDate );
			Logger.d( "weekly-unique-user value reset to: " + sessionDetails.getUniqueUserForWeekInfoSentOn() );
			uniqueUserForWeekInfo = 1;
		}
		return uniqueUserForWeekInfo;
	}

	/**
	 * Needs startSession to have run, because activeSession and sessionContext are set only there.
	 */
	public static void endSession()
	{
		// Saved at once, so the next start sends the ended session with its end time.
		activeSession.setEndTime( AndroidDeviceInfo.getTimestamp() );
		saveCurrentSessionDetails( sessionContext );
	}

	/**
	 * s_d is end minus creation once an end time is set (not -1), otherwise last activity minus
	 * creation. For example, creation 1000, last activity 4000 and end -1 give 3000. Only
	 * JSONException is caught, and it returns the fields put so far.
	 */
	public static JSONObject getSessionDataJSON( SessionData session )
	{
		JSONObject sessionDataRequestObject = new JSONObject();
		try
		{
			final long sessionTotalTime = ( session.getEndTime() != -1 ) ? ( session.getEndTime() - session.getCreationTime() ) : ( session.getLastActivityTime() - session.getCreationTime() );
			sessionDataRequestObject.put( "s_id", session.getSessionId().toString() );
			sessionDataRequestObject.put( "s_ct", session.getCreationTime() );
			sessionDataRequestObject.put( "s_lt", session.getLastActivityTime() );
			sessionDataRequestObject.put( "s_et", session.getEndTime() );
			sessionDataRequestObject.put( "s_d", sessionTotalTime );
			sessionDataRequestObject.put( "s_tvc", session.getTotalVideoWatchedCount() );
			sessionDataRequestObject.put( "s_pe", session.getTotalPointsEarned() );
			JSONObject eventsCountObject = new JSONObject();
			// Copies indices 0 to 9 under keys "0" to "9", so the counts array needs at least ten
			// entries.
			eventsCountObject.put( "0", session.getAllEventsCount()[0] );
			eventsCountObject.put( "1", session.getAllEventsCount()[1] );
			eventsCountObject.put( "2", session.getAllEventsCount()[2] );
			eventsCountObject.put( "3", session.getAllEventsCount()[3] );
			eventsCountObject.put( "4", session.getAllEventsCount()[4] );
			eventsCountObject.put( "5", session.getAllEventsCount()[5] );
			eventsCountObject.put( "6", session.getAllEventsCount()[6] );
			eventsCountObject.put( "7", session.getAllEventsCount()[7] );
			eventsCountObject.put( "8", session.getAllEventsCount()[8] );
			eventsCountObject.put( "9", session.getAllEventsCount()[9] );
			sessionDataRequestObject.put( "s_ec", eventsCountObject );
		}
		catch ( JSONException e )
		{
			Logger.printStackTrace( e );
		}
		return sessionDataRequestObject;
	}

	/**
	 * Returns an empty string before startSession. Each check call changes the dates in
	 * sessionDetails without saving, so the change reaches disk at the next save.
	 */
	public static synchronized String getUserInfoRequestString()
	{
		StringBuilder builder = new StringBuilder();
		if ( hasSessionStarted() )
		{
			DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd", Locale.ENGLISH );
			HttpUtils.appendRequestParam( builder, "&ru=", "" + SessionManager.checkRU() );
			HttpUtils.appendRequestParam( builder, "&uud=", "" + SessionManager.checkUUD() );
			// Formatted after checkUUD, so it reports the date as checkUUD may just have updated
			// it; the week and month values follow their checks for the same reason.
			HttpUtils.appendRequestParam( builder, "&uud_n=", dateFormat.format( sessionDetails.getUniqueUserForDayInfoSentOn() ) );
			HttpUtils.appendRequestParam( builder, "&uuw=", "" + SessionManager.checkUUW() );
			HttpUtils.appendRequestParam( builder, "&uuw_n=", "" + sessionDetails.getUniqueUserForWeekInfo() );
			HttpUtils.appendRequestParam( builder, "&uum=", "" + SessionManager.checkUUM() );
			HttpUtils.appendRequestParam( builder, "&uum_n=", "" + sessionDetails.getUniqueUserForMonthInfo() );
		}
		return builder.toString();
	}

	public static boolean hasSessionStarted()
	{
		return sessionStarted.get();
	}

	/**
	 * Saves the whole SessionDetails after each increment, so a crash loses at most the current
	 * change.
	 */
	public static void increaseVideoWatchedCount( Context context, PokktConfig config )
	{
		if ( activeSession == null )
		{
			SessionManager.startSession( context, config );
		}
		Logger.d( "increasing video watched count..." );
		activeSession.setTotalVideoWatchedCount( activeSession.getTotalVideoWatchedCount() + 1 );
		activeSession.setLastActivityTime( AndroidDeviceInfo.getTimestamp() );
		saveCurrentSessionDetails( context );
	}

	public static void logEventCount( Context context, PokktConfig config, int event )
	{
		if ( activeSession == null )
		{
			SessionManager.startSession( context, config );
		}
		Logger.d( "logging event : " + event + "..." );
		// Uses event as a direct index into the counts array; getSessionDataJSON reports only
		// indices 0 to 9.
		activeSession.getAllEventsCount()[event]++;
		activeSession.setLastActivityTime( AndroidDeviceInfo.getTimestamp() );
		saveCurrentSessionDetails( context );
	}

	private static void readExistingSessionDetails( Context context )
	{
		Logger.d( "reading session-details..." );
		// Cleared first so that any failure leaves null, which startSession takes as a cue to
		// create fresh details.
		sessionDetails = null;
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		try
		{
			fileInputStream = context.openFileInput( SessionManager.SAVED_SESSION_FILE_NAME );
			objectInputStream = new ObjectInputStream( fileInputStream );
			sessionDetails = (SessionDetails) objectInputStream.readObject();
		}
		catch ( FileNotFoundException e )
		{
			Logger.d( "no existing session found!" );
		}
		catch ( Exception e )
		{
			Logger.printStackTrace( "Error reading saved session details! ", e );
		}
		finally
		{
			// Covers the case where the ObjectInputStream constructor throws, for example on a
			// corrupt header, so the file stream is closed directly; otherwise closing the object
			// stream also closes the file stream.
			if ( objectInputStream == null && fileInputStream != null )
			{
				try
				{
					fileInputStream.close();
				}
				catch ( Exception e )
				{
					Logger.printStackTrace( e );
				}
			}
			if ( objectInputStream != null )
			{
				try
				{
					objectInputStream.close();
				}
				catch ( Exception e )
				{
					Logger.printStackTrace( e );
				}
			}
		}
	}

	/**
	 * Removes the session from the stored list and saves at once, so the next startSession does
	 * not send it again.
	 */
	public static void removeSessionData( Context context, SessionData session )
	{
		Logger.d( "removing session with id: " + session.getSessionId() );
		sessionDetails.getSessions().remove( session );
		saveCurrentSessionDetails( context );
	}

	private static void saveCurrentSessionDetails( Context context )
	{
		Logger.d( "saving session-details..." );
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream outputStream = null;
		try
		{
			// MODE_PRIVATE overwrites the file, so each save replaces the whole serialized object.
			fileOutputStream = context.openFileOutput( SessionManager.SAVED_SESSION_FILE_NAME, Context.MODE_PRIVATE );
			outputStream = new ObjectOutputStream( fileOutputStream );
			outputStream.writeObject( sessionDetails );
			// Forces the written bytes to disk before close. Errors are only logged, so callers go
			// on with the in-memory state.
			fileOutputStream.getFD().sync();
		}
		catch ( Exception e )
		{
			Logger.printStackTrace( "Error saving session-details! ", e );
		}
		finally
		{
			if ( outputStream != null )
			{
				try
				{
					outputStream.close();
				}
				catch ( Exception e )
				{
					Logger.printStackTrace( e );
				}
			}
		}
	}

	private static void sendSessionDataToServer( final Context context, final PokktConfig config )
	{
		Logger.d( "sending session data..." );
		Logger.d( "total sessions to send: " + sessionDetails.getSessions().size() );
		if ( sessionDetails.getSessions().size() != 0 )
		{
			for ( SessionData data : sessionDetails.getSessions() )
			{
				sendSingleSession( context, data, config );
			}
		}
	}

	/**
	 * Skips the active session. The request string is built now, before any registration, and the
	 * callback sends that captured string.
	 */
	private static void sendSingleSession( final Context context, final SessionData data, final PokktConfig config )
	{
		if ( data != activeSession )
		{
			String access_key = ( Settings.getInstance( context ).getAccess_Key() != null ) ? ( Settings.getInstance( context ).getAccess_Key().trim() ) : ( "" );
			PokktPackage.getPokktPackage().prepare( context, config, false );

			// Each call runs the check methods again. With two stored sessions sent after a day
			// has passed, checkUUD puts 1 in the first request and 0 in the second.
			final String requestString = PokktPackage.getPokktPackage().getAsRequestString( config ) + SessionManager.getUserInfoRequestString();
			if ( PokktUtils.hasValue( access_key ) )
			{
				new SendSessionDetailsTask( "https://tracker.example/index.php/api/sessionTracker/track", data, context ).execute( requestString );
			}
			else
			{
				// no access key yet: register the user first, then send
				PokktUtils.registerUser( context, config, new RegisterUserListener()
				{
					@Override
					public void onUserRegistered()
					{
						new SendSessionDetailsTask( "https://tracker.example/index.php/api/sessionTracker/track", data, context ).execute( requestString );
					}
				} );
			}
		}
	}

	public static synchronized void startSession( Context context, PokktConfig config )
	{
		Logger.d( "starting session manager..." );
		// The plain get skips the compare-and-set once started; compareAndSet lets only one caller
		// through.
		if ( !sessionStarted.get() && sessionStarted.compareAndSet( false, true ) )
		{
			sessionContext = context.getApplicationContext();
			readExistingSessionDetails( context );
			if ( sessionDetails == null )
			{
				Logger.d( "creating new session details..." );
				sessionDetails = new SessionDetails();
			}
			// Stored sessions are sent before the new session is created, so only sessions saved
			// by earlier starts are sent.
			if ( sessionDetails.getSessions().size() > 0 )
			{
				SessionManager.sendSessionDataToServer( context, config );
			}
			Logger.d( "creating new session data..." );
			activeSession = sessionDetails.createNewSession();
			// Saved at once so the new session is on disk before any activity is logged against
			// it.
			saveCurrentSessionDetails( context );
		}
	}

	public static void updateTotalRevenue( Context context, PokktConfig config, float pointsEarned )
	{
		if ( activeSession == null )
		{
			SessionManager.startSession( context, config );
		}
		Logger.d( "updating total revenue by : " + pointsEarned + "..." );
		// Adds the float points to the active session's running total, then saves like the other
		// activity methods.
		activeSession.setTotalPointsEarned( activeSession.getTotalPointsEarned() + pointsEarned );
		activeSession.setLastActivityTime( AndroidDeviceInfo.getTimestamp() );
		saveCurrentSessionDetails( context );
	}

}
