package com.vallevan.freeplayer.xutils;

/**
 * Told which link of a SpannableText was tapped, by the code given for it.
 */
public interface ITextListener {
    /**
     * code is the one given to setParam together with the tapped target.
     */
    void onClickText(String code);
}
