/*
 * Converts a PE error code plus a detail code into a PlayerErrorCode value or a raw integer. It
 * first takes the DMP code of the first PEErrorCode entry whose PE code matches. Only when that
 * result is zero or negative does it branch on the PE code and pick a value from the detail code,
 * with a per-category fallback. Codes outside the listed categories then become 1.
 */
package com.huawei.playerinterface;

import com.huawei.PEPlayerInterface.PEErrorCode;
import com.huawei.player.dmpbase.PlayerLog;

public class PeErrorCodeMapper {
    /**
     * tranfer pe error to power player error
     * @param peErrorcode pe error code
     * @param deltaCode detail code of the pe error
     * @return  power player error
     */
    public static int convertPeErrorCode(int peErrorcode, int deltaCode) {
        PlayerLog.debug("HAPlayer_HSSPlayer", "switchPEcode2Hacode:peErrorcode = " + peErrorcode);
        // -1 is the result when no PEErrorCode entry matches the PE code.
        int haErrorcode = -1;
        int dmpPlayerCode = -1;

        // The loop stops at the first entry whose PE code matches, so if two entries share a PE
        // code the earlier one decides the result.
        for (PEErrorCode peErrorCode : PEErrorCode.values()) {
            if (peErrorCode.getPeErroCode() == peErrorcode) {
                dmpPlayerCode = peErrorCode.getDmpPlayerCode();
                break;
            }
        }
        haErrorcode = dmpPlayerCode;
        // no direct mapping, derive the code from the detail code
        if (haErrorcode <= 0) {
            if (peErrorcode == PEErrorCode.PE_ERROR_EXTERNAL.getPeErroCode()) {
                if (deltaCode == 33583906) {
                    haErrorcode = PlayerErrorCode.MEDIA_ERROR_ROOTED.getCode();
                } else if (deltaCode == 374134167) {
                    // 200001 is returned as a raw value; no PlayerErrorCode entry carries it.
                    haErrorcode = 200001;
                } else {
                    haErrorcode = PlayerErrorCode.MEDIA_ERROR_EXTERNAL.getCode();
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_SEEK_FAILED.getPeErroCode()) {
                // Unlisted detail codes hit the empty default, leaving the non-positive table
                // value as the result.
                switch (deltaCode) {
                    case 490833501:
                        haErrorcode = PlayerErrorCode.MEDIA_SEEK_NO_AVAILABLE_SEGMENT.getCode();
                        break;
                    case 490841693:
                        haErrorcode = PlayerErrorCode.MEDIA_SEEK_NO_AVAILABLE_FILE_POSITION.getCode();
                        break;
                    case 490854283:
                        haErrorcode = PlayerErrorCode.MEDIA_SEEK_INVALID_SEEK_STATE.getCode();
                        break;
                    default:
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_IO_TIMEOUT.getPeErroCode()) {
                // Example: a timeout PE code with detail 3001 yields MEDIA_ERROR_PLAYLIST_TIMEOUT,
                // code 126; an unlisted detail yields 104.
                switch (deltaCode) {
                    case 3000:
                        // 135 is a raw value with no PlayerErrorCode entry.
                        haErrorcode = 135;
                        break;
                    case 3001:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_PLAYLIST_TIMEOUT.getCode();
                        break;
                    case 3002:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_TS_TIMEOUT.getCode();
                        break;
                    case 3003:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_RRS_TIMEOUT.getCode();
                        break;
                    case 3004:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_RRS_COULDNT_CONNECT.getCode();
                        break;
                    case 3005:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_HMS_COULDNT_CONNECT.getCode();
                        break;
                    default:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_IO_TIMEOUT.getCode();
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_PROTOCOL_SPEC.getPeErroCode()) {
                switch (deltaCode) {
                    case 4000:
                        // 134 is a raw value with no PlayerErrorCode entry.
                        haErrorcode = 134;
                        break;
                    case 4001:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_PLAYLIST_HMS_ERROR.getCode();
                        break;
                    case 4002:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_RRS_ERROR.getCode();
                        break;
                    case 4003:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_TSTV_INDEX_ERROR.getCode();
                        break;
                    case 4004:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_TSTV_PLAYLIST_ERROR.getCode();
                        break;
                    default:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_PROTOCOL_SPEC.getCode();
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_INVALID_STREAM.getPeErroCode()) {
                switch (deltaCode) {
                    case 206431262:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_BITRATE_IS_FILTERED.getCode();
                        break;
                    case 410887070:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_PLAYLIST_NOT_UPDATED.getCode();
                        break;
                    default:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_INVALID_STREAM.getCode();
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_IO_FAILED.getPeErroCode()) {
                switch (deltaCode) {
                    case 409261854:
                        // Detail codes from IO failures and from decryptor failures (21 and 22
                        // below) map to the same two certificate and server codes.
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_NO_SSL_CERTIFICATE.getCode();
                        break;
                    case 327276374:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_INVALID_SERVER.getCode();
                        break;
                    default:
                        haErrorcode = PlayerErrorCode.MEDIA_ERROR_IO_FAILED.getCode();
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_DECRYPTOR_FAILED.getPeErroCode()) {
                if (deltaCode == 21) {
                    haErrorcode = PlayerErrorCode.MEDIA_ERROR_NO_SSL_CERTIFICATE.getCode();
                } else if (deltaCode == 22) {
                    haErrorcode = PlayerErrorCode.MEDIA_ERROR_INVALID_SERVER.getCode();
                } else {
                    haErrorcode = PlayerErrorCode.MEDIA_ERROR_DRM_FAILED.getCode();
                }
            } else {
                // Any other PE code without a positive table mapping becomes 1.
                haErrorcode = 1;
            }
        }

        PlayerLog.debug("HAPlayer_HSSPlayer", "switchPEcode2Hacode:haErrorCode = " + haErrorcode);
        return haErrorcode;
    }
}
