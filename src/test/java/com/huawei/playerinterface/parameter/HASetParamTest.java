/*
 * Checks that HASetParam.valueOf(int) returns the constant with that ordinal for every constant,
 * and null for -1 and for one past the last.
 */
package com.huawei.playerinterface.parameter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class HASetParamTest {
    @Test
    public void valueOfIntGivesTheSettingAtThatPosition() {
        for (HASetParam param : HASetParam.values()) {
            assertSame(param, HASetParam.valueOf(param.ordinal()));
        }
        assertNull(HASetParam.valueOf(-1));
        assertNull(HASetParam.valueOf(HASetParam.values().length));
    }
}
