/*
 * Holds a player's identity, login tokens, profile and party data, and converts it to and from a
 * flat JSON object. toJson writes the fields with their native JSON types. getEntry reads every
 * field back as a string and parses the numeric ones one by one, so a bad value leaves only that
 * field at 0. The third-party channel is kept as an int, but its setter takes a JSON string
 * carrying a "channel" key, which is why getEntry reshapes the bare number that toJson writes.
 */
package com.drateno.sdk.adapter.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class User {
    private String playerId;
    private String opsUid;
    private String opsToken;
    private String from;
    private String nickName;
    private int level;
    private int age;
    private String gameServerId;
    private int gender;
    private boolean isLogin;
    private boolean isNewUser;
    private String thirdpartyUid;
    private String thirdpartyToken;
    /**
     * Only setThirdpartyChannel assigns this, and it does so by parsing a JSON string rather than
     * taking an int.
     */
    private int thirdpartyChannel;
    private int partyid;
    private String partyname;
    private int partyroleid;
    private String partyrolename;
    private int power;
    private String type;
    private String roleCTime;

    /**
     * Gender codes; setGender stores any int without checking it against these.
     */
    public static final int CONST_GENDER_MALE = 1;
    public static final int CONST_GENDER_FEMALE = 2;

    /**
     * Values that thirdpartyChannel is compared against; 3 has no constant here.
     */
    public static final int CONST_CHANNEL_UNKNOWN = 0;
    public static final int CONST_CHANNEL_WECHAT = 1;
    public static final int CONST_CHANNEL_QQ = 2;
    public static final int CONST_CHANNEL_QQ_HALL = 4;
    public static final int CONST_CHANNEL_SINA_WEIBO = 5;

    /**
     * Returns null when the text cannot be parsed as a JSON object. Missing keys come back from
     * optString as "", so string fields become "" instead of null.
     */
    public static User getEntry(String json) {
        User user;
        try {
            JSONObject obj = new JSONObject(json);
            String playerId = obj.optString("playerId");
            String opsUid = obj.optString("opsUid");
            String opsToken = obj.optString("opsToken");
            String thirdpartyUid = obj.optString("thirdpartyUid");
            String thirdpartyToken = obj.optString("thirdpartyToken");
            String thirdpartyChannel = obj.optString("thirdpartyChannel");
            // A bare number (as toJson writes it) is not a JSON object, so setThirdpartyChannel
            // could not parse it. Rewrapping it as {"channel":N} lets the setter read N.
            if (thirdpartyChannel.matches("\\d+")) {
                try {
                    JSONObject entryObj = new JSONObject();
                    entryObj.put("channel", Integer.parseInt(thirdpartyChannel));
                    thirdpartyChannel = entryObj.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            String from = obj.optString("from");
            String nickName = obj.optString("nickName");
            // Numbers are read as strings, so both 12 and "12" in the input give "12" for
            // parseInt.
            String levelStr = obj.optString("level");
            String ageStr = obj.optString("age");
            String gender = obj.optString("gender");
            String gameServerId = obj.optString("gameServerId");
            String isLogin = obj.optString("isLogin");
            String isNewUser = obj.optString("isNewUser");

            String partyidStr = obj.optString("partyid");
            String partynameStr = obj.optString("partyname");
            String partyroleidStr = obj.optString("partyroleid");
            String partyrolenamStr = obj.optString("partyrolename");
            String powerStr = obj.optString("power");
            String typeStr = obj.optString("type");
            String roleCTimeStr = obj.optString("roleCTime");

            user = new User();
            user.setPlayerId(playerId);
            user.setOpsUid(opsUid);
            user.setOpsToken(opsToken);
            // A channel that is neither digits nor JSON, such as "wechat", makes the setter log
            // the parse error and leaves the channel at 0.
            user.setThirdpartyChannel(thirdpartyChannel);
            user.setFrom(from);
            user.setNickName(nickName);

            user.setPartyname(partynameStr);
            user.setPartyrolename(partyrolenamStr);
            user.setType(typeStr);
            user.setRoleCTime(roleCTimeStr);

            user.setThirdpartyUid(thirdpartyUid);
            user.setThirdpartyToken(thirdpartyToken);
            // Each numeric field has its own try, so "level":"abc" or a missing level leaves level
            // at 0 while age and gender still parse.
            try {
                int power = Integer.parseInt(powerStr);
                user.setPower(power);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                int partyid = Integer.parseInt(partyidStr);
                user.setPartyid(partyid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                int roleid = Integer.parseInt(partyroleidStr);
                user.setPartyroleid(roleid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                int level = Integer.parseInt(levelStr);
                user.setLevel(level);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                int age = Integer.parseInt(ageStr);
                user.setAge(age);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                int genderValue = Integer.parseInt(gender);
                user.setGender(genderValue);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            user.setGameServerId(gameServerId);
            // Only the exact text "true" counts. toJson writes a boolean, which optString renders
            // as "true", so the flag survives a round trip; "TRUE", "1" or a missing key all give
            // false.
            if ("true".equals(isLogin)) {
                user.setIsLogin(true);
            } else {
                user.setIsLogin(false);
            }
            if ("true".equals(isNewUser)) {
                user.setIsNewUser(true);
            } else {
                user.setIsNewUser(false);
            }
        } catch (Exception ex) {
            // Any uncaught failure above throws away the partly filled user and returns null.
            ex.printStackTrace();
            user = null;
        }
        return user;
    }

    /**
     * Returns null if building the JSON throws; otherwise every field is written under the same
     * key that getEntry reads.
     */
    public String toJson() {
        String json = null;
        try {
            JSONObject obj = new JSONObject();
            // org.json's put with a null value removes the key, so null string fields are left
            // out; getEntry then reads them back as "".
            obj.put("playerId", playerId);
            obj.put("opsUid", opsUid);
            obj.put("opsToken", opsToken);
            // Written as a bare int such as 2, which getEntry rewraps before passing it to
            // setThirdpartyChannel.
            obj.put("thirdpartyChannel", thirdpartyChannel);
            obj.put("from", from);
            obj.put("nickName", nickName);
            obj.put("level", level);
            obj.put("age", age);
            obj.put("gender", gender);
            obj.put("gameServerId", gameServerId);
            obj.put("isLogin", isLogin);
            obj.put("isNewUser", isNewUser);

            obj.put("partyid", partyid);
            obj.put("partyname", partyname);
            obj.put("partyroleid", partyroleid);
            obj.put("partyrolename", partyrolename);
            obj.put("power", power);
            obj.put("type", type);
            obj.put("roleCTime", roleCTime);

            obj.put("thirdpartyUid", thirdpartyUid);
            obj.put("thirdpartyToken", thirdpartyToken);

            json = obj.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            json = null;
        }
        return json;
    }

    public int getPartyid() {
        return partyid;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public int getPartyroleid() {
        return partyroleid;
    }

    public void setPartyroleid(int partyroleid) {
        this.partyroleid = partyroleid;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getOpsUid() {
        return opsUid;
    }

    public void setOpsUid(String opsUid) {
        this.opsUid = opsUid;
    }

    public String getOpsToken() {
        return opsToken;
    }

    public void setOpsToken(String opsToken) {
        this.opsToken = opsToken;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getThirdpartyUid() {
        return thirdpartyUid;
    }

    public void setThirdpartyUid(String thirdpartyUid) {
        this.thirdpartyUid = thirdpartyUid;
    }

    public String getThirdpartyToken() {
        return thirdpartyToken;
    }

    public void setThirdpartyToken(String thirdpartyToken) {
        this.thirdpartyToken = thirdpartyToken;
    }

    public int getThirdpartyChannel() {
        return thirdpartyChannel;
    }

    public void setThirdpartyChannel(String thirdpartyChannel) {
        // Null, empty or "newonline"-suffixed input leaves the previous channel unchanged.
        // Otherwise "{\"channel\":2}" sets 2, JSON without "channel" sets 0 through optInt, and
        // non-JSON text is logged and leaves the value unchanged.
        if (!TextUtils.isEmpty(thirdpartyChannel) && !thirdpartyChannel.endsWith("newonline")) {
            try {
                JSONObject obj = new JSONObject(thirdpartyChannel);
                this.thirdpartyChannel = obj.optInt("channel");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
