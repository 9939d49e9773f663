// Stand-in for the SDK maker's licence server (not reachable here): it refuses every key.
package com.privenex.office.license;

/** Answers a licence request with a result code (2 would be "licensed") and a message. */
class LicenseServer {
	static final int INVALID_LICENSE = 4101;

	int check(String licenseKey, String packageName) {
		return INVALID_LICENSE;
	}

	String message() {
		return "The licence key was refused.";
	}
}
