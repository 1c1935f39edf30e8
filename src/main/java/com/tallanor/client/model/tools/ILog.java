/*
 * Wraps Android logging so that every message carries a fixed prefix before the caller's tag. A
 * single static switch, on at start, silences all five levels at once when it is closed.
 */
package com.tallanor.client.model.tools;

import android.util.Log;

public class ILog {

      private static String TAG = "__SDKLOG";
      /**
       * Every level method reads this flag, so after closeLog all messages are dropped until
       * openLog is called again.
       */
      private static boolean mLogStart = true;

      public static void openLog(){
            mLogStart = true;
      }

      public static void closeLog(){
            mLogStart = false;
      }

      public static void d(String tag, String msg) {
            if(mLogStart){
                  Log.d(TAG+tag , msg);
            }
      }

      public static void v(String tag, String msg){
            if(mLogStart){
                  Log.v(TAG+tag , msg);
            }
      }

      public static void i(String tag, String msg) {
            if(mLogStart){
                  Log.i(TAG+tag , msg);
            }
      }

      public static void w(String tag, String msg) {
            if(mLogStart){
                  Log.w(TAG+tag , msg);
            }
      }

      public static void e(String tag, String msg) {
            if(mLogStart){
                  Log.e(TAG+tag , msg);
            }
      }

}
