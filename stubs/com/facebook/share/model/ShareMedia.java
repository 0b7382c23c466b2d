/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * a photo or a video in a share.
 */
package com.facebook.share.model;

public abstract class ShareMedia extends ShareModel {
}
