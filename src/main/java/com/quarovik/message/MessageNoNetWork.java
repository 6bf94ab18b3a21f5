/*
 * Declares no fields or methods, so the type itself is the whole signal.
 */
package com.quarovik.message;

public class MessageNoNetWork {
}
