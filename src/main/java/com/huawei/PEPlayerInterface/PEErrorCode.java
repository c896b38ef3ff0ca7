package com.huawei.PEPlayerInterface;

/**
 * Error codes of the core (PEError.code). None maps straight to a player code (-1), so
 * PeErrorCodeMapper derives the player code from the detail code.
 */
public enum PEErrorCode {
    PE_ERROR_EXTERNAL(1, -1),
    PE_ERROR_SEEK_FAILED(2, -1),
    PE_ERROR_IO_TIMEOUT(3, -1),
    PE_ERROR_PROTOCOL_SPEC(4, -1),
    PE_ERROR_INVALID_STREAM(5, -1),
    PE_ERROR_IO_FAILED(6, -1),
    PE_ERROR_DECRYPTOR_FAILED(7, -1);

    /**
     * Codes 1 to 7 follow declaration order, one above the ordinal: PE_ERROR_EXTERNAL is ordinal
     * 0, code 1.
     */
    private final int peErroCode;

    private final int dmpPlayerCode;

    PEErrorCode(int peErroCode, int dmpPlayerCode) {
        this.peErroCode = peErroCode;
        this.dmpPlayerCode = dmpPlayerCode;
    }

    public int getPeErroCode() {
        return peErroCode;
    }

    public int getDmpPlayerCode() {
        return dmpPlayerCode;
    }
}
