/*
 * Wraps a native PlayReady DRM library in static methods. The class initializer loads the native
 * code once and records whether that worked. Each public method checks that flag before passing
 * its arguments to the matching native function. When the library did not load, the methods log
 * and return -1, except getVer, which returns a fixed text instead, so callers never reach an
 * unbound native method. The class cannot be instantiated, and its only state is the single loaded
 * flag that every call shares.
 */
package com.huawei.ca;

import com.huawei.loadlibrary.LoadLibExceptionManager;
import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.playerinterface.entity.DrmCertReq;

public final class OTTCA {

	public static final int NORMAL_PLAY = 0;
	public static final int DROP_BITRATE = 1;
	public static final int BAN_OUT_DISPLAY = 2;
	public static final int PLAY_ERROR = 3;

	// Drm parameter type to set
	public static final int NOVEL_PARAM_SERVER = 0;
	public static final int NOVEL_PARAM_DATA = 1;
	public static final int NOVEL_PARA_ADDITIONAL_HEADER = 2;
	static final String LIBOTTCA = "OttCaInterface";
	static final String TAG = "HAPlayer_ottca";

	public static final int PLAYREADY_REQ_LICENSE_HEADER = 0;
	public static final int PLAYREADY_REQ_LICENSE_CDATA = 1;
	public static final int PLAYREADY_LICENSE_SERVER_URL = 2;
	public static final int PLAYREADY_LICENSE_SERVER_WHITELIST = 3;

	/**
	 * Only the static initializer sets this flag. While it is false, every wrapper takes its
	 * fallback path instead of calling native code.
	 */
	private static boolean loaded = false;

	static {
		// curl is loaded directly, so if it cannot be found, System.loadLibrary throws
		// UnsatisfiedLinkError and class initialization fails. The OttCaInterface load result only
		// ends up in the loaded flag.
		System.loadLibrary("curl");
		PlayerLog.info(TAG, "OTTCA begin load static code.");
		loaded = LoadLibExceptionManager.loadLib(LIBOTTCA);
		PlayerLog.info(TAG, "load library" + LIBOTTCA + ",loaded =" + loaded);
	}

	private OTTCA() {
	}

	public static String getVer() {
		if (loaded) {
			return nativeGetOTTCAVer();
		}

		return "not support";
	}

	/***
	 * get playready license
	 **/
	public static int playReadyGetLicense(String licenseData) {
		if (loaded) {
			return nativeGetLicense(licenseData);
		} else {
			PlayerLog.warn(TAG, "playReadyGetLicense fail (load lib fail)");
			return -1;
		}

	}

	/***
	 * get playready root license
	 **/
	public static int playReadyGetRootLicense(String url, String domainCDATA, String networkDeviceId,
			String jSessionId) {
		if (loaded) {
			return nativeGetRootLicense(url, domainCDATA, networkDeviceId, jSessionId);
		}

		PlayerLog.warn(TAG, "getRootLicense fail (load lib fail)");

		return -1;
	}

	/***
	 * playready join domain
	 **/
	public static int playReadyJoinDomain(String domainUrl, String domainID, String domainName) {
		int res = 0;

		if (loaded) {
			res = nativeJoinDomain(domainUrl, domainID, domainName);

		} else {
			PlayerLog.warn(TAG, "joinDomain fail (load lib fail)");
			res = -1;
		}

		return res;

	}

	/***
	 * playready leave domain
	 **/
	public static int playReadyLeaveDomain(String domainUrl, String domainID, String domainName) {
		int res = 0;

		if (loaded) {
			res = nativeLeaveDomain(domainUrl, domainID, domainName);
		} else {
			PlayerLog.warn(TAG, "leaveDomain fail (load lib fail)");
			res = -1;
		}

		return res;

	}

	/***
	 * set playready param
	 * 
	 * type: header of device id or CDATA or root license server url ...
	 **/
	public static int playReadySetPara(int type, String iptdata) {
		// Returns 0 whenever the library is loaded, even when iptdata is null and nothing reaches
		// native code. The native setter reports no status, so 0 does not confirm that the value
		// was accepted.
		if (loaded) {

			if (iptdata != null) {
				nativeSetDrmPara(type, iptdata);
			}
		} else {
			PlayerLog.warn(TAG, "SetPlayReadyPara fail (load lib fail)");
			return -1;
		}

		return 0;
	}

	/**
	 * set playready device cert request param
	 */
	public static int setPrDevCertReqParam(DrmCertReq certReqParam) {
		PlayerLog.info(TAG, "setPrDevCertReqParam");
		// certReqParam must not be null, since toString is called before any check. Invalid
		// parameters then return -1 before the loaded flag is even read.
		PlayerLog.debug(TAG, "setPrDevCertReqParam :" + certReqParam.toString());
		if (!certReqParam.isValidReqParams()) {
			return -1;
		}

		if (loaded) {
			// Passes the six request fields by position, in the order the native declaration
			// expects: DRM type, device type, server URL, additional header, network device id and
			// session id.
			return nativeSetPrDevCertReqPara(certReqParam.getDrmType(), certReqParam.getDeviceType(),
					certReqParam.getServerUrl(), certReqParam.getAdditionalHeader(),
					certReqParam.getNetworkDeviceId(), certReqParam.getjSessionId());
		}
		PlayerLog.error(TAG, "setPrDevCertReqParam fail ca loaded fail");
		return -1;
	}

	protected static native String nativeGetOTTCAVer();

	/**
	 * get license
	 * 
	 * @param licenseData
	 *            :url[net work device id [j_session _id]]
	 */
	protected static native int nativeGetLicense(String licenseData);

	// url+domainCdata+
	protected static native int nativeGetRootLicense(String url, String domainCdata, String networkDeviceId,
			String jSessionId);

	// url,networkid,sessid
	protected static native int nativeJoinDomain(String domainServerUrl, String networkDeviceId, String jSessionId);

	// leavedomain
	protected static native int nativeLeaveDomain(String domainServerUrl, String networkDeviceId, String jSessionId);

	// setpara
	protected static native void nativeSetDrmPara(int type, String iptdata);

	protected static native int nativeSetPrDevCertReqPara(String drmType, String deviceType, String serviceUrl,
			String additionHeader, String networkDeviceId, String jSessionId);
}
