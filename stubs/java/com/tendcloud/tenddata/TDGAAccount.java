// Stand-in for the TalkingData SDK (not served here): called members only.
package com.tendcloud.tenddata;

/**
 * The setters here discard their values, while the real SDK reports them to TalkingData.
 */
public class TDGAAccount {

    public enum AccountType {
        ANONYMOUS, REGISTERED, SINA_WEIBO, QQ, QQ_WEIBO, ND91,
        TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10
    }

    public enum Gender {
        UNKNOW, MALE, FEMALE
    }

    public static TDGAAccount setAccount(String accountId) {
        return new TDGAAccount();
    }

    public void setAccountType(AccountType type) {
    }

    public void setAccountName(String name) {
    }

    public void setLevel(int level) {
    }

    public void setGender(Gender gender) {
    }

    public void setAge(int age) {
    }

    public void setGameServer(String gameServer) {
    }
}
