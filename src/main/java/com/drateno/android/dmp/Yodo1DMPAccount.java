/*
 * Holds a player's account data, handed to the analytics plugins through plain getters and
 * setters. Gender starts as UNKNOWN until it is set.
 */
package com.drateno.android.dmp;

/**
 * The player's account as the analytics plugins receive it; level and age -100 mean "not set".
 */
public class Yodo1DMPAccount {

    /**
     * Maps each gender to its int code: 0, 1 or 2.
     */
    public enum Gender {
        UNKNOWN(0),
        MALE(1),
        FEMALE(2);

        private final int value;

        Gender(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * A linear search over the constants. Any code without a match, such as 5 or -1, gives
         * UNKNOWN rather than null.
         */
        public static Gender getEntry(int value) {
            for (Gender gender : values()) {
                if (gender.value == value) {
                    return gender;
                }
            }
            return UNKNOWN;
        }
    }

    private String accountId;
    private String accountName;
    private String gameServer;
    /**
     * getAccountType returns this field, which only setFrom writes.
     */
    private String from;
    private int level = -100;
    private int age = -100;
    private Gender gender = Gender.UNKNOWN;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getGameServer() {
        return gameServer;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Where the account logs in from (the login's channel code).
     */
    public String getAccountType() {
        return from;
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

    public Gender getGender() {
        return gender;
    }

    /**
     * A null passed here is stored as given, and getGender then returns null instead of the
     * UNKNOWN default.
     */
    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
