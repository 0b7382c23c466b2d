/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here):
 * a successful login.
 */
package com.facebook.login;

/**
 * Empty here, while the SDK's LoginResult holds the access token.
 */
public class LoginResult {
}
