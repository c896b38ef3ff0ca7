package com.huawei.PEPlayerInterface;

/**
 * Closed-caption languages of the stream: their count, names and channel numbers; built by native
 * code.
 */
public class PECCMulLangs {
    public int amount;
    public String[] name;
    public int[] seq;

    public int getAmount() {
        return amount;
    }

    /**
     * Returns the array itself, not a copy, so a caller's change shows here.
     */
    public String[] getName() {
        return name;
    }

    public int[] getSeq() {
        return seq;
    }
}
