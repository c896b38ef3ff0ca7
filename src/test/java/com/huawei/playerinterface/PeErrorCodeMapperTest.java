/*
 * Checks that PeErrorCodeMapper.convertPeErrorCode picks a player error from an engine code and a
 * detail code together: the same engine code gives 126 with detail 3001 and 104 with 42, an
 * unknown seek detail gives -1 and the unknown engine code 999 gives 1.
 */
package com.huawei.playerinterface;

import static org.junit.Assert.assertEquals;

import com.huawei.PEPlayerInterface.PEErrorCode;

import org.junit.Test;

public class PeErrorCodeMapperTest {
    /**
     * Passes the engine code's number, as the mapper takes raw ints.
     */
    private static int map(PEErrorCode code, int spec) {
        return PeErrorCodeMapper.convertPeErrorCode(code.getPeErroCode(), spec);
    }

    @Test
    public void detailCodeSelectsPlayerError() {
        assertEquals(126, map(PEErrorCode.PE_ERROR_IO_TIMEOUT, 3001));
        assertEquals(104, map(PEErrorCode.PE_ERROR_IO_TIMEOUT, 42));
        assertEquals(111, map(PEErrorCode.PE_ERROR_EXTERNAL, 33583906));
        assertEquals(128, map(PEErrorCode.PE_ERROR_INVALID_STREAM, 410887070));
        assertEquals(201001, map(PEErrorCode.PE_ERROR_DECRYPTOR_FAILED, 21));
        assertEquals(107, map(PEErrorCode.PE_ERROR_DECRYPTOR_FAILED, 0));
    }

    @Test
    public void unknownSeekDetailAndUnknownCode() {
        assertEquals(-1, map(PEErrorCode.PE_ERROR_SEEK_FAILED, 7));
        assertEquals(1, PeErrorCodeMapper.convertPeErrorCode(999, 0));
    }
}
