package com.drateno.share.constants;

/**
 * The social networks a share names, by the value the game sends as "snsType".
 */
public enum Yodo1SNSType {
    Yodo1SNSTypeFacebook(1);

    private final int value;

    Yodo1SNSType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for a value that names none.
     */
    public static Yodo1SNSType getEntry(int value) {
        for (Yodo1SNSType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
