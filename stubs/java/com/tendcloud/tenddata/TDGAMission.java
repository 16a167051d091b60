// Stand-in for the TalkingData SDK (not served here): called members only.
package com.tendcloud.tenddata;

public class TDGAMission {

    public static void onBegin(String missionId) {
    }

    public static void onCompleted(String missionId) {
    }

    public static void onFailed(String missionId, String cause) {
    }
}
