package com.google.SSRestartDetector;

import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 *  This factory decides what the subsystem SSR
 *  info is derived from - platform info
 */

public class SSRInfoFactory {
   /** log tag */
   private static final String TAG = "SSRInfoFactory";

   private static final String mSsrdumpTypeProperty = "vendor.debug.ssrdump.type";

   /* ramdump type */
   private String ssrdumpType = SystemProperties.get(mSsrdumpTypeProperty, "ramdump");

   private String getSsrdumpType () {
       return ssrdumpType;
   }

   /* Default the sub system name to invalid state */
   private String updateSubsystem (String ramdumpFile) {
      String subsystem = "invalid";

      /* regex to pull out everything before the "_" and get the subsystem name presented
       * by the driver
       *
       * Example: crashinfo_adsp_2021-07-14_15-08-08.txt => adsp
       * Example1: crashinfo_adsp_remoteproc6_2021-07-14_15-08-08.txt => adsp_remoteproc6
       */
      String regex = "^crashinfo_(.+)_(\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}).txt$";

      // The greedy (.+) keeps inner underscores, so "adsp_remoteproc6" stays whole. The ^ and $
      // anchors mean find() succeeds only when the whole name matches.
      Pattern pattern = Pattern.compile(regex);
      // A crash-reason record has no file name; it matches nothing and gives "invalid".
      Matcher matcher = pattern.matcher(ramdumpFile == null ? "" : ramdumpFile);

      if (matcher.find()) {
         subsystem = matcher.group(1);
      } else {
         Log.d (TAG, "File name is not matched " + ramdumpFile);
      }

      return subsystem;
   }

   public SSRInfo getSubsystemSSRInfo (String subsystemName, String ramdumpFile) {
       SSRInfo ssrInfo = null;

       /* subsystem names handled as adsp */
       ArrayList<String> adspSubsystem = new ArrayList<String>(2);
       adspSubsystem.add("adsp");
       adspSubsystem.add("md_adsp");

       // Any dump type other than "ramdump" or "sscoredump" returns null.
       if (TextUtils.equals(getSsrdumpType(), "ramdump")) {
           // subsystemName must be non-null in this branch.
           if (subsystemName.equals("modem")) {
               ssrInfo = new MSMSSRInfo(subsystemName, ramdumpFile);
           } else if (subsystemName.equals("esoc0")) {
               ssrInfo = new MSMEsocSSRInfo(subsystemName, ramdumpFile);
           } else if (subsystemName.equals("bluetooth")) {
               ssrInfo = new MSMBTSSRInfo(subsystemName, ramdumpFile);
           } else if (subsystemName.equals("wlan")) {
               ssrInfo = MSMWlanSSRInfo.getInstance(subsystemName, ramdumpFile);
           } else if (subsystemName.equals("audio_codec")) {
               ssrInfo = new MSMAudCodecSSRInfo(subsystemName, ramdumpFile);
           } else if (subsystemName.equals("wac")) {
               ssrInfo = new WacSSRInfo(subsystemName, ramdumpFile);
           } else if (adspSubsystem.contains(subsystemName)) {
               ssrInfo = new MSMAdspSSRInfo("adsp", ramdumpFile);
           } else {
               /* for any other MSM extensions that are not included here */
               ssrInfo = new MSMSSRInfo(subsystemName, ramdumpFile);
           }
       } else if (TextUtils.equals(getSsrdumpType(), "sscoredump")) {
           /* for sscoredump path always update subsystem name
            * from the ramdump file
            */
           String subsystem = updateSubsystem (ramdumpFile);

           // "invalid" means the file name did not match, and the caller gets null.
           if (subsystem.equals("invalid")) {
               return null;
           } else if (subsystem.equals("modem")) {
               ssrInfo = new OemModemSSRInfo(subsystem, ramdumpFile);
           } else if (subsystem.equals("wlan")) {
               ssrInfo = new OemWlanSSRInfo(subsystem, ramdumpFile);
           } else if (subsystem.equals("aoc")) {
               ssrInfo = new OemAOCSSRInfo(subsystem, ramdumpFile);
           } else if (subsystem.equals("wac")) {
               ssrInfo = new WacSSRInfo(subsystem, ramdumpFile);
           } else {
               /*  for any other subsystem */
               ssrInfo = new OemSSRInfo(subsystem, ramdumpFile);
           }
       }

       return ssrInfo;
   }
}
