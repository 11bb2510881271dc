/*
 * Subclasses the igexin SDK push service, adding no members or overrides.
 */
package com.app.bimo.pull;

public class PushService extends com.igexin.sdk.PushService {
}
