/* Stand-in for the push SDK behind com.onesignal (not served from a registry). */
package com.onesignal;

import app.support.BaseKickoffJobService;

/**
 * The job that restores notifications after a reboot; the work is in BaseKickoffJobService.
 */
public class RestoreKickoffJobService extends BaseKickoffJobService {
}
