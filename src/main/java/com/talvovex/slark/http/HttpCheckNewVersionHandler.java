/*
 * Callback for a version check: an update is needed (application and/or data), the version is
 * already the latest, or the check failed with a code.
 */
package com.talvovex.slark.http;

public interface HttpCheckNewVersionHandler {
    void hasNewVersion(boolean needUpdateApplication, boolean needUpdateData);

    void latestVersion();

    void failedToCheckNewVersion(int errorCode);
}
