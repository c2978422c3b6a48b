/*
 * Static, process-wide logging wrapper under one tag that drops debug, error and info messages
 * unless setDebugMode(true) was called; debugging is off by default.
 */
package com.aldatia.niceplaygb;

import android.util.Log;

public class Logger
{

    private static boolean debugEnabled = false;
    private static String TAG = "NicePlayGBillingV3";

    public static void debug( String message )
    {
        if ( debugEnabled )
        {
            Log.d( TAG, message );
        }
    }

    public static void setDebugMode( boolean mode)
    {
        // Logs even when debugging is off, so the switch itself always shows.
        Log.d( TAG, "Setting DebugMode to " + mode );
        debugEnabled = mode;
    }

    public static void error( String message )
    {
        if ( debugEnabled )
        {
            Log.e( TAG, message );
        }
    }

    public static void info( String message )
    {
        if ( debugEnabled )
        {
            Log.i( TAG, message );
        }
    }

}
